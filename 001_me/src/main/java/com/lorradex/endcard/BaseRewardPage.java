/*
 * Holds the state and helpers shared by a rewarded or fullscreen end page that is bound to one
 * activity and one ad model. Subclasses override initView, call the base version first, then look
 * up their own views. The base version finds the root view, paints it black and attaches an
 * EmptyView unless the material type is 2. loadSkipState, bindImage and loadLogoBackup read the ad
 * model to fill views that subclasses are expected to assign. The playback and click hooks are
 * empty here so that subclasses can override them.
 */
package com.lorradex.endcard;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.autotest.CellHolder;
import com.lorradex.autotest.ImageInfo;
import com.lorradex.dialog.EmptyView;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.resource.ResourceHelper;
import com.lorradex.template4.TemplateHelper;
import com.lorradex.touch2.AdClickHandler;
import com.lorradex.ui.RootViewHelper;
import com.lorradex.upie.UpieImageView;
import com.lorradex.util.AdInfoHelper;

import java.util.List;
import java.util.Map;

@VersionInfo(version = {0, 1, 360, 57})
public class BaseRewardPage {
    public final int adType;
    public final float aspectRatio;
    public final boolean isRewarded;
    public final String adTag;

    public final TTBaseVideoActivity activity;
    public final CellHolder adModel;

    public ViewGroup rootView;
    public FrameLayout mediaContainer;
    public RelativeLayout cornerLayout;
    public RelativeLayout bottomLayout;
    public TextView titleView;
    public TextView logoView;

    // Starts at 3 and keeps that value on non-rewarded pages, because loadSkipState returns before
    // it reads the model.
    public int skipState = 3;

    // adModel must be non-null here because getAdType is called on it directly, even though
    // setupEmptyView and loadLogoBackup check it for null later.
    public BaseRewardPage(TTBaseVideoActivity activity, CellHolder adModel, boolean isRewarded) {
        this.activity = activity;
        this.adModel = adModel;
        this.adType = adModel.getAdType();
        this.aspectRatio = adModel.getAspectRatio();
        this.isRewarded = isRewarded;
        // The tag is passed to EmptyView.bindAd along with the model, so it labels the empty view
        // by page kind.
        this.adTag = isRewarded ? "rewarded_video" : "fullscreen_interstitial_ad";
    }

    public void initView() {
        // The background is set only when the id is found, but RootViewHelper.apply receives the
        // value either way.
        rootView = activity.findViewById(2114387959);
        if (rootView != null) {
            rootView.setBackgroundColor(Color.BLACK);
        }
        RootViewHelper.apply(rootView);
        if (AdMaterialLoader.getMaterialType(adModel) != 2) {
            setupEmptyView();
        }
    }

    // Reuses an EmptyView already present among rootView's direct children instead of adding a
    // second one. A new one gets the model's interval, or 1000 when the model is null.
    private void setupEmptyView() {
        if (rootView == null) {
            return;
        }
        EmptyView emptyView = findEmptyView(rootView);
        if (emptyView == null) {
            int emptyType = adModel != null ? adModel.getEmptyViewInterval() : 1000;
            emptyView = new EmptyView(activity, rootView, emptyType);
            emptyView.bindAd(adModel, adTag);
            rootView.addView(emptyView);
        }
        // Runs for both a found and a new view, so each call replaces the callback; every callback
        // method here is empty.
        emptyView.setNeedCheckingShow(false);
        emptyView.setCallback(new EmptyView.Callback() {
            @Override
            public void onAttached() {
            }

            @Override
            public void onWindowFocusChanged(boolean isVisible) {
            }

            @Override
            public void onDetached() {
            }

            @Override
            public void onShow(View view, Map<String, Object> ext) {
            }
        });
    }

    // Example: a model value of -200 is replaced by the settings value looked up by slot id, and a
    // final value of -1 makes the bottom layout visible; any other value changes nothing.
    public void loadSkipState() {
        if (!isRewarded) {
            return;
        }
        skipState = adModel.getSkipState();
        // -200: the skip state comes from the settings
        if (skipState == -200) {
            // The empty-string concatenation turns the slot id into the string key the settings
            // lookup takes.
            skipState = AppContext2.getInstance().getSkipState("" + AdInfoHelper.getSlotId(adModel));
        }
        if (skipState == -1) {
            ViewUtils2.setVisibility(bottomLayout, View.VISIBLE);
        }
    }

    public void setLogoVisibility(int visibility) {
        ViewUtils2.setVisibility(logoView, visibility);
    }

    public void setBottomVisibility(int visibility) {
        ViewUtils2.setVisibility(bottomLayout, visibility);
    }

    public FrameLayout getMediaContainer() {
        return mediaContainer;
    }

    public RelativeLayout getBottomLayout() {
        return bottomLayout;
    }

    public String getTitle() {
        return AdInfoHelper.getTitle(adModel);
    }

    public String getDescription() {
        return AdInfoHelper.getDescription(adModel);
    }

    // Only the first image in the list is loaded; a null view or a null or empty list leaves
    // everything untouched.
    public void bindImage(ImageView imageView, UpieImageView unityMask) {
        if (imageView == null) {
            return;
        }
        List<ImageInfo> images = adModel.getImageList();
        if (images == null || images.size() <= 0) {
            return;
        }
        ImageLoader2.from(images.get(0))
                .into(imageView);
        // The mask is swapped in only for models that pass the template check, and only once the
        // image view has been laid out.
        if (unityMask != null && TemplateHelper.isTypeSeventeenOrEighteen(adModel)) {
            TemplateHelper.replaceWhenLaidOut(imageView, unityMask);
        }
    }

    // No null checks are made, so the activity's video layout and its widget container must
    // already exist.
    public void setWidgetVisible(boolean enable) {
        activity.getVideoLayout()
                .getWidgetFrameContainer()
                .setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    // The bundled backup drawable is loaded only when logoView exists and the model is null or has
    // an empty logo URL.
    public void loadLogoBackup() {
        String url = null;
        if (adModel != null) {
            url = adModel.getLogoUrl();
        }
        if (logoView != null && TextUtils.isEmpty(url)) {
            ResourceHelper.loadDrawable(activity, "tt_ad_logo_backup", logoView, 320);
        }
    }

    // Scans only direct children, not nested groups, and returns the first match.
    private EmptyView findEmptyView(ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EmptyView) {
                return (EmptyView) child;
            }
        }
        return null;
    }

    // These playback and click hooks do nothing in the base page; subclasses override the ones
    // they need.
    public void onPlayProgress(int percent) {
    }

    public void onPlayStart(int duration) {
    }

    public void onPause() {
    }

    public void onPlayComplete(int duration) {
    }

    public void setDownloadListener(DownloadListener listener) {
    }

    public void bindClickListeners(AdClickHandler actionHandler, AdClickHandler contentHandler) {
    }
}
