/*
 * Holds one message for the bus: a type string that subscribers match on, and a scope that
 * MessageCenter.dispatch uses to decide how far the message travels. It also carries an optional
 * payload and callback, plus the sending page and an extra value, which are filled in after
 * construction. The static factories fix the scope and leave any unused argument null, and
 * dispatch stamps the page through setPage before routing. Instances are mutable and carry no
 * locking.
 */
package me.ele.android.lmagex.j;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;

public class Message2 {
    /**
     * When AndroidInstantRuntime.support accepts a method's id, that method forwards its arguments
     * to this hook and returns its result, skipping its own body.
     */
    private static transient IpChange $ipChange;

    // 消息传播范围
    public static final String SCOPE_SELF = "self";
    /**
     * Through dispatch, a local message reaches the sender's own subscribers and then its child
     * pages on the main thread, skipping children that support preload.
     */
    public static final String SCOPE_LOCAL = "local";
    public static final String SCOPE_PAGE = "page";
    public static final String SCOPE_GLOBAL = "global";
    /**
     * No factory here creates this scope. MessageCenter.dispatch routes it, like page scope and
     * any unknown or null scope, to dispatchToRootPage.
     */
    public static final String SCOPE_LOCATION = "location";
    /**
     * dispatchNested delivers this scope to every page PageRegistry lists for the sender, and it
     * is passed on to child pages whether or not they support preload.
     */
    public static final String SCOPE_NESTED_PAGE = "nestedPage";

    /**
     * Matched exactly against the subscription message id in MessageCenter.notifySubscribers; the
     * value on-writeback is also delivered synchronously on the calling thread.
     */
    private String type;
    /**
     * Holds one of the SCOPE_ constants, which dispatch compares by content with TextUtils.equals.
     */
    private String scope;
    private Object payload;
    /**
     * Set by MessageCenter.dispatch to the dispatching center's owner; it stays the original
     * sender while the message is forwarded to other centers.
     */
    private PageContext2 page;
    /**
     * Never set by the constructor or the factories; only setExtra fills it.
     */
    private Object extra;

    /**
     * Carried with the message so receivers can read it through getCallback.
     */
    private MessageListener callback;

