/*
 * Handles the keyboardOperation command for screens hosted in EIMActivity. It reads a JSON params
 * query value from the scheme: operate "1" disables the session, and any other non-empty value
 * enables it. Disabling records state 1 through LaunchTaskConfig, stores a pop-up message on the
 * activity and broadcasts it through LmagexHelper. getDescText picks that message from the
 * per-role and per-app texts in the params, falling back to a fixed default. Enabling records
 * state 0, clears the stored message and broadcasts an empty one.
 */
package me.ele.im.limoo.plugin.imp;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import me.ele.im.base.AppName.AppNameType;
import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.base.utils.model.CommandParam;
import me.ele.im.limoo.plugin.LIMScheme;
import me.ele.im.lmagex.activity.EIMActivity;
import me.ele.im.lmagex.bridge2.LaunchTaskConfig;
import me.ele.im.lmagex.bridge2.LmagexHelper;

public class EIMCommandPlugin {
    private static transient IpChange $ipChange;
    public static final String DEFAULT_SCHEME = "[{\"schema\":\"limoo://v1/command/keyboardOperation?params=%7B%22operate%22%3A%220%22%7D\"}]";
    public static final String NAME = "command";
    public static final String OPERATE_DISABLE = "1";
    public static final String OPERATE_ENABLE = "0";
    private static final String TAG = "EIMCommandPlugin";

    /**
     * Does nothing when scheme is null, params is missing or empty, operate is empty, or the
     * context is not an EIMActivity. Only JsonSyntaxException from parsing is caught and logged
     * under TAG.
     */
    public void keyboardOperation(LIMScheme scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20793")) {
            ipChange.ipc$dispatch("20793", new Object[]{this, scheme});
        } else if (scheme != null) {
            String params = scheme.getQueryParameter("params", null);
            if (!TextUtils.isEmpty(params)) {
                try {
                    CommandParam param = GsonUtils.singleton().fromJson(params, CommandParam.class);
                    if (param != null && !TextUtils.isEmpty(param.getOperate())) {
                        String operate = param.getOperate();
                        Context context = scheme.getContext();
                        if (context instanceof EIMActivity) {
                            EIMActivity eimActivity = (EIMActivity) context;
                            if (OPERATE_DISABLE.equals(operate)) {
                                LaunchTaskConfig.setOperateState(eimActivity, 1);
                                List<CommandParam.DescText> list = param.getDesc();
                                // The default message is set before the lookup so the activity
                                // keeps a non-empty text when desc is empty or nothing matches.
                                eimActivity.hasPopTarget = true;
                                eimActivity.popTarget = "您的会话已被禁用";
                                if (CollectionUtils.isNotEmpty(list)) {
                                    String targetText = getDescText(list);
                                    if (!TextUtils.isEmpty(targetText)) {
                                        eimActivity.popTarget = targetText;
                                    }
                                }
                                // The flag is true on this disabling path and false on the
                                // enabling path below, each paired with the message stored on the
                                // activity.
                                LmagexHelper.sendSessionEnableBroadcast(eimActivity, true, eimActivity.popTarget);
                                // Returning here keeps the enable steps below from undoing the
                                // disabled state just set.
                                return;
                            }
                            // Reached for every non-empty operate other than "1", so unknown
                            // values enable the session.
                            LaunchTaskConfig.setOperateState(eimActivity, 0);
                            eimActivity.hasPopTarget = false;
                            eimActivity.popTarget = "";
                            LmagexHelper.sendSessionEnableBroadcast(eimActivity, false, "");
                        }
                    }
                } catch (JsonSyntaxException e) {
                    EIMLogUtil.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the text of the first desc entry matching the current user. It returns null when
     * EIMClient has no config, there is no current app type or role, or the list is empty. An
     * entry without appName matches on role alone; one with appName also needs its upper-cased
     * name to equal the current app type name. An entry with an empty role type ends the search
     * with null, even if a later entry would match. Example: role appType 2, type name "XYZ",
     * entries [{roleType "2", appName "abc"}, {roleType "2"}]. The first fails because "ABC"
     * differs from "XYZ", so the second returns its text.
     */
    private String getDescText(List<CommandParam.DescText> descs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20788")) {
            return (String) ipChange.ipc$dispatch("20788", new Object[]{this, descs});
        } else if (EIMClient.getEimConfig() == null) {
            return null;
        } else {
            EIMRoleModel.EIMRoleType roleType = EIMUserManager.INT().getCurrentRoleType();
            AppNameType currentAppType = AppNameTypeManager.getInstance().getCurrentType();
            if (currentAppType == null) {
                return null;
            }
            String appTypeName = currentAppType.name;
            if (roleType == null || !CollectionUtils.isNotEmpty(descs)) {
                return null;
            }
            for (CommandParam.DescText descText : descs) {
                String appName = descText.getAppName();
                if (TextUtils.isEmpty(appName)) {
                    String roleStr = descText.getRoleType();
                    if (TextUtils.isEmpty(roleStr)) {
                        return null;
                    }
                    if (roleStr.equals(String.valueOf(roleType.appType))) {
                        return descText.getText();
                    }
                } else {
                    String roleStr2 = descText.getRoleType();
                    if (TextUtils.isEmpty(roleStr2)) {
                        return null;
                    }
                    // Only appName is upper-cased, so this matches only when the current type name
                    // is itself stored in upper case.
                    if (roleStr2.equals(String.valueOf(roleType.appType)) && appTypeName.equals(appName.toUpperCase())) {
                        return descText.getText();
                    }
                }
            }
            return null;
        }
    }
}
