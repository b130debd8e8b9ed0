package androidx.databinding;

/** Normally generated; the app declares no binding adapters that need a component. */
public interface DataBindingComponent {
}
