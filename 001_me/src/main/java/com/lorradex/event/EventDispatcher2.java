/*
 * Routes named events to gesture handlers and keeps per-scenario trigger registrations, replaying
 * the latest ad visibility and video playback state to triggers that register after those events
 * were published. The constructor registers the built-in handlers; registerHandler indexes each
 * one under every supported event it accepts, and findHandler fills that index lazily for other
 * names. trigger stores a registration in the scenario's LottieRegistry, hooks app lifecycle once,
 * then replays cached states; publish caches state, filters the scenario's registrations through
 * the event's condition matcher and hands each match to the handler. A null scenario is stored
 * under the empty-string key everywhere here, so null and "" share triggers and cached state.
 */
package com.lorradex.event;

import com.listeners.ActivityLifecycleManager;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event2.EventSink;
import com.lorradex.init2.AppConfig2;
import com.lorradex.registry.LottieRegistry;
import com.lorradex.registry.LottieRegistry.Registration;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(value = {0, 1, 1868, 72})
public class EventDispatcher2 implements EventSink {
  // Holds the foreground listener created by registerLifecycle; stays null until a lifecycle
  // manager has been available during a trigger call.
  public ActivityLifecycleManager.ForegroundListener lifecycleListener1;
  // Volatile so the double-checked locking in getInstance hands other threads a fully constructed
  // dispatcher.
  public static volatile EventDispatcher2 instance;
  // Copy-on-write so the scans in isHandled, findHandler, clearScenario and notifyIndex need no
  // lock while handlers are added; list order is registration order, which decides which handler
  // the fallback scan picks.
  public final List<GestureHandler> handlers = new CopyOnWriteArrayList<>();
  // When several handlers accept the same supported event, the last one registered owns it because
  // put overwrites; findHandler also adds entries for names outside supportedEvents after a
  // successful scan.
  public final Map<String, GestureHandler> handlersByEvent = new ConcurrentHashMap<>();

  // broadcastAppState walks these keys, so only scenarios that have had at least one trigger call
  // receive lifecycle events.
  public final Map<String, LottieRegistry> triggersByKey = new ConcurrentHashMap<>();

  public final com.lorradex.condition.ConditionRegistry conditions = new com.lorradex.condition.ConditionRegistry();

  // Latest adViewVisible context per scenario key, copied in publish and replayed by
  // handleVisibleState.
  public final Map<String, Map<String, Object>> visibleStates = new ConcurrentHashMap<>();

  // Per scenario key, video state name mapped to a copy of the params last published with it; the
  // inner maps are plain HashMaps, so every read and write synchronizes on the inner map itself.
  public final Map<String, Map<String, Map<String, Object>>> videoStates = new ConcurrentHashMap<>();
  
  // Flipped by compareAndSet so the foreground listener is added at most once, even with
  // concurrent trigger calls.
  public final AtomicBoolean lifecycleRegistered = new AtomicBoolean(false);
  // Bound to the main looper; video state replays are posted here so their callbacks run on the UI
  // thread.
  public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

  // Each handler is checked against these names at registration time to prefill handlersByEvent.
  public static final List<String> supportedEvents = Arrays.asList(
      "tap", "longTap", "touchStart", "touchEnd", "slide",
      "shake", "twist",
      "animateState",
      "Lottie://state",
      "timer", "tick", "timerState",
      "stateChange", "videoState", "videoProgress",
      "adViewVisible",
      "appLifecycle", 
      "downloadStatus",
      "webViewLifeCycle",
      "gameScore", "gameResult"
  );

  public static final Set<String> lottieStateEvents =
    new HashSet<>(Collections.singleton("Lottie://state"));
  
  
  // The unlocked read avoids synchronizing after the first call; the second check inside the lock
  // stops two racing threads from both constructing.
  public static EventDispatcher2 getInstance() {
    if (instance == null) {
      synchronized (EventDispatcher2.class) {
        if (instance == null) {
          instance = new EventDispatcher2();
        }
      }
    }
    return instance;
  }

