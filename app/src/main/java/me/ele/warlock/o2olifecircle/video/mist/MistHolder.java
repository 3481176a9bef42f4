/*
 * A FrameLayout that downloads a Mist template by name, builds a MistItem from the caller's data
 * plus screen and holder metrics, shows the rendered view as its only child and then notifies
 * after-render listeners on the UI thread. The download runs through MistDownloader off the
 * calling thread, and only rendering and view changes are moved back with UiThreadUtils.run. Each
 * layout pass after the first rebuilds the metrics and re-renders only when the item's state
 * actually changes. The name, info and data fields hold the last load request, which the broadcast
 * receiver replays when an intent names the same template.
 */
package me.ele.warlock.o2olifecircle.video.mist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.warlock.o2olifecircle.utils.DisplayMetricsHolder;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2olifecircle.video.Constants;

public final class MistHolder extends FrameLayout {
    public static final String TAG = MistHolder.class.getSimpleName();
    public static final boolean LOG = true;

    /**
     * These three record the most recent load arguments; the download callback and the broadcast
     * receiver read them at the time they run, not at the time load was called.
     */
    public String name;
    public String info;
    public Object data;
    /**
     * Current rendered view, passed back into rendering as the convert view so it can be reused;
     * it stays null until the first successful render.
     */
    public View view;
    /**
     * Null until a download succeeds; relayoutMist does nothing while it is null.
     */
    public MistItem item;
    public List<AfterRenderListener> afterRenderListeners = new ArrayList<>();

    public MistHolder(Context context) {
        super(context);
    }

    public MistHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MistHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        logV("---onAttachedToWindow--------------------------------------------------------------");

        registerMistUpdateReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        logV("---onDetachedFromWindow------------------------------------------------------------");

