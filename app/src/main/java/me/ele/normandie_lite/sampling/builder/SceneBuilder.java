/*
 * Holds one scene sample, a location item and its sampling time, and writes it under the "scene"
 * key through the inherited collector calls. withLocation must run before record, or record passes
 * a null item and a zero time.
 */
package me.ele.normandie_lite.sampling.builder;

import me.ele.normandie_lite.sampling.collector.BaseCollector;
import me.ele.normandie_lite.sampling.collector.Collector;
import me.ele.normandie_lite.sampling.model.SceneItem;

public class SceneBuilder extends BaseCollector implements Collector {

  private long samplingTime;
  private SceneItem location;

  public SceneBuilder withLocation(SceneItem location, long time) {
    this.samplingTime = time;
    if (location != null) {
      this.location = location;
    } else {
      // A null location becomes a placeholder with scene id "-1" and NaN coordinates, so the
      // recorded scene still carries an item and the given time.
      this.location = new SceneItem("-1", Double.NaN, Double.NaN, null, time);
    }
    return this;
  }

  @Override public void record() {
    synchronized (LOCK) {
      long startTime = resolveStartTime("scene");
      // Scenes are always recorded with sampling type 0.
      recordWithInterval("scene", 0, location, startTime, samplingTime);
    }
  }

  @Override public void discard() {
    synchronized (LOCK) {
      resetSensors("scene");
    }
  }
}
