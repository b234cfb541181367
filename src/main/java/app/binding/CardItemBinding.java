/*
 * Binds the views of the card_item layout. inflate() creates the card's view tree and passes it to
 * bind(), which looks up nine required child views by id and stores them, with the root card, in
 * final fields. The fields never change after construction. If any child is absent, bind() stops
 * with a NullPointerException that names the first id it did not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.rega.common.view.TimeDiffTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.rega.R;

public final class CardItemBinding implements ViewBinding {
    public final MaterialCardView root;

    public final LinearLayout container;

    public final TextView detailText;

    public final MaterialButton actionButton;

    public final ImageView leadingIcon;

    public final ImageView thumbnail;

    /**
     * Declared as TimeDiffTextView, so the view with id card_timestamp must be of that class or
     * the cast in bind() fails with ClassCastException.
     */
    public final TimeDiffTextView timestamp;

    public final TextView titleText;

    public final ImageView trailingIcon;

    public final TextView subtitleText;

    /**
     * Stores the given views as they are, without null checks; bind() is the path that checks each
     * one before calling this.
     */
    public CardItemBinding(MaterialCardView root, TextView titleText,
            ImageView leadingIcon, TextView subtitleText,
            ImageView trailingIcon, LinearLayout container,
            MaterialButton actionButton, TimeDiffTextView timestamp,
            ImageView thumbnail, TextView detailText) {
        this.root = root;
        this.titleText = titleText;
        this.leadingIcon = leadingIcon;
        this.subtitleText = subtitleText;
        this.trailingIcon = trailingIcon;
        this.container = container;
        this.actionButton = actionButton;
        this.timestamp = timestamp;
        this.thumbnail = thumbnail;
        this.detailText = detailText;
    }

    @Override
    public MaterialCardView getRoot() {
        return root;
    }

    /**
     * Inflates with attach forced to false so the parent only supplies layout parameters, then
     * adds the view by hand when asked; parent must be non-null in that case or addView throws.
     */
    public static CardItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind() runs after any addView, so a missing child throws only after the card has already
        // been attached to the parent.
        return bind(root);
    }

    /**
     * Looks up the children one at a time in a fixed nested order and reassigns id before each
     * lookup, so on failure id still holds the absent view's id; for example, if card_button is
     * absent, the card_timestamp, card_thumbnail and card_detail lookups never run and the message
     * names card_button.
     */
    public static CardItemBinding bind(View rootView) {
        int id = R.id.card_title;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = R.id.card_leading_icon;
            ImageView leadingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leadingIcon != null) {
                id = R.id.card_subtitle;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = R.id.card_trailing_icon;
                    ImageView trailingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (trailingIcon != null) {
                        id = R.id.card_container;
                        LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (container != null) {
                            id = R.id.card_button;
                            MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                            if (actionButton != null) {
                                id = R.id.card_timestamp;
                                TimeDiffTextView timestamp = (TimeDiffTextView) ViewBindings.findChildViewById(rootView, id);
                                if (timestamp != null) {
                                    id = R.id.card_thumbnail;
                                    ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (thumbnail != null) {
                                        id = R.id.card_detail;
                                        TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (detailText != null) {
                                            // The root is cast to MaterialCardView, so a layout
                                            // whose top view is another type fails here with
                                            // ClassCastException even when every child was found.
                                            return new CardItemBinding((MaterialCardView) rootView, titleText, leadingIcon, subtitleText, trailingIcon, container, actionButton, timestamp, thumbnail, detailText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing id into its resource name in the package:type/entry form for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
