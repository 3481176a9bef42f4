/*
 * Sends a phrase chosen on the page to native listeners. invoke converts the params to JSON and
 * takes the "data" value as a string. sendPhraseBroadcast puts it in an Intent limited to this
 * app, with action "LIMOO_LOCAL_SEND_SEND_PHRASE", after which the callback receives onComplete.
 * Params without a "data" key are answered with onError, and nothing is sent.
 */
package me.ele.im.lmagex.bridge;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.im.uikit.phrase.PhraseStore;

public class SendPhraseHandler implements Action3<Object> {
    private static transient IpChange $ipChange;
    private PhraseStore phraseStore;

    @Override
    public Object invoke(PageContext2 pageContext, Object params, Map<String, Object> viewActionParams, ActionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19576")) {
            return change.ipc$dispatch("19576", new Object[]{this, pageContext, params, viewActionParams, callback});
        } else if (callback == null) {
            return null;
        } else {
            try {
                JSONObject json = (JSONObject) JSON.toJSON(params);
                // Example: {"data":"On my way"} broadcasts "On my way", {"data":12} broadcasts
                // "12" because getString converts the value, and {"text":"hi"} gets onError.
                if (json != null && json.containsKey("data")) {
                    this.sendPhraseBroadcast(pageContext, json.getString("data"));
                    // onComplete follows the send even if broadcasting failed, because
                    // sendPhraseBroadcast catches its own exceptions.
                    callback.onComplete(pageContext, null, null);
                } else {
                    callback.onError(pageContext, null, null);
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(pageContext, null, null);
                return null;
            }
        }
    }

    private void sendPhraseBroadcast(PageContext2 pageContext, String phrase) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19578")) {
            change.ipc$dispatch("19578", new Object[]{this, pageContext, phrase});
        } else {
            try {
                Context context = pageContext.getContext();
                Intent intent = new Intent("LIMOO_LOCAL_SEND_SEND_PHRASE");
                // Setting the package keeps the broadcast inside this app, and the phrase travels
                // as a plain string extra under "LIMOO_SEND_PHRASE_DATA".
                intent.setPackage(context.getPackageName());
                intent.putExtra("LIMOO_SEND_PHRASE_DATA", phrase);
                context.sendBroadcast(intent);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "19571") ? (String)change.ipc$dispatch("19571", new Object[]{this}) : "LIMM2NA_Phrase_Send";
    }

    public SendPhraseHandler() {
    }
}
