/*
 * Shows the notification sub-switches for the one switch name passed in the launching intent,
 * fetches them with an MTOP request and lists them through the inner adapter. onCreate calls
 * loadSwitches once; each checkbox tap calls updateSwitch, and a successful reply from either
 * request replaces the adapter's whole list so every row redraws from the returned statuses. The
 * adapter field is shared by both request listeners and the row click handlers. A status of "1"
 * means on; any other value is shown as off.
 */
package me.ele.account.ui.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.List;

import me.ele.R;
import me.ele.account.biz.model.MessageSubSettingResp;
import me.ele.account.biz.model.NotifySwitch2;
import me.ele.account.request.MessageSubSettingRequest;
import me.ele.account.request.MessageSubSettingUpdateRequest;
import me.ele.account.utils.NotificationDialogs;
import me.ele.account.utils.ToolbarUtil;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.ScreenUtil2;
import me.ele.naivetoast.NaiveToast;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MessageSubSettingActivity extends BaseActionBarActivity {

    private ListView listView;
    /**
     * Intent extra keys; start writes both and onCreate reads both back.
     */
    private static String EXTRA_SWITCH_TITLE = "switch_title";
    private static String EXTRA_SWITCH_NAME = "switch_name";

    private SwitchAdapter adapter;

    /**
     * The title may be empty, in which case onCreate falls back to its default text; the switch
     * name is needed for any request to be sent.
     */
    public static void start(Context context, String title, String switchName) {
        Intent intent = new Intent(context, MessageSubSettingActivity.class);
        intent.putExtra(EXTRA_SWITCH_TITLE, title);
        intent.putExtra(EXTRA_SWITCH_NAME, switchName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title;
        // A null or empty title extra falls back to the default text.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_SWITCH_TITLE))) {
            title = getIntent().getStringExtra(EXTRA_SWITCH_TITLE);
        } else {
            title = "设置";
        }
        ToolbarUtil.setupToolbarTextTitle(this, title, R.drawable.cp_black_back_arrow);
        // The toolbar is set up but hidden; the layout's own back view and title view, wired
        // below, take its place.
        this.getToolbar().setVisibility(View.GONE);
        setContentView(R.layout.activity_message_sub_setting);
        String switchName = getIntent().getStringExtra(EXTRA_SWITCH_NAME);
        // Without a switch name nothing can be requested, so the screen stops here: the back view
        // is not wired and the list gets no adapter.
        if (TextUtils.isEmpty(switchName)) {
            NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
            return;
        }

        View back = findViewById(R.id.v_bar_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_detail_title)).setText(title);

        listView = (ListView) findViewById(R.id.message_sub_setting);
        adapter = new SwitchAdapter(this);
        listView.setAdapter(adapter);

        loadSwitches(switchName);

    }

    /**
     * Builds the query with the switch name and starts it; the listener runs when the reply
     * arrives. A reply counts as usable only if it is a MessageSubSettingResp with a non-empty
     * nested data list. Anything else gets the same toast as a network failure and leaves the list
     * as it was, which is empty on first load.
     */
    private void loadSwitches(String switchName) {
        MessageSubSettingRequest req = new MessageSubSettingRequest();
        req.switchName = switchName;
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), req);
        mtopBusiness.registerListener(new IRemoteBaseListener() {

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (baseOutDo == null || !(baseOutDo instanceof MessageSubSettingResp)) {
                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                    return;
                }
                MessageSubSettingResp resp = (MessageSubSettingResp) baseOutDo;
                if (resp.data == null || resp.data.data == null || resp.data.data.size() == 0) {
                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                    return;
                }
                // setSwitches only swaps the reference, so notifyDataSetChanged is needed for the
                // ListView to rebind its rows.
                adapter.setSwitches(resp.data.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
            }
        }).startRequest(MessageSubSettingResp.class);
    }

    /**
     * switchStatus is the requested new state, "1" or "0", and box is the checkbox that was
     * tapped. On success the returned list replaces the adapter's whole list, so a reply holding
     * only the changed switch would shrink the screen to that one row.
     */
    private void updateSwitch(String switchName, String switchStatus, CompoundButton box) {
        MessageSubSettingUpdateRequest req = new MessageSubSettingUpdateRequest();
        req.switchName = switchName;
        req.switchStatus = switchStatus;
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), req);
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (baseOutDo == null || !(baseOutDo instanceof MessageSubSettingResp)) {
                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                    // Every failure path restores the box, so the checkbox never shows a state the
                    // server did not accept.
                    restoreSwitch(switchStatus, box);
                    return;
                }
                MessageSubSettingResp resp = (MessageSubSettingResp) baseOutDo;
                if (resp.data == null || resp.data.data == null || resp.data.data.size() == 0) {
                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                    restoreSwitch(switchStatus, box);
                    return;
                }
                adapter.setSwitches(resp.data.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                restoreSwitch(switchStatus, box);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                restoreSwitch(switchStatus, box);
            }

            // Sets the box to the opposite of the requested status: a failed "1" leaves it
            // unchecked, and any other value leaves it checked, which is the state before the tap.
            // A null box or an empty status is ignored.
            private void restoreSwitch(String switchStatus, CompoundButton box) {
                if (box == null || TextUtils.isEmpty(switchStatus)) return;
                if ("1".equals(switchStatus)) {
                    box.setChecked(false);
                } else {
                    box.setChecked(true);
                }
            }
        }).startRequest(MessageSubSettingResp.class);
    }

    /**
     * Binds one row per NotifySwitch2; while no list has been set, the count is zero.
     */
    public class SwitchAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Null until the first successful reply; it then holds the reply's list itself, not a copy
         * made here.
         */
        private List<NotifySwitch2> switches;

        public SwitchAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setSwitches(List<NotifySwitch2> switches) {
            this.switches = switches;
        }

        @Override
        public int getCount() {
            return switches != null ? switches.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getSwitch(position);
        }

        /**
         * Returns null when no list is set or the position is past the end; getView handles that
         * null.
         */
        public NotifySwitch2 getSwitch(int position) {
            return switches != null && position < switches.size() ? switches.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they do not follow a switch when the list is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // A row is inflated only when there is no view to recycle, and its views are found
            // once and kept in the tag. Because rows are recycled, each branch below sets both
            // states of every view it touches.
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = inflater.inflate(R.layout.ac_layout_message_sub_setting_item, null);
                holder.contentFrame = (ViewGroup) convertView.findViewById(R.id.frame_content);
                holder.defaultTitle = (TextView) convertView.findViewById(R.id.default_title);
                holder.topBar = convertView.findViewById(R.id.default_top_bar);
                holder.switchLogo = (ImageView) convertView.findViewById(R.id.img_switch_logo);
                holder.switchTitleView = (TextView) convertView.findViewById(R.id.tv_switch_title);
                holder.switchDescView = (TextView) convertView.findViewById(R.id.tv_switch_desc);
                holder.switchBox = (CheckBox) convertView.findViewById(R.id.cb_switch_box);
                holder.dividerLine = convertView.findViewById(R.id.divider_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            final NotifySwitch2 switch2 = getSwitch(position);
            // For a missing item only the texts and the check are cleared; height, bars, divider
            // and logo keep whatever the recycled row had.
            if (switch2 == null) {
                holder.switchTitleView.setText("");
                holder.switchDescView.setText("");
                holder.switchBox.setChecked(false);
                return convertView;
            }

            ViewGroup.LayoutParams params = holder.contentFrame.getLayoutParams();
            // Position 0 is the header row: 90dp tall against 74dp for the others, with the top
            // bar shown, no logo and a bold title.
            if (position == 0) {
                params.height = ScreenUtil2.dpToPx(90.0F);
            } else {
                params.height = ScreenUtil2.dpToPx(74.0F);
            }
            holder.contentFrame.setLayoutParams(params);
            // The divider is hidden on the first and last rows; with four rows, only positions 1
            // and 2 show it.
            if (position == 0 || position == (getCount() - 1)) {
                holder.dividerLine.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                holder.topBar.setVisibility(View.VISIBLE);
            } else {
                holder.topBar.setVisibility(View.GONE);
            }
            // The default title label is shown only above the row at position 1.
            if (position == 1) {
                holder.defaultTitle.setVisibility(View.VISIBLE);
            } else {
                holder.defaultTitle.setVisibility(View.GONE);
            }

            // The logo is hidden on the header row and on rows with no icon URL; otherwise the
            // placeholder shows until the image loads.
            if (position == 0 || TextUtils.isEmpty(switch2.switchIcon)) {
                holder.switchLogo.setVisibility(View.GONE);
            } else {
                holder.switchLogo.setVisibility(View.VISIBLE);
                EleImageLoader.load(ImageUrlBuilder.of(switch2.switchIcon)).withView((View) holder.switchLogo).placeholder(R.drawable.account_fragment_setting_icon).into(holder.switchLogo);
            }

            holder.switchTitleView.setText(switch2.switchTitle);
            if (position == 0) {
                holder.switchTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.switchTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            boolean isOpen = false;
            String dscp = switch2.switchDesc;
            // Only "1" counts as on. The open description replaces switchDesc only when the switch
            // is on and that text is non-empty.
            if ("1".equals(switch2.switchStatus)) {
                isOpen = true;
                if (!TextUtils.isEmpty(switch2.switchOpenDesc)) {
                    dscp = switch2.switchOpenDesc;
                }
            }
            holder.switchDescView.setText(dscp);
            holder.switchBox.setChecked(isOpen);
            // The listener is set again on every bind so that it captures this position's switch2,
            // not the item from the row's earlier use.
            holder.switchBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(v instanceof CheckBox)) return;
                    final CheckBox box = (CheckBox) v;
                    // By the time onClick runs, the CheckBox has already toggled, so isChecked
                    // gives the new state: tapping an unchecked box yields "1".
                    final String status = box.isChecked() ? "1" : "0";
                    // Turning a switch off asks for confirmation first: onClose sends the update
                    // and onKeep sends nothing. Turning one on sends the update at once. The undo
                    // below runs right after the dialog is shown, before the user chooses, so the
                    // box keeps its old state while the dialog is open.
                    if ("0".equals(status)) {
                        NotificationDialogs.showCloseNotificationDialog(false, true, v.getContext(), new NotificationDialogs.DialogListener() {
                            @Override
                            public void onKeep() {
                            }

                            @Override
                            public void onClose() {
                                updateSwitch(switch2.switchName, status, box);
                            }
                        });
                    } else {
                        updateSwitch(switch2.switchName, status, box);
                    }
                    // undo the tap; the request result decides the final state
                    box.setChecked(!box.isChecked());
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the views of one inflated row so that rebinding it needs no further findViewById
     * calls.
     */
    static class ViewHolder2 {

        public View topBar;
        public ViewGroup contentFrame;
        public TextView defaultTitle;
        public ImageView switchLogo;
        public TextView switchTitleView;
        public TextView switchDescView;
        public CheckBox switchBox;
        public View dividerLine;
    }
}
