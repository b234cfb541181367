/*
 * Binds the text_button layout. bind() finds the title text and the action button under the root
 * linear layout and stores them; inflate() builds the view tree first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ids.LayoutIds;
import ids.ViewIds;

public final class TextButtonBinding implements ViewBinding {
    public final LinearLayout root;

    public final MaterialButton actionButton;

    public final TextView titleText;

    public TextButtonBinding(LinearLayout root, TextView titleText,
            MaterialButton actionButton) {
        this.root = root;
        this.titleText = titleText;
        this.actionButton = actionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates detached so only layout parameters come from the parent, then attaches when asked;
     * parent must be non-null in that case.
     */
    public static TextButtonBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.text_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the title before the button. If the title is absent, the button lookup is skipped
     * and the message names text_button_title.
     */
    public static TextButtonBinding bind(View rootView) {
        int id = ViewIds.text_button_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.text_button_action;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton != null) {
                // The constructor takes root, title, then button, which differs from the field
                // order.
                return new TextButtonBinding((LinearLayout) rootView, titleText, actionButton);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
