/*
 * Feeds client-id and message strings into the shared PushHandler through a started Android
 * Service. sendCid and sendMessage put the string into an explicit Intent under a matching action
 * and extra, then pass that Intent to ServiceStarter. onStartCommand picks the handler by action
 * and calls PushHandler.getInstance(). A null intent or an unknown action is ignored.
 * START_NOT_STICKY tells Android not to recreate the service after it is killed unless new intents
 * are pending.
 */
package me.ele.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class GetuiPushIntentService extends Service {
    private static final String ACTION_CID = "me.ele.push.getui.cid";
    private static final String ACTION_MESSAGE = "me.ele.push.getui.message";
    private static final String EXTRA_CID = "cid";
    private static final String EXTRA_MESSAGE = "message";

    public GetuiPushIntentService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CID.equals(action)) {
                handleCid(intent.getStringExtra(EXTRA_CID));
            } else if (ACTION_MESSAGE.equals(action)) {
                handleMessage(intent.getStringExtra(EXTRA_MESSAGE));
            }
        }

        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used through started intents.
        return null;
    }

    public static void sendCid(Context context, String cid) {
        Intent intent = new Intent(context, GetuiPushIntentService.class);
        intent.setAction(ACTION_CID);

        intent.putExtra(EXTRA_CID, cid);

        ServiceStarter.start(context, intent);
    }

    public static void sendMessage(Context context, String message) {
        Intent intent = new Intent(context, GetuiPushIntentService.class);
        intent.setAction(ACTION_MESSAGE);

        intent.putExtra(EXTRA_MESSAGE, message);

        ServiceStarter.start(context, intent);
    }

    private void handleCid(String cid) {
        PushHandler.getInstance().onClientId(cid);
    }

    private void handleMessage(String message) {
        PushHandler.getInstance().onMessage(message);
    }
}
