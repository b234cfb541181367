/*
 * Declares the data-binding view for the progress_toolbar layout. Its nineteen view and
 * sub-binding fields are all set by one long constructor, which the generated subclass fills from
 * mapped slots. Two of them, include and buttonBar, are bindings for nested layouts rather than
 * views. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.progress_toolbar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

public abstract class ProgressToolbarBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final LinearLayout bottomLayout;
    /**
     * The subclass fills this from the view with id bottom_button (slot 17).
     */
    @NonNull
    public final Button button;
    /**
     * The subclass builds this with ButtonBarBinding.bind on slot 4, or passes null when
     * mapBindings left that slot empty.
     */
    @NonNull
    public final ButtonBarBinding buttonBar;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final TextView caption;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView detail;
    /**
     * Built by the subclass with SingleButtonBinding.bind on slot 3, or set to null when that slot
     * is empty.
     */
    @NonNull
    public final SingleButtonBinding include;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final Button toolbarButton;
    @NonNull
    public final LinearLayout toolbarLayout;
    @NonNull
    public final TextView toolbarTitle;

    /**
     * Parameters come in their own order: progressBar first, the two nested bindings near the end,
     * and toolbar last. Each is assigned by name, so the order matters only to the caller.
     */
    public ProgressToolbarBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progressBar, Button actionButton, LinearLayout toolbarLayout, TextView title, LinearLayout contentLayout, TextView subtitle, TextView detail, LinearLayout linearLayout, Button toolbarButton, TextView toolbarTitle, LinearLayout buttonLayout, TextView caption, FrameLayout bottomFrame, FrameLayout topFrame, LinearLayout bottomLayout, Button button, SingleButtonBinding include, ButtonBarBinding buttonBar, Toolbar toolbar) {
        // localFieldCount is the number of observable fields passed to the data-binding base.
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.bottomFrame = bottomFrame;
        this.bottomLayout = bottomLayout;
        this.button = button;
        this.buttonBar = buttonBar;
        this.buttonLayout = buttonLayout;
        this.caption = caption;
        this.contentLayout = contentLayout;
        this.detail = detail;
        this.include = include;
        this.linearLayout = linearLayout;
        this.progressBar = progressBar;
        this.subtitle = subtitle;
        this.title = title;
        this.topFrame = topFrame;
        this.toolbar = toolbar;
        this.toolbarButton = toolbarButton;
        this.toolbarLayout = toolbarLayout;
        this.toolbarTitle = toolbarTitle;
    }

    @NonNull
    public static ProgressToolbarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Uses the component held by DataBindingUtil as default, so callers need not supply one.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProgressToolbarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast holds only because inflateInternal returns the binding registered for
        // progress_toolbar.
        return (ProgressToolbarBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.progress_toolbar, viewGroup, attachToParent, bindingComponent);
    }
}
