/*
 * Keeps the per-item state for one item view: visibility measurements, first and last show times,
 * current and previous positions, switches and flags, counters, keys, two view references, touch
 * samples and a list of ids. Every accessor first copies the shared static $ipChange into a local
 * and asks AndroidInstantRuntime.support whether it handles that accessor's own string id. If it
 * does, the call goes to ipc$dispatch with the receiver and arguments and the result is cast back;
 * otherwise the field is read or written directly. All fields are public, so code that touches
 * them directly skips that dispatch check. No setter validates its value or keeps one field
 * consistent with another.
 */
package com.lorradex.autotest;

import android.util.SparseArray;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.touch2.TouchHandler2;
import com.lorradex.annotation.VersionInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@VersionInfo(
        value = {0,1,347,82}
)
public class ItemViewState {

    // Static, so one value serves every instance; each accessor reads it once into a local so that
    // the support check and the dispatch use the same reference.
    private static transient IpChange $ipChange;

    // These four floats start at -1 rather than Java's default 0, so a never-set value can be told
    // apart from a computed 0 unless a caller itself stores -1; nothing here clamps or checks what
    // is stored.
    public float visibleRatio = -1; //控件可见比例
    public float topOffset = -1;
    public float bottomOffset = -1;
    public float areaRatio = -1;

    // Both start at -1 and are only replaced through their setters or direct writes; nothing here
    // orders them, so firstShowTime is not kept at or below lastShowTime.
    public long firstShowTime = -1; //首次显示时间
    public long lastShowTime = -1; //最后一次显示时间

    /*当前控件项目位置*/
    public int position = -1;
    // Setting position does not copy the old value here, so a caller that needs the previous
    // position must call setLastPosition before setPosition.
    public int lastPosition = -1;
    /*item view滚动终止距离*/
    public int scrollOffset = -1024;

    // Starts true, while active starts false; the two are separate flags and no method here ties
    // one to the other.
    public boolean enabled = true; //曝光事件统计开关
    public boolean active = false;
    // Both default to false; each has a setter but no getter, so readers use the public fields
    // directly and bypass the dispatch check.
    public boolean exposed; //是否曝光过
    public boolean reported;  //是否上报过曝光

    // Setters replace the count rather than add to it, so counting one more exposure or click
    // takes a get followed by a set of the value plus one.
    public int exposureCount = 0; //曝光次数
    public int clickCount = 0;  //点击数

    public int listIndex = -1;

    // A byte, so stored states must fit in -128 to 127; visibilityState starts at 0 and lastState
    // at -1, which keeps the two unequal until something writes them.
    public byte visibilityState = 0; //曝光是否可见
    public byte lastState = -1;

    // Starts at -1; isGridLayout treats only the value 2 as grid.
    public int layoutMode = -1;

    // These three strings start as null and setters accept null.
    public String exposureKey;
    public String referrer;
    public String pageTag;

    public View itemView;
    public View containerView;

    // Created once per instance and keyed by int; the getter returns this live array, so callers
    // that add or remove entries change this state, and setCallbacks swaps in the caller's array,
    // which may be null.
    public SparseArray<TouchHandler2.TouchSample> callbacks = new SparseArray<>();
    // Has no setter; getPendingIds hands out this same list, so every change to pending ids is
    // made by callers on the returned list.
    public List<Integer> pendingIds = new ArrayList<>();

    public void setActive(boolean active) {
        IpChange change = $ipChange;
        // When support reports a handler for this id, the new value goes to ipc$dispatch inside an
        // Object array with this first and the field is left unchanged; otherwise the field is
        // assigned.
        if(!AndroidInstantRuntime.support(change, "194448")) {
            this.active = active;
        } else {
            change.ipc$dispatch("194448", new Object[]{this, active});
        }
    }

    public boolean isActive() {
        IpChange change = $ipChange;
        // The dispatched result is cast to Boolean and unboxed, so a null returned by ipc$dispatch
        // would raise NullPointerException instead of returning false.
        return !AndroidInstantRuntime.support(change, "194460") ? active : (boolean) change.ipc$dispatch("194460", new Object[]{this});
    }