        unregisterMistUpdateReceiver();
    }

    /**
     * Lets relayoutMist ignore the very first layout pass; it is cleared on that pass, so every
     * later layout can trigger a state check.
     */
    public boolean initial = true;

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Called after super.onLayout so that getWidth and getHeight already report the new bounds
        // when buildMeta reads them.
        relayoutMist();
    }

    /**
     * When the holder has no width yet, the load is posted to the UI thread once so it can run
     * after pending layout and give buildMeta a real holder size; if the width is still zero by
     * then, the load proceeds anyway.
     */
    public void load(@NonNull final String name, @Nullable final String info, @Nullable final Object data) {
        if (getWidth() > 0) {
            loadRoutine(name, info, data);
        }
        else {
            UiThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    loadRoutine(name, info, data);
                }
            });
        }
    }

    public void loadRoutine(@NonNull final String name, @Nullable final String info, @Nullable final Object data) {
        logV("---load----------------------------------------------------------------------------");
        logI("---load---name---" + name);
        logI("---load---info---" + info);
        logI("---load---data---" + data);

        this.name = name;
        this.info = info;
        this.data = data;

        MistDownloader.downloadAsync(name, info, new MistDownloader.DownloadCallback() {
            @Override
            public void on(@Nullable TemplateModel model, @Nullable Object extra) {
                logV("---load---DownloadCallback---on--------------------------------------------");
                logI("---load---DownloadCallback---on---model---" + model);
                logI("---load---DownloadCallback---on---extra---" + extra);

                // A null model means an empty name or a failed download; the holder keeps whatever
                // view it already shows.
                if (model == null) {
                    logE("---loadById---DownloadCallback---on---model---is-null---");
                    return;
                }
                // The item is created and its state and display node are built on the callback's
                // thread, using data read from the field now, so a later load call can change
                // which data an earlier callback uses.
                MistHolder.this.item = new MistItem(getContext(), Constants.ENV, model, MistHolder.this.data);

                MistHolder.this.item.updateState(buildMeta());
                MistHolder.this.item.buildDisplayNode();

                UiThreadUtils.run(new Runnable() {
                    @Override
                    public void run() {
                        // Rendering reuses the previous view when possible; on a null result the
                        // existing children are left in place.
                        MistHolder.this.view = MistHolder.this.item.renderConvertView(getContext(), MistHolder.this, MistHolder.this.view);
                        if (MistHolder.this.view == null) {
                            logE("---load---DownloadCallback---on---view---is-null---");
                            return;
                        }

                        // Clearing before adding keeps exactly one child in the holder, even when
                        // the convert view was reused.
                        removeAllViews();
                        addView(MistHolder.this.view);

                        dispatchAfterRender(item, MistHolder.this.view);
                    }
                });
            }
        }, null);
    }

    /**
     * Duplicates are ignored, judged by the listener's equals.
     */
    public void addAfterRenderListener(@NonNull AfterRenderListener listener) {
        if (!afterRenderListeners.contains(listener)) {
            afterRenderListeners.add(listener);
        }
    }

    public void removeAfterRenderListener(@NonNull AfterRenderListener listener) {
        afterRenderListeners.remove(listener);
    }

    /**
     * The loop walks the live list, so a listener must not add or remove listeners from inside on.
     */
    public void dispatchAfterRender(@NonNull MistItem item, View view) {
        for (AfterRenderListener listener : afterRenderListeners) {
            listener.on(item, view);
        }
    }

    private void relayoutMist() {
        if (initial) {
            initial = false;
            return;
        }

        // Posted so the state check runs after the current layout pass has finished.
        UiThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (MistHolder.this.item == null) return;
                MistItem.OnRenderCompleteListener listener = new MistItem.OnRenderCompleteListener() {
                    @Override
                    public void renderComplete(View view, View itemView, Object... args) {
                        // A null result is ignored; otherwise the new view is stored and listeners
                        // receive the item's own item view, not this argument.
                        if (view == null) return;

                        MistHolder.this.view = view;

                        // Any Throwable from scheduling the dispatch is logged instead of being
                        // thrown back into the render callback.
                        try {
                            UiThreadUtils.run(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchAfterRender(MistHolder.this.item, MistHolder.this.item.getItemView());
                                }
                            });
                        }
                        catch (Throwable e) {
                            logE("---onLayout---renderComplete---error---" + e);
                        }
                    }
                };

                TemplateObject state = MistHolder.this.item.getState();
                TemplateObject newState;
                if (state == null) {
                    newState = new TemplateObject();
                }
                else {
                    // Cloning lets the new metrics be merged without changing the old state, so
                    // the two can be compared; if nothing changed, no re-render is posted.
                    newState = (TemplateObject) state.clone();
                }
                newState.putAll(buildMeta());

                // Example: a holder going from 360 to 400 dp wide changes __my_holder_w__, the
                // states differ, and a re-render is posted with the new state.
                if (!newState.equals(state)) {
                    logI("---onLayout---name----------------------------------------------" + name);
                    logI("---onLayout---oldState---" + state);
                    logI("---onLayout---newState---" + newState);

                    MistHolder.this.item.postRenderConvertView(getContext(), MistHolder.this, MistHolder.this.view, listener, newState);
                }
            }
        });
    }

    @NonNull
    private Map<String, Object> buildMeta() {
        logV("---buildMeta-----------------------------------------------------------------------");

        // All sizes are turned into dp by dividing pixels by density; for example, widthPixels
        // 1080 at density 3 gives a screen width of 360.
        DisplayMetricsHolder holder = DisplayMetricsHolder.instance(getContext());
        DisplayMetrics metrics = holder.getScreenDisplayMetrics();

        Map<String, Object> meta = new HashMap<>();

        double screenWidth = metrics.widthPixels / metrics.density;
        double screenHeight = metrics.heightPixels / metrics.density;
        double notchHeight = holder.getNotchHeight() / metrics.density;
        double statusHeight = holder.statusBarHeight / metrics.density;
        double navigationHeight = holder.navigationBarHeight / metrics.density;

        double safeTop;
        // A notch or status bar counts only when it is above 1 dp. Example: a 72 px status bar at
        // density 3 is 24 dp, giving safeTop 30; with neither present, safeTop is 32.
        if (notchHeight > 1) safeTop = 4 + notchHeight;
        else if (statusHeight > 1) safeTop = 6 + statusHeight;
        else safeTop = 32;

        // These are zero if the holder has not been laid out yet, which is why load tries to wait
        // for a width first.
        float holderWidth = getWidth() / metrics.density;
        float holderHeight = getHeight() / metrics.density;

        meta.put("__my_device_model__", Build.MODEL);
        meta.put("__my_device_api_level__", Integer.valueOf(Build.VERSION.SDK_INT));
        meta.put("__my_screen_w__", screenWidth);
        meta.put("__my_screen_h__", screenHeight);
        meta.put("__my_notch_h__", notchHeight);
        meta.put("__my_status_h__", statusHeight);
        meta.put("__my_navigation_h__", navigationHeight);
        // Left, right and bottom safe insets are always reported as 0; only the top inset is
        // computed.
        meta.put("__my_safe_left__", 0);
        meta.put("__my_safe_right__", 0);
        meta.put("__my_safe_top__", safeTop);
        meta.put("__my_safe_bottom__", 0);
        meta.put("__my_holder_w__", holderWidth);
        meta.put("__my_holder_h__", holderHeight);

        logV("---buildMeta---meta---" + meta);

        return meta;
    }

    /**
     * Intents with no template_name, an empty one, or a name other than the one currently loaded
     * are ignored; a match reloads with the stored info and data, which downloads the template
     * again.
     */
    public BroadcastReceiver mistUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                logE("---onReceive---intent---is-null---");
                return;
            }

            final String name = intent.getStringExtra("template_name");
            if (TextUtils.isEmpty(name)) {
                logE("---onReceive---name---is-empty---");
                return;
            }
            if (!name.equals(MistHolder.this.name)) {
                logE("---onReceive---name---is-not-equal-MistView.this.name---");
                return;
            }

            UiThreadUtils.run(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "---MistView---onReceive---try-update---", Toast.LENGTH_SHORT).show();
                }
            });

            load(MistHolder.this.name, MistHolder.this.info, MistHolder.this.data);
        }
    };

    private void registerMistUpdateReceiver() {
    }

    private void unregisterMistUpdateReceiver() {
    }

    /**
     * Called from the render in loadRoutine with the newly added view, and after a relayout
     * re-render with the item's item view; both calls are made through UiThreadUtils.run.
     */
    public interface AfterRenderListener {
        @MainThread
        void on(MistItem item, View view);
    }

    private static void logV(@NonNull String message) {
    }

    private static void logI(@NonNull String message) {
    }

    static void logE(@NonNull String message) {
    }
}
