/*
 * Converts a parsed JSON template into template nodes. parseTemplateElement walks strings,
 * JSONArray and JSONObject values recursively; it sends strings through parseExpression and wraps
 * containers in TemplateObjectArray or TemplateObject. parseExpression turns "$:"-prefixed text
 * into a cached ExpressionNode and, when regex parsing is enabled, splits other strings into
 * literal sections and ${} expression nodes. The noRegexExp field picks the string mode per
 * instance, while expCache and PRE_CHECK are static and shared by every instance and thread.
 */
package com.lorrezo.android.mist.flex.template;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionParser;
import com.lorrezo.android.mist.core.expression.HybridExpressionStringNode;
import com.lorrezo.android.mist.core.expression.regex.ExpressionRegex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import me.ele.base.log.LogUtil2;

/**
 *
 * 模板解析类
 *
 *
 */

public class TemplateParser {

    private static transient IpChange $ipChange;

    /**
     * Passed to parseExpression as skipParsing: when true, only "$:" strings become expressions
     * and all other strings stay plain text.
     */
    private boolean noRegexExp = false;

    public TemplateParser(boolean EnableNoRegExp) {
        noRegexExp = EnableNoRegExp;
    }

    public void setNoRegexExp(boolean noRegexExp) {
        if (AndroidInstantRuntime.support($ipChange, "82144")) {
            $ipChange.ipc$dispatch("82144", new Object[]{this, noRegexExp});
            return;
        }
        this.noRegexExp = noRegexExp;
    }

    public TemplateObject parse(final JSONObject inputObject, final TemplateElement loadData, final boolean cached) {
        if (AndroidInstantRuntime.support($ipChange, "82050")) {
            return (TemplateObject) $ipChange.ipc$dispatch("82050", new Object[]{this, inputObject, loadData, cached});
        }
        // Same as the four-argument form with preCompile true.
        return parse(inputObject, loadData, cached, true);
    }

    public TemplateObject parse(final JSONObject inputObject, final TemplateElement loadData, final boolean cached, final boolean preCompile) {
        if (AndroidInstantRuntime.support($ipChange, "82059")) {
            return (TemplateObject) $ipChange.ipc$dispatch("82059", new Object[]{this, inputObject, loadData, cached, preCompile});
        }
        // Null or empty input yields null rather than an empty template; the cast holds because a
        // JSONObject argument always comes back as a TemplateObject.
        if (inputObject == null || inputObject.isEmpty()) {
            return null;
        }
        return (TemplateObject) parseTemplateElement(inputObject, preCompile);
    }

    public Object parseTemplateElement(Object value) {
        if (AndroidInstantRuntime.support($ipChange, "82095")) {
            return $ipChange.ipc$dispatch("82095", new Object[]{this, value});
        }
        return parseTemplateElement(value, true);
    }

    /**
     * 解析模板树。
     * 解析时，若值为表达式的string会被转换为表达式的Node，若为JSONObject或JSONArray，则递归进行解析，并根据子节点的表达式情况标定与新建TemplateObject或TemplateObjectArray；
     * 若非上述特例情况，则为原值。
     */
    public Object parseTemplateElement(Object value, boolean preCompile) {
        if (AndroidInstantRuntime.support($ipChange, "82106")) {
            return $ipChange.ipc$dispatch("82106", new Object[]{this, value, preCompile});
        }
        //标记当前调用栈
        LogUtil2.setTag("TemplateParser#parseTemplateElement");
        //解析类型
        try {
            if (value instanceof String) {
                //表达式解析
                LogUtil2.setTag("parseString");
                try {
                    // Without preCompile strings stay raw text, but arrays and objects below are
                    // still wrapped.
                    if (preCompile) {
                        value = parseExpression((String) value, noRegexExp);
                    }
                    return value;
                } finally {
                    LogUtil2.init();
                }
            } else if (value instanceof JSONArray) {
                LogUtil2.setTag("parseList");
                try {
                    JSONArray array = (JSONArray) value;
                    // The array is wrapped by reference, so each set below writes the parsed child
                    // back into the same JSONArray. Each set also raises the wrapper's flag when a
                    // child is an ExpressionNode or a TemplateElement holding expressions.
                    TemplateObjectArray tarr = new TemplateObjectArray(array);
                    // build nested subTemplateObject
                    for (int i = 0; i < array.size(); i++) {
                        tarr.set(i, parseTemplateElement(array.get(i), preCompile));
                    }
                    value = tarr;
                } finally {
                    LogUtil2.init();
                }
            } else if (value instanceof JSONObject) {
                // nest object
                LogUtil2.setTag("parseObject");
                try {
                    JSONObject object = (JSONObject) value;
                    TemplateObject tmpObject = new TemplateObject(object);
                    //build current templateObject
                    for (Map.Entry<String, Object> entry : object.entrySet()) {
                        String key = entry.getKey();
                        // Replaces each key's value in tmpObject with its parsed form, recursing
                        // into nested objects and arrays; the keys come from the source object.
                        tmpObject.replace(key, parseTemplateElement(entry.getValue(), preCompile));
                    }
                    value = tmpObject;
                } finally {
                    LogUtil2.init();
                }
            }
        } finally {
            // Runs even when a branch returns or throws, after any inner init.
            LogUtil2.init();
        }
        // Numbers, booleans, null and other types come back unchanged.
        return value;
    }

