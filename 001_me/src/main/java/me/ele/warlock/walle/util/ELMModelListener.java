/*
 * Turns MRT task lifecycle events into Monitor reports, and listenerType picks the model phase
 * they count under: "get", "parse", "invoke" or "run". onStart and onEnd go through report, while
 * onError sends a free-form extra record instead.
 */
package me.ele.warlock.walle.util;

import com.taobao.mrt.task.desc.MRTTaskDescription;
import com.taobao.mrt.task.listener.ModelListener;

import java.util.HashMap;

public class ELMModelListener implements ModelListener {

    private final String listenerType;

    public ELMModelListener(String listenerType) {
        this.listenerType = listenerType;
    }

    @Override
    public void onStart(MRTTaskDescription description) {
        // A start has no outcome yet, so it is reported as successful with a consume of 0.
        report("start", description, true, 0);
    }

    @Override
    public void onError(MRTTaskDescription description, Throwable throwable) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("taskName", taskName(description));
        extras.put("listenerType", listenerType);
        // Without a throwable, only taskName and listenerType are sent.
        if (throwable != null) {
            extras.put("exception", throwable.getClass().getName());
            extras.put("exceptionMessage", throwable.getMessage());
        }
        Monitor.extra(extras);
    }

    @Override
    public void onEnd(MRTTaskDescription description, boolean success, long consume) {
        report("end", description, success, consume);
    }

    private void report(String status, MRTTaskDescription description, boolean success, long consume) {
        // Any other listenerType makes start and end events report nothing, while onError still
        // sends its extra record.
        switch (listenerType) {
            case "get":
                Monitor.modelGet(status, taskName(description), success, consume);
                break;
            case "parse":
                Monitor.modelParse(status, taskName(description), success, consume);
                break;
            case "invoke":
                Monitor.modelInvoke(status, taskName(description), success, consume);
                break;
            case "run":
                Monitor.modelRun(status, taskName(description), success, consume);
                break;
        }
    }
}
