/*
 * Builds a LevelConfig from a level JSON object by filling in its templates, its levels with their
 * spawn rules, and its win and lose conditions, and returns it only if isValid accepts it. Strings
 * that may hold "${" go through resolveExpression, which passes them to ExpressionEvaluator with
 * the vars object. Numbers go through resolveDouble, which falls back to a default for each field
 * when the text is empty or not numeric. Each parsed level also gets a small JSON copy from
 * levelToJson. Every method first checks the $ipChange hook and returns the dispatched result
 * instead of running its own body when support accepts that method's id.
 */
package com.lorradex.config9;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.expression.ExpressionEvaluator;
import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 615, 39})
/***
 * 级别配置解析器 (level.json)
 * <p>
 * 解析 level.json 格式并展开引擎配置。
 * <p>
 * 解析流程：
 * 
 * 1. 读取 gameType 与 initial（defer/static）
 * 2. 解析 templates 与 levels 扁平参数
 * 3. 解析 rules 中的胜负条件
 * <p>
 * 使用示例：
 * 
 * <pre>
 * LevelConfig config = LevelConfigParser.parse(levelJson, varsJson);
 * if (config != null && config.isValid()) {
 *     // success
 * }
 * </pre>
 ***/
public class LevelConfigParser {
    // Hook checked at the start of every method here; each method passes its own id string and
    // packs its arguments into an Object array for ipc$dispatch.
    private static transient IpChange $ipChange;

    // ========== 解析入口 ==========

