/*
 * Hosts an announcement banner whose content comes from an AnnounceView created at runtime, plus a
 * tappable arrow that closes it. After construction inflates the layout, initAnnounceView creates
 * the AnnounceView and ties its bind and clear calls to the root frame's attach and detach.
 * setData then stores the arrow settings and passes the JSON on to render. The AnnounceView
 * reports back through the AnnounceListener methods here, which show or hide the arrow, animate or
 * hide this container, and send local broadcasts about the announcement status.
 */
package me.ele.im.lmagex.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;

import me.ele.R;
import me.ele.im.lmagex.announce.AnnounceListener;
import me.ele.im.lmagex.announce.AnnounceView;
import me.ele.im.lmagex.bridge2.LmagexHelper;
import me.ele.im.location.DisplayUtil;
import me.ele.im.uikit.EIMClassLoader;
import me.ele.im.uikit.EIMImageLoaderAdapter;

public class AnnounceContainerView extends LinearLayout implements View.OnClickListener,
        AnnounceListener {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "AnnounceContainerView";
    /**
     * Last container height in pixels captured by onOpenOrCloseAnnounce. It starts at 0 and is
     * reused as the animation target whenever a fresh measurement is skipped.
     */
    private int iBannerHeight = 0;

    private AnnounceView mAnnounceView;
    private FrameLayout mAnnounceRootView;
    private View mArrowRootView;
    private RoundedImageView mArrowImage;
    /**
     * Value of "hiddenArrow" from the latest setData. Only 1 hides the arrow; null, when the key
     * is absent, leaves it shown.
     */
    private Integer mHiddenArrow = 0;

    private String mArrowImageUrl;
    private EIMImageLoaderAdapter mImageLoader;

    public AnnounceContainerView(Context context) {
        this(context, null);
    }

    public AnnounceContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnounceContainerView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AnnounceContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // When the runtime supplies a replacement for this method, the call is forwarded to it and
        // the local body is skipped. Every method in this class starts with the same check.
        if (AndroidInstantRuntime.support($ipChange, "19638")) {
            $ipChange.ipc$dispatch("19638", new Object[]{this, context});
            return;
        }

        // Inflation attaches the layout to this container, so the lookups below search its
        // children. The arrow's click goes to onClick and from there to onHideAnnounce.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_announce_view, this, true);
        mAnnounceRootView = view.findViewById(R.id.im_announce_root);
        mArrowRootView = view.findViewById(R.id.im_announce_arrow);
        mArrowImage = view.findViewById(R.id.im_announce_arrow_icon);
        mArrowRootView.setOnClickListener(this);
    }

    public void initAnnounceView(final EIMClassLoader loader, final Intent intent, final Bundle bundle, EIMImageLoaderAdapter imageLoader) {
        if (AndroidInstantRuntime.support($ipChange, "19643")) {
            $ipChange.ipc$dispatch("19643", new Object[]{this, loader, intent, bundle, imageLoader});
            return;
        }
        // Without all three inputs nothing is created, so mAnnounceView stays null and a later
        // setData hides the container.
        if (loader == null || intent == null || bundle == null) {
            return;
        }
        this.mImageLoader = imageLoader;
        // The implementation class and its custom data are read from the intent under these two
        // extra keys and instantiated through the given class loader. A null result means no
        // announcement is wired up.
        this.mAnnounceView = (AnnounceView) LmagexHelper.newInstanceFromIntent(loader, intent, "me.ele.im.extra.ANNOUNCE_VIEW_IMPL", "me.ele.im.extra.CUSTOM_DATA");
        if (mAnnounceView != null) {
            // Binding follows the root frame's window attachment: content is bound on each attach
            // and cleared on each detach. A listener added while the frame is already attached
            // only fires on the next attach.
            mAnnounceRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private static transient /* synthetic */ IpChange $ipChange;
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "19695")) {
                        $ipChange.ipc$dispatch("19695", new Object[]{this, v});
                        return;
                    }
                    mAnnounceView.bind(mAnnounceRootView, bundle, AnnounceContainerView.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "19702")) {
                        $ipChange.ipc$dispatch("19702", new Object[]{this, v});
                        return;
                    }
                    mAnnounceView.clear(mAnnounceRootView);
                }
            });
        }
    }

    public void setData(JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "19679")) {
            $ipChange.ipc$dispatch("19679", new Object[]{this, jsonObject});
            return;
        }
        // Missing data or a missing AnnounceView hides the whole container and leaves the arrow
        // settings from any earlier call unchanged.
        if (jsonObject == null || mAnnounceView == null) {
            setVisibility(GONE);
            return;
        }
        // getInteger yields null when the key is absent, and initArrowView then shows the arrow.
        mHiddenArrow = jsonObject.getInteger("hiddenArrow");
        mArrowImageUrl = jsonObject.getString("closeImg");
        mAnnounceView.render(jsonObject);
    }

    public void onOpenOrCloseAnnounce(boolean ifOpen) {
        if (AndroidInstantRuntime.support($ipChange, "19661")) {
            $ipChange.ipc$dispatch("19661", new Object[]{this, ifOpen});
            return;
        }
        try {
            ValueAnimator heightAnimator;
            // Nothing animates until the announcement root has content.
            if (mAnnounceRootView.getChildCount() > 0) {
                // The height is sampled from this container, not from the root, and only while the
                // root is taller than 20 px. For example, a 120 px root inside a 140 px container
                // stores 140. A 10 px root keeps the previous value, which is 0 before the first
                // sample.
                if (mAnnounceRootView.getHeight() > 20) {
                    iBannerHeight = getHeight();
                }
                heightAnimator = LmagexHelper.createHeightAnimator(this, iBannerHeight, ifOpen);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(heightAnimator);
                animatorSet.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void updateViewHeight(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "19683")) {
            $ipChange.ipc$dispatch("19683", new Object[]{this, intent});
        } else {
            // Both values come from intent extras. itemHeight defaults to -1 when absent, so a
            // missing height fails the check below.
            String itemName = LmagexHelper.getStringParam(intent, "itemName");
            int itemHeight = LmagexHelper.getIntParam(intent, "itemHeight", -1);
            if (!TextUtils.isEmpty(itemName) && itemHeight > 0) {
                // The cast requires this view to sit in a LinearLayout; otherwise a
                // ClassCastException is thrown.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                // Adds 20 dp to the reported item height before converting to pixels, so an
                // itemHeight of 50 becomes 70 dp.
                layoutParams.height = DisplayUtil.dpToPx((float) (itemHeight + 20));
                setLayoutParams(layoutParams);
                invalidate();
            }
        }
    }

    @Override
    public void onShowAnnounce() {
        if (AndroidInstantRuntime.support($ipChange, "19675")) {
            $ipChange.ipc$dispatch("19675", new Object[]{this});
            return;
        }
        // The arrow is configured from the values stored by setData, so setData has to run before
        // the AnnounceView reports that it is shown.
        initArrowView();
        // Tells local receivers that an announcement exists by sending "exist" with value 1;
        // onNoAnnounce sends 0 on the same action.
        LmagexHelper.sendLocalBroadcastParam(this.getContext(), "LIMN2MN_Announce_Status", "exist", Integer.valueOf(1));
    }

    private void initArrowView() {
        if (AndroidInstantRuntime.support($ipChange, "19648")) {
            $ipChange.ipc$dispatch("19648", new Object[]{this});
            return;
        }
        if (mHiddenArrow != null && mHiddenArrow == 1) {
            mArrowRootView.setVisibility(GONE);
        } else {
            mArrowRootView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(mArrowImageUrl) && mImageLoader != null) {
                // The icon is requested at 20 by 9 dp, and only when both a URL and an image
                // loader are present. Otherwise the arrow keeps whatever image its layout gives
                // it.
                mImageLoader.loadImage(mArrowImageUrl, mArrowImage, new EIMImageLoaderAdapter.Quality(DisplayUtil.dpToPx(20.0F), DisplayUtil.dpToPx(9.0F)), 0);
            }
        }
    }

    @Override
    public void onHideAnnounce() {
        if (AndroidInstantRuntime.support($ipChange, "19652")) {
            $ipChange.ipc$dispatch("19652", new Object[]{this});
            return;
        }
        // Runs the same height animation used elsewhere with the flag set to true, then broadcasts
        // the close click.
        onOpenOrCloseAnnounce(true);
        LmagexHelper.sendLocalBroadcast(this.getContext(), "LIMN2MN_Announce_ClickClose");
    }

    @Override
    public void onNoAnnounce() {
        if (AndroidInstantRuntime.support($ipChange, "19655")) {
            $ipChange.ipc$dispatch("19655", new Object[]{this});
            return;
        }
        // Hides the container outright with no animation, unlike onHideAnnounce.
        setVisibility(GONE);
        LmagexHelper.sendLocalBroadcastParam(this.getContext(), "LIMN2MN_Announce_Status", "exist", Integer.valueOf(0));
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "19650")) {
            $ipChange.ipc$dispatch("19650", new Object[]{this, v});
            return;
        }
        // A tap on the arrow is handled exactly like the AnnounceView asking to hide.
        onHideAnnounce();
    }
}
