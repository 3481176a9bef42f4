// Stand-in for the map search SDK's input suggestions (com.amap.api.services.help): no search server can be had here.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ResponseFiles;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suggests places for typed text. The answer comes from ResponseFiles' tips.json:
 * {"tips":[{"poiID":..,"name":..,"address":..,"point":[lat,lng]}]}; with no file the listener
 * gets CODE_AMAP_CLIENT_IO_EXCEPTION, as when the server can't be reached.
 */
public class Inputtips {
    private final Handler main = new Handler(Looper.getMainLooper());
    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setQuery(InputtipsQuery query) { this.query = query; }
    public InputtipsQuery getQuery() { return query; }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * This stub answers with tips.json as it stands, whatever the query's keyword and city say,
     * unlike the SDK, whose server looks up the typed text in the given city.
     */
    public List<Tip> requestInputtips() throws AMapException {
        JSONObject o = ResponseFiles.read("tips");
        List<Tip> tips = new ArrayList<>();
        JSONArray a = o.optJSONArray("tips");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject t = a.optJSONObject(i);
            tips.add(new Tip(t.optString("poiID", null), t.optString("name", null),
                    t.optString("address", null), ResponseFiles.point(t.optJSONArray("point"))));
        }
        return tips;
    }

    public void requestInputtipsAsyn() {
        new Thread(() -> {
            List<Tip> r = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                r = requestInputtips();
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final List<Tip> result = r;
            final int c = code;
            main.post(() -> {
                if (listener != null) listener.onGetInputtips(result, c);
            });
        }, "Inputtips").start();
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int errorCode);
    }
}
