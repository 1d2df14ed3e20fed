// Stands in for the androidx data-binding runtime library (androidx.databinding:databinding-runtime).
package androidx.databinding;

import android.view.View;

import androidx.annotation.Nullable;

/** Makes the binding for a bound layout's root view through the app's mapper. */
public class DataBindingUtil {
    private static final DataBinderMapper APP_MAPPER = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /** The app sets no default component, so the generated bindings are handed null. */
    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        // Always null; the library returns what setDefaultComponent stored.
        return null;
    }

    /** Null when no mapper knows the layout. */
    static ViewDataBinding binding(DataBindingComponent bindingComponent, View layoutRoot, int layoutId) {
        return APP_MAPPER.getDataBinder(bindingComponent, layoutRoot, layoutId);
    }
}
