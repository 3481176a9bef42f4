/*
 * Parses a Lottie animation JSON into a LottieComposition on a background thread and hands the
 * result to a listener. doInBackground calls parseComposition, which builds the composition
 * synchronously from the first argument. If building fails, parseComposition reports the exception
 * message as a tracking event and returns null. onPostExecute passes the result to deliver, null
 * included, and deliver calls the listener.
 */
package me.ele.search.views.lottie;

import android.content.res.Resources;
import android.os.AsyncTask;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import org.json.JSONObject;

/**
 * Lottie的异步构建类
 */
public final class LottieCompositionTask extends AsyncTask<JSONObject, Void, LottieComposition> {

    private static transient IpChange $ipChange;

    private final Resources resources;
    private final OnCompositionLoadedListener listener;

    public LottieCompositionTask(Resources resources, OnCompositionLoadedListener listener) {
        this.resources = resources;
        this.listener = listener;
    }

    @Override
    protected LottieComposition doInBackground(JSONObject... jsonObjects) {
        return parseComposition(jsonObjects);
    }

    @Override
    protected void onPostExecute(LottieComposition lottieComposition) {
        deliver(lottieComposition);
    }

    /**
     * Only jsonObjects[0] is read and any extra arguments are ignored. An empty array throws
     * inside the try, so it also ends as null with a tracked error.
     */
    protected LottieComposition parseComposition(JSONObject... jsonObjects) {
        IpChange ipChange = $ipChange;
        // When the runtime supports key "6253", the call is forwarded to ipChange with this and
        // the arguments, and that return value replaces the body below.
        if (AndroidInstantRuntime.support(ipChange, "6253")) {
            return (LottieComposition) ipChange.ipc$dispatch("6253", new Object[]{this, jsonObjects});
        }
        LottieComposition composition = null;
        try {
            composition = LottieComposition.Factory.fromJsonSync(resources, jsonObjects[0]);
        } catch (Exception e) {
            HashMap<String, String> params = new HashMap<>();
            params.put("fromJsonSyncError", e.getMessage());
            APFAnswers.getInstance().trackClickWithBuilder(LottieResourceManager.EVENT_NAME, null, params, "Eleme_Search", LogLevel2.Info);
        }
        return composition;
    }

    /**
     * Called from onPostExecute, so the listener runs on the main thread and must accept a null
     * composition when parsing failed.
     */
    protected void deliver(LottieComposition composition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6261")) {
            ipChange.ipc$dispatch("6261", new Object[]{this, composition});
            return;
        }
        listener.onCompositionLoaded(composition);
    }

}
