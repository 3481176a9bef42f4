/*
 * Generic batch of sampled items with its scene, timestamp, readiness flag, and last sample and
 * upload times, where NO_VALUE marks a time not yet set.
 */
package me.ele.normandie_lite.sampling.model;

import java.util.ArrayList;
import java.util.List;

public class SampleBatch<T> {

  public static final long NO_VALUE = -1;

  private boolean ready = false;
  protected String scene;
  protected long timestamp;
  protected long lastSampleTime = NO_VALUE;
  protected long lastUploadTime = NO_VALUE;
  private List<T> items = new ArrayList<>();

  public SampleBatch() {

  }

  public String getScene() {
    return scene;
  }

  public void setScene(String scene) {
    this.scene = scene;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public boolean isReady() {
    return ready;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public SampleBatch(boolean ready) {
    this.ready = ready;
  }

  public void addItem(T t) {
    items.add(t);
  }

  /**
   * Replaces the item at index 0, so the batch must already hold an item; on an empty list this
   * throws IndexOutOfBoundsException.
   */
  public void setFirstItem(T t) {
    items.set(0, t);
  }

  /**
   * Returns the live list, so changes made by callers change the batch.
   */
  public List<T> getItems() {
    return items;
  }

  public long getLastSampleTime() {
    return lastSampleTime;
  }

  public void setLastSampleTime(long lastSampleTime) {
    this.lastSampleTime = lastSampleTime;
  }

  public long getLastUploadTime() {
    return lastUploadTime;
  }

  public void setLastUploadTime(long lastUploadTime) {
    this.lastUploadTime = lastUploadTime;
  }

  /**
   * Leaves ready, items and lastUploadTime untouched.
   */
  public void update(String scene, long timestamp, long lastSampleTime) {
    this.scene = scene;
    this.timestamp = timestamp;
    this.lastSampleTime = lastSampleTime;
  }

  /**
   * Resets only the items and lastSampleTime. ready, scene, timestamp and lastUploadTime keep
   * their values, so an upload time survives a clear.
   */
  public void clear() {
    items.clear();
    this.lastSampleTime = NO_VALUE;
  }

}
