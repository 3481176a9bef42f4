/*
 * Fills a reward video end card from the ad model: it looks up its views in the hosting activity,
 * then shows the author avatar, name, like and comment counts and description, and wires click and
 * touch handlers. initView must run before bindClickListeners, because the listeners are attached
 * to the views it finds. After that, the playback callbacks and updateRewardTip toggle the app
 * info, action and corner layouts. The isClosed flag lets a nonzero reward status keep the corner
 * layout hidden against later progress updates.
 */
package com.lorradex.endcard;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdDataUtils;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.ConfigUtils;
import com.lorradex.autotest.ItemViewState;
import com.lorradex.bu.AppConfig2;
import com.lorradex.exclusion.AdExclusionUtils;
import com.lorradex.handler2.ChainAction;
import com.lorradex.components.ImageLoader2;
import com.lorradex.touch2.AdClickHandler;
import com.lorradex.ry.RoundImageView;

import java.util.HashMap;

/**
 * End card page showing the author, like and comment counts and the download / open buttons.
 */
@VersionInfo({0, 1, 360, 91})
public class EndCardView2 extends BaseRewardPage {

    // View references filled by initView from the activity's layout; any of them may be null when
    // the layout lacks the id, which the null checks below allow for.
    public TextView likeCountText;
    public TextView commentCountText;
    public TextView descText;
    public RoundImageView avatarImage;
    public TextView titleText;
    public ImageView likeIcon;
    public RelativeLayout avatarLayout;
    public TextView openButton;
    public TextView downloadButton;

    // Set by updateRewardTip on a nonzero reward status; from then on onPlayProgress no longer
    // changes the corner layout, and nothing in this class resets it.
    public boolean isClosed;
    public RelativeLayout actionLayout;
    public RelativeLayout appInfoLayout;

    public EndCardView2(TTBaseVideoActivity activity, AdInfo info, boolean refresh) {
        super(activity, info, refresh);

    }

    @Override
    public void initView() {
        // Runs the base setup before the lookups below, which fill inherited fields such as
        // bottomLayout, mediaContainer, logoView and cornerLayout alongside this class's own
        // views.
        super.initView();
        bottomLayout = activity.findViewById(R.id.ao9);
        mediaContainer=activity.findViewById(R.id.aqb);
        logoView = activity.findViewById(R.id.ao5);
        avatarImage=activity.findViewById(R.id.aqq);
        avatarLayout=activity.findViewById(R.id.aqx);
        titleText = activity.findViewById(R.id.ar8);
        likeCountText = activity.findViewById(R.id.aq3);
        likeIcon=activity.findViewById(R.id.aqp);
        commentCountText = activity.findViewById(R.id.aoi);
        descText = activity.findViewById(R.id.ano);
        appInfoLayout=activity.findViewById(R.id.ao_);
        actionLayout = activity.findViewById(R.id.aq1);
        cornerLayout = (RelativeLayout)activity.findViewById(R.id.aol);
        downloadButton = activity.findViewById(R.id.aqa);
        openButton = activity.findViewById(R.id.aok);

        ViewUtils2.bindLogo(logoView, adModel);

        loadSkipState();
        // Content is bound only when the ad model passes this check; otherwise the views keep
        // whatever the layout gives them.
        if (AdExclusionUtils.isValid(adModel)) {
            String authorAvatar = AdDataUtils.getAvatarUrl(adModel);
            // The avatar block is shown only with a non-empty URL and a found image view; in every
            // other case the whole avatar layout is set to GONE so it takes no space.
            if (!TextUtils.isEmpty(authorAvatar) && avatarImage != null) {
                ViewUtils2.setViewVisibility(avatarLayout, View.VISIBLE);
                ImageLoader2.load(authorAvatar).into(avatarImage);
            } else {
                ViewUtils2.setViewVisibility(avatarLayout, View.GONE);
            }
            if (titleText != null) {
                String title = AdDataUtils.getAuthorName(adModel);
                titleText.setText(title);
            }
            if (likeCountText != null) {
                int likeCount = AdDataUtils.getLikeCount(adModel);
                // A negative count hides the text and the like icon with INVISIBLE, which keeps
                // their space in the layout.
                if (likeCount < 0) {
                    likeCountText.setVisibility(View.INVISIBLE);
                    ViewUtils2.setViewVisibility(likeIcon, View.INVISIBLE);
                } else {
                    String likePattern = "";
                    String likeValue;
                    // Counts above 10000 are divided by 10000 as a float and turned into text, so
                    // 25000 becomes "2.5"; 10000 and below are shown as the plain integer.
                    if (likeCount > 10000) {
                        likeValue = likeCount / 10000.0f + "";
                    } else {
                        likeValue = String.valueOf(likeCount);
                    }
                    String likeText = String.format(likePattern, likeValue);
                    likeCountText.setText(likeText);
                }
            }
            if (commentCountText != null) {
                int commentCount = AdDataUtils.getCommentCount(adModel);
                // Same rule as for likes: a negative value hides the comment text and also the
                // like icon, and values above 10000 are scaled the same way, so 12000 becomes
                // "1.2".
                if (commentCount < 0) {
                    commentCountText.setVisibility(View.INVISIBLE);
                    ViewUtils2.setViewVisibility(likeIcon, View.INVISIBLE);
                } else {
                    String commentPattern = "";
                    String commentValue;
                    if (commentCount > 10000) {
                        commentValue = commentCount / 10000.0f + "";
                    } else {
                        commentValue = String.valueOf(commentCount);
                    }
                    String commentText = String.format(commentPattern, commentValue);
                    commentCountText.setText(commentText);
                }
            }
            if (descText != null) {
                String desc = AdDataUtils.getDescription(adModel);
                descText.setText(desc);
            }
        }

    }

