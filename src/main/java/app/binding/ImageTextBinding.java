/*
 * Data binding that shows an icon in an image view and a title and a subtitle in two text views.
 * Each setter stores its value, ORs its own dirty bit under the lock and requests a rebind.
 * executeBindings snapshots and clears the bits, then writes only the views whose bit, or the
 * rebind-everything bit, is set. The constructor takes five views from the mapped array and marks
 * everything dirty, so the first pass writes all three values.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ch.rega.R;

public class ImageTextBinding extends AbstractImageTextBinding {
    public static final IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    // Bits: 1 = title, 2 = subtitle, 4 = icon, 8 = rebind everything.
    public long dirtyFlags;
    public final LinearLayout container;
    public final TextView subtitleView;
    public final TextView titleView;

    static {
        // Places the view with the frame id at slot 4 of the bindings array, which the constructor
        // casts to the FrameLayout; slots 0 to 3 hold the other views.
        viewsWithIds.put(R.id.frame, 4);
    }

    public ImageTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending single-field bits with the rebind-everything bit, which every
            // mask below includes.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setIcon(Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String title;
        String subtitle;
        Drawable icon;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        title = this.title;
        subtitle = this.subtitle;
        icon = this.icon;
        // Each mask joins one field's bit with bit 8: with flags 4 after only setIcon, 4 & 9 and 4
        // & 10 are 0 while 4 & 12 is 4, so only the icon is written.
        long titleDirty = dirtyFlags & 9;
        long subtitleDirty = dirtyFlags & 10;
        // 12 is the icon bit 4 plus the rebind-everything bit 8.
        if ((dirtyFlags & 12) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
        }
        if (titleDirty != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if (subtitleDirty != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
    }

    public ImageTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The bindings array is indexed as 0 container, 1 icon, 2 title, 3 subtitle and 4 frame.
        super(bindingComponent, root, 0, (FrameLayout) bindings[4], (ImageView) bindings[1]);
        // Every bit is set here, but invalidateAll at the end of the constructor replaces the
        // value with 8.
        this.dirtyFlags = -1;
        this.iconView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }
}
