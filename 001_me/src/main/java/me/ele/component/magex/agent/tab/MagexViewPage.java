/*
 * A tab page that hosts a MagexEngine-driven RecyclerView, stacking an overlay top container, an
 * error container and a loading layer above it. The constructor builds the whole view tree, and
 * setMagexEngine then binds the list and overlay to the engine; most methods that reach into
 * magexEngine need that call first. Window attach, view visibility, window visibility and page
 * selection each update a flag, and viewAppear and viewDisappear combine them to decide appearance
 * and run exposure. Scroll states become data-center messages, and moveToState turns lifecycle
 * jumps into engine event calls.
 */
package me.ele.component.magex.agent.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.me.ele.android.datacenter.DataCenter;

import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.AgentState;
import me.ele.base.LeakWatcher;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.views.MagexCellView;
import me.ele.component.magex.container.NestedRecyclerViewExposure;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.transformer.model.ErrorInfo2;
import me.ele.component.widget.ContentLoadingLayout;

/**
 * Subclasses supply getErrorView and onInit; the remaining hooks and contract methods default to
 * no-ops here.
 */
public abstract class MagexViewPage extends FrameLayout implements MagexPageContract, MagexCellView {

    /**
     * Null until setMagexEngine runs, so getDataCenter, setTopAutoOffset, getBlock and
     * setPageSelected(false) throw a NullPointerException if called before it.
     */
    protected MagexEngine magexEngine;

    private TabInfo tabInfo;
    private FrameLayout mContentView;
    private FrameLayout errorContainer;
    private RecyclerView recyclerView;
    private FrameLayout topContainer;
    private NestedRecyclerViewExposure mNestedRecyclerViewExposure;
    private Fragment mFragment;
    private DataCenter mOuterDataCenter;
    /**
     * Set by setPageSelected and returned by isPageSelected(); the field named isPageSelected
     * below is a separate flag written only by onPageSelected.
     */
    private boolean selected;
    private boolean presented;

    /**
     * Last state reached through moveToState, compared against the requested state to decide which
     * engine events to fire.
     */
    private AgentState mState = AgentState.DETACHED;
    /**
     * Becomes true only while all four flags below are true, and is cleared by viewDisappear.
     */
    private boolean isAppear = false;
    private boolean isViewVisibility = false;
    private boolean isWindowVisibility = false;
    private boolean isAttacheWindow = false;
    private boolean isPageSelected = false;

    private NestedScrollView mNsvLoading;
    private ContentLoadingLayout mContentLoadingLayout;

    public MagexViewPage(@NonNull Context context) {
        this(context, null);
    }

