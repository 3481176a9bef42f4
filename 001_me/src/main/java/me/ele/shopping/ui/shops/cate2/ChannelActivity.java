/*
 * Hosts a swipeable set of channel pages, one per Factor, together with a shared toolbar, a
 * floating cart view and a floating login view. onCreate builds the pager with an empty adapter
 * and attaches the ChannelPresenter, then loadChannels asks ShopBiz for the channel list and
 * ChannelLoadCallback hands the result to the presenter. showChannels, part of the ChannelView
 * contract the presenter is attached with, replaces the adapter with one ChannelPage per Factor
 * and rebinds the tabs. Most methods reach the pages through pagerAdapter and the pager's current
 * index, so setupPager has to run before them. Login, logout, the network retry button and
 * onCreate all re-run loadChannels.
 */
package me.ele.shopping.ui.shops.cate2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ui.ActivityContent;
import me.ele.component.ContentLoadingActivity;
import me.ele.filterbar.filter.FilterConfig;
import me.ele.ExtraKey;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.Routable;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.shopping.model.ShopFilterModel;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.model.Factor;
import me.ele.shopping.ui.shops.cate.SlidingToolbarActivityContent;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.ui.shops.cate.CatePage;
import me.ele.shopping.ui.shops.cate.MenuHelper;
import me.ele.shopping.ui.shops.cate.ToolbarHelper;
import me.ele.shopping.ui.shops.cate.ChannelLoader;
import me.ele.shopping.ui.shops.cate.ChannelPresenter;
import me.ele.shopping.widget.CartFloatingView;
import me.ele.shopdetailv2.utils.LoadingDialogHelper;
import me.ele.shopping.widget.LoginFloatingView;

@Routable
@Params({":S{target_name}", ":S{entry_id}", ":S{activity_id}", ":i{search_source}", ":S{contentMarkInfo}", ":shopFilter{target}", ":i{page_type}", ":S{marsh_biz_id}", ":S{marsh_activity_id}"})
@RouterAlias("eleme://brandsale")
public class ChannelActivity extends ContentLoadingActivity implements ChannelPresenter.ChannelView {
    // Hot-patch hook: when it is null, each guarded method runs its own body; otherwise the call
    // is forwarded to ipc$dispatch with this and the boxed arguments.
    public static transient volatile IpChange $ipChange;
    // Passed unchanged to fetchChannels and may be null.
    @Inject
    @ExtraKey(key = "activity_id")
    @Nullable
    public String activityId;
    @Inject
    public ChannelLoader channelLoader;
    @Inject
    public ChannelPresenter channelPresenter;
    @Inject
    @ExtraKey(key = "contentMarkInfo")
    @Nullable
    public String contentMarkInfo;
    // Defaults to "0" and is used only when forwarding a search menu tap to menuHelper.
    @Inject
    @ExtraKey(key = "entry_id", defaultValue = "0")
    @Nullable
    public String entryId;
    // Shared with every ChannelPage created in showChannels and released in onDestroy.
    @Inject
    public LoadingDialogHelper loginHelper;
    @Inject
    public AccountService accountManager;
    @Inject
    public MenuHelper menuHelper;
    // loadChannels rewrites any value other than 1 or 2 to 2, and ChannelLoadCallback applies
    // fetched channels only when this is 2.
    @Inject
    @ExtraKey(key = "page_type")
    @Nullable
    public int pageType;
    @Inject
    @ExtraKey(key = "marsh_biz_id")
    @Nullable
    public String marshBizId;
    @Inject
    @ExtraKey(key = "search_source")
    public int searchSource;
    // Used as the screen title when it is non-empty.
    @Inject
    @ExtraKey(key = "target_name")
    @Nullable
    public String targetName;
    // Handed to every ChannelPage built in showChannels.
    @Inject
    @ExtraKey(key = "target")
    @Nullable
    public ShopFilterModel target;
    @Inject
    public ToolbarHelper toolbarHelper;
    // These three views are assigned by ChannelActivity_ViewBinding.
    @BindView(2131493640)
    public CartFloatingView vCartFloatingView;
    @BindView(2131495484)
    public LoginFloatingView vLoginFloatingView;
    @BindView(2131498173)
    public ViewPager vPager;
    // Null until setupPager runs, then replaced as a whole each time showChannels runs.
    private ChannelPagerAdapter pagerAdapter;
    @Inject
    public ShopBiz service;
    // Set by onCreateContent and returned by getContentView.
    private SlidingToolbarActivityContent content;

