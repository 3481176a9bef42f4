/*
 * Singleton tracker that turns the strategy update and result events raised by AbStrategyManager
 * into events on the shared BaseTracker, built with the name "lwalleAbStrategy" and "LWalle". Both
 * public methods fill a string parameter map and pass it through report to the base class's all
 * method.
 */
package me.ele.android.lwalle.abstrategy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.ele.android.lwalle.tracker.BaseTracker;

public class AbStrategyTracker extends BaseTracker {

    private static final String NAME = "lwalleAbStrategy";
    private static AbStrategyTracker instance;

    public static AbStrategyTracker getInstance() {
        if (instance == null) {
            synchronized (AbStrategyTracker.class) {
                if (instance == null) {
                    instance = new AbStrategyTracker();
                }
            }
        }
        return instance;
    }

    public AbStrategyTracker() {
        super(NAME, "LWalle");
    }

    /**
     * Always enabled, independent of the switcher that AbStrategyManager checks.
     */
    @Override
    protected boolean isEnabled() {
        return true;
    }

    /**
     * Rebuilt on every call; gives the base class subBiz and phase as its excluded keys.
     */
    @Override
    protected Set<String> excludedKeys() {
        Set<String> set = new HashSet<>();
        set.add("subBiz");
        set.add("phase");
        return set;
    }

    /**
     * Carries only the scene and the success flag; the manager passes false when an incoming
     * strategy equals the stored one.
     */
    public void reportStrategyUpdate(boolean result, String scene) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> options = new HashMap<>();
        report(ActionKeys.UPDATE, result, 0, scene, params, options);
    }

    /**
     * init becomes the event's result flag: true from endParseStrategy, false from the manager's
     * fallback bucket reports.
     */
    public void reportStrategyResult(boolean init, String scene, String strategy,
                                     String strategyScene, String strategyBucket, String errCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put(ResultKeys.STRATEGY, strategy);
        params.put(ResultKeys.STRATEGY_SCENE, strategyScene);
        params.put(ResultKeys.STRATEGY_BUCKET, strategyBucket);
        params.put(ResultKeys.ERR_CODE, errCode);
        HashMap<String, Object> options = new HashMap<>();
        report(ActionKeys.RESULT, init, 0, scene, params, options);
    }

    /**
     * all receives a new empty map of numbers, so these events carry no measures.
     */
    private void report(String action, boolean result, long consume,
                        String scene, HashMap<String, String> extras, HashMap<String, Object> options) {
        all(action, scene, result, new HashMap<String, Number>(), extras, options);
    }

    private interface ActionKeys {
        String UPDATE = "strategyUpdate";
        String RESULT = "strategyResult";
    }

    private interface ResultKeys {
        String STRATEGY = "strategy";
        String STRATEGY_SCENE = "strategyScene";
        String STRATEGY_BUCKET = "strategyBucket";
        String ERR_CODE = "errCode";
    }
}
