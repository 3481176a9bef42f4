/*
 * Shows a RecyclerView list of user entries. Each row has a round avatar, a nickname, a publish
 * count, an optional corner badge and a button showing the follow state. The adapter holds one
 * FollowInfo list and two flags: whether the viewer is the master, and whether the list is a
 * recommendation list. Both flags go into every bind and on to the exposure and click tracking
 * calls. setComments and setRecList replace the list, addComments appends a page, and
 * setItemFollowState updates one entry after the caller handles a button click reported through
 * ItemClickListener. The view holder only renders rows and forwards clicks; it never changes the
 * follow state itself.
 */
package me.ele.warlock.o2olifecircle.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils;
import me.ele.component.widget.EMViewHolder;
import me.ele.component.widget.util.AvatarIconHelper;
import me.ele.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.warlock.o2olifecircle.model.FollowInfo;
import me.ele.warlock.o2olifecircle.util.ContextUtil;
import me.ele.warlock.o2olifecircle.util.StatUtil;

/**
 * 粉丝
 */
public class FanAdapter extends RecyclerView.Adapter<FanAdapter.FollowItemViewHolder> {

    /**
     * Passed to every tracking call made while binding; setMaster issues no notify, so a new value
     * only reaches rows bound after it is set.
     */
    private boolean isMaster;
    /**
     * Null until the first set or add call; getItemCount treats null as zero through
     * CollectionUtils.size. Lists passed in are held by reference, not copied here.
     */
    private List<FollowInfo> followInfos;
    private ItemClickListener mListener;
    /**
     * True after setRecList and false after setComments; addComments leaves it alone, so appended
     * pages keep the mode of the last full replacement.
     */
    private boolean isRec;

    public void setMaster(boolean master) {
        isMaster = master;
    }

    /**
     * Returns false and changes nothing when position is at or past the end, e.g. position 5 on a
     * 5-item list. On success it redraws the whole list rather than one item.
     */
    public boolean setItemFollowState(int position, int state) {
        if (followInfos.size() <= position) {
            return false;
        }
        followInfos.get(position).setMutualAttention(state);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Receives the entry's id string, its adapter position, a status code (1 from the
     * not-following button, 2 from either followed button) and the entry type.
     */
    public interface ItemClickListener {
        void onClick(String id, int pos, int status, String type);
    }

    public FanAdapter(boolean isMaster, ItemClickListener listener) {
        this.isMaster = isMaster;
        mListener = listener;
    }

    /**
     * Null or empty input is ignored. The insert position is read before appending, so with 10
     * existing items and 5 new ones the notified range starts at 10 with count 5. When there is no
     * list yet, the given list itself becomes the backing list.
     */
    public void addComments(List<FollowInfo> infos) {
        if (!CollectionUtils.isEmpty(infos)) {
            int insertPosition = CollectionUtils.size(followInfos);
            if (followInfos == null) {
                followInfos = infos;
            } else {
                followInfos.addAll(infos);
            }
            notifyItemRangeInserted(insertPosition, infos.size());
        }
    }

    /**
     * Clears the recommendation flag so later exposure and click tracking report a normal list.
     */
    public void setComments(List<FollowInfo> infos) {
        isRec = false;
        followInfos = infos;
        notifyDataSetChanged();
    }

    /**
     * Sets the recommendation flag before the redraw so every rebound row reports recommendation
     * tracking.
     */
    public void setRecList(List<FollowInfo> infos) {
        isRec = true;
        followInfos = infos;
        notifyDataSetChanged();
    }

