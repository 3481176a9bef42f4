/*
 * Drives a RecyclerView list of message detail cards. setItems diffs the new list against the
 * current one and dispatches the updates. onCreateViewHolder inflates one layout for every view
 * type, and onBindViewHolder hands each row to bindItem, which fills in text, images, click
 * handlers and one of three footer states. Footer state is shared through the RelationDetailCache
 * singleton, keyed by adapter position: the query paths store a detail and a countdown deadline
 * there, bindSurpriseRelation reads the deadline back, and updateRelation and updateRelationById
 * drop the timestamp before the row is rebound. User actions, exposure reports and network
 * requests go to the IMessageOperation given to setOperation, and many of those calls are guarded
 * by a null check.
 */
package me.ele.message.detailv4;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.design.dialog.DesignDialog;
import me.ele.im.location.DisplayUtil;
import me.ele.lightinteraction.scene.transition2.SharedElementScene;
import me.ele.message.detailv4.holder.MessageDetailV4ViewHolder;
import me.ele.message.detailv4.model.ExposureMsgDetailInfo;
import me.ele.message.detailv4.model.RelationDetail;
import me.ele.message.ui.PushMsgLongClickDialog;
import me.ele.message.ui.surprise.SurpriseActionListener;
import me.ele.message.util.ClickThrottle;
import me.ele.message.util.MessageTimeFormatter;
import me.ele.message.util.ResultCallback;
import me.ele.message.util.ShareElementKeys;
import me.ele.naivetoast.NaiveToast;

/**
 * Holds the list of message rows and an optional shared-element scene. Every method below first
 * asks AndroidInstantRuntime whether its key is supported; when it is, the method passes its
 * arguments to ipc$dispatch and returns that result instead of running its own body.
 */
