/*
 * A square video player for a food item that reports playback to tracking and shows a still cover
 * image until the video plays. The constructor injects the account service and registers
 * listeners: a stop or a pause click sends one tracking event with shop, item, video, playback
 * position and user ids, and a volume click sends a click event. update() must run before any stop
 * or pause callback, because track() reads the mFood it sets. update() also sets the video uri and
 * fetches the cover image, which becomes the first frame; on Wi-Fi, playback then starts muted.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.NetworkUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.eleplayer.ElePlayer;
import me.ele.eleplayer.PlayerListener;
import me.ele.eleplayer.ViewListener;
import me.ele.service.account.AccountService;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.event.FirstFrameLoadedEvent;

public class FoodVideoPlayer extends ElePlayer {

    private String TAG = "FoodVideoPlayer ";

    @Inject
    public AccountService mUserService;
    private Food mFood;

    public FoodVideoPlayer(Context context) {
        this(context, null);
    }

    public FoodVideoPlayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodVideoPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection runs before the listeners are attached, so mUserService is already set when
        // track() first reads it.
        ViewInjector.inject((Object) this);

        // Only the stop callback is overridden here, so natural stops are tracked the same way as
        // pause clicks.
        setPlayerListener(new PlayerListener() {
            @Override
            public void onPlayStopped() {
                track();
            }
        });

        setViewListener(new ViewListener() {
            @Override
            public void onVolumeClick(View v) {
                // Tracking event id depends on whether the video is muted
                final int volume = getVolume() == 0f ? 104650 : 104651;
                TrackUtils.trackClick(FoodVideoPlayer.this, volume);
            }

            @Override
            public void onPauseClick(View v) {
                track();
            }
        });

        // The base player hands cover-image loading to this listener, which routes it through the
        // app's ImageLoader.
        setImageListener(new ImageListener() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                ImageLoader.loadUrl(url).into(imageView);
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keep the player square
        final int foodImageSize = getMeasuredWidth();
        setMeasuredDimension(foodImageSize, foodImageSize);
    }

    @Override
    public void release() {
        super.release();
    }

    private void track() {
        // The initial capacity of 5 matches the five properties put below.
        Map<String, Object> properties = new ArrayMap<>(5);
        properties.put("shop_id", mFood.getShopId());
        properties.put("item_id", mFood.getDishId());
        properties.put("video_id", mFood.getFoodVideoId());
        // The position is read when the stop or pause fires, divided by 1000 and sent as a string.
        properties.put("play_duration", String.valueOf(getCurrentPosition() / 1000));
        properties.put("user_id", mUserService.getUserId());
        TrackUtils.trackEvent(this, 104649, properties);
    }

    public void update(FoodImagePagerAdapter.VideoItem videoItem) {
        mFood = videoItem.getFood();
        setUri(videoItem.getVideoUri());

        // The request is sized to the screen width, matching a player that spans that width.
        ImageLoader.load(ImageRequest.of(videoItem.getFoodImageUrl()).size(DensityUtils.getScreenWidth()))
                .withCallback(new ImageLoadCallback() {
                    @Override
                    public void onLoaded(@Nullable BitmapDrawable bitmapDrawable) {
                        // A null drawable is handled like a load error and takes the fallback
                        // path.
                        if (bitmapDrawable != null) {
                            setFirstFrameImage(bitmapDrawable.getBitmap());
                            EventBus2.getInstance().post(new FirstFrameLoadedEvent());
                            // Autoplay happens only on Wi-Fi, and the player is muted first. On
                            // other networks the cover stays up until the user starts playback.
                            if (NetworkUtils.isWifi(getContext())) {
                                silence();
                                play();
                            }
                        } else {
                            showFallbackFrame();
                        }
                    }

                    @Override
                    public void onError() {
                        showFallbackFrame();
                    }

                    // Every outcome, whether loaded, null or error, posts exactly one
                    // FirstFrameLoadedEvent, so listeners are never left waiting.
                    private void showFallbackFrame() {
                        Bitmap fallbackBitmap = videoItem.getBitmap();
                        if (fallbackBitmap != null && !fallbackBitmap.isRecycled()) {
                            setFirstFrameImage(videoItem.getBitmap());
                        } else {
                            setFirstFrameImage("res://" + R.drawable.img_food_icon, null);
                        }
                        EventBus2.getInstance().post(new FirstFrameLoadedEvent());
                    }
                })
                .fetch();
    }

}
