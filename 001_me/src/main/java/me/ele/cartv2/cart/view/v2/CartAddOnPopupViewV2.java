/*
 * Slide-down popup panel that loads add-on item suggestions for a shop and shows them as a list of
 * agents through a MagexEngine bound to a RecyclerView. Showing the panel sends a CartAddOnRequest
 * with the shop id and optional params. A successful result is posted on AppEventBus and comes
 * back to this view's onEvent(CartAddOnDTO), because the view registers itself on the bus while
 * attached. updateView then builds the agent list with an optional hint agent first, hands it to
 * the engine and picks one of four mutually exclusive states: list, loading, error or empty. A
 * failed request leads to the error state, whose retry button sends the request again, while the
 * host forwards its lifecycle calls to the engine and cart height events set the bottom padding.
 */
package me.ele.cartv2.cart.view.v2;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.cell.CellViewConfig;
import me.ele.base.AppEventBus;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.DisplayUtils;
import me.ele.cart.CartAddOnDTO;
import me.ele.cartv2.cart.view.CartPopupViewHelperInterface;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.cart.view.event.CartHeightChangedEvent;
import me.ele.cartv2.cart.view.utils.MistHelper;
import me.ele.cartv2.cart.view.widget.SlidingDownPanelLayout;
import me.ele.cartv2.net.CartAddOnRequest;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineBuilder;
import me.ele.component.magex.agent.MistAgent;
import me.ele.component.magex.agent.MistFooterAgent;
import me.ele.component.magex.agent.MistHeaderAgent;
import me.ele.component.magex.model.HintAgentVO;
import me.ele.component.magex.utils.AgentVOConverter;
import me.ele.design.loading.AlscLoadingView;
import me.ele.wm.net.BaseMtopCallback;

import mtopsdk.mtop.domain.MtopResponse;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as its own LifecycleOwner so the MagexEngine can be built against mLifecycle, and
 * implements CartPopupViewHelperInterface so a cart host can drive show, hide, params and the
 * state views.
 */
public class CartAddOnPopupViewV2 extends SlidingDownPanelLayout implements LifecycleOwner, CartPopupViewHelperInterface {

    /**
     * When AndroidInstantRuntime reports support for a method's key, each method hands its
     * arguments to this object and skips its own body; otherwise the body below runs.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "CartAddOnPopupViewV2";

    /**
     * Names for the states that moveToState switches between. Callers pass the matching literal
     * numbers, and any value other than 1, 2 or 3 shows the list.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_EMPTY = 3;

    /**
     * Shop the add-on request is made for; it is also passed to the callback's constructor. Set it
     * before show, since show sends the request at once.
     */
    private String shopId;
    /**
     * Latest result received from the bus, from which updateView builds its list; while it is null
     * the list stays empty.
     */
    private CartAddOnDTO mCartAddOnDTO;

    /**
     * Top strip of the panel. updateCorner sets its background and top padding, and its visibility
     * decides isDragShowing.
     */
    private FrameLayout dragView;
    private RecyclerView recyclerView;
    private AlscLoadingView loadingView;
    private View loadingContainerView;
    private LinearLayout emptyViewContainer;
    private EleImageView emptyView;
    private LinearLayout errorContainerView;
    private EleImageView errorView;
    private TextView errorRetryView;
    /**
     * Created in initInnerListeners and used only by the error view's retry button.
     */
    private OnClickListener onRetryClickListener;
    /**
     * Looked up only when the engine is first built, then handed to it as the containers for
     * header and footer cells.
     */
    private LinearLayout mBodyHeaderContainer;
    private LinearLayout mBodyFooterContainer;

    private MagexEngine mMagexEngine;
    private Lifecycle mLifecycle;

    /**
     * Extra request parameters passed unchanged to CartAddOnRequest; null is accepted.
     */
    @Nullable
    private Map<String, Object> mParams;

    /**
     * Optional agent placed ahead of the fetched items. When it is present, updateCorner drops the
     * drag strip's 12dp top padding.
     */
    private HintAgentVO mHintAgentVO = null;
    private List<HintAgentVO> mAgentVOList;
    /**
     * On detach it is cancelled and cleared if it is still subscribed.
     */
    private Subscription requestSubscription;
    /**
     * True between show and hide. On each updateView it is copied into the hint's showCorner field
     * and negated into enableAddOn.
     */
    private boolean mIsShowing = false;
    /**
     * True from sending a request until either callback runs. While it holds, an empty list is
     * shown as loading rather than as empty.
     */
    private boolean mLoading;
    /**
     * Error handler created once, on the first request, and reused for later ones; it moves the
     * panel to the error state.
     */
    private Action1<Throwable> onRequestError;

