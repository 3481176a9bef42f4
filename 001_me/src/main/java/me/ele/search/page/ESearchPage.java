/*
 * Search result page that builds the ESearchLayout list with its layout manager and adapter, and
 * rebuilds them when a search must start over. initResultView wraps a new layout in a FrameLayout
 * root, wires the adapter through a host whose methods read the resultLayout field, then ends the
 * previous monitor page and creates a new one on the new view. resetOrReload either resets the
 * existing layout or rebuilds it, and keeps the origin word search type unchanged across both
 * paths.
 */
package me.ele.search.page;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.Map;

import me.ele.search.newsearch.view.CustomLinearLayoutManger;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.esearch.ESearchAdapter;
import me.ele.search.page.result.esearch.ESearchLayout;
import me.ele.search.page.result.esearch.WarmupViewCacheExtension;
import me.ele.search.utils.performance.FirstScreenDelayHelper;
import me.ele.search.views.hotwords.MidSearchAdapterV2;
import me.ele.search.xsearch.SearchPageController;
import me.ele.search.xsearch.XSearchDatasource;

public class ESearchPage extends SearchPage {
    private ESearchLayout resultLayout;
    private ESearchLayout previousLayout;

    public ESearchPage(Activity context, @NonNull SearchPageController searchContext, String rstSrouce, String tphome) {
        super(context, searchContext, rstSrouce, tphome);
    }

    @Override
    public SearchResultPage getResultLayout() {
        return resultLayout;
    }

    @Override
    public void resetOrReload(boolean shouldReset) {
        SearchRequestManager s = getStateHolder();
        // The type is read before the reset or rebuild and written back after it, so whatever
        // value that work leaves behind is replaced by the earlier one.
        int originType = s.getOriginWordSearchType();
        // The existing layout is reset only when shouldReset is false and a layout exists;
        // shouldReset true, or no layout yet, leads to a full rebuild.
        if (!shouldReset && resultLayout != null) {
            resultLayout.reset();
        } else {
            initResultView();
        }
        s.setOriginWordSearchType(originType);
    }

    @Override
    public void initResultView() {
        // A first build uses mode 1; a rebuild copies the old layout's mode, and previousLayout
        // keeps a reference to the layout being replaced.
        int searchMode = 1;
        if (resultLayout != null) {
            searchMode = resultLayout.getSearchMode();
            previousLayout = resultLayout;
        }
        FirstScreenDelayHelper.clearDelayed(activity);
        getSearchConfig().clear();
        FrameLayout root = new FrameLayout(activity);
        resultLayout = new ESearchLayout(activity, this);
        // Both -1 values are MATCH_PARENT, so the list fills the root frame.
        root.addView(resultLayout, new FrameLayout.LayoutParams(-1, -1));
        resultLayout.mRoot = root;
        CustomLinearLayoutManger lm = new CustomLinearLayoutManger(activity, resultLayout);
        resultLayout.setLayoutManager(lm);
        ESearchAdapter adapter = new ESearchAdapter(activity, lm, new ESearchAdapterHost() {

            // Each host method reads the resultLayout field at call time, so after another rebuild
            // it refers to the newest layout rather than the one current when the adapter was
            // made.
            @Override
            public XSearchDatasource getDataSource() {
                return resultLayout.getDataSource();
            }

            @Override
            public SearchResultPage getResultLayout() {
                return resultLayout;
            }

            @Override
            public void onHotWordsBind(MidSearchAdapterV2.AdapterItem item, String itemType) {
                ESearchAdapter adapter = (ESearchAdapter) resultLayout.getAdapter();
                adapter.degradeItem(item, itemType);
            }

            @Override
            public int getItemType(int position) {
                return -1;
            }
        });
        resultLayout.setAdapter(adapter);
        resultLayout.onInited(lm, adapter);
        // The old monitor page is destroyed before the new one is created so its callbacks are
        // removed first; the name matches PAGE_NAME, which turns on first-screen reporting.
        destroyPage();
        createPage2(resultLayout.getView(), "XSearchLayout");
        resultLayout.setSearchMode(searchMode);
        resultLayout.init(this, searchContext, searchViewProvider, null, null);
        resultLayout.setViewCacheExtension(new WarmupViewCacheExtension(resultLayout, adapter));
    }

    @Override
    public void trackEvent(String event, Map<String, Object> data) {
        searchViewProvider.getSearchView().resetToFakeToolbar();
        super.trackEvent(event, data);
    }

    public interface ESearchAdapterHost {
        XSearchDatasource getDataSource();

        SearchResultPage getResultLayout();

        void onHotWordsBind(MidSearchAdapterV2.AdapterItem midHotwordsItem, String itemType);

        int getItemType(int position);
    }
}