  // Order matters: for a supported event accepted by more than one of these handlers, the later
  // one owns it in the index, while findHandler's fallback scan for other names takes the
  // earliest. ScopedStateHandler receives this dispatcher.
  private EventDispatcher2() {
    registerHandler(new com.lorradex.touch.TapGesture());
    registerHandler(new com.lorradex.touch.LongTapGesture());
    registerHandler(new com.lorradex.touch.LongPressGesture());
    registerHandler(new com.lorradex.touch.TouchEndGesture());
    registerHandler(new com.lorradex.touch.GestureTrigger());

    registerHandler(new com.lorradex.gesture.ShakeHandler());
    registerHandler(new com.lorradex.gesture.TwistHandler());
    registerHandler(new com.lorradex.animation.AnimateStateHandler());
    registerHandler(new com.lorradex.lottie.LottieStateHandler());

    registerHandler(new com.lorradex.timer.ScopedStateHandler(this));
    registerHandler(new com.lorradex.timer.CounterHandler());
    registerHandler(new com.lorradex.timer.FlagHandler());

    registerHandler(new com.lorradex.event6.StateChangeListener());

    registerHandler(new com.lorradex.playback.PlaybackStateHandler());
    registerHandler(new com.lorradex.playback.PlaybackEventHandler());

    registerHandler(new com.lorradex.visibility.AdViewVisibleHandler());


    registerHandler(new com.lorradex.lifecycle.AppLifecycleFilter());
    registerHandler(new com.lorradex.download.DownloadStatusHandler());

    registerHandler(new com.lorradex.webview3.WebViewCallback());

    registerHandler(new com.lorradex.game.GameScoreHandler());
    registerHandler(new com.lorradex.game.GameResultHandler());
  }

  // Null handlers are ignored; otherwise the handler is appended and indexed for every supported
  // event it accepts, replacing any earlier owner of that event.
  public void registerHandler(GestureHandler handler) {
    if (handler == null) return;
    handlers.add(handler);
    for (String ev : supportedEvents) {
      if (handler.canHandle(ev)) {
        handlersByEvent.put(ev, handler);
      }
    }
  }

  @Override
  public boolean isHandled(String scenario, String event) {
    // Nothing to look up: no scenario and no non-empty event.
    if ((scenario == null && (event == null || event.isEmpty()))) return false;
    // The scenario string itself is tried as an event name, first in the index and then through
    // each handler's canHandle.
    if (scenario != null) {
      if (handlersByEvent.containsKey(scenario)) return true;
      for (GestureHandler h : handlers) {
        if (h.canHandle(scenario)) return true;
      }
    }
    // The event is tried only when non-empty and different from the scenario, since an equal
    // string was already checked; unlike findHandler, these lookups never add index entries.
    if (event != null && !event.isEmpty() && !event.equals(scenario)) {
      if (handlersByEvent.containsKey(event)) return true;
      for (GestureHandler h : handlers) {
        if (h.canHandle(event)) return true;
      }
    }
    return false;
  }

  @Override
  public boolean dispatch(String scenario, String event, int targetId,
                          java.util.Map<String, Object> params,
                          java.util.Map<String, Object> context,
                          com.lorradex.event2.ActionCallback callback) {
    // Only the event selects the handler; scenario is passed through. Returns false when no
    // handler accepts the event, otherwise whatever handle returns.
    GestureHandler handler = findHandler(event);
    if (handler == null) return false;
    // Copies the context and adds a TriggerEvent under the TriggerEvent class name, so the
    // caller's map is left unchanged.
    Map<String, Object> ctx = attachEvent(context, buildEventInfo(event, params, context));
    // Debug message is built but never emitted
    new StringBuilder("dispatch scenario=").append(scenario).append(" event=").append(event).append(" monitor=").append(targetId)
        .append(" payload=").append(params).append(" context=").append(ctx);
    return handler.handle(scenario, event, targetId, params, ctx, callback);
  }

  // Index hit first; on a miss, the first handler in registration order whose canHandle accepts
  // the event is cached under that name so later calls skip the scan. A miss caches nothing, so
  // unknown names are rescanned each call, and a null event makes the ConcurrentHashMap lookup
  // throw NullPointerException.
  private GestureHandler findHandler(String event) {
    GestureHandler h = handlersByEvent.get(event);
    if (h != null) return h;
    for (GestureHandler c : handlers) {
      if (c.canHandle(event)) {
        handlersByEvent.put(event, c);
        return c;
      }
    }
    return null;
  }

