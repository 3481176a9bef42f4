/*
 * Holds the page whitelist and the on/off switch for hardware resource use. A fixed map turns
 * activity class names into "<sceneId>|<name>" values, and enterPage, report and idlePage hand
 * that value to a PageRunnable only when the name is listed; idlePage does so after two turns of a
 * Handler queue. The switch comes from an Orange config group through OrangeListener, is persisted
 * in SharedPreferences, and is pushed to the single StatusListener. setListener replays the stored
 * value at once so the listener starts in sync.
 */
package com.taobao.android.hresource;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class HResourceEnv {

    private static transient IpChange $ipChange;

    private static final String TAG = HResourceEnv.class.getSimpleName();

    /**
     * Key under which the switch is read from the Orange config map and also stored in
     * SharedPreferences.
     */
    private static final String HARDWARE_RESOURCE_SWITCHER = "switcher";
    /**
     * Name of the Orange config group that holds the switch.
     */
    private static final String ORANGE_NAME = "hardwareResource";

    /** 未保存时的默认状态 */
    private static final boolean STATUS_DEFAULT = false;

    /**
     * Regex for a literal pipe, because String.split takes a regex and a bare | would split
     * between every character.
     */
    static final String SPLIT_PATTERN = "\\|";

    /**
     * Maps an activity's fully qualified class name to "<sceneId>|<name>";
     * HResourceManager.enterPage parses the number before the pipe as the scene id. It is filled
     * once in the static block and only read afterwards.
     */
    private static Map<String, String> ACTIVITY_WHITE_LIST = new HashMap<>(15);

    static {
        // key - 搜索页
        ACTIVITY_WHITE_LIST.put("com.taobao.search.searchdoor.SearchDoorActivity", "2|搜索页面");
        // key - 微淘页
        ACTIVITY_WHITE_LIST.put("com.taobao.wetao.home.WeTaoMainActivity", "3|微淘页面");
        // key - 消息页
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.msgcenter.activity.MsgCenterCategoryActivity", "5|消息页面");
        // key - 购物车
        ACTIVITY_WHITE_LIST.put("com.taobao.android.trade.cart.CartActivity", "6|购物车页面");
        // key - 我的淘宝
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.mytaobao.MyTaoBaoActivity", "7|我的淘宝页面");
        // key - 首页
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.homepage.MainActivity3", "18|首页");
        // key - 扫描页
        ACTIVITY_WHITE_LIST.put("com.taobao.taobao.scancode.gateway.activity.ScancodeGatewayActivity", "16|扫描页面");
        // key - 宝贝详情页
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.detail.activity.DetailActivity", "10|宝贝详情页面");

        // 订单页面
        // key - 我的订单页面
        ACTIVITY_WHITE_LIST.put("com.taobao.order.list.OrderListActivity", "12|我的订单页面");
        // key - 订单详情页面
        ACTIVITY_WHITE_LIST.put("com.taobao.order.detail.ui.OrderDetailActivity", "13|订单详情页面");
        // key - 店铺首页
        ACTIVITY_WHITE_LIST.put("com.taobao.android.shop.activity.ShopHomePageActivity", "14|店铺页面");
        // key - 聚划算
        ACTIVITY_WHITE_LIST.put("com.taobao.ju.android.ui.main.TabMainActivity", "8|聚划算");
        // key - 搜索结果
        ACTIVITY_WHITE_LIST.put("com.taobao.search.sf.MainSearchResultActivity", "19|搜索结果");
    }

    /**
     * Application context, so holding it does not keep an Activity alive; OrangeListener also uses
     * it for SharedPreferences.
     */
    private final Context context;
    /**
     * Only one listener is held, and a later setListener replaces it. OrangeListener reads it on
     * each config change.
     */
    private StatusListener statusListener;

    /**
     * Receives the switch value once from setListener with the stored value, then again on each
     * persisted change.
     */
    interface StatusListener {
        /**
         * 状态改变
         *
         * @param status 新状态
         */
        void onStatusChanged(boolean status);
    }


    /**
     * Config registration starts in the constructor, so an update can arrive before setListener;
     * it is then persisted without notifying anyone until setListener replays the stored value.
     */
    HResourceEnv(Context context) {
        this.context = context.getApplicationContext();
        init();
    }

    private void init() {
        // When AndroidInstantRuntime.support reports a replacement for this id, the call and its
        // arguments go to $ipChange and the body is skipped; most methods in this file open with
        // the same guard.
        if (AndroidInstantRuntime.support($ipChange, "153361")) {
            $ipChange.ipc$dispatch("153361", new Object[]{this});
            return;
        }

        configOrange();
    }

    void setListener(StatusListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "153370")) {
            $ipChange.ipc$dispatch("153370", new Object[]{this, listener});
            return;
        }

        // Passing null clears the listener and skips the replay.
        statusListener = listener;
        if (statusListener != null) {
            // Replays the persisted switch, false if nothing was ever stored, so the listener
            // matches the last known state before any new config arrives.
            SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            boolean status = preferences.getBoolean(HARDWARE_RESOURCE_SWITCHER, STATUS_DEFAULT);
            statusListener.onStatusChanged(status);
        }
    }

    /**
     * Runs postTask with the page's whitelist value after two passes through a Handler; activities
     * that are not listed are ignored.
     */
    void idlePage(final Activity activity, final PageRunnable postTask) {
        if (AndroidInstantRuntime.support($ipChange, "153353")) {
            $ipChange.ipc$dispatch("153353", new Object[]{this, activity, postTask});
            return;
        }

        // Lookup is by the runtime class's full name, so a subclass of a listed activity does not
        // match.
        String key = activity.getClass().getName();
        if (ACTIVITY_WHITE_LIST.containsKey(key)) {
            // Handler() binds to the current thread's Looper, so postTask later runs on this same
            // thread.
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "153405")) {
                        $ipChange.ipc$dispatch("153405", new Object[]{this});
                        return;
                    }

                    // Posting again from inside the first runnable puts the task behind whatever
                    // was queued while the first one waited, which delays it one more turn of the
                    // queue.
                    handler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "153217")) {
                                $ipChange.ipc$dispatch("153217", new Object[]{this});
                                return;
                            }

                            postTask.run(ACTIVITY_WHITE_LIST.get(key));
                        }
                    });
                }
            });
        }
    }

    /**
     * Same filter as enterPage: postTask runs synchronously, only for listed class names, and
     * receives the "<sceneId>|<name>" value.
     */
    void report(String activity, PageRunnable postTask) {
        if (AndroidInstantRuntime.support($ipChange, "153364")) {
            $ipChange.ipc$dispatch("153364", new Object[]{this, activity, postTask});
            return;
        }

        if (ACTIVITY_WHITE_LIST.containsKey(activity)) {
            postTask.run(ACTIVITY_WHITE_LIST.get(activity));
        }
    }

    /**
     * Runs postTask at once on the caller's thread, so "com.taobao.tao.homepage.MainActivity3"
     * gives it "18|首页"; a name that is not listed does nothing.
     */
    void enterPage(String activity, PageRunnable postTask) {
        if (AndroidInstantRuntime.support($ipChange, "153347")) {
            $ipChange.ipc$dispatch("153347", new Object[]{this, activity, postTask});
            return;
        }

        if (ACTIVITY_WHITE_LIST.containsKey(activity)) {
            postTask.run(ACTIVITY_WHITE_LIST.get(activity));
        }
    }

    /**
     * 配置orange
     */
    private void configOrange() {
        if (AndroidInstantRuntime.support($ipChange, "153341")) {
            $ipChange.ipc$dispatch("153341", new Object[]{this});
            return;
        }

        // Reads the group once, then registers OrangeListener for later changes to it.
        OrangeConfig.getInstance().getConfigs(ORANGE_NAME);
        OrangeConfig.getInstance().registerListener(new String[]{HResourceEnv.ORANGE_NAME}, new HResourceEnv.OrangeListener(), false);
    }

    /**
     * 监听开关变化
     */
    public class OrangeListener implements OConfigListener {

        private static transient IpChange $ipChange;

        /**
         * Inner, non-static class that reads context and statusListener of the HResourceEnv that
         * created it; only configOrange constructs it.
         */
        private OrangeListener() {}

        @Override
        public void onConfigUpdate(String group, Map<String, String> changes) {
            if (AndroidInstantRuntime.support($ipChange, "153318")) {
                $ipChange.ipc$dispatch("153318", new Object[]{this, group, changes});
                return;
            }

            // The changes argument is ignored and the whole group is re-read; a null result leaves
            // the stored switch untouched.
            Map<String, String> map = OrangeConfig.getInstance().getConfigs(HResourceEnv.ORANGE_NAME);
            if (map == null) {
                return;
            }

            // 只有明确配置为 close 时才关闭
            boolean status = true;
            String enable = map.get(HResourceEnv.HARDWARE_RESOURCE_SWITCHER);
            // A missing key keeps status true, and only "close" in any letter case turns it off,
            // so "CLOSE" gives false while "off" gives true.
            if (enable != null) status = !"close".equalsIgnoreCase(enable);

            SharedPreferences preferences = context.getSharedPreferences(TAG, 0);
            // The stored value defaults to false, so the first update with the switch on differs
            // from it and is persisted and reported.
            boolean oldStatus = preferences.getBoolean(HResourceEnv.HARDWARE_RESOURCE_SWITCHER, STATUS_DEFAULT);
            if (oldStatus != status) {
                // commit writes synchronously before the listener hears of the change, so a later
                // replay from setListener sees the same value; the listener is told only about
                // real changes.
                preferences.edit().putBoolean(HResourceEnv.HARDWARE_RESOURCE_SWITCHER, status).commit();
                if (statusListener != null) statusListener.onStatusChanged(status);
            }
        }
    }

}
