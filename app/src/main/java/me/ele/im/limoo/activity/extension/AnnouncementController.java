/*
 * Shows one conversation's announcement banner inside a given container and lets the user fold and
 * unfold it. showAnnouncement inflates the banner layout on first use, fills in its text and
 * icons, wires the card and arrow click handlers, and adds the banner to the container, hiding the
 * divider through the IRefreshDividerCallBack. Tapping the arrow runs onClickFoldArea, which
 * animates the frame's height with cardViewAnimation and flips unfoldStatus, so the divider is
 * shown while folded and hidden while unfolded. cardViewFrame, cardView and upArrow are set only
 * by showAnnouncement, so the fold methods depend on it having run first.
 */
package me.ele.im.limoo.activity.extension;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.R;
import me.ele.im.base.conversation.Announcement.AnnouncementJsonData;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.limoo.activity.IRefreshDividerCallBack;
import me.ele.im.location.DisplayUtil;
import me.ele.im.uikit.EIMAnnouncementCallback;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.db.UISP;

public class AnnouncementController {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, that method passes
     * its receiver and arguments to ipc$dispatch and skips its own body; every guarded method
     * below follows this pattern.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private Context mContext;
    private View mAnnountView;
    private final ViewGroup mContaineView;
    private EIMImageLoaderAdapter mImageLoader;
    private String mConversationId;
    private EIMAnnouncementCallback mCallBack;
    /**
     * Starts true because a freshly added banner is expanded; onClickFoldArea reads it to pick the
     * animation direction and then negates it.
     */
    private boolean unfoldStatus = true;
    private View cardViewFrame, cardView, upArrow;
    /**
     * Last positive height measured for cardViewFrame, kept so unfolding can animate back to full
     * height while the frame itself measures 0.
     */
    private int mHigh = 0;

