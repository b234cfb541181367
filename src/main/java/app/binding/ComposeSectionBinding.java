/*
 * Abstract base for bindings of the compose_section layout. It holds the compose view and the
 * included toolbar binding that subclasses pass up after mapping the view tree. Both inflate
 * methods go through ViewDataBinding.inflateInternal and cast the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

public abstract class ComposeSectionBinding extends ViewDataBinding {

    public final ComposeView composeView;
    public final AbstractToolbarBinding sectionBinding;

    /**
     * Only stores the two views; the superclass constructor receives the component, the root and
     * the field count.
     */
    public ComposeSectionBinding(final Object bindingComponent, final View root, final int localFieldCount, final ComposeView composeView, final AbstractToolbarBinding sectionBinding) {
        super(bindingComponent, root, localFieldCount);
        this.composeView = composeView;
        this.sectionBinding = sectionBinding;
    }

    @Deprecated
    public static ComposeSectionBinding inflateDeprecated(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final Object bindingComponent) {
        // The cast succeeds only if the binding created for compose_section extends this class.
        return (ComposeSectionBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.compose_section, viewGroup, attachToParent, bindingComponent);
    }

    public static ComposeSectionBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Supplies the default component, which is null unless the app has set one through
        // DataBindingUtil.
        return inflateDeprecated(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
