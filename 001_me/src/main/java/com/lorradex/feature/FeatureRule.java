/*
 * Holds one feature rule's settings and decides, through matches, whether a JSON parameter object
 * satisfies the rule. Every accessor and matches first asks AndroidInstantRuntime.support whether
 * the static $ipChange object handles that method's id string. If it does, the call goes to
 * ipc$dispatch with the receiver and arguments packed in an Object array, and that result is cast,
 * unboxed where needed, and returned without touching the field. matches reads its filter
 * expression through getVersion, then parses, compiles and evaluates it against the caller's
 * parameters.
 */
package com.lorradex.feature;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.compiler.ExpressionCompiler;
import com.lorradex.handler.AppLog;
import com.lorradex.parser.ExpressionParser2;

import java.util.List;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 453, 21})
public class FeatureRule {
    // One object shared by all instances of the class; transient keeps it out of serialized state.
    // Whenever support rejects a method's id, that method runs its own body.
    private static transient IpChange $ipChange;

    // The fields are public, so code that writes them directly skips the setters and any dispatch.
    // They start as null, 0 or false until something sets them.
    public List<NameValue> conditions;
    public String ruleType;
    public float weight;
    public String ruleId;
    public List<FeatureFilterRule> excludes;
    public SessionInfo2 session;
    public List<FeatureFilterRule> includes;
    // Starts false, and matches never reads it, so a disabled rule can still report a match.
    public boolean enabled;
    // Also serves as the filter expression that matches evaluates. Null or empty means the rule
    // matches any parameters.
    public String version;
    public String ruleName;

    public String getRuleName() {
        IpChange ipChange = $ipChange;
        // When this id is claimed, the dispatched value is cast to String and returned as is, and
        // ruleName is never read.
        if (AndroidInstantRuntime.support(ipChange, "190959")) {
            return (String) ipChange.ipc$dispatch("190959", new Object[]{this});
        }
        return this.ruleName;
    }

    public void setRuleName(String ruleName2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190965")) {
            ipChange.ipc$dispatch("190965", new Object[]{this, ruleName2});
        } else {
            this.ruleName = ruleName2;
        }
    }

    public void setRuleId(String ruleId2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190907")) {
            ipChange.ipc$dispatch("190907", new Object[]{this, ruleId2});
        } else {
            this.ruleId = ruleId2;
        }
    }

    public String getVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190913")) {
            return (String) ipChange.ipc$dispatch("190913", new Object[]{this});
        }
        return this.version;
    }

    public void setVersion(String version2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190944")) {
            ipChange.ipc$dispatch("190944", new Object[]{this, version2});
        } else {
            this.version = version2;
        }
    }

    public String getRuleType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190952")) {
            return (String) ipChange.ipc$dispatch("190952", new Object[]{this});
        }
        return this.ruleType;
    }

    public void setRuleType(String ruleType2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190870")) {
            ipChange.ipc$dispatch("190870", new Object[]{this, ruleType2});
        } else {
            this.ruleType = ruleType2;
        }
    }

    public SessionInfo2 getSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190882")) {
            return (SessionInfo2) ipChange.ipc$dispatch("190882", new Object[]{this});
        }
        return this.session;
    }

    public void setSession(SessionInfo2 session2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190969")) {
            ipChange.ipc$dispatch("190969", new Object[]{this, session2});
        } else {
            this.session = session2;
        }
    }

    public void setWeight(float weight2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190974")) {
            // The float is boxed with Float.valueOf because the dispatch arguments travel as an
            // Object array.
            ipChange.ipc$dispatch("190974", new Object[]{this, Float.valueOf(weight2)});
        } else {
            this.weight = weight2;
        }
    }

    public List<FeatureFilterRule> getExcludes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190931")) {
            return (List) ipChange.ipc$dispatch("190931", new Object[]{this});
        }
        return this.excludes;
    }

    public void setExcludes(List<FeatureFilterRule> excludes2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190979")) {
            ipChange.ipc$dispatch("190979", new Object[]{this, excludes2});
        } else {
            this.excludes = excludes2;
        }
    }

    public List<FeatureFilterRule> getIncludes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190895")) {
            return (List) ipChange.ipc$dispatch("190895", new Object[]{this});
        }
        return this.includes;
    }

    public void setIncludes(List<FeatureFilterRule> includes2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190922")) {
            ipChange.ipc$dispatch("190922", new Object[]{this, includes2});
        } else {
            this.includes = includes2;
        }
    }

    public List<NameValue> getConditions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190926")) {
            return (List) ipChange.ipc$dispatch("190926", new Object[]{this});
        }
        return this.conditions;
    }

    public void setConditions(List<NameValue> conditions2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190955")) {
            ipChange.ipc$dispatch("190955", new Object[]{this, conditions2});
        } else {
            this.conditions = conditions2;
        }
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190939")) {
            // The dispatched value must be a Boolean; it is cast and unboxed, so any other type
            // fails at the cast.
            return ((Boolean) ipChange.ipc$dispatch("190939", new Object[]{this})).booleanValue();
        }
        return this.enabled;
    }

    public void setEnabled(boolean enabled2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190984")) {
            ipChange.ipc$dispatch("190984", new Object[]{this, Boolean.valueOf(enabled2)});
        } else {
            this.enabled = enabled2;
        }
    }

    // Returns true when the version string is empty, or when evaluating it as an expression
    // against params yields exactly Boolean.TRUE. For example, "" gives true without parsing. An
    // expression that evaluates to null, to Boolean.FALSE, or to a non-Boolean such as the string
    // "true" gives false.
    public boolean matches(JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190990")) {
            return ((Boolean) ipChange.ipc$dispatch("190990", new Object[]{this, params})).booleanValue();
        }
        // Read through getVersion rather than the field, so a version supplied by a dispatched
        // getVersion is the one evaluated.
        String filter = getVersion();
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the parser.
        if (TextUtils.isEmpty(filter)) {
            return true;
        }
        try {
            // The expression is parsed and compiled again on every call; nothing compiled is kept
            // on the rule. params is passed to evaluate unchanged, even when it is null.
            Object result = ExpressionCompiler.compile(ExpressionParser2.parse(filter)).evaluate(params);
            // Boolean.TRUE.equals is already false for null, so the null test only short-circuits;
            // any value other than Boolean.TRUE is rejected.
            if (result == null || !Boolean.TRUE.equals(result)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            AppLog.logThrowable("TTFeatureRule", "匹配过滤器失败: " + String.valueOf(filter), e);
            return false;
        }
    }
}
