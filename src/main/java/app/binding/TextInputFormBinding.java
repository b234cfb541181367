package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

/**
 * Base for the text input form layout: a toolbar include, two text fields and an action button.
 */
public abstract class TextInputFormBinding extends ViewDataBinding {

    public final Button actionButton;
    public final TextInputEditText emailEditText;
    public final AbstractToolbarBinding sectionBinding;
    public final TextInputEditText textInputEditText;

    /**
     * The argument order differs from the field order below. Subclasses pass the array slots in
     * this order: the toolbar, the email field, the text field, then the button.
     */
    public TextInputFormBinding(final Object o, final View view, final int n, final AbstractToolbarBinding sectionBinding, final TextInputEditText emailEditText, final TextInputEditText textInputEditText, final Button actionButton) {
        super(o, view, n);
        this.emailEditText = emailEditText;
        this.actionButton = actionButton;
        this.textInputEditText = textInputEditText;
        this.sectionBinding = sectionBinding;
    }

    @Deprecated
    public static TextInputFormBinding inflateDeprecated(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final Object o) {
        // The cast needs the layout to produce a subclass of this binding.
        return (TextInputFormBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.text_input_form, viewGroup, b, o);
    }

    public static TextInputFormBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // Uses the default component from DataBindingUtil.getDefaultComponent().
        return inflateDeprecated(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
}
