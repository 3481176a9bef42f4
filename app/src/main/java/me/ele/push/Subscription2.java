/*
 * Pairs a message class with the handler typed to receive messages of that class.
 */
package me.ele.push;

class Subscription2<T> {

    public Class<T> type;

    public MessageHandler2<T> listener;

    public Subscription2(Class<T> type, MessageHandler2<T> listener) {

        this.type = type;
        this.listener = listener;
    }
}
