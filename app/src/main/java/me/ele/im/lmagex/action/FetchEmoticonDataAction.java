/*
 * Returns the emoji catalogue from EmojiMananger to the page as JSON, with the full list under
 * "all" and recent ones under "recent". On success it clears the shared
 * LimooBroadcastSender.emoticonReloadPending flag.
 */
package me.ele.im.lmagex.action;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.handler.ActionHandler;
import me.ele.im.base.emoji.ChatEmoji;
import me.ele.im.base.emoji.EmojiMananger;
import me.ele.im.lmagex.LimooBroadcastSender;

public class FetchEmoticonDataAction implements ActionHandler<Object> {
    @Override
    public Object invoke(PageContext2 host, Object data, Map tag, ActionCallback callback) {
        if (callback == null) {
            return null;
        }
        try {
            // When the manager has no data, the call fails instead of returning an empty object.
            if (EmojiMananger.INT().isHaveData()) {
                callback.onSuccess(host, buildEmoticonJson(EmojiMananger.INT().getAllEmoji(), EmojiMananger.INT().getRecentlyEmoji()), null);
                // Cleared only after onSuccess returns, so the flag stays set if building or
                // delivering the result throws.
                LimooBroadcastSender.emoticonReloadPending = false;
            } else {
                callback.onError(host, null, null);
            }
        } catch (Exception ex) {
            // An exception here is only printed, and the callback gets neither onSuccess nor
            // onError.
            ex.printStackTrace();
        }
        return null;
    }

    private JSONObject buildEmoticonJson(List<ChatEmoji> all, List<ChatEmoji> recently) {
        JSONObject result;
        try {
            result = new JSONObject();
            // A null or empty list leaves its key out, so with no recent emoji the result holds
            // only "all".
            if (all != null && all.size() > 0) {
                JSONArray array = new JSONArray();
                for (ChatEmoji chatEmoji : all) {
                    array.add(chatEmoji.toJSON());
                }
                result.put("all", array);
            }
            if (recently != null && recently.size() > 0) {
                JSONArray array = new JSONArray();
                for (ChatEmoji chatEmoji : recently) {
                    array.add(chatEmoji.toJSON());
                }
                result.put("recent", array);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            // Any failure while converting drops the partial output and returns an empty object.
            result = new JSONObject();
        }
        return result;
    }

    @Override
    public String getName() {
        return "limoo_fetchEmoticonData";
    }
}
