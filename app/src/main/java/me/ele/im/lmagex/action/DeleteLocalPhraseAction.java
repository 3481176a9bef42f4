/*
 * Deletes a locally stored phrase, named by the id and content in the action payload, using a
 * PhraseStore created on first use. After the delete it reports success and then broadcasts
 * LIMOO_NOTIFY_REFRESH_PHRASE so listeners can reload their phrase lists.
 */
package me.ele.im.lmagex.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.handler.ActionHandler;
import me.ele.im.base.phrase.Phrase;
import me.ele.im.lmagex.LimooBroadcastSender;
import me.ele.im.uikit.phrase.PhraseStore;

public class DeleteLocalPhraseAction implements ActionHandler<Object> {

    /**
     * Created from the host context on the first invoke and reused by later calls on this
     * instance.
     */
    private PhraseStore phraseStore;

    @Override
    public Object invoke(PageContext2 host, Object data, Map<String, Object> tag, ActionCallback callback) {
        // With no callback nothing happens, not even the delete.
        if (callback == null) return null;
        try {
            // A payload that is not a fastjson JSONObject throws ClassCastException, which the
            // catch below reports through onError.
            JSONObject json = (JSONObject) data;
            if (json == null) {
                callback.onError(host, null, null);
                return null;
            }
            String content = getStringParam(json, "content");
            long id = getLongParam(json, "id");
            if (phraseStore == null) {
                phraseStore = new PhraseStore(host.getContext(), 4);
            }
            // A missing id arrives as -1 and missing content as "", and delete is still called
            // with them.
            Phrase phrase = new Phrase(id, content, true);
            phraseStore.delete(phrase);
            callback.onSuccess(host, null, null);
            // Sent after onSuccess, so the refresh goes out only when the delete did not throw.
            LimooBroadcastSender.sendAction(host.getContext(), "LIMOO_NOTIFY_REFRESH_PHRASE");
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onError(host, null, null);
        }
        return null;
    }

    /**
     * Returns -1 when json is null, the key name is empty, or the key is absent.
     */
    private long getLongParam(JSONObject json, String param) {
        if (json == null || TextUtils.isEmpty(param)) {
            return -1;
        }
        if (json.containsKey(param)) {
            return json.getLong(param);
        }
        return -1;
    }

    private String getStringParam(JSONObject json, String param) {
        if (json == null || TextUtils.isEmpty(param)) {
            return "";
        }
        if (json.containsKey(param)) {
            return json.getString(param);
        }
        return "";
    }

    @Override
    public String getName() {
        return "limoo_delete_local_phrase";
    }
}
