/*
 * Posts one message to a named broadcast channel for a script. The event must be a JSONObject with
 * a non-empty "channel" string. Its "data" object is posted through a MessageChannel that is
 * closed right after posting. A callback, when one is given, gets onError with "ERROR_PARAMS" for
 * bad input, or onComplete with no payload.
 */
package me.ele.android.emagex.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weaver.broadcast.MessageChannel;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.lmagex.utils.MagexLogger;

public class PostChannelMsgAction implements Action3 {

    private static final String NAME = "postChannelMsg";


    @Override
    public Object invoke(PageContext2 pageContext, Object event, Map arg, final ActionCallback callback) {
        if (!(event instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        JSONObject jsonEvent = (JSONObject) event;
        String type = jsonEvent.getString("channel");
        if (TextUtils.isEmpty(type)) {
            MagexLogger.logDebugPlain(NAME, "参数 type 为空");
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }
        // A missing "data" entry yields null, which is then posted as the message.
        JSONObject extra = jsonEvent.getJSONObject("data");

        LMagexMistInstance instance = (LMagexMistInstance) arg.get("target");

        // pageContext must be non-null here; the channel has no listener and only lives for this
        // single post before close.
        MessageChannel channel = new MessageChannel(pageContext.getContext(), type, null);
        channel.postMessage(extra);
        channel.close();

        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
