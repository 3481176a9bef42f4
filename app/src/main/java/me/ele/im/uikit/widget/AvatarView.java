/*
 * Shows a member's avatar in a RelativeLayout, with an optional rank pendant image above or below
 * it. setData loads the avatar through the caller's image loader and then calls initRankData.
 * initRankData looks up a cached rank detail by member id and either shows and loads the pendant,
 * moving the avatar's top margin to match, or hides the pendant. Every method except the
 * constructors first asks the runtime hook whether a replacement handler exists for its key, and
 * if so forwards its arguments there instead of running its own body.
 */
package me.ele.im.uikit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

import me.ele.R;
import me.ele.im.base.rank.UserRankDetail;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.message.rank.UserRankController;

public class AvatarView extends RelativeLayout {
    private static transient IpChange $ipChange;
    /**
     * Set once in initView from the inflated layout; later methods use it without re-finding it.
     */
    private RoundedImageView mAvatarIv;
    private ImageView mRankIv;

    public AvatarView(Context context) {
        this(context, (AttributeSet)null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so the layout is inflated exactly once per instance
     * whichever constructor is used.
     */
    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17264")) {
            change.ipc$dispatch("17264", new Object[]{this, context});
        } else {
            // Passing this as the root attaches the inflated children to this view, so the
            // returned view is this and findViewById searches those children.
            View view = LayoutInflater.from(context).inflate(R.layout.im_view_avatar, this);
            this.mAvatarIv = (RoundedImageView)view.findViewById(R.id.avatar_iv);
            this.mRankIv = (ImageView)view.findViewById(R.id.avatar_rank_bottom);
        }

    }

    public RoundedImageView getAvatarImageView() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "17251") ? (RoundedImageView)change.ipc$dispatch("17251", new Object[]{this}) : this.mAvatarIv;
    }

    public void setAvatarCornerRadius(float radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17266")) {
            change.ipc$dispatch("17266", new Object[]{this, radius});
        } else if (this.mAvatarIv != null) {
            this.mAvatarIv.setCornerRadius(radius);
        }
    }

    /**
     * Does nothing when either the loader or the member is null; the quality is handed to the
     * loader unchanged.
     */
    public void setData(EIMImageLoaderAdapter imageLoader, MemberInfo member, EIMImageLoaderAdapter.Quality quality) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17272")) {
            change.ipc$dispatch("17272", new Object[]{this, imageLoader, member, quality});
        } else if (imageLoader != null && member != null) {
            String url = member.avatar;
            // Stays 0 when the member has no role type.
            int roleId = 0;
            if (member.getRoleType() != null) {
                roleId = member.getRoleType().roleId();
            }

            // Only role id 3 records an exposure event, and it does so before the image load
            // starts.
            if (roleId == 3) {
                EIMUTManager.getInstance().trackExposureView(this.getAvatarImageView(), "IM", "Expo_IM_Napos_Avatar", "bx24059.cx232492.dx351516", new HashMap());
            }

            // The role id goes to the loader along with the URL, so the loader can vary its
            // handling by role.
            imageLoader.loadImage(url, this.mAvatarIv, quality, roleId);
            this.initRankData(imageLoader, member);
        }

    }

    private void initRankData(EIMImageLoaderAdapter imageLoader, MemberInfo member) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17260")) {
            change.ipc$dispatch("17260", new Object[]{this, imageLoader, member});
        } else {
            // The cast to RelativeLayout.LayoutParams holds because the avatar's parent is this
            // RelativeLayout.
            LayoutParams mAvatarIvParams = (LayoutParams)this.mAvatarIv.getLayoutParams();

            try {
                UserRankDetail detail = this.getUserRankCache(member.id);
                // The pendant is shown only if the rank switch is on, a cached detail exists and
                // its pendant URL is non-empty; any one failing takes the hidden branch.
                if (LimooSwitchManager.beUseUserRank() && detail != null && !TextUtils.isEmpty(detail.getPendantUrl())) {
                    this.mRankIv.setVisibility(0);
                    LayoutParams params = (LayoutParams)this.mRankIv.getLayoutParams();
                    // For "top", the pendant sits at margin 0 and the avatar moves down 5dp
                    // beneath it; any other location, including null, puts the pendant 35dp down
                    // and the avatar at 0.
                    if ("top".equals(detail.getPendantLocation())) {
                        params.topMargin = 0;
                        mAvatarIvParams.topMargin = Utils.dp2px(this.getContext(), 5.0F);
                    } else {
                        params.topMargin = Utils.dp2px(this.getContext(), 35.0F);
                        mAvatarIvParams.topMargin = 0;
                    }

                    // Rule 14 is CENTER_HORIZONTAL, so the pendant and the avatar share one
                    // vertical axis.
                    params.addRule(14);
                    this.mRankIv.setLayoutParams(params);
                    mAvatarIvParams.addRule(14);
                    this.mAvatarIv.setLayoutParams(mAvatarIvParams);
                    // The pendant is requested as a 30dp square with role id 0.
                    int deWidth = Utils.dp2px(this.getContext(), 30.0F);
                    EIMImageLoaderAdapter.Quality deQuality = new EIMImageLoaderAdapter.Quality(deWidth, deWidth);
                    imageLoader.loadImage(detail.getPendantUrl(), this.mRankIv, deQuality, 0);
                } else {
                    this.mRankIv.setVisibility(8);
                    // Resetting the margin keeps a view that earlier showed a top pendant from
                    // keeping its 5dp shift.
                    mAvatarIvParams.topMargin = 0;
                    mAvatarIvParams.addRule(14);
                    this.mAvatarIv.setLayoutParams(mAvatarIvParams);
                }
            } catch (Throwable e) {
                // Any error during lookup or layout falls back to the same hidden-pendant state as
                // the else branch.
                this.mRankIv.setVisibility(8);
                mAvatarIvParams.topMargin = 0;
                mAvatarIvParams.addRule(14);
                this.mAvatarIv.setLayoutParams(mAvatarIvParams);
            }

        }
    }

    private UserRankDetail getUserRankCache(String userId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17258")) {
            return (UserRankDetail)change.ipc$dispatch("17258", new Object[]{this, userId});
        } else {
            // A null or empty id returns null without touching the cache.
            return !TextUtils.isEmpty(userId) ? (UserRankDetail)UserRankController.RANK_CACHES.get(userId) : null;
        }
    }
}
