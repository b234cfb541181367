/*
 * Binds the image_text2 layout using ids from res.LayoutIds and res.ViewIds. inflate creates the
 * view detached and optionally attaches it, then bind requires an ImageView and then a TextView
 * under a LinearLayout root. Both lookups reuse one id variable, so the exception names the first
 * child that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ImageTextBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView text;

    @NonNull
    public static ImageTextBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // When attachToParent is true, viewGroup must be non-null or addView throws.
        View root = layoutInflater.inflate(LayoutIds.image_text2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextBinding2 bind(@NonNull View view) {
        int id = ViewIds.image;
        // findChildViewById is generic, so no explicit cast appears. A view of a different type
        // under this id would still throw ClassCastException at this assignment.
        ImageView imageView = ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = ViewIds.text;
            TextView textView = ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // The root is cast to LinearLayout, so a layout with any other root type fails
                // here.
                return new ImageTextBinding2((LinearLayout) view, imageView, textView);
            }
        }
        // For example, if the image is found but the text is not, id holds ViewIds.text at this
        // point.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public ImageTextBinding2(@NonNull LinearLayout root, @NonNull ImageView image, @NonNull TextView text) {
        this.root = root;
        this.image = image;
        this.text = text;
    }
}
