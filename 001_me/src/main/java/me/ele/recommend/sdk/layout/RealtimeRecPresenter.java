/*
 * Inserts server-returned blocks into a staggered RecyclerView list just after an item the user
 * tapped. onItemClicked only records the tap and raises pendingInsert. start() later calls
 * insertItemById, which adds the item id to the PagingRequest built by bindTabData and asks the
 * TsfmPageViewModel to fetch a page. The observed PageResult reaches onPageResult, which inserts
 * the block through pageHost.sendEvent or logs the error, then clears the click state.
 * insertedIndexes remembers where inserts happened so that taps close to them are refused;
 * bindTabData must run with a lifecycle available before any insert, since insertItemById uses the
 * request and view model directly.
 */
package me.ele.recommend.sdk.layout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.loading.Presenter;
import me.ele.component.loading.TransformCallback;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.views.MagexHost;
import me.ele.component.magex.dispatch.MagexManager;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.render.AgentUtils;
import me.ele.component.magex.transformer.paging.PageConfig;
import me.ele.component.magex.transformer.paging.PageResult;
import me.ele.component.magex.transformer.paging.PagingRequest;
import me.ele.component.magex.transformer.viewmodels.TsfmPageViewModel;

/**
 * 负责中台列表插坑的助手类。实现了 Presenter 接口。
 */
public class RealtimeRecPresenter implements Presenter {
    private static final String TAG = "RealtimeRecPresenter";

    // 用于计算插入位置
    private StaggeredSpanFinder positionFinder;

    // 分页支持性数据。
    private PagingRequest pageRequest;
    // pageRequest 绑定的 TabInfo。
    @NonNull
    private TabInfo tabData;
    // 自己插入的 idx 清单
    private List<Integer> insertedIndexes;
    // ViewModel
    private TsfmPageViewModel viewModel;
    // 页面宿主
    @NonNull
    private MagexHost pageHost;
    // ViewModel Observer.
    private Observer<PageResult> observer;
    // 转换回调对象
    private TransformCallback listener;

    // 被点击的 item idx
    private int clickedIndex;
    // 被点击的 item id
    private long clickedItemId;

    // 是否有待处理的插入任务。在从非 Start 态切换到 Start 态时会使用这个标记位来决定是否需要执行数据插入。
    private boolean pendingInsert;

    /**
     * The engine's container is cast to RecyclerView, so a host engine must use one; without an
     * engine no finder is created.
     */
    public RealtimeRecPresenter(@NonNull MagexHost host) {
        this.pageHost = host;
        MagexEngine engine = host.getMagexEngine();
        if (engine != null) {
            positionFinder = new StaggeredSpanFinder((RecyclerView) engine.getContainer());
        }
    }

    @Override
    public void start() {
        // A tap only arms the pending flag; the actual fetch happens here, when the presenter is
        // started.
        flushPendingInsert();
    }

    @Override
    public void stop() {

    }

    @Override
    public void release() {
        // Detaches the view model from the lifecycle and removes the results observer; nothing
        // happens if no lifecycle or view model was ever bound.
        Lifecycle lifecycle = getLifecycle();
        if (lifecycle != null && viewModel != null) {
            lifecycle.removeObserver(viewModel);
            viewModel.getResults().removeObserver(observer);
        }
    }

    /**
     * 获取 Lifecycle 接口。可以由子类覆写
     */
    protected Lifecycle getLifecycle() {
        // Returns null for hosts without a fragment, which lets a subclass supply its own
        // fallback.
        Fragment fragment = pageHost.getHostFragment();
        if (fragment != null) {
            return fragment.getLifecycle();
        }
        return null;
    }

    /**
     * 获取 Lifecycle owner 接口。可以由子类覆写。
     */
    protected LifecycleOwner getLifecycleOwner() {
        Fragment fragment = pageHost.getHostFragment();
        if (fragment != null) {
            return fragment;
        }
        return null;
    }