  @Override
  public void trigger(String scenario, String event, String triggerParams,
                      java.util.Map<String, Object> triggerContext,
                      com.lorradex.event2.ActionCallback callback) {
    // Creates the scenario's registry on first use, which is what later publish calls look up.
    LottieRegistry t = getOrCreateTriggers(scenario);
    Registration r = t.register(event, triggerParams, triggerContext, callback);
    // Called on every trigger but takes effect once; if no lifecycle manager was available it is
    // retried on the next trigger.
    registerLifecycle();
    // Replays run after registering so a trigger added after the event was published still sees
    // the last cached state; each replay helper ignores event names other than its own.
    handleVisibleState(scenario, event, r);
    deliverVideoState(scenario, event, r);
  }

  // Replays the last known ad visibility state to a newly registered trigger
  private void handleVisibleState(String scenario, String event, Registration r) {
    if (r != null && "adViewVisible".equals(event)) {
      String key = scenario != null ? scenario : "";
      Map<String, Object> states = visibleStates.get(key);
      if (states != null) {
        // The cached state must still pass this event's condition matcher for the new
        // registration; a missing matcher or listener means no replay. Unlike the video replay,
        // this runs synchronously on the caller's thread.
        com.lorradex.condition.ConditionMatcher matcher = conditions.find(event);
        if (matcher != null && matcher.matches(r, states)) {
          com.lorradex.event2.ActionCallback cb = r.getListener();
          if (cb != null) {
            // The callback gets a copy of the snapshot plus a TriggerEvent, so it cannot alter the
            // cache; its exceptions are caught so trigger still completes.
            Map<String, Object> ctx = new HashMap<>(states);
            ctx.put(com.lorradex.trigger.TriggerEvent.class.getName(), buildEventInfo(event, null, states));
            try { cb.onAction(ctx); } catch (Throwable ignore) {
        ignore.getMessage();
      }
          }
        }
      }
    }
  }

  // Only videoState events with a non-null "state" param are cached, and the state is stringified,
  // so an Integer 3 would be stored under "3".
  private void storeVideoState(String scenario, String event, java.util.Map<String, Object> params) {
      if ("videoState".equals(event) && params != null) {
          Object stateObj = params.get("state");
          if (stateObj == null) return;
          String state = String.valueOf(stateObj);
          String key = scenario != null ? scenario : "";
          // putIfAbsent settles a race where two threads create the inner map together: the loser
          // adopts the winner's map so neither update is lost.
          Map<String, Map<String, Object>> events = videoStates.get(key);
          if (events == null) {
              events = new HashMap<>();
              Map<String, Map<String, Object>> prev = videoStates.putIfAbsent(key, events);
              if (prev != null) {
                  events = prev;
              }
          }

          synchronized (events) {
              // Any state other than "started" replaces the previous playback states
              if (!"started".equals(state)) {
                  // Publishing started, playing, then paused leaves started and paused cached; a
                  // later started only overwrites the started entry. Any other state name clears
                  // these three and is stored under its own name, but deliverVideoState reads only
                  // the four known names.
                  events.remove("playing");
                  events.remove("paused");
                  events.remove("finished");
              }
              // Params are copied so later changes by the publisher do not reach the cache.
              events.put(state, new HashMap<>(params));
          }
      }
  }

