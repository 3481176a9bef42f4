/*
 * Default methods that match spm strings and parameter values against rules using % or *
 * wildcards. matchesWildcard does the core work: an empty, "*" or "%" rule and exact equality
 * pass, and otherwise the rule's shape selects one of four % forms. matchesAnyRule passes when any
 * rule in a list matches, and matchesAllParams passes when every parameter rule matches its value.
 */
package me.ele.android.lwalle.rule;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.ele.android.lwalle.common.match.PatternMatcher;
import me.ele.android.lwalle.model.SpmCode;
import me.ele.android.lwalle.util.WalleUtils;

public interface RuleMatcher {
    /**
     * \S+ also matches '%', so a rule like "%a%b%" also fits the contains and suffix patterns.
     * That is why the infix-pair form is tested first.
     */
    String PATTERN_INFIX_PAIR = "^%\\S+%\\S+%$";

    String PATTERN_CONTAINS = "^%\\S+%$";

    String PATTERN_SUFFIX = "^%\\S+$";

    String PATTERN_PREFIX = "^\\S+%$";

    /**
     * <pre>
     * Wildcard matching.
     *
     * "*" 和 "%" 表示"通配"
     * </pre>
     *
     * @param rule   模式
     * @param target 目标
     * @return true -> 通过， false -> 不通过
     */
    default boolean matchesWildcard(String rule, String target) {
        // (0 0) -> match
        if (TextUtils.isEmpty(rule) || "*".equals(rule) || "%".equals(rule)
                || Objects.equals(target, rule)) {
            // An empty rule means no constraint. For example, rule "" passes even for a null
            // target.
            return true;
        }

        // (1 0) -> dismatch
        if (TextUtils.isEmpty(target)) {
            // For example, rule "abc%" against an empty target fails here.
            return false;
        }

        // Handle with (1 1)
		/*
            ^%\\S+%\\S+%$
            eg: %.%.%  / %abc%abe% / %a%b%
        */
        if (PatternMatcher.getInstance().matches(PATTERN_INFIX_PAIR, rule)) {
            // %abc%bbe% -> [abc, bbe]
            // discard the first key;
            String[] filterList = Arrays.copyOfRange(rule.split("%"), 1, 3);
            // For example, "%abc%bbe%" splits on "%" into ["", "abc", "bbe"], giving keys [abc,
            // bbe]. Target "xabcybbez" splits into ["x", "ybbez"], and then "ybbez" splits into
            // ["y", "z"], so it passes. String.split treats each key as a regex and drops trailing
            // empty pieces, so a target ending in the second key fails, and so does one containing
            // the first key twice.
            String[] afterList = target.split(filterList[0]);
            if (afterList.length != 2) {
                return false;
            }
            afterList = afterList[1].split(filterList[1]);
            return afterList.length == 2;
        } else
            /*
                ^%\\S+%$
                eg: %.% / %abc% / %%%
             */
            if (PatternMatcher.getInstance().matches(PATTERN_CONTAINS, rule)) {
                // strip the surrounding '%' signs
                String containsSymbol = rule.substring(1);
                // "%abc%" becomes "abc". "xabcy" and "abcy" both split into two pieces and pass.
                // "xabc" yields only ["x"] and fails.
                String[] filterList = target.split(containsSymbol.substring(0, containsSymbol.length() - 1));
                return filterList.length == 2;
            } else
                /*
                    ^%\\S+$
                    eg: %.abc / %abc / %%% / ...
                    rule -> %[.abc]
                 */
                if (PatternMatcher.getInstance().matches(PATTERN_SUFFIX, rule)) {
                    // For example, "%.abc" passes for any target ending in ".abc". The check uses
                    // endsWith, which compares literally.
                    return target.endsWith(rule.substring(1));
                } else
                    /*
                        ^\\S+%$
                        eg: .abc% / abc%
                     */
                    if (PatternMatcher.getInstance().matches(PATTERN_PREFIX, rule)) {
                        // For example, "abc%" passes for any target starting with "abc".
                        return target.startsWith(rule.substring(0, rule.length() - 1));
                    }
        // Rules with no leading or trailing '%' end here, such as "abc" against "abd" or "a%b",
        // and they fail.
        return false;
    }

    default boolean matchesSpmRule(String rule, String spm) {
        return matchesWildcard(rule, spm);
    }

    default boolean matchesSpmAlias(String rule, String spm) {
        return matchesWildcard(rule, spm);
    }

    default boolean matchesAnyRule(List<String> rules, String spm) {
        // A null or empty rule list passes. A "*" entry or an exact match short-circuits before
        // any wildcard checks.
        if (WalleUtils.isEmpty(rules) || rules.contains("*") || rules.contains(spm)) {
            return true;
        }

        boolean passOnMatched = false;
        for (String rule : rules) {
            if (matchesWildcard(rule, spm)) {
                passOnMatched = true;
                break;
            }
        }
        return passOnMatched;
    }

    default boolean matchesWildcardOrEqual(String rule, String value) {
        // No '%' handling here. Apart from empty and "*", the result comes from SpmCode.equals.
        return TextUtils.isEmpty(rule) || "*".equals(rule) || SpmCode.equals(rule, value);
    }

    default boolean matchesAllParams(Map<String, List<String>> rules, Map<String, String> realParams) {
        if (WalleUtils.isEmpty(rules)) {
            return true;
        }

        // Once any rule exists, missing params fail, even if every rule value is "*".
        if (WalleUtils.isEmpty(realParams)) {
            return false;
        }

        for (Map.Entry<String, List<String>> entry : rules.entrySet()) {
            List<String> filterVaLues = entry.getValue();
            // A key with no values or with "*" places no constraint on that parameter.
            if (WalleUtils.isEmpty(filterVaLues) || filterVaLues.contains("*")) {
                continue;
            }

            // When the key is absent the value is null, and it then passes only through an empty,
            // null or "%" rule value.
            String realValue = realParams.get(entry.getKey());
            if (filterVaLues.contains(realValue)) {
                continue;
            }

            boolean passOnMatched = false;
            for (String filterValue : filterVaLues) {
                if (matchesWildcard(filterValue, realValue)) {
                    passOnMatched = true;
                }

            }
            // A single parameter with no matching rule value makes the whole map fail.
            if (!passOnMatched) {
                return false;
            }
        }

        return true;
    }
}
