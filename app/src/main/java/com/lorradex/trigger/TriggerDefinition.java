package com.lorradex.trigger;

import android.view.View;

import com.lorradex.event2.ActionCallback;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable description of a trigger: the event it listens for, optional condition
 * parameters, the actions to run and some metadata such as the source and the bound view.
 */
public final class TriggerDefinition {

  /**
   * Event type the trigger listens for.
   */
  public final String eventType;

  /**
   * Optional event name.
   */
  public final String eventName;

  /**
   * Optional event host.
   */
  public final String eventHost;

  /**
   * Condition parameters; never null.
   */
  public final Map<String, Object> conditionParams;

  /**
   * Ordered list of action descriptors; never null.
   */
  public final List<Map<String, Object>> actions;

  /**
   * Weak reference to the bound view, or null when none was set.
   */
  public final WeakReference<View> boundView;

  /**
   * Source hint.
   */
  public final String source;

  /**
   * Optional listener.
   */
  public final ActionCallback listener;

  private TriggerDefinition(Builder builder) {
    this.eventType = builder.eventType;
    this.eventName = builder.eventName;
    this.eventHost = builder.eventHost;
    // The map is copied when the definition is built, so later edits to the builder's map do not
    // reach it. Only the map is copied, not its values. A null map becomes an empty one, which
    // keeps the never-null rule.
    this.conditionParams = builder.conditionParams == null
        ? Collections.emptyMap()
        : Collections.unmodifiableMap(new LinkedHashMap<>(builder.conditionParams));
    this.actions = builder.actions == null
        ? Collections.emptyList()
        : Collections.unmodifiableList(builder.actions);
    // A weak reference keeps this definition from holding the view in memory. It stays null when
    // no view was given.
    this.boundView = builder.view == null ? null : new WeakReference<>(builder.view);
    this.source = builder.source;
    this.listener = builder.listener;
  }

  /**
   * Returns the optional event name.
   */
  public String getEventName() {
    return eventName;
  }

  /**
   * Returns the bound view, if still alive.
   */
  public View getBoundView() {
    // Returns null both when no view was set and when the view has since been collected, so
    // callers cannot tell the two cases apart.
    return boundView == null ? null : boundView.get();
  }

  /**
   * Provides a concise diagnostic representation of the definition.
   */
  @Override
  public String toString() {
    // The bound view and listener are shown only as present or absent. The view part can change
    // from "set" to "null" once the view is collected.
    return "TriggerDefinition{"
        + "eventType='" + eventType + '\''
        + ", eventName='" + eventName + '\''
        + ", eventHost='" + eventHost + '\''
        + ", conditionParams=" + conditionParams
        + ", actions=" + actions
        + ", source='" + source + '\''
        + ", boundView=" + (getBoundView() == null ? "null" : "set")
        + ", listener=" + (listener == null ? "null" : "set")
        + '}';
  }

  /**
   * Convenience factory for the fluent {@link Builder}.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fluent builder used to assemble {@link TriggerDefinition} instances.
   */
  public static final class Builder {

    public String eventType;
    public String eventName;
    public String eventHost;
    public Map<String, Object> conditionParams;
    public List<Map<String, Object>> actions;
    public View view;
    public String source;
    public ActionCallback listener;

    /**
     * Sets the event type.
     */
    public Builder setEventType(String eventType) {
      this.eventType = eventType;
      return this;
    }

    /**
     * Sets the event name.
     */
    public Builder setEventName(String eventName) {
      this.eventName = eventName;
      return this;
    }

    /**
     * Sets the event host.
     */
    public Builder setEventHost(String eventHost) {
      this.eventHost = eventHost;
      return this;
    }

    /**
     * Sets the condition parameters.
     */
    public Builder setConditionParams(Map<String, Object> conditionParams) {
      this.conditionParams = conditionParams;
      return this;
    }

    /**
     * Sets the listener.
     */
    public Builder setListener(ActionCallback listener) {
      this.listener = listener;
      return this;
    }

    /**
     * Builds an immutable {@link TriggerDefinition} instance.
     */
    public TriggerDefinition build() {
      // Each call creates a new definition with its own copy of the condition parameters, so one
      // builder can produce several definitions.
      return new TriggerDefinition(this);
    }
  }
}
