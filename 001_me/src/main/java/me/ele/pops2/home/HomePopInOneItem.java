/*
 * Holds the list of popup items for the home screen's combined popup and turns it into
 * ready-to-use state. cook() walks the list once, removes entries that are null, have bad server
 * data, or are tianjiang items with no entries, and copies tianjiang and marketing details out of
 * each item's JSON into this instance. The getters, reportTimeout() and printLog() read the fields
 * that cook() fills, so they reflect the most recent cook() pass. cook() edits the list given to
 * setTpoDialogItemList in place, so the caller's list shrinks too.
 */
package me.ele.pops2.home;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.component.pops2.MistDialogUtil;
import me.ele.log.LogUtil2;
import me.ele.pops2.monitor.PopsReporter;

/**
 * description: 首页 InOne弹窗的数据项.
 */
public class HomePopInOneItem implements Serializable {
    /**
     * Used as the tag for every log line written from this class.
     */
    public static final String TAG = "HomePopInOneItem";
    /**
     * mist 模块name：天降红包(v2)
     */
    public static final String MODULE_NAME_TIANJIANG_V2_MIST = "ele_home_tianjiang_v2";
    /**
     * mist 模块name：天降红包
     */
    public static final String MODULE_NAME_TIANJIANG_MIST = "eleme_home_tianjiang";
    /**
     * mist 模块name：营销弹框
     */
    public static final String MODULE_NAME_MARKETING_MIST = "eleme_home_marketing";
    /**
     * minApp 模块code：天降红包小程序
     */
    public static final String MODULE_CODE_TIANJIANG_MINI_APP = "module_home_coupon_popup";

    /**
     * 项目列表
     */
    private List<MistDialogUtil.TpoDialogItem> tpoDialogItemList;
    /**
     * Replaced whenever cookTianjiang finds a "content" object. cook() does not reset it, so it
     * stays null until then and otherwise keeps the value from an earlier pass.
     */
    private TianjiangPushItem tianjiangPushItem;

    /**
     * This field, newHasTiajiang and newTianjiangMode are reset at the start of cook(). If several
     * tianjiang items are present, the last one in list order sets them.
     */
    private int newTianjiangSize = 0;
    private boolean newHasTiajiang = false;
    /**
     * Holds one of "none", "mist", "mistPush" or "miniApp" after cook(). Only printLog reads it.
     */
    private String newTianjiangMode = "";
    /**
     * Both image fields start as "" but take content.getString results, which are null when a key
     * is absent. cook() never resets them.
     */
    private String backgroundImageBottom = "";
    private String backgroundImageTop = "";
    /**
     * Set in the same steps that set newTianjiangSize. Only reportTimeout reads it.
     */
    private String mNewTianjiangReportName = "";

    public HomePopInOneItem() {
    }

    public TianjiangPushItem getTianjiangPushItem() {
        return tianjiangPushItem;
    }

    public List<MistDialogUtil.TpoDialogItem> getTpoDialogItemList() {
        return tpoDialogItemList;
    }

    public void setTpoDialogItemList(List<MistDialogUtil.TpoDialogItem> tpoDialogItemList) {
        this.tpoDialogItemList = tpoDialogItemList;
    }

    public boolean hasTianjiang() {
        return newHasTiajiang;
    }

    public int getTianjiangSize() {
        return newTianjiangSize;
    }

    public String getTopImage() {
        return backgroundImageTop;
    }

    public String getBottomImage() {
        return backgroundImageBottom;
    }

    /**
     * 上报超时
     */
    public void reportTimeout() {
        // newTianjiangSize is reset by every cook() and is only set next to
        // mNewTianjiangReportName. A positive size therefore means the report name came from that
        // same pass.
        if (newTianjiangSize > 0) {
            PopsReporter.reportStepError(mNewTianjiangReportName, "d_request",
                    "req_data_timeout", "request new tianjiang timeout", "");
        }
    }

