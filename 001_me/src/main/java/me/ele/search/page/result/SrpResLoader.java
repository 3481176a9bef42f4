/*
 * Prepares the search results page ahead of use. A delayed task on the UI handler queues several
 * layouts for async inflation and builds tab view holders, and a static method loads a long list
 * of classes. Finished views and built objects go into two keyed pools: views keyed by layout
 * resource id, objects keyed by a name string. obtainView and obtainObject remove and return the
 * most recently added entry, or null when there is none. Both pools are plain HashMaps with no
 * locking, so filling and draining stay on the main thread, and clearCaches cancels the pending
 * task and empties both pools.
 */
package me.ele.search.page.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.chitu.ChituConfigTools;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.Pager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResultAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.template.TemplateContent;
import com.taobao.android.searchbaseframe.nx3.template.TemplateSyncDownloadUtil;
import com.taobao.android.searchbaseframe.nx3.util.TemplateConfigParser;
import com.taobao.android.searchbaseframe.nx3.util.WeexSizeUtil;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.track.SearchResultTrackEvent;
import com.taobao.android.searchbaseframe.track.XSWeexRenderTrackEvent;
import com.taobao.android.searchbaseframe.util.JsonUtil;
import com.taobao.android.searchbaseframe.util.SFUserTrackReporter;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.util.SearchUrlUtil;
import com.taobao.android.searchbaseframe.util.WeakSparseArray;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.xsearchplugin.muise.AbsMuiseRender;
import com.taobao.android.xsearchplugin.muise.MuiseDatasourceRenderer;
import com.taobao.android.xsearchplugin.weex.util.TemplateDevUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.search.SearchCacheManager;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.request.ClickIds;
import me.ele.search.cell.BrandFilterList;
import me.ele.search.cell.BrandFilterResult;
import me.ele.search.main.BrandHeadAdapter;
import me.ele.search.page.result.tabs.SearchTabBean;
import me.ele.search.page.result.tabs.SearchTabController;
import me.ele.search.utils.ReferUtils;
import me.ele.search.views.homefilter.model.HomeFilterConfig;
import me.ele.search.views.homefilter.model.HomeFilterData2;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.views.homefilter.menu.HomeFilterMenuView;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.views.rapidfilter.view.RapidFilterMenuView;
import me.ele.search.xsearch.SearchLocalData;
import me.ele.search.xsearch.SearchResultAdapter;
import me.ele.search.xsearch.SearchResultStore;
import me.ele.search.xsearch.SearchRequestSync;
import me.ele.search.xsearch.FeatureSwitches;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.muise.XSearchEventModule;
import me.ele.search.xsearch.predict.DataPrefetchHelper;
import me.ele.search.xsearch.widgets.category.BrandHeadWidget;
import me.ele.search.xsearch.widgets.category.BrandHeadBean;
import me.ele.search.xsearch.widgets.compoundFilter.CompoundFilterView;

/**
 * 搜索结果页View与对象预加载
 */
public class SrpResLoader {
    private static final String TAG = "SrpResLoader";
    @NonNull
    private final Context context;
    @NonNull
    private final AsyncLayoutInflater asyncInflater;
    private final LayoutInflater inflater;
    /**
     * Keyed by the layout id boxed to Integer, both when pushing and when polling, so equal ids
     * find the same list; each list is used as a stack.
     */
    private final HashMap<Object, LinkedList<Object>> viewPool = new HashMap<>();
    /**
     * preloadTask keys tab holders by the Class toString() value, which is "class " followed by
     * the full class name and not getName() alone, so obtainObject must be given that same string
     * to find them.
     */
    private final HashMap<Object, LinkedList<Object>> objectPool = new HashMap<>();
    /**
     * AsyncLayoutInflater calls this on the main thread once per finished inflate. The view was
     * inflated with a null parent, so it is not attached anywhere and can be added to any
     * container later.
     */
    private final AsyncLayoutInflater.OnInflateFinishedListener inflateListener
            = new AsyncLayoutInflater.OnInflateFinishedListener() {

        @Override
        public void onInflateFinished(View view, int resId, ViewGroup parent) {
            pushToPool(resId, view, viewPool);
        }
    };

    @MainThread
    public SrpResLoader(@NonNull Context context) {
        this.context = context;
        asyncInflater = new AsyncLayoutInflater(context);
        // Plain inflater for work done directly on the UI thread: the tab view holders in
        // preloadTask are built with it.
        inflater = LayoutInflater.from(this.context);
    }

