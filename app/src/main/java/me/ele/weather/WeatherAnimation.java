/*
 * Stacks a Lottie animation view and a particle view in one FrameLayout and feeds each from a JSON
 * document fetched by its own WeatherDownloader. render starts a load only for a URL that differs
 * from the current loader's. The loader callbacks then either set up, play and show a layer, or
 * stop it, hide it and report a failure event. pauseAnimation, resumeAnimation and onDestroy act
 * on both layers together, and onDestroy also cancels and drops both loaders so a later render
 * fetches again. Events go through an EventReporter that callers may replace.
 */
package me.ele.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.airbnb.lottie.RenderMode;

import me.ele.weather.track.EventReporter;
import me.ele.weather.track.EventReporterImpl;
import me.ele.weather.particle.ParticleSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only constructor takes just a Context, so this view is built in code and its two children
 * are fixed at construction.
 */
public class WeatherAnimation extends FrameLayout {

    LottieAnimationView mLottieAnimationView;
    ParticleSystem mParticleSystem;

    /**
     * Defaults to EventReporterImpl, so events are reported even if setTrackProvider is never
     * called.
     */
    private EventReporter mTrackProvider = new EventReporterImpl();

    /**
     * Each loader keeps its URL; render compares against it to decide whether a layer needs
     * reloading.
     */
    private WeatherDownloader mLottieLoader;
    private WeatherDownloader mParticleLoader;

    public WeatherAnimation(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mLottieAnimationView = new LottieAnimationView(context);
        // Full width, height wrapped to content and pinned top-center; FIT_START scales the
        // animation keeping its aspect ratio and anchors it at the top-left of the view.
        LayoutParams lottieParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lottieParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        addView(mLottieAnimationView, lottieParams);
        mLottieAnimationView.setRenderMode(RenderMode.HARDWARE);
        mLottieAnimationView.setScaleType(ImageView.ScaleType.FIT_START);

        // Added after the Lottie view, so FrameLayout draws the particles on top of it, filling
        // the whole area.
        mParticleSystem = new ParticleSystem(context);
        addView(mParticleSystem, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }


    public void setTrackProvider(EventReporter trackProvider) {
        this.mTrackProvider = trackProvider;
    }

    public void pauseAnimation() {
        if (mParticleSystem != null) {
            mParticleSystem.pauseAnimation();
        }
        if (mLottieAnimationView != null) {
            mLottieAnimationView.pauseAnimation();
        }
        // Guarded because setTrackProvider accepts null.
        if (mTrackProvider != null) {
            mTrackProvider.reportWithValue(getDownloaderUrl(mParticleLoader), getDownloaderUrl(mParticleLoader));
        }

    }

    public void resumeAnimation() {
        mParticleSystem.resumeAnimation();
        mLottieAnimationView.resumeAnimation();
        mTrackProvider.putProperty(getDownloaderUrl(mParticleLoader), getDownloaderUrl(mParticleLoader));
    }

    public void onDestroy() {
        // Stops both layers before the loads are cancelled, so nothing keeps animating afterwards.
        pauseAnimation();
        // cancel clears the downloader's listener, so a pending download delivers nothing; nulling
        // the field makes getDownloaderUrl return null, so the next render treats any non-null URL
        // as new.
        if (mLottieLoader != null) {
            mLottieLoader.cancel();
            mLottieLoader = null;
        }
        if (mParticleLoader != null) {
            mParticleLoader.cancel();
            mParticleLoader = null;
        }
    }

    /**
     * Loads and shows the Lottie and particle layers; a URL equal to the current one is not reloaded.
     *
     * @param lottieUrl    Lottie layer
     * @param particleUrl  particles layer
     */
    public void render(String lottieUrl, String particleUrl) {
        // TextUtils.equals treats two nulls as equal, so a null URL with no loader starts nothing.
        // Example: render(a, b) then render(a, c) leaves the Lottie layer alone and reloads only
        // the particles.
        if (!TextUtils.equals(lottieUrl, getDownloaderUrl(mLottieLoader))) {
            mLottieLoader = new WeatherDownloader(getContext(), lottieUrl);
            // This callback runs synchronously inside load on a cache hit; otherwise it runs later
            // on the main thread after the download.
            mLottieLoader.load(new WeatherDownloader.StringCallback() {
                @Override
                public void onLoaded(String json) {
                    if (json == null) {
                        mLottieAnimationView.cancelAnimation();
                        mLottieAnimationView.setVisibility(GONE);
                        mTrackProvider.report("load_lottie_failure_"+lottieUrl);
                    } else {
                        // Parsing is handed to Lottie's factory, which calls back with a null
                        // composition when the JSON cannot be turned into one.
                        LottieComposition.Factory.fromJsonString(json, new OnCompositionLoadedListener() {
                            @Override
                            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                                if (composition != null) {
                                    // The running animation is cancelled before the composition is
                                    // swapped, then playback restarts from progress 0 and loops.
                                    mLottieAnimationView.cancelAnimation();
                                    mLottieAnimationView.setComposition(composition);
                                    mLottieAnimationView.loop(true);
                                    mLottieAnimationView.setProgress(0f);
                                    mLottieAnimationView.playAnimation();
                                    mLottieAnimationView.setVisibility(VISIBLE);
                                    mTrackProvider.putProperty(getDownloaderUrl(mParticleLoader),getDownloaderUrl(mParticleLoader));
                                }else{
                                    mLottieAnimationView.cancelAnimation();
                                    mLottieAnimationView.setVisibility(GONE);
                                    mTrackProvider.report("load_lottie_failure_" + lottieUrl);
                                }
                            }

                        });
                    }

                }
            });
        }

        if (!TextUtils.equals(particleUrl, getDownloaderUrl(mParticleLoader))) {
            mParticleLoader = new WeatherDownloader(getContext(), particleUrl);
            mParticleLoader.load(new WeatherDownloader.StringCallback() {
                @Override
                public void onLoaded(String json) {
                    JSONObject jsonObject = null;
                    // A parse failure leaves jsonObject null, which routes into the
                    // hide-and-report branch below.
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject == null) {
                        mParticleSystem.pauseAnimation();
                        mParticleSystem.setVisibility(GONE);
                        mTrackProvider.report("load_partice_failure_"+ particleUrl);

                    } else {
                        // The particle view is configured from the parsed object before it is
                        // resumed and made visible.
                        mParticleSystem.renderJson(jsonObject);
                        mParticleSystem.resumeAnimation();
                        mParticleSystem.setVisibility(VISIBLE);
                    }
                }
            });
        }

    }


    /**
     * Null-safe URL lookup used by the comparisons in render and by the reporting calls.
     */
    private String getDownloaderUrl(WeatherDownloader downloader) {
        if (downloader != null) {
            return downloader.getUrl();
        }
        return null;
    }
}
