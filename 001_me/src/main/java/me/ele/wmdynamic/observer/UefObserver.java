/*
 * Receives UEF begin, update and end events, turns each into a JSON object and hands it to the
 * dispatch method of every registered UefEventModule. startObserving registers with UEF.
 * stopObserving unregisters and also clears the module list, so modules added earlier no longer
 * receive events. The method field records which of the three callbacks produced the event.
 */
package me.ele.wmdynamic.observer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.observer.IUEFObserver;

import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.base.utils.StringUtils2;
import me.ele.wmdynamic.jsmodule.UefEventModule;

public class UefObserver extends IUEFObserver {
    public static final String TAG = "WMUEFListener";
    /**
     * Copy-on-write, so modules can join or leave while an event is being fanned out.
     */
    private CopyOnWriteArrayList<UefEventModule> listeners = new CopyOnWriteArrayList<>();

    public static String engineName = "WM_CEP_ENGINE";

    public void startObserving() {
        UEF.observe(this);
    }

    public void stopObserving() {
        UEF.unobserve(this);
        listeners.clear();
    }

    public void addModule(UefEventModule module) {
        listeners.add(module);
    }

    public void removeModule(UefEventModule module) {
        listeners.remove(module);
    }

    @Override
    public String observerName() {
        return engineName;
    }

    @Override
    public void beginEvent(UEFEvent event) {
        dispatchEvent(event, "beginEvent");
    }

    @Override
    public void updateEvent(UEFEvent event) {
        dispatchEvent(event, "updateEvent");
    }

    @Override
    public void endEvent(UEFEvent event) {
        dispatchEvent(event, "endEvent");
    }

    private void dispatchEvent(UEFEvent event, String method) {
        if (event == null || event.getProperties() == null) {
            return;
        }

        // Only when the event lacks spm does it fall back to spm-cnt, then to _uef_pagespm, and
        // only fallback values are trimmed; for example "a.b.c.d" becomes "a.b", while "a.b" stays
        // as it is.
        String spm = (String) event.getProperties().get("spm");
        if (TextUtils.isEmpty(spm)) {
            spm = (String) event.getProperties().get("spm-cnt");
            if (TextUtils.isEmpty(spm)) {
                spm = (String) event.getProperties().get("_uef_pagespm");
            }
            // A page spm keeps only its first two segments
            if (StringUtils2.isNotEmpty(spm)) {
                String[] spmSegments = spm.split("\\.");
                if (spmSegments.length > 2) {
                    spm = spmSegments[0] + "." + spmSegments[1];
                }
            }
        }

        JSONObject uefEvent = new JSONObject();
        // Appending "" stores eventId as a string, the form that dispatch reads and looks up in
        // eventIn.
        uefEvent.put("eventId", event.getEventId() + "");
        uefEvent.put("spm", spm);
        uefEvent.put("arg1", event.getArg1());
        uefEvent.put("uefBiz", event.getUefBiz());
        uefEvent.put("uefPhase", event.getUefPhase());
        uefEvent.put("method", method);
        uefEvent.put("properties", event.getProperties());

        for (UefEventModule listener : listeners) {
            listener.dispatch(uefEvent);
        }
    }
}
