/*
 * Binds layout item_patron_card: the root LinearLayout and seven child views found by id become
 * typed final fields. inflate creates the view tree and passes its root to bind, which looks every
 * id up, throws on the first that is absent, and casts the seven results by position.
 */
package ch.rega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.rega.R;

/** View binding of layout item_patron_card, as the view binding compiler generates it. */
public final class ItemPatronCardBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final Button btnLogout;
    @NonNull public final LinearLayout layoutPatronLink;
    @NonNull public final LinearLayout patronInvalidLayout;
    @NonNull public final LinearLayout patronValidLayout;
    @NonNull public final TextView tvPatronLink;
    @NonNull public final TextView tvPatronName;
    @NonNull public final TextView tvValidUntil;

    private ItemPatronCardBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogout, @NonNull LinearLayout layoutPatronLink,
            @NonNull LinearLayout patronInvalidLayout, @NonNull LinearLayout patronValidLayout, @NonNull TextView tvPatronLink,
            @NonNull TextView tvPatronName, @NonNull TextView tvValidUntil) {
        this.rootView = rootView;
        this.btnLogout = btnLogout;
        this.layoutPatronLink = layoutPatronLink;
        this.patronInvalidLayout = patronInvalidLayout;
        this.patronValidLayout = patronValidLayout;
        this.tvPatronLink = tvPatronLink;
        this.tvPatronName = tvPatronName;
        this.tvValidUntil = tvValidUntil;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPatronCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false so parent only supplies layout params;
        // the root is then added by hand, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.item_patron_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemPatronCardBinding bind(@NonNull View rootView) {
        // Position in this array decides the cast: index 0 becomes the Button, 1 to 3 the
        // LinearLayouts, 4 to 6 the TextViews; reordering one list without the other ends in
        // ClassCastException.
        int[] ids = {R.id.btn_logout, R.id.layout_patron_link, R.id.patron_invalid_layout, R.id.patron_valid_layout,
                R.id.tv_patron_link, R.id.tv_patron_name, R.id.tv_valid_until};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // findChildViewById searches the views under rootView, so each id must sit below
                // the root; the message carries the missing id's resource name.
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new ItemPatronCardBinding((LinearLayout) rootView, (Button) views[0], (LinearLayout) views[1], (LinearLayout) views[2],
                (LinearLayout) views[3], (TextView) views[4], (TextView) views[5], (TextView) views[6]);
    }
}