    /**
     * 数据处理
     * 仅针对天降 和 营销
     */
    public void cook() {
        // Resetting first means a list with no tianjiang item reports none, even if an earlier
        // pass found one.
        newHasTiajiang = false;
        newTianjiangSize = 0;
        newTianjiangMode = "none";
        if (tpoDialogItemList != null && tpoDialogItemList.size() > 0) {
            // An explicit Iterator is used so entries can be removed during the walk. Removing
            // inside a for-each loop over a standard list would throw
            // ConcurrentModificationException.
            for (Iterator<MistDialogUtil.TpoDialogItem> it = tpoDialogItemList.iterator();it.hasNext();){
                MistDialogUtil.TpoDialogItem model = it.next();
                if (model == null) {
                    it.remove();
                    // The model is always null here, so the message ends in "null".
                    LogUtil2.log("Pops2", TAG, Log.ERROR, "TpoDialogItem null, remove it:" + model);
                    continue;
                }
                // Items whose server data is not OK are dropped in the final else branch. OK items
                // that are neither tianjiang nor marketing stay in the list untouched.
                if (model != null && model.isServerDataOk()) {
                    if (model.isMist()) {
                        // There are three mist variants of tianjiang. The "eleme_tianjiang_push"
                        // one counts only when its module type is "native".
                        if (TextUtils.equals(model.getModuleName(), HomePopInOneItem.MODULE_NAME_TIANJIANG_V2_MIST)
                                || TextUtils.equals(model.getModuleName(), HomePopInOneItem.MODULE_NAME_TIANJIANG_MIST)
                                || (TextUtils.equals(model.getModuleName(), "eleme_tianjiang_push") && TextUtils.equals(model.getModuleType(), "native"))) { // 天降 push mist
                            // This must run before getMiniItemsSize, because it sets that size
                            // from the "items" array. If the item has no JSON, the size is
                            // whatever the item already held.
                            cookTianjiang(model);
                            mNewTianjiangReportName = PopInOneHelper.getReportName(model);
                            int size = model.getMiniItemsSize();
                            newHasTiajiang = size > 0;
                            newTianjiangSize = size;
                            newTianjiangMode = "mist";
                            // The push variant refines the mode from "mist" to "mistPush".
                            if (TextUtils.equals(model.getModuleType(), "native")
                                    && TextUtils.equals(model.getModuleName(), "eleme_tianjiang_push")) {
                                newTianjiangMode = "mistPush";
                            }

                            // Example: an "items" array that is empty or missing gives size 0. The
                            // item is removed and hasTianjiang() returns false.
                            if (size <= 0) {
                                it.remove();
                                LogUtil2.log("Pops2", TAG, Log.ERROR, "TpoDialogItem tianjiang mist, app coupon list is empty, remove it:" + model.toString());
                            }
                        } else if (TextUtils.equals(model.getModuleName(), HomePopInOneItem.MODULE_NAME_MARKETING_MIST)) {
                            //营销弹框
                            cookMarketing(model);
                        }
                    } else if (TextUtils.equals(model.getMiniModuleCode(), HomePopInOneItem.MODULE_CODE_TIANJIANG_MINI_APP)) {  //  天降红包小程序
                        // The mini-app check uses the code already on the item. cookTianjiang then
                        // overwrites that code with the JSON "code" value.
                        cookTianjiang(model);
                        mNewTianjiangReportName = PopInOneHelper.getReportName(model);
                        int size = model.getMiniItemsSize();
                        newHasTiajiang = size > 0;
                        newTianjiangSize = size;
                        newTianjiangMode = "miniApp";
                        if (size <= 0) {
                            it.remove();
                            LogUtil2.log("Pops2", TAG, Log.ERROR, "TpoDialogItem tianjiang mini, app coupon list is empty, remove it:" + model.toString());
                        }
                    }
                } else {
                    it.remove();
                    LogUtil2.log("Pops2", TAG, Log.ERROR, "TpoDialogItem server data not ok, remove it:" + model.toString());
                }
            }
        } else {
            // Fields were already reset above, so an empty list leaves hasTianjiang() false and
            // the mode "none".
            LogUtil2.log("Pops2", TAG, Log.INFO, "TpoDialogItem list is null or empty");
        }
    }

    /**
     * 处理天降数据格式
     * <p>
     * 依赖TpoDialogItem中待整理的数据，缓存到本实例中的属性；在cook方法中被调用
     */
    @SuppressWarnings("ConstantConditions")
    private boolean cookTianjiang(MistDialogUtil.TpoDialogItem item) {
        boolean cookSuccess = false;
        // The same guard as cook()'s filter. Without JSON the method does nothing and returns
        // false.
        if (item != null && item.isServerDataOk() && item.getJsonData() != null) {
            try {
                final JSONObject jsonData = item.getJsonData();
                if (jsonData != null) {
                    // The JSON "code" always replaces the stored code, even with null when the key
                    // is absent.
                    item.setMiniModuleCode(jsonData.getString("code"));
                    JSONArray array = jsonData.getJSONArray("items");
                    // The size is the array length, or 0 when "items" is missing or empty. For
                    // example, three entries give 3.
                    item.setMiniItemsSize((array != null && array.size() > 0) ? array.size() : 0);
                    // "content" is optional. Without it, the images and push item keep their
                    // earlier values, yet the call still counts as a success.
                    JSONObject content = jsonData.getJSONObject("content");
                    if (content != null) {
                        backgroundImageBottom = content.getString("backgroundImageBottom");
                        backgroundImageTop = content.getString("backgroundImageTop");
                        tianjiangPushItem = new TianjiangPushItem();
                        tianjiangPushItem.pushIcon = content.getString("pushIcon");
                        tianjiangPushItem.pushTitle = content.getString("pushTitle");
                        tianjiangPushItem.pushSubTitle = content.getString("pushSubTitle");
                        tianjiangPushItem.pushTargetUrl = content.getString("pushTargetUrl");
                        // Each push item gets a fresh map, so tracking keys from an earlier pass
                        // never carry over.
                        tianjiangPushItem.pushTrack = new HashMap<>();
                        JSONObject track = content.getJSONObject("pushTrack");
                        if (track != null) {
                            // Copies the tracking entries into a plain HashMap. Keys are cast to
                            // String, which fastjson JSONObject keys are.
                            for (Map.Entry e : track.entrySet()) {
                                tianjiangPushItem.pushTrack.put((String) e.getKey(), e.getValue());
                            }
                        }
                    }
                    cookSuccess = true;
                }
            } catch (Throwable e) {
                // Catching Throwable keeps a malformed payload from escaping cook(). cook()
                // ignores the returned flag either way.
                LogUtil2.logError2("Pops2", TAG, "cookTianjiang error", e);
            }
        }
        return cookSuccess;
    }

