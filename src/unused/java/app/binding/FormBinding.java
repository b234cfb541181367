/*
 * View binding for a form layout made of a header, rows, sections, a panel, an action button and
 * four labels. inflate creates the layout detached, attaches it on request, and passes the root to
 * bind. bind resolves ten child views one after another; the binding is built only when every view
 * is found, and otherwise a single exception names the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class FormBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageButton actionButton;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    @NonNull
    public final ConstraintLayout panel;

    @NonNull
    public final LinearLayout row1;

    @NonNull
    public final LinearLayout section2;

    @NonNull
    public final LinearLayout section3;

    public FormBinding(@NonNull LinearLayout root, @NonNull ConstraintLayout header,
            @NonNull LinearLayout row1, @NonNull TextView label1, @NonNull LinearLayout section2,
            @NonNull ConstraintLayout panel, @NonNull ImageButton actionButton,
            @NonNull TextView label2, @NonNull LinearLayout section3, @NonNull TextView label3,
            @NonNull TextView label4) {
        this.root = root;
        this.header = header;
        this.row1 = row1;
        this.label1 = label1;
        this.section2 = section2;
        this.panel = panel;
        this.actionButton = actionButton;
        this.label2 = label2;
        this.section3 = section3;
        this.label3 = label3;
        this.label4 = label4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewParent, boolean attachToParent) {
        // The inflater does not attach; attachToParent true needs a non-null viewParent.
        View root = inflater.inflate(LayoutIds.form, viewParent, false);
        if (attachToParent) {
            viewParent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        // viewId advances with each lookup, so at any failure it names the view that was being
        // sought.
        int viewId = ViewIds.form_header;
        // A null result breaks out of the labeled block, skipping every later lookup and the
        // constructor call.
        noId: {
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, viewId);
            if (header == null) {
                break noId;
            }
            viewId = ViewIds.row1;
            LinearLayout row1 = ViewBindings.findChildViewById(rootView, viewId);
            if (row1 == null) {
                break noId;
            }
            viewId = ViewIds.label1;
            TextView label1 = ViewBindings.findChildViewById(rootView, viewId);
            if (label1 == null) {
                break noId;
            }
            viewId = ViewIds.section2;
            LinearLayout section2 = ViewBindings.findChildViewById(rootView, viewId);
            if (section2 == null) {
                break noId;
            }
            viewId = ViewIds.form_panel;
            ConstraintLayout panel = ViewBindings.findChildViewById(rootView, viewId);
            if (panel == null) {
                break noId;
            }
            viewId = ViewIds.form_action_button;
            ImageButton actionButton = ViewBindings.findChildViewById(rootView, viewId);
            if (actionButton == null) {
                break noId;
            }
            viewId = ViewIds.label2;
            TextView label2 = ViewBindings.findChildViewById(rootView, viewId);
            if (label2 == null) {
                break noId;
            }
            viewId = ViewIds.section3;
            LinearLayout section3 = ViewBindings.findChildViewById(rootView, viewId);
            if (section3 == null) {
                break noId;
            }
            viewId = ViewIds.label3;
            TextView label3 = ViewBindings.findChildViewById(rootView, viewId);
            if (label3 == null) {
                break noId;
            }
            viewId = ViewIds.label4;
            TextView label4 = ViewBindings.findChildViewById(rootView, viewId);
            if (label4 == null) {
                break noId;
            }
            // The constructor's arguments follow lookup order, not field declaration order, so the
            // two lists must be kept in step when a view is added.
            return new FormBinding((LinearLayout) rootView, header, row1, label1, section2, panel,
                    actionButton, label2, section3, label3, label4);
        }
        // For example, if label3 is absent, lookups stop after section3 and the message names the
        // label3 resource.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
