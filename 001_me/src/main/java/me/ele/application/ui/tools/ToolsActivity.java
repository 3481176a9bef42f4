/*
 * Shows a developer tools screen as a plain ListView whose rows come from a list of typed items,
 * and runs an action chosen by the item's type when a row is tapped. onCreate gives the item list
 * to one adapter that both draws the rows and handles the taps. It then asks the server, only for
 * a logged-in user, whether to add one more row at the end. Some rows show on/off flags read from
 * Hawk storage; tapping one flips its flag and redraws the list. Most methods first ask
 * InstantFixClassMap for a replacement, and when one is returned they pass the call to it and skip
 * their own body.
 */
package me.ele.application.ui.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import me.ele.application.biz.ApplicationBiz;
import me.ele.base.CookieManager;
import me.ele.base.callback.BizCallback;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.AntiBrushUtils;
import me.ele.base.utils.ChannelUtils;
import me.ele.base.utils.ClipboardUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.foundation.Device;
import me.ele.instantfix.InstantFixHelper;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;

public class ToolsActivity extends BaseActionBarActivity {
    /**
     * Type codes that getView and onItemClick compare against; no item uses 7, and TYPE_SCUTTLE is
     * not in the starting list but only added by loadSkylightEntry.
     */
    public static final int TYPE_NETWORK_CHECK = 1;
    public static final int TYPE_ENTRY_STATS = 2;
    public static final int TYPE_HYBRID_TEST = 3;
    public static final int TYPE_SCUTTLE = 4;
    public static final int TYPE_DEVICE_ID = 5;
    public static final int TYPE_USER_ID = 6;
    public static final int TYPE_CLEAR_COOKIE = 8;
    public static final int TYPE_SCHEME_LOG = 9;
    public static final int TYPE_CHANNEL_ID = 10;
    public static final int TYPE_ANTI_BRUSH_FILE = 11;
    public static final int TYPE_HOT_PATCH = 12;

    /**
     * accountService is read by loadSkylightEntry and onItemClick, and bizService only by
     * loadSkylightEntry, so both must be set before onCreate reaches loadSkylightEntry.
     */
    @Inject
    public ApplicationBiz bizService;
    @Inject
    public AccountService accountService;

    /**
     * Wrapped in a new ArrayList because the list from Arrays.asList has a fixed size and the
     * later add of the scuttle row would throw UnsupportedOperationException. The order here is
     * the row order on screen.
     */
    public List<ToolItem> items = new ArrayList<>(Arrays.asList(
            new ToolItem(TYPE_DEVICE_ID, "设备号"),
            new ToolItem(TYPE_USER_ID, "用户ID"),
            new ToolItem(TYPE_NETWORK_CHECK, "网络检测"),
            new ToolItem(TYPE_HYBRID_TEST, "Hybrid测试"),
            new ToolItem(TYPE_CLEAR_COOKIE, "Cookie清除"),
            new ToolItem(TYPE_ENTRY_STATS, "入口数据"),
            new ToolItem(TYPE_SCHEME_LOG, "Scheme日志"),
            new ToolItem(TYPE_CHANNEL_ID, "渠道ID"),
            new ToolItem(TYPE_ANTI_BRUSH_FILE, "防刷文件"),
            new ToolItem(TYPE_HOT_PATCH, "hot patch")));
    /**
     * Set in onCreate before loadSkylightEntry runs, so the access callback can call
     * notifyDataSetChanged on it.
     */
    public ToolsAdapter adapter;

    public ToolsActivity() {
        InstantFixClassMap.get(10597, 51189);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10597, 51190);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(51190, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        // The list view is built in code and becomes the whole content view; the same adapter
        // object serves as its click listener.
        final ListView vList = new ListView(this);
        adapter = new ToolsAdapter(items);
        vList.setAdapter(adapter);
        vList.setOnItemClickListener(adapter);
        setContentView(vList);
        setTitle("饿, 被发现了");
        // Called after the adapter is attached, because the callback adds to the shared items list
        // and then notifies that adapter.
        loadSkylightEntry();
    }

