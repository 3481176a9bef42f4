/*
 * Hosts a video player's view with a cover image laid over it, both sized to fill this frame.
 * Calling update with a non-empty url builds a new player through initOrUpdate, stores the author,
 * content id and url, and picks scale modes from the cover's height-to-width ratio. It then either
 * resumes a reusable player or stops the player and prepares it with looping, unmuted parameters.
 * onPageBack pauses or stops the player, records the end of playback and drops the player;
 * detaching from the window stops it instead. The player and cover are set only by initOrUpdate,
 * so update must run before player() or cover() is used.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtil;
import me.ele.warlock.o2olifecircle.util.MyLog;
import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.core.PlayerFactory;
import me.ele.warlock.o2olifecircle.video.core.impl.ReusablePlayer;
import me.ele.warlock.o2olifecircle.video.utils.CoverInfo;

public final class VideoView extends FrameLayout {

    /**
     * User tag passed to the player as an extra and to setUsed and detachSelfAsResualbe, so reuse
     * is tied to this owner.
     */
    public static final String DETAIL_USER = "DETAIL_USER";

    private static final String PLAYER_USER = "VideoView";

    /**
     * Height-to-width threshold: a ratio of 1.33 is below it and gets fit center, while 1.78 gets
     * center crop.
     */
    private static final double RATIO_H_W_FULL_VIEW = 1.7;

    private static final String TAG = VideoView.class.getSimpleName();

    /**
     * Also returns true for a ratio of 0, the value used when no cover info is given.
     */
    private static boolean fitCenter(double ratioHw) {
        return ratioHw < RATIO_H_W_FULL_VIEW;
    }
    private static void logI(@NonNull String msg) {
        MyLog.LogS(msg);
    }

    private static final boolean LOG = true;

    /**
     * Set together with contentId and url only when update gets a non-empty url; null until then.
     */
    private String author;

    private String contentId;

    private String url;

    /**
     * Assigned only in initOrUpdate and set to null by releaseVideo, which is why later methods
     * check it for null.
     */
    @NonNull
    private ReusablePlayer player;

    private ImageView cover;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call asks the factory for a new player marked for reuse and adds its view and a new
     * cover as children filling the frame, both hidden until update shows them.
     */
    public void initOrUpdate(Context context, String s) {
        Player.Param param = new Player.Param.Builder()
                .putExtra(ReusablePlayer.PARRAM_KEY_IS_TO_RESUSE, "true")
                .source(s)
                .putExtra(ReusablePlayer.PARAM_KEY_USER, DETAIL_USER).build();
        player = (ReusablePlayer) PlayerFactory.instance().create(1, param);
        player.create(getContext());
        cover = new ImageView(context);

        player.scale(1);
        setBackgroundColor(100663296);

        player.detachSelfFirstly();
        // The cover is added after the player view so it is drawn on top of it.
        addView(player.getView(), new FrameLayout.LayoutParams(-1, -1));
        addView(cover, new FrameLayout.LayoutParams(-1, -1));

        player.getView().setVisibility(View.INVISIBLE);
        cover.setVisibility(View.GONE);
    }

    @Nullable
    public String author() {
        return author;
    }

    @Nullable
    public String contentId() {
        return contentId;
    }

    @Nullable
    public String url() {
        return url;
    }

    @NonNull
    public ReusablePlayer player() {
        return player;
    }

    @NonNull
    public ImageView cover() {
        return cover;
    }

    public void update(
            @Nullable String author,
            @Nullable String contentId,
            @Nullable String url,
            @Nullable CoverInfo coverInfo) {
        logI("---VideoView update---" + "url" + "----------" + url);
        // A null or empty url leaves the player and the stored fields unchanged.
        if (!TextUtils.isEmpty(url)) {
            initOrUpdate(getContext(), url);
            this.author = author;
            this.contentId = contentId;
            this.url = url;
            // Missing cover info gives a ratio of 0, which selects fit center for both the player
            // and the cover.
            final double ratioHw = coverInfo == null ? 0 : coverInfo.ratioHw();
            updatePlayerScaleMode(fitCenter(ratioHw));
            final ImageView.ScaleType scaleType = fitCenter(ratioHw)
                    ? ImageView.ScaleType.FIT_CENTER
                    : ImageView.ScaleType.CENTER_CROP;
            cover.setScaleType(scaleType);
            // The cover is requested at full screen size with quality 75.
            if (coverInfo != null && !TextUtils.isEmpty(coverInfo.cover)) {
                final ImageUrlBuilder coverUrl = ImageUrlBuilder.of(coverInfo.cover);
                coverUrl.width(ScreenUtil.getScreenWidth());
                coverUrl.height(ScreenUtil.getScreenHeight());
                coverUrl.quality(75);
                cover.setVisibility(View.VISIBLE);
                ImageLoader.load(coverUrl.build()).into(cover);
            }
            // These parameters are used only when the player is not reusable.
            final Player.Param param = new Player.Param.Builder()
                    .source(this.url)
                    .control(false)
                    .mute(false)
                    .looping(true)
                    .ratioHw(ratioHw).build();
            player.getView().setVisibility(View.VISIBLE);
            cover.setVisibility(View.GONE);

            // A reusable player is claimed for this user and resumed unmuted; any other player is
            // stopped and prepared again from the stored url.
            if (player.isResuable()) {
                player.setUsed(DETAIL_USER);
                player.mute(false);
                player.resume();
            } else {
                player.stop();
                player.prepare(param);
            }
        }
    }

    public void onPageBack() {
        releaseVideo();
    }

    /**
     * A reusable player is paused, loses its listeners and is detached under this user; any other
     * player is only stopped.
     */
    private void releaseVideo() {
        if (player != null) {
            if (player.isResuable()) {
                player.pause();
                player.clearAllListeners();
                player.detachSelfAsResualbe(DETAIL_USER);
            } else {
                player.stop();
            }
            // The content id is read before the player is dropped, so tracking runs once per
            // release.
            VideoDetailUTTrack.playVideoEnd(contentId());
            player = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        logI("---onDetachedFromWindow---" + "thiz" + "---" + author + "." + contentId + " , " + player);
        // Clearing the reusable flag means a later releaseVideo takes the stop branch rather than
        // detaching the player for reuse.
        if (player != null && player.hasVideoPlayer()) {
            player.setResuable(false);
            player.stop();
        }
    }

    private void updatePlayerScaleMode(boolean full) {
        if (player != null) {
            // When full and the scale is already 0, the call returns early; otherwise full sets
            // scale 0 and not full sets scale 1.
            if (full && player.scale() == 0) {
                return;
            }
            if (full) {
                player.scale(0);
            } else {
                player.scale(1);
            }
        }
    }
}
