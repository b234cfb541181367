package androidx.databinding;

/** The data binding compiler's component interface; the app's bindings use no binding adapters of their own. */
public interface DataBindingComponent {
}
