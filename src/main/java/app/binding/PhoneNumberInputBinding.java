/*
 * Gives typed access to the views of the phone_number_input layout, each looked up once by id when
 * the binding is built. The nested holders group the toolbar and the form fields as they sit in
 * the layout. Every lookup still searches from the root view, so their ids have to be unique
 * across the whole layout. An id missing from the layout leaves its field null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import ch.rega.R;

/**
 * View binding of the phone number input layout: the toolbar, the title, the form (country,
 * number, error) in a scroll view, the action button and its progress bar.
 */
public final class PhoneNumberInputBinding implements ViewBinding {

    public static final class ToolbarInclude {
        public final Toolbar toolbar;

        ToolbarInclude(Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }

    public static final class Content {
        public final Spinner countrySpinner;
        public final EditText inputPhoneNumber;
        public final View errorView;
        public final TextView errorMessage;

        Content(View root) {
            countrySpinner = root.findViewById(R.id.country_spinner);
            inputPhoneNumber = root.findViewById(R.id.input_phone_number);
            errorView = root.findViewById(R.id.phone_input_error);
            errorMessage = root.findViewById(R.id.phone_input_error_message);
        }
    }

    @NonNull
    private final LinearLayout rootView;
    public final ToolbarInclude toolbarInclude;
    public final TextView title;
    public final ScrollView scrollView;
    public final Content content;
    public final Button actionButton;
    public final ProgressBar loading;

    private PhoneNumberInputBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById's generic return is inferred as Toolbar from the constructor parameter. If
        // a view of another class carries that id, a ClassCastException is thrown here.
        toolbarInclude = new ToolbarInclude(rootView.findViewById(R.id.phone_input_toolbar));
        title = rootView.findViewById(R.id.phone_input_title);
        scrollView = rootView.findViewById(R.id.phone_input_scroll);
        content = new Content(rootView);
        actionButton = rootView.findViewById(R.id.phone_input_button);
        loading = rootView.findViewById(R.id.phone_input_loading);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhoneNumberInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so that the returned view is the layout's own root,
        // not the parent. The root is added by hand below. With attachToParent true, parent must
        // not be null.
        View root = inflater.inflate(R.layout.phone_number_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast holds only while the layout's root element is a LinearLayout.
        return new PhoneNumberInputBinding((LinearLayout) root);
    }
}
