/*
 * Adapter that shows a list of message-center entries in a RecyclerView, one row per
 * AccountEntity.Detail. getItemViewType passes each entry's center style through as the view type,
 * onCreateViewHolder turns that into one of four row layouts, and onBindViewHolder records
 * exposure tracking before handing the row to the bind method that matches its holder class. Each
 * bind method fills the row's views, dims expired entries, and wires a click that tracks and then
 * opens the entry's push URL, plus a long press that opens a delete dialog. A confirmed delete
 * removes the entry from the shared details list, redraws the list and notifies the listener.
 * Callers supply the list with setDetails and may also set a listener and a title; the title is
 * copied into every tracking payload.
 */
package me.ele.message.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.Navigator;
import me.ele.base.utils.PageUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.Tracker;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.message.detail.holder.BigImageViewHolder;
import me.ele.message.detail.holder.OrderViewHolder;
import me.ele.message.detail.holder.SmallImageViewHolder;
import me.ele.message.detail.holder.TextViewHolder;
import me.ele.message.detail.model.AccountEntity;

public class MessageCenterDetailV2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for all rows. It starts empty and setDetails replaces the reference outright,
     * so the delete confirm later removes entries from the very list object the caller passed in.
     */
    private List<AccountEntity.Detail> details = new ArrayList<>();
    /**
     * Told about confirmed deletes. It may stay null, in which case the entry is still removed
     * locally and only the callbacks are skipped.
     */
    private ListActionListener listener;
    /**
     * Page title sent under the "title" key in every tracking map. It is null until setTitle is
     * called.
     */
    private String title;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the message's center style; unknown styles fall back to the text layout
        if (viewType == 0) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_vh_text, parent, false));
        } else if (viewType == 1) {
            return new SmallImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_vh_small_image, parent, false));
        } else if (viewType == 2) {
            return new BigImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_vh_big_image, parent, false));
        } else if (viewType == 3) {
            return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_vh_order, parent, false));
        }
        // Fallback for any style outside 0 to 3. For example, style 7 gets a TextViewHolder, and
        // onBindViewHolder then routes it to bindTextViewHolder.
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_vh_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The entry is looked up by the holder's adapter position. The spmd reported for exposure
        // below uses the position argument captured when the row is bound.
        final AccountEntity.Detail detail = this.details.get(holder.getAdapterPosition());
        // Exposure payload. The message id appears under three keys: messageid, bizid and msgid.
        Map<String, String> arg = new ArrayMap<>();
        arg.put("title", title);
        arg.put("realtitle", detail.getPushTitle());
        arg.put("messageid", String.valueOf(detail.getId()));
        arg.put("url", detail.getPushUrl());
        arg.put("msgClassification", String.valueOf(detail.getSubjectType()));
        arg.put("bizid", String.valueOf(detail.getId()));
        arg.put("msgid", String.valueOf(detail.getId()));
        // Attaches the exposure tag to the row view. Its spmd is the bind-time position, so the
        // third row reports "2".
        UTTrackerUtil.setExpoTag(holder.itemView, "Exposure_Message", arg, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "Message";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(position);
            }
        });
        // The same values are built again as a Map<String, Object> for Tracker.track. This event
        // is sent on every bind, so a row that is scrolled away and rebound is recorded again.
        Map<String, Object> arg2 = new ArrayMap<>();
        arg2.put("title", title);
        arg2.put("realtitle", detail.getPushTitle());
        arg2.put("messageid", String.valueOf(detail.getId()));
        arg2.put("url", detail.getPushUrl());
        arg2.put("msgClassification", String.valueOf(detail.getSubjectType()));
        arg2.put("bizid", String.valueOf(detail.getId()));
        arg2.put("msgid", String.valueOf(detail.getId()));
        Tracker.track(PageUtils.getPage(holder.itemView), 108826, arg2);

        // Dispatch goes by holder class rather than by view type. Because onCreateViewHolder only
        // ever creates these four classes, every holder matches one branch.
        if (holder instanceof TextViewHolder) {
            bindTextViewHolder(holder, detail);
        } else if (holder instanceof SmallImageViewHolder) {
            bindSmallImageViewHolder(holder, detail);
        } else if (holder instanceof BigImageViewHolder) {
            bindBigImageViewHolder(holder, detail);
        } else if (holder instanceof OrderViewHolder) {
            bindOrderViewHolder(holder, detail);
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to setDetails yields zero rows here instead of an exception.
        return this.details != null ? this.details.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Whatever this returns is handed to onCreateViewHolder as viewType.
        return this.details.get(position).getCenterStyle();
    }

    public void setDetails(List<AccountEntity.Detail> details) {
        this.details = details;
        // Redraws every row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    public void setListener(ListActionListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private void bindTextViewHolder(RecyclerView.ViewHolder holder, final AccountEntity.Detail detail) {
        TextViewHolder vh = (TextViewHolder) holder;
        vh.sendTimeView.setText(detail.getSendTime());
        vh.titleView.setText(detail.getPushTitle());
        vh.bodyView.setText(detail.getPushBody());
        // An entry counts as expired only when isExpire is exactly "1". Null or any other value is
        // treated as active.
        if (TextUtils.equals(detail.getIsExpire(), "1")) {
            vh.expiredView.setVisibility(View.VISIBLE);
            // Expired titles are drawn in grey (#B2B2B2).
            vh.titleView.setTextColor(Color.parseColor("#B2B2B2"));
        } else {
            vh.expiredView.setVisibility(View.GONE);
        }
        // The click is tracked first, whether or not the entry is expired. An expired entry then
        // only shows a short toast. An active entry opens pushUrl through Navigator when it is
        // non-empty and does nothing when it is empty.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackItemClick(holder, detail);
                if (TextUtils.equals(detail.getIsExpire(), "1")) {
                    Toast.makeText(v.getContext(), "消息已过期", Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtils.isNotEmpty(detail.getPushUrl())) {
                        Navigator.open(v.getContext(), detail.getPushUrl());
                    }
                }
            }
        });
        // A long press opens the delete dialog. It passes the adapter position read at the moment
        // of the press, and the dialog later removes the entry at that index.
        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(holder.itemView.getContext(), holder, holder.getAdapterPosition(), detail.getId(), detail.getPlatformType(), detail);
                return false;
            }
        });
    }

    private void bindSmallImageViewHolder(RecyclerView.ViewHolder holder, final AccountEntity.Detail detail) {
        SmallImageViewHolder vh = (SmallImageViewHolder) holder;
        vh.sendTimeView.setText(detail.getSendTime());
        vh.titleView.setText(detail.getPushTitle());
        vh.bodyView.setText(detail.getPushBody());
        // Loads pushImg into the thumbnail, showing the default shop logo drawable as the
        // placeholder.
        ImageLoader.load(ImageRequest.of(detail.getPushImg())).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(vh.imageView);
        if (TextUtils.equals(detail.getIsExpire(), "1")) {
            vh.expiredView.setVisibility(View.VISIBLE);
            vh.titleView.setTextColor(Color.parseColor("#B2B2B2"));
            // Expired small images get a translucent black ARGB filter (#4A000000), which darkens
            // the picture.
            vh.imageView.setColorFilter(Color.parseColor("#4A000000"));
        } else {
            vh.expiredView.setVisibility(View.GONE);
        }
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackItemClick(holder, detail);
                if (TextUtils.equals(detail.getIsExpire(), "1")) {
                    Toast.makeText(v.getContext(), "消息已过期", Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtils.isNotEmpty(detail.getPushUrl())) {
                        Navigator.open(v.getContext(), detail.getPushUrl());
                    }
                }
            }
        });
        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(holder.itemView.getContext(), holder, holder.getAdapterPosition(), detail.getId(), detail.getPlatformType(), detail);
                return false;
            }
        });
    }

    private void bindBigImageViewHolder(RecyclerView.ViewHolder holder, final AccountEntity.Detail detail) {
        BigImageViewHolder vh = (BigImageViewHolder) holder;
        vh.sendTimeView.setText(detail.getSendTime());
        vh.titleView.setText(detail.getPushTitle());
        vh.bodyView.setText(detail.getPushBody());
        ImageLoader.load(ImageRequest.of(detail.getPushImg())).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(vh.imageView);
        if (TextUtils.equals(detail.getIsExpire(), "1")) {
            vh.expiredView.setVisibility(View.VISIBLE);
            vh.titleView.setTextColor(Color.parseColor("#B2B2B2"));
            // Expired big images get a translucent grey ARGB filter (#4AB2B2B2) instead of the
            // black one used for small images.
            vh.imageView.setColorFilter(Color.parseColor("#4AB2B2B2"));
        } else {
            vh.expiredView.setVisibility(View.GONE);
        }
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackItemClick(holder, detail);
                if (TextUtils.equals(detail.getIsExpire(), "1")) {
                    Toast.makeText(v.getContext(), "消息已过期", Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtils.isNotEmpty(detail.getPushUrl())) {
                        Navigator.open(v.getContext(), detail.getPushUrl());
                    }
                }
            }
        });
        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(holder.itemView.getContext(), holder, holder.getAdapterPosition(), detail.getId(), detail.getPlatformType(), detail);
                return false;
            }
        });
    }

    /**
     * Order rows have no body text, no image and no expired marker. They show up to three assist
     * rows, and the click handler still checks expiry.
     */
    private void bindOrderViewHolder(RecyclerView.ViewHolder holder, final AccountEntity.Detail detail) {
        OrderViewHolder vh = (OrderViewHolder) holder;
        vh.sendTimeView.setText(detail.getSendTime());
        vh.titleView.setText(detail.getPushTitle());
        // Each assist row is shown only when its message is non-empty. The name is not checked, so
        // a row with a message but an empty name shows a blank label.
        if (!TextUtils.isEmpty(detail.getAssistMsg1())) {
            vh.assistRow1.setVisibility(View.VISIBLE);
            vh.assistName1View.setText(detail.getAssistName1());
            vh.assistMsg1View.setText(detail.getAssistMsg1());
        } else {
            vh.assistRow1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detail.getAssistMsg2())) {
            vh.assistRow2.setVisibility(View.VISIBLE);
            vh.assistName2View.setText(detail.getAssistName2());
            vh.assistMsg2View.setText(detail.getAssistMsg2());
        } else {
            vh.assistRow2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detail.getAssistMsg3())) {
            vh.assistRow3.setVisibility(View.VISIBLE);
            vh.assistName3View.setText(detail.getAssistName3());
            vh.assistMsg3View.setText(detail.getAssistMsg3());
        } else {
            vh.assistRow3.setVisibility(View.GONE);
        }
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackItemClick(holder, detail);
                if (TextUtils.equals(detail.getIsExpire(), "1")) {
                    Toast.makeText(v.getContext(), "消息已过期", Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtils.isNotEmpty(detail.getPushUrl())) {
                        Navigator.open(v.getContext(), detail.getPushUrl());
                    }
                }

            }
        });
        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(holder.itemView.getContext(), holder, holder.getAdapterPosition(), detail.getId(), detail.getPlatformType(), detail);
                return false;
            }
        });
    }

    /**
     * Sends the click event with the same keys as the exposure payload. Here spmd reads the
     * holder's adapter position at click time rather than at bind time.
     */
    private void trackItemClick(RecyclerView.ViewHolder holder, AccountEntity.Detail detail) {
        Map<String, String> arg = new ArrayMap<>();
        arg.put("title", title);
        arg.put("realtitle", detail.getPushTitle());
        arg.put("messageid", String.valueOf(detail.getId()));
        arg.put("url", detail.getPushUrl());
        arg.put("msgClassification", String.valueOf(detail.getSubjectType()));
        arg.put("bizid", String.valueOf(detail.getId()));
        arg.put("msgid", String.valueOf(detail.getId()));
        UTTrackerUtil.trackClick(holder.itemView, "Click_Message", arg, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "Message";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(holder.getAdapterPosition());
            }
        });
        Map<String, Object> arg2 = new ArrayMap<>();
        arg2.put("title", title);
        arg2.put("realtitle", detail.getPushTitle());
        arg2.put("messageid", String.valueOf(detail.getId()));
        arg2.put("url", detail.getPushUrl());
        arg2.put("msgClassification", String.valueOf(detail.getSubjectType()));
        arg2.put("bizid", String.valueOf(detail.getId()));
        arg2.put("msgid", String.valueOf(detail.getId()));
        // Same payload sent to Tracker under its own event id, next to the exposure id used in
        // onBindViewHolder.
        Tracker.track(PageUtils.getPage(holder.itemView), 108825, arg2);
    }

    /**
     * Builds one raw parameter map that all four delete-flow tracking events share. The position,
     * id and platformType arguments are captured at long-press time, and confirm uses them to
     * remove and report the entry.
     */
    private void showDeleteDialog(Context context, final RecyclerView.ViewHolder holder, final int position, final long id, final int platformType, AccountEntity.Detail detail) {

        final Map arg = new ArrayMap();
        arg.put("title", this.title);
        arg.put("realtitle", detail.getPushTitle());
        arg.put("messageid", String.valueOf(detail.getId()));
        arg.put("url", detail.getPushUrl());
        arg.put("msgClassification", String.valueOf(detail.getSubjectType()));
        arg.put("bizid", String.valueOf(detail.getId()));
        arg.put("msgid", String.valueOf(detail.getId()));

        BottomSheetDialog dialog = new BottomSheetDialog(context);
        // The confirm and cancel views are looked up from this layout and used straight away, so
        // the layout must contain both ids.
        dialog.setContentView(R.layout.message_delete_dialog);
        TextView confirm = (TextView) dialog.findViewById(R.id.message_confirm);
        TextView cancel = (TextView) dialog.findViewById(R.id.message_cancel);
        confirm.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Confirm first dismisses the dialog, then removes the entry at the captured
                // position and redraws all rows.
                DialogUtils.dismiss(dialog);
                MessageCenterDetailV2Adapter.this.details.remove(position);
                notifyDataSetChanged();
                if (MessageCenterDetailV2Adapter.this.listener != null) {
                    // The empty check runs after the removal, so onListEmpty comes before
                    // onItemDeleted. For example, deleting the only entry leaves size 0, which
                    // calls onListEmpty and then onItemDeleted("", id, platformType).
                    if (MessageCenterDetailV2Adapter.this.details.size() == 0) {
                        listener.onListEmpty();
                    }
                    listener.onItemDeleted("", id, platformType);
                }

                // The confirm-delete click is tracked last, after the list has changed, and uses
                // its own fixed spmc and spmd values.
                UTTrackerUtil.trackClick(holder.itemView, "旧版历史消息页删除提醒浮层点击删除", arg, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "cx103787";
                    }

                    @Override
                    public String getSpmd() {
                        return "dx107483";
                    }
                });
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog and records the cancel click. The list and the
                // listener are untouched.
                DialogUtils.dismiss(dialog);
                UTTrackerUtil.trackClick(holder.itemView, "旧版历史消息页删除提醒浮层点击取消", arg, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "cx103787";
                    }

                    @Override
                    public String getSpmd() {
                        return "dx107491";
                    }
                });
            }
        });

        // The dialog is shown first. Then two exposure events are recorded: one for starting the
        // delete and one for the dialog itself, each with its own fixed spm values.
        DialogUtils.show(dialog);
        UTTrackerUtil.trackExpo(holder.itemView, "旧版历史消息页发起删除", arg, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "cx103779";
            }

            @Override
            public String getSpmd() {
                return "dx107475";
            }
        });
        UTTrackerUtil.trackExpo(holder.itemView, "旧版历史消息页删除提醒浮层", arg, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "cx103787";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }
}
