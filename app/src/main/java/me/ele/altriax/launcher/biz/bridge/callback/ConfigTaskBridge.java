package me.ele.altriax.launcher.biz.bridge.callback;

/**
 * Launch step for the MA tail: InitMATailAggregationTask and InitMACSoTask call initAggregation,
 * InitMATailSoTask calls initTailSo.
 */
public interface ConfigTaskBridge {
    void initAggregation();

    void initTailSo();
}
