/*
 * Binds the store layout by mapping the inflated tree into an array of views and nested bindings,
 * then pushing the bindable properties into them. Each setter stores its value, sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock and updates only the targets whose bit is set. The two included option layouts are
 * child bindings: invalidation, pending checks, the lifecycle owner and binding execution are
 * forwarded to them. The selection flag is split between them, so exactly one is marked selected
 * when the flag is non-null.
 */
package com.cyvavex.robyte.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvavex.robyte.R;

public class ActivityStoreSubsBindingImpl extends ActivityStoreSubsBinding  {

    /**
     * Declares two includes under the root (binding index 0), both of layout
     * sku_selection_include, at indices 3 and 4; the constructor reads these as annualLayout and
     * monthlyLayout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 21 is the size of the array mapBindings fills, indices 0 through 20.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, 
            new String[] {"sku_selection_include", "sku_selection_include"},
            new int[] {3, 4},
            new int[] {com.cyvavex.robyte.R.layout.sku_selection_include,
                com.cyvavex.robyte.R.layout.sku_selection_include});
        // Maps view IDs to array indices 5 to 20. Indices 1 and 2 (purchase button and disclaimer
        // text) are not listed; they are located through their view tags, which the constructor
        // clears afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.cyvavex.robyte.R.id.store_header, 5);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.close_button, 6);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.logo_top, 7);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.logo, 8);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.logo_bottom, 9);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.logo_title, 10);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.store_header_guideline, 11);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.store_divider_line, 12);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.checkmark1, 13);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.feature1, 14);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.checkmark2, 15);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.feature2, 16);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.checkmark3, 17);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.feature3, 18);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.checkmark4, 19);
        sViewsWithIds.put(com.cyvavex.robyte.R.id.feature4, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityStoreSubsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the array that the private constructor unpacks
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityStoreSubsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields match cases 0 and 1 in onFieldChange. Each cast must agree with the index
        // tables, e.g. bindings[6] is the close button because close_button maps to 6.
        super(bindingComponent, root, 2
            , (com.cyvavex.robyte.databinding.SkuSelectionIncludeBinding) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (com.cyvavex.robyte.databinding.SkuSelectionIncludeBinding) bindings[4]
            , (android.widget.Button) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            );
        // Registers each include as a child of this binding.
        setContainedBinding(this.annualLayout);
        // Clears the tags used to find these views during mapping, so they do not stay on the
        // views.
        this.disclaimerText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.monthlyLayout);
        this.purchaseButton.setTag(null);
        // Stores this binding on the root view, so a later lookup on the same view can return it.
        setRootTag(root);
        // Marks everything dirty and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x100 appears in every mask tested in executeBindings,
                // so it alone rebinds every property, and any narrower bits already set would add
                // nothing. It also replaces the all-ones starting value.
                mDirtyFlags = 0x100L;
        }
        // Includes are invalidated too, so executeBindingsOn refreshes all of their views.
        annualLayout.invalidateAll();
        monthlyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has any dirty bit or either include still has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (annualLayout.hasPendingBindings()) {
            return true;
        }
        if (monthlyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable IDs map to setters: 4 button text, 7 monthly subtitle, 2 annual subtitle, 6
        // disclaimer, 3 annual title, 1 selection. The setters pass the same IDs to
        // notifyPropertyChanged. A value of the wrong type throws ClassCastException at the cast.
        if (4 == variableId) {
            setContinueButtonText((String) variable);
        }
        else if (7 == variableId) {
            setMonthlySubTitle((String) variable);
        }
        else if (2 == variableId) {
            setAnnualSubTitle((String) variable);
        }
        else if (6 == variableId) {
            setDisclaimerLabelText((String) variable);
        }
        else if (3 == variableId) {
            setAnnualTitle((String) variable);
        }
        else if (1 == variableId) {
            setAnnualSelected((Boolean) variable);
        }
        else {
            // Unknown IDs change nothing and are reported by returning false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContinueButtonText(@Nullable String ContinueButtonText) {
        this.mContinueButtonText = ContinueButtonText;
        synchronized(this) {
            // Bit 0x4 matches only mask 0x104 in executeBindings, so this change updates only the
            // purchase button text.
            mDirtyFlags |= 0x4L;
        }
        // Observers are notified first. requestRebind schedules executeBindings instead of running
        // it here, so several setters can be applied in one later pass.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setMonthlySubTitle(@Nullable String MonthlySubTitle) {
        this.mMonthlySubTitle = MonthlySubTitle;
        synchronized(this) {
            // Bit 0x8 matches mask 0x108: the monthly include's subtitle.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setAnnualSubTitle(@Nullable String AnnualSubTitle) {
        this.mAnnualSubTitle = AnnualSubTitle;
        synchronized(this) {
            // Bit 0x10 matches mask 0x110: the annual include's subtitle.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setDisclaimerLabelText(@Nullable String DisclaimerLabelText) {
        this.mDisclaimerLabelText = DisclaimerLabelText;
        synchronized(this) {
            // Bit 0x20 matches mask 0x120: the disclaimer text.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setAnnualTitle(@Nullable String AnnualTitle) {
        this.mAnnualTitle = AnnualTitle;
        synchronized(this) {
            // Bit 0x40 matches mask 0x140: the annual include's title.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setAnnualSelected(@Nullable Boolean AnnualSelected) {
        this.mAnnualSelected = AnnualSelected;
        synchronized(this) {
            // Bit 0x80 matches mask 0x180, which updates the selected state of both includes
            // together.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded to both includes, so their observers follow the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        annualLayout.setLifecycleOwner(lifecycleOwner);
        monthlyLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is monthlyLayout and 1 is annualLayout; any other ID is not tracked and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMonthlyLayout((com.cyvavex.robyte.databinding.SkuSelectionIncludeBinding) object, fieldId);
            case 1 :
                return onChangeAnnualLayout((com.cyvavex.robyte.databinding.SkuSelectionIncludeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMonthlyLayout(com.cyvavex.robyte.databinding.SkuSelectionIncludeBinding MonthlyLayout, int fieldId) {
        // Only field ID 0 counts as a change, setting bit 0x1. No mask in executeBindings tests
        // 0x1 or 0x2; the include refreshes its own views in executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAnnualLayout(com.cyvavex.robyte.databinding.SkuSelectionIncludeBinding AnnualLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a setter that runs after this point sets a fresh bit
        // for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals, so each is read once for the whole pass.
        java.lang.String continueButtonText = mContinueButtonText;
        java.lang.String monthlySubTitle = mMonthlySubTitle;
        java.lang.String annualSubTitle = mAnnualSubTitle;
        java.lang.String disclaimerLabelText = mDisclaimerLabelText;
        java.lang.String annualTitle = mAnnualTitle;
        java.lang.Boolean annualSelected = mAnnualSelected;
        boolean annualSelectedBoolean = false;

        // safeUnbox turns null into false, so after the negation the monthly option is selected
        // when annualSelected is null or false. For example, TRUE gives annual true and monthly
        // false, while null gives annual null and monthly true.
        if ((dirtyFlags & 0x180L) != 0) {
            // read annualSelected
            annualSelectedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(annualSelected);

            // read !annualSelected
            annualSelectedBoolean = !annualSelectedBoolean;
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // The annual include receives the boxed value unchanged, including null.
            this.annualLayout.setSelected(annualSelected);
            this.monthlyLayout.setSelected(annualSelectedBoolean);
        }
        // Applied only on a full invalidation. The annual option is marked popular, and the
        // monthly title comes from the string resource R.string.monthly rather than from a
        // property.
        if ((dirtyFlags & 0x100L) != 0) {
            this.annualLayout.setShowPopular(true);
            this.monthlyLayout.setShowPopular(false);
            this.monthlyLayout.setTitle(getRoot().getResources().getString(R.string.monthly));
        }
        // Each remaining mask pairs one property bit with 0x100; for example, 0x140 fires on an
        // annual title change or on a full invalidate.
        if ((dirtyFlags & 0x140L) != 0) {
            this.annualLayout.setTitle(annualTitle);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            this.annualLayout.setSubTitle(annualSubTitle);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.disclaimerText, disclaimerLabelText);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            this.monthlyLayout.setSubTitle(monthlySubTitle);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.purchaseButton, continueButtonText);
        }
        // Runs after this binding has pushed new values into the includes, so those values reach
        // the included views in the same pass.
        executeBindingsOn(annualLayout);
        executeBindingsOn(monthlyLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
