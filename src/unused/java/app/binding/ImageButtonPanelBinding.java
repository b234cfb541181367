/*
 * Binds the image_button_panel layout. bind() finds the icon, the button and the frame under the
 * root, and uses the root linear layout as both root and innerLayout. inflate() builds the view
 * tree and delegates to bind().
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ids.LayoutIds;
import ids.ViewIds;

public final class ImageButtonPanelBinding implements ViewBinding {
    public final LinearLayout root;

    public final MaterialButton actionButton;

    public final FrameLayout frame;

    public final ImageView icon;

    public final LinearLayout innerLayout;

    /**
     * root and innerLayout are separate parameters, but bind() passes the same view for both.
     */
    public ImageButtonPanelBinding(LinearLayout root, ImageView icon,
            MaterialButton actionButton, LinearLayout innerLayout,
            FrameLayout frame) {
        this.root = root;
        this.icon = icon;
        this.actionButton = actionButton;
        this.innerLayout = innerLayout;
        this.frame = frame;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates detached so the parent only supplies layout parameters, then attaches when asked;
     * parent must be non-null in that case.
     */
    public static ImageButtonPanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.image_button_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the icon, then the button, then the frame, and id tracks the current lookup so the
     * exception names the first view that is absent. The root cast comes between the button and
     * frame lookups, so a root that is not a LinearLayout throws ClassCastException before the
     * frame is checked.
     */
    public static ImageButtonPanelBinding bind(View rootView) {
        int id = ViewIds.panel_icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = ViewIds.panel_button;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton != null) {
                // the root view doubles as the inner layout
                LinearLayout innerLayout = (LinearLayout) rootView;
                id = ViewIds.panel_frame;
                FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
                if (frame != null) {
                    // Passes innerLayout twice, so getRoot() and innerLayout return the same
                    // object.
                    return new ImageButtonPanelBinding(innerLayout, icon, actionButton, innerLayout, frame);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