    //global cache for expression
    static public Map<String, ExpressionNode> expCache = new ConcurrentHashMap<String, ExpressionNode>();
    //static only debug
    private final static boolean DEBUG_TIME = false;
    static public long staticCost = 0;

    static public boolean PRE_CHECK = false;

    /**
     * Looks up the exact text first; on a miss it parses and stores the node, so later calls with
     * the same text share one ExpressionNode. The get and put are separate steps, so concurrent
     * misses may each parse, with the later put replacing the earlier node. A parse exception
     * propagates and nothing is stored.
     */
    static ExpressionNode parseAndCache(String exp) {
        if (AndroidInstantRuntime.support($ipChange, "82066")) {
            return (ExpressionNode) $ipChange.ipc$dispatch("82066", new Object[]{exp});
        }
        LogUtil2.setTag("TemplateParser#parseAndCache");
        try {
            ExpressionNode node = expCache.get(exp);
            if (node != null) {
                return node;
            }

            node = ExpressionParser.parse(exp);

            expCache.put(exp, node);

            return node;
        } finally {
            LogUtil2.init();
        }
    }

    public static void resetExpCache() {
        if (AndroidInstantRuntime.support($ipChange, "82134")) {
            $ipChange.ipc$dispatch("82134", new Object[0]);
            return;
        }
        // Clears the cache for every parser instance; nodes already handed out stay in use.
        expCache.clear();
    }

    //parse a dynamic string, when starts with $:, the rest string will be cached, else match ${} expression, and string as is.
    public static Object parseExpression(final String value, final boolean skipParsing) {
        if (AndroidInstantRuntime.support($ipChange, "82073")) {
            return $ipChange.ipc$dispatch("82073", new Object[]{value, skipParsing});
        }
        //确定当前调用栈
        LogUtil2.setTag("TemplateParser#parseExpression");
        try {
            // For example, "$:a.b" parses and caches "a.b", while "$:" alone is too short and
            // falls through to the other branches.
            if (value.startsWith("$:") && value.length() > 2) {
                return parseAndCache(value.substring(2));
            } else if (skipParsing) {
                return value;
            } else {
                //语法分析
                if (PRE_CHECK && !value.contains("$")) {
                    //不含$时直接返回原字符串
                    return value;
                }
                int pre = 0;
                Matcher matcher = ExpressionRegex.getInstance().regex.matcher(value);
                if (matcher.find()) {
                    // A match spanning the whole string becomes one uncached expression node. The
                    // first two characters and the last one of the match are dropped, so
                    // "${price}" parses "price".
                    if (matcher.start() == 0 && matcher.end() == value.length()) {
                        return ExpressionParser.parse(value.substring(2, value.length() - 1));
                    } else {
                        // For mixed text, "Total ${n} items" yields the section "Total ", the
                        // expression n and the section " items", in order. pre marks where the
                        // previous match ended, so the literal gaps between matches are kept.
                        HybridExpressionStringNode result = new HybridExpressionStringNode();
                        do {
                            // The first pass reuses the match from the find above, so the body
                            // runs before find is called again.
                            MatchResult match = matcher.toMatchResult();
                            int start = match.start();
                            int end = match.end();
                            if (start > pre) {
                                result.appendStringSection(value.substring(pre, start));
                            }
                            result.appendExpresionNode(ExpressionParser.parse(value.substring(start + 2, end - 1)));
                            pre = end;
                        } while (matcher.find());
                        if (pre < value.length()) {
                            result.appendStringSection(value.substring(pre));
                        }
                        return result;
                    }
                }
            }
            // Reached when the regex finds nothing, so a string without expressions is returned as
            // is.
            return value;
        } finally {
            LogUtil2.init();
        }
    }
}
