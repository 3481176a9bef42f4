/*
 * Exposes build-time values as static getters backed by one lazily created singleton: the debug
 * flag, the build type, a build id and several channel and preinstall switches. Creating the
 * singleton resolves the BuildConfig class into the static buildConfigClass reference. Each getter
 * then reads one named static field by reflection, stores it in that flag's atomic holder and sets
 * its loaded flag. Until a read succeeds, a getter returns its holder's default. A failed read
 * leaves the loaded flag false, so the next call tries again.
 */
package me.ele.base.buildinfo;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class BuildFlags {

  /*
    Flags are read by reflection from me.ele.BuildConfig and cached after the first successful read.
  */

  @Nullable private static AtomicReference<Class<?>> buildConfigClass;

  /**
   * Value holders start at the defaults returned before or without a successful read: false for
   * every boolean flag, "debug" for the build type and "unknow" for the build id.
   */
  private AtomicBoolean debugEnabled = new AtomicBoolean(false);
  private AtomicReference<String> buildType = new AtomicReference<>("debug");

  private AtomicBoolean apmLogEnabled = new AtomicBoolean(false);

  private AtomicBoolean bayonetEnabled = new AtomicBoolean(false);

  private AtomicReference<String> mtlBuildId = new AtomicReference<>("unknow");

  private AtomicBoolean preHuaweiEnabled = new AtomicBoolean(false);
  private AtomicBoolean preInstallEnabled = new AtomicBoolean(false);

  /**
   * Each loaded flag turns true only after its field was read and stored. Once it is set, the
   * getter skips reflection and serves the cached value.
   */
  private AtomicBoolean debugLoaded = new AtomicBoolean(false);
  private AtomicBoolean buildTypeLoaded = new AtomicBoolean(false);

  private AtomicBoolean apmLogLoaded = new AtomicBoolean(false);

  private AtomicBoolean bayonetLoaded = new AtomicBoolean(false);

  private AtomicBoolean mtlBuildIdLoaded = new AtomicBoolean(false);

  private AtomicBoolean preHuaweiLoaded = new AtomicBoolean(false);
  private AtomicBoolean preInstallLoaded = new AtomicBoolean(false);

  private AtomicBoolean preVivoEnabled = new AtomicBoolean(false);
  private AtomicBoolean preVivoLoaded = new AtomicBoolean(false);

  private AtomicBoolean googleChannelEnabled = new AtomicBoolean(false);
  private AtomicBoolean googleChannelLoaded = new AtomicBoolean(false);

  /**
   * Private, so the only instance is the one built by Holder. The constructor also assigns the
   * static class reference, a side effect the getters depend on.
   */
  private BuildFlags() {
    try {
      buildConfigClass = new AtomicReference<>();
      buildConfigClass.set(Class.forName("me.ele.BuildConfig"));

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Holder's static field is initialized when Holder is first used, which happens in getInstance.
   * The class lookup therefore runs once, on first access, under the JVM's class-initialization
   * guarantee.
   */
  public static class Holder {
    private static final BuildFlags instance = new BuildFlags();
  }

  public static BuildFlags getInstance() {
    IpChange $ipChange = BuildFlags.$ipChange;
    // When a replacement for this method is registered under its key, the call is forwarded to it
    // and its result returned instead of running the body. The methods that follow repeat this
    // check.
    if (AndroidInstantRuntime.support($ipChange, "83639")) {
      return (BuildFlags) $ipChange.ipc$dispatch("83639", new Object[0]);
    }
    return Holder.instance;
  }

  private static transient IpChange $ipChange;

  public static boolean isDebug() {
    IpChange $ipChange = BuildFlags.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "83628")) {
      return ((Boolean) $ipChange.ipc$dispatch("83628", new Object[0])).booleanValue();
    }
    // getInstance must run before the null test below, because the singleton's constructor is what
    // assigns buildConfigClass.
    BuildFlags instance = getInstance();
    try {
      // Check and store are separate steps, so concurrent first calls may each read the field;
      // each then writes the value it read from the class.
      if (!instance.debugLoaded.get() && buildConfigClass != null) {
        Field debugField = buildConfigClass.get().getDeclaredField("DEBUG");
        // get(null) reads a static field and the cast unboxes it. A missing field or a non-boolean
        // value throws into the catch, leaving the default false and the loaded flag unset.
        instance.debugEnabled.set((boolean) debugField.get(null));
        instance.debugLoaded.set(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return instance.debugEnabled.get();
  }

  public static String getBuildType() {
    IpChange $ipChange = BuildFlags.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "83623")) {
      return (String) $ipChange.ipc$dispatch("83623", new Object[0]);
    }
    BuildFlags instance = getInstance();
    try {
      if (!instance.buildTypeLoaded.get() && buildConfigClass != null) {
        Field buildtypeField = buildConfigClass.get().getDeclaredField("BUILD_TYPE");
        // A null BUILD_TYPE is stored as it is and marked loaded, so later calls return null
        // rather than "debug".
        instance.buildType.set((String) buildtypeField.get(null));
        instance.buildTypeLoaded.set(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return instance.buildType.get();
  }

  public static String getMtlBuildId() {
    IpChange $ipChange = BuildFlags.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "83643")) {
      return (String) $ipChange.ipc$dispatch("83643", new Object[0]);
    }
    BuildFlags instance = getInstance();
    try {
      if (!instance.mtlBuildIdLoaded.get() && buildConfigClass != null) {
        Field buildtypeField = buildConfigClass.get().getDeclaredField("MTL_BUILD_ID");
        // A value that is not a String fails the cast, so the build id stays "unknow" and the read
        // is retried on the next call.
        instance.mtlBuildId.set((String) buildtypeField.get(null));
        instance.mtlBuildIdLoaded.set(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return instance.mtlBuildId.get();
  }

  public static boolean isPreInstall() {
    IpChange $ipChange = BuildFlags.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "83653")) {
      return ((Boolean) $ipChange.ipc$dispatch("83653", new Object[0])).booleanValue();
    }
    BuildFlags instance = getInstance();
    try {
      if (!instance.preInstallLoaded.get() && buildConfigClass != null) {
        Field debugField = buildConfigClass.get().getDeclaredField("PRE_INSTALL");
        instance.preInstallEnabled.set((boolean) debugField.get(null));
        instance.preInstallLoaded.set(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return instance.preInstallEnabled.get();
  }

  public static boolean isPreHuawei() {
    IpChange $ipChange = BuildFlags.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "83649")) {
      return ((Boolean) $ipChange.ipc$dispatch("83649", new Object[0])).booleanValue();
    }
    BuildFlags instance = getInstance();
    try {
      if (!instance.preHuaweiLoaded.get() && buildConfigClass != null) {
        Field debugField = buildConfigClass.get().getDeclaredField("PRE_HUAWEI");
        instance.preHuaweiEnabled.set((boolean) debugField.get(null));
        instance.preHuaweiLoaded.set(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return instance.preHuaweiEnabled.get();
  }

  public static boolean isPreVivo() {
    IpChange $ipChange = BuildFlags.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "83661")) {
      return ((Boolean) $ipChange.ipc$dispatch("83661", new Object[0])).booleanValue();
    }
    BuildFlags instance = getInstance();
    try {
      if (!instance.preVivoLoaded.get() && buildConfigClass != null) {
        Field debugField = buildConfigClass.get().getDeclaredField("PRE_VIVO");
        instance.preVivoEnabled.set((boolean) debugField.get(null));
        instance.preVivoLoaded.set(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return instance.preVivoEnabled.get();
  }

  public static boolean isApmLog() {
    IpChange $ipChange = BuildFlags.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "83602")) {
      return ((Boolean) $ipChange.ipc$dispatch("83602", new Object[0])).booleanValue();
    }
    BuildFlags instance = getInstance();
    try {
      if (!instance.apmLogLoaded.get() && buildConfigClass != null) {
        Field debugField = buildConfigClass.get().getDeclaredField("APM_LOG");
        // Same pattern as isDebug. The explicit Boolean cast acts like the direct boolean cast
        // used above, including throwing into the catch for a null or non-Boolean value.
        instance.apmLogEnabled.set(((Boolean) debugField.get(null)).booleanValue());
        instance.apmLogLoaded.set(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return instance.apmLogEnabled.get();
  }

  public static boolean isBayonet() {
    IpChange $ipChange = BuildFlags.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "83611")) {
      return ((Boolean) $ipChange.ipc$dispatch("83611", new Object[0])).booleanValue();
    }
    BuildFlags instance = getInstance();
    try {
      if (!instance.bayonetLoaded.get() && buildConfigClass != null) {
        Field debugField = buildConfigClass.get().getDeclaredField("BAYONET");
        instance.bayonetEnabled.set(((Boolean) debugField.get(null)).booleanValue());
        instance.bayonetLoaded.set(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return instance.bayonetEnabled.get();
  }

  public static boolean isGoogleChannel() {
    IpChange $ipChange = BuildFlags.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "83666")) {
      return ((Boolean) $ipChange.ipc$dispatch("83666", new Object[0])).booleanValue();
    }
    BuildFlags instance = getInstance();
    try {
      if (!instance.googleChannelLoaded.get() && buildConfigClass != null) {
        Field debugField = buildConfigClass.get().getDeclaredField("GOOGLE_CHANNEL");
        instance.googleChannelEnabled.set(((Boolean) debugField.get(null)).booleanValue());
        instance.googleChannelLoaded.set(true);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return instance.googleChannelEnabled.get();
  }

}
