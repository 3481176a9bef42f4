/*
 * Records one share attempt at a time and reports it as a single AppMonitor event. A caller gets
 * the singleton through ShareStat.getInstance() and calls begin() on its SharePoint, which resets
 * every field to its undef default and captures the current activity's class name. The caller then
 * sets the channel, result, cause, scene, content and sub-channel and calls commit(). commit
 * reports only if begin() has run and nothing has been committed since, so a repeated commit for
 * the same attempt is dropped. Building the singleton registers the event's dimensions and
 * measure, so registration happens before the first report.
 */
package me.ele.marketing.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.Serializable;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.marketing.util.monitor.AppMonitorHelper;

public final class StatMonitor2 {
    /**
     * Throws so the holder class cannot be instantiated, even reflectively.
     */
    private StatMonitor2() {
        throw new UnsupportedOperationException("StatMonitor");
    }

    private static final String TAG = "StatMonitor";
    /**
     * Module name passed to both register and commit; the two calls must use the same name and
     * event, or commits won't match the registered event.
     */
    private static final String SHARE_MODULE = "__share__";

    private static final String UNDEF_VALUE = "undef";

    /**
     * Every report sends this constant as m_core, so each event's information lies in its
     * dimension values.
     */
    private static final double ZERO_VALUE = 0D;

    /**
     * Key added at registration and set again in report; both places must use this same key.
     */
    private static final String BUILD_VARIANT_KEY = "d_build_variant";

    enum BuildVariant {
        DEBUG("debug"),
        RELEASE("release");
        String value;

        BuildVariant(String value) {
            this.value = value;
        }
    }

    public enum BoolFlag {
        FALSE("false"),
        TRUE("true");
        String value;

        BoolFlag(String value) {
            this.value = value;
        }

        /**
         * Maps a boolean to a flag, e.g. true gives TRUE, whose value is "true".
         */
        public static BoolFlag fromBoolean(boolean tf) {
            return (tf) ? TRUE : FALSE;
        }
    }

    /**
     * 失败的具体原因
     */
    public static class FailureCause {
        /**
         * Stays "undef" unless StringUtils2.isNotEmpty accepts the given description, so the cause
         * dimension still gets a value when an empty description is passed.
         */
        String description = UNDEF_VALUE;

        FailureCause(String desc) {
            if (StringUtils2.isNotEmpty(desc)) {
                description = desc;
            }
        }

        public static FailureCause of(String desc) {
            return new FailureCause(desc);
        }

        /**
         * Builds the description from both parts, e.g. ofError("pay", 3) gives "tag(pay)
         * errorCode(3)".
         */
        public static FailureCause ofError(String tag, int errorCode) {
            return new FailureCause(
                    "tag(" + tag + ") errorCode(" + errorCode + ")");
        }
    }

    /**
     * Default cause that reset() assigns, so a report without an explicit cause sends "undef".
     */
    public static final FailureCause UNDEF_CAUSE =
            FailureCause.of(UNDEF_VALUE);

    public static final FailureCause THIRD_PARTY_API_ERROR =
            FailureCause.of("第三方api报错");

    public static final FailureCause PARAM_ERROR =
            FailureCause.of("参数错误");


    public static final FailureCause APP_NOT_INSTALLED =
            FailureCause.of("未安装渠道app");

    public static final FailureCause CANCELLED = FailureCause.of("取消");

    /**
     * Has the same description as APP_NOT_INSTALLED; report sends only the description, so the two
     * are indistinguishable in the reported event.
     */
    public static final FailureCause APP_NOT_INSTALLED_ALT =
            FailureCause.of("未安装渠道app");

    public static final FailureCause NOT_LOGGED_IN = FailureCause.of("未登录");

    public static final FailureCause DATA_ERROR = FailureCause.of("数据错误");

    public static final FailureCause CLIPBOARD_ERROR = FailureCause.of("剪切板错误");

    public static final FailureCause OPEN_APP_ERROR = FailureCause.of("打开App错误");

    /**
     * Each value string is sent as the d_result dimension.
     */
    public enum ResultCode2 {
        UNDEF(UNDEF_VALUE),
        SUCCEEDED("succeeded"),
        FAILED("failed");
        String value;

        ResultCode2(String value) {
            this.value = value;
        }
    }

