/*
 * Handles a page action that adds a user phrase. invoke reads the "content" string from the JSON
 * params and stores it as a new Phrase in a PhraseStore that is created on first use. It then
 * reports completion through the callback and broadcasts a refresh action so listeners can reload
 * the phrase list. getName supplies the action name the page uses to reach this handler.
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

public class AddPhraseHandler implements Action3<Object> {
    private static transient IpChange $ipChange;
    /**
     * Created on the first invoke from the page's context and reused by later calls on the same
     * instance.
     */
    private PhraseStore phraseStore;

    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map<String, Object> viewActionParams, ActionCallback callback) {
        IpChange change = $ipChange;
        // When the runtime reports a replacement for this method key, the call and all its
        // arguments go to $ipChange, and its result is returned instead of running the body below.
        if (AndroidInstantRuntime.support(change, "19555")) {
            return change.ipc$dispatch("19555", new Object[]{this, pageContext, params, viewActionParams, callback});
        } else if (callback == null) {
            return null;
        } else {
            try {
                // A params value that is not a JSONObject throws ClassCastException, which the
                // catch turns into onError.
                JSONObject paramsJSON = (JSONObject)params;
                if (paramsJSON == null) {
                    callback.onError(pageContext, null, null);
                    return null;
                }
                // The add time in milliseconds serves as the phrase id, which FetchPhraseHandler
                // later reports under "id".
                long id = System.currentTimeMillis();
                // A missing "content" key yields an empty string, so an empty phrase is still
                // stored.
                String message = this.getJsonString(paramsJSON, "content");
                if (this.phraseStore == null) {
                    this.phraseStore = new PhraseStore(pageContext.getContext(), 4);
                }

                this.phraseStore.update(new Phrase(id, message, true));
                callback.onComplete(pageContext, null, null);
                // The refresh broadcast follows a successful update. If update throws, the catch
                // reports onError and no broadcast is sent.
                BroadcastHelper.sendBroadcastAction(pageContext.getContext(), "LIMN2MN_Phrase_Refresh");
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(pageContext, null, null);
                return null;
            }
        }
    }

    private String getJsonString(JSONObject json, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19554")) {
            return (String)change.ipc$dispatch("19554", new Object[]{this, json, key});
        } else {
            // Returns "" when json is null, the key is empty or the key is absent. Otherwise it
            // uses fastjson's getString, which gives null for a key mapped to null.
            return json != null && !TextUtils.isEmpty(key) && json.containsKey(key) ? json.getString(key) : "";
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "19552") ? (String)change.ipc$dispatch("19552", new Object[]{this}) : "LIMM2NA_Phrase_AddLocal";
    }

    public AddPhraseHandler() {
    }
}