    static {
        // Registers this class with ReportUtil when it is loaded.
        ReportUtil.addClassCallTime(1681768344);
        ReportUtil.addClassCallTime(279711706);
    }

    // Static entry point to the private dismissSortFilterPopup, called from the page-change
    // listener.
    public static void dismissSortFilterPopupOf(ChannelActivity channelActivity) {
        channelActivity.dismissSortFilterPopup();
    }

    // Looks up the SortFilterView attached to this activity and closes its popup, passing false;
    // does nothing when no view is found.
    private void dismissSortFilterPopup() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            SortFilterView sortFilterView = SortFilterView.getSortFilterView(this);
            if (sortFilterView != null) {
                sortFilterView.dismissPopupWindow(false);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("j.()V", new Object[]{this});
    }

    private void loadChannels() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // For example, 0 or 3 becomes 2, so only 1 or 2 reach the checks below and the
            // callback.
            if (this.pageType != 1 && this.pageType != 2) {
                this.pageType = 2;
            }
            // With pageType 1 the default channels show at once; the fetch still runs, but
            // onChannelsLoaded ignores its list unless pageType is 2.
            if (this.pageType == 1) {
                this.channelPresenter.showDefaultChannels();
            }
            // The result arrives on ChannelLoadCallback, built for this activity.
            this.service.fetchChannels(this.activityId, this.pageType, new ChannelLoadCallback(this).withActivity(this).bind(this));
            return;
        }
        ipChange.ipc$dispatch("i.()V", new Object[]{this});
    }

    private void setupPager() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The first adapter gets only the presenter and no pages; showChannels replaces it
            // later.
            this.pagerAdapter = new ChannelPagerAdapter(this.channelPresenter);
            // ViewPager keeps two pages on each side of the current one alive.
            this.vPager.setOffscreenPageLimit(2);
            this.vPager.setAdapter(this.pagerAdapter);
            this.vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                public static transient volatile IpChange $ipChange;

                // On a page switch, closes any open sort/filter popup, refreshes the toolbar and
                // hides the new page's feedback view; it does nothing when the adapter has no page
                // at the new index.
                @Override
                public void onPageSelected(int i) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        CatePage currentPage = ChannelActivity.this.getCurrentPage();
                        if (currentPage != null) {
                            ChannelActivity.dismissSortFilterPopupOf(ChannelActivity.this);
                            ChannelActivity.this.toolbarHelper.refresh();
                            currentPage.hideFeedbackView();
                            return;
                        }
                        return;
                    }
                    ipChange2.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(i)});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("b.()V", new Object[]{this});
    }

    @Override
    public String getCurrentPageTitle() {
        IpChange ipChange = $ipChange;
        // Casts the current page to ChannelPage, so it needs a page at the current index;
        // getCurrentPage may return null.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? ((ChannelPage) getCurrentPage()).getPageTitle() : (String) ipChange.ipc$dispatch("f.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    @NonNull
    public ShopFilterModel getTargetInfo() {
        IpChange ipChange = $ipChange;
        // Returns a new, empty ShopFilterModel on every call.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new ShopFilterModel() : (ShopFilterModel) ipChange.ipc$dispatch("g.()Lme/ele/service/shopping/model/j;", new Object[]{this});
    }

    @Override
    public SlidingToolbarActivityContent getContentView() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.content : (SlidingToolbarActivityContent) ipChange.ipc$dispatch("h.()Lme/ele/shopping/ui/shops/cate/SlidingToolbarActivityContent;", new Object[]{this});
    }

    @Override
    @Nullable
    public CatePage getCurrentPage() {
        IpChange ipChange = $ipChange;
        // Maps the pager's current index to a page through the adapter; pagerAdapter must already
        // exist.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.pagerAdapter.getPage(this.vPager.getCurrentItem()) : (CatePage) ipChange.ipc$dispatch("a.()Lme/ele/shopping/ui/shops/cate/at;", new Object[]{this});
    }

    @Override
    public List<Factor> getChannels() {
        IpChange ipChange = $ipChange;
        // Returns a new, empty list on every call.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new ArrayList() : (List) ipChange.ipc$dispatch("c.()Ljava/util/List;", new Object[]{this});
    }

    @Override
    public String getTitleAt(int i) {
        IpChange ipChange = $ipChange;
        // The tab title at position i is the adapter's factor name for that position.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.pagerAdapter.getSiftFactorName(i) : (String) ipChange.ipc$dispatch("a.(I)Ljava/lang/String;", new Object[]{this, new Integer(i)});
    }

    @Override
    public void resetFilter() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Acts only when a current page exists, closing the popup before resetting the
            // toolbar.
            if (getCurrentPage() != null) {
                dismissSortFilterPopup();
                this.toolbarHelper.reset();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("d.()V", new Object[]{this});
    }

    @Override
    public void refreshToolbar() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.toolbarHelper.refresh();
        } else {
            ipChange.ipc$dispatch("e.()V", new Object[]{this});
        }
    }

    @Override
    public void showChannels(List<Factor> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Builds one ChannelPage per Factor in list order, each with a new FilterConfig and
            // the factor's id; an empty list gives an adapter with no pages.
            ArrayList arrayList = new ArrayList();
            for (Factor factor : list) {
                arrayList.add(ChannelPage.newInstance(this, factor, new FilterConfig(), this.target, this.loginHelper, this.marshBizId, factor.getId(), this.contentMarkInfo));
            }
            // The old adapter's pages are destroyed before it is replaced; the null check covers a
            // call made before setupPager.
            if (this.pagerAdapter != null) {
                this.pagerAdapter.destroyPages();
            }
            this.pagerAdapter = new ChannelPagerAdapter(this.channelPresenter, arrayList);
            this.vPager.setAdapter(this.pagerAdapter);
            // Tabs are rebound after setAdapter so they follow the new pages.
            this.channelPresenter.bindTabs(this.vPager);
            return;
        }
        ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, list});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Inflates the menu resource, then lets menuHelper set up its items before returning
            // the superclass result.
            getMenuInflater().inflate(2131558416, menu);
            this.menuHelper.setupMenu(menu);
            return super.onCreateOptionsMenu(menu);
        }
        return ((Boolean) ipChange.ipc$dispatch("onCreateOptionsMenu.(Landroid/view/Menu;)Z", new Object[]{this, menu})).booleanValue();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the search item does any work, closing the popup first; every item, handled or
            // not, is reported as consumed by returning true.
            if (menuItem.getItemId() == R.id.action_search) {
                dismissSortFilterPopup();
                this.menuHelper.handleItemSelected(menuItem, this.searchSource, this.entryId);
                return true;
            }
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("onOptionsItemSelected.(Landroid/view/MenuItem;)Z", new Object[]{this, menuItem})).booleanValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            setContentView(2131494424);
            // A null or empty targetName falls back to a string resource.
            setTitle(TextUtils.isEmpty(this.targetName) ? getString(2131756841) : this.targetName);
            // setupPager runs before the presenter is attached and before loadChannels, so
            // pagerAdapter is non-null when showChannels or getCurrentPage first runs.
            setupPager();
            this.toolbarHelper.setCartFloatingView(this.vCartFloatingView);
            this.channelLoader.load();
            this.channelPresenter.attach(this.vPager, this);
            loadChannels();
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A retry repeats the full load, including showing default channels again for pageType
            // 1.
            loadChannels();
        } else {
            ipChange.ipc$dispatch("onNetworkRetryButtonClicked.()V", new Object[]{this});
        }
    }

    @Override
    @NonNull
    public ActivityContent onCreateContent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Kept in a field so getContentView can return the same instance.
            this.content = new SlidingToolbarActivityContent(this, true);
            return this.content;
        }
        return (ActivityContent) ipChange.ipc$dispatch("onCreateContent.()Lme/ele/base/ui/a;", new Object[]{this});
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Clears TemplateSystem models tied to this activity before the superclass teardown;
            // loginHelper is released afterwards.
            TemplateSystem.getInstance().clearTemplateModelImpl(this);
            super.onDestroy();
            this.loginHelper.release();
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            // Hides the login view (View.GONE, 8) when signed in and shows it (View.VISIBLE, 0)
            // otherwise, including when accountManager is null.
            this.menuHelper.onResume();
            if (this.vLoginFloatingView != null) {
                if (this.accountManager != null && this.accountManager.isLogin()) {
                    this.vLoginFloatingView.setVisibility(8);
                    return;
                }
                this.vLoginFloatingView.setVisibility(0);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    // Applies the same login-view visibility rule as onResume, then reloads the channels.
    public void onEvent(LoginEvent loginEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.vLoginFloatingView != null) {
                if (this.accountManager != null && this.accountManager.isLogin()) {
                    this.vLoginFloatingView.setVisibility(8);
                } else {
                    this.vLoginFloatingView.setVisibility(0);
                }
            }
            loadChannels();
            return;
        }
        ipChange.ipc$dispatch("onEvent.(Lme/ele/service/account/a/c;)V", new Object[]{this, loginEvent});
    }

    // Mirrors the login handler: visibility is read from accountManager, not from the event, then
    // the channels are reloaded.
    public void onEvent(LogoutEvent logoutEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.vLoginFloatingView != null) {
                if (this.accountManager != null && this.accountManager.isLogin()) {
                    this.vLoginFloatingView.setVisibility(8);
                } else {
                    this.vLoginFloatingView.setVisibility(0);
                }
            }
            loadChannels();
            return;
        }
        ipChange.ipc$dispatch("onEvent.(Lme/ele/service/account/a/d;)V", new Object[]{this, logoutEvent});
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            // When the screen pauses, the current page reports its exposure and then hides its
            // feedback view.
            CatePage currentPage = getCurrentPage();
            if (currentPage != null) {
                currentPage.trackExpose();
                currentPage.hideFeedbackView();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    // Both tracking identifiers are constants, the same for every channel shown.
    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "Page_ShopList" : (String) ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "11834756" : (String) ipChange.ipc$dispatch("getSpmb.()Ljava/lang/String;", new Object[]{this});
    }

    // Lets a hot patch reach the superclass implementations.
    public static Object ipc$super(ChannelActivity activity, String methodSignature, Object... args) throws InstantReloadException {
        Boolean result;
        // Picks the superclass method by the hash of its signature string and unpacks the
        // arguments by position; void methods return null, and an unknown hash throws
        // InstantReloadException naming the signature.
        switch (methodSignature.hashCode()) {
            case -1635453101:
                {
                    boolean onCreateOptionsMenu = activity.super$onCreateOptionsMenu((Menu) args[0]);
                    result = new Boolean(onCreateOptionsMenu);
                    break;
                }
            case -1512649357:
                activity.super$onResume();
                result = null;
                break;
            case -1504501726:
                activity.super$onDestroy();
                result = null;
                break;
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                result = null;
                break;
            case 797441118:
                activity.super$onPause();
                result = null;
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "me/ele/shopping/ui/shops/cate2/ChannelActivity"));
        }
        return result;
    }

    // These private bridges let the static ipc$super reach the superclass versions, because a
    // static method cannot use super directly.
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
