/*
 * Inserts a recommended item into a staggered list after the user clicks an item. A click records
 * its position and id and marks an insert as pending, unless it falls within three positions after
 * an earlier insert. onStart then sends the request through the TsfmPageViewModel bound by
 * bindTabConfig. The observed PageResult is handed to the host at a slot in the clicked item's
 * column, chosen by StaggeredPositionFinder. insertedPositions is shared state: it blocks repeat
 * inserts near earlier ones and is shifted as later inserts push items right. bindTabConfig needs
 * to run before onStart sends a request.
 */
package me.ele.recommend.sdk.realtime;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.loading.LoadCallback;
import me.ele.component.loading.ResultCallback;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.views.FragmentHost;
import me.ele.component.magex.agent3.AgentUtils;
import me.ele.component.magex.context.BlockState;
import me.ele.base.log.LogUtil2;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.transformer.model.ErrorInfo2;
import me.ele.component.magex.transformer.model.ListRequest;
import me.ele.component.magex.transformer.model.PageResult;
import me.ele.component.magex.transformer.viewmodels.TsfmPageViewModel;

public class RealtimeRecPresenter implements LoadCallback {
    private static final String TAG = "RealtimeRecPresenter";

    private ListRequest transformer;
    @NonNull
    private TabInfo tabConfig;
    /**
     * Adapter position of the last accepted click; resetClickState sets it back to -1.
     */
    private int clickedIndex;
    private long clickedItemId;
    /**
     * Created lazily; holds the clicked positions of past inserts, not their target slots, moved
     * forward as later inserts land before them.
     */
    private List<Integer> insertedPositions;
    private StaggeredPositionFinder scroller;

    private ResultCallback listener;
    private TsfmPageViewModel pageViewModel;
    private Observer<PageResult> resultObserver;

    @NonNull
    private FragmentHost host;

    /**
     * Set by onItemClicked and consumed by insertPendingItem, so a click triggers at most one
     * request, sent at the next onStart.
     */
    private boolean pendingInsert;

    public RealtimeRecPresenter(@NonNull FragmentHost host) {
        this.host = host;
        MagexEngine engine = host.getEngine();

        if (engine != null) {
            // Only created when the host already has an engine at construction; the engine's
            // container is cast to RecyclerView.
            scroller = new StaggeredPositionFinder((RecyclerView)engine.getContainer());
        }
    }

    /**
     * Detaches the view model and its result observer, so no further insertions arrive until
     * bindTabConfig binds again.
     */
    @Override
    public void onError() {
        Lifecycle lifecycle = getLifecycle();
        if (lifecycle != null && pageViewModel != null) {
            lifecycle.removeObserver(pageViewModel);
            pageViewModel.getResultData().removeObserver(resultObserver);
        }
    }

    @Override
    public void onSuccess4() {

    }

    @Override
    public void onStart() {
        insertPendingItem();
    }

    /**
     * Gives null when the host has no fragment; the activity subclass overrides all three
     * accessors to add a fallback.
     */
    protected Lifecycle getLifecycle() {
        Fragment fragment = host.getFragment2();

        if (fragment != null) {
            Lifecycle lifecycle = fragment.getLifecycle();
            return lifecycle;
        }

        return null;
    }

    protected LifecycleOwner getLifecycleOwner() {
        Fragment fragment = host.getFragment2();

        if (fragment != null) {
            return fragment;
        }

        return null;
    }

    protected ViewModelProvider getViewModelProvider() {
        Fragment fragment = host.getFragment2();

        if (fragment != null) {
            return ViewModelProviders.of(fragment);
        }

        return null;
    }


    private void insertPendingItem() {
        if (pendingInsert) {
            pendingInsert = false;
            onItemInserted(clickedItemId);
        }
    }

    /**
     * The request has to exist before bindViewModel hands it to the view model, hence this order.
     */
    public void bindTabConfig(@NonNull TabInfo tabInfo) {
        tabConfig = tabInfo;
        initTransformer(tabInfo);
        bindViewModel();
    }

    public void setKeyword(String keyword) {
        // Null or empty keywords are ignored, as is any keyword sent before bindTabConfig has
        // created the request.
        if (keyword == null || keyword.length() <= 0) {
            return;
        }

        if (transformer != null) {
            transformer.setRankId(keyword);
        }
    }

    private void initTransformer(@NonNull TabInfo tabInfo) {
        transformer = new ListRequest();
        transformer.setPageKey(tabInfo.pageCode);
        transformer.setReferrer(tabInfo.pageType);
    }

    /**
     * Without a lifecycle nothing is bound, and any earlier view model stays in place.
     */
    private void bindViewModel() {
        Lifecycle lifecycle = getLifecycle();

        if (lifecycle != null) {
            // The presenter's toString is used as the ViewModel key, so two presenters under one
            // owner get separate view models.
            String className = toString();

            // When rebinding, the old view model and observer are detached first so results are
            // not delivered twice.
            if (pageViewModel != null) {
                lifecycle.removeObserver(pageViewModel);

                if (resultObserver != null) {
                    pageViewModel.getResultData().removeObserver(resultObserver);
                }
            }

            pageViewModel = getViewModelProvider().get(className, TsfmPageViewModel.class);
            pageViewModel.setRequest(transformer);
            lifecycle.addObserver(pageViewModel);

            resultObserver = new Observer<PageResult>() {
                @Override
                public void onChanged(@Nullable PageResult result) {
                    onTransformResult(result);
                }
            };

            // LiveData only delivers results while this owner is at least started.
            pageViewModel.getResultData().observe(getLifecycleOwner(), resultObserver);
        }
    }

