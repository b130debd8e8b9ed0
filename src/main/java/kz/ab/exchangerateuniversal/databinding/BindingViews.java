/*
 * Lookups that the binding classes use while capturing views: find serves the view bindings, and
 * at reads the slots that mapBindings fills.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;

/** Lookups shared by the hand-written binding classes. */
final class BindingViews {
    private BindingViews() {
    }

    /** A required view of a view binding, failing as generated view bindings do when it is missing. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, int id) {
        // findViewById checks root itself and then its descendants, so the first match in the tree
        // wins when an id repeats.
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the caller assigns the result.
        return (T) view;
    }

    /** bindings[index], or the root when it is the view with that id (mapBindings keeps the root at index 0). */
    static Object at(Object[] bindings, int index, View root, int id) {
        return bindings[index] != null ? bindings[index] : root.getId() == id ? root : null;
    }
}
