/*
 * Collects the mist-type templates declared by list data models, downloads them through
 * MistManager and reports the outcome to a RenderCallback, racing the download against an optional
 * main-thread timeout. renderRealtime chains collectMistTemplates into downloadAndRender. Every
 * outcome is also sent to MonitorReporter with a code: 501 for a timeout, 502 for an empty list,
 * 503 for a failed download. The callback's isFinished is checked when the download completes, so
 * a result arriving after the timeout can be dropped.
 */
package me.ele.component.magex.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.MainHandler2;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.log.LogFacade;
import me.ele.log.MonitorReporter;

public class MistRealtimeRenderer {

    public static final String TAG = "MistRenderRealtime";

    public static final String MIST_TAG = "MIST";

    public static final String MIST_TYPE = "mist";

    /**
     * Does nothing when callback is null; a null or empty model list ends in onFailure with the
     * empty-list code.
     */
    public static void renderRealtime(List<ListDataModel> dataModels, final long timeoutMs, final RenderCallback callback) {

        if (callback == null) return;

        List<MistTemplate> downloadList = collectMistTemplates(dataModels);

        // 下载完成后渲染
        downloadAndRender(downloadList, timeoutMs, callback);
    }


    /**
     * 把需要下载的template下载，下载完成后渲染
     */
    public static void downloadAndRender(List<MistTemplate> downloadList, final long timeoutMs, final RenderCallback callback) {
        if (callback == null) return;

        logTemplates(downloadList);

        // Taken before the download starts so the completion log can report the elapsed
        // milliseconds.
        final long startTime = System.currentTimeMillis();

        if (downloadList != null && downloadList.size() > 0) {

            // Marks the callback as timed out before calling onFailure, so isFinished can reflect
            // the timeout when the download completes later.
            final Runnable timeOutTask = new Runnable() {
                @Override
                public void run() {
                    MonitorReporter.commitAlarmFail(MIST_TYPE, "realtimeRender", "501", "timeout," + timeoutMs, null, null);
                    callback.setTimedOut(true);
                    callback.onFailure("timeout in " + timeoutMs);
                }
            };

            // A zero or negative timeout posts nothing, so the call waits for the download with no
            // limit.
            if (timeoutMs > 0) {
                MainHandler2.handler.postDelayed(timeOutTask, timeoutMs);
            }

            MistManager.getInstance().loadTemplates(downloadList, new MistManager.TemplateCheckCallback() {
                @Override
                public void onTemplatesChecked(List<MistTemplate> downloadSucess, List<MistTemplate> downloadFailure) {
                    LogFacade.logMessage(MIST_TAG, TAG, Log.INFO, "download mist files cost(ms)," + (System.currentTimeMillis() - startTime));
                    // 下载结束，移除超时任务
                    MainHandler2.handler.removeCallbacks(timeOutTask);
                    // Checked after the timeout task is removed; when the callback is already
                    // finished, the result is dropped and the failure list below is not logged
                    // either.
                    if (callback.isFinished()) {
                        return;
                    }
                    // Success needs no failures and at least one success; for example, 3 successes
                    // with 1 failure reports onFailure, and so does an empty success list.
                    if ((downloadFailure == null || downloadFailure.size() <= 0) && (downloadSucess != null && downloadSucess.size() > 0)) {
                        callback.onSuccess();
                        MonitorReporter.commitAlarmSuccess(MIST_TYPE, "realtimeRender", null, null);
                    } else {
                        callback.onFailure("download template failed");
                        MonitorReporter.commitAlarmFail(MIST_TYPE, "realtimeRender", "503", "download failed", null, null);
                    }
                    // Failed templates are logged only when the result was delivered, whether that
                    // was a success or a failure.
                    if (downloadFailure != null && downloadFailure.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("onDownloadCompleted, failed list:");
                        for (int i = 0 ; i < downloadFailure.size() ; i++) {
                            stringBuilder.append(downloadFailure.get(i));
                            stringBuilder.append(",");
                        }
                        LogFacade.logMessage(MIST_TAG, TAG, Log.INFO, stringBuilder.toString());
                    }
                }
            });
        } else {
            // This path reports synchronously on the caller's thread, without posting a timeout.
            callback.onFailure("download list empty");
            MonitorReporter.commitAlarmFail(MIST_TYPE, "realtimeRender", "502", "list empty", null, null);
        }
    }

    /**
     * 根据每个模块的内容判断其是否需要mist渲染
     */
    public static List<MistTemplate> collectMistTemplates(List<ListDataModel> dataModels) {
        List<MistTemplate> needDownloadList = new ArrayList<>();

        if (dataModels == null || dataModels.size() == 0) {
            return needDownloadList;
        }

        // Null models and models without a template map are skipped.
        for (ListDataModel componentVO : dataModels) {

            if (componentVO == null) {
                continue;
            }

            componentVO.getCode();
            Map<String, MistTemplatePO> mistTemplateMap = componentVO.getTemplatePOMap();
            if (mistTemplateMap == null || mistTemplateMap.size() <= 0) {
                continue;
            }

            for (Map.Entry<String, MistTemplatePO> entry : mistTemplateMap.entrySet()) {

                if (entry == null) {
                    continue;
                }

                MistTemplatePO templatePO = entry.getValue();

                // The type is matched ignoring case, so "MIST" qualifies, and templates with an
                // empty type are skipped.
                if (templatePO==null || TextUtils.isEmpty(templatePO.type) || !TextUtils.equals(MIST_TYPE,templatePO.type.toLowerCase())) {
                    continue;
                }

                // Templates are appended without merging, so one template named by several models
                // is listed more than once.
                needDownloadList.add(templatePO.toMistTemplate());
            }
        }
        return needDownloadList;
    }


    /**
     * Writes the list size and each template on its own line; for a null or empty list, only the
     * header is logged.
     */
    private static void logTemplates(List<MistTemplate> downloadList) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MistTemplate list:");
        if (downloadList != null && downloadList.size() > 0) {
            stringBuilder.append("size:");
            stringBuilder.append(downloadList.size());
            stringBuilder.append(",\n");
            for (int i = 0 ;i < downloadList.size(); i ++) {
                stringBuilder.append(downloadList.get(i));
                stringBuilder.append("\n");
            }
            stringBuilder.append("\n");
        }
        LogFacade.logMessage(MIST_TAG, TAG, Log.INFO, stringBuilder.toString());
    }


    /**
     * Each of onSuccess and onFailure may be called after the other or after a timeout;
     * isFinished decides whether the download result is still delivered.
     */
    public interface RenderCallback {

        /**
         * 模板下载成功
         */
        void onSuccess();

        /**
         * 下载失败
         */
        void onFailure(String message);

        /**
         * 设置下载是否超时
         * @param isTimeOut
         */
        void setTimedOut(boolean isTimeOut);

        /**
         * 是否已结束
         */
        boolean isFinished();

    }
}