    /**
     * Each constructor runs init after the superclass setup, so the layout and child views exist
     * before any other method is called.
     */
    public CartAddOnPopupViewV2(Context context) {
        super(context);
        init();
    }

    public CartAddOnPopupViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartAddOnPopupViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /*
     * 初始化视图
     */
    protected void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3901")) {
            change.ipc$dispatch("3901", new Object[]{this});
        } else {
            // The registry must exist before the engine is built, because getMagexEngine passes it
            // to the builder.
            mLifecycle = new LifecycleRegistry(this);
            // Inflates the layout as children of this panel. The padding that follows reserves 20%
            // of the screen height, e.g. 400px on a 2000px-tall screen.
            inflate(getContext(), R.layout.cart_add_on_pop_up_view_v3, this);
            // keep the top fifth of the screen uncovered
            setPadding(getPaddingLeft(), (int) (DisplayUtils.getScreenHeight() * 0.2F), getPaddingRight(), getPaddingBottom());
            dragView = findViewById(R.id.cart_add_on_pop_up_view_drag_view);
            recyclerView = findViewById(R.id.cart_add_on_pop_up_view_recycler_view);
            loadingView = findViewById(R.id.cart_alsc_loading_view);
            loadingContainerView = findViewById(R.id.cart_loading_container);
            emptyViewContainer = findViewById(R.id.cart_empty_food_container);
            emptyView = findViewById(R.id.cart_empty_view);
            errorContainerView = findViewById(R.id.cart_error_container);
            errorView = findViewById(R.id.cart_error_view);
            errorRetryView = findViewById(R.id.cart_error_retry);
            // Fixed images for the error and empty states, loaded by asset name.
            errorView.setImageAsset("cp_no_network.png");
            emptyView.setImageAsset("ele_normal_error.png");
            // Must run before the retry button is wired below, since it creates
            // onRetryClickListener; called later, the button would receive null.
            initInnerListeners();
            dragView.setOnClickListener(new OnClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "4038")) {
                        change.ipc$dispatch("4038", new Object[]{this, view});
                    }
                }
            });
            errorRetryView.setOnClickListener(onRetryClickListener);
        }
    }

    /**
     * Builds the engine on first use and caches it, so every later caller, including each
     * lifecycle forwarder, gets the same instance.
     */
    private MagexEngine getMagexEngine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3852")) {
            return (MagexEngine) change.ipc$dispatch("3852", new Object[]{this});
        } else if (mMagexEngine != null) {
            return mMagexEngine;
        } else {
            CellViewConfig cellAgent = new CellViewConfig();
            mBodyHeaderContainer = findViewById(R.id.header_view);
            mBodyFooterContainer = findViewById(R.id.footer_view);
            cellAgent.setHeaderContainer(mBodyHeaderContainer);
            cellAgent.setFooterContainer(mBodyFooterContainer);
            // Registers four agent type keys; "simple_list" is served by MistAgent, the same class
            // used for "mist".
            this.mMagexEngine = MagexEngineBuilder.with(getContext(), mLifecycle).setCellConfig(cellAgent).registerAgent("mist_header", MistHeaderAgent.class).registerAgent("mist", MistAgent.class).registerAgent("mist_footer", MistFooterAgent.class).registerAgent("simple_list", MistAgent.class).build();
            this.mMagexEngine.setHeaderEnabled(true);
            this.mMagexEngine.setFooterEnabled(true);
            // Binds the list with a default, vertical LinearLayoutManager and then starts the
            // engine with onCreate before returning it.
            this.mMagexEngine.bindRecyclerView(recyclerView, new LinearLayoutManager(getContext()));
            this.mMagexEngine.onCreate();
            return this.mMagexEngine;
        }
    }

    /**
     * 绑定监听
     */
    private void initInnerListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3911")) {
            change.ipc$dispatch("3911", new Object[]{this});
        } else {
            // Retry starts a fresh request through requestData, which switches the panel back to
            // loading.
            onRetryClickListener = (view) -> {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "3924")) {
                    change1.ipc$dispatch("3924", new Object[]{this, view});
                } else {
                    CartAddOnPopupViewV2.this.requestData();
                }
            };
        }
    }

    /**
     * 设置shopId
     */
    public void setShopId(String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3989")) {
            change.ipc$dispatch("3989", new Object[]{this, shopId});
        } else {
            this.shopId = shopId;
        }
    }

    /**
     * 设置请求参数
     */
    @Override
    public void setParams(@Nullable Map<String, Object> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3987")) {
            change.ipc$dispatch("3987", new Object[]{this, params});
        } else {
            this.mParams = params;
        }
    }

    /**
     * 显示加价购
     */
    @Override
    public void show(boolean showBackgroundView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3996")) {
            change.ipc$dispatch("3996", new Object[]{this, showBackgroundView});
        } else {
            MistHelper.LogD(TAG, "show");
            // Set before the request is sent, so a response handled later sees the panel as
            // showing and marks the hint accordingly.
            mIsShowing = true;
            super.show(showBackgroundView);
            // Each show sends a new request, even when a result is already held.
            this.requestData();
        }
    }

    @Override
    protected void updateBg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4018")) {
            change.ipc$dispatch("4018", new Object[]{this});
        } else {
            // After the background is refreshed, the drag strip's rounded top is re-applied.
            super.updateBg();
            this.updateCorner();
        }
    }

    public void updateCorner() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4022")) {
            change.ipc$dispatch("4022", new Object[]{this});
        } else {
            dragView.setBackgroundResource(R.drawable.cart_food_drag_view_top_corner_bg_v3);
            // With a hint agent on top the strip gets no padding; without one a 12dp top gap is
            // kept.
            if (mHintAgentVO == null) {
                dragView.setPadding(0, DisplayUtils.dp2px(12.0F), 0, 0);
            } else {
                dragView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * 隐藏加价购
     */
    @Override
    public void hide(boolean showCoverAnimation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3859")) {
            change.ipc$dispatch("3859", new Object[]{this, showCoverAnimation});
        } else {
            MistHelper.LogD(TAG, "hide");
            // Only the flag changes here. A request in flight is not cancelled, so its result can
            // still arrive through onEvent after hiding.
            mIsShowing = false;
            super.hide(showCoverAnimation);
        }
    }

    /**
     * 显示动画结束
     */
    @Override
    public void onShowAnimationEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3975")) {
            change.ipc$dispatch("3975", new Object[]{this});
        } else {
            super.onShowAnimationEnd();
            // Asks for a new layout pass once the show animation has finished; onHideAnimationEnd
            // below does the same after hiding.
            this.requestLayout();
        }
    }

    /**
     * 隐藏动画结束
     */
    @Override
    public void onHideAnimationEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3963")) {
            change.ipc$dispatch("3963", new Object[]{this});
        } else {
            super.onHideAnimationEnd();
            this.requestLayout();
        }
    }

    /**
     * 收到EventBus更新数据
     */
    public void onEvent(CartAddOnDTO cartAddOnDTO) {
        // Bus subscriber for add-on results, including those that sendRequest posts. The new
        // result replaces the stored one before the list is rebuilt.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3958")) {
            change.ipc$dispatch("3958", new Object[]{this, cartAddOnDTO});
        } else {
            this.mCartAddOnDTO = cartAddOnDTO;
            this.updateView();
        }
    }

    /**
     * 收到EventBus更新高度
     */
    public void onEvent(CartHeightChangedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3959")) {
            change.ipc$dispatch("3959", new Object[]{this, event});
        } else {
            // Stores the cart height in the inherited mBottomContainerHeight and uses it as bottom
            // padding, e.g. a 300px cart height gives 300px bottom padding while the top padding
            // is kept.
            this.mBottomContainerHeight = event.getCartHeight();
            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.mBottomContainerHeight);
        }
    }

    /**
     * 注册EventBus接收事件
     */
    @Override
    protected void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3943")) {
            change.ipc$dispatch("3943", new Object[]{this});
        } else {
            super.onAttachedToWindow();
            // Subscribes both normally and as a sticky subscriber, so result and height events
            // reach the onEvent methods while the view is attached.
            AppEventBus.getDefault().register(this);
            AppEventBus.getDefault().registerSticky(this);
        }
    }

    /**
     * 解注册EventBus接收事件
     */
    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3955")) {
            change.ipc$dispatch("3955", new Object[]{this});
        } else {
            // Stops event delivery first, so no update reaches the view while it is being
            // detached.
            AppEventBus.getDefault().unregister(this);
            if (requestSubscription != null && !requestSubscription.isUnsubscribed()) {
                requestSubscription.unsubscribe();
                requestSubscription = null;
            }

            super.onDetachedFromWindow();
        }
    }

    @Override
    public void updateView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4026")) {
            change.ipc$dispatch("4026", new Object[]{this});
        } else {
            MistHelper.LogD(TAG, "updateView");
            // The old list is emptied and a new one is created on each call, so no item from an
            // earlier result carries over.
            if (mAgentVOList != null) {
                mAgentVOList.clear();
            }

            if (mCartAddOnDTO == null) {
                mAgentVOList = new ArrayList<>();
            } else {
                mAgentVOList = new ArrayList<>();
                // The hint is added only when a result is present and always goes first; with a
                // null result the list stays empty even if a hint is set.
                if (this.mHintAgentVO != null) {
                    MistHelper.LogD(TAG, "add hint to addOn view mIsShowing=" + this.mIsShowing);
                    // Edits the hint's own field object in place, so these values stay on it
                    // between updates; the code relies on the fields holding a cartPromotionTip
                    // object.
                    JSONObject jsonObject = this.mHintAgentVO.getFields();
                    if (jsonObject != null) {
                        jsonObject.put("scene", LocalCartView.getCartScene());
                        jsonObject.getJSONObject("cartPromotionTip").put("showCorner", this.mIsShowing);
                        jsonObject.getJSONObject("cartPromotionTip").put("enableAddOn", !this.mIsShowing);
                    }

                    this.mAgentVOList.add(this.mHintAgentVO);
                }

                // Fetched data is converted to agents and appended after the hint.
                mAgentVOList.addAll(AgentVOConverter.convert(mCartAddOnDTO.data));
            }

            this.getMagexEngine().setData(mAgentVOList);
            // Picks the state from the list, e.g. a hint plus two converted items gives three
            // entries and state 0, the list. An empty list gives 1, loading, while a request is
            // pending, and 3, empty, otherwise.
            if (mAgentVOList != null && !mAgentVOList.isEmpty()) {
                this.moveToState(0);
            } else if (mLoading) {
                this.moveToState(1);
            } else {
                this.moveToState(3);
            }
        }
    }

    /**
     * Shared entry point for show and retry; it only forwards to sendRequest.
     */
    private void requestData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3981")) {
            change.ipc$dispatch("3981", new Object[]{this});
        } else {
            this.sendRequest();
        }
    }

    private void sendRequest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3983")) {
            change.ipc$dispatch("3983", new Object[]{this});
        } else {
            // Set before the call, so an updateView that runs in between shows loading rather than
            // empty.
            mLoading = true;
            CartAddOnRequest.request(shopId, mParams, new BaseMtopCallback<CartAddOnDTO>(shopId) {
                private static transient IpChange $ipChange;

                @Override
                public void onRequestSuccess(int statusCode, MtopResponse response, CartAddOnDTO result) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "3796")) {
                        change.ipc$dispatch("3796", new Object[]{this, statusCode, response, result});
                    } else {
                        // Cleared before posting, so an empty result leads updateView to the empty
                        // state instead of loading.
                        CartAddOnPopupViewV2.this.mLoading = false;
                        // The result is not applied here. It is posted on AppEventBus and comes
                        // back through onEvent, which stores it and rebuilds the list.
                        AppEventBus.getDefault().post(result);
                    }
                }

                @Override
                public void onRequestError(int statusCode, MtopResponse response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "3784")) {
                        change.ipc$dispatch("3784", new Object[]{this, statusCode, response});
                    } else {
                        super.onRequestError(statusCode, response);
                        CartAddOnPopupViewV2.this.mLoading = false;
                        // Failures go to the shared handler, which shows the error state; a plain
                        // Throwable is passed because the callback supplies no exception.
                        CartAddOnPopupViewV2.this.onRequestError.call(new Throwable());
                    }
                }
            });
            // Loading is shown as soon as the request has been issued.
            this.moveToState(1);
            // The handler is built only when absent, so repeated requests reuse one instance.
            if (onRequestError == null) {
                onRequestError = (throwable) -> {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "3930")) {
                        change1.ipc$dispatch("3930", new Object[]{this, throwable});
                    } else {
                        CartAddOnPopupViewV2.this.moveToState(2);
                        throwable.printStackTrace();
                    }
                };
            }

        }
    }

    @Override
    public boolean isDragShowing() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3915")) {
            return (Boolean) change.ipc$dispatch("3915", new Object[]{this});
        } else {
            // isShown also requires every ancestor to be visible and the view to be attached, so a
            // hidden or detached panel reports false.
            return dragView != null && dragView.isShown();
        }
    }

    /**
     * Hides all four views first and then shows exactly one, so two states never appear at once.
     */
    private void moveToState(final int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3934")) {
            change.ipc$dispatch("3934", new Object[]{this, state});
        } else {
            this.hideList();
            this.hideLoading();
            this.hideEmptyView();
            this.hideErrorView();
            switch (state) {
                case 1:
                    this.showLoading();
                    break;
                case 2:
                    this.showErrorView();
                    break;
                case 3:
                    this.showEmptyView();
                    break;
                default:
                    this.showList();
            }

        }
    }

    private void showList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4010")) {
            change.ipc$dispatch("4010", new Object[]{this});
        } else {
            // showList and hideList toggle between VISIBLE and GONE, so the hidden list takes up
            // no space in the layout.
            recyclerView.setVisibility(VISIBLE);
        }
    }

    private void hideList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3880")) {
            change.ipc$dispatch("3880", new Object[]{this});
        } else {
            recyclerView.setVisibility(GONE);
        }
    }

    /**
     * Forwards the host's create call to the engine. Like each forwarder below, it builds the
     * engine first if it does not exist yet.
     */
    public void onCreate(@Nullable Bundle savedInstanceState, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3947")) {
            change.ipc$dispatch("3947", new Object[]{this, savedInstanceState, context});
        } else {
            this.getMagexEngine().onCreate();
        }
    }

    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3976")) {
            change.ipc$dispatch("3976", new Object[]{this});
        } else {
            this.getMagexEngine().onStart();
        }
    }

    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3968")) {
            change.ipc$dispatch("3968", new Object[]{this});
        } else {
            this.getMagexEngine().onResume();
        }
    }

    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3965")) {
            change.ipc$dispatch("3965", new Object[]{this});
        } else {
            this.getMagexEngine().onPause();
        }
    }

    public void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3980")) {
            change.ipc$dispatch("3980", new Object[]{this});
        } else {
            this.getMagexEngine().onStop();
        }
    }

    /**
     * Lets the engine write its state into the host's outState bundle.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3970")) {
            change.ipc$dispatch("3970", new Object[]{this, outState});
        } else {
            this.getMagexEngine().onSaveInstanceState(outState);
        }
    }

    /**
     * Passes the host's destroy call to the cached engine.
     */
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3951")) {
            change.ipc$dispatch("3951", new Object[]{this});
        } else {
            this.getMagexEngine().onDestroy();
        }
    }

    @Override
    public void showLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4015")) {
            change.ipc$dispatch("4015", new Object[]{this});
        } else {
            // The container and the spinner are shown together; hideLoading hides both.
            loadingContainerView.setVisibility(VISIBLE);
            loadingView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3892")) {
            change.ipc$dispatch("3892", new Object[]{this});
        } else {
            loadingView.setVisibility(GONE);
            loadingContainerView.setVisibility(GONE);
        }
    }

    @Override
    public void showEmptyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4000")) {
            change.ipc$dispatch("4000", new Object[]{this});
        } else {
            emptyViewContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3866")) {
            change.ipc$dispatch("3866", new Object[]{this});
        } else {
            emptyViewContainer.setVisibility(GONE);
        }
    }

    public void hideErrorView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3872")) {
            change.ipc$dispatch("3872", new Object[]{this});
        } else {
            errorContainerView.setVisibility(GONE);
        }
    }

    public void showErrorView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4006")) {
            change.ipc$dispatch("4006", new Object[]{this});
        } else {
            errorContainerView.setVisibility(VISIBLE);
        }
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        // Returns the registry created in init, which is the one the engine was built with.
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "3841") ? (Lifecycle) change.ipc$dispatch("3841", new Object[]{this}) : mLifecycle;
    }

    /**
     * Takes effect only on the next updateView and updateCorner; nothing is redrawn here.
     */
    public void setHintAgentVO(HintAgentVO hintAgentVO) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3984")) {
            change.ipc$dispatch("3984", new Object[]{this, hintAgentVO});
        } else {
            this.mHintAgentVO = hintAgentVO;
        }
    }

    @Override
    public void setTitleBackground(int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3991")) {
            change.ipc$dispatch("3991", new Object[]{this, resId});
        }
    }
}
