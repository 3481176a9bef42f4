/*
 * Shows a live-room interaction panel as a bottom or right-side popup grid, four cells per row,
 * built from built-in native entries plus server-listed components that are currently enabled.
 * show() fetches the panel list through InteractPanelBusiness when none is held, renders what is
 * already known at once via update(), and re-renders from onSuccess when the response arrives.
 * mComponentStatusMap is the shared gate that decides which server tabs mergeData lets through.
 * Event-bus messages fill that map, and so does the interactive component manager when the
 * interactive-panel flag is on. Taps arrive either from the plain adapter's listener or as DX tap
 * events on the event bus, and both end in procNav or a component click. The public init() must be
 * called before events are received, and destroy() undoes it.
 */
package com.taobao.taolive.room.ui.interactpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.IEventObserver;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.interactpanel.InteractPanelBusiness;
import com.taobao.taolive.room.business.interactpanel.MtopTbliveInteractComponentListResponse;
import com.taobao.taolive.room.business.interactpanel.MtopTbliveInteractComponentListResponseData;
import com.taobao.taolive.room.dx.DXTblGTapEventHandler;
import com.taobao.taolive.room.mediaplatform.PlatformUtils;
import com.taobao.taolive.room.mediaplatform.container.TBLiveContainerManager;
import com.taobao.taolive.room.mediaplatform.container.TBLiveInteractiveComponent;
import com.taobao.taolive.room.mediaplatform.container.TBLiveInteractiveComponentManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.BasePopupView;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

/**
 * Serves as the popup view, the event-bus observer, the click listener of the plain grid adapter
 * and the network callback of its own panel request, so all four paths read and change the same
 * fields.
 */
public class InteractPanelView extends BasePopupView implements IEventObserver, InteractPanelGridAdapter.OnItemClickListener, INetworkListener {
    /**
     * When a runtime replacement is registered here for a method's id string, that method forwards
     * its arguments to it and skips its own body; otherwise the body below runs.
     */
    private static transient IpChange $ipChange;
    private View mCover;
    /**
     * Latest panel list from the server; null until onSuccess and again after destroy().
     * needRequest() treats null or an empty tab list as a reason to fetch.
     */
    private MtopTbliveInteractComponentListResponseData mData;
    /**
     * Names of server-listed components currently allowed on the panel; only key presence is read,
     * by mergeData when filtering tabs.
     */
    private Map<String, Boolean> mComponentStatusMap = new HashMap();
    private AliUrlImageView mEmptyView;
    private InteractPanelBusiness mInteractPanelBusiness;
    private InteractPanelGridAdapter mListAdapter;
    /**
     * Used instead of mListAdapter when the interactive-panel flag is on. Only one of the two is
     * created in onCreateContentView, and update() does nothing until then.
     */
    private InteractPanelGridAliveAdapter mListAliveAdapter;
    protected TBLiveDataModel mLiveDataModel;
    private RecyclerView mRecyclerView;
    /**
     * Entrance updates received before the alive adapter and server tabs were ready; onSuccess
     * replays them onto the alive adapter and then empties the list.
     */
    private List<TBLiveInteractiveComponent> mTBLiveInteractiveComponents = new ArrayList();

    static {
        ReportUtil.addClassCallTime(1302680823);
        ReportUtil.addClassCallTime(-797454141);
        ReportUtil.addClassCallTime(191318335);
        ReportUtil.addClassCallTime(-1728211907);
    }

