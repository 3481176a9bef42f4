/*
 * Decides whether a stage's score reaches the win target or its time reaches the lose limit, each
 * only when the config's condition type matches. Both thresholds are computed together once per
 * stage id and cached in fields. Each comes from the condition's source text, with ${ placeholders
 * evaluated against the stage JSON under "level", or else falls back to the stage's own target
 * score or time limit.
 */
package com.lorradex.msw;

import com.lorradex.expression.ExpressionEvaluator;
import com.lorradex.config9.LevelConfig;
import com.lorradex.zs.VersionInfo;

import org.json.JSONObject;

@VersionInfo(value = {
  0,
  1,
  1664,
  23
})
public class ConditionChecker {

  public final LevelConfig config;

  // Starts at Integer.MIN_VALUE so the first stage seen normally forces threshold computation.
  public int lastStageId = Integer.MIN_VALUE;

  public double scoreTarget;

  public double timeTarget;

  public ConditionChecker(LevelConfig config) {
    this.config = config;
  }

  public boolean reachedScore(double score, LevelConfig.Level2 stage) {
    if (stage == null) return false;
    if (!"score_reach".equals(config.winCondition.type)) return false;

    applyStage(stage);
    return score >= scoreTarget;
  }

  public boolean expiredTime(double time, LevelConfig.Level2 stage) {
    if (stage == null) return false;
    if (!"time_expire".equals(config.loseCondition.type)) return false;

    applyStage(stage);
    return time >= timeTarget;
  }

  private void applyStage(LevelConfig.Level2 stage) {
    // Thresholds are recomputed only when the stage id changes, so edits to the same stage are not
    // picked up.
    if (stage.levelId == lastStageId) return;

    JSONObject params = buildParams(stage);
    scoreTarget = resolveThreshold(config.winCondition.source, params, stage.targetScore);
    timeTarget = resolveThreshold(config.loseCondition.source, params, stage.timeLimit);
    lastStageId = stage.levelId;
  }

  private static JSONObject buildParams(LevelConfig.Level2 stage) {
    try {
      JSONObject root = new JSONObject();
      if (stage.json != null) root.put("level", stage.json);
      return root;
    } catch (Throwable ignored) {
      return null;
    }
  }

  private static double resolveThreshold(String expr, JSONObject params, double fallback) {
    if (expr == null || expr.length() == 0) return fallback;
    try {
      if (expr.contains("${")) {
        expr = ExpressionEvaluator.evaluate(expr, params);
      }
      if (expr == null || expr.length() == 0) return fallback;
      // For example, " 12.5 " parses to 12.5, while unparseable text throws and yields the
      // fallback.
      return Double.parseDouble(expr.trim());
    } catch (Throwable ignored) {
      return fallback;
    }
  }
}
