/*
 * Binds a list of account message details into RecyclerView rows, using one of two card layouts
 * chosen for the whole list by setViewType. Each bind fills the card, wires click and long-click
 * handlers, and reports exposure, clicks, reads, chosen actions and deletions to an optional
 * MessageDetailView listener. New lists arrive through setData, which diffs them against the
 * current list. Rows leave through removeItem or the delete confirmation dialog; both reset
 * expiredPosition and rebind every row. Timestamps are shown relative to the current clock by
 * formatTime.
 */
package me.ele.message.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.BaseClickListener;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.design.dialog.ConfirmDialog;
import me.ele.message.detail.holder.MessageDetailViewHolder;
import me.ele.message.detail.holder.MessageOrderDetailViewHolder;
import me.ele.message.detail.model.AccountEntity;
import me.ele.message.ui.PushMsgLongClickDialog;
import me.ele.naivetoast.NaiveToast;

public class MessageCenterDetailV3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed to setData is kept by reference, not copied, so removeItem and the delete
     * dialog remove entries from the caller's list object.
     */
    private List<AccountEntity.Detail> details = new ArrayList<>();
    /**
     * Most callbacks are skipped when no listener has been set.
     */
    private MessageDetailView listener;

    // Position of the first expired message; the "invalid" marker is shown there
    private int expiredPosition = -1;


    private Set<String> seenIds = new HashSet<>();
    private Set<String> visibleIds = new HashSet<>();

    // 0 看第一种样式，1看第二种样式
    private int viewType = 0;

    /**
     * The long is cast to int. Only the value 1 selects the order layout in onCreateViewHolder;
     * any other value, including 0, gives the default layout.
     */
    public void setViewType(long viewType) {
        this.viewType = (int) viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so all rows use a single holder class at a time.
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // i is the value returned by getItemViewType, so it equals the adapter-wide viewType.
        if (i == 1) {
            return new MessageOrderDetailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_order_detail_vh_new_style, viewGroup, false));
        } else {
            return new MessageDetailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_detail_vh_new_style, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The row is read at the holder's current adapter position. The click closures below
        // capture the bind-time position and detail. The long-click handlers instead re-read
        // holder.getAdapterPosition() when they fire, so a delete targets the row's index at the
        // moment of the press.
        AccountEntity.Detail detail = details.get(holder.getAdapterPosition());

        if (holder instanceof MessageOrderDetailViewHolder) {
            MessageOrderDetailViewHolder detailHolder = (MessageOrderDetailViewHolder) holder;

            // The model timestamp is in seconds and formatTime expects milliseconds. For example,
            // 90 becomes 90000.
            detailHolder.date.setText(formatTime(detail.getTimestamp() * 1000L));
            detailHolder.title.setText(detail.getAccountName());
            detailHolder.subTitle.setText(detail.getPushTitle());
            detailHolder.content.setText(detail.getPushBody());
            // Because holders are recycled, both branches are needed: a hidden body must be shown
            // again when a later row has text.
            if (TextUtils.isEmpty(detail.getPushBody())) {
                detailHolder.content.setVisibility(View.GONE);
            } else {
                detailHolder.content.setVisibility(View.VISIBLE);
            }

            ImageLoader.load(ImageRequest.of(detail.getAccountLogo())).bindTo((View) detailHolder.logo).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(detailHolder.logo);
            // Tapping the logo and title area sends only the shop id to the listener; it does not
            // navigate.
            detailHolder.logoTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShopClick(detail.getEleShopId());
                    }
                }
            });

            // The goods card appears only when both fields are non-empty: bodyExt fills
            // goodsContent and bodyExt1 fills goodsMoney. If either is empty, the image and the
            // number badge are skipped too.
            if (TextUtils.isEmpty(detail.getBodyExt()) || TextUtils.isEmpty(detail.getBodyExt1())) {
                detailHolder.goodsCard.setVisibility(View.GONE);
            } else {
                detailHolder.goodsCard.setVisibility(View.VISIBLE);
                ImageLoader.load(ImageRequest.of(detail.getBodyExtImg())).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(detailHolder.goodsLogo);

                if (TextUtils.isEmpty(detail.getImageDesc())) {
                    detailHolder.goodsNumber.setVisibility(View.GONE);
                } else {
                    detailHolder.goodsNumber.setVisibility(View.VISIBLE);
                    detailHolder.goodsNumber.setText(detail.getImageDesc());
                }

                detailHolder.goodsContent.setText(detail.getBodyExt());
                detailHolder.goodsMoney.setText(detail.getBodyExt1());
            }

            // Exactly one of footerRelation and footerEmptyBottom is visible, so the card always
            // ends with either the relation footer or the bottom spacer.
            if (TextUtils.isEmpty(detail.getRelationBody())) {
                detailHolder.footerRelation.setVisibility(View.GONE);
                detailHolder.footerEmptyBottom.setVisibility(View.VISIBLE);
            } else {
                detailHolder.footerRelation.setVisibility(View.VISIBLE);

                detailHolder.footerEmptyBottom.setVisibility(View.GONE);

                detailHolder.relationBody.setText(detail.getRelationBody());

                // The button is hidden when it has no label, leaving only the relation body text
                // in the footer.
                if (TextUtils.isEmpty(detail.getRelationButton())) {
                    detailHolder.relationButton.setVisibility(View.GONE);
                } else {
                    detailHolder.relationButton.setVisibility(View.VISIBLE);
                    detailHolder.relationButton.setText(detail.getRelationButton());
                }

                // The whole footer is the tap target here. The listener is told first, even for an
                // expired message. After that, an expired message shows a toast, and a non-expired
                // one opens relationUrl; a blank URL does nothing.
                detailHolder.footerRelation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRelationClick(v, position, detail);
                        }

                        if (TextUtils.equals(detail.getIsExpire(), "1")) {
                            Toast.makeText(v.getContext(), "消息已过期", Toast.LENGTH_SHORT).show();
                        } else {
                            if (StringUtils.isNotBlank(detail.getRelationUrl())) {
                                RouterUtils.open(v.getContext(), detail.getRelationUrl());
                            }
                        }
                    }
                });

                // Exposure is reported on every bind, so a row scrolled back into view reports
                // again.
                if (listener != null) {
                    listener.onRelationExposure(position, detail);
                }
            }

            // Delegates to handleItemClick, which reports the click and opens pushUrl only for
            // non-expired messages.
            detailHolder.pushClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(v, position, detail);
                }
            });
            // Returning false leaves the long press unconsumed; the confirm dialog is shown either
            // way.
            detailHolder.pushClickArea.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteConfirm(((MessageOrderDetailViewHolder) holder).itemView.getContext(), holder.getAdapterPosition(), detail.getId(), detail.getPlatformType(), detail);
                    return false;
                }
            });
            // The action button opens the option dialog rather than deleting directly.
            detailHolder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLongClickDialog(v, position, detail);
                }
            });
            // Gives contentLayout the same delete long-press as pushClickArea, so pressing either
            // area asks for confirmation.
            detailHolder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteConfirm(((MessageOrderDetailViewHolder) holder).itemView.getContext(), holder.getAdapterPosition(), detail.getId(), detail.getPlatformType(), detail);
                    return false;
                }
            });

            // The read view is visible only when isShow is exactly 1; any other value hides it.
            if (detail.getIsShow() == 1) {
                detailHolder.read.setVisibility(View.VISIBLE);
            } else {
                detailHolder.read.setVisibility(View.GONE);
            }

            // isExpire is compared as the string "1". The first expired row bound since the last
            // reset claims expiredPosition. Rows bind in scroll order, so that is the first
            // expired row reached, not necessarily the smallest expired index.
            if (TextUtils.equals("1", detail.getIsExpire())) {
                if (expiredPosition == -1) {
                    expiredPosition = position;
                }

                // An expired row gets the gray button background, the mask and a lighter gray date
                // (#CCCCCC instead of #999999). The else branch restores these, because holders
                // are reused.
                detailHolder.relationButton.setBackgroundResource(R.drawable.msg_mcenter_rect_gray_10dp);
                detailHolder.mask.setVisibility(View.VISIBLE);
                detailHolder.date.setTextColor(Color.parseColor("#CCCCCC"));

            } else {
                detailHolder.relationButton.setBackgroundResource(R.drawable.msg_mcenter_rect_blue_10dp);
                detailHolder.mask.setVisibility(View.GONE);
                detailHolder.date.setTextColor(Color.parseColor("#999999"));
            }

            // Only the row at expiredPosition shows the invalid marker. The else branch clears it
            // from recycled holders that previously showed it.
            if (expiredPosition == position) {
                detailHolder.invalid.setVisibility(View.VISIBLE);
            } else {
                detailHolder.invalid.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onItemExposure(position, detail);
            }

        } else {
            // Default layout. Unlike the order layout, content stays visible even when the push
            // body is empty, and there is no goods card or bottom spacer.
            MessageDetailViewHolder detailHolder = (MessageDetailViewHolder) holder;

            detailHolder.date.setText(formatTime(detail.getTimestamp() * 1000L));
            detailHolder.title.setText(detail.getAccountName());
            detailHolder.subTitle.setText(detail.getPushTitle());
            detailHolder.content.setText(detail.getPushBody());

            ImageLoader.load(ImageRequest.of(detail.getAccountLogo())).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(detailHolder.logo);

            // The cover is shown only for centerStyle 1 with a non-empty pushImg.
            if (detail.getCenterStyle() == 1 && !TextUtils.isEmpty(detail.getPushImg())) {
                detailHolder.cover.setVisibility(View.VISIBLE);
                ImageLoader.load(ImageRequest.of(detail.getPushImg())).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(detailHolder.cover);
            } else {
                detailHolder.cover.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(detail.getRelationBody())) {
                detailHolder.footerRelation.setVisibility(View.GONE);
            } else {
                detailHolder.footerRelation.setVisibility(View.VISIBLE);
                // This edits the existing layout params in place. The footer is anchored below the
                // cover for centerStyle 1, and below the content text otherwise.
                if (detail.getCenterStyle() == 1) {
                    ((RelativeLayout.LayoutParams) detailHolder.footerRelation.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.iv_cover);
                } else {
                    ((RelativeLayout.LayoutParams) detailHolder.footerRelation.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.tv_content);
                }
                detailHolder.relationBody.setText(detail.getRelationBody());
                detailHolder.relationButton.setText(detail.getRelationButton());
                // In this layout only the relation button is clickable, not the whole footer. The
                // flow is the same: notify the listener, then show the expired toast or open
                // relationUrl.
                detailHolder.relationButton.setOnClickListener(new BaseClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (listener != null) {
                            listener.onRelationClick(v, position, detail);
                        }

                        if (TextUtils.equals(detail.getIsExpire(), "1")) {
                            Toast.makeText(v.getContext(), "消息已过期", Toast.LENGTH_SHORT).show();
                        } else {
                            if (StringUtils.isNotBlank(detail.getRelationUrl())) {
                                RouterUtils.open(v.getContext(), detail.getRelationUrl());
                            }
                        }
                    }
                });

                if (listener != null) {
                    listener.onRelationExposure(position, detail);
                }
            }

            // Same action dialog as the order layout, fired from this layout's action view.
            detailHolder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLongClickDialog(v, position, detail);
                }
            });
            // Repeats handleItemClick inline. A read is reported only when the message is not
            // expired and has a non-blank pushUrl, just before that URL is opened.
            detailHolder.layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onItemClick(v, position, detail);
                    }

                    if (TextUtils.equals(detail.getIsExpire(), "1")) {
                        Toast.makeText(v.getContext(), "消息已过期", Toast.LENGTH_SHORT).show();
                    } else {
                        if (StringUtils.isNotBlank(detail.getPushUrl())) {
                            reportMessageRead(String.valueOf(detail.getId()));
                            RouterUtils.open(v.getContext(), detail.getPushUrl());
                        }
                    }
                }
            });

            // Long-pressing the root asks for delete confirmation, using the holder's position at
            // press time.
            detailHolder.layoutRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteConfirm(((MessageDetailViewHolder) holder).itemView.getContext(), holder.getAdapterPosition(), detail.getId(), detail.getPlatformType(), detail);
                    return false;
                }
            });

            if (detail.getIsShow() == 1) {
                detailHolder.read.setVisibility(View.VISIBLE);
            } else {
                detailHolder.read.setVisibility(View.GONE);
            }

            // This layout also tints relationBody: lighter gray when expired, #00ACF0 otherwise.
            // Both colors are set each bind, so recycled holders never keep the previous row's
            // color.
            if (TextUtils.equals("1", detail.getIsExpire())) {
                if (expiredPosition == -1) {
                    expiredPosition = position;
                }
                detailHolder.relationButton.setBackgroundResource(R.drawable.msg_mcenter_rect_gray_10dp);
                detailHolder.mask.setVisibility(View.VISIBLE);
                detailHolder.date.setTextColor(Color.parseColor("#CCCCCC"));
                detailHolder.relationBody.setTextColor(Color.parseColor("#CCCCCC"));

            } else {
                detailHolder.relationButton.setBackgroundResource(R.drawable.msg_mcenter_rect_blue_10dp);
                detailHolder.mask.setVisibility(View.GONE);
                detailHolder.date.setTextColor(Color.parseColor("#999999"));
                detailHolder.relationBody.setTextColor(Color.parseColor("#00ACF0"));
            }

            // Same single-row marker rule as the order layout, keyed on the latched
            // expiredPosition.
            if (expiredPosition == position) {
                detailHolder.invalid.setVisibility(View.VISIBLE);
            } else {
                detailHolder.invalid.setVisibility(View.GONE);
            }

            if (listener != null) {
                listener.onItemExposure(position, detail);
            }
        }
    }

    /**
     * The listener always hears the click first. An expired message then only shows a toast.
     * Otherwise a non-blank pushUrl is marked read and then opened; a blank URL means no read
     * report and no navigation.
     */
    private void handleItemClick(View v, int position, AccountEntity.Detail detail) {
        if (listener != null) {
            listener.onItemClick(v, position, detail);
        }

        if (TextUtils.equals(detail.getIsExpire(), "1")) {
            Toast.makeText(v.getContext(), "消息已过期", Toast.LENGTH_SHORT).show();
        } else {
            if (StringUtils.isNotBlank(detail.getPushUrl())) {
                reportMessageRead(String.valueOf(detail.getId()));
                RouterUtils.open(v.getContext(), detail.getPushUrl());
            }
        }
    }

    /**
     * The dialog reports the chosen entry by index. The index is passed on with the message id,
     * and the listener decides what each index means.
     */
    private void showLongClickDialog(View view, int position, AccountEntity.Detail detail) {
        PushMsgLongClickDialog dialog = new PushMsgLongClickDialog(view.getContext());
        dialog.setOnItemClickListener(new PushMsgLongClickDialog.OnItemClickListener() {

            @Override
            public void onItemClick(int index) {
                if (listener != null) {
                    listener.onActionSelected(position, index, detail.getId());
                }
            }
        });
        dialog.showDialog();
    }

    /**
     * The numeric id arrives already converted to a string. Nothing happens without a listener.
     */
    private void reportMessageRead(String messageId) {
        if (listener != null) {
            listener.onMessageRead(messageId);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return details != null ? details.size() : 0;
    }

    /**
     * The diff is computed on the calling thread against the current list before the swap. details
     * must be replaced before dispatchUpdatesTo, because the binds that dispatch triggers read
     * from details.
     */
    public void setData(List<AccountEntity.Detail> newDetails) {


        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(this.details,newDetails));

        
        this.details = newDetails;
        result.dispatchUpdatesTo(this);
    }

    /**
     * Both checks compare the same three fields: accountName, isShow and sendTime. A matching pair
     * is therefore also unchanged, while a change in isShow appears as a removal plus an insertion
     * rather than an update.
     */
    public class DiffCallback extends DiffUtil.Callback {

        private List<AccountEntity.Detail> oldList;
        private List<AccountEntity.Detail> newList;

        public DiffCallback(List<AccountEntity.Detail> oldList, List<AccountEntity.Detail> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            AccountEntity.Detail oldName = oldList.get(oldItemPosition);
            AccountEntity.Detail newName = newList.get(newItemPosition);
            // equals is called on the old item's accountName and sendTime, so those must be
            // non-null in the old list.
            return oldName.getAccountName().equals(newName.getAccountName()) && oldName.getIsShow() == newName.getIsShow() && oldName.getSendTime().equals(newName.getSendTime());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

            AccountEntity.Detail oldName = oldList.get(oldItemPosition);
            AccountEntity.Detail newName = newList.get(newItemPosition);
            // 在areItemsTheSame()返回true后，才调用该方法
            return oldName.getAccountName().equals(newName.getAccountName()) && oldName.getIsShow() == newName.getIsShow() && oldName.getSendTime().equals(newName.getSendTime());
        }
    }

    /**
     * Positions at or past the end are ignored. notifyDataSetChanged rebinds every row, and
     * because expiredPosition is reset just after, the expired marker is reassigned to the first
     * expired row bound again. onEmpty fires only when this removal empties the list.
     */
    public void removeItem(int position) {
        if (details != null && position < details.size()) {

            details.remove(position);
            notifyDataSetChanged();

            expiredPosition = -1;
            if (listener != null && details.size() == 0) {
                listener.onEmpty();
            }

            // The toast lasts 1500, versus 2500 in the delete dialog.
            NaiveToast.makeText("删除成功", 1500).show();
        }
    }

    public void setListener(MessageDetailView listener) {
        this.listener = listener;
    }

    /**
     * Checks run from nearest to farthest. Under 60000 ms since the timestamp (including future
     * times) gives 刚刚. A different calendar year gives year-month-day plus HH:mm with no zero
     * padding on month or day. The same day and the same hour gives the minute difference; for
     * example, now 10:45 and target 10:30 gives 15分钟前.
     */
    private String formatTime(long timestamp) {
        String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};

        if (System.currentTimeMillis() - timestamp < 1000 * 60) {
            return "刚刚";
        } else {
            // Both the formatter and the calendars use the default time zone; Locale.CHINA only
            // affects calendar fields such as week rules, not the zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

            Calendar now = Calendar.getInstance(Locale.CHINA);
            now.setTimeInMillis(System.currentTimeMillis());

            Calendar target = Calendar.getInstance(Locale.CHINA);
            target.setTimeInMillis(timestamp);

            if (now.get(Calendar.YEAR) != target.get(Calendar.YEAR)) {
                return String.format(Locale.getDefault(), "%s-%s-%s %s", target.get(Calendar.YEAR), target.get(Calendar.MONTH) + 1, target.get(Calendar.DATE), simpleDateFormat.format(new Date(timestamp)));
            } else {
                // Days are compared by DAY_OF_YEAR inside the same year. A message from the last
                // day of the previous year therefore takes the full-date branch, not the yesterday
                // branch.
                if (now.get(Calendar.DAY_OF_YEAR) != target.get(Calendar.DAY_OF_YEAR)) {
                    // A difference of 1 gives 昨天 plus HH:mm. A difference of 2 to 7 gives a
                    // weekday name. Anything larger gives month-day plus HH:mm.
                    if (now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR) == 1) {
                        return String.format(Locale.getDefault(), "昨天 %s", simpleDateFormat.format(new Date(timestamp)));
                    } else if (1 < now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR) && now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR) <= 7) {
                        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekDays
                        // from 0. For example, Wednesday is 4, which maps to index 3, giving 三.
                        return String.format(Locale.getDefault(), "周%s %s", weekDays[target.get(Calendar.DAY_OF_WEEK) - 1], simpleDateFormat.format(new Date(timestamp)));
                    } else {
                        return String.format(Locale.getDefault(), "%s-%s %s", target.get(Calendar.MONTH) + 1, target.get(Calendar.DATE), simpleDateFormat.format(new Date(timestamp)));
                    }
                } else {
                    // A different hour on the same day shows only HH:mm; the minutes-ago text is
                    // used only within the same hour.
                    if (now.get(Calendar.HOUR_OF_DAY) != target.get(Calendar.HOUR_OF_DAY)) {
                        return simpleDateFormat.format(new Date(timestamp));
                    } else {
                        return String.format(Locale.getDefault(), "%s分钟前", now.get(Calendar.MINUTE) - target.get(Calendar.MINUTE));
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so it closes only through one of
     * its two buttons. The position and detail are the ones captured when the dialog opened.
     */
    private void showDeleteConfirm(Context context, int position, long detailId, int platformType, AccountEntity.Detail detail) {
        DialogUtils.show(ConfirmDialog.builder(context).title("确认删除消息？").negativeText("取消").positiveText("删除").onNegative(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
                DialogUtils.dismiss(dialog);

                // Cancel only dismisses the dialog and reports the choice with true; the list is
                // left untouched.
                listener.onDeleteDialogClick(true, position, detail);
            }
        }).onPositive(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
                DialogUtils.dismiss(dialog);

                // The marker is reset before the bounds check, so it is cleared even if the
                // captured position no longer fits the list.
                expiredPosition = -1;

                // The row is removed here before the listener is told. The listener receives the
                // account name, id and platform type to act on, then the dialog choice with false.
                if (details != null && position >= 0 && position < details.size()) {
                    details.remove(position);
                    notifyDataSetChanged();

                    NaiveToast.makeText("删除成功", 2500).show();

                    if (listener != null) {
                        if (details.size() == 0) {
                            listener.onEmpty();
                        }

                        listener.onDeleteMessage(detail.getAccountName(), detailId, platformType);

                        listener.onDeleteDialogClick(false, position, detail);
                    }

                }
            }
        }).cancelable(false).canceledOnTouchOutside(false).build());

        // Reported right after the dialog is shown, before any button is pressed.
        if (listener != null) {
            listener.onDeleteDialogShown(position, detail);
        }
    }
}
