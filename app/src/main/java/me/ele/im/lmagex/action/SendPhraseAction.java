/*
 * Sends the phrase text picked on the page to the chat screen. It takes the "data" field of the
 * payload and broadcasts it inside the app as a SEND_PHRASE intent, then reports success.
 */
package me.ele.im.lmagex.action;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.handler.ActionHandler;
import me.ele.im.lmagex.LimooBroadcastSender;
import me.ele.im.uikit.phrase.PhraseStore;

public class SendPhraseAction implements ActionHandler<Object> {
    private PhraseStore phraseStore;

    @Override
    public Object invoke(PageContext2 host, Object data, Map<String, Object> tag, ActionCallback callback) {
        if (callback == null) {
            return null;
        }
        try {
            // JSON.toJSON turns maps and beans into a JSONObject; a payload that becomes anything
            // else, such as a JSONArray, fails the cast and ends in onError.
            JSONObject json = (JSONObject) JSON.toJSON(data);
            // A null payload, or one without "data", is rejected before any broadcast.
            if (json == null || !json.containsKey("data")) {
                callback.onError(host, null, null);
                return null;
            }
            sendPhraseBroadcast(host, json.getString("data"));
            // Reached even when the broadcast failed, because sendPhraseBroadcast swallows its
            // exceptions.
            callback.onSuccess(host, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onError(host, null, null);
        }
        return null;
    }

    private void sendPhraseBroadcast(PageContext2 host, String phrase) {
        try {
            Context context = host.getContext();
            Intent intent = new Intent(LimooBroadcastSender.SEND_PHRASE);
            // The package limit keeps the phrase broadcast inside this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra(LimooBroadcastSender.SEND_PHRASE_DATA, phrase);
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public String getName() {
        return "limoo_send_phrase";
    }
}
