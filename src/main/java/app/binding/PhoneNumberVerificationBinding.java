/*
 * Holds the views exposed by the phone_number_verification layout's bindings. A generated subclass
 * passes them in through the constructor after mapping the view tree. inflate leaves the inflation
 * to the data binding runtime with the default component. The runtime then picks the concrete
 * class that the mapper registers for this layout, which in DataBinderMapperImpl is
 * CollapsingToolbarBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

/**
 * Data-binding base for the phone number verification layout: a ComposeView, an action button, the
 * included toolbar and a progress bar. CollapsingToolbarBinding is its generated subclass.
 */
public abstract class PhoneNumberVerificationBinding extends ViewDataBinding {
    public final ComposeView composeView;
    public final Button actionButton;
    public final AbstractToolbarBinding phoneNumberVerificationToolbar;
    public final ProgressBar loading;

    /**
     * localFieldCount is passed on to ViewDataBinding, which uses it to size its tracking of
     * observed fields.
     */
    public PhoneNumberVerificationBinding(Object bindingComponent, View root, int localFieldCount, ComposeView composeView, Button actionButton, AbstractToolbarBinding toolbar, ProgressBar loading) {
        super(bindingComponent, root, localFieldCount);
        this.composeView = composeView;
        this.actionButton = actionButton;
        this.phoneNumberVerificationToolbar = toolbar;
        this.loading = loading;
    }

    public static PhoneNumberVerificationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The generic result is inferred as this type. The class the mapper returns for this
        // layout must therefore extend PhoneNumberVerificationBinding.
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.phone_number_verification, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
