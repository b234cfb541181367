/*
 * View binding for a layout whose root is a LinearLayout holding one MaterialButton; bind looks
 * the button up by id and wraps both views.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.rega.R;

public final class ButtonBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialButton button;

    public ButtonBarBinding(@NonNull LinearLayout root, @NonNull MaterialButton button) {
        this.root = root;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ButtonBarBinding bind(@NonNull View rootView) {
        int viewId = R.id.button;
        MaterialButton button = ViewBindings.findChildViewById(rootView, viewId);
        // A missing button stops binding with an exception that carries the resource name of the
        // absent id, so a layout that lacks the view is reported by name.
        if (button == null) {
            String missingId = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // rootView must itself be a LinearLayout or this cast throws.
        return new ButtonBarBinding((LinearLayout) rootView, button);
    }
}
