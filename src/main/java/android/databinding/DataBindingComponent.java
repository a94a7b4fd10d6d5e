package android.databinding;

/**
 * Stands in for the component interface the data-binding build would generate; the app binds no
 * adapters, so it is empty.
 */
public interface DataBindingComponent {
}
