/*
 * Helpers for the group-chat Mist cards: they pick and order group members for display, read
 * conversation titles and member extension values, and build the network requests that fetch card
 * data, update subscriptions and look up nearby shops. Card rendering takes a theme config and an
 * item JSON through the shared Mist environment into a view, and card dialogs are shown on the
 * activity currently tracked. Several helpers turn fastjson objects into plain maps or plain
 * strings. Every public method catches its own failures where it parses or renders and returns an
 * empty or null value instead. No method keeps state between calls.
 */
package me.ele.im.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.dingpaas.aim.AIMGroupMember;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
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
import me.ele.im.core.setting.charbuy.ChatBuyCallback;
import me.ele.im.core.setting.mist.MistEnvHolder;
import me.ele.im.group.mist.MistCardDialog;
import me.ele.im.mtop.MtopActionFactory;
import me.ele.im.mtop.MtopNetWorkAction;
import me.ele.im.uikit.message.Utils;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;

/**
 * Mist卡片工具类，仅包含简单工具方法
 */
public class MistCardUtils {

    /**
     * Static hook read at the top of every method: when the runtime reports support for that
     * method's key, the arguments are forwarded to the hook and its result is returned in place of
     * the method body.
     */
    private static transient IpChange $ipChange;

    /**
     * Base page of the announcement link, chosen by buildAnnouncementUrl when
     * AppUtils2.isProduction() is true.
     */
    private static final String announcementUrl = "https://im.shop.example/im-base-page/shop-fan-group-announcement.html";
    /**
     * Base page of the announcement link used when AppUtils2.isProduction() is false.
     */
    private static final String ppeAnnouncementUrl = "https://ppe-im.shop.example/im-base-page/shop-fan-group-announcement.html";

    /**
     * 筛选要显示的群成员
     *
     * @param members 群成员列表
     * @param count   限制显示数量
     * @return 筛选后的群成员列表
     */
    public static List<EIMGroupMember> selectDisplayMembers(List<EIMGroupMember> members, int count) {
        // Each method in this class opens with this same check against its own key; when the hook
        // handles the call, nothing below it runs.
        if (AndroidInstantRuntime.support($ipChange, "54057")) {
            return (List<EIMGroupMember>) $ipChange.ipc$dispatch("54057", new Object[]{members, count});
        }
        // A new list is always returned, so callers get an empty list rather than null for null or
        // empty input.
        List<EIMGroupMember> result = new ArrayList<>();
        if (members == null || members.isEmpty()) {
            return result;
        }

        // 默认情况
        int maxCount = (count < 0) ? members.size() : count;

        EIMGroupMember owner = null;
        for (EIMGroupMember m : members) {
            // Null entries, members without an id and ids starting with "9" are skipped and never
            // appear in the result.
            if (m == null || m.getId() == null || m.getId().startsWith("9")) {
                continue;
            }
            // 群主
            if (m.getLimit() == EIMGroupMemberTypeEnum.OWNER) {
                // If more than one member is marked OWNER, the last one met wins and the earlier
                // ones are dropped entirely.
                owner = m;
                continue;
            }

            // One slot is held back for the owner, so with count 5 and ten eligible members the
            // first four non-owners are kept; if no owner is found, only those four are returned.
            if (result.size() < maxCount - 1) {
                result.add(m);
            }
        }

        if (owner != null) {
            // The owner is placed at index 0 after the loop, so it leads the list even when it
            // came late in the input, and it is added even when the cap left no room for anyone
            // else.
            result.add(0, owner);
        }

        return result;
    }