    public MagexViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initContainer runs here, so recyclerView and topContainer already exist when setMagexEngine
     * binds them.
     */
    public MagexViewPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LeakWatcher.watchObject(this);
        initContainer();
    }

    public void setMagexEngine(MagexEngine magexEngine) {
        setMagexEngine(magexEngine, null);
    }

    /**
     * A null layoutManager lets the engine attach the list itself, while a given one is bound as
     * well; the frame container and the onMagexEngineCreated hook follow only after binding.
     */
    public void setMagexEngine(MagexEngine magexEngine, RecyclerView.LayoutManager layoutManager) {
        if (magexEngine == null) {
            throw new NullPointerException("magex engine needed");
        }
        this.magexEngine = magexEngine;
        if (layoutManager == null) {
            magexEngine.attachRecyclerView(recyclerView);
        } else {
            magexEngine.bindRecyclerView(recyclerView, layoutManager);
        }
        magexEngine.setFrameContainer(topContainer);

        onMagexEngineCreated();
    }

    /**
     * Only the engine is torn down; the views stay, and without an engine nothing happens.
     */
    public void destroy() {
        if (magexEngine != null) {
            magexEngine.destroy();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttacheWindow = true;
        viewAppear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttacheWindow = false;
        viewDisappear();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any value other than VISIBLE, whether INVISIBLE or GONE, counts as hidden and triggers
        // viewDisappear.
        isViewVisibility = visibility == View.VISIBLE;
        if (isViewVisibility) {
            viewAppear();
        } else {
            viewDisappear();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        isWindowVisibility = visibility == View.VISIBLE;
        if (isWindowVisibility) {
            viewAppear();
        } else {
            viewDisappear();
        }
    }

    /**
     * Only position 0 counts as selected; for example onPageSelected(2) clears the flag and calls
     * viewDisappear.
     */
    public void onPageSelected(int position) {
        isPageSelected = position == 0;
        if (isPageSelected) {
            viewAppear();
        } else {
            viewDisappear();
        }
    }

    /**
     * 仅在已附加到窗口、可见且被选中时标记为已出现
     */
    public void viewAppear() {
        // Repeat calls while already shown do nothing.
        if (isAppear) {
            return;
        }
        // If any flag is false the page stays not-appeared, and a later callback that sets the
        // last flag retries this check.
        if (isWindowVisibility && isPageSelected && isViewVisibility && isAttacheWindow) {
            isAppear = true;
        }
    }

    public void viewDisappear() {
        // Guards against running exposure twice when several hide signals arrive together.
        if (!isAppear) {
            return;
        }
        isAppear = false;
        //这里手动触发曝光逻辑
        if (mNestedRecyclerViewExposure != null) {
            // Passing 0, which is SCROLL_STATE_IDLE, makes the exposure listener evaluate visible
            // items as if a scroll had just settled.
            mNestedRecyclerViewExposure.onScrollStateChanged(recyclerView, 0);
        }
    }

    /**
     * Dragging is passed through, while every other state, including settling, is reported as
     * idle; params is not read.
     */
    public void onScrollStateChanged(int newState, Map<String, Object> params) {
        if (mNestedRecyclerViewExposure != null) {
            mNestedRecyclerViewExposure.onScrollStateChanged(recyclerView, newState == RecyclerView.SCROLL_STATE_DRAGGING ? RecyclerView.SCROLL_STATE_DRAGGING : RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /**
     * The cast throws ClassCastException unless the concrete page is an AgentHost.
     */
    public void onMagexEngineCreated() {
        // 把当前VG注册为Magex的AgentHost
        magexEngine.addAgentListener((AgentHost) this);
    }

    @Override
    public DataCenter getDataCenter() {
        return magexEngine.getDataCenter();
    }

    public void setTopAutoOffset(int offset) {
        magexEngine.setLayoutOffset(offset);
    }

    public abstract View getErrorView();

    @Override
    public void hideRetry() {

    }

    protected void onRecyclerViewCreated(RecyclerView recyclerView) {

    }

    protected void onContentViewCreated(ViewGroup parent) {

    }

    /**
     * Child order sets drawing order: list at the bottom, then the top container, then the error
     * container, all inside mContentView, with the loading layer added last so it covers
     * everything.
     */
    private void initContainer() {
        Context context = getContext();
        mContentView = new FrameLayout(context);
        mContentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs before any child is added, so the hook sees an empty content container.
        onContentViewCreated(mContentView);

        recyclerView = new RecyclerView(context);
        recyclerView.setNestedScrollingEnabled(true);
        // Messages go out through sendMessage, which drops them until an engine is set.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        sendMessage("event_scroll_state_idle");
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        sendMessage("event_scroll_state_dragging");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        sendMessage("event_scroll_state_settling");
                        break;
                }
            }
        });
        mNestedRecyclerViewExposure = new NestedRecyclerViewExposure();
        recyclerView.addOnScrollListener(mNestedRecyclerViewExposure);
        mContentView.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs after the list is in the hierarchy and has both scroll listeners.
        onRecyclerViewCreated(recyclerView);

        topContainer = new FrameLayout(context);
        mContentView.addView(topContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Although the field is typed FrameLayout, the error container is a NestedScrollView so a
        // tall error view can scroll.
        errorContainer = new NestedScrollView(context);
        mContentView.addView(errorContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Nothing here hides this layer, so it stays visible over the content until hideLoading
        // sets it GONE.
        mNsvLoading = new NestedScrollView(context);
        mContentLoadingLayout = new ContentLoadingLayout(context);
        FrameLayout.LayoutParams loadingFl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingFl.gravity = Gravity.CENTER;
        mNsvLoading.addView(mContentLoadingLayout, loadingFl);

        addView(mNsvLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentVisible(int visible) {
        if (mContentView != null) {
            mContentView.setVisibility(visible);
        }
    }

    @Override
    public void hideLoading() {
        // Makes the content visible again in case a transparent showLoading hid it.
        setContentVisible(VISIBLE);
        mContentLoadingLayout.hideLoading();
        mNsvLoading.setVisibility(View.GONE);
    }

    /**
     * 默认使用新loading样式
     *
     * @param transparent 是否透明效果
     */
    public void showLoading(boolean transparent) {
        showLoading(transparent, true);
    }

    public void showLoading(boolean transparent, boolean isNewLoading) {
        // Hiding the content is posted to the view's message queue, so it happens after the
        // current frame work rather than immediately.
        if (transparent) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    setContentVisible(INVISIBLE);
                }
            });
        }
        mNsvLoading.setVisibility(View.VISIBLE);
        if (isNewLoading) {
            mContentLoadingLayout.showLoading(transparent);
        } else {
            mContentLoadingLayout.showOldLoading(transparent);
        }
    }

    @Override
    public void showLoading() {
        // The no-argument form uses the transparent new-style loading.
        showLoading(true, true);
    }

    private void sendMessage(String code) {
        if (magexEngine == null) {
            return;
        }
        // A nested page reports scroll events to its parent engine's data center; a top-level page
        // uses its own.
        MagexEngine engine = magexEngine.getParentEngine();
        if (engine == null) {
            getDataCenter().sendMessage(code, null);
        } else {
            engine.getDataCenter().sendMessage(code, null);
        }
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }

    @Override
    public TabInfo getTabInfo() {
        return tabInfo;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Only deselection sends a message, and it goes through this page's own data center, not the
     * parent's.
     */
    public void setPageSelected(boolean selected) {
        this.selected = selected;
        //离开时隐藏筛选bar
        if (!this.selected) {
            getDataCenter().sendMessage("event_page_hide_filter_bar", null);
        }
    }

    public final boolean isPresented() {
        return presented;
    }

    public boolean isPageSelected() {
        return selected;
    }


    /**
     * Nothing in this class resets the flag, so isPresented stays true once set.
     */
    public void present() {
        presented = true;
    }

    public abstract void onInit();

    @Override
    public void showRetry() {
    }

    public void clearCache() {

    }

    public void onResume() {

    }

    /**
     * Pausing hides the page for exposure purposes even while every visibility flag is still true.
     */
    public void onPause() {
        viewDisappear();
    }

    /**
     * 切换页面的状态
     *
     * @param lifecycleState 状态
     */
    public void moveToState(AgentState lifecycleState) {
        // If any engine call throws, the error is logged and mState keeps its old value, because
        // the assignment comes after the switch.
        try {
            if (mState.compareTo(lifecycleState) < 0) {
                // Starting at the current state, each case fires its event only when the target
                // lies beyond that step; an equal state fires nothing.
                switch (mState) {
                    case DETACHED:
                    case ATTACHED:
                        if (lifecycleState.compareTo(AgentState.ATTACHED) > 0) {
                            magexEngine.onCreateEvent();
                        }
                    case CREATED:
                        if (lifecycleState.compareTo(AgentState.CREATED) > 0) {
                            magexEngine.onStartEvent();
                        }
                    case STARTED:
                        if (lifecycleState.compareTo(AgentState.STARTED) > 0) {
                            magexEngine.onResumeEvent();
                        }
                }
            } else if (mState.compareTo(lifecycleState) > 0) {
                // Downward jumps also fall through: RESUMED to DETACHED calls onPauseEvent,
                // onStopEvent, onDestroyEvent and resetAgents.
                switch (mState) {
                    case RESUMED:
                        if (lifecycleState.compareTo(AgentState.RESUMED) < 0) {
                            magexEngine.onPauseEvent();
                        }
                    case STARTED:
                        if (lifecycleState.compareTo(AgentState.STARTED) < 0) {
                            magexEngine.onStopEvent();
                        }
                    case CREATED:
                        if (lifecycleState.compareTo(AgentState.CREATED) < 0) {
                            magexEngine.onDestroyEvent();
                        }
                    case ATTACHED:
                        if (lifecycleState.compareTo(AgentState.ATTACHED) < 0) {
                            magexEngine.resetAgents();
                        }
                        break;
                }
            }
            mState = lifecycleState;
        } catch (Exception e) {
            Log.e("MagexViewPage", "Error when move to state " + lifecycleState, e);
        }
    }

    @Override
    public void showErrorView(boolean showErrorView) {
        if (showErrorView) {
            // Old content is cleared so each call holds at most one error view.
            errorContainer.removeAllViews();
            View errorView = getErrorView();
            if (errorView != null) {
                // Android rejects adding a view that already has a parent, so a reused error view
                // is first detached from wherever it sits.
                if (errorView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) errorView.getParent()).removeView(errorView);
                }
                errorContainer.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
            // While the error shows, the list and overlay are GONE so they neither draw nor take
            // layout space.
            errorContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            topContainer.setVisibility(View.GONE);
        } else {
            errorContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            topContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateErrorInfo(ErrorInfo2 errorInfo2) {

    }

    @Override
    public MagexEngine getMagexEngine() {
        return magexEngine;
    }

    @Override
    public Fragment getFragment() {
        return mFragment;
    }

    @Override
    public BlockState getBlock(String blockCode) {
        // Looks the block up by code in the engine, which must already be set.
        return magexEngine.getPageByCode(blockCode);
    }

    /**
     * Stores the fragment returned by getFragment along with an outer data center.
     */
    public void setFragment(Fragment fragment, DataCenter dataCenter) {
        this.mFragment = fragment;
        this.mOuterDataCenter = dataCenter;
    }

    @Override
    public MagexEngine getEngine() {
        return magexEngine;
    }

    @Override
    public String getPageName() {
        // The base page has no name; subclasses may override this.
        return null;
    }
}
