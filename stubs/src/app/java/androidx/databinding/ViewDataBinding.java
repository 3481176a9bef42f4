// Stand-in for the AndroidX data binding runtime (androidx.databinding), which Maven Central does not serve.
package androidx.databinding;

/** A generated binding of one layout. No layout of the program has one: mappers answer null. */
public abstract class ViewDataBinding extends BaseObservable {
}
