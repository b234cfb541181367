/*
 * Binds the compose_include layout. The constructor locates the four views and the included
 * toolbar binding, then marks everything dirty. invalidateAll sets bit 2 and requests a rebind.
 * executeBindings takes and clears the flags under the lock, sets the toolbar title when bit 2 was
 * set, and always runs the include's own pending bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

/**
 * Generated-style binding of compose_include, laid out like ComposeButtonBindingImpl: the root in
 * slot 0, the toolbar include in slot 1, the preview in slot 2 and the button in slot 3.
 */
public class ComposeIncludeBindingImpl extends ComposeIncludeBinding {
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        includes.setIncludes(0, new String[]{"section_collapsing_toolbar"}, new int[]{1}, new int[]{R.layout.section_collapsing_toolbar});
        viewsWithIds.put(R.id.preview_compose_view, 2);
        viewsWithIds.put(R.id.button, 3);
    }

    public ComposeIncludeBindingImpl(DataBindingComponent component, View view) {
        // mapBindings walks the view tree into a 4-slot array. It uses includes to fill slot 1
        // with the toolbar binding and viewsWithIds to fill slots 2 and 3. Slot 0 is the root.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, includes, viewsWithIds));
    }

    private ComposeIncludeBindingImpl(DataBindingComponent component, View view, Object[] views) {
        super(component, view, 1, (ComposeView) views[2], (Button) views[3], (AbstractToolbarBinding) views[1]);
        // All bits are set so that nothing counts as bound yet. The invalidateAll call below then
        // narrows the flags to bit 2.
        this.dirtyFlags = -1;
        setContainedBinding(this.include);
        ((View) views[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are read and reset together under the lock. A change marked while the
            // bindings run therefore stays pending for the next pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 2 is the only flag this binding uses, and only invalidateAll sets it. So the title
        // string is looked up once per full invalidation, not on every pass.
        if ((flags & 2) != 0) {
            this.include.setTitle(getRoot().getResources().getString(R.string.location_permission_title));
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
        // Pending work in the included toolbar also counts, because executeBindings runs its
        // bindings as well.
        return this.include.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.include.invalidateAll();
        requestRebind();
    }

    /**
     * The layout has no observable fields or variables. Field changes never trigger a rebind, and
     * setVariable reports every variable id as unknown.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }
}
