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

/**
 * Generated binding with no bound expressions. Its dirty flags only record whether a rebind has
 * been requested.
 */
public class ProgressToolbarBindingImpl extends ProgressToolbarBinding {
    /**
     * The layout has no tracked includes, so nested layouts are bound by hand from their root
     * views.
     */
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final WindowInsetsMultiplexerLinearLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        // Each view ID maps to a slot in the array that mapBindings fills. The slots must match
        // the indices read in the three-argument constructor. Slots 0 to 2 hold the root and the
        // two tagged frames, not IDs.
        sparseIntArray.put(R.id.include, 3);
        sparseIntArray.put(R.id.button_bar, 4);
        sparseIntArray.put(R.id.toolbar, 5);
        sparseIntArray.put(R.id.toolbar_title, 6);
        sparseIntArray.put(R.id.linear_layout, 7);
        sparseIntArray.put(R.id.content_layout, 8);
        sparseIntArray.put(R.id.detail, 9);
        sparseIntArray.put(R.id.subtitle, 10);
        sparseIntArray.put(R.id.button_layout, 11);
        sparseIntArray.put(R.id.caption, 12);
        sparseIntArray.put(R.id.toolbar_layout, 13);
        sparseIntArray.put(R.id.title, 14);
        sparseIntArray.put(R.id.toolbar_button, 15);
        sparseIntArray.put(R.id.bottom_layout, 16);
        sparseIntArray.put(R.id.bottom_button, 17);
        sparseIntArray.put(R.id.action_button, 18);
        sparseIntArray.put(R.id.progress_bar, 19);
    }

    public ProgressToolbarBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The size of 20 covers slots 0 through 19. Adding a view means raising this number and
        // adding an entry in viewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 20, includes, viewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so running the bindings only clears the pending state.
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
            // Setting a nonzero value makes hasPendingBindings report true until the next
            // executeBindings.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    public ProgressToolbarBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The array indices here must agree with the static slot map. For example, slot 19 is
        // progress_bar and slot 1 is the bottom frame. A mismatch causes a ClassCastException at
        // inflation.
        super(dataBindingComponent, view, 0, (ProgressBar) objArr[19], (Button) objArr[18], (LinearLayout) objArr[13], (TextView) objArr[14], (LinearLayout) objArr[8], (TextView) objArr[10], (TextView) objArr[9], (LinearLayout) objArr[7], (Button) objArr[15], (TextView) objArr[6], (LinearLayout) objArr[11], (TextView) objArr[12], (FrameLayout) objArr[1], (FrameLayout) objArr[2], (LinearLayout) objArr[16], (Button) objArr[17], objArr[3] != null ? SingleButtonBinding.bind((View) objArr[3]) : null, objArr[4] != null ? ButtonBarBinding.bind((View) objArr[4]) : null, (Toolbar) objArr[5]);
        this.dirtyFlags = -1;
        // Clears the binding tags from the tagged views once they have been mapped, so they are
        // not treated as binding markers again.
        this.bottomFrame.setTag(null);
        this.topFrame.setTag(null);
        this.rootLayout = (WindowInsetsMultiplexerLinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Marks the binding dirty and schedules its first bind pass.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    public boolean setVariable(int variableId, Object variable) { return false; }
}
