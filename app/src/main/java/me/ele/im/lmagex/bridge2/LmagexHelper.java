/*
 * Static helpers for the chat page. They read typed values from the "params" extra of incoming
 * intents, send local broadcasts that carry a "params" map back to listeners, and fill the page's
 * launch Bundle together with the static parameter maps on EIMActivity. They also work out the
 * silence (mute) state, parse shortcut and command payloads, and animate view heights. The
 * broadcast senders and the getXParam readers share one convention: a Serializable map stored
 * under the "params" key. fillConversationBundle clears EIMActivity.sharedParams and
 * sharedPageParams and then refills them, so it must run before anything reads those maps for the
 * current conversation.
 */
package me.ele.im.lmagex.bridge2;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dingpaas.aim.AIMConversation;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.material.EIMEnterConMomentLoader;
import me.ele.im.base.material.RequestEnterConMomentBody;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.model.Command;
import me.ele.im.limoo.LIMRouter;
import me.ele.im.limoo.brand.BrandUtils;
import me.ele.im.lmagex.activity.EIMActivity;
import me.ele.im.uikit.EIMClassLoader;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.bean.ShortCutBeanType4;
import me.ele.im.uikit.internal.SystemUIUtils;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.message.Utils;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.im.uikit.negativerating.NegativeRatingManager;
import me.ele.im.uikit.service.config.EIMAPI;

public class LmagexHelper {
    /**
     * Reads a class name from the intent extra under key and a Bundle from the extra under
     * classLoaderKey, then passes both to classLoader.loadClass and calls the class's no-argument
     * constructor. It returns null when an argument is missing, the name is empty, the class is
     * not found, or construction throws. The cast to T is unchecked, so a class of the wrong type
     * only fails where the caller assigns the result.
     */
    public static <T> T newInstanceFromIntent(EIMClassLoader classLoader, Intent intent, String key, String classLoaderKey) {
        T t = null;
        if (classLoader != null && intent != null && !TextUtils.isEmpty(classLoaderKey) && !TextUtils.isEmpty(key)) {
            String className = intent.getStringExtra(key);
            Bundle bundle = intent.getBundleExtra(classLoaderKey);
            try {
                if (!TextUtils.isEmpty(className)) {
                    Class clazz = classLoader.loadClass(bundle, className);
                    if (clazz != null) {
                        t = (T) clazz.newInstance();
                    }
                }
            } catch (Throwable t1) {

            }
        }
        return t;
    }

    /**
     * Sends an intent that carries only the action and no extras.
     */
    public static void sendLocalBroadcast(Context context, String action) {
        sendLocalBroadcastWithBundle(context, action, null);
    }