    /**
     * Splits a fixed spacing among grid cells by column so each gap between neighbours adds up to
     * spacing; with includeEdge the outer left and right edges and the top and bottom rows also
     * get the full spacing.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private static transient IpChange $ipChange;
        private boolean includeEdge;
        private int spacing;
        private int spanCount;

        static {
            ReportUtil.addClassCallTime(-1746252269);
        }

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "91814")) {
                ipChange.ipc$dispatch("91814", new Object[]{this, outRect, view, parent, state});
                return;
            }
            // The column is taken from the adapter position, so the result is only right when each
            // item occupies a single span.
            int position = parent.getChildAdapterPosition(view);
            int column = position % this.spanCount;
            if (this.includeEdge) {
                // Each cell takes a shrinking share on the left and a growing share on the right.
                // With spanCount 4 and spacing 20, columns 0 to 3 get left 20, 15, 10, 5 and right
                // 5, 10, 15, 20, so the outer edges are 20 and each inner gap is 5+15, 10+10 or
                // 15+5 = 20.
                outRect.left = this.spacing - (this.spacing * column) / this.spanCount;
                outRect.right = ((column + 1) * this.spacing) / this.spanCount;
                // Only the first row gets top spacing while every row gets bottom spacing, so rows
                // are separated once, by the bottom of the row above.
                if (position < this.spanCount) {
                    outRect.top = this.spacing;
                }
                outRect.bottom = this.spacing;
                return;
            }
            // Without edges the shares shift: with 4 columns and spacing 20, left is 0, 5, 10, 15
            // and right is 15, 10, 5, 0, so the outer edges stay flush and inner gaps still sum to
            // 20.
            outRect.left = (this.spacing * column) / this.spanCount;
            outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            // Here rows after the first get top spacing instead, so nothing is added above the
            // first row or below the last.
            if (position >= this.spanCount) {
                outRect.top = this.spacing;
            }
        }
    }

    /**
     * Keeps the room model for later panel requests and wires the cover; event registration is
     * left to the public init().
     */
    public InteractPanelView(@NonNull Context context, @NonNull ViewGroup storeView, TBLiveDataModel model, View cover) {
        super(context, storeView);
        this.mLiveDataModel = model;
        init(cover);
    }

    /**
     * Same as the other constructor, but passes useFullWidth through to BasePopupView.
     */
    public InteractPanelView(@NonNull Context context, @NonNull ViewGroup storeView, TBLiveDataModel model, View cover, boolean useFullWidth) {
        super(context, storeView, useFullWidth);
        this.mLiveDataModel = model;
        init(cover);
    }

