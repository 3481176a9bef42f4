/*
 * Runs a socket connection inside an Android Service that is driven only by start intents. Each
 * static entry point packs an op code and its extras into an Intent and hands it to
 * ServiceStarter, and onStartCommand decodes the op on the service side. The service holds one
 * TacoSocket at a time in tacoSocket, and every private send helper acts on it only when it
 * reports connected. Configuration either travels inside the START intent or comes from
 * TacoConfig's cache, which START and RESHARD write and later ops read. RESTART and OPEN_ACK skip
 * their work when no config is cached.
 */
package me.ele.sdk.taco.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import me.ele.Logger;
import me.ele.LoggerFactory;
import me.ele.ServiceStarter;
import me.ele.TacoConfig;
import me.ele.TacoSocket;
import me.ele.foundation.AppContext;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TacoService extends Service {

    private static final String TAG = "TacoService";

    /**
     * Extra holding the op code. Its values must match the constants in CMD, and a missing extra
     * reads as 0, which no case handles.
     */
    private static final String KEY_OP = "op";


    private static final String KEY_SHARDING_KEY = "sharding_key";
    /**
     * Paired with KEY_SHARDING_KEY; a RESHARD op is ignored unless both extras are non-empty.
     */
    private static final String KEY_SHADING_VAL = "shading_val";
    private static final String KEY_OPEN_ACK_ID = "open_ack_id";
    private static final String KEY_MESSAGE_ID = "messageId";
    private static final String KEY_MESSAGE_CHANNEL = "message_channel";
    private static final String KEY_IS_NOTIFICATION = "isNotification";

    /**
     * The single socket instance, created or replaced only in connectSocket; stopSocket stops it
     * but keeps the reference.
     */
    private TacoSocket tacoSocket;
    private Logger logger = LoggerFactory.getLogger(TAG);

    public TacoService() {
    }

    public static void start(TacoConfig config) {
        Intent intent = new Intent(AppContext.get(), TacoService.class);
        // putIntent decides whether the config is written into the intent; when it returns false
        // the service is not started at all.
        if (config.putIntent(intent)) {
            intent.putExtra(KEY_OP, 1);
            ServiceStarter.start(intent);
        }
    }

    public static void stop() {
        Intent intent = new Intent(AppContext.get(), TacoService.class);
        intent.putExtra(KEY_OP, 2);
        ServiceStarter.start(intent);
    }

    public static void restart(boolean isNotification, String messageId, String channel) {
        Intent intent = new Intent(AppContext.get(), TacoService.class);
        intent.putExtra(KEY_OP, 3);
        // Without a message id the notification flag and channel are left out too, so the service
        // takes the plain restart path.
        if (messageId != null) {
            intent.putExtra(KEY_IS_NOTIFICATION, isNotification);
            intent.putExtra(KEY_MESSAGE_ID, messageId);
            intent.putExtra(KEY_MESSAGE_CHANNEL, channel);

        }
        ServiceStarter.start(intent);
    }

    public static void background() {
        Intent intent = new Intent(AppContext.get(), TacoService.class);
        intent.putExtra(KEY_OP, 5);
        ServiceStarter.start(intent);
    }

    public static void foreground() {
        Intent intent = new Intent(AppContext.get(), TacoService.class);
        intent.putExtra(KEY_OP, 4);
        ServiceStarter.start(intent);
    }

    public static void heartbeat() {
        Intent intent = new Intent(AppContext.get(), TacoService.class);
        intent.putExtra(KEY_OP, 6);
        ServiceStarter.start(intent);
    }

    public static void reshard(String shardingKey, String shadingVal) {
        Intent intent = new Intent(AppContext.get(), TacoService.class)
                .putExtra(KEY_OP, 7)
                .putExtra(KEY_SHARDING_KEY, shardingKey)
                .putExtra(KEY_SHADING_VAL, shadingVal);
        ServiceStarter.start(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.info(TAG + ".onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Default for STOP, RESTART and unknown ops, so the system does not recreate the service
        // after killing it. START asks for its intent to be redelivered, and the remaining ops ask
        // for a sticky restart.
        int restartType = START_NOT_STICKY;
        // A sticky service recreated by the system receives a null intent, and then no op runs.
        if (intent != null) {
            int cmdId = intent.getIntExtra(KEY_OP, 0);
            switch (cmdId) {
                case CMD.START:
                    logger.debug("CMD_START");
                    startFromIntent(intent);
                    restartType = START_REDELIVER_INTENT;
                    break;
                case CMD.STOP:
                    logger.debug("CMD_STOP  ");
                    // The cache is cleared before stopping, so later RESTART or OPEN_ACK requests
                    // find no config until the next START.
                    TacoConfig.clean();
                    stopSocket();
                    break;
                case CMD.RESTART:
                    logger.debug("CMD_RESTART  ");
                    String messageId = intent.getStringExtra(KEY_MESSAGE_ID);
                    boolean isNotification = intent.getBooleanExtra(KEY_IS_NOTIFICATION, false);
                    String messageChannel = intent.getStringExtra(KEY_MESSAGE_CHANNEL);
                    TacoConfig config = TacoConfig.fromCache();
                    if (config != null) {
                        // Notification-triggered restarts acknowledge with type 3 and the others
                        // with 2. OPEN_ACK also uses 3, and a plain start passes -1.
                        int messageType = isNotification ? 3 : 2;
                        // An empty message id means a full restart: the current socket is stopped
                        // before reconnecting. With an id, connectSocket keeps a connected socket
                        // whose config matches and then acknowledges the message.
                        if (TextUtils.isEmpty(messageId)) {
                            restartSocket(config, messageType, messageId, messageChannel);
                        } else {
                            connectSocket(config, messageType, messageId, messageChannel);
                        }

                    }
                    break;
                case CMD.BACKGROUND:
                    logger.debug("CMD_BACKGROUND ");
                    sendBackground();
                    restartType = START_STICKY;
                    break;
                case CMD.FOREGROUND:
                    logger.debug("CMD_FOREGROUND");
                    sendForeground();
                    restartType = START_STICKY;
                    break;
                case CMD.HEARTBEAT:
                    logger.debug("CMD_HEARTBEAT ");
                    sendHeartbeat();
                    restartType = START_STICKY;
                    break;
                case CMD.RESHARD: {
                    logger.debug("CMD_RESHARD");
                    String shardingKey = intent.getStringExtra(KEY_SHARDING_KEY);
                    String shadingVal = intent.getStringExtra(KEY_SHADING_VAL);
                    // Both values must be present. The cache is updated only if a config is
                    // cached, but a connected socket is resharded either way.
                    if (!TextUtils.isEmpty(shardingKey) && !TextUtils.isEmpty(shadingVal)) {
                        TacoConfig config1 = TacoConfig.fromCache();
                        if (config1 != null) {
                            config1.shardingKey = shardingKey;
                            config1.shadingVal = shadingVal;
                            config1.saveConfigCache();
                        }
                        reshardSocket(shardingKey, shadingVal);
                    }
                    restartType = START_STICKY;
                    break;
                }
                case CMD.OPEN_ACK: {
                    TacoConfig config1 = TacoConfig.fromCache();
                    String open_ack_id = intent.getStringExtra(KEY_OPEN_ACK_ID);
                    // Acts only when a valid config is cached and an id was supplied;
                    // connectSocket reuses or opens a socket before acknowledging.
                    if (config1 != null && config1.isValid() && !TextUtils.isEmpty(open_ack_id)) {
                        connectSocket(config1, 3, open_ack_id, null);
                    }
                    restartType = START_STICKY;
                    break;
                }
            }
        }
        return restartType;
    }

    /**
     * fromIntent may return null. Only a valid config is cached and used, so an invalid START
     * leaves the previous cache and socket untouched.
     */
    private void startFromIntent(Intent intent) {
        TacoConfig config = TacoConfig.fromIntent(intent);
        if (config != null && config.isValid()) {
            config.saveConfigCache();
            startSocket(config);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info(TAG + ".onDestroy");
    }

    /**
     * Guard for the send helpers: with no socket, or one that is not connected, heartbeat,
     * foreground, background and reshard requests are dropped, not queued.
     */
    private boolean isSocketConnected() {
        return tacoSocket != null && tacoSocket.isConnected();
    }

    @MainThread
    private void reshardSocket(String shardingKey, String shadingVal) {
        if (isSocketConnected()) {
            tacoSocket.reshard(shardingKey, shadingVal);
        }
    }

    @MainThread
    private void sendHeartbeat() {
        if (isSocketConnected()) {
            tacoSocket.heartbeat();
        }
    }

    @MainThread
    private void sendBackground() {
        if (isSocketConnected()) {
            tacoSocket.background();
        }
    }

    @MainThread
    private void sendForeground() {
        if (isSocketConnected()) {
            tacoSocket.foreground();
        }
    }

    @MainThread
    private void restartSocket(TacoConfig config, int messageType, String messageId, String messageChannel) {
        // Unlike startSocket, this stops the current socket before connectSocket decides whether
        // to build a new one.
        stopSocket();
        connectSocket(config, messageType, messageId, messageChannel);
    }

    @MainThread
    private void startSocket(TacoConfig config) {
        // A type of -1 and a null id mean nothing is acknowledged after connecting.
        connectSocket(config, -1, null, null);
    }

    @MainThread
    private void connectSocket(@NonNull TacoConfig config, int messageType, String messageId, String messageChannel) {
        // A connected socket with a matching config is kept as is. One with a different config is
        // stopped and replaced, or left null if the new config is invalid. With no connection, a
        // socket is built only for a valid config.
        if (isSocketConnected()) {
            // Replace the running socket when its config no longer matches
            if (!tacoSocket.matchesConfig(config)) {
                tacoSocket.stop();
                tacoSocket = null;
                if (config.isValid()) {
                    tacoSocket = new TacoSocket(config);
                    tacoSocket.start();
                }
            }
        } else if (config.isValid()) {
            tacoSocket = new TacoSocket(config);
            tacoSocket.start();
        }

        // The ack goes to whichever socket object is held at this point, new or reused; when no
        // socket is held, the ack is dropped.
        if (!TextUtils.isEmpty(messageId) && tacoSocket != null) {
            tacoSocket.ackMessage(messageType, messageId, messageChannel);
        }
    }

    @MainThread
    private void stopSocket() {
        if (tacoSocket != null) {
            tacoSocket.stop();
        }
    }


    /**
     * Sends op 8 (OPEN_ACK). The service acknowledges the id with message type 3 using the cached
     * config.
     */
    public static void ackOpen(String messageId) {
        Intent intent = new Intent(AppContext.get(), TacoService.class)
                .putExtra(KEY_OP, 8)
                .putExtra(KEY_OPEN_ACK_ID, messageId);
        ServiceStarter.start(intent);
    }


    /**
     * Op codes carried under KEY_OP. The static senders write these numbers as literals, so both
     * sides must change together.
     */
    private class CMD {
        private static final int START = 1;
        private static final int STOP = 2;
        private static final int RESTART = 3;
        private static final int FOREGROUND = 4;
        private static final int BACKGROUND = 5;
        private static final int HEARTBEAT = 6;
        private static final int RESHARD = 7;
        private static final int OPEN_ACK = 8;
    }
}
