/*
 * Describes one pop-up request and also serves as a node of a singly linked queue through its next
 * field. It stores the context and fragment where the pop was added, the context where it is
 * shown, the pop object and a show listener. It also holds lifecycle state, timestamps, scope,
 * login-check mode, type, priority, origin, scene and a list of refused scenes. Every accessor
 * first offers its call to the static $ipChange handler and touches the field only when no handler
 * takes the key.
 */
package me.ele.pops2;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.List;

public class PopNode {

    /**
     * Shared by all instances. When AndroidInstantRuntime.support accepts a method's string key,
     * that method's work goes to ipc$dispatch instead of its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Lifecycle values for state. The constructor starts a node at 0 (STATE_IDLE), and isShown is
     * true only for STATE_SHOWING.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_QUEUED = 1;
    public static final int STATE_SHOWING = 2;
    public static final int STATE_CLOSED = 3;
    public static final int STATE_DONE = 4;

    /**
     * Values for popScope. The four-argument constructor passes 0, so nodes built with it default
     * to SCOPE_ACTIVITY.
     */
    public static final int SCOPE_ACTIVITY = 0;
    public static final int SCOPE_APP = 1;

    /**
     * Values for loginCheck, which starts at LOGIN_CHECK_NONE.
     */
    public static final int LOGIN_CHECK_NONE = 0;
    public static final int LOGIN_CHECK_BEFORE = 1;
    public static final int LOGIN_CHECK_AFTER = 2;

    /**
     * Shared placeholder with no context, listener, type or origin. Its add context reads back as
     * null and its popTypeDiff is null, but its queue time is recorded when the class is loaded.
     * Like any node, it can still be changed through its setters.
     */
    public static final PopNode EMPTY = new PopNode(null, null,null, null);

    /**
     * The contexts, fragment and pop object are held weakly, so their getters return null once the
     * referent is collected or when no reference was ever set.
     */
    private WeakReference<Context> addContextRef;
    private WeakReference<Context> showContextRef;
    private WeakReference<Fragment> addFragmentRef;
    private WeakReference<Object> pops2Ref;
    /**
     * Held strongly, unlike the contexts and fragment above.
     */
    private OnShowListener onShowListener;

    /**
     * Meant to hold one of the STATE_* values, but setState stores any int without checking.
     */
    private int state;
    /**
     * Public link to the following node. It can be written directly or through setNext; only
     * setNext can be diverted by the handler.
     */
    public PopNode next;
    private String uniqueId;

    /**
     * Of these timestamps, only timeAddToQueue is filled automatically, by the constructor. The
     * others stay 0 until their setters are called.
     */
    private long timeAddToQueue;
    private long timeShowPop;
    private long timeClosePop;
    private long timeToShowPop;

    private boolean showDirectly;
    private int loginCheck = LOGIN_CHECK_NONE;
    private int popScope = SCOPE_ACTIVITY;
    private String popType;
    /**
     * Text of popType before the first '@', kept in step by setPopType.
     */
    private String popTypeDiff;
    /**
     * Defaults to 0; no range is enforced by setPriority.
     */
    private int priority = 0;
    private String popFrom;
    private String scene;
    private boolean skipQueue = false;
    private String popInfo = null;
    // scenes in which the pop is not allowed
    private List<String> scenes = null;

