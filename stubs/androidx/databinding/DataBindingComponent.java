// Stands in for the androidx data-binding runtime library (androidx.databinding:databinding-runtime).
package androidx.databinding;

/** Supplies instance binding adapters; the app has none, so this has no members. */
public interface DataBindingComponent {
}
