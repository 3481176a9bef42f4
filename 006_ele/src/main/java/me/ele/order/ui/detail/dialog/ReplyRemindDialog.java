/*
 * A non-cancelable dialog fragment that lists a restaurant's replies to an order reminder.
 * newInstance stores the name and the reply list in the arguments bundle. The injected
 * restaurantName and replies fields are what onCreateDialog reads to build the title and the list.
 * Pressing the positive button parses every reply id and sends them, with the first reply's order
 * id, through orderManager. Once shown, the window height is capped at MAX_HEIGHT_DP.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.DisplayUtils;
import me.ele.base.utils.LongParser;
import me.ele.inject.Card;
import me.ele.base.ui.BaseDialogFragment;
import me.ele.base.ui.DialogBuilder;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.api.ReadRepliesApi;
import me.ele.order.biz.model.OrderReply;

public class ReplyRemindDialog extends BaseDialogFragment {

  /**
   * The height cap in dp, converted to pixels only when the dialog is shown.
   */
  private static final int MAX_HEIGHT_DP = 300;

  private static final String KEY_RESTAURANT_NAME = "restaurant_name";
  private static final String KEY_REPLIES = "replies";

  @Inject
  @Card(key = KEY_RESTAURANT_NAME)
  protected String restaurantName;

  @Inject
  @Card(key = KEY_REPLIES)
  protected List<OrderReply> replies;

  @Inject
  protected OrderBizApi orderManager;

  /**
   * Because setCancelable(false), back presses and outside touches do not dismiss the dialog; the
   * positive button is the way out. The list is cast to Serializable, so an implementation that is
   * not Serializable throws ClassCastException here.
   */
  public static ReplyRemindDialog newInstance(String restaurantName, List<OrderReply> orderReplies) {
    final ReplyRemindDialog dialog = new ReplyRemindDialog();
    dialog.setCancelable(false);
    final Bundle args = new Bundle();
    args.putString(KEY_RESTAURANT_NAME, restaurantName);
    args.putSerializable(KEY_REPLIES, (Serializable) orderReplies);
    dialog.setArguments(args);
    return dialog;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final FragmentActivity activity = getActivity();
    final MaterialDialog dialog = new DialogBuilder(activity)
        .title(buildMessage(restaurantName))
        .adapter(new RepliesAdapter(replies), null)
        .positiveText(R.string.i_see).callback(new MaterialDialog.ButtonCallback() {
          @Override
          public void onPositive(MaterialDialog dialog) {
            sendRemind();
          }
        }).build();
    // Keeps the side padding but zeroes the top and bottom padding, and swaps in the inset divider
    // drawable.
    final ListView listView = dialog.getListView();
    if (listView != null) {
      listView.setClipToPadding(true);
      listView.setPadding(listView.getPaddingLeft(), 0, listView.getPaddingRight(), 0);
      listView.setDivider(ContextCompat.getDrawable(activity, R.drawable.od_divider_inset_15_0));
    }

    // The decor view has a measured height only after the dialog is shown, so the cap is applied
    // here. With a 900 px cap, a decor measuring 1200 gets 900, while one measuring 600 keeps 600.
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialogInterface) {
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = Math.min(DisplayUtils.dpToPx(MAX_HEIGHT_DP), window.getDecorView().getMeasuredHeight());
        dialog.getWindow().setAttributes(params);
      }
    });

    return dialog;
  }

  /**
   * Expects a non-empty replies list, since get(0) throws on an empty one. The order id comes from
   * the first reply alone.
   */
  private void sendRemind() {
    final String orderId = replies.get(0).getOrderId();
    List<Long> repliesIds = new ArrayList<>();
    // Ids are collected in list order: replies with ids "12" and "34" give [12, 34].
    for (final OrderReply reply : replies) {
      try {
        repliesIds.add(LongParser.parseLong(reply.getId()));
      } catch (NumberFormatException e) {
        // a non-numeric reply id cancels the whole request
        return;
      }
    }

    orderManager.saveAddress(orderId, new ReadRepliesApi.ReadRepliesBody(repliesIds));
  }


  /**
   * Uses a view-holder pattern on a plain BaseAdapter and treats a null list as empty.
   */
  public static class RepliesAdapter extends BaseAdapter {
    private final List<OrderReply> replies;

    public RepliesAdapter(List<OrderReply> replies) {
      this.replies = replies;
    }

    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because the ListView attaches the row itself.
      final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_item_remind_order_reply, parent, false);
      return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
      final OrderReply item = (OrderReply) getItem(position);
      holder.contentView.setText(item.getContent());
      holder.timeView.setText(item.getCreatedAt());
    }

    @Override
    public int getCount() {
      return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
      return replies == null ? null : replies.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      final ViewHolder vh;
      // A new row gets its holder stored as the view tag; a recycled row gets its holder back from
      // that tag and is only rebound.
      if (convertView == null) {
        final int viewType = getItemViewType(position);
        vh = createViewHolder(parent, viewType);
        convertView = vh.itemView;
        convertView.setTag(vh);
      } else {
        vh = (ViewHolder) convertView.getTag();
      }

      bindViewHolder(vh, position);
      return convertView;
    }

    static class ViewHolder {
      private View itemView;
      private TextView contentView;
      private TextView timeView;

      ViewHolder(View itemView) {
        this.itemView = itemView;
        contentView = (TextView) itemView.findViewById(R.id.text);
        timeView = (TextView) itemView.findViewById(R.id.time);
      }
    }
  }



  /**
   * Builds a two-line title: fixed text in #323232 at 20 dip, a newline, then the restaurant name
   * in color_9 at 14 dip. The true flag on AbsoluteSizeSpan makes the sizes dip rather than px.
   */
  private CharSequence buildMessage(String restaurantName) {
    final SpannableStringBuilder builder = new SpannableStringBuilder();
    SpannableString dialogTitle = new SpannableString("催单回复");
    dialogTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), 0, dialogTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    dialogTitle.setSpan(new AbsoluteSizeSpan(20, true), 0, dialogTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    builder.append(dialogTitle);
    builder.append("\n");
    SpannableString repName = new SpannableString(restaurantName);
    repName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9)), 0, repName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    repName.setSpan(new AbsoluteSizeSpan(14, true), 0, repName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.append(repName);
    return builder;
  }

}
