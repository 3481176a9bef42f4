/*
 * Pulls a few page-level facts out of each response into static holders that other code reads
 * later: transfer biz infos, a no-supply flag and a feeds-align flag go into a shared map, and the
 * second-floor guide template goes into LiveData. It runs for cached and fresh entities alike, so
 * each call overwrites the values left by the previous page. Two nested holders wrap the WorkData
 * fields used to pass floor open events and floor link params between screens.
 */
package me.ele.homepage.repository.processor;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.floor.FloorState;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.WorkData;

public class DataHolderProcessor implements Processor2 {
  private static final String TAG = "DataHolderProcessor";

  private static final String TRANSFER_BIZ_INFOS_KEY = "transferBizInfos";
  private static final String NO_SUPPLY_KEY = "noSupply";
  private static final String FEEDS_ALIGN_KEY = "feedsAlign";

  /**
   * Keyed by the three constants above; a key stays absent until its updater first runs, which the
   * readers treat as false or null.
   */
  private static final Map<String, Object> cache = new HashMap<>();

  /**
   * Posted rather than set, so it can be updated from a worker thread; a null value means no
   * template.
   */
  public static final MutableLiveData<JSONObject> templateLiveData = new MutableLiveData<>();

  public static final WorkData<Pair<Boolean, JSONObject>> pairData = new WorkData<>();

  public static final WorkData<JSONObject> floorData = new WorkData<>();

  @Override
  public void process2(@NonNull PageEntity pageEntity) {
    AppLogger.logInfoFormat(
        "HomePage", TAG, "process, cache: %s.", pageEntity.isCache);

    updateTransferBizInfos(pageEntity);

    updateNoSupply(pageEntity);

    updateSecondFloor(pageEntity);

    updateFeedsAlign(pageEntity);
  }

  private void updateSecondFloor(PageEntity pageEntity) {
    // Passes true for fresh data and false for a cached entity, before the template is posted.
    FloorState.update(!pageEntity.isCache, 1);

    JSONObject data = pageEntity.tsfmData;

    if (CollectionUtils2.isMapEmpty(data)) {
      templateLiveData.postValue(null);
      return;
    }

    JSONObject template = data.getJSONObject("home_secondFloor_guide_template");

    templateLiveData.postValue(template);
  }

  private void updateTransferBizInfos(@NonNull PageEntity pageEntity) {
    JSONObject ext = pageEntity.tsfmExt;

    if (CollectionUtils2.isMapEmpty(ext)) {
      cache.put(TRANSFER_BIZ_INFOS_KEY, null);
      return;
    }

    // Read as a string whatever its JSON type; fillBizInfos later copies it into trace data as is,
    // null included.
    String trackInfo = ext.getString(TRANSFER_BIZ_INFOS_KEY);

    cache.put(TRANSFER_BIZ_INFOS_KEY, trackInfo);
  }

  public static void fillBizInfos(@NonNull Map<String, Object> traceData) {
    traceData.put(TRANSFER_BIZ_INFOS_KEY, cache.get(TRANSFER_BIZ_INFOS_KEY));
  }

  private void updateNoSupply(@NonNull PageEntity pageEntity) {
    // The elder version always reports supply, whatever the response holds.
    if (ElderVersionHelper.isElderVersion()) {
      cache.put(NO_SUPPLY_KEY, false);
      return;
    }

    JSONObject data = pageEntity.tsfmData;

    if (CollectionUtils2.isMapEmpty(data)) {
      cache.put(NO_SUPPLY_KEY, true);
      return;
    }

    // Unlike AdProcessor, the tab key is checked first here and the plain key is the fallback.
    JSONObject shopList = data.getJSONObject("shop_list_recommend_magex3_tab");
    if (CollectionUtils2.isMapEmpty(shopList)) {
      shopList = data.getJSONObject("shop_list_recommend_magex3");
    }
    if (CollectionUtils2.isMapEmpty(shopList)) {
      cache.put(NO_SUPPLY_KEY, true);
      return;
    }

    JSONObject fields = shopList.getJSONObject("fields");
    if (CollectionUtils2.isMapEmpty(fields)) {
      cache.put(NO_SUPPLY_KEY, true);
      return;
    }

    JSONArray items = fields.getJSONArray("items");
    // Supply means at least one item in the shop list; e.g. a list whose items array is empty
    // marks no supply.
    if (CollectionUtils2.isCollectionEmpty(items)) {
      cache.put(NO_SUPPLY_KEY, true);
      return;
    }

    cache.put(NO_SUPPLY_KEY, false);
  }

  public static boolean isNoSupply() {
    Object noSupply = cache.get(NO_SUPPLY_KEY);

    // Before the first update the key is missing, and this returns false.
    if (!(noSupply instanceof Boolean)) {
      return false;
    }

    return (boolean) noSupply;
  }

  private void updateFeedsAlign(@NonNull PageEntity pageEntity) {
    JSONObject ext = pageEntity.tsfmExt;

    if (CollectionUtils2.isMapEmpty(ext)) {
      cache.put(FEEDS_ALIGN_KEY, false);
      return;
    }

    boolean feedsAlign = ext.getBooleanValue(FEEDS_ALIGN_KEY);

    cache.put(FEEDS_ALIGN_KEY, feedsAlign);
  }

  public static boolean isFeedsAligned() {
    // A config switch overrides the response and forces false.
    if (HomeFeedsConfig.getInstance().isIgnoreFeedsAlign()) {
      return false;
    }
    Object feedsAlign = cache.get(FEEDS_ALIGN_KEY);

    if (!(feedsAlign instanceof Boolean)) {
      return false;
    }

    return (boolean) feedsAlign;
  }


  /**
   * The floor open event: the first value says whether the floor should open, the second carries
   * the scene params. It is held in pairData, so a late observer still gets the last event.
   */
  public static final class FloorEventBus {

    private FloorEventBus() {
    }

    public static void post(Pair<Boolean, JSONObject> pair) {
      pairData.setValue(pair);
    }

    public static Pair<Boolean, JSONObject> getState() {
      return pairData.getValue();
    }

    public static void observe(@NonNull LifecycleOwner owner, @NonNull Observer<Pair<Boolean, JSONObject>> observer) {
      pairData.observe(owner, observer);
    }

    public static void removeObserver(@NonNull Observer<Pair<Boolean, JSONObject>> observer) {
      pairData.removeObserver2(observer);
    }
  }

  /**
   * The link params that open the floor, from a route or the clipboard, held in floorData.
   */
  public static final class LinkParamsProvider {

    private LinkParamsProvider() {
    }

    public static void setLinkParams(JSONObject linkParams) {
      floorData.setValue(linkParams);
    }

    public static JSONObject getLinkParams() {
      return floorData.getValue();
    }
  }
}
