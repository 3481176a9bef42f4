/*
 * Exposes app identity, device facts and config values, either through typed getters or through
 * apply, which reads an opcode from index 0 of a SparseArray and any argument from index 1.
 * Config-backed getters go through ensureConfigHolder, which lazily wraps the stored configArray
 * in a ConfigHolder, and they return empty defaults ("", 0, false, an empty array or map, or null)
 * while no array has been supplied. setConfig swaps in a new array, builds a fresh holder and then
 * rebuilds the native wrapper and adapter right away. saveState and restoreState move configArray
 * and the cached appName in and out of a SparseArray under keys 1 and 2.
 */
package com.lorradex.bridge2;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lorradex.adapter3.AccountWrapper;
import com.lorradex.adapter3.SettingsWrapper;
import com.lorradex.adsdk.AdConstants;
import com.lorradex.api.AdapterProxy;
import com.lorradex.api.AdapterWrapper;
import com.lorradex.api.FunctionHandle;
import com.lorradex.api.Handle;
import com.lorradex.config.ConfigHolder;
import com.lorradex.debug.DebugSettings;
import com.lorradex.init2.AppConfig2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.pendingcheck.DeviceInfo2;
import com.lorradex.proxy.BridgeApi;
import com.lorradex.settings3.NestedConfig;
import com.lorradex.source.AdapterSource;
import com.lorradex.uri.AdUtils;

import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

@ATSKeep
@VersionInfo(version = {0, 1, 683, 57})
public class SdkConfigBridge implements BridgeApi, Function {

  // Built from configArray either lazily by ensureConfigHolder or directly by setConfig; volatile
  // so a holder assigned on one thread is visible to readers on another.
  public volatile ConfigHolder configHolder;
  // Raw config, compared by identity in setConfig and carried under key 1 by saveState and
  // restoreState.
  public volatile SparseArray configArray;
  public String mAppId;
  // Null means not yet computed; once non-null it is returned without consulting the holder again.
  public String appName;
  public AdapterWrapper adapter;
  public Handle nativeWrapperCache;

  // Dispatches a call by the opcode stored at index 0 of the argument array.
  public Object apply(Object arg) {
    SparseArray params = (SparseArray) arg;
    // Unboxing index 0 throws NullPointerException if no opcode is stored; unmatched opcodes
    // return null, and the negative codes -2 and -3 save and restore state.
    switch (((Integer) params.get(0)).intValue()) {
      case 2:
        return getAppId();
      case 3:
        return Boolean.valueOf(isDebugMode());
      case 4:
        return getValue((String) params.get(1));
      case 5:
        return getAppName();
      case 6:
        return Boolean.valueOf(isInitialized());
      case 7:
        return getChannel();
      case 8:
        return getRegion();
      case 9:
        return Integer.valueOf(getCode());
      case 10:
        return Boolean.valueOf(isEnabledFeature());
      case 11:
        return Boolean.valueOf(isTrackingEnabled());
      case 12:
        return getIds();
      case 13:
        AdapterWrapper adapter = getAdapter();
        // A null adapter passes through as null; otherwise the caller receives a proxy around it,
        // never the cached instance itself.
        return adapter == null ? adapter : new AdapterProxy(adapter);
      case 14:
        return Integer.valueOf(getStatus());
      case 15:
        return Integer.valueOf(getMode());
      case 16:
        return Integer.valueOf(getLevel());
      case 17:
        Handle handle = getNativeWrapper();
        // Same pattern as opcode 13: null stays null, a non-null handle is wrapped in a
        // FunctionHandle.
        return handle == null ? handle : new FunctionHandle(handle);
      case 18:
        return Boolean.valueOf(isLoaded());
      case 19:
        return getExtras();
      case 20:
        setConfig((SparseArray) params.get(1));
        return null;
      case 21:
        return getOaid();
      case 22:
        return getVersion();
      case 23:
        return getBuildNumber();
      case 24:
        return getBrand();
      case 25:
        return Boolean.valueOf(isMainProcess());
      case 26:
        return getModel();
      case 27:
        return resolve((String) params.get(1));
      default:
        return null;
      case -3:
        restoreState((SparseArray) params.get(1));
        return null;
      case -2:
        return saveState();
    }
  }

  public SdkConfigBridge(String appId) {
    this.mAppId = appId;
    // TextUtils.isEmpty is true for both null and "", so either falls back to the app id held by
    // AppConfig2.
    if (TextUtils.isEmpty(mAppId)) {
      mAppId = AppConfig2.getInstance().getAppId();
    }
  }

  private ConfigHolder ensureConfigHolder() {
    // Returns null when no holder exists and no array has been set, which is why every caller
    // checks for null.
    if (configHolder == null && configArray != null) {
      configHolder = new ConfigHolder(configArray);
    }
    return configHolder;
  }

  @Override
  public String getAppId() {
    return mAppId;
  }

  @Override
  public String getAppName() {
    if (appName != null) {
      return appName;
    }
    ConfigHolder ch = ensureConfigHolder();
    if (ch == null) {
      // Returns "" without caching it, so a later call, after config arrives, still computes the
      // real name.
      return "";
    }
    appName = ch.getAppName();
    if (TextUtils.isEmpty(appName)) {
      // Falls back to the device-level name when the config has none.
      appName = DeviceInfo2.getAppName();
    }
    return appName;
  }

