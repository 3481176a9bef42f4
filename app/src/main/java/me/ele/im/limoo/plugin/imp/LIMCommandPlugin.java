/*
 * Handles the keyboardOperation command for screens hosted in LIMActivity. Operate "1" in the
 * scheme's JSON params disables the keyboard with a message, and any other non-empty value enables
 * it. The message comes from getDescText, which picks the desc entry that fits the current role
 * and app type, or the fixed default when none fits. Unlike EIMCommandPlugin, the activity's own
 * disableKeyboardOperation and enableKeyboardOperation apply the change, with no state record or
 * broadcast here.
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
import me.ele.im.limoo.activity.LIMActivity;
import me.ele.im.limoo.plugin.LIMScheme;

public class LIMCommandPlugin {
    private static transient IpChange $ipChange;
    /**
     * Same value as EIMCommandPlugin.NAME. If both classes are registered with LIMPluginManager
     * under their NAME, the later register call replaces the class, unless an instance is already
     * cached for that name.
     */
    public static final String NAME = "command";
    private static final String OPERATE_DISABLE = "1";
    private static final String OPERATE_ENABLE = "0";
    private static final String TAG = "LIMCommandPlugin";

    /**
     * Nothing happens for a null scheme, empty params, a null parse result, empty operate, or a
     * context that is not a LIMActivity. Malformed JSON is logged under TAG and ignored.
     */
    public void keyboardOperation(LIMScheme scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20790")) {
            ipChange.ipc$dispatch("20790", new Object[]{this, scheme});
        } else if (scheme != null) {
            String params = scheme.getQueryParameter("params", null);
            if (!TextUtils.isEmpty(params)) {
                try {
                    CommandParam param = GsonUtils.singleton().fromJson(params, CommandParam.class);
                    if (param != null) {
                        String operate = param.getOperate();
                        if (!TextUtils.isEmpty(operate)) {
                            Context context = scheme.getContext();
                            if (context instanceof LIMActivity) {
                                LIMActivity limActivity = (LIMActivity) context;
                                if (OPERATE_DISABLE.equals(operate)) {
                                    List<CommandParam.DescText> list = param.getDesc();
                                    // The default message is used both when desc is empty and when
                                    // getDescText returns null or empty text.
                                    if (CollectionUtils.isNotEmpty(list)) {
                                        String str = getDescText(list);
                                        if (TextUtils.isEmpty(str)) {
                                            limActivity.disableKeyboardOperation("您的会话已被禁用");
                                        } else {
                                            limActivity.disableKeyboardOperation(str);
                                        }
                                    } else {
                                        limActivity.disableKeyboardOperation("您的会话已被禁用");
                                    }
                                } else {
                                    // Any non-empty operate other than "1" lands here, so unknown
                                    // values enable the keyboard.
                                    limActivity.enableKeyboardOperation();
                                }
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    EIMLogUtil.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Uses the same first-match search as EIMCommandPlugin. It returns null without EIMClient
     * config, app type, role or entries. Entries without appName match on role alone; the others
     * need the role plus the upper-cased appName to equal the current type name. An entry with an
     * empty role type stops the search with null. Example: role appType 3, type name "XYZ",
     * entries [{roleType "", text A}, {roleType "3", text B}] return null, because the first entry
     * aborts the search before B is checked.
     */
    private String getDescText(List<CommandParam.DescText> descs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20784")) {
            return (String) ipChange.ipc$dispatch("20784", new Object[]{this, descs});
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
            // List order matters: a role-only entry placed before an appName entry for the same
            // role matches every app type first, so the appName entry is never reached.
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
                    if (roleStr2.equals(String.valueOf(roleType.appType)) && appTypeName.equals(appName.toUpperCase())) {
                        return descText.getText();
                    }
                }
            }
            return null;
        }
    }
}
