/*
 * Holds per-scene UI state (visibility, LMagex block states and food popup items) keyed by scene
 * code, and counts the activities using each scene so that the state is dropped once the last one
 * unbinds. Activities are tracked by the string form of their hashCode, not by reference.
 * Observers registered through java.util.Observable are told, with the scene code as the argument,
 * only when an existing scene's visibility flips. Each of the two maps is guarded by its own
 * monitor; unbindActivity takes the activityRefs lock and then the sceneStates lock, and no path
 * here takes them in the other order.
 */
package me.ele.cartv2;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import me.ele.cartv2.ui.food.FoodPopupInfo;
import me.ele.component.magex.context.BlockState;

public class SceneStateObservable extends Observable {

    /**
     * When the runtime reports support for a method's id string, that method hands its arguments
     * to this hook and returns the result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private boolean enabled = false;

    // 注意map的内存泄漏
    private final Map<String, SceneState> sceneStates = new HashMap<>();
    /**
     * Maps a scene code to the hashCode strings of the activities bound to it; an entry exists
     * only while at least one activity is bound.
     */
    private final Map<String, List<String>> activityRefs = new HashMap<>();

    public void setEnabled(boolean enabled) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27551")) {
            ipChange.ipc$dispatch("27551", new Object[]{this, enabled});
            return;
        }

        this.enabled = enabled;
    }

    public boolean isEnabled() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27464")) {

            return (Boolean) ipChange.ipc$dispatch("27464", new Object[]{this});
        }

        return enabled;
    }

    private static class SingletonHolder {
        private static final SceneStateObservable INSTANCE = new SceneStateObservable();
    }

    public static SceneStateObservable getInstance() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27444")) {
            return (SceneStateObservable) ipChange.ipc$dispatch("27444", new Object[0]);
        }

        return SingletonHolder.INSTANCE;
    }

    public void bindActivity(String sceneCode, Activity activity) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27472")) {
            ipChange.ipc$dispatch("27472", new Object[]{this, sceneCode, activity});
            return;
        }

        // Empty codes and null activities are ignored.
        if (TextUtils.isEmpty(sceneCode) || null == activity) {
            return;
        }
        synchronized (activityRefs) {
            List<String> refs = activityRefs.get(sceneCode);
            if (null == refs) {
                refs = new ArrayList<>();
                activityRefs.put(sceneCode, refs);
            }

            String hashCode = String.valueOf(activity.hashCode());
            // Binding the same activity twice counts once, so a single unbind releases it.
            if (refs.contains(hashCode)) {
                return;
            }
            refs.add(hashCode);
        }
    }

    public void unbindActivity(String sceneCode, Activity activity) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27503")) {
            ipChange.ipc$dispatch("27503", new Object[]{this, sceneCode, activity});
            return;
        }

        if (TextUtils.isEmpty(sceneCode) || null == activity) {
            return;
        }
        synchronized (activityRefs) {
            List<String> refs = activityRefs.get(sceneCode);
            if (null != refs) {
                String hashCode = String.valueOf(activity.hashCode());
                // Unbinding an activity that was never bound changes nothing, but an empty list
                // still causes cleanup.
                refs.remove(hashCode);

                if (refs.isEmpty()) {
                    activityRefs.remove(sceneCode);
                    // Called while activityRefs is locked; it then takes the sceneStates lock,
                    // which fixes the lock order.
                    removeSceneState(sceneCode);
                }
            }

        }
    }

    public void updateFoodItems(String sceneCode, List<FoodPopupInfo> foodItems) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27532")) {
            ipChange.ipc$dispatch("27532", new Object[]{this, sceneCode, foodItems});
            return;
        }

        synchronized (sceneStates) {
            // The monitor is reentrant, so getSceneState's own lock on sceneStates does not block
            // here.
            SceneState sceneState = getSceneState(sceneCode);
            if (null == sceneState) {
                sceneState = new SceneState();
            }
            sceneState.setFoodItems(foodItems);
            putSceneState(sceneCode, sceneState);
        }

    }

    /**
     * The first call for a scene only creates the state and does not notify. For example, with a
     * stored false, a call with true notifies, and a second call with true does not.
     */
    public void updateSceneEnabled(String sceneCode, boolean visible) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27541")) {
            ipChange.ipc$dispatch("27541", new Object[]{this, sceneCode, visible});
            return;
        }

        synchronized (sceneStates) {
            SceneState sceneState = getSceneState(sceneCode);
            if (null == sceneState) {
                sceneState = new SceneState();
            } else if (sceneState.isVisible() != visible) {
                setChanged();
                // Observers run inside the sceneStates lock and before setVisible, so a
                // getSceneState call made from an observer still sees the old visibility.
                notifyObservers(sceneCode);
            }
            sceneState.setVisible(visible);
            putSceneState(sceneCode, sceneState);
        }
    }

    public void updateMagexItems(String sceneCode, List<BlockState> items) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27523")) {
            ipChange.ipc$dispatch("27523", new Object[]{this, sceneCode, items});
            return;
        }

        synchronized (sceneStates) {
            SceneState sceneState = getSceneState(sceneCode);
            if (null == sceneState) {
                sceneState = new SceneState();
            }
            sceneState.setMagexItems(items);
            putSceneState(sceneCode, sceneState);
        }
    }

    public SceneState getSceneState(String sceneCode) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27450")) {

            return (SceneState) ipChange.ipc$dispatch("27450", new Object[]{this, sceneCode});
        }
        synchronized (sceneStates) {
            return sceneStates.get(sceneCode);
        }
    }

    private void putSceneState(String sceneCode, SceneState sceneState) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27495")) {
            ipChange.ipc$dispatch("27495", new Object[]{this, sceneCode, sceneState});
            return;
        }

        // Callers must already hold the sceneStates lock, and all three update methods do; an
        // empty code is dropped, so updates for it are never stored.
        if (TextUtils.isEmpty(sceneCode)) {
            return;
        }
        sceneStates.put(sceneCode, sceneState);
    }

    private SceneState removeSceneState(String sceneCode) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27511")) {

            return (SceneState) ipChange.ipc$dispatch("27511", new Object[]{this, sceneCode});
        }
        synchronized (sceneStates) {
            return sceneStates.remove(sceneCode);
        }
    }

    /**
     * Created with an empty block list, a null food list and visible false; setVisible and
     * setMagexItems are private, so only the enclosing class changes those two.
     */
    public static class SceneState {
        private static transient IpChange $ipChange;

        private List<BlockState> magexItems = new ArrayList<>();
        private List<FoodPopupInfo> foodItems;
        private boolean visible;

        private void setVisible(boolean visible) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26887")) {
                ipChange.ipc$dispatch("26887", new Object[]{this, visible});
                return;
            }

            this.visible = visible;
        }

        private void setMagexItems(List<BlockState> magexItems) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26866")) {
                ipChange.ipc$dispatch("26866", new Object[]{this, magexItems});
                return;
            }

            // The caller's list is stored as-is, and getMagexItems hands that same reference back
            // out.
            this.magexItems = magexItems;
        }

        public boolean isVisible() {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26860")) {

                return (Boolean) ipChange.ipc$dispatch("26860", new Object[]{this});
            }

            return visible;
        }

        public List<BlockState> getMagexItems() {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26842")) {
                return (List) ipChange.ipc$dispatch("26842", new Object[]{this});
            }

            return magexItems;
        }

        public List<FoodPopupInfo> getFoodItems() {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26852")) {
                return (List) ipChange.ipc$dispatch("26852", new Object[]{this});
            }

            return foodItems;
        }

        public void setFoodItems(List<FoodPopupInfo> foodItems) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26877")) {
                ipChange.ipc$dispatch("26877", new Object[]{this, foodItems});
                return;
            }

            this.foodItems = foodItems;
        }
    }
}
