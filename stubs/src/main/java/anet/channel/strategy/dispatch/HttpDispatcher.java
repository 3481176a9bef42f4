/*
 * Stand-in for the maker's network client SDK's HttpDispatcher: the address dispatch: keeps the hosts to resolve. With no dispatch server here it resolves none, so listeners hear nothing.
 */
package anet.channel.strategy.dispatch;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class HttpDispatcher {

    public interface IDispatchEventListener {
        void onEvent(DispatchEvent event);
    }

    private static final HttpDispatcher INSTANCE = new HttpDispatcher();
    private final Set<String> hosts = new CopyOnWriteArraySet<>();
    private final List<IDispatchEventListener> listeners = new CopyOnWriteArrayList<>();

    public static HttpDispatcher getInstance() {
        return INSTANCE;
    }

    public void addHosts(List<String> list) {
        if (list != null) {
            hosts.addAll(list);
        }
    }

    public Set<String> getHosts() {
        return hosts;
    }

    public void addListener(IDispatchEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(IDispatchEventListener listener) {
        listeners.remove(listener);
    }

    public void switchENV() {
    }
}
