// Stand-in for the AndroidX data binding runtime (androidx.databinding), which Maven Central does not serve.
package androidx.databinding;

/** Hands binding adapters that are not static to the generated bindings. */
public interface DataBindingComponent {
}
