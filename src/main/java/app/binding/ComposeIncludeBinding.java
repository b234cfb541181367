/*
 * Declares the data-binding view for the compose_include layout. It holds a ComposeView, a Button
 * and a nested toolbar binding, which the generated subclass supplies through the constructor.
 * Both inflate overloads end in ViewDataBinding.inflateInternal with R.layout.compose_include, and
 * the shorter overload fills in the default component.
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

public abstract class ComposeIncludeBinding extends ViewDataBinding {
    @NonNull
    public final Button button;
    @NonNull
    public final AbstractToolbarBinding include;

    @NonNull
    public final ComposeView previewComposeView;

    /**
     * Argument order is ComposeView, Button, then toolbar binding. Each value is stored into its
     * field by name.
     */
    public ComposeIncludeBinding(Object bindingComponent, View root, int localFieldCount, ComposeView composeView, Button button, AbstractToolbarBinding abstractToolbarBinding) {
        super(bindingComponent, root, localFieldCount);
        this.previewComposeView = composeView;
        this.button = button;
        this.include = abstractToolbarBinding;
    }

    @Deprecated
    @NonNull
    public static ComposeIncludeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast depends on inflateInternal returning the binding registered for
        // compose_include. Any other layout id would throw ClassCastException here.
        return (ComposeIncludeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.compose_include, viewGroup, attachToParent, bindingComponent);
    }

    @NonNull
    public static ComposeIncludeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
