/*
 * Base for a data binding that shows an icon, a title and a subtitle. It keeps the last values
 * given along with the frame and image views, and each subclass decides how the abstract setters
 * push those values to the views.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractImageTextBinding extends ViewDataBinding {
    public Drawable icon;
    public final FrameLayout frame;
    public final ImageView iconView;
    public String subtitle;
    public String title;

    public abstract void setIcon(Drawable icon);

    public abstract void setSubtitle(String subtitle);

    public abstract void setTitle(String title);

    public AbstractImageTextBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frame,
            ImageView iconView) {
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
        this.iconView = iconView;
    }
}
