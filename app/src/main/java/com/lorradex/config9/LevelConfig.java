package com.lorradex.config9;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@VersionInfo(value = {0, 1, 615, 57})
/**
 * 级别配置数据结构 (level.json)
 * <p>
 * - gameType: 游戏类型（默认 A）
 * - initial: 精灵初始化策略（defer/static）
 * - templates: 图片精灵模板定义（id/src/size/category/scoreDelta/position）
 * - levels: 按关卡配置（targetScore/timeLimit/jump/spawner 等）
 * - rules: 胜负条件（默认 score_reach / time_expire）
 * <p>
 * 使用示例：
 * <pre>
 * LevelConfig config = LevelConfigParser.parse(levelJson, varsJson);
 * if (config != null && config.isValid()) {
 *     // 使用配置初始化关卡
 * }
 * </pre>
 */
public class LevelConfig {
    private static transient IpChange $ipChange;
    // These defaults match the parser's fallbacks. A LevelConfig built directly, without the
    // parser, keeps them.
    public String gameType = "A";
    public String initial = "defer";
    // Sources are expression strings naming level fields. Nothing in this class evaluates them.
    public Condition2 winCondition = new Condition2("score_reach", "${level.targetScore}");
    public Condition2 loseCondition = new Condition2("time_expire", "${level.timeLimit}");
    public final Map<String, Template2> templates = new HashMap<>();
    public final List<Level2> levels = new ArrayList<>();

    /***
     * templates 中配置的碰撞特效 ID（collisionEffect）
     */
    public String collisionEffect;

    /***
     * 校验配置合法性
     *
     * @return true 表示模板与关卡均非空
     */
    public boolean isValid() {
        IpChange ipChange = LevelConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213019"))
        {
            return ((Boolean) ipChange.ipc$dispatch("213019", new Object[]{this}))
                    .booleanValue();
        }
        // True only when both maps hold at least one entry. The parser returns null otherwise, so
        // every config it returns passes this.
        return !(this.templates.isEmpty() || this.levels.isEmpty());
    }

    /***
     * @return true=initial 为 static
     */
    public boolean isInitialStatic() {
        IpChange ipChange = LevelConfig.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "213008"))
        {
            return ((Boolean) ipChange.ipc$dispatch("213008", new Object[]{this}))
                    .booleanValue();
        }
        // Exact, case-sensitive match. Any other value, including null, counts as not static.
        return "static".equals(this.initial);
    }

    @VersionInfo(value = {0, 1, 615, 678})
    /**
     * 单个关卡完整配置
     *
     * 对应 levels 数组元素：
     * - levelId: 关卡标识（缺省为序号 + 1）
     * - targetScore: 过关积分
     * - timeLimit: 关卡时限
     * - fallDuration: 下落耗时（默认 2800）
     * - runSpeed: 游戏速度
     * - groundHeight: 地面高度
     * - velocity: 跳跃初速度
     * - gravity: 重力加速度
     * - spawnInterval: 生成间隔
     * - spawnRules: 模板权重数组
     */
    public static class Level2 {
        public int levelId;
        public double targetScore;
        public double timeLimit;
        // Same default as the parser's fallback, so a Level2 created elsewhere gets it too.
        public int fallDuration = 2800;
        public double runSpeed;
        public double groundHeight;
        public double velocity;
        public double gravity;
        public int spawnInterval;
        public final List<SpawnRule> spawnRules = new ArrayList<>();
        // Matches the parser's default of 1 when collisionRatio is absent or unparsable.
        public double collisionRatio = 1.0;
        /**
         * 关卡基础参数的 JSON（由 parser 生成）。
         */
        public org.json.JSONObject json;
    }

    @VersionInfo(value = {0, 1, 615, 1093})
    /**
     * 模板生成规则
     *
     * - template: 模板 ID
     * - weight: 随机权重
     */
    public static class SpawnRule {
        public String template; // 模板 ID
        public int weight; // 随机权重
    }

    @VersionInfo(value = {0, 1, 615, 628})
    /**
     * 单个图片精灵模板
     *
     * - src：图片路径
     * - jsonFlag：1 表示 src 为 .json 资源
     * - category：业务分类
     * - scoreDelta：分值增量
     * - left/top/bottom：位置
     * - hasTop/hasBottom：解析时 position 中是否存在 top/bottom
     */
    public static class Template2 {
        public String id;
        public String src;
        // Used when size is absent. The parser also uses 68 for a missing width or height inside
        // size.
        public int width = 68;
        public int height = 68;
        public String category;
        public double scoreDelta;
        public double left;
        public double top;
        // These flags tell an absent top or bottom apart from an explicit 0, since both values
        // default to 0.
        public boolean hasTop;
        public double bottom;
        public boolean hasBottom;
        // Always 0 or 1, taken from isJsonPath on the resolved src.
        public int jsonFlag;
    }

    @VersionInfo(value = {0, 1, 615, 31})
    /**
     * 规则条件
     *
     * - type: 条件类型（score_reach / time_expire）
     * - source: 参考值表达式（${level.targetScore} 或 ${level.timeLimit}）
     */
    public static class Condition2 {
        public String type; // 条件类型
        public String source; // 参考值表达式

        public Condition2(String t, String s) {
            this.type = t;
            this.source = s;
        }
    }
}
