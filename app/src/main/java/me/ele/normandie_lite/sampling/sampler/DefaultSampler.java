/*
 * Supplies a Sampler whose start and stop only forward to the $ipChange hook when one is supported
 * and otherwise return at once, so callers can drive any sensor the same way.
 */
package me.ele.normandie_lite.sampling.sampler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Sampler that does nothing; used for sensors without a dedicated sampler.
 */
public class DefaultSampler extends SamplerBase implements Sampler {
    private static transient IpChange $ipChange;

    @Override
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "85073")) {
            $ipChange.ipc$dispatch("85073", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "85081")) {
            $ipChange.ipc$dispatch("85081", new Object[]{this});
        }
    }
}
