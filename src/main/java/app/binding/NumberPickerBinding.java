/*
 * Binds the number_picker layout, a LinearLayout holding minus and plus buttons and a
 * NumberPicker. inflate creates the view detached, optionally adds it to the parent, and passes it
 * to bind. bind looks up the three children in the order minus, plus, picker, and throws naming
 * the first id that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shawnlin.numberpicker.NumberPicker;

import ch.rega.R;

public final class NumberPickerBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final Button minusButton;
    @NonNull
    public final NumberPicker numberPicker;
    @NonNull
    public final Button plusButton;

    @NonNull
    public static NumberPickerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated without attaching, so the layout root itself is returned and bound.
        View inflate = layoutInflater.inflate(R.layout.number_picker, viewGroup, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null viewGroup, or addView throws.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static NumberPickerBinding bind(@NonNull View view) {
        // id tracks the current lookup. For example, if both buttons are found but the picker is
        // not, the exception names R.id.number_picker.
        int id = R.id.minus_button;
        Button minusButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (minusButton != null) {
            id = R.id.plus_button;
            Button plusButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (plusButton != null) {
                id = R.id.number_picker;
                NumberPicker numberPicker = (NumberPicker) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (numberPicker != null) {
                    // The root must be a LinearLayout, or this cast throws ClassCastException.
                    return new NumberPickerBinding((LinearLayout) view, minusButton, plusButton, numberPicker);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * The plus button comes before the picker in the arguments. Each value is still stored into
     * its field by name.
     */
    public NumberPickerBinding(@NonNull LinearLayout root, @NonNull Button minusButton, @NonNull Button plusButton, @NonNull NumberPicker numberPicker) {
        this.root = root;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
        this.numberPicker = numberPicker;
    }
}
