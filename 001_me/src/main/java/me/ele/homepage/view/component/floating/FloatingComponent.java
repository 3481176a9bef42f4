/*
 * Manages the floating overlays on the home page, such as the ads, logistics and optional elevator
 * items, which are stacked in one container view. The constructor fills the ordered `floatings`
 * map and posts `rebuildCells` 1.5 seconds later. That rebuild finds or creates `container2`,
 * attaches every item to it, and wires scroll signals from the DataCenter and local broadcasts so
 * the container hides while scrolling and shows when idle. `onCreate` registers page and order
 * events, EventBus and scene-timeline broadcasts. These drive attach, pause, resume and visibility
 * of the logistics presenter and dismissal of the elevator. `onDestroyView` clears the floating
 * view and unregisters the callback, EventBus and both receivers.
 */
package me.ele.homepage.view.component.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.http.MainHandler;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.provider.ViewFinder;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.view.component.EmptyCellAgent;
import me.ele.homepage.view.component.floating.ads.FloatingAdsPresenter;
import me.ele.homepage.view.component.floating.elder.FloatingHelpController;
import me.ele.homepage.view.component.floating.elevator.FloatingElevatorPresenter;
import me.ele.homepage.view.component.floating.floatlogistics.FloatLogisticsEntity;
import me.ele.homepage.view.component.floating.floatlogistics.FloatLogisticsPresenter;
import me.ele.homepage.view.component.floating.jgs.FloatingJgsPresenter;
import me.ele.homepage.view.component.scene.HomeSceneTabContainerAgent;
import me.ele.service.address.model.FlagHolder;

/**
 * Cell agent with no cells of its own that owns the floating items; it shares `container2`,
 * `logisticsFloating` and `elevatorFloating` between lifecycle callbacks, DataCenter callbacks and
 * broadcast receivers.
 */
public class FloatingComponent extends EmptyCellAgent {
    /**
     * Patch hook checked at the top of every method: when it supports a method's id, the arguments
     * are forwarded to it and the original body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Action matched in sceneReceiver; the "params" extra of such an intent carries a map whose
     * "visible" flag hides or shows the logistics item.
     */
    public static String VISIBILITY_CHANGED_ACTION = "on-home-scene-timeline-visibility-changed";
    /**
     * Action matched in sceneReceiver; its "params" extra may carry a logistics item that is
     * pushed straight into the presenter.
     */
    public static String REFRESHED_ACTION = "on-home-scene-timeline-refreshed";
    BroadcastReceiver containerScrollReceiver;
    private JSONObject params;
    private JSONObject extraParams;
    private int position;
    /**
     * Insertion order decides attach order; after initComponents it is tag_ads, tag_flw, then
     * tag_elevator when enabled, and re-putting an existing key keeps its original position.
     */
    private Map<String, FloatingItem> floatings = new LinkedHashMap();
    /**
     * Stays null until rebuildCells assigns either the view found under "tag_floating" or a newly
     * created container.
     */
    private FloatingContainerView container2;
    /**
     * Also stored in floatings under "tag_flw"; the instanceof checks elsewhere only act when it
     * is a FloatLogisticsPresenter.
     */
    private FloatingItem logisticsFloating = null;
    /**
     * Null when the elevator switch in HomeBizConfig is off, so every elevator method first checks
     * for null.
     */
    private FloatingElevatorPresenter elevatorFloating = null;
    protected FloatingHelpController elderFloating = null;
    protected FloatingJgsPresenter jgsPresenter = null;
    private BroadcastReceiver sceneReceiver;
    private MessageCallback messageCallback;
    /**
     * Created once and reused on later rebuilds so the same listener can be removed before it is
     * re-added.
     */
    private DataCenterAttachListener attachListener;

    static {
        // Records the class load with the reporting utility; the number is an opaque id.
        ReportUtil.addClassCallTime(-818001479);
    }

