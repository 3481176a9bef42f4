/*
 * Queues popup dialogs per screen "scene" and shows at most one per scene at a time, on the
 * Activity currently in front. Callers build a Pops2Node through the create methods. showPopNode
 * filters it for duplicates, conflicts, key and fast-mode interception, gives it a trace id, and
 * then either appends it to the scene's singly linked list or shows it directly after 50 ms.
 * Activity lifecycle callbacks set the current scene and schedule triggerPopShow on the UI
 * handler, which picks the highest-priority queued node and calls its listener's onShow.
 * onPopShown later marks the node as showing, and removePop or dropPop unlink it and trigger the
 * next one. Nodes are indexed twice, by id and by scene head, and removePopNode keeps those two
 * indexes in step.
 */
package me.ele.pops2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.popcompat.PopCompat;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.component.pops2.util.PopsLogger;
import me.ele.log.LogUtil2;
import me.ele.pops2.container.PopMarker;
import me.ele.pops2.listener.PopLifecycleListener;
import me.ele.pops2.monitor.PopsReporter;
import me.ele.pops2.util.PopupUtils;
import me.ele.service.account.AccountFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Only getInstance, the global listener list and the showing counter use any thread-safe
 * construct. The maps and flags are plain fields, and the delayed work here is posted to
 * MainHandler2.UiHandler.
 */
public class PopManager {

    public static final String LOG_TAG = "Pops2";
    public static final String LOG_MANAGER_TAG = "Pops2Manager";

    /**
     * 全局都生效的一个 Scope,appScope 的弹窗在所有页面都会弹出。
     */
    public static final String APP_SCOPE = "_s_app";

    /**
     * resolveSceneName maps a few known Activity classes to these fixed scene names. Every other
     * Activity gets a generated "s_g_" name instead.
     */
    public static final String HOME_SCENE = "s_home";
    public static final String ORDER_DETAIL_SCENE = "s_order_detail";
    public static final String SPLASH_SCENE = "s_splash";

    /**
     * This class name is on the blacklist, so no queued popups show over it. When it is destroyed,
     * the popup recorded in PopCompat is removed.
     */
    private static final String TRANSPARENT_WML_ACTIVITY = "me.ele.eriver.kit_windmill.popup.TransparentWMLActivity";
    /**
     * This Activity resolves to HOME_SCENE. Its destruction resets PopCompat.
     */
    private static final String LAUNCHER_ACTIVITY = "me.ele.application.ui.Launcher.LauncherActivity";
    private static PopManager instance;
    /**
     * Set only in onActivityResumed, and only for non-blacklisted activities, so it is null before
     * the first such resume. resolveSceneName falls back to it for a null or blacklisted context.
     */
    private String currentScene;
    private String currentActivityName;
    /**
     * Recomputed on every resume, including blacklisted ones. While it is true, triggerPopShow
     * returns without showing anything.
     */
    private boolean inBlacklistActivity;
    /**
     * Written by onPopShown and cleared by clearAll. Here it is only read for logging.
     */
    private String currentShowingId;

    /**
     * Either null or the same triggerRunnable instance. Keeping it lets scheduleTrigger cancel a
     * pending run before posting a new one.
     */
    private Runnable pendingTriggerRunnable;
    // 保存所有 pop
    private final Map<String, Pops2Node> nodesByUniqueId = new HashMap<>();

    // 各场景的弹框队列头节点
    private final Map<String, Pops2Node> nodesByScene = new HashMap<>();
    // 各场景的弹框清空监听
    private final Map<String, ArrayList<PopSceneListener>> listenersByScene = new HashMap<>();
    /**
     * Weak references mean registering does not keep a listener alive. The copy-on-write list lets
     * removeGlobalListener delete entries while iterating over it.
     */
    private final List<WeakReference<PopLifecycleListener>> globalListeners = new CopyOnWriteArrayList<>();
    /**
     * Moved only by onPopShow and onPopDismiss. It therefore counts paired show/dismiss events,
     * not queued nodes.
     */
    private final AtomicInteger showingPopCount = new AtomicInteger(0);
    /* 为 true 时弹框不进入展示队列，直接展示 */
    private final boolean disableManager;
    /**
     * Scenes whose "close all" request arrived after the user had already left the scene.
     * onActivityResumed clears the scene's queue when that scene resumes.
     */
    private final List<String> scenesToCloseLater = new ArrayList<>();
    /**
     * Set by onAppToBackground and onAppExit, and reset by onActivityResumed. While it is true,
     * triggerPopShow does nothing.
     */
    private boolean inBackground = false;
    /**
     * 为 "1" 或 "3" 时拦截指定的浮层
     */
    private String fastModeState = "0";

    /**
     * A single shared instance, so removeCallbacks in scheduleTrigger can find and cancel an
     * earlier post.
     */
    private Runnable triggerRunnable = new Runnable() {
        @Override
        public void run() {
            triggerPopShow();
        }
    };