    /**
     * 通道
     */
    public enum Channel {
        UNDEF(UNDEF_VALUE),
        WECHAT("WECHAT"),
        WEIBO("WEIBO"),
        SMS("SMS"),
        QQ("QQ"),
        DING_DING("DING_DING"), // 钉钉
        ELEME_PASSWORD("ELEME_PASSWORD"),
        ELEME_PASSWORD_CLIPBOARD("ELEME_PASSWORD_CLIPBOARD"),
        CLIPBOARD("CLIPBOARD"),// 剪切板
        ALIPAY("ALIPAY");
        String value;

        Channel(String value) {
            this.value = value;
        }
    }

    /**
     * 渠道的子渠道
     */
    public enum SubChannel {
        UNDEF(UNDEF_VALUE),
        WECHAT("WECHAT"),
        QQ("QQ"),
        CLIPBOARD("CLIPBOARD");
        String value;

        SubChannel(String value) {
            this.value = value;
        }
    }

    /**
     * 分享区域场景
     */
    public enum Scene {
        UNDEF(UNDEF_VALUE),
        SESSION("session"),
        CIRCLE("circle");
        String value;

        Scene(String value) {
            this.value = value;
        }
    }

    /**
     * 内容类型
     */
    public enum ContentType {
        UNDEF(UNDEF_VALUE),
        MINI_APP("miniApp"),
        LINK("link"),
        IMAGE("image");
        String value;

        ContentType(String value) {
            this.value = value;
        }
    }

    public static final class ShareStat {
        /**
         * One record per ShareStat, shared by every caller through the singleton; each begin()
         * overwrites whatever the previous attempt left.
         */
        private final SharePoint state = new SharePoint();

        /**
         * Runs once, when LazyHolder is initialised, so the event is registered before report can
         * be called on the instance.
         */
        private ShareStat() {
            //初始化AppMonitor
            //1、维度数据
            DimensionSet dimensionSet = DimensionSet.create();

            // Seven dimension keys are registered here; report sets a value for each of the same
            // seven keys.
            dimensionSet.addDimension(DIM_CHANNEL);
            dimensionSet.addDimension(DIM_RESULT);
            dimensionSet.addDimension(DIM_CAUSE);
            dimensionSet.addDimension(DIM_SCENE);
            dimensionSet.addDimension(DIM_CONTENT);
            dimensionSet.addDimension(DIM_SUB_CHANNEL);
            dimensionSet.addDimension(BUILD_VARIANT_KEY);
            //2、度量数据
            MeasureSet measureSet = MeasureSet.create();
            // The single measure registered; report always sets it to zero.
            measureSet.addMeasure(MEASURE_CORE);

            //3、注册事件
            AppMonitorHelper.register(SHARE_MODULE, OVERVIEW_EVENT, dimensionSet,
                    measureSet);
        }

        private static final String OVERVIEW_EVENT = "share.overview";

        private static final String DIM_CHANNEL = "d_channel";
        private static final String DIM_RESULT = "d_result";
        private static final String DIM_CAUSE = "d_cause";
        private static final String DIM_SCENE = "d_scene";
        private static final String DIM_CONTENT = "d_content";
        private static final String DIM_SUB_CHANNEL = "d_sub_channel";

        private static final String MEASURE_CORE = "m_core";

        /**
         * Reads each field's string form, so a field set to null makes this throw; commit()
         * catches that, and committed stays false.
         */
        protected void report(@NonNull SharePoint state) {
            // 维度信息
            DimensionValueSet dimensionValueSet =
                    DimensionValueSet.create();
            dimensionValueSet.setValue(DIM_CHANNEL, state.getChannel().value);
            dimensionValueSet.setValue(DIM_RESULT, state.getResult().value);
            dimensionValueSet.setValue(DIM_CAUSE,
                    state.getCause().description);
            dimensionValueSet.setValue(DIM_SCENE,
                    state.getScene().value);
            dimensionValueSet.setValue(DIM_CONTENT,
                    state.getContent().value);
            dimensionValueSet.setValue(DIM_SUB_CHANNEL,
                    state.getSubChannel().value);
            // The build variant is decided at every report from AppUtils2.isDebug rather than
            // stored on the record.
            dimensionValueSet.
                    setValue(BUILD_VARIANT_KEY,
                            (AppUtils2.
                                    isDebug(BaseApplication.get()) ?
                                    BuildVariant.DEBUG : BuildVariant.RELEASE).value);
            // 度量值信息
            MeasureValueSet measureValueSet =
                    MeasureValueSet.create();
            measureValueSet.setValue(MEASURE_CORE, ZERO_VALUE);
            AppMonitorHelper.commit(
                    SHARE_MODULE,
                    OVERVIEW_EVENT,
                    dimensionValueSet,
                    measureValueSet);
            // Set only after the commit call returns; if anything above throws, the flag stays
            // false and a later commit() may try again.
            state.setCommitted(true);
        }

