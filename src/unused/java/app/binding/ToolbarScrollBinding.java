/*
 * Binds the toolbar_scroll layout. bind() finds the action button and the appcompat Toolbar under
 * the root scroll view and stores them; inflate() builds the view tree first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ids.LayoutIds;
import ids.ViewIds;

public final class ToolbarScrollBinding implements ViewBinding {
    public final ScrollView root;

    public final MaterialButton actionButton;

    public final Toolbar toolbar;

    public ToolbarScrollBinding(ScrollView root, MaterialButton actionButton,
            Toolbar toolbar) {
        this.root = root;
        this.actionButton = actionButton;
        this.toolbar = toolbar;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Inflates detached so only layout parameters come from the parent, then attaches when asked;
     * parent must be non-null in that case.
     */
    public static ToolbarScrollBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.toolbar_scroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the button before the toolbar. If the button is absent, the toolbar is not looked
     * up and the message names toolbar_scroll_button. The root must be a ScrollView for the final
     * cast.
     */
    public static ToolbarScrollBinding bind(View rootView) {
        int id = ViewIds.toolbar_scroll_button;
        MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = ViewIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                return new ToolbarScrollBinding((ScrollView) rootView, actionButton, toolbar);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
