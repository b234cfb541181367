/*
 * Abstract base for bindings of the text_input_form layout. It stores the submit button, the two
 * text inputs and the included toolbar binding as final fields. Its inflate methods create the
 * concrete binding through ViewDataBinding.inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

public abstract class TextInputFormBinding extends ViewDataBinding {

    public final Button submitButton;
    public final TextInputEditText inputFirstname;
    /**
     * Binding of the included toolbar layout; TextInputCoordinatorBinding registers it with
     * setContainedBinding and sets its title.
     */
    public final AbstractToolbarBinding sectionBinding;
    public final TextInputEditText inputLastname;

    /**
     * The argument order differs from the field order below. Subclasses pass the array slots in
     * this order: the toolbar, the first name field, the last name field, then the button.
     */
    public TextInputFormBinding(final Object bindingComponent, final View root, final int localFieldCount, final AbstractToolbarBinding sectionBinding, final TextInputEditText inputFirstname, final TextInputEditText inputLastname, final Button submitButton) {
        super(bindingComponent, root, localFieldCount);
        // Each field takes the argument of the same name, so callers must match the parameter
        // order, not the order of these assignments.
        this.inputFirstname = inputFirstname;
        this.submitButton = submitButton;
        this.inputLastname = inputLastname;
        this.sectionBinding = sectionBinding;
    }

    @Deprecated
    public static TextInputFormBinding inflateDeprecated(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        // Passes attachToParent and the component straight to inflateInternal; the cast requires
        // the layout's binding to extend this class.
        return (TextInputFormBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.text_input_form, viewGroup, attachToParent, bindingComponent);
    }

    public static TextInputFormBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Uses the default component from DataBindingUtil.getDefaultComponent().
        return inflateDeprecated(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
