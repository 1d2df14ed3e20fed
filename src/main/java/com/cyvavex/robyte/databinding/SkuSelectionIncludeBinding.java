/*
 * Declares the data binding for the sku_selection_include layout: four view references plus four
 * bindable values that a subclass turns into view state. The setters are abstract, so their effect
 * on the views lives in the implementing class. The getters return the last stored value, which is
 * null until set. Every static inflate or bind overload ends in ViewDataBinding's layout-based
 * inflation or lookup for R.layout.sku_selection_include. The overloads without a component
 * argument supply DataBindingUtil's default component.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvavex.robyte.R;

@SuppressWarnings("unchecked")
public abstract class SkuSelectionIncludeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * The four bindable fields start null; the Boolean ones are boxed, so readers must handle null
   * rather than assume false.
   */
  @Bindable
  protected String mSubTitle;

  @Bindable
  protected String mTitle;

  @Bindable
  protected Boolean mShowPopular;

  @Bindable
  protected Boolean mSelected;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track for this binding.
   */
  protected SkuSelectionIncludeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkmark, ConstraintLayout containerLayout, TextView subTitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkmark = checkmark;
    this.containerLayout = containerLayout;
    this.subTitle = subTitle;
    this.title = title;
  }

  public abstract void setSubTitle(@Nullable String subTitle);

  @Nullable
  public String getSubTitle() {
    return mSubTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setShowPopular(@Nullable Boolean showPopular);

  @Nullable
  public Boolean getShowPopular() {
    return mShowPopular;
  }

  public abstract void setSelected(@Nullable Boolean selected);

  @Nullable
  public Boolean getSelected() {
    return mSelected;
  }

  @NonNull
  public static SkuSelectionIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload, passing whatever default component DataBindingUtil
    // currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SkuSelectionIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, optionally attaches it to root, and returns the binding
    // created for that layout id.
    return ViewDataBinding.<SkuSelectionIncludeBinding>inflateInternal(inflater, R.layout.sku_selection_include, root, attachToRoot, component);
  }

  @NonNull
  public static SkuSelectionIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the parent-less component overload, so the view is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SkuSelectionIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SkuSelectionIncludeBinding>inflateInternal(inflater, R.layout.sku_selection_include, null, false, component);
  }

  @NonNull
  public static SkuSelectionIncludeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SkuSelectionIncludeBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding through ViewDataBinding's layout-id lookup and narrows the result to
    // this type with a cast.
    return (SkuSelectionIncludeBinding)bind(component, view, R.layout.sku_selection_include);
  }
}
