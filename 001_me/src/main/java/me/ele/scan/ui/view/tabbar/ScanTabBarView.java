package me.ele.scan.ui.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.SafeClickListener2;
import me.ele.scan.biz.config.TabBarTipsStore;
import me.ele.scan.util.log.LogEntry;
import me.ele.scan.util.log.Logger2;

public class ScanTabBarView extends RelativeLayout {

    private static final String TAG = "ScanTabBarView";

    public static final String TAB_ID_CODE = "CODE";
    public static final String TAB_ID_RECEIPT = "RECEIPT";
    public static final String TAB_ID_MEDICINES = "MEDICINES";

    /**
     * Reason strings passed to OnSwitchTabListener, telling whether a switch came from init or
     * from a user click.
     */
    public static final String SWITCH_TAB_BY_INIT = "BY_INIT";
    public static final String SWITCH_TAB_BY_CLICK = "BY_CLICK";

    private OnSwitchTabListener onSwitchTabListener;

    /**
     * Maps each tab ID to its holder and is filled in initViews, so it is empty until inflation
     * finishes. Being a HashMap, it gives per-tab listener calls no fixed order.
     */
    private final Map<String, TabHolder> tabs = new HashMap<>();

    public ScanTabBarView(Context context) {
        super(context);
        constructView(context);
    }

    public ScanTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructView(context);
    }

    public ScanTabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructView(context);
    }

    public void init(InitData initData) {
        logCall("init", val("initData", initData));

        // The ID is checked before the listener is stored, so a bad ID throws without changing any
        // state.
        if (!tabs.containsKey(initData.getInitTabId())) {
            throw new IllegalArgumentException("Unknown init tab ID");
        }

        onSwitchTabListener = initData.getListener();

        String initTabId = initData.getInitTabId();
        // Every tab goes through switchTab, so the listener gets three calls tagged
        // SWITCH_TAB_BY_INIT, and only the init tab's call has selected true.
        for (TabHolder holder : tabs.values()) {
            switchTab(holder, holder.getId().equals(initTabId), SWITCH_TAB_BY_INIT);
        }
    }

    /**
     * initViews runs only when this view is itself inflated from XML; a view built in code never
     * fills the tabs map.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void constructView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_scan_tab_bar, this, true);
    }

    private void initViews() {
        final ScanTabBarItemView codeView = findViewById(R.id.scan_code);
        final ScanTabBarItemView receiptView = findViewById(R.id.scan_receipt);
        final ScanTabBarItemView medicinesView = findViewById(R.id.scan_medicines);

        tabs.put(TAB_ID_CODE, TabHolder.create(TAB_ID_CODE, codeView));
        tabs.put(TAB_ID_RECEIPT, TabHolder.create(TAB_ID_RECEIPT, receiptView));
        tabs.put(TAB_ID_MEDICINES, TabHolder.create(TAB_ID_MEDICINES, medicinesView));

        // The code tab starts marked selected here. init then applies the actual selection.
        codeView.setData(new ScanTabBarItemData.Builder().setText("扫码").setSelected(true).build());

        {
            ScanTabBarItemData.Builder receiptTabItemDataBuilder = new ScanTabBarItemData.Builder();
            receiptTabItemDataBuilder.setText("拍小票").setSelected(false);
            // The receipt tab gets its tips text only while the store does not report it dirty.
            // switchTab marks a tab dirty each time it selects it.
            if (!TabBarTipsStore.getInstance().isDirty(ScanTabBarView.TAB_ID_RECEIPT)) {
                receiptTabItemDataBuilder.setTips("领奖励");
            }
            receiptView.setData(receiptTabItemDataBuilder.build());
        }

        medicinesView.setData(new ScanTabBarItemData.Builder().setText("拍药品").setSelected(false).build());

        for (TabHolder holder : tabs.values()) {
            final TabHolder tab = holder;
            final ScanTabBarItemView itemView = tab.getView();
            itemView.setOnClickListener(new SafeClickListener2() {
                @Override
                public void onSingleClick(View v) {
                    ScanTabBarItemData data = itemView.getData();
                    if (data != null) {
                        // Clicking the tab that is already selected only logs, so the listener
                        // hears nothing.
                        if (data.selected) {
                            String msg = "The Tab that was clicked is already selected => " + data;
                            ScanTabBarView.this.log("initViews", msg);
                        } else {
                            // Every tab is switched, the clicked one to selected and the rest to
                            // unselected, so the listener gets one SWITCH_TAB_BY_CLICK call per
                            // tab.
                            for (TabHolder holder : tabs.values()) {
                                switchTab(holder, holder.getId().equals(tab.getId()), SWITCH_TAB_BY_CLICK);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The tab is marked dirty before isDirty is checked, so a tab being selected loses its tips in
     * this same call, while an unselected tab loses them only if already dirty. getData must be
     * non-null here, and initViews sets data on all three views.
     */
    private void switchTab(TabHolder tabHolder, boolean selected, String reason) {

        if (selected) {
            TabBarTipsStore.getInstance().markDirty(tabHolder.getId());
        }

        ScanTabBarItemData data = tabHolder.getView().getData();
        ScanTabBarItemData.Builder dataBuilder = data.toBuilder();
        dataBuilder.setSelected(selected);

        if (TabBarTipsStore.getInstance().isDirty(tabHolder.getId())) {
            dataBuilder.setTips(null);
        }

        tabHolder.getView().setData(dataBuilder.build());

        // The listener is called even when nothing changed, for example for a tab that stays
        // unselected.
        if (onSwitchTabListener != null) {
            onSwitchTabListener.onSwitchTab(tabHolder.getId(), selected, reason);
        }
    }

    private void log(String method, @NonNull String msg) {
        Logger2.verbose(TAG, method, msg);
    }

    private static LogEntry val(String name, Object value) {
        return Logger2.entry(name, value);
    }

    private static void logCall(String method, LogEntry... entries) {
        Logger2.verboseList(TAG, method, entries);
    }

    public interface OnSwitchTabListener {
        void onSwitchTab(String tabId, boolean selected, String reason);
    }

    /**
     * Carries the starting tab ID and the listener into init. create captures both arguments in an
     * anonymous instance whose toString makes init's log entry readable.
     */
    public interface InitData {
        @NonNull
        String getInitTabId();

        @NonNull
        OnSwitchTabListener getListener();

        @NonNull
        static InitData create(@NonNull String initTabId, @NonNull OnSwitchTabListener listener) {
            return new InitData() {

                @NonNull
                @Override
                public String getInitTabId() {
                    return initTabId;
                }

                @NonNull
                @Override
                public OnSwitchTabListener getListener() {
                    return listener;
                }

                @NonNull
                @Override
                public String toString() {
                    return "InitData{" +
                            "initTabId='" + initTabId + '\'' +
                            ", onSwitchTabListener=" + listener +
                            '}';
                }
            };
        }
    }

    /**
     * Pairs a tab ID with its item view, and is created only in initViews.
     */
    private interface TabHolder {
        String getId();

        ScanTabBarItemView getView();

        static TabHolder create(String id, ScanTabBarItemView view) {
            return new TabHolder() {
                @Override
                public String getId() {
                    return id;
                }

                @Override
                public ScanTabBarItemView getView() {
                    return view;
                }
            };
        }
    }
}