    private PopManager() {
        // If the config reports pops as disabled, showPopNode bypasses the queue for every node.
        disableManager = !Pops2Config.getInstance().isEnablePops();
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO,
                String.format("get orange config, mDisableManager=%s", disableManager));
    }

    /**
     * 获取客户端 PopManager 的单例
     *
     * @return 客户端统一管理弹框的单例
     */
    public static PopManager getInstance() {
        // Double-checked creation: the unsynchronized check avoids locking once the instance
        // exists, and the second check inside the lock stops two threads from both constructing
        // it.
        if (instance == null) {
            synchronized (PopManager.class) {
                if (instance == null) {
                    instance = new PopManager();
                }
            }
        }
        return instance;
    }

    /**
     * The value is stored as given. shouldInterceptByFastMode treats only "1" and "3" as enabling
     * interception.
     */
    public void setFastModeState(String fastModeState) {
        this.fastModeState = fastModeState;
    }

    /**
     * 获取正在显示的弹框数量
     */
    public int getShowingPopCount() {
        // This reflects onPopShow/onPopDismiss calls, which can differ from the queue state that
        // hasActivePop inspects.
        return showingPopCount.get();
    }

    /**
     * 当前是否存在正在显示的弹框
     */
    public boolean hasShowingPop() {
        return showingPopCount.get() > 0;
    }

    public boolean hasActivePop() {
        // An empty or absent map means nothing is queued, so no node can be shown.
        if (CollectionUtils2.isMapEmpty(nodesByUniqueId)) {
            return false;
        }
        for (Map.Entry<String, Pops2Node> entry : nodesByUniqueId.entrySet()) {
            // Any single shown node, in any scene, makes the result true.
            if (entry.getValue().isShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * clear all pop
     */
    public void clearAll() {
        // Each node is reported and logged before the maps are cleared, so every dropped popup
        // leaves a trace.
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR, "clearAll");
        printAllPops();
        if (nodesByUniqueId.size() > 0) {
            for (Map.Entry<String, Pops2Node> node : nodesByUniqueId.entrySet()) {
                String uniqueId = node.getKey();
                Pops2Node list = node.getValue();
                // Null values are skipped for reporting. They are still removed by the clear
                // below.
                if (list == null) {
                    continue;
                }
                PopsReporter.reportStepError(list.getPopType(), "d_handle", "clear_all", "clearAll:" + uniqueId, "");
                logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR, String.format("dropPopNode,type=%s,reason=%s, node= %s",
                        list.getPopType(),
                        "clearAll", list.toString()));
            }
        }
        // The showing counter, global listeners, current scene and any pending trigger are left
        // untouched. Only queue and scene bookkeeping is reset.
        nodesByUniqueId.clear();
        nodesByScene.clear();
        listenersByScene.clear();
        scenesToCloseLater.clear();
        currentShowingId = "";
    }

    /**
     * 弹框实际展示后的回调
     */
    public void onPopShown(String uniqueId, Object object) {
        // An empty id cannot match any tracked node.
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }

        // Recorded even when the id is unknown to the queue, as happens for nodes shown directly
        // and never queued.
        currentShowingId = uniqueId;
        Pops2Node node = nodesByUniqueId.get(uniqueId);

        if (node != null) {
            // State 2 makes this node block triggerPopShow, through getShowingPop, while it heads
            // the current scene's list.
            node.setPops2(object);
            // 2: 正在展示
            node.setState(2);
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR,
                    "addPop(pop actual show)," + "type=:" + node.getPopType() + "," + node.toString());
        }
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "addPop, current showing:" + currentShowingId);
    }

    /**
     * 将 pop 从管理器缓存中去除
     */
    public void removePop(String uniqueId) {
        // Removes without closing the rest of the scene, and schedules the next popup.
        removePopInner(uniqueId, false, true);
    }

    /**
     * @param closeAllPopsInSameScene true 关闭本场景所有弹框
     */
    public void removePopAndCloseScene(String uniqueId, boolean closeAllPopsInSameScene) {
        removePopInner(uniqueId, closeAllPopsInSameScene, true);
    }

    /**
     * Called with triggerShowNext false when the caller will schedule the next show itself.
     */
    public void removePopInner(String uniqueId, boolean closeAllPopsInSameScene, boolean triggerShowNext) {
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, String.format("removePopInner, uniqueId= %s," +
                        "closeAllPopsInSameScene=%s,triggerNext=%s",
                uniqueId, closeAllPopsInSameScene, triggerShowNext));
        // removePopNode unlinks the node from both indexes and may notify scene listeners before
        // the state is set below.
        Pops2Node node = removePopNode(uniqueId);
        if (node != null) {
            String sceneName = node.getScene();
            // State 3 marks a normal removal, as opposed to the state 4 that dropPop and
            // removeAllNodeInScene set.
            node.setState(3);
            PopsReporter.reportClose(node.getPopType(), node.getPopFrom(), node.getUniqueId());
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR, String.format("removePopInner, type=%s,node= %s",
                    node.getPopType(),
                    node.toString()));
            if (closeAllPopsInSameScene) {
                logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR, "removePopInner, closeAllPopsInSameScene");
                // The scene is captured now and compared 700 ms later, to tell whether the user
                // navigated away in the meantime.
                String previousScene = getCurrentScene();
                MainHandler2.UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a home-scene popup closes with closeAllPopsInSameScene. If the
                        // order detail page is resumed within 700 ms, the scenes differ and the
                        // home cleanup waits until home resumes.
                        boolean sceneSwitched = TextUtils.equals(previousScene, getCurrentScene()) == false;
                        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "removePopInner, closeAllPopsInSameScene," +
                                "sceneSwitch=" + sceneSwitched);
                        if (sceneSwitched) {
                            // 场景已切换，等回到该场景时再清理
                            scenesToCloseLater.add(sceneName);
                        } else {
                            // Clears the remaining nodes of the scene without notifying its
                            // PopSceneListeners.
                            removeAllNodeInScene(sceneName);
                        }
                    }
                }, 700);

            }
        }
        printAllPops();
        if (triggerShowNext) {
            // The next show is debounced by 100 ms, so several removals in a row cause a single
            // trigger.
            scheduleDefaultTrigger();
        }
    }

    /**
     * 判断此界面是否有在展示的弹框
     */
    public boolean isContextShowingPop(Context context) {
        // A null context resolves to the current scene.
        return isSceneShowing(resolveSceneName(context));
    }

    /**
     * 判断指定的场景下是否有在展示的弹框
     *
     * @param sceneName 场景名称（当前在首页添加弹框，场景名称就为 s_home）
     * @return 如果在场景下有正在展示的弹框，就返回 true
     */
    public boolean isSceneShowing(String sceneName) {
        Pops2Node node = nodesByScene.get(sceneName);
        // Only the head of the scene list can be in the showing state for this check. Queued nodes
        // behind it are ignored.
        return node != null && node.getState() == 2;
    }

    /**
     * 注册此 Activity 的弹框的监听
     *
     * @param context  添加弹框的界面
     * @param listener 监听 listener
     */
    public void registerPopListenerForContext(Context context, PopSceneListener listener) {

        registerPopListener(resolveSceneName(context), listener);
    }

    /**
     * 注册指定场景的弹框监听，场景内弹框全部移除后回调
     */
    public void registerPopListener(String sceneName, PopSceneListener listener) {
        // Without a scene name there is no key to file the listener under, so the call does
        // nothing.
        if (TextUtils.isEmpty(sceneName)) {
            return;
        }
        if (listener == null) {
            return;
        }
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.DEBUG, "registerPopListener " + "listener(OnPopListener)");
        ArrayList<PopSceneListener> list = listenersByScene.get(sceneName);
        // The list is created on first registration. Adding the same listener twice makes it
        // receive onSceneEmpty twice.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(listener);
        listenersByScene.put(sceneName, list);
    }

    public void removeSceneListener(PopSceneListener listener) {
        if (listener == null) {
            return;
        }

        if (listenersByScene != null) {
            // A listener may be registered under several scenes, so every entry is scanned. Lists
            // that become empty stay in the map.
            Iterator<Map.Entry<String, ArrayList<PopSceneListener>>> iterator = listenersByScene.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<PopSceneListener>> next = iterator.next();
                if (next == null) {
                    iterator.remove();
                    continue;
                }
                ArrayList<PopSceneListener> value = next.getValue();
                if (value != null && value.size() > 0 && value.contains(listener)) {
                    // ArrayList.remove drops one occurrence per scene, so a listener registered
                    // twice under one scene keeps one copy there.
                    boolean remove = value.remove(listener);
                    logPop(LOG_TAG, LOG_MANAGER_TAG, Log.DEBUG,
                            "remove listener(OnPopListener), value=" + remove);
                }
            }
        }

    }

    public String getCurrentScene() {
        return currentScene;
    }

    private void scheduleDefaultTrigger() {
        // 100 ms gives callers time to finish related queue changes before the trigger runs once.
        scheduleTrigger(100);
    }

    private void scheduleTrigger(long duration) {
        // Debounce: if two calls arrive 30 ms apart, the first post is cancelled and only the
        // second runs triggerPopShow.
        if (pendingTriggerRunnable != null) {
            MainHandler2.UiHandler.removeCallbacks(pendingTriggerRunnable);
        }
        pendingTriggerRunnable = triggerRunnable;
        MainHandler2.UiHandler.postDelayed(pendingTriggerRunnable, duration);
    }

    /**
     * 获取当前正在显示的弹窗，弹框的状态需要处于正在展示
     */
    public Pops2Node getShowingPop() {
        //检查弹框的状态是否正在展示，如果正在展示，获取当前界面
        String scene = getCurrentScene();
        // Only the head of the current scene can count as showing.
        Pops2Node node = nodesByScene.get(scene);

        if (node != null && node.getState() == 2) {
            Activity activity = getAttachedActivity();//当前正在展示的界面
            Context context = node.getPopShowContext();//在正在展示的界面展示的弹框
            //如果当前界面的场景和弹框所在界面的场景同名，但是两个页面不同，说明原界面已不存在，丢弃该弹框
            boolean sceneSame = TextUtils.equals(resolveSceneName(activity), resolveSceneName(context));
            // Example: HomeActivity was recreated. The node's show context is the old instance, so
            // the node is dropped, null is returned, and the queue can move on.
            if (sceneSame && activity != context) {
                logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "curShowingPop, old activity not exists，" +
                        " cleaning pop");
                dropPop(node.getUniqueId(), "curShowingPop,DROP NODE");
                return null;
            }
            return node;
        }
        return null;
    }

    public void onActivityResumed(Activity activity) {
        // Any resume means the app is in front again, even if the resumed Activity is blacklisted.
        inBackground = false;
        currentActivityName = activity.getClass().getName();
        inBlacklistActivity = isBlacklistedActivity(currentActivityName);
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "resume to," + currentActivityName);
        // A blacklisted Activity leaves currentScene as it was, and no trigger is scheduled from
        // it.
        if (activity != null && inBlacklistActivity) {
            return;
        }
        // From here on, popups are queued and shown against this scene.
        currentScene = resolveSceneName(activity);
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, String.format("enter scene:%s, can show pop=%s", currentScene,
                inBlacklistActivity == false));

        if (scenesToCloseLater != null && scenesToCloseLater.size() > 0) {
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO,
                    String.format("onActivityResume, removeAllNodeInScene, closeAllPopsInSameScene,size=%s,list " +
                                    "scene=%s",
                            scenesToCloseLater.size(),
                            scenesToCloseLater.toString()));
            // Pending closes apply only to the scene being entered. Scenes still waiting stay in
            // the list for a later resume.
            if (scenesToCloseLater.contains(currentScene)) {
                scenesToCloseLater.remove(currentScene);
                logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO,
                        String.format("onActivityResume, removeAllNodeInScene, closeAllPopsInSameScene,remove pops" +
                                        " in scene=%s",
                                currentScene));
                removeAllNodeInScene(currentScene);
            }
        }
        // Even with zero delay, the trigger is posted and runs after the current lifecycle
        // callback returns.
        scheduleTrigger(0);
    }

    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            String activityName = activity.getClass().getName();
            // WML activity
            if (TRANSPARENT_WML_ACTIVITY.equalsIgnoreCase(activityName)) {
                // removePop also schedules the next popup.
                PopManager.getInstance().removePop(PopCompat.getInstance().getPopId());
                PopCompat.getInstance().setPopId("");
            }
            if (LAUNCHER_ACTIVITY.equalsIgnoreCase(activityName)) {
                PopCompat.getInstance().reset();
            }
        }
    }

    public void onAppToForeground() {
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "onAppToForeground");
    }

    /**
     * Queued nodes are kept. Only showing is paused until the next resume.
     */
    public void onAppToBackground() {
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "onAppToBackground");
        inBackground = true;
    }

    public void onAppEnter() {
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "onAppEnter");
    }

    public void onAppExit() {
        // The background flag is set before clearAll so that no trigger shows anything while the
        // queue is emptied.
        inBackground = true;
        clearAll();
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "onAppExit");
    }

    public boolean isBlacklistedActivity(String name) {
        //此处存放 管理器不会去做弹框显示的入口
        List<String> blackList = new ArrayList<>();
        blackList.add(TRANSPARENT_WML_ACTIVITY);
        blackList.add("me.ele.component.pops2.TransparentAppWebActivity");
        blackList.add("me.ele.flutter.pops2.PopFlutterActivity");
        blackList.add("me.ele.application.ui.Launcher.SchemeRouteActivity");
        blackList.add("me.ele.application.ui.splash.SplashActivity");
        blackList.add("me.ele.application.ui.guide.ELeGuideActivity");
        blackList.add("com.ali.user.mobile.login.ui.UserLoginActivity");
        return blackList.contains(name);
    }

    /**
     * Static convenience entry point that goes through the singleton.
     */
    public static String getSceneName(Context context) {
        return getInstance().resolveSceneName(context);
    }

    private String resolveSceneName(Context context) {
        // Without a context, the current scene is used, and that is null before any
        // non-blacklisted resume.
        if (context == null) {
            return currentScene;
        }
        String name = context.getClass().getName();

        Map<String, String> scenes = new HashMap<>();

        scenes.put("me.ele.application.ui.Launcher.LauncherActivity", HOME_SCENE);
        scenes.put("me.ele.application.ui.home.HomeActivity", HOME_SCENE);
        scenes.put("me.ele.order.ui.detail.OrderDetailActivity", ORDER_DETAIL_SCENE);
        scenes.put("me.ele.application.ui.splash.SplashActivity", SPLASH_SCENE);

        // Popups added from a blacklisted Activity land in the last non-blacklisted scene, so they
        // can show once the user returns there.
        if (isBlacklistedActivity(name)) {
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, String.format("transActivityToSceneName name=%s in " + "blacklist", name));
            return currentScene;
        }
        // Known activities share fixed names. For example, both the launcher and the home Activity
        // map to s_home, so they share one queue.
        if (scenes.containsKey(name)) {
            return scenes.get(name);
        }
        // Example: for a class "x.y.FooActivity" whose hash is -12345, the name becomes
        // "s_g_FooActivity_12345". The hash keeps apart classes with the same simple name in
        // different packages.
        String[] paths = name.split("\\.");
        String clsName = paths != null && paths.length > 0 ? paths[paths.length - 1] : "";
        String clsHashCode = String.valueOf(Math.abs(name.hashCode()));
        String sceneName = "s_g_" + clsName + "_" + clsHashCode;
        return sceneName;
    }

    public Activity getAttachedActivity() {
        // ActivityTracker decides what counts as current. This method adds no finishing check,
        // unlike getTopActivity.
        return ActivityTracker.getInstance2().getCurrentActivity();
    }

    private void pushNode(Pops2Node node, boolean pushNodeToFirst) {

        // The node is indexed by id first, under the trace id generated in showPopNode.
        nodesByUniqueId.put(node.getUniqueId(), node);
        String sceneName = node.getScene();
        node.setScene(sceneName);

        // 1: app 级别的弹框
        if (node.getPopScope() == 1) {
            sceneName = APP_SCOPE;
            node.setScene(sceneName);
        }

        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR, String.format("pushToNodeList ,insertToFirst=%s, type=%s,node=%s", pushNodeToFirst,
                node.getPopType(),
                node.toString()));

        //缓存到弹框队列中排队
        Pops2Node head = nodesByScene.get(sceneName);

        //队列中没有排队的弹框节点时，新节点直接放入队列中
        if (head == null) {
            nodesByScene.put(sceneName, node);

        }
        else if (pushNodeToFirst) {
            //如果当前在展示队列中排在首位的弹框节点正在展示当中，将新的弹框直接插入第二位，防止出现弹框替换的现象
            if (head.getState() == 2) {
                node.next = head.next;
                head.next = node;
            }
            //首位弹框未在展示，新弹框直接进入首位
            else {
                // Example: A (queued, not shown) -> B, then N arrives with pushNodeToFirst. The
                // list becomes N -> A -> B.
                node.next = head;
                nodesByScene.put(sceneName, node);
            }
        }
        //将弹框节点添加到展示队列中的尾部
        else {
            // Appending walks the list each time, so its cost grows with the queue length.
            while (head.next != null) {
                head = head.next;
            }
            head.next = node;
        }

        //上报当前的弹框已经加入到展示队列中
        PopsReporter.reportQueue(node.getPopType(), node.getPopFrom(), node.getUniqueId());

        printAllPops();
    }

    /**
     * @param context         在那个界面发起了弹框显示的流程，弹框优先在此界面进行显示
     * @param showPopListener 弹框在满足自身的展示条件后弹框展示的回调
     * @return 返回一个 Pops2Node
     */
    public Pops2Node createPop(Context context, Pops2Node.OnPopShowListener showPopListener, String popType,
                               String popFrom) {
        // Priority 0 is the default. Any node with a higher priority overtakes it in
        // getNodeToShow.
        return createPopWithGlobalFlag(context, showPopListener, 0, popType, popFrom, false);
    }

    public Pops2Node createPopWithPriority(Context context, Pops2Node.OnPopShowListener showPopListener, int priority,
                                           String popType, String popFrom) {
        return createPopWithGlobalFlag(context, showPopListener, priority, popType, popFrom, false);
    }

    /**
     * 通过 Option 的方式创建弹框
     * option 为 null , 没有干涉
     * option 为 enabled,只要是同一个 scene 下 pop key 发生重复，就拒绝弹出
     * option 为 required ，插入到展示队列首位，并关闭正在展示的弹框
     */
    public Pops2Node createPopWithOptions(Context addContext, Pops2Node.OnPopShowListener listener, int priority,
                                          String popType, String popFrom, PopFilterConfig option) {
        // An empty unique id skips the duplicate-id check in showPopNode. Duplicates are caught
        // only through the popKey option.
        Pops2Node node = new Pops2Node(addContext, listener, priority, popType, popFrom);
        node.setUniqueId("");
        // The scene is taken from the add context. showPopNode may later replace both if that
        // context is not an Activity.
        node.setScene(resolveSceneName(node.getPopAddContext()));

        if (option != null) {
            node.setPopKey(option.getKey());
            // A queued flag together with a non-empty key turns on the same-key check in
            // isInterceptedSinglePop.
            node.setQueued(option.isEnabled());
            node.setBlockList(option.getTags());
            // A required option both moves the node to the front of the queue and closes what is
            // showing.
            return showPopNode(node, option.isRequired(), option.isRequired());
        } else {
            return showPop(node);
        }
    }

    public Pops2Node createPopWithGlobalFlag(Context context, Pops2Node.OnPopShowListener showPopListener,
                                             int priority, String popType, String popFrom, boolean isGlobalPop) {
        // Delegates with an empty unique id, so no duplicate-id check applies.
        return createPopWithUniqueId("", context, showPopListener, priority, popType, popFrom, false);
    }

    public Pops2Node createPopWithUniqueId(String uniqueId, Context context,
                                           Pops2Node.OnPopShowListener showPopListener, int priority,
                                           String popType, String popFrom, boolean isGlobal) {

        Pops2Node node = new Pops2Node(context, showPopListener, priority, popType, popFrom);
        // The caller's id is checked against queued ids in showPopNode before it is replaced by a
        // generated trace id.
        node.setUniqueId(uniqueId);
        node.setScene(resolveSceneName(node.getPopAddContext()));
        return showPop(node);
    }

    /**
     * 提交弹框显示请求
     */
    public Pops2Node showPop(Pops2Node node) {
        // Appends to the end of the queue and leaves any showing popup alone.
        return showPopNode(node, false, false);
    }

    private static boolean isPriorityPop(String popTypeDiff) {
        // Exact, case-sensitive match against two fixed types. These types win conflicts with the
        // unlogin page dialog in handleConflict.
        if ("NewMist_eleme_home_cjhy_huafei".equals(popTypeDiff) || "SceneRestore".equals(popTypeDiff)) {
            return true;
        }
        return false;
    }

    /**
     * 处理 flutter_page_dialog_unlogin 与 SceneRestore/NewMist_eleme_home_cjhy_huafei 弹框的冲突
     *
     * @return true 表示丢弃当前要添加的弹框
     */
    private boolean handleConflict(Pops2Node node) {
        String popTypeDiff = node.getPopTypeDiff();
        // Conflicts are checked against the current scene's queue, not against the scene of the
        // node being added.
        String sceneName1 = currentScene;
        // Case 1: the new node is the unlogin page dialog. It is rejected whenever a priority type
        // is showing or waiting.
        if (TextUtils.equals(popTypeDiff, "flutter_page_dialog_unlogin")) {
            //如果正在展示的弹框是 SceneRestore/NewMist_eleme_home_cjhy_huafei，就直接 drop 当前想要展示的弹框
            Pops2Node showingNode = getShowingPop();
            if (showingNode != null) {
                if (isPriorityPop(showingNode.getPopTypeDiff())) {
                    String conflict = "DROP_ITEM:" + showingNode.getPopTypeDiff() + " is showing, prepare to add " +
                            "node: flutter_page_dialog_unlogin";
                    logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, conflict);
                    PopsReporter.reportStepError(node.getPopType(), "d_handle",
                            "pop_conflict", conflict, "");
                    return true;
                }
            }

            //排队队列中存在 SceneRestore/NewMist_eleme_home_cjhy_huafei 弹窗时，也直接 drop 当前想要展示的弹框
            Pops2Node head = nodesByScene.get(sceneName1);
            // EMPTY serves as a sentinel whose next points to the head, so the loop visits the
            // head the same way as every later node.
            Pops2Node currentPop = Pops2Node.EMPTY;
            // Assigning next on the shared EMPTY node means it keeps a link to this scene list
            // until it is reassigned.
            currentPop.next = head;
            while (currentPop.next != null) { //遍历队列
                currentPop = currentPop.next;
                if (isPriorityPop(currentPop.getPopTypeDiff())) {
                    String conflict = "DROP_ITEM:" + currentPop.getPopTypeDiff() + " is queue, prepare to add node:" +
                            " flutter_page_dialog_unlogin";
                    logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, conflict);
                    PopsReporter.reportStepError(node.getPopType(), "d_handle",
                            "pop_conflict", conflict, "");
                    return true;
                }
            }

        } else if (isPriorityPop(popTypeDiff)) {
            //如果当前正在展示的是 flutter_page_dialog_unlogin，就结束当前页面
            Pops2Node node1 = getShowingPop();
            if (node1 != null && TextUtils.equals(node1.getPopTypeDiff(), "flutter_page_dialog_unlogin")) {
                String prepare = "DROP_ITEM:flutter_page_dialog_unlogin is showing, interrupt to add item: " +
                        popTypeDiff;
                logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, prepare);
                PopsReporter.reportInterrupt(node.getPopType(), node.getPopFrom(), node.getUniqueId(), prepare);
                // The unlogin dialog runs as its own page, so finishing the top Activity closes
                // it. The method then returns false and the new node continues into the queue.
                Activity attachedActivity = getAttachedActivity();
                if (attachedActivity != null) {
                    attachedActivity.finish();
                }
                return false;
            }

            //当排队队列中存在 flutter_page_dialog_unlogin 弹框，将其直接从队列中移除
            Pops2Node head = nodesByScene.get(sceneName1);
            Pops2Node currentPop = Pops2Node.EMPTY;
            currentPop.next = head;
            while (currentPop.next != null) {
                Pops2Node next = currentPop.next;
                // The matching node is unlinked here. dropPop then removes it from the id map, and
                // when the node was the head it also advances the scene head there.
                if (TextUtils.equals(next.getPopTypeDiff(), "flutter_page_dialog_unlogin")) {
                    String prepare = "DROP_ITEM:flutter_page_dialog_unlogin is queue, drop item to add " +
                            "item: " + popTypeDiff;
                    currentPop.next = next.next;
                    dropPop(next.getUniqueId(), prepare);
                    // The loop does not advance after a removal, because the new next of
                    // currentPop still needs checking. This way consecutive unlogin nodes are all
                    // removed.
                    continue;
                }
                // Only a kept node becomes the new predecessor.
                currentPop = next;
            }
        }

        // False means the node may continue, including after case 2 has removed its rivals.
        return false;
    }

    /**
     * 页面 Activity 对应的此页面所有的相关弹窗的显示入口
     *
     * @param forcePop      为 true 时将弹框插入到展示队列首位
     * @param closeShowPops 为 true 时关闭正在展示的弹框
     */
    public Pops2Node showPopNode(Pops2Node node, boolean forcePop, boolean closeShowPops) {
        // Each early return below hands back the node, so callers get an object even when nothing
        // will show. Only a null node yields null.
        if (node == null) {
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR, "show pop, PopEntity is null");
            return null;
        }
        // An id already in the queue returns the queued node instead of adding a second one.
        if (!TextUtils.isEmpty(node.getUniqueId())) {
            Pops2Node pops2Node = nodesByUniqueId.get(node.getUniqueId());
            if (pops2Node != null) {
                logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR, "show pop, already in queue");
                return pops2Node;
            }
        }

        // A node without a show listener is returned without being queued, because nothing could
        // ever display it.
        if (node.getOnPopShowListener() == null) {
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR, "show pop, onPopShowListener is null");
            return node;
        }

        //如果弹框的 context 不是 Activity，就用当前的最顶层的 Activity 作为默认的弹框展示页面
        Context context = node.getPopAddContext();
        if (!(context instanceof Activity)) {
            // A non-Activity context, such as an application context, is replaced by the attached
            // Activity, and the scene is re-resolved from it.
            node.setPopAddContext(getAttachedActivity());
            node.setScene(resolveSceneName(node.getPopAddContext()));
            // No attached Activity means no page to show on, so the node is reported and
            // abandoned.
            if (node.getPopAddContext() == null) {
                PopsReporter.reportStepError(node.getPopType(), "d_handle",
                        "drop_data", "context null, app not in foreground", "");
                return node;
            }
        }

        if (handleConflict(node)) {
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR, "show pop, conflict, drop node here");
            return node;
        }

        //如果需要拦截弹框展示，就直接 drop 当前弹框
        if (isInterceptedSinglePop(node)) {
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "interceptSinglePop=true, don't show");
            return node;
        }

        // The trace id is what pushNode indexes the node under, and what removePop and dropPop
        // must be called with later.
        node.setUniqueId(PopupUtils.generateTraceId());
        //如果没有设置全局禁用，就加入展示队列
        if (!disableManager && !node.isShowDirectly() && !Pops2Config.getInstance().isInPops2Blacklist(node.getPopTypeDiff())) {
            if (TextUtils.isEmpty(node.getUniqueId())) {
                logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR, "show pop, unique id is empty");

                return node;
            }
            pushNode(node, forcePop);
            // Even when the node is not first in line, scheduling lets a free scene show it within
            // about 100 ms.
            scheduleDefaultTrigger();
            // Closing is skipped when the new node is itself the showing head. The broadcast is
            // sent through the original add context, which can be null.
            if (closeShowPops && node != getShowingPop()) {
                closeShowingPop(context);
            }
            return node;
        }
        // Direct shows use scope 1 as their global mode, falling back to the top Activity only for
        // app-scope nodes.
        final Context showContext = resolveShowActivity(node, node.getPopScope() == 1);
        if (showContext == null) {
            PopsReporter.reportStepError(node.getPopType(), "d_render",
                    "context_null", "context null, ", "");
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "show pop directly,  drop node directly, context is null");
            return node;
        }
        node.setPopShowContext(showContext);
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "show pop directly,  mDisableManager=" + disableManager);
        // show pop directly
        MainHandler2.UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (node != null && showContext != null && node.getOnPopShowListener() != null) {
                    // Direct nodes are not in the queue, so a login mismatch is passed with
                    // dropIfRejected false and nothing is removed.
                    dispatchShow(node, showContext, false);
                }

            }
        }, 50);
        return node;
    }

    // 通过本地广播关闭正在展示的弹框
    public void closeShowingPop(Context context) {
        PopsLogger.logInfo(LOG_MANAGER_TAG, "closeShowingPop");
        if (context != null) {
            // Popup containers listening on LocalBroadcastManager for this action close
            // themselves. A null context sends nothing.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Pops2DialogCloseNotification"));
        }
    }

    private boolean isInterceptedSinglePop(Pops2Node node) {
        // 当前场景队列中已存在相同 popKey 的弹框时，放弃当前的弹框展示
        if (node.isQueued() && !TextUtils.isEmpty(node.getPopKey())) {
            Pops2Node head = nodesByScene.get(getCurrentScene());
            while (head != null) {
                if (node.getPopKey().equals(head.getPopKey())) {
                    return true;
                }
                head = head.next;
            }
        }

        // Fast-mode interception needs both extras present. The cast assumes both values are
        // Strings.
        return node.getExtras() != null && node.getExtras().containsKey("apiFrom") && node.getExtras().containsKey("sceneName") && shouldInterceptByFastMode((String) node.getExtras().get("apiFrom"), (String) node.getExtras().get("sceneName"));

    }

    public boolean shouldInterceptByFastMode(String apiFrom, String sceneName) {
        //快速模式下屏蔽指定的浮层
        boolean fastModeEnable = "1".equals(fastModeState) || "3".equals(fastModeState);
        AppLogger.logDebugFormat(LOG_TAG, LOG_MANAGER_TAG,
                "FastModeInterceptPop fastModeSkipPopup=%s, fastModeEnable=%s, apiFrom=%s, sceneName=%s", fastModeState,
                fastModeEnable, apiFrom, sceneName);
        if (fastModeEnable && !TextUtils.isEmpty(apiFrom) && !TextUtils.isEmpty(sceneName)) {
            // Only this api source, combined with one of these two scene names, is suppressed.
            // Every other popup passes.
            if ("waimai_popup_alert".equals(apiFrom) &&
                    ("eleme_global_trigger_layer".equals(sceneName) || "wm_shop_coupon_popup".equals(sceneName))) {
                //上报屏蔽
                Map<String, Number> metricDimension = new HashMap<>();
                metricDimension.put("success", 0);
                Map<String, String> propertyDimension = new HashMap<>();
                propertyDimension.put("success", "0");
                propertyDimension.put("subBiz", "checkPopup");
                Map<String, Object> customFields = new HashMap<>();
                customFields.put("desc", "外链唤端，屏蔽浮层");
                customFields.put("fastModeSkipPopup", fastModeState);
                // The suppression is tracked as an event with success 0, so it can be counted
                // separately from real show failures.
                APFAnswers.getInstance().trackWebImageWithBuilder("Pop2Manager", metricDimension,
                        new HashMap<String, String>(propertyDimension), new HashMap<String, Object>(customFields),
                        "epops", LogLevel2.Info);

                AppLogger.logDebug(LOG_TAG, LOG_MANAGER_TAG, "FastModeInterceptPop 已屏蔽浮层！");
                return true;
            }
        }
        return false;
    }

    /**
     * @param dropIfRejected 登录状态不满足时是否将弹框移出队列
     */
    private boolean dispatchShow(Pops2Node node, Context context, boolean dropIfRejected) {

        if (node == null || context == null) {
            return false;
        }
        final Pops2Node.OnPopShowListener listener = node.getOnPopShowListener();
        if (listener == null) {
            return false;
        }

        // Login rule: 2 shows only when logged in, 1 shows only when logged out, and any other
        // value shows regardless.
        int state = node.getLoginCheck();
        // 2: 仅登录态展示
        if (state == 2) {
            if (!BaseApplication.getInstance(AccountFacade.class).isLogin()) {
                // The queue path passes true, so a node that can never show in the current login
                // state is removed instead of blocking its scene.
                if (dropIfRejected) {
                    dropPop(node.getUniqueId(), "can only show in login state");
                }
                return false;
            }
        // 1: 仅未登录态展示
        } else if (state == 1) {
            if (BaseApplication.getInstance(AccountFacade.class).isLogin()) {
                if (dropIfRejected) {
                    dropPop(node.getUniqueId(), "can only show in unlogin state");
                }
                return false;
            }
        }
        // True means onShow was called. The node counts as showing only once onPopShown sets state
        // 2.
        listener.onShow(node, context);
        return true;

    }

    /**
     * 检查队列当中应该去获取弹框展示
     *
     * @param sceneName 场景名称
     * @return 返回需要展示的弹框，不存在时返回 null
     */
    private Pops2Node getNodeToShow(String sceneName) {

        //检查是否有可见的展示的顶级 activity
        Activity topActivity = getAttachedActivity();
        // With no attached Activity the queue is left unchanged, so triggerPopShow can retry
        // later.
        if (topActivity == null) {
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "getNodeToShow: no attached activity available");
            return null;
        }

        //读取全局缓存中的弹框队列
        Pops2Node appScopeNodes = nodesByScene.get(APP_SCOPE);
        Pops2Node nodes = nodesByScene.get(sceneName);
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "getNodeToShow, scene=" + sceneName);

        Pops2Node node = null;

        if (appScopeNodes == null && nodes == null) {
            //读取队列失败，没有弹框可以展示
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "getNodeToShow, no pop is available");
        } else if (appScopeNodes != null) {
            //读取队列当中优先级最大的弹框节点
            node = appScopeNodes;
            Pops2Node temp = appScopeNodes;
            while (temp != null) {
                // Strict comparison keeps the earliest node among equal priorities. Example:
                // priorities 3, 5, 5 select the first 5.
                if (temp.getPriority() > node.getPriority()) {
                    node = temp;
                }
                temp = temp.next;
            }
            //将优先级最大的弹框节点从 app 队列中取出，放到当前场景队列的首位
            Pops2Node pos = appScopeNodes;
            // The chosen node is unlinked from the app list. When it is the head, the app list
            // head moves to its next node.
            if (pos != node) {
                while (pos != null) {
                    if (pos.next == node) {
                        pos.next = node.next;
                        break;
                    }
                    pos = pos.next;
                }
            } else {
                Pops2Node next = appScopeNodes.next;
                // "_s_app" is the same value as APP_SCOPE.
                nodesByScene.put("_s_app", next);
            }
            // The app node becomes the head of the current scene and takes that scene's name, so
            // later removal finds it in this list.
            node.next = nodes;
            node.setScene(sceneName);
            nodesByScene.put(sceneName, node);
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "getNodeToShow, POP_SCOPE_APP," + node);
        } else if (nodes != null) {
            //读取队列当中优先级最大的弹框节点
            node = nodes;
            Pops2Node temp = nodes;
            while (temp != null) {
                if (temp.getPriority() > node.getPriority()) {
                    node = temp;
                }
                temp = temp.next;
            }

            //将优先级最大的弹框节点拖拽至队列的首位
            if (nodes != node) {
                Pops2Node pos = nodes;
                while (pos != null) {
                    if (pos.next == node) {
                        pos.next = node.next;
                        break;
                    }
                    pos = pos.next;
                }

                node.next = nodes;
                nodesByScene.put(sceneName, node);
            }
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "getNodeToShow, POP_SCOPE_PAGE," + node);
        }
        // The returned node is now the head of sceneName's list, or null if nothing is queued.
        return node;
    }

    /**
     * 根据当前场景从展示队列中取出弹框并展示
     */
    private void triggerPopShow()
    {
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.DEBUG, "triggerPopShow time, " + System.currentTimeMillis() / 1000);
        //如果进程正处于后台，就不去管弹框的展示
        if (inBackground) {
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "triggerPopShow, current in background, will try later");
            return;
        }

        if (inBlacklistActivity) {
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "triggerPopShow, current activity not allow to show pop," +
                    " will try later, activity name=" + currentActivityName);
            return;
        }

        String sceneName = getCurrentScene();

        // getShowingPop can drop a stale head as a side effect. In that case it returns null and
        // this run goes on to pick another node.
        final Pops2Node sameNode = getShowingPop();
        //检测是否有正在展示的弹框,如果有展示直接 return
        if (sameNode != null) {
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO,
                    String.format(
                            "triggerPopShow,  reject, current showing pop =%s, scene=%s,pop=%s",
                            sameNode.getPopType(),
                            sceneName, sameNode.toString()));
            return;
        }
        //需要优先展示的弹框节点
        final Pops2Node node = getNodeToShow(sceneName);
        if (node != null) {
            //检查展示的弹框黑名单
            if (!node.isNotBlocked(currentActivityName)) {

                logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, String.format("triggerPopShow, reject, current in " +
                        "blackList, pagename=%s", currentActivityName));
                return;
            }
            // A node without a listener could never show, so it is dropped. No new trigger is
            // scheduled here.
            if (node.getOnPopShowListener() == null) {
                dropPop(node.getUniqueId(), "TO_SHOW_NODE_LISTENER_NULL");
                logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR, String.format("triggerPopShow, listener is null ,%s",
                        node.toString()));
            } else {
                // 1: 准备展示
                if (node.getState() == 1) {
                    long current = System.currentTimeMillis();
                    // Example: onShow was called at 10,000 ms. A trigger at 10,400 ms waits and
                    // retries in 1 s, while one at 11,200 ms drops the node as never shown.
                    if ((current - node.getTimeToShowPop()) < 1000) {
                        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR,
                                String.format("triggerPopShow ,node STATE_PRE_TO_SHOW(try in 1 s), type=%s, ," +
                                                "%s",
                                        node.getPopType(),
                                        node.toString()));
                        scheduleTrigger(1000);
                        return;
                    } else {
                        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR,
                                String.format("triggerPopShow ,node STATE_PRE_TO_SHOW(try to show again), type=%s, ," +
                                                "%s",
                                        node.getPopType(),
                                        node.toString()));
                        dropPop(node.getUniqueId(), "TO_SHOW_REPEAT");
                        scheduleDefaultTrigger();
                        return;
                    }
                }
                //是否需要全局使用这个弹框
                boolean globalMode = node.getPopScope() == 1 || (Pops2Config.getInstance().isGlobalModeEnabled() && !Pops2Config.getInstance().isInGlobalBlacklist(node.getPopTypeDiff()));
                final Activity showContext = resolveShowActivity(node, globalMode);//activity 展示对象
                if (showContext == null) {
                    logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR,
                            String.format("triggerPopShow, context is null ,globalMode=%s,%s", globalMode,
                                    node.toString()));
                    // 没有前台 activity 时稍后再试
                    if (getAttachedActivity() == null) {
                        return;
                    }
                    if (globalMode) {
                        dropPop(node.getUniqueId(), "context is null,globalMode1=" + globalMode);
                    } else {
                        dropPop(node.getUniqueId(), "context is null,globalMode2=" + globalMode);
                    }
                    // After dropping a node that has no usable page, the next node gets a chance.
                    scheduleDefaultTrigger();
                    return;
                }
                node.setPopShowContext(showContext);
                // State 1 and the timestamp are set before onShow, so a trigger arriving during
                // the show sees the node as pending instead of showing it twice.
                node.setState(1);
                node.setTimeToShowPop(System.currentTimeMillis());
                // 弹框展示的最后一步
                if (dispatchShow(node, showContext, true)) {
                    logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR,
                            String.format("triggerPopShow  showing dialog =%s, ," +
                                            "%s",
                                    node.getPopType(),
                                    node.toString()));
                    // Records when onShow was called, separate from the time set in onPopShown.
                    node.setTimeShowPop(System.currentTimeMillis());
                    PopsReporter.reportShow(node.getPopType(), node.getPopFrom(), node.getUniqueId());

                } else {
                    // 展示失败，尝试下一个弹框
                    scheduleDefaultTrigger();
                }

            }
        }
    }

    public void dropPop(String uniqueId, String reason) {
        // removePopNode does the unlinking and the scene-empty notification. Unknown or empty ids
        // leave nothing to report.
        Pops2Node popToRemove = removePopNode(uniqueId);

        if (popToRemove != null) {

            // State 4 marks a drop, which is reported as an interrupt with the given reason,
            // unlike a normal close.
            popToRemove.setState(4);
            PopsReporter.reportInterrupt(popToRemove.getPopType(), popToRemove.getPopFrom(), popToRemove.getUniqueId(),
                    reason);
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR, String.format("dropPopNode,type=%s,reason=%s, node= %s",
                    popToRemove.getPopType(),
                    reason, popToRemove.toString()));
        }
    }

    public boolean isPopShowing(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            return false;
        }
        // Only queued nodes can match. Directly shown popups return false.
        Pops2Node node = nodesByUniqueId.get(uniqueId);

        return node != null && node.isShown();
    }

    /**
     * 从展示队列当中移除场景下所有的节点，并且上报所有弹框的 removeAllNodeInScene
     */
    public Pops2Node removeAllNodeInScene(String sceneName) {
        if (TextUtils.isEmpty(sceneName)) {
            return null;
        }
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "removeAllNodeInScene,scene=" + sceneName);
        Pops2Node list = nodesByScene.get(sceneName);
        Pops2Node listHead = list;
        // Every node of the list is reported and removed from the id map. The nodes keep their
        // next links, so the returned head still reaches them all.
        while (listHead != null) {
            listHead.setState(4);
            PopsReporter.reportInterrupt(listHead.getPopType(), listHead.getPopFrom(), listHead.getUniqueId(),
                    "removeAllNodeInScene");
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.ERROR,
                    String.format("removeAllNodeInScene,type=%s,reason=%s, node= %s",
                            listHead.getPopType(),
                            "removeAllNodeInScene",
                            listHead.toString()));
            nodesByUniqueId.remove(listHead.getUniqueId());
            listHead = listHead.next;
        }
        // Scene listeners are not notified here, unlike in removePopNode.
        nodesByScene.remove(sceneName);
        return list;
    }

    /**
     * 从弹框展示队列中把当前的弹框清除
     */
    public Pops2Node removePopNode(String uniqueId) {
        boolean found = false;
        if (TextUtils.isEmpty(uniqueId)) {
            return null;
        }

        //根据 ID 号取出弹框
        Pops2Node node = nodesByUniqueId.get(uniqueId);
        if (node != null) {
            nodesByUniqueId.remove(uniqueId);
            //根据场景名称取出弹框节点
            String scene = node.getScene();
            // The node's scene decides which list it is unlinked from. getNodeToShow updates the
            // scene when an app node moves.
            Pops2Node list = nodesByScene.get(scene);
            //在场景弹框链表当中把对应的 pop 节点移除
            if (list != null) {
                if (list != node) {
                    Pops2Node pos = list;
                    while (pos.next != null) {
                        if (pos.next == node) {
                            pos.next = node.next;
                            found = true;
                            break;
                        }
                        pos = pos.next;
                    }
                } else {
                    // Removing the head promotes the second node, or null when it was alone.
                    nodesByScene.put(scene, list.next);
                    found = true;
                }
            }
            // Clearing next keeps the removed node from still pointing into the live queue.
            node.next = null;
        }
        logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "removePopNode, node found, " + found);
        if (node != null) {
            String scene = node.getScene();
            // Listeners hear about the scene only when its list has become empty. That includes
            // the case where the node was not found in the list but the scene has no head.
            if (nodesByScene.get(scene) == null) {
                //场景内已无弹框，通知监听
                ArrayList<PopSceneListener> listeners = listenersByScene.get(scene);
                int size = 0;
                if (listeners != null && listeners.size() > 0) {
                    size = listeners.size();
                    for (PopSceneListener listener : listeners) {
                        if (listener != null) {
                            // Callbacks run synchronously inside the removal, so a listener that
                            // queues a new popup does so before the caller's trigger is scheduled.
                            listener.onSceneEmpty(scene);
                        }
                    }
                }
                logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, String.format("no pops in scene:%s, notify, " +
                        "size=%s", scene, size));
            }
        }

        return node;
    }

    /**
     * 选择展示弹框的 Activity
     *
     * @param node
     * @param globalMode 添加弹框的 activity 不可用时，用当前最上层的 activity 代替
     * @return
     */
    public static Activity resolveShowActivity(Pops2Node node, boolean globalMode) {
        Activity og = getTopActivity();
        //app 级别的弹框强制在当前对外展示的 Activity 之上
        if (node.getPopScope() == 1) {
            if (og != null) {
                node.setPopAddContext(og);
            }
        }
        Activity addContext = null;
        if (node.getPopAddContext() instanceof Activity) {
            addContext = (Activity) node.getPopAddContext();
            // A finishing add context is discarded. Outside global mode that makes the result
            // null.
            if (addContext.isFinishing()) {
                addContext = null;
            }
        } else {
            // A non-Activity add context is replaced by the top Activity, which may itself be
            // null.
            node.setPopAddContext(og);
            addContext = og;
        }

        // Example: the add page is finishing and global mode is on, so the popup goes to the top
        // Activity. With global mode off, the result is null and triggerPopShow drops the node.
        if (globalMode && addContext == null) {
            addContext = og;
        }

        if (addContext == null) {
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, String.format("context null or activity is finishing " +
                    "and showGlobal =%s ", globalMode));
        }

        return addContext;
    }

    public static Activity getTopActivity() {
        PopManager popManager = PopManager.getInstance();
        Activity activity = popManager.getAttachedActivity();
        // A finishing Activity counts as absent, so popups are not attached to a page that is
        // closing.
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    public void printAllPops() {
        Map<String, Pops2Node> sceneNodes = nodesByScene;

        // Nothing is logged when no scene has a queue.
        if (sceneNodes != null && sceneNodes.size() > 0) {
            Set<String> scenes = nodesByScene.keySet();
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "printAllPop>>>");
            for (String scene : scenes) {
                printPopsByScene(scene);
            }
        }
    }

    public void printPopsByScene(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        Pops2Node node = nodesByScene.get(scene);
        boolean printFlag = false;
        StringBuilder builder = new StringBuilder();
        builder.append(scene).append(":=>");
        while (node != null) {
            printFlag = true;
            String scope = node.getPopScope() == 1 ? "app" : "page";
            String state = node.getState() == 2 ? "showing" : String.valueOf(node.getState());
            // Each node prints as scope#state#type#from#id. For example
            // "s_home:=>page#showing#T#F#id1=>" shows one showing page node.
            builder.append(scope).append("#").append(state).append("#").append(node.getPopType()).append("#")
                    .append(node.getPopFrom()).append("#").append(node.getUniqueId()).append("=>");
            node = node.next;
        }

        if (printFlag) {
            logPop(LOG_TAG, LOG_MANAGER_TAG, Log.INFO, "printPopByScene, " + builder.toString());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // EVENT
    ///////////////////////////////////////////////////////////////////////////

    public void addGlobalListener(PopLifecycleListener listener) {
        // The same listener can be added more than once. Each copy then receives the events.
        globalListeners.add(new WeakReference<>(listener));
    }

    public void removeGlobalListener(PopLifecycleListener listener) {
        if (globalListeners.isEmpty()) {
            return;
        }
        try {
            // Iterating a snapshot makes removing during the loop legal. Every reference to the
            // listener is removed, and a null argument removes references whose target is gone.
            for (WeakReference<PopLifecycleListener> reference : globalListeners) {
                PopLifecycleListener listenerInList = reference.get();
                if (listener == listenerInList) {
                    globalListeners.remove(reference);
                    reference.clear();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public void onPopShow(PopMarker popMarker) {
        if (popMarker == null) {
            return;
        }

        // The counter is incremented inside the log call's arguments, so it changes even when
        // there are no listeners.
        AppLogger.logInfoFormat(LOG_TAG, LOG_MANAGER_TAG, "onShow(Pop): %s", showingPopCount.incrementAndGet());

        if (globalListeners.isEmpty()) {
            return;
        }
        for (WeakReference<PopLifecycleListener> reference : globalListeners) {
            PopLifecycleListener listener = reference.get();
            if (listener != null) {
                try {
                    // A listener that throws is logged, and the remaining listeners still receive
                    // the event.
                    listener.onPopShow(popMarker);
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable(LOG_TAG, LOG_MANAGER_TAG, e);
                }
            }
        }
    }

    public void onPopDismiss(PopMarker popMarker) {
        if (popMarker == null) {
            return;
        }

        // Decremented on every dismiss. The count stays accurate only if show and dismiss arrive
        // in pairs.
        AppLogger.logInfoFormat(LOG_TAG, LOG_MANAGER_TAG, "onDismiss(Pop): %s", showingPopCount.decrementAndGet());

        if (globalListeners.isEmpty()) {
            return;
        }
        for (WeakReference<PopLifecycleListener> reference : globalListeners) {
            PopLifecycleListener listener = reference.get();
            if (listener != null) {
                try {
                    listener.onPopDismiss(popMarker);
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable(LOG_TAG, LOG_MANAGER_TAG, e);
                }
            }
        }
    }

    public static void logPop(@NonNull final String module, @NonNull final String tag, final int level, @NonNull final String logString) {
        // Logging is posted to the background handler, so the string is built on the caller's
        // thread but written later.
        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil2.log(module, tag, level, logString);
            }
        });
    }

    private void checkInit() {

    }

    public void onActivityStarted(Activity activity) {
    }

    // Pops follow the resumed activity (onActivityResumed); a pause leaves the queue as it is.
    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    /**
     * Called from removePopNode when a removal leaves a scene's list empty. Neither
     * removeAllNodeInScene nor clearAll calls it.
     */
    public interface PopSceneListener {

        void onSceneEmpty(String scene);

    }

}
