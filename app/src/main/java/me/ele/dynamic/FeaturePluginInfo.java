/*
 * Holds process-wide feature plugin data behind a lazily created singleton: the parsed
 * dynamic_registry_central.json, the scheme-to-feature map taken from its "scheme" object, and a
 * queue of route strings waiting to be opened. loadModuleInfo fills pluginInfo and schemeMap and
 * passes the map to ConfigStore. getSchemeMap and getPluginInfo return the fields themselves, so
 * callers see, and can change, the same objects. addPendingScheme queues a request's string form,
 * and executePendingSchemes later opens each queued string through Router.
 */
package me.ele.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ConfigStore;
import me.ele.dynamic.model.DownloadStatus;
import me.ele.router.RouteRequest;
import me.ele.router.Router;

public class FeaturePluginInfo {
    private static transient IpChange $ipChange;
    private static final String TAG = "FeaturePluginInfo";
    private JSONObject pluginInfo;
    private final ConcurrentHashMap<String, Integer> pendingCounts = new ConcurrentHashMap<>();
    /**
     * The iterator of a copy-on-write list walks a snapshot, so executePendingSchemes can remove
     * entries while looping; strings added during a run are opened on the next call.
     */
    private final List<String> pendingSchemes = new CopyOnWriteArrayList();
    /**
     * Starts empty, which loadModuleInfo takes to mean the asset is not yet loaded.
     */
    private Map<String, String> schemeMap = new HashMap();

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily, and class initialisation by the JVM runs once even across threads.
     */
    static class InstanceHolder {
        public static FeaturePluginInfo instance = new FeaturePluginInfo();
    }

    private void postSchemeEvent(String featureName, int code) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "64963")) {
        change.ipc$dispatch("64963", new Object[] { this, featureName, Integer.valueOf(code) });
        return;
      }
      DownloadStatus schemeEvent = new DownloadStatus();
      schemeEvent.code = code;
      schemeEvent.message = featureName;
      // Posts a DownloadStatus carrying the given code, with the feature name in its message
      // field, on the shared event bus.
      EventBusWrapper.getDefault().post(schemeEvent);
    }

    public Map<String, String> getSchemeMap()
    {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "64949")) {
        return (Map)change.ipc$dispatch("64949", new Object[] { this });
      }
      return this.schemeMap;
    }

    public void loadModuleInfo()
    {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "64954")) {
        change.ipc$dispatch("64954", new Object[] { this });
      }
      else
      {
        // While the map holds entries the asset is not parsed again, even if the entries came from
        // another caller. An asset whose "scheme" object is empty is read again on every call.
        if (this.schemeMap.size() > 0) {
          return;
        }
        String content = DynamicRegistryHelper.readAssetText("dynamic_registry_central.json", BaseApplication.get());
        AppLogger.logInfo("dynamicfeature", "FeaturePluginInfo", true, "initModuleInfo " + TextUtils.isEmpty(content));
        if (!TextUtils.isEmpty(content))
        {
          this.pluginInfo = JSONObject.parseObject(content);
          // The asset must contain a "scheme" object. If it is missing, getJSONObject returns null
          // and this line throws NullPointerException.
          this.schemeMap = ((Map)new Gson().fromJson(this.pluginInfo.getJSONObject("scheme").toJSONString(), new TypeToken<HashMap<String, String>>() {}.getType()));
          if (this.schemeMap.size() > 0) {
            ConfigStore.getInstance().merge(this.schemeMap);
          }
        }
      }
    }

    public JSONObject getPluginInfo()
    {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "64934")) {
        return (JSONObject)change.ipc$dispatch("64934", new Object[] { this });
      }
      return this.pluginInfo;
    }

    public void registerPreInit()
    {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "64968")) {
        change.ipc$dispatch("64968", new Object[] { this });
      } else {
        HashMap preInit = new HashMap();
        ArrayList installList = new ArrayList();
        installList.add("preInit");
        preInit.put("qigsaw", installList);
        for (Map.Entry entry : (Set<Map.Entry>) preInit.entrySet())
        {
          String name = (String)entry.getKey();
          List init = (List)entry.getValue();
        }
      }
    }

    public static FeaturePluginInfo getInstance()
    {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "64940")) {
        return (FeaturePluginInfo)change.ipc$dispatch("64940", new Object[0]);
      }
      return InstanceHolder.instance;
    }

    public void addPendingScheme(RouteRequest request)
    {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "64924")) {
        change.ipc$dispatch("64924", new Object[] { this, request });
      }
      else
      {
        // Only the string form is stored, and the route is opened again from that string.
        // Duplicates are kept.
        this.pendingSchemes.add(request.toString());
      }
    }

    public void executePendingSchemes(Context context)
    {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "64927")) {
        change.ipc$dispatch("64927", new Object[] { this, context });
      }
      else
      {
        for (String pendingScheme : this.pendingSchemes)
        {
          LogUtil2.info("qigsaw", "executePendingScheme " + pendingScheme);
          // Prefers the foreground activity, looked up for each entry, and falls back to the
          // supplied context when there is none.
          Context activity = ActivityTracker.getInstance2().getCurrentActivity();
          if (activity == null) {
            activity = context;
          }
          Router.open(activity, pendingScheme);
          // Removal is by value and takes the first equal string. A duplicate is still visited
          // through the snapshot, then opened and removed in turn.
          this.pendingSchemes.remove(pendingScheme);
        }
      }
    }
}