    /**
     * Inflates the banner once and reuses it, passing the container only for layout params (attach
     * false), so later calls return the same view whether or not it is attached.
     */
    private View getmAnnountView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20113")) {
            return (View) ipChange.ipc$dispatch("20113", new Object[]{this});
        }
        if (mAnnountView == null) {
            mAnnountView = LayoutInflater.from(mContext).inflate(R.layout.popup_announcement, mContaineView, false);
        }
        return mAnnountView;
    }


    private IRefreshDividerCallBack mDivider;

    public AnnouncementController(Context context, String conversationId, ViewGroup containe, EIMImageLoaderAdapter imageLoader, EIMAnnouncementCallback callBack, IRefreshDividerCallBack divider) {
        mContext = context;
        mContaineView = containe;
        mImageLoader = imageLoader;
        mConversationId = conversationId;
        mCallBack = callBack;
        mDivider = divider;
    }


    public boolean isHaveAnnounce() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20117")) {
            return ((Boolean) ipChange.ipc$dispatch("20117", new Object[]{this})).booleanValue();
        }
        if (mContaineView == null) {
            return false;
        }
        // This call inflates the banner as a side effect even when no announcement has been shown
        // yet.
        View announceView = getmAnnountView();
        if (announceView == null) {
            return false;
        }
        // An announcement counts as present only while the banner is a direct child of the
        // container.
        if (mContaineView.indexOfChild(announceView) == -1) {
            return false;
        }
        return true;
    }


    public void showAnnouncement(AnnouncementJsonData announcement) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "20124")) {
            try {
                // An empty brief, a missing container or an empty conversation id leaves the
                // screen unchanged.
                if (announcement == null || TextUtils.isEmpty(announcement.announcementBrief) || mContaineView == null || TextUtils.isEmpty(mConversationId)) {
                    return;
                }
                // The brief's hashCode is compared with the hash stored for this conversation; a
                // match means this exact text was recorded earlier, so nothing is shown.
                boolean status = announcement.announcementBrief.hashCode() == UISP.getAnnouncementContentHash(mConversationId);
                if (status) {
                    return;
                }
                final View contentView = getmAnnountView();
                if (contentView == null) {
                    return;
                }
                // The banner is detached before being refilled, because adding a view that already
                // has a parent throws, and the same view is reused across calls.
                if (mContaineView.indexOfChild(contentView) != -1) {
                    mContaineView.removeView(contentView);
                }
                TextView textView = (TextView) contentView.findViewById(R.id.main_text);
                textView.setText(announcement.announcementBrief);
                ImageView leftIcon = (ImageView) contentView.findViewById(R.id.trumpet);
                // Both icons are requested at a 32dp square size, converted to pixels for the
                // loader.
                int dp32 = DisplayUtil.dpToPx(32f);
                EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(dp32, dp32);

                mImageLoader.loadImage("https://gw.alicdn.com/imgextra/i3/O1CN01kpEcZ81Htm6TLO8T8_!!6000000000816-2-tps-64-64.png", leftIcon, quality, -1);
                ImageView rightIcon = (ImageView) contentView.findViewById(R.id.arrow_icon);
                quality = new EIMImageLoaderAdapter.Quality(DisplayUtil.dpToPx(32f), DisplayUtil.dpToPx(32f));

                mImageLoader.loadImage("https://gw.alicdn.com/imgextra/i2/O1CN01wnKe311OHwhVLrzEE_!!6000000001681-2-tps-48-48.png", rightIcon, quality, -1);

                cardViewFrame = contentView.findViewById(R.id.announcement_container);
                cardView = contentView.findViewById(R.id.card_view);
                upArrow = contentView.findViewById(R.id.arrow_up);

                // Tapping the card body hands the conversation and announcement to the callback
                // and records a click event; with no callback, nothing happens.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "20068")) {
                            ipChange.ipc$dispatch("20068", new Object[]{this, v});
                            return;
                        }
                        if (mCallBack != null) {
                            mCallBack.onClick(mContext, mConversationId, announcement);
                            Map<String, String> curCidDataMap = EIMUTManager.getCurCidDataMap();
                            EIMUTManager.getInstance().trackClickEvent(contentView, "IM", "Exposure_IM_Announcement", String.format("%s.%s.%s", "bx24059", "cx164355", "dx271364"), curCidDataMap);

                        }

                    }
                });

                // The arrow runs the fold animation first and then notifies the optional external
                // listener with the clicked view.
                upArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "20092")) {
                            ipChange.ipc$dispatch("20092", new Object[]{this, v});
                            return;
                        }
                        onClickFoldArea();
                        if (mOnClickFoldArrow != null) {
                            mOnClickFoldArrow.onClick(v);
                        }

                    }
                });
                // The divider is hidden once the expanded banner is in place, which matches
                // unfoldStatus being true at this point.
                mContaineView.addView(contentView);
                if (mDivider != null) {
                    mDivider.hide();
                }
                Map<String, String> curCidDataMap = EIMUTManager.getCurCidDataMap();
                EIMUTManager.getInstance().trackExposureView(contentView, "IM", "Exposure_IM_Announcement", String.format("%s.%s.%s", "bx24059", "cx164355", "dx271364"), curCidDataMap);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ipChange.ipc$dispatch("20124", new Object[]{this, announcement});
        }
    }

    private onClickFoldArrow mOnClickFoldArrow;

    public void setOnClickFoldArrowListener(onClickFoldArrow onClickFoldArrow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20123")) {
            ipChange.ipc$dispatch("20123", new Object[]{this, onClickFoldArrow});
        } else {
            mOnClickFoldArrow = onClickFoldArrow;
        }
    }

    public interface onClickFoldArrow {
        void onClick(View view);
    }

    /**
     * Folded is the inverse of unfoldStatus, so this returns false until the arrow has been tapped
     * an odd number of times.
     */
    public boolean isFold() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20115")) {
            return ((Boolean) ipChange.ipc$dispatch("20115", new Object[]{this})).booleanValue();
        }
        return !unfoldStatus;
    }

    private int getHigh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20110")) {
            return ((Integer) ipChange.ipc$dispatch("20110", new Object[]{this})).intValue();
        }
        // A folded frame measures 0, so only positive heights overwrite the cache; for example, a
        // 120px frame stores 120, and after folding it still returns 120.
        if (cardViewFrame.getHeight() > 0) {
            mHigh = cardViewFrame.getHeight();
        }
        return mHigh;
    }


    /**
     * Each call toggles the banner. With a 120px frame that starts unfolded, the first call
     * animates 120→0 and shows the divider, and the second animates 0→120 and hides it.
     */
    public void onClickFoldArea() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "20120")) {
            // The animation direction is chosen from the state before the toggle, so the flip has
            // to come after this line.
            ValueAnimator valueAnimator = cardViewAnimation(cardViewFrame, getHigh(), unfoldStatus);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(valueAnimator);
            animatorSet.start();
            unfoldStatus = !unfoldStatus;
            if (unfoldStatus) {
                if (mDivider != null) {
                    mDivider.hide();
                }
            } else if (mDivider != null) {
                mDivider.show();
            }
        } else {
            ipChange.ipc$dispatch("20120", new Object[]{this});
        }
    }


    /**
     * Builds, but does not start, a 300ms animator between 0 and height: unfolded collapses from
     * height to 0, folded expands from 0 to height.
     */
    public static ValueAnimator cardViewAnimation(View view, int height, boolean unfoldStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20102")) {
            return (ValueAnimator) ipChange.ipc$dispatch("20102", new Object[]{view, Integer.valueOf(height), Boolean.valueOf(unfoldStatus)});
        }
        ValueAnimator valueAnimator;
        if (unfoldStatus) {
            valueAnimator = ValueAnimator.ofInt(height, 0);
            valueAnimator.setDuration(300l);
        } else {
            valueAnimator = ValueAnimator.ofInt(0, height);
            valueAnimator.setDuration(300l);
        }

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20085")) {
                    ipChange.ipc$dispatch("20085", new Object[]{this, valueAnimator});
                    return;
                }
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                // Each frame writes the animated value straight into the view's layout height and
                // asks for a new layout pass so the change is drawn.
                view.getLayoutParams().height = currentValue;
                view.requestLayout();
            }
        });
        return valueAnimator;
    }

    /**
     * Returns 0 before the banner has been built, before it is laid out, or while it is folded.
     */
    public int getAnnouncementHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20108")) {
            return ((Integer) ipChange.ipc$dispatch("20108", new Object[]{this})).intValue();
        }
        if (cardViewFrame != null && cardViewFrame.getHeight() > 0) {
            return cardViewFrame.getHeight();
        }
        return 0;
    }
}
