package android.databinding;

/**
 * The component the data binding library passes to every binding. No binding adapter here needs
 * an instance, so it has no methods.
 */
public interface DataBindingComponent {
}