  // Replays stored video states to a newly registered trigger on the main thread
  private void deliverVideoState(String scenario, final String eventName, final Registration r) {
      // Returns early on a non-video event, no cache for the scenario, no listener or no matcher.
      if (r == null || !"videoState".equals(eventName)) return;
      final String key = scenario != null ? scenario : "";
      Map<String, Map<String, Object>> events = videoStates.get(key);
      if (events == null) return;
      final com.lorradex.event2.ActionCallback cb = r.getListener();
      if (cb == null) return;
      final com.lorradex.condition.ConditionMatcher matcher = conditions.find(eventName);
      if (matcher == null) return;

      final Map<String, Object> started;
      final Map<String, Object> playing;
      final Map<String, Object> paused;
      final Map<String, Object> finished;

      // Read under the same lock storeVideoState writes with, so the four entries form one
      // consistent snapshot.
      synchronized (events) {
          if (events.isEmpty()) {
              return;
          }
          started = events.get("started");
          playing = events.get("playing");
          paused = events.get("paused");
          finished = events.get("finished");
      }

      if (started == null && playing == null && paused == null && finished == null) return;

      // Delivery is deferred to the main thread, so by the time it runs the registration may
      // already be gone.
      mainHandler.post(new Runnable() {
          @Override
          public void run() {
              LottieRegistry tr = lookupTriggers(EventDispatcher2.this, key);
              if (tr == null) {
                  return;
              }
              // Rechecked on the main thread: if clearScenario dropped the registry or the
              // registration is no longer listed for this event, nothing is delivered.
              List<Registration> list = tr.getRegistrations(eventName);
              if (list == null || list.isEmpty() || !list.contains(r)) {
                  return;
              }
              // Fixed order started, playing, paused, finished; null entries and non-matching
              // states are skipped inside deliverIfMatched.
              deliverPayload(EventDispatcher2.this, started, r, matcher, cb, eventName);
              deliverPayload(EventDispatcher2.this, playing, r, matcher, cb, eventName);
              deliverPayload(EventDispatcher2.this, paused, r, matcher, cb, eventName);
              deliverPayload(EventDispatcher2.this, finished, r, matcher, cb, eventName);
          }
      });
  }

  // Same copy-plus-TriggerEvent shape as the ad visibility replay; a throwing callback is
  // swallowed so the remaining states are still offered.
  private void deliverIfMatched(Map<String, Object> state, Registration r,
                                com.lorradex.condition.ConditionMatcher matcher,
                                com.lorradex.event2.ActionCallback cb, String event) {
    if (state == null || !matcher.matches(r, state)) return;
    Map<String, Object> ctx = new HashMap<>(state);
    ctx.put(com.lorradex.trigger.TriggerEvent.class.getName(), buildEventInfo(event, null, state));
    try { cb.onAction(ctx); } catch (Throwable t) {
        t.getMessage();
    }
  }

  @Override
  public void publish(String scenario, String event,
                      java.util.Map<String, Object> context) {
    // Events no handler accepts are dropped before anything is cached.
    GestureHandler handler = findHandler(event);
    if (handler == null) return;
    // The snapshot is replaced wholesale on each publish; a null context caches an empty map,
    // which still counts as a state to replay.
    if ("adViewVisible".equals(event)) {
      String key = scenario != null ? scenario : "";
      Map<String, Object> snapshot = context != null ? new HashMap<>(context) : new HashMap<String, Object>();
      visibleStates.put(key, snapshot);
    }
    // Caching happens before the registration check so states published before any trigger exists
    // can be replayed later.
    storeVideoState(scenario, event, context);
    // A scenario with no registry yields an empty list and an early return.
    LottieRegistry t = findTriggers(scenario);
    List<Registration> registrations = getTriggers(t, event);
    if (registrations.isEmpty()) return;
    com.lorradex.condition.ConditionMatcher matcher = conditions.find(event);
    com.lorradex.trigger.TriggerEvent info = buildEventInfo(event, null, context);
    // One ctx is shared by all registrations: the caller's context plus one TriggerEvent. Matching
    // below uses the raw context, not ctx.
    java.util.Map<String, Object> ctx = new HashMap<>();
    if (context != null) ctx.putAll(context);
    ctx.put(com.lorradex.trigger.TriggerEvent.class.getName(), info);
    for (Registration r : registrations) {
      if (!matcher.matches(r, context)) continue;
      try {
        // The registration's hashCode is passed as targetId, with the registration's own params
        // and listener; an exception from one registration does not stop the others.
        handler.handle(scenario, event, r.hashCode(), r.getParams(), ctx, r.getListener());
      } catch (Throwable ignored) {
        ignored.getMessage();
      }
    }
  }

  private static List<Registration> getTriggers(LottieRegistry t, String event) {
    if (t == null) return Collections.emptyList();
    return t.getRegistrations(event);
  }