    public void setVisibilityState(byte visibilityState) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194466")) {
            this.visibilityState = visibilityState;
        } else {
            change.ipc$dispatch("194466", new Object[]{this, visibilityState});
        }
    }

    public byte getVisibilityState() {
        IpChange change = $ipChange;
        // Same pattern as the other getters: the cast unboxes the dispatched Object into a byte.
        return !AndroidInstantRuntime.support(change, "194107") ? visibilityState : (byte) change.ipc$dispatch("194107", new Object[]{this});
    }

    public byte getLastState() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194360") ? lastState : (byte) change.ipc$dispatch("194360", new Object[]{this});
    }

    public void setLastState(byte lastState) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194118")) {
            this.lastState = lastState;
        } else {
            change.ipc$dispatch("194118", new Object[]{this, lastState});
        }
    }

    // Derived from layoutMode rather than stored: with layoutMode 2 it returns true, with the
    // default -1 or any other value it returns false.
    public boolean isGridLayout() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194003") ? layoutMode == 2 : (boolean) change.ipc$dispatch("194003", new Object[]{this});
    }

    // Accepts any int; only 2 makes isGridLayout true.
    public void setLayoutMode(int layoutMode) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194475")) {
            this.layoutMode = layoutMode;
        } else {
            change.ipc$dispatch("194475", new Object[]{this, layoutMode});
        }
    }

    public int getLayoutMode() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194314") ? layoutMode : (int) change.ipc$dispatch("194314", new Object[]{this});
    }

    public int getPosition() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194082") ? position : (int) change.ipc$dispatch("194082", new Object[]{this});
    }

    // Overwrites position only; lastPosition keeps whatever it held before.
    public void setPosition(int position) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194138")) {
            this.position = position;
        } else {
            change.ipc$dispatch("194138", new Object[]{this, position});
        }
    }

    public int getLastPosition() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194282") ? lastPosition : (int) change.ipc$dispatch("194282", new Object[]{this});
    }

    public void setLastPosition(int lastPosition) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194375")) {
            this.lastPosition = lastPosition;
        } else {
            change.ipc$dispatch("194375", new Object[]{this, lastPosition});
        }
    }

    public int getScrollOffset() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194340") ? scrollOffset : (int) change.ipc$dispatch("194340", new Object[]{this});
    }

    public void setScrollOffset(int scrollOffset) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194014")) {
            this.scrollOffset = scrollOffset;
        } else {
            change.ipc$dispatch("194014", new Object[]{this, scrollOffset});
        }
    }

    public boolean isEnabled() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "193995") ? enabled : (boolean) change.ipc$dispatch("193995", new Object[]{this});
    }

    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194152")) {
            this.enabled = enabled;
        } else {
            change.ipc$dispatch("194152", new Object[]{this, enabled});
        }
    }

    public View getItemView() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194351") ? itemView : (View) change.ipc$dispatch("194351", new Object[]{this});
    }

    public void setItemView(View itemView) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194496")) {
            this.itemView = new WeakReference<>(itemView).get();
        } else {
            change.ipc$dispatch("194496", new Object[]{this, itemView});
        }
    }

    public View getContainerView() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "193977") ? containerView : (View) change.ipc$dispatch("193977", new Object[]{this});
    }

    public void setContainerView(View containerView) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194168")) {
            this.containerView = new WeakReference<>(containerView).get();
        } else {
            change.ipc$dispatch("194168", new Object[]{this, containerView});
        }
    }

    public int getExposureCount() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194304") ? exposureCount : (int) change.ipc$dispatch("194304", new Object[]{this});
    }

    // Replaces the stored count with the argument, negative values included.
    public void setExposureCount(int exposureCount) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194327")) {
            this.exposureCount = exposureCount;
        } else {
            change.ipc$dispatch("194327", new Object[]{this, exposureCount});
        }
    }

    public int getClickCount() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194049") ? clickCount : (int) change.ipc$dispatch("194049", new Object[]{this});
    }

    public void setClickCount(int clickCount) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194092")) {
            this.clickCount = clickCount;
        } else {
            change.ipc$dispatch("194092", new Object[]{this, clickCount});
        }
    }

    public SparseArray<TouchHandler2.TouchSample> getCallbacks() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194072") ? callbacks : (SparseArray<TouchHandler2.TouchSample>)change.ipc$dispatch("194072", new Object[]{this});
    }

    // Swaps out the whole array, so entries held by the previous array are no longer reachable
    // through this object.
    public void setCallbacks(SparseArray<TouchHandler2.TouchSample> callbacks) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194511")) {
            this.callbacks = callbacks;
        } else {
            change.ipc$dispatch("194511", new Object[]{this, callbacks});
        }
    }

    // Returns the live list rather than a copy.
    public List<Integer> getPendingIds() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194219") ? pendingIds : (List<Integer>)change.ipc$dispatch("194219", new Object[]{this});
    }

    public long getFirstShowTime() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194241") ? firstShowTime : (long) change.ipc$dispatch("194241", new Object[]{this});
    }

    public void setFirstShowTime(long firstShowTime) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194521")) {
            this.firstShowTime = firstShowTime;
        } else {
            change.ipc$dispatch("194521", new Object[]{this, firstShowTime});
        }
    }

    public long getLastShowTime() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "193988") ? lastShowTime : (long) change.ipc$dispatch("193988", new Object[]{this});
    }

    public void setLastShowTime(long lastShowTime) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194182")) {
            this.lastShowTime = lastShowTime;
        } else {
            change.ipc$dispatch("194182", new Object[]{this, lastShowTime});
        }
    }

    public float getVisibleRatio() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194057") ? visibleRatio : (float) change.ipc$dispatch("194057", new Object[]{this});
    }

    // No range check, so any float, including -1 or NaN, is stored as given.
    public void setVisibleRatio(float visibleRatio) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194535")) {
            this.visibleRatio = visibleRatio;
        } else {
            change.ipc$dispatch("194535", new Object[]{this, visibleRatio});
        }
    }

    public float getTopOffset() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194255") ? topOffset : (float) change.ipc$dispatch("194255", new Object[]{this});
    }

    public void setTopOffset(float topOffset) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194194")) {
            this.topOffset = topOffset;
        } else {
            change.ipc$dispatch("194194", new Object[]{this, topOffset});
        }
    }

    public float getBottomOffset() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194546") ? bottomOffset : (float) change.ipc$dispatch("194546", new Object[]{this});
    }

    public void setBottomOffset(float bottomOffset) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194387")) {
            this.bottomOffset = bottomOffset;
        } else {
            change.ipc$dispatch("194387", new Object[]{this, bottomOffset});
        }
    }

    public float getAreaRatio() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194441") ? areaRatio : (float) change.ipc$dispatch("194441", new Object[]{this});
    }

    public void setAreaRatio(float areaRatio) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194019")) {
            this.areaRatio = areaRatio;
        } else {
            change.ipc$dispatch("194019", new Object[]{this, areaRatio});
        }
    }

    // The flag has no getter; code reading whether the item was exposed reads the public field.
    public void setExposed(boolean exposed) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194406")) {
            this.exposed = exposed;
        } else {
            change.ipc$dispatch("194406", new Object[]{this, exposed});
        }
    }

    public void setExposureKey(String exposureKey) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194539")) {
            this.exposureKey = exposureKey;
        } else {
            change.ipc$dispatch("194539", new Object[]{this, exposureKey});
        }
    }

    public String getExposureKey() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194231") ? exposureKey : (String) change.ipc$dispatch("194231", new Object[]{this});
    }

    public void setListIndex(int listIndex) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194288")) {
            this.listIndex = listIndex;
        } else {
            change.ipc$dispatch("194288", new Object[]{this, listIndex});
        }
    }

    public int getListIndex() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194266") ? listIndex : (int) change.ipc$dispatch("194266", new Object[]{this});
    }

    public String getReferrer() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "194431") ? referrer : (String) change.ipc$dispatch("194431", new Object[]{this});
    }

    public void setReferrer(String referrer) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194207")) {
            this.referrer = referrer;
        } else {
            change.ipc$dispatch("194207", new Object[]{this, referrer});
        }
    }

    // Like exposed, this flag is write-only through accessors and read through the field.
    public void setReported(boolean reported) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194031")) {
            this.reported = reported;
        } else {
            change.ipc$dispatch("194031", new Object[]{this, reported});
        }
    }

    public String getPageTag() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "193961") ? pageTag : (String) change.ipc$dispatch("193961", new Object[]{this});
    }

    public void setPageTag(String pageTag) {
        IpChange change = $ipChange;
        if(!AndroidInstantRuntime.support(change, "194420")) {
            this.pageTag = pageTag;
        } else {
            change.ipc$dispatch("194420", new Object[]{this, pageTag});
        }
    }
}
