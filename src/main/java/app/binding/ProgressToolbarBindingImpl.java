/*
 * Implements the progress_toolbar binding, which has no expressions. mapBindings fills 20 slots
 * from the id table, and the three-argument constructor casts them into the base fields and binds
 * two nested layouts directly. The dirty flag only records whether a rebind was requested.
 * executeBindings just clears it, because no nested binding is registered as a contained child and
 * nothing is written.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ch.rega.common.view.WindowInsetsMultiplexerLinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

public class ProgressToolbarBindingImpl extends ProgressToolbarBinding {
    /**
     * Null because the nested layouts are bound with their own bind methods in the constructor,
     * not through IncludedLayouts.
     */
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final WindowInsetsMultiplexerLinearLayout rootLayout;

    static {
        // Ids map to slots 3 through 19. Slots 0 to 2 hold the root and the two frame layouts,
        // whose tags the constructor clears.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.include, 3);
        viewsWithIds.put(R.id.button_bar, 4);
        viewsWithIds.put(R.id.toolbar, 5);
        viewsWithIds.put(R.id.toolbar_title, 6);
        viewsWithIds.put(R.id.linear_layout, 7);
        viewsWithIds.put(R.id.content_layout, 8);
        viewsWithIds.put(R.id.detail, 9);
        viewsWithIds.put(R.id.subtitle, 10);
        viewsWithIds.put(R.id.button_layout, 11);
        viewsWithIds.put(R.id.caption, 12);
        viewsWithIds.put(R.id.toolbar_layout, 13);
        viewsWithIds.put(R.id.title, 14);
        viewsWithIds.put(R.id.toolbar_button, 15);
        viewsWithIds.put(R.id.bottom_layout, 16);
        // bottom_button fills slot 17, which the constructor passes in as the base class's button
        // field.
        viewsWithIds.put(R.id.bottom_button, 17);
        viewsWithIds.put(R.id.action_button, 18);
        viewsWithIds.put(R.id.progress_bar, 19);
    }

    public ProgressToolbarBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // 20 covers slot indices 0 through 19.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 20, includes, viewsWithIds));
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, execution only clears the flag, so hasPendingBindings reports
        // false afterwards.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Only whether the flags are non-zero is ever read, so the single bit 1 suffices here,
            // whereas the other bindings in this package use bit 2.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    public ProgressToolbarBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Passes 0 observable fields. The views in slots 3 and 4 are wrapped by
        // SingleButtonBinding.bind and ButtonBarBinding.bind only when mapBindings found them;
        // otherwise null is passed.
        super(dataBindingComponent, view, 0, (ProgressBar) bindings[19], (Button) bindings[18], (LinearLayout) bindings[13], (TextView) bindings[14], (LinearLayout) bindings[8], (TextView) bindings[10], (TextView) bindings[9], (LinearLayout) bindings[7], (Button) bindings[15], (TextView) bindings[6], (LinearLayout) bindings[11], (TextView) bindings[12], (FrameLayout) bindings[1], (FrameLayout) bindings[2], (LinearLayout) bindings[16], (Button) bindings[17], bindings[3] != null ? SingleButtonBinding.bind((View) bindings[3]) : null, bindings[4] != null ? ButtonBarBinding.bind((View) bindings[4]) : null, (Toolbar) bindings[5]);
        this.dirtyFlags = -1;
        // Clears the tags on the two frames and the root so they no longer carry their layout
        // tags.
        this.bottomFrame.setTag(null);
        this.topFrame.setTag(null);
        this.rootLayout = (WindowInsetsMultiplexerLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // invalidateAll sets the flag to 1 and requests the first binding pass, which writes
        // nothing.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }
}
