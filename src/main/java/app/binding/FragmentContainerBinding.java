/*
 * Wraps the fragment_container layout as a view binding. bind looks up the FragmentContainerView
 * under a FrameLayout root and throws at once if it is absent. inflate and inflateAttached create
 * the layout and hand it to bind. The one-argument inflate never attaches the view to a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import ch.rega.R;

public final class FragmentContainerBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public static FragmentContainerBinding bind(@NonNull View view) {
        int id = R.id.fragment_container;
        // findChildViewById searches the children of the given view, so the container must be a
        // descendant of the root.
        FragmentContainerView fragmentContainer = (FragmentContainerView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (fragmentContainer != null) {
            // The root is cast to FrameLayout, so a layout with a different root type fails here
            // with ClassCastException.
            return new FragmentContainerBinding((FrameLayout) view, fragmentContainer);
        } else {
            // The message appends the full resource name of the id, which identifies the layout
            // that lacks the container.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent, the inflated root has no container to resolve its layout params
        // against, and it is never attached.
        return inflateAttached(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentContainerBinding inflateAttached(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Always inflates with attach set to false, so the layout root rather than the parent is
        // returned and bound. Attaching happens separately below.
        View inflate = layoutInflater.inflate(R.layout.fragment_container, viewGroup, false);
        if (attachToParent) {
            // If attachToParent is true, viewGroup must be non-null or this throws.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }

    public FragmentContainerBinding(@NonNull FrameLayout root, @NonNull FragmentContainerView fragmentContainer) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
    }
}
