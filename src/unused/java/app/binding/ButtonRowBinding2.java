/*
 * View binding for a row layout with an action button, a button container and a label. inflate
 * creates the layout detached, attaches it on request, then binds. bind checks the three views in
 * order and throws with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class ButtonRowBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageButton actionButton;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final TextView label;

    public ButtonRowBinding2(@NonNull LinearLayout root, @NonNull LinearLayout content,
            @NonNull ImageButton actionButton, @NonNull LinearLayout buttonContainer,
            @NonNull TextView label) {
        this.root = root;
        this.content = content;
        this.actionButton = actionButton;
        this.buttonContainer = buttonContainer;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ButtonRowBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.button_row, viewParent, false);
        if (attachToParent) {
            viewParent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonRowBinding2 bind(@NonNull View rootView) {
        // content is simply the root view, so the root and content fields both refer to the same
        // LinearLayout; a root of any other type fails this cast.
        LinearLayout content = (LinearLayout) rootView;
        int viewId = ViewIds.action_button;
        // Each failed lookup leaves viewId on the id that failed and breaks to the shared throw
        // below.
        noId: {
            ImageButton actionButton = ViewBindings.findChildViewById(rootView, viewId);
            if (actionButton == null) {
                break noId;
            }
            viewId = ViewIds.button_container;
            LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, viewId);
            if (buttonContainer == null) {
                break noId;
            }
            viewId = ViewIds.label;
            TextView label = ViewBindings.findChildViewById(rootView, viewId);
            if (label == null) {
                break noId;
            }
            return new ButtonRowBinding2((LinearLayout) rootView, content, actionButton,
                    buttonContainer, label);
        }
        // Reached only from a break, so viewId is the first id that could not be found.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
