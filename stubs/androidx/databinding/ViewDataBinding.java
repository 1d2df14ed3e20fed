// Stands in for the androidx data-binding runtime library (androidx.databinding:databinding-runtime).
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

/**
 * Base of the generated data bindings. It hands the generated constructor the layout's views,
 * and runs the generated executeBindings on a later main-thread turn once a value has changed.
 */
public abstract class ViewDataBinding {
    private final View root;

    /** The binding of the layout that includes this one: it runs this one's bindings with its own. */
    private ViewDataBinding includer;

    private boolean rebindPosted;

    private final Runnable rebind = () -> {
        synchronized (this) {
            rebindPosted = false;
        }
        bindNow();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // bindingComponent and localFieldCount are dropped; the library keeps the component and
        // sizes its field observers by the count.
        this.root = root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, @Nullable Object value);

    protected abstract void executeBindings();

    /** No observable fields are bound here, so nothing calls this; the generated classes override it. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    @NonNull
    public View getRoot() {
        return root;
    }

    /** These bindings observe no LiveData, so the owner changes nothing. */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    }

    /** Nobody can listen for property changes on these bindings, so there is nobody to tell. */
    protected void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Posts one rebind to the root (the includer's, for an included layout). A posted runnable
     * waits until the view is attached to a window, so a detached row binds when it is shown.
     */
    protected void requestRebind() {
        if (includer != null) {
            includer.requestRebind();
            return;
        }
        synchronized (this) {
            if (rebindPosted) {
                return;
            }
            rebindPosted = true;
        }
        // The library posts through Choreographer frame callbacks on API 16 and up rather than
        // through the root view.
        root.post(rebind);
    }

    private void bindNow() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected static void executeBindingsOn(ViewDataBinding included) {
        included.bindNow();
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.includer = this;
        }
    }

    protected void setRootTag(View view) {
        // The library stores the binding under the R.id.dataBinding tag key on modern SDKs; this
        // replaces the view's plain tag.
        view.setTag(this);
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(@NonNull LayoutInflater inflater,
            int layoutId, @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object bindingComponent) {
        View inflated = inflater.inflate(layoutId, parent, attachToParent);
        // Attached, inflate answers the parent, whose last child is the new layout.
        View layoutRoot = attachToParent && parent != null
                ? parent.getChildAt(parent.getChildCount() - 1) : inflated;
        return (T) bind(bindingComponent, layoutRoot, layoutId);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View layoutRoot, int layoutId) {
        return DataBindingUtil.binding((DataBindingComponent) bindingComponent, layoutRoot, layoutId);
    }

    /**
     * Collects the views that the generated constructor takes, one slot each: the layout root by
     * its "layout/name_N" tag, a bound view by its "binding_N" tag, any other by viewsWithIds, and
     * each included layout as a binding of its own.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View layoutRoot,
            int slotCount, @Nullable IncludedLayouts includes, @Nullable SparseIntArray viewsWithIds) {
        Object[] slots = new Object[slotCount];
        collect(layoutRoot, true, slots, bindingComponent, includes, viewsWithIds);
        return slots;
    }

    private static void collect(View view, boolean isLayoutRoot, Object[] slots,
            DataBindingComponent bindingComponent, IncludedLayouts includes,
            SparseIntArray viewsWithIds) {
        String tag = view.getTag() instanceof String ? (String) view.getTag() : "";
        int slot = -1;
        if (isLayoutRoot && tag.startsWith("layout/")) {
            slot = number(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (tag.startsWith("binding_")) {
            slot = number(tag.substring("binding_".length()));
        } else if (viewsWithIds != null) {
            slot = viewsWithIds.get(view.getId(), -1);
        }
        if (slot >= 0 && slots[slot] == null) {
            slots[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (includes == null || slot < 0 || !includes.bind(slot, child, slots, bindingComponent)) {
                    collect(child, false, slots, bindingComponent, includes, viewsWithIds);
                }
            }
        }
    }

    /** The digits as a number, or -1 when there are none or something else. */
    private static int number(String digits) {
        return digits.matches("[0-9]+") ? Integer.parseInt(digits) : -1;
    }

    /** For each slot's view, the layouts included in it: their names, slots and layout ids. */
    protected static class IncludedLayouts {
        private final String[][] names;
        private final int[][] slots;
        private final int[][] layoutIds;

        public IncludedLayouts(int slotCount) {
            names = new String[slotCount][];
            slots = new int[slotCount][];
            layoutIds = new int[slotCount][];
        }

        public void setIncludes(int slot, String[] names, int[] slots, int[] layoutIds) {
            this.names[slot] = names;
            this.slots[slot] = slots;
            this.layoutIds[slot] = layoutIds;
        }

        /**
         * Binds child into the first free slot of the parent's includes whose name its
         * "layout/name_0" tag gives; false when child is no included layout of the parent.
         */
        boolean bind(int parentSlot, View child, Object[] bound, DataBindingComponent bindingComponent) {
            String[] included = names[parentSlot];
            if (included == null || !(child.getTag() instanceof String)) {
                return false;
            }
            String tag = (String) child.getTag();
            for (int i = 0; i < included.length; i++) {
                int slot = slots[parentSlot][i];
                if (tag.equals("layout/" + included[i] + "_0") && bound[slot] == null) {
                    bound[slot] = DataBindingUtil.binding(bindingComponent, child, layoutIds[parentSlot][i]);
                    return true;
                }
            }
            return false;
        }
    }
}
