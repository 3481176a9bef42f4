/*
 * Stand-in for the maker's network client SDK's DispatchEvent: what the address dispatch tells its listeners.
 */
package anet.channel.strategy.dispatch;

public class DispatchEvent {

    public static final int DNSFAIL = 0;
    public static final int DNSSUCCESS = 1;

    public final int eventType;
    public final Object extraObject;

    public DispatchEvent(int eventType, Object extraObject) {
        this.eventType = eventType;
        this.extraObject = extraObject;
    }
}
