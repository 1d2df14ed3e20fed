// Stands in for the androidx view-binding runtime library (androidx.databinding:viewbinding).
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public final class ViewBindings {
    private ViewBindings() {
    }

    /** A view with the id below rootView, looked for in one child's views after another; rootView itself never counts. */
    @Nullable
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        T found = null;
        if (rootView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) rootView;
            for (int child = 0; found == null && child < parent.getChildCount(); child++) {
                found = parent.getChildAt(child).findViewById(id);
            }
        }
        return found;
    }
}
