/*
 * Drives the home toolbar title, which opens a drop-down menu of order entrances and can also show
 * a timed tip bubble and a red dot. Data comes in through update, which uses only the first
 * group's entrances, or through updateNewTips with a tips payload; once a tips payload is stored,
 * title clicks open the tips menu instead of the plain list. Both menus share one lazily built
 * popupWindow whose content is rebuilt on every opening, while tip bubbles use tipWindow and close
 * after a delay or on detach. Hawk stores the last seen entrance count and a per-user click time
 * in seconds, and these decide the toast and the red dots. onViewSelected must come before
 * updateNewTips for the toast step to run.
 */
package me.ele.order.ui.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.PopupWindowCompat;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ActivityHolder;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.order.R;
import me.ele.order.biz.model.LifeOrderEntrance;
import me.ele.order.biz.model.LifeOrderGroup;
import me.ele.order.biz.model.NewTipsEntranceInfo;
import me.ele.order.biz.model.TipsEntrance;
import me.ele.order.biz.model.TipsEntranceAction;
import me.ele.order.utils.TipsTextBuilder;
import me.ele.service.account.TaobaoAccountService;
import me.ele.UserService;

/**
 * 首页顶部title view
 */

public class OrderToolbarView extends LinearLayout {

    @Inject
    public TaobaoAccountService taobaoServer;

    @Inject
    public UserService userService;

    /**
     * Shared by showOrdersCategory and showTipsOrdersCategory and dismissed by every menu item
     * click; it is created once and kept for later openings.
     */
    private PopupWindow popupWindow;
    /**
     * Entrances of the first group passed to update; showOrdersCategory reads them to build the
     * plain menu.
     */
    private List<LifeOrderEntrance> lifeOrders;

    /**
     * Holds the most recent bubble from showFirstTips; each call replaces it with a new window.
     */
    private PopupWindow tipWindow;

    /**
     * Seconds, not milliseconds (86400), because isFreeTime compares against a timestamp stored in
     * seconds.
     */
    private final long HOURS_24_SECONDS = 24 * 3600;
    /**
     * One-shot flag: onViewSelected raises it and updateNewTips clears it once it has run the
     * toast and red-dot logic, so that logic runs at most once per selection.
     */
    private boolean isShowToast = false;

    /**
     * Set only from a non-null payload with entrances and never cleared here, so after the first
     * such payload the click handler always takes the tips branch.
     */
    private NewTipsEntranceInfo newTipsEntranceInfo;

    public OrderToolbarView(Context context) {
        this(context, null);
    }

    public OrderToolbarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private TextView title;
    private View redDotHint;

