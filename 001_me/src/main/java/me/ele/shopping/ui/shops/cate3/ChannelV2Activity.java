/*
 * Shows a routed shop-list channel screen. The router fills the injected extra fields. onCreate
 * then prepares the window, attaches the cart floating view to its presenter, sets the title and
 * calls reload, which builds a ChannelPageV2 from the target filter and helpers and adds it to
 * mFrameLayout. The content object made in onCreateContent is shared with that page, so it must
 * exist before showPage runs. While the screen is resumed, a track interceptor adds the page title
 * to mist tracking params, and login and logout events refresh the login prompt and ask the page
 * for new content. Methods that read $ipChange first hand their call, with the receiver and
 * arguments, to it whenever it is non-null, and skip their own body.
 */
package me.ele.shopping.ui.shops.cate3;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ui.ActivityContent;
import me.ele.base.utils.WindowUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.mist.MistTracker;
import me.ele.component.mist.support.track.TrackInterceptor;
import me.ele.component.mist.support.track.TrackInterceptorRegistry;
import me.ele.injection.extra.ExtraKey;
import me.ele.router.Routable;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.shopping.model.ShopFilterModel;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.ui.shops.cate.ChannelLoader;
import me.ele.shopping.ui.shops.cate.MenuHelper;
import me.ele.shopping.ui.shops.cate.RequestType;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.ui.shops.cate.ToolbarHelper;
import me.ele.shopping.widget.CartFloatingView;
import me.ele.shopdetailv2.utils.LoadingDialogHelper;
import me.ele.shopping.widget.LoginFloatingView;

@Routable
@Params(value = {":S{target_name}", ":S{entry_id}", ":S{activity_id}", ":i{search_source}", ":S{contentMarkInfo}", ":shopFilter{target}", ":i{page_type}", ":S{marsh_biz_id}", ":S{marsh_activity_id}"})
@RouterAlias("eleme://shoplist")
public class ChannelV2Activity extends ContentLoadingActivity {
    public static transient volatile IpChange $ipChange;
    @Inject
    @ExtraKey(key = "search_source")
    public int searchSource;
    @Inject
    @ExtraKey(key = "target_name")
    @Nullable
    public String targetName;
    // Falls back to "0" when the extra is absent, and is passed to menuController when a menu item
    // is selected.
    @Inject
    @ExtraKey(key = "entry_id", defaultValue = "0")
    @Nullable
    public String entryId;
    @Inject
    @ExtraKey(key = "activity_id")
    @Nullable
    public String activityId;
    // Filter model from the route, handed as-is to ChannelPageV2.newInstance in showPage; it may
    // be null.
    @Inject
    @ExtraKey(key = "target")
    @Nullable
    public ShopFilterModel target;
    @Inject
    @ExtraKey(key = "page_type")
    @Nullable
    public int pageType;
    // Like contentMarkInfo below, this is read only when showPage builds the page.
    @Inject
    @ExtraKey(key = "marsh_biz_id")
    @Nullable
    public String marshBizId;

    @Inject
    @ExtraKey(key = "contentMarkInfo")
    @Nullable
    public String contentMarkInfo;
    @BindView(2131493640)
    public CartFloatingView vCartFloatingView;
    @BindView(2131495484)
    public LoginFloatingView vLoginFloatingView;
    @BindView(2131493685)
    public FrameLayout mFrameLayout;
    @Inject
    public ShopBiz shopBiz;
    @Inject
    public AccountService accountService;
    @Inject
    public MenuHelper menuController;
    @Inject
    public LoadingDialogHelper floatingHelper;
    @Inject
    public ToolbarHelper cartFloatingPresenter;
    @Inject
    public ChannelLoader startupHelper;
    // Created in onCreateContent and given to every page that showPage builds.
    private DeliverAddressAdapter content;
    // Null until showPage runs; the login and logout handlers check for that before requesting
    // content.
    private ChannelPageV2 page;

