/*
 * Answers a page request for emoji data. When EmojiMananger.INT() reports that it has data,
 * buildEmojiJson combines the full and recent emoji lists into one JSONObject and passes it to the
 * callback, and the shared BroadcastHelper.emojiNeedRefresh flag is cleared. Otherwise the
 * callback receives onError. buildEmojiJson adds "all" or "recent" only for a non-empty list, so
 * the page must treat either key as optional.
 */
package me.ele.im.lmagex.bridge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.im.base.emoji.ChatEmoji;
import me.ele.im.base.emoji.EmojiMananger;
import me.ele.im.lmagex.BroadcastHelper;

public class FetchEmojiHandler implements Action3<Object> {
    private static transient IpChange $ipChange;

    @java.lang.Override
    public Object invoke(PageContext2 pageContext2, Object o, Map map, ActionCallback actionCallback) {
        IpChange change = $ipChange;
        // A replacement registered for this method key takes over the whole call, including the
        // callback handling below.
        if (AndroidInstantRuntime.support(change, "19575")) {
            return (Object) change.ipc$dispatch("19575", new Object[]{this, pageContext2, o, map, actionCallback});
        } else if (actionCallback == null) {
            return null;
        } else {
            try {
                // The lists are read only after isHaveData reports true. With no data the page
                // gets onError rather than an empty object.
                if (EmojiMananger.INT().isHaveData()) {
                    JSONObject json = this.buildEmojiJson(EmojiMananger.INT().getAllEmoji(), EmojiMananger.INT().getRecentlyEmoji());
                    actionCallback.onComplete(pageContext2, json, (JSONObject) null);
                    // The shared flag is reset only after data has been delivered; the no-data
                    // branch leaves it unchanged.
                    BroadcastHelper.emojiNeedRefresh = false;
                } else {
                    actionCallback.onError(pageContext2, (Object) null, (JSONObject) null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Example: three emojis and an empty recent list give {"all":[e1,e2,e3]} with no "recent" key,
     * and two null lists give {}.
     */
    private JSONObject buildEmojiJson(List<ChatEmoji> allEmoji, List<ChatEmoji> recentlyEmoji) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19581")) {
            return (JSONObject) change.ipc$dispatch("19581", new Object[]{this, allEmoji, recentlyEmoji});
        } else {
            try {
                JSONObject json = new JSONObject();
                Iterator<ChatEmoji> iterator;
                ChatEmoji emoji;
                if (allEmoji != null && allEmoji.size() > 0) {
                    JSONArray array = new JSONArray();
                    iterator = allEmoji.iterator();

                    while (iterator.hasNext()) {
                        emoji = iterator.next();
                        // Each entry is added in its toJSON form. A null element throws and falls
                        // into the catch below.
                        array.add(emoji.toJSON());
                    }

                    json.put("all", array);
                }

                if (recentlyEmoji != null && recentlyEmoji.size() > 0) {
                    JSONArray array = new JSONArray();
                    iterator = recentlyEmoji.iterator();

                    while (iterator.hasNext()) {
                        emoji = iterator.next();
                        array.add(emoji.toJSON());
                    }

                    json.put("recent", array);
                }

                return json;
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject json = new JSONObject();
                return json;
            }
        }
    }

    @java.lang.Override
    public String getName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "19568") ? (String) change.ipc$dispatch("19568", new Object[]{this}) : "LIMM2NA_Emoji_FetchData";
    }

    public FetchEmojiHandler() {
    }
}
