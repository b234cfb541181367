package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;

import D1.e_2;
import D1.g_2;

import ids.LayoutIds;
import ids.StringIds;
import ids.ViewIds;

/**
 * Slot 0 is the root, slot 1 is the included toolbar, and slots 2 to 4 are the button, the email
 * field and the text field.
 */
public class TextInputCoordinatorBinding extends TextInputFormBinding {

    public static final g_2.i_2 sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final CoordinatorLayout coordinatorLayout;
    public long mDirtyFlags = -1L;

    static {
        // The 5 must match the count given to g_2.t and cover indexes 0 to 4.
        sIncludes = new g_2.i_2(5);
        sIncludes.a(0, new String[]{"section_collapsing_toolbar"}, new int[]{1}, new int[]{LayoutIds.section_collapsing_toolbar});
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here must line up with the casts in the array constructor: 2 is the
        // Button, 3 is the email field, 4 is the text field.
        sViewsWithIds.put(ViewIds.form_button, 2);
        sViewsWithIds.put(ViewIds.email_input, 3);
        sViewsWithIds.put(ViewIds.text_input, 4);
    }

    public TextInputCoordinatorBinding(final e_2 dataBindingComponent, final View view) {
        this(dataBindingComponent, view, g_2.t(dataBindingComponent, view, 5, TextInputCoordinatorBinding.sIncludes, TextInputCoordinatorBinding.sViewsWithIds));
    }

    public TextInputCoordinatorBinding(final e_2 dataBindingComponent, final View view, final Object[] array) {
        // Slot 3 goes to emailEditText and slot 4 to textInputEditText, following the parameter
        // order of the superclass constructor, not the field order.
        super(dataBindingComponent, view, 1, (AbstractToolbarBinding) array[1], (TextInputEditText) array[3], (TextInputEditText) array[4], (Button) array[2]);
        // Registers the included toolbar binding before q() starts the first bind.
        this.x(this.sectionBinding);
        this.coordinatorLayout = (CoordinatorLayout) array[0];
        this.coordinatorLayout.setTag((Object) null);
        this.y(view);
        this.q();
    }

    @Override
    public void h() {
        // Swaps the flags out under the lock, so an invalidation that comes in during the update
        // is not lost.
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((mDirtyFlags & 0x2L) != 0x0L) {
            this.sectionBinding.setTitle(this.getRoot().getResources().getString(StringIds.text_input_form_title));
        }
        // The included toolbar is passed to g_2.j on every pass, even when no title change is
        // pending.
        g_2.j(this.sectionBinding);
    }

    @Override
    public boolean o() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.sectionBinding.o()) {
            return true;
        }
        return false;
    }

    @Override
    public void q() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        this.sectionBinding.q();
        this.w();
    }

}
