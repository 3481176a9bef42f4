/*
 * Restores a landing page for the user on launch, either from a link copied to the clipboard or
 * from crowd ids known to the adapter manager. reduct picks the path: a first install writes the
 * first-install flag and tries the clipboard path, falling back to crowd reduction only when that
 * path gives up before sending its query, while later launches go straight to crowd reduction.
 * Both paths send a request through AfcAdapterManager and, in the response callback, navigate to
 * the returned URL or show a dialog, recording tracking points along the way. The single instance
 * keeps no state of its own.
 */
package com.taobao.flowcustoms.afc.reduction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.flowcustoms.afc.listener.IRequestListener;
import com.taobao.flowcustoms.afc.manager.AfcAdapterManager;
import com.taobao.flowcustoms.afc.manager.AppRuntimeManager;
import com.taobao.flowcustoms.afc.utils.AfcTracker;
import com.taobao.flowcustoms.afc.utils.AfcUtils;
import com.taobao.flowcustoms.afc.utils.FlowCustomLog;
import com.taobao.flowcustoms.afc.utils.JsonUtils;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AfcReductionCenter {

    /**
     * Uses the holder-class idiom, so the instance is created once, on first call, and JVM class
     * initialization keeps that single even with concurrent callers.
     */
    public static AfcReductionCenter instance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static AfcReductionCenter instance = new AfcReductionCenter();
    }

    private AfcReductionCenter() {

    }

    public void reduct(Context context) {
        if (AfcUtils.isFirstInstall(context)) {
            FlowCustomLog.d("linkx", "AfcReductionCenter === reduct：开始口令还原");
            // The flag is written before the clipboard attempt, so the next launch takes the crowd
            // path whatever this attempt returns.
            AfcUtils.makeFirstFlag(context);
            boolean isExecuteSuccess = executePasteboardReduction(context);
            // True only means the query request was sent, not that a page was restored, so the
            // crowd fallback runs only when the clipboard path stopped before requesting.
            if (!isExecuteSuccess) {
                FlowCustomLog.d("linkx", "AfcReductionCenter === reduct：开始口令还原失败，开始人群还原");
                executeCrowedReduction(context);
            }
        } else {
            FlowCustomLog.d("linkx", "AfcReductionCenter === reduct：开始人群还原");
            executeCrowedReduction(context);
        }
    }


    /**
     * Returns at once, without a request, when the crowd list is null or empty; otherwise the
     * outcome arrives later in the callback, and an error response does nothing.
     */
    private void executeCrowedReduction(Context context) {
        List<String> crowdReductionList = AfcAdapterManager.getInstance().getCrowdReductionList();
        if (crowdReductionList == null || crowdReductionList.size() == 0) {
            FlowCustomLog.d("linkx", "AfcReductionCenter === executeCrowedReduction === 获取到的人群集合为空，不执行人群还原");
        } else {
            Map<String, String> map = new HashMap<>();
            // The same joined string goes both to the tracking point and to the recoverIds request
            // field.
            String crowdIds = AfcUtils.getSplitString(crowdReductionList);
            Map<String, String> utPointMap = new HashMap<>();
            utPointMap.put("crowd", crowdIds);
            AfcTracker.sendAfcPoint("afc_reduction_crowd", "", "", utPointMap);
            map.put("recoverIds", crowdIds);
            map.put("deviceId", AfcUtils.getIMEI(context, false));
            map.put("deviceId2", AfcAdapterManager.getInstance().getOaid("unKnown"));

            AfcAdapterManager.getInstance().requestData("mtop.taobao.baichuan.afc.linkinforecovery", map, new IRequestListener() {
                @Override
                public void onSuccess(JSONObject data) {

                    Map<String, Object> dataMap = JsonUtils.json2Map(data);
                    if (dataMap == null || dataMap.size() == 0) {
                        FlowCustomLog.d("linkx", "AfcReductionCenter === executeCrowedReduction === 返回数据为空，不执行人群还原");
                        return;
                    }
                    // The cast expects result to be a String or null; a null or empty value skips
                    // both navigation and the success point.
                    String url = (String) dataMap.get("result");
                    if (!TextUtils.isEmpty(url)) {
                        FlowCustomLog.d("linkx", "AfcReductionCenter === executeCrowedReduction === 开始进行还原URL=" + url);
                        AfcAdapterManager.getInstance().navToPage(url);
                        Map<String, String> map = new HashMap<>();
                        map.put("reductionMode", "crowd");
                        map.put("url", url);
                        AfcTracker.sendAfcPoint("afc_reduction_success", "", "", map);
                    }
                }

                @Override
                public void onError(JSONObject errorData) {

                }
            });
        }
    }

    /**
     * Returns false without any request when the reduction switch is off, the clipboard text fails
     * the prefix or length check, or it has no url query parameter.
     */
    private boolean executePasteboardReduction(Context context) {
        if (!AfcAdapterManager.getInstance().reductionAvailable) {
            FlowCustomLog.d("linkx", "AfcReductionCenter === executePasteboardReduction === orange开关关闭，不执行口令还原");
            return false;
        }
        // 读取口令
        String pasteboardText = AfcUtils.readClipBoard(context);
        FlowCustomLog.d("linkx", "AfcReductionCenter === executePasteboardReduction === 读取到的剪切板数据：" + pasteboardText);

        if (TextUtils.isEmpty(pasteboardText) || pasteboardText.length() < 12 || !pasteboardText.startsWith("dps://p")) {
            return false;
        }
        Uri uri = Uri.parse(pasteboardText);
        // This url parameter is used only for the check and the tracking point; the query later
        // sends the whole clipboard text.
        String url = uri.getQueryParameter("url");

        FlowCustomLog.d("linkx", "AfcReductionCenter === executePasteboardReduction === 读取到的url：" + url);

        if (TextUtils.isEmpty(url)) {
            FlowCustomLog.d("linkx", "AfcReductionCenter === executePasteboardReduction === 读取到的url为空，不还原");
            return false;
        }
        // 统计剪切板数据
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        AfcTracker.sendAfcPoint("afc_reduction_pastboard", "", "", map);

        String utdid = UTDevice.getUtdid(context);
        getPasswordUrl(pasteboardText, utdid);
        return true;
    }

    /**
     * Sends the full clipboard text and the utdid; the response's url, mode and title decide
     * between a dialog and direct navigation, and a response without url does nothing.
     */
    private void getPasswordUrl(String pasteboardText, String utdid) {
        Map<String, String> map = new HashMap<>();
        map.put("url", pasteboardText);
        map.put("utdId", utdid);
        AfcAdapterManager.getInstance().requestData("mtop.taobao.baichuan.afc.dpsmodequery", map, new IRequestListener() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    Map<String, Object> dataMap = JsonUtils.json2Map(data);
                    if (dataMap == null || dataMap.size() == 0) {
                        FlowCustomLog.d("linkx", "AfcReductionCenter === getPasswordUrl === 接口返回数据为空，不执行逻辑");
                        return;
                    }
                    // 获取URL
                    String url = (String) dataMap.get("url");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // 获取模式
                    String mode = (String) dataMap.get("mode");
                    // Only the exact mode "alert" shows a dialog; any other value, null included,
                    // navigates directly.
                    if (TextUtils.equals("alert", mode)) {
                        FlowCustomLog.d("linkx", "AfcReductionCenter === getPasswordUrl === alert模式");
                        String title = (String) dataMap.get("title");
                        if (TextUtils.isEmpty(title)) {
                            title = "嗨，收到你的专属福利";
                        }
                        // With no current activity, no dialog appears, yet the success point below
                        // is still sent.
                        Activity activity = AppRuntimeManager.getInstance().getCurrentActivity();
                        if (activity != null) {
                            showDialog(activity, url, title, dataMap);
                        }
                    } else {
                        FlowCustomLog.d("linkx", "AfcReductionCenter === getPasswordUrl === 导航模式，url=" + url);
                        AfcAdapterManager.getInstance().navToPage(url);
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("reductionMode", "pastboard");
                    map.put("url", url);
                    // mode is put into the map as it came, so it can be null here.
                    map.put("type", mode);
                    AfcTracker.sendAfcPoint("afc_reduction_success", "", "", map);
                } catch (Exception e) {
                    FlowCustomLog.e("linkx", "AfcReductionCenter === onSuccess === 接口返回数据解析处理异常：" + e);
                }
            }

            @Override
            public void onError(JSONObject errorData) {
                FlowCustomLog.e("linkx", "AfcReductionCenter === onError === 接口返回异常：" + errorData);
            }
        });

    }

    /**
     * The dialog is built on the main looper, since Android views must be touched on the UI thread
     * and the response callback's thread is not fixed here. Navigation and the confirm point
     * happen only when the single neutral button is clicked.
     */
    private void showDialog(Activity activity, String url, String title, Map<String, Object> data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setNeutralButton("马上查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AfcAdapterManager.getInstance().navToPage(url);
                        Map<String, String> map = new HashMap<>();
                        map.put("url", url);
                        AfcTracker.sendAfcPoint("afc_reduction_alert_confirm", title, "", map);
                    }
                }).create();
                dialog.show();
                // getButton is called after show(), once the dialog's views exist.
                Button btnNeutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) btnNeutral.getLayoutParams();
                // Centres the neutral button and stretches it to the dialog's full width.
                layout.gravity = Gravity.CENTER;
                layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
                btnNeutral.setLayoutParams(layout);
            }
        });
    }


}
