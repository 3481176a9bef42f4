/*
 * Keeps a running record of the app's activity lifecycle: callbacks registered on the Application
 * overwrite the last created, started, resumed, paused and stopped activity with a timestamp. They
 * also keep parallel name and time lists of activities created but not yet destroyed, and of
 * destroyed ones. They count resumes against pauses to derive a foreground flag. toJson turns this
 * state into a snapshot object, and runningTasksJson separately reads the system's running task
 * list. The static accessors read or write the same public fields directly, without updating the
 * derived foreground flag.
 */
package com.lorradex.context;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.common.CrashConfig;
import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

/**
 * 记录 Activity 生命周期及 app 前后台状态。
 */
@VersionInfo(value = {0, 1, 1037, 57})
public class ActivityTracker {
  // When this is set and AndroidInstantRuntime.support accepts a method's id, each method below
  // hands its arguments to ipc$dispatch and returns that result instead of running its own body.
  private static transient IpChange $ipChange;
  public Context context;
  public Application application;
  // Name and epoch-millisecond time of the latest activity to reach each lifecycle step; null and
  // 0 until the first such callback, and overwritten by every later one.
  public String createdActivity;
  public long createdTime;
  public String resumedActivity;
  public long resumedTime;
  public String pausedActivity;
  public long pausedTime;
  public String stoppedActivity;
  public long stoppedTime;
  public String startedActivity;
  public long startedTime;
  // Parallel lists: aliveTimes.get(i) is the creation time of aliveActivities.get(i), and the
  // destroy callback removes from both at the same index to keep them aligned.
  public List<String> aliveActivities = new ArrayList<>();
  public List<Long> aliveTimes = new ArrayList<>();
  // Same pairing for destroyed activities; this class only appends to these, so they grow for the
  // life of the tracker.
  public List<String> finishedActivities = new ArrayList<>();
  public List<Long> finishedTimes = new ArrayList<>();
  // Resumes minus pauses; foreground becomes true on any resume and false once this drops to 0 or
  // below.
  public int activeCount = 0;
  public boolean foreground = false;
  // Shared by every tracker; when null, activities are recorded by fully qualified class name,
  // otherwise by whatever config.getActivityName returns.
  public static CrashConfig config;

  public ActivityTracker(@NonNull Context context) {
    this.context = context;
    // Callbacks can only be registered on an Application, so with any other context the tracker
    // records nothing and keeps its default values.
    if (this.context instanceof Application) {
      this.application = (Application) context;
    }
    // activityCallbacks is already set here even though it is declared further down, because field
    // initializers run before the constructor body.
    registerLifecycleCallbacks();
  }

