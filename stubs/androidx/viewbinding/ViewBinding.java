// Stands in for the androidx view-binding runtime library (androidx.databinding:viewbinding).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated view binding: holds the views of one layout. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
