// Stand-in for the media player SDK's player (com.taobao.mediaplay.MediaPlayCenter). The SDK's engine is not
// rebuilt: this plays through the platform player (MonitorMediaPlayer) on a TextureView, with no controls.
package com.taobao.mediaplay;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.mediaplay.player.IMediaLoopCompleteListener;
import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MonitorMediaPlayer;

/** Plays one video URL in its view and tells a lifecycle listener what happens. */
public class MediaPlayCenter {
    private final Context context;
    private final FrameLayout root;
    private final TextureView textureView;
    private final ImageView coverView;
    private IMediaPlayLifecycleListener listener;
    private IMediaLoopCompleteListener loopCompleteListener;
    private MonitorMediaPlayer player;
    private Surface surface;
    private String mediaUrl;
    private MediaType mediaType = MediaType.VIDEO;
    private MediaAspectRatio aspectRatio = MediaAspectRatio.DW_FIT_CENTER;
    private String configGroup;
    private String mediaSource;
    private String businessId;
    private int playerType;
    private int scenarioType;
    private boolean embedLivePlay;
    private boolean muted;
    private boolean loop;
    private boolean needPlayControlView = true;
    private boolean needScreenButton = true;
    private boolean prepared;
    private boolean startWhenPrepared;

    public MediaPlayCenter(Context context) {
        this.context = context;
        root = new FrameLayout(context);
        textureView = new TextureView(context);
        root.addView(textureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setVisibility(View.GONE);
        root.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                surface = new Surface(st);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
    }

    public View getView() {
        return root;
    }

    public void setMediaLifecycleListener(IMediaPlayLifecycleListener listener) {
        this.listener = listener;
    }

    public void setIMediaLoopCompleteListener(IMediaLoopCompleteListener listener) {
        this.loopCompleteListener = listener;
        if (player != null) {
            player.setLooping(loop && listener == null);
        }
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setConfigGroup(String configGroup) {
        this.configGroup = configGroup;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setScenarioType(int scenarioType) {
        this.scenarioType = scenarioType;
    }

    /** Whether the media plays as a live stream embedded in a page. */
    public void setEmbedLivePlay(boolean embedLivePlay) {
        this.embedLivePlay = embedLivePlay;
    }

    public void setMediaUrl(String url) {
        this.mediaUrl = url;
    }

    public void setMediaAspectRatio(MediaAspectRatio ratio) {
        if (ratio != null) {
            aspectRatio = ratio;
        }
    }

    public void setNeedPlayControlView(boolean need) {
        needPlayControlView = need;
    }

    public void setNeedScreenButton(boolean need) {
        needScreenButton = need;
    }

    /** There is no progress bar to show or hide. */
    public void hiddenMiniProgressBar(boolean hidden) {
    }

    /** There are no controls to hide. */
    public void hideController() {
    }

    /** There is no thumbnail play button, playing icon or loading view to hide. */
    public void hiddenThumbnailPlayBtn(boolean hidden) {
    }

    public void hiddenPlayingIcon(boolean hidden) {
    }

    public void hiddenLoading(boolean hidden) {
    }

    /** The video always renders to this view's texture, whatever type is asked for. */
    public void setRenderType(boolean useTexture, int renderType, int width, int height) {
    }

    private String bizCode;

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /** The URL set with setMediaUrl. */
    public String getMediaPlayUrl() {
        return mediaUrl;
    }

    /** Whether a player is prepared, playing or paused. */
    public boolean isInPlaybackState() {
        return player != null && prepared;
    }

    /** Shows the image view's picture as the cover until the video plays. */
    public void setPicImageView(ImageView imageView) {
        if (imageView != null) {
            setCoverImg(imageView.getDrawable(), true);
        }
    }

    /** Shows the image over the video until it plays. */
    public void setCoverImg(Drawable drawable, boolean show) {
        coverView.setImageDrawable(drawable);
        coverView.setVisibility(show && drawable != null ? View.VISIBLE : View.GONE);
    }

    public void setVideoLoop(boolean loop) {
        this.loop = loop;
        if (player != null) {
            player.setLooping(loop && loopCompleteListener == null);
        }
    }

    public void setMute(boolean mute) {
        muted = mute;
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public void mute(boolean mute) {
        setMute(mute);
    }

    /** Makes the player for the URL set and starts preparing it; a URL that cannot be opened is a media error. */
    public void setup() {
        release();
        final MonitorMediaPlayer p = new MonitorMediaPlayer();
        player = p;
        prepared = false;
        // With a loop listener the loop is run here, so that each pass through the end is reported.
        p.setLooping(loop && loopCompleteListener == null);
        setMute(muted);
        if (surface != null) {
            p.setSurface(surface);
        }
        p.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (listener != null) {
                    listener.onMediaPrepared(mp);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        p.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (loop && loopCompleteListener != null) {
                    loopCompleteListener.onLoopCompletion();
                    mp.seekTo(0);
                    mp.start();
                    return;
                }
                if (listener != null) {
                    listener.onMediaComplete();
                }
            }
        });
        p.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onMediaError(mp, what, extra);
                }
                return true;
            }
        });
        p.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, long what, long extra, long extra2, Object obj) {
                if (listener != null) {
                    listener.onMediaInfo(mp, what, extra, extra2, obj);
                }
                return false;
            }
        });
        try {
            p.setDataSource(mediaUrl);
            p.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onMediaError(p, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /** Plays, or plays as soon as the player is prepared. */
    public void start() {
        if (player == null || !prepared) {
            startWhenPrepared = true;
            return;
        }
        startWhenPrepared = false;
        player.start();
        coverView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onMediaStart();
            listener.onMediaPlay();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onMediaPause(false);
            }
        }
    }

    public void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
            if (listener != null) {
                listener.onMediaSeekTo(position);
            }
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getDuration() {
        return player != null && prepared ? (int) player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return player != null && prepared ? (int) player.getCurrentPosition() : 0;
    }

    /** Frees the player; {@link #setup} makes a new one. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    /** Frees the player for good and tells the listener. */
    public void destroy() {
        release();
        if (listener != null) {
            listener.onMediaClose();
        }
    }
}
