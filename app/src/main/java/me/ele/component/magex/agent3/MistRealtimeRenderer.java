/*
 * Makes sure the Mist templates used by a set of blocks are loaded, then reports the outcome
 * through a RenderCallback. renderRealtime gathers templates whose type is "mist" in any letter
 * case from each block's template map and passes them to renderWithTimeout. That method fails at
 * once on an empty list, otherwise posts an optional timeout task on the UI handler and asks
 * MistManager to load the templates. When loading finishes the timeout task is removed and, unless
 * the callback reports it is cancelled, success or failure is reported and sent to the monitor
 * with a result code.
 */
package me.ele.component.magex.agent3;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.MainHandler2;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.log.LogUtil2;
import me.ele.log.MonitorReporter;

public class MistRealtimeRenderer {

    public static final String MIST_TYPE = "mist";
    public static final String MIST_TAG = "MIST";
    public static final String REALTIME_TAG = "MistRenderRealtime";

    /**
     * Receives the outcome of one render attempt; isCancelled is checked once loading completes
     * and, when true, suppresses any further report.
     */
    public interface RenderCallback {
        boolean isCancelled();
        void onTimeout(boolean isRetrying);
        void onSuccess();
        void onFailure(String errorMsg);
    }

    public static void renderRealtime(List<BlockState> list, long timeout, RenderCallback callback) {
        if (callback == null) return;

        List<MistTemplate> templates = collectMistTemplates(list);
        renderWithTimeout(templates, timeout, callback);
    }

    /**
     * A null callback makes the call a silent no-op; with no templates, onFailure and the 502
     * alarm happen synchronously before anything is loaded.
     */
    public static void renderWithTimeout(List<MistTemplate> templates, final long timeout, final RenderCallback callback) {
        if (callback == null) return;
        logTemplates(templates);

        // Taken before loading starts, so the logged duration covers the whole download check.
        final long start = System.currentTimeMillis();
        if (templates == null || templates.size() <= 0) {
            callback.onFailure("download list empty");
            MonitorReporter.commitAlarmFail(MIST_TYPE, "realtimeRender", "502", "list empty", null, null);
            return;
        }

        // On expiry the monitor gets code 501, then onTimeout(true) runs followed by onFailure, in
        // that order.
        final Runnable timeoutRunner = new Runnable() {
            @Override
            public void run() {
                MonitorReporter.commitAlarmFail(MIST_TYPE, "realtimeRender", "501", "timeout," + timeout, null, null);
                callback.onTimeout(true);
                callback.onFailure("timeout in " + timeout);
            }
        };
        // A timeout of zero or less posts no task, so only the load result is reported.
        if (timeout > 0) {
            MainHandler2.UiHandler.postDelayed(timeoutRunner, timeout);
        }

        MistManager.getInstance().loadTemplates(templates, new MistManager.TemplateCheckCallback() {
            @Override
            public void onTemplatesChecked(List<MistTemplate> succTemplates,
                                           List<MistTemplate> failedTemplates) {
                long duration = System.currentTimeMillis() - start;
                LogUtil2.log(MIST_TAG, REALTIME_TAG, Log.INFO, "download mist files cost(ms)," + duration);
                // Removing the task has no effect if it already ran, so after a timeout this path
                // still reports success or failure unless isCancelled returns true.
                MainHandler2.UiHandler.removeCallbacks(timeoutRunner);
                if (callback.isCancelled()) {
                    return;
                }

                // Success needs no failed template and at least one loaded one; for example 3
                // templates with 2 loaded and 1 failed report failure with code 503.
                if ((failedTemplates != null && failedTemplates.size() > 0)
                        || (succTemplates == null || succTemplates.size() <= 0)) {
                    callback.onFailure("download template failed");
                    MonitorReporter.commitAlarmFail(MIST_TYPE, "realtimeRender", "503", "download failed", null, null);
                } else {
                    callback.onSuccess();
                    MonitorReporter.commitAlarmSuccess(MIST_TYPE, "realtimeRender", null, null);
                }

                // Failed templates are logged after the outcome is reported, each followed by a
                // comma.
                if (failedTemplates != null && failedTemplates.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("onDownloadCompleted, failed list:");
                    for (int i = 0; i < failedTemplates.size(); i++) {
                        MistTemplate t = failedTemplates.get(i);
                        builder.append(t);
                        builder.append(",");
                    }
                    LogUtil2.log(MIST_TAG, REALTIME_TAG, Log.INFO, builder.toString());
                }
            }
        });
    }

    /**
     * Returns a new, never-null list; null states, empty maps, null entries and templates with an
     * empty type are skipped.
     */
    public static List<MistTemplate> collectMistTemplates(List<BlockState> blockStates) {
        List<MistTemplate> mistTemplates = new ArrayList<>();
        if (blockStates == null || blockStates.size() == 0) {
            return mistTemplates;
        }

        for (BlockState state: blockStates) {
            if (state == null) continue;

            String code = state.getCode();
            Map<String, MistTemplatePO> map = state.getTemplatePOMap();
            if (map == null || map.size() <= 0) {
                continue;
            }

            for (Map.Entry<String, MistTemplatePO> stringMistTemplatePOEntry : map.entrySet()) {
                if (stringMistTemplatePOEntry == null) {
                    continue;
                }

                MistTemplatePO po = stringMistTemplatePOEntry.getValue();
                if (po == null || TextUtils.isEmpty(po.type)) {
                    continue;
                }

                // The type is lower-cased first, so "Mist" and "MIST" are both collected and
                // converted with toMistTemplate.
                if (TextUtils.equals(MIST_TYPE, po.type.toLowerCase())){
                    mistTemplates.add(po.toMistTemplate());
                }
            }
        }

        return mistTemplates;
    }

    /**
     * Always writes one log entry; for a null or empty list it holds only the header, otherwise
     * the size and one template per line.
     */
    private static void logTemplates(List<MistTemplate> mistTemplates) {
        StringBuilder builder = new StringBuilder();
        builder.append("MistTemplate list:");
        if (mistTemplates != null && mistTemplates.size() > 0) {
            builder.append("size:");
            builder.append(mistTemplates.size());
            builder.append(",\n");
            for (int i = 0; i < mistTemplates.size(); i++) {
                MistTemplate t = mistTemplates.get(i);
                builder.append(t);
                builder.append("\n");
            }

            builder.append("\n");
        }
        LogUtil2.log(MIST_TAG, REALTIME_TAG, Log.INFO, builder.toString());
    }

}
