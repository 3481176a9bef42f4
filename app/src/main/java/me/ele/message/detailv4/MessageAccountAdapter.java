/*
 * Shows one message account as a list: a header card with the account's intro and subscribe
 * button, followed by one card per message. bindAccountData supplies both the header data and a
 * copy of the message list, and removeItem drops a message by its list index. Adapter position 0
 * is always the header, so adapter position p maps to message index p - 1. Clicks, menu choices,
 * delete confirmations and exposure tracking go to the OnMsgAccountOperateListener, which receives
 * that message index rather than the adapter position.
 */
package me.ele.message.detailv4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.design.dialog.DesignDialog;
import me.ele.message.detailv4.holder.MessageAccountHeaderViewHolder;
import me.ele.message.detailv4.holder.MessageAccountViewHolder;
import me.ele.message.detailv4.model.ExposureMsgDetailInfo;
import me.ele.message.detailv4.model.MessageAccountData;
import me.ele.message.detailv4.model.MessageAccountIntro;
import me.ele.message.ui.PushMsgLongClickDialog;
import me.ele.message.util.MessageCenterUtils;
import me.ele.message.util.MessageTimeFormatter;

@SuppressLint("NotifyDataSetChanged")
public class MessageAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 头部（账号介绍）的 viewType
    private static final int VIEW_TYPE_HEADER = 99;

    /**
     * Holds only the messages; the header comes from accountData, so the adapter has one more item
     * than this list.
     */
    private final List<ExposureMsgDetailInfo> details = new ArrayList<>();

    private OnMsgAccountOperateListener operateListener;
    private MessageAccountData accountData;
    private Activity activity;

    MessageAccountAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the previous messages rather than appending, so a null or empty list leaves only
     * the header (item count 1), then refreshes every row.
     */
    public void bindAccountData(@NonNull MessageAccountData accountData) {
        this.accountData = accountData;
        details.clear();
        List<ExposureMsgDetailInfo> detailList = accountData.getMsgAccountMessageDetailList();
        if (detailList != null && detailList.size() > 0) {
            details.addAll(detailList);
        }
        notifyDataSetChanged();
    }

    public void setOperateListener(OnMsgAccountOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // A message row's view type is its center style, or 0 when no item comes back for index
        // position - 1.
        ExposureMsgDetailInfo detailInfo = MessageCenterUtils.getListItem(details, position - 1);
        return detailInfo != null ? detailInfo.getCenterStyleInt() : 0;
    }

    @Override
    public int getItemCount() {
        // The extra item is the header, which is counted even when there are no messages.
        return details.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new MessageAccountHeaderViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_message_account_header, parent, false)
            );
        }
        // Style values 0, 1 and 2 all share this layout; the style only decides which image view
        // bindMarkImage shows.
        return new MessageAccountViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message_account, parent, false)
        );
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The header is filled only when intro data is present and the holder really is a
            // header holder; otherwise it is left as inflated.
            if (accountData != null && accountData.getMsgAccountIntro() != null && holder instanceof MessageAccountHeaderViewHolder) {
                MessageAccountIntro accountInfo = accountData.getMsgAccountIntro();
                MessageAccountHeaderViewHolder headerHolder = (MessageAccountHeaderViewHolder) holder;
                headerHolder.rootView.setVisibility(View.VISIBLE);
                loadImage(accountData.getMsgAccountBgImage(), headerHolder.bgImage);
                loadImage(accountInfo.getMsgAccountIcon(), headerHolder.image);
                headerHolder.titleText.setText(accountInfo.getMsgAccountTitle());
                headerHolder.contentText.setText(accountInfo.getMsgAccountDesc());
                // A status of exactly 1 counts as subscribed; any other value shows the blue
                // "subscribe" button.
                boolean subscribed = accountInfo.getMsgAccountSubsStatus() == 1;
                headerHolder.subscribeText.setText(subscribed ? "已订阅" : "订阅");
                headerHolder.subscribeText.setBackgroundResource(subscribed ? R.drawable.btn_white_bg_noborder : R.drawable.btn_blue_bg);
                headerHolder.subscribeText.setTextColor(Color.parseColor(subscribed ? "#FF6200" : "#FFFFFF"));
                headerHolder.subscribeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (operateListener != null) {
                            operateListener.clickSubscribe();
                        }
                    }
                });
            }
        }
        // Only message holders reach bindItem, so the header holder is never bound as a message
        // even when the lookup returns an item.
        ExposureMsgDetailInfo detailInfo = MessageCenterUtils.getListItem(details, position - 1);
        if (detailInfo != null && holder instanceof MessageAccountViewHolder) {
            bindItem(detailInfo.getCenterStyleInt(), position - 1, (MessageAccountViewHolder) holder, detailInfo);
        }
    }

    /**
     * position here is the index into details, not the adapter position, and the click, menu,
     * delete and tracking calls below all pass on that index.
     */
    private void bindItem(int style, int position, MessageAccountViewHolder holder, ExposureMsgDetailInfo info) {
        // An empty or null topping mark hides both the label and its line together.
        boolean topping = !TextUtils.isEmpty(info.getToppingMark());
        holder.labelText.setText(info.getToppingMark());
        holder.labelText.setVisibility(topping ? View.VISIBLE : View.GONE);
        holder.labelLine.setVisibility(topping ? View.VISIBLE : View.GONE);

        holder.titleText.setText(info.getTitle());
        // The stored timestamp is multiplied by 1000 before formatting, so 1700000000 is passed on
        // as 1700000000000.
        holder.dateText.setText(MessageTimeFormatter.formatMessageTime(info.getTimestampLong() * 1000));
        setTextOrHide(holder.contentText, info.getBody());
        setTextOrHide(holder.markText, info.getMarketMark());

        bindMarkImage(style, info.getImage(), holder.smallImage, holder.bigImage);

        // Only the last message shows the footer line; with three messages, only index 2 equals
        // size - 1.
        holder.footerLine.setVisibility(position == details.size() - 1 ? View.VISIBLE : View.GONE);
        // The "more" icon opens the action dialog, and the chosen option is sent with the message
        // index and id.
        holder.actionMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushMsgLongClickDialog longClickDialog = new PushMsgLongClickDialog(v.getContext());
                longClickDialog.setActionListener(new PushMsgLongClickDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int select) {
                        if (operateListener != null) {
                            operateListener.operateMessage(position, select, info.getId());
                        }
                    }
                });
                longClickDialog.show();
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when an Activity was given and the item has a URL; the
                // click is tracked either way, with false marking it as a click.
                if (activity != null && !TextUtils.isEmpty(info.getUrl())) {
                    SchemeDispatcher.dispatchUrl(activity, info.getUrl());
                }
                if (operateListener != null) {
                    operateListener.trackItem(position, info, false);
                }
            }
        });
        // A long press opens the delete confirmation instead of the action dialog.
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmDelete(v.getContext(), position, info.getId(), info);
                return false;
            }
        });
        // Exposure tracking (true) runs every time a row is bound, so a full refresh reports
        // visible rows again.
        if (operateListener != null) {
            operateListener.trackItem(position, info, true);
        }
    }

    /**
     * Empty or null text hides the view, so an earlier binding's text can't stay visible on a
     * reused holder.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * 绑定卡片图片
     */
    private void bindMarkImage(int cardType, String url, @NonNull ImageView smallImage, @NonNull ImageView bigImage) {
        // Style 0 hides both images, 1 shows only the small one and 2 only the big one; any other
        // value matches no case and changes neither view.
        switch (cardType) {
            case 0://无图
                smallImage.setVisibility(View.GONE);
                bigImage.setVisibility(View.GONE);
                break;
            case 1://小图
                smallImage.setVisibility(View.VISIBLE);
                bigImage.setVisibility(View.GONE);
                loadImage(url, smallImage);
                break;
            case 2://大图
                smallImage.setVisibility(View.GONE);
                bigImage.setVisibility(View.VISIBLE);
                loadImage(url, bigImage);
                break;
        }
    }

    /**
     * Any exception while building or starting the load is printed and otherwise ignored, so one
     * bad URL does not stop the row from binding.
     */
    private void loadImage(String url, ImageView imageView) {
        try {
            EleImageLoader.load(ImageUrlBuilder.of(url)).withView((View) imageView)
                    .placeholder(R.drawable.msg_mcenter_default_shop_logo)
                    .into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 删除确认
     */
    private void confirmDelete(Context context, int position, long messageId, @NonNull ExposureMsgDetailInfo info) {

        // The dialog cannot be cancelled by back or an outside touch, so it closes only through
        // one of its two buttons.
        DesignDialog dialog = DesignDialog.builder(context)
                .setTitle((CharSequence) "确认删除消息？")
                .setNegativeText("取消").setPositiveText("删除")
                .setNegativeListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismissDialog(dialog);
                    }
                })
                .setPositiveListener(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismissDialog(dialog);
                        if (details == null || operateListener == null) {
                            return;
                        }
                        // The adapter does not remove the row itself; the listener decides, and
                        // can call removeItem with the same index.
                        operateListener.clickDelItem(position, info);
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false).build();
        DialogDisplayer.showDialog(dialog);

        // The listener is told the dialog was shown after it is displayed, whether or not the user
        // goes on to confirm.
        if (operateListener != null) {
            operateListener.showDelDialog(position, info);
        }
    }

    /**
     * Takes a message index as reported to the listener, not an adapter position, and redraws
     * every row afterwards.
     */
    public void removeItem(int position) {
        MessageCenterUtils.removeListItem(details, position);
        notifyDataSetChanged();
    }
}
