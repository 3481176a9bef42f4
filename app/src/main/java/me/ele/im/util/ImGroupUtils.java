/*
 * Static helpers for the IM group screens: they order group members with the owner first, read
 * conversation titles and member extensions, and turn fastjson objects into typed maps. They also
 * build server requests for card data, subscription and nearby-shop queries, render or pop up
 * template cards, and compose the announcement page address. No mutable state is shared; the only
 * shared values are constants, and a few methods call the cid suffix strippers. Most methods catch
 * every Throwable and return an empty, null or default value instead of throwing, so callers must
 * check the result rather than rely on exceptions.
 */
package me.ele.im.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.dingpaas.aim.AIMGroupMember;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.constant.EIMGroupMemberTypeEnum;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.material.RequestCommonBody;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.core.setting.CreateConversationLoader;
import me.ele.im.core.setting.banner_mist.MistCardDataItem;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.core.setting.mist.MistEnvHolder;
import me.ele.im.group.mist.MistCardDialog;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender.MtopRequestBuilder;
import me.ele.im.uikit.message.Utils;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

/**
 * Group related utils.
 */
public class ImGroupUtils {

    /**
     * Base page for announcements in production; buildAnnouncementUrl picks this or the
     * pre-release page below using AppUtils2.isProduction().
     */
    private static final String announcementUrl = "https://im.shop.example/im-base-page/shop-fan-group-announcement.html";
    private static final String ppeAnnouncementUrl = "https://ppe-im.shop.example/im-base-page/shop-fan-group-announcement.html";

    /**
     * 群成员排序：群主排在最前，其余成员保持原顺序
     *
     * @param members    full members of the group
     * @param limitCount pick max count of members in group
     * @return the ordered members
     */
    public static List<EIMGroupMember> pickMembersOwnerFirst(List<EIMGroupMember> members, int limitCount) {
        // Owner and regular members are collected separately so the owner can be put at index 0 at
        // the end, whatever its position in the input. Example with limitCount 3 and input [A,
        // Owner, B, C]: A and B are kept because the list size is below 2, C is dropped, and the
        // result is [Owner, A, B].
        List<EIMGroupMember> result = new ArrayList<EIMGroupMember>();
        EIMGroupMember ownerEIMGM = null;
        if (members != null && !members.isEmpty()) {
            // A negative limit means no limit. A limit of 0 or 1 keeps no regular members, because
            // the size check below compares against limitCount - 1.
            if (limitCount < 0) {
                limitCount = members.size();
            }

            for (EIMGroupMember eimGM : members) {
                // skip members whose id starts with "9"
                if (eimGM == null || eimGM.getId() == null || eimGM.getId().startsWith("9")) {
                    continue;
                }
                // If several members are marked OWNER, the last one seen wins and the earlier ones
                // are dropped entirely.
                if (eimGM.getLimit() == EIMGroupMemberTypeEnum.OWNER) {
                    ownerEIMGM = eimGM;
                } else {
                    // One slot is held back for the owner. When the group has no owner, the result
                    // therefore holds at most limitCount - 1 members.
                    if (result.size() < limitCount - 1) {
                        result.add(eimGM);
                    }
                }
            }
            // The owner is added after the loop, so it is never counted against the limit.
            if (ownerEIMGM != null) {
                result.add(0, ownerEIMGM);
            }
        }
        return result;

    }

    /**
     * 群成员排序：群主排在最前，其余成员保持原顺序
     *
     * @param members full members of the group
     * @return the ordered members
     */
    public static List<EIMGroupMember> orderMembersOwnerFirst(List<EIMGroupMember> members) {
        // Same filtering and owner-first ordering as pickMembersOwnerFirst, but no cap is applied.
        // A null or empty input gives an empty list, never null.
        List<EIMGroupMember> result = new ArrayList<EIMGroupMember>();
        EIMGroupMember ownerEIMGM = null;
        if (members != null && !members.isEmpty()) {
            for (EIMGroupMember eimGM : members) {
                // skip members whose id starts with "9"
                if (eimGM == null || eimGM.getId() == null || eimGM.getId().startsWith("9")) {
                    continue;
                }
                if (eimGM.getLimit() == EIMGroupMemberTypeEnum.OWNER) {
                    ownerEIMGM = eimGM;
                } else {
                    result.add(eimGM);
                }
            }
            if (ownerEIMGM != null) {
                result.add(0, ownerEIMGM);
            }
        }
        return result;
    }