    @MainThread
    private void inflateLayout(@LayoutRes int resId) {
        // Only queues the inflate; the view reaches viewPool later through inflateListener, so
        // obtainView called soon after schedulePreload can still return null.
        asyncInflater.inflate(resId, null, inflateListener);
    }

    @MainThread
    private void putObject(String name, Object object) {
        pushToPool(name, object, objectPool);
    }

    @MainThread
    public View obtainView(@LayoutRes int resId) {
        // Null when nothing is pooled for the id or the pooled entry is not a View; a null result
        // means the caller has to inflate the layout itself.
        Object obj = pollFromPool(resId, viewPool);
        if (obj instanceof View) {
            return (View) obj;
        }
        return null;
    }

    @MainThread
    public Object obtainObject(String name) {
        // Null when the name has nothing pooled. Each call removes what it returns, so each pooled
        // object is handed out once.
        return pollFromPool(name, objectPool);
    }

    @MainThread
    public void schedulePreload() {
        // Runs preloadTask 100 ms later on the UI handler. Calling this twice posts two runs, and
        // the pools fill twice: 6 muise cells, 2 filter menus and 10 tab holders.
        MainHandler2.UiHandler.postDelayed(preloadTask, 100);
    }

    public void clearCaches() {
        // removeCallbacks drops every pending post of preloadTask. Inflates already handed to
        // asyncInflater are not cancelled here, and their views are still added to viewPool when
        // they finish.
        MainHandler2.UiHandler.removeCallbacks(preloadTask);
        viewPool.clear();
        objectPool.clear();
    }


    /**
     * One run queues three muise cell inflates and one rapid filter menu inflate, then builds five
     * tab view holders synchronously and pools them. The logged time covers only the queuing plus
     * the five holder constructions, not the async inflation itself.
     */
    private SafeRunnable preloadTask = new SafeRunnable() {
        @Override
        public void runSafe() {
            long t = System.currentTimeMillis();

            //当前默认预加载3个
            for (int i = 0; i < 3; i++) {
                inflateLayout(R.layout.sc_muise_cell_item);
            }

            //加载综合搜索栏布局
            for (int i = 0; i < 1; i++) {
                inflateLayout(R.layout.sc_view_rapid_filter_menu);
            }
            //动态加载tab栏Item
            for (int i = 0; i < 5; i++) {
                // Each holder is built right here with the plain inflater, unlike the two layouts
                // above, so it is in objectPool as soon as this run ends.
                putObject(SearchTabController.TabViewHolder.class.toString(), new SearchTabController.TabViewHolder(inflater));
            }
            LogUtil2.verbose(TAG, "preloadTime=" + (System.currentTimeMillis() - t));
        }
    };

    /**
     * ###### object pool ######
     */
    private Object pollFromPool(Object key, Map<Object, LinkedList<Object>> pool) {
        // Takes from the tail, so the newest entry comes out first. For example, after pushing A,
        // B and C under one key, three polls return C, B and A, and a fourth returns null. An
        // emptied list stays in the map and is reused by the next push.
        Object result = null;
        LinkedList<Object> objList = pool.get(key);
        if (objList != null && objList.size() > 0) {
            result = objList.removeLast();
        }
        return result;
    }

    /**
     * Creates the list for a key on first use. Duplicates are not checked, so pushing the same
     * object twice lets it be polled twice.
     */
    private void pushToPool(Object key, Object object, Map<Object, LinkedList<Object>> pool) {
        LinkedList<Object> objList = pool.get(key);
        if (objList == null) {
            objList = new LinkedList<>();
            pool.put(key, objList);
        }
        objList.add(object);
    }


