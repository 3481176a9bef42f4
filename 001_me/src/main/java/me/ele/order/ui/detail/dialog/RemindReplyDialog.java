/*
 * Shows a dialog that lists replies for one order beneath a two-line title carrying the restaurant
 * name, and confirms those replies to the server when the positive button is pressed. newInstance
 * stores the name and reply list in the fragment arguments under the keys the injected fields read
 * back, so the dialog must be created through it. onCreateDialog builds the MaterialDialog with
 * ReplyAdapter as its list adapter, trims the list padding, and caps the window height once it is
 * shown. The positive button calls submitReplies, which turns every reply id into a number and
 * sends them in one request.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ui.BaseDialogFragment;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.NumberUtils;
import me.ele.inject.arg.InjectArg;
import me.ele.order.biz.OrderReplyService;
import me.ele.order.biz.api.reply.SubmitRepliesRequest;
import me.ele.order.biz.model.OrderReply;
import me.ele.performance.core.AppMethodBeat;

public class RemindReplyDialog extends BaseDialogFragment {
    private static transient IpChange $ipChange;
    private static final int MAX_HEIGHT_DP = 300;
    private static final String RESTAURANT_NAME_ARG = "restaurant_name";
    private static final String REPLIES_ARG = "replies";

    /**
     * Filled by injection from the argument key that newInstance writes under RESTAURANT_NAME_ARG,
     * so both strings must stay equal.
     */
    @Inject
    @InjectArg(key = "restaurant_name")
    protected String restaurantName;
    /**
     * Read from the same argument bundle as a Serializable; it feeds both the adapter rows and the
     * ids sent by submitReplies.
     */
    @Inject
    @InjectArg(key = "replies")
    protected List<OrderReply> replies;
    /**
     * Used only by submitReplies to send the confirmation.
     */
    @Inject
    protected OrderReplyService replyService;

    static {
        // Every method in this file calls AppMethodBeat.i on entry and AppMethodBeat.o with the
        // same number before each return, including early ones; a new exit path needs its own
        // matching o call.
        AppMethodBeat.i(49938);
        ReportUtil.addClassCallTime(193746354);
        AppMethodBeat.o(49938);
    }

    public static RemindReplyDialog newInstance(String restaurantName, List<OrderReply> replies) {
        AppMethodBeat.i(49933);
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support reports a handler for this key, the arguments are
        // packed into an array, ipc$dispatch runs instead of the body below, and its result is
        // returned; the same check heads each method here.
        if (AndroidInstantRuntime.support(ipChange, "38168")) {
            RemindReplyDialog remindReplyDialog = (RemindReplyDialog) ipChange.ipc$dispatch("38168", new Object[]{restaurantName, replies});
            AppMethodBeat.o(49933);
            return remindReplyDialog;
        }
        RemindReplyDialog dialog = new RemindReplyDialog();
        // Back presses and touches outside do not dismiss the dialog, so the buttons are the way
        // to close it.
        dialog.setCancelable(false);
        Bundle args = new Bundle();
        args.putString(RESTAURANT_NAME_ARG, restaurantName);
        // The cast fails with ClassCastException unless the caller passes a List implementation
        // that is also Serializable, such as ArrayList.
        args.putSerializable(REPLIES_ARG, (Serializable) replies);
        dialog.setArguments(args);
        AppMethodBeat.o(49933);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppMethodBeat.i(49934);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38172")) {
            Dialog dialog = (Dialog) ipChange.ipc$dispatch("38172", new Object[]{this, savedInstanceState});
            AppMethodBeat.o(49934);
            return dialog;
        }
        final FragmentActivity activity = getActivity();
        // The list rows come from ReplyAdapter, and the button callback is the only hook here that
        // triggers submitReplies.
        MaterialDialog materialDialog = new StableAlertDialogBuilder(activity).title(buildTitle(this.restaurantName)).adapter(new ReplyAdapter(this.replies), null).positiveText(R.string.i_see).callback(new MaterialDialog.ButtonCallback() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(49921);
                ReportUtil.addClassCallTime(1506653631);
                AppMethodBeat.o(49921);
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                AppMethodBeat.i(49920);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37767")) {
                    ipChange.ipc$dispatch("37767", new Object[]{this, dialog});
                    AppMethodBeat.o(49920);
                    return;
                }
                RemindReplyDialog.this.submitReplies();
                AppMethodBeat.o(49920);
            }
        }).build();
        // The list view can be null, so the padding and divider changes are guarded; zero top and
        // bottom padding with clipping on keeps rows flush with the title and button.
        ListView listView = materialDialog.getListView();
        if (listView != null) {
            listView.setClipToPadding(true);
            listView.setPadding(listView.getPaddingLeft(), 0, listView.getPaddingRight(), 0);
            listView.setDivider(ContextCompat.getDrawable(activity, R.drawable.od_divider_inset_15_0));
        }
        // The height is adjusted in the show listener because the decor view has no measured
        // height until the window has been laid out.
        materialDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(49923);
                ReportUtil.addClassCallTime(1506653632);
                ReportUtil.addClassCallTime(687132345);
                AppMethodBeat.o(49923);
            }

            @Override
            public void onShow(DialogInterface dialog) {
                AppMethodBeat.i(49922);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38300")) {
                    ipChange.ipc$dispatch("38300", new Object[]{this, dialog});
                    AppMethodBeat.o(49922);
                    return;
                }
                // Cap the dialog height at 300dp once it has been measured
                Window window = materialDialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Takes the smaller of 300 dp in pixels and the measured content height, so short
                // lists keep their own size; for example, if dp2px gives 900 and the content
                // measures 1200, the height becomes 900, while content of 600 stays at 600.
                layoutParams.height = Math.min(DisplayUtils.dp2px(300.0f), window.getDecorView().getMeasuredHeight());
                materialDialog.getWindow().setAttributes(layoutParams);
                AppMethodBeat.o(49922);
            }
        });
        AppMethodBeat.o(49934);
        return materialDialog;
    }

    private void submitReplies() {
        AppMethodBeat.i(49935);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38157")) {
            ipChange.ipc$dispatch("38157", new Object[]{this});
            AppMethodBeat.o(49935);
            return;
        }
        // Requires a non-empty list, since get(0) throws otherwise; the order id is taken only
        // from the first reply, and all reply ids are sent under it.
        String orderId = this.replies.get(0).getOrderId();
        List<Long> replyIds = new ArrayList<>();
        for (OrderReply reply : this.replies) {
            try {
                // NumberUtils.parseLong is expected to signal a bad id by throwing
                // NumberFormatException, which the catch below turns into an early return before
                // any request.
                replyIds.add(Long.valueOf(NumberUtils.parseLong(reply.getId())));
            } catch (NumberFormatException e) {
                // Nothing is sent if any reply id is not numeric
                AppMethodBeat.o(49935);
                return;
            }
        }
        // Only reached once every id has parsed, so the request holds one id per reply, in list
        // order.
        this.replyService.confirmReplies(orderId, new SubmitRepliesRequest(replyIds));
        AppMethodBeat.o(49935);
    }

    private CharSequence buildTitle(String name) {
        AppMethodBeat.i(49936);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38188")) {
            CharSequence charSequence = (CharSequence) ipChange.ipc$dispatch("38188", new Object[]{this, name});
            AppMethodBeat.o(49936);
            return charSequence;
        }
        // Builds the text as two lines: a fixed title in colour #323232 at 20 dip, then a line
        // break, then the restaurant name at 14 dip.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString title = new SpannableString("催单回复");
        title.setSpan(new ForegroundColorSpan(Color.parseColor("#323232")), 0, title.length(), 33);
        title.setSpan(new AbsoluteSizeSpan(20, true), 0, title.length(), 33);
        builder.append(title);
        builder.append("\n");
        SpannableString sub = new SpannableString(name);
        // The name colour comes from the color_9 resource and therefore needs the fragment to be
        // attached to get its resources.
        sub.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9)), 0, sub.length(), 33);
        sub.setSpan(new AbsoluteSizeSpan(14, true), 0, sub.length(), 33);
        builder.append(sub);
        AppMethodBeat.o(49936);
        return builder;
    }

    /**
     * Feeds OrderReply items to the dialog's ListView, showing each reply's content and creation
     * time in one row layout.
     */
    public static class ReplyAdapter extends BaseAdapter {
        private static transient IpChange $ipChange;
        private final List<OrderReply> items;

        static class ReplyViewHolder {
            private View itemView;
            private TextView textView;
            private TextView timeView;

            static {
                AppMethodBeat.i(49925);
                ReportUtil.addClassCallTime(-902913858);
                AppMethodBeat.o(49925);
            }

            ReplyViewHolder(View itemView) {
                AppMethodBeat.i(49924);
                this.itemView = itemView;
                this.textView = (TextView) itemView.findViewById(R.id.text);
                this.timeView = (TextView) itemView.findViewById(R.id.time);
                AppMethodBeat.o(49924);
            }
        }

        static {
            AppMethodBeat.i(49932);
            ReportUtil.addClassCallTime(750659287);
            AppMethodBeat.o(49932);
        }

        public ReplyAdapter(List<OrderReply> items) {
            this.items = items;
        }

        public ReplyViewHolder createViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(49926);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38278")) {
                ReplyViewHolder replyViewHolder = (ReplyViewHolder) ipChange.ipc$dispatch("38278", new Object[]{this, parent, Integer.valueOf(viewType)});
                AppMethodBeat.o(49926);
                return replyViewHolder;
            }
            // attachToRoot is false because the ListView adds the returned row itself; passing
            // parent still lets the layout params from the XML apply.
            ReplyViewHolder replyViewHolder = new ReplyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.od_item_remind_order_reply, parent, false));
            AppMethodBeat.o(49926);
            return replyViewHolder;
        }

        public void bindViewHolder(ReplyViewHolder viewHolder, int position) {
            AppMethodBeat.i(49927);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38269")) {
                ipChange.ipc$dispatch("38269", new Object[]{this, viewHolder, Integer.valueOf(position)});
                AppMethodBeat.o(49927);
                return;
            }
            // The cast assumes items holds OrderReply objects; a null items list would make
            // getItem return null and the next line throw.
            OrderReply reply = (OrderReply) getItem(position);
            viewHolder.textView.setText(reply.getContent());
            viewHolder.timeView.setText(reply.getCreatedAt());
            AppMethodBeat.o(49927);
        }

        @Override
        public int getCount() {
            AppMethodBeat.i(49928);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38221")) {
                int intValue = ((Integer) ipChange.ipc$dispatch("38221", new Object[]{this})).intValue();
                AppMethodBeat.o(49928);
                return intValue;
            }
            // A null list counts as zero rows, so the list simply shows nothing.
            int size = this.items != null ? this.items.size() : 0;
            AppMethodBeat.o(49928);
            return size;
        }

        @Override
        public Object getItem(int i) {
            AppMethodBeat.i(49929);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38231")) {
                Object obj = ipChange.ipc$dispatch("38231", new Object[]{this, Integer.valueOf(i)});
                AppMethodBeat.o(49929);
                return obj;
            }
            // Indexes straight into the list; callers stay within getCount, so no bounds check is
            // made here.
            Object item = this.items == null ? null : this.items.get(i);
            AppMethodBeat.o(49929);
            return item;
        }

        @Override
        public long getItemId(int i) {
            AppMethodBeat.i(49930);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38246")) {
                long longValue = ((Long) ipChange.ipc$dispatch("38246", new Object[]{this, Integer.valueOf(i)})).longValue();
                AppMethodBeat.o(49930);
                return longValue;
            }
            AppMethodBeat.o(49930);
            // The row position doubles as its id, so ids are not stable when the list changes.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppMethodBeat.i(49931);
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38257")) {
                View view = (View) ipChange.ipc$dispatch("38257", new Object[]{this, Integer.valueOf(position), convertView, parent});
                AppMethodBeat.o(49931);
                return view;
            }
            ReplyViewHolder viewHolder;
            // A fresh row is inflated only when no recycled view is offered; the holder is stored
            // as the view's tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                viewHolder = createViewHolder(parent, getItemViewType(position));
                convertView = viewHolder.itemView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ReplyViewHolder) convertView.getTag();
            }
            bindViewHolder(viewHolder, position);
            AppMethodBeat.o(49931);
            return convertView;
        }
    }
}
