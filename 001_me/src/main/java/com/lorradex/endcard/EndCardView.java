/*
 * Builds a reward-ad end card inside the hosting video activity. Non-excluded ads get their title,
 * cover or video container, icon, button text, description and ad logo bound from the ad model,
 * and the window is padded when the aspect ratio has no layout of its own. Excluded ads get only a
 * blurred background image, loaded asynchronously and applied on the UI thread. `initView` must
 * run before `bindClickListeners`, because it assigns the view fields that the click wiring reads
 * and skips when null.
 */
package com.lorradex.endcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.adutil.AdExclusionUtils;
import com.lorradex.autotest.AdDataUtils;
import com.lorradex.autotest.AdHelper;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.VersionInfo;
import com.lorradex.bridge3.Callback2;
import com.lorradex.bridge3.Response2;
import com.lorradex.drawable.BitmapBlur;
import com.lorradex.image.AdImageHelper;
import com.lorradex.components.ImageLoader2;
import com.lorradex.layout.LayoutSpec;
import com.lorradex.template4.TemplateHelper;
import com.lorradex.thread.ThreadUtils2;
import com.lorradex.touch2.AdClickHandler;
import com.lorradex.upie.UpieImageView;
import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.ry.TTRoundRectImageView;

@LayoutSpec(value = {0, 1, 360, 218})
public class EndCardView extends BaseRewardPage {

    public ImageView coverView;
    public TTRoundRectImageView iconView;
    public TextView ctaView, titleView2, descView;
    public UpieImageView upieImageView;

    public EndCardView(TTBaseVideoActivity activity, AdInfo adModel, boolean aspectRatio) {
        super(activity, adModel, aspectRatio);
    }

    @Override
    public void initView() {
        super.initView();
        // Looked up before either branch, because `bindViewData` toggles its visibility and
        // `bindClickListeners` attaches handlers to it.
        mediaContainer = activity.findViewById(R.id.mediaContainer);

        applyRoundCorners(rootView);

        // The two branches fill different fields: the excluded branch leaves the cover, icon,
        // button and description views unset, so they get no listeners later.
        if (AdExclusionUtils.isExcluded(adModel)) {
            loadBlurBackground();
        } else {
            bindViewData();
            setupEmptyView();
        }
    }

    private void setupEmptyView() {
        // Only ratios without a matching layout get the window padded to fit
        int emptyAdRatio = (int) (aspectRatio * 1000);
        if(emptyAdRatio == 666 || emptyAdRatio == 1500 || emptyAdRatio == 1777 || emptyAdRatio == 562 || emptyAdRatio == 1000){
        }else{
            // `adType` 1 pads toward 0.562, any other type toward 1.777.
            applyWindowPadding(adType == 1 ? 0.562f : 1.777f);
        }
    }


