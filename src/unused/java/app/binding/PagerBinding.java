/*
 * Binds the pager layout. inflate() builds the views, and bind() finds the required ViewPager2
 * under the root linear layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ids.LayoutIds;
import ids.ViewIds;

public final class PagerBinding implements ViewBinding {
    public final LinearLayout root;

    public final ViewPager2 pager;

    public PagerBinding(LinearLayout root, ViewPager2 pager) {
        this.root = root;
        this.pager = pager;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates detached so only layout parameters come from the parent, then adds the view when
     * attachToParent is true; parent must be non-null in that case.
     */
    public static PagerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException with the resource name of ViewIds.pager when the pager is
     * absent; the root must be a LinearLayout for the cast to succeed.
     */
    public static PagerBinding bind(View rootView) {
        int id = ViewIds.pager;
        ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
        if (pager != null) {
            return new PagerBinding((LinearLayout) rootView, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
