/*
 * Evaluates named rule groups into JSON outputs, called through the StrategyCalculator methods or
 * through apply with an opcode array. processAbStrategy takes a packed int for a group name from
 * the caller's config params or from the StrategyConfig defaults. It splits that int into a
 * priority and a config value and fetches the matching RuleGroup from StrategyRegistry. calcGroup
 * then runs three stages in order: dependent tag groups are evaluated recursively, the group's
 * key/value expressions are computed against a context of params, environment, device and feature
 * outputs, and its items map those results to output keys. Expression and JSON errors are logged
 * and become null or partial results, not exceptions.
 */
package com.lorradex.featurebucket;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.core.EnvInfo2;
import com.lorradex.core.ExpressionParser2;
import com.lorradex.device.DeviceInfo2;
import com.lorradex.expression.ExpressionCompiler;
import com.lorradex.feature.KeyValuePair;
import com.lorradex.feature.NameValue;
import com.lorradex.feature.RuleGroup;
import com.lorradex.handler.AppLog;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.StrategyCalculator;

import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;

@VersionInfo({0, 1, 793, 67})
@ATSKeep
public class StrategyEngine implements StrategyCalculator, Function<Object, Object> {
    // Checked at the start of each method; when AndroidInstantRuntime reports support for the
    // method's id, the call is dispatched through this object instead of running the body.
    private static transient IpChange $ipChange;