    /**
     * 获取 ViewModel Provider 接口。可以由子类覆写。
     */
    protected ViewModelProvider getViewModelProvider() {
        Fragment fragment = pageHost.getHostFragment();
        if (fragment != null) {
            return ViewModelProviders.of(fragment);
        }
        return null;
    }

    /**
     * 若有待插入的列表数据，则条件继续插入
     */
    private void flushPendingInsert() {
        // The flag is cleared before fetching so that a second start() for the same tap does not
        // fetch again.
        if (pendingInsert) {
            // reset flag
            this.pendingInsert = false;
            insertItemById(clickedItemId);
        }
    }

    /**
     * 业务页面绑定数据。
     */
    public void bindTabData(@NonNull TabInfo tabInfo) {
        // Calling this again replaces the request and re-subscribes, dropping the previous view
        // model and observer.
        this.tabData = tabInfo;
        initRequest(tabInfo);
        subscribeViewModel();
    }

    /**
     * 设置 rank. Optional
     */
    public void setKeyword(String rankId) {
        // Null or empty ids are ignored, as is any call made before bindTabData; a later
        // bindTabData builds a new request without the rank id.
        if (rankId != null && rankId.length() > 0 && pageRequest != null) {
            pageRequest.setRankId(rankId);
        }
    }

    /**
     * 创建并绑定 PagingRequest
     */
    private void initRequest(@NonNull TabInfo tabInfo) {
        pageRequest = new PagingRequest();
        pageRequest.setServiceId(tabInfo.pageCode);
        pageRequest.setCityId(tabInfo.pageType);
    }

    /**
     * 绑定分页 ViewModel
     */
    private void subscribeViewModel() {
        Lifecycle lifecycle = getLifecycle();
        if (lifecycle != null) {
            // Keying by this presenter's toString gives separate presenter instances separate view
            // models inside a shared provider.
            String pageKey = toString();
            // The old view model and observer are detached first so that a rebind never delivers
            // results twice.
            if (viewModel != null) {
                lifecycle.removeObserver(viewModel);
                if (observer != null) {
                    viewModel.getResults().removeObserver(observer);
                }
            }
            // The provider is assumed to be non-null whenever the lifecycle is, since both hooks
            // resolve from the same fragment or activity.
            viewModel = getViewModelProvider().get(pageKey, TsfmPageViewModel.class);
            viewModel.setPagingRequest(pageRequest);
            lifecycle.addObserver(viewModel);
            observer = result -> onPageResult(result);
            viewModel.getResults().observe(getLifecycleOwner(), observer);
        }
    }

    /**
     * Pager 数据有效回调方法
     */
    private void onPageResult(PageResult result) {
        // Even a null result ends loading, so the click state never stays armed.
        if (result == null) {
            finishLoading();
            return;
        }

        // Only code 0 counts as success; any other code takes the error path, and both paths then
        // finish loading.
        if (result.code == 0) {
            insertAfterClicked(result.pageData);
        } else {
            onLoadError(result.toPageConfig());
        }
        finishLoading();
    }

    /**
     * 处理分页结果。
     */
    private void insertAfterClicked(PageResponse response) {
        // A negative answer from the finder falls back to the slot right after the tap: a tap at 5
        // with no match inserts at 6.
        int targetIndex = positionFinder.findNextSameSpanItem(clickedIndex);
        if (targetIndex < 0) {
            targetIndex = clickedIndex + 1;
        }
        insertDataAt(targetIndex, response);
        clearClickState();
    }

