/*
 * Data binding that writes one title string into a collapsing toolbar, a text view and a toolbar.
 * setTitle stores the value, sets a dirty bit under the lock and requests a rebind.
 * executeBindings later takes and clears the bits under the same lock and pushes the title to all
 * three views. Construction maps four views from the root and then marks everything dirty, so the
 * first pass writes the initial title even if setTitle was never called.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class CollapsingToolbarBinding2 extends AbstractToolbarBinding {
    public static final IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = null;
    // Bits: 1 = title, 2 = rebind everything.
    public long dirtyFlags;
    public final AppBarLayout appBar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final TextView titleView;

    public CollapsingToolbarBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects four views from the root into the array that the other constructor
        // reads at indexes 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing replaces any single-field bits with the
            // rebind-everything bit, which still covers the title.
            this.dirtyFlags = 2;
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
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String title;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        title = this.title;
        // Mask 3 covers the title bit and the rebind-everything bit: flags 1 after setTitle or 2
        // after invalidateAll both write the title, while 0 writes nothing.
        if ((dirtyFlags & 3) != 0) {
            this.collapsingToolbar.setTitle(title);
            TextViewBindingAdapter.setText(this.titleView, title);
            this.toolbar.setTitle(title);
        }
    }

    public CollapsingToolbarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Toolbar) bindings[3]);
        this.dirtyFlags = -1;
        this.appBar = (AppBarLayout) bindings[0];
        this.appBar.setTag(null);
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        this.collapsingToolbar.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }
}
