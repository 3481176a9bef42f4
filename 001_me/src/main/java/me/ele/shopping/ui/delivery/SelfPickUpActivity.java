/*
 * Shows shops that offer self pickup both as map markers and as a list in a draggable bottom
 * sheet, loading them page by page from ShopBiz.getSelfPickUpShops. onCreate wires the map
 * controller, the list, the refresh/locate button and the bottom sheet, then starts the first
 * load. Each successful response is appended to the shared shops list, which feeds the map and the
 * adapter, and its rankId is sent back with the next request. Tapping a marker moves that shop to
 * the head of the list and marks it selected, and tapping blank map clears that mark. The sheet's
 * slide offset sets the toolbar's opacity, and the activity lifecycle calls are passed on to the
 * TextureMapView.
 */
package me.ele.shopping.ui.delivery;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.analytics.utils.Logger;
import com.amap.api.maps.TextureMapView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.paging.Pager;
import me.ele.base.ui.ActivityContent;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.WindowUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.LoadMoreListener;
import me.ele.component.widget.SpanTextView;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.ExtraKey;
import me.ele.router.Routable;
import me.ele.router.Params;
import me.ele.router.RouteTarget;
import me.ele.shopping.R;
import me.ele.shopping.ShopTracker;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.SelfPickUpResult;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.ui.delivery.behavior.ObservableBottomSheetBehavior;
import me.ele.shopping.ui.delivery.map.MapController;
import me.ele.shopping.ui.delivery.map.MapMarkerUtil;
import me.ele.shopping.ui.delivery.map.MapOverlayLayout;
import me.ele.shopping.ui.delivery.map.MapRefreshButton;
import me.ele.shopping.ui.home.HomePageAdapter;
import me.ele.shopping.ui.home.HomeViewType;
import me.ele.shopping.ui.home.ListShopViewHolder;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.vo.home.ShopVoConverter;

