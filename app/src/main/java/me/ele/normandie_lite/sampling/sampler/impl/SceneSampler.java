/*
 * Keeps one scene item and an interval; on start it registers the item under the "scene" key
 * through the base class's interval sampling, and on stop it clears that key. configure must run
 * first, since start reads both fields.
 */
package me.ele.normandie_lite.sampling.sampler.impl;

import me.ele.normandie_lite.sampling.config.model.SceneItem;
import me.ele.normandie_lite.sampling.sampler.Sampler;
import me.ele.normandie_lite.sampling.sampler.SamplerBase;

public class SceneSampler extends SamplerBase implements Sampler {
    private SceneItem sceneItem;
    private long samplingTime;

    public SceneSampler configure(SceneItem sceneItem, long samplingTime) {
        this.samplingTime = samplingTime;
        if (sceneItem != null) {
            this.sceneItem = sceneItem;
        } else {
            // A null item becomes a placeholder built from "-1", NaN values and the sampling time,
            // so start never registers null.
            this.sceneItem = new SceneItem("-1", Double.NaN, Double.NaN, null, samplingTime);
        }
        return this;
    }

    @Override
    public void start() {
        synchronized (LOCK) {
            long timestamp = getStartTime("scene");
            addSampleWithInterval("scene", 0, sceneItem, timestamp, samplingTime);
        }
    }

    @Override
    public void stop() {
        synchronized (LOCK) {
            this.clearSensors("scene");
        }
    }

}
