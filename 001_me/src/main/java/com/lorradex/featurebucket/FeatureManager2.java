/*
 * Keeps a registry of feature rules and filter-rule lists, and drives the timing around them.
 * registerFeatures stores each rule by name and arms a repeating expiry message on a handler bound
 * to the ExpressionParser2 looper. It also posts a task to that looper that reloads stored buckets
 * for cross-session rules into FeatureCalcCenter. Each expiry message evicts the group's samples
 * and rearms itself, so a rule with a positive timestamp keeps expiring on that period. When the
 * app moves to the background, a listener flushes every cross-session group, and both maps are
 * concurrent maps shared by these callers and threads.
 */
package com.lorradex.featurebucket;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.core.ExpressionParser2;
import com.lorradex.feature.FeatureRule;
import com.lorradex.feature.FilterRule;
import com.lorradex.feature.SessionInfo2;
import com.lorradex.handler.AppLog;
import com.lorradex.init2.AppConfig2;
import com.listeners.ActivityLifecycleManager;
import com.lorradex.meta.VersionInfo;
import com.lorradex.thread.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@VersionInfo({0, 1, 793, 21})
public class FeatureManager2 {
    // Checked at the start of each method; when AndroidInstantRuntime reports support for the
    // method's id, the call is dispatched through this object and the body below is skipped.
    private static transient IpChange $ipChange;
    public static FeatureManager2 instance;
    // Filter-rule lists keyed by group id; setDependencies never stores a null or empty list.
    public Map<String, List<FilterRule>> dependencies;
    // Rules keyed by rule name; a later rule with the same name replaces the earlier one.
    public Map<String, FeatureRule> features;
    // Stays null when ExpressionParser2 had no handler at construction, and then scheduleExpiry
    // does nothing.
    public Handler handler;
    public ActivityLifecycleManager.ForegroundListener lifecycleListener;