    @Override
    public void bindClickListeners(AdClickHandler listener, AdClickHandler listener1) {
        ViewUtils2.bindTouchListener(downloadButton, listener, "");
        ViewUtils2.bindClickListener(downloadButton, listener, "");
        ViewUtils2.bindClickListener(openButton, listener, "");
        ViewUtils2.bindClickListener(openButton, listener, "");
        setListener(listener1);
        setTouchListener(listener1);
    }

    // Attaches the handler as the touch listener of the same views and layouts that setListener
    // covers.
    private void setTouchListener(View.OnTouchListener listener) {
        ViewUtils2.bindTouchListener(bottomLayout, listener, "");
        ViewUtils2.bindTouchListener(mediaContainer, listener, "");
        ViewUtils2.bindTouchListener(descText, listener, "");
        ViewUtils2.bindTouchListener(likeCountText, listener, "");
        ViewUtils2.bindTouchListener(commentCountText, listener, "");
        ViewUtils2.bindTouchListener(titleText, listener, "");
        ViewUtils2.bindTouchListener(avatarImage, listener, "");
        ViewUtils2.bindTouchListener(cornerLayout, listener, "");
    }

    private void setListener(AdClickHandler listener) {

        bindClick(mediaContainer, listener, "");

        bindClick(descText, listener, "");

        bindClick(likeCountText, listener, "");

        bindClick(commentCountText, listener, "");

        bindClick(titleText, listener, "");

        bindClick(avatarImage, listener, "");

        bindClick(bottomLayout, listener, "");

        bindClick(cornerLayout, listener, "");
    }

    /**
     * Wraps the given handler so that the click location is reported before the click is delegated.
     */
    private void bindClick(View clickView, AdClickHandler adClickListener, final String location) {
        // Returns without binding when the view, the handler or the location is missing, so views
        // that initView did not find are skipped quietly.
        if (clickView == null || adClickListener == null || TextUtils.isEmpty(location)) {
            return;
        }
        
        // Builds a fresh handler for this view; its last constructor argument is 7 when the page
        // is rewarded and 5 otherwise.
        AdClickHandler clickListener = new AdClickHandler(activity, adModel, isRewarded ? "" : "", isRewarded ? 7 : 5) {
            @Override
            public void onTap(View v, ItemViewState state) {
                // On each tap the location is put in a map and run through the wrapped handler's
                // ChainAction component before the tap itself is passed on, so the location is
                // reported first.
                HashMap<String, Object> dm = new HashMap<>();
                dm.put("", location);
                adClickListener.getComponent(ChainAction.class).execute(dm);
                adClickListener.onTap(v, state);
            }
        };
        clickView.setOnClickListener(clickListener);

    }

    @Override
    public void onPlayComplete(int rewardStatus) {
        // The reward status is used directly as the visibility value for both layouts, so callers
        // must pass a View visibility constant.
        ViewUtils2.setViewVisibility(appInfoLayout,rewardStatus);
        ViewUtils2.setViewVisibility(actionLayout,rewardStatus);
    }

    @Override
    public void onPlayProgress(int progress) {
        // Progress updates drive the corner layout only until updateRewardTip sets isClosed; the
        // progress value itself is passed on as the visibility.
        if (!isClosed) {
            ViewUtils2.setViewVisibility(cornerLayout, progress);
        }
    }

    public void updateRewardTip(int rewardStatus, int progress) {
        // A nonzero status closes the corner layout for good: it is hidden, and isClosed stops
        // later progress updates from showing it again.
        if (rewardStatus != 0) {
            isClosed = true;
            ViewUtils2.setViewVisibility(cornerLayout, View.GONE);
            return;
        }
        ViewUtils2.setViewVisibility(cornerLayout, View.VISIBLE);
        // A negative progress leaves the corner layout visible but skips the tip text.
        if (progress < 0) {
            return;
        }

        // The tip is written only when the config is enabled for this ad, the ad is a download ad
        // and its interaction type is 3; any failing check returns with the text unchanged.
        AppConfig2 config2 = AppConfig2.getInstance();
        if (!config2.isEnabled(adModel)) {
            return;
        }
        if (!ConfigUtils.isDownloadAd(adModel)) {
            return;
        }
        int interactionType = ConfigUtils.getInteractionType(adModel);
        if (interactionType != 3) {
            return;
        }
        // The open button is looked up again rather than read from openButton, so this works even
        // before initView has filled that field.
        TextView tv = activity.findViewById(R.id.aok);
        if (null == tv) {
            return;
        }
        String tip = String.format("", progress + "");
        tv.setText(tip);
    }
}
