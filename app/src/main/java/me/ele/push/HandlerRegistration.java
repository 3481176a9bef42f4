/*
 * Pairs a class object with a MessageHandler2 callback typed to the same T, so both travel
 * together as one registration.
 */
package me.ele.push;

class HandlerRegistration<T> {
    public MessageHandler2<T> callback;
    public Class<T> type;

    public HandlerRegistration(Class<T> clazz, MessageHandler2<T> callback2) {
        this.type = clazz;
        this.callback = callback2;
    }
}
