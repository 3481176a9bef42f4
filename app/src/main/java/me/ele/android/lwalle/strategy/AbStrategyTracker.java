/*
 * Sends AB-strategy events through BaseTracker under its own module name: "strategyUpdate" when a
 * scene's strategy is accepted, unchanged or dropped, and "strategyResult" with the strategy type,
 * scene, bucket and error code. AbStrategyManager calls it beside the general Tracker, with the
 * main scene as the event group.
 */
package me.ele.android.lwalle.strategy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.ele.android.lwalle.util.BaseTracker;

public class AbStrategyTracker extends BaseTracker {

  private static final String MODULE_NAME = "lwalleAbStrategy";

  private interface EventNames {
    String UPDATE_EVENT = "strategyUpdate";
    String RESULT_EVENT = "strategyResult";
  }

  private interface ResultKeys {
    String STRATEGY_KEY = "strategy";
    String SCENE_KEY = "strategyScene";
    String BUCKET_KEY = "strategyBucket";
    String ERR_CODE_KEY = "errCode";
  }

  public AbStrategyTracker() {
    super(MODULE_NAME, "LWalle");
  }

  private static final class TrackerHolder {
    private static final AbStrategyTracker INSTANCE = new AbStrategyTracker();
  }

  public static AbStrategyTracker getInstance() {
    return TrackerHolder.INSTANCE;
  }

  /**
   * A new set on each call, so callers can change it without affecting later events.
   */
  @Override
  protected Set<String> getExtraKeys() {
    Set<String> extraKeys = new HashSet<>();
    extraKeys.add("subBiz");
    extraKeys.add("phase");
    return extraKeys;
  }

  /**
   * Only the flag and scene reach the event; both maps are empty.
   */
  public void trackStrategyUpdate(boolean valid, String scene) {
    HashMap<String, String> stringMap = new HashMap<>();
    HashMap<String, Object> objectMap = new HashMap<>();
    track(EventNames.UPDATE_EVENT, valid, 0, scene, stringMap, objectMap);
  }

  /**
   * The first flag is passed on as the event's success value; AbStrategyManager passes true from
   * endParseStrategy and false from reportBucketChange.
   */
  public void trackStrategyResult(boolean forInvalid, String scene, String strategy,
                                  String strategyScene, String strategyBucket, String errCode) {
    HashMap<String, String> stringMap = new HashMap<>();
    stringMap.put(ResultKeys.STRATEGY_KEY, strategy);
    stringMap.put(ResultKeys.SCENE_KEY, strategyScene);
    stringMap.put(ResultKeys.BUCKET_KEY, strategyBucket);
    stringMap.put(ResultKeys.ERR_CODE_KEY, errCode);
    HashMap<String, Object> objectMap = new HashMap<>();
    track(EventNames.RESULT_EVENT, forInvalid, 0, scene, stringMap, objectMap);
  }

  private void track(String eventName, boolean success, long value, String group,
                     HashMap<String, String> stringMap, HashMap<String, Object> objectMap) {
    // Every event carries an empty numeric map.
    all(eventName, group, success, new HashMap<String, Number>(), stringMap, objectMap);
  }

  @Override
  protected boolean isExtended() {
    return true;
  }
}