    // Returns null when no group is registered for the derived priority or when evaluation throws;
    // otherwise the result carries s_ab_conf_info.
    private JSONObject processAbStrategy(String groupName, JSONObject results, JSONObject configParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215677")) {
            return (JSONObject) ipChange.ipc$dispatch("215677", new Object[]{this, groupName, results, configParams});
        }
        // A missing key or a non-positive value in configParams leaves 0, which lets the
        // StrategyConfig default apply below.
        int previousConfigInfo = 0;
        if (configParams != null && configParams.has(groupName)) {
            previousConfigInfo = configParams.optInt(groupName, 0);
        }
        // Example: "strategy_req_drop" absent from configParams takes the default 1, giving
        // priority 1 and config info 0. A group not in intConfigs keeps 0 and is looked up at
        // priority 0.
        if (previousConfigInfo <= 0 && StrategyConfig.intConfigs.containsKey(groupName)) {
            Integer val = StrategyConfig.intConfigs.get(groupName);
            if (val != null) {
                previousConfigInfo = val.intValue();
            }
            // A default that is present but null or non-positive returns the static JSON config
            // instead of a rule group.
            if (previousConfigInfo <= 0) {
                return getStrategyConfig(groupName);
            }
        }
        // low 16 bits select the strategy priority, high 16 bits carry the config info
        int priority = StrategyConfig.getLowBits(previousConfigInfo);
        int confInfo = StrategyConfig.getHighBits(previousConfigInfo);
        RuleGroup strategy = StrategyRegistry.getInstance().getStrategy(groupName, priority);
        if (strategy == null) {
            return null;
        }
        try {
            JSONObject outputs = calcGroup(strategy, results, configParams);
            // An empty object is used so s_ab_conf_info is still reported when calcGroup yields
            // nothing.
            if (outputs == null) {
                outputs = new JSONObject();
            }
            // Example: the packed value 196610 (0x00030002) gives priority 2 and conf info 3.
            outputs.putOpt("s_ab_conf_info", confInfo);
            return outputs;
        } catch (Throwable e) {
            AppLog.logError("Tme_TTStrategyCalCenter", "processAbStrategy error:" + e.toString());
            return null;
        }
    }

    private JSONObject calcGroup(RuleGroup group, JSONObject results, JSONObject configParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215713")) {
            return (JSONObject) ipChange.ipc$dispatch("215713", new Object[]{this, group, results, configParams});
        } else if (group == null) {
            return null;
        } else {
            // A nameless group yields null, which processAbStrategy replaces with an object
            // holding only the conf info.
            if (TextUtils.isEmpty(group.getGroupName())) {
                return null;
            }
            // Null when the group has no tags; copyJson ignores a null source.
            JSONObject tagResults = resolveDependResults(group, results, configParams);
            // Starts empty, is filled in place by executeFunctions, and is then read by
            // generateOutputs.
            JSONObject functionResults = new JSONObject();
            executeFunctions(group, results, tagResults, functionResults);
            return generateOutputs(group, functionResults);
        }
    }

    private JSONObject resolveDependResults(RuleGroup group, JSONObject results, JSONObject configParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215683")) {
            return (JSONObject) ipChange.ipc$dispatch("215683", new Object[]{this, group, results, configParams});
        }
        List<String> tags = group.getTags();
        if (tags == null || tags.isEmpty()) {
            return null;
        }
        JSONObject tagResults = new JSONObject();
        // Each tag is evaluated as its own group name with the same params and config, and the
        // results are merged in tag order, so a later tag overwrites keys set by an earlier one; a
        // failing tag is logged and the rest continue.
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag)) {
                try {
                    copyJson(tagResults, processAbStrategy(tag, results, configParams));
                } catch (Throwable e) {
                    AppLog.logError("Tme_TTStrategyCalCenter", "resolveDependResults error dependId:" + tag + " " + e.toString());
                }
            }
        }
        return tagResults;
    }

    private void executeFunctions(RuleGroup group, JSONObject results, JSONObject tagResults, JSONObject functionResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215721")) {
            ipChange.ipc$dispatch("215721", new Object[]{this, group, results, tagResults, functionResults});
            return;
        }
        List<KeyValuePair> pairs = group.getPairs();
        if (pairs != null && !pairs.isEmpty()) {
            try {
                // Copy order sets precedence: a key from the tag results is overwritten by one
                // from functionResults, and both by FeatureCalcCenter outputs, while params, env
                // and device keep their own keys unless a later source uses those names.
                JSONObject context = new JSONObject();
                context.putOpt("params", results);
                context.putOpt("env", EnvInfo2.collect());
                context.putOpt("device", DeviceInfo2.collect());
                copyJson(context, tagResults);
                copyJson(context, functionResults);
                copyJson(context, FeatureCalcCenter.getInstance().getOutputs());
                // Pairs run in list order and each result is added to the context, so a later
                // expression can use an earlier key; a null result is neither stored nor visible.
                for (KeyValuePair pair : pairs) {
                    if (!(pair == null || TextUtils.isEmpty(pair.getKey()))) {
                        Object value = calcEL(pair.getValue(), context);
                        if (value != null) {
                            functionResults.putOpt(pair.getKey(), value);
                            context.putOpt(pair.getKey(), value);
                        }
                    }
                }
            } catch (Throwable th) {
                AppLog.logError("Tme_TTStrategyCalCenter", "executeFunctions error:" + th.toString());
            }
        }
    }

    private JSONObject generateOutputs(RuleGroup group, JSONObject functionResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215729")) {
            return (JSONObject) ipChange.ipc$dispatch("215729", new Object[]{this, group, functionResults});
        }
        JSONObject output = new JSONObject();
        List<NameValue> items = group.getItems();
        if (items != null && !items.isEmpty()) {
            try {
                // Expressions here see only the computed function results, under "results", not
                // params, env or device.
                JSONObject context = new JSONObject();
                context.putOpt("results", functionResults);
                for (NameValue item : items) {
                    // The item's value is the output key and its name is the expression; items
                    // without a key are skipped.
                    if (!(item == null || TextUtils.isEmpty(item.getValue()))) {
                        Object value = calcEL(item.getName(), context);
                        if (value != null) {
                            output.putOpt(item.getValue(), value);
                        }
                    }
                }
            } catch (Throwable e) {
                AppLog.logError("Tme_TTStrategyCalCenter", "generateOutputs error:" + e.toString());
            }
        }
        return output;
    }

    private Object calcEL(String expression, JSONObject vars) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215690")) {
            return (Object) ipChange.ipc$dispatch("215690", new Object[]{this, expression, vars});
        }
        // A null or empty expression gives null, which callers treat as no value.
        if (TextUtils.isEmpty(expression)) {
            return null;
        }
        try {
            // The expression is parsed and compiled on every call; nothing is cached between
            // evaluations.
            return ExpressionCompiler.compile(ExpressionParser2.parse(expression)).evaluate(vars);
        } catch (Throwable e) {
            AppLog.logError("Tme_TTStrategyCalCenter", "calcEL error:" + expression + " " + e.toString());
            return null;
        }
    }

    private void copyJson(JSONObject dest, JSONObject source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215738")) {
            ipChange.ipc$dispatch("215738", new Object[]{this, dest, source});
        } else if (dest != null && source != null) {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    dest.putOpt(key, source.opt(key));
                } catch (Throwable th) {
                }
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215662")) {
            return (Object) ipChange.ipc$dispatch("215662", new Object[]{this, obj});
        }
        // Slot 0 holds an Integer opcode and the later slots hold arguments: 1 runs
        // checkUpdate(name), 2 executeStrategy(name, params), 3 executeStrategyWithParams(name,
        // params, configParams), and any other opcode returns null. A slot of the wrong type
        // throws ClassCastException.
        SparseArray args = (SparseArray) obj;
        int index = ((Integer) args.get(0)).intValue();
        if (index != 1) {
            if (index == 2) {
                return executeStrategy((String) args.get(1), (JSONObject) args.get(2));
            }
            if (index != 3) {
                return null;
            }
            return executeStrategyWithParams((String) args.get(1), (JSONObject) args.get(2), (JSONObject) args.get(3));
        } else {
            return Integer.valueOf(checkUpdate((String) args.get(1)));
        }
    }

    @Override
    public int checkUpdate(String strategyName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215693")) {
            return ((Integer) ipChange.ipc$dispatch("215693", new Object[]{this, strategyName})).intValue();
        } else if (TextUtils.isEmpty(strategyName)) {
            return 0;
        } else {
            JSONObject request = new JSONObject();
            try {
                request.putOpt("pkg_name", strategyName);
                // Asks the fixed "c_s_s_plugin_up" strategy about the package; a result without an
                // "update" key counts as 1, and no result or an exception counts as 0.
                JSONObject result = executeStrategy("c_s_s_plugin_up", request);
                if (result != null) {
                    return result.optInt("update", 1);
                }
                return 0;
            } catch (Exception e) {
                return 0;
            }
        }
    }

    @Override
    public JSONObject executeStrategy(String name, JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215702")) {
            return (JSONObject) ipChange.ipc$dispatch("215702", new Object[]{this, name, params});
        } else if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            // Uses the app-wide config params from AppContext2; executeStrategyWithParams takes
            // them from the caller instead.
            return processAbStrategy(name, params, AppContext2.getInstance().getConfigParams());
        }
    }

    @Override
    public JSONObject executeStrategyWithParams(String name, JSONObject params, JSONObject configParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215707")) {
            return (JSONObject) ipChange.ipc$dispatch("215707", new Object[]{this, name, params, configParams});
        } else if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            return processAbStrategy(name, params, configParams);
        }
    }

    private JSONObject getStrategyConfig(String groupName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215671")) {
            return (JSONObject) ipChange.ipc$dispatch("215671", new Object[]{this, groupName});
        } else if (TextUtils.isEmpty(groupName)) {
            return null;
        } else {
            // Example: "c_s_s_performance_device_level" parses to an object with device_level
            // -1000; a name with no entry or with unparsable JSON gives null.
            String jsonStr = StrategyConfig.jsonConfigs.get(groupName);
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            try {
                return new JSONObject(jsonStr);
            } catch (Throwable th) {
                return null;
            }
        }
    }
}
