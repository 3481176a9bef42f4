/*
 * Handles a page action that removes a stored phrase. invoke reads "id" and "content" from the
 * JSON params, rebuilds a matching Phrase and deletes it from a PhraseStore that is created on
 * first use. It then reports completion and broadcasts the same refresh action that
 * AddPhraseHandler sends. Missing keys fall back to -1 for the id and an empty string for the
 * content, so a request without them still reaches the store.
 */
package me.ele.im.lmagex.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.im.base.phrase.Phrase;
import me.ele.im.lmagex.BroadcastHelper;
import me.ele.im.uikit.phrase.PhraseStore;

public class DeletePhraseHandler implements Action3<Object> {
    private static transient IpChange $ipChange;
    /**
     * Created lazily from the first page context and kept for later deletes on this instance.
     */
    private PhraseStore phraseStore;

    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map<String, Object> viewActionParams, ActionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19572")) {
            return change.ipc$dispatch("19572", new Object[]{this, pageContext, params, viewActionParams, callback});
        } else if (callback == null) {
            return null;
        } else {
            try {
                JSONObject paramsJSON = (JSONObject)params;
                if (paramsJSON == null) {
                    callback.onError(pageContext, null, null);
                    return null;
                }
                // params json 格式  { "id" : "xxxx" , "content" : "xxxxxxxx" }
                String message = this.getJsonString(paramsJSON, "content");
                // A missing "id" gives -1. A value fastjson cannot convert to a long throws, and
                // the catch below reports it as onError.
                long id = this.getJsonLong(paramsJSON, "id");
                if (this.phraseStore == null) {
                    this.phraseStore = new PhraseStore(pageContext.getContext(), 4);
                }

                // The Phrase is built from the params with the same third argument
                // AddPhraseHandler uses, and is handed to the store as the entry to delete.
                Phrase delPhrase = new Phrase(id, message, true);
                this.phraseStore.delete(delPhrase);
                callback.onComplete(pageContext, null, null);
                // Listeners are told to reload only after a delete that did not throw.
                BroadcastHelper.sendBroadcastAction(pageContext.getContext(), "LIMN2MN_Phrase_Refresh");
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(pageContext, null, null);
                return null;
            }
        }
    }

    private long getJsonLong(JSONObject json, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19567")) {
            return (Long)change.ipc$dispatch("19567", new Object[]{this, json, key});
        } else {
            // Example: a null json, an empty key or an absent key all give -1, and {"id":"42"}
            // gives 42 through fastjson's conversion. A key mapped to null makes getLong return
            // null, and unboxing it throws a NullPointerException that invoke reports as onError.
            return json != null && !TextUtils.isEmpty(key) ? (!json.containsKey(key) ? -1L : json.getLong(key)) : -1L;
        }
    }

    private String getJsonString(JSONObject json, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19565")) {
            return (String)change.ipc$dispatch("19565", new Object[]{this, json, key});
        } else {
            // Same fallback as the long reader: a null json, an empty key or an absent key give
            // "", and a key mapped to null gives null.
            return json != null && !TextUtils.isEmpty(key) ? (!json.containsKey(key) ? "" : json.getString(key)) : "";
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "19564") ? (String)change.ipc$dispatch("19564", new Object[]{this}) : "LIMM2NA_Phrase_DeleteLocal";
    }

    public DeletePhraseHandler() {
    }
}
