/*
 * Declares the typed views and the bindable text and selection properties of the
 * activity_store_subs layout, and leaves the property setters abstract.
 * ActivityStoreSubsBindingImpl implements those setters: it stores each value and schedules a
 * rebind. Each property is a protected field that a plain getter reads back. Every static inflate
 * and bind overload goes through the data binding library, which builds the binding for this
 * layout and returns it cast to this type.
 */
package com.cyvavex.robyte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvavex.robyte.R;

/**
 * Extends ViewDataBinding rather than plain ViewBinding, which adds bindable properties, dirty
 * tracking and deferred rebinding.
 */
public abstract class ActivityStoreSubsBinding extends ViewDataBinding {
  /**
   * Binding of an included sku_selection_include layout; monthlyLayout is a second instance of the
   * same include type.
   */
  @NonNull
  public final SkuSelectionIncludeBinding annualLayout;

  @NonNull
  public final ImageView checkmark1;

  @NonNull
  public final ImageView checkmark2;

  @NonNull
  public final ImageView checkmark3;

  @NonNull
  public final ImageView checkmark4;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final TextView feature1;

  @NonNull
  public final TextView feature2;

  @NonNull
  public final TextView feature3;

  @NonNull
  public final TextView feature4;

  @NonNull
  public final ImageView logo;

  /**
   * Guidelines only position other views inside a ConstraintLayout and draw nothing.
   */
  @NonNull
  public final Guideline logoBottom;

  @NonNull
  public final TextView logoTitle;

  @NonNull
  public final Guideline logoTop;

  @NonNull
  public final SkuSelectionIncludeBinding monthlyLayout;

  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final LinearLayout storeDividerLine;

  @NonNull
  public final ConstraintLayout storeHeader;

  @NonNull
  public final Guideline storeHeaderGuideline;

  /**
   * Each bindable field stays null until its setter runs; the getters return it unchanged.
   */
  @Bindable
  protected String mContinueButtonText;

  @Bindable
  protected String mMonthlySubTitle;

  @Bindable
  protected String mAnnualSubTitle;

  @Bindable
  protected String mDisclaimerLabelText;

  @Bindable
  protected String mAnnualTitle;

  /**
   * A boxed Boolean, so null is a third state. The subclass passes it unchanged to the annual
   * include and treats null as false when it derives the monthly selection.
   */
  @Bindable
  protected Boolean mAnnualSelected;

  /**
   * _localFieldCount is the number of observed child objects the subclass tracks (2 in the
   * subclass); the other arguments are stored unchanged in the matching final fields.
   */
  protected ActivityStoreSubsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkuSelectionIncludeBinding annualLayout, ImageView checkmark1, ImageView checkmark2,
      ImageView checkmark3, ImageView checkmark4, ImageButton closeButton, TextView disclaimerText,
      TextView feature1, TextView feature2, TextView feature3, TextView feature4, ImageView logo,
      Guideline logoBottom, TextView logoTitle, Guideline logoTop,
      SkuSelectionIncludeBinding monthlyLayout, Button purchaseButton,
      LinearLayout storeDividerLine, ConstraintLayout storeHeader, Guideline storeHeaderGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.annualLayout = annualLayout;
    this.checkmark1 = checkmark1;
    this.checkmark2 = checkmark2;
    this.checkmark3 = checkmark3;
    this.checkmark4 = checkmark4;
    this.closeButton = closeButton;
    this.disclaimerText = disclaimerText;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.feature4 = feature4;
    this.logo = logo;
    this.logoBottom = logoBottom;
    this.logoTitle = logoTitle;
    this.logoTop = logoTop;
    this.monthlyLayout = monthlyLayout;
    this.purchaseButton = purchaseButton;
    this.storeDividerLine = storeDividerLine;
    this.storeHeader = storeHeader;
    this.storeHeaderGuideline = storeHeaderGuideline;
  }

  /**
   * Abstract so the subclass can record a dirty bit and request a rebind as well as storing the
   * value.
   */
  public abstract void setContinueButtonText(@Nullable String continueButtonText);

  @Nullable
  public String getContinueButtonText() {
    return mContinueButtonText;
  }

  public abstract void setMonthlySubTitle(@Nullable String monthlySubTitle);

  @Nullable
  public String getMonthlySubTitle() {
    return mMonthlySubTitle;
  }

  public abstract void setAnnualSubTitle(@Nullable String annualSubTitle);

  @Nullable
  public String getAnnualSubTitle() {
    return mAnnualSubTitle;
  }

  public abstract void setDisclaimerLabelText(@Nullable String disclaimerLabelText);

  @Nullable
  public String getDisclaimerLabelText() {
    return mDisclaimerLabelText;
  }

  public abstract void setAnnualTitle(@Nullable String annualTitle);

  @Nullable
  public String getAnnualTitle() {
    return mAnnualTitle;
  }

  public abstract void setAnnualSelected(@Nullable Boolean annualSelected);

  @Nullable
  public Boolean getAnnualSelected() {
    return mAnnualSelected;
  }

  @NonNull
  public static ActivityStoreSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default binding component; with attachToRoot true the inflated layout is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoreSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_store_subs with the given component and returns the
    // binding created for it.
    return ViewDataBinding.<ActivityStoreSubsBinding>inflateInternal(inflater, R.layout.activity_store_subs, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStoreSubsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoreSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStoreSubsBinding>inflateInternal(inflater, R.layout.activity_store_subs, null, false, component);
  }

  @NonNull
  public static ActivityStoreSubsBinding bind(@NonNull View view) {
    // Binds a view that is already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoreSubsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns a general ViewDataBinding for the layout ID, so the result is
    // cast to this type.
    return (ActivityStoreSubsBinding)bind(component, view, R.layout.activity_store_subs);
  }
}
