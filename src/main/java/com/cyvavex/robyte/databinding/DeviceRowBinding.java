/*
 * Declares the data-binding base for the device_row layout: six public view fields plus one
 * bindable DeviceListRow variable, with the binding logic left to an implementation class. All
 * inflate and bind overloads resolve to ViewDataBinding.inflateInternal or bind with
 * R.layout.device_row. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). Callers set a row through setDevice and read it back with
 * getDevice.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvavex.robyte.R;
import com.cyvavex.robyte.model.DeviceListRow;

public abstract class DeviceRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView connectedCircle;

  @NonNull
  public final TextView connectedText;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageButton editButton;

  @Bindable
  protected DeviceListRow mDevice;

  protected DeviceRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView connectedCircle, TextView connectedText, ConstraintLayout containerLayout,
      ImageView deviceImage, TextView deviceName, ImageButton editButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectedCircle = connectedCircle;
    this.connectedText = connectedText;
    this.containerLayout = containerLayout;
    this.deviceImage = deviceImage;
    this.deviceName = deviceName;
    this.editButton = editButton;
  }

  /**
   * Implemented by the subclass, which also marks the bindings dirty so the views refresh.
   */
  public abstract void setDevice(@Nullable DeviceListRow device);

  @Nullable
  public DeviceListRow getDevice() {
    return mDevice;
  }

  @NonNull
  public static DeviceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; the deprecated overload does the
    // inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeviceRowBinding>inflateInternal(inflater, R.layout.device_row, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeviceRowBinding>inflateInternal(inflater, R.layout.device_row, null, false, component);
  }

  @NonNull
  public static DeviceRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from device_row, since bind returns the binding that
    // matches that layout id.
    return (DeviceRowBinding)bind(component, view, R.layout.device_row);
  }
}
