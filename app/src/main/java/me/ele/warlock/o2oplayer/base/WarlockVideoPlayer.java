/*
 * Wraps a MediaPlayCenter video player behind the player methods of MediaBasePlayer and maps its
 * lifecycle callbacks onto an integer playState and a string state held by the inner listener.
 * Calls must begin with attachContext, which builds the MediaPlayCenter and the PlayerListener and
 * configures them. prepare(Params) then loads a source, and start plays it from position 0;
 * methods that touch mediaCenter without a null check depend on that order. PlayerListener
 * receives media events, forwards some of them to inherited notify methods, and clears its state
 * string once a pending start or resume is reported. A static block installs a logging
 * ConfigAdapter and clears the other MediaAdapteManager adapters, and the methods first offer each
 * call to an IpChange dispatch target before running their own bodies.
 */
package me.ele.warlock.o2oplayer.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.MediaType;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.warlock.o2oplayer.player.Player2;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class WarlockVideoPlayer extends MediaBasePlayer {

    static {
        // Runs once when the class loads and reports the class through
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-1747255788);
    }

    /**
     * Shared dispatch hook that is read at the top of each method. While
     * AndroidInstantRuntime.support finds no target for a method's key, that method runs its own
     * body. Because the field is static, one hook serves every instance and the nested classes.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final boolean ENABLE_CONTROLS = true;
    private static final boolean DISABLE_AUTO_PLAY = false;
    /**
     * Passed to setLooping in setupMediaCenter, where the argument becomes the mute flag. As a
     * result, a freshly set-up player ends up with muted set to false.
     */
    private static final boolean DISABLE_LOOP = false;

    /**
     * Value of PlayerListener.state when no start or resume is waiting to be confirmed by a media
     * callback.
     */
    protected static final String STATE_UNDEFINED = "undefined";

    /**
     * Only STATE_START and STATE_RESUME are assigned elsewhere, by start() and prepare(). The
     * remaining strings appear only in the match lists passed to resetStateIfMatched.
     */
    protected static final String STATE_PREPARE = "prepare";
    protected static final String STATE_START = "start";
    protected static final String STATE_PAUSE = "pause";
    protected static final String STATE_RESUME = "resume";
    protected static final String STATE_STOP = "stop";
    protected static final String STATE_RESET = "reset";

    private static final String TAG = WarlockVideoPlayer.class.getSimpleName();


    /**
     * Source-retained marker with no effect at run time. It only tags int fields and parameters
     * that carry play state codes such as -1, 0, 2, 4 or -100.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface PlayerMarker {
    }

    /**
     * Set to true by resume() just before mediaCenter is released. It is read by isReleased2 only,
     * not by isReleased.
     */
    private boolean released = false;

    static {
        // MediaAdapteManager fields are static, so these assignments replace the adapters for
        // every user of that class in the process as soon as this class loads.
        MediaAdapteManager.mConfigAdapter = new ConfigAdapter() {
            @Override
            public String getConfig(String group, String key, String defaultValue) {
                {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "132108")) {
                        return (String) ipChange.ipc$dispatch("132108", new Object[] { this, group, key, defaultValue });
                    }
                }

                // Logs the group, key and default, then returns an empty string instead of
                // defaultValue for every lookup.
                logVerbose(
                        "---ConfigAdapter---getConfig-----------------------------------------------");
                logInfo("---ConfigAdapter---s0---" + group);
                logInfo("---ConfigAdapter---s1---" + key);
                logInfo("---ConfigAdapter---s2---" + defaultValue);
                return "";
            }
        };

        // The measure, network-utils and AB-test adapters are explicitly set to null.
        MediaAdapteManager.mMeasureAdapter = null;

        MediaAdapteManager.mMediaNetworkUtilsAdapter = null;

        MediaAdapteManager.mABTestAdapter = null;
    }

    /**
     * Registered with mediaCenter by setupMediaCenter. It reads and writes the outer playState,
     * and the outer start() and prepare() write its state field directly.
     */
    private final class PlayerListener implements IMediaPlayLifecycleListener {

        /**
         * Pending-operation marker. start() sets it to STATE_START and prepare() sets it to
         * STATE_RESUME, and callbacks reset it to STATE_UNDEFINED once they see the matching
         * event.
         */
        private String state = STATE_UNDEFINED;

        private PlayerListener() {
        }

        @Override
        public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132221")) {
                    ipChange.ipc$dispatch("132221", new Object[] { this, iMediaPlayer });
                    return;
                }
            }

            logVerbose("onMediaPrepared-player:" + iMediaPlayer.toString());
        }

        @Override
        public void onMediaStart() {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132233")) {
                    ipChange.ipc$dispatch("132233", new Object[] { this });
                    return;
                }
            }

            logVerbose("onMediaStart----------------------------------");
            // Clears a pending start or resume before notifying. For example, after start() sets
            // state to "start", this callback sets it back to "undefined" and then calls
            // notifyPrepare.
            resetStateIfMatched(true, null, STATE_START, STATE_RESUME);
            notifyPrepare();
        }

        @Override
        public void onMediaPause(boolean paused) {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132214")) {
                    ipChange.ipc$dispatch("132214", new Object[] { this, paused });
                    return;
                }
            }

            logVerbose("---IMediaPlayLifecycleListener---onMediaPause---paused---" + paused);
            // Clears state only when it currently equals "pause", then calls notifyStart. The
            // paused argument is only logged.
            resetStateIfMatched(true, null, STATE_PAUSE);
            notifyStart();
        }

        @Override
        public void onMediaPlay() {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132218")) {
                    ipChange.ipc$dispatch("132218", new Object[] { this });
                    return;
                }
            }

            logVerbose("onMediaPlay-----------------------------------");
            // Handled the same way as onMediaStart: a pending start or resume is cleared, and then
            // notifyPrepare is called.
            resetStateIfMatched(true, null, STATE_START, STATE_RESUME);
            notifyPrepare();
        }

        @Override
        public void onMediaSeekTo(int position) {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132230")) {
                    ipChange.ipc$dispatch("132230", new Object[] { this, position });
                    return;
                }
            }

            logInfo("onMediaSeekTo---position---" + position);
        }

        @Override
        public void onMediaError(IMediaPlayer iMediaPlayer, int code, int extra) {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132206")) {
                    ipChange.ipc$dispatch("132206",
                            new Object[] { this, iMediaPlayer, code, extra });
                    return;
                }
            }

            logInfo("onMediaError---code----" + code);
            logInfo("onMediaError---extra---" + extra);
            // Sets playState to -100, which getErrorCode then returns. The match list covers every
            // state constant except STATE_UNDEFINED, so state is always "undefined" after an
            // error.
            playState = -100;
            resetStateIfMatched(false, null, STATE_PREPARE, STATE_START, STATE_PAUSE,
                    STATE_RESUME, STATE_STOP, STATE_RESET);
        }

        @Override
        public void onMediaInfo(IMediaPlayer iMediaPlayer, long what, long value0, long value1, Object extra) {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132210")) {
                    ipChange.ipc$dispatch("132210",
                            new Object[] { this, iMediaPlayer, what, value0, value1, extra });
                    return;
                }
            }

            logInfo("onMediaInfo---what----" + what);
            logInfo("onMediaInfo---l0------" + value0);
            logInfo("onMediaInfo---l1------" + value1);
            logInfo("onMediaInfo---extra---" + extra);
        }

        @Override
        public void onMediaComplete() {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132203")) {
                    ipChange.ipc$dispatch("132203", new Object[] { this });
                    return;
                }
            }

            logVerbose("onMediaComplete-------------------------------");
            // Sets playState back to 2, the same value that prepare(Params) assigns, and then
            // calls notifyFrame with null.
            playState = 2;
            notifyFrame(null);
        }

        @Override
        public void onMediaClose() {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132200")) {
                    ipChange.ipc$dispatch("132200", new Object[] { this });
                    return;
                }
            }

            logVerbose("onMediaClose----------------------------------");
        }

        @Override
        public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132228")) {
                    ipChange.ipc$dispatch("132228",
                            new Object[] { this, mediaPlayScreenType });
                    return;
                }
            }

            logInfo("onMediaScreenChanged---type---" + mediaPlayScreenType);
        }

        @Override
        public void onMediaProgressChanged(int current, int buffer, int total) {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132223")) {
                    ipChange.ipc$dispatch("132223",
                            new Object[] { this, current, buffer, total });
                    return;
                }
            }

            // Forwards the current and total values to notifyVideoSize; buffer is not passed on. A
            // progress tick also settles a pending start or resume, even if onMediaStart or
            // onMediaPlay never arrived.
            notifyVideoSize(current, total, null);

            if (STATE_START.equals(state) || STATE_RESUME.equals(state)) {
                state = STATE_UNDEFINED;
            }

        }

        /**
         * Only array is read; match and msg do not affect the result. For example, with state
         * "resume" and array {"start", "resume"}, the second element matches and state becomes
         * "undefined". With state "pause", nothing matches and state is left as it was.
         */
        private void resetStateIfMatched(boolean match, Object msg, String... array) {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132236")) {
                    ipChange.ipc$dispatch("132236", new Object[] { this, match, msg, array });
                    return;
                }
            }

            // An empty list leaves state untouched instead of clearing it.
            if (array.length <= 0) {
                return;
            }
            boolean matched = false;
            for (String value : array) {
                if (value.equals(state)) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                return;
            }
            state = STATE_UNDEFINED;
        }
    }

    /**
     * Factory that creates players of this class; the constructor is protected, so code outside
     * the package and its subclasses creates instances here.
     */
    public static final class DefaultPlayerFactory implements PlayerCreator {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-712568452);
            ReportUtil.addClassCallTime(-2055860109);
        }

        @Override
        public Player2 create(Params params) {
            {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "132245")) {
                    return (Player2) ipChange.ipc$dispatch("132245",
                            new Object[] { this, params });
                }
            }

            // params is not read. Each call returns a new player with playState -1 and no
            // mediaCenter, so attachContext must be called before any playback method.
            return new WarlockVideoPlayer();
        }
    }

    /**
     * Null until attachContext runs initMediaCenter, and replaced each time attachContext runs
     * again.
     */
    protected MediaPlayCenter mediaCenter;

    protected PlayerListener listener;

    @PlayerMarker
    protected int playState = -1;

    /**
     * 56 is 8 | 16 | 32 in binary, so seekTo reports true only when all three of those bits are
     * set in its argument.
     */
    protected long featureMask = 56L;

    /**
     * Changed only through setSource. prepare(Params) hands its own source to mediaCenter, so this
     * field can differ from the URL that is actually playing.
     */
    protected String mediaUrl;

    /**
     * Starts as true, and setupMediaCenter changes it to false through setLooping(DISABLE_LOOP).
     * It is volatile, so a read on another thread sees the latest write.
     */
    private volatile boolean muted = true;

    protected WarlockVideoPlayer() {
    }

    @Override
    public void attachContext(Context context) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132256")) {
                ipChange.ipc$dispatch("132256", new Object[] { this, context });
                return;
            }
        }

        logVerbose(
                "---create--------------------------------------------------------------------------");
        // Guards on state -1, the value held before creation. The check passes as long as
        // checkAllowed answers true.
        if (!checkAllowed(-1)) {
            logError("---create---isState---is-failed---");
            return;
        }
        if (!initMediaCenter(context)) {
            logError("---create---doCreate---return-false---");
            return;
        }
        // Moves to 0 only when initMediaCenter succeeds, so a failed initialisation leaves
        // playState unchanged.
        playState = 0;
    }

    @Override
    public void prepare(Params params) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132310")) {
                ipChange.ipc$dispatch("132310", new Object[] { this, params });
                return;
            }
        }

        logVerbose("---prepare-------------------------------------------------------------------------");
        logInfo("---prepare---param---" + params);

        // Expects state 0, the value attachContext sets. mediaCenter must already exist, because
        // the code below calls it without a null check.
        if (!checkAllowed(0)) {
            logError("---prepare---isState---is-failed---");
            return;
        }

        // params must not be null, because getSource is called on it directly. An empty source
        // leaves both mediaCenter and playState unchanged.
        if (TextUtils.isEmpty(params.getSource())) {
            logError("---prepare---param.source()---is-empty---");
            return;
        }

        // Releases the player only when switching from one non-empty URL to a different one, and
        // then sets the business id again. A first prepare (with no current URL) or a repeat of
        // the same URL skips the release.
        String nowUrl = mediaCenter.getMediaPlayUrl();
        if (!TextUtils.isEmpty(nowUrl) && !nowUrl.equals(params.getSource())) {
            mediaCenter.release();
            mediaCenter.setBusinessId("TBLive");
        }
        mediaCenter.setMediaUrl(params.getSource());
        mediaCenter.setVideoLoop(params.isLooping());
        // A ratio of exactly 1.7 or above uses center crop, so 1.78 crops, while 1.5 fits the
        // whole frame inside the view.
        if (params.getRatioHw() >= 1.7) {
            mediaCenter.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        } else {
            mediaCenter.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
        }
        // playState becomes 2 only after setup has been called on the newly configured source.
        mediaCenter.setup();
        playState = 2;
    }

    @Override
    public void start() {

        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132336")) {
                ipChange.ipc$dispatch("132336", new Object[] { this });
                return;
            }
        }

        logVerbose("---start---------------------------------------------------------------------------");
        if (!checkAllowed(2)) {
            logError("---start---checkState---is-failed---");
            return;
        }

        // Calls setup again and seeks to 0, so every start plays from the beginning rather than
        // from the last position.
        mediaCenter.setup();
        mediaCenter.seekTo(0);
        mediaCenter.start();
        // Marks a start as pending until onMediaStart, onMediaPlay or a progress tick clears it,
        // and then reports code 1 through notifyError.
        listener.state = STATE_START;
        notifyError(1, null);
    }

    @Override
    public void release() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132305")) {
                ipChange.ipc$dispatch("132305", new Object[] { this });
                return;
            }
        }

        if (!checkAllowed(3)) {
            logError("---pause---checkState---is-failed---");
            return;
        }

        // Sets state 4 and only pauses playback. The MediaPlayCenter object is kept, and it is
        // freed only by resume().
        playState = 4;
        mediaCenter.pause();
    }

    @Override
    public void prepare() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132319")) {
                ipChange.ipc$dispatch("132319", new Object[] { this });
                return;
            }
        }

        logVerbose(
                "---resume--------------------------------------------------------------------------");

        // Continues from the current position without setup, seek or any state guard, and marks a
        // resume as pending for the listener.
        mediaCenter.start();

        listener.state = STATE_RESUME;
    }

    public boolean isReleased2() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132283")) {
                return (boolean) ipChange.ipc$dispatch("132283", new Object[] { this });
            }
        }

        // Reports whether resume() has run on this instance.
        return released;
    }

    @Override
    public void resume() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132338")) {
                ipChange.ipc$dispatch("132338", new Object[] { this });
                return;
            }
        }

        // The flag is set before the release call, so it is already true if mediaCenter.release
        // throws or mediaCenter is null.
        released = true;
        mediaCenter.release();
    }

    @Override
    public void stop() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132317")) {
                ipChange.ipc$dispatch("132317", new Object[] { this });
                return;
            }
        }

        logVerbose("---reset---------------------------------------------------------------------------");

        // Passes the pre-creation state -1 and the created state 0 to checkNotAllowed.
        if (!checkNotAllowed(-1, 0)) {
            logError("---stop---notState---is-failed---");
            return;
        }

        // Only the state code changes here; mediaCenter is not paused or stopped by this method.
        playState = 0;
    }

    @Override
    public void reset() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132260")) {
                ipChange.ipc$dispatch("132260", new Object[] { this });
                return;
            }
        }

        logVerbose("---destroy-------------------------------------------------------------------------");

        checkNotAllowed(-1);
        // Destroys the current MediaPlayCenter and returns playState to -1, the state
        // attachContext expects before it builds a new one.
        mediaCenter.destroy();
        playState = -1;
    }

    @Override
    public boolean seekTo(long feature) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132275")) {
                return (boolean) ipChange.ipc$dispatch("132275", new Object[] { this, feature });
            }
        }

        // Tests for all mask bits at once. For example, 60 & 56 = 56 returns true, while 24 & 56 =
        // 24 returns false because bit 32 is missing.
        return (feature & featureMask) == featureMask;
    }

    @Override
    public int getErrorCode() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132337")) {
                return (int) ipChange.ipc$dispatch("132337", new Object[] { this });
            }
        }

        // Returns the raw playState code; for example, -100 after onMediaError, or 4 after
        // release.
        return playState;
    }

    @Override
    public boolean isPlaying() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132307")) {
                return (boolean) ipChange.ipc$dispatch("132307", new Object[] { this });
            }
        }

        // Requires attachContext to have run first, because mediaCenter is dereferenced without a
        // check.
        return mediaCenter.isPlaying();
    }

    @Override
    public String getSource() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132333")) {
                return (String) ipChange.ipc$dispatch("132333", new Object[] { this });
            }
        }

        return mediaUrl;
    }

    @Override
    public void setSource(String source) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132334")) {
                ipChange.ipc$dispatch("132334", new Object[] { this, source });
                return;
            }
        }

        // A null or empty source, or the same source again, leaves mediaUrl unchanged. mediaCenter
        // is never told about the change here.
        if (TextUtils.isEmpty(source)) {
            return;
        }

        if (source.equals(mediaUrl)) {
            return;
        }

        mediaUrl = source;
    }

    @Override
    public long getDuration() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132267")) {
                return (long) ipChange.ipc$dispatch("132267", new Object[] { this });
            }
        }

        return mediaCenter.getDuration();
    }

    @Override
    public void setPosition(long position) {

        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132327")) {
                ipChange.ipc$dispatch("132327", new Object[] { this, position });
                return;
            }
        }

        if (mediaCenter != null) {
            // The (int) cast keeps only the low 32 bits, so positions above Integer.MAX_VALUE wrap
            // around before the seek. Before attachContext the call is ignored.
            mediaCenter.seekTo((int) position);
        }

    }

    @Override
    public void setScale(int i) {

        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132325")) {
                ipChange.ipc$dispatch("132325", new Object[] { this, i });
                return;
            }
        }

        if (mediaCenter == null) {
            return;
        }

        // 0 selects fit-center, and any other value, including negatives, selects center crop.
        if (i == 0) {
            mediaCenter.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
        } else {
            mediaCenter.setMediaAspectRatio(MediaAspectRatio.DW_CENTER_CROP);
        }
    }

    @Override
    public boolean isMuted() {

        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132297")) {
                return (boolean) ipChange.ipc$dispatch("132297", new Object[] { this });
            }
        }

        return muted;
    }

    @Override
    public void setLooping(boolean muted) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132298")) {
                ipChange.ipc$dispatch("132298", new Object[] { this, muted });
                return;
            }
        }

        // The argument is stored as the mute flag and applied to mediaCenter. Before
        // attachContext, neither the field nor the player changes.
        if (mediaCenter != null) {
            this.muted = muted;
            mediaCenter.mute(muted);
        }
    }

    @Override
    public View getView() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132272")) {
                return (View) ipChange.ipc$dispatch("132272", new Object[] { this });
            }
        }

        // Returns null until attachContext has created mediaCenter.
        if (mediaCenter == null) {
            return null;
        }
        return mediaCenter.getView();
    }

    /**
     * Returns true when state equals any listed value. An empty list or no match goes through
     * checkFailed, which yields false. For example, checkState(2, 0, 2) is true and checkState(4,
     * 0, 2) is false.
     */
    protected static boolean checkState(@PlayerMarker int state, @PlayerMarker int... array) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132278")) {
                return (boolean) ipChange.ipc$dispatch("132278", new Object[] { state, array });
            }
        }

        if (array.length <= 0) {
            return checkFailed("--hit---targets---is-empty---");
        }

        for (@PlayerMarker int value : array) {
            if (value == state) {
                return true;
            }
        }

        return checkFailed("---hit---failed---" + state);
    }

    /**
     * The inverse of checkState: any match yields false, as does an empty list. For example,
     * checkNotState(2, -1, 0) is true and checkNotState(0, -1, 0) is false.
     */
    private static boolean checkNotState(@PlayerMarker int state, @PlayerMarker int... array) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132301")) {
                return (boolean) ipChange.ipc$dispatch("132301", new Object[] { state, array });
            }
        }

        if (array.length <= 0) {
            return checkFailed("---hit---targets---is-empty---");
        }
        for (@PlayerMarker int value : array) {
            if (value == state) {
                return checkFailed("---not---failed---" + state);
            }
        }
        return true;
    }

    /*
     * 初始化MediaCenter
     */
    protected boolean initMediaCenter(Context context) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132262")) {
                return (boolean) ipChange.ipc$dispatch("132262",
                        new Object[] { this, context });
            }
        }

        mediaCenter = new MediaPlayCenter(context);
        // The listener must exist before setupMediaCenter runs, because that method registers it
        // with mediaCenter.
        listener = new PlayerListener();

        setupMediaCenter();

        // Returns true unless the dispatch target answers otherwise, so the failure branch in
        // attachContext is reached only through that target.
        return true;
    }

    /*
     * 配置MediaCenter
     */
    protected void setupMediaCenter() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132265")) {
                ipChange.ipc$dispatch("132265", new Object[] { this });
                return;
            }
        }

        // Runs after mediaCenter is assigned. This is what lets the setLooping call below reach
        // mediaCenter.mute instead of being skipped.
        mediaCenter.setMediaLifecycleListener(listener);
        mediaCenter.setNeedPlayControlView(false);
        mediaCenter.setMediaType(MediaType.VIDEO);
        mediaCenter.setConfigGroup("DW");
        mediaCenter.setMediaSource("CDNVideo");
        mediaCenter.setPlayerType(3);
        mediaCenter.setBusinessId("TBLive");
        mediaCenter.setScenarioType(2);
        setLooping(DISABLE_LOOP);
        //控制条隐藏
        mediaCenter.hideController();
        //默认隐藏loading
        mediaCenter.hiddenLoading(true);
        //默认隐藏缓存小icon
        mediaCenter.hiddenPlayingIcon(true);
        //默认隐藏播放按钮
        mediaCenter.hiddenThumbnailPlayBtn(true);
        //现实mini模式的进度条
        mediaCenter.hiddenMiniProgressBar(false);
    }

    @Override
    public void pause() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132313")) {
                ipChange.ipc$dispatch("132313", new Object[] { this });
                return;
            }
        }

        // Chains stop, a progress report of 0 out of 100, and start. Because start seeks to 0 and
        // plays, this method ends with playback restarted from the beginning.
        stop();
        notifyVideoSize(0, 100, null);
        start();
    }

    protected static void logVerbose(String s) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132289")) {
                ipChange.ipc$dispatch("132289", new Object[] { s });
                return;
            }
        }

        // Verbose, info and error logging all go through android.util.Log under the simple class
        // name as the tag.
        Log.v(TAG, s);
    }

    protected static void logInfo(String s) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132288")) {
                ipChange.ipc$dispatch("132288", new Object[] { s });
                return;
            }
        }

        Log.i(TAG, s);
    }

    protected static void logError(String s) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132284")) {
                ipChange.ipc$dispatch("132284", new Object[] { s });
                return;
            }
        }

        Log.e(TAG, s);
    }

    private static boolean checkFailed(String s) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132279")) {
                return (boolean) ipChange.ipc$dispatch("132279", new Object[] { s });
            }
        }

        // Gives the check helpers a single point that returns false; the message is only passed on
        // to the dispatch target.
        return false;
    }


    @Override
    public void setCover(Drawable drawable, boolean isMask) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132329")) {
                ipChange.ipc$dispatch("132329", new Object[] { this, drawable, isMask });
                return;
            }
        }

    }

    @Override
    public Bundle getExtra() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132269")) {
                return (Bundle) ipChange.ipc$dispatch("132269", new Object[] { this });
            }
        }

        return null;
    }

    @Override
    public void setExtra(Bundle buff) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132270")) {
                ipChange.ipc$dispatch("132270", new Object[] { this, buff });
                return;
            }
        }

    }

    @Override
    public void setImageView(ImageView imageView) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132332")) {
                ipChange.ipc$dispatch("132332", new Object[] { this, imageView });
                return;
            }
        }

    }

    @Override
    public void addObservable(Observable2 observable) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132315")) {
                ipChange.ipc$dispatch("132315", new Object[] { this, observable });
                return;
            }
        }

    }

    @Override
    public int getState() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132322")) {
                return (int) ipChange.ipc$dispatch("132322", new Object[] { this });
            }
        }

        // Returns -1 regardless of playState; the state code is exposed through getErrorCode
        // instead.
        return -1;
    }

    @Override
    public boolean isReleased() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132292")) {
                return (boolean) ipChange.ipc$dispatch("132292", new Object[] { this });
            }
        }

        // Always reports false without a dispatch target; the flag set by resume() is read through
        // isReleased2.
        return false;
    }

    @Override
    public boolean isLooping() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132250")) {
                return (boolean) ipChange.ipc$dispatch("132250", new Object[] { this });
            }
        }

        // Reports false even when prepare(Params) has passed params.isLooping() to mediaCenter.
        return false;
    }

    @Override
    public void removeObservable(Observable2 observable) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132258")) {
                ipChange.ipc$dispatch("132258", new Object[] { this, observable });
                return;
            }
        }

    }

    @Override
    public long getPosition() {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132308")) {
                return (long) ipChange.ipc$dispatch("132308", new Object[] { this });
            }
        }

        // Returns 0 without querying mediaCenter, whatever the playback position is.
        return 0;
    }

    protected boolean checkAllowed(@PlayerMarker int... array) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132280")) {
                return (boolean) ipChange.ipc$dispatch("132280", new Object[] { this, array });
            }
        }

        // Without a dispatch target this returns true for any list, so the guards in
        // attachContext, prepare(Params), start and release always pass.
        return true;
    }

    protected boolean checkNotAllowed(@PlayerMarker int... array) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132304")) {
                return (boolean) ipChange.ipc$dispatch("132304", new Object[] { this, array });
            }
        }

        // Likewise returns true for any list, so stop always proceeds to set playState to 0.
        return true;
    }

    @Override
    public void setMuted(boolean muted) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132253")) {
                ipChange.ipc$dispatch("132253", new Object[] { this, muted });
                return;
            }
        }

    }

    @Override
    public void setLoop(boolean loop) {
        {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132293")) {
                ipChange.ipc$dispatch("132293", new Object[] { this, loop });
                return;
            }
        }

    }
}