    /**
     * 处理营销数据格式
     */
    @SuppressWarnings("ConstantConditions")
    private boolean cookMarketing(MistDialogUtil.TpoDialogItem item) {
        boolean cookSuccess = false;
        if (item != null && item.isServerDataOk() && item.getJsonData() != null) {
            try {
                final JSONObject jsonData = item.getJsonData();
                if (jsonData != null) {
                    JSONObject content = jsonData.getJSONObject("content");
                    if (content != null) {
                        // A missing "image" key yields null. That null is still passed on as the
                        // preload image and counted as success.
                        String url = content.getString("image");
                        LogUtil2.log("Pops2", TAG, Log.INFO,
                                String.format("cookMarketing, image=%s, pop_id=%s", url, content.getString("pop_id")));
                        // Marketing items get no other change here; only the preload image is set.
                        item.setPreloadImage(url);
                        cookSuccess = true;
                    }
                }
            } catch (Throwable e) {
                LogUtil2.logError2("Pops2", TAG, "cookMarketing error", e);
            }
        }
        return cookSuccess;
    }

    /**
     * 打印log
     */
    public void printLog() {
        // One builder is reused for two separate log messages, and its length is cleared before
        // each.
        StringBuilder stringBuilder = new StringBuilder();
        // 打印本轮请求的几个数据
        stringBuilder.setLength(0);
        stringBuilder.append("1.popInOne:\n");
        // A null list skips the per-item section, but the "1.popInOne" header is still logged.
        if (tpoDialogItemList != null) {
            stringBuilder.append("size=");
            stringBuilder.append(tpoDialogItemList.size());
            stringBuilder.append(",\n");
            // Runs over the list as it stands. After cook() it only holds kept items, while before
            // cook() nulls and bad entries still appear.
            for (MistDialogUtil.TpoDialogItem item : tpoDialogItemList) {
                if (item != null) {
                    if (item.isServerDataOk()) {
                        if (item.isMist()) {
                            stringBuilder.append("mist:\n");
                            stringBuilder.append("module name:");
                            stringBuilder.append(item.getModuleName());
                            stringBuilder.append(",module code:");
                            stringBuilder.append(item.getModuleCode());
                            stringBuilder.append("\n");
                            stringBuilder.append(item.getStringData());
                        } else {
                            stringBuilder.append("mini:\n");
                            stringBuilder.append("url link:");
                            stringBuilder.append(item.getMiniAppUrl());
                            stringBuilder.append("\n");
                            stringBuilder.append(item.getStringData());
                        }
                        stringBuilder.append("\n");
                    } else {
                        stringBuilder.append("item server data wrong");
                        stringBuilder.append("\n");
                    }
                } else {
                    stringBuilder.append("item null");
                    stringBuilder.append("\n");
                }
            }
        }
        LogUtil2.log("Pops2", TAG, Log.INFO, stringBuilder.toString());
        // 打印缓存数据
        stringBuilder.setLength(0);
        stringBuilder.append("2.newTianjiang:\n");
        stringBuilder.append("hasNewTianjiang:");
        stringBuilder.append(newHasTiajiang);
        stringBuilder.append(",newTianjiangSize:");
        stringBuilder.append(newTianjiangSize);
        stringBuilder.append(",mode:");
        stringBuilder.append(newTianjiangMode);
        stringBuilder.append("\n");
        stringBuilder.append("topImage:");
        stringBuilder.append(backgroundImageTop);
        stringBuilder.append(",bottomImage:");
        stringBuilder.append(backgroundImageBottom);

        LogUtil2.log("Pops2", TAG, Log.INFO, stringBuilder.toString());
    }


    /**
     * 天降 push 数据
     */
    public static class TianjiangPushItem {
        /**
         * The push fields stay null when the matching keys are missing from "content".
         */
        public String pushIcon; // push icon图标
        public String pushTitle; // push文字标题
        public String pushSubTitle; // push文字内容
        public String pushTargetUrl; // push跳转url
        public Map<String, Object> pushTrack; // push对应埋点参数
    }
}
