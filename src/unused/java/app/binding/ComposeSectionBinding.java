package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import D1.f_2;
import D1.g_2;

import ids.LayoutIds;

/**
 * Base for layouts that have a ComposeView and an included toolbar binding; subclasses supply the
 * dirty-flag and rebind logic.
 */
public abstract class ComposeSectionBinding extends g_2 {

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
        return (ComposeSectionBinding) g_2.p(layoutInflater, LayoutIds.compose_section, viewGroup, b, o);
    }

    public static ComposeSectionBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        return inflateDeprecated(layoutInflater, viewGroup, b, f_2.d());
    }
}
