/*
 * Decides how an input area responds to a conversation. For conversations flagged
 * isExtraLargeGroup, it works out a muted or unmuted state and reports it through SilenceCallback
 * on the UI thread. For all other conversations, it reads a JSON list of Command objects from the
 * "commands" remote extra and hands each non-empty schema to LIMRouter.excuteScheme.
 * handleConversation picks between these two paths, and no state is kept between calls.
 */
package me.ele.im.lmagex.nodestub.input;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorrezo.android.mist.flex.MistContext;

import java.lang.reflect.Type;
import java.util.List;

import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.model.Command;
import me.ele.im.limoo.LIMRouter;

public class InputNodeHelper {

    /**
     * Only one path runs per call, and a null conversation returns early without invoking the
     * callback.
     */
    public static void handleConversation(final Context context, EIMConversation conversation, final SilenceCallback callback) {
        if (conversation == null) {
            return;
        }
        if (conversation.isExtraLargeGroup()) {
            checkSilenceState(conversation, callback);
        } else {
            runCommands(context, conversation);
        }
    }

    public static void runCommands(Context context, EIMConversation conversation) {
        if (conversation == null) {
            return;
        }
        // A missing or empty extra means there is nothing to run, so parsing is skipped.
        String commands = conversation.getRemoteExt("commands", null);
        if (TextUtils.isEmpty(commands)) {
            return;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic List<Command> type, so Gson
            // builds Command elements.
            Type listType = new TypeToken<List<Command>>() {
            }.getType();
            List<Command> commandList = GsonUtils.singleton().fromJson(commands, listType);
            if (CollectionUtils.isEmpty(commandList)) {
                return;
            }
            // Commands run in list order and skip null entries and empty schemas; for example,
            // [{schema:"a"}, null, {schema:""}] runs only "a".
            for (Command command : commandList) {
                if (command == null) {
                    continue;
                }
                String schema = command.getSchema();
                if (!TextUtils.isEmpty(schema)) {
                    LIMRouter.excuteScheme(context, schema, null);
                }
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON fails during parsing, so no command runs at all.
            e.printStackTrace();
        }
    }

    /**
     * Exactly one callback is posted. If silenceAll is set, isSilenceInWhite gives unmuted and
     * anything else gives muted. If silenceAll is not set, isSilenceInBalck gives muted and
     * anything else gives unmuted.
     */
    public static void checkSilenceState(final EIMConversation conversation, final SilenceCallback callback) {
        if (conversation.getSilenceAll()) {
            if (conversation.isSilenceInWhite()) {
                MistContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUnmuted();
                    }
                });
            } else {
                MistContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMuted("禁言中");
                    }
                });
            }
        } else if (conversation.isSilenceInBalck()) {
            MistContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onMuted("禁言中");
                }
            });
        } else {
            MistContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onUnmuted();
                }
            });

        }
    }

    /**
     * Both methods are invoked on the UI thread, and onMuted receives a fixed message.
     */
    public static interface SilenceCallback {
        void onUnmuted();

        void onMuted(String message);
    }

}