    // A model radius of zero or less leaves the view unchanged; the radius is in dp and converted
    // to pixels.
    private void applyRoundCorners(View v) {
        if (adModel == null || v == null) return;
        float radius = adModel.getCornerRadius();
        if (radius <= 0) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (outline == null) return;
                    outline.setRoundRect(
                            0,
                            0,
                            view.getWidth(),
                            view.getHeight(),
                            ViewUtils2.dpToPx(AppContext2.getContext(), radius)
                    );
                }
            });
            v.setClipToOutline(true);
        } else {
            // Older platforms cannot clip to an outline, so only a black rounded background is
            // drawn and child content is not clipped to the corners.
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(Color.BLACK);
            gd.setCornerRadius(ViewUtils2.dpToPx(AppContext2.getContext(), radius));
            v.setBackground(gd);
        }
    }


    private void bindViewData() {
        coverView = activity.findViewById(R.id.coverView);
        iconView = activity.findViewById(R.id.iconView);
        ctaView = activity.findViewById(R.id.ctaView);
        titleView2 = activity.findViewById(R.id.titleView2);
        descView = activity.findViewById(R.id.descView);


        // The Upie view is only created here and passed to `bindImage` with the cover; when Upie
        // is disabled it stays null and `bindClickListeners` skips it.
        if (coverView != null && TemplateHelper.isUpieEnabled(adModel)) {
            upieImageView = new UpieImageView(coverView.getContext(), TemplateHelper.getUpieResource(adModel), AdImageHelper.getImageInfo(adModel), TemplateHelper.getUpieConfig(adModel));
            upieImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // An empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(adModel.getTitleText())) {
            if (titleView2 != null) titleView2.setText(adModel.getTitleText());
        }



        // The video container is used only when both video checks pass; otherwise the cover shows
        // the image and the container is hidden.
        if (AdHelper.getVideoInfo(adModel) != null && AdInfo.hasVideo(adModel)) {
            ViewUtils2.setVisibility(coverView, View.GONE);
            ViewUtils2.setVisibility(mediaContainer, View.VISIBLE);
        } else {
            bindImage(coverView, upieImageView);
            ViewUtils2.setVisibility(coverView, View.VISIBLE);
            ViewUtils2.setVisibility(mediaContainer, View.GONE);
        }


        VersionInfo icon = adModel.getIcon();
        if (icon != null) {
            ImageLoader2.load(icon).into(iconView);
        }

        if (ctaView != null) {
            ctaView.setText(getTitle());
        }

        if (descView != null) {
            descView.setText(getDescription());
        }



        TextView adLogo = activity.findViewById(R.id.adLogo);
        ViewUtils2.bindAdLogo(adLogo, adModel);
    }

    @Override
    public void onPlayProgress(int progress) {
        ViewUtils2.setVisibility(cornerLayout, progress);
    }

    private void loadBlurBackground() {
        cornerLayout = activity.findViewById(R.id.countView);
        titleView = activity.findViewById(R.id.titleView);

        // Returns silently when there is no blur background or its URL is empty, leaving the root
        // background as the layout set it.
        if (!AdDataUtils.hasBlurBackground(adModel)) return;

        String bitmapUrl = AdDataUtils.getBackgroundImageUrl(adModel);
        if (TextUtils.isEmpty(bitmapUrl)) {
            return;
        }

        ImageLoader2.loadUrl(bitmapUrl).bitmapConfig(Bitmap.Config.ARGB_4444).resultType(2).request(new Callback2<Bitmap>() {
            @Override
            public void onSuccess(Response2<Bitmap> response2) {
                Bitmap bitmap = response2.getResult();
                // The blur result is checked for null before use, and the callback ignores
                // failures, so in either case the background stays unchanged.
                Bitmap bmBlur = BitmapBlur.blur(activity, bitmap, 25);
                if (bmBlur == null) return;
                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bmBlur);
                // The callback may run off the main thread, so setting the background is posted to
                // the UI thread and `rootView` is re-checked when it runs.
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rootView != null) {
                            rootView.setBackground(drawable);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg, Throwable error) {
            }
        }, 4);

    }


    // Pads the window so the content area keeps the given aspect ratio
    private void applyWindowPadding(float ratio) {
        float screenWidth, screenHeight;
        screenWidth = getScreenWidthDp();
        screenHeight = getScreenHeightDp();
        float parentWidth = 0, parentHeight = 0;
        // Type 2 is treated as landscape (long side as width); every other type as portrait.
        if (adType == 2) {
            parentWidth = Math.max(screenWidth, screenHeight);
            parentHeight = Math.min(screenWidth, screenHeight);
        } else {
            parentWidth = Math.min(screenWidth, screenHeight);
            parentHeight = Math.max(screenWidth, screenHeight);
        }

        float minSize = Math.min(parentWidth, parentHeight);
        // The base padding is a fraction of the shorter side, applied on the axis that is not
        // stretched to fit the ratio.
        int padding = (int) (minSize * adModel.getPaddingRatio());

        if (adType != 2) {
            // In portrait the status bar height is subtracted so the fitted area sits below it.
            parentHeight -= ViewUtils2.pxToDp(activity, ViewUtils2.getStatusBarHeight(activity));

        }

        int paddingHori = padding, paddingVert = padding;
        if (adType != 2) {
            // For example, a 360×800 dp portrait screen with a padding ratio of 0.05 gives padding
            // 18. A 24 dp status bar leaves a height of 776. With ratio 0.562 the content height
            // is (360−36)/0.562≈576.5, so the vertical padding is (776−576.5)/2≈99. The max with 0
            // stops a negative value when the content is taller than the space.
            paddingVert = (int) Math.max((parentHeight - (parentWidth - (float) padding - (float) padding) / ratio) / 2, 0);
        } else {
            paddingHori = (int) Math.max((parentWidth - (parentHeight - (float) padding - (float) padding) * ratio) / 2, 0);
        }
        // All the math above is in dp; it is converted to pixels only here, for `setPadding`.
        int top = ViewUtils2.dpToPx(activity, paddingVert);
        int bottom = ViewUtils2.dpToPx(activity, paddingVert);
        int left = ViewUtils2.dpToPx(activity, paddingHori);
        int right = ViewUtils2.dpToPx(activity, paddingHori);

        // Any failure while padding the decor view is swallowed, so the screen keeps its unpadded
        // layout.
        try {
            activity.getWindow().getDecorView().setPadding(left, top, right, bottom);
        } catch (Throwable e) {
        }
    }

    private float getScreenWidthDp() {
        // Converted to dp so the padding math uses density-independent units.
        int screenWidth = ViewUtils2.getScreenWidth((Context) activity);
        return ViewUtils2.pxToDp(activity, screenWidth);
    }

    private float getScreenHeightDp() {
        int screenHeight = ViewUtils2.getScreenHeight(activity);
        return ViewUtils2.pxToDp(activity, screenHeight);
    }

    @Override
    public void bindClickListeners(AdClickHandler interceptTouch, AdClickHandler adClick) {
        // Every call here passes the same handler as both the touch listener and the click
        // listener. The title views get the intercepting handler; all other views get the ad-click
        // handler.
        setTouchAndClick(titleView2, interceptTouch, interceptTouch);
        setTouchAndClick(titleView, interceptTouch, interceptTouch);
        setTouchAndClick(mediaContainer, adClick, adClick);
        setTouchAndClick(coverView, adClick, adClick);
        setTouchAndClick(iconView, adClick, adClick);
        setTouchAndClick(ctaView, adClick, adClick);
        setTouchAndClick(descView, adClick, adClick);
        setTouchAndClick(rootView, adClick, adClick);
        setTouchAndClick(upieImageView, adClick, adClick);
    }

    // The third argument becomes the touch listener and the second the click listener. Null views
    // are skipped, since which fields are set depends on the `initView` branch.
    private void setTouchAndClick(View view, AdClickHandler interceptTouch, View.OnTouchListener adClick) {
        if (view == null) return;
        view.setOnTouchListener(adClick);
        view.setOnClickListener(interceptTouch);
    }

}
