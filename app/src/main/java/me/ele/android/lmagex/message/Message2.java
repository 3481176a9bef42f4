package me.ele.android.lmagex.message;

import me.ele.android.lmagex.PageContext2;

/**
 * A named message with a scope, an optional payload and an optional reply callback. The name and
 * scope are fixed at construction. The data and callback can be replaced later, and the page can
 * only be set from inside this package.
 */
public class Message2 {
    private String name;
    private Object data;
    private MessageListener callback;
    private String scope;
    private PageContext2 page;

    /**
     * SCOPE_LOCATION has no factory method, so that scope is only reachable through the public
     * constructor.
     */
    public static final String SCOPE_LOCATION = "location";
    public static final String SCOPE_LOCAL = "local";
    public static final String SCOPE_PAGE = "page";
    public static final String SCOPE_GLOBAL = "global";
    public static final String SCOPE_SELF = "self";

    /**
     * Message with global scope.
     *
     * @param name Message Type
     * @return Message
     */
    public static Message2 ofGlobal(String name) {
        return new Message2(name, SCOPE_GLOBAL, null, null);
    }

    /**
     * Message with global scope.
     *
     * @param name Message Type
     * @param data Message data
     * @return Message
     */
    public static Message2 ofGlobal(String name, Object data) {
        return new Message2(name, SCOPE_GLOBAL, data, null);
    }

    /**
     * Message with global scope.
     *
     * @param name     Message Type
     * @param data     Message data
     * @param callBack callback carried by this Message
     * @return Message
     */
    public static Message2 ofGlobal(String name, Object data, MessageListener callBack) {
        return new Message2(name, SCOPE_GLOBAL, data, callBack);
    }

    /**
     * Message with local scope.
     *
     * @param name Message Type
     * @return Message
     */
    public static Message2 ofLocal(String name) {
        return new Message2(name, SCOPE_LOCAL, null, null);
    }

    /**
     * Message with local scope.
     *
     * @param name Message Type
     * @return Message
     */
    public static Message2 ofLocal(String name, Object data) {
        return new Message2(name, SCOPE_LOCAL, data, null);
    }

    /**
     * Message with local scope.
     *
     * @param name     Message Type
     * @param data     Message data
     * @param callBack callback carried by this Message
     * @return Message
     */
    public static Message2 ofLocal(String name, Object data, MessageListener callBack) {
        return new Message2(name, SCOPE_LOCAL, data, callBack);
    }

    /**
     * Message with page scope.
     *
     * @param name Message Type
     * @return Message
     */
    public static Message2 ofPage(String name) {
        return new Message2(name, SCOPE_PAGE, null, null);
    }

    /**
     * Message with page scope.
     *
     * @param name Message Type
     * @param data Message data
     * @return Message
     */
    public static Message2 ofPage(String name, Object data) {
        return new Message2(name, SCOPE_PAGE, data, null);
    }

    /**
     * Message with page scope.
     *
     * @param name     Message Type
     * @param data     Message data
     * @param callBack callback carried by this Message
     * @return Message
     */
    public static Message2 ofPage(String name, Object data, MessageListener callBack) {
        return new Message2(name, SCOPE_PAGE, data, callBack);
    }

    /**
     * Message with self scope.
     *
     * @param name Message Type
     * @return Message
     */
    public static Message2 ofSelf(String name) {
        return new Message2(name, SCOPE_SELF, null, null);
    }

    /**
     * Message with self scope.
     *
     * @param name Message Type
     * @return Message
     */
    public static Message2 ofSelf(String name, Object data) {
        return new Message2(name, SCOPE_SELF, data, null);
    }

    /**
     * Message with self scope.
     *
     * @param name     Message Type
     * @param data     Message data
     * @param callBack callback carried by this Message
     * @return Message
     */
    public static Message2 ofSelf(String name, Object data, MessageListener callBack) {
        return new Message2(name, SCOPE_SELF, data, callBack);
    }

    /**
     * The scope string is stored as given and is not checked against the SCOPE_ constants, so any
     * value, including null, is accepted. The page stays null until setPage is called.
     */
    public Message2(String name, String scope, Object data, MessageListener callback) {
        this.name = name;
        this.scope = scope;
        this.data = data;
        this.callback = callback;
    }

    public String getName() {
        return name;
    }

    /**
     * This replaces the payload on the same instance, so anything still holding this message sees
     * the new data.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setCallback(MessageListener callback) {
        this.callback = callback;
    }

    public MessageListener getCallback() {
        return callback;
    }

    public String getScope() {
        return scope;
    }

    /**
     * Package-private and returns this, so message-package code can attach the page and pass the
     * message on in one expression.
     */
    Message2 setPage(PageContext2 page) {
        this.page = page;
        return this;
    }

    public PageContext2 getPage() {
        return page;
    }
}
