/*
 * Helpers for the chat module. Role ids are built by writing the numeric role type in front of an
 * id, and they are parsed back by reading or dropping the first two characters. Other methods ask
 * the shared ActivityTracker for the current activity and the names of tracked activities, and can
 * finish the first tracked activity whose class is in a given list; they reach the tracker's list
 * through reflection. The remaining methods read OrangeConfig flags, which default to "1" when
 * unset. One decides whether only the chat screen is open with start-to-home enabled; the other
 * decides whether ids need encoding for a logged-in user. Each method first offers the call to a
 * supporting IpChange and runs its own body only when none supports it.
 */
package me.ele.im.util;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.limoo.activity.LIMActivity;
import me.ele.service.account.AccountBridge;

public class ImHelper {
    /**
     * When AndroidInstantRuntime.support accepts this for a method's key, that method returns
     * whatever ipc$dispatch yields instead of running its own body.
     */
    private static transient IpChange $ipChange;

    public ImHelper() {
    }

    /**
     * A null roleType falls back to ELEME. The type is written straight before the id with no
     * separator, so a type of 12 and id "345" give "12345". The two-character reads in
     * parseRoleType and stripRolePrefix only reverse this when the type prints as exactly two
     * digits.
     */
    public static String encodeRoleId(String origId, EIMRoleModel.EIMRoleType roleType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53826")) {
            return (String) ipChange.ipc$dispatch("53826", new Object[]{origId, roleType});
        } else {
            if (roleType == null) {
                roleType = EIMRoleModel.EIMRoleType.ELEME;
            }

            return String.format("%s%s", new Object[]{Integer.valueOf(roleType.type), origId});
        }
    }

    public static String stripRolePrefix(String origId) {
        IpChange ipChange = $ipChange;
        // Drops the first two characters, so "12345" gives "345". A null id or one shorter than
        // two characters throws, because nothing here catches it.
        return AndroidInstantRuntime.support(ipChange, "53857") ? (String) ipChange.ipc$dispatch("53857", new Object[]{origId}) : origId.substring(2);
    }

    public static EIMRoleModel.EIMRoleType parseRoleType(String rawRoleId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53843")) {
            return (EIMRoleModel.EIMRoleType) ipChange.ipc$dispatch("53843", new Object[]{rawRoleId});
        } else {
            // Any failure is caught and maps to ELEME: a null input, fewer than two characters or
            // a non-numeric prefix. For "12345", the value 12 is passed to forType.
            try {
                return EIMRoleModel.EIMRoleType.forType(Integer.parseInt(rawRoleId.substring(0, 2)));
            } catch (Exception e) {
                return EIMRoleModel.EIMRoleType.ELEME;
            }
        }
    }

    /**
     * Passes the tracked activity names and the class list to closeActivitiesByName, but drops
     * both its result and any Throwable. This method therefore returns false in every case, even
     * after an activity was finished.
     */
    public static boolean closeMatchingActivities(List<Class> target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53810")) {
            return ((Boolean) ipChange.ipc$dispatch("53810", new Object[]{target})).booleanValue();
        } else if (target == null) {
            return false;
        } else {
            try {
                List<String> subList = ActivityTracker.getInstance2().getActivityNames();
                closeActivitiesByName(target, subList);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Returns true only when the current activity's class is exactly target. subList is checked
     * for being non-null and non-empty, but its entries are never looked at. Exceptions from the
     * tracker yield false.
     */
    public static boolean isLimActivityMatched(Class<LIMActivity> target, List<String> subList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53945")) {
            return ((Boolean) ipChange.ipc$dispatch("53945", new Object[]{target, subList})).booleanValue();
        } else {
            try {
                if (target == null || subList == null || subList.size() == 0) {
                    return false;
                }

                Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                if (activity != null && activity.getClass().equals(target)) {
                    return true;
                }
            } catch (Exception ignored) {
                ;
            }

            return false;
        }
    }

    /**
     * Walks target in order, skips null entries, and returns true on the first class equal to the
     * activity's runtime class. A subclass does not match because equals is used. A null activity,
     * or a null or empty list, gives false.
     */
    private static boolean matchesAnyClass(Activity activity, List<Class> target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53894")) {
            return ((Boolean) ipChange.ipc$dispatch("53894", new Object[]{activity, target})).booleanValue();
        } else if (activity != null && target != null && target.size() != 0) {
            Iterator iterator = target.iterator();

            Class cls;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                cls = (Class) iterator.next();
            } while (cls == null || !activity.getClass().equals(cls));

            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks each non-null class's canonical name against the tracked names. A class with no
     * canonical name yields null, which matches only a null entry in subList.
     */
    private static boolean containsClassName(List<String> subList, List<Class> target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53887")) {
            return ((Boolean) ipChange.ipc$dispatch("53887", new Object[]{subList, target})).booleanValue();
        } else if (subList != null && subList.size() != 0 && target != null && target.size() != 0) {
            Iterator iterator = target.iterator();

            Class cls;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                cls = (Class) iterator.next();
            } while (cls == null || !subList.contains(cls.getCanonicalName()));

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true, without finishing anything, when the current activity already belongs to
     * target. Otherwise, when some target class name appears in subList, it reads the tracker's
     * list and finishes the first matching activity in iteration order, then returns false. Any
     * failure, including a field that cannot be found, is printed and also yields false.
     */
    public static boolean closeActivitiesByName(List<Class> target, List<String> subList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53813")) {
            return ((Boolean) ipChange.ipc$dispatch("53813", new Object[]{target, subList})).booleanValue();
        } else if (target == null) {
            return false;
        } else {
            try {
                if (subList != null && subList.size() > 0) {
                    Activity current = ActivityTracker.getInstance2().getCurrentActivity();
                    if (matchesAnyClass(current, target)) {
                        return true;
                    }

                    if (containsClassName(subList, target)) {
                        // the tracker's activity stack is only reachable through its private field
                        Field field = ActivityTracker.class.getDeclaredField("c");
                        // Needed because the field is private; without it, get throws
                        // IllegalAccessException, which the catch turns into false.
                        field.setAccessible(true);
                        Object obj = field.get(ActivityTracker.getInstance2());
                        if (obj instanceof List && ((List) obj).size() > 0) {
                            Iterator iterator = ((List) obj).iterator();

                            while (iterator.hasNext()) {
                                Object o = iterator.next();
                                if (o instanceof Activity && matchesAnyClass((Activity) o, target)) {
                                    ((Activity) o).finish();
                                    // At most one activity is finished per call, even when several
                                    // tracked instances match.
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return false;
        }
    }

    public static boolean isStartToHomeEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53880")) {
            return ((Boolean) ipChange.ipc$dispatch("53880", new Object[0])).booleanValue();
        } else {
            // When the config is missing, the default "1" applies, so the feature stays on unless
            // the config sets another value. Only the exact string "1" counts as enabled.
            String enableStr = OrangeConfig.getInstance().getConfig("android_ele_message_center_config", "im_start_to_home", "1");
            return "1".equals(enableStr);
        }
    }

    public static boolean isOnlyLimActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53917")) {
            return ((Boolean) ipChange.ipc$dispatch("53917", new Object[0])).booleanValue();
        } else if (!isStartToHomeEnabled()) {
            return false;
        } else {
            // Exactly one tracked activity is required; a null list, zero names or several names
            // all give false. The check is a suffix match, so any name ending in LIMActivity
            // counts.
            List<String> activityNames = ActivityTracker.getInstance2().getActivityNames();
            if (activityNames != null && activityNames.size() == 1) {
                String activityName = activityNames.get(0);
                if (TextUtils.isEmpty(activityName)) {
                    return false;
                } else {
                    String suffix = "LIMActivity";
                    return activityName.endsWith(suffix);
                }
            } else {
                return false;
            }
        }
    }

    private static boolean isEncodeEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53930")) {
            return ((Boolean) ipChange.ipc$dispatch("53930", new Object[0])).booleanValue();
        } else {
            // Same rule as isStartToHomeEnabled, read from a different namespace and key.
            String enableStr = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_need_encode", "1");
            return "1".equals(enableStr);
        }
    }

    public static boolean isNeedEncode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53907")) {
            return ((Boolean) ipChange.ipc$dispatch("53907", new Object[0])).booleanValue();
        } else {
            try {
                // Encoding requires both the flag and a logged-in account. Each branch logs the
                // flag value. Any Throwable, such as one from looking up AccountBridge, is logged
                // and treated as false.
                if (isEncodeEnabled()) {
                    LimooLogUtil.LogI("orange:im_need_encode:1");
                    return BaseApplication.getInstance(AccountBridge.class).isLogin();
                } else {
                    LimooLogUtil.LogI("orange:im_need_encode:0");
                    return false;
                }
            } catch (Throwable t) {
                LimooLogUtil.LogI("isNeedEncode.throwable");
                return false;
            }
        }
    }
}
