/*
 * Gathers mist-type templates from blocks and loads them through MistManager, reporting the
 * outcome through a RenderCallback. renderRealtime converts blocks to templates and passes them to
 * renderTemplates. renderTemplates logs the list, arms an optional main-thread timeout, and starts
 * the load. The load callback cancels the timeout, checks isCancelled, and reports success only
 * when nothing failed and at least one template succeeded. Outcomes are also committed to
 * AppMonitorHelper with codes 501 for timeout, 502 for an empty list and 503 for a failed
 * download.
 */
package me.ele.component.magex.render;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.MainHandler;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.log.AppMonitorHelper;
import me.ele.log.LogFacade;

public class MistRealtimeRenderer {
    /**
     * isCancelled is polled once the load finishes; a true result suppresses that result's success
     * or failure report.
     */
    public interface RenderCallback {
        void onSuccess();
        void onFailure(String failedReason);
        void onTimeout(boolean timedOut);
        boolean isCancelled();
    }

    public static final String LOG_TAG = "MistRenderRealtime";
    public static final String LOG_CATEGORY = "MIST";

    public static final String MIST_TYPE = "mist";

    /**
     * With a null callback nothing is converted or loaded. Blocks without mist templates produce
     * an empty list, which ends in the "download list empty" failure.
     */
    public static void renderRealtime(List<BlockModel> blocks, long timeout, final RenderCallback callback) {
        if (callback == null) {
            return;
        }

        List<MistTemplate> list = toMistTemplates(blocks);
        renderTemplates(list, timeout, callback);
    }

    public static void renderTemplates(List<MistTemplate> list, long timeout, final RenderCallback callback) {
        if (callback == null) {
            return;
        }

        logTemplates(list);
        // Start time for the download-cost log written when loading completes.
        final long begin = System.currentTimeMillis();
        if (list != null && list.size() > 0) {

            // On timeout the callback gets onTimeout(true) and then onFailure; for example, a
            // timeout of 3000 reports "timeout in 3000".
            final Runnable timeoutCallback = new Runnable() {
                @Override
                public void run() {
                    AppMonitorHelper.commitAlarmFail("mist", "realtimeRender", "501", "timeout," + timeout, null, null);
                    callback.onTimeout(true);
                    callback.onFailure("timeout in " + timeout);
                }
            };
            // A timeout of zero or less posts no timer, so only the load result can finish the
            // render.
            if (timeout > 0) {
                MainHandler.handler.postDelayed(timeoutCallback, timeout);
            }

            MistManager.getInstance().loadTemplates(list, new MistManager.TemplateCheckCallback() {
                @Override
                public void onTemplatesChecked(List<MistTemplate> successfulList, List<MistTemplate> failedList) {
                    LogFacade.logLong(LOG_CATEGORY, LOG_TAG, 4, "download mist files cost(ms),"
                            + (System.currentTimeMillis() - begin));

                    // Removing the timer before reporting stops a pending timeout from firing
                    // after the load result. The call is harmless if the timer already ran or was
                    // never posted.
                    MainHandler.handler.removeCallbacks(timeoutCallback);

                    // Returning here also skips the alarm and the failed-list log below.
                    if (callback.isCancelled()) {
                        return;
                    }

                    // For example, 2 succeeded and 0 failed gives success. 2 succeeded and 1
                    // failed gives failure, and so do two empty lists.
                    if ((failedList == null || failedList.size() <= 0) && (successfulList != null && successfulList.size() > 0)) {
                        callback.onSuccess();
                        AppMonitorHelper.commitAlarmSuccess("mist", "realtimeRender", null, null);
                    } else {
                        callback.onFailure("download template failed");
                        AppMonitorHelper.commitAlarmFail("mist", "realtimeRender", "503", "download failed", null, null);
                    }

                    // Failed templates are joined with trailing commas, as in "failed list:a,b,".
                    if (failedList != null && failedList.size() > 0) {
                        StringBuilder log = new StringBuilder();
                        log.append("onDownloadCompleted, failed list:");

                        for (int i = 0; i < failedList.size(); i++) {
                            log.append(failedList.get(i));
                            log.append(",");
                        }
                        LogFacade.logLong(LOG_CATEGORY, LOG_TAG, 4, log.toString());
                    }
                }
            });
        } else {
            // Reached for a null list as well as an empty one.
            callback.onFailure("download list empty");
            AppMonitorHelper.commitAlarmFail("mist", "realtimeRender", "502", "list empty", null, null);
        }
    }

    /**
     * Always returns a new list, never null. Templates are taken from each block's map values in
     * block order and then in map iteration order.
     */
    public static List<MistTemplate> toMistTemplates(List<BlockModel> blocks) {
        List<MistTemplate> list = new ArrayList<>();
        if (blocks == null || blocks.size() == 0) {
            return list;
        }

        for (BlockModel block : blocks) {
            if (block == null) {
                continue;
            }

            block.getCode();
            Map<String, MistTemplatePO> templateMap = block.getTemplatePOMap();
            if (templateMap == null || templateMap.size() <= 0) {
                continue;
            }

            for (Map.Entry<String, MistTemplatePO> entry : templateMap.entrySet()) {
                if (entry == null) {
                    continue;
                }

                MistTemplatePO templatePO = entry.getValue();
                if (templatePO == null) {
                    continue;
                }

                // The type match ignores case, so "Mist" or "MIST" passes, while a null or empty
                // type is skipped.
                if (TextUtils.isEmpty(templatePO.type) || !TextUtils.equals(MIST_TYPE, templatePO.type.toLowerCase())) {
                    continue;
                }

                list.add(templatePO.toMistTemplate());
            }
        }

        return list;
    }

    /**
     * Builds one log entry: a header, then the size and one line per template. A null or empty
     * list logs only the header.
     */
    private static void logTemplates(List<MistTemplate> list) {
        StringBuilder tmpString = new StringBuilder();
        tmpString.append("MistTemplate list:");
        if (list != null && list.size() > 0) {
            tmpString.append("size:").append(list.size()).append(",\n");
            for (int i = 0; i < list.size(); i++) {
                tmpString.append(list.get(i)).append("\n");
            }

            tmpString.append("\n");
        }

        LogFacade.logLong(LOG_CATEGORY, LOG_TAG, 4, tmpString.toString());
    }
}
