/*
 * Holds the single process-wide sampling configuration and answers feature questions from it:
 * whether sampling is on, whether GNSS/GPS or cell-info sampling is allowed in a given city, the
 * per-scene count limits and the resource key. Each answer is read on demand from the ConfigModel
 * last passed to setConfigModel. The lookup walks from the config model to its sampling model to
 * the sensor section, and falls back to false, 0 or "" when any of these is missing. Callers
 * should set the model before querying, because until then the enable and allow checks all return
 * false. Most methods first offer the call to an IpChange handler and run their own body only when
 * none is registered for that key.
 */
package me.ele.normandie_lite.sampling.config2;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.foundation.Application;
import me.ele.normandie_lite.sampling.api.model.ConfigModel;
import me.ele.normandie_lite.sampling.util.Log2;

public class SamplingConfig2 {
    private static transient IpChange $ipChange;
    public static final String SCENE_KEY = "scene";
    public static final String SCENE_WIFI = "wifi";
    private static final int DEFAULT_COUNT = 1;
    private static SamplingConfig2 instance;
    /**
     * Source of every answer below. setConfigModel replaces it whole, and nothing here sets it
     * back to null.
     */
    private ConfigModel configModel;
    private Context context;
    /**
     * Starts empty. getSampleRates hands out this same map, so callers read and write its live
     * contents.
     */
    private Map<String, Float> sampleRates;

    static {
        instance = null;
    }

    /**
     * The context argument is not kept. The application-wide context is read instead, so the
     * instance never holds an activity or other short-lived context.
     */
    private SamplingConfig2(Context context) {
        this.sampleRates = new HashMap();
        this.context = Application.getApplicationContext();
    }

    /**
     * Double-checked creation: the unsynchronized null test skips the lock once the instance
     * exists. The second test inside the lock stops two threads that both saw null from each
     * building one. Only the first call creates the instance.
     */
    public static SamplingConfig2 getInstance(Context context) {
        IpChange ipChange = $ipChange;
        // When a handler is registered for this key, the call is forwarded to it and its result is
        // returned unchanged. The same guard opens most methods below.
        if (AndroidInstantRuntime.support(ipChange, "84815")) {
            return (SamplingConfig2) ipChange.ipc$dispatch("84815", new Object[]{context});
        } else if (instance == null) {
            synchronized (SamplingConfig2.class) {
                if (instance == null) {
                    instance = new SamplingConfig2(context);
                }
            }
        }
        return instance;
    }