  @Override
  public String getChannel() {
    ConfigHolder ch = ensureConfigHolder();
    if (ch == null) {
      return "";
    }
    return ch.getChannel();
  }

  @Override
  public int[] getIds() {
    ConfigHolder ch = ensureConfigHolder();
    if (ch == null) {
      return new int[0];
    }
    return ch.getIds();
  }

  @Override
  public String getOaid() {
    return DeviceInfo2.getOaid();
  }

  @Override
  public String getVersion() {
    return AdUtils.getVersion();
  }

  @Override
  public String getBuildNumber() {
    return AdUtils.getBuildNumber();
  }

  @Override
  public String getBrand() {
    return AdConstants.brand;
  }

  @Override
  public boolean isMainProcess() {
    return AdConstants.isMainProcess();
  }

  @Override
  public String getModel() {
    return DeviceInfo2.getModel();
  }

  @Override
  public String getRegion() {
    ConfigHolder ch = ensureConfigHolder();
    if (ch == null) {
      return "";
    }
    return ch.getRegion();
  }

  @Override
  public int getCode() {
    ConfigHolder ch = ensureConfigHolder();
    if (ch == null) {
      return 0;
    }
    return ch.getCode();
  }

  @Override
  public int getMode() {
    ConfigHolder ch = ensureConfigHolder();
    if (ch == null) {
      return 0;
    }
    return ch.getMode();
  }

  @Override
  public int getLevel() {
    ConfigHolder ch = ensureConfigHolder();
    if (ch == null) {
      return 0;
    }
    return ch.getLevel();
  }

  @Override
  public int getStatus() {
    ConfigHolder ch = ensureConfigHolder();
    if (ch == null) {
      return 0;
    }
    return ch.getStatus();
  }

  @Override
  public Map<String, Object> getExtras() {
    ConfigHolder ch = ensureConfigHolder();
    if (ch == null) {
      return Collections.emptyMap();
    }
    return ch.getExtras();
  }

  @Override
  public boolean isDebugMode() {
    return DebugSettings.getInstance().isDebugMode();
  }

  @Override
  public boolean isInitialized() {
    ConfigHolder ch = ensureConfigHolder();
    return ch == null ? false : ch.isInitialized();
  }

  @Override
  public boolean isLoaded() {
    ConfigHolder ch = ensureConfigHolder();
    return ch == null ? false : ch.isLoaded();
  }

  @Override
  public boolean isEnabledFeature() {
    ConfigHolder ch = ensureConfigHolder();
    return ch == null ? false : ch.isEnabledFeature();
  }

  @Override
  public boolean isTrackingEnabled() {
    ConfigHolder ch = ensureConfigHolder();
    return ch == null ? false : ch.isTrackingEnabled();
  }

  @Override
  public Object getValue(String key) {
    ConfigHolder ch = ensureConfigHolder();
    if (ch == null) {
      return null;
    }
    // Yields null in three cases: no holder, no extras map, or the key is absent from the map.
    Map extras = ch.getExtras();
    if (extras == null) {
      return null;
    }
    return extras.get(key);
  }

  @Override
  public AdapterWrapper getAdapter() {
    if (adapter != null) {
      return adapter;
    }
    // If AppConfig2 has no AdapterSource, adapter stays null and every later call tries again.
    initAdapter();
    return adapter;
  }

  private void initAdapter() {
    AdapterSource source = AppConfig2.getInstance().getAdapterSource();
    if (source == null) {
      return;
    }
    adapter = new SettingsWrapper(source);
  }

  @Override
  public Handle getNativeWrapper() {
    if (nativeWrapperCache != null) {
      return nativeWrapperCache;
    }
    initNativeWrapper();
    return nativeWrapperCache;
  }

  private void initNativeWrapper() {
    ConfigHolder ch = ensureConfigHolder();
    // Either early return leaves nativeWrapperCache untouched, so a setConfig whose config lacks a
    // nested config keeps the previous wrapper.
    if (ch == null) {
      return;
    }
    NestedConfig nested = ch.getNestedConfig();
    if (nested == null) {
      return;
    }
    nativeWrapperCache = new AccountWrapper(nested);
  }

  public <T> T resolve(String key) {
    // Delegates lookup to BridgeHost with this bridge as context; the cast to T is unchecked.
    return BridgeHost.get(key, this);
  }

  @Override
  public void setConfig(SparseArray config) {
    // Identity check: passing the same array again skips rebuilding the holder, wrapper and
    // adapter.
    if (configArray == config) {
      return;
    }
    configArray = config;
    // Assigned directly rather than through ensureConfigHolder, because that method only builds a
    // holder when none exists yet.
    configHolder = new ConfigHolder(config);
    initNativeWrapper();
    initAdapter();
  }

  // Null entries leave fields unchanged; only configArray is replaced, and ensureConfigHolder
  // wraps it only if configHolder is still null.
  public void restoreState(SparseArray state) {
    Object config = state.get(1);
    if (config != null) {
      configArray = (SparseArray) config;
    }
    Object name = state.get(2);
    if (name != null) {
      appName = (String) name;
    }
  }

  public SparseArray saveState() {
    // The adapter and native wrapper are not saved; they are rebuilt on demand from config and
    // AppConfig2.
    SparseArray result = new SparseArray();
    result.put(1, configArray);
    result.put(2, appName);
    return result;
  }
}