    /**
     * 在指定 targetIndex 处插入服务端返回的分页列表数据
     */
    private void insertDataAt(int targetIndex, PageResponse response) {
        // Nothing is recorded unless the converted block has items. The tapped index is recorded,
        // then every recorded index at or past the target moves up by one. For example, with
        // records [2, 10], a tap at 5 and a target of 7, the list becomes [2, 10, 5] and then [2,
        // 11, 5].
        BlockModel blockModel = AgentUtils.toBlockModel(response, pageHost.getEngineName());
        if (blockModel == null) {
            MagexManager.getInstance().getLogger().log(TAG, "No data in replaceList");
            return;
        }
        if (blockModel.getVoList() == null || blockModel.getVoList().size() <= 0) {
            return;
        }
        //更新记录插入 index
        recordInsertIndex(clickedIndex);
        // 更新被插入的 idx 信息
        shiftIndexesFrom(targetIndex);

        // 触发引擎事件更新数据
        pageHost.sendEvent(targetIndex, blockModel);
        MagexManager.getInstance().getLogger().log(TAG, "insertData in targetIndex=" + targetIndex);
    }

    /**
     * 分页加载失败回调
     */
    private void onLoadError(PageConfig config) {
        MagexManager.getInstance().getLogger().log(TAG, "onError error=" + config.toString());
        clearClickState();
    }

    /**
     * 业务 Item 点击回调
     */
    public void onItemClicked(long itemId, int index) {
        // A refused tap leaves any earlier click state in place.
        MagexManager.getInstance().getLogger().log(TAG, "onItemClicked index=" + index);
        if (canInsertAt(index)) {
            pendingInsert = true;
            clickedIndex = index;
            clickedItemId = itemId;
        }
    }

    /**
     * 是否可以在指定位置插入
     */
    private boolean canInsertAt(int index) {
        if (insertedIndexes == null) {
            return true;
        }
        int size = insertedIndexes.size();
        for (int i = 0; i < size; i++) {
            int idx = insertedIndexes.get(i);
            // Each recorded index blocks itself and the three positions after it: a record at 4
            // refuses taps at 4 to 7, while 8 is allowed.
            if (index >= idx && index <= idx + 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * 操作指定索引序列，将其后的元素全部向后偏移
     */
    private void shiftIndexesFrom(int targetIndex) {
        if (insertedIndexes == null) {
            return;
        }
        int size = insertedIndexes.size();
        for (int i = 0; i < size; i++) {
            int idx = insertedIndexes.get(i);
            // Indexes at or after the insert point shift by one to follow the single block that
            // sendEvent places at targetIndex.
            if (targetIndex <= idx) {
                insertedIndexes.set(i, idx + 1);
            }
        }
    }

    /**
     * 记录插入的 view 元素的 idx
     */
    private void recordInsertIndex(int index) {
        // The list is created lazily, on the first successful insert.
        if (insertedIndexes == null) {
            insertedIndexes = new ArrayList<>();
        }
        insertedIndexes.add(index);
    }

    /**
     * 重置插入状态信息
     */
    public void reset() {
        // Only insert records and click state are cleared; the request and view-model subscription
        // stay bound.
        if (insertedIndexes != null) {
            insertedIndexes.clear();
        }
        clearClickState();
    }

    /**
     * 关闭点击状态
     */
    private void clearClickState() {
        // -1 marks that no tap is pending.
        clickedIndex = -1;
        clickedItemId = -1;
        pendingInsert = false;
    }

    /**
     * 向中台列表插入数据逻辑。
     * 使用 itemId 条件进行查询
     */
    public void insertItemById(long itemId) {
        if (listener != null) {
            // The listener sees the request before this call's itemId is added to it.
            listener.onTransformed(pageRequest);
        }
        pageRequest.addQueryParam("itemId", itemId);
        // The updated request is handed to the view model again before the fetch, so the fetch
        // uses it.
        viewModel.setPagingRequest(pageRequest);
        // 触发分页插件加载页面数据
        viewModel.fetchPage(tabData, "foodlistEvent", "insert");
    }

    /**
     * 分页事件结束回调
     */
    private void finishLoading() {
        // 一次请求结束时调用该方法
        MagexManager.getInstance().getLogger().log(TAG, "onFinish");
        // Every result, including failures, ends here, so a tap's state lasts only until its
        // response arrives.
        clearClickState();
    }

    /**
     * Optional: 插坑回调
     */
    public void setListener(TransformCallback callback) {
        // Passing null turns the callback off.
        listener = callback;
    }
}
