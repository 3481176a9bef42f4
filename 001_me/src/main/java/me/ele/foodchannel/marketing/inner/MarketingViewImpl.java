/*
 * Displays a Mist-rendered marketing item inside a host FrameLayout and hands loading and display
 * control to a MarketingCallback it creates. bindContainer must run before showItem, which renders
 * the item into a child MistContainerView and fades the container in; with no container or item,
 * the callback is asked for a placeholder instead. bindState clears the old flags, stores the new
 * config and starts a load. When that load succeeds, timing values derived from the config are
 * pushed to the callback. The hidden, loaded and shown flags decide which callback action onPause,
 * onShow and onStop trigger.
 */
package me.ele.foodchannel.marketing.inner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import me.ele.foodchannel.marketing.mist.MarketingCallback;
import me.ele.foodchannel.util.FoodLog;

/**
 * 营销动画控件
 */

public class MarketingViewImpl implements MarketingView {
    /**
     * Fallbacks used when no config is bound: a 3 s delay and a 5 s duration.
     */
    private static final int DEFAULT_DELAY_MS = 3000;
    private static final int DEFAULT_DURATION_MS = 5000;
    private static final int ANIMATION_DURATION_MS = 330;

    private FrameLayout container;
    private MistContainerView mistContainer;

    private MarketingConfig config;//上游设置的配置
    private MarketingResult state;//上游状态

    private boolean hidden;    //是否被覆盖
    private boolean loaded;    //是否加载了 Mist 样式
    private boolean shown;    //是否处于展示状态

    private MarketingCallback.ItemCallback mistCallback;
    private MarketingCallback presenter;

    public MarketingViewImpl(Context context) {
        presenter = new MarketingCallback(context, this);
    }

    @Override
    public void bindContainer(FrameLayout container) {
        this.container = container;
        if (this.container != null) {
            mistContainer = new MistContainerView(container.getContext());
            container.addView(mistContainer);
        }
    }

    @Override
    public void showItem(MistItem item) {
        if (container == null || mistContainer == null || item == null) {
            showPlaceholder();
            return;
        }
        container.setVisibility(View.VISIBLE);
        fadeIn();
        mistContainer.removeAllViews();
        //装载Mist View
        if (item.renderConvertView(mistContainer.getContext(), null, mistContainer) != null) {
            setLoaded(true);
        }
    }

    private void fadeIn() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(getAnimDurationMs());
        container.startAnimation(anim);
    }

    private void fadeOut() {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setFillAfter(true);
        anim.setDuration(getAnimDurationMs());
        container.startAnimation(anim);
    }

    /**
     * Setting loaded also sets shown, but clearing loaded leaves shown untouched; only dismiss
     * resets shown.
     */
    private void setLoaded(boolean loaded) {
        this.loaded = loaded;
        if (loaded) {
            shown = true;
        }
    }

    /**
     * Keeps the callback's hidden state in step with this field. dismiss writes the field directly
     * and does not notify the callback.
     */
    private void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (presenter != null) {
            presenter.setHidden(hidden);
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void reset() {
        if (container != null) {
            setLoaded(false);
            fadeOut();
        }
        if (mistContainer != null) {
            mistContainer.clean();
        }
        clearListeners(mistContainer);
    }

    /**
     * Walks the view tree depth-first and removes click listeners and clickability from every
     * descendant before the view itself; a null view is ignored, so reset works before any
     * container is bound.
     */
    private static void clearListeners(View view) {
        if (view == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                clearListeners(group.getChildAt(i));
            }
        }

        view.setOnClickListener(null);
        view.setClickable(false);
    }

    private void dismiss() {
        if (container != null) {
            container.setVisibility(View.GONE);
            container.clearAnimation();
        }
        shown = false;
        hidden = true;
        loaded = false;
    }

    @Override
    public void bindState(MarketingResult state) {
        if (state == null) {
            return;
        }

        dismiss();//更新上游数据前，抹除掉旧的数据状态
        this.state = state;
        this.config = this.state.config;
        // The success handler reads config when it runs, so if bindState is called again before a
        // load finishes, it uses the most recently stored config.
        mistCallback = new MarketingCallback.ItemCallback() {
            @Override
            public void onSuccess() {
                presenter.setDisplayOffset(getDisplayOffset());
                presenter.setBoundary(getBoundary());
                FoodLog.logMarketingSuccess();
            }

            @Override
            public void onError(String msg) {
                FoodLog.logMarketingError("-1", msg);
            }
        };
        presenter.load(state, mistCallback);
    }

    @Override
    public void onStop() {
        setHidden(false);
        pauseMist();
    }

    @Override
    public void onResume() {
        resumeMist();
    }

    private void pauseMist() {
        if (presenter != null) {
            presenter.pause();
        }
    }

    private void resumeMist() {
        if (presenter != null) {
            presenter.resume();
        }
    }

    private void showPlaceholder() {
        if (presenter != null) {
            presenter.showPlaceholder();
        }
    }

    @Override
    public void onPause() {
        showIfReady();
    }

    @Override
    public void onShow() {
        setHidden(true);//覆盖为true
        tryShowMist();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    /**
     * Requests the placeholder and show only while not shown; once shown, repeated onShow calls
     * only update hidden.
     */
    private void tryShowMist() {
        if (!isShown()) {
            if (presenter != null) {
                presenter.showPlaceholder();
                presenter.show();
            }
        }
    }

    /**
     * Does nothing unless shown. Example: shown and loaded gives placeholder then present; shown,
     * not loaded but hidden gives placeholder then clear; shown and neither loaded nor hidden
     * gives only the placeholder.
     */
    private void showIfReady() {
        if (presenter != null && isShown()) {
            showPlaceholder();
            if (isLoaded()) {
                presenter.present();
            } else if (isHidden()) {
                presenter.clear();
            }
        }
    }

    /**
     * Example: durationSeconds of 4 gives 4000 + 330 = 4330 ms; with no config it gives 5000 + 330
     * = 5330 ms.
     */
    private int getDisplayOffset() {
        return getDurationMs() + getAnimDurationMs();
    }

    /**
     * The delay minus the fade length. With no config this is 3000 − 330 = 2670 ms; a delaySeconds
     * of 0 gives −330, which is passed on unchanged.
     */
    private int getBoundary() {
        return getDelayMs() - ANIMATION_DURATION_MS;
    }

    private int getDelayMs() {
        return config != null ? config.delaySeconds * 1000 : DEFAULT_DELAY_MS;
    }

    private int getDurationMs() {
        return config != null ? config.durationSeconds * 1000 : DEFAULT_DURATION_MS;
    }

    private int getAnimDurationMs() {
        return ANIMATION_DURATION_MS;
    }

}
