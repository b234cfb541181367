/*
 * Binds the toolbar_panel layout. bind() finds seven required children under the root (an icon
 * button, two material buttons, a frame, an image and two text views) and uses the root linear
 * layout as both root and innerLayout. inflate() builds the view tree and delegates to bind(). If
 * a child is absent, bind() throws a NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ids.LayoutIds;
import ids.ViewIds;

public final class ToolbarPanelBinding implements ViewBinding {
    public final LinearLayout root;

    public final ImageButton iconButton;

    public final MaterialButton primaryButton;

    public final MaterialButton secondaryButton;

    public final FrameLayout frame;

    public final ImageView image;

    public final LinearLayout innerLayout;

    public final TextView title;

    public final TextView subtitle;

    /**
     * Parameter order is root, icon button, primary, secondary, inner layout, frame, image, title,
     * subtitle; bind() passes the root in both layout positions.
     */
    public ToolbarPanelBinding(LinearLayout root, ImageButton iconButton,
            MaterialButton primaryButton, MaterialButton secondaryButton,
            LinearLayout innerLayout, FrameLayout frame,
            ImageView image, TextView title, TextView subtitle) {
        this.root = root;
        this.iconButton = iconButton;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.innerLayout = innerLayout;
        this.frame = frame;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates detached so the parent only supplies layout parameters, then adds the view when
     * attachToParent is true; parent must be non-null in that case.
     */
    public static ToolbarPanelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.toolbar_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children in a fixed order and reassigns id at each step, so the exception names
     * the first one absent. For example, with the frame absent, id holds
     * ViewIds.toolbar_panel_frame and the image, title and subtitle are never looked up. The root
     * is cast between the secondary button and frame lookups, so a root that is not a LinearLayout
     * throws ClassCastException there.
     */
    public static ToolbarPanelBinding bind(View rootView) {
        int id = ViewIds.icon_button;
        ImageButton iconButton = ViewBindings.findChildViewById(rootView, id);
        if (iconButton != null) {
            id = ViewIds.primary_button;
            MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton != null) {
                id = ViewIds.secondary_button;
                MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
                if (secondaryButton != null) {
                    // the root view doubles as the inner layout
                    LinearLayout innerLayout = (LinearLayout) rootView;
                    id = ViewIds.toolbar_panel_frame;
                    FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
                    if (frame != null) {
                        id = ViewIds.toolbar_panel_image;
                        ImageView image = ViewBindings.findChildViewById(rootView, id);
                        if (image != null) {
                            id = ViewIds.toolbar_panel_title;
                            TextView title = ViewBindings.findChildViewById(rootView, id);
                            if (title != null) {
                                id = ViewIds.toolbar_panel_subtitle;
                                TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                                if (subtitle != null) {
                                    // innerLayout fills both the root and innerLayout positions,
                                    // so getRoot() and innerLayout are one object.
                                    return new ToolbarPanelBinding(innerLayout, iconButton, primaryButton, secondaryButton, innerLayout, frame, image, title, subtitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
