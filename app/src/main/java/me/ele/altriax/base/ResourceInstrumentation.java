/*
 * Wraps an existing Instrumentation so that activities it builds receive a chosen Resources
 * object. Every overridden method passes its arguments unchanged to the wrapped delegate and
 * returns the delegate's result. The two newActivity overloads add one step: after the delegate
 * constructs the activity, injectResources writes the held resources into it before it is
 * returned. Both references are set once in the constructor, so every activity created through one
 * instance gets the same Resources object. Each method first offers the call to the static
 * $ipChange hook and, when that is accepted, returns the hook's result instead of running its own
 * body.
 */
package me.ele.altriax.base;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ReflectUtil2;

/**
 * Delegating instrumentation that swaps the given resources into every newly created activity.
 */
public class ResourceInstrumentation
  extends Instrumentation
{
  /**
   * Static hook read at the top of every method and shared by all instances. When
   * AndroidInstantRuntime.support accepts it for the method's key, ipc$dispatch receives this
   * followed by the method's arguments in order, with primitives boxed, and the local body is
   * skipped.
   */
  private static transient IpChange $ipChange;
  /**
   * Receives every overridden call. It is never null-checked, so it must be non-null before any
   * method runs, or the first forwarded call throws NullPointerException.
   */
  Instrumentation delegate;
  /**
   * Written into each new activity as is. Because the same object goes to all of them, every
   * activity created through this instance shares one Resources instance.
   */
  Resources resources;
  
  /**
   * Only stores the two references and installs nothing. The instance affects activities only once
   * the framework actually calls newActivity on it.
   */
  public ResourceInstrumentation(Resources resources, Instrumentation delegate)
  {
    this.resources = resources;
    this.delegate = delegate;
  }
  
  // Replaces the activity's mResources field with the wrapped resources.
  private void injectResources(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83920")) {
      change.ipc$dispatch("83920", new Object[] { this, activity });
      return;
    }
    try
    {
      // ContextThemeWrapper, an ancestor of every Activity, is given as the class that holds the
      // field, and the activity is the instance written to.
      ReflectUtil2.setFieldValueSafe(ContextThemeWrapper.class, activity, "mResources", this.resources);
    }
    catch (Exception e)
    {
      // A failed write is printed and not rethrown. newActivity therefore still returns the
      // activity, but that activity is left without the swapped resources.
      e.printStackTrace();
    }
  }
  
  /**
   * Monitors are registered on the delegate. checkMonitorHit, removeMonitor, waitForMonitor and
   * waitForMonitorWithTimeout below also go to the delegate, so they all look in the same monitor
   * list. Routing any one of them to the base class would make it look in a different list.
   */
  @Override
  public Instrumentation.ActivityMonitor addMonitor(String className, Instrumentation.ActivityResult result, boolean block)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83805")) {
      // The hook's result is cast back to the declared return type. Every value-returning method
      // here follows the same pattern.
      return (Instrumentation.ActivityMonitor) change.ipc$dispatch("83805", new Object[] { this, className, result, block });
    }
    return this.delegate.addMonitor(className, result, block);
  }
  
  @Override
  public void addMonitor(Instrumentation.ActivityMonitor monitor)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83818")) {
      change.ipc$dispatch("83818", new Object[] { this, monitor });
      return;
    }
    this.delegate.addMonitor(monitor);
  }
  
  /**
   * IntentFilter variant. It is forwarded like the class-name variant, so the delegate owns this
   * monitor as well.
   */
  @Override
  public Instrumentation.ActivityMonitor addMonitor(IntentFilter filter, Instrumentation.ActivityResult result, boolean block)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83827")) {
      return (Instrumentation.ActivityMonitor) change.ipc$dispatch("83827", new Object[] { this, filter, result, block });
    }
    return this.delegate.addMonitor(filter, result, block);
  }
  
  /**
   * An activity built by newActivity on this instance already holds the swapped resources by the
   * time its creation is forwarded here. Nothing is injected at this point.
   */
  @Override
  public void callActivityOnCreate(Activity activity, Bundle bundle)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83839")) {
      change.ipc$dispatch("83839", new Object[] { this, activity, bundle });
      return;
    }
    this.delegate.callActivityOnCreate(activity, bundle);
  }
  
  /**
   * Each PersistableBundle overload goes to the matching overload on the delegate, so the delegate
   * sees exactly the variant the caller used.
   */
  @Override
  public void callActivityOnCreate(Activity activity, Bundle bundle, PersistableBundle persistentState)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83843")) {
      change.ipc$dispatch("83843", new Object[] { this, activity, bundle, persistentState });
      return;
    }
    this.delegate.callActivityOnCreate(activity, bundle, persistentState);
  }
  
  /**
   * No cleanup is done for the injected resources. This instance keeps its reference, so the
   * shared Resources object outlives every destroyed activity.
   */
  @Override
  public void callActivityOnDestroy(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83854")) {
      change.ipc$dispatch("83854", new Object[] { this, activity });
      return;
    }
    this.delegate.callActivityOnDestroy(activity);
  }
  
  /**
   * A reused activity receiving a new intent is not injected again. It keeps whatever resources
   * newActivity gave it.
   */
  @Override
  public void callActivityOnNewIntent(Activity activity, Intent intent)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83856")) {
      change.ipc$dispatch("83856", new Object[] { this, activity, intent });
      return;
    }
    this.delegate.callActivityOnNewIntent(activity, intent);
  }
  
  /**
   * Pause, like the other per-state callbacks below, carries no resource handling. Only creation
   * through newActivity changes an activity's resources.
   */
  @Override
  public void callActivityOnPause(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83859")) {
      change.ipc$dispatch("83859", new Object[] { this, activity });
      return;
    }
    this.delegate.callActivityOnPause(activity);
  }
  
  /**
   * Persistent-state post-create overload. It is kept apart from the two-argument form so the
   * delegate receives the overload the caller chose.
   */
  @Override
  public void callActivityOnPostCreate(Activity activity, Bundle bundle, PersistableBundle persistentState)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83860")) {
      change.ipc$dispatch("83860", new Object[] { this, activity, bundle, persistentState });
      return;
    }
    this.delegate.callActivityOnPostCreate(activity, bundle, persistentState);
  }
  
  @Override
  public void callActivityOnPostCreate(Activity activity, Bundle bundle)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83862")) {
      change.ipc$dispatch("83862", new Object[] { this, activity, bundle });
      return;
    }
    this.delegate.callActivityOnPostCreate(activity, bundle);
  }
  
  /**
   * A restart reuses the existing activity object, so no injection runs here.
   */
  @Override
  public void callActivityOnRestart(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83866")) {
      change.ipc$dispatch("83866", new Object[] { this, activity });
      return;
    }
    this.delegate.callActivityOnRestart(activity);
  }
  
  /**
   * State restore does not re-run injection. The activity keeps the resources it got at
   * construction.
   */
  @Override
  public void callActivityOnRestoreInstanceState(Activity activity, Bundle bundle)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83868")) {
      change.ipc$dispatch("83868", new Object[] { this, activity, bundle });
      return;
    }
    this.delegate.callActivityOnRestoreInstanceState(activity, bundle);
  }
  
  @Override
  public void callActivityOnRestoreInstanceState(Activity activity, Bundle bundle, PersistableBundle persistentState)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83871")) {
      change.ipc$dispatch("83871", new Object[] { this, activity, bundle, persistentState });
      return;
    }
    this.delegate.callActivityOnRestoreInstanceState(activity, bundle, persistentState);
  }
  
  @Override
  public void callActivityOnResume(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83873")) {
      change.ipc$dispatch("83873", new Object[] { this, activity });
      return;
    }
    this.delegate.callActivityOnResume(activity);
  }
  
  /**
   * Saving state forwards the same Bundle and PersistableBundle objects, so whatever the delegate
   * writes into them reaches the caller.
   */
  @Override
  public void callActivityOnSaveInstanceState(Activity activity, Bundle bundle, PersistableBundle persistentState)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83875")) {
      change.ipc$dispatch("83875", new Object[] { this, activity, bundle, persistentState });
      return;
    }
    this.delegate.callActivityOnSaveInstanceState(activity, bundle, persistentState);
  }
  
  @Override
  public void callActivityOnSaveInstanceState(Activity activity, Bundle bundle)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83879")) {
      change.ipc$dispatch("83879", new Object[] { this, activity, bundle });
      return;
    }
    this.delegate.callActivityOnSaveInstanceState(activity, bundle);
  }
  
  @Override
  public void callActivityOnStart(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83881")) {
      change.ipc$dispatch("83881", new Object[] { this, activity });
      return;
    }
    this.delegate.callActivityOnStart(activity);
  }
  
  @Override
  public void callActivityOnStop(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83882")) {
      change.ipc$dispatch("83882", new Object[] { this, activity });
      return;
    }
    this.delegate.callActivityOnStop(activity);
  }
  
  @Override
  public void callActivityOnUserLeaving(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83886")) {
      change.ipc$dispatch("83886", new Object[] { this, activity });
      return;
    }
    this.delegate.callActivityOnUserLeaving(activity);
  }
  
  /**
   * The Application is not given the swapped resources. Only activities passing through
   * newActivity are changed.
   */
  @Override
  public void callApplicationOnCreate(Application application)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83889")) {
      change.ipc$dispatch("83889", new Object[] { this, application });
      return;
    }
    this.delegate.callApplicationOnCreate(application);
  }
  
  /**
   * The hook's Boolean is unboxed, so a hook result must not be null. The delegate path returns
   * its primitive directly.
   */
  @Override
  public boolean checkMonitorHit(Instrumentation.ActivityMonitor monitor, int minHits)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83895")) {
      return (Boolean) change.ipc$dispatch("83895", new Object[] { this, monitor, minHits });
    }
    return this.delegate.checkMonitorHit(monitor, minHits);
  }
  
  @Override
  public void endPerformanceSnapshot()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83899")) {
      change.ipc$dispatch("83899", new Object[] { this });
      return;
    }
    this.delegate.endPerformanceSnapshot();
  }
  
  /**
   * The delegate ends the run with the given code and results. This wrapper holds no state of its
   * own that needs flushing first.
   */
  @Override
  public void finish(int resultCode, Bundle results)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83902")) {
      change.ipc$dispatch("83902", new Object[] { this, resultCode, results });
      return;
    }
    this.delegate.finish(resultCode, results);
  }
  
  /**
   * Counts come from the delegate, which is also where startAllocCounting and stopAllocCounting
   * below send their calls. Reading and counting therefore use the same state.
   */
  @Override
  public Bundle getAllocCounts()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83906")) {
      return (Bundle) change.ipc$dispatch("83906", new Object[] { this });
    }
    return this.delegate.getAllocCounts();
  }
  
  @Override
  public Bundle getBinderCounts()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83909")) {
      return (Bundle) change.ipc$dispatch("83909", new Object[] { this });
    }
    return this.delegate.getBinderCounts();
  }
  
  @Override
  public ComponentName getComponentName()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83911")) {
      return (ComponentName) change.ipc$dispatch("83911", new Object[] { this });
    }
    return this.delegate.getComponentName();
  }
  
  /**
   * Returns the delegate's context unchanged. This class does not replace that context's
   * resources.
   */
  @Override
  public Context getContext()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83913")) {
      return (Context) change.ipc$dispatch("83913", new Object[] { this });
    }
    return this.delegate.getContext();
  }
  
  /**
   * Also the delegate's value. No resource swap is applied to the target context.
   */
  @Override
  public Context getTargetContext()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83914")) {
      return (Context) change.ipc$dispatch("83914", new Object[] { this });
    }
    return this.delegate.getTargetContext();
  }
  
  @Override
  public UiAutomation getUiAutomation()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83918")) {
      return (UiAutomation) change.ipc$dispatch("83918", new Object[] { this });
    }
    return this.delegate.getUiAutomation();
  }
  
  /**
   * The activity is passed through as is. Menu actions never trigger injection, even for an
   * activity that was not created here.
   */
  @Override
  public boolean invokeContextMenuAction(Activity activity, int id, int flag)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83922")) {
      return (Boolean) change.ipc$dispatch("83922", new Object[] { this, activity, id, flag });
    }
    return this.delegate.invokeContextMenuAction(activity, id, flag);
  }
  
  @Override
  public boolean invokeMenuActionSync(Activity activity, int id, int flag)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83924")) {
      return (Boolean) change.ipc$dispatch("83924", new Object[] { this, activity, id, flag });
    }
    return this.delegate.invokeMenuActionSync(activity, id, flag);
  }
  
  /**
   * Profiling state belongs to the delegate, matching startProfiling and stopProfiling below.
   */
  @Override
  public boolean isProfiling()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83926")) {
      return (Boolean) change.ipc$dispatch("83926", new Object[] { this });
    }
    return this.delegate.isProfiling();
  }
  
  /**
   * Applications created here are returned without any write. Unlike the newActivity overloads,
   * nothing is injected into them.
   */
  @Override
  public Application newApplication(ClassLoader classLoader, String className, Context context)
    throws IllegalAccessException, InstantiationException, ClassNotFoundException
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83943")) {
      return (Application) change.ipc$dispatch("83943", new Object[] { this, classLoader, className, context });
    }
    return this.delegate.newApplication(classLoader, className, context);
  }
  
  /**
   * Full-argument variant. The delegate builds the activity first, so any exception it throws
   * propagates before injection is attempted, and injection always works on a fully constructed
   * object.
   */
  @Override
  public Activity newActivity(Class<?> activityClass, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance)
    throws IllegalAccessException, InstantiationException
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83937")) {
      return (Activity) change.ipc$dispatch("83937", new Object[] { this, activityClass, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance });
    }
    Activity activity = this.delegate.newActivity(activityClass, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    // Injection happens after construction and before return. The caller therefore receives the
    // activity with mResources already replaced, ahead of any lifecycle call forwarded through
    // this class.
    injectResources(activity);
    return activity;
  }
  
  /**
   * Class-name variant with the same order as the overload above: the delegate builds the
   * activity, the resources are injected, then the activity is returned.
   */
  @Override
  public Activity newActivity(ClassLoader classLoader, String className, Intent intent)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83933")) {
      return (Activity) change.ipc$dispatch("83933", new Object[] { this, classLoader, className, intent });
    }
    Activity activity = this.delegate.newActivity(classLoader, className, intent);
    injectResources(activity);
    return activity;
  }
  
  /**
   * Instrumentation-level creation goes to the delegate. The arguments Bundle is passed along
   * without being inspected.
   */
  @Override
  public void onCreate(Bundle arguments)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83948")) {
      change.ipc$dispatch("83948", new Object[] { this, arguments });
      return;
    }
    this.delegate.onCreate(arguments);
  }
  
  @Override
  public void onDestroy()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83950")) {
      change.ipc$dispatch("83950", new Object[] { this });
      return;
    }
    this.delegate.onDestroy();
  }
  
  /**
   * The delegate decides whether the exception counts as handled. A hook result is unboxed here,
   * so it must be a non-null Boolean.
   */
  @Override
  public boolean onException(Object obj, Throwable e)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83952")) {
      return (Boolean) change.ipc$dispatch("83952", new Object[] { this, obj, e });
    }
    return this.delegate.onException(obj, e);
  }
  
  @Override
  public void onStart()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83956")) {
      change.ipc$dispatch("83956", new Object[] { this });
      return;
    }
    this.delegate.onStart();
  }
  
  /**
   * Removal goes to the delegate, the same place addMonitor registered the monitor.
   */
  @Override
  public void removeMonitor(Instrumentation.ActivityMonitor monitor)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83960")) {
      change.ipc$dispatch("83960", new Object[] { this, monitor });
      return;
    }
    this.delegate.removeMonitor(monitor);
  }
  
  /**
   * The runnable is handed to the delegate, which decides how and where it runs. This wrapper adds
   * no threading of its own.
   */
  @Override
  public void runOnMainSync(Runnable runnable)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83962")) {
      change.ipc$dispatch("83962", new Object[] { this, runnable });
      return;
    }
    this.delegate.runOnMainSync(runnable);
  }
  
  /**
   * Input injection from here through sendTrackballEventSync only passes its key code, event or
   * text along. No event is altered or filtered by this class.
   */
  @Override
  public void sendCharacterSync(int keyCode)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83964")) {
      change.ipc$dispatch("83964", new Object[] { this, keyCode });
      return;
    }
    this.delegate.sendCharacterSync(keyCode);
  }
  
  @Override
  public void sendKeyDownUpSync(int keyCode)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83967")) {
      change.ipc$dispatch("83967", new Object[] { this, keyCode });
      return;
    }
    this.delegate.sendKeyDownUpSync(keyCode);
  }
  
  @Override
  public void sendKeySync(KeyEvent event)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83969")) {
      change.ipc$dispatch("83969", new Object[] { this, event });
      return;
    }
    this.delegate.sendKeySync(event);
  }
  
  @Override
  public void sendPointerSync(MotionEvent event)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83971")) {
      change.ipc$dispatch("83971", new Object[] { this, event });
      return;
    }
    this.delegate.sendPointerSync(event);
  }
  
  /**
   * Status reports reach the caller only through the delegate, with the result code boxed for the
   * hook.
   */
  @Override
  public void sendStatus(int resultCode, Bundle results)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83973")) {
      change.ipc$dispatch("83973", new Object[] { this, resultCode, results });
      return;
    }
    this.delegate.sendStatus(resultCode, results);
  }
  
  @Override
  public void sendStringSync(String text)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83974")) {
      change.ipc$dispatch("83974", new Object[] { this, text });
      return;
    }
    this.delegate.sendStringSync(text);
  }
  
  @Override
  public void sendTrackballEventSync(MotionEvent event)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83977")) {
      change.ipc$dispatch("83977", new Object[] { this, event });
      return;
    }
    this.delegate.sendTrackballEventSync(event);
  }
  
  @Override
  public void setAutomaticPerformanceSnapshots()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83980")) {
      change.ipc$dispatch("83980", new Object[] { this });
      return;
    }
    this.delegate.setAutomaticPerformanceSnapshots();
  }
  
  /**
   * The flag is boxed only for the hook. The delegate receives the primitive directly.
   */
  @Override
  public void setInTouchMode(boolean inTouch)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83983")) {
      change.ipc$dispatch("83983", new Object[] { this, inTouch });
      return;
    }
    this.delegate.setInTouchMode(inTouch);
  }
  
  /**
   * start runs on the delegate, so the thread it starts calls the delegate's own onStart, not the
   * onStart override in this class.
   */
  @Override
  public void start()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83991")) {
      change.ipc$dispatch("83991", new Object[] { this });
      return;
    }
    this.delegate.start();
  }
  
  /**
   * No injection is applied to the returned activity here. Its resources are swapped only if it
   * was created through newActivity on this instance.
   */
  @Override
  public Activity startActivitySync(Intent intent)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83994")) {
      return (Activity) change.ipc$dispatch("83994", new Object[] { this, intent });
    }
    return this.delegate.startActivitySync(intent);
  }
  
  /**
   * Allocation counting and profiling switches act on the delegate. getAllocCounts and isProfiling
   * above read that same delegate state.
   */
  @Override
  public void startAllocCounting()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84000")) {
      change.ipc$dispatch("84000", new Object[] { this });
      return;
    }
    this.delegate.startAllocCounting();
  }
  
  @Override
  public void startPerformanceSnapshot()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84003")) {
      change.ipc$dispatch("84003", new Object[] { this });
      return;
    }
    this.delegate.startPerformanceSnapshot();
  }
  
  @Override
  public void startProfiling()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84004")) {
      change.ipc$dispatch("84004", new Object[] { this });
      return;
    }
    this.delegate.startProfiling();
  }
  
  @Override
  public void stopAllocCounting()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84008")) {
      change.ipc$dispatch("84008", new Object[] { this });
      return;
    }
    this.delegate.stopAllocCounting();
  }
  
  @Override
  public void stopProfiling()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84012")) {
      change.ipc$dispatch("84012", new Object[] { this });
      return;
    }
    this.delegate.stopProfiling();
  }
  
  /**
   * The recipient is handed to the delegate, which decides when to run it.
   */
  @Override
  public void waitForIdle(Runnable recipient)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84015")) {
      change.ipc$dispatch("84015", new Object[] { this, recipient });
      return;
    }
    this.delegate.waitForIdle(recipient);
  }
  
  @Override
  public void waitForIdleSync()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84018")) {
      change.ipc$dispatch("84018", new Object[] { this });
      return;
    }
    this.delegate.waitForIdleSync();
  }
  
  /**
   * Blocks inside the delegate until a monitor registered there is hit. This wrapper adds no
   * timeout of its own.
   */
  @Override
  public Activity waitForMonitor(Instrumentation.ActivityMonitor monitor)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84025")) {
      return (Activity) change.ipc$dispatch("84025", new Object[] { this, monitor });
    }
    return this.delegate.waitForMonitor(monitor);
  }
  
  /**
   * The timeout is passed along unchanged and is boxed to Long only for the hook.
   */
  @Override
  public Activity waitForMonitorWithTimeout(Instrumentation.ActivityMonitor monitor, long timeOut)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84036")) {
      return (Activity) change.ipc$dispatch("84036", new Object[] { this, monitor, timeOut });
    }
    return this.delegate.waitForMonitorWithTimeout(monitor, timeOut);
  }
}
