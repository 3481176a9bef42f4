/*
 * Shows a tools menu as a plain ListView of ToolItem rows. One adapter both renders the rows and
 * handles their clicks by switching on the item type. After onCreate, a logged-in user triggers an
 * isLucky request, and a true answer appends the scuttle entry to the same list the adapter holds.
 * Toggle rows keep their state in Hawk and call notifyDataSetChanged so the status suffix is read
 * again.
 */
package me.ele.application.ui.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import me.ele.Callback2;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.UserService;
import me.ele.application.R;
import me.ele.application.biz.api.UserPromotionApi;
import me.ele.base.CookieHelper;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.foundation.DeviceInfo;
import me.ele.naivetoast.NaiveToast;

public class ToolsActivity extends me.ele.base.ui.BaseActionBarActivity {

    /**
     * Both fields must be injected before onCreate calls loadRemoteEntries, which uses them.
     */
    @Inject
    protected UserPromotionApi apiService;
    @Inject
    protected UserService accountService;

    /**
     * The type codes are only compared, in getView and onItemClick; each value matters only by
     * being distinct from the others.
     */
    private static final int TYPE_SCAN = 0, TYPE_NET_CHECK = 1, TYPE_ENTRY_DATA = 2, TYPE_HYBRID = 3, TYPE_SCUTTLE = 4,
            TYPE_DEVICE_ID = 5, TYPE_USER_ID = 6, TYPE_SCHEME_TEST = 7, TYPE_COOKIE_CLEAR = 8, TYPE_SCHEME_LOG = 9;
    /**
     * List order is display order. TYPE_SCUTTLE is absent here and is only added at run time; the
     * adapter keeps this same list, so additions appear after notifyDataSetChanged.
     */
    private List<ToolItem> items = new ArrayList<>(Arrays.asList(
            new ToolItem(TYPE_SCAN, "扫一扫"),
            new ToolItem(TYPE_DEVICE_ID, "设备号"),
            new ToolItem(TYPE_USER_ID, "用户ID"),
            new ToolItem(TYPE_NET_CHECK, "网络检测"),
            new ToolItem(TYPE_HYBRID, "Hybrid测试"),
            new ToolItem(TYPE_COOKIE_CLEAR, "Cookie清除"),
            new ToolItem(TYPE_SCHEME_TEST, "Scheme测试"),
            new ToolItem(TYPE_ENTRY_DATA, "入口数据"),
            new ToolItem(TYPE_SCHEME_LOG, "Scheme日志")
    ));
    private ToolsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ToolsAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        setContentView(listView);
        setTitle("饿, 被发现了");
        // Runs after the list is shown, so the extra entry can appear later.
        loadRemoteEntries();
    }

    private void loadRemoteEntries() {
        // Users who are not logged in send no request and so never see the scuttle entry.
        if (accountService.isLoggedIn()) {
            apiService.isLucky(accountService.getUserId()).enqueue(new me.ele.Callback2<Boolean>() {

                @Override
                protected void onSuccess(Boolean isLucky) {
                    // Null is checked first because unboxing a null Boolean would throw; only an
                    // explicit true adds the row.
                    if (isLucky != null && isLucky) {
                        items.add(new ToolItem(TYPE_SCUTTLE, "天窗入口"));
                        // Makes the ListView ask for the new count and draw the appended row.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * A row: type selects the behavior in the adapter, and label is the shown text.
     */
    private static class ToolItem {

        private final int type;
        private final String label;

        private ToolItem(int type, String label) {
            this.type = type;
            this.label = label;
        }

    }

    private class ToolsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        /**
         * This is the activity's own items list, not a copy, so the activity can add to it.
         */
        private final List<ToolItem> items;

        private ToolsAdapter(List<ToolItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            TextView result;

            // A new row is built only when no recycled view is offered. A recycled one is cast to
            // TextView, which holds because this adapter creates no other kind of view.
            if (convertView == null) {
                // Density converts dp to pixels: at density 2.0 the row is 48 * 2 = 96 px tall
                // with 32 px side padding; the int cast truncates, so density 1.5 gives 72 and 24.
                final float scale = context.getResources().getDisplayMetrics().density;

                result = new TextView(context);
                result.setLayoutParams(new ListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * scale)));
                result.setTextSize(16);
                result.setGravity(Gravity.CENTER_VERTICAL);
                result.setPadding((int) (16 * scale), 0,
                        (int) (16 * scale), 0);
            } else {
                result = (TextView) convertView;
            }

            ToolItem item = (ToolItem) getItem(position);
            // Most types show the bare label; only ENTRY_DATA and SCHEME_LOG append an on or off
            // status read from Hawk, with false as the default.
            if (item.type == TYPE_NET_CHECK) {
                result.setText(item.label);
            } else if (item.type == TYPE_DEVICE_ID) {
                result.setText(item.label);
            } else if (item.type == TYPE_SCHEME_TEST) {
                result.setText(item.label);
            } else if (item.type == TYPE_USER_ID) {
                result.setText(item.label);
            } else if (item.type == TYPE_HYBRID) {
                result.setText(item.label);
            } else if (item.type == TYPE_ENTRY_DATA) {
                // Read on every bind, so notifyDataSetChanged after a toggle refreshes the text.
                String status = "(" + (((boolean) Hawk.get("entry_stats_enable", false)) ? "已开启" : "已关闭") + ")";
                result.setText(item.label + status);
            } else if (item.type == TYPE_SCUTTLE) {
                result.setText(item.label);
            } else if(item.type == TYPE_SCHEME_LOG) {
                String status = "(" + (((boolean) Hawk.get("scheme_log_enable", false)) ? "已开启" : "已关闭") + ")";
                result.setText(item.label + status);
            } else {
                result.setText(item.label);
            }

            return result;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            Context context = view.getContext();
            // Types without a case do nothing on click.
            switch (((ToolItem) getItem(position)).type) {
                case TYPE_SCAN:
                    UrlRouter.build(getActivity(), "eleme://code_scanner?needResult=0&type=3").navigate();
                    break;
                case TYPE_NET_CHECK:
                    context.startActivity(new Intent(context, NetDoctorActivity.class));
                    break;
                case TYPE_ENTRY_DATA:
                    // Flips the stored flag; a missing key reads as false, so the first tap turns
                    // it on.
                    boolean entryStatsEnable = (boolean) Hawk.get("entry_stats_enable", false);
                    Hawk.put("entry_stats_enable", !entryStatsEnable);
                    notifyDataSetChanged();
                    break;
                case TYPE_HYBRID:
                    UrlRouter.build(getActivity(), "eleme://web").addParam("url", "https://hybrid.faas.example/").navigate();
                    break;
                case TYPE_SCUTTLE:
                    UrlRouter.build(getActivity(), "eleme://scuttle").navigate();
                    break;
                case TYPE_DEVICE_ID:
                    NaiveToast.make("已复制", 2000).show();
                    StringUtils2.copyToClipboard(getActivity(), DeviceInfo.getDeviceId());
                    break;
                case TYPE_USER_ID:
                    NaiveToast.make("已复制", 2000).show();
                    StringUtils2.copyToClipboard(getActivity(), accountService.getUserId());
                    break;
                case TYPE_SCHEME_TEST:
                    // Inflated without a parent, since the dialog takes the view through setView.
                    View editTextRoot = LayoutInflater.from(getActivity()).inflate(R.layout.ap_simple_edit_text, null);
                    // Final so the positive button can read the text when it is pressed, not when
                    // the dialog is built.
                    final EditText editText = (EditText) editTextRoot.findViewById(R.id.edit_text);
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Url/Scheme Test")
                            .setMessage("Enter the url or scheme to which you want to dispatch.")
                            .setView(editTextRoot)
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // nothing to do
                                }
                            })
                            .setPositiveButton("Test", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The entered text goes unchanged to UrlRouter3.dispatch; the
                                    // negative button only lets the dialog close.
                                    UrlRouter3.dispatch(getActivity(), editText.getText().toString());
                                }
                            })
                            .setNeutralButton("Scan", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the code scanner with a different type parameter than
                                    // the TYPE_SCAN row uses.
                                    UrlRouter.build(getActivity(), "eleme://code_scanner?needResult=0&type=2").navigate();
                                }
                            })
                            .show();
                    break;
                case TYPE_COOKIE_CLEAR:
                    CookieHelper.getInstance().clearCookies();
                    NaiveToast.make("已清除", 2000).show();
                    break;
                case TYPE_SCHEME_LOG:
                    // The manager flips its own state; the refresh reads the "scheme_log_enable"
                    // Hawk key again for the label.
                    SchemeLogManager.getInstance().toggleEnabled();
                    notifyDataSetChanged();
                    break;
            }
        }
    }

}
