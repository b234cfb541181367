/*
 * Binds the text_pair layout, whose single TextView is both root and label, so bind() needs no
 * child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ids.LayoutIds;

public final class TextPairBinding implements ViewBinding {
    public final TextView root;

    public final TextView label;

    public TextPairBinding(TextView root, TextView label) {
        this.root = root;
        this.label = label;
    }

    @Override
    public TextView getRoot() {
        return root;
    }

    /**
     * Inflates detached so only layout parameters come from the parent, then attaches when asked;
     * parent must be non-null in that case.
     */
    public static TextPairBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.text_pair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TextPairBinding bind(View rootView) {
        // Without this check, a null root would pass the cast and be stored unnoticed, because no
        // lookup runs.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // the root view is the label itself
        TextView label = (TextView) rootView;
        // Both fields end up as one object; a root that is not a TextView throws
        // ClassCastException at the cast above.
        return new TextPairBinding(label, label);
    }
}
