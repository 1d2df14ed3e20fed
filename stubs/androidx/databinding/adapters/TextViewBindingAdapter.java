// Stands in for the androidx data-binding adapters library (androidx.databinding:databinding-adapters).
package androidx.databinding.adapters;

import android.widget.TextView;

/** What a bound android:text does. */
public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        // Always sets; the library skips setText when the text is unchanged.
        view.setText(text);
    }
}
