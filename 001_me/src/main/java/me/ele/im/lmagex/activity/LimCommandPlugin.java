/*
 * Handles an IM command scheme whose "params" query value is JSON for a CommandParam, switching
 * chat input between disabled and enabled. Operate "1" disables input on the hosting EIMActivity
 * with a notice chosen from the command's desc entries by the current app name and user role,
 * falling back to a fixed default text. Any other non-empty operate value re-enables input.
 * Nothing happens when the scheme, params, parsed object or operate is missing, or when the
 * scheme's context is not an EIMActivity. Malformed JSON is only logged.
 */
package me.ele.im.lmagex.activity;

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

public class LimCommandPlugin {
    private static transient IpChange $ipChange;

    private static final String TAG = "LIMCommandPlugin";

    private static final String OPERATE_BAN = "1";
    private static final String OPERATE_UNBAN = "0";

    public static final String COMMAND = "command";

    public void handleCommand(LIMScheme scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70441")) {
            ipChange.ipc$dispatch("70441", new Object[]{this, scheme});
            return;
        }

        if (scheme == null) {
            return;
        }

        String paramsStr = scheme.getQueryParameter("params", null);
        if (TextUtils.isEmpty(paramsStr)) {
            return;
        }
        try {
            // Only JsonSyntaxException is caught below; a null result or empty operate simply ends
            // handling.
            CommandParam commandParam = GsonUtils.singleton().fromJson(paramsStr, CommandParam.class);
            if (commandParam == null) {
                return;
            }
            String operate = commandParam.getOperate();
            if (TextUtils.isEmpty(operate)) {
                return;
            }
            Context context = scheme.getContext();
            // Commands arriving from any other context are ignored silently.
            if (context != null && context instanceof EIMActivity) {
                EIMActivity eimActivity = (EIMActivity) context;
                if (eimActivity == null) {
                    return;
                }
                if (OPERATE_BAN.equals(operate)) {
                    List<CommandParam.DescText> descTextList = commandParam.getDesc();
                    // An empty or absent desc list and a list with no match both fall through to
                    // the same default text.
                    if (CollectionUtils.isNotEmpty(descTextList)) {
                        String matchingText = findMatchingText(descTextList);
                        if (TextUtils.isEmpty(matchingText)) {
                            String defaultText = "您的会话已被禁用";
                            eimActivity.sendInputDisableBroadcast(defaultText);
                        } else {
                            eimActivity.sendInputDisableBroadcast(matchingText);
                        }
                    } else {
                        String defaultText = "您的会话已被禁用";
                        eimActivity.sendInputDisableBroadcast(defaultText);
                    }
                } else {
                    // Every operate other than "1" lands here, not just "0", so unknown values
                    // re-enable input.
                    eimActivity.sendInputEnableBroadcast();
                }
            }
        } catch (JsonSyntaxException e) {
            EIMLogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 找到与当前 app 和角色匹配的提示文案，按列表顺序返回第一个匹配项。
     */
    private String findMatchingText(List<CommandParam.DescText> descTextList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70437")) {
            return (String) ipChange.ipc$dispatch("70437", new Object[]{this, descTextList});
        }

        // Without an EIM config, no current app type or no current role, no text is matched and
        // the caller uses the default.
        if (EIMClient.getEimConfig() == null) {
            return null;
        }

        EIMRoleModel.EIMRoleType roleType = EIMUserManager.INT().getCurrentRoleType();
        AppNameType appNameType = AppNameTypeManager.getInstance().getCurrentType();
        if (appNameType == null) {
            return null;
        }
        String appType = appNameType.name;

        if (roleType == null || !CollectionUtils.isNotEmpty(descTextList)) {
            return null;
        }

        // Entries are checked in list order and the first match wins, so earlier, more specific
        // entries take priority.
        for (CommandParam.DescText descText : descTextList) {
            String matchedAppName = descText.getAppName();

            // An entry without an app name matches on role alone, applying to every app.
            if (TextUtils.isEmpty(matchedAppName)) {
                String matchedRoleType = descText.getRoleType();
                // roleApp 都没有，则弹默认文案。
                if (TextUtils.isEmpty(matchedRoleType)) {
                    // An entry with an empty role stops the whole search with null, so later
                    // entries are never tried and the default text is shown.
                    return null;
                }
                // roleType 匹配
                if (matchedRoleType.equals(String.valueOf(roleType.appType))) {
                    return descText.getText();
                }
            } else {
                String matchedRoleType = descText.getRoleType();
                // roleApp 都没有，则弹默认文案。
                if (TextUtils.isEmpty(matchedRoleType)) {
                    return null;
                }
                // Only the entry's app name is upper-cased, so "abc" matches a current type named
                // "ABC" but not one named "Abc"; role and app must both match.
                if (matchedRoleType.equals(String.valueOf(roleType.appType)) && appType.equals(matchedAppName.toUpperCase())) {
                    return descText.getText();
                }
            }
        }

        return null;
    }
}
