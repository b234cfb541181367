/*
 * Declares the data-binding view for the button_include layout. It exposes a Button and a nested
 * toolbar binding, both supplied by the generated subclass's constructor from views mapped at
 * inflation. Both static inflate methods end in ViewDataBinding.inflateInternal with
 * R.layout.button_include, which builds the binding class registered for that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

public abstract class ButtonIncludeBinding extends ViewDataBinding {
    @NonNull
    public final Button button;
    @NonNull
    public final AbstractToolbarBinding include;

    /**
     * The localFieldCount is the count of observable fields. The Impl passes 1.
     */
    public ButtonIncludeBinding(Object bindingComponent, View root, int localFieldCount, Button button, AbstractToolbarBinding abstractToolbarBinding) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.include = abstractToolbarBinding;
    }

    @Deprecated
    @NonNull
    public static ButtonIncludeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast holds because inflateInternal returns the binding generated for button_include.
        // Passing a different layout id here would make this cast throw ClassCastException.
        return (ButtonIncludeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.button_include, viewGroup, attachToParent, bindingComponent);
    }

    @NonNull
    public static ButtonIncludeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Uses whatever component DataBindingUtil holds as default, so callers of this overload
        // need not pass a component.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
