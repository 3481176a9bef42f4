/*
 * Start/stop contract. SamplerFactory returns WifiSampler, SceneSampler or DefaultSampler as this
 * type.
 */
package me.ele.normandie_lite.sampling.sampler;

public interface Sampler {
    void start();

    void stop();
}
