/*
 * Binds the scroll_toolbar layout, a ScrollView root with a required Toolbar child. inflate
 * creates the view, optionally attaches it, and passes it to bind. bind finds the toolbar and
 * builds the binding, or throws naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import ch.rega.R;

public final class ScrollToolbarBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final ScrollView root;
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public static ScrollToolbarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated without attaching, so the ScrollView root is what gets bound. When attachToParent
        // is true, viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.scroll_toolbar, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ScrollToolbarBinding bind(@NonNull View view) {
        int id = R.id.toolbar;
        // Only descendants of the given view are searched, so the toolbar must sit inside the
        // ScrollView.
        Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (toolbar != null) {
            // The root must be a ScrollView, or this cast throws ClassCastException.
            return new ScrollToolbarBinding((ScrollView) view, toolbar);
        }
        // Reached only when the toolbar lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return this.root;
    }

    public ScrollToolbarBinding(@NonNull ScrollView view, @NonNull Toolbar toolbar) {
        this.root = view;
        this.toolbar = toolbar;
    }
}
