package me.ele.push;

import android.content.Context;

/**
 * Base class of a push channel; subclasses implement the channel-specific methods.
 */

public abstract class PushHandler {

    protected PushManager listener;

    /**
     * Final, so every channel stores the listener before register runs; callbacks raised during
     * register therefore already reach it.
     */
    public final void attach(PushManager listener, Context context) {
        this.listener = listener;
        this.register(context);
    }


    /**
     * Forwards the given data to the attached listener, if any.
     *
     * @param payload push data.
     */
    public void reportSuccess(String payload) {
        if (listener != null) {
            listener.onTokenReceived(this, payload);
        }
    }

    /**
     * Forwards the given data to the attached listener, if any.
     *
     * @param error error data.
     */
    public void reportFailure(String error) {
        if (listener != null) {
            listener.onPayloadReceived(this, error);
        }
    }

    /**
     * Called from attach after the listener is set.
     */
    public abstract void register(Context context);

    public abstract void unregister(Context context);

    public abstract void initChannel(Context context);

    /**
     * Release channel resources when the channel is no longer needed.
     */
    public abstract void release();

    public abstract String getChannelName();

    public abstract String getChannelKey();

    public abstract int getChannelType();
}