    public Map<String, Float> getSampleRates() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84847")) {
            return (Map) ipChange.ipc$dispatch("84847", new Object[]{this});
        }
        return this.sampleRates;
    }

    /**
     * Reports the enable flag of the current model, which setEnable can flip.
     */
    public boolean isEnable2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84804")) {
            return ((Boolean) ipChange.ipc$dispatch("84804", new Object[]{this})).booleanValue();
        } else if (this.configModel != null) {
            return this.configModel.getEnable();
        } else {
            return false;
        }
    }

    /**
     * A null model is ignored, so passing null never clears an earlier model. The stored reference
     * is the caller's own object, so later changes the caller makes to it show through here.
     */
    public void setConfigModel(ConfigModel configModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84998")) {
            ipChange.ipc$dispatch("84998", new Object[]{this, configModel});
        } else if (configModel != null) {
            this.configModel = configModel;
            Log2.debug("init_sdk", "setConfigModel : " + this.configModel.toString());
        }
    }

    /**
     * Writes into the stored model itself. Before setConfigModel has run there is nothing to
     * change and the flag is dropped, so a later model keeps its own enable value.
     */
    public void setEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85011")) {
            ipChange.ipc$dispatch("85011", new Object[]{this, Boolean.valueOf(enable)});
        } else if (this.configModel != null) {
            this.configModel.setEnable(enable);
        }
    }

    /**
     * Shared guard for the sensor lookups: both the model and its sampling section must exist
     * before any sensor section is read.
     */
    private boolean hasSamplingModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84889")) {
            return ((Boolean) ipChange.ipc$dispatch("84889", new Object[]{this})).booleanValue();
        }
        return this.configModel != null && this.configModel.getSamplingModel() != null;
    }

    /**
     * Limit for the wifi scene. It is 0 whenever the model, the sampling section or the wifi
     * section is absent, so a caller cannot tell a configured 0 from no configuration.
     */
    public int getWifiCountLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84877")) {
            return ((Integer) ipChange.ipc$dispatch("84877", new Object[]{this})).intValue();
        } else if (hasSamplingModel() && this.configModel.getSamplingModel().getWifi() != null) {
            return this.configModel.getSamplingModel().getWifi().getCountLimit();
        } else {
            return 0;
        }
    }

    /**
     * Same fallback chain as the wifi limit, read from the cell-info section.
     */
    public int getCellCountLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84792")) {
            return ((Integer) ipChange.ipc$dispatch("84792", new Object[]{this})).intValue();
        } else if (hasSamplingModel() && this.configModel.getSamplingModel().getCellInfo() != null) {
            return this.configModel.getSamplingModel().getCellInfo().getCountLimit();
        } else {
            return 0;
        }
    }

    /**
     * Needs both the cell section's own enable flag and the city check. A missing cell section
     * denies, but a present section with an empty city list allows every city. For example, an
     * enabled section with cityIds [] and cityId 7 gives true.
     */
    public boolean isCellAllowed(int cityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84897")) {
            return ((Boolean) ipChange.ipc$dispatch("84897", new Object[]{this, Integer.valueOf(cityId)})).booleanValue();
        } else if (!hasSamplingModel() || this.configModel.getSamplingModel().getCellInfo() == null) {
            return false;
        } else {
            return this.configModel.getSamplingModel().getCellInfo().isEnable() && isCellCityAllowed(cityId);
        }
    }

    /**
     * Repeats the section null checks, so it gives false instead of failing even when called apart
     * from isCellAllowed.
     */
    private boolean isCellCityAllowed(int cityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84911")) {
            return ((Boolean) ipChange.ipc$dispatch("84911", new Object[]{this, Integer.valueOf(cityId)})).booleanValue();
        } else if (hasSamplingModel() && this.configModel.getSamplingModel().getCellInfo() != null) {
            return isCityIdAllowed(this.configModel.getSamplingModel().getCellInfo().getCityIds(), cityId);
        } else {
            return false;
        }
    }

    private boolean isGpsCityAllowed(int cityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84958")) {
            return ((Boolean) ipChange.ipc$dispatch("84958", new Object[]{this, Integer.valueOf(cityId)})).booleanValue();
        } else if (hasSamplingModel() && this.configModel.getSamplingModel().getGnssGPS() != null) {
            return isCityIdAllowed(this.configModel.getSamplingModel().getGnssGPS().getCityIds(), cityId);
        } else {
            return false;
        }
    }

    // An empty or missing city list allows every city.
    private boolean isCityIdAllowed(List<Integer> list, int cityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84971")) {
            return ((Boolean) ipChange.ipc$dispatch("84971", new Object[]{this, list, Integer.valueOf(cityId)})).booleanValue();
        } else if (list == null || list.size() == 0) {
            return true;
        } else {
            // Linear scan over unboxed ids, so elements must be non-null. With list [10, 20],
            // cityId 20 returns true at the second element, and cityId 30 falls through to false.
            for (Integer id : list) {
                if (id.intValue() == cityId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * GNSS/GPS counterpart of isCellAllowed: the section's enable flag and its city list must both
     * pass, and a missing gnssGPS section denies.
     */
    public boolean isGpsAllowed(int cityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84940")) {
            return ((Boolean) ipChange.ipc$dispatch("84940", new Object[]{this, Integer.valueOf(cityId)})).booleanValue();
        } else if (!hasSamplingModel() || this.configModel.getSamplingModel().getGnssGPS() == null) {
            return false;
        } else {
            return this.configModel.getSamplingModel().getGnssGPS().isEnable() && isGpsCityAllowed(cityId);
        }
    }

    /**
     * Returns an empty string rather than null when no model or key is set, so callers can compare
     * or concatenate without a null check.
     */
    public String getResourceKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84825")) {
            return (String) ipChange.ipc$dispatch("84825", new Object[]{this});
        } else if (this.configModel == null || this.configModel.getResourceKey() == null) {
            return "";
        } else {
            return this.configModel.getResourceKey();
        }
    }

    /**
     * Fixed at 1, whatever model is loaded.
     */
    public int getDefaultCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84857")) {
            return ((Integer) ipChange.ipc$dispatch("84857", new Object[]{this})).intValue();
        }
        return 1;
    }

    /**
     * The thing model version of the config, 0 while no model is set.
     */
    public int getVersion() {
        return this.configModel == null ? 0 : this.configModel.getVersion();
    }
}