  // The category comes from EventCategories for the event name, and the timestamp is wall-clock
  // time when this is built.
  private static com.lorradex.trigger.TriggerEvent buildEventInfo(String event,
                                                               java.util.Map<String, Object> params,
                                                               java.util.Map<String, Object> context) {
    String category = com.lorradex.trigger.EventCategories.categoryOf(event);
    return new com.lorradex.trigger.TriggerEvent(category, event, System.currentTimeMillis(), params, context);
  }

  private static Map<String, Object> attachEvent(Map<String, Object> context, com.lorradex.trigger.TriggerEvent evt) {
    java.util.Map<String, Object> merged = (context == null) ? new java.util.HashMap<>() : new java.util.HashMap<>(context);
    merged.put(com.lorradex.trigger.TriggerEvent.class.getName(), evt);
    return merged;
  }

  @Override
  public void updateInt(String scenario, String event, int targetId, int delta) {
    // Acts only when the event resolves to a ScopedStateHandler; any other handler, or none, makes
    // the call a no-op.
    GestureHandler h = findHandler(event);
    if (h instanceof com.lorradex.timer.ScopedStateHandler) {
      ((com.lorradex.timer.ScopedStateHandler) h).updateInt(scenario, targetId, delta);
    }
  }

  @Override
  public void updateBoolean(String scenario, String event, int targetId, boolean value) {
    GestureHandler h = findHandler(event);
    if (h instanceof com.lorradex.timer.ScopedStateHandler) {
      ((com.lorradex.timer.ScopedStateHandler) h).updateBoolean(scenario, targetId, value);
    }
  }

  @Override
  public void applyStringIfMatch(String scenario, String event, int targetId, String expect) {
    GestureHandler h = findHandler(event);
    if (!(h instanceof com.lorradex.timer.ScopedStateHandler)) return;
    com.lorradex.timer.ScopedStateHandler s = (com.lorradex.timer.ScopedStateHandler) h;
    // Null expected and null current both become "", so a null expect matches an unset value; the
    // four *IfMatch methods share this comparison and differ only in the action applied.
    String current = s.getStringValue(scenario, targetId);
    String e = expect == null ? "" : expect;
    String c = current == null ? "" : current;
    if (e.equals(c)) s.applyString(scenario, targetId);
  }

  @Override
  public void clearStringIfMatch(String scenario, String event, int targetId, String expect) {
    GestureHandler h = findHandler(event);
    if (!(h instanceof com.lorradex.timer.ScopedStateHandler)) return;
    com.lorradex.timer.ScopedStateHandler s = (com.lorradex.timer.ScopedStateHandler) h;
    String current = s.getStringValue(scenario, targetId);
    String e = expect == null ? "" : expect;
    String c = current == null ? "" : current;
    if (e.equals(c)) s.clearString(scenario, targetId);
  }

  @Override
  public void toggleStringIfMatch(String scenario, String event, int targetId, String expect) {
    GestureHandler h = findHandler(event);
    if (!(h instanceof com.lorradex.timer.ScopedStateHandler)) return;
    com.lorradex.timer.ScopedStateHandler s = (com.lorradex.timer.ScopedStateHandler) h;
    String current = s.getStringValue(scenario, targetId);
    String e = expect == null ? "" : expect;
    String c = current == null ? "" : current;
    if (e.equals(c)) s.toggleString(scenario, targetId);
  }

  @Override
  public void resetStringIfMatch(String scenario, String event, int targetId, String expect) {
    GestureHandler h = findHandler(event);
    if (!(h instanceof com.lorradex.timer.ScopedStateHandler)) return;
    com.lorradex.timer.ScopedStateHandler s = (com.lorradex.timer.ScopedStateHandler) h;
    String current = s.getStringValue(scenario, targetId);
    String e = expect == null ? "" : expect;
    String c = current == null ? "" : current;
    if (e.equals(c)) s.resetString(scenario, targetId);
  }

  // Clears state in each handler implementing GestureRegistry, then drops the scenario's triggers
  // and cached states; a video replay still pending for it then finds no registry and delivers
  // nothing.
  public void clearScenario(String scenario) {
    for (GestureHandler h : handlers) {
      if (h instanceof GestureRegistry) {
        // A failing handler is skipped so the remaining ones are still cleared.
        try { ((GestureRegistry) h).clearScenario(scenario); } catch (Throwable ignore) {
        ignore.getMessage();
      }
      }
    }
    triggersByKey.remove(scenario != null ? scenario : "");
    visibleStates.remove(scenario != null ? scenario : "");
    videoStates.remove(scenario != null ? scenario : "");
  }

