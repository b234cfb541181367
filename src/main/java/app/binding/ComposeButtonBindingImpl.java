/*
 * Implements the compose_button binding with five mapped slots: the root layout, the coordinator
 * hosting the toolbar include, the ComposeView and the button. Its only binding work is writing
 * the toolbar title from a string resource whenever invalidateAll has set bit 2. It then executes
 * the toolbar's own pending bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.rega.common.view.WindowInsetsMultiplexerLinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

public class ComposeButtonBindingImpl extends ComposeButtonBinding {
    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final WindowInsetsMultiplexerLinearLayout rootLayout;
    public final CoordinatorLayout coordinatorLayout;

    static {
        // Slot 1 (the coordinator) holds the section_collapsing_toolbar include in slot 2. The
        // total of 5 matches the mapBindings count.
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(1, new String[]{"section_collapsing_toolbar"}, new int[]{2}, new int[]{R.layout.section_collapsing_toolbar});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.preview_compose_view, 3);
        viewsWithIds.put(R.id.button, 4);
    }

    public ComposeButtonBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Five slots cover indices 0 through 4, the highest being the button.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, includes, viewsWithIds));
    }

    @Override
    public void executeBindings() {
        long flags;
        // The flags are read and cleared together under the lock, so a concurrent invalidation is
        // not dropped.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 2 is set only by invalidateAll. For example, flags 2 give 2 & 2 != 0, so the title
        // is written, while a repeat call with flags 0 skips it.
        if ((flags & 2) != 0) {
            this.include.setTitle(getRoot().getResources().getString(R.string.preview_title));
        }
        ViewDataBinding.executeBindingsOn(this.include);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // A pending toolbar binding also makes this binding report pending work.
        if (this.include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.include.invalidateAll();
        requestRebind();
    }

    public ComposeButtonBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 1, (ComposeView) bindings[3], (Button) bindings[4], (AbstractToolbarBinding) bindings[2]);
        // -1 sets every bit, but the invalidateAll call below immediately replaces it with 2.
        this.dirtyFlags = -1;
        setContainedBinding(this.include);
        this.rootLayout = (WindowInsetsMultiplexerLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[1];
        this.coordinatorLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }
}
