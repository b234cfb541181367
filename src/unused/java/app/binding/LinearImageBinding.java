/*
 * Binds the linear_image layout, a LinearLayout root with one required ImageView. inflate creates
 * the view from LayoutIds.linear_image and passes it to bind. bind looks up ViewIds.image and
 * either builds the binding or throws naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class LinearImageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView image;

    @NonNull
    public static LinearImageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated detached so the root itself is returned. When attachToParent is true the parent
        // must be non-null, because it is then attached here.
        View root = layoutInflater.inflate(LayoutIds.linear_image, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearImageBinding bind(@NonNull View view) {
        int id = ViewIds.image;
        // The generic lookup assigns without an explicit cast. A non-ImageView registered under
        // this id would throw ClassCastException here.
        ImageView image = ViewBindings.findChildViewById(view, id);
        if (image != null) {
            // The root must be a LinearLayout, or this cast throws.
            return new LinearImageBinding((LinearLayout) view, image);
        } else {
            // Reached only when no descendant carries ViewIds.image. The message appends that id's
            // resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public LinearImageBinding(@NonNull LinearLayout root, @NonNull ImageView image) {
        this.root = root;
        this.image = image;
    }
}
