/*
 * Matches page-stay rule strings against state values. matchPattern is the core test: it treats an
 * empty rule, "*" or "%" as match-all, and otherwise accepts an exact match or one of four
 * %-wildcard forms. The other default methods apply that test to a single rule, to a list of
 * alternatives, or to a map of per-key alternatives. Implementers inherit all the logic and keep
 * no state.
 */
package me.ele.android.lwalle.pagestay;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import me.ele.android.lwalle.model.Spm;
import me.ele.android.lwalle.tracker.LwalleUtils;

/**
 * 规则匹配器，支持多种匹配规则
 * <p>
 * 支持以下匹配模式：
 * 1. ^\S+%$      - 表示以某个字符开头
 * 2. ^%\S+$      - 表示以某个字符结尾
 * 3. ^%\S+%$     - 表示包含某个字符
 * 4. ^%\S+%\S+%$ - 表示在中间包含某个字符
 */
public interface RuleMatcher {

    // 匹配模式常量
    String PATTERN_STARTS_WITH = "^\\S+%$";
    String PATTERN_ENDS_WITH = "^%\\S+$";
    String PATTERN_CONTAINS = "^%\\S+%$";
    String PATTERN_BETWEEN = "^%\\S+%\\S+%$";

    /**
     * 执行一个规则的匹配判断
     *
     * @param rule  规则
     * @param value 匹配对象
     * @return true表示匹配，否则false
     */
    default boolean matchesRule(String rule, String value) {
        // Both this and matchesRuleLoose delegate unchanged to matchPattern, so they always give
        // the same result.
        return matchPattern(rule, value);
    }

    /**
     * 执行一个宽泛的匹配判断
     *
     * @param rule  规则
     * @param value 匹配对象
     * @return true表示匹配，否则false
     */
    default boolean matchesRuleLoose(String rule, String value) {
        return matchPattern(rule, value);
    }

    /**
     * 通配符匹配
     */
    default boolean matchesOrWildcard(String rule, String value) {
        // Only an empty rule or "*" counts as a wildcard here. "%" and the %-forms are not
        // recognised, and any other rule goes to Spm.equals.
        if (TextUtils.isEmpty(rule) || "*".equals(rule)) {
            return true;
        }
        return Spm.equals(rule, value);
    }

    /**
     * 当前状态是否满足所有条件
     *
     * @param rules      条件
     * @param stateParam 当前状态的参数
     * @return true表示匹配，否则false
     */
    default boolean matchesAllParams(Map<String, List<String>> rules, Map<String, String> stateParam) {
        if (LwalleUtils.isEmpty(rules)) {
            return true;
        }

        // With rules present but no state, the result is false even if every rule is "*".
        if (LwalleUtils.isEmpty(stateParam)) {
            return false;
        }

        boolean result = true;
        for (Map.Entry<String, List<String>> entry : rules.entrySet()) {
            List<String> rule = entry.getValue();
            if (LwalleUtils.isEmpty(rule)) {
                continue;
            }

            // 有*认为总是命中
            if (rule.contains("*")) {
                continue;
            }

            String key = entry.getKey();
            // A key absent from the state gives null, which passes only if one of its rules is
            // empty or "%".
            String value = stateParam.get(key);
            if (rule.contains(value)) {
                continue;
            }

            boolean match = false;
            for (String rul : rule) {
                if (matchPattern(rul, value)) {
                    match = true;
                }
            }

            // Every key must be satisfied; the first key with no matching alternative makes the
            // whole result false.
            if (!match) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * 判断字符串是否在值域之内
     *
     * @param rules 规则集合
     * @param stateParam  状态参数
     * @return true表示在值域之内，否则false
     */
    default boolean matchesAnyPattern(List<String> rules, String stateParam) {
        // An empty list, a "*" entry or an exact member accepts at once; otherwise it is enough
        // for any one rule to pass matchPattern.
        if (LwalleUtils.isEmpty(rules) || rules.contains("*") || rules.contains(stateParam)) {
            return true;
        } else {
            for (String rule : rules) {
                if (matchPattern(rule, stateParam)) {
                    return true;
                }
            }
            return false;
        }
    }

    default boolean matchPattern(String rule, String stateParam) {
        if (TextUtils.isEmpty(rule) || "*".equals(rule) || "%".equals(rule)) {
            //宽泛匹配
            return true;
        } else if (Objects.equals(stateParam, rule)) {
            return true;
        } else if (TextUtils.isEmpty(stateParam)) {
            return false;
        }

        // Checks run from most to least specific because the patterns overlap. "%a%b%" also fits
        // the contains, ends-with and starts-with patterns, and "%a%" fits the last two, so
        // reordering would change which test applies.
        if (java.util.regex.Pattern.matches(PATTERN_BETWEEN, rule)) {
            // ^%\S+%\S+%$ - 表示中间包含某个字符
            String[] separator = Arrays.copyOfRange(rule.split("%"), 1, 3);
            String[] arr = stateParam.split(separator[0]);
            if (arr.length != 2) {
                return false;
            }
            arr = arr[1].split(separator[1]);
            if (arr.length != 2) {
                return false;
            }
        } else if (java.util.regex.Pattern.matches(PATTERN_CONTAINS, rule)) {
            // ^%\S+%$ - 表示包含某个字符
            rule = rule.substring(1);
            // For "%abc%", the token is "abc" and the value must split on it into exactly two
            // parts. So "xabcy" and "abcy" match, but "xabc" does not, since the empty trailing
            // part is dropped. The token acts as a regular expression.
            String[] arr = stateParam.split(rule.substring(0, rule.length() - 1));
            if (arr.length != 2) {
                return false;
            }
        } else if (java.util.regex.Pattern.matches(PATTERN_ENDS_WITH, rule)) {
            // ^%\S+$ - 表示以某个字符结尾
            rule = rule.substring(1);
            // Ends-with and starts-with compare plain text: "%.html" matches "a.html", and "home%"
            // matches "homepage".
            if (!stateParam.endsWith(rule)) {
                return false;
            }
        } else if (java.util.regex.Pattern.matches(PATTERN_STARTS_WITH, rule)) {
            // ^\S+%$ - 表示以某个字符开头
            rule = rule.substring(0, rule.length() - 1);
            if (!stateParam.startsWith(rule)) {
                return false;
            }
        } else {
            // 无法识别的规则
            return false;
        }

        return true;
    }
}
