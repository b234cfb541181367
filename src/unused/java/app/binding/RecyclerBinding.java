/*
 * Binds the recycler layout, a LinearLayout root holding a close ImageButton and a RecyclerView,
 * with ids from res.LayoutIds and res.ViewIds. inflate produces the view and hands it to bind.
 * bind looks up the two children in order and throws naming the first id that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.ViewIds;

public final class RecyclerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated unattached and then added manually, so the returned binding always
        // wraps the layout root. When attachToParent is true, the parent must be non-null.
        View root = layoutInflater.inflate(LayoutIds.recycler, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerBinding bind(@NonNull View view) {
        // id is set before each lookup. For example, if the close button is found but the list is
        // not, the exception names ViewIds.recycler_view.
        int id = ViewIds.close_button;
        ImageButton imageButton = ViewBindings.findChildViewById(view, id);
        if (imageButton != null) {
            id = ViewIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                // The root is cast to LinearLayout, so a layout with a different root type fails
                // here with ClassCastException.
                return new RecyclerBinding((LinearLayout) view, imageButton, recyclerView);
            }
        }
        // Reached when either lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * Stores the references as given, with no lookup or check of its own.
     */
    public RecyclerBinding(@NonNull LinearLayout root, @NonNull ImageButton closeButton, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
    }
}