    // Adds the page title to the tracking parameters of mist items.
    private TrackInterceptor mistListener = new TrackInterceptor() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onTrack(MistTracker.TrackInfo model) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("a.(Lme/ele/component/mist/e$b;)V", new Object[]{this, model});
            } else if (model != null) {
                Map<String, String> trackObject = model.getParams();
                // Tracking info without a params map gets a new one stored back on the model, so
                // the title put below is not lost.
                if (trackObject == null) {
                    trackObject = new HashMap<>();
                    model.setParams(trackObject);
                }
                // The value comes from resolveTitle, so an empty target name yields the fallback
                // resource string.
                trackObject.put("page_title", ChannelV2Activity.this.resolveTitle());
            }
        }
    };

    static {
        // Reports the class load to ReportUtil with a fixed id.
        ReportUtil.addClassCallTime(-809936459);
    }

    // Static accessor so outside code can read the same title that resolveTitle computes.
    public static String getPageTitle(ChannelV2Activity activity) {
        return activity.resolveTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        // The base activity is set up first. The cart presenter, the startup helper and the title
        // are all in place before reload builds the page.
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(getWindow());
        setContentView(2131494425);
        this.cartFloatingPresenter.attach(this.vCartFloatingView);
        this.startupHelper.init();
        setTitle(resolveTitle());
        reload();
    }

    private String resolveTitle() {
        IpChange ipChange = $ipChange;
        // Returns targetName unless it is null or empty, in which case a string resource is used;
        // e.g. "" gives the resource text, while "Snacks" gives "Snacks".
        return (ipChange == null || !(ipChange instanceof IpChange)) ? TextUtils.isEmpty(this.targetName) ? getString(2131756841) : this.targetName : (String) ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    @NonNull
    public ActivityContent onCreateContent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ActivityContent) ipChange.ipc$dispatch("onCreateContent.()Lme/ele/base/ui/a;", new Object[]{this});
        } else {
            // The instance is kept in content so that showPage can hand the same object to the
            // page.
            this.content = new DeliverAddressAdapter(this, true);
            return this.content;
        }
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A network retry rebuilds the page through reload.
            reload();
        } else {
            ipChange.ipc$dispatch("onNetworkRetryButtonClicked.()V", new Object[]{this});
        }
    }

    private void reload() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            showPage();
        } else {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
        }
    }

    private void dismissSortFilter() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Looks up the sort/filter view for this activity and closes its popup if one is
            // found; a null lookup does nothing.
            SortFilterView view = SortFilterView.getSortFilterView(this);
            if (view != null) {
                view.dismissPopupWindow(false);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("d.()V", new Object[]{this});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onCreateOptionsMenu.(Landroid/view/Menu;)Z", new Object[]{this, menu})).booleanValue();
        } else {
            // Inflates the menu resource and lets menuController set up the items before returning
            // the superclass result.
            getMenuInflater().inflate(2131558416, menu);
            this.menuController.setupMenu(menu);
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only one item id is acted on. Any open sort/filter popup is closed first, then
            // menuController handles the item with the search source and entry id. Every item,
            // handled or not, is reported as consumed.
            if (item.getItemId() == 2131296385) {
                dismissSortFilter();
                this.menuController.handleItemSelected(item, this.searchSource, this.entryId);
            }
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("onOptionsItemSelected.(Landroid/view/MenuItem;)Z", new Object[]{this, item})).booleanValue();
    }

    public void showPage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each call builds a new page from the route extras and floatingHelper, gives it the
            // shared content and the host activity, presents it, and appends it to mFrameLayout,
            // replacing the page reference.
            this.page = ChannelPageV2.newInstance(this, this.target, this.floatingHelper, this.marshBizId, this.contentMarkInfo);
            this.page.setContent(this.content);
            this.page.setFragmentActivity(getActivity());
            this.page.present();
            this.mFrameLayout.addView(this.page);
            return;
        }
        ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Template models registered for this activity are cleared before the superclass
            // teardown; the page and floatingHelper are released afterwards, which relies on page
            // having been set by showPage.
            TemplateSystem.getInstance().clearTemplateModelImpl(this);
            super.onDestroy();
            this.page.onPageDestroy();
            this.floatingHelper.release();
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            // Registering here and unregistering in onPause keeps the interceptor active only
            // while this screen is resumed.
            TrackInterceptorRegistry.register(this.mistListener);
            this.menuController.refresh();
            if (this.vLoginFloatingView != null) {
                // The login prompt is shown (VISIBLE, 0) when there is no account service or the
                // user is not logged in, and hidden (GONE, 8) otherwise. The same check repeats in
                // both account event handlers.
                if (this.accountService == null || !this.accountService.isLogin()) {
                    this.vLoginFloatingView.setVisibility(0);
                } else {
                    this.vLoginFloatingView.setVisibility(8);
                }
            }
        } else {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            // Unregisters the same listener instance that onResume registered.
            TrackInterceptorRegistry.unregister(this.mistListener);
        } else {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        }
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "Page_NewShopList";
        }
        return (String) ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return "12847755";
        }
        return (String) ipChange.ipc$dispatch("getSpmb.()Ljava/lang/String;", new Object[]{this});
    }

    // After a login, the prompt visibility is recomputed from the account state, and the page, if
    // one exists, requests its content again.
    public void onEvent(LoginEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.vLoginFloatingView != null) {
                if (this.accountService == null || !this.accountService.isLogin()) {
                    this.vLoginFloatingView.setVisibility(0);
                } else {
                    this.vLoginFloatingView.setVisibility(8);
                }
            }
            if (this.page != null) {
                this.page.request(RequestType.CONTENT);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onEvent.(Lme/ele/service/account/a/c;)V", new Object[]{this, event});
    }

    // Mirrors the login handler, so the prompt and the content reflect the logged-out state.
    public void onEvent(LogoutEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.vLoginFloatingView != null) {
                if (this.accountService == null || !this.accountService.isLogin()) {
                    this.vLoginFloatingView.setVisibility(0);
                } else {
                    this.vLoginFloatingView.setVisibility(8);
                }
            }
            if (this.page != null) {
                this.page.request(RequestType.CONTENT);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onEvent.(Lme/ele/service/account/a/d;)V", new Object[]{this, event});
    }

    // Invokes the superclass implementation on behalf of a hot patch.
    public static Object ipc$super(ChannelV2Activity activity, String name, Object... args) throws InstantReloadException {
        // Picks the call by the hash of name. Each known hash calls a private super$ helper,
        // boxing a boolean result where there is one and returning null for void methods.
        switch (name.hashCode()) {
            case -1635453101:
                return new Boolean(activity.super$onCreateOptionsMenu((Menu) args[0]));
            case -1512649357:
                activity.super$onResume();
                return null;
            case -1504501726:
                activity.super$onDestroy();
                return null;
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                return null;
            case 797441118:
                activity.super$onPause();
                return null;
            default:
                // An unmatched name fails with InstantReloadException, naming the method, its hash
                // and this class.
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/shopping/ui/shops/cate3/ChannelV2Activity"));
        }
    }

    // A super call can only be made from an instance method of this class, so these private
    // helpers let the static ipc$super reach the base implementations.
    private boolean super$onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$onPause() {
        super.onPause();
    }
}
