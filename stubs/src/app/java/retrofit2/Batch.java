// Stand-in for retrofit2.Batch, the maker's batch-request interface: a service interface that
// extends Batch<T> collects its @am-keyed requests and sends them as one call whose result is T.
package retrofit2;

public interface Batch<T> {

    Batch<T> withUserId(String userId);

    ab<T> batch();
}
