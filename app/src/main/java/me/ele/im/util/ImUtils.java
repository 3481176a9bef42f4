/*
 * Helpers for the IM screens: role-prefixed user ids, finishing tracked activities, remote config
 * switches, conversation owner lookup, tracking parameters and shop card parsing. The activity
 * helpers read ActivityTracker's current activity and its list of activity names.
 * finishMatchingActivities also reads the tracker's own activity list by reflection so it can
 * finish one instance. The config switches read OrangeConfig with "1" as the default, so they stay
 * on unless config supplies another value. Several methods catch their exceptions and fall back to
 * false, "" or null.
 */
package me.ele.im.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.utils.AppUtils;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.limoo.activity.LIMActivity;
import me.ele.im.uikit.message.Utils;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class ImUtils {
    /**
     * When set and accepted by AndroidInstantRuntime.support, each method forwards its boxed
     * arguments to ipc$dispatch and returns that result instead.
     */
    private static transient IpChange $ipChange;

    public static String prefixWithRoleType(String originalUserId, EIMRoleModel.EIMRoleType type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15835")) {
            return (String) change.ipc$dispatch("15835", new Object[]{originalUserId, type});
        }
        if (type == null) {
            type = EIMRoleModel.EIMRoleType.ELEME;
        }
        // The role type's numeric code is written in front of the id with no separator, so code 12
        // and id "abc" give "12abc"; a null type falls back to ELEME.
        return String.format("%s%s", Integer.valueOf(type.type), originalUserId);
    }

    public static String stripRolePrefix(String originalUserId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15897")) {
            return (String) change.ipc$dispatch("15897", new Object[]{originalUserId});
        }
        // Drops the first two characters, which undoes prefixWithRoleType when the role code has
        // two digits; the id must be non-null and at least two characters long or this throws.
        return originalUserId.substring(2);
    }

    public static EIMRoleModel.EIMRoleType parseRoleType(String originalUserId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15855")) {
            return (EIMRoleModel.EIMRoleType) change.ipc$dispatch("15855", new Object[]{originalUserId});
        }
        try {
            // Reads the first two characters as the role code; a null or short id, a non-numeric
            // prefix or any exception from the lookup falls back to ELEME.
            return EIMRoleModel.EIMRoleType.forType(Integer.parseInt(originalUserId.substring(0, 2)));
        } catch (Exception e) {
            return EIMRoleModel.EIMRoleType.ELEME;
        }
    }

    public static boolean finishListedActivities(List<Class> classes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15773")) {
            return ((Boolean) change.ipc$dispatch("15773", new Object[]{classes})).booleanValue();
        } else if (classes == null) {
            return false;
        } else {
            List<String> classNames = null;
            try {
                // The names are passed with the classes to finishMatchingActivities, whose result
                // is not used; every path of this method returns false.
                classNames = ActivityTracker.getInstance2().getActivityNames();
                finishMatchingActivities(classes, classNames);
                return false;
            } catch (Throwable th) {
                th.printStackTrace();
                return false;
            }
        }
    }

    public static boolean isTopActivity(Class<LIMActivity> clazz, List<String> classNames) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15946")) {
            return ((Boolean) change.ipc$dispatch("15946", new Object[]{clazz, classNames})).booleanValue();
        }
        try {
            // classNames is only checked for being non-null and non-empty; the answer comes from
            // comparing clazz with the tracker's current activity by exact class, and any
            // exception gives false.
            if (clazz == null || classNames == null || classNames.size() == 0) {
                return false;
            }
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity == null || !activity.getClass().equals(clazz)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isActivityInList(Activity activity, List<Class> classes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15915")) {
            return ((Boolean) change.ipc$dispatch("15915", new Object[]{activity, classes})).booleanValue();
        }
        // Matching is by exact class, so a subclass of a listed class does not count, and null
        // entries in the list are skipped.
        if (activity == null || classes == null || classes.size() == 0) {
            return false;
        }
        for (Class clazz : classes) {
            if (clazz != null && activity.getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsClassName(List<String> classNames, List<Class> classes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15907")) {
            return ((Boolean) change.ipc$dispatch("15907", new Object[]{classNames, classes})).booleanValue();
        }
        if (classNames == null || classNames.size() == 0 || classes == null || classes.size() == 0) {
            return false;
        }
        for (Class clazz : classes) {
            // Matching is by canonical name, so a class named me.ele.Foo matches only the entry
            // "me.ele.Foo".
            if (clazz != null && classNames.contains(clazz.getCanonicalName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true without finishing anything when the current activity is one of the classes.
     * Otherwise, if any class appears in classNames, it finishes the first matching activity in
     * the tracker's list and returns false.
     */
    public static boolean finishMatchingActivities(List<Class> classes, List<String> classNames) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15784")) {
            return ((Boolean) change.ipc$dispatch("15784", new Object[]{classes, classNames})).booleanValue();
        } else if (classes == null) {
            return false;
        } else {
            try {
                if (classNames == null || classNames.size() <= 0) {
                    return false;
                }
                if (isActivityInList(ActivityTracker.getInstance2().getCurrentActivity(), classes)) {
                    return true;
                }
                // The name check runs before the reflective read, so the private field is touched
                // only when one of the classes appears in classNames.
                if (!containsClassName(classNames, classes)) {
                    return false;
                }
                // the tracker keeps its activity stack in the private field "c"
                Field activitysField = ActivityTracker.class.getDeclaredField("c");
                activitysField.setAccessible(true);
                Object object = activitysField.get(ActivityTracker.getInstance2());
                if (object instanceof List) {
                    if (((List) object).size() > 0) {
                        for (Object object1 : (List) object) {
                            // Entries that are not Activity instances are skipped, and only the
                            // first match is finished because the method returns right after
                            // finish.
                            if (object1 instanceof Activity) {
                                if (isActivityInList((Activity) object1, classes)) {
                                    ((Activity) object1).finish();
                                    return false;
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                }
                return false;
            } catch (Throwable th) {
                // Reflection failures such as a missing field end up here and give false.
                th.printStackTrace();
                return false;
            }
        }
    }

    public static boolean isStartToHomeEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15903")) {
            return ((Boolean) change.ipc$dispatch("15903", new Object[0])).booleanValue();
        }
        // Reads im_start_to_home from android_ele_message_center_config; because the default is
        // "1", the switch is on unless config supplies a different value.
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_message_center_config", "im_start_to_home", "1"));
    }

    public static boolean isLimActivityOnly() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15933")) {
            return ((Boolean) change.ipc$dispatch("15933", new Object[0])).booleanValue();
        } else if (!isStartToHomeEnabled()) {
            return false;
        } else {
            List<String> activityNames = ActivityTracker.getInstance2().getActivityNames();
            // Returns true only when the switch is on and the tracker lists exactly one activity
            // whose name ends with "LIMActivity"; a null list or more than one name gives false.
            if (activityNames == null || activityNames.size() > 1) {
                return false;
            }
            String activityName = activityNames.get(0);
            if (TextUtils.isEmpty(activityName)) {
                return false;
            }
            return activityName.endsWith("LIMActivity");
        }
    }

    private static boolean isEncodeConfigEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15944")) {
            return ((Boolean) change.ipc$dispatch("15944", new Object[0])).booleanValue();
        }
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_need_encode", "1"));
    }

    public static boolean isNeedEncode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15927")) {
            return ((Boolean) change.ipc$dispatch("15927", new Object[0])).booleanValue();
        }
        try {
            // Encoding is needed only when the im_need_encode switch is on and the account service
            // reports a logged-in user. Each branch logs which switch value was seen, and any
            // Throwable gives false.
            if (isEncodeConfigEnabled()) {
                LimooLogUtil.LogI("orange:im_need_encode:1");
                return BaseApplication.getInstance(AccountFacade.class).isLogin();
            }
            LimooLogUtil.LogI("orange:im_need_encode:0");
            return false;
        } catch (Throwable e) {
            LimooLogUtil.LogI("isNeedEncode.throwable");
            return false;
        }
    }

    public static String getConversationOwnerId(EIMConversation eimConversation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15873")) {
            return (String) change.ipc$dispatch("15873", new Object[]{eimConversation});
        }
        if (eimConversation != null) {
            try {
                // An extra-large group returns the conversation's own owner id directly, without
                // scanning the members.
                if (eimConversation.isExtraLargeGroup()) {
                    return eimConversation.getOwnerId();
                }
                List<EIMGroupMember> eimGroupMembers = eimConversation.getEimGroupMembers();
                if (eimGroupMembers != null && eimGroupMembers.size() > 0) {
                    for (EIMGroupMember eimGroupMember : eimGroupMembers) {
                        // The first member whose id starts with "3" and is longer than three
                        // characters is returned; null members and ids are skipped, and no match
                        // or any Throwable gives "".
                        if (!(eimGroupMember == null || eimGroupMember.getId() == null || !eimGroupMember.getId().startsWith("3") || eimGroupMember.getId().length() <= 3)) {
                            return eimGroupMember.getId();
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return "";
    }

    public static String trimIdPrefixSafely(String originalEleId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15844")) {
            return (String) change.ipc$dispatch("15844", new Object[]{originalEleId});
        } else if (originalEleId == null || originalEleId.length() <= 3) {
            return "";
        } else {
            return originalEleId.substring(2);
        }
    }

    public static HashMap<String, Object> buildTrackParams(EIMConversation mConversation, String mUserId, String mCid, String mConversationType, String mCurrentScene, String mShopId, String mEleStoreId, int firstJoinFans, String cardSource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15808")) {
            return (HashMap) change.ipc$dispatch("15808", new Object[]{mConversation, mUserId, mCid, mConversationType, mCurrentScene, mShopId, mEleStoreId, Integer.valueOf(firstJoinFans), cardSource});
        }
        // Fixed app, device and platform fields come first, then the caller's conversation and
        // shop values, and then location when the address service is present; startTime is the
        // current epoch milliseconds as text.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appName", "ELEME");
        hashMap.put("appVersion", AppUtils.getVersionName(BaseApplication.get()));
        hashMap.put("deviceId", EIMClient.getDeviceId());
        hashMap.put("domain", "eleme");
        hashMap.put("imSdkVersion", "2.3.4");
        hashMap.put("ownId", mShopId);
        hashMap.put("industryType", mCurrentScene);
        hashMap.put("sourceApp", "eleme");
        hashMap.put("sysType", "ANDROID");
        hashMap.put("startTime", String.valueOf(System.currentTimeMillis()));
        hashMap.put("userTypeCode", Integer.valueOf(EIMRoleModel.EIMRoleType.ELEME.type));
        hashMap.put("userId", mUserId);
        hashMap.put("conversationType", mConversationType);
        // The cid is stored after Utils.getCidWithoutPrefix, not as passed in.
        hashMap.put("cid", Utils.getCidWithoutPrefix(mCid));
        hashMap.put("packageName", "me.ele");
        HashMap<String, Object> privateParams = new HashMap<>();
        privateParams.put("shopAppUid", mShopId);
        privateParams.put("ownId", mShopId);
        privateParams.put("eleStoreId", mEleStoreId);
        // A null conversation gives orderNo "" rather than leaving the key out.
        privateParams.put("orderNo", mConversation != null ? mConversation.getOrderId() : "");
        privateParams.put("firstJoinFans", String.valueOf(firstJoinFans));
        privateParams.put("cardSource", cardSource);
        // The private values are both merged into the top level and serialized as a JSON string
        // under privateParam, so each appears twice; ownId is written again with the same mShopId.
        hashMap.putAll(privateParams);
        hashMap.put("privateParam", JSON.toJSONString(privateParams));
        AddressService mAddressService = BaseApplication.getInstance(AddressService.class);
        if (mAddressService != null) {
            // cityId is filled with the area name from the address service.
            hashMap.put("cityId", mAddressService.getAreaName());
            double[] latLng = mAddressService.getLatLng();
            // The array needs at least two entries; index 0 is stored as "y" and index 1 as "x".
            if (latLng != null && latLng.length >= 2) {
                double lat = latLng[0];
                double lng = latLng[1];
                hashMap.put("y", Double.valueOf(lat));
                hashMap.put("x", Double.valueOf(lng));
            }
        }
        return hashMap;
    }

    public static ShopInfoBean parseShopInfo(String shopInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15891")) {
            return (ShopInfoBean) change.ipc$dispatch("15891", new Object[]{shopInfo});
        }
        ShopInfoBean shopInfoBean = null;
        // Returns null unless the text parses to a JSON object with non-empty shopIcon, shopName
        // and realPrice. Those values are cast to String, so a non-string value throws, is caught
        // and also gives null.
        if (shopInfo != null) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(shopInfo);
                if (jsonObject != null) {
                    if (StringUtils2.isNotEmpty((String) jsonObject.get("shopIcon")) && StringUtils2.isNotEmpty((String) jsonObject.get("shopName")) && StringUtils2.isNotEmpty((String) jsonObject.get("realPrice"))) {
                        shopInfoBean = ShopInfoParser.buildShopInfo(jsonObject);
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return shopInfoBean;
    }
}
