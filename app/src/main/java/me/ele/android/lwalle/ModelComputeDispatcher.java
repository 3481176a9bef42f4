/*
 * Keeps a process-wide registry of result callbacks keyed by scheme id and fans model results out
 * to them. registerCallback adds a callback to its scheme's list and, for any id but "*", also
 * adds the scheme to LComputerReceiver. dispatchResult then calls that scheme's callbacks followed
 * by the "*" callbacks. The key set also drives ModelBroadcastAdapter's broadcast check, and
 * sendComputeComplete reports completion through Util with the "DAI_" prefix removed.
 */
package me.ele.android.lwalle;

import android.text.TextUtils;

import com.tmall.android.dai.internal.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModelComputeDispatcher {

  public static ModelComputeDispatcher getInstance() {
    return ManagerHolder.INSTANCE;
  }

  public interface ResultCallback {
    void callback(String schemeId, boolean isSuccess, String modelName,
                  HashMap<String, Object> outputData);
  }

  /**
   * Keys remain after their last callback is unregistered, so getRegisteredSchemes still reports
   * them.
   */
  private final Map<String, List<ResultCallback>> callbacksByScheme = new ConcurrentHashMap<>();

  private ModelComputeDispatcher() {

  }

  public void sendComputeComplete(String schemeId, Map<String, Object> actionInput,
                                  boolean result) {
    // Example: "DAI_rank" becomes "rank"; exactly "DAI_" is kept whole because the length must
    // exceed 4.
    String schemeId2 = schemeId;
    if (!TextUtils.isEmpty(schemeId2) && schemeId2.startsWith("DAI_") &&
            schemeId2.length() > 4) {
      schemeId2 = schemeId2.substring(4);
    }
    Util.sendComputeCompleteAction(schemeId2, "", actionInput, result);
  }

  public Set<String> getRegisteredSchemes() {
    // Live view of the map's keys, including "*" once a wildcard callback is registered.
    return callbacksByScheme.keySet();
  }

  public void registerCallback(String schemeId, ResultCallback callback) {
    List<ResultCallback> callbacks = callbacksByScheme.get(schemeId);
    if (callbacks == null) {
      callbacks = new ArrayList<>();
      callbacksByScheme.put(schemeId, callbacks);
    }
    // A callback already in the list, compared by equals, is not added a second time.
    if (!callbacks.contains(callback)) {
      callbacks.add(callback);
    }

    // The wildcard lives only in this map; it is never handed to the receiver.
    if (!"*".equals(schemeId)) {
      LComputerReceiver.getInstance().addScheme(schemeId);
    }
  }

  public void unregisterCallback(String schemeId, ResultCallback callback) {
    List<ResultCallback> callbacks = callbacksByScheme.get(schemeId);
    if (callbacks != null) {
      callbacks.remove(callback);
    }
  }

  public void dispatchResult(String schemeId, boolean isSuccess, String modelName,
                             HashMap<String, Object> outputData) {
    // Copying into a fresh list means callbacks added or removed during dispatch don't change this
    // pass.
    List<ResultCallback> collectedCallbacks = new ArrayList<>();
    collectCallbacks(collectedCallbacks, schemeId);
    // A callback registered under both this scheme and "*" is called twice.
    collectCallbacks(collectedCallbacks, "*");
    if (!collectedCallbacks.isEmpty()) {
      for (ResultCallback callback : collectedCallbacks) {
        // One failing callback is logged and the remaining ones still run.
        try {
          callback.callback(schemeId, isSuccess, modelName, outputData);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void collectCallbacks(List<ResultCallback> container, String schemeId) {
    List<ResultCallback> callbacks = callbacksByScheme.get(schemeId);
    if (callbacks != null && !callbacks.isEmpty()) {
      container.addAll(callbacks);
    }
  }


  private static class ManagerHolder {
    /**
     * The holder defers creating the instance until getInstance first touches it, and class
     * initialization makes that creation happen once.
     */
    private static final ModelComputeDispatcher INSTANCE = new ModelComputeDispatcher();
  }


}