  private void registerLifecycleCallbacks() {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188773")){change.ipc$dispatch("188773",new Object[]{this});return;}
    // Application.registerActivityLifecycleCallbacks exists from API 14 on, so older releases skip
    // registration.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      if (application != null) {
        application.registerActivityLifecycleCallbacks(activityCallbacks);
      }
    }
  }

  // Every callback here writes the enclosing tracker's fields, resolving the activity name the
  // same way each time.
  public final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
    private static transient IpChange $ipChange;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      IpChange change = $ipChange;
      if(AndroidInstantRuntime.support(change,"188818")){change.ipc$dispatch("188818",new Object[]{this,activity,savedInstanceState});return;}
      createdActivity = config == null ? activity.getClass().getName() : config.getActivityName(activity);
      createdTime = System.currentTimeMillis();
      // Each creation appends, so two live instances of one class give two entries with the same
      // name.
      aliveActivities.add(createdActivity);
      aliveTimes.add(Long.valueOf(createdTime));
    }

    @Override
    public void onActivityStarted(Activity activity) {
      IpChange change = $ipChange;
      if(AndroidInstantRuntime.support(change,"188842")){change.ipc$dispatch("188842",new Object[]{this,activity});return;}
      startedActivity = config == null ? activity.getClass().getName() : config.getActivityName(activity);
      startedTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityResumed(Activity activity) {
      IpChange change = $ipChange;
      if(AndroidInstantRuntime.support(change,"188834")){change.ipc$dispatch("188834",new Object[]{this,activity});return;}
      resumedActivity = config == null ? activity.getClass().getName() : config.getActivityName(activity);
      resumedTime = System.currentTimeMillis();
      foreground = true;
      activeCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
      IpChange change = $ipChange;
      if(AndroidInstantRuntime.support(change,"188827")){change.ipc$dispatch("188827",new Object[]{this,activity});return;}
      pausedActivity = config == null ? activity.getClass().getName() : config.getActivityName(activity);
      pausedTime = System.currentTimeMillis();
      // With one activity resumed (count 1), opening another pauses the first (0, foreground
      // false) and then resumes the new one (1, foreground true).
      activeCount--;
      if (activeCount <= 0) {
        foreground = false;
      }
    }

    @Override
    public void onActivityStopped(Activity activity) {
      IpChange change = $ipChange;
      if(AndroidInstantRuntime.support(change,"188852")){change.ipc$dispatch("188852",new Object[]{this,activity});return;}
      stoppedActivity = config == null ? activity.getClass().getName() : config.getActivityName(activity);
      stoppedTime = System.currentTimeMillis();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      IpChange change = $ipChange;
      if(AndroidInstantRuntime.support(change,"188838")){change.ipc$dispatch("188838",new Object[]{this,activity,outState});return;}
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      IpChange change = $ipChange;
      if(AndroidInstantRuntime.support(change,"188823")){change.ipc$dispatch("188823",new Object[]{this,activity});return;}
      String activityName = config == null ? activity.getClass().getName() : config.getActivityName(activity);
      // indexOf finds the first entry with this name, so with alive [A, B, A] destroying either A
      // removes index 0, leaving [B, A].
      int index = aliveActivities.indexOf(activityName);
      if (index >= 0 && index < aliveActivities.size()) {
        aliveActivities.remove(index);
        aliveTimes.remove(index);
      }
      // Recorded as finished even when no alive entry matched, such as an activity created before
      // the callbacks were registered.
      finishedActivities.add(activityName);
      finishedTimes.add(Long.valueOf(System.currentTimeMillis()));
    }
  };

  // Pairs each alive name with the time at the same index; on any Throwable, such as aliveTimes
  // being shorter, the loop stops and the entries built so far are returned.
  private JSONArray aliveActivitiesJson() {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188758")){return (JSONArray)change.ipc$dispatch("188758",new Object[]{this});}
    JSONArray jsonArray = new JSONArray();
    if (aliveActivities != null && !aliveActivities.isEmpty()) {
      for (int i = 0; i < aliveActivities.size(); i++) {
        try {
          jsonArray.put(activityJson(aliveActivities.get(i), aliveTimes.get(i)));
        } catch (Throwable e) {
          // ignore
          break;
        }
      }
    }
    return jsonArray;
  }

  // Works like aliveActivitiesJson, but over the destroyed list and its times.
  private JSONArray finishedActivitiesJson() {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188769")){return (JSONArray)change.ipc$dispatch("188769",new Object[]{this});}
    JSONArray jsonArray = new JSONArray();
    if (finishedActivities != null && !finishedActivities.isEmpty()) {
      for (int i = 0; i < finishedActivities.size(); i++) {
        try {
          jsonArray.put(activityJson(finishedActivities.get(i), finishedTimes.get(i)));
        } catch (Throwable e) {
          // ignore
          break;
        }
      }
    }
    return jsonArray;
  }

  // With org.json a null value removes the key, so before the first event the object holds only a
  // time of 0.
  private JSONObject activityJson(String name, long time) {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188777")){return (JSONObject)change.ipc$dispatch("188777",new Object[]{this,name,Long.valueOf(time)});}
    JSONObject o = new JSONObject();
    try {
      o.put("name", name);
      o.put("time", time);
    } catch (JSONException e) {
      // ignore
    }
    return o;
  }

  // A JSONException skips the remaining keys, but the object with the keys already put is still
  // returned.
  public JSONObject toJson() {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188787")){return (JSONObject)change.ipc$dispatch("188787",new Object[]{this});}
    JSONObject json = new JSONObject();
    try {
      json.put("last_create_activity", activityJson(createdActivity, createdTime));
      json.put("last_start_activity", activityJson(startedActivity, startedTime));
      json.put("last_resume_activity", activityJson(resumedActivity, resumedTime));
      json.put("last_pause_activity", activityJson(pausedActivity, pausedTime));
      json.put("last_stop_activity", activityJson(stoppedActivity, stoppedTime));
      json.put("alive_activities", aliveActivitiesJson());
      json.put("finish_activities", finishedActivitiesJson());
    } catch (JSONException e) {
      // ignore
    }
    return json;
  }

  // Builds one object per task from the list fetched with a limit of 5, skipping null tasks and
  // tasks without baseActivity. A JSONException drops only that task, while any other Exception,
  // such as from a null topActivity, ends the loop and returns the tasks already added. A null
  // description leaves that key out.
  public JSONArray runningTasksJson() {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188764")){return (JSONArray)change.ipc$dispatch("188764",new Object[]{this});}
    JSONArray jsonArray = new JSONArray();
    try {
      // A missing service yields an empty array rather than an error.
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      if (activityManager == null) {
        return jsonArray;
      }
      List<ActivityManager.RunningTaskInfo> taskList = PrivacyApi.getRunningTasks(activityManager, 5);
      if (taskList == null) {
        return jsonArray;
      }
      for (ActivityManager.RunningTaskInfo task : taskList) {
        if (task == null || task.baseActivity == null) {
          continue;
        }
        try {
          JSONObject o = new JSONObject();
          o.put("id", task.id);
          o.put("package_name", task.baseActivity.getPackageName());
          o.put("description", task.description);
          o.put("number_of_activities", task.numActivities);
          o.put("number_of_running_activities", task.numRunning);
          o.put("topActivity", task.topActivity.toString());
          o.put("baseActivity", task.baseActivity.toString());
          jsonArray.put(o);
        } catch (JSONException e) {
          // ignore
        }
      }
    } catch (Exception e) {
      // ignore
    }
    return jsonArray;
  }

  // Reflects the last resume or pause seen; stays false if callbacks were never registered.
  public boolean isForeground() {
    IpChange change = $ipChange;
    if(AndroidInstantRuntime.support(change,"188774")){return ((Boolean)change.ipc$dispatch("188774",new Object[]{this})).booleanValue();}
    return foreground;
  }

  // Each static accessor below reads or writes one field of the given tracker, and each setter
  // returns the value just assigned.
  public static List getFinishedTimes(ActivityTracker tracker) {
    return tracker.finishedTimes;
  }

  public static long setPausedTime(ActivityTracker tracker, long value) {
    return tracker.pausedTime = value;
  }

  public static CrashConfig getConfig() {
    return config;
  }

  public static String setPausedActivity(ActivityTracker tracker, String value) {
    return tracker.pausedActivity = value;
  }

  public static List getAliveTimes(ActivityTracker tracker) {
    return tracker.aliveTimes;
  }

  // Post-decrement returns the count before the change: from 2 this returns 2 and leaves 1.
  public static int decrementActiveCount(ActivityTracker tracker) {
    return tracker.activeCount--;
  }

  public static long setStartedTime(ActivityTracker tracker, long value) {
    return tracker.startedTime = value;
  }

  public static String setStartedActivity(ActivityTracker tracker, String value) {
    return tracker.startedActivity = value;
  }

  public static List getAliveActivities(ActivityTracker tracker) {
    return tracker.aliveActivities;
  }

  public static int getActiveCount(ActivityTracker tracker) {
    return tracker.activeCount;
  }

  // Returns the old value: from 0 it returns 0 and leaves 1.
  public static int incrementActiveCount(ActivityTracker tracker) {
    return tracker.activeCount++;
  }

  public static long setStoppedTime(ActivityTracker tracker, long value) {
    return tracker.stoppedTime = value;
  }

  public static String setStoppedActivity(ActivityTracker tracker, String value) {
    return tracker.stoppedActivity = value;
  }

  public static List getFinishedActivities(ActivityTracker tracker) {
    return tracker.finishedActivities;
  }

  public static long getCreatedTime(ActivityTracker tracker) {
    return tracker.createdTime;
  }

  public static long setResumedTime(ActivityTracker tracker, long value) {
    return tracker.resumedTime = value;
  }

  public static String setResumedActivity(ActivityTracker tracker, String value) {
    return tracker.resumedActivity = value;
  }

  public static long setCreatedTime(ActivityTracker tracker, long value) {
    return tracker.createdTime = value;
  }

  public static String getCreatedActivity(ActivityTracker tracker) {
    return tracker.createdActivity;
  }

  public static String setCreatedActivity(ActivityTracker tracker, String value) {
    return tracker.createdActivity = value;
  }

  // Writes the flag directly; the next pause or resume can overwrite it.
  public static boolean setForeground(ActivityTracker tracker, boolean value) {
    return tracker.foreground = value;
  }
}
