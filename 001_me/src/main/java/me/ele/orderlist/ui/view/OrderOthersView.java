/*
 * Shows an "other orders" toolbar entry for a logged-in user: it fetches a tips entrance from
 * OrderOthersService and, if that has entries, becomes visible, may show a timed tooltip or a red
 * dot, and on click opens a drop-down popup listing the entries. The host fragment drives it
 * through onViewAttach, onResume, onPause and onViewDetach. Attach and pause clear the cached
 * entrance so the next attach or resume requests again. isShowToast limits the tooltip and red-dot
 * decision to the first update after attach, and isQuesting allows one request at a time. A
 * per-user timestamp stored in Hawk gates both the 24-hour tooltip and each entry's red dot.
 */
package me.ele.orderlist.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.PopupWindowCompat;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import java.util.Map;

import me.ele.base.ActivityStack;
import me.ele.base.BaseApplication;
import me.ele.base.http.RequestCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.order.biz.model.EntryAction;
import me.ele.order.biz.model.NewTipsEntrance;
import me.ele.order.biz.model.NewTipsResponse;
import me.ele.order.biz.model.TipsEntry;
import me.ele.order.utils.TipsTextFormatter;
import me.ele.orderlist.R;
import me.ele.orderlist.biz.OrderOthersService;
import me.ele.orderlist.biz.manager.OtherOrdersManager;
import me.ele.service.account.AccountService;
import me.ele.service.account.LoginService;

public class OrderOthersView extends FrameLayout {

    /**
     * Tooltip window in seconds (86400), passed to isFreeTime, which compares in seconds.
     */
    private final long HOURS_24_SECONDS = 24L * 60L * 60L;

    private View vArrow;
    private View vRedDotHint;
    private View vTextView;

    private PopupWindow popupWindow;
    private PopupWindow tipWindow;

    private NewTipsEntrance newTipsEntranceInfo;

    /**
     * Set on attach and cleared on pause, on detach, or once updateNewTips uses it, so the tooltip
     * and red-dot decision runs at most once per attach.
     */
    private boolean isShowToast = false;
    /**
     * True while a request is outstanding; both onSuccess and onFinish reset it.
     */
    private boolean isQuesting = false;

    public OrderOthersView(Context context) {
        this(context, null);
    }