    /**
     * Global scope: dispatch sends this to the service manager rather than to a page tree; payload
     * and callback stay null.
     */
    public static Message2 createGlobal(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76651")) {
            return (Message2) change.ipc$dispatch("76651", new Object[]{type});
        } else {
            return new Message2(type, SCOPE_GLOBAL, null, null);
        }
    }

    public static Message2 createGlobal(String type, Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76656")) {
            return (Message2) change.ipc$dispatch("76656", new Object[]{type, payload});
        } else {
            return new Message2(type, SCOPE_GLOBAL, payload, null);
        }
    }

    /**
     * Full global form; the shorter overloads are the same call with a null payload or callback.
     */
    public static Message2 createGlobal(String type, Object payload, MessageListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76661")) {
            return (Message2) change.ipc$dispatch("76661", new Object[]{type, payload, callback});
        } else {
            return new Message2(type, SCOPE_GLOBAL, payload, callback);
        }
    }

    /**
     * Page scope has no branch of its own in dispatch and falls through to dispatchToRootPage.
     */
    public static Message2 createPage(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76683")) {
            return (Message2) change.ipc$dispatch("76683", new Object[]{type});
        } else {
            return new Message2(type, SCOPE_PAGE, null, null);
        }
    }

    public static Message2 createPage(String type, Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76686")) {
            return (Message2) change.ipc$dispatch("76686", new Object[]{type, payload});
        } else {
            return new Message2(type, SCOPE_PAGE, payload, null);
        }
    }

    public static Message2 createPage(String type, Object payload, MessageListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76690")) {
            return (Message2) change.ipc$dispatch("76690", new Object[]{type, payload, callback});
        } else {
            return new Message2(type, SCOPE_PAGE, payload, callback);
        }
    }

    /**
     * Nested-page messages have no callback overload; use the constructor or setCallback to attach
     * one.
     */
    public static Message2 createNestedPage(String type, Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76677")) {
            return (Message2) change.ipc$dispatch("76677", new Object[]{type, payload});
        } else {
            return new Message2(type, SCOPE_NESTED_PAGE, payload, null);
        }
    }

    public static Message2 createNestedPage(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76680")) {
            return (Message2) change.ipc$dispatch("76680", new Object[]{type});
        } else {
            return new Message2(type, SCOPE_NESTED_PAGE, null, null);
        }
    }

    /**
     * In a page's center, local scope reaches the sender and its child pages but not its parent.
     */
    public static Message2 createLocal(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76666")) {
            return (Message2) change.ipc$dispatch("76666", new Object[]{type});
        } else {
            return new Message2(type, SCOPE_LOCAL, null, null);
        }
    }

    public static Message2 createLocal(String type, Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76670")) {
            return (Message2) change.ipc$dispatch("76670", new Object[]{type, payload});
        } else {
            return new Message2(type, SCOPE_LOCAL, payload, null);
        }
    }

    public static Message2 createLocal(String type, Object payload, MessageListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76675")) {
            return (Message2) change.ipc$dispatch("76675", new Object[]{type, payload, callback});
        } else {
            return new Message2(type, SCOPE_LOCAL, payload, callback);
        }
    }

    /**
     * Self scope reaches only the subscribers of the center that dispatches it, with no child
     * pages.
     */
    public static Message2 createSelf(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76694")) {
            return (Message2) change.ipc$dispatch("76694", new Object[]{type});
        } else {
            return new Message2(type, SCOPE_SELF, null, null);
        }
    }

    public static Message2 createSelf(String type, Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76698")) {
            return (Message2) change.ipc$dispatch("76698", new Object[]{type, payload});
        } else {
            return new Message2(type, SCOPE_SELF, payload, null);
        }
    }

    public static Message2 createSelf(String type, Object payload, MessageListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76702")) {
            return (Message2) change.ipc$dispatch("76702", new Object[]{type, payload, callback});
        } else {
            return new Message2(type, SCOPE_SELF, payload, callback);
        }
    }

    /**
     * Public, so any scope string can be used, including location, which has no factory; page and
     * extra start out null.
     */
    public Message2(String type, String scope, Object payload, MessageListener callback) {
        this.type = type;
        this.scope = scope;
        this.payload = payload;
        this.callback = callback;
    }

    public String getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76714")) {
            return (String) change.ipc$dispatch("76714", new Object[]{this});
        } else {
            return type;
        }
    }

    /**
     * The payload is mutable after creation, so a listener can replace it, and later listeners in
     * the same delivery see the new value.
     */
    public void setPayload(Object payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76717")) {
            change.ipc$dispatch("76717", new Object[]{this, payload});
        } else {
            this.payload = payload;
        }
    }

    public Object getPayload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76706")) {
            return change.ipc$dispatch("76706", new Object[]{this});
        } else {
            return payload;
        }
    }

    public void setCallback(MessageListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76715")) {
            change.ipc$dispatch("76715", new Object[]{this, callback});
        } else {
            this.callback = callback;
        }
    }

    public MessageListener getCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76704")) {
            return (MessageListener) change.ipc$dispatch("76704", new Object[]{this});
        } else {
            return callback;
        }
    }

    public String getScope() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76710")) {
            return (String) change.ipc$dispatch("76710", new Object[]{this});
        } else {
            return scope;
        }
    }

    /**
     * Package-private and returns this so that dispatch can stamp the sender inline; code outside
     * the package can only read the page.
     */
    Message2 setPage(PageContext2 page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76720")) {
            return (Message2) change.ipc$dispatch("76720", new Object[]{this, page});
        } else {
            this.page = page;
            return this;
        }
    }

    /**
     * Null until the message passes through MessageCenter.dispatch; in the app-wide center it
     * stays null because that center has no owner.
     */
    public PageContext2 getPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76708")) {
            return (PageContext2) change.ipc$dispatch("76708", new Object[]{this});
        } else {
            return page;
        }
    }

    public void setExtra(Object extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76721")) {
            change.ipc$dispatch("76721", new Object[]{this, extra});
        } else {
            this.extra = extra;
        }
    }

    public Object getExtra() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "76711")) {
            return change.ipc$dispatch("76711", new Object[]{this});
        } else {
            return extra;
        }
    }
}
