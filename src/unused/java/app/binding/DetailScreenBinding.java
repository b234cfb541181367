/*
 * Binds the detail_screen layout. inflate() creates the view tree, and bind() looks up six
 * required children (a button, a container, an image, a scroll view and two text views) and stores
 * them with the root frame layout. If a child is absent, bind() throws a NullPointerException that
 * names that child's id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ids.LayoutIds;
import ids.ViewIds;

public final class DetailScreenBinding implements ViewBinding {
    public final FrameLayout root;

    public final Button actionButton;

    public final LinearLayout container;

    public final ImageView image;

    public final ScrollView scrollView;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * Keeps the references as given; only bind() checks them for null.
     */
    public DetailScreenBinding(FrameLayout root, Button actionButton,
            LinearLayout container, ImageView image,
            ScrollView scrollView, TextView titleText,
            TextView subtitleText) {
        this.root = root;
        this.actionButton = actionButton;
        this.container = container;
        this.image = image;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates without attaching so the parent supplies layout parameters, then adds the view
     * itself when attachToParent is true; a null parent in that case fails in addView.
     */
    public static DetailScreenBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.detail_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the children in the order button, container, image, scroll view, title, subtitle, and
     * reassigns id before each lookup. For example, with the image absent, id holds
     * ViewIds.detail_image, and the scroll view and text views are never looked up.
     */
    public static DetailScreenBinding bind(View rootView) {
        int id = ViewIds.action_button;
        Button actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = ViewIds.detail_container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = ViewIds.detail_image;
                ImageView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = ViewIds.detail_scroll_view;
                    ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                    if (scrollView != null) {
                        id = ViewIds.detail_title;
                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = ViewIds.detail_subtitle;
                            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                // The root must be a FrameLayout or this cast throws, even after
                                // every child was found.
                                return new DetailScreenBinding((FrameLayout) rootView, actionButton, container, image, scrollView, titleText, subtitleText);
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
