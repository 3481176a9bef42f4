/*
 * Sets up push handling for the app: init switches to the application context, installs CHANNELS,
 * registers the order and scheme receivers by tag, registers the two action handlers, then
 * installs a default message carrying channel, vibration and light settings. Every handler created
 * here shares the application context.
 */
package me.ele.application.push;

import android.content.Context;

import me.ele.push.PushChannel;
import me.ele.push.PushChannels;
import me.ele.push.PushManager;
import me.ele.push.PushMessage;

public class PushInitializer {

    public static final String ORDER_TAG = "me.ele.order";
    public static final String SCHEME_TAG = "me.ele.scheme";
    /**
     * Casting through Object compiles whatever defaultChannel declares; a result that is not a
     * PushChannel throws ClassCastException when this class is initialized.
     */
    public static final PushChannel[] CHANNELS = {(PushChannel) (Object) PushChannels.defaultChannel()};

    private PushInitializer() {
        // Uninitializable
    }

    public static void init(Context context) {
        // The handlers keep this context, so taking the application context avoids holding on to
        // an Activity.
        context = context.getApplicationContext();

        PushManager.setChannels(CHANNELS);

        registerOrderHandlers(context);

        registerCommonHandlers(context);

        setupChannels();
    }

    private static void setupChannels() {
        PushMessage config = new PushMessage();
        // config is handed over before its fields are set; the assignments below change that same
        // instance afterwards.
        PushManager.setDefaultMessage(config);
        // Default channel, vibration pattern and LED light of notifications
        config.channelId = "system";
        config.vibrationPattern = new long[]{0, 500};
        config.light = new PushMessage.Light();
        config.light.color = "#0000FF";
        config.light.onMs = 1000;
        config.light.offMs = 4000;
    }

    private static void registerOrderHandlers(Context context) {
        PushManager.registerHandler(ORDER_TAG, PushMessage.class, new OrderReceiver(context));
        PushManager.registerHandler(SCHEME_TAG, PushMessage.class, new SchemeReceiver2(context));
    }

    private static void registerCommonHandlers(Context context) {
        OrderDetailMessage.register(context);
        DispatchMessage.register(context);
    }

}