        public SharePoint getState() {
            return state;
        }

        /**
         * Mutable state of one share attempt; began and committed together decide whether commit()
         * reports.
         */
        public static class SharePoint implements Serializable {
            private static final String TAG = "SharePoint";

            private String from;
            private Channel channel;
            private ResultCode2 result;
            private FailureCause cause;
            private Scene scene;
            private ContentType content;
            private SubChannel subChannel;
            private boolean began;
            private boolean committed;

            /**
             * Calls reset() so fields start at their undef defaults instead of null.
             */
            private SharePoint() {
                reset();
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public String getFrom() {
                return from;
            }

            public Channel getChannel() {
                return channel;
            }

            public void setChannel(Channel channel) {
                this.channel = channel;
            }

            public ResultCode2 getResult() {
                return result;
            }

            public void setResult(ResultCode2 result) {
                this.result = result;
            }

            public FailureCause getCause() {
                return cause;
            }

            public void setCause(FailureCause cause) {
                this.cause = cause;
            }

            public Scene getScene() {
                return scene;
            }

            public void setScene(Scene scene) {
                this.scene = scene;
            }

            public ContentType getContent() {
                return content;
            }

            public void setContent(ContentType content) {
                this.content = content;
            }

            public SubChannel getSubChannel() {
                return subChannel;
            }

            public void setSubChannel(SubChannel subChannel) {
                this.subChannel = subChannel;
            }

            public void setCommitted(boolean committed) {
                this.committed = committed;
            }

            public boolean isCommitted() {
                return committed;
            }

            /**
             * Resetting first clears the previous attempt's values, including committed, so this
             * new attempt can be reported once.
             */
            public void begin() {
                reset();
                began = true;
                try {
                    Activity currentActivity =
                            ActivityTracker.getInstance2().getCurrentActivity();
                    if (null != currentActivity) {
                        // Writes to the singleton's state, which is this same object when begin()
                        // was called on getState().
                        ShareStat.getInstance().getState()
                                .setFrom(currentActivity.getLocalClassName());
                    }
                } catch (Exception e) {
                    // A failure to read the current activity is only logged; began stays true, so
                    // commit() still reports.
                    LogUtils2
                            .debug(TAG, "getCurrentTopActivity---exception---"
                                    + e);
                }
            }

            /**
             * Puts every dimension back to undef and clears both gates; after reset() alone,
             * commit() does nothing until begin() runs again.
             */
            public void reset() {
                from = UNDEF_VALUE;
                channel = Channel.UNDEF;
                result = ResultCode2.UNDEF;
                cause = UNDEF_CAUSE;
                scene = Scene.UNDEF;
                content = ContentType.UNDEF;
                subChannel = SubChannel.UNDEF;
                began = false;
                committed = false;
            }

            public void commit() {
                try {
                    // Example sequence: begin then commit reports; a second commit returns here; a
                    // commit without begin also returns here.
                    if (isCommitted() || !began) {
                        return;
                    }
                    ShareStat.getInstance().report(this);
                } catch (Exception e) {
                    LogUtils2.debug(TAG, "commit exception");
                }

            }
        }

        /**
         * The JVM initialises LazyHolder once, on the first call here, which creates the instance
         * and registers the event.
         */
        public static ShareStat getInstance() {
            return LazyHolder.INSTANCE;
        }

        private static class LazyHolder {
            private static final ShareStat INSTANCE = new ShareStat();

            /**
             * Throws so the holder itself is never instantiated; only its static field is used.
             */
            private LazyHolder() {
                super();
                throw new UnsupportedOperationException(StatMonitor2.TAG + "LazyHolder");
            }
        }
    }
}
