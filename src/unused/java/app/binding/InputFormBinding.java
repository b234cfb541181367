/*
 * View binding for an input block with a label, an input container, a text input and a spinner. It
 * offers only bind, so the caller supplies an already inflated root. bind resolves the four views
 * in order and throws, naming the first missing id, unless all are present.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class InputFormBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextInputEditText input;

    @NonNull
    public final LinearLayout inputContainer;

    @NonNull
    public final TextView label;

    @NonNull
    public final Spinner spinner;

    public InputFormBinding(@NonNull LinearLayout root, @NonNull TextView label,
            @NonNull LinearLayout inputContainer, @NonNull TextInputEditText input,
            @NonNull Spinner spinner) {
        this.root = root;
        this.label = label;
        this.inputContainer = inputContainer;
        this.input = input;
        this.spinner = spinner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static InputFormBinding bind(@NonNull View rootView) {
        int viewId = ViewIds.input_label;
        // viewId tracks the id under lookup; any null breaks out to the throw below with that id
        // still set.
        noId: {
            TextView label = ViewBindings.findChildViewById(rootView, viewId);
            if (label == null) {
                break noId;
            }
            viewId = ViewIds.input_container;
            LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, viewId);
            if (inputContainer == null) {
                break noId;
            }
            viewId = ViewIds.input;
            TextInputEditText input = ViewBindings.findChildViewById(rootView, viewId);
            if (input == null) {
                break noId;
            }
            viewId = ViewIds.spinner;
            Spinner spinner = ViewBindings.findChildViewById(rootView, viewId);
            if (spinner == null) {
                break noId;
            }
            // Only reached when all four views were found; the root must be a LinearLayout.
            return new InputFormBinding((LinearLayout) rootView, label, inputContainer, input, spinner);
        }
        // For example, a missing spinner leaves viewId on the spinner id, so the message names
        // that resource.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