    private void onTransformResult(PageResult result) {
        // Every path ends in onTransformFinish, which clears the click state.
        if (result == null) {
            onTransformFinish();
            return;
        }

        if (result.code == 0) {
            insertAfterClicked(result.pageData);
        } else {
            onTransformError(result.toErrorInfo());
        }

        onTransformFinish();
    }

    /**
     * 点击ITEM后在下一个位置插入新的信息
     */
    private void insertAfterClicked(PageResponse pageData) {
        // 尝试匹配空位置
        int targetIndex = scroller.findSpanMatchedPosition(clickedIndex);

        // If no visible item in the next five positions shares the clicked item's column, the
        // insert goes directly after it: a click at 7 gives target 8.
        if (targetIndex < 0) {
            targetIndex = clickedIndex + 1;
        }

        insertDataAt(targetIndex, pageData);
        // insertDataAt still reads clickedIndex, so the reset has to come after the insert.
        resetClickState();

    }

    /**
     * 将数据插入到指定位置
     */
    private void insertDataAt(int targetIndex, PageResponse pageData) {
        // Only the list block matching the host's block key is used; an empty list records nothing
        // and dispatches nothing.
        BlockState block = AgentUtils.findListBlockAgent(pageData, host.getBlockKey());

        if (block != null) {
            if (block.getVoList() != null && block.getVoList().size() > 0) {
                // The target is always after the clicked index, so the shift below leaves the
                // entry just added alone: record 7, shift from 8, and 7 stays.
                recordInsertedPosition(clickedIndex);
                shiftInsertedPositions(targetIndex);
                host.dispatchEvent(targetIndex, block);
                LogUtil2.log(TAG, "insertData in targetIndex=" + targetIndex);
            }
        } else {
            LogUtil2.log(TAG, "No data in replaceList");
        }
    }

    private void onTransformError(@NonNull ErrorInfo2 error) {
        LogUtil2.log(TAG, "onError error=" + error.toString());
        resetClickState();
    }

    /**
     * A rejected click leaves any earlier pending click untouched.
     */
    public void onItemClicked(long itemId, int pos) {
        LogUtil2.log(TAG, "onItemClicked index=" + pos);

        if (isPositionFree(pos)) {
            pendingInsert = true;
            clickedIndex = pos;
            clickedItemId = itemId;
        }
    }

    /**
     * 判断指定的索引之后是否有插入过，如果有就不再插入
     */
    private boolean isPositionFree(int pos) {
        if (insertedPositions == null) {
            return true;
        }

        for (int i = 0; i < insertedPositions.size(); ++i) {
            int posInserted = insertedPositions.get(i);
            // An insert recorded at 7 blocks clicks at 7 through 10, while 11 is free again.
            if (pos >= posInserted && pos <= posInserted + 3) {
                // 在插入的位置之后3个位置内，放弃插入
                return false;
            }
        }
        return true;
    }

    /**
     * 当前倒入后，后面的元素自动右移，后面的插入位置都做相应调整
     */
    private void shiftInsertedPositions(int targetIndex) {
        if (insertedPositions == null) {
            return;
        }

        for (int i = 0; i < insertedPositions.size(); ++i) {
            int posInserted = insertedPositions.get(i);
            // Inserting at 8 turns recorded [3, 12] into [3, 13]; an entry equal to the target
            // also moves.
            if (targetIndex <= posInserted) {
                // 插入点在历史某插入点之前，该历史点往后挪一位
                insertedPositions.set(i, posInserted + 1);
            }
        }
    }

    /**
     * 记录插入点索引，防止在这些点击点附近在重复插入
     */
    private void recordInsertedPosition(int pos) {
        if (insertedPositions == null) {
            insertedPositions = new ArrayList<>();
        }
        insertedPositions.add(pos);
    }

    /**
     * Clears the history as well, so positions blocked before accept inserts again.
     */
    public void reset() {
        if (insertedPositions != null) {
            insertedPositions.clear();
        }
        resetClickState();
    }

    private void resetClickState() {
        clickedIndex = -1;
        clickedItemId = -1;
        pendingInsert = false;

    }

    /**
     * 点击ITEM后在下一个位置插入新的信息
     */
    public void onItemInserted(long itemId) {
        // The listener sees the request before the itemId parameter is added.
        if (listener != null) {
            listener.onResult(transformer);
        }

        // transformer, pageViewModel and tabConfig are used without null checks, so bindTabConfig
        // needs to have bound a view model first.
        transformer.addQueryParam("itemId", itemId);
        pageViewModel.setRequest(transformer);
        pageViewModel.requestPage(tabConfig, "foodlistEvent", "insert");
    }


    private void onTransformFinish() {
        LogUtil2.log(TAG, "onFinish");
        resetClickState();
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

}