public class MessageCenterDetailV4Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Dispatch hook checked at the start of every method of the adapter; the anonymous listeners
     * declare their own copies and check them the same way.
     */
    private static transient IpChange $ipChange;
    /**
     * May be null; when it is, bindItem registers no shared elements and always hides the share
     * logo layout.
     */
    private final SharedElementScene shareScene;
    private Activity activity;
    /**
     * Stays null until setOperation is called, so binding can happen before it is set.
     */
    private IMessageOperation operation;
    /**
     * Replaced by reference in setItems rather than copied, so removals made by the adapter also
     * change the list the caller passed in.
     */
    private List<ExposureMsgDetailInfo> items = new ArrayList();

    /**
     * Both areItemsTheSame and areContentsTheSame use the same test on account name, isShow and
     * send time, so DiffUtil treats a row whose fields differ as a removal plus an insertion, not
     * as an in-place change.
     */
    public class DiffCallback extends DiffUtil.Callback {
        private static transient IpChange $ipChange;
        private List<ExposureMsgDetailInfo> newList;
        private List<ExposureMsgDetailInfo> oldList;

        public DiffCallback(List<ExposureMsgDetailInfo> oldList, List<ExposureMsgDetailInfo> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39394")) {
                return ((Boolean)ipChange.ipc$dispatch("39394", new Object[] { this, Integer.valueOf(oldPosition), Integer.valueOf(newPosition) })).booleanValue();
            }
            ExposureMsgDetailInfo oldItem = this.oldList.get(oldPosition);
            ExposureMsgDetailInfo newItem = this.newList.get(newPosition);
            return (!oldItem.getAccountName().equals(newItem.getAccountName()) || oldItem.getIsShow() != newItem
                .getIsShow() || !oldItem.getSendTime().equals(newItem.getSendTime())) ? false : true;
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39405"))
                return ((Boolean)ipChange.ipc$dispatch("39405", new Object[] { this, Integer.valueOf(oldPosition), Integer.valueOf(newPosition) })).booleanValue();
            ExposureMsgDetailInfo oldItem = this.oldList.get(oldPosition);
            ExposureMsgDetailInfo newItem = this.newList.get(newPosition);
            return (!oldItem.getAccountName().equals(newItem.getAccountName()) || oldItem.getIsShow() != newItem
                .getIsShow() || !oldItem.getSendTime().equals(newItem.getSendTime())) ? false : true;
        }

        @Override
        public int getNewListSize() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39413"))
                return ((Integer)ipChange.ipc$dispatch("39413", new Object[] { this })).intValue();
            return this.newList.size();
        }

        @Override
        public int getOldListSize() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "39418") ? ((Integer)ipChange.ipc$dispatch("39418", new Object[] { this })).intValue() : this.oldList.size();
        }
    }

    /**
     * Package-private; the activity is later used as the context for opening URLs after
     * updateRelation succeeds.
     */
    MessageCenterDetailV4Adapter(Activity activity, SharedElementScene shareScene) {
        this.shareScene = shareScene;
        this.activity = activity;
    }

    /**
     * Replaces any click listener already on the view, which matters because recycled holders are
     * rebound with a different position and info each time.
     */
    private void bindClick(View view, int position, ExposureMsgDetailInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39539")) {
            ipChange.ipc$dispatch("39539", new Object[] { this, view, Integer.valueOf(position), info });
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39608")) {
                    ipChange.ipc$dispatch("39608", new Object[] { this, clickedView });
                    return;
                }
                // Routes through onItemClicked, so every bound area reports the click and then
                // opens the row URL if there is one.
                MessageCenterDetailV4Adapter.this.onItemClicked(clickedView, position, info);
            }
        });
    }

    /**
     * The long-press listener opens the delete confirmation dialog for this row's message id.
     */
    private void bindLongClick(View view, int position, ExposureMsgDetailInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39543")) {
            ipChange.ipc$dispatch("39543", new Object[] { this, view, Integer.valueOf(position), info });
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onLongClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39494"))
                    return ((Boolean)ipChange.ipc$dispatch("39494", new Object[] { this, clickedView })).booleanValue();
                // getId() is unboxed here, so the message id passed to confirmDelete is a
                // primitive long.
                MessageCenterDetailV4Adapter.this.confirmDelete(clickedView.getContext(), position, info.getId().longValue(), info);
                // Returning false means the view does not treat the long press as consumed.
                return false;
            }
        });
    }

    /**
     * Shows either the static relation footer or the empty bottom spacer, never both; footValid on
     * the relation detail decides which, and a null detail always gives the spacer.
     */
    private void bindFootRelation(int position, MessageDetailV4ViewHolder holder, ExposureMsgDetailInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39556")) {
            ipChange.ipc$dispatch("39556", new Object[] { this, Integer.valueOf(position), holder, info });
            return;
        }
        if (info.getRelationDetail() != null && info.getRelationDetail().isFootValid()) {
            holder.footerRelation.setVisibility(0);
            holder.footerEmptyBottom.setVisibility(8);
            RelationDetail relationDetail = info.getRelationDetail();
            setTextOrHide(holder.relationButtonText, relationDetail.getRelateButtonOne());
            setTextOrHide(holder.relationButtonExtText, relationDetail.getRelateButtonTwo());
            holder.relationBottomBodyText.setVisibility(0);
            if (TextUtils.isEmpty(relationDetail.getRelateLocationFive())) {
                // A single space is set instead of empty text, so the body view stays visible with
                // placeholder content rather than collapsing.
                holder.relationBottomBodyText.setText(" ");
            } else {
                holder.relationBottomBodyText.setText(relationDetail.getRelateLocationFive());
            }
            // Each button gets a listener only when its label is non-empty, matching setTextOrHide
            // above, which hides that button.
            bindRelationButton(position, info, holder.relationButtonText, relationDetail.getRelateButtonOne(), relationDetail
                    .getButtonOneUrl());
            bindRelationButton(position, info, holder.relationButtonExtText, relationDetail.getRelateButtonTwo(), relationDetail
                    .getButtonTwoUrl());
        } else {
            holder.footerRelation.setVisibility(8);
            holder.footerEmptyBottom.setVisibility(0);
        }
    }

    /**
     * Order matters: the three footer views are reset to a default state before one of three
     * footer paths is chosen, because the holder may still show the footer of the row it was last
     * bound to.
     */
    private void bindItem(int viewType, int position, MessageDetailV4ViewHolder holder, ExposureMsgDetailInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39512")) {
            ipChange.ipc$dispatch("39512", new Object[] { this, Integer.valueOf(viewType), Integer.valueOf(position), holder, info });
            return;
        }
        holder.accountNameText.setText(info.getAccountName());
        holder.accountTitleText.setText(info.getTitle());
        // The timestamp is in seconds and the formatter takes milliseconds; for example, 60
        // becomes 60000.
        holder.dateText.setText(MessageTimeFormatter.formatMessageTime(info.getTimestampLong() * 1000L));
        loadImage(info.getAccountLogo(), holder.logoImage);
        // An isShow value of 1 both shows the read icon here and, on deletion, triggers
        // delTitleNumber; any other value hides it.
        boolean showReadIcon = info.getIsShow().intValue() == 1;
        if (showReadIcon) {
            holder.readIcon.setVisibility(0);
        } else {
            holder.readIcon.setVisibility(8);
        }
        setTextOrHide(holder.marketMarkText, info.getMarketMark());
        setTextOrHide(holder.contentText, info.getBody());
        // The view type comes from getItemViewType, so it selects no image, the small image or the
        // big image.
        bindShopLogo(viewType, info.getImage(), holder.smallImage, holder.bigImage);
        // One listener is shared by the logo/title area and the share logo view, so both open the
        // shop detail the same way.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38858")) {
                    ipChange.ipc$dispatch("38858", new Object[] { this, clickedView });
                    return;
                }
                // The shop detail opens only when a shop id is present, but the message is marked
                // read on every tap.
                if (MessageCenterDetailV4Adapter.this.operation != null && !TextUtils.isEmpty(info.getEleShopId()))
                    MessageCenterDetailV4Adapter.this.operation.onGotoShopDetail(info.getEleShopId());
                MessageCenterDetailV4Adapter.this.markRead(String.valueOf(info.getId()));
            }
        };
        holder.logoTitleView.setOnClickListener(onClickListener);
        // The goods card is shown only for a non-null, valid extension detail; otherwise it is
        // hidden so a recycled holder does not keep the previous row's card.
        if (info.getExtensionDetail() != null && info.getExtensionDetail().isValid()) {
            holder.goodsDetailCard.setVisibility(0);
            ExposureMsgDetailInfo.ExtensionDetail extensionDetail = info.getExtensionDetail();
            loadImage(extensionDetail.getExtensionImage(), holder.goodsLogo);
            setTextOrHide(holder.goodsBodyText, extensionDetail.getExtensionBody());
            setTextOrHide(holder.goodsContentDescText, extensionDetail.getExtensionDesc());
        } else {
            holder.goodsDetailCard.setVisibility(8);
        }
        // The first relation block depends on isValid1 and the second on isValid2, independently
        // of each other.
        if (info.getRelationDetail() != null && info.getRelationDetail().isValid1()) {
            holder.relationView1.setVisibility(0);
            RelationDetail relationDetail = info.getRelationDetail();
            setTextOrHide(holder.relationTitle1Text, relationDetail.getRelateLocationOne());
            setTextOrHide(holder.relationBody1Text, relationDetail.getRelateLocationTwo());
        } else {
            holder.relationView1.setVisibility(8);
        }
        if (info.getRelationDetail() != null && info.getRelationDetail().isValid2()) {
            holder.relationView2.setVisibility(0);
            RelationDetail relationDetail = info.getRelationDetail();
            setTextOrHide(holder.relationTitle2Text, relationDetail.getRelateLocationThree());
            setTextOrHide(holder.relationBody2Text, relationDetail.getRelateLocationFour());
            // The divider line is hidden when the second relation block is shown and visible
            // otherwise.
            holder.lineView.setVisibility(8);
        } else {
            holder.relationView2.setVisibility(8);
            holder.lineView.setVisibility(0);
        }
        // Default footer state: both relation footers hidden and the empty spacer shown; the
        // branch below may then change it.
        holder.footerRelation.setVisibility(8);
        holder.footerRelationEx.setVisibility(8);
        holder.footerEmptyBottom.setVisibility(0);
        // Stops any countdown on this shared text view for this position before rebinding, so an
        // old timer does not keep running over new content.
        holder.relationBottomBodyExText.cancelCountDown(position);
        // needsQuery is checked first, so a detail flagged both ways takes the load path. When the
        // detail already holds a queried result, it is bound without animation after making sure a
        // deadline exists. Otherwise the static footer is used.
        if (needsQuery(info.getRelationDetail())) {
            loadRelationDetail(position, holder, info);
        } else if (hasQueried(info.getRelationDetail())) {
            startCountDown(position, info.getRelationDetail().getCountDown());
            bindSurpriseRelation(position, holder, info.getRelationDetail(), info, false);
        } else {
            bindFootRelation(position, holder, info);
        }
        // The more button opens the action menu, whose choice is handed to
        // operation.operateMessage.
        holder.actionMoreView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39504")) {
                    ipChange.ipc$dispatch("39504", new Object[] { this, clickedView });
                    return;
                }
                MessageCenterDetailV4Adapter.this.showLongClickMenu(clickedView, position, info);
            }
        });
        // The push area and both relation blocks open the item on tap. The same three and the root
        // layout open the delete dialog on long press.
        bindClick(holder.pushClickArea, position, info);
        bindClick(holder.relationView1, position, info);
        bindClick(holder.relationView2, position, info);
        bindLongClick(holder.pushClickArea, position, info);
        bindLongClick(holder.relationView1, position, info);
        bindLongClick(holder.relationView2, position, info);
        bindLongClick(holder.layoutRoot, position, info);
        // Exposure is reported on every bind, so a row scrolled back into view is reported again.
        if (this.operation != null)
            this.operation.expoItem(position, info);
        // Shared-element transition: register the card, icon and read marker of this row when the scene expects them.
        if (this.shareScene != null) {
            // Later rows get a lower Z, so earlier rows draw on top; for example, position 3 gets
            // -3 and sits under position 2 at -2.
            holder.itemView.setTranslationZ(-position);
            String cardKey = ShareElementKeys.buildShareElementKey("PREFIX_SHARE_ELEMENT_NOTIFY_CARD_", position);
            String iconKey = ShareElementKeys.buildShareElementKey("PREFIX_SHARE_ELEMENT_NOTIFY_ICON_", position);
            String readKey = ShareElementKeys.buildShareElementKey("PREFIX_SHARE_ELEMENT_NOTIFY_READ_", position);
            // The keys are nested: the icon is registered only if the card key is present, and the
            // read marker only if the icon key is present and the read icon is shown.
            if (this.shareScene.hasElement(cardKey)) {
                this.shareScene.putElements(Pair.create(cardKey, holder.layoutRootBg));
                if (this.shareScene.hasElement(iconKey)) {
                    this.shareScene.putElements(Pair.create(iconKey, holder.shareLogoImage));
                    holder.layoutShareLogo.setVisibility(0);
                    loadImage(info.getAccountLogo(), holder.shareLogoImage);
                    holder.logoShareView.setOnClickListener(onClickListener);
                    holder.shareReadView.setVisibility(showReadIcon ? 0 : 8);
                    if (this.shareScene.hasElement(readKey) && showReadIcon)
                        this.shareScene.putElements(Pair.create(readKey, holder.shareReadView));
                    // Returning here skips the reset below, which keeps the share logo visible
                    // with its click listener.
                    return;
                }
            }
        }
        // Every other case hides the share logo and clears its listener, so a recycled holder does
        // not keep the previous row's shared-element view.
        holder.layoutShareLogo.setVisibility(8);
        holder.logoShareView.setOnClickListener(null);
    }

    /**
     * Does nothing for an empty label or a null view; otherwise it reports exposure for the label
     * on each bind and attaches the click handling.
     */
    private void bindRelationButton(int position, ExposureMsgDetailInfo info, TextView buttonView, String buttonText, String buttonUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39558")) {
            ipChange.ipc$dispatch("39558", new Object[] { this, Integer.valueOf(position), info, buttonView, buttonText, buttonUrl });
            return;
        }
        if (!TextUtils.isEmpty(buttonText) && buttonView != null) {
            if (this.operation != null)
                this.operation.expoRelationItem(position, info, buttonText);
            buttonView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View clickedView) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "39481")) {
                        ipChange.ipc$dispatch("39481", new Object[] { this, clickedView });
                        return;
                    }
                    // On click, the tap is always reported first. A non-empty URL is then opened
                    // and the message is marked read; without a URL, the operation handles the
                    // button instead.
                    if (MessageCenterDetailV4Adapter.this.operation != null)
                        MessageCenterDetailV4Adapter.this.operation.clickRelationItem(clickedView, position, info, buttonText);
                    if (!TextUtils.isEmpty(buttonUrl)) {
                        SchemeDispatcher.dispatchUrl(clickedView.getContext(), buttonUrl);
                        MessageCenterDetailV4Adapter.this.markRead(String.valueOf(info.getId()));
                    } else if (MessageCenterDetailV4Adapter.this.operation != null) {
                        MessageCenterDetailV4Adapter.this.operation.clickRelationButton(clickedView, position, info);
                    }
                }
            });
        }
    }

    /**
     * Does nothing if either image view is null. View type 0 hides both images, 1 shows and loads
     * only the small one, 2 only the big one, and any other value leaves visibility unchanged.
     */
    private void bindShopLogo(int viewType, String imageUrl, ImageView smallImage, ImageView bigImage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39541")) {
            ipChange.ipc$dispatch("39541", new Object[] { this, Integer.valueOf(viewType), imageUrl, smallImage, bigImage });
            return;
        }
        if (smallImage != null && bigImage != null)
            if (viewType == 0) {
                smallImage.setVisibility(8);
                bigImage.setVisibility(8);
            } else if (viewType == 1) {
                smallImage.setVisibility(0);
                bigImage.setVisibility(8);
                loadImage(imageUrl, smallImage);
            } else if (viewType == 2) {
                smallImage.setVisibility(8);
                bigImage.setVisibility(0);
                loadImage(imageUrl, bigImage);
            }
    }

    /**
     * Shows the countdown footer for a relation detail that is weekOneValid; a null or invalid
     * detail returns before any view is touched, leaving the footer reset done by bindItem.
     */
    private void bindSurpriseRelation(int position, MessageDetailV4ViewHolder holder, RelationDetail relationDetail, ExposureMsgDetailInfo info, boolean animate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39593")) {
            ipChange.ipc$dispatch("39593", new Object[] { this, Integer.valueOf(position), holder, relationDetail, info, Boolean.valueOf(animate) });
            return;
        }
        if (relationDetail == null)
            return;
        if (!relationDetail.isWeekOneValid())
            return;
        if (this.operation != null)
            this.operation.expoSurpriseRelationItem(position, info, relationDetail.getRelateLocationFive());
        // Remaining time is the stored deadline minus now, clamped at zero; for example, a
        // deadline 5000 ms ahead gives 5000, and a deadline already passed gives 0.
        long remaining = RelationDetailCache.getInstance().getTimestamp(position) - System.currentTimeMillis();
        if (remaining <= 0L)
            remaining = 0L;
        // When the countdown finishes, the relation is refreshed with the fixed action
        // "countdownEnded" and no URL is opened afterwards.
        holder.relationBottomBodyExText.setOnFinishListener(new SurpriseActionListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38902")) {
                    ipChange.ipc$dispatch("38902", new Object[] { this });
                    return;
                }
                MessageCenterDetailV4Adapter.this.updateRelation(position, info, relationDetail.getRelationBizScene(), "countdownEnded", false);
            }
        });
        holder.relationBottomBodyExText.setCountDownText(position, relationDetail.getRelateLocationFive(), remaining);
        setTextOrHide(holder.relationButtonSurpriseText, relationDetail.getRelateButtonTwo());
        // Only the text color and background depend on isSupportClick; the click listener below is
        // attached in both cases.
        if (relationDetail.isSupportClick()) {
            holder.relationButtonSurpriseText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.relationButtonSurpriseText.setBackgroundResource(R.drawable.msg_mcenter_rect_blue_14dp);
        } else {
            holder.relationButtonSurpriseText.setTextColor(Color.parseColor("#999999"));
            holder.relationButtonSurpriseText.setBackgroundResource(R.drawable.msg_mcenter_rect_gray_14dp);
        }
        holder.relationButtonSurpriseText.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View clickedView) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39621")) {
                    ipChange.ipc$dispatch("39621", new Object[] { this, clickedView });
                    return;
                }
                // Taps rejected by ClickThrottle return before anything is reported or requested.
                if (!ClickThrottle.isClickAllowed())
                    return;
                if (MessageCenterDetailV4Adapter.this.operation != null)
                    MessageCenterDetailV4Adapter.this.operation.clickSurpriseRelationItem(clickedView, position, info, relationDetail.getRelateLocationFive());
                MessageCenterDetailV4Adapter.this.markRead(String.valueOf(info.getId()));
                // Passes true, so the button-two URL of the refreshed detail is opened if the
                // update succeeds.
                MessageCenterDetailV4Adapter.this.updateRelation(position, info, relationDetail.getRelationBizScene(), relationDetail.getBizAction(), true);
            }
        });
        // Swaps the spacer for the countdown footer; with animate set, the footer height grows
        // from zero to 50 dp.
        holder.footerEmptyBottom.setVisibility(8);
        holder.footerRelationEx.setVisibility(0);
        if (animate)
            createHeightAnimator(holder.footerRelationEx, 50).start();
    }

    /**
     * Builds and shows a two-button confirmation dialog. Only the positive button removes the row,
     * calls the delete request and updates the counters; the negative button reports a cancelled
     * delete through clickDelItem(true, ...).
     */
    private void confirmDelete(Context context, int position, long messageId, ExposureMsgDetailInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39530")) {
            ipChange.ipc$dispatch("39530", new Object[] { this, context, Integer.valueOf(position), Long.valueOf(messageId), info });
            return;
        }
        DesignDialog designDialog = DesignDialog.builder(context).setMessage("确认删除消息？").setNegativeText("取消").setPositiveText("删除").setNegativeListener(new DesignDialog.DialogClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(DesignDialog dialog) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39632")) {
                    ipChange.ipc$dispatch("39632", new Object[] { this, dialog });
                    return;
                }
                DialogDisplayer.dismissDialog(dialog);
                // This call is not preceded by a null check on operation.
                MessageCenterDetailV4Adapter.this.operation.clickDelItem(true, position, info);
            }
        }).setPositiveListener(new DesignDialog.DialogClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(DesignDialog dialog) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38942")) {
                    ipChange.ipc$dispatch("38942", new Object[] { this, dialog });
                    return;
                }
                DialogDisplayer.dismissDialog(dialog);
                // Removes only when the position captured at bind time is still inside the list;
                // isShow is read from the row at that position before it is removed.
                if (MessageCenterDetailV4Adapter.this.items != null && position >= 0 && position < MessageCenterDetailV4Adapter.this.items.size()) {
                    ExposureMsgDetailInfo removedInfo = MessageCenterDetailV4Adapter.this.items.get(position);
                    boolean wasShown = removedInfo.getIsShow().intValue() == 1;
                    MessageCenterDetailV4Adapter.this.items.remove(position);
                    // A full rebind refreshes the positions captured by every row's listeners,
                    // which all shift after a removal.
                    MessageCenterDetailV4Adapter.this.notifyDataSetChanged();
                    NaiveToast.makeActivityToast("删除成功", 2500).show();
                    if (MessageCenterDetailV4Adapter.this.operation != null) {
                        // showEmpty fires only when the last row was removed. The delete request
                        // uses the account name and message id, clickDelItem(false, ...) reports
                        // the confirmed delete, and the title count is lowered only for a row
                        // whose isShow was 1.
                        if (MessageCenterDetailV4Adapter.this.items.size() == 0)
                            MessageCenterDetailV4Adapter.this.operation.showEmpty();
                        MessageCenterDetailV4Adapter.this.operation.deleteByUserIdAndId(info.getAccountName(), messageId);
                        MessageCenterDetailV4Adapter.this.operation.clickDelItem(false, position, info);
                        if (wasShown)
                            MessageCenterDetailV4Adapter.this.operation.delTitleNumber();
                    }
                }
            }
        }).setCancelable(false).setCanceledOnTouchOutside(false).build();
        DialogDisplayer.showDialog(designDialog);
        // The dialog display is reported after it is shown.
        if (this.operation != null)
            this.operation.showDelDialog(position, info);
    }

    /**
     * Returns an animator that is not yet started; the caller starts it. Each frame writes the
     * animated value into the view's layout height and requests a layout, going from 0 to heightDp
     * converted to pixels over 400 ms.
     */
    private ValueAnimator createHeightAnimator(View view, int heightDp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39521"))
            return (ValueAnimator)ipChange.ipc$dispatch("39521", new Object[] { this, view, Integer.valueOf(heightDp) });
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[] { 0, DisplayUtil.dpToPx((float) heightDp) });
        valueAnimator.setDuration(400L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39652")) {
                    ipChange.ipc$dispatch("39652", new Object[] { this, animator });
                    return;
                }
                view.getLayoutParams().height = ((Integer)animator.getAnimatedValue()).intValue();
                view.requestLayout();
            }
        });
        return valueAnimator;
    }

    /**
     * A null detail counts as not queried.
     */
    private boolean hasQueried(RelationDetail relationDetail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39546"))
            return ((Boolean)ipChange.ipc$dispatch("39546", new Object[] { this, relationDetail })).booleanValue();
        if (relationDetail == null)
            return false;
        return relationDetail.isHadQuery();
    }

    /**
     * Uses the default shop logo as the placeholder. Any exception from building or loading is
     * printed and swallowed, so one bad URL does not stop the rest of the row from binding.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39553")) {
            ipChange.ipc$dispatch("39553", new Object[] { this, imageUrl, imageView });
            return;
        }
        try {
            EleImageLoader.load(ImageUrlBuilder.of(imageUrl)).target(imageView).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(imageView);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Looks up the cached detail for this position first. On a miss with an operation present, it
     * requests the detail; with no operation, nothing is requested and the footer keeps the
     * default state from bindItem.
     */
    private void loadRelationDetail(int position, MessageDetailV4ViewHolder holder, ExposureMsgDetailInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39569")) {
            ipChange.ipc$dispatch("39569", new Object[] { this, Integer.valueOf(position), holder, info });
            return;
        }
        RelationDetail relationDetail = RelationDetailCache.getInstance().getDetail(position);
        if (relationDetail == null) {
            if (this.operation != null) {
                this.operation.queryRelationDetail(info, new ResultCallback<RelationDetail>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onError(int code, String message) {
                        // Errors only pass through the dispatch hook; otherwise nothing is done
                        // and the footer stays in its default state.
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "39434"))
                            ipChange.ipc$dispatch("39434", new Object[] { this, Integer.valueOf(code), message });
                    }

                    @Override
                    public void onSuccess(RelationDetail detail) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "39440")) {
                            ipChange.ipc$dispatch("39440", new Object[] { this, detail });
                            return;
                        }
                        // The detail is cached and its deadline set before the delayed bind, so
                        // the bind finds both when it runs.
                        RelationDetailCache.getInstance().putDetail(position, detail);
                        MessageCenterDetailV4Adapter.this.startCountDown(position, detail.getCountDown());
                        // Binding waits 300 ms and then animates the footer open; it re-reads the
                        // detail from the cache when it runs rather than using the callback
                        // argument.
                        holder.footerRelation.postDelayed(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "38995")) {
                                    ipChange.ipc$dispatch("38995", new Object[] { this });
                                    return;
                                }
                                MessageCenterDetailV4Adapter.this.bindSurpriseRelation(position, holder, RelationDetailCache.getInstance().getDetail(position),
                                        info, true);
                            }
                        },  300L);
                    }
                });
            }
        } else {
            // On a cache hit, no request is made: the deadline is ensured and the footer is bound
            // at once without animation.
            startCountDown(position, RelationDetailCache.getInstance().getDetail(position).getCountDown());
            bindSurpriseRelation(position, holder, RelationDetailCache.getInstance().getDetail(position), info, false);
        }
    }

    /**
     * Does nothing when no operation has been set.
     */
    private void markRead(String messageId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39570")) {
            ipChange.ipc$dispatch("39570", new Object[] { this, messageId });
            return;
        }
        if (this.operation != null)
            this.operation.readMsg(messageId);
    }

    /**
     * A null detail never needs a query, so such rows fall through to hasQueried and then to the
     * static footer.
     */
    private boolean needsQuery(RelationDetail relationDetail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39549"))
            return ((Boolean)ipChange.ipc$dispatch("39549", new Object[] { this, relationDetail })).booleanValue();
        if (relationDetail == null)
            return false;
        return relationDetail.isNeedQuery();
    }

    /**
     * The click is always reported. The message is marked read and the URL opened only when the
     * row has a URL, with markRead done before dispatching.
     */
    private void onItemClicked(View view, int position, ExposureMsgDetailInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39564")) {
            ipChange.ipc$dispatch("39564", new Object[] { this, view, Integer.valueOf(position), info });
            return;
        }
        IMessageOperation iMessageOperation = this.operation;
        if (iMessageOperation != null)
            iMessageOperation.clickItem(view, position, info);
        if (!TextUtils.isEmpty(info.getUrl())) {
            markRead(String.valueOf(info.getId()));
            SchemeDispatcher.dispatchUrl(view.getContext(), info.getUrl());
        }
    }

    /**
     * TextUtils.isEmpty is true for null as well as for "", so both hide the view; 8 is View.GONE
     * and 0 is View.VISIBLE.
     */
    private void setTextOrHide(TextView textView, String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39581")) {
            ipChange.ipc$dispatch("39581", new Object[] { this, textView, text });
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(8);
        } else {
            textView.setVisibility(0);
            textView.setText(text);
        }
    }

    /**
     * Opens a fresh menu dialog each time; the selected action code is passed with the message id
     * to operateMessage.
     */
    private void showLongClickMenu(View view, int position, ExposureMsgDetailInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39590")) {
            ipChange.ipc$dispatch("39590", new Object[] { this, view, Integer.valueOf(position), info });
            return;
        }
        PushMsgLongClickDialog pushMsgLongClickDialog = new PushMsgLongClickDialog(view.getContext());
        pushMsgLongClickDialog.setActionListener(new PushMsgLongClickDialog.ItemSelectListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemSelected(int action) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39450")) {
                    ipChange.ipc$dispatch("39450", new Object[] { this, Integer.valueOf(action) });
                    return;
                }
                if (MessageCenterDetailV4Adapter.this.operation != null)
                    MessageCenterDetailV4Adapter.this.operation.operateMessage(position, action, info.getId());
            }
        });
        pushMsgLongClickDialog.show();
    }

    // Stores the countdown deadline for a position only the first time it is seen.
    private void startCountDown(int position, long countDownSeconds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39584")) {
            ipChange.ipc$dispatch("39584", new Object[] { this, Integer.valueOf(position), Long.valueOf(countDownSeconds) });
            return;
        }
        // The deadline is now plus the seconds converted to milliseconds; for example, 30 seconds
        // gives now + 30000 ms. A non-zero stored value is left alone, so rebinding does not
        // restart the countdown.
        if (RelationDetailCache.getInstance().getTimestamp(position) == 0L)
            RelationDetailCache.getInstance().setTimestamp(position, System.currentTimeMillis() + 1000L * countDownSeconds);
    }

    /**
     * Sends the action to the operation without a null check. The result is applied only for a
     * weekOneValid detail whose position is still inside the list.
     */
    private void updateRelation(int position, ExposureMsgDetailInfo info, String bizScene, String bizAction, boolean openButtonTwo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39596")) {
            ipChange.ipc$dispatch("39596", new Object[] { this, Integer.valueOf(position), info, bizScene, bizAction, Boolean.valueOf(openButtonTwo) });
            return;
        }
        this.operation.updateRelation(info, bizScene, bizAction, new ResultCallback<RelationDetail>() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(int code, String message) {
                // Errors only pass through the dispatch hook; the row stays as it was.
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39462"))
                    ipChange.ipc$dispatch("39462", new Object[] { this, Integer.valueOf(code), message });
            }

            @Override
            public void onSuccess(RelationDetail detail) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39469")) {
                    ipChange.ipc$dispatch("39469", new Object[] { this, detail });
                    return;
                }
                if (detail != null && detail.isWeekOneValid()) {
                    if (MessageCenterDetailV4Adapter.this.items != null && position < MessageCenterDetailV4Adapter.this.items.size()) {
                        // The item is given the new detail and its stored deadline is dropped
                        // before notifyItemChanged rebinds the row, so the rebind starts from the
                        // refreshed detail.
                        MessageCenterDetailV4Adapter.this.items.get(position).setRelationDetail(detail);
                        RelationDetailCache.getInstance().removeTimestamp(position);
                        MessageCenterDetailV4Adapter.this.notifyItemChanged(position);
                        // The URL is opened only for the button-tap path, not for the
                        // countdown-finished path.
                        if (openButtonTwo && !TextUtils.isEmpty(detail.getButtonTwoUrl()))
                            SchemeDispatcher.dispatchUrl(MessageCenterDetailV4Adapter.this.activity, detail.getButtonTwoUrl());
                    }
                }
            }
        });
    }

    /**
     * Clears the cache singleton, which is keyed by position; setItems calls it because positions
     * from the old list no longer match the new one.
     */
    public void clearRelationCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39523")) {
            ipChange.ipc$dispatch("39523", new Object[] { this });
            return;
        }
        RelationDetailCache.getInstance().clear();
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39535"))
            return ((Integer)ipChange.ipc$dispatch("39535", new Object[] { this })).intValue();
        return (this.items != null) ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39537"))
            return ((Integer)ipChange.ipc$dispatch("39537", new Object[] { this, Integer.valueOf(position) })).intValue();
        List<ExposureMsgDetailInfo> list = this.items;
        if (list != null && list.size() > position)
            return this.items.get(position).getCenterStyleInt();
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39562")) {
            ipChange.ipc$dispatch("39562", new Object[] { this, viewHolder, Integer.valueOf(position) });
            return;
        }
        List<ExposureMsgDetailInfo> list = this.items;
        if (list != null && list.size() > viewHolder.getAdapterPosition()) {
            int viewType = getItemViewType(viewHolder.getAdapterPosition());
            ExposureMsgDetailInfo info = this.items.get(viewHolder.getAdapterPosition());
            bindItem(viewType, position, (MessageDetailV4ViewHolder)viewHolder, info);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "39566") ? (RecyclerView.ViewHolder)ipChange.ipc$dispatch("39566", new Object[] { this, parent, Integer.valueOf(viewType) }) : new MessageDetailV4ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_v4_style, parent, false));
    }

    /**
     * Removes a row without a confirmation dialog, a delete request or a clickDelItem report; it
     * still shows the empty state, lowers the title count for a row with isShow 1 and shows a
     * shorter toast.
     */
    public void removeItem(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39526")) {
            ipChange.ipc$dispatch("39526", new Object[] { this, Integer.valueOf(position) });
            return;
        }
        if (this.items != null && position < this.items.size()) {
            boolean wasShown;
            if (this.items.get(position).getIsShow().intValue() == 1) {
                wasShown = true;
            } else {
                wasShown = false;
            }
            this.items.remove(position);
            notifyDataSetChanged();
            if (this.operation != null) {
                if (this.items.size() == 0)
                    this.operation.showEmpty();
                if (wasShown)
                    this.operation.delTitleNumber();
            }
            NaiveToast.makeActivityToast("删除成功", 1500).show();
        }
    }

    /**
     * Clears the position-keyed cache, computes the diff against the current list before replacing
     * it, then assigns the new list before dispatching, because the dispatched updates rebind rows
     * that read from items.
     */
    public void setItems(List<ExposureMsgDetailInfo> newItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39573")) {
            ipChange.ipc$dispatch("39573", new Object[] { this, newItems });
            return;
        }
        clearRelationCache();
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(this.items, newItems));
        this.items = newItems;
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * May be called with null, which turns off every guarded operation call.
     */
    public void setOperation(IMessageOperation operation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39579")) {
            ipChange.ipc$dispatch("39579", new Object[] { this, operation });
            return;
        }
        this.operation = operation;
    }

    /**
     * Replaces the row only when info is non-null and the position is below the item count, then
     * rebinds just that row.
     */
    public void updateItem(int position, ExposureMsgDetailInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39571")) {
            ipChange.ipc$dispatch("39571", new Object[] { this, Integer.valueOf(position), info });
            return;
        }
        if (info != null && position < getItemCount()) {
            this.items.set(position, info);
            notifyItemChanged(position);
        }
    }

    /**
     * Finds the first row whose id string equals id, sets its relation detail, drops the deadline
     * stored for that index and rebinds only that row; with no match, nothing changes.
     */
    public void updateRelationById(String id, RelationDetail relationDetail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39576")) {
            ipChange.ipc$dispatch("39576", new Object[] { this, id, relationDetail });
            return;
        }
        List<ExposureMsgDetailInfo> list = this.items;
        if (list == null || list.size() == 0)
            return;
        int index = -1;
        for (int i = 0; i < this.items.size(); i++) {
            ExposureMsgDetailInfo info = this.items.get(i);
            if (info != null && !TextUtils.isEmpty(info.getIdString()) && info.getIdString().equals(id)) {
                info.setRelationDetail(relationDetail);
                RelationDetailCache.getInstance().removeTimestamp(i);
                index = i;
                break;
            }
        }
        if (index != -1)
            notifyItemChanged(index);
    }
}