    /**
     * 获取唯一id.
     */
    public String getUniqueId() {
        // Like every accessor here, the handler gets the first chance to answer; uniqueId is
        // returned only when support says no handler applies.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36648")) {
            return (String) ipChange.ipc$dispatch("36648", new Object[]{this});
        }
        return uniqueId;
    }

    /**
     * 设置唯一id
     */
    public void setUniqueId(String uniqueId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36887")) {
            ipChange.ipc$dispatch("36887", new Object[]{this, uniqueId});
            return;
        }
        // Stored as given, with no uniqueness check; it stays null until set.
        this.uniqueId = uniqueId;
    }

    /**
     * 添加弹窗的时候的 Context.
     */
    public Context getAddContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36566")) {
            return (Context) ipChange.ipc$dispatch("36566", new Object[]{this});
        }
        // Returns null when the reference was never set, wraps null, or its context has been
        // collected.
        if (addContextRef != null) {
            return addContextRef.get();
        }
        return null;
    }

    /**
     * 设置添加弹窗的时候的 Context.
     */
    public void setAddContext(Context addContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36705")) {
            ipChange.ipc$dispatch("36705", new Object[]{this, addContext});
            return;
        }
        // Each call wraps the argument in a new WeakReference, so passing null makes getAddContext
        // return null instead of the earlier context.
        this.addContextRef = new WeakReference<Context>(addContext);
    }

    /**
     * 添加弹窗的时候的 Fragment.
     */
    public Fragment getAddFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36570")) {
            return (Fragment) ipChange.ipc$dispatch("36570", new Object[]{this});
        }
        // addFragmentRef stays null until setAddFragment is called, so nodes fresh from a
        // constructor return null here.
        if (addFragmentRef != null) {
            return addFragmentRef.get();
        }
        return null;
    }

    /**
     * 设置添加弹窗的时候的 Fragment.
     * @param addFragment Fragment
     */
    public void setAddFragment(Fragment addFragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36707")) {
            ipChange.ipc$dispatch("36707", new Object[]{this, addFragment});
            return;
        }
        this.addFragmentRef = new WeakReference<Fragment>(addFragment);
    }

    /**
     * 准备显示弹窗的时候的 Context.
     */
    public Context getShowContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36590")) {
            return (Context) ipChange.ipc$dispatch("36590", new Object[]{this});
        }
        // showContextRef stays null until setShowContext is called, so the show context is unknown
        // until then.
        if (showContextRef != null) {
            return showContextRef.get();
        }
        return null;
    }

    /**
     * 设置准备显示弹窗的时候的 Context.
     * @param showContext Context
     */
    public void setShowContext(Context showContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36738")) {
            ipChange.ipc$dispatch("36738", new Object[]{this, showContext});
            return;
        }
        this.showContextRef = new WeakReference<Context>(showContext);
    }

    /**
     * Showing - listener
     */
    public OnShowListener getOnShowListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36558")) {
            return (OnShowListener) ipChange.ipc$dispatch("36558", new Object[]{this});
        }
        return onShowListener;
    }

    /**
     * 设置显示监听.
     */
    public void setOnShowListener(OnShowListener onShowingListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36700")) {
            ipChange.ipc$dispatch("36700", new Object[]{this, onShowingListener});
            return;
        }
        this.onShowListener = onShowingListener;
    }

    /**
     * 获取弹窗.
     */
    public Object getPops2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36607")) {
            return (Object) ipChange.ipc$dispatch("36607", new Object[]{this});
        }
        // Null until setPops2 is called; after that, null once the pop object is no longer
        // strongly held elsewhere.
        if (pops2Ref != null) {
            return pops2Ref.get();
        }
        return null;
    }

    /**
     * 设置弹窗
     */
    public void setPops2(Object pops2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36775")) {
            ipChange.ipc$dispatch("36775", new Object[]{this, pops2});
            return;
        }
        this.pops2Ref = new WeakReference<Object>(pops2);
    }

    /**
     * 获取弹窗状态
     */
    public int getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36618")) {
            // The dispatch result is cast to Integer and auto-unboxed to int.
            return (Integer) ipChange.ipc$dispatch("36618", new Object[]{this});
        }
        return state;
    }

    /**
     * 设置弹窗状态
     */
    public void setState(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36833")) {
            ipChange.ipc$dispatch("36833", new Object[]{this, Integer.valueOf(state)});
            return;
        }
        // No range check is made. Values outside STATE_IDLE..STATE_DONE are stored as is, and
        // isShown compares only against STATE_SHOWING.
        this.state = state;
    }

    /**
     * pop 队列 - 获取下一个 PopNode.
     */
    public PopNode getNext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36549")) {
            return (PopNode) ipChange.ipc$dispatch("36549", new Object[]{this});
        }
        return next;
    }

    /**
     *  pop 队列 - 设置下一个 PopNode.
     */
    public void setNext(PopNode next) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36695")) {
            ipChange.ipc$dispatch("36695", new Object[]{this, next});
            return;
        }
        // Passing null makes this node the last one in its chain.
        this.next = next;
    }

    /**
     * 加入队列的时间.
     */
    public long getTimeAddToQueue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36620")) {
            return (Long) ipChange.ipc$dispatch("36620", new Object[]{this});
        }
        return timeAddToQueue;
    }

    /**
     * 设置加入队列的时间.
     */
    public void setTimeAddToQueue(long timeAddToQueue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36847")) {
            ipChange.ipc$dispatch("36847", new Object[]{this, Long.valueOf(timeAddToQueue)});
            return;
        }
        // Replaces the wall-clock time the constructor recorded.
        this.timeAddToQueue = timeAddToQueue;
    }

    /**
     * 显示弹窗的时间.
     */
    public long getTimeShowPop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36632")) {
            return (Long) ipChange.ipc$dispatch("36632", new Object[]{this});
        }
        return timeShowPop;
    }

    public void setTimeShowPop(long timeShowPop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36871")) {
            ipChange.ipc$dispatch("36871", new Object[]{this, Long.valueOf(timeShowPop)});
            return;
        }
        this.timeShowPop = timeShowPop;
    }

    public long getTimeClosePop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36626")) {
            return ((Long) ipChange.ipc$dispatch("36626", new Object[]{this})).longValue();
        }
        return timeClosePop;
    }

    public void setTimeClosePop(long timeClosePop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36860")) {
            ipChange.ipc$dispatch("36860", new Object[]{this, Long.valueOf(timeClosePop)});
            return;
        }
        this.timeClosePop = timeClosePop;
    }

    /**
     * 入场时间.
     */
    public long getTimeToShowPop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36639")) {
            return (Long) ipChange.ipc$dispatch("36639", new Object[]{this});
        }
        return timeToShowPop;
    }

    /**
     * 设置入场时间
     */
    public void setTimeToShowPop(long timeToShowPop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36879")) {
            ipChange.ipc$dispatch("36879", new Object[]{this, Long.valueOf(timeToShowPop)});
            return;
        }
        this.timeToShowPop = timeToShowPop;
    }

    /**
     * 获取弹窗 Scope
     */
    public int getPopScope() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36584")) {
            return (Integer) ipChange.ipc$dispatch("36584", new Object[]{this});
        }
        return popScope;
    }

    /**
     * 设置弹窗 Scope
     */
    public void setPopScope(int popScope) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36727")) {
            ipChange.ipc$dispatch("36727", new Object[]{this, Integer.valueOf(popScope)});
            return;
        }
        // Accepts any int, though only SCOPE_ACTIVITY and SCOPE_APP are defined.
        this.popScope = popScope;
    }

    /**
     * type of pop
     */
    public String getPopType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36596")) {
            return (String) ipChange.ipc$dispatch("36596", new Object[]{this});
        }
        return popType;
    }

    /**
     * 设置弹窗类型
     */
    public void setPopType(String popType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36750")) {
            ipChange.ipc$dispatch("36750", new Object[]{this, popType});
            return;
        }
        this.popType = popType;
        // Derives popTypeDiff as the text before the first '@'. For example, "a@b@c" splits to
        // ["a","b","c"] and gives "a", while "a" with no '@' gives "a" itself. split takes a
        // regex, but '@' has no special meaning in one.
        if (!TextUtils.isEmpty(this.popType)) {
            String[] split = this.popType.split("@");
            // split never returns null, but it can return an empty array. "@" splits to ["",""],
            // and trailing empty strings are dropped, leaving length 0, so the else branch keeps
            // "@" as popTypeDiff. A leading '@', as in "@x", gives "".
            if (split != null && split.length >= 1) {
                this.popTypeDiff = split[0];
            } else {
                this.popTypeDiff = this.popType;
            }
        } else {
            // A null or "" popType is copied straight across, so popTypeDiff is then null or "" as
            // well.
            this.popTypeDiff = this.popType;
        }
    }

    /**
     * type of pop - diff
     */
    public String getPopTypeDiff() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36602")) {
            return (String) ipChange.ipc$dispatch("36602", new Object[]{this});
        }
        return popTypeDiff;
    }

    /**
     * type of pop - diff
     */
    public void setPopTypeDiff(String popTypeDiff) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36765")) {
            ipChange.ipc$dispatch("36765", new Object[]{this, popTypeDiff});
            return;
        }
        // Sets popTypeDiff on its own; a later setPopType call overwrites it with the value
        // derived from popType.
        this.popTypeDiff = popTypeDiff;
    }

    /**
     * 优先级
     */
    public int getPriority() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36610")) {
            return (Integer) ipChange.ipc$dispatch("36610", new Object[]{this});
        }
        return priority;
    }

    /**
     * 优先级 - 配置
     */
    public void setPriority(int priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36788")) {
            ipChange.ipc$dispatch("36788", new Object[]{this, Integer.valueOf(priority)});
            return;
        }
        this.priority = priority;
    }

    /**
     * 弹窗来源
     */
    public String getPopFrom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36576")) {
            return (String) ipChange.ipc$dispatch("36576", new Object[]{this});
        }
        return popFrom;
    }

    /**
     * 弹窗来源
     */
    public void setPopFrom(String popFrom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36719")) {
            ipChange.ipc$dispatch("36719", new Object[]{this, popFrom});
            return;
        }
        this.popFrom = popFrom;
    }

    /**
     * 弹窗的 Scene
     */
    public String getScene() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36614")) {
            return (String) ipChange.ipc$dispatch("36614", new Object[]{this});
        }
        return scene;
    }

    public void setScene(String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36802")) {
            ipChange.ipc$dispatch("36802", new Object[]{this, scene});
            return;
        }
        this.scene = scene;
    }

    /**
     * 是否直接入场弹窗
     */
    public boolean isShowDirectly() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36667")) {
            return ((Boolean) ipChange.ipc$dispatch("36667", new Object[]{this})).booleanValue();
        }
        return showDirectly;
    }

    /**
     * 是否直接入场弹窗
     */
    public void setShowDirectly(boolean showDirectly) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36810")) {
            ipChange.ipc$dispatch("36810", new Object[]{this, Boolean.valueOf(showDirectly)});
            return;
        }
        this.showDirectly = showDirectly;
    }

    /**
     * 是否显示中
     */
    public boolean isShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36658")) {
            return ((Boolean) ipChange.ipc$dispatch("36658", new Object[]{this})).booleanValue();
        }
        // True only for STATE_SHOWING (2); idle, queued, closed or done nodes report false.
        return state == STATE_SHOWING;
    }

    /**
     * Callback that receives the node and the context current at the time it is shown.
     */
    public interface OnShowListener {
        void onShow(PopNode node, Context currentContext);
    }

    //登录校验
    public int getLoginCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36524")) {
            return ((Integer) ipChange.ipc$dispatch("36524", new Object[]{this})).intValue();
        }
        return loginCheck;
    }

    //设置登录校验
    public void setLoginCheck(int loginCheck) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36686")) {
            ipChange.ipc$dispatch("36686", new Object[]{this, Integer.valueOf(loginCheck)});
            return;
        }
        // Accepts any int; the LOGIN_CHECK_* constants name only 0, 1 and 2.
        this.loginCheck = loginCheck;
    }

    public void setPopInfo(String popInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36891")) {
            ipChange.ipc$dispatch("36891", new Object[]{this, popInfo});
            return;
        }
        this.popInfo = popInfo;
    }

    public String getPopInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36654")) {
            return (String) ipChange.ipc$dispatch("36654", new Object[]{this});
        }
        return popInfo;
    }

    public boolean isSkipQueue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36673")) {
            return ((Boolean) ipChange.ipc$dispatch("36673", new Object[]{this})).booleanValue();
        }
        return this.skipQueue;
    }

    public void setSkipQueue(boolean skipQueue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36823")) {
            ipChange.ipc$dispatch("36823", new Object[]{this, Boolean.valueOf(skipQueue)});
            return;
        }
        this.skipQueue = skipQueue;
    }

    public PopNode(Context addContext, OnShowListener onShowListener, int popScope, String popType, String popFrom) {
        // Only the add context is wrapped here; the show context, fragment and pop object
        // references stay null.
        this.addContextRef = new WeakReference<Context>(addContext);
        this.onShowListener = onShowListener;
        this.popScope = popScope;
        this.popType = popType;
        this.popFrom = popFrom;
        // Records the queue-entry time at construction, in wall-clock milliseconds.
        this.timeAddToQueue = System.currentTimeMillis();
        // 0 is STATE_IDLE.
        this.state = 0;
        // Re-applies the type through setPopType so that popTypeDiff is derived. If the handler
        // takes that call, popTypeDiff stays null.
        setPopType(this.popType);
    }

    public PopNode(Context addContext, OnShowListener onShowListener, String popType, String popFrom) {
        // Delegates with scope 0, which is SCOPE_ACTIVITY.
        this(addContext, onShowListener, 0, popType, popFrom);
    }

    public void setScenes(List<String> scenes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36677")) {
            ipChange.ipc$dispatch("36677", new Object[]{this, scenes});
        } else {
            // Kept by reference, so later changes by the list's owner affect isAllowedScene.
            this.scenes = scenes;
        }
    }

    public List<String> getScenes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36520")) {
            return (List) ipChange.ipc$dispatch("36520", new Object[]{this});
        }
        return this.scenes;
    }

    public boolean isAllowedScene(String currentScene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36896")) {
            return ((Boolean) ipChange.ipc$dispatch("36896", new Object[]{this, currentScene})).booleanValue();
        } else if (this.scenes == null || TextUtils.isEmpty(currentScene)) {
            return true;
        } else {
            // true ^ contains negates the lookup. With scenes ["home"], "home" gives false and
            // "cart" gives true. contains compares with String.equals, so case matters.
            return true ^ this.scenes.contains(currentScene);
        }
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36904")) {
            return (String) ipChange.ipc$dispatch("36904", new Object[]{this});
        }
        // Appending next calls its toString, so the text runs through every later node in the
        // chain. The add context is dereferenced, while the other weak references print the
        // reference object rather than its referent.
        return "Pops2Node{" +
                "next=" + next +
                ", uniqueId='" + uniqueId + '\'' +
                ", popAddContextWR=" + (addContextRef != null ? addContextRef.get() : "null") +
                ", popShowContextWR=" + showContextRef +
                ", popAddFragmentWR=" + addFragmentRef +
                ", onPopShowListener=" + onShowListener +
                ", pops2WR=" + pops2Ref +
                ", state=" + state +
                ", timeAddToQueue=" + timeAddToQueue +
                ", timeShowPop=" + timeShowPop +
                ", timeClosePop=" + timeClosePop +
                ", timeToShowPop=" + timeToShowPop +
                ", showDirectly=" + showDirectly +
                ", loginCheck=" + loginCheck +
                ", popScope=" + popScope +
                ", popType='" + popType + '\'' +
                ", popTypeDiff='" + popTypeDiff + '\'' +
                ", priority=" + priority +
                ", popFrom='" + popFrom + '\'' +
                ", scene='" + scene + '\'' +
                '}';
    }
}
