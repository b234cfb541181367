/*
 * Binds the single_button layout. inflate() builds the view tree, and bind() finds the one
 * required button and pairs it with the root linear layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.rega.R;

public final class SingleButtonBinding implements ViewBinding {
    public final LinearLayout root;

    public final MaterialButton actionButton;

    public SingleButtonBinding(LinearLayout root, MaterialButton actionButton) {
        this.root = root;
        this.actionButton = actionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates without attaching so the parent only provides layout parameters, then adds the view
     * itself when attachToParent is true; that case needs a non-null parent.
     */
    public static SingleButtonBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming single_button when the button is absent. Throws
     * ClassCastException when the found view is not a MaterialButton or the root is not a
     * LinearLayout.
     */
    public static SingleButtonBinding bind(View rootView) {
        int id = R.id.single_button;
        MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            return new SingleButtonBinding((LinearLayout) rootView, actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