    private FeatureManager2() {
        this.features = new ConcurrentHashMap();
        this.dependencies = new ConcurrentHashMap();
        // Only onBackground does work; the other callbacks only check the dispatch hook.
        this.lifecycleListener = new ActivityLifecycleManager.ForegroundListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onForeground() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "215622")) {
                    ipChange.ipc$dispatch("215622", new Object[]{this});
                }
            }

            @Override
            public void onBackground() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "215630")) {
                    ipChange.ipc$dispatch("215630", new Object[]{this});
                } else if (AppConfig2.getInstance().isDisabled()) {
                } else {
                    ThreadUtils2.runSafely(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "215870")) {
                                ipChange.ipc$dispatch("215870", new Object[]{this});
                                return;
                            }
                            // A rule removed between keySet and get yields null, which the next
                            // check skips.
                            for (String name : FeatureManager2.this.features.keySet()) {
                                FeatureRule feature = (FeatureRule) FeatureManager2.this.features.get(name);
                                // Only rules whose session is cross-session are flushed; rules
                                // without a session are ignored.
                                if (!(feature == null || feature.getSession() == null || !feature.getSession().isCrossSession())) {
                                    FeatureCalcCenter.getInstance().flushGroup(name);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onVisible() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "215627")) {
                    ipChange.ipc$dispatch("215627", new Object[]{this});
                }
            }

            @Override
            public void onHidden() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "215615")) {
                    ipChange.ipc$dispatch("215615", new Object[]{this});
                }
            }
        };
        if (ExpressionParser2.getHandler() != null) {
            // Bound to the parser's looper, so expiry work runs on the same thread as the tasks
            // posted by loadFromLocal.
            this.handler = new Handler(ExpressionParser2.getHandler().getLooper()) {
                private static transient IpChange $ipChange;

                @Override
                public void handleMessage(Message msg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "215902")) {
                        ipChange.ipc$dispatch("215902", new Object[]{this, msg});
                    } else if (msg.what == 1 && (msg.obj instanceof String)) {
                        String key = (String) msg.obj;
                        FeatureCalcCenter.getInstance().evictGroupSamples(key);
                        FeatureRule feature = FeatureManager2.this.getFeature(key);
                        if (feature != null) {
                            // Rearming here makes the expiry periodic: a timestamp of 300 evicts
                            // the group about every 300 seconds for as long as the rule is
                            // registered and still qualifies in scheduleExpiry.
                            FeatureManager2.this.scheduleExpiry(feature);
                        }
                    }
                }
            };
        }
        // Registered once, since the constructor runs only inside the locked null check in
        // getInstance.
        AppConfig2.getInstance().getLifecycleManager().addForegroundListener(this.lifecycleListener);
    }

    public static FeatureManager2 getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215785")) {
            return (FeatureManager2) ipChange.ipc$dispatch("215785", new Object[0]);
        } else if (instance == null) {
            synchronized (FeatureManager2.class) {
                if (instance == null) {
                    instance = new FeatureManager2();
                }
            }
        }
        return instance;
    }

    public void registerFeatures(String original_group_id, List<FeatureRule> datas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215790")) {
            ipChange.ipc$dispatch("215790", new Object[]{this, original_group_id, datas});
        } else if (!TextUtils.isEmpty(original_group_id)) {
            // Removes pending expiry messages for all rules, and only the rules in datas are
            // rearmed below; original_group_id is not otherwise used.
            cancelPending();
            if (datas != null) {
                for (FeatureRule feature : datas) {
                    // Null or nameless rules are skipped because the name is both the map key and
                    // the message token.
                    if (!(feature == null || TextUtils.isEmpty(feature.getRuleName()))) {
                        this.features.put(feature.getRuleName(), feature);
                        scheduleExpiry(feature);
                        loadFromLocal(feature);
                    }
                }
            }
        }
    }

    private void loadFromLocal(final FeatureRule feature) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215796")) {
            ipChange.ipc$dispatch("215796", new Object[]{this, feature});
            return;
        }
        // Without a parser handler nothing is loaded; no other thread is used.
        boolean nullHandler = ExpressionParser2.getHandler() == null;
        if (!nullHandler) {
            ExpressionParser2.getHandler().post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "215660")) {
                        ipChange.ipc$dispatch("215660", new Object[]{this});
                        return;
                    }
                    try {
                        // Runs later on the parser thread and reads the rule captured at
                        // registration, not the current map entry.
                        if (feature != null && feature.getSession() != null && feature.getSession().isCrossSession()) {
                            String groupName = feature.getRuleName();
                            SessionInfo2 sessionConfig = feature.getSession();
                            long delta = sessionConfig.getEndTime();
                            long startTime = sessionConfig.getStartTime();
                            // Both values must be positive, so the division below never divides by
                            // zero.
                            if (delta > 0 && startTime > 0 && !TextUtils.isEmpty(groupName)) {
                                // Elapsed seconds since startTime, divided by the getEndTime
                                // value, give a bucket index. Example: now 10000 s, startTime 1000
                                // and value 600 give 9000 / 600 = 15, so this group's rows before
                                // index 15 are deleted and rows from 15 on are queried.
                                long end = (System.currentTimeMillis() / 1000) - startTime;
                                long times = end / delta;
                                FeatureBucketDb.deleteBefore(groupName, times);
                                List<FeatureBucketDb.FeatureBucket> buckets = FeatureBucketDb.query(groupName, null, times, -1L);
                                if (buckets != null && !buckets.isEmpty()) {
                                    FeatureCalcCenter.getInstance().ingestRecords(feature, buckets);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Any failure, including one from the database, is logged and swallowed,
                        // so the looper keeps running.
                        AppLog.logThrowable("Tmee_TTFeatureSettings", "loadFeatureFromLocal error", e);
                    }
                }
            });
        }
    }

    private void scheduleExpiry(FeatureRule feature) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215764")) {
            ipChange.ipc$dispatch("215764", new Object[]{this, feature});
        } else if (feature == null || this.handler == null) {
        } else {
            if (!AppConfig2.getInstance().isDisabled()) {
                SessionInfo2 session = feature.getSession();
                // With no session, or a timestamp of 0 or less, no timer is set for the rule.
                if (session != null && session.getTimestamp() > 0) {
                    // Rules whose session type is "session" get no timer here.
                    if ("session".equals(session.getType())) {
                        return;
                    }
                    String groupName = feature.getRuleName();
                    // Drops an earlier pending message for this name before queueing a new one, so
                    // each name keeps one timer; Handler matches obj by reference, so only
                    // messages holding this same String instance are removed.
                    this.handler.removeMessages(1, groupName);
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = groupName;
                    // The timestamp is in seconds: 300 becomes a delay of 300000 ms.
                    this.handler.sendMessageDelayed(msg, session.getTimestamp() * 1000L);
                }
            }
        }
    }

    private void cancelPending() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215759")) {
            ipChange.ipc$dispatch("215759", new Object[]{this});
        } else {
            // Removes every code-1 message, whatever its obj.
            this.handler.removeMessages(1);
        }
    }

    public List<FeatureRule> getAllFeatures() {
        IpChange ipChange = $ipChange;
        // Returns a new list, so callers can iterate or change it without touching the live map.
        return (List) (AndroidInstantRuntime.support(ipChange, "215769") ? ipChange.ipc$dispatch("215769", new Object[]{this}) : new ArrayList(this.features.values()));
    }

    public FeatureRule getFeature(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215801")) {
            return (FeatureRule) ipChange.ipc$dispatch("215801", new Object[]{this, key});
        } else if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            return this.features.get(key);
        }
    }

    public void setDependencies(String group_id, List<FilterRule> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215775")) {
            ipChange.ipc$dispatch("215775", new Object[]{this, group_id, items});
        } else if (!TextUtils.isEmpty(group_id)) {
            if (items == null || items.isEmpty()) {
                // A null or empty list removes the entry instead of storing it.
                this.dependencies.remove(group_id);
            } else {
                this.dependencies.put(group_id, items);
            }
        }
    }

    public List<FilterRule> getAllDependencies() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "215780")) {
            return (List) ipChange.ipc$dispatch("215780", new Object[]{this});
        }
        List<FilterRule> rules = new ArrayList<>();
        // Flattens all groups into one new list; a rule present in several groups appears once per
        // group, in the map's iteration order.
        for (List<FilterRule> rs : this.dependencies.values()) {
            if (rs != null && !rs.isEmpty()) {
                rules.addAll(rs);
            }
        }
        return rules;
    }
}
