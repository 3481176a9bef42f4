/*
 * Reads the locally stored phrases from a lazily created PhraseStore and returns them to the page
 * as JSON. Each entry is marked editable. Any exception is reported through onError.
 */
package me.ele.im.lmagex.action;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.handler.ActionHandler;
import me.ele.im.base.phrase.Phrase;
import me.ele.im.uikit.phrase.PhraseStore;

public class FetchLocalPhraseAction implements ActionHandler<Object> {

    /**
     * Built from the host context on the first fetch and reused afterwards.
     */
    private PhraseStore phraseStore;

    @Override
    public Object invoke(PageContext2 host, Object data, Map<String, Object> tag, ActionCallback callback) {
        if (callback == null) return null;
        try {
            callback.onSuccess(host, buildPhraseList(host.getContext()), null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(host, null, null);
        }
        return null;
    }

    private JSONObject buildPhraseList(Context context) {
        if (phraseStore == null) {
            phraseStore = new PhraseStore(context, 4);
        }
        List<Phrase> phrases = phraseStore.get();
        // With no phrases the result is {} with no "data" key, not an empty array.
        if (phrases == null || phrases.size() == 0) {
            return new JSONObject();
        }

        JSONArray array = new JSONArray();
        for (Phrase p : phrases) {
            // Null entries are skipped, so the array can be shorter than the stored list.
            if (p == null) {
                continue;
            }
            JSONObject tmp = new JSONObject();
            tmp.put("data", p.message);
            tmp.put("id", p.id);
            tmp.put("isEdit", "1");//本地都可以编辑。
            array.add(tmp);
        }
        // The result shape is {"data":[{"data":message,"id":id,"isEdit":"1"},...]}.
        JSONObject result = new JSONObject();
        result.put("data", array);
        return result;
    }

    @Override
    public String getName() {
        return "limoo_fetch_Local_phrase";
    }
}