@RouteTarget
@Params(value = ":S{restaurant_id}")
@Routable(value = "eleme://pickup")
public class SelfPickUpActivity extends ContentLoadingActivity implements ObservableBottomSheetBehavior.BottomSheetCallback {
    /**
     * Every method in this class first reads this field: when it holds an IpChange, the call is
     * handed to ipc$dispatch with a signature string and the arguments, and the method's own body
     * is skipped.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Pixel value computed once in the static block from 250dp; onCreate passes it to
     * MapController.setPeekHeight.
     */
    private static final int BOTTOM_SHEET_PEEK_HEIGHT;
    /**
     * The pager, the LoadMoreListener and the end-of-data check in onLoaded each use the literal
     * 20 rather than this constant.
     */
    private static final int PAGE_SIZE = 20;
    private ShopAdapter adapter;
    private ObservableBottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Stays true until the first load that has a non-empty restaurantId, so focusShop runs at most
     * once per activity.
     */
    private boolean firstLoad = true;
    @Inject
    @ExtraKey(value = "restaurant_id")
    public String restaurantId;
    /**
     * Empty for the first request, then replaced by each response's rank id; it goes back to the
     * server with the next load and also to the adapter and the click tracking data.
     */
    private String rankId = "";
    /**
     * Set by a list click on a shop other than the map's focused one; onResume then refreshes the
     * map once and clears it.
     */
    private boolean needRefreshMap;
    /**
     * Its isFirstPage result chooses whether restaurantId is sent, whether a failure shows the
     * error view, and whether the list is replaced or appended.
     */
    private Pager pager = new Pager(20);
    /**
     * Accumulates shops from every page and is shared by the map and the adapter; moveShopToTop
     * reorders this same list in place.
     */
    private List<Shop> shops = new ArrayList<>();
    @Inject
    public ShopTracker locationHelper;
    private ExposureTracker exposureTracker;
    /**
     * Latest response; updateTitle and updateToolbarTitle read the total count from it.
     */
    private SelfPickUpResult selfPickUpResult;
    @Inject
    public ShopBiz shopService;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.toolbar_container)
    public FrameLayout vToolbarContainer;
    @BindView(R.id.map_view)
    public TextureMapView mapView;
    @BindView(R.id.overlay)
    public MapOverlayLayout overlayLayout;
    private MapController mapController;
    @BindView(R.id.refresh_btn)
    public MapRefreshButton refreshButton;
    @BindView(R.id.content)
    public LinearLayout vContent;
    @BindView(R.id.list)
    public EMRecyclerView vList;
    @BindView(R.id.title)
    public SpanTextView vTitle;

    static {
        ReportUtil.addClassCallTime(1596245110);
        ReportUtil.addClassCallTime(1698160772);
        BOTTOM_SHEET_PEEK_HEIGHT = DensityUtils.dp2px(250.0f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // instanceof is false for null, so this single test sends the call down the local body
        // whenever no IpChange is installed.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // The status bar is made translucent here, and initToolbar later makes the toolbar
            // container taller by the status bar height to make room under it.
            WindowUtils.setTranslucentStatus(getWindow(), true);
            setContentView(R.layout.sp_fragment_self_pick_up);
            showLoading();
            this.exposureTracker = new ExposureTracker(getActivity());
            // Attached here and detached in onDestroy; trackExposure reads its track params in
            // between.
            this.locationHelper.attach(getContext());
            // The map view gets onCreate with the saved state before MapController wraps it, and
            // its state is written back to the bundle in onSaveInstanceState.
            this.mapView.onCreate(savedInstanceState);
            this.mapController = new MapController(this.mapView, this.overlayLayout);
            // The controller reports which mode it is in, and the button is switched to the
            // matching LOCATE or REFRESH action.
            this.mapController.setOnModeChangeListener(new MapController.OnModeChangeListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onLocateMode() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        SelfPickUpActivity.this.refreshButton.setAction(MapRefreshButton.Mode.LOCATE);
                    } else {
                        ipChange2.ipc$dispatch("a.()V", new Object[]{this});
                    }
                }

                @Override
                public void onRefreshMode() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        SelfPickUpActivity.this.refreshButton.setAction(MapRefreshButton.Mode.REFRESH);
                    } else {
                        ipChange2.ipc$dispatch("b.()V", new Object[]{this});
                    }
                }
            });
            this.mapController.setOnMarkerListener(new MapController.OnMarkerListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onMarkerClick(View view) {
                    MapController.ShopItem shopItem;
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // A click with a null view or a view that has no shop item attached is
                        // ignored.
                        if (view != null && (shopItem = MapMarkerUtil.findShopItem(view)) != null) {
                            String shopId = shopItem.getShopId();
                            // Only the list is reordered here; the map's shops are not touched.
                            SelfPickUpActivity.this.showShopsFor(shopId);
                        }
                    } else {
                        ipChange2.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }

                @Override
                public void onMapBlank() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // Blank map taps clear the selection mark from whichever shop currently
                        // heads the list.
                        SelfPickUpActivity.this.unselectTopShop();
                    } else {
                        ipChange2.ipc$dispatch("a.()V", new Object[]{this});
                    }
                }
            });
            this.adapter = new ShopAdapter(getContext());
            this.vList.setAdapter(this.adapter);
            this.vList.setLayoutManager(new LinearLayoutManager(this));
            // The next page number comes from the listener; it is stored in the pager before
            // loadShops, because loadShops reads the page from the pager.
            this.vList.setOnMoreListener(new LoadMoreListener(this.vList, 20) {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onLoadMoreAsked(int pageIndex) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        SelfPickUpActivity.this.pager.setPage(pageIndex);
                        SelfPickUpActivity.this.loadShops();
                        return;
                    }
                    ipChange2.ipc$dispatch("onLoadMoreAsked.(I)V", new Object[]{this, new Integer(pageIndex)});
                }
            });
            this.vList.setItemsLeftToLoadMore(2);
            initToolbar();
            // Peek height of the collapsed sheet, as computed in the static block.
            this.mapController.setPeekHeight(BOTTOM_SHEET_PEEK_HEIGHT);
            // The pager is still on its first page here, so this request carries restaurantId and
            // its result fills the title and the whole list.
            loadShops();
            // Refresh calls loadShops with the pager's current page and the latest rankId, and the
            // result is appended to shops like any other page.
            this.refreshButton.setOnRefreshListener(new MapRefreshButton.OnRefreshListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onRefresh() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        SelfPickUpActivity.this.loadShops();
                    } else {
                        ipChange2.ipc$dispatch("a.()V", new Object[]{this});
                    }
                }
            });
            this.refreshButton.setOnLocateListener(new MapRefreshButton.OnLocateListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onLocate() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // The padding rect is built as left, top, right, bottom from
                        // MapController's constants.
                        SelfPickUpActivity.this.mapController.locate(new Rect(MapController.PADDING_HORIZONTAL, MapController.PADDING_TOP, MapController.PADDING_HORIZONTAL, MapController.PADDING_BOTTOM));
                    } else {
                        ipChange2.ipc$dispatch("a.()V", new Object[]{this});
                    }
                }
            });
            // Runs after mapController is created, because the behavior is given the controller.
            initBottomSheet();
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    private void initBottomSheet() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.bottomSheetBehavior = new ObservableBottomSheetBehavior<>();
            this.bottomSheetBehavior.setMapController(this.mapController);
            // Slide and state events from the sheet arrive in this activity's onSlide and
            // onStateChanged.
            this.bottomSheetBehavior.setCallback(this);
            this.bottomSheetBehavior.setState(4);
            // The behavior only takes effect if vContent sits directly in a CoordinatorLayout; see
            // bindBehavior.
            bindBehavior(this.vContent, this.bottomSheetBehavior);
            return;
        }
        ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    private void initToolbar() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            setSupportActionBar(this.toolbar);
            // With a translucent status bar the container grows by the bar's height, and
            // requestLayout makes the new height take effect.
            if (StatusBarUtils.isTranslucentSupported()) {
                this.vToolbarContainer.getLayoutParams().height += DensityUtils.getStatusBarHeight();
                this.vToolbarContainer.requestLayout();
            }
            this.toolbar.setNavigationIcon(R.drawable.ic_nav_close_dark);
            // setBackgroundColor creates the background drawable that getBackground returns next;
            // alpha 0 makes the container start fully transparent until onSlide raises it.
            this.vToolbarContainer.setBackgroundColor(-1);
            this.vToolbarContainer.getBackground().setAlpha(0);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // Finishing is posted on the clicked view with a 300 ms delay instead of
                        // being done at once.
                        v.postDelayed(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange3 = $ipChange;
                                if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                    SelfPickUpActivity.this.finish();
                                } else {
                                    ipChange3.ipc$dispatch("run.()V", new Object[]{this});
                                }
                            }
                        }, 300);
                    } else {
                        ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("b.()V", new Object[]{this});
    }

    private void bindBehavior(View view, CoordinatorLayout.Behavior behavior) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Landroid/view/View;Landroid/support/design/widget/CoordinatorLayout$Behavior;)V", new Object[]{this, view, behavior});
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views whose layout params are not CoordinatorLayout params are left without a behavior
        // and no error is raised.
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).setBehavior(behavior);
        }
    }

    @Override
    @NonNull
    public ActivityContent onCreateContent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new ActivityContent(this, true);
        }
        return (ActivityContent) ipChange.ipc$dispatch("onCreateContent.()Lme/ele/base/ui/a;", new Object[]{this});
    }

    private void loadShops() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The restaurantId argument is sent only for the first page and is null for every
            // later page; rankId is the value saved from the previous response.
            this.shopService.getSelfPickUpShops(2, this.rankId, this.pager.isFirstPage() ? this.restaurantId : null, this.pager, new BizCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(Object data) {
                    onLoaded((SelfPickUpResult) data);
                }

                public void onLoaded(SelfPickUpResult selfPickUpResult) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        SelfPickUpActivity.this.selfPickUpResult = selfPickUpResult;
                        // A null result is treated as an error only on the first page; later pages
                        // go on to the code below.
                        if (SelfPickUpActivity.this.selfPickUpResult == null && SelfPickUpActivity.this.pager.isFirstPage()) {
                            SelfPickUpActivity.this.showNetworkErrorView();
                            return;
                        }
                        List<Shop> addShops = SelfPickUpActivity.this.selfPickUpResult.getSelfPickUpShops();
                        SelfPickUpActivity.this.shops.addAll(addShops);
                        // The map always gets the whole accumulated list, not just the new page.
                        SelfPickUpActivity.this.mapController.setShops(SelfPickUpActivity.this.shops);
                        SelfPickUpActivity.this.rankId = SelfPickUpActivity.this.selfPickUpResult.getRankId();
                        SelfPickUpActivity.this.adapter.setRankId(SelfPickUpActivity.this.rankId);
                        // First page: updateTitle replaces all adapter items with the reordered
                        // shops. Later pages: only the new shops are appended. Example: page one
                        // brings 20 shops and the list shows 20; page two brings 20 more, shops
                        // holds 40 and the adapter gets the 20 new ones added.
                        if (SelfPickUpActivity.this.pager.isFirstPage()) {
                            SelfPickUpActivity.this.updateTitle();
                        } else {
                            SelfPickUpActivity.this.adapter.addItems(ShopVoConverter.fromShops(addShops));
                        }
                        // This check uses getShops rather than getSelfPickUpShops. Example: 13
                        // shops is under 20, so load more stops; exactly 20 leaves it on and
                        // another page is requested.
                        if (SelfPickUpActivity.this.selfPickUpResult.getShops().size() < 20) {
                            SelfPickUpActivity.this.vList.disableLoadMore();
                        }
                        // Focuses the map on the shop passed in through the route, only once, and
                        // only when an id was given.
                        if (StringUtils2.isNotEmpty(SelfPickUpActivity.this.restaurantId) && SelfPickUpActivity.this.firstLoad) {
                            SelfPickUpActivity.this.firstLoad = false;
                            SelfPickUpActivity.this.mapController.focusShop(SelfPickUpActivity.this.restaurantId);
                            return;
                        }
                        return;
                    }
                    ipChange2.ipc$dispatch("a.(Lme/ele/shopping/biz/model/bz;)V", new Object[]{this, selfPickUpResult});
                }

                @Override
                public void onFailure() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // On a later page a failure shows no error; onFinish still hides the
                        // load-more progress.
                        if (SelfPickUpActivity.this.pager.isFirstPage()) {
                            SelfPickUpActivity.this.showNetworkErrorView();
                        }
                    } else {
                        ipChange2.ipc$dispatch("a.()V", new Object[]{this});
                    }
                }

                @Override
                public void onFinish() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // Hides the full-list progress for the first page and the load-more
                        // progress for any other page, then clears the loading view and sets the
                        // button back to its refresh action.
                        if (SelfPickUpActivity.this.pager.isFirstPage()) {
                            SelfPickUpActivity.this.vList.hideProgress();
                        } else {
                            SelfPickUpActivity.this.vList.hideMoreProgress();
                        }
                        SelfPickUpActivity.this.hideLoading();
                        SelfPickUpActivity.this.refreshButton.stopRefresh();
                        SelfPickUpActivity.this.refreshButton.setAction(MapRefreshButton.Mode.REFRESH);
                        return;
                    }
                    ipChange2.ipc$dispatch("onFinish.()V", new Object[]{this});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("c.()V", new Object[]{this});
    }

    private void updateTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // reset clears earlier pieces, so a repeated first-page load does not stack text. The
            // count goes between two fixed pieces of text at size 22, while those pieces are size
            // 16, all in the same color.
            this.vTitle.reset().addPiece(SpanTextView.newPiece("附近共").textColor(-872415232).textSize(16)).addPiece(SpanTextView.newPiece(Integer.toString(this.selfPickUpResult.getCount())).textColor(-872415232).textSize(22)).addPiece(SpanTextView.newPiece("个自取商家").textColor(-872415232).textSize(16)).display();
            // Reorders the shared shops list so restaurantId, if found, is first and selected, and
            // then replaces all adapter items.
            this.adapter.setItems(ShopVoConverter.fromShops(moveShopToTop(this.restaurantId)));
            updateToolbarTitle();
            return;
        }
        ipChange.ipc$dispatch("d.()V", new Object[]{this});
    }

    private void updateToolbarTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String title = getString(R.string.sp_self_pick_count, new Object[]{Integer.valueOf(this.selfPickUpResult.getCount())});
            this.toolbar.setTitle(title);
            // Title text color 0 is fully transparent, so the title stays hidden until onSlide
            // gives it an alpha.
            this.toolbar.setTitleTextColor(0);
            return;
        }
        ipChange.ipc$dispatch("e.()V", new Object[]{this});
    }

    @Override
    public void onStateChanged(int newState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // State changes are only logged; the toolbar reacts to onSlide alone.
            Logger.d("onStateChanged: " + newState);
        } else {
            ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(newState)});
        }
    }

    @Override
    public void onSlide(int offset, double ratio, boolean forceFetchData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Toolbar background and title opacity follow the bottom sheet offset.
            float slidePercent = 1.0f;
            // Worked example with threshold T: offset 0 or less gives 1.0, offset T/2 gives 0.5,
            // and offset T or more gives 0.0.
            if (offset > 0) {
                slidePercent = offset < ObservableBottomSheetBehavior.SLIDE_THRESHOLD ? 1.0f - (((float) offset) / ObservableBottomSheetBehavior.SLIDE_THRESHOLD) : 0.0f;
            }
            // 0.5 gives scrimAlpha 127, so the background is about half opaque.
            int scrimAlpha = (int) (255.0f * slidePercent);
            this.vToolbarContainer.getBackground().setAlpha(scrimAlpha);
            // The alpha goes into the top byte with RGB 0, so the title is black at the same
            // opacity. For example, 127 gives 0x7F000000.
            this.toolbar.setTitleTextColor((scrimAlpha << 24) | 0);
            return;
        }
        ipChange.ipc$dispatch("a.(IDZ)V", new Object[]{this, new Integer(offset), new Double(ratio), new Boolean(forceFetchData)});
    }

    private void showShopsFor(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Same reordering as updateTitle but for any shop id, here the one from a tapped
            // marker.
            this.adapter.setItems(ShopVoConverter.fromShops(moveShopToTop(restaurantId)));
            return;
        }
        ipChange.ipc$dispatch("b.(Ljava/lang/String;)V", new Object[]{this, restaurantId});
    }

    private void unselectTopShop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Clears the flag on the first shop, which is where moveShopToTop puts the selected
            // one, and rebuilds the list in its current order.
            this.shops.get(0).setSelfPickUpSelected(false);
            this.adapter.setItems(ShopVoConverter.fromShops(this.shops));
            return;
        }
        ipChange.ipc$dispatch("f.()V", new Object[]{this});
    }

    // Marks the shop with the given id as selected and moves it to the head of the list.
    public List<Shop> moveShopToTop(String restaurantId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Shop selectShop = null;
            // Removal goes through the iterator so the list can be changed while it is walked.
            // Example: with shops A, B, C and id B, A and C are unselected, B is selected and
            // taken out, and the list ends up B, A, C.
            ListIterator<Shop> shopIterator = this.shops.listIterator();
            while (shopIterator.hasNext()) {
                Shop shop = shopIterator.next();
                if (shop.getId().equals(restaurantId)) {
                    shop.setSelfPickUpSelected(true);
                    selectShop = shop;
                    shopIterator.remove();
                } else {
                    shop.setSelfPickUpSelected(false);
                }
            }
            // When no id matches, every shop is unselected and the order is unchanged.
            if (selectShop != null) {
                this.shops.add(0, selectShop);
            }
            // Returns the activity's own list, so callers share it with the map controller.
            return this.shops;
        }
        return (List) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, restaurantId});
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The retry uses whatever page the pager is on, which is the first page after a
            // first-load failure.
            showLoading();
            loadShops();
            return;
        }
        ipChange.ipc$dispatch("onNetworkRetryButtonClicked.()V", new Object[]{this});
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            this.mapView.onResume();
            // The refresh happens once per flag set, and only if the controller exists.
            if (this.needRefreshMap) {
                if (this.mapController != null) {
                    this.mapController.refresh();
                }
                this.needRefreshMap = false;
            }
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            this.mapView.onPause();
            // Exposure is reported on every pause, using the adapter items shown at that moment.
            trackExposure();
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    private void trackExposure() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.adapter != null) {
                // The adapter's current items are sent together with the location helper's track
                // params.
                this.exposureTracker.track(this.adapter.getItems(), this.locationHelper.getTrackParams(getContext()), 17, "", "", "");
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("g.()V", new Object[]{this});
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            // The map view is destroyed, then the controller, and then the location helper is
            // detached to match its attach in onCreate.
            this.mapView.onDestroy();
            this.mapController.destroy();
            this.locationHelper.detach(getContext());
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onSaveInstanceState(outState);
            // Saves the map view's state into the same bundle that onCreate later passes to
            // mapView.onCreate.
            this.mapView.onSaveInstanceState(outState);
            return;
        }
        ipChange.ipc$dispatch("onSaveInstanceState.(Landroid/os/Bundle;)V", new Object[]{this, outState});
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "Page_Take_ShopList";
        }
        return (String) ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "12065672";
        }
        return (String) ipChange.ipc$dispatch("getSpmb.()Ljava/lang/String;", new Object[]{this});
    }

    // Lets a hot patch call the superclass versions of the overridden lifecycle methods.
    public static Object ipc$super(SelfPickUpActivity activity, String methodSignature, Object... args) throws InstantReloadException {
        // The signature is matched by its hashCode. Each known case runs the matching super$
        // helper and then returns null, and an unknown signature throws InstantReloadException.
        switch (methodSignature.hashCode()) {
            case -2147180915:
                activity.super$onSaveInstanceState((Bundle) args[0]);
                break;
            case -1512649357:
                activity.super$onResume();
                break;
            case -1504501726:
                activity.super$onDestroy();
                break;
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                break;
            case 797441118:
                activity.super$onPause();
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "me/ele/shopping/ui/delivery/SelfPickUpActivity"));
        }
        return null;
    }

    /**
     * Inner, not static, so its click handler can read and set the activity's mapController,
     * rankId and needRefreshMap. It uses the SELF_PICK_UP view type and adds click tracking to
     * each shop row.
     */
    public class ShopAdapter extends HomePageAdapter {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1912305921);
        }

        public ShopAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean isEnabled() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return ((Boolean) ipChange.ipc$dispatch("a.()Z", new Object[]{this})).booleanValue();
            }
            // With no IpChange installed this always returns false.
            return false;
        }

        @Override
        public HomeViewType getViewType() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return HomeViewType.SELF_PICK_UP;
            }
            return (HomeViewType) ipChange.ipc$dispatch("b.()Lme/ele/shopping/ui/home/z;", new Object[]{this});
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (holder instanceof ListShopViewHolder) {
                    ((ListShopViewHolder) holder).setOnShopClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange ipChange2 = $ipChange;
                            if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                                ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                return;
                            }
                            HomePageAdapter.ItemEntry itemEntry = (HomePageAdapter.ItemEntry) ShopAdapter.this.getItem(position);
                            ShopVoConverter shopVoConverter = itemEntry.getShopVo();
                            // Items without a shop view object are not tracked and do not change
                            // needRefreshMap.
                            if (shopVoConverter != null) {
                                // Clicking a shop other than the focused one sets needRefreshMap,
                                // so the map refreshes in the next onResume.
                                if (SelfPickUpActivity.this.mapController != null && !shopVoConverter.getId().equals(SelfPickUpActivity.this.mapController.getFocusedShopId())) {
                                    SelfPickUpActivity.this.needRefreshMap = true;
                                }
                                // Click data carries the shop id, the 0-based position, the
                                // current rankId and an is_shop flag.
                                Map<String, String> data = new ArrayMap<>();
                                data.put("restaurant_id", shopVoConverter.getId());
                                data.put("index", String.valueOf(position));
                                data.put("rank_id", SelfPickUpActivity.this.rankId);
                                data.put("is_shop", "1");
                                UTTrackerUtil.trackClick(((RecyclerView.ViewHolder) holder).itemView, "Button-Click_TakeShopCell", data, new UTTrackerUtil.SpmProvider() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public String getSpmc() {
                                        IpChange ipChange3 = $ipChange;
                                        if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                            return "takeShopList";
                                        }
                                        return (String) ipChange3.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this});
                                    }

                                    @Override
                                    public String getSpmd() {
                                        IpChange ipChange3 = $ipChange;
                                        if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                            // spmd is 1-based: the row at position 3 reports "4".
                                            return String.valueOf(position + 1);
                                        }
                                        return (String) ipChange3.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this});
                                    }
                                });
                            }
                        }
                    });
                }
                // The superclass bind runs after the listener is set, and a track call is made on
                // every bind.
                super.onBindViewHolder(holder, position);
                TrackUtils.track(SelfPickUpActivity.this, 105984);
                return;
            }
            ipChange.ipc$dispatch("onBindViewHolder.(Landroid/support/v7/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
        }

        /**
         * Same forwarding as the activity's ipc$super, but only onBindViewHolder is known; any
         * other signature throws InstantReloadException.
         */
        public static Object ipc$super(ShopAdapter adapter, String methodSignature, Object... args) throws InstantReloadException {
            switch (methodSignature.hashCode()) {
                case 275888298:
                    adapter.super$onBindViewHolder((RecyclerView.ViewHolder) args[0], ((Number) args[1]).intValue());
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()), "me/ele/shopping/ui/delivery/SelfPickUpActivity$a"));
            }
        }

        private void super$onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * A static method cannot use super, so ipc$super reaches the superclass lifecycle methods
     * through these private helpers.
     */
    private void super$onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onPause() {
        super.onPause();
    }
}