    /**
     * get a conversation title for UI presentation, it will try to extract the title from the extra extension,
     * if failed, it will use the conversation's name
     *
     * @return a string, never be null
     */
    public static String getConversationTitle(EIMConversation conversation) {
        String title = "";
        try {
            if (conversation != null) {
                // A title in the business extension JSON takes priority. Malformed JSON throws
                // inside the try, and the method then returns whatever title was set so far, or
                // "".
                String conversationExt = conversation.getRemoteExtFromBussiness("");
                JSONObject extJson;
                if (!TextUtils.isEmpty(conversationExt)
                        && (extJson = JSONObject.parseObject(conversationExt)) != null
                        && extJson.containsKey("conversation_title")) {
                    title = extJson.getString("conversation_title");
                }
                // This also covers an extension whose conversation_title is present but empty or
                // null: the conversation name is used instead.
                if (TextUtils.isEmpty(title)) {
                    title = conversation.getName();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return title == null ? "" : title;
    }

    /**
     * Bounds-checked get: a null list, a negative index or an index at or past the end yields null
     * instead of throwing.
     */
    public static <T> T getItemAt(List<T> list, int index) {
        if (list != null && index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    /**
     * 创建会话并打开对应的 IM 页面
     */
    public static void openImSession(final Context context, String groupCid) {
        // Conversation creation runs asynchronously through CreateConversationLoader. Navigation
        // happens only in onSuccess, and only when the returned cidDomain is non-empty.
        if (context == null || groupCid == null) {
            return;
        }
        new CreateConversationLoader().loadData(context, groupCid, new ResultCallback<CreateConversationLoader.CreateConversationData>() {
            @Override
            public void onSuccess(CreateConversationLoader.CreateConversationData data) {
                try {
                    if (data != null && !TextUtils.isEmpty(data.cidDomain)) {
                        // The cidDomain is URL-encoded because it is placed inside a query
                        // parameter of the in-app scheme that SchemeDispatcher opens.
                        String scheme = "eleme://im?order_id=&order_biz_type=1&session_id=" + URLEncoder.encode(data.cidDomain) +
                                "&im_version=2";
                        SchemeDispatcher.dispatchUrl(context, scheme);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // A failure is deliberately ignored, so the user is simply not navigated anywhere.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Keys a card request params map must carry: a String title and a non-empty requestParams map.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_REQUEST_PARAM = "requestParams";

    /**
     * convert a Object to map
     */
    @NonNull
    public static Map<String, Object> toMap(Object obj) {
        // Serializes any bean through fastjson and copies the top-level entries. A null input, an
        // empty object, or a value that does not serialize to a JSONObject gives an empty map; in
        // the last case the cast throws and the exception is caught.
        Map<String, Object> map = new HashMap<>();
        if (obj != null) {
            try {
                JSONObject jsonObject = (JSONObject) JSON.toJSON(obj);
                if (jsonObject != null && !jsonObject.isEmpty()) {
                    map.putAll(jsonObject.getInnerMap());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

        public static MtopRequestBuilder buildMistCardRequestWithLocation(@NonNull Context context,
                                                           String groupCid, String cardSceneCode, String brandServiceId,
                                                           String industryType, String conversationType) {

        // 获取经纬度
        double[] locations = {0, 0};
        // The location stays at 0,0 when the address service is missing or does not return exactly
        // two values.
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            double[] l = addressService.getLocation();
            if (l != null && l.length == 2) {
                locations[0] = l[0];
                locations[1] = l[1];
            }
        }

        // Element 1 of the location goes to x and element 0 to y. putCityAndLocation reads element
        // 0 as latitude and element 1 as longitude, so x carries longitude and y carries latitude.
        MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName("mtop.alsc.impaas.queryMistCardDataInfoWithAuth")
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("domain", "eleme")
                .putParam("sysType", "ANDROID")
                .putParam("imSdkVersion", "2.0")
                .putParam("sourceApp", "ELEME")
                .putParam("deviceId", EIMClient.getDeviceId())
                .putParam("appVersion", AppUtils.getVersionName(context))
                .putParam("startTime", "" + System.currentTimeMillis())
                .putParam("appName", AppNameTypeManager.getInstance().getCurrentType().name)
                .putParam("cid", stripElemeSuffix(groupCid))
                .putParam("x", locations[1])
                .putParam("y", locations[0])
                .putParam("userTypeCode", "10")
                .putParam("eleStoreId", brandServiceId)
                .putParam("industryType", industryType)
                .putParam("cardSceneCode", cardSceneCode)
                .putParam("conversationType", conversationType);
        return builder;
    }

    private static String stripElemeSuffix(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return cid;
        }
        return cid.endsWith("@eleme") ? cid.substring(0, cid.length() - "@eleme".length()) : cid;
    }

    /**
     * Same fixed parameters as buildMistCardRequestWithLocation, but without location, and the cid
     * is sent as given with no suffix stripping.
     */
    public static MtopRequestBuilder buildMistCardRequest(@NonNull Context context,
                                                          String groupCid, String cardSceneCode, String brandServiceId, String industryType, String conversationType) {
        MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName("mtop.alsc.impaas.queryMistCardDataInfoWithAuth")
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("domain", "eleme")
                .putParam("sysType", "ANDROID")
                .putParam("imSdkVersion", "2.0")
                .putParam("sourceApp", "ELEME")
                .putParam("deviceId", EIMClient.getDeviceId())
                .putParam("appVersion", AppUtils.getVersionName(context))
                .putParam("startTime", "" + System.currentTimeMillis())
                .putParam("appName", AppNameTypeManager.getInstance().getCurrentType().name)
                .putParam("cid", groupCid)
                .putParam("userTypeCode", "10")
                .putParam("eleStoreId", brandServiceId)
                .putParam("industryType", industryType)
                .putParam("cardSceneCode", cardSceneCode)
                .putParam("conversationType", conversationType);
        return builder;
    }

    /**
     * Sends the same card query with only the common parameters. Caller entries are then added
     * after them, skipping any entry whose key or value is null.
     */
    public static MtopRequestBuilder buildMtopRequest(@NonNull Context context, Map<String, String> params) {
        MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName("mtop.alsc.impaas.queryMistCardDataInfoWithAuth")
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("domain", "eleme")
                .putParam("sysType", "ANDROID")
                .putParam("imSdkVersion", "2.0")
                .putParam("sourceApp", "ELEME")
                .putParam("deviceId", EIMClient.getDeviceId())
                .putParam("appVersion", AppUtils.getVersionName(context))
                .putParam("startTime", "" + System.currentTimeMillis())
                .putParam("appName", AppNameTypeManager.getInstance().getCurrentType().name);
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                    builder.putParam(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    /**
     * Returns null when either input is null or when template parsing or rendering throws.
     */
    public static View renderMistCard(@NonNull Context context, ViewGroup root,
                                      JSONObject cardTemplate, JSONObject dataModel) {
        if (cardTemplate == null || dataModel == null) {
            return null;
        }
        View convertView = null;
        try {
            Env env = MistEnvHolder.env;
            MistTemplateModelImpl templateModel = MistTemplateModelImpl.createFromContent(env, "xxx", "{}", cardTemplate);
            MistItem mItem = new MistItem(context, env, templateModel, dataModel);
            // The display node is built from template and data before renderConvertView turns it
            // into a view.
            mItem.buildDisplayNode();
            // A fresh FrameLayout serves as the parent when the caller gives no root, so rendering
            // never receives a null parent.
            ViewGroup rootView = root == null ? new FrameLayout(context) : root;
            convertView = mItem.renderConvertView(context, rootView, null, 0L);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static void showMistCard(final String cid, final MistCardDataItem data) {
        showMistCardAt(cid, data, 0);
    }

    /**
     * The dialog is attached to the activity currently tracked by ActivityTracker. Nothing is
     * shown when the title argument is empty, the card data is invalid, or no live activity is
     * available.
     */
    public static void showMistCardAt(final String cid, final MistCardDataItem data, final int position) {
        if (TextUtils.isEmpty(cid) || data == null || !data.isValid()) {
            return;
        }
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            // The cid argument carries the dialog title (callers pass e.g. "本群红包"). The current
            // MistCardDialog shows a non-null title and has no card position, so position is unused.
            MistCardDialog dialog = MistCardDialog.builder(activity)
                    .setTitle(cid)
                    .setCardData(data)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .build();
            dialog.show();
        }
    }

    /**
     * Parses the extension JSON and stamps appName, the current user id and limoo_ext onto it,
     * replacing any keys with the same names. Returns null when the text is not a JSON object or
     * cannot be parsed.
     */
    public static JSONObject parseCommonExtJson(@NonNull String ext) {
        JSONObject extJson = null;
        try {
            extJson = JSONObject.parseObject(ext);
            if (extJson != null) {
                extJson.put("appName", AppNameTypeManager.getInstance().getCurrentType().name);
                extJson.put("userId", EIMClient.getCurrentUserId());
                extJson.put("limoo_ext", Utils.Limoo_ext);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return extJson;
    }

    /**
     * Returns "" if either argument is null or empty. Otherwise it builds the base page plus cid
     * with its suffix stripped, the announcement cell id, and fixed app, user type and industry
     * query parameters.
     */
    public static String buildAnnouncementUrl(String cid, String cellId) {
        StringBuilder url = new StringBuilder();
        if (cid == null || TextUtils.isEmpty(cid) || cellId == null || TextUtils.isEmpty(cellId)) {
            return url.toString();
        }
        url.append(AppUtils2.isProduction() ? announcementUrl : ppeAnnouncementUrl);
        url.append("?cid=").append(stripElemeSuffixSafely(cid)).append("&bigGroupAnnouncementId=").append(cellId);
        url.append("&appName=ELEME&userTypeCode=10&industryType=FANS_TAKEOUT");
        return url.toString();
    }

    /**
     * Drops the first two characters of ids that start with "3" and are longer than 3, e.g.
     * "31234" becomes "234". A 3-character id such as "312" is returned unchanged, and null
     * becomes "".
     */
    public static String stripGroupIdPrefix(String groupId) {
        if (groupId == null) {
            groupId = "";
        } else if (groupId.startsWith("3") && groupId.length() > 3) {
            groupId = groupId.substring(2);
        }
        return groupId;
    }

    /**
     * Unlike stripElemeSuffix, null or empty input returns "" rather than the input, so the result
     * can be appended to a URL without a "null" appearing.
     */
    public static String stripElemeSuffixSafely(String cid) {
        try {
            if (!TextUtils.isEmpty(cid)) {
                return cid.endsWith("@eleme") ? cid.substring(0, cid.length() - "@eleme".length()) : cid;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the account user id prefixed by ImUtils for the role type used here, or "" when
     * there is no account service, no user id, or any failure.
     */
    public static String getCurrentElemeUserId() {
        try {
            AccountFacade service = BaseApplication.getInstance(AccountFacade.class);
            if (service != null && !TextUtils.isEmpty(service.getUserId())) {
                return ImUtils.prefixWithRoleType(service.getUserId(), EIMRoleModel.EIMRoleType.ELEME);
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Uses the first member whose id equals bindingId. A value is read only when that member's raw
     * SDK object is an AIMGroupMember; otherwise, or on any missing input, the result is null.
     */
    public static String getMemberExtension(List<EIMGroupMember> members, String bindingId, String key) {
        String result = null;
        try {
            if (members != null && members.size() > 0 && !TextUtils.isEmpty(bindingId) && !TextUtils.isEmpty(key)) {
                Object rawMember = null;
                for (EIMGroupMember member : members) {
                    if (member != null && member.getId() != null && bindingId.equals(member.getId())) {
                        rawMember = member.getRawGroupMember();
                        break;
                    }
                }
                if (rawMember instanceof AIMGroupMember) {
                    HashMap<String, String> ext = ((AIMGroupMember) rawMember).getExtension();
                    if (ext != null && ext.containsKey(key)) {
                        result = ext.get(key);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Both checks must pass: title must be a String, and requestParams must be a non-empty Map.
     * For example, {title: "x", requestParams: {}} is invalid, as is a map whose title is a
     * number.
     */
    public static boolean isValidCardParams(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return false;
        }
        Object titleObject = params.containsKey(KEY_TITLE) ? params.get(KEY_TITLE) : null;
        Object requestObject = params.containsKey(KEY_REQUEST_PARAM) ? params.get(KEY_REQUEST_PARAM) : null;
        boolean isValid = true;
        isValid = isValid && titleObject instanceof String;
        isValid = isValid && requestObject instanceof Map && !((Map) requestObject).isEmpty();
        return isValid;
    }

    /**
     * Converts each value with fastjson getLong, so numbers and numeric strings are kept. Null
     * values are skipped, and a value that cannot be converted throws inside the inner try, so
     * only that key is dropped. Any input that is not a non-empty JSONObject gives an empty map.
     */
    public static HashMap<String, Number> toLongMap(Object obj) {
        HashMap<String, Number> mapI = new HashMap<>();
        try {
            if (obj instanceof JSONObject && !((JSONObject) obj).isEmpty()) {
                JSONObject jsonObject = (JSONObject) obj;
                Set<String> keys = jsonObject.keySet();
                for (String k : keys) {
                    try {
                        Long v = jsonObject.getLong(k);
                        if (k != null && v != null) {
                            mapI.put(k, v);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mapI;
    }

    /**
     * Stringifies each non-null value through toString, so nested objects end up as their JSON
     * text. Null values are dropped.
     */
    public static HashMap<String, String> toStringValueMap(Object obj) {
        HashMap<String, String> mapS = new HashMap<>();
        try {
            if (obj instanceof JSONObject && !((JSONObject) obj).isEmpty()) {
                JSONObject jsonObject = (JSONObject) obj;
                for (Map.Entry<String, Object> entry : jsonObject.getInnerMap().entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    if (k != null && v != null) {
                        mapS.put(k, v.toString());
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mapS;
    }

    /**
     * Copies the non-null top-level entries as they are, without conversion. Nested JSONObjects
     * and arrays are shared with the source rather than copied.
     */
    public static HashMap<String, Object> toObjectMap(Object obj) {
        HashMap<String, Object> mapO = new HashMap<>();
        try {
            if (obj instanceof JSONObject && !((JSONObject) obj).isEmpty()) {
                JSONObject jsonObject = (JSONObject) obj;
                for (Map.Entry<String, Object> entry : jsonObject.getInnerMap().entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    if (k != null && v != null) {
                        mapO.put(k, v);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mapO;
    }

    /**
     * Returns the avatar URL passed through ImageUrlBuilder, or null when no account service or
     * avatar is available or building fails.
     */
    public static String getCurrentUserAvatarUrl() {
        String url = null;
        try {
            AccountFacade service = BaseApplication.getInstance(AccountFacade.class);
            if (service != null && service.getAvatar() != null) {
                url = ImageUrlBuilder.of(service.getAvatar()).buildUrl();
            }
        } catch (Throwable e) {
        }
        return url;
    }

    /**
     * Calls a different API from the card-template builders above and adds cardSource. clusterCode
     * is sent as industryType.
     */
    public static MtopRequestBuilder buildCardDataRequest(Context context,
                                                          String cid, String cardSceneCode, String brandServiceId, String clusterCode,String conversationType,String cardSource) {
        MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName("mtop.alsc.impaas.queryCardDataWithAuth")
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("domain", "eleme")
                .putParam("sysType", "ANDROID")
                .putParam("imSdkVersion", "2.0")
                .putParam("sourceApp", "ELEME")
                .putParam("deviceId", EIMClient.getDeviceId())
                .putParam("appVersion", AppUtils.getVersionName(context))
                .putParam("startTime", "" + System.currentTimeMillis())
                .putParam("appName", AppNameTypeManager.getInstance().getCurrentType().name)
                .putParam("cid", cid)
                .putParam("userTypeCode", "10")
                .putParam("eleStoreId", brandServiceId)
                .putParam("industryType", clusterCode)
                .putParam("cardSceneCode", cardSceneCode)
                .putParam("conversationType", conversationType)
                .putParam("cardSource", cardSource);
        return builder;
    }

    /**
     * Only the app marker, brand and industry are passed; RequestCommonBody.createBody adds
     * whatever common fields it defines and binds the API name.
     */
    public static RequestCommonBody buildNearbyShopAddressBody(Context context, String brandServiceId, String industryType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "eleme");
        params.put("brandServiceId", brandServiceId);
        params.put("industryType", industryType);
        RequestCommonBody body = RequestCommonBody.createBody(context, params, "mtop.alsc.impaas.queryNearbyShopAddressForWithAuth");
        return body;
    }

    /**
     * Caller entries with an empty key or a null value are skipped. brandServiceId is put last, so
     * it overrides a caller entry with the same key.
     */
    public static RequestCommonBody buildNearbyShopAddressBodyWithParams(Context context, String brandServiceId, String userId, HashMap<String, Object> params) {
        HashMap<String, Object> mUnSubscribeParams = new HashMap<>();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String k = entry.getKey();
                Object v = entry.getValue();
                if (!TextUtils.isEmpty(k) && v != null) {
                    mUnSubscribeParams.put(k, v);
                }
            }
        }
        mUnSubscribeParams.put("brandServiceId", brandServiceId);
        // A user id starting with "10" and longer than 3 characters loses its first two
        // characters, e.g. "10123" becomes "123". Other ids leave any caller-supplied userId in
        // place.
        if (userId != null && userId.startsWith("10") && userId.length() > 3) {
            mUnSubscribeParams.put("userId", userId.substring(2));
        }
        RequestCommonBody body = RequestCommonBody.createBody(context, mUnSubscribeParams, "mtop.alsc.impaas.nearbyShopAddressForOBWithAuth");
        return body;
    }

    /**
     * This builder adds none of the common device or app parameters; only the caller map,
     * brandServiceId and the adjusted userId are sent.
     */
    public static MtopRequestBuilder buildUnsubscribeRequest(String brandServiceId, String userId, HashMap<String, Object> params) {
        MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName("mtop.alsc.impaas.officialBrandUnSubscribeForApp")
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false);
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String k = entry.getKey();
                Object v = entry.getValue();
                if (!TextUtils.isEmpty(k) && v != null) {
                    builder.putParam(k, v);
                }
            }
        }
        builder.putParam("brandServiceId", brandServiceId);
        // Same userId rule as buildNearbyShopAddressBodyWithParams: "10123" is sent as "123", and
        // shorter or differently prefixed ids are not added.
        if (userId != null && userId.startsWith("10") && userId.length() > 3) {
            builder.putParam("userId", userId.substring(2));
        }
        return builder;
    }

    public static MtopRequestBuilder buildSubscribeRequest(Context context, String cid, String brandServiceId,
                                                           String industryType, String cardSceneCode) {

        // The cid is sent under both cId and cid, and the subscription flag is sent as boolean
        // false alongside the usual common parameters.
        MtopRequestBuilder builder = MtopRequestBuilderFactory.newBuilder()
                .setApiName("mtop.alsc.member.prod.membership.updateSubscribeInfo")
                .setVersion("1.0")
                .setNeedEcode(false)
                .setNeedSession(false)
                .putParam("cId", cid)
                .putParam("site", "eleme")
                .putParam("brandServiceId", brandServiceId)
                .putParam("subscribeServcieNo", false)
                .putParam("domain", "eleme")
                .putParam("sysType", "ANDROID")
                .putParam("industryType", industryType)
                .putParam("imSdkVersion", "2.0")
                .putParam("sourceApp", "eleme")
                .putParam("deviceId", EIMClient.getDeviceId())
                .putParam("appVersion", AppUtils.getVersionName(context))
                .putParam("startTime", "" + System.currentTimeMillis())
                .putParam("appName", AppNameTypeManager.getInstance().getCurrentType().name)
                .putParam("cid", cid)
                .putParam("userTypeCode", "10")
                .putParam("industryType", industryType);
        return builder;
    }

    /**
     * An empty chat type is treated like a missing one and falls back to defaultValue.
     */
    public static String getChatTypeOrDefault(EIMConversation conversation, String defaultValue) {
        if (conversation != null && !TextUtils.isEmpty(conversation.getChatType())) {
            return conversation.getChatType();
        }
        return defaultValue;
    }

    /**
     * Expects a JSON object whose values are string arrays, keyed by card scene. Empty, malformed
     * or differently shaped input yields an empty map, never null.
     */
    public static HashMap<String, List<String>> parseExtensionMap(String extensionString) {
        HashMap<String, List<String>> extensionMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(extensionString)) {
                HashMap<String, List<String>> map = JSON.parseObject(extensionString, new TypeReference<HashMap<String, List<String>>>() {
                }.getType());
                if (map != null && !map.isEmpty()) {
                    extensionMap.putAll(map);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return extensionMap;
    }

    /**
     * Looks up the list parsed by parseExtensionMap for this scene key. Any null argument, a
     * missing key, or a cid absent from the list gives false.
     */
    public static boolean isCardIdInMap(String cardSceneKey, String cid, HashMap<String, List<String>> map) {
        if (map == null || cardSceneKey == null || cid == null) {
            return false;
        }
        List<String> extensionList = map.get(cardSceneKey);
        // true only when the list for this key exists and contains the cid
        return extensionList != null && extensionList.contains(cid);
    }

    public static void putCityAndLocation(Bundle args) {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        // cityId is written whenever the service and bundle exist, even if it is null. Coordinates
        // are written only when at least two values are returned.
        if (addressService != null && args != null) {
            String cityId = addressService.getCityId();
            args.putString("cityId", cityId);
            double[] location = addressService.getLocation();
            if (location != null && location.length >= 2) {
                double latitude = location[0];
                double longitude = location[1];
                args.putDouble("latitude", latitude);
                args.putDouble("longitude", longitude);
            }
        }
    }
}
