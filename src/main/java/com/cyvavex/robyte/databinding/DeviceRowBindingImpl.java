/*
 * Implements the device_row binding by mapping six views and keeping a bit mask of pending work.
 * On rebind it copies fields of the current DeviceListRow into those views. setDevice and
 * invalidateAll set bits under a lock and request a rebind. The library later calls
 * executeBindings, which takes and clears the mask, reads the row, derives drawables and text, and
 * applies them through binding adapters. Bit 0x1 means the device changed and 0x2 means everything
 * must refresh; higher bits record which branch each boolean took during the current pass.
 */
package com.cyvavex.robyte.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.cyvavex.robyte.R;

public class DeviceRowBindingImpl extends DeviceRowBinding {

    /**
     * There are no included layouts. Only edit_button is found by view id, into slot 5 of the
     * bindings array; the other views are located through their layout tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edit_button, 5);
    }

    /**
     * mapBindings walks the view tree and fills a six-slot array, one slot per bound view.
     */
    public DeviceRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DeviceRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is 0 container root, 1 device image, 2 name, 3 connected circle, 4
        // connected text, 5 edit button. A local field count of 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[5]
            );
        // Clears the tags mapBindings used to find these views; editButton, found by its id, is
        // not touched.
        this.connectedCircle.setTag(null);
        this.connectedText.setTag(null);
        this.containerLayout.setTag(null);
        this.deviceImage.setTag(null);
        this.deviceName.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x2 so the first executeBindings fills every view, even before any
        // device is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 alone is enough to make executeBindings
                // redo all work.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 5, the device property, is accepted; any other id leaves state unchanged
     * and returns false. This 5 is a property id, unrelated to slot 5 of the bindings array.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setDevice((com.cyvavex.robyte.model.DeviceListRow) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDevice(@Nullable com.cyvavex.robyte.model.DeviceListRow Device) {
        this.mDevice = Device;
        synchronized(this) {
            // Sets the device bit under the lock, so a concurrent executeBindings either sees it
            // or has already taken the old mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the mask and resets it in one locked step; bits set by setDevice after this point
        // start a fresh pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cyvavex.robyte.model.DeviceListRow device = mDevice;
        java.lang.String deviceDeviceName = null;
        android.graphics.drawable.Drawable containerLayoutAndroidBooleanDeviceContainerLayoutDeviceRowBgContainerLayoutDeviceRowBgUnselected = null;
        byte[] deviceDeviceImageData = null;
        android.graphics.drawable.Drawable connectedCircleAndroidBooleanDeviceConnectedCircleConnectedCircleAndroidBooleanDeviceUnconnectedCircleUnconnectedCircle = null;
        java.lang.String javaLangStringConnectedtextViewResourcesGetStringRRStringNotAvailable = null;
        java.lang.String connectedtextViewResourcesGetStringDeviceConnectedRRStringAvailable = null;
        boolean deviceVarPresenceFieldConnected1 = false;
        boolean deviceEnabled = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null device leaves every value at its default: no name, no image bytes, and
                // enabled and connected both false. That gives the unselected background, the
                // unconnected circle and the not_available text.
                if (device != null) {
                    // read device.text
                    deviceDeviceName = device.getText();
                    // read device.enabled
                    deviceEnabled = device.getEnabled();
                    // read device.iconData
                    deviceDeviceImageData = device.getIconData();
                    // read device.connected
                    deviceVarPresenceFieldConnected1 = device.getConnected();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(deviceEnabled) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x200L) != 0) {
                if(deviceEnabled) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                // 0x200 marks that the connected/available text is needed
                if(deviceVarPresenceFieldConnected1) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }

                // For example, enabled true picks device_row_bg, while enabled false, including a
                // null device, picks device_row_bg_unselected.
                if (deviceEnabled) {
                    containerLayoutAndroidBooleanDeviceContainerLayoutDeviceRowBgContainerLayoutDeviceRowBgUnselected = AppCompatResources.getDrawable(containerLayout.getContext(), R.drawable.device_row_bg);
                }
                else {
                    containerLayoutAndroidBooleanDeviceContainerLayoutDeviceRowBgContainerLayoutDeviceRowBgUnselected = AppCompatResources.getDrawable(containerLayout.getContext(), R.drawable.device_row_bg_unselected);
                }

                if (deviceVarPresenceFieldConnected1) {
                    connectedCircleAndroidBooleanDeviceConnectedCircleConnectedCircleAndroidBooleanDeviceUnconnectedCircleUnconnectedCircle = AppCompatResources.getDrawable(connectedCircle.getContext(), R.drawable.device_connected_circle);
                }
                else {
                    connectedCircleAndroidBooleanDeviceConnectedCircleConnectedCircleAndroidBooleanDeviceUnconnectedCircleUnconnectedCircle = AppCompatResources.getDrawable(connectedCircle.getContext(), R.drawable.device_unconnected_circle);
                }
        }
        // Runs only when the connected branch above set 0x200. The string chosen here depends on
        // enabled: connected when true, available when false.
        if ((dirtyFlags & 0x200L) != 0) {

                if (deviceEnabled) {
                    // read device.connected_text.getResources().getString(R.string.connected)
                    connectedtextViewResourcesGetStringDeviceConnectedRRStringAvailable = connectedText.getResources().getString(R.string.connected);
                }
                else {
                    // read device.connected_text.getResources().getString(R.string.available)
                    connectedtextViewResourcesGetStringDeviceConnectedRRStringAvailable = connectedText.getResources().getString(R.string.available);
                }
        }

        // For example, connected true and enabled true shows R.string.connected; connected true
        // and enabled false shows available; connected false shows not_available whatever enabled
        // is.
        if ((dirtyFlags & 0x3L) != 0) {
                if (deviceVarPresenceFieldConnected1) {
                    javaLangStringConnectedtextViewResourcesGetStringRRStringNotAvailable = connectedtextViewResourcesGetStringDeviceConnectedRRStringAvailable;
                }
                else {
                    javaLangStringConnectedtextViewResourcesGetStringRRStringNotAvailable = connectedText.getResources().getString(R.string.not_available);
                }

                androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.connectedCircle, connectedCircleAndroidBooleanDeviceConnectedCircleConnectedCircleAndroidBooleanDeviceUnconnectedCircleUnconnectedCircle);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.connectedText, javaLangStringConnectedtextViewResourcesGetStringRRStringNotAvailable);
                ViewBindingAdapter.setBackground(this.containerLayout, containerLayoutAndroidBooleanDeviceContainerLayoutDeviceRowBgContainerLayoutDeviceRowBgUnselected);
                // Hands the raw icon bytes, which may be null, to DeviceListRow.getImage along
                // with the target view.
                com.cyvavex.robyte.model.DeviceListRow.getImage(this.deviceImage, deviceDeviceImageData);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceName, deviceDeviceName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