    /**
     * When the user is not logged in, nothing is requested and the list keeps its starting items.
     */
    private void loadSkylightEntry() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10597, 51191);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(51191, this);
        } else if (accountService.isLogin()) {
            bizService.checkSkylightAccess(new BizCallback() {
                {
                    InstantFixClassMap.get(10594, 51175);
                }

                // The result is cast to Boolean, so a result of any other type would throw
                // ClassCastException here.
                @Override
                public void onSuccess(Object result) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(10594, 51177);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(51177, this, result);
                    } else {
                        addSkylightItem((Boolean) result);
                    }
                }

                // A null or false answer leaves the list unchanged. True appends the scuttle row
                // after the last starting item and redraws the list, so it shows as the eleventh
                // row.
                public void addSkylightItem(final Boolean auth) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(10594, 51176);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(51176, this, auth);
                    } else if (auth == null || !auth) {
                    } else {
                        items.add(new ToolItem(TYPE_SCUTTLE, "天窗入口"));
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Immutable pair of a type code and a display title; the private constructor still lets
     * ToolsActivity create items, since it is the enclosing class.
     */
    public static class ToolItem {
        public final int type;
        public final String title;

        private ToolItem(int type, String title) {
            InstantFixClassMap.get(10596, 51185);
            this.type = type;
            this.title = title;
        }

        /**
         * Returns item.type unless InstantFixClassMap supplies a replacement, whose boxed result
         * is unboxed through Number; getTitle follows the same pattern for the title.
         */
        public static int getType(ToolItem item) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10596, 51187);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(51187, item)).intValue() : item.type;
        }

        public static String getTitle(ToolItem item) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10596, 51188);
            return incrementalChange != null ? (String) incrementalChange._access$dispatch(51188, item) : item.title;
        }
    }

    /**
     * It is an inner class, not a static one, because onItemClick reads the activity's
     * accountService and getContext.
     */
    public class ToolsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        public final List<ToolItem> items;

        /**
         * Keeps the activity's list object itself, not a copy, so items the activity adds later
         * appear once notifyDataSetChanged is called.
         */
        private ToolsAdapter(List<ToolItem> items) {
            InstantFixClassMap.get(10595, 51178);
            this.items = items;
        }

        @Override
        public int getCount() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10595, 51179);
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(51179, this)).intValue() : items.size();
        }

        @Override
        public Object getItem(int position) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10595, 51180);
            return incrementalChange != null ? incrementalChange._access$dispatch(51180, this, new Integer(position)) : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10595, 51181);
            // The row id is just the position, for example id 2 for the third row.
            return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(51181, this, new Integer(position))).longValue() : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String s;
            IncrementalChange incrementalChange = InstantFixClassMap.get(10595, 51182);
            if (incrementalChange != null) {
                return (View) incrementalChange._access$dispatch(51182, this, new Integer(position), convertView, parent);
            }
            final Context ctx = parent.getContext();
            // A new TextView is made only when the list has no view to reuse. Sizes are in dp
            // scaled by screen density: with density 2.0 the row is 96 px tall and has 32 px of
            // padding on each side.
            if (convertView == null) {
                final float density = ctx.getResources().getDisplayMetrics().density;
                final TextView textView;
                textView = new TextView(ctx);
                convertView = textView;
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            }
            // The cast holds because this adapter only ever creates TextViews.
            final TextView text = (TextView) convertView;
            ToolItem item = (ToolItem) getItem(position);
            if (ToolItem.getType(item) == TYPE_NETWORK_CHECK) {
                text.setText(ToolItem.getTitle(item));
            } else if (ToolItem.getType(item) == TYPE_DEVICE_ID) {
                text.setText(ToolItem.getTitle(item));
            } else if (ToolItem.getType(item) == TYPE_USER_ID) {
                text.setText(ToolItem.getTitle(item));
            } else if (ToolItem.getType(item) == TYPE_HYBRID_TEST) {
                text.setText(ToolItem.getTitle(item));
            } else if (ToolItem.getType(item) == TYPE_ENTRY_STATS) {
                // The flag defaults to false when it was never stored. A false flag shows the
                // title followed by the off label in parentheses, and a true one shows the on
                // label instead.
                String state = Hawk.get("entry_stats_enable", false) ? "已开启" : "已关闭";
                s = "(" + state + ")";
                text.setText(ToolItem.getTitle(item) + s);
            } else if (ToolItem.getType(item) == TYPE_SCUTTLE) {
                text.setText(ToolItem.getTitle(item));
            } else if (ToolItem.getType(item) == TYPE_SCHEME_LOG) {
                //Scheme log
                String state = Hawk.get("scheme_log_enable", false) ? "已开启" : "已关闭";
                s = "(" + state + ")";
                text.setText(ToolItem.getTitle(item) + s);
            } else if (ToolItem.getType(item) == TYPE_ANTI_BRUSH_FILE) {
                // Shows the anti-brush file name when AntiBrushUtils.fileName is not empty, and a
                // placeholder otherwise. This row also gets 16 dp of padding on all four sides and
                // a height that wraps its text, unlike the fixed 48 dp rows.
                if (ClipboardUtils.isNotEmpty(AntiBrushUtils.fileName)) {
                    text.setText(ToolItem.getTitle(item) + " : " + AntiBrushUtils.fileName);
                } else {
                    text.setText(ToolItem.getTitle(item) + " : 无");
                }
                final int padding = DensityUtils.dp2px(16.0F);
                text.setPadding(padding, padding, padding, padding);
                text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                text.setText(ToolItem.getTitle(item));
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(10595, 51183);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(51183, this, parent, view, new Integer(pos), new Long(id));
                return;
            }
            Context context = view.getContext();
            ToolItem item = (ToolItem) getItem(pos);
            // Types with no case here, such as TYPE_NETWORK_CHECK, take no action when tapped.
            switch (ToolItem.getType(item)) {
                // The toast is shown before the copy; the copied value is the app UUID from
                // Device.
                case TYPE_DEVICE_ID:
                    NaiveToast.makeText("已复制", 2000).show();
                    ClipboardUtils.copyToClipboard(getContext(), Device.getAppUUID());
                    break;
                case TYPE_USER_ID:
                    NaiveToast.makeText("已复制", 2000).show();
                    // Copies whatever accountService reports as the user id, whether or not a user
                    // is logged in.
                    ClipboardUtils.copyToClipboard(getContext(), accountService.getUserId());
                    break;
                case TYPE_ENTRY_STATS:
                    // Reads the stored flag, treating unset as false, and writes its opposite. The
                    // redraw then makes getView show the new state in the row label.
                    Hawk.put("entry_stats_enable",
                            !Hawk.get("entry_stats_enable", false));
                    notifyDataSetChanged();
                    break;
                case TYPE_HYBRID_TEST:
                    // Opens the web route with the test page address passed as its url parameter.
                    UrlRouter.from(getContext(), "eleme://web")
                            .putParam("url", "https://hybrid.example/")
                            .open();
                    break;
                case TYPE_SCUTTLE:
                    UrlRouter.from(getContext(), "eleme://scuttle").open();
                    break;
                case TYPE_CLEAR_COOKIE:
                    CookieManager.getInstance().clear();
                    NaiveToast.makeText("已清除", 2000).show();
                    break;
                case TYPE_SCHEME_LOG:
                    // SchemeLogger does the toggling; the redraw makes getView read
                    // scheme_log_enable again for the label.
                    SchemeLogger.getInstance().toggle();
                    notifyDataSetChanged();
                    break;
                case TYPE_CHANNEL_ID:
                    // The same channel id goes into the toast text and onto the clipboard.
                    String channelId = ChannelUtils.getChannel();
                    NaiveToast.makeText(String.format("已复制，渠道ID：%s", channelId), 2000).show();
                    ClipboardUtils.copyToClipboard(getContext(), channelId);
                    break;
                case TYPE_HOT_PATCH:
                    // Hands off to InstantFixHelper with the context from getContext.
                    InstantFixHelper.launch(getContext());
                    break;
            }
        }
    }
}
