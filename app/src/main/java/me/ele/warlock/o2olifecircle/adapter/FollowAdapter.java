/*
 * A RecyclerView adapter lists user rows, each with a round avatar, nickname, work count, optional
 * corner badge and a follow-status button. setComments, setRecList and addComments fill the shared
 * list. onBindViewHolder passes each item, with the adapter-wide isMaster and isRec flags, the row
 * position and the listener, to the holder's bind. A tap on the status button reports the user id,
 * position, an action code and type to ItemClickListener. setItemFollowState and removeItem let
 * the owner change a row afterwards.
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
import me.ele.warlock.o2olifecircle.util.StatUtil;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowItemViewHolder> {

    /**
     * Held by reference, not copied, and null until a list is first given; addComments adopts the
     * caller's list when this is null, so later appends change that list too.
     */
    private List<FollowInfo> followInfos;
    /**
     * Read only for tracking calls; setMaster does not notify, so a change shows only in rows
     * bound afterwards.
     */
    private boolean isMaster;
    private ItemClickListener mListener;
    /**
     * Set true by setRecList and false by setComments; addComments leaves it unchanged, so
     * appended rows keep the current mode.
     */
    private boolean isRec;


    public FollowAdapter(boolean isMaster, ItemClickListener listener)
    {
        this.isMaster = isMaster;
        this.mListener = listener;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    /**
     * Returns false when the index is past the end; after removing, a full refresh rebinds every
     * row, because each row's click listeners capture their own position and rows below the
     * removed one would otherwise report stale positions.
     */
    public boolean removeItem(int index) {
        if (followInfos.size()<=index) {
            return false;
        }
        followInfos.remove(index);

        notifyItemRemoved(index);
        notifyDataSetChanged();
        return true;
    }

    /**
     * atteState uses the same 0/1/2 codes that bind reads; the full refresh redraws the button in
     * its new style.
     */
    public boolean setItemFollowState(int index,int atteState) {
        if (followInfos.size()<=index) {
            return false;
        }
        followInfos.get(index).setMutualAttention(atteState);
        notifyDataSetChanged();
        return true;
    }

    public void addComments(List<FollowInfo> comments) {
        if (!CollectionUtils.isEmpty(comments)) {
            // The old size is taken before the list changes, so with 10 rows and 5 new items the
            // insert is reported as the range starting at 10 with length 5; null or empty input
            // does nothing.
            int originSize = CollectionUtils.size(this.followInfos);
            if (this.followInfos == null) {
                this.followInfos = comments;
            } else {
                this.followInfos.addAll(comments);
            }
            notifyItemRangeInserted(originSize, comments.size());
        }
    }

    /**
     * Replaces the whole list and leaves recommended mode.
     */
    public void setComments(List<FollowInfo> list){
        isRec = false;
        this.followInfos = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list and switches tracking to recommended mode.
     */
    public void setRecList(List<FollowInfo> list){
        isRec = true;
        this.followInfos = list;
        notifyDataSetChanged();
    }


    @Override
    public FollowItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FollowItemViewHolder.newInstance(parent);
    }

    @Override
    public void onBindViewHolder(FollowItemViewHolder holder, int position) {
        // The fourth argument is true only for the last row, for example position 9 when there are
        // 10 items.
        holder.bind(followInfos.get(position),isMaster,position==getItemCount()-1, position, mListener,isRec);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(followInfos);
    }

    /**
     * Looks up all child views once, in the constructor; bind then only updates them.
     */
    public static class FollowItemViewHolder extends EMViewHolder{
        private View mItemView;
        private EleImageView mCorner;
        private TextView nickName;
        private TUrlImageView ivIcon;
        private TextView desc;
        private TextView mStatusText;
        private LinearLayout mStatus;
        private ImageView mFollowIcon;

        public static FollowItemViewHolder newInstance(ViewGroup parent) {
            return new FollowItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_follow, parent, false));
        }

        public FollowItemViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            ivIcon = (TUrlImageView)mItemView.findViewById(R.id.ivIcon);
            nickName = (TextView)mItemView.findViewById(R.id.name);
            desc = (TextView)mItemView.findViewById(R.id.desc);
            mStatus = (LinearLayout)mItemView.findViewById(R.id.ll_do_follow);
            mStatusText = (TextView)mItemView.findViewById(R.id.tv_status);
            mFollowIcon = (ImageView)mItemView.findViewById(R.id.follow_icon);
            mCorner = (EleImageView)mItemView.findViewById(R.id.iv_corner);

        }

        /**
         * A null item returns at once, so the recycled views keep whatever the previous item
         * showed.
         */
        public void bind(final FollowInfo followInfo,boolean isMaster,boolean isEndLine,final int position, final ItemClickListener listener, final boolean isRec) {
            if (followInfo == null){
                return;
            }

            // Tracking positions are 1-based, so position 0 gets the suffix _1.
            StatUtil.trackListItemExpo("a13.b19845.c50486.d104060_"+(position+1),isMaster,followInfo.getType(),isRec);

            // The default avatar depends on the signed-in user's id; it is the whole image when
            // the row has no head picture, and otherwise only the placeholder.
            int resId = AvatarIconHelper.getAvatarIcon(BaseApplication.getInstance(AccountService.class).getUserId());
            if (TextUtils.isEmpty(followInfo.getHeadPic())){
                ivIcon.setImageUrl(SchemeInfo.wrapRes(resId),new PhenixOptions().bitmapProcessors(new CropCircleBitmapProcessor()));
            }else{
                ivIcon.setPlaceHoldImageResId(resId);
                ImageUrlBuilder imageUrl = ImageUrlBuilder.of(followInfo.getHeadPic());
                // Asks for a 50dp square at quality 75 and crops it to a circle, like the fallback
                // image.
                imageUrl.width(DisplayUtils.dp2px(50.0F));
                imageUrl.height(DisplayUtils.dp2px(50.0F));
                imageUrl.quality(75);
                ivIcon.setImageUrl(imageUrl.build(),new PhenixOptions().bitmapProcessors(new CropCircleBitmapProcessor()));
            }

            nickName.setText(followInfo.getNickName());
            desc.setText("作品  " + followInfo.getPublishCount());

            // mutual attention: 0 = not following, 1 = following, 2 = following each other
            if (1 == followInfo.getMutualAttention()) {
                // States 1 and 2 share the grey style, hide the plus icon and send action 2; state
                // 0 uses the blue style and sends action 1. Any other value leaves the text, style
                // and listener from the row this holder last showed.
                mStatusText.setText("已关注");
                mStatus.setBackgroundResource(R.drawable.relation_item_btn_bg);
                mStatusText.setTextColor(Color.parseColor("#999999"));
                mFollowIcon.setVisibility(View.GONE);
                mStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            // A tap is ignored when the id or type is empty, and nothing is
                            // tracked for it.
                            if (!TextUtils.isEmpty(followInfo.getHavanaIdString())&&!TextUtils.isEmpty(followInfo.getType())) {
                                // The last tracking argument is false here and true in the
                                // not-following branch.
                                StatUtil.trackListBtnClick("a13.b19845.c50486.d104061_"+(position+1),isMaster,followInfo.getType(),isRec,false);
                                // Action 2 is sent from a followed row; the listener decides what
                                // that does.
                                listener.onClick(followInfo.getHavanaIdString(),position,2,followInfo.getType());
                            }

                        }
                    }
                });

            } else if (2 == followInfo.getMutualAttention()) {
                mStatusText.setText("互相关注");
                mStatus.setBackgroundResource(R.drawable.relation_item_btn_bg);
                mStatusText.setTextColor(Color.parseColor("#999999"));
                mFollowIcon.setVisibility(View.GONE);
                mStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            if (!TextUtils.isEmpty(followInfo.getHavanaIdString())&&!TextUtils.isEmpty(followInfo.getType())) {
                                StatUtil.trackListBtnClick("a13.b19845.c50486.d104061_"+(position+1),isMaster,followInfo.getType(),isRec,false);
                                listener.onClick(followInfo.getHavanaIdString(),position,2,followInfo.getType());
                            }

                        }
                    }
                });

            } else if (0 == followInfo.getMutualAttention()) {
                // Text is light on this blue background, while the followed states use grey text.
                mStatusText.setText("关注");
                mStatus.setBackgroundResource(R.drawable.life_delicious_shape_follow_blue_bg);
                mFollowIcon.setVisibility(View.VISIBLE);
                mStatusText.setTextColor(Color.parseColor("#FCFCFC"));
                mStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            if (!TextUtils.isEmpty(followInfo.getHavanaIdString())&&!TextUtils.isEmpty(followInfo.getType())) {
                                StatUtil.trackListBtnClick("a13.b19845.c50486.d104061_"+(position+1),isMaster,followInfo.getType(),isRec,true);
                                listener.onClick(followInfo.getHavanaIdString(),position,1,followInfo.getType());
                            }

                        }
                    }
                });

            }

            // The badge is a 14dp image; it is hidden when there is no logo, so a recycled holder
            // does not keep the previous row's badge.
            if (!TextUtils.isEmpty(followInfo.getvLogo())) {
                mCorner.setVisibility(View.VISIBLE);
                ImageUrlBuilder imageUrl = ImageUrlBuilder.of(followInfo.getvLogo());
                imageUrl.width(DisplayUtils.dp2px(14.0F));
                imageUrl.height(DisplayUtils.dp2px(14.0F));
                mCorner.setImageUrl(imageUrl);
            }else{
                mCorner.setVisibility(View.GONE);
            }


            // A tap on the avatar opens the person zone with the row's id and type, only when both
            // are non-empty.
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(followInfo.getHavanaIdString())&&!TextUtils.isEmpty(followInfo.getType())) {
                        StatUtil.trackListIconClick("a13.b19845.c50486.d104060_"+(position+1),isMaster,followInfo.getType(),isRec);
                        UrlRouter.from(ivIcon.getContext(), "eleme://person_zone")
                                .param("havana_id_string", followInfo.getHavanaIdString())
                                .param("type",followInfo.getType())
                                .navigate();
                    }

                }
            });
            // Visibility is set in both branches because holders are reused; the current user's
            // own row gets no follow button.
            if (followInfo.isCurrentUser()){
                mStatus.setVisibility(View.GONE);
            }else{
                mStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface ItemClickListener {
        void onClick(String havanaid,int position, int action,String type);
    }
}
