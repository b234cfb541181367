/*
 * Implements the button_include binding. The static tables tell mapBindings where each of the 8
 * views and included layouts lands in the bindings array, and the three-argument constructor reads
 * them back by index. executeBindings pushes fixed string and drawable resources into the toolbar
 * and the three step items, then executes each nested binding. There are no variables or
 * observables, so the only dirty state is the bit that invalidateAll sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.rega.common.view.WindowInsetsMultiplexerLinearLayout;

import androidx.core.content.ContextCompat;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

public class ButtonIncludeBindingImpl extends ButtonIncludeBinding {
    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsWithIds;
    /**
     * Bit value 2 marks the constant resource bindings as stale. The constructor starts it at -1,
     * and invalidateAll then replaces that with 2.
     */
    public long dirtyFlags;
    public final WindowInsetsMultiplexerLinearLayout rootLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final LinearLayout contentLayout;
    public final AbstractImageTextBinding howItWorksItem1;
    public final AbstractImageTextBinding howItWorksItem2;
    public final AbstractImageTextBinding howItWorksItem3;

    static {
        // Slot 1 (the coordinator) hosts the toolbar include in slot 3, and slot 2 (the content
        // layout) hosts the three step-item includes in slots 4 to 6. The total of 8 must match
        // the count passed to mapBindings.
        includes = new ViewDataBinding.IncludedLayouts(8);
        includes.setIncludes(1, new String[]{"section_collapsing_toolbar"}, new int[]{3}, new int[]{R.layout.section_collapsing_toolbar});
        includes.setIncludes(2, new String[]{"item_onboarding_howitworks", "item_onboarding_howitworks", "item_onboarding_howitworks"}, new int[]{4, 5, 6}, new int[]{R.layout.item_onboarding_howitworks, R.layout.item_onboarding_howitworks, R.layout.item_onboarding_howitworks});
        viewsWithIds = new SparseIntArray();
        // The button is located by its id and stored in slot 7, the highest index, which is why 8
        // slots are needed.
        viewsWithIds.put(R.id.button, 7);
    }

    public ButtonIncludeBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The size of 8 must be the highest slot index plus one. A smaller array would make the
        // index reads in the other constructor fail.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, includes, viewsWithIds));
    }

    @Override
    public void executeBindings() {
        long flags;
        // The flags are read and cleared under the lock, so an invalidation arriving while views
        // are being updated sets the flags again rather than being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // After invalidateAll the flags are 2, so 2 & 2 != 0 and every title, subtitle and icon is
        // rewritten. A second call with no invalidation in between sees 0 and skips these writes.
        if ((flags & 2) != 0) {
            this.include.setTitle(getRoot().getResources().getString(R.string.how_it_works_title));
            this.howItWorksItem1.setIcon(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.how_it_works_step1));
            this.howItWorksItem1.setSubtitle(getRoot().getResources().getString(R.string.how_it_works_step1_subtitle));
            this.howItWorksItem1.setTitle(getRoot().getResources().getString(R.string.how_it_works_step1_title));
            this.howItWorksItem2.setIcon(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.how_it_works_step2));
            this.howItWorksItem2.setSubtitle(getRoot().getResources().getString(R.string.how_it_works_step2_subtitle));
            this.howItWorksItem2.setTitle(getRoot().getResources().getString(R.string.how_it_works_step2_title));
            this.howItWorksItem3.setIcon(ContextCompat.getDrawable(getRoot().getContext(), R.drawable.how_it_works_step3));
            this.howItWorksItem3.setSubtitle(getRoot().getResources().getString(R.string.how_it_works_step3_subtitle));
            this.howItWorksItem3.setTitle(getRoot().getResources().getString(R.string.how_it_works_step3_title));
        }
        // Child bindings are executed even when this binding had nothing to write, so their own
        // pending changes are still flushed.
        ViewDataBinding.executeBindingsOn(this.include);
        ViewDataBinding.executeBindingsOn(this.howItWorksItem1);
        ViewDataBinding.executeBindingsOn(this.howItWorksItem2);
        ViewDataBinding.executeBindingsOn(this.howItWorksItem3);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any of the four child bindings also counts as pending here.
        if (this.include.hasPendingBindings() || this.howItWorksItem1.hasPendingBindings() || this.howItWorksItem2.hasPendingBindings() || this.howItWorksItem3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // The children are invalidated as well, so a full rebind refreshes their views too.
        // requestRebind then schedules executeBindings.
        this.include.invalidateAll();
        this.howItWorksItem1.invalidateAll();
        this.howItWorksItem2.invalidateAll();
        this.howItWorksItem3.invalidateAll();
        requestRebind();
    }

    public ButtonIncludeBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Passes 1 as localFieldCount. The button comes from slot 7 and the toolbar binding from
        // slot 3.
        super(dataBindingComponent, view, 1, (Button) bindings[7], (AbstractToolbarBinding) bindings[3]);
        this.dirtyFlags = -1;
        // setContainedBinding links each child to this binding as its container, for all four
        // nested bindings.
        setContainedBinding(this.include);
        this.rootLayout = (WindowInsetsMultiplexerLinearLayout) bindings[0];
        // Clears the tag on each mapped layout view that the inflated layout had tagged.
        this.rootLayout.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[1];
        this.coordinatorLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.howItWorksItem1 = (AbstractImageTextBinding) bindings[4];
        setContainedBinding(this.howItWorksItem1);
        this.howItWorksItem2 = (AbstractImageTextBinding) bindings[5];
        setContainedBinding(this.howItWorksItem2);
        this.howItWorksItem3 = (AbstractImageTextBinding) bindings[6];
        setContainedBinding(this.howItWorksItem3);
        // setRootTag attaches this binding to the root view, and the final invalidateAll schedules
        // the first executeBindings pass.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }
}
