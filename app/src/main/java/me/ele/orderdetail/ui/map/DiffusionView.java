/*
 * Plays a looping Lottie animation whose JSON is fetched from a URL. render ignores a URL equal to
 * the current downloader's URL; otherwise it starts a new WeatherDownloader, parses the returned
 * text into a composition, and plays it from the start on loop. A null download result or a failed
 * parse hides the animation and reports an event carrying the URL. Images inside the animation
 * that are base64 data URLs are decoded by the inner delegate. onDestroy pauses playback and
 * cancels the downloader.
 */
package me.ele.orderdetail.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.airbnb.lottie.RenderMode;

import me.ele.base.log.LogUtil2;
import me.ele.weather.WeatherDownloader;
import me.ele.weather.track.EventReporter;
import me.ele.weather.track.EventReporterImpl;

public class DiffusionView extends FrameLayout {

    private WeatherDownloader mLottieLoader;
    /**
     * Default reporter; setTrackProvider swaps it.
     */
    private EventReporter mTrackProvider = new EventReporterImpl();
    private TextView textView;
    private LottieAnimationView mLottieAnimationView;

    public DiffusionView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DiffusionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mLottieAnimationView = new LottieAnimationView(context);
        addView(mLottieAnimationView);
        mLottieAnimationView.setRenderMode(RenderMode.HARDWARE);
        mLottieAnimationView.setImageAssetDelegate(new Base64ImageAssetDelegate());
        // FIT_START scales the animation to fit and aligns it to the top-left of this view.
        mLottieAnimationView.setScaleType(ImageView.ScaleType.FIT_START);
    }

    public void pauseAnimation() {
        mLottieAnimationView.pauseAnimation();
    }

    public void resumeAnimation() {
        mLottieAnimationView.resumeAnimation();
    }

    public void setTrackProvider(EventReporter trackProvider) {
        this.mTrackProvider = trackProvider;
    }


    public void onDestroy() {
        pauseAnimation();
        mLottieLoader.cancel();
        mLottieLoader = null;
    }


    public void render(String url) {
        // TextUtils.equals treats two nulls as equal, so render(null) before any load does
        // nothing.
        if (TextUtils.equals(url, getDownloaderUrl(mLottieLoader))) {
            return;
        }
        // The stored loader is what the next render call compares its URL against.
        mLottieLoader = new WeatherDownloader(getContext(), url);
        mLottieLoader.load(new WeatherDownloader.StringCallback() {
            @Override
            public void onLoaded(String value) {
                if (value == null) {
                    mLottieAnimationView.cancelAnimation();
                    mLottieAnimationView.setVisibility(GONE);
                    mTrackProvider.report("load_lottie_failure_" + url);
                    return;
                }
                LottieComposition.Factory.fromJsonString(value, new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        if (composition != null) {
                            mLottieAnimationView.cancelAnimation();
                            mLottieAnimationView.setComposition(composition);
                            mLottieAnimationView.loop(true);
                            // Resetting progress to 0 makes a newly loaded composition start from
                            // its first frame.
                            mLottieAnimationView.setProgress(0);
                            mLottieAnimationView.playAnimation();
                            mLottieAnimationView.setVisibility(VISIBLE);
                        } else {
                            mLottieAnimationView.cancelAnimation();
                            mLottieAnimationView.setVisibility(GONE);
                            mTrackProvider.report("load_lottie_failure_" + url);
                        }
                    }
                });
            }
        });
    }

    private String getDownloaderUrl(WeatherDownloader downloader) {
        if (downloader != null) {
            return downloader.getUrl();
        }
        return null;
    }

    public class Base64ImageAssetDelegate implements ImageAssetDelegate {

        Base64ImageAssetDelegate() {
        }

        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            // Lottie asks for each image asset here; only file names that are base64 data URLs
            // yield a bitmap, anything else returns null.
            String filename = asset.getFileName();
            if (isBase64DataUrl(filename)) {
                byte[] data;
                try {
                    // The payload is everything after the first comma, e.g.
                    // "data:image/png;base64,XXXX" yields "XXXX".
                    String base64 = filename.substring(filename.indexOf(',') + 1);
                    data = Base64.decode(base64, 0);
                } catch (IllegalArgumentException e) {
                    LogUtil2.error("lottie", "data URL did not have correct base64 format.");
                    return null;
                }

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inScaled = true;
                // With inScaled set, a density of 160 is the baseline density, so the decoded
                // bitmap is scaled to the device's density.
                opts.inDensity = 160;

                return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            }
            return null;
        }

        private boolean isBase64DataUrl(String url) {
            return url != null && url.startsWith("data:") && url.indexOf("base64,") > 0;
        }

    }

}
