/*
 * Watches activity lifecycle events fed by ALiFlutterLifeCycleHandler, to catch a Flutter page
 * that was started but then lost the foreground to another activity's resume, and brings that page
 * back to the front. A started event for one of the two most recently created activities is
 * recorded as a pending pair in flutterInstanceStateStack; that activity's created, paused,
 * stopped or own resumed event clears the pair. When a different activity resumes while a pair is
 * pending, the pair is dropped and, if the started activity holds a FlutterView, it is reordered
 * to the front 10 ms later. Nothing happens until configFlutterLifecycleHandler has been called
 * with enableMakeup true.
 */
package com.alibaba.aliflutter.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.view.FlutterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ALiFlutterInstanceManager {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's id, that method
     * forwards its arguments to ipc$dispatch and returns that outcome instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;

    /**
     * Created and registered by configFlutterLifecycleHandler; its activity list drives the
     * position check for started events.
     */
    private ALiFlutterLifeCycleHandler lifeCycleHandler;

    static {
        ReportUtil.addClassCallTime(-401788068);
    }

    public ALiFlutterLifeCycleHandler getLifeCycleHandler() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"-143200456")){
            return (ALiFlutterLifeCycleHandler)ipChange.ipc$dispatch("-143200456",new Object[]{this});
        }
        return lifeCycleHandler;
    }

    /**
     * Pending (activity, state) pairs. In the shown code only started states are added, and
     * removal matches the activity by reference and the state by value.
     */
    private List<Pair<Object,FlutterInstanceState>> flutterInstanceStateStack = new ArrayList<>();

    /**
     * Created lazily on the first getSingleton call and then shared by the activity container and
     * the lifecycle handler.
     */
    private static ALiFlutterInstanceManager singleton = null;

    /**
     * Off by default, so updateFlutterInstanceLifecycle returns at once until
     * configFlutterLifecycleHandler turns it on. This also keeps it from reading lifeCycleHandler
     * before one exists.
     */
    private boolean enableFlutterLifecycleMakeup = false;

    /**
     * Maps a callback name to its enum value through a table rebuilt on every call. Any other
     * name, including null, yields FlutterInstanceStateOnUnknown, which the switch ignores.
     */
    private static FlutterInstanceState getInstanceState(String str){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"1735252478")){
            return (FlutterInstanceState)ipChange.ipc$dispatch("1735252478",new Object[]{str});
        }
        HashMap<String,FlutterInstanceState> map = new HashMap<>();
        map.put("onActivityCreated", FlutterInstanceState.FlutterInstanceStateOnActivityCreated);
        map.put("onActivityStarted", FlutterInstanceState.FlutterInstanceStateOnActivityStarted);
        map.put("onActivityResumed", FlutterInstanceState.FlutterInstanceStateOnActivityResumed);
        map.put("onActivityPaused", FlutterInstanceState.FlutterInstanceStateOnActivityPaused);
        map.put("onActivityStopped", FlutterInstanceState.FlutterInstanceStateOnActivityStopped);
        map.put("onActivitySaveInstanceState", FlutterInstanceState.FlutterInstanceStateOnActivitySaveInstanceState);
        map.put("onActivityDestroyed", FlutterInstanceState.FlutterInstanceStateOnActivityDestroyed);
        if (map.containsKey(str)) {
            return map.get(str);
        } else {
            return FlutterInstanceState.FlutterInstanceStateOnUnknown;
        }
    }

    public static ALiFlutterInstanceManager getSingleton(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"-2066128595")){
            return (ALiFlutterInstanceManager)ipChange.ipc$dispatch("-2066128595",new Object[0]);
        }
        if (singleton != null){
            return singleton;
        }else{
            singleton = new ALiFlutterInstanceManager();
        }
        return singleton;
    }


    /**
     * Deferred action that runBlockInUiThreadAfterDelay runs on the main thread.
     */
    private interface IALiFlutterLifecycleCallback {
        void run();
    }

    /**
     * Must be called with the Application before makeup can work. It creates a fresh handler,
     * registers it for every activity's lifecycle callbacks and stores the enable flag.
     */
    public void configFlutterLifecycleHandler(Application application,boolean enableMakeup){
            IpChange ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange,"509056692")){
                ipChange.ipc$dispatch("509056692",new Object[]{this,application,enableMakeup});
                return  ;
            }
            lifeCycleHandler = new ALiFlutterLifeCycleHandler();
            application.registerActivityLifecycleCallbacks(lifeCycleHandler);
            enableFlutterLifecycleMakeup = enableMakeup;
    }

    public void updateFlutterInstanceLifecycle(Object object, String eventName){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"-726114603")){
            ipChange.ipc$dispatch("-726114603",new Object[]{this,object,eventName});
            return ;
        }
        if(!enableFlutterLifecycleMakeup){
            return;
        }

        // This is the handler's live list in creation order, used to decide which started
        // activities are worth tracking.
        ArrayList<Activity> activityList = lifeCycleHandler.getActivitieStack();
        FlutterInstanceState state = getInstanceState(eventName);
        switch (state) {
            case FlutterInstanceStateOnActivityCreated:
                // only clears pending started states, no new state is recorded for onActivityCreated
                cleanFlutterInstanceState(object, Arrays.asList(FlutterInstanceState.FlutterInstanceStateOnActivityStarted));
                break;
            case FlutterInstanceStateOnActivityStarted:
                // len is the index of the started activity in the created list, or -1 if it is
                // absent. Example: with list [X, A, B], A at index 1 equals size - 2 and B at 2
                // equals size - 1, so both are recorded, while X at 0 is not.
                int len = activityList.indexOf(object);
                if (len != -1 && (len == activityList.size() - 1 || len == activityList.size() - 2)) {
                    flutterInstanceStateStack.add(new Pair(object, state));
                }
                break;
            // An activity that resumes itself needs no makeup, so its own pending start is cleared
            // before the other activities' pending starts are checked.
            case FlutterInstanceStateOnActivityResumed:
                cleanFlutterInstanceState(object, Arrays.asList(FlutterInstanceState.FlutterInstanceStateOnActivityStarted));
                checkIfMakeupLifecycle(object, state);
                break;
            // Pausing or stopping also cancels any pending start for that activity.
            case FlutterInstanceStateOnActivityPaused:
            case FlutterInstanceStateOnActivityStopped:
                cleanFlutterInstanceState(object, Arrays.asList(FlutterInstanceState.FlutterInstanceStateOnActivityStarted));
                break;
            default:
                break;
        }
    }

    /**
     * Removes every pair for this exact object whose state is in stateList. It walks a copy so
     * that removing from the real list does not break iteration, and each remove drops one equal
     * pair, so duplicates are all cleared.
     */
    private void cleanFlutterInstanceState(Object object, List<FlutterInstanceState> stateList) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"990054653")){
            ipChange.ipc$dispatch("990054653",new Object[]{this,object,stateList});
            return ;
        }
        ArrayList<Pair<Object,FlutterInstanceState>> tempList = new ArrayList<>(flutterInstanceStateStack);
        Iterator<Pair<Object,FlutterInstanceState>> iterator = tempList.iterator();
        while(iterator.hasNext()){
            Pair<Object,FlutterInstanceState> pair = iterator.next();
            if(pair.first == object && stateList.contains(pair.second)){
                flutterInstanceStateStack.remove(pair);
            }
        }
    }

    /**
     * The only caller is the resumed case, so currentState is the resumed state here. Each pending
     * started pair of another activity is removed, and a reorder is scheduled only when that
     * activity still shows a FlutterView.
     */
    private void checkIfMakeupLifecycle(Object object,FlutterInstanceState currentState){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"463048200")){
            ipChange.ipc$dispatch("463048200",new Object[]{this,object,currentState});
            return ;
        }

        ArrayList<Pair<Object,FlutterInstanceState>> tempList = new ArrayList<>(flutterInstanceStateStack);
        Iterator<Pair<Object,FlutterInstanceState>> iterator = tempList.iterator();
        while(iterator.hasNext()){
            Pair<Object,FlutterInstanceState> pair = iterator.next();
            if(pair.first != object && currentState == FlutterInstanceState.FlutterInstanceStateOnActivityResumed){
                if(pair.second == FlutterInstanceState.FlutterInstanceStateOnActivityStarted){
                    final Activity curActivity = (Activity)object;
                    final Activity previousActivity = (Activity)pair.first;
                    if(checkIfActivityContainsFlutterView(previousActivity)){
                        flutterInstanceStateStack.remove(pair);
                        // bring the previous flutter page back to front shortly after the current one resumes
                        runBlockInUiThreadAfterDelay(curActivity, 10, new IALiFlutterLifecycleCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if(AndroidInstantRuntime.support(ipChange,"1102673825")){
                                    ipChange.ipc$dispatch("1102673825",new Object[]{this});
                                    return ;
                                }
                                // FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing instance of
                                // that activity class in the task to the top instead of creating a
                                // new one.
                                Intent intent = new Intent(curActivity, previousActivity.getClass());
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                curActivity.startActivity(intent);
                            }
                        });
                    }else{
                        flutterInstanceStateStack.remove(pair);
                    }
                }
            }
        }
    }

    /**
     * Looks under android.R.id.content, the container that holds the view set by setContentView,
     * for an io.flutter.view.FlutterView.
     */
    public boolean checkIfActivityContainsFlutterView(Activity activity){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"1674081945")){
            return (Boolean)ipChange.ipc$dispatch("1674081945",new Object[]{this,activity});
        }

        ViewGroup group = (ViewGroup)activity.findViewById(android.R.id.content);
        return doSearch(group);
    }

    /**
     * Depth-first search that returns true at the first FlutterView found at any nesting depth,
     * and false for an empty group.
     */
    private boolean doSearch(ViewGroup group){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"45967041")){
            return (Boolean)ipChange.ipc$dispatch("45967041",new Object[]{this,group});
        }
        for(int i = 0; i < group.getChildCount(); i++){
            View view = group.getChildAt(i);
            if(view instanceof FlutterView){
                return true;
            }
            if(view instanceof ViewGroup && doSearch((ViewGroup) view)){
                return true;
            }
        }
        return false;
    }

    /**
     * Posts to a Handler on the context's main looper after j milliseconds, so the callback runs
     * on the UI thread wherever this is called from. A null callback is skipped when the delay
     * ends.
     */
    void runBlockInUiThreadAfterDelay(Context context, long j, final IALiFlutterLifecycleCallback callback) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"-897856432")){
            ipChange.ipc$dispatch("-897856432",new Object[]{this,context,j,callback});
            return ;
        }
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if(AndroidInstantRuntime.support(ipChange,"906160320")){
                    ipChange.ipc$dispatch("906160320",new Object[]{this});
                    return ;
                }
                if(callback != null){
                    callback.run();
                }
            }
        }, j);
    }

    /**
     * One value per Application.ActivityLifecycleCallbacks method plus an unknown fallback. Only
     * the started value is ever stored; the others only steer the switch.
     */
    private enum FlutterInstanceState {
        FlutterInstanceStateOnUnknown,
        FlutterInstanceStateOnActivityCreated,
        FlutterInstanceStateOnActivityStarted,
        FlutterInstanceStateOnActivityResumed,
        FlutterInstanceStateOnActivityPaused,
        FlutterInstanceStateOnActivityStopped,
        FlutterInstanceStateOnActivitySaveInstanceState,
        FlutterInstanceStateOnActivityDestroyed
    }



}
