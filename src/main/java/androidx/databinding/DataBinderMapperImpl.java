/*
 * Maps a layout resource id to the binding class that wraps an inflated view of that layout. Only
 * getDataBinder for a single root view ever returns a binding. The multi-view variant, the tag
 * lookup and the BR name lookup return null or 0, so they give no binding or name here.
 */
package androidx.databinding;

import android.view.View;

import app.binding.ButtonIncludeBindingImpl;
import app.binding.CollapsingToolbarBinding;
import app.binding.CollapsingToolbarBinding2;
import app.binding.ComposeButtonBindingImpl;
import app.binding.ComposeIncludeBindingImpl;
import app.binding.CoordinatorSectionBinding;
import app.binding.ImageTextBinding;
import app.binding.ProgressToolbarBindingImpl;
import app.binding.TextInputCoordinatorBinding;

import ch.rega.R;

/**
 * The mapper the data binding compiler generates: it gives DataBindingUtil the binding class of
 * each data binding layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Layout and binding class names need not match. phone_number_verification is bound by
        // CollapsingToolbarBinding, and section_collapsing_toolbar by CollapsingToolbarBinding2.
        switch (layoutId) {
            case R.layout.button_include: return new ButtonIncludeBindingImpl(component, view);
            case R.layout.item_onboarding_howitworks: return new ImageTextBinding(component, view);
            case R.layout.section_collapsing_toolbar: return new CollapsingToolbarBinding2(component, view);
            case R.layout.compose_button: return new ComposeButtonBindingImpl(component, view);
            case R.layout.compose_include: return new ComposeIncludeBindingImpl(component, view);
            case R.layout.compose_section: return new CoordinatorSectionBinding(component, view);
            case R.layout.text_input_form: return new TextInputCoordinatorBinding(component, view);
            case R.layout.phone_number_verification: return new CollapsingToolbarBinding(component, view);
            case R.layout.progress_toolbar: return new ProgressToolbarBindingImpl(component, view);
            // Any layout not listed here gets null.
            default: return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