    /**
     * Stores the cover view and makes a tap on it close the panel; with a null cover, closing
     * depends on other callers of hide().
     */
    private void init(View cover) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91574")) {
            ipChange.ipc$dispatch("91574", new Object[]{this, cover});
            return;
        }
        this.mCover = cover;
        View view = this.mCover;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2040788932);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "91823")) {
                        ipChange.ipc$dispatch("91823", new Object[]{this, v});
                        return;
                    }
                    InteractPanelView.this.hide();
                }
            });
        }
    }

    /**
     * Subscribes to the events listed in observeEvents(); without this call, status, clear, DX tap
     * and entrance events never reach onEvent.
     */
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91578")) {
            ipChange.ipc$dispatch("91578", new Object[]{this});
        } else {
            TBLiveEventCenter.getInstance().registerObserver(this);
        }
    }

    /**
     * Drops the server list so a later show() fetches again, and stops event delivery.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91558")) {
            ipChange.ipc$dispatch("91558", new Object[]{this});
            return;
        }
        this.mData = null;
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    @Override // com.taobao.taolive.room.ui.view.BasePopupView
    public View onCreateContentView(ViewGroup groupView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91628")) {
            return (View) ipChange.ipc$dispatch("91628", new Object[]{this, groupView});
        } else if (groupView == null) {
            return null;
        } else {
            // Both this view and the container start GONE (8), so the panel stays invisible until
            // show().
            setVisibility(8);
            this.mContentView = groupView;
            View contentView = null;
            if (this.mbPopFromRight) {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_interact_panel_layout, this.mContentView, false);
            } else {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_interact_panel_layout, this.mContentView, false);
            }
            this.mRecyclerView = (RecyclerView) contentView.findViewById(R.id.taolive_intercat_recycler);
            this.mEmptyView = (AliUrlImageView) contentView.findViewById(R.id.empty_view);
            // Reads mRecyclerView, so it has to come after findViewById.
            setListHeight();
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.mContext, 4);
            // Spacing is what is left of the shorter screen side after four 54dp cells, split into
            // five gaps (two edges, three between). Example: 1080 px at density 3 gives 1080 -
            // 4*162 = 432, and 432/5 = 86 px.
            RecyclerView.ItemDecoration itemDecoration = new GridSpacingItemDecoration(4, (AndroidUtils.getScreenMinWidth() - (AndroidUtils.dip2px(this.mContext, 54.0f) * 4)) / 5, true);
            this.mRecyclerView.setLayoutManager(layoutManager);
            this.mRecyclerView.addItemDecoration(itemDecoration);
            this.mRecyclerView.setHasFixedSize(true);
            // The flag picks the adapter. The alive adapter gets no click listener here, so its
            // taps arrive only as DX events in onEvent, while the plain adapter calls itemClick.
            if (TBLiveGlobals.openInteractivePanelComponent()) {
                this.mListAliveAdapter = new InteractPanelGridAliveAdapter(this.mContext);
                this.mRecyclerView.setAdapter(this.mListAliveAdapter);
            } else {
                this.mListAdapter = new InteractPanelGridAdapter(this.mContext);
                this.mListAdapter.setOnItemClickListener(this);
                this.mRecyclerView.setAdapter(this.mListAdapter);
            }
            // Full width, wrap-content height and gravity 80 (BOTTOM), so the panel sits at the
            // bottom of the container.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
            lp.gravity = 80;
            this.mContentView.addView(contentView, lp);
            this.mContentView.setVisibility(8);
            TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "InteractPanel---init");
            TrackUtils.trackShow("playing_show", new HashMap());
            return this.mContentView;
        }
    }

    @Override // com.taobao.taolive.room.ui.view.BasePopupView
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91772")) {
            ipChange.ipc$dispatch("91772", new Object[]{this});
            return;
        }
        super.show();
        TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "InteractPanel---show");
        TrackUtils.trackShow("playingbox_show", new HashMap());
        View view = this.mContentView;
        if (view != null) {
            view.setVisibility(0);
        }
        View view2 = this.mCover;
        if (view2 != null) {
            view2.setVisibility(0);
        }
        if (needRequest()) {
            request();
        }
        // Runs even while a request is in flight, so built-in entries appear without waiting for
        // the server.
        update();
        // Paired with the enable event posted by hide(), so vertical room switching is off only
        // while the panel is open.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.disable_updown_switch", "interactPanel");
    }

    /**
     * Closes the popup, hides the cover and announces dismissal; unlike show(), it does not itself
     * change mContentView's visibility.
     */
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91572")) {
            ipChange.ipc$dispatch("91572", new Object[]{this});
            return;
        }
        super.hide();
        TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "InteractPanel---hide");
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.dismiss_inteact_panel");
        View view = this.mCover;
        if (view != null) {
            view.setVisibility(8);
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.enable_updown_switch");
    }

    /**
     * Re-renders the grid from mergeData(). An empty merge swaps the list for a remote empty-state
     * image; otherwise the list is shown and the active adapter receives the items. Before
     * onCreateContentView both adapters are null, so the call does nothing and mRecyclerView is
     * never read while null.
     */
    private void update() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91776")) {
            ipChange.ipc$dispatch("91776", new Object[]{this});
        } else if (this.mListAdapter != null || this.mListAliveAdapter != null) {
            List<MtopTbliveInteractComponentListResponseData.ComponentItem> list = mergeData();
            if (list == null || list.size() <= 0) {
                this.mRecyclerView.setVisibility(8);
                this.mEmptyView.setVisibility(0);
                this.mEmptyView.setImageUrl("https://gw.alicdn.com/imgextra/i2/O1CN01VnWM891K3xtcYvUJP_!!6000000001109-2-tps-930-540.png");
                return;
            }
            this.mRecyclerView.setVisibility(0);
            this.mEmptyView.setVisibility(8);
            InteractPanelGridAdapter interactPanelGridAdapter = this.mListAdapter;
            if (interactPanelGridAdapter != null) {
                interactPanelGridAdapter.update(list);
            } else {
                InteractPanelGridAliveAdapter interactPanelGridAliveAdapter = this.mListAliveAdapter;
                if (interactPanelGridAliveAdapter != null) {
                    interactPanelGridAliveAdapter.update(list);
                }
            }
            // Both adapters take the list through update(); the change is then notified through
            // whichever adapter the RecyclerView holds.
            this.mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Forgets every enabled component and re-renders. Only built-in entries remain, unless
     * mergeData refills the map from the component manager.
     */
    private void clearComponentMap() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "91553")) {
            Map<String, Boolean> map = this.mComponentStatusMap;
            if (map != null) {
                map.clear();
                update();
            }
        } else {
            ipChange.ipc$dispatch("91553", new Object[]{this});
        }
    }

    /**
     * Builds the display list in a fixed order. Built-in link, jianbao and gift entries come
     * first, each only when its switch allows. Server tabs whose name is in mComponentStatusMap
     * follow, kept in server order.
     */
    private List<MtopTbliveInteractComponentListResponseData.ComponentItem> mergeData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91593")) {
            return (List) ipChange.ipc$dispatch("91593", new Object[]{this});
        }
        List<MtopTbliveInteractComponentListResponseData.ComponentItem> list = new ArrayList<>();
        if (TBLiveGlobals.isEnableLikeLive()) {
            // Built-in entries are made locally with actionType native, so procNav routes them by
            // actionData to a room event rather than to a URL or a component.
            MtopTbliveInteractComponentListResponseData.ComponentItem link = new MtopTbliveInteractComponentListResponseData.ComponentItem();
            link.actionData = "link";
            link.actionType = "native";
            // The icon URL is read from configuration under this key, with the literal address as
            // the fallback.
            link.iconUrl = TaoLiveConfig.getIteractPanelIconUrl("TaoLiveConfig_InteractPanel_link", "https://img.alicdn.com/tfs/TB1FS_iWbr1gK0jSZFDXXb9yVXa-136-136.png");
            link.name = "link";
            link.label = "\u8fde\u9ea6";
            list.add(link);
        }
        if (TBLiveGlobals.isEnableJianbao()) {
            MtopTbliveInteractComponentListResponseData.ComponentItem jianbao = new MtopTbliveInteractComponentListResponseData.ComponentItem();
            jianbao.actionData = "jianbao";
            jianbao.actionType = "native";
            jianbao.iconUrl = TaoLiveConfig.getIteractPanelIconUrl("TaoLiveConfig_InteractPanel_jianbao", "https://gw.alicdn.com/tfs/TB19F4aWAY2gK0jSZFgXXc5OFXa-136-136.png");
            jianbao.name = "jianbao";
            jianbao.label = "\u9274\u5b9d";
            list.add(jianbao);
        }
        // Gift needs both the configuration switch and adapter support for the gift function.
        if (TaoLiveConfig.showGift() && TLiveAdapter.getInstance().isSupportFunction("gift")) {
            MtopTbliveInteractComponentListResponseData.ComponentItem gift = new MtopTbliveInteractComponentListResponseData.ComponentItem();
            gift.actionData = "gift";
            gift.actionType = "native";
            gift.iconUrl = TaoLiveConfig.getIteractPanelIconUrl("TaoLiveConfig_InteractPanel_gift", "https://img.alicdn.com/tfs/TB1RzC.WbY1gK0jSZTEXXXDQVXa-136-136.png");
            gift.name = "gift";
            gift.label = TaoLiveConfig.getGiftBtnShowStr();
            list.add(gift);
        }
        // With the interactive-panel flag on, the map is cleared and rebuilt from the component
        // manager on every merge, so names set by update_status events are replaced by the
        // manager's state. A component counts only when it needs an entrance, is migrated and is
        // set to show in the panel.
        if (TBLiveGlobals.openInteractivePanelComponent() && this.mComponentStatusMap != null) {
            this.mComponentStatusMap.clear();
            List<TBLiveInteractiveComponent> fedcomponents = TBLiveInteractiveComponentManager.getInstance().getTBLivePanelInteractiveComponent();
            for (TBLiveInteractiveComponent component : fedcomponents) {
                if (component.isNeedShowEntrance && component.migrationFlag && component.isShowInInteractivePanel) {
                    this.mComponentStatusMap.put(component.fedName, true);
                } else {
                    this.mComponentStatusMap.remove(component.fedName);
                }
            }
        }
        // Server tabs are filtered rather than shown wholesale: a tab named X appears only if X is
        // a key in the map. For example, tabs [a, b, c] with map {b} add just b after the built-in
        // entries.
        if (!(this.mData == null || this.mData.tab == null || this.mData.tab.size() <= 0 || this.mComponentStatusMap == null)) {
            int len = this.mData.tab.size();
            for (int i = 0; i < len; i++) {
                if (this.mComponentStatusMap.containsKey(this.mData.tab.get(i).name)) {
                    list.add(this.mData.tab.get(i));
                }
            }
        }
        // Logging only: each name is prefixed with a semicolon, e.g. ;link;gift. Any exception
        // here is swallowed so the list is still returned.
        try {
            if (list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i2 = 0; i2 < list.size(); i2++) {
                    sb.append(";");
                    sb.append(list.get(i2).name);
                }
                TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "InteractPanel---mergeData:" + sb.toString());
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Closes the panel and tracks the click with its position and name, then dispatches on
     * actionType. native posts a room event chosen by actionData, component forwards actionData to
     * the container as a panel-click message, and url navigates to actionData.
     */
    private void procNav(MtopTbliveInteractComponentListResponseData.ComponentItem item, int postion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91742")) {
            ipChange.ipc$dispatch("91742", new Object[]{this, item, Integer.valueOf(postion)});
            return;
        }
        TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "InteractPanel---procNav");
        if (item != null) {
            hide();
            String actionType = item.actionType;
            TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "InteractPanel---procNav actionType" + "\uff1a" + actionType + " actionData" + "\uff1a" + item.actionData);
            Map<String, String> trackParam = new HashMap<>();
            trackParam.put("location", postion + "");
            trackParam.put("name", item.name);
            TrackUtils.trackBtnWithExtras("playingbox_clck", trackParam);
            // c starts at 65535, which matches no branch, so an unknown actionType does nothing
            // after tracking. The hash codes narrow the choice to the three known strings and
            // equals confirms each one, so a string with a colliding hash is not misrouted.
            char c = 65535;
            int hashCode = actionType.hashCode();
            if (hashCode != -1399907075) {
                if (hashCode != -1052618729) {
                    if (hashCode == 116079 && actionType.equals("url")) {
                        c = 2;
                    }
                } else if (actionType.equals("native")) {
                    c = 0;
                }
            } else if (actionType.equals("component")) {
                c = 1;
            }
            if (c == 0) {
                // Only the three built-in actionData values act; any other native value is
                // ignored.
                if ("link".equals(item.actionData)) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.start_linklive");
                } else if ("gift".equals(item.actionData)) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_gift_list_window");
                } else if ("jianbao".equals(item.actionData)) {
                    TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.start_jianbao");
                    TrackUtils.trackBtn("jblmicon_CLK", null);
                }
            } else if (c == 1) {
                // For component and url, empty actionData is skipped, so no empty message or
                // navigation is sent.
                if (!TextUtils.isEmpty(item.actionData)) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("component", item.actionData);
                    TBLiveContainerManager.getInstance().notifyMsg("TBLiveWeex.Event.InteractivePanelClick", param);
                }
            } else if (c == 2 && !TextUtils.isEmpty(item.actionData)) {
                NavUtils.nav(this.mContext, item.actionData);
            }
        }
    }

    /**
     * True when there is no list or it has no tabs, so a successful but empty response triggers
     * another fetch on each show().
     */
    private boolean needRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91611")) {
            return ((Boolean) ipChange.ipc$dispatch("91611", new Object[]{this})).booleanValue();
        }
        MtopTbliveInteractComponentListResponseData mtopTbliveInteractComponentListResponseData = this.mData;
        if (mtopTbliveInteractComponentListResponseData == null || mtopTbliveInteractComponentListResponseData.tab == null || this.mData.tab.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Creates the business object lazily with this view as its listener, then asks for the current
     * live room's panel list, passing "pop" and the platform string.
     */
    private void request() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91749")) {
            ipChange.ipc$dispatch("91749", new Object[]{this});
            return;
        }
        if (this.mInteractPanelBusiness == null) {
            this.mInteractPanelBusiness = new InteractPanelBusiness(this);
        }
        MtopTbliveInteractComponentListResponseData mtopTbliveInteractComponentListResponseData = this.mData;
        // Repeats the needRequest check, so a direct caller cannot refetch while a non-empty list
        // is held.
        if (mtopTbliveInteractComponentListResponseData == null || mtopTbliveInteractComponentListResponseData.tab == null || this.mData.tab.size() == 0) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo(this.mLiveDataModel);
            // The live id is parsed as a long, so the request is sent only when videoInfo exists
            // and its id is all digits; otherwise nothing is fetched and the panel shows only
            // built-in entries.
            if (videoInfo != null && TextUtils.isDigitsOnly(videoInfo.liveId)) {
                this.mInteractPanelBusiness.getPanelData(Long.parseLong(videoInfo.liveId), "pop", PlatformUtils.getPlatform(this.mContext));
            }
        }
    }

    @Override // com.taobao.taolive.room.ui.view.BasePopupView
    protected FrameLayout.LayoutParams onCreateLayoutParams(View intentClickDirectPopView, DisplayMetrics mMetrics) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91637")) {
            return (FrameLayout.LayoutParams) ipChange.ipc$dispatch("91637", new Object[]{this, intentClickDirectPopView, mMetrics});
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) intentClickDirectPopView.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(-1, -1);
        }
        if (this.mbPopFromRight) {
            lp.gravity = 53;
            lp.width = AndroidUtils.getScreenMinWidth();
            lp.height = AndroidUtils.getScreenMinWidth();
        } else {
            lp.gravity = 83;
            lp.width = AndroidUtils.getScreenMinWidth();
            lp.height = getContainerHeight();
        }
        return lp;
    }

    /**
     * Sizes the RecyclerView to fill the popup below a 40dp top band. From the right the list is
     * the shorter side minus that band: 1080 px with 40dp = 120 px gives 960 px.
     */
    private void setListHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91751")) {
            ipChange.ipc$dispatch("91751", new Object[]{this});
            return;
        }
        if (this.mbPopFromRight) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            lp.gravity = 80;
            lp.topMargin = AndroidUtils.dip2px(this.mContext, 40.0f);
            lp.width = AndroidUtils.getScreenMinWidth();
            lp.height = AndroidUtils.getScreenMinWidth() - lp.topMargin;
            this.mRecyclerView.setLayoutParams(lp);
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity) this.mContext;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Otherwise the height is the container height minus 40dp, for example 819 - 120 = 699 px,
        // with a 120 px top margin.
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-1, getContainerHeight() - AndroidUtils.dip2px(this.mContext, 40.0f));
        lp2.gravity = 80;
        lp2.topMargin = AndroidUtils.dip2px(this.mContext, 40.0f);
        this.mRecyclerView.setLayoutParams(lp2);
    }

    /**
     * Returns 35% of the screen's longer side, truncated to an int: 2340 px gives 819.
     */
    private int getContainerHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91563")) {
            return ((Integer) ipChange.ipc$dispatch("91563", new Object[]{this})).intValue();
        }
        return (int) (((float) AndroidUtils.getScreenMaxWidth()) * 0.35f);
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91704")) {
            ipChange.ipc$dispatch("91704", new Object[]{this, Integer.valueOf(i), netResponse, netBaseOutDo, o});
        } else if (netBaseOutDo instanceof MtopTbliveInteractComponentListResponse) {
            this.mData = ((MtopTbliveInteractComponentListResponse) netBaseOutDo).getData();
            // A null tab throws inside this try and is swallowed, so update() still runs with
            // whatever mergeData can use.
            try {
                if (this.mData.tab.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i2 = 0; i2 < this.mData.tab.size(); i2++) {
                        sb.append(";");
                        sb.append(this.mData.tab.get(i2).name);
                    }
                    TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "InteractPanel---onSuccess:" + sb.toString());
                }
            } catch (Exception e) {
            }
            update();
            // Queued components are replayed only when the alive adapter and tabs exist; otherwise
            // the queue is kept until a later success.
            if (this.mListAliveAdapter != null && this.mData != null && this.mData.tab != null) {
                for (TBLiveInteractiveComponent component : this.mTBLiveInteractiveComponents) {
                    this.mListAliveAdapter.update(component, this.mData.tab);
                }
                this.mTBLiveInteractiveComponents.clear();
            }
        }
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onError(int i, NetResponse netResponse, Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91642")) {
            ipChange.ipc$dispatch("91642", new Object[]{this, Integer.valueOf(i), netResponse, o});
        } else if (netResponse != null) {
            TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "InteractPanel---retCode:" + netResponse.getRetCode() + " retMsg:" + netResponse.getRetMsg());
        }
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onSystemError(int i, NetResponse netResponse, Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91734")) {
            ipChange.ipc$dispatch("91734", new Object[]{this, Integer.valueOf(i), netResponse, o});
        } else if (netResponse != null) {
            TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "InteractPanel---retCode:" + netResponse.getRetCode() + " retMsg:" + netResponse.getRetMsg());
        }
    }

    @Override // com.taobao.alilive.aliliveframework.event.IEventObserver
    public void onEvent(String eventType, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91649")) {
            ipChange.ipc$dispatch("91649", new Object[]{this, eventType, object});
        } else if ("com.taobao.taolive.room.clear_inteact_panel".equals(eventType)) {
            TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "InteractPanel---clearComponentMap");
            clearComponentMap();
        } else if ("com.taobao.taolive.room.update_status_inteact_panel".equals(eventType)) {
            TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "InteractPanel---interactivePanelUpdate");
            // The payload map carries componentName and needShow as strings. "false" removes the
            // name, "true" adds it, and any other value leaves the map as it is; the grid is
            // re-rendered in every case.
            if ((object instanceof Map) && this.mComponentStatusMap != null) {
                Map<String, String> map = (Map) object;
                String componentName = map.get("componentName");
                String needShow = map.get("needShow");
                TLiveAdapter.getInstance().getTLogAdapter().loge("TAO_LIVE", "InteractPanel---interactivePanelUpdate--componentName:" + componentName + " needShow:" + needShow);
                if ("false".equals(needShow) && !TextUtils.isEmpty(componentName)) {
                    this.mComponentStatusMap.remove(componentName);
                } else if ("true".equals(needShow) && !TextUtils.isEmpty(componentName) && componentName != null) {
                    this.mComponentStatusMap.put(componentName, true);
                }
                update();
            }
        } else if ("com.taobao.taolive.room.dxmanager.event".equals(eventType)) {
            // DX taps matter only with the alive adapter. args[1] must be interact_panel_click,
            // and args[2] is the key used both to look up the item and to name the component.
            if ((object instanceof DXTblGTapEventHandler.DXEventLive) && this.mListAliveAdapter != null) {
                DXTblGTapEventHandler.DXEventLive event = (DXTblGTapEventHandler.DXEventLive) object;
                if (event.args != null && event.args.length >= 3 && "interact_panel_click".equals(event.args[1])) {
                    String index = String.valueOf(event.args[2]);
                    MtopTbliveInteractComponentListResponseData.ComponentItem item = this.mListAliveAdapter.getComponentItem(index);
                    // component items go through the component manager after the panel is hidden
                    // and are tracked with event and name. Other types take the same procNav path
                    // as plain-adapter clicks, with position 0.
                    if ("component".equals(item.actionType)) {
                        hide();
                        TBLiveInteractiveComponentManager.getInstance().interactiveClick(this.mContext, index);
                        TrackUtils.trackBtnWithExtras("InteractPanel", "event=" + event.args[1], "compName=" + event.args[2]);
                        // This one component name also fires its own click track.
                        if ("@ali/alivemodx-live-game-entrance".equals(event.args[2])) {
                            TrackUtils.trackBtnWithExtras("nameicon_CLK");
                        }
                    } else {
                        procNav(item, 0);
                    }
                }
            }
        } else if ("com.taobao.taolive.room.interactive_component_update_entrance_info".equals(eventType) && (object instanceof TBLiveInteractiveComponent) && TBLiveGlobals.openInteractivePanelComponent()) {
            TBLiveInteractiveComponent panelItem = (TBLiveInteractiveComponent) object;
            if (panelItem.migrationFlag && panelItem.isShowInInteractivePanel) {
                // If the alive adapter or the server tabs are not ready, the update is queued for
                // onSuccess to replay.
                if (this.mListAliveAdapter == null || this.mData == null || this.mData.tab == null) {
                    this.mTBLiveInteractiveComponents.add(panelItem);
                } else {
                    this.mListAliveAdapter.update(panelItem, this.mData.tab);
                }
            }
        }
    }

    @Override // com.taobao.alilive.aliliveframework.event.IEventObserver
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91620")) {
            return (String[]) ipChange.ipc$dispatch("91620", new Object[]{this});
        }
        return new String[]{"com.taobao.taolive.room.clear_inteact_panel", "com.taobao.taolive.room.update_status_inteact_panel", "com.taobao.taolive.room.dxmanager.event", "com.taobao.taolive.room.interactive_component_update_entrance_info"};
    }

    @Override // com.taobao.taolive.room.ui.interactpanel.InteractPanelGridAdapter.OnItemClickListener
    public void itemClick(MtopTbliveInteractComponentListResponseData.ComponentItem componentItem, int postion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91588")) {
            ipChange.ipc$dispatch("91588", new Object[]{this, componentItem, Integer.valueOf(postion)});
        } else {
            procNav(componentItem, postion);
        }
    }

    /**
     * Replaces the room model read by request(). It does not clear mData, so a list that is
     * already held stays in use for the new model until destroy().
     */
    public void onBindData(TBLiveDataModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91624")) {
            ipChange.ipc$dispatch("91624", new Object[]{this, model});
            return;
        }
        this.mLiveDataModel = model;
    }

    @Override // com.taobao.taolive.room.ui.view.BasePopupView
    public boolean isLazyLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91582")) {
            return ((Boolean) ipChange.ipc$dispatch("91582", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
