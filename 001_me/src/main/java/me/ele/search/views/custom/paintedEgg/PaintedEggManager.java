/*
 * Shows a one-off falling-image animation over the search result screen. start4 stores the
 * tracking data and sets the started flag, then loads every URL as a bitmap through the image
 * loader, with each request posted to the main handler after 400 ms. The results are scaled to a
 * 36 dp width on a computation thread and handed to a full-window egg view. On the main thread 50
 * ms later, the view is started and an exposure is recorded. The started flag links all of these
 * steps: a load failure, stop or the view's release clears it, which aborts pending work and lets
 * a later start4 run again.
 */
package me.ele.search.views.custom.paintedEgg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.BitmapUtils;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.im.base.utils.UI;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.SearchPageWidget;

public class PaintedEggManager {


    private static final String TAG = "PaintedEggManager";

    /**
     * Tracking values kept from the last start4 call, so the delayed start can report the exposure
     * with them.
     */
    private boolean newStyle;
    private SearchResponseMeta meta;
    private JSONObject extraParams;
    private PaintedEggView eggView;

    /**
     * Receives the progress event. It is non-null only between start4 and a release, stop or load
     * error.
     */
    private SearchPageWidget eventBus;
    /**
     * True from start4 until a failure, stop or release. It blocks a second start4 and is read by
     * the image callbacks and by startRunnable.
     */
    private boolean started;

    private final Activity hostActivity;

    public PaintedEggManager(@NonNull Activity activity) {
        hostActivity = activity;
    }

