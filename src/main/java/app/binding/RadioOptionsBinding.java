/*
 * View binding for a constraint layout holding a floating action button, a fragment container and
 * a radio group with three options. inflate builds the layout detached, optionally attaches it,
 * then calls bind. bind looks the six views up in a fixed order and builds the binding only when
 * all of them are present; otherwise it throws, naming the first id that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ch.rega.R;

public final class RadioOptionsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final RadioButton option1;

    @NonNull
    public final RadioButton option2;

    @NonNull
    public final RadioButton option3;

    @NonNull
    public final RadioGroup optionGroup;

    public RadioOptionsBinding(@NonNull ConstraintLayout rootView,
            @NonNull FloatingActionButton fab, @NonNull FragmentContainerView fragmentContainer,
            @NonNull RadioGroup optionGroup, @NonNull RadioButton option1,
            @NonNull RadioButton option2, @NonNull RadioButton option3) {
        this.rootView = rootView;
        this.fab = fab;
        this.fragmentContainer = fragmentContainer;
        this.optionGroup = optionGroup;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by hand after inflating, so a true flag requires a non-null parent.
        View root = inflater.inflate(R.layout.radio_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioOptionsBinding bind(@NonNull View rootView) {
        int id = R.id.fab;
        // id always holds the last id tried; breaking out of the block with that value lets the
        // single throw below name exactly the view that was missing.
        noId: {
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break noId;
            }
            id = R.id.options_fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break noId;
            }
            id = R.id.option_group;
            RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, id);
            if (optionGroup == null) {
                break noId;
            }
            id = R.id.option1;
            RadioButton option1 = ViewBindings.findChildViewById(rootView, id);
            if (option1 == null) {
                break noId;
            }
            id = R.id.option2;
            RadioButton option2 = ViewBindings.findChildViewById(rootView, id);
            if (option2 == null) {
                break noId;
            }
            id = R.id.option3;
            RadioButton option3 = ViewBindings.findChildViewById(rootView, id);
            if (option3 == null) {
                break noId;
            }
            // Reached only when all six lookups succeeded; the root must be a ConstraintLayout for
            // this cast.
            return new RadioOptionsBinding((ConstraintLayout) rootView, fab, fragmentContainer,
                    optionGroup, option1, option2, option3);
        }
        // For example, if the layout lacks option2, id is still option2's id here and the message
        // names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