    public OrderToolbarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.od_home_toolbar_title, this);
        // Runs right after inflation so the injected service fields are in place before clicks or
        // timestamp lookups use them.
        ViewInjector.inject(this);

        title = (TextView) findViewById(R.id.od_home_toolbar_title);
        redDotHint = findViewById(R.id.od_other_order_entrance_redot);

        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> arg = new ArrayMap<>();
                arg.put("gandalf_id", "105455");
                UTTrackerUtil.trackClick(v, "Button-ClickMore", arg, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "navigation";
                    }

                    @Override
                    public String getSpmd() {
                        return "0";
                    }
                });

                // The tips payload takes priority over the plain list; in either branch the red
                // dot is hidden once the menu is opened, and nothing opens when the chosen list is
                // empty.
                if (newTipsEntranceInfo != null) {
                    if (!ListUtils.isEmpty(newTipsEntranceInfo.getEntrances())) {
                        redDotHint.setVisibility(INVISIBLE);
                        showTipsOrdersCategory(title);
                    }
                } else {
                    if (!ListUtils.isEmpty(lifeOrders)) {
                        redDotHint.setVisibility(INVISIBLE);
                        showOrdersCategory(title);
                    }
                }
            }
        });
    }

    public void onViewSelected() {
        isShowToast = true;
    }

    public void onViewUnSelected() {
        isShowToast = false;
    }

    /**
     * Leaves the title laid out but fully transparent, unlike the GONE state set when there is no
     * data.
     */
    public void reset() {
        title.setAlpha(0.f);
        title.setVisibility(View.VISIBLE);
    }

    public void setMenuTitle(String menuTitle) {
        title.setText(menuTitle);
    }

    /**
     * Hides the title for a null or empty list, or when the first group has no entrances;
     * otherwise it records the entrance count and picks between a first-run bubble and the red
     * dot.
     */
    public void update(List<LifeOrderGroup> orders) {
        if (ListUtils.isEmpty(orders)) {
            title.setVisibility(GONE);
            return;
        }

        lifeOrders = orders.get(0).getEntrances();
        if (ListUtils.isEmpty(lifeOrders)) {
            title.setVisibility(GONE);
            return;
        }
        title.setVisibility(VISIBLE);

        int size = lifeOrders.size();
        final String hawkKey = "od_life_orders";
        // Hawk key shared with updateNewTips; a default of 0 means a first non-empty list always
        // counts as changed and is saved.
        boolean isSameSize = Hawk.get(hawkKey, 0) == size;
        if (!isSameSize) {
            Hawk.put(hawkKey, size);
        }

        // The first-run flag defaults to true and is cleared right away, so the bubble appears
        // only once per stored state.
        if (Hawk.get("od_should_show_life_order_tips", true)) {
            Hawk.put("od_should_show_life_order_tips", false);

            StringBuilder b = new StringBuilder();
            for (LifeOrderEntrance order : lifeOrders) {
                b.append(order.getTitle()).append("、");
            }
            // Removes the trailing separator; lifeOrders is non-empty here, so the builder is
            // never empty, e.g. titles A and B give "A、B、", which becomes "A、B".
            b.deleteCharAt(b.length() - 1);
            b.append("相关订单在这里");
            redDotHint.setVisibility(INVISIBLE);
            showFirstTips(title, b.toString(), 3000L);
        } else {
            // The red dot appears only when the count differs from the stored one, so an unchanged
            // list leaves the dot as it was.
            if (!isSameSize) {
                redDotHint.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 更新null代表关闭title;订单信息集合为空关闭title
     */
    public void updateNewTips(NewTipsEntranceInfo t) {
        if (t == null) {
            title.setVisibility(GONE);
            return;
        }

        if (ListUtils.isEmpty(t.getEntrances())) {
            title.setVisibility(GONE);
            return;
        } else {
            title.setVisibility(VISIBLE);
        }

        newTipsEntranceInfo = t;

        // The toast step is skipped unless the view was selected, or while the menu popup is open;
        // the visibility and payload updates above still apply.
        if (!isShowToast || (popupWindow != null && popupWindow.isShowing())) {
            return;
        }
        isShowToast = false;

        final String hawkKey = "od_life_orders";
        int size = Hawk.get(hawkKey, 0);
        // For example, with 3 stored and 4 entrances received, the count changes, 4 is saved, and
        // the red dot can show below.
        boolean isSizeSame = size == t.getEntrances().size();
        if (!isSizeSame) {
            Hawk.put(hawkKey, t.getEntrances().size());
        }

        // Stays true unless a toast bubble is actually shown, which then suppresses the red dot.
        boolean isStamped = true;
        // The toast needs texts and at least 24 hours since the last stamped tips-item click, as
        // measured by isFreeTime.
        if (t.getToast() != null
                && !ListUtils.isEmpty(t.getToast().getTexts())
                && isFreeTime(HOURS_24_SECONDS)) {

            SpannableStringBuilder toastInfo = TipsTextBuilder.build(t.getToast().getTexts());

            if (StringUtils2.isNotEmpty(toastInfo)) {
                showFirstTips(title, toastInfo, 10000L);
                isStamped = false;
            }
        }

        // Result table: toast shown or count unchanged gives a hidden dot; the dot shows only when
        // there was no toast and the count changed.
        if (!isStamped || isSizeSame) {
            redDotHint.setVisibility(INVISIBLE);
        } else {
            redDotHint.setVisibility(VISIBLE);
        }
    }

    /**
     * Only the anchor's context is used; the bubble is placed under this whole toolbar view,
     * aligned to its end edge.
     */
    private void showFirstTips(final View anchor, CharSequence text, long delayMillis) {
        final View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.od_home_toolbar_menu, null);
        LinearLayout menuLayout = (LinearLayout) contentView.findViewById(R.id.od_home_toolbar_menu_layout);

        // -2 is WRAP_CONTENT for both width and height; the transparent ColorDrawable lets outside
        // touches dismiss the window.
        tipWindow = new PopupWindow(-2, -2);
        tipWindow.setContentView(contentView);
        tipWindow.setBackgroundDrawable(new ColorDrawable(0));
        tipWindow.setOutsideTouchable(true);

        int padding = DensityUtils.dp2px(6.f);
        TextView tv = new TextView(anchor.getContext());
        tv.setTextColor(Color.WHITE);
        tv.setIncludeFontPadding(false);
        tv.setText(text);
        tv.setLineSpacing(DensityUtils.dp2px(8.f), 1.0f);
        // Caps the bubble at 196dp so long joined titles wrap onto the 8dp-spaced lines set above.
        tv.setMaxWidth(DensityUtils.dp2pxRound(196.f));

        tv.setTextSize(14);
        tv.setPadding(0, padding, 0, padding);
        menuLayout.addView(tv);

        int yOffset = DensityUtils.dp2px(14.f);
        // A negative y offset lifts the bubble 14dp so it overlaps the toolbar bottom.
        PopupWindowCompat.showAsDropDown(tipWindow, OrderToolbarView.this, 0, -yOffset, Gravity.END);

        // The runnable reads the tipWindow field when it fires, so it closes whichever bubble is
        // current at that moment.
        MainHandler.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss(tipWindow);
            }
        }, delayMillis);
    }

    /**
     * Null and not-showing checks make this safe to call from both the delayed runnable and
     * onDetachedFromWindow in any order.
     */
    private void dismiss(PopupWindow pw) {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes a bubble that is still open once the view leaves the window, before its delayed
        // dismissal fires.
        dismiss(tipWindow);
    }

    private void showOrdersCategory(final View anchor) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(-2, -2);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // A second click while the menu is open does nothing; each new opening inflates a fresh
        // content view, so rows from a previous opening are not kept.
        if (!popupWindow.isShowing()) {
            LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
            View contentView = inflater.inflate(R.layout.od_home_toolbar_menu, null);
            LinearLayout menuLayout = (LinearLayout) contentView.findViewById(R.id.od_home_toolbar_menu_layout);

            popupWindow.setContentView(contentView);
            for (int i = 0; i < lifeOrders.size(); i++) {
                addEntrance(inflater, menuLayout, lifeOrders.get(i), i);
            }

            int yOffset = DensityUtils.dp2px(14.f);
            PopupWindowCompat.showAsDropDown(popupWindow, OrderToolbarView.this, 0, -yOffset, Gravity.END);
        }
    }

    /**
     * Builds one menu row, wires its click to tracking and navigation, and registers exposure
     * tracking for it.
     */
    private void addEntrance(LayoutInflater inflater, LinearLayout menuLayout, final LifeOrderEntrance entrance, int i) {
        View item = inflater.inflate(R.layout.od_home_toolbar_menu_item, null);
        TextView titleView = (TextView) item.findViewById(R.id.od_home_toolbar_menu_title);
        ImageView imageView = (ImageView) item.findViewById(R.id.od_home_toolbar_menu_icon);
        ImageLoader.load(entrance.getImageUrl()).into(imageView);
        titleView.setText(entrance.getTitle());
        menuLayout.addView(item);

        final String index = String.valueOf(i);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> arg = new ArrayMap<>();
                // The click event sends the entrance id as entry_id, while the exposure event
                // below sends the row position.
                arg.put("entry_id", entrance.getId());
                arg.put("title", entrance.getTitle());
                arg.put("gandalf_id", "105454");
                UTTrackerUtil.trackClick(view, "Button-ClickLocal", arg, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "navigation";
                    }

                    @Override
                    public String getSpmd() {
                        return index;
                    }
                });
                // The menu closes before navigation; Taobao binding is requested only when the
                // entrance says it needs it.
                popupWindow.dismiss();
                if (entrance.isNeedBindTaobao()) {
                    taobaoServer.openWithBinding(ActivityHolder.getInstance().getCurrentActivity(), entrance.getUrl(), entrance.isNeedBindTaobao(), null);
                } else {
                    UrlUtils.open(view.getContext(), entrance.getUrl());
                }
            }
        });

        Map<String, String> arg = new ArrayMap<>();
        arg.put("entry_id", String.valueOf(i));
        arg.put("title", entrance.getTitle());
        TrackUtils2.trackExposure(item, 105467, arg);
        UTTrackerUtil.registerExpoInPop(item, "Exposure-ShowLocal", "navigation", String.valueOf(i), arg);
    }

    // 适配新tips的menu展示
    private void showTipsOrdersCategory(final View anchor) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(-2, -2);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        if (!popupWindow.isShowing()) {
            LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
            View contentView = inflater.inflate(R.layout.od_home_toolbar_menu, null);
            LinearLayout menuLayout = (LinearLayout) contentView.findViewById(R.id.od_home_toolbar_menu_layout);

            popupWindow.setContentView(contentView);
            for (int i = 0; i < newTipsEntranceInfo.getEntrances().size(); i++) {
                addTipsEntrance(inflater, menuLayout, (TipsEntrance) newTipsEntranceInfo.getEntrances().get(i), i, newTipsEntranceInfo.getRealIndex());
            }

            // The tips menu is lifted only 4dp, against 14dp for the plain menu.
            int yOffset = DensityUtils.dp2px(4.f);
            PopupWindowCompat.showAsDropDown(popupWindow, OrderToolbarView.this, 0, -yOffset, Gravity.END);
        }
    }

    /**
     * Like addEntrance, but reads display and action sub-objects and manages a per-row red dot
     * from the stored click time.
     */
    private void addTipsEntrance(LayoutInflater inflater, LinearLayout menuLayout, final TipsEntrance t, int i, final int realIndex) {
        View item = inflater.inflate(R.layout.od_home_toolbar_menu_item, null);
        TextView titleView = (TextView) item.findViewById(R.id.od_home_toolbar_menu_title);
        ImageView imageView = (ImageView) item.findViewById(R.id.od_home_toolbar_menu_icon);
        View redDot = item.findViewById(R.id.od_other_order_entrance_redot);
        ImageLoader.load(t.getDisplay().getIconUrl()).into(imageView);
        titleView.setText(t.getDisplay().getTitle());

        // 根据上次点击时间控制红点
        final boolean shouldStamp = 1 == t.getDisplay().getRedDotType();
        if (shouldStamp) {
            if (isFreeTime(t.getDisplay().getRedDotInterval())) {
                redDot.setVisibility(VISIBLE);
            } else {
                redDot.setVisibility(INVISIBLE);
            }
        } else {
            redDot.setVisibility(INVISIBLE);
        }

        menuLayout.addView(item);

        final String index = String.valueOf(i);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                Map<String, String> arg = new ArrayMap<>();
                // The click event sends realIndex from the payload, the same for every row, while
                // the spmd and exposure event use the row position i.
                arg.put("entry_id", String.valueOf(realIndex));
                arg.put("title", t.getDisplay().getTitle());
                arg.put("gandalf_id", "105454");
                UTTrackerUtil.trackClick(view, "Button-ClickLocal", arg, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "navigation";
                    }

                    @Override
                    public String getSpmd() {
                        return index;
                    }
                });

                // Stamping resets the shared per-user time, which hides type-1 dots until their
                // interval passes and holds the 24-hour toast check in updateNewTips.
                if (shouldStamp) {
                    OrderToolbarView.this.setStroageTimestamp();
                }

                // Navigation is skipped when there is no action or its URL is blank; action type 1
                // opens through Taobao binding and any other type opens the URL directly.
                if (t.getAction() != null
                        && StringUtils2.isNotBlank(t.getAction().getUrl())) {

                    TipsEntranceAction a = t.getAction();
                    if (1 == a.getType()) {
                        taobaoServer.openWithBinding(ActivityHolder.getInstance().getCurrentActivity(), a.getUrl(), true, null);
                    } else {
                        UrlUtils.open(view.getContext(), a.getUrl());
                    }
                }
            }
        });

        Map<String, String> arg = new ArrayMap<>();
        arg.put("entry_id", String.valueOf(i));
        arg.put("title", t.getDisplay().getTitle());
        TrackUtils2.trackExposure(item, 105467, arg);
        UTTrackerUtil.registerExpoInPop(item, "Exposure-ShowLocal", "navigation", String.valueOf(i), arg);
    }

    /**
     * True only when the stored time plus interval is strictly earlier than now in seconds; e.g.
     * stored 1000, interval 86400, now 90000 gives 87400 < 90000, so true. With nothing stored the
     * time is 0, so short intervals pass.
     */
    private boolean isFreeTime(long interval) {
        return !(getStroageTimestamp() + interval >= System.currentTimeMillis() / 1000);
    }

    private long getStroageTimestamp() {
        // Per-user key; the value is kept as a decimal string of epoch seconds and parsed back
        // into a long.
        return Long.parseLong(Hawk.get("long_enter_otherorder_last_millis|" + userService.getUserId(), "0"));
    }

    private void setStroageTimestamp() {
        Hawk.put("long_enter_otherorder_last_millis|" + userService.getUserId(), String.valueOf(System.currentTimeMillis() / 1000));
    }
}
