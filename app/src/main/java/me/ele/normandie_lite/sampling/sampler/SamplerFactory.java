/*
 * Maps a sensor name to a Sampler, creating the wifi, scene and no-op samplers lazily and
 * returning the same instance on every later request for that name.
 */
package me.ele.normandie_lite.sampling.sampler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.normandie_lite.sampling.config.SamplingKeys;
import me.ele.normandie_lite.sampling.sampler.impl.SceneSampler;
import me.ele.normandie_lite.sampling.sampler.impl.WifiSampler;

public class SamplerFactory {
    private static transient IpChange $ipChange;

    private static WifiSampler wifiSampler;
    private static DefaultSampler defaultSampler;
    private static SceneSampler sceneSampler;

    public static Sampler getSampler(String sensorName) {
        if (AndroidInstantRuntime.support($ipChange, "85072")) {
            return (Sampler) $ipChange.ipc$dispatch("85072", new Object[]{sensorName});
        }
        // String switch on "wifi" and "scene"; any other name gets the no-op sampler
        char c = 65535;
        int hashCode = sensorName.hashCode();
        // The hash check only narrows the candidates, and equals confirms the exact name, so a
        // different string with the same hash still falls through to the default.
        if (hashCode != 3649301) {
            if (hashCode == 109254796 && sensorName.equals(SamplingKeys.SCENE)) {
                c = 1;
            }
        } else if (sensorName.equals("wifi")) {
            c = 0;
        }
        if (c == 0) {
            if (wifiSampler == null) {
                wifiSampler = new WifiSampler();
            }
            return wifiSampler;
        } else if (c != 1) {
            if (defaultSampler == null) {
                defaultSampler = new DefaultSampler();
            }
            return defaultSampler;
        } else {
            if (sceneSampler == null) {
                sceneSampler = new SceneSampler();
            }
            return sceneSampler;
        }
    }
}
