/*
 * Turns a config object's "name" string into a list of action calls. The string is split at
 * semicolons, and only names that ActionType.fromName maps to a type other than None are kept.
 * Each kept name also gets the quoted, comma-separated arguments found between its first "(" and
 * last ")". handleTid then reads a parsed call: if it has exactly three arguments and the first is
 * "tid", it saves the other two through TidStore, using the context held by SdkContext2.
 */
package com.alipay.sdk.action;

import android.text.TextUtils;

import com.alipay.sdk.core.tid.TidStore;
import com.alipay.sdk.context.SdkContext2;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionCall {
    private static transient IpChange $ipChange;
    /**
     * Holds the whole action text including its argument list, for example "f('tid','k','v')", not
     * only the part before the parenthesis.
     */
    public String name;
    public String[] args;
    public ActionType type;

    static {
        ReportUtil.addClassCallTime(1694537233);
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172983")) {
            return (String) change.ipc$dispatch("172983", new Object[]{this});
        }
        return name;
    }

    public String[] getArgs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172991")) {
            return (String[]) change.ipc$dispatch("172991", new Object[]{this});
        }
        return args;
    }

    public ActionCall(String name, ActionType type) {
        this.name = name;
        this.type = type;
    }

    public ActionCall(String name) {
        this.name = name;
    }

    /**
     * Splits the action names at ";".
     */
    public static String[] splitNames(String actionName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172972")) {
            return (String[]) change.ipc$dispatch("172972", new Object[]{actionName});
        }
        // Null or empty input gives null rather than an empty array, and parseList checks for that
        // null before looping.
        String[] actionNameArr = null;
        if (!TextUtils.isEmpty(actionName)) {
            actionNameArr = actionName.split(";");
        }
        return actionNameArr;
    }

    public ActionType getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172976")) {
            return (ActionType) change.ipc$dispatch("172976", new Object[]{this});
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    public static List<ActionCall> parseList(JSONObject config){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172963")) {
            return (List<ActionCall>) change.ipc$dispatch("172963", new Object[]{config});
        }
        List<ActionCall> actionCalls = new ArrayList<ActionCall>();
        if (config == null) {
            return actionCalls;
        }
        // A missing "name" key falls back to "", which makes splitNames return null and an empty
        // list come back; String.split also drops trailing empty pieces, so "a;b;" yields two
        // names.
        String[] names = ActionCall.splitNames(config.optString("name", ""));
        if (names == null) {
            return actionCalls;
        }

        for (int i = 0; i < names.length; i++) {
            ActionType type = ActionType.fromName(names[i]);
            if (type != ActionType.None) {
                ActionCall call = new ActionCall(names[i], type);
                // args stays null when the name lacks a "(" followed later by a ")".
                call.args = parseArgs(names[i]);
                actionCalls.add(call);
            }
        }
        return actionCalls;
    }

    public static String[] parseArgs(String actionName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172978")) {
            return (String[]) change.ipc$dispatch("172978", new Object[]{actionName});
        }
        List<String> result = new ArrayList<String>();
        // The first "(" and the last ")" are used, so any nested parentheses stay inside the
        // argument text.
        int start = actionName.indexOf('(');
        int end = actionName.lastIndexOf(')');
        if (start == -1 || end == -1 || end <= start) {
            return null;
        }
        // Splitting is at quote, comma, quote with optional spaces, and limit -1 keeps trailing
        // empty items; for "f('a', 'b')" the inner text "'a', 'b'" splits into "'a" and "b'",
        // which the next step cleans to "a" and "b".
        String[] argsArr = actionName.substring(start + 1, end).split("' *, *'", -1);
        for (String arg : argsArr) {
            // Every single and double quote is removed, including any inside an argument's value.
            result.add(arg.trim().replaceAll("'", "").replaceAll("\"", ""));
        }
        return result.toArray(new String[0]);
    }

    public static void handleTid(ActionCall call) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172950")) {
            change.ipc$dispatch("172950", new Object[]{call});
            return;
        }
        String[] args = call.getArgs();
        // For "f('tid','k','v')" the arguments are tid, k and v, so "v" is saved under "k"; any
        // other argument count returns without saving.
        if (args.length != 3) return;
        if (TextUtils.equals("tid", args[0])) {
            TidStore tidStore = TidStore.getInstance(SdkContext2.getInstance().getContext());
            if (!TextUtils.isEmpty(args[1]) && !TextUtils.isEmpty(args[2]))
                tidStore.saveTid(args[1], args[2]);
        }
    }
}
