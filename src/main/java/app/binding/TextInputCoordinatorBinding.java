/*
 * Data binding for a form whose root coordinator layout contains an included collapsing toolbar, a
 * submit button and two text inputs. The two-argument constructor has mapBindings split the view
 * tree into five slots using the static tables. The three-argument constructor hands them to the
 * form base class, registers the toolbar and calls invalidateAll(). Each executeBindings() pass,
 * requested through requestRebind(), sets the form title on the toolbar when bit 0x2 is set and
 * then runs the toolbar's own bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.rega.R;

public class TextInputCoordinatorBinding extends TextInputFormBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final CoordinatorLayout coordinatorLayout;
    /**
     * Holds -1 between field initialization and the constructor's invalidateAll(), which sets it
     * to 0x2.
     */
    public long mDirtyFlags = -1L;

    static {
        // The 5 must match the count given to mapBindings and cover indexes 0 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The root view in slot 0 holds the section_collapsing_toolbar include, and that include's
        // binding goes to slot 1.
        sIncludes.setIncludes(0, new String[]{"section_collapsing_toolbar"}, new int[]{1}, new int[]{R.layout.section_collapsing_toolbar});
        // These slot numbers decide the casts in the constructor: slot 2 is the button, and slots
        // 3 and 4 are the two text inputs.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.form_button, 2);
        sViewsWithIds.put(R.id.email_input, 3);
        sViewsWithIds.put(R.id.text_input, 4);
    }

    public TextInputCoordinatorBinding(final DataBindingComponent dataBindingComponent, final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, TextInputCoordinatorBinding.sIncludes, TextInputCoordinatorBinding.sViewsWithIds));
    }

    public TextInputCoordinatorBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Slot 3 goes to inputFirstname and slot 4 to inputLastname, following the parameter
        // order of the superclass constructor, not the field order.
        super(dataBindingComponent, view, 1, (AbstractToolbarBinding) array[1], (TextInputEditText) array[3], (TextInputEditText) array[4], (Button) array[2]);
        // Registers the included toolbar binding before invalidateAll() starts the first bind.
        this.setContainedBinding(this.sectionBinding);
        this.coordinatorLayout = (CoordinatorLayout) array[0];
        // Clears the root's tag after mapping; setRootTag then ties this binding to that view.
        this.coordinatorLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Takes the flags and resets them to zero in one locked step, so an invalidateAll()
        // arriving during this pass sets the bit again for a later pass.
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((mDirtyFlags & 0x2L) != 0x0L) {
            // Reads the title string through the root view's resources each time bit 0x2 is set.
            this.sectionBinding.setTitle(this.getRoot().getResources().getString(R.string.text_input_form_title));
        }
        // The included toolbar is passed to executeBindingsOn on every pass, even when no title change is
        // pending.
        ViewDataBinding.executeBindingsOn(this.sectionBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        // Nonzero flags and pending work in the included toolbar both count as pending; with flags
        // at 0 and an idle toolbar, the result is false.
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
        synchronized (this) {
            // Overwrites the flags with exactly 0x2, the bit that executeBindings() tests.
            this.mDirtyFlags = 0x2L;
        }
        // Invalidates the included toolbar too, so its next pass redoes all of its own bindings.
        this.sectionBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }
}