    public OrderOthersView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderOthersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.od_list_others, this);
        // Starts INVISIBLE, keeping its layout space, until updateNewTips finds entries for a
        // logged-in user.
        setVisibility(INVISIBLE);

        vArrow = findViewById(R.id.arrow);
        vRedDotHint = findViewById(R.id.redDotHint);
        vTextView = findViewById(R.id.textView);

        initView();
    }

    public void onViewAttach(Fragment fragment) {
        isShowToast = true;

        // Cleared so the entrance is fetched again rather than reused from an earlier showing.
        newTipsEntranceInfo = null;
        if (!isLogined()) {
            setVisibility(INVISIBLE);
        } else {
            requestOthers(fragment);
        }
    }

    public void onResume(Fragment fragment) {
        // Requests only when nothing is cached, so a resume after a successful fetch with no pause
        // in between keeps the current state.
        if (newTipsEntranceInfo == null) {
            if (!isLogined()) {
                setVisibility(INVISIBLE);
            } else {
                requestOthers(fragment);
            }
        }
    }

    public void onPause(Fragment fragment) {
        isShowToast = false;
        // Dropping the cache here makes the next onResume fetch fresh data.
        newTipsEntranceInfo = null;
    }

    public void onViewDetach(Fragment fragment) {
        isShowToast = false;
        // Only the tooltip is dismissed here; the category popup closes through its own dismissal.
        dismiss(tipWindow);
    }

    private void initView() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new ArrayMap<>();
                params.put("gandalf_id", "105455");
                UTTrackerUtil.trackClick(v, "Button-ClickMore", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "navigation";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                // A click before data arrives, or with an empty entry list, only records the
                // tracking event.
                if (newTipsEntranceInfo != null
                        && !CollectionUtils2.isEmpty(newTipsEntranceInfo.getEntries())) {
                    vRedDotHint.setVisibility(INVISIBLE);
                    showTipsOrdersCategory(vArrow);
                }
            }
        });
    }

    /**
     * Re-renders from the cached entrance if there is one, otherwise starts a fetch.
     */
    public void checkRequestData(Fragment fragment) {
        if (newTipsEntranceInfo != null) {
            updateNewTips(newTipsEntranceInfo);
        } else {
            requestOthers(fragment);
        }
    }

    private void requestOthers(Fragment fragment) {
        // The disabled case uses GONE, unlike the INVISIBLE used elsewhere, so the view also gives
        // up its space.
        if (OtherOrdersManager.getInstance().isDisabled()) {
            setVisibility(GONE);
            return;
        }
        if (isQuesting) {
            return;
        }
        isQuesting = true;
        RequestCallback<NewTipsResponse> callback = new RequestCallback<NewTipsResponse>() {
            @Override
            public void onSuccess(NewTipsResponse newTipsResponse) {
                // A null response or entrance leaves the previously cached entrance and the view
                // state unchanged.
                if (newTipsResponse != null && newTipsResponse.getTipsEntrance() != null) {
                    newTipsEntranceInfo = newTipsResponse.getTipsEntrance();
                    updateNewTips(newTipsEntranceInfo);
                }
                isQuesting = false;
            }

            @Override
            public void onFinish() {
                isQuesting = false;
            }
        };

        callback.bind(fragment);
        callback.withLoading(null);

        OrderOthersService orderOthersService = ((OrderOthersService) BaseApplication.getInstance(OrderOthersService.class));
        // When the service lookup returns null, no request is sent.
        if (orderOthersService != null) {
            orderOthersService.requestNewTips(callback);
        }
    }

    private void updateNewTips(NewTipsEntrance entrance) {
        // Each of the three guards hides the view but keeps its space.
        if (entrance == null) {
            setVisibility(INVISIBLE);
            return;
        }
        if (CollectionUtils2.isEmpty(entrance.getEntries())) {
            setVisibility(INVISIBLE);
            return;
        }
        if (!isLogined()) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        if (isShowToast) {
            // Skipped while the category popup is open, leaving isShowToast set so a later update
            // can try again.
            if (popupWindow == null || !popupWindow.isShowing()) {
                isShowToast = false;
                // Compares the entry count stored in Hawk with the current one. For example,
                // stored 3 and now 4 makes hasChanged false, stores 4, and allows the dot; the
                // next time, 4 equals 4, so hasChanged is true and the dot stays hidden.
                int lastCount = Hawk.get("od_life_orders", 0);
                int currentCount = entrance.getEntries().size();
                boolean hasChanged = lastCount == currentCount;
                if (!hasChanged) {
                    Hawk.put("od_life_orders", currentCount);
                }
                boolean isShowDot = false;
                SpannableStringBuilder carteText = null;
                if (entrance.getToastInfo() != null && !CollectionUtils2.isEmpty(entrance.getToastInfo().getTexts())) {
                    // The tooltip shows only after more than 24 hours since the stored timestamp.
                    // When no timestamp is stored, the default 0 makes any current time qualify.
                    if (isFreeTime(HOURS_24_SECONDS)) {
                        carteText = TipsTextFormatter.format(entrance.getToastInfo().getTexts());
                        if (StringUtils2.isNotEmpty(carteText)) {
                            // The tooltip is dismissed automatically after 10000 ms.
                            showFirstTips(vTextView, carteText, 10000);
                            isShowDot = false;
                        } else {
                            isShowDot = true;
                        }
                    } else {
                        isShowDot = true;
                    }
                } else {
                    isShowDot = true;
                }
                // The dot shows only when no tooltip was shown and the entry count differs from
                // the stored one.
                vRedDotHint.setVisibility(isShowDot && !hasChanged ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private void showFirstTips(final View view, CharSequence carteText, long delayMillis) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View contentView = inflater.inflate(R.layout.od_list_text_tooltip_carte, null);
        LinearLayout viewList = ((LinearLayout) contentView.findViewById(R.id.container));
        // A new tooltip window is made on every call (-2 is WRAP_CONTENT for both sizes); the
        // field holds the latest one.
        tipWindow = new PopupWindow(-2, -2);

        tipWindow.setContentView(contentView);
        // A transparent background is set together with outside-touchable, so a tap outside the
        // tooltip dismisses it.
        tipWindow.setBackgroundDrawable(new ColorDrawable(0));
        tipWindow.setOutsideTouchable(true);

        // 6dp of padding above and below the text.
        int paddingVert = DensityUtils.dp2px(5f + 1f);
        TextView textView;
        textView = new TextView(view.getContext());
        textView.setTextColor(0xffffffff);
        textView.setIncludeFontPadding(false);
        textView.setText(carteText);
        textView.setLineSpacing(DensityUtils.dp2px(8f), 1f);
        textView.setMaxWidth(DensityUtils.dp2pxRound(196f));
        textView.setTextSize(14f);
        textView.setPadding(0, paddingVert, 0, paddingVert);
        viewList.addView(textView);
        int marginTop = DensityUtils.dp2px(8f);

        // Anchored below the text view, 8dp lower, and aligned to its right or end edge.
        PopupWindowCompat.showAsDropDown(tipWindow, view, 0, marginTop, Gravity.RIGHT | Gravity.END);
        // The runnable reads the tipWindow field when it runs, so it dismisses whichever tooltip
        // is current at that moment.
        MainHandler.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss(tipWindow);
            }
        }, delayMillis);
    }

    /**
     * The null and isShowing checks let callers pass a window that was never created or is already
     * closed.
     */
    private void dismiss(PopupWindow tipWindow) {
        if (tipWindow != null && tipWindow.isShowing()) {
            tipWindow.dismiss();
        }
    }

    private void showTipsOrdersCategory(View view) {
        // Created once and reused; it is made focusable with a transparent background.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(-2, -2);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }

        // The content is rebuilt from the cached entries each time the popup opens, so the next
        // opening reflects any newer entrance.
        if (!popupWindow.isShowing()) {
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            View contentView = inflater.inflate(R.layout.od_list_others_orders_popup, null);
            LinearLayout viewList = ((LinearLayout) contentView.findViewById(R.id.container));
            popupWindow.setContentView(contentView);

            // Undoes the 180-degree arrow rotation applied below whenever the popup closes, by
            // item click or otherwise.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (vArrow != null) {
                        vArrow.setRotation(0);
                    }
                }
            });

            // Relies on newTipsEntranceInfo being non-null with entries, which the click listener
            // in initView checks before calling here.
            for (int i = 0; i < newTipsEntranceInfo.getEntries().size(); i++) {
                addTipsEntrance(inflater, viewList, newTipsEntranceInfo.getEntries().get(i), i, newTipsEntranceInfo.getEntryId());
            }

            int offsetY = DensityUtils.dp2px(4f);

            vArrow.setRotation(180);

            // A negative 4dp offset pulls the popup up so it slightly overlaps the anchor.
            PopupWindowCompat.showAsDropDown(popupWindow, view, 0, -offsetY, Gravity.RIGHT | Gravity.END);
        }
    }

    /**
     * index is the zero-based position. Click tracking uses index + 1 as spmd, while exposure
     * tracking uses index itself.
     */
    private void addTipsEntrance(LayoutInflater inflater, LinearLayout viewList, final TipsEntry tipsEntry, int index, final int entryId) {
        View itemView = inflater.inflate(R.layout.od_list_entry_item, null);
        TextView viewText = ((TextView) itemView.findViewById(R.id.tv));
        ImageView viewIcon = ((ImageView) itemView.findViewById(R.id.iv));
        View viewRedDotHint = itemView.findViewById(R.id.redDotHint);
        ImageLoader.load(tipsEntry.getDisplayInfo().getIconUrl()).into(viewIcon);
        viewText.setText(tipsEntry.getDisplayInfo().getTitle());

        // The stored timestamp is refreshed on click for red-dot entries, even when the dot is currently hidden
        final boolean showRedDot = 1 == tipsEntry.getDisplayInfo().getRedDotType();
        // The red dot needs redDotType 1 and more than redDotInterval seconds since the shared
        // stored timestamp.
        if (showRedDot && isFreeTime(tipsEntry.getDisplayInfo().getRedDotInterval())) {
            viewRedDotHint.setVisibility(VISIBLE);
        } else {
            viewRedDotHint.setVisibility(INVISIBLE);
        }

        viewList.addView(itemView);
        final String spmd = String.valueOf(index + 1);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first triggers the onDismiss listener, which resets the arrow
                // rotation.
                popupWindow.dismiss();
                Map<String, String> params = new ArrayMap<>();
                params.put("entry_id", String.valueOf(entryId));
                params.put("title", tipsEntry.getDisplayInfo().getTitle());
                params.put("gandalf_id", "105454");
                UTTrackerUtil.trackClick(v, "Button-ClickLocal", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "navigation";
                    }

                    @Override
                    public String getSpmd() {
                        return spmd;
                    }
                });
                if (showRedDot) {
                    setStroageTimestamp();
                }
                if (tipsEntry.getAction() != null
                        && StringUtils2.isNotBlank(tipsEntry.getAction().getUrl())) {
                    EntryAction entryAction = tipsEntry.getAction();
                    // Type 1 hands the URL and the top activity to LoginService.loginAndOpen; any
                    // other type opens the URL directly through UrlRouter.
                    if (1 == entryAction.getType()) {
                        LoginService loginService = (LoginService) BaseApplication.getInstance(LoginService.class);
                        if (loginService != null) {
                            loginService.loginAndOpen(ActivityStack.getInstance().getTopActivity(), entryAction.getUrl(), true, null);
                        }
                    } else {
                        UrlRouter.open(v.getContext(), entryAction.getUrl());
                    }
                }

            }
        });

        Map<String, String> properties = new ArrayMap<>();
        // For exposure, entry_id is the item's index, whereas the click parameters use the
        // entrance's entryId.
        properties.put("entry_id", String.valueOf(index));
        properties.put("title", tipsEntry.getDisplayInfo().getTitle());
        TrackUtils.bindExposure(itemView, 105467, properties);
        UTTrackerUtil.registerExpoInPop(itemView, "Exposure-ShowLocal", "navigation", String.valueOf(index), properties);

    }

    // True once more than timeSecond seconds have passed since the stored timestamp
    private boolean isFreeTime(long timeSecond) {
        // Works in seconds. For example, a stored value of 1000 with timeSecond 86400 returns true
        // only once the current time exceeds 87400.
        return getStroageTimestamp() + timeSecond < System.currentTimeMillis() / 1000;
    }

    private long getStroageTimestamp() {
        // The key includes the user id, so each account has its own timestamp; it is stored as a
        // string with a default of "0".
        return Long.parseLong(Hawk.get("long_enter_otherorder_last_millis|" + getUserId(), "0"));
    }

    private void setStroageTimestamp() {
        Hawk.put("long_enter_otherorder_last_millis|" + getUserId(), String.valueOf(System.currentTimeMillis() / 1000));
    }

    private static boolean isLogined() {
        final AccountService accountService = (AccountService) BaseApplication.getInstance(AccountService.class);
        return accountService != null && accountService.isLogin();
    }

    private static String getUserId() {
        final AccountService accountService = (AccountService) BaseApplication.getInstance(AccountService.class);
        return accountService != null ? accountService.getUserId() : "";
    }
}