    /**
     * 将成员列表的群主排在第一位
     *
     * @param members 群成员列表
     * @return 排序后的群成员列表
     */
    public static List<EIMGroupMember> sortMembersOwnerFirst(List<EIMGroupMember> members) {
        if (AndroidInstantRuntime.support($ipChange, "53881")) {
            return (List<EIMGroupMember>) $ipChange.ipc$dispatch("53881", new Object[]{members});
        }
        // Same filtering as selectDisplayMembers but with no cap: every eligible non-owner is kept
        // in input order.
        List<EIMGroupMember> result = new ArrayList<>();
        if (members == null || members.isEmpty()) {
            return result;
        }

        // Only one owner is kept; a later OWNER entry replaces an earlier one.
        EIMGroupMember owner = null;
        for (EIMGroupMember m : members) {
            if (m == null || m.getId() == null || m.getId().startsWith("9")) {
                continue;
            }
            // 群主
            if (m.getLimit() == EIMGroupMemberTypeEnum.OWNER) {
                owner = m;
                continue;
            }

            result.add(m);
        }

        if (owner != null) {
            // Inserting at 0 moves the owner to the front, e.g. input [A, Owner, B] becomes
            // [Owner, A, B].
            result.add(0, owner);
        }

        return result;
    }



    /**
     * 获取会话标题
     */
    public static String getConversationTitle(EIMConversation imSession) {
        if (AndroidInstantRuntime.support($ipChange, "53985")) {
            return (String) $ipChange.ipc$dispatch("53985", new Object[]{imSession});
        }
        // Starts empty so a null session gives "".
        String title = "";
        try {
            if (imSession != null) {
                // The remote ext is read with an empty key and parsed as JSON; its
                // "conversation_title" value takes priority over the session name.
                String remoteExt = imSession.getRemoteExtFromBussiness("");
                if (!TextUtils.isEmpty(remoteExt)) {
                    // A malformed ext throws here and the catch returns "" without trying the
                    // session name, because the fallback sits inside the same try.
                    JSONObject ext = JSONObject.parseObject(remoteExt);
                    if (ext != null && ext.containsKey("conversation_title")) {
                        title = ext.getString("conversation_title");
                    }
                }
                // Falls back to the session name when the ext is missing, lacks the key or holds
                // an empty title.
                if (TextUtils.isEmpty(title)) {
                    title = imSession.getName();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The stored title or name may be null, so it is mapped to "" here and callers never
        // receive null.
        return title == null ? "" : title;
    }

    /**
     * 安全获取列表指定位置的元素
     * @param list 列表
     * @param position 位置
     * @return 列表元素，越界时返回null
     */
    public static <T> T getListItemAt(List<T> list, int position) {
        if (AndroidInstantRuntime.support($ipChange, "54019")) {
            return (T) $ipChange.ipc$dispatch("54019", new Object[]{list, position});
        }
        // Returns null for a null list, a negative index or an index at or past the end instead of
        // throwing, e.g. position 3 on a list of 3 gives null.
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    /**
     * 打开会话页（通过CID）
     */
    public static void openImSessionByCid(Context context, String cid) {
        if (AndroidInstantRuntime.support($ipChange, "53874")) {
            $ipChange.ipc$dispatch("53874", new Object[]{context, cid});
            return;
        }
        // A null context or cid does nothing; an empty cid is still passed on to the loader.
        if (context == null || cid == null) {
            return;
        }

        // The chat page opens only from the loader's success callback; the cid given here is
        // exchanged for the cidDomain that the page needs.
        new CreateConversationLoader().loadData(context, cid, new ChatBuyCallback<CreateConversationLoader.CreateConversationData>() {
            @Override
            public void onSuccess(CreateConversationLoader.CreateConversationData data) {
                if (AndroidInstantRuntime.support($ipChange, "54315")) {
                    $ipChange.ipc$dispatch("54315", new Object[]{this, data});
                    return;
                }
                try {
                    // A success with no data or an empty cidDomain opens nothing.
                    if (data != null && !TextUtils.isEmpty(data.cidDomain)) {
                        //创建会话成功,打开会话窗口
                        String scheme = "eleme://im?order_id=&order_biz_type=1&session_id=" + URLEncoder.encode(data.cidDomain) + "&im_version=2";
                        // The cidDomain is URL-encoded into session_id with an empty order_id, and
                        // the scheme dispatcher opens the chat page from that link.
                        SchemeDispatcher.dispatch(context, scheme);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure from the loader is dropped, so the caller gets no signal that the page
                // did not open.
                if (AndroidInstantRuntime.support($ipChange, "54297")) {
                    $ipChange.ipc$dispatch("54297", new Object[]{this, code, msg});
                    return;
                }
                // do nothing
            }
        });
    }

    //#################下面为mist相关方法#################//

    public static Map<String, Object> toMap(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "54094")) {
            return (Map<String, Object>) $ipChange.ipc$dispatch("54094", new Object[]{obj});
        }
        // Result is always a fresh map; null input, an empty object or a conversion error all give
        // an empty map.
        Map<String, Object> res = new HashMap<>();
        try {
            if (obj != null) {
                // Objects that fastjson does not turn into a JSONObject, such as lists, throw on
                // this cast and end in the empty map.
                JSONObject jo = (JSONObject) JSON.toJSON(obj);
                if (jo != null && !jo.isEmpty()) {
                    // Only top-level entries are copied into the new map; nested values are the
                    // same objects held by the converted JSONObject.
                    res.putAll(jo.getInnerMap());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 构建查询卡片数据的网络请求
     */
    public static MtopNetWorkAction.MtopNetWorkActionBuilder buildQueryMistCardDataRequest(@NonNull Context context,
            String cid, String cardSceneCode, String storeId, String industryType, String conversationType) {
        if (AndroidInstantRuntime.support($ipChange, "53948")) {
            return (MtopNetWorkAction.MtopNetWorkActionBuilder) $ipChange.ipc$dispatch("53948", new Object[]{context, cid, cardSceneCode, storeId, industryType, conversationType});
        }
        double[] latLng = null;
        // Location is optional: without the address service or a two-element array, both
        // coordinates stay 0.
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            latLng = addressService.getLatLng();
        }
        double x = 0;
        double y = 0;
        if (latLng != null && latLng.length == 2) {
            // x takes the second array element and y the first, so an array {a, b} is sent as x =
            // b, y = a.
            x = latLng[1];
            y = latLng[0];
        }
        // Card data query that also carries location and the cid with its domain suffix removed;
        // the other fields match buildQueryMistCardDataByCidRequest and startTime is the current
        // time in milliseconds as a string.
        return MtopActionFactory.create()
                .apiName("mtop.alsc.impaas.queryMistCardDataInfoWithAuth")
                .version("1.0")
                .needEcode(false)
                .needSession(false)
                .addData("domain", (Object) "eleme")
                .addData("sysType", (Object) "ANDROID")
                .addData("imSdkVersion", (Object) "2.0")
                .addData("sourceApp", (Object) "ELEME")
                .addData("deviceId", (Object) EIMClient.getDeviceId())
                .addData("appVersion", (Object) AppUtils.getVersionName(context))
                .addData("startTime", (Object) ("" + System.currentTimeMillis()))
                .addData("appName", (Object) AppNameTypeManager.getInstance().getCurrentType().name)
                .addData("cid", (Object) stripElemeSuffix(cid))
                .addData("x", x)
                .addData("y", y)
                .addData("userTypeCode", (Object) "10")
                .addData("eleStoreId", (Object) storeId)
                .addData("industryType", (Object) industryType)
                .addData("cardSceneCode", (Object) cardSceneCode)
                .addData("conversationType", (Object) conversationType);
    }
    
    private static String stripElemeSuffix(String cid) {
        if (AndroidInstantRuntime.support($ipChange, "53966")) {
            return (String) $ipChange.ipc$dispatch("53966", new Object[]{cid});
        }
        // Null or empty input is returned as is, so null stays null, unlike toPlainCid which gives
        // "".
        if (TextUtils.isEmpty(cid)) {
            return cid;
        }
        if (cid.endsWith("@eleme")) {
            // Removes the six characters of the suffix tested above, e.g. a twelve-character cid
            // ending in it keeps its first six characters.
            return cid.substring(0, cid.length() - 6);
        }
        return cid;
    }

    /**
     * 构建查询卡片数据的网络请求
     */
    public static MtopNetWorkAction.MtopNetWorkActionBuilder buildQueryMistCardDataByCidRequest(@NonNull Context context,
            String cid, String cardSceneCode, String storeId, String industryType, String conversationType) {
        if (AndroidInstantRuntime.support($ipChange, "53913")) {
            return (MtopNetWorkAction.MtopNetWorkActionBuilder) $ipChange.ipc$dispatch("53913", new Object[]{context, cid, cardSceneCode, storeId, industryType, conversationType});
        }
        // Same API and fields as buildQueryMistCardDataRequest but without x and y, and the cid is
        // sent unchanged with any domain suffix still on it.
        return MtopActionFactory.create()
                .apiName("mtop.alsc.impaas.queryMistCardDataInfoWithAuth")
                .version("1.0")
                .needEcode(false)
                .needSession(false)
                .addData("domain", (Object) "eleme")
                .addData("sysType", (Object) "ANDROID")
                .addData("imSdkVersion", (Object) "2.0")
                .addData("sourceApp", (Object) "ELEME")
                .addData("deviceId", (Object) EIMClient.getDeviceId())
                .addData("appVersion", (Object) AppUtils.getVersionName(context))
                .addData("startTime", (Object) ("" + System.currentTimeMillis()))
                .addData("appName", (Object) AppNameTypeManager.getInstance().getCurrentType().name)
                .addData("cid", (Object) cid)
                .addData("userTypeCode", (Object) "10")
                .addData("eleStoreId", (Object) storeId)
                .addData("industryType", (Object) industryType)
                .addData("cardSceneCode", (Object) cardSceneCode)
                .addData("conversationType", (Object) conversationType);
    }

    /**
     * 构建请求（通用方法）
     */
    public static MtopNetWorkAction.MtopNetWorkActionBuilder buildRequestWithParams(@NonNull Context context, Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "53939")) {
            return (MtopNetWorkAction.MtopNetWorkActionBuilder) $ipChange.ipc$dispatch("53939", new Object[]{context, params});
        }
        // Base fields shared with the other card data queries; cid, scene and store fields must
        // come from params here.
        MtopNetWorkAction.MtopNetWorkActionBuilder builder = MtopActionFactory.create()
                .apiName("mtop.alsc.impaas.queryMistCardDataInfoWithAuth")
                .version("1.0")
                .needEcode(false)
                .needSession(false)
                .addData("domain", (Object) "eleme")
                .addData("sysType", (Object) "ANDROID")
                .addData("imSdkVersion", (Object) "2.0")
                .addData("sourceApp", (Object) "ELEME")
                .addData("deviceId", (Object) EIMClient.getDeviceId())
                .addData("appVersion", (Object) AppUtils.getVersionName(context))
                .addData("startTime", (Object) ("" + System.currentTimeMillis()))
                .addData("appName", (Object) AppNameTypeManager.getInstance().getCurrentType().name);
        // Each non-null key and value pair is added after the base fields, so params may also
        // carry any of the base keys again.
        if (params != null && params.size() > 0) {       
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                    builder.addData(entry.getKey(), (Object) entry.getValue());
                }
            }
        }
        return builder;
    }

    /**
     * 渲染Mist卡片
     */
    public static View renderMistCard(@NonNull Context context, ViewGroup parentView, JSONObject themeConfig, JSONObject item) {
        if (AndroidInstantRuntime.support($ipChange, "54116")) {
            return (View) $ipChange.ipc$dispatch("54116", new Object[]{context, parentView, themeConfig, item});
        }
        View view = null;
        // Both the theme config and the item are required; otherwise null is returned without
        // touching Mist.
        if (themeConfig != null && item != null) {
            try {
                Env env = MistEnvHolder.env;
                // The template is built from the theme config held in memory rather than loaded by
                // name, using the environment shared through MistEnvHolder.
                MistTemplateModelImpl templateModel = MistTemplateModelImpl.createFromContent(env, "xxx", "{}", themeConfig);
                MistItem mistItem = new MistItem(context, env, templateModel, item);
                // The display node is built before rendering so that renderConvertView has a
                // laid-out tree to turn into a view.
                mistItem.buildDisplayNode();
                
                ViewGroup container = parentView;
                // With no parent, a throwaway FrameLayout serves as the container so the view can
                // still be created.
                if (container == null) {
                    container = new FrameLayout(context);
                }
                // Any exception while building or rendering is printed and leaves the result null,
                // so callers must check for null.
                view = mistItem.renderConvertView(context, container, null, 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * 展示Mist卡片对话框
     */
    public static void showMistCard(String cid, MistCardDataItem data) {
        if (AndroidInstantRuntime.support($ipChange, "54280")) {
            $ipChange.ipc$dispatch("54280", new Object[]{cid, data});
            return;
        }
        // Shows the dialog with position 0.
        showMistCardAtPosition(cid, data, 0);
    }
    
    public static void showMistCardAtPosition(String cid, MistCardDataItem data, int position) {
        if (AndroidInstantRuntime.support($ipChange, "54287")) {
            $ipChange.ipc$dispatch("54287", new Object[]{cid, data, position});
            return;
        }
        // The cid must be non-empty and the data must report itself valid; otherwise nothing is
        // shown.
        if (!TextUtils.isEmpty(cid) && data != null && data.isValid()) {
            // The dialog attaches to whichever activity the tracker reports as current, and is
            // skipped if none exists or it is finishing.
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                // The dialog shows a close button and can be dismissed by back or by a tap
                // outside.
                MistCardDialog.with(activity)
                        .setCid(cid)
                        .setShowCloseButton(true)
                        .bindData(data)
                        .setPosition(position)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .build()
                        .show();
            }
        }
    }
    
    /**
     * 构建扩展字段
     */
    public static JSONObject buildExtendedJson(@NonNull String ext) {
        if (AndroidInstantRuntime.support($ipChange, "54108")) {
            return (JSONObject) $ipChange.ipc$dispatch("54108", new Object[]{ext});
        }
        JSONObject extJson = null;
        try {
            // A parse that yields null returns null; a parse error is caught below and also gives
            // null.
            extJson = JSONObject.parseObject(ext);
            if (extJson != null) {
                // These three keys are always written after parsing and replace any values the ext
                // already had under the same names.
                extJson.put("appName", AppNameTypeManager.getInstance().getCurrentType().name);
                extJson.put("userId", EIMClient.getCurrentUserId());
                extJson.put("limoo_ext", Utils.Limoo_ext);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Returns null on any failure so callers never receive a half-filled object.
            return null;
        }
        return extJson;
    }

    /**
     * 构建公告H5链接
     */
    public static String buildAnnouncementUrl(String cid, String announcementId) {
        if (AndroidInstantRuntime.support($ipChange, "53889")) {
            return (String) $ipChange.ipc$dispatch("53889", new Object[]{cid, announcementId});
        }
        StringBuilder sb = new StringBuilder();
        // Both ids must be non-empty; otherwise the builder stays empty and "" is returned.
        if (cid != null && !TextUtils.isEmpty(cid) && announcementId != null && !TextUtils.isEmpty(announcementId)) {
            boolean production = AppUtils2.isProduction();
            // Picks the production page or the alternative page from the current environment.
            String pageUrl = production ? announcementUrl : ppeAnnouncementUrl;
            sb.append(pageUrl);
            // The cid is stripped of its domain suffix and both ids are appended without URL
            // encoding, followed by fixed app, user type and industry parameters.
            String plainCid = MistCardUtils.toPlainCid(cid);
            sb.append("?cid=" + plainCid);
            sb.append("&bigGroupAnnouncementId=" + announcementId);
            sb.append("&appName=ELEME&userTypeCode=10&industryType=FANS_TAKEOUT");
        }   
        return sb.toString();
    }

    /**
     * 规范化CID
     */
    public static String normalizeCid(String cid) {
        if (AndroidInstantRuntime.support($ipChange, "54054")) {
            return (String) $ipChange.ipc$dispatch("54054", new Object[]{cid});
        }
        // Null becomes "".
        String newCid = "";
        if (cid != null) {
            // 3开头暂时认为是粉丝群，需要拿到原始cid去请求
            if (cid.startsWith("3") && cid.length() > 3) {
                // Drops the first two characters, e.g. "31234" becomes "234"; a cid of three
                // characters or fewer starting with "3" is kept whole.
                newCid = cid.substring(2);
            } else {
                newCid = cid;
            }
        }
        return newCid;
    }

    public static String toPlainCid(String cid) {
        if (AndroidInstantRuntime.support($ipChange, "53975")) {
            return (String) $ipChange.ipc$dispatch("53975", new Object[]{cid});
        }
        // Null or empty input gives "" rather than null.
        String plainCid = "";
        try {
            if (!TextUtils.isEmpty(cid)) {
                if (cid.endsWith("@eleme")) {
                    // Keeps everything before the six-character suffix; a cid without that suffix
                    // is returned unchanged.
                    plainCid = cid.substring(0, cid.length() - 6);
                } else {
                    plainCid = cid;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return plainCid;
    }

    /**
     * 获取当前用户的角色ID
     */
    public static String getEncodedElemeUserId() {
        if (AndroidInstantRuntime.support($ipChange, "53997")) {
            return (String) $ipChange.ipc$dispatch("53997", new Object[0]);
        }
        try {
            AccountService accountService = BaseApplication.getInstance(AccountService.class);
            // Needs an account service with a non-empty user id; otherwise, or on any error, "" is
            // returned.
            if (accountService != null && !TextUtils.isEmpty(accountService.getUserId())) {
                // The account user id is encoded together with the ELEME role type through
                // ImHelper.
                return ImHelper.encodeRoleId(accountService.getUserId(), EIMRoleModel.EIMRoleType.ELEME);
            }
        } catch (Throwable e) {

        }

        return "";
    }
    
    /**
     * 获取成员的扩展字段值
     */
    public static String getMemberExtensionValue(List<me.ele.im.base.entity.EIMGroupMember> allMembers, String memberID, String extensionKey) {
        if (AndroidInstantRuntime.support($ipChange, "54010")) {
            return (String) $ipChange.ipc$dispatch("54010", new Object[]{allMembers, memberID, extensionKey});
        }
        String result = null;
        try {
            // Returns null unless the member list is non-empty and both the member id and the
            // extension key are non-empty.
            if (allMembers != null && allMembers.size() > 0 && !TextUtils.isEmpty(memberID) && !TextUtils.isEmpty(extensionKey)) {
                AIMGroupMember aimGroupMember = null;
                for (me.ele.im.base.entity.EIMGroupMember eimGroupMember : allMembers) {
                    // The search stops at the first member whose id matches; if its raw member is
                    // not an AIMGroupMember, later members with the same id are not checked and
                    // the result is null.
                    if (eimGroupMember != null && eimGroupMember.getId() != null && memberID.equals(eimGroupMember.getId())) {
                        Object rawMember = eimGroupMember.getRawGroupMember();
                        if (rawMember instanceof AIMGroupMember) {
                            aimGroupMember = (AIMGroupMember) rawMember;
                        }
                        break;
                    }
                }
                if (aimGroupMember != null) {
                    // The value comes from the extension map of the underlying AIM member; a
                    // missing map or key leaves the result null.
                    HashMap<String, String> ext = aimGroupMember.getExtension();
                    if (ext != null && ext.containsKey(extensionKey)) {
                        result = ext.get(extensionKey);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 检查卡片数据是否有效
     */
    public static boolean isValidCardData(Map<String, Object> item) {
        if (AndroidInstantRuntime.support($ipChange, "54089")) {
            return (Boolean) $ipChange.ipc$dispatch("54089", new Object[]{item});
        }
        // A null or empty map is never valid.
        if (item == null || item.isEmpty()) {
            return false;
        }

        Object title = item.get("title");
        // Valid only when title is a String, which may be empty, and requestParams is a Map with
        // at least one entry, e.g. a title with an empty requestParams map returns false.
        Object requestParamsObj = item.get("requestParams");

        // 标题和请求参数必须非空
        return !(!(title instanceof String) || !(requestParamsObj instanceof Map) || ((Map<?, ?>) requestParamsObj).isEmpty());
    }

    /**
     * 将Object转换为Long类型Map
     */
    public static HashMap<String, Number> toLongMap(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "53838")) {
            return (HashMap<String, Number>) $ipChange.ipc$dispatch("53838", new Object[]{obj});
        }
        HashMap<String, Number> map = new HashMap<>();
        try {
            // Only a JSONObject is converted; any other input, including a plain Map, gives an
            // empty map.
            if (obj instanceof JSONObject) {
                JSONObject jObj = (JSONObject) obj;
                if (!jObj.isEmpty()) {
                    for (String key : jObj.keySet()) {
                        try {
                            // getLong converts each value; a value it cannot convert throws and
                            // only that key is skipped, while keys with null values are left out.
                            Object value = jObj.getLong(key);
                            if (key != null && value != null) {
                                map.put(key, (Long) value);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 将Object转换为String类型Map
     */
    public static HashMap<String, String> toStringMap(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "53858")) {
            return (HashMap<String, String>) $ipChange.ipc$dispatch("53858", new Object[]{obj});
        }
        HashMap<String, String> map = new HashMap<>();
        try {
            if (obj instanceof JSONObject) {
                JSONObject jObj = (JSONObject) obj;
                if (!jObj.isEmpty()) {
                    // Every non-null value is stored as its toString() form, so nested objects and
                    // arrays become their JSON text and numbers become decimal strings.
                    for (Map.Entry<String, Object> eObj : jObj.getInnerMap().entrySet()) {
                        String key = eObj.getKey();
                        Object value = eObj.getValue();
                        if (key != null && value != null) {
                            map.put(key, value.toString());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 将Object转换为Object类型Map
     */
    public static HashMap<String, Object> toObjectMap(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "53847")) {
            return (HashMap<String, Object>) $ipChange.ipc$dispatch("53847", new Object[]{obj});
        }
        HashMap<String, Object> map = new HashMap<>();
        try {
            if (obj instanceof JSONObject) {
                JSONObject jObj = (JSONObject) obj;
                if (!jObj.isEmpty()) {
                    // Values are kept as they are, so nested JSONObject and JSONArray values stay
                    // as those types; entries with null values are dropped.
                    for (Map.Entry<String, Object> eObj : jObj.getInnerMap().entrySet()) {
                        String key = eObj.getKey();
                        Object value = eObj.getValue();
                        if (key != null && value != null) {
                            map.put(key, value);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取用户头像URL
     */
    public static String getUserAvatarUrl() {
        if (AndroidInstantRuntime.support($ipChange, "54075")) {
            return (String) $ipChange.ipc$dispatch("54075", new Object[0]);
        }
        String avatarUrl = null;
        try {
            AccountService accountService = BaseApplication.getInstance(AccountService.class);
            // Null is returned when the account service is missing, the account has no avatar or
            // anything throws.
            if (accountService != null) {
                String rawUrl = accountService.getAvatarUrl();
                if (rawUrl == null) {
                    avatarUrl = null;
                } else {
                    // The raw avatar URL is passed through ImageUrlBuilder and its processed form
                    // is returned.
                    avatarUrl = ImageUrlBuilder.of(rawUrl).getProcessedUrl();
                }
            }
        } catch (Throwable e) {

        }
        return avatarUrl;
    }

    /**
     * 构建通用卡片数据请求
     */
    public static MtopNetWorkAction.MtopNetWorkActionBuilder buildCardDataRequest(Context context, String cid, String cardSceneCode, String storeId, String industryType, String conversationType, String cardSource) {
        if (AndroidInstantRuntime.support($ipChange, "54033")) {
            return (MtopNetWorkAction.MtopNetWorkActionBuilder) $ipChange.ipc$dispatch("54033", new Object[]{context, cid, cardSceneCode, storeId, industryType, conversationType, cardSource});
        }
        // Uses a different API from the card data queries above and adds cardSource; the cid is
        // sent as given and no location is included.
        MtopNetWorkAction.MtopNetWorkActionBuilder builder = MtopActionFactory.create()
                .apiName("mtop.alsc.impaas.queryCardDataWithAuth")
                .version("1.0")
                .needEcode(false)
                .needSession(false)
                .addData("domain", (Object) "eleme")
                .addData("sysType", (Object) "ANDROID")
                .addData("imSdkVersion", (Object) "2.0")
                .addData("sourceApp", (Object) "ELEME")
                .addData("deviceId", (Object) EIMClient.getDeviceId())
                .addData("appVersion", (Object) AppUtils.getVersionName(context))
                .addData("startTime", (Object) ("" + System.currentTimeMillis()))
                .addData("appName", (Object) AppNameTypeManager.getInstance().getCurrentType().name)
                .addData("cid", (Object) cid)
                .addData("userTypeCode", (Object) "10")
                .addData("eleStoreId", (Object) storeId)
                .addData("industryType", (Object) industryType)
                .addData("cardSceneCode", (Object) cardSceneCode)
                .addData("conversationType", (Object) conversationType)
                .addData("cardSource", (Object) cardSource);

        return builder;
    }

    /**
    * 获取附近门店地址
    */
    public static RequestCommonBody buildNearbyShopAddressBody(Context context, String serviceNo, String brandServiceId, String industryType) {
        if (AndroidInstantRuntime.support($ipChange, "53906")) {
            return (RequestCommonBody) $ipChange.ipc$dispatch("53906", new Object[]{context, serviceNo, brandServiceId, industryType});
        }
        // 构建mtop请求参数
        HashMap<String, Object> requestParams = new HashMap<>();
        // Only app, brandServiceId and industryType go into the request;
        // RequestCommonBody.createBody wraps them with the context for the nearby shop address
        // API.
        requestParams.put("app", "eleme");
        requestParams.put("brandServiceId", brandServiceId);
        requestParams.put("industryType", industryType);

        // 构建mtop请求Body
        return RequestCommonBody.createBody(context,
                requestParams, "mtop.alsc.impaas.queryNearbyShopAddressForWithAuth");
    }

    /**
    * 构建更新订阅信息的请求
    */
    public static MtopNetWorkAction.MtopNetWorkActionBuilder buildUpdateSubscribeRequest(
            Context context,
            String cid, String serviceNo, String industryType) {
        if (AndroidInstantRuntime.support($ipChange, "53956")) {
            return (MtopNetWorkAction.MtopNetWorkActionBuilder) $ipChange.ipc$dispatch("53956", new Object[]{context, cid, serviceNo, industryType});
        }
        // Subscription update request: the cid is sent under both "cId" and "cid", serviceNo is
        // sent as brandServiceId, and "subscribeServcieNo" is fixed to false.
        return MtopActionFactory.create()
                .apiName("mtop.alsc.member.prod.membership.updateSubscribeInfo")
                .version("1.0")
                .needEcode(false)
                .needSession(false)
                .addData("cId", (Object) cid)
                .addData("site", (Object) "eleme")
                .addData("brandServiceId", (Object) serviceNo)
                .addData("subscribeServcieNo", false)
                .addData("domain", (Object) "eleme")
                .addData("sysType", (Object) "ANDROID")
                .addData("industryType", (Object) industryType)
                .addData("imSdkVersion", (Object) "2.0")
                .addData("sourceApp", (Object) "eleme")
                .addData("deviceId", (Object) EIMClient.getDeviceId())
                .addData("appVersion", (Object) AppUtils.getVersionName(context))
                .addData("startTime", (Object) ("" + System.currentTimeMillis()))
                .addData("appName", (Object) AppNameTypeManager.getInstance().getCurrentType().name)
                .addData("cid", (Object) cid)
                .addData("userTypeCode", (Object) "10")
                .addData("industryType", (Object) industryType);
    }
}