    /**
     * Wraps the single key/value in a HashMap under "params", the key that getIntParam,
     * getStringParam and the other readers look up. With an empty key or a null value, the bundle
     * stays empty and the broadcast goes out with no extras.
     */
    public static void sendLocalBroadcastParam(Context context, String action, String paramKey, Object paramValue) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(paramKey) && paramValue != null) {
            HashMap param = new HashMap();
            param.put(paramKey, paramValue);
            bundle.putSerializable("params", param);
        }
        sendLocalBroadcastWithBundle(context, action, bundle);
    }


    /**
     * Delivers through LocalBroadcastManager, so only receivers registered with it in this process
     * get the intent. A null context or an empty action sends nothing.
     */
    public static void sendLocalBroadcastWithBundle(Context context, String action, Bundle bundle) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = new Intent(action);
        // An empty bundle is not attached, so receivers see no extras at all rather than an empty
        // set.
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtras(bundle);
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Same steps as sendLocalBroadcastWithBundle: same guards, same local delivery.
     */
    public static void sendLocalBroadcastBundleAlt(Context context, String action, Bundle bundle) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = new Intent(action);
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtras(bundle);
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * True when NegativeRatingManager reports negative rating for any one of the three roles
     * checked.
     */
    public static boolean isNegativeRatingRole() {
        return NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.NAPOS) ||
                NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.ELEME) ||
                NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.CHAT_BUY_C);
    }

    /**
     * Only the exact string "1" counts as operated; a missing conversation or any other value
     * gives false.
     */
    public static boolean isKeyboardOperated() {
        EIMConversation conversation = EIMConvManager.getInstance().getConversation();
        return conversation != null && "1".equals(conversation.getKeyboardOperation());
    }

    /**
     * Builds a request from the current conversation id and a shop id chosen by session type, then
     * hands it to the loader. Nothing is loaded when either id comes out empty. Any exception,
     * including a missing current conversation, is swallowed.
     */
    public static void loadEnterConMoment(Context context, EIMEnterConMomentLoader loader, String sessionType, String scene) {
        if (loader == null || context == null) {
            return;
        }
        try {
            EIMConversation conversation = EIMConvManager.getInstance().getConversation();
            String cid = conversation.getId();
            if (!TextUtils.isEmpty(cid)) {
                // Cuts the id at its first "@eleme". For example, "12345@eleme_x" gives index 5
                // and becomes "12345"; an id without the marker is kept whole.
                int sessionIdinfoIdx = cid.indexOf("@eleme");
                if (-1 != sessionIdinfoIdx) {
                    cid = cid.substring(0, sessionIdinfoIdx);
                }
                String shopId = null;
                // For fan-letter sessions the conversation owner id is used, and big-group
                // sessions keep shopId null so no request is made. Every other type takes the shop
                // id from MemberManager.
                if ("S_FANS".equals(sessionType)) {
                    //粉丝来信取对面的店铺id
                    shopId = conversation.getOwnerId();
                } else if (!"S_BIG_GROUP".equals(sessionType)) {
                    //粉丝圈群不取店铺id
                    shopId = MemberManager.INT().getImShopId();
                }
                if (!TextUtils.isEmpty(shopId)) {
                    loader.load(RequestEnterConMomentBody.createBody(context, scene, cid, shopId));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies the entries of the nested map under "mistData" into a fastjson JSONObject. A missing
     * or empty nested map gives an empty object, not null. If the nested value is not a HashMap,
     * the cast throws, the exception is swallowed, and the object built so far is returned.
     */
    public static JSONObject toMistJson(HashMap mistDataMap) {
        JSONObject mistData = null;
        try {
            mistData = new JSONObject();
            if (mistDataMap != null && mistDataMap.containsKey("mistData")) {
                HashMap dt = (HashMap) mistDataMap.get("mistData");
                if (dt != null && !dt.isEmpty()) {
                    Set<String> ids = dt.keySet();
                    for (String id : ids) {
                        mistData.put(id, dt.get(id));
                    }
                }
            }
        } catch (Exception e) {
        }

        return mistData;
    }

    /**
     * Linear scan that returns the first conversation whose id equals id. It skips null entries
     * and returns null when nothing matches or the input is empty.
     */
    public static EIMConversation findConversationById(String id, List<EIMConversation> conversations) {
        EIMConversation conversation = null;
        if (conversations != null && conversations.size() > 0 && !TextUtils.isEmpty(id)) {
            for (EIMConversation eimConversation : conversations) {
                if (eimConversation != null && id.equals(eimConversation.getId())) {
                    conversation = eimConversation;
                    break;
                }
            }
        }
        return conversation;
    }

    /**
     * Delays the handling by 100 ms through UI.postDelay, then hands each stored result intent to
     * BrandUtils.handleMediaResult, with the activity passed in both of its activity-typed
     * positions. The map is cleared after the loop so a later call does not handle the same
     * results again.
     */
    public static void handleMediaResults(final EIMActivity activity, final MessageController messageController, final ConcurrentHashMap<Long, Intent> intents) {
        UI.postDelay(new Runnable() {
            @Override
            public void run() {
                if (intents != null && !intents.isEmpty()) {
                    Iterator<Map.Entry<Long, Intent>> it = intents.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Long, Intent> entry = it.next();
                        Intent value = entry.getValue();
                        BrandUtils.handleMediaResult(value, messageController, activity, activity);
                    }
                    intents.clear();
                }
            }
        }, 100L);
    }

    /**
     * Fills the launch bundle for the chat page from the conversation, the launching intent and
     * the caller's values. It also rebuilds the static EIMActivity.sharedParams and
     * sharedPageParams. It returns early, before clearing anything, when the bundle, the intent or
     * the conversation is null.
     */
    public static void fillConversationBundle(Context context, Bundle bundle, Intent intent, EIMConversation eimConversation,
                                              String cid, String scene, String industryType, String conversationType,
                                              int keyboardHeight, boolean silenceEnable, String silenceDisabledText) {
        if (bundle == null || intent == null || eimConversation == null) {
            return;
        }
        // Both static maps are cleared first so values from the previously opened conversation do
        // not carry over into this one.
        EIMActivity.sharedParams.clear();
        EIMActivity.sharedPageParams.clear();
        String ownId = MemberManager.INT().getOwnerId();
        // The bundle stores the cid after Utils.getCidWithoutPrefix, and the same stripped id is
        // used later for the tracking defaults.
        String id = Utils.getCidWithoutPrefix(cid);
        bundle.putString("cid", id);
        bundle.putString("ownId", ownId);
        bundle.putString("scene", scene);
        bundle.putString("industryType", industryType);
        bundle.putString("conversationType", conversationType);
        bundle.putString("deviceId", EIMClient.getDeviceId());
        // Stores 0 when silenceEnable is true and 1 when it is false, so readers of
        // "silenceEnable" must use this mapping.
        bundle.putInt("silenceEnable", silenceEnable ? 0 : 1);
        bundle.putString("silenceDisableText", silenceDisabledText);
        bundle.putString("title", intent.getStringExtra("me.ele.im.extra.TITLE"));
        bundle.putString("groupTag", eimConversation.getRemoteExt("groupTag", ""));
        HashMap sessionMap = new HashMap();
        // The session map always holds the member count, and holds the AIM extension only when
        // both the AIM conversation and its extension are present. The same map object goes into
        // the bundle and into sharedParams.
        sessionMap.put("memberCount", eimConversation.totalMembers());
        AIMConversation aimConversation = eimConversation.getAimConversation();
        if (aimConversation != null && aimConversation.extension != null) {
            sessionMap.put("extension", aimConversation.extension);
        }
        bundle.putSerializable("session", sessionMap);
        EIMActivity.sharedParams.put("session", sessionMap);
        // Height of the visible window frame, or 0 when the context is not an Activity (see
        // getDisplayHeight).
        bundle.putInt("displayHeight", getDisplayHeight(context));
        // The key is left out for zero or negative heights, so readers cannot tell "no keyboard
        // height" from "height unknown".
        if (keyboardHeight > 0) {
            bundle.putInt("keyboardHeight", keyboardHeight);
        }
        // Request params come from the extra under this key. They go into both static maps and the
        // bundle, and because they are added after "session", a "session" key among them would
        // replace the session map in sharedParams.
        HashMap maps = getMapParam(intent, "me.ele.im.extra.EXTRA_REQUEST_PARAMS");
        if (maps != null && !maps.isEmpty()) {
            EIMActivity.sharedParams.putAll(maps);
            EIMActivity.sharedPageParams.putAll(maps);
            bundle.putSerializable("reqParams", maps);
        }
        // The tracking defaults are keyed by the stripped conversation id and are added only when
        // the map is non-empty.
        HashMap<String, String> utParams = (HashMap<String, String>) EIMUTManager.getDefaultMap(id);
        if (utParams.size() > 0) {
            bundle.putSerializable("spmExt", utParams);
        }
        bundle.putSerializable("shopInfo", getShopInfo(intent));
    }


    /**
     * Returns the shop info JSON value only when sending shop info is enabled by EIMAPI and the
     * conversation is not in keyboard-operated mode. It returns null when either check fails, the
     * extra is missing, or an exception is raised.
     */
    private static Serializable getShopInfo(Intent intent) {
        try {
            if (EIMAPI.enableSendShopInfo() && !LmagexHelper.isKeyboardOperated()) {
                ShopInfoBean shopInfoBean = (ShopInfoBean) BrandUtils.getSerializableExtra(intent, "me.ele.im.extra.SHOPINFO_MESSAGE_CONTENT");
                if (shopInfoBean != null) {
                    return shopInfoBean.getValueJson();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The chat is allowed in two cases: all members are silenced but this user is on the
     * whitelist, or not everyone is silenced and the user is not on the blacklist. For example,
     * silenceAll=true with whitelist=false gives enable=false and the text "禁言中", while
     * silenceAll=false with blacklist=false gives enable=true and an empty text. It returns null
     * for a null conversation.
     */
    public static ValueHolder getSilenceState(EIMConversation eimConversation) {
        if (eimConversation != null) {
            // 没有在白名单或者黑名单都是禁言的
            boolean enable = (eimConversation.getSilenceAll() && eimConversation.isSilenceInWhite())
                    || (!eimConversation.getSilenceAll() && !eimConversation.isSilenceInBalck());
            String disabledText = enable ? "" : "禁言中";
            return new ValueHolder(enable, disabledText);
        }
        return null;
    }

    /**
     * Broadcasts "LIMN2MN_Session_Enable" with "enable" set to the inverse of isSilenceEnable.
     * "disableText" is added only when isSilenceEnable is true and the text is non-empty. The map
     * always goes out under "params", even when it holds only "enable".
     */
    public static void sendSessionEnableBroadcast(Context context, boolean isSilenceEnable, String disabledText) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        HashMap param = new HashMap();
        param.put("enable", !isSilenceEnable);
        if (isSilenceEnable) {
            if (!TextUtils.isEmpty(disabledText)) {
                param.put("disableText", disabledText);
            }
        }
        bundle.putSerializable("params", param);
        LmagexHelper.sendLocalBroadcastWithBundle(context, "LIMN2MN_Session_Enable", bundle);
    }

    /**
     * Puts the HashMap straight into the intent as the "params" extra, so listeners can read the
     * value with getIntParam(intent, "height", ...).
     */
    public static void sendTextHeightChanged(Context context, int height) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("LIMN2MN_Textview_DiffHeight");
        HashMap map = new HashMap();
        map.put("height", height);
        intent.putExtra("params", map);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Same shape as sendTextHeightChanged: the int flag goes under "hasContent" in the "params"
     * map.
     */
    public static void sendTextContentChanged(Context context, int haveContent) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("LIMN2MN_Textview_Changed");
        HashMap map = new HashMap();
        map.put("hasContent", haveContent);
        intent.putExtra("params", map);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * The positive button has no listener; tapping it only closes the dialog. This AppCompat
     * AlertDialog needs a context whose theme supports it, and a null context or message shows
     * nothing.
     */
    public static void showMessageDialog(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Looks up key in the "params" map extra and accepts only Number values, which fastjson's
     * castToInt narrows; 3.7 becomes 3. A String such as "5", a missing key, a non-map extra or
     * any exception returns defaultValue.
     */
    public static int getIntParam(Intent intent, String key, int defaultValue) {
        try {
            if (intent == null || TextUtils.isEmpty(key)) {
                return defaultValue;
            }
            Serializable serializable = intent.getSerializableExtra("params");
            int value = defaultValue;
            if (serializable instanceof Map) {
                Object valueObj = ((Map) serializable).get(key);
                if (valueObj instanceof Number) {
                    value = TypeUtils.castToInt(valueObj);
                }
            }
            return value;
        } catch (Throwable t) {

        }
        return defaultValue;
    }

    /**
     * Same lookup as getIntParam, but converts with castToFloat. The default is an int widened to
     * float, so 2 comes back as 2.0f.
     */
    public static float getFloatParam(Intent intent, String key, int defaultValue) {
        try {
            if (intent == null || TextUtils.isEmpty(key)) {
                return defaultValue;
            }
            Serializable serializable = intent.getSerializableExtra("params");
            float value = defaultValue;
            if (serializable instanceof Map) {
                Object valueObj = ((Map) serializable).get(key);
                if (valueObj instanceof Number) {
                    value = TypeUtils.castToFloat(valueObj);
                }
            }
            return value;
        } catch (Throwable t) {

        }
        return defaultValue;
    }

    /**
     * Returns the value only when it is a String. A missing key, a value of another type or any
     * failure gives an empty string, never null.
     */
    public static String getStringParam(Intent intent, String key) {
        try {
            if (intent == null || TextUtils.isEmpty(key)) {
                return "";
            }
            Serializable serializable = intent.getSerializableExtra("params");
            String value = "";
            if (serializable instanceof Map) {
                Object valueObj = ((Map) serializable).get(key);
                if (valueObj instanceof String) {
                    value = (String) valueObj;
                }
            }
            return value;
        } catch (Throwable t) {

        }
        return "";
    }

    /**
     * Returns the value only when it is an ArrayList; other List types and any failure give null.
     */
    public static ArrayList getListParam(Intent intent, String key) {
        try {
            if (intent == null || TextUtils.isEmpty(key)) {
                return null;
            }
            Serializable serializable = intent.getSerializableExtra("params");
            ArrayList value = null;
            if (serializable instanceof Map) {
                Object valueObj = ((Map) serializable).get(key);
                if (valueObj instanceof ArrayList) {
                    value = (ArrayList) valueObj;
                }
            }
            return value;
        } catch (Throwable t) {

        }
        return null;
    }

    /**
     * Only a real Boolean is accepted; the string "true" or the number 1 gives false.
     */
    public static boolean getBooleanParam(Intent intent, String key) {
        try {
            if (intent == null || TextUtils.isEmpty(key)) {
                return false;
            }
            Serializable serializable = intent.getSerializableExtra("params");
            boolean value = false;
            if (serializable instanceof Map) {
                Object valueObj = ((Map) serializable).get(key);
                if (valueObj instanceof Boolean) {
                    value = (Boolean) valueObj;
                }
            }
            return value;
        } catch (Throwable t) {

        }
        return false;
    }

    /**
     * Sets the status bar color to 0 only when light status bar mode was applied, then sets the
     * soft input mode to adjust nothing. Any Throwable stops the remaining steps quietly.
     */
    public static void setupStatusBar(Window window) {
        if (window == null) {
            return;
        }
        try {
            boolean lightSetted = SystemUIUtils.setLightStatusBar(window, true);
            if (lightSetted) {
                SystemUIUtils.setStatusBarColor(window, 0);
            }
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } catch (Throwable t) {

        }
    }

    /**
     * Reads "actionData" from the "params" map and returns its string for key. actionData must be
     * a fastjson JSONObject, so a plain Map under that name gives an empty result. getString turns
     * a non-string value into text, and an empty string is returned when nothing matches.
     */
    public static String getActionDataString(Intent intent, String key) {
        String value = "";
        try {
            if (intent == null || TextUtils.isEmpty(key)) {
                return value;
            }
            Serializable serializable = intent.getSerializableExtra("params");
            if (serializable instanceof Map) {
                Object actionDataObj = ((Map) serializable).get("actionData");
                if (actionDataObj instanceof JSONObject && ((JSONObject) actionDataObj).containsKey(key)) {
                    value = ((JSONObject) actionDataObj).getString(key);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value;
    }


    /**
     * Returns the value under key only when it is a fastjson JSONObject; anything else or a
     * failure gives null.
     */
    public static JSONObject getJsonParam(Intent intent, String key) {
        JSONObject value = null;
        try {
            if (intent == null || TextUtils.isEmpty(key)) {
                return value;
            }
            Serializable serializable = intent.getSerializableExtra("params");
            if (serializable instanceof Map) {
                Object entityObj = ((Map) serializable).get(key);
                if (entityObj instanceof JSONObject) {
                    value = (JSONObject) entityObj;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return value;
    }


    /**
     * Builds a type-4 shortcut bean from the JSON. A bean is made only when "requestUri" is
     * non-empty; otherwise the result is null. A missing "requestType" reads as 0 through
     * getIntValue. An empty cancel or confirm label falls back to a fixed default text, while an
     * empty title or content is kept as it is.
     */
    public static ShortCutBeanType4 parseShortCutBean(String conversationType, String industryType, JSONObject data) {
        ShortCutBeanType4 shortCutBeanType4 = null;
        if (data != null) {
            try {
                String requestUri = data.getString("requestUri");
                int requestType = data.getIntValue("requestType");
                String paramExtension = data.getString("paramExtension");
                String dialogTitle = data.getString("dialogTitle");
                String dialogContent = data.getString("dialogContent");
                String dialogCancel = data.getString("dialogCancel");
                String dialogConfirm = data.getString("dialogConfirm");
                if (!TextUtils.isEmpty(requestUri)) {
                    shortCutBeanType4 = new ShortCutBeanType4();
                    shortCutBeanType4.msgType = 4;
                    shortCutBeanType4.requestUri = requestUri;
                    shortCutBeanType4.requestType = requestType;
                    shortCutBeanType4.paramExtension = paramExtension;
                    shortCutBeanType4.industryType = industryType;
                    shortCutBeanType4.conversationType = conversationType;
                    shortCutBeanType4.dialogTitle = dialogTitle;
                    shortCutBeanType4.dialogContent = dialogContent;
                    shortCutBeanType4.dialogCancel = TextUtils.isEmpty(dialogCancel) ? "取消" : dialogCancel;
                    shortCutBeanType4.dialogConfirm = TextUtils.isEmpty(dialogConfirm) ? "确定" : dialogConfirm;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return shortCutBeanType4;
    }

    /**
     * Finds a message id inside the "params" query value of a scheme URI. The id is returned only
     * when typeCode is "activityList" and popupData.cardList holds exactly one card with slotData.
     * A list of zero or two cards gives null, and so does any parse failure, which is printed.
     */
    public static String parseMessageIdFromUri(String schemeUri) {
        String result = null;
        if (!TextUtils.isEmpty(schemeUri)) {
            try {
                Uri uri = Uri.parse(schemeUri);
                String params = uri.getQueryParameter("params");
                if (!TextUtils.isEmpty(params)) {
                    // getQueryParameter has already decoded the value once, so this second decode
                    // handles a value that was encoded twice. URLDecoder also turns "+" into a
                    // space.
                    params = URLDecoder.decode(params);
                    JSONObject paramsJson = JSON.parseObject(params);
                    if (paramsJson != null) {
                        String typeCode = paramsJson.getString("typeCode");
                        if ("activityList".equals(typeCode)) {
                            JSONObject popupData = paramsJson.getJSONObject("popupData");
                            if (popupData != null) {
                                JSONArray cardList = popupData.getJSONArray("cardList");
                                if (cardList != null && cardList.size() == 1) {
                                    JSONObject card0 = cardList.getJSONObject(0);
                                    if (card0 != null) {
                                        JSONObject slotData = card0.getJSONObject("slotData");
                                        if (slotData != null) {
                                            result = slotData.getString("messageId");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Runs each command schema found in the conversation's "commands" remote extension through
     * LIMRouter, in list order. It does this only when the string differs from the one last
     * handled, which is kept in activity.pendingTitle. It returns early when the activity is
     * finishing.
     */
    public static void handleCommands(EIMActivity activity, EIMConversation conversation) {
        if (conversation == null || activity == null || activity.isFinishing()) {
            return;
        }
        //记录上次处理过的命令，只有命令有变化时才再次执行
        String commands = conversation.getRemoteExt("commands", "[{\"schema\":\"limoo://v1/command/keyboardOperation?params=%7B%22operate%22%3A%220%22%7D\"}]");
        if (!TextUtils.isEmpty(commands) && !commands.equals(activity.pendingTitle)) {
            try {
                // The string is recorded before parsing, so a string that fails to parse is not
                // retried on the next call with the same value.
                activity.pendingTitle = commands;
                Type type = new TypeToken<List<Command>>() {
                }.getType();
                List<Command> allCommands = GsonUtils.singleton().fromJson(commands, type);
                if (!CollectionUtils.isEmpty(allCommands)) {
                    for (Command command : allCommands) {
                        // Entries with no schema are skipped, and the rest run one after another
                        // on the same activity.
                        if (command != null && command.getSchema() != null) {
                            LIMRouter.excuteScheme(activity, command.getSchema(), null);
                        }
                    }
                }
            } catch (Throwable t) {
                EIMLogUtil.e(EIMManager.TAG, t.getMessage());
            }
        }
    }

    /**
     * Unlike the getXParam readers, this reads the extra stored directly under key, not inside
     * "params", and accepts only a HashMap. Other types, a missing extra or a failure give null.
     */
    public static HashMap<String, Object> getMapParam(Intent intent, String key) {
        if (intent == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            HashMap<String, Object> value = null;
            Serializable serializableExtra = intent.getSerializableExtra(key);
            if (serializableExtra instanceof HashMap) {
                value = (HashMap<String, Object>) serializableExtra;
            }
            return value;
        } catch (Throwable t) {

        }
        return null;
    }

    /**
     * Animates the view's height from startHeight to endHeight. It takes 220 ms when growing and
     * 300 ms when shrinking or when the two are equal. Negative heights or a null view do nothing.
     * The animator starts at once and is not returned, so the caller cannot cancel it.
     */
    public static void animateHeight(final View view, int startHeight, int endHeight) {
        if (view == null || startHeight < 0 || endHeight < 0) {
            return;
        }
        final boolean open = endHeight > startHeight;
        try {
            // The layout params object is fetched once and changed on every frame; setLayoutParams
            // is called each time so the view lays out again with the new height.
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
            animator.setDuration(open ? 220 : 300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    layoutParams.height = (int) valueAnimator.getAnimatedValue();
                    view.setLayoutParams(layoutParams);
                }
            });
            animator.start();
        } catch (Throwable t) {

        }
    }

    /**
     * Height of the window's visible display frame. This frame leaves out areas covered by system
     * windows such as the on-screen keyboard. It returns 0 for a non-Activity context, a missing
     * window or any failure.
     */
    public static int getDisplayHeight(Context context) {
        int screenHeight = 0;
        try {
            if (context instanceof Activity) {
                Rect frame = new Rect();
                Window window = ((Activity) context).getWindow();
                if (window != null && window.getDecorView()!=null) {
                    window.getDecorView().getWindowVisibleDisplayFrame(frame);
                    screenHeight = frame.height();
                }
            }
        } catch (Throwable t) {

        }
        return screenHeight;
    }

    /**
     * The literal string "null" is returned when there is no map, so the result can be written to
     * logs as it is.
     */
    public static String getParamsString(Intent intent) {
        if (intent != null) {
            try {
                Serializable serializable = intent.getSerializableExtra("params");
                if (serializable instanceof Map) {
                    return serializable.toString();
                }
            } catch (Throwable t) {

            }
        }
        return "null";
    }

    /**
     * Builds but does not start the animator: it runs from height to 0 when collapsing and from 0
     * to height otherwise, both over 300 ms. The caller must call start(). Layout params are read
     * fresh on each frame and then requestLayout is called, so a replaced params object is still
     * used.
     */
    public static ValueAnimator createHeightAnimator(View animView, int height, boolean collapse) {
        ValueAnimator valueAnimator = null;
        if (collapse) {
            valueAnimator = ValueAnimator.ofInt(height, 0);
            valueAnimator.setDuration(300);
        } else {
            valueAnimator = ValueAnimator.ofInt(0, height);
            valueAnimator.setDuration(300);
        }
        final View view = animView;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int animatedValue = (Integer) animator.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = animatedValue;
                view.requestLayout();
            }
        });
        return valueAnimator;
    }

    /**
     * Loads the class named by the intent extra under classNameKey with the caller's bundle and
     * constructs it with its no-argument constructor. A null class from loadClass, or any other
     * failure, is printed and gives null.
     */
    public static <T> T newInstanceFromBundle(Intent intent, Bundle bundle, EIMClassLoader classLoader, String classNameKey) {
        T instance = null;
        try {
            if (intent != null && !TextUtils.isEmpty(classNameKey) && classLoader != null) {
                String className = intent.getStringExtra(classNameKey);
                if (!TextUtils.isEmpty(className)) {
                    Class clazz = classLoader.loadClass(bundle, className);
                    instance = (T) clazz.newInstance();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return instance;
    }

    /**
     * Reads a config map from a custom system service name on the given context. A new empty map
     * is returned only when the lookup throws, for example with a null context. A null from
     * getSystemService is returned as null.
     */
    @SuppressLint("WrongConstant")
    public static HashMap<String, Object> getEimConfigs(Context context) {
        try {
            return (HashMap<String, Object>) context.getSystemService("me.ele.im.service.EIM_SERVICE_GET_CONFIGS");
        } catch (Exception e) {
        }
        return new HashMap<>();
    }

}
