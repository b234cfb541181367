/*
 * Data binding for a layout with a root view in slot 0 and a coordinator layout in slot 1 that
 * contains an included collapsing toolbar, plus a compose view, a button and a progress bar. The
 * two-argument constructor lets mapBindings sort the view tree into six slots using the static
 * tables, and the three-argument one casts those slots into fields and calls invalidateAll(). A
 * later executeBindings() pass, scheduled through requestRebind(), sets the toolbar title from a
 * string resource and then runs the toolbar's own pending bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

import ch.rega.common.view.WindowInsetsMultiplexerLinearLayout;

public class CollapsingToolbarBinding extends PhoneNumberVerificationBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final WindowInsetsMultiplexerLinearLayout mboundView0;
    public final CoordinatorLayout mboundView1;
    /**
     * Holds -1 (every bit set) once field initializers run; the constructor's invalidateAll() then
     * replaces it with 0x2.
     */
    public long mDirtyFlags = -1L;

    static {
        // The size 6 must match the slot count passed to mapBindings below and cover every index used in
        // the static maps.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Records that the view in slot 1 contains an include of section_collapsing_toolbar, whose
        // binding is placed in slot 2; the constructor casts that slot to AbstractToolbarBinding.
        sIncludes.setIncludes(1, new String[]{"section_collapsing_toolbar"}, new int[]{2}, new int[]{R.layout.section_collapsing_toolbar});
        // Maps the ids of the remaining plain views to slots 3 to 5 so mapBindings can store them
        // by position.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.compose_view, 3);
        sViewsWithIds.put(R.id.action_button, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
    }

    public CollapsingToolbarBinding(final DataBindingComponent dataBindingComponent, final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, CollapsingToolbarBinding.sIncludes, CollapsingToolbarBinding.sViewsWithIds));
    }

    public CollapsingToolbarBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Passes the slots in the superclass's parameter order: compose view 3, button 4, toolbar
        // binding 2, progress bar 5. A mismatched index fails the cast at run time.
        super(dataBindingComponent, view, 1, (ComposeView) array[3], (Button) array[4], (AbstractToolbarBinding) array[2], (ProgressBar) array[5]);
        // The included toolbar binding is handed to setContainedBinding here, before invalidateAll()
        // marks this binding dirty.
        this.setContainedBinding(this.phoneNumberVerificationToolbar);
        this.mboundView0 = (WindowInsetsMultiplexerLinearLayout) array[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CoordinatorLayout) array[1];
        this.mboundView1.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Copies and zeroes the flags under the same lock invalidateAll() uses, so an invalidation
        // during this pass is kept for the next one.
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Bit 0x2 is the bit invalidateAll() sets, so the title is set once after each
        // invalidation.
        if ((mDirtyFlags & 0x2L) != 0x0L) {
            this.phoneNumberVerificationToolbar.setTitle(this.getRoot().getResources().getString(R.string.collapsing_toolbar_title));
        }
        // Runs the included binding's pending work on every pass, so the title just set, or the
        // toolbar's own invalidation, is applied in this same pass.
        ViewDataBinding.executeBindingsOn(this.phoneNumberVerificationToolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        // After executeBindings() has cleared the flags to 0, only pending work in the included
        // toolbar can make this return true.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.phoneNumberVerificationToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the bit rather than OR-ing it in, so other bits, such as the initial -1, are
            // dropped.
            this.mDirtyFlags = 0x2L;
        }
        this.phoneNumberVerificationToolbar.invalidateAll();
        // Schedules executeBindings() instead of running it immediately.
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }
}
