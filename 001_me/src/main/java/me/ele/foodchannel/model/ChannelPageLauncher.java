/*
 * Gathers the arguments for building a WMChannelPage. The constructor takes the shop filter,
 * loading dialog controller, source id and template id, and setters add the activity, ids, toolbar
 * theme, single-page flag and selected tab. createPageWithFactory asks a PagePool for a page,
 * passing this launcher, or builds a new page when no pool is given. Both of its paths copy the
 * stored settings onto the page through applyPageSettings. createPage builds a page from the
 * constructor arguments alone and applies none of those settings.
 */
package me.ele.foodchannel.model;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import me.ele.foodchannel.page.WMChannelPage;
import me.ele.foodchannel.pool.PagePool;
import me.ele.foodchannel.theme.GradientConfig;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.widget.LoadingDialogController;

public class ChannelPageLauncher {

    private ShopFilter shop;
    private LoadingDialogController widget;
    private String sourceId;
    private String templateId;
    private FragmentActivity fragmentActivity;
    private String activityId;
    private GradientConfig toolbarTheme;
    private String bizId;
    private boolean singlePage;
    private CategoryTab siftFactor;

    public ChannelPageLauncher(ShopFilter shop, LoadingDialogController widget, String sourceId,
                               String templateId) {
        this.shop = shop;
        this.widget = widget;
        this.sourceId = sourceId;
        this.templateId = templateId;
    }

    public void setSinglePage(boolean singlePage) {
        this.singlePage = singlePage;
    }

    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setToolbarTheme(GradientConfig toolbarTheme) {
        this.toolbarTheme = toolbarTheme;
    }

    public void setSiftFactor(CategoryTab siftFactor) {
        this.siftFactor = siftFactor;
    }

    public CategoryTab getSiftFactor() {
        return siftFactor;
    }

    public String getCategoryName() {
        // Both tab getters return an empty string instead of null when no tab is set, but a set
        // tab's own null name or id still passes through.
        return siftFactor != null ? siftFactor.getName() : "";
    }

    public String getTabId() {
        return siftFactor != null ? siftFactor.getTabId() : "";
    }

    public WMChannelPage createPage(Context context) {
        return WMChannelPage.newInstance(context, shop, widget, sourceId, templateId);
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    /**
     * 使用工厂创建 WMChannelPage
     *
     * @param context     上下文
     * @param pagePool 工厂实例
     * @return WMChannelPage 实例
     */
    public WMChannelPage createPageWithFactory(Context context, PagePool pagePool) {
        WMChannelPage page;
        if (pagePool != null) {
            // A page taken from the pool then gets the stored settings applied, just like a newly
            // built one.
            page = pagePool.obtain(context, this);
            applyPageSettings(page);
        } else {
            // With no pool, the page is built directly and receives the same settings.
            page = createDefaultPage(context);
        }
        return page;
    }

    public WMChannelPage createDefaultPage(Context context) {
        WMChannelPage page = WMChannelPage.newInstance(context, shop, widget, sourceId, templateId);
        applyPageSettings(page);
        return page;
    }

    /**
     * Settings never given to the launcher reach the page as null, or as false for singlePage.
     */
    private void applyPageSettings(WMChannelPage page) {
        page.setFragmentActivity(fragmentActivity);
        page.setActivityId(activityId);
        page.setToolbarTheme(toolbarTheme);
        page.setBizId(bizId);
        page.setSinglePage(singlePage);
        page.setSiftFactor(siftFactor);
    }
}
