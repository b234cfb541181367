package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

/**
 * Base for layouts that have a ComposeView and an included toolbar binding; subclasses supply the
 * dirty-flag and rebind logic.
 */
public abstract class ComposeSectionBinding extends ViewDataBinding {

    public final ComposeView composeView;
    public final AbstractToolbarBinding sectionBinding;

    public ComposeSectionBinding(final Object o, final View view, final int n, final ComposeView composeView, final AbstractToolbarBinding sectionBinding) {
        super(o, view, n);
        this.composeView = composeView;
        this.sectionBinding = sectionBinding;
    }

    @Deprecated
    public static ComposeSectionBinding inflateDeprecated(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final Object o) {
        // The result is cast to this type, so the inflated layout must produce a subclass of this
        // binding.
        return (ComposeSectionBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.compose_section, viewGroup, b, o);
    }

    public static ComposeSectionBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        return inflateDeprecated(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
}