    /**
     * Items are created here, before any host or container exists; attaching waits for the delayed
     * rebuild.
     */
    public FloatingComponent() {
        ObjectWatcherUtils.watchObject(this);
        // Runs during construction, so an override in a subclass runs before that subclass's own
        // field initializers.
        initComponents();
        // The rebuild is deferred 1500 ms on the main handler, so container2 and the attached
        // items appear only after that delay.
        MainHandler.MAIN_HANDLER.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-120404986);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9967")) {
                    ipChange.ipc$dispatch("9967", new Object[]{this});
                    return;
                }
                rebuildCells();
            }
        }, 1500L);
    }

    /**
     * Adds or replaces an item by key; replacing keeps the key's position in the LinkedHashMap
     * iteration.
     */
    protected void putFloating(String key, FloatingItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10141")) {
            ipChange.ipc$dispatch("10141", new Object[]{this, key, item});
        } else {
            this.floatings.put(key, item);
        }
    }

    /**
     * Attaches one registered item by tag; does nothing for an unknown tag or before rebuildCells
     * has set container2.
     */
    public void bindFloating(String tagName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10095")) {
            ipChange.ipc$dispatch("10095", new Object[]{this, tagName});
            return;
        }
        FloatingItem item = this.floatings.get(tagName);
        if (item != null && this.container2 != null) {
            item.attach(this.container2, this);
        }
    }

    /**
     * Registers the ads presenter first, then logistics and, if enabled, the elevator, which fixes
     * their attach order in notifyFloatings.
     */
    protected void initComponents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10103")) {
            ipChange.ipc$dispatch("10103", new Object[]{this});
            return;
        }
        this.putFloating("tag_ads", new FloatingAdsPresenter());
        this.addLogisticsView();
        this.addElevatorView();
    }

    /**
     * Registers the elevator only when the business config enables it; otherwise elevatorFloating
     * stays null.
     */
    private void addElevatorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10086")) {
            ipChange.ipc$dispatch("10086", new Object[]{this});
        } else if (HomeBizConfig.getInstance().isEnableFloatElevator()) {
            this.elevatorFloating = new FloatingElevatorPresenter();
            this.putFloating("tag_elevator", this.elevatorFloating);
        }
    }

    /**
     * Builds a fresh logistics presenter under "tag_flw", replacing any earlier one in the map.
     */
    private void addLogisticsView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10090")) {
            ipChange.ipc$dispatch("10090", new Object[]{this});
        } else {
            // During construction this is null and nothing is released; on a later call the old
            // presenter is released from the current container first.
            if (this.logisticsFloating != null) {
                this.logisticsFloating.release(this.container2);
            }
            this.logisticsFloating = new FloatLogisticsPresenter();
            this.putFloating("tag_flw", this.logisticsFloating);
        }
    }

    /**
     * Called from the page-appear and new-order events; it passes whatever container2 holds at
     * that moment, which is null before rebuildCells.
     */
    private void attachLogistics() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10097")) {
            ipChange.ipc$dispatch("10097", new Object[]{this});
        } else {
            this.logisticsFloating.attach(this.container2, this);
        }
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10101")) {
            ipChange.ipc$dispatch("10101", new Object[]{this});
            return;
        }
        // Registration happens after the base onCreate, and onDestroyView undoes it.
        super.onCreate();
        this.registerMessageCallbacks();
        this.registerSceneReceiver();
    }

    /**
     * Listens for scene-timeline broadcasts through LocalBroadcastManager, so only in-process
     * broadcasts reach this receiver.
     */
    private void registerSceneReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10145")) {
            ipChange.ipc$dispatch("10145", new Object[]{this});
        } else {
            this.sceneReceiver = new BroadcastReceiver() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-120404985);
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9930")) {
                        ipChange.ipc$dispatch("9930", new Object[]{this, context, intent});
                        return;
                    }
                    // The logistics item gets the inverse of the timeline flag: a map with
                    // visible=true calls setLogisticsVisible(false), and visible=false shows
                    // logistics again.
                    if (VISIBILITY_CHANGED_ACTION.equals(intent.getAction())) {
                        TemplateObject data = (TemplateObject) intent.getSerializableExtra("params");
                        if (data != null) {
                            Object data2 = data.get("data");
                            if (data2 instanceof Map) {
                                JSONObject jsonObject = new JSONObject((Map) data2);
                                FloatingComponent.this.setLogisticsVisible(!jsonObject.getBooleanValue("visible"));
                            }
                        }
                    } else if (REFRESHED_ACTION.equals(intent.getAction())) {
                        // valid records whether the pushed item was accepted by updateLogistics;
                        // it starts false so any failed step falls through to a refresh.
                        boolean valid = false;
                        TemplateObject data = (TemplateObject) intent.getSerializableExtra("params");
                        if (data != null) {
                            Object data2 = data.get("data");
                            if (data2 instanceof Map) {
                                JSONObject jsonObject = new JSONObject((Map) data2);
                                FloatLogisticsEntity.FloatLogisticsItem item = jsonObject.toJavaObject(FloatLogisticsEntity.FloatLogisticsItem.class);
                                if (FloatingComponent.this.logisticsFloating instanceof FloatLogisticsPresenter) {
                                    valid = ((FloatLogisticsPresenter) FloatingComponent.this.logisticsFloating).updateLogistics(item);
                                }
                            }
                            // Reached whenever params is present but the data was not a map or
                            // updateLogistics returned false, so the presenter reloads by itself;
                            // a missing params extra does nothing.
                            if (!valid && FloatingComponent.this.logisticsFloating instanceof FloatLogisticsPresenter) {
                                ((FloatLogisticsPresenter) FloatingComponent.this.logisticsFloating).refresh();
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(VISIBILITY_CHANGED_ACTION);
            filter.addAction(REFRESHED_ACTION);
            // Registered against the application context, so it must be unregistered in
            // onDestroyView to avoid outliving the view.
            LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(sceneReceiver, filter);
        }
    }

    /**
     * One callback handles four DataCenter events; the same instance is kept so
     * unregisterMessageCallbacks can remove it.
     */
    private void registerMessageCallbacks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10147")) {
            ipChange.ipc$dispatch("10147", new Object[]{this});
        } else {
            messageCallback = new MessageCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-120404984);
                    ReportUtil.addClassCallTime(289885110);
                }

                @Override
                public Object onCalled(String event, Object msg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9907")) {
                        return ipChange.ipc$dispatch("9907", new Object[]{this, event, msg});
                    }
                    // page_appear resumes logistics and then attaches it; new_order only
                    // re-attaches; page_disappear pauses; disappear_elevator may dismiss the
                    // elevator.
                    if ("event_new_order".equals(event) || "event_page_appear".equals(event)) {
                        if ("event_page_appear".equals(event)) {
                            resumeLogistics();
                        }
                        attachLogistics();
                    } else if ("event_page_disappear".equals(event)) {
                        pauseLogistics();
                    } else if ("event_disappear_elevator".equals(event)) {
                        refreshElevator();
                    }
                    return null;
                }
            };
            this.getDataCenter().registerCallback("event_page_appear", messageCallback);
            this.getDataCenter().registerCallback("event_page_disappear", messageCallback);
            this.getDataCenter().registerCallback("event_new_order", messageCallback);
            this.getDataCenter().registerCallback("event_disappear_elevator", messageCallback);
            // Enables delivery of FlagHolder events to onEvent.
            EventBusManager.getDefault().register(this);
        }
    }

    /**
     * Only acts when the logistics item is a FloatLogisticsPresenter; it sets the presenter's
     * visibility and then resumes on true or pauses on false.
     */
    private void setLogisticsVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10066")) {
            ipChange.ipc$dispatch("10066", new Object[]{this, visible});
            return;
        }
        if (this.logisticsFloating instanceof FloatLogisticsPresenter) {
            ((FloatLogisticsPresenter) this.logisticsFloating).setVisible(visible);
            if (visible) {
                resumeLogistics();
            } else {
                pauseLogistics();
            }
        }
    }

    /**
     * Removes the four event registrations and the EventBus subscription added in
     * registerMessageCallbacks.
     */
    private void unregisterMessageCallbacks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10156")) {
            ipChange.ipc$dispatch("10156", new Object[]{this});
            return;
        }
        // Guards the case where onCreate never ran, so there is nothing to remove.
        if (messageCallback == null) {
            return;
        }
        this.getDataCenter().unregisterCallback("event_page_appear", messageCallback);
        this.getDataCenter().unregisterCallback("event_page_disappear", messageCallback);
        this.getDataCenter().unregisterCallback("event_new_order", messageCallback);
        this.getDataCenter().unregisterCallback("event_disappear_elevator", messageCallback);
        EventBusManager.getDefault().unregister(this);
    }

    /**
     * Each stop of the agent routes through showElevator, which dismisses the elevator while the
     * app is still in the foreground.
     */
    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10126")) {
            ipChange.ipc$dispatch("10126", new Object[]{this});
            return;
        }
        super.onStop();
        this.showElevator();
    }

    /**
     * Builds or reuses the floating container, attaches every item, and wires scroll hide/show; it
     * also runs automatically 1.5 s after construction.
     */
    @Override
    public void rebuildCells() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10133")) {
            ipChange.ipc$dispatch("10133", new Object[]{this});
            return;
        }
        super.rebuildCells();
        AgentHost host = this.getHost();
        DataCenter dataCenter = host.getDataCenter();
        Context context = host.getContext();
        FloatingContainerView view = null;
        // The container is looked up under "tag_floating" only for a DefaultMagexHost whose engine
        // provides a ViewFinder.
        if (host instanceof DefaultMagexHost) {
            DefaultMagexHost magexHost = (DefaultMagexHost) host;
            ViewFinder viewFinder = magexHost.getEngine().resolve(ViewFinder.class);
            if (viewFinder != null) {
                view = (FloatingContainerView) viewFinder.findView("tag_floating");
            }
        }
        // Without a found view, a standalone container is created from the host context.
        this.container2 = view == null ? new FloatingContainerView(context) : view;
        // The container is shown when scrolling goes idle and hidden while the user drags.
        MessageCallback callback = new MessageCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-120404983);
                ReportUtil.addClassCallTime(289885110);
            }

            @Override
            public Object onCalled(String event, Object msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10010")) {
                    return ipChange.ipc$dispatch("10010", new Object[]{this, event, msg});
                }
                if ("event_scroll_state_idle".equals(event)) {
                    FloatingComponent.this.container2.show();
                } else if ("event_scroll_state_dragging".equals(event)) {
                    FloatingComponent.this.container2.hide();
                }
                return null;
            }
        };
        // On a rebuild the shared listener is first removed from the container so it is not added
        // twice; it then receives the new callback and DataCenter.
        if (this.attachListener == null) {
            this.attachListener = new DataCenterAttachListener();
        } else {
            this.container2.removeOnAttachStateChangeListener(this.attachListener);
        }
        this.attachListener.setCallback(callback);
        this.attachListener.setDataCenter(dataCenter);
        this.container2.addOnAttachStateChangeListener(this.attachListener);
        this.container2.setOrientation(1);
        // 8388613 is the value of Gravity.END, so items line up at the end edge.
        this.container2.setGravity(8388613);
        // Visits each non-null item in map order and attaches it to container2 with this component
        // as owner.
        this.notifyFloatings(new Observer() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-120404982);
                ReportUtil.addClassCallTime(1647858998);
            }

            @Override
            public void update(Observable o, Object arg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9958")) {
                    ipChange.ipc$dispatch("9958", new Object[]{this, o, arg});
                } else {
                    ((FloatingItem) arg).attach(FloatingComponent.this.container2, FloatingComponent.this);
                }
            }
        });
        // Elevator wiring is skipped when HomeSceneTabContainerAgent.sceneOnline is true or when
        // the elevator is disabled.
        if (this.elevatorFloating != null && !HomeSceneTabContainerAgent.sceneOnline) {
            if (this.logisticsFloating instanceof FloatLogisticsPresenter) {
                ((FloatLogisticsPresenter) this.logisticsFloating).setVisibilityListener(new FloatLogisticsPresenter.VisibilityListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-120404981);
                        ReportUtil.addClassCallTime(1599459036);
                    }

                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "9926")) {
                            ipChange.ipc$dispatch("9926", new Object[]{this, visible});
                        } else if (elevatorFloating != null) {
                            elevatorFloating.setElevatorEnabled(visible);
                        }
                    }
                });
            }
            // Uses the params stored by setData; if setData has not been called yet, these are
            // null and position is 0.
            this.elevatorFloating.bindData(this.container2, this, this.params, this.extraParams, this.position);
        }
        // Hides the container when a container scroll starts and shows it when the scroll ends.
        this.containerScrollReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-120404980);
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10056")) {
                    ipChange.ipc$dispatch("10056", new Object[]{this, context, intent});
                } else if ("action_container_scroll_start".equals(intent.getAction())) {
                    FloatingComponent.this.container2.hide();
                } else if ("action_container_scroll_end".equals(intent.getAction())) {
                    FloatingComponent.this.container2.show();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_container_scroll_start");
        intentFilter.addAction("action_container_scroll_end");
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(this.containerScrollReceiver, intentFilter);
        // Registered here and removed by DataCenterAttachListener when the container detaches from
        // its window.
        dataCenter.registerCallback("event_scroll_state_idle", callback);
        dataCenter.registerCallback("event_scroll_state_dragging", callback);
    }

    /**
     * Despite the name, this only dismisses the elevator, and only when the app is not running in
     * the background.
     */
    public void showElevator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10130")) {
            ipChange.ipc$dispatch("10130", new Object[]{this});
        } else if (this.elevatorFloating != null) {
            if (!BaseApplication.isBackgroundRunning()) {
                this.elevatorFloating.dismissElevator();
            }
        }
    }

    /**
     * Dismisses the elevator only when ActivityTracker reports exactly one activity; with two or
     * more tracked activities nothing happens.
     */
    public void refreshElevator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10081")) {
            ipChange.ipc$dispatch("10081", new Object[]{this});
        } else if (this.elevatorFloating != null && ActivityTracker.getInstance2().getActivityNames().size() == 1) {
            this.elevatorFloating.dismissElevator();
        }
    }

    /**
     * Tears down in order: clears the floating view's children, then unregisters events, EventBus
     * and both local receivers.
     */
    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10106")) {
            ipChange.ipc$dispatch("10106", new Object[]{this});
            return;
        }
        super.onDestroyView();
        AgentHost host = this.getHost();
        if (host instanceof DefaultMagexHost) {
            DefaultMagexHost magexHost = (DefaultMagexHost) host;
            // Child views are removed only when the found view is a ViewGroup.
            View view = magexHost.getEngine().resolve(ViewFinder.class).findView("tag_floating");
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
            }
        }
        this.unregisterMessageCallbacks();
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(this.sceneReceiver);
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(this.containerScrollReceiver);
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10112")) {
            ipChange.ipc$dispatch("10112", new Object[]{this});
            return;
        }
        super.onPause();
        this.pauseLogistics();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10120")) {
            ipChange.ipc$dispatch("10120", new Object[]{this});
            return;
        }
        super.onResume();
        this.resumeLogistics();
    }

    /**
     * Called from onPause, the page-disappear event and setLogisticsVisible(false); it acts only
     * on a FloatLogisticsPresenter.
     */
    private void pauseLogistics() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10117")) {
            ipChange.ipc$dispatch("10117", new Object[]{this});
        } else if (this.logisticsFloating instanceof FloatLogisticsPresenter) {
            ((FloatLogisticsPresenter) this.logisticsFloating).resume();
        }
    }

    /**
     * Called from onResume, the page-appear event and setLogisticsVisible(true); it acts only on a
     * FloatLogisticsPresenter.
     */
    private void resumeLogistics() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10123")) {
            ipChange.ipc$dispatch("10123", new Object[]{this});
        } else if (this.logisticsFloating instanceof FloatLogisticsPresenter) {
            ((FloatLogisticsPresenter) this.logisticsFloating).pause();
        }
    }

    /**
     * EventBus subscriber active between onCreate and onDestroyView.
     */
    public void onEvent(FlagHolder flagHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10108")) {
            ipChange.ipc$dispatch("10108", new Object[]{this, flagHolder});
            return;
        }
        // An enabled flag makes every registered item invisible.
        boolean status = flagHolder.isEnabled();
        if (this.floatings != null) {
            for (Map.Entry<String, FloatingItem> next : this.floatings.entrySet()) {
                FloatingItem item = next.getValue();
                if (item != null) {
                    // 4 is View.INVISIBLE and 0 is View.VISIBLE; for example, isEnabled() true
                    // gives setVisibility(container2, 4) for each non-null item.
                    item.setVisibility(this.container2, status ? 4 : 0);
                }
            }
        }
    }

    /**
     * Calls observer.update with a null Observable and each non-null item as the argument, in map
     * insertion order.
     */
    private void notifyFloatings(Observer observer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10084")) {
            ipChange.ipc$dispatch("10084", new Object[]{this, observer});
            return;
        }
        for (Map.Entry<String, FloatingItem> entry : this.floatings.entrySet()) {
            FloatingItem floatingItem = entry.getValue();
            if (floatingItem != null) {
                observer.update(null, floatingItem);
            }
        }
    }

    /**
     * Stores the values only; they take effect on the next rebuildCells, where they are passed to
     * the elevator's bindData.
     */
    public void setData(JSONObject params, JSONObject extraParams, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10151")) {
            ipChange.ipc$dispatch("10151", new Object[]{this, params, extraParams, Integer.valueOf(position)});
            return;
        }
        this.params = params;
        this.extraParams = extraParams;
        this.position = position;
    }

    /**
     * Listener added to container2 that removes the two scroll callbacks from the DataCenter once
     * the container leaves the window.
     */
    public static class DataCenterAttachListener implements View.OnAttachStateChangeListener {
        private static transient IpChange $ipChange;

        private DataCenter dataCenter;
        private MessageCallback callback;

        static {
            ReportUtil.addClassCallTime(-1498698620);
            ReportUtil.addClassCallTime(-1859085092);
        }

        public void setDataCenter(DataCenter dataCenter) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10000")) {
                ipChange.ipc$dispatch("10000", new Object[]{this, dataCenter});
                return;
            }
            this.dataCenter = dataCenter;
        }

        public void setCallback(MessageCallback callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9997")) {
                ipChange.ipc$dispatch("9997", new Object[]{this, callback});
                return;
            }
            this.callback = callback;
        }

        /**
         * Nothing happens on attach beyond the patch hook; registration is done in rebuildCells.
         */
        @Override
        public void onViewAttachedToWindow(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9982")) {
                ipChange.ipc$dispatch("9982", new Object[]{this, v});
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9989")) {
                ipChange.ipc$dispatch("9989", new Object[]{this, v});
                return;
            }
            // Both fields are set by rebuildCells before the listener is added, so a null
            // DataCenter means no host DataCenter was available.
            if (dataCenter == null) {
                return;
            }
            dataCenter.unregisterCallback("event_scroll_state_idle", callback);
            dataCenter.unregisterCallback("event_scroll_state_dragging", callback);

        }

    }
}
