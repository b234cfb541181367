/*
 * Holds the root LinearLayout of layout item_default_card and six views found in it by id, so
 * callers reach them as typed fields instead of looking them up. inflate creates the view tree and
 * hands its root to bind; bind looks each id up, fails on the first missing one, and casts the
 * results in a fixed order.
 */
package ch.rega.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ch.rega.R;

/** View binding of layout item_default_card, as the view binding compiler generates it. */
public final class ItemDefaultCardBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final Button button;
    @NonNull public final MaterialButton buttonOnlySubscriberLogin;
    @NonNull public final TextView crLoginLabel;
    @NonNull public final TextView crLoginSubtitle;
    @NonNull public final TextView crLoginTitle;
    @NonNull public final ImageView ivLoginPatron;

    private ItemDefaultCardBinding(@NonNull LinearLayout rootView, @NonNull Button button, @NonNull MaterialButton buttonOnlySubscriberLogin,
            @NonNull TextView crLoginLabel, @NonNull TextView crLoginSubtitle, @NonNull TextView crLoginTitle, @NonNull ImageView ivLoginPatron) {
        this.rootView = rootView;
        this.button = button;
        this.buttonOnlySubscriberLogin = buttonOnlySubscriberLogin;
        this.crLoginLabel = crLoginLabel;
        this.crLoginSubtitle = crLoginSubtitle;
        this.crLoginTitle = crLoginTitle;
        this.ivLoginPatron = ivLoginPatron;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDefaultCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, using parent only for layout params, then adds the view
        // itself when asked; attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_default_card, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemDefaultCardBinding bind(@NonNull View rootView) {
        // The order of ids must match the casts below, from views[0] as the Button to views[5] as
        // the ImageView; a view of another type fails with ClassCastException.
        int[] ids = {R.id.button, R.id.button_only_subscriber_login, R.id.cr_login_label, R.id.cr_login_subtitle,
                R.id.cr_login_title, R.id.iv_login_patron};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // Names the first missing id by its resource name, so a layout without
                // cr_login_title stops here with that name in the message.
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new ItemDefaultCardBinding((LinearLayout) rootView, (Button) views[0], (MaterialButton) views[1], (TextView) views[2],
                (TextView) views[3], (TextView) views[4], (ImageView) views[5]);
    }
}