    /**
     * Each class literal already loads its class, and Class.forName with one argument also
     * initializes it, so static initializers run now instead of during the first search page use.
     * Only the elapsed time is logged, at verbose level.
     */
    public static void preloadClasses() {
        try {
            long t = System.currentTimeMillis();
            Class.forName(XSearchDatasource.class.getName());
            Class.forName(Pager.class.getName());
            Class.forName(SearchParamImpl.class.getName());
            Class.forName(ClickIds.class.getName());
            Class.forName(DataPrefetchHelper.class.getName());
            Class.forName(SearchLocalData.class.getName());
            Class.forName(BaseSearchResultAdapter.class.getName());
            Class.forName(SearchResultAdapter.class.getName());
            Class.forName(SearchParam.class.getName());
            Class.forName(SearchParam.Param.class.getName());

            Class.forName(SearchRequestSync.class.getName());
            Class.forName(AbsSearchDatasource.SearchConfig.class.getName());
            Class.forName(AbsSearchDatasource.SearchConfig.Builder.class.getName());
            Class.forName(SearchEvent.Before.class.getName());
            Class.forName(ChituConfigTools.class.getName());
            Class.forName(FeatureSwitches.class.getName());

            Class.forName(SearchCacheManager.TagCache.class.getName());
            Class.forName(SearchCacheManager.PoolWithCount.class.getName());
            Class.forName(SearchResponseMeta.class.getName());
            Class.forName(SearchResponseMeta.UserSmartRightExtraParam.class.getName());
            Class.forName(SearchResponseMeta.FeedBackInfo.class.getName());
            Class.forName(SearchResponseMeta.SearchType.class.getName());
            Class.forName(SearchResponseMeta.Background.class.getName());
            Class.forName(SearchStateHolders.JsonPayload.class.getName());
            Class.forName(TemplateConfigParser.class.getName());
            Class.forName(WeexSizeUtil.class.getName());
            Class.forName(JsonUtil.class.getName());
            Class.forName(SearchUrlUtil.class.getName());
            Class.forName(SearchTabBean.class.getName());
            Class.forName(TabBean.class.getName());
            Class.forName(SearchStateHolders.TabListHolder.class.getName());

            Class.forName(BaseTypedBean.class.getName());
            Class.forName(TypedBean.class.getName());
            Class.forName(BaseCellBean.class.getName());
            //综合搜索栏
            Class.forName(RapidFilterData.class.getName());
            // Fully qualified because two different FilterItem classes are loaded, the rapid
            // filter one here and the home filter one below.
            Class.forName(me.ele.search.views.rapidfilter.model.FilterItem.class.getName());
            Class.forName(HomeFilterData2.class.getName());
            Class.forName(HomeFilterUtils.class.getName());
            Class.forName(HomeFilterConfig.class.getName());
            Class.forName(me.ele.search.views.homefilter.model.FilterItem.class.getName());
            Class.forName(HomeFilterConfig.FilterStyle.class.getName());
            Class.forName(FilterMenuItem.class.getName());

            Class.forName(BrandHeadBean.class.getName());
            Class.forName(SearchResponse.BrandFilter.class.getName());
            Class.forName(BrandFilterResult.class.getName());
            Class.forName(BrandFilterList.class.getName());

            //加载muise结果模版
            Class.forName(MuiseCellBean.class.getName());
            Class.forName(WeakSparseArray.class.getName());
            Class.forName(MuiseBean.class.getName());


            Class.forName(SFUserTrackReporter.class.getName());
            Class.forName(TemplateSyncDownloadUtil.class.getName());
            Class.forName(XSWeexRenderTrackEvent.class.getName());
            Class.forName(TaoBaseService.ExtraInfo.class.getName());
            Class.forName(SearchResultStore.Entry2.class.getName());
            Class.forName(SearchStateHolders.MetaHolder.class.getName());
            Class.forName(ReferUtils.class.getName());
            Class.forName(SearchResultTrackEvent.class.getName());
            Class.forName(SearchEvent.After.class.getName());
            Class.forName(XSearchEventModule.class.getName());
            Class.forName(HomeFilterMenuView.class.getName());
            Class.forName(CompoundFilterView.class.getName());
            Class.forName(RapidFilterMenuView.class.getName());
            Class.forName(ColorUtils2.class.getName());

            Class.forName(BrandHeadWidget.BrandItemDecoration.class.getName());
            Class.forName(BrandHeadAdapter.class.getName());
            Class.forName(ChildPageEvent.HeaderWidgetChanged.class.getName());
            Class.forName(CommonChildPageEvent.BindData.class.getName());
            Class.forName(ChildPageEvent.BindHeader.class.getName());
            Class.forName(PageEvent.BindPartner.class.getName());
            Class.forName(IWidget.Traveler.class.getName());
            Class.forName(BrandHeadAdapter.BrandView.class.getName());
            Class.forName(BrandHeadAdapter.SearchCategoryViewHolder.class.getName());
            Class.forName(BaseSrpListCellParamPack.class.getName());

            Class.forName(MuiseDatasourceRenderer.class.getName());
            Class.forName(AbsMuiseRender.class.getName());
            Class.forName(TemplateDevUtil.class.getName());
            Class.forName(TemplateContent.class.getName());

            LogUtil2.verbose(TAG, "initClass " + (System.currentTimeMillis() - t));
        } catch (Exception e) {
            // The first exception ends the whole list, so every class after the one that threw
            // stays unloaded by this call. Only Exception is caught, so an Error from a failing
            // static initializer, such as ExceptionInInitializerError, reaches the caller.
            e.printStackTrace();
        }
    }



}