    /***
     * 解析 level.json 根节点
     *
     * @param level    level.json 内容
     * @param vars 表达式求值使用的变量
     * @return 解析后的 LevelConfig；无效或解析失败时为 null
     ***/
    public static LevelConfig parse(org.json.JSONObject level,
            org.json.JSONObject vars) {
        IpChange ipChange = LevelConfigParser.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213013")) // static method stub
        {
            return (LevelConfig) ipChange.ipc$dispatch("213013", new Object[]{level, vars});
        }
        // A null root yields null at once, before any parsing.
        if (level == null)
            return null;
        // Any Throwable thrown while building the config discards all of it and returns null, so
        // one bad template or level loses every level.
        try {
            LevelConfig c = new LevelConfig();
            // Missing keys become "A" and "defer". Neither value is checked against a set of
            // allowed values here.
            c.gameType = level.optString("gameType", "A");
            c.initial = level.optString("initial", "defer");
            org.json.JSONObject templates = level.optJSONObject("templates");
            if (templates != null) {
                java.util.Iterator<String> it = templates.keys();
                while (it.hasNext()) {
                    // Every key of templates is treated as a template id, including
                    // "collisionEffect". That key normally holds a string, so optJSONObject
                    // returns null for it and the loop skips it.
                    String tid = it.next();
                    org.json.JSONObject t = templates.optJSONObject(tid);
                    if (t == null)
                        continue;
                    LevelConfig.Template2 tt = new LevelConfig.Template2();
                    tt.id = tid;
                    tt.src = resolveExpression(t.optString("src"), vars);
                    tt.jsonFlag = ResourceUtils2.isJsonPath(tt.src);
                    org.json.JSONObject size = t.optJSONObject("size");
                    if (size != null) {
                        // The 68 defaults apply only when a size object exists. Without one, width
                        // and height are not assigned here.
                        tt.width = size.optInt("width", 68);
                        tt.height = size.optInt("height", 68);
                    }
                    tt.category = t.optString("category");
                    tt.scoreDelta = t.optDouble("scoreDelta", 0);
                    org.json.JSONObject pos = t.optJSONObject("position");
                    if (pos != null) {
                        // left is always set once a position object exists. A missing left gives
                        // optString "" and so 0. top and bottom are set only when their keys are
                        // present, and their has flags record that.
                        tt.left = resolveDouble(pos.optString("left"), vars, 0);
                        if (pos.has("top")) {
                            tt.top = resolveDouble(pos.optString("top"), vars, 0);
                            tt.hasTop = true;
                        }
                        if (pos.has("bottom")) {
                            tt.bottom = resolveDouble(pos.optString("bottom"), vars, 0);
                            tt.hasBottom = true;
                        }
                    }
                    c.templates.put(tid, tt);
                }
                // Read from the templates object itself, not from any single template. It stays
                // null when absent.
                c.collisionEffect = templates.optString("collisionEffect", null);
            }
            org.json.JSONArray levels = level.optJSONArray("levels");
            if (levels != null) {
                for (int i = 0; i < levels.length(); i++) {
                    org.json.JSONObject lObj = levels.optJSONObject(i);
                    if (lObj == null)
                        continue;
                    LevelConfig.Level2 lvl = new LevelConfig.Level2();
                    // A missing levelId falls back to the 1-based array index, so the third entry
                    // gets 3. An entry that is not an object is skipped but still uses up its
                    // index.
                    lvl.levelId = lObj.optInt("levelId", i + 1);
                    // Each value may be a plain number or a "${...}" expression. Example: a
                    // missing targetScore gives 5 and a missing timeLimit gives 15000.
                    lvl.targetScore = resolveDouble(lObj.optString("targetScore"), vars, 5);
                    lvl.timeLimit = resolveDouble(lObj.optString("timeLimit"), vars, 15000);
                    // Unlike the fields around it, fallDuration and the jump values are read
                    // directly and are never run through expression resolution.
                    lvl.fallDuration = lObj.optInt("fallDuration", 2800);
                    lvl.runSpeed = resolveDouble(lObj.optString("runSpeed"), vars, 0);
                    lvl.groundHeight = resolveDouble(lObj.optString("groundHeight"), vars, 0);
                    lvl.collisionRatio = resolveDouble(lObj.optString("collisionRatio"), vars, 1);
                    org.json.JSONObject jump = lObj.optJSONObject("jump");
                    if (jump != null) {
                        lvl.velocity = jump.optDouble("velocity", 0);
                        lvl.gravity = jump.optDouble("gravity", 0);
                    }
                    org.json.JSONObject spawner = lObj.optJSONObject("spawner");
                    if (spawner != null) {
                        // The resolved double is truncated, so "850.9" becomes 850. A missing
                        // interval gives 800.
                        lvl.spawnInterval = (int) resolveDouble(spawner.optString("interval"), vars, 800);
                        org.json.JSONArray rules = spawner.optJSONArray("spawnRules");
                        if (rules != null) {
                            for (int j = 0; j < rules.length(); j++) {
                                org.json.JSONObject r = rules.optJSONObject(j);
                                if (r == null)
                                    continue;
                                LevelConfig.SpawnRule sr = new LevelConfig.SpawnRule();
                                sr.template = r.optString("template");
                                // The weight is stored as given, with 0 when missing. Weights are
                                // not normalised or checked here.
                                sr.weight = r.optInt("weight", 0);
                                lvl.spawnRules.add(sr);
                            }
                        }
                    }
                    // Built after all fields are set, so the copy reflects the resolved values. It
                    // is null if levelToJson fails.
                    lvl.json = levelToJson(lvl);
                    c.levels.add(lvl);
                }
            }
            org.json.JSONObject rules = level.optJSONObject("rules");
            if (rules != null) {
                org.json.JSONObject win = rules.optJSONObject("winCondition");
                org.json.JSONObject lose = rules.optJSONObject("loseCondition");
                if (win != null) {
                    // The source stays as raw text such as "${level.targetScore}". It is not
                    // evaluated against vars here.
                    c.winCondition = new LevelConfig.Condition2(win.optString("type",
                            "score_reach"), win.optString("source",
                                    "${level.targetScore}"));
                }
                if (lose != null) {
                    c.loseCondition = new LevelConfig.Condition2(
                            lose.optString("type", "time_expire"),
                            lose.optString("source", "${level.timeLimit}"));
                }
            }
            // The result of isValid decides between returning the config and returning null.
            return c.isValid() ? c : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 将单个关卡的基础参数（levelId/targetScore/timeLimit/fallDuration）转换为 JSON 对象。
     *
     * @param lvl 由 parse() 生成的单关卡配置对象。
     * @return 关卡 JSON；构造失败则返回 null。
     */
    private static org.json.JSONObject levelToJson(LevelConfig.Level2 lvl) {
        IpChange ipChange = LevelConfigParser.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213045")) // static method stub
        {
            return (org.json.JSONObject) ipChange.ipc$dispatch("213045", new Object[]{lvl});
        }
        try {
            org.json.JSONObject base = new org.json.JSONObject();
            base.put("levelId", lvl.levelId);
            // JSONObject.put with a double throws for NaN or infinity. Double.parseDouble("NaN")
            // can produce such a value upstream, and then this method returns null.
            base.put("targetScore", lvl.targetScore);
            base.put("timeLimit", lvl.timeLimit);
            base.put("fallDuration", lvl.fallDuration);
            return base;
        } catch (Throwable ignore) {
            return null;
        }
    }

    // ========== 表达式解析 ==========

    /***
     * 解析表达式或直接值：含 "${" 时交给表达式求值，求值结果为 null 时返回原值
     * 
     * <pre>
     * - "${apple.src}" → 通过表达式求值
     * - "${level.targetScore}" → 通过表达式求值
     * </pre>
     ***/
    private static String resolveExpression(String expr,
            org.json.JSONObject vars) {
        IpChange ipChange = LevelConfigParser.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213051")) // static method stub
        {
            return (String) ipChange.ipc$dispatch("213051", new Object[]{expr, vars});
        }
        if (expr == null)
            return null;
        // Only text containing "${" is evaluated, so "apple.png" comes back unchanged. If the
        // evaluator returns null, the original text is returned, "${" included.
        if (expr.contains("${")) {
            String val = ExpressionEvaluator.evaluate(expr, vars);
            if (val != null)
                return val;
        }
        return expr;
    }

    // 解析为 double；为空或解析失败时返回默认值
    private static double resolveDouble(String expr, org.json.JSONObject vars,
            double def) {
        IpChange ipChange = LevelConfigParser.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213057")) // static method stub
        {
            return ((Double) ipChange.ipc$dispatch("213057", new Object[]{expr, vars, Double.valueOf(def)}))
                    .doubleValue();
        }
        try {
            String resolved = resolveExpression(expr, vars);
            // A missing JSON key reaches here as "" from optString, so it takes the default.
            if (resolved == null || resolved.length() == 0)
                return def;
            // "12" gives 12.0. Unparseable text such as "abc", or an unresolved "${x}", throws
            // NumberFormatException, and the catch turns that into def.
            return Double.parseDouble(resolved);
        } catch (Throwable ignore) {
            return def;
        }
    }
}