  public void notifyIndex(String scenario, int index) {
    for (GestureHandler h : handlers) {
      if (h instanceof GestureRegistry) {
        // Each GestureRegistry handler gets the index; a failure in one does not stop the rest.
        try { ((GestureRegistry) h).notifyIndex(scenario, index); } catch (Throwable ignore) {
        ignore.getMessage();
      }
      }
    }
  }

  // Same putIfAbsent race handling as the video cache, so concurrent trigger calls for one
  // scenario share a single registry.
  private LottieRegistry getOrCreateTriggers(String scenario) {
    String key = scenario != null ? scenario : "";
    LottieRegistry t = triggersByKey.get(key);
    if (t == null) {
      t = new LottieRegistry();
      LottieRegistry prev = triggersByKey.putIfAbsent(key, t);
      if (prev != null) t = prev;
    }
    return t;
  }

  private LottieRegistry findTriggers(String scenario) {
    String key = scenario != null ? scenario : "";
    return triggersByKey.get(key);
  }

  private static LottieRegistry lookupTriggers(EventDispatcher2 eventDispatcher2, String key) {
      return eventDispatcher2.findTriggers(key);
  }

  private static void deliverPayload(EventDispatcher2 eventDispatcher2, Map<String, Object> payload,
                                     Registration r, com.lorradex.condition.ConditionMatcher matcher,
                                     com.lorradex.event2.ActionCallback cb, String eventName) {
      eventDispatcher2.deliverIfMatched(payload, r, matcher, cb, eventName);
  }

  // Subscribes once to app foreground/background changes
  private void registerLifecycle() {
    // Fast path once registered. A null manager, or an exception fetching it, returns without
    // setting the flag, so a later trigger retries.
    if (lifecycleRegistered.get()) return;
    ActivityLifecycleManager lm;
    try {
      lm = AppConfig2.getInstance().getLifecycleManager();
      if (lm == null) return;
    } catch (Throwable t) {
      return;
    }
    // Only the thread that wins this compareAndSet builds and adds the listener.
    if (!lifecycleRegistered.compareAndSet(false, true)) return;
    lifecycleListener1 = new
            ActivityLifecycleManager.ForegroundListener() {
              @Override
              public void onBackground() {
                // Background publishes appLifecycle with state "background" and then deactivates
                // the timer handler; foreground does the same with "foreground" and reactivates
                // it.
                notifyAppState(EventDispatcher2.this, "background");
                setTimerActive(EventDispatcher2.this, false);
              }

              @Override
              public void onForeground() {
                notifyAppState(EventDispatcher2.this, "foreground");
                setTimerActive(EventDispatcher2.this, true);
              }

              @Override
              public void onActivityStarted() { }
              @Override
              public void onActivityStopped() { }
            };
    lm.addForegroundListener(lifecycleListener1);
  }

    private void broadcastAppState(String state) {
    Map<String, Object> payload = new HashMap<>();
    payload.put("state", state);
    // The same payload map is published to every scenario that has a trigger registry; an
    // exception for one scenario does not stop the rest.
    for (String scenario : triggersByKey.keySet()) {
      try {
        publish(scenario, "appLifecycle", payload);
      } catch (Throwable ignore) {
        ignore.getMessage();
      }
    }
  }

    private static void notifyAppState(EventDispatcher2 eventDispatcher2, String state) {
        eventDispatcher2.broadcastAppState(state);
    }

    private static void setTimerActive(EventDispatcher2 eventDispatcher2, boolean active) {
        eventDispatcher2.notifyTimer(active);
    }

    private void notifyTimer(boolean active) {
    // Uses the index entry for "timer" directly, with no fallback scan, so nothing happens unless
    // a ScopedStateHandler owns that event.
    GestureHandler h = handlersByEvent.get("timer");
    if (h instanceof com.lorradex.timer.ScopedStateHandler) {
      try {
        ((com.lorradex.timer.ScopedStateHandler) h).setActive(active);
      } catch (Throwable t) {
        t.getMessage();
      }
    }
  }
}
