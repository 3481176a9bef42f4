/*
 * Answers a page request for the stored phrase list. buildPhraseJson reads all phrases from a
 * PhraseStore created on first use and wraps them as {"data":[...]}. invoke passes that object to
 * onComplete and reports any exception through onError. No params are read, so the result depends
 * only on what the store holds when the page asks.
 */
package me.ele.im.lmagex.bridge;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.im.base.phrase.Phrase;
import me.ele.im.uikit.phrase.PhraseStore;

public class FetchPhraseHandler implements Action3<Object> {
    private static transient IpChange $ipChange;
    /**
     * Created on the first request from the page context and reused afterwards.
     */
    private PhraseStore phraseStore;

    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map<String, Object> viewActionParams, ActionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19577")) {
            return change.ipc$dispatch("19577", new Object[]{this, pageContext, params, viewActionParams, callback});
        } else if (callback == null) {
            return null;
        } else {
            try {
                // The page context is only needed on the first call, to create the store.
                JSONObject phraseJsons = this.buildPhraseJson(pageContext.getContext());
                callback.onComplete(pageContext, phraseJsons, null);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(pageContext, null, null);
            }

            return null;
        }
    }

    private JSONObject buildPhraseJson(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19566")) {
            return (JSONObject)change.ipc$dispatch("19566", new Object[]{this, context});
        } else {
            JSONObject json;
            if (this.phraseStore == null) {
                this.phraseStore = new PhraseStore(context, 4);
            }

            // A null or empty list is answered with {} rather than {"data":[]}, so the page must
            // handle a missing "data" key.
            List<Phrase> phrases = this.phraseStore.get();
            if (phrases != null && phrases.size() != 0) {
                JSONArray data = new JSONArray();
                Iterator<Phrase> iterator = phrases.iterator();

                while(iterator.hasNext()) {
                    Phrase phrase = iterator.next();
                    // Null entries are skipped, so the array can be shorter than the stored list.
                    if (phrase != null) {
                        JSONObject json1 = new JSONObject();
                        json1.put("data", phrase.message);
                        // Example: the entries (5,"hi") and null give
                        // {"data":[{"data":"hi","id":5,"isEdit":"1"}]}. The id is written as a
                        // number, while isEdit is the string "1" for every entry.
                        json1.put("id", phrase.id);
                        json1.put("isEdit", "1");
                        data.add(json1);
                    }
                }

                json = new JSONObject();
                json.put("data", data);
                return json;
            } else {
                json = new JSONObject();
                return json;
            }
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "19573") ? (String)change.ipc$dispatch("19573", new Object[]{this}) : "LIMM2NA_Phrase_FetchLocal";
    }

    public FetchPhraseHandler() {
    }
}
