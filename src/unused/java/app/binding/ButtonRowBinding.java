/*
 * Binds the button_row layout. inflate() builds the views, and bind() pairs the root linear layout
 * with its one required button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ids.LayoutIds;
import ids.ViewIds;

public final class ButtonRowBinding implements ViewBinding {
    public final LinearLayout root;

    public final MaterialButton actionButton;

    public ButtonRowBinding(LinearLayout root, MaterialButton actionButton) {
        this.root = root;
        this.actionButton = actionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ButtonRowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates detached so only layout parameters come from the parent, then attaches when
        // asked; parent must be non-null in that case.
        View root = inflater.inflate(LayoutIds.button_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonRowBinding bind(View rootView) {
        int id = ViewIds.row_button;
        // The generic lookup needs no explicit cast, so a view of the wrong type fails with
        // ClassCastException at this assignment.
        MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            return new ButtonRowBinding((LinearLayout) rootView, actionButton);
        }
        // Reached only when the button is absent; the message carries the resource name of
        // ViewIds.row_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