    @Override
    public FollowItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FollowItemViewHolder.newInstance(parent);
    }

    @Override
    public void onBindViewHolder(FollowItemViewHolder holder, int position) {
        // Both adapter flags are read at bind time, so each row reflects the latest setMaster,
        // setComments or setRecList call.
        holder.bind(followInfos.get(position), isMaster, position == getItemCount() - 1, position, mListener, isRec);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(followInfos);
    }

    public static class FollowItemViewHolder extends EMViewHolder {
        private View mItemView;
        private TUrlImageView ivIcon;
        private TextView nickName;
        private TextView desc;
        private LinearLayout mStatus;
        private TextView mStatusText;
        private ImageView mFollowIcon;
        private EleImageView mCorner;

        public static FollowItemViewHolder newInstance(ViewGroup parent) {
            // Inflated without attaching to the parent, because RecyclerView adds the item view
            // itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sp_item_fans, parent, false);
            return new FollowItemViewHolder(itemView);
        }

        public FollowItemViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            ivIcon = mItemView.findViewById(R.id.ivIcon);
            nickName = mItemView.findViewById(R.id.name);
            desc = mItemView.findViewById(R.id.desc);
            mStatus = mItemView.findViewById(R.id.ll_do_follow);
            mStatusText = mItemView.findViewById(R.id.tv_status);
            mFollowIcon = mItemView.findViewById(R.id.follow_icon);
            mCorner = mItemView.findViewById(R.id.iv_corner);
        }

        public void bind(final FollowInfo followInfo, final boolean isMaster, boolean isLast,
                         final int position, final ItemClickListener listener, final boolean isRec) {
            // Null entries return before any tracking or view update.
            if (followInfo == null) {
                return;
            }

            // Exposure is tracked on every bind, so a row that scrolls back into view is reported
            // again. The suffix is the 1-based position, e.g. position 0 gives _1.
            StatUtil.trackListItemExpo("a13.b19845.c50487.d104060_" + (position + 1),
                    isMaster, followInfo.getType(), isRec);
            // The default avatar is picked from the signed-in account's user id, not the entry's.
            // It is the whole image when there is no head picture and the placeholder otherwise.
            int defaultAvatarId = AvatarIconHelper.getAvatarIcon(BaseApplication.getInstance(AccountService.class).getUserId());
            if (TextUtils.isEmpty(followInfo.getHeadPic())) {
                ivIcon.setImageUrl(SchemeInfo.wrapRes(defaultAvatarId),
                        new PhenixOptions().bitmapProcessors(new CropCircleBitmapProcessor()));
            } else {
                ivIcon.setPlaceHoldImageResId(defaultAvatarId);
                // Requests a 50dp-square image at quality 75, cropped to a circle like the default
                // avatar.
                ImageUrlBuilder imageUrl = ImageUrlBuilder.of(followInfo.getHeadPic());
                imageUrl.setWidth(DisplayUtils.dp2px(50.0F));
                imageUrl.setHeight(DisplayUtils.dp2px(50.0F));
                imageUrl.setQuality(75);
                ivIcon.setImageUrl(imageUrl.build(),
                        new PhenixOptions().bitmapProcessors(new CropCircleBitmapProcessor()));
            }

            nickName.setText(followInfo.getNickName());
            // The label reads "works" followed by the entry's publish count.
            desc.setText("作品  " + followInfo.getPublishCount());

            // 2: mutual follow, 1: already following, otherwise not following
            if (2 == followInfo.getMutualAttention()) {
                mStatusText.setText("互相关注");
                mFollowIcon.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.drawable.relation_item_btn_bg);
                mStatusText.setTextColor(Color.parseColor("#999999"));
                // Reports status 2 to the listener, then tracks the click with the last flag
                // false. Nothing happens unless a listener exists and both the id string and the
                // type are non-empty.
                mStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && !TextUtils.isEmpty(followInfo.getHavanaIdString())
                                && !TextUtils.isEmpty(followInfo.getType())) {
                            listener.onClick(followInfo.getHavanaIdString(), position,
                                    2, followInfo.getType());
                            StatUtil.trackListBtnClick("a13.b19845.c50487.d104061_" + (position + 1),
                                    isMaster, followInfo.getType(), isRec, false);
                        }
                    }
                });
            } else if (1 == followInfo.getMutualAttention()) {
                mStatusText.setText("已关注");
                mFollowIcon.setVisibility(View.GONE);
                mStatus.setBackgroundResource(R.drawable.relation_item_btn_bg);
                mStatusText.setTextColor(Color.parseColor("#999999"));
                // Same guard and status 2 as the mutual case, but the click is tracked before the
                // listener is called.
                mStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && !TextUtils.isEmpty(followInfo.getHavanaIdString())
                                && !TextUtils.isEmpty(followInfo.getType())) {
                            StatUtil.trackListBtnClick("a13.b19845.c50487.d104061_" + (position + 1),
                                    isMaster, followInfo.getType(), isRec, false);
                            listener.onClick(followInfo.getHavanaIdString(), position,
                                    2, followInfo.getType());
                        }
                    }
                });
            } else {
                mStatusText.setText("关注");
                mFollowIcon.setVisibility(View.VISIBLE);
                mStatus.setBackgroundResource(R.drawable.life_delicious_shape_follow_blue_bg);
                mStatusText.setTextColor(Color.parseColor("#FCFCFC"));
                // Reports status 1 with tracking flag true. The follow icon is shown only in this
                // state, and the other branches hide it again on recycled holders.
                mStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && !TextUtils.isEmpty(followInfo.getHavanaIdString())
                                && !TextUtils.isEmpty(followInfo.getType())) {
                            StatUtil.trackListBtnClick("a13.b19845.c50487.d104061_" + (position + 1),
                                    isMaster, followInfo.getType(), isRec, true);
                            listener.onClick(followInfo.getHavanaIdString(), position,
                                    1, followInfo.getType());
                        }
                    }
                });
            }

            // The badge is drawn at 14dp square. It is hidden when absent so a recycled holder
            // does not keep the previous row's badge.
            if (!TextUtils.isEmpty(followInfo.getvLogo())) {
                mCorner.setVisibility(View.VISIBLE);
                ImageUrlBuilder imageCorner = ImageUrlBuilder.of(followInfo.getvLogo());
                imageCorner.setHeight(DisplayUtils.dp2px(14.0F));
                imageCorner.setWidth(DisplayUtils.dp2px(14.0F));
                mCorner.setImageUrl(imageCorner);
            } else {
                mCorner.setVisibility(View.GONE);
            }

            // Tapping the avatar opens the person zone route with the id string and type. It does
            // nothing if the context is no longer active or either value is empty, and it tracks
            // the tap before navigating.
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ContextUtil.isContextActivited(ivIcon.getContext())) {
                        return;
                    }

                    if (TextUtils.isEmpty(followInfo.getHavanaIdString())
                            || TextUtils.isEmpty(followInfo.getType())) {
                        return;
                    }

                    StatUtil.trackListIconClick("a13.b19845.c50487.d104060_" + (position + 1),
                            isMaster, followInfo.getType(), isRec);

                    UrlRouter.from(ivIcon.getContext(), "eleme://person_zone")
                            .putParam("havana_id_string", followInfo.getHavanaIdString())
                            .putParam("type", followInfo.getType())
                            .go();
                }
            });

            // Hides the follow button on the viewer's own entry; both branches set visibility
            // because holders are reused across rows.
            if (followInfo.isCurrentUser()) {
                mStatus.setVisibility(View.GONE);
            } else {
                mStatus.setVisibility(View.VISIBLE);
            }
        }
    }

}
