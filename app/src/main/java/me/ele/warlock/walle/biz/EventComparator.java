/*
 * Decides whether tracked event fields match rule expressions. Each default method treats an empty
 * rule or "*" as matching anything and otherwise defers to partialMatch. partialMatch compares
 * exactly, or by one of four %-wildcard forms tried from most to least specific.
 */
package me.ele.warlock.walle.biz;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import me.ele.base.utils.CollectionUtils;
import me.ele.warlock.walle.entity.Spm;

public interface EventComparator {

    /**
     * Rule shapes, none containing whitespace: %a%b% needs a then b inside the source, %a% needs a
     * inside it, %a is a suffix and a% is a prefix.
     */
    String PARTIAL_RULE_1 = "^%\\S+%\\S+%$";
    String PARTIAL_RULE_2 = "^%\\S+%$";
    String PARTIAL_RULE_3 = "^%\\S+$";
    String PARTIAL_RULE_4 = "^\\S+%$";

    /**
     * exp: 111->111 111->* %111%222% ->111 111
     */
    default boolean event(String ruleExp, String event) {
        return partialMatch(ruleExp, event);
    }

    /**
     * exp: 111->111 111->* %111%222% ->111 111
     */
    default boolean page(String ruleExp, String page) {
        return partialMatch(ruleExp, page);
    }

    /**
     * exp: 111->111 111->* %111%222% ->111 111
     */
    default boolean arg1(List<String> ruleExps, String arg1) {
        // An empty list, a "*" entry or an exact entry matches at once; otherwise a single partial
        // rule is enough.
        if (CollectionUtils.isEmpty(ruleExps) || ruleExps.contains("*") || ruleExps.contains(arg1)) {
            return true;
        }
        for (String s : ruleExps) {
            if (partialMatch(s, arg1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * exp: 111->111 111->*
     */
    default boolean spm(String ruleExp, String spm) {
        // Only an empty rule, "*" or a match from Spm.equals passes; % wildcards do not apply
        // here.
        return TextUtils.isEmpty(ruleExp) || "*".equals(ruleExp) || Spm.equals(ruleExp, spm);
    }

    /**
     * "key1":["111","%111%222%"]
     * <p>
     * exp: 111->111 %111%222% ->111 111
     */
    default boolean args(Map<String, List<String>> ruleExps, Map<String, String> args) {
        // With no rules any args pass, but once rules exist an empty args map fails, even if every
        // rule list is a wildcard.
        if (CollectionUtils.isEmpty(ruleExps)) {
            return true;
        }
        if (CollectionUtils.isEmpty(args)) {
            return false;
        }
        for (Map.Entry<String, List<String>> entry : ruleExps.entrySet()) {
            List<String> ruleValues = entry.getValue();
            if (CollectionUtils.isEmpty(ruleValues) || ruleValues.contains("*")) {
                continue;
            }
            String key = entry.getKey();
            // A missing key yields null, which inside partialMatch passes only an empty, "*" or
            // "%" rule.
            String value = args.get(key);

            if (ruleValues.contains(value)) {
                continue;
            }
            boolean result = false;
            for (String s : ruleValues) {
                // The key passes if any of its values matches; every key with real rules must
                // pass.
                result |= partialMatch(s, value);
            }
            if (!result) {
                return false;
            }
        }
        return true;
    }

    default boolean partialMatch(String exp, String source) {
        if (TextUtils.isEmpty(exp) || "*".equals(exp)) {
            return true;
        } else if ("%".equals(exp)) {
            return true;
        } else if (Objects.equals(source, exp)) {
            return true;
        } else if (TextUtils.isEmpty(source)) {
            return false;
        }

        // Segments go to String.split, which reads them as regular expressions. For "%11%22%" and
        // "x11y22z", the source splits into "x" and "y22z", then "y22z" into "y" and "z", so it
        // matches.
        if (Pattern.matches(PARTIAL_RULE_1, exp)) {
            String[] split = exp.split("%");
            split = Arrays.copyOfRange(split, 1, 3);
            String[] split1 = source.split(split[0]);
            if (split1.length != 2) {
                return false;
            }
            split1 = split1[1].split(split[1]);

            if (split1.length != 2) {
                return false;
            }
        } else if (Pattern.matches(PARTIAL_RULE_2, exp)) {
            exp = exp.substring(1);
            String s = exp.substring(0, exp.length() - 1);
            // Exactly two parts are required: "a11b" and "11b" pass, while "a11b11c" gives three
            // parts and "a11" gives one, because split drops trailing empty strings.
            String[] split1 = source.split(s);

            if (split1.length != 2) {
                return false;
            }
        } else if (Pattern.matches(PARTIAL_RULE_3, exp)) {
            exp = exp.substring(1);
            if (!source.endsWith(exp)) {
                return false;
            }
        } else if (Pattern.matches(PARTIAL_RULE_4, exp)) {
            exp = exp.substring(0, exp.length() - 1);
            if (!source.startsWith(exp)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
