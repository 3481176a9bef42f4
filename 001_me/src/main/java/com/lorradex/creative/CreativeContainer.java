/*
 * Hosts one ad creative inside a FrameLayout and hands its drawing to a renderer from the
 * RendererFactory. For non-video ads the constructor adds a hidden full-size image view; for other
 * content the view comes through setSizeView. ensureRenderer creates the renderer once, registers
 * this container as its attach listener and calls tryRender, which renders as soon as the
 * container has a non-zero size, or waits for a layout change that gives it one. The renderer then
 * calls back onParentReady, which places the content in the container it supplies, or onReady,
 * which shows the content directly here. The static checks decide from the ad info whether an
 * image creative is shown.
 */
package com.lorradex.creative;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdItemList;
import com.lorradex.display.AdDisplayChecker;
import com.lorradex.filter.AdExclusionUtils;
import com.lorradex.image.ImageConfig;
import com.lorradex.image.UpieImageView;
import com.lorradex.media.AdImageHelper;
import com.lorradex.playable2.ViewAttachController;
import com.lorradex.render.RendererFactory;
import com.lorradex.template4.TemplateHelper;

/** 广告创意展示容器 */
@VersionInfo(value = {0, 1, 202, 2169})
public class CreativeContainer extends FrameLayout implements ViewAttachController.AttachListener {
    // Source of the renderer; when it is null, ensureRenderer skips rendering and shows the
    // content directly in this container.
    public final RendererFactory context;
    public UpieImageView imageView;
    public ViewAttachController renderer;
    public View sizeView;
    // Set once renderInto has run for the current content, so each content view is rendered only
    // once; setSizeView clears it when a different view arrives.
    public boolean rendered;
    // Non-null while a render is deferred until the container gets a size; it is also the guard
    // against registering a second listener.
    public View.OnLayoutChangeListener layoutListener;

    public CreativeContainer(@NonNull Context ctx, AdInfo adInfo, RendererFactory showContext) {
        super(ctx);
        this.context = showContext;
        if (!AdInfo.isVideo(adInfo)) {
            // The extra image config is built only when TemplateHelper.isTypeSeventeenOrEighteen
            // holds for the ad, otherwise null is passed.
            ImageConfig config = TemplateHelper.isTypeSeventeenOrEighteen(adInfo)
                    ? TemplateHelper.createCallback(adInfo)
                    : null;
            imageView = new UpieImageView(ctx,
                    TemplateHelper.createConfig(adInfo),
                    AdImageHelper.getImageSpec(adInfo),
                    config);
            addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            // INVISIBLE keeps the view in layout but undrawn until showFallbackView shows it or
            // onParentReady sets it to GONE.
            imageView.setVisibility(4);
            ensureRenderer();
        }
    }

    /** 是否为可试玩创意（且非图片） */
    public static boolean isPlayableCreative(AdInfo info) {
        return AdInfo.isPlayable(info) && !AdInfo.isImage(info);
    }

    /** 是否展示图片创意 */
    public static boolean isImageCreative(AdInfo info) {
        if (info == null) {
            return false;
        }

        // A video ad counts as an image creative only if it is not playable, is neither excluded
        // nor blocked, and AdItemList.canShowPrimary accepts it.
        if (AdInfo.isVideo(info)) {
            if (isPlayableCreative(info)) {
                return false;
            }
            if (AdExclusionUtils.isExcluded(info)
                    || AdDisplayChecker.isBlocked(info)) {
                return false;
            }
            return AdItemList.canShowPrimary(info);
        }

        return isRenderableCreative(info);
    }

    /** 设置要展示的创意视图 */
    public void setSizeView(View view) {
        if (view == null) return;

        // A new view resets all per-view state: the old view is detached, rendered is cleared so
        // the new view gets its own render, any pending layout listener is dropped and the
        // renderer is dismissed. Passing the same view again skips this, so it is not rendered a
        // second time.
        if (sizeView != view) {
            ViewUtils2.detachFromParent(sizeView);
            rendered = false;
            if (layoutListener != null) {
                removeOnLayoutChangeListener(layoutListener);
                layoutListener = null;
            }
            if (renderer != null) {
                renderer.dismiss();
            }
            sizeView = view;
        }

        // The view is detached even when unchanged, so that onParentReady or showFallbackView can
        // add it to exactly one parent.
        ViewUtils2.detachFromParent(sizeView);
        ensureRenderer();
    }

    /** 确保渲染器已创建 */
    private void ensureRenderer() {
        if (imageView == null && sizeView == null) {
            return;
        }

        if (context == null) {
            showFallbackView();
            return;
        }

        // The renderer is created only once and reused for later views; if the factory returns
        // null, the content is shown without one.
        if (renderer == null) {
            renderer = context.createRenderer();
            if (renderer == null) {
                showFallbackView();
                return;
            }
            renderer.setAttachListener(this);
        }

        tryRender();
    }

    /** 当容器尺寸就绪后触发渲染 */
    private void tryRender() {
        if (rendered || renderer == null) {
            return;
        }

        FrameLayout targetView = imageView != null ? imageView : this;
        // Before the first layout the size is 0 by 0, so the render is deferred to the layout
        // listener below.
        if (getWidth() > 0 && getHeight() > 0) {
            rendered = true;
            renderer.renderInto(this, targetView);
            return;
        }

        if (layoutListener != null) {
            return;
        }

        layoutListener = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Checks the new bounds; for example, left 0 and right 0 give a width of 0, so the
                // listener stays registered and waits for a later layout.
                if (rendered || right - left <= 0 || bottom - top <= 0) {
                    return;
                }
                rendered = true;
                // The listener removes itself, so it can fire only once per deferred render.
                CreativeContainer.this.removeOnLayoutChangeListener(this);
                layoutListener = null;
                FrameLayout contentView = imageView != null ? imageView : CreativeContainer.this;
                renderer.renderInto(CreativeContainer.this, contentView);
            }
        };
        addOnLayoutChangeListener(layoutListener);
    }

    @Override
    public void onParentReady(@Nullable ViewGroup container) {
        // With an image view the renderer owns the display, so the image is hidden and no view is
        // moved.
        if (imageView != null) {
            imageView.setVisibility(GONE);
            return;
        }
        if (container == null || sizeView == null) {
            return;
        }

        // A view may have only one parent, so it is detached before being added to the renderer's
        // container.
        ViewUtils2.detachFromParent(sizeView);
        container.addView(sizeView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void onReady() {
        showFallbackView();
    }

    /** 显示兜底视图 */
    private void showFallbackView() {
        if (renderer != null) {
            renderer.dismiss();
        }

        if (imageView != null) {
            imageView.setVisibility(VISIBLE);
            return;
        }

        if (sizeView == null) {
            return;
        }
        // Already a direct child, so it is not added a second time.
        if (sizeView.getParent() == this) {
            return;
        }

        ViewUtils2.detachFromParent(sizeView);
        // Index 0 places the content beneath any other children of the container.
        addView(sizeView, 0, new FrameLayout.LayoutParams(-1, -1));
    }

    /** 是否为可渲染的非视频创意 */
    public static boolean isRenderableCreative(AdInfo info) {
        if (isPlayableCreative(info)) {
            return false;
        }

        // What remains is a non-video, non-playable ad; it is renderable if either the primary
        // check or the template fallback accepts it.
        if (info == null || AdInfo.isVideo(info)) {
            return false;
        }

        if (AdItemList.canShowPrimary(info)) {
            return true;
        }
        if (TemplateHelper.shouldUseFallback(info)) {
            return true;
        }

        return false;
    }
}
