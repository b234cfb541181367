/*
 * Declares the data-binding view for the compose_button layout. It exposes a ComposeView, a Button
 * and a nested toolbar binding, all supplied by the generated subclass through the constructor.
 * The inflate overloads go through ViewDataBinding.inflateInternal with R.layout.compose_button,
 * and the three-argument overload adds the default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

public abstract class ComposeButtonBinding extends ViewDataBinding {
    @NonNull
    public final Button button;
    @NonNull
    public final AbstractToolbarBinding include;

    @NonNull
    public final ComposeView previewComposeView;

    /**
     * Arguments arrive as ComposeView, Button, then toolbar binding, which is not the field
     * declaration order. The subclass passes them from slots 3, 4 and 2.
     */
    public ComposeButtonBinding(Object bindingComponent, View root, int localFieldCount, ComposeView composeView, Button button, AbstractToolbarBinding abstractToolbarBinding) {
        super(bindingComponent, root, localFieldCount);
        this.previewComposeView = composeView;
        this.button = button;
        this.include = abstractToolbarBinding;
    }

    @Deprecated
    @NonNull
    public static ComposeButtonBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast relies on inflateInternal building the binding registered for compose_button.
        // Any other layout id would throw ClassCastException here.
        return (ComposeButtonBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.compose_button, viewGroup, attachToParent, bindingComponent);
    }

    @NonNull
    public static ComposeButtonBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
