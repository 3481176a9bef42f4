/*
 * Carries push payloads as protobuf bytes over an explicit broadcast and turns them into
 * TacoClient callbacks. sendMessage and send package the bytes with two flags. onReceive uses
 * those flags to parse the bytes as a RawMessage, Message or Notification, then hands id, topic,
 * payload and meta to dispatch. For a Notification it first shows a system notification when the
 * app state allows it. A second op, sent by sendTokenError, reports a token error to TacoClient
 * instead.
 */
package me.ele.sdk.taco.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;

import me.ele.IconProvider;
import me.ele.ForegroundState;
import me.ele.Logger;
import me.ele.LoggerFactory;
import me.ele.NotificationSwitch;
import me.ele.TacoClient;
import me.ele.foundation.AppContext;

import payload.Payload;

public class TacoMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_OP = "extra_op";
    public static final String EXTRA_OP_MESSAGE = "extra_op_message";
    public static final String EXTRA_OP_TOKEN_ERROR = "extra_op_token_error";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_IS_NOTIFICATION = "extra_is_notification";
    public static final String EXTRA_COMPAT = "extra_compat";
    public static final String ACTION_MESSAGE = "me.ele.mt.taco.message";
    public static final String ERROR_TOKEN_ERROR = "error_token_error";
    private static final String TAG = "TacoMessageReceiver";

    private static int NOTIFICATION_SEED = 662442;

    /**
     * The app icon found through the package manager is kept here, so later notifications on this
     * instance skip that lookup.
     */
    private int iconCache = 0;

    /**
     * Shorthand for sendMessage with compat off, so the bytes are read as a Message or a
     * Notification.
     */
    public static void send(boolean isNotification, byte[] dataBytes) {
        sendMessage(isNotification, dataBytes, false);
    }

    /**
     * The intent names this class, so only this receiver gets it; the flags travel with the bytes
     * and decide which protobuf type they become.
     */
    public static void sendMessage(boolean isNotification, byte[] dataBytes, boolean compat) {
        Intent intent = new Intent(AppContext.get(), TacoMessageReceiver.class);
        intent.setAction(ACTION_MESSAGE);
        intent.putExtra(EXTRA_OP, EXTRA_OP_MESSAGE);
        intent.putExtra(EXTRA_DATA, dataBytes);
        intent.putExtra(TacoMessageReceiver.EXTRA_IS_NOTIFICATION, isNotification);
        intent.putExtra(EXTRA_COMPAT, compat);
        AppContext.get().sendBroadcast(intent);
    }


    public static void sendTokenError() {
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.putExtra(EXTRA_OP, EXTRA_OP_TOKEN_ERROR);
        AppContext.get().sendBroadcast(intent);
    }

    private Logger logger = LoggerFactory.getLogger(TAG);

    @Override
    public void onReceive(Context context, Intent intent) {
        String op = intent.getStringExtra(EXTRA_OP);
        logger.log("onReceive, op: " + op);

        // Broadcasts without an op are dropped, and an op that matches neither case falls through
        // the switch and does nothing.
        if (op == null) {
            return;
        }

        switch (op) {
            case EXTRA_OP_MESSAGE:
                // Bytes that fail to parse are logged by the catch below, and nothing is
                // dispatched or shown.
                try {
                    boolean isNotification = intent.getBooleanExtra(EXTRA_IS_NOTIFICATION, false);
                    boolean compat = intent.getBooleanExtra(EXTRA_COMPAT, false);
                    logger.log("onReceiveMessage, notification: " + isNotification + ", compat: " +compat);
                    // compat is tested before isNotification and wins: isNotification=true with
                    // compat=true parses a RawMessage, shows nothing and dispatches with
                    // notification=false and null topic and meta.
                    if (compat) {
                        Payload.RawMessage rawMessage = Payload.RawMessage.parseFrom(intent.getByteArrayExtra(EXTRA_DATA));
                        dispatch(
                                false,
                                rawMessage.getId(),
                                null,
                                rawMessage.getData().toByteArray(),
                                null
                        );
                        break;
                    }

                    if (!isNotification) {
                        Payload.Message message = Payload.Message.parseFrom(intent.getByteArrayExtra(EXTRA_DATA));
                        dispatch(
                                false,
                                message.getId(),
                                message.getTopic(),
                                message.getPayload().toByteArray(),
                                message.getMeta()
                        );
                        break;
                    }

                    Payload.Notification notification = Payload.Notification.parseFrom(intent.getByteArrayExtra(EXTRA_DATA));
                    // Only the display is gated; the dispatch below happens either way and marks
                    // the call as a notification.
                    if (ForegroundState.isActive() && NotificationSwitch.getInstance().isEnabled()) {
                        showNotification(context, notification);
                    }
                    logger.log("onReceiveMessage, notification id: " + notification.getId() + ", topic: " + notification.getTopic());
                    dispatch(
                            true,
                            notification.getId(),
                            notification.getTopic(),
                            notification.getPayload().toByteArray(),
                            notification.getMeta()
                    );
                } catch (InvalidProtocolBufferException e) {
                    logger.log(Log.getStackTraceString(e));
                }
                break;
            case EXTRA_OP_TOKEN_ERROR:
                TacoClient.getInstance().onError(ERROR_TOKEN_ERROR);
                break;
        }
    }

    private void showNotification(Context context, Payload.Notification notification) {
        // A missing package or any RuntimeException drops only the notification; onReceive still
        // dispatches afterwards.
        try {
            // The icon comes from IconProvider, then the cache, then the package manager. If the
            // provider returns 0 the first time, the package lookup runs and fills the cache, so
            // the next call stops at the cache.
            int smallIcon = IconProvider.getSmallIcon();
            if (smallIcon == 0) {
                smallIcon = iconCache;
            }
            if (smallIcon == 0) {
                smallIcon = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
                iconCache = smallIcon;
            }

            // If no icon was found anywhere, no notification is posted.
            if (smallIcon != 0) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Tapping fires a broadcast to NotificationClickReceiver carrying this
                // notification's id.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        context,
                        0,
                        NotificationClickReceiver.createIntent(notification.getId()),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
                // The alert text fills both ticker and body, and auto-cancel removes the
                // notification once it is tapped.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "taco")
                        .setSmallIcon(smallIcon)
                        .setTicker(notification.getAlert())
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getAlert())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
                if (notification.hasExt()) {

                }
                // The id keeps the low 32 bits of the millisecond clock, so notifications posted
                // in different milliseconds get different ids.
                NotificationHelper.show(notificationManager
                        , (int)System.currentTimeMillis()
                        , builder.build());
                logger.log("send notify ");
            }
        } catch (PackageManager.NameNotFoundException|RuntimeException ignore) {

        }
    }

    private void dispatch(boolean notification, String id, String topic, byte[] payload, Payload.Meta meta) {
        TacoClient.getInstance().onMessage(notification, id, topic, payload, meta);
    }
}
