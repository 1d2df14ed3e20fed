/*
 * Implements the bindable SKU row. Each setter stores its value, sets one dirty bit, notifies
 * listeners and requests a rebind. executeBindings then reads and clears the bits under the object
 * lock and updates only the views whose inputs changed. Bits 0x1, 0x2, 0x4 and 0x8 mark subtitle,
 * title, showPopular and selected, and 0x10 marks everything invalid. Selected picks both the
 * checkmark image and the container background, and showPopular shows or hides a fifth text view
 * held only in boundView4. Null Booleans count as false.
 */
package com.cyvavex.robyte.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cyvavex.robyte.R;

public class SkuSelectionIncludeBindingImpl extends SkuSelectionIncludeBinding {

    /**
     * Both tables are null, so mapBindings gets no include table and no id-to-index map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.TextView boundView4;

    public SkuSelectionIncludeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns five views, indexed as the constructor below
        // reads them: 0 container, 1 checkmark, 2 title, 3 subtitle and 4 the extra text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SkuSelectionIncludeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are tracked, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the binding markers mapBindings used to find these views,
        // freeing each view's tag for other uses.
        this.checkmark.setTag(null);
        this.containerLayout.setTag(null);
        this.boundView4 = (android.widget.TextView) bindings[4];
        this.boundView4.setTag(null);
        this.subTitle.setTag(null);
        this.title.setTag(null);
        // setRootTag stores this binding on the root view so a later bind on the same view can
        // locate it.
        setRootTag(root);
        // Marks everything dirty so the first pass writes every view before any variable is set.
        // With all values null, both selection drawables are the unselected ones, boundView4 is
        // GONE, and both texts are set from null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough because 0x10 is part of every mask
                // executeBindings tests: 0x11, 0x12, 0x14 and 0x18.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x10, means a binding pass still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The ids match those each setter passes to notifyPropertyChanged: 10 subtitle, 11 title,
        // 9 showPopular and 8 selected. An unknown id returns false without touching state. A
        // known id with a value of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (10 == variableId) {
            setSubTitle((java.lang.String) variable);
        }
        else if (11 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (9 == variableId) {
            setShowPopular((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSubTitle(@Nullable java.lang.String SubTitle) {
        // The value is stored before the bit is set under the lock that executeBindings uses, so a
        // pass that clears this bit reads this value or a newer one.
        this.mSubTitle = SubTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules executeBindings instead of writing the view now, so several
        // setters in a row are handled in one pass.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0x12, so this change rewrites just the title view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setShowPopular(@Nullable java.lang.Boolean ShowPopular) {
        this.mShowPopular = ShowPopular;
        synchronized(this) {
            // Bit 0x4 falls in mask 0x14, which recomputes boundView4's visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            // Bit 0x8 falls in mask 0x18, which reloads both the checkmark image and the container
            // background.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever requires a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during this pass sets a
            // fresh bit and causes another pass, so no change is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subTitle = mSubTitle;
        java.lang.String title = mTitle;
        java.lang.Boolean showPopular = mShowPopular;
        android.graphics.drawable.Drawable backgroundContainerLayoutAndroidDrawableStore_selector_bgAndroidDrawableStore_selector_active_bg = null;
        int viewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowPopular = false;
        java.lang.Boolean selected = mSelected;
        android.graphics.drawable.Drawable checkmarkAndroidDrawableSubCheckmarkSmallCheckmarkAndroidDrawableSubCheckmarkSmallUnchecked = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxSelected = false;

        // Mask 0x14 is showPopular's bit plus the invalidate-all bit. For example, after only
        // setTitle the flags are 0x2, so this block and the selection block are skipped and only
        // the title text is rewritten.
        if ((dirtyFlags & 0x14L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(showPopular)
            androidxDatabindingViewDataBindingSafeUnboxShowPopular = androidx.databinding.ViewDataBinding.safeUnbox(showPopular);
            if((dirtyFlags & 0x14L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowPopular) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(showPopular) ? View.VISIBLE : View.GONE
                viewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxShowPopular) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x18 pairs selected's bit with invalidate-all; safeUnbox maps a null selected to
        // false.
        if ((dirtyFlags & 0x18L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(selected)
            androidxDatabindingViewDataBindingSafeUnboxSelected = androidx.databinding.ViewDataBinding.safeUnbox(selected);
            // Selected true gives sub_checkmark_small and store_selector_active_bg; false or null
            // gives sub_checkmark_small_unchecked and store_selector_bg, each loaded with its own
            // view's context.
            if((dirtyFlags & 0x18L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxSelected) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(selected) ? @drawable/sub_checkmark_small : @drawable/sub_checkmark_small_unchecked
                checkmarkAndroidDrawableSubCheckmarkSmallCheckmarkAndroidDrawableSubCheckmarkSmallUnchecked = ((androidxDatabindingViewDataBindingSafeUnboxSelected) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(checkmark.getContext(), R.drawable.sub_checkmark_small)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(checkmark.getContext(), R.drawable.sub_checkmark_small_unchecked)));
                // read androidx.databinding.ViewDataBinding.safeUnbox(selected) ? @drawable/store_selector_active_bg : @drawable/store_selector_bg
                backgroundContainerLayoutAndroidDrawableStore_selector_bgAndroidDrawableStore_selector_active_bg = ((androidxDatabindingViewDataBindingSafeUnboxSelected) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(containerLayout.getContext(), R.drawable.store_selector_active_bg)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(containerLayout.getContext(), R.drawable.store_selector_bg)));
        }
        // Every view write is guarded by the same mask as the value it uses, so no view is ever
        // set from a local that kept its initial default.
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.checkmark, checkmarkAndroidDrawableSubCheckmarkSmallCheckmarkAndroidDrawableSubCheckmarkSmallUnchecked);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.containerLayout, backgroundContainerLayoutAndroidDrawableStore_selector_bgAndroidDrawableStore_selector_active_bg);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // For example, showPopular true makes the view VISIBLE; false or null makes it GONE,
            // which also removes it from layout.
            this.boundView4.setVisibility(viewVISIBLEViewGONE);
        }
        // Mask 0x11 pairs the subtitle bit with invalidate-all; TextViewBindingAdapter.setText
        // leaves the view alone when the text has not changed.
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTitle, subTitle);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, title);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x10
     * before the first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
