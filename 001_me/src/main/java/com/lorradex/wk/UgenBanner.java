/*
 * Fetches a banner template once, renders it with the cell's icon, app name, title and button
 * text, and slides it in from above after a delay. The load callback builds bannerView through
 * createView, whose adapter turns "banner_click" events into taps. hide sets a flag that makes
 * show do nothing.
 */
package com.lorradex.wk;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.adsdk.action.ActionDescriptor;
import com.adsdk.cell.CellHolder;
import com.adsdk.cell.CellUtils;
import com.lorradex.touch2.AdClickHandler;
import com.lorradex.layout.AnimationContext;
import com.adsdk.loader.RequestHelper2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.manifest.ResourceEntry;
import com.lorradex.template.EngineAdapter;
import com.lorradex.template.EventNode;
import com.lorradex.template.TemplateEngine;
import com.lorradex.adlaunch.ViewUtils2;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(version = {0, 1, 43, 1684})
public class UgenBanner extends FrameLayout {

    public View bannerView;
    // Held weakly, so hide can only cancel the animator while something else still references it.
    public WeakReference<ObjectAnimator> animatorRef;
    public boolean hidden;
    // Read when show runs, not when the banner is built, so it must be set before the delayed
    // show.
    public int topMargin;

    public TemplateEngine builder;

    // Set on the first showBanner call that passes the url check, so later calls return before
    // loading again.
    public final AtomicBoolean requested = new AtomicBoolean(false);

    public UgenBanner(Context context) {
        super(context);
    }

    // Requires app info with a non-empty name. Falls back to a fixed default label when the cell
    // has no button text, and never auto-closes after a click.
    public void loadAd(CellHolder cellHolder, AdClickHandler apiBridge) {
        if (cellHolder.getAppInfo() == null || TextUtils.isEmpty(cellHolder.getAppInfo().getName())) {
            return;
        }
        ResourceEntry url = CellUtils.getTemplate(cellHolder);

        showBanner(url, cellHolder, apiBridge, cellHolder.getAppInfo().getName(), cellHolder.getTitle(),
                TextUtils.isEmpty(cellHolder.getButtonText()) ? "立即下载" : cellHolder.getButtonText(), false);

    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void showBanner(ResourceEntry url, CellHolder cellHolder, AdClickHandler clickHandler, String appName, String title, String buttonText, boolean autoClose) {
        if (url == null) {
            return;
        }


        // getAndSet makes the check and the flag update one atomic step, so only one of several
        // concurrent callers proceeds.
        if (requested.getAndSet(true)) {
            return; // 避免重复拉取资源
        }
        if (cellHolder.getIcon() == null || TextUtils.isEmpty(cellHolder.getIcon().getUrl())) {
            return;
        }
        RequestHelper2.load(url, new RequestHelper2.JsonCallback() {
            @Override
            public void onResult(JSONObject object) {
                if (object == null) {
                    return;
                }
                JSONObject dataSource = new JSONObject();
                try {
                    dataSource.put("icon", cellHolder.getIcon().getUrl());
                    dataSource.put("app_name", appName);
                    dataSource.put("title", title);
                    dataSource.put("button_text", buttonText);
                } catch (JSONException ignored) {
                }
                bannerView = createView(object, dataSource, new EngineAdapter() {

                    @Override
                    public void dispatch(EventNode  eventNode,
                                                   ActionType actionType, ActionCallback callback) {
                        if (eventNode.getEvent() == null) {
                            return;
                        }
                        // Events other than "banner_click" are ignored. A click tags the view,
                        // forwards the tap, and hides the banner only when autoClose was
                        // requested.
                        if ("banner_click".equals(eventNode.getEvent().optString("type"))) {
                            bannerView.setTag(R.id.ad_banner, true); // 标记banner点击
                            clickHandler.onTap(bannerView, null);
                            if (autoClose) {
                                hide();
                            }
                        }
                    }

                    @Override
                    public void handleAction(AnimationContext animationContext,
                                                       String id, ActionDescriptor.Definition animateDefinition) {

                    }

                });


            }
        });

        // show runs 3000 ms after the load starts and adds the banner only if the callback has
        // already set bannerView by then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, 3000);


    }

    public void hide() {
        // Setting hidden first makes any later show return, including the one posted by
        // showBanner.
        hidden = true;
        if (bannerView != null) {
            bannerView.setVisibility(GONE);
        }
        if (animatorRef != null) {
            ObjectAnimator animator = animatorRef.get();
            if (animator != null) {
                animator.cancel();
            }
        }
    }


    private View createView(JSONObject json, JSONObject dataSource, EngineAdapter cellAdapter) {
        builder = new TemplateEngine(getContext());
        // The adapter and data are applied even when rendering returns null, in which case no view
        // is produced.
        AnimationContext<View> routerView = builder.renderTemplate(json);
        builder.setAdapter(cellAdapter);
        builder.updateData(dataSource);
        if (routerView == null) {
            return null;
        }
        View view = routerView.getView();
        if (view != null) {
            // Size comes from the rendered template, with 16 dp side margins; show adds the top
            // margin later.
            FrameLayout.LayoutParams params = new LayoutParams(routerView.getLayoutWidth(), routerView.getLayoutHeight());
            params.leftMargin = ViewUtils2.dp2px(getContext(), 16.0F);
            params.rightMargin = ViewUtils2.dp2px(getContext(), 16.0F);

            view.setLayoutParams(params);

        }
        return view;
    }


    public void show() {
        if (bannerView == null) {
            return;
        }
        if (hidden) {
            return;
        }

        LayoutParams params = (LayoutParams) bannerView.getLayoutParams();
        if (params == null) {
            params = (LayoutParams) generateDefaultLayoutParams();
        }
        params.topMargin = topMargin;
        addView(bannerView, params);

        // Starts 400 px above its final place and slides down to its laid-out position over 600
        // ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bannerView,
                "translationY", -400, 0);
        animator.setDuration(600);
        animator.start();
        animatorRef = new WeakReference<>(animator);

    }
}
