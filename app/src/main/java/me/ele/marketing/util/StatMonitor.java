/*
 * Collects share-funnel statistics and reports each share attempt as one AppMonitor event.
 * ShareMonitor is a lazily created singleton that owns one reusable SharePoint record. Callers
 * call begin() on that point, fill in channel, result, cause, scene, content and sub-channel, then
 * call commit(). commit() hands the record to report(), which turns every field into a dimension
 * value, adds the build variant and sends it through AppMonitorHelper. The enums and ErrorCause
 * supply the fixed strings used as dimension values, with "undef" as the default for anything not
 * set.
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
import me.ele.base.utils.StringUtils2;
import me.ele.marketing.util.monitor.AppMonitorHelper;

@SuppressWarnings("WeakerAccess")
public final class StatMonitor {

    private static final String TAG = "StatMonitor";

    /**
     * Key passed to AppMonitorHelper for both register and commit, so the registered event and its
     * commits stay tied to one entry.
     */
    private static final String SHARE_KEY = "__share__";

    /**
     * Extra dimension added to every share event, so debug and release reports can be told apart.
     */
    private static final String BUILD_VARIANT_KEY = "d_build_variant";

    /**
     * Shared default cause; reset() assigns this same instance, so its message is "undef" unless a
     * caller sets another cause.
     */
    public static final ErrorCause UNDEF_CAUSE = ErrorCause.of("undef");
    public static final ErrorCause THIRD_PARTY_API_ERROR = ErrorCause.of("第三方api报错");
    public static final ErrorCause PARAM_ERROR = ErrorCause.of("参数错误");
    public static final ErrorCause NOT_INSTALLED_CHANNEL = ErrorCause.of("未安装渠道app");
    public static final ErrorCause CANCELLED = ErrorCause.of("取消");
    public static final ErrorCause NOT_INSTALLED_APP = ErrorCause.of("未安装渠道app");
    public static final ErrorCause NOT_LOGGED_IN = ErrorCause.of("未登录");
    public static final ErrorCause DATA_ERROR = ErrorCause.of("数据错误");
    public static final ErrorCause CLIPBOARD_ERROR = ErrorCause.of("剪切板错误");
    public static final ErrorCause OPEN_APP_ERROR = ErrorCause.of("打开App错误");

    private static final double ZERO = 0.0;

    /**
     * Throws so that even reflective instantiation fails; the class only holds constants and
     * nested types.
     */
    private StatMonitor() {
        throw new UnsupportedOperationException("StatMonitor");
    }

    public static class ErrorCause {

        /**
         * Starts as "undef" and is replaced only when the constructor gets a non-empty message, so
         * null or "" still yields "undef".
         */
        String message = UNDEF_VALUE;

        ErrorCause(String message) {
            if (StringUtils2.isNotEmpty(message)) {
                this.message = message;
            }
        }

        public static ErrorCause of(String message) {
            return new ErrorCause(message);
        }

        /**
         * Builds a message from both parts, e.g. tag "pay" and code 3 give "tag(pay)
         * errorCode(3)".
         */
        public static ErrorCause ofError(String tag, int errorCode) {
            String message = "tag(" + tag + ") errorCode(" + errorCode + ")";
            return new ErrorCause(message);
        }
    }

    /**
     * Each enum below carries the literal string written into its dimension, so renaming a
     * constant does not change reported data, but editing its value does.
     */
    public enum ResultState {
        UNDEF(UNDEF_VALUE),
        SUCCEEDED("succeeded"),
        FAILED("failed");

        String value;

        ResultState(String value) {
            this.value = value;
        }
    }

    public enum Channel {
        UNDEF(UNDEF_VALUE),
        WECHAT("WECHAT"),
        WEIBO("WEIBO"),
        SMS("SMS"),
        QQ("QQ"),
        DING_DING("DING_DING"),
        ELEME_PASSWORD("ELEME_PASSWORD"),
        ELEME_PASSWORD_CLIPBOARD("ELEME_PASSWORD_CLIPBOARD"),
        CLIPBOARD("CLIPBOARD");

        String value;

        Channel(String value) {
            this.value = value;
        }
    }

    /**
     * Picked in report() from whether the running application is debuggable.
     */
    enum BuildVariant {
        DEBUG("debug"),
        RELEASE("release");

        String value;

        BuildVariant(String value) {
            this.value = value;
        }
    }

    public enum SwitchState {
        FALSE("false"),
        TRUE("true");

        String value;

        SwitchState(String value) {
            this.value = value;
        }

        public static SwitchState fromBoolean(boolean bool) {
            return bool ? TRUE : FALSE;
        }
    }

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

    public enum Scene {
        UNDEF(UNDEF_VALUE),
        SESSION("session"), // 会话
        CIRCLE("circle"); // 朋友圈

        String value;

        Scene(String value) {
            this.value = value;
        }
    }

    /**
     * Compile-time constant, so the enums and ErrorCause declared above can use it as an initial
     * value despite its position in the file.
     */
    private static final String UNDEF_VALUE = "undef";

    public static final class ShareMonitor {

        private static final String EVENT_NAME = "share.overview";

        private static final String CHANNEL_KEY = "d_channel";
        private static final String RESULT_KEY = "d_result";
        private static final String CAUSE_KEY = "d_cause";
        private static final String SCENE_KEY = "d_scene";
        private static final String CONTENT_KEY = "d_content";
        private static final String SUB_CHANNEL_KEY = "d_sub_channel";

        private static final String CORE_MEASURE_KEY = "m_core";

        /**
         * The single record reused for every share attempt; begin() and reset() clear it rather
         * than creating a new one.
         */
        private final SharePoint point;

        /**
         * Runs once, on first getInstance(), and registers the event schema before any commit can
         * use it. The dimension keys added here must match the keys set in report().
         */
        private ShareMonitor() {
            point = new SharePoint();

            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(CHANNEL_KEY);
            dimensionSet.addDimension(RESULT_KEY);
            dimensionSet.addDimension(CAUSE_KEY);
            dimensionSet.addDimension(SCENE_KEY);
            dimensionSet.addDimension(CONTENT_KEY);
            dimensionSet.addDimension(SUB_CHANNEL_KEY);
            dimensionSet.addDimension(BUILD_VARIANT_KEY);

            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(CORE_MEASURE_KEY);

            AppMonitorHelper.register(SHARE_KEY, EVENT_NAME, dimensionSet, measureSet);
        }

        /**
         * Reads each field's string straight from the point, so the fields must be non-null;
         * reset() guarantees that unless a setter was given null. A NullPointerException here is
         * caught by commit().
         */
        protected void report(@NonNull SharePoint point) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue(CHANNEL_KEY, point.getChannel().value);
            dimensionValueSet.setValue(RESULT_KEY, point.getResult().value);
            dimensionValueSet.setValue(CAUSE_KEY, point.getCause().message);
            dimensionValueSet.setValue(SCENE_KEY, point.getScene().value);
            dimensionValueSet.setValue(CONTENT_KEY, point.getContent().value);
            dimensionValueSet.setValue(SUB_CHANNEL_KEY, point.getSubChannel().value);
            // Evaluated on every report, so the variant follows the live application state rather
            // than a cached value.
            BuildVariant buildVariant = me.ele.marketing.util.BuildVariant.isDebuggable(BaseApplication.get()) ? BuildVariant.DEBUG : BuildVariant.RELEASE;
            dimensionValueSet.setValue(BUILD_VARIANT_KEY, buildVariant.value);

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            // Every commit records the core measure as 0.0; only the dimension values vary between
            // events.
            measureValueSet.setValue(CORE_MEASURE_KEY, ZERO);

            AppMonitorHelper.commit(SHARE_KEY, EVENT_NAME, dimensionValueSet, measureValueSet);

            // Marks the point as sent so a second commit() call for the same attempt does nothing.
            point.setCommitted(true);
        }

        public SharePoint getPoint() {
            return point;
        }

        /**
         * Mutable state for one share attempt, read field by field by report(). Default values
         * come from reset().
         */
        public static class SharePoint implements Serializable {

            private String from;
            private Channel channel;
            private ResultState result;
            private ErrorCause cause;
            private Scene scene;

            private ContentType content;

            private SubChannel subChannel;

            /**
             * began gates commit(); committed blocks repeats. Both are cleared by reset(), so each
             * begin() opens a fresh attempt.
             */
            private boolean began;
            private boolean committed;

            private static final String TAG = "SharePoint";

            /**
             * Private, so the only instance in use is the one owned by the ShareMonitor singleton.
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

            public ResultState getResult() {
                return result;
            }

            public void setResult(ResultState result) {
                this.result = result;
            }

            public ErrorCause getCause() {
                return cause;
            }

            public void setCause(ErrorCause cause) {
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
             * Must be called before commit(), or commit() reports nothing. Clearing first drops
             * any fields left from an earlier attempt.
             */
            public void begin() {
                reset();
                this.began = true;

                try {
                    // Failures while reading the current activity are only logged, so begin()
                    // still completes and leaves from at "undef".
                    Activity topActivity = ActivityTracker.getInstance2().getCurrentActivity();
                    if (topActivity != null) {
                        String from = topActivity.getLocalClassName();
                        // Writes to the singleton's point, which is this same object when begin()
                        // is called through getInstance().getPoint().
                        ShareMonitor.getInstance().getPoint().setFrom(from);
                    }
                } catch (Exception e) {
                    LogUtils2.warn(TAG, "getCurrentTopActivity---exception---" + e);
                }
            }

            /**
             * Puts every field back to its UNDEF constant, so report() never sees a null from an
             * unused field.
             */
            public void reset() {
                this.from = UNDEF_VALUE;
                this.channel = Channel.UNDEF;
                this.result = ResultState.UNDEF;
                this.cause = UNDEF_CAUSE;
                this.scene = Scene.UNDEF;
                this.content = ContentType.UNDEF;
                this.subChannel = SubChannel.UNDEF;

                this.began = false;
                this.committed = false;
            }

            public void commit() {
                try {
                    // Skips the report when begin() was never called or the attempt was already
                    // sent, e.g. begin(), commit(), commit() sends one event.
                    if (isCommitted() || !began) return;

                    ShareMonitor.getInstance().report(this);
                } catch (Exception e) {
                    LogUtils2.warn(TAG, "commit exception");
                }
            }
        }

        /**
         * Holder idiom: INSTANCE is built when this class is first loaded, which happens inside
         * getInstance(), so registration is deferred and runs once.
         */
        private static class ShareMonitorHolder {

            private static final ShareMonitor INSTANCE = new ShareMonitor();

            private ShareMonitorHolder() {
                throw new UnsupportedOperationException("StatMonitorLazyHolder");
            }
        }

        public static ShareMonitor getInstance() {
            return ShareMonitorHolder.INSTANCE;
        }
    }
}