    /**
     * A null meta is replaced by an empty one, so the parameter builder always gets an object.
     * new_style is 1 or 0, and extraParams are added last, so their keys override built keys with
     * the same name.
     */
    private static void trackExposure(Context context, boolean newStyle, SearchResponseMeta meta, JSONObject extraParams) {
        if (meta == null) {
            meta = new SearchResponseMeta();
        }
        Map<String, String> params = new HashMap<String, String>(SearchTrackUtils.buildSearchParams(context, meta, null));
        params.put("new_style", newStyle ? "1" : "0");
        if (extraParams != null) {
            params.putAll(SearchViewUtils.toStringMap(extraParams));
        }
        UTTrackerUtil.trackExpo("Exposure-Show_ColorEgg", params, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834799";
            }

            @Override
            public String getSpmc() {
                return "ColorEgg";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }



    /**
     * Returns a view attached to the window. A new one is built when none exists or the old one
     * has left its parent, which happens when destroyRunnable removes it after the animation ends.
     * The listener is set again on every call because release clears it on the view.
     */
    public PaintedEggView getEggView() {
        if ((eggView == null || ((View) eggView).getParent() == null)) {
            eggView = new PaintedEggSurfaceView(hostActivity);
        }
        eggView.setPaintedListener(paintedListener);
        if (((View) eggView).getParent() == null) {
            // The decor view is cast to FrameLayout, and -1 is MATCH_PARENT, so the view covers
            // the whole window.
            FrameLayout decorView = (FrameLayout) hostActivity.getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            ((View) eggView).setLayoutParams(params);
            decorView.addView((View) eggView);
        }


        return eggView;
    }

    /**
     * Runs on the main thread after the bitmaps are set. The activity may have paused or finished
     * while images loaded, so the show conditions are checked again here.
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {

            if (!canShow()) {
                DebugLog.logDebug(TAG, "startRunnable can't show");
                started = false;
                return;
            }

            // started is false here if the view was released or a load failed after start4; in
            // that case nothing starts and no exposure is sent.
            if (started) {
                getEggView().start();
                trackExposure(hostActivity, newStyle, meta, extraParams);
            }
        }
    };

    /**
     * Ignored when the screen can't show the egg or an animation is already running. State is
     * stored before loading begins because the loader callbacks read started.
     */
    public void start4(
            @NonNull List<String> bitmapUrls
            , SearchPageWidget eventBus
            , boolean newStyle
            , SearchResponseMeta meta
            , JSONObject extraParams
    ) {
        if (canShow() && !started) {
            this.eventBus = eventBus;

            started = true;
            this.extraParams = extraParams;
            this.newStyle = newStyle;
            this.meta = meta;

            DebugLog.logDebug(TAG, "start " + bitmapUrls.size());
            // Subscription happens on an io thread, but each loader request is itself posted to
            // the main handler, and the combined result is delivered on the main thread.
            loadBitmaps(bitmapUrls)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<Bitmap>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(List<Bitmap> bitmapList) {
                            getEggView().setBitmapList(bitmapList);
                            DebugLog.logDebug(TAG, "start onSuccess " + bitmapList.size());
                            // Posting instead of running directly delays the start by 50 ms and
                            // lets stop cancel it through removeCallbacks.
                            UI.getHandler().postDelayed(startRunnable, 50);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // One failed or aborted image fails the whole zip, so no partial set
                            // is shown. Clearing started and the bus allows a later retry.
                            started = false;
                            PaintedEggManager.this.eventBus = null;
                            DebugLog.logDebug(TAG, "start onError " + e);
                        }
                    });
        }

    }

    /**
     * Builds one deferred load per URL and combines them in list order; the combined Single fails
     * as soon as any load fails.
     */
    private Single<List<Bitmap>> loadBitmaps(final List<String> urlEntries) {

        final List<Single<Object>> imgs = new ArrayList<>();

        for (String url : urlEntries) {
            imgs.add(loadBitmap(url));
        }

        return Single.zip(imgs, new Function<Object[], List<Bitmap>>() {

            @Override
            public List<Bitmap> apply(Object[] objs) throws Exception {
                List<Bitmap> list = new ArrayList<>(objs.length);
                // Keeps only Bitmap results, in URL order.
                for (Object obj : objs) {
                    if (obj instanceof Bitmap) {
                        list.add((Bitmap) obj);
                    }
                }

                return list;
            }
        })
                .observeOn(Schedulers.computation())
                .map(new Function<List<Bitmap>, List<Bitmap>>() {
            @Override
            public List<Bitmap> apply(List<Bitmap> bitmapList) throws Exception {
                List<Bitmap> list = new ArrayList<>(bitmapList.size());
                for (Bitmap bitmap : bitmapList) {
                    // Scales each bitmap so its width becomes 36 dp, passing the width ratio as
                    // one factor. For example, if 36 dp is 108 px, a 72 px wide bitmap gets factor
                    // 108 / 72 = 1.5. Zero width is skipped to avoid dividing by zero, and a
                    // bitmap already at the target width is kept as it is.
                    if (bitmap.getWidth() > 0 && bitmap.getWidth() != ScreenUtil2.dpToPx(36.0F)) {
                        DebugLog.logDebug(TAG, "resizeBitmap w=" + bitmap.getWidth() + ", h=" + bitmap.getHeight());
                        bitmap = BitmapUtils.scaleBitmap(bitmap, (float) ScreenUtil2.dpToPx(36.0F) / (float) bitmap.getWidth());
                        DebugLog.logDebug(TAG, "resizeBitmap to w=" + bitmap.getWidth() + ", h=" + bitmap.getHeight());
                    }
                    list.add(bitmap);
                }
                return list;
            }
        });
    }

    /**
     * Nothing is requested until the Single is subscribed, which zip does for every source when
     * the combined Single is subscribed.
     */
    @SuppressLint("CheckResult")
    private Single<Object> loadBitmap(final String url) {

        return Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(final SingleEmitter<Object> emitter) throws Exception {
                loadBitmapDelayed(url, emitter);
            }
        });

    }


    /**
     * Each request waits 400 ms on the main handler before loading a 36 by 36 dp image. Each
     * loader callback sends one terminal signal to the emitter.
     */
    private void loadBitmapDelayed(final String url, final SingleEmitter emitter) {
        UI.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DebugLog.logDebug(TAG, "loadBitmapOpt load=" + url);
                EleImageLoader.load(ImageUrlBuilder.of(url)
                        .setSize(ScreenUtil2.dpToPx(36.0F), ScreenUtil2.dpToPx(36.0F)))
                        .listener(new ImageLoadListener() {
                            @Override
                            public void onSuccess(@NonNull BitmapDrawable drawable) {
                                DebugLog.logDebug(TAG, "onSuccess needStart=" + started);
                                Bitmap bitmap = ensureMutable(drawable.getBitmap());
                                // If stop or another failure cleared started while the image
                                // loaded, or the copy gave null, the result is turned into an
                                // error so the zip aborts instead of showing the egg.
                                if (!started || bitmap == null) {
                                    emitter.onError(new Exception("needStart=false"));
                                } else {
                                    emitter.onSuccess(bitmap);


                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                DebugLog.logDebug(TAG, "onFailure " + e.getMessage());
                                // Clearing started here makes the other loads still pending in
                                // this batch report errors instead of bitmaps.
                                started = false;
                                emitter.onError(e);
                            }
                        }).fetch();
            }
        }, 400);
    }

    /**
     * Returns a mutable ARGB_8888 copy when the bitmap has no density set or is immutable. If
     * copying throws, the original is returned unchanged.
     */
    private Bitmap ensureMutable(Bitmap bitmap) {

        try {
            if (bitmap.getDensity() == 0 || !bitmap.isMutable()) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        } catch (Exception e) {
            DebugLog.logWarn(TAG, e.getMessage());
        }
        return bitmap;
    }

    /**
     * The egg can show only on an XSearchActivity that is resumed, was opened from a search
     * result, and is neither finishing nor destroyed.
     */
    private boolean canShow() {
        if (!(hostActivity instanceof XSearchActivity)) {
            return false;
        }
        boolean canShow = ((XSearchActivity) hostActivity).isResumed() && ((XSearchActivity) hostActivity).isFromSearchResult();
        canShow = canShow && !hostActivity.isFinishing() && !hostActivity.isDestroyed();
        return canShow;
    }

    private PaintedEggListener paintedListener = new PaintedEggListener() {
        @Override
        public void onProgress(int eggRemainCount, float progress) {
            DebugLog.logDebug(TAG, "onProgress " + eggRemainCount + " " + progress);
            // Called from the render thread on every frame. Once no eggs remain and progress has
            // passed 0.25, the event is posted on each frame for as long as the bus is set.
            if (eggRemainCount == 0 && progress > 0.25F && eventBus != null) {
                eventBus.postEvent(new SearchStateHolders.IntFloatPair(eggRemainCount, progress));
            }
        }

        @Override
        public void onRelease() {
            // Resets all run state, so the next getEggView builds a fresh view and a later start4
            // can begin a new animation.
            started = false;
            eventBus = null;
            eggView = null;
        }
    };

    public void stop() {
        started = false;
        eventBus = null;
        // Removes a pending start. release on the view then calls onRelease, which clears the same
        // state again.
        UI.getHandler().removeCallbacks(startRunnable);
        if (eggView != null) {
            eggView.release();
            eggView = null;
        }
    }
}
