/*
 * Base for a data binding over a toolbar: it holds the toolbar view and the last title given, and
 * subclasses decide how setTitle reaches the views.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractToolbarBinding extends ViewDataBinding {
    public String title;
    public final Toolbar toolbar;

    public abstract void setTitle(String title);

    public AbstractToolbarBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }
}
