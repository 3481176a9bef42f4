/*
 * Handles the broadcasts sent when a push notification is tapped or dismissed. A send action first
 * reports the message as READ when both id and provider extras are present, then decodes the
 * byte-array payload into a string. That string goes to PushManager by id when the task-process id
 * equals PROCESS_ID_MARKER, and to the general action handler otherwise. A clear action parses its
 * string payload as JSON, tags it with type "me.ele.message.clear" and passes it on.
 */
package me.ele.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

public class NotificationActionReceiver extends BroadcastReceiver {

    public final static String ACTION_SEND_MESSAGE = "me.ele.push.NotificationActionReceiver.ACTION_SEND_MESSAGE";
    public final static String ACTION_CLEAR_MESSAGE = "me.ele.push.NotificationActionReceiver.ACTION_CLEAR_MESSAGE";

    public final static String EXTRA_MESSAGE = "message";

    final static String EXTRA_ID = "id";

    final static String EXTRA_TASK_PROCESS_ID = "task_process_id";

    final static String EXTRA_PROVIDER = "provider";

    /**
     * Must equal the marker in NotificationMessageHandler, which adds id and task-process extras
     * only alongside this value.
     */
    final static Long PROCESS_ID_MARKER = new Long(-892613427);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // An intent carrying no extras is ignored for both actions, not only the send action.
        if(intent.getExtras() == null) {
            return;
        }

        if (ACTION_SEND_MESSAGE.equals(intent.getAction())) {
            if (intent.hasExtra(EXTRA_ID) && intent.hasExtra(EXTRA_PROVIDER)) {
                // A missing task-process id is reported as 0.
                PushManager.reportMessageStatus(intent.getLongExtra(EXTRA_ID, 0), intent.getLongExtra(EXTRA_TASK_PROCESS_ID, 0),
                        intent.getIntExtra(EXTRA_PROVIDER, 0), MessageStatus.READ);
            }
            handleByteMessage(intent);

        } else if (ACTION_CLEAR_MESSAGE.equals(intent.getAction())) {
            String actionMsg = intent.getStringExtra(EXTRA_MESSAGE);
            JsonObject action = PushManager.getGson().fromJson(actionMsg, JsonObject.class);
            action.addProperty("type", "me.ele.message.clear");
            PushManager.hasActionHandler(action.toString());
        }
    }


    /**
     * Reads the payload as bytes, matching how the tap intent stores it; the clear intent uses a
     * String instead.
     */
    private void handleByteMessage(Intent intent) {
        byte[] action = intent.getByteArrayExtra(EXTRA_MESSAGE);
        if (action != null) {
            try {
                // Decodes with the platform default charset, the same one getBytes used when the
                // intent was built.
                String actionMsg = new String(action);
                if (intent.hasExtra(EXTRA_ID) && intent.hasExtra(EXTRA_TASK_PROCESS_ID)) {
                    Long id = intent.getLongExtra(EXTRA_ID, 0);
                    Long taskProcessId = intent.getLongExtra(EXTRA_TASK_PROCESS_ID, 0);
                    if (taskProcessId.equals(PROCESS_ID_MARKER)) {
                        PushManager.handleActionById(id, taskProcessId, actionMsg);
                        return;
                    }
                }
                // Fallback when the extras are absent or the marker does not match.
                PushManager.hasActionHandler(actionMsg);
            } catch (Exception e) {
            }
        }
    }

}
