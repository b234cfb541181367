package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

/**
 * Slot 0 is the CoordinatorLayout root, slot 1 is the included toolbar, and slot 2 is the
 * ComposeView found by ID.
 */
public class CoordinatorSectionBinding extends ComposeSectionBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final CoordinatorLayout coordinatorLayout;
    public long mDirtyFlags = -1L;

    static {
        // The 3 here must match the count passed to mapBindings and the highest index used, which is 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The toolbar is included directly under the root, slot 0, and its binding lands in slot
        // 1.
        sIncludes.setIncludes(0, new String[]{"section_collapsing_toolbar"}, new int[]{1}, new int[]{R.layout.section_collapsing_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.compose_view, 2);
    }

    public CoordinatorSectionBinding(final DataBindingComponent dataBindingComponent, final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, CoordinatorSectionBinding.sIncludes, CoordinatorSectionBinding.sViewsWithIds));
    }

    public CoordinatorSectionBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        super(dataBindingComponent, view, 1, (ComposeView) array[2], (AbstractToolbarBinding) array[1]);
        // Registers the included toolbar binding before invalidateAll() marks everything dirty.
        this.setContainedBinding(this.sectionBinding);
        this.coordinatorLayout = (CoordinatorLayout) array[0];
        this.coordinatorLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock, so a later invalidateAll()
        // still triggers another pass.
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The title string resource is applied only when bit 0x2, set by invalidateAll(), is
        // present.
        if ((mDirtyFlags & 0x2L) != 0x0L) {
            this.sectionBinding.setTitle(this.getRoot().getResources().getString(R.string.coordinator_section_title));
        }
        // Passes the included binding to executeBindingsOn on every pass, whatever this binding's flags are.
        ViewDataBinding.executeBindingsOn(this.sectionBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.sectionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Sets exactly bit 0x2, which is the only bit that executeBindings() tests.
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        this.sectionBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }
}
