/*
 * Shows a sliding panel over the cart whose content comes either from data already in its params
 * or from a network request. On each show, requestOrShowData picks the path. Inline data is drawn
 * by a SimpleMistView from the set template. Otherwise requestData sends a request built from
 * mtopParams, and the response becomes blocks that a lazily built MagexEngine renders into the
 * RecyclerView. moveToState switches which of the loading, error, template or engine views is
 * visible. Callers set params, shop id, template and hint block before show; engine callbacks
 * re-sort or redraw the list, and hide strips the hint keys merged in while showing.
 */
package me.ele.cartv2.cart.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.base.ServiceLocator;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AccessibilityUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cartv2.cart.view.dto.CartFloatModel;
import me.ele.cartv2.cart.view.event.CartHeightChangedEvent;
import me.ele.cartv2.cart.view.utils.CartAccessbilityController;
import me.ele.cartv2.cart.view.widget.SlidingDownPanelLayout;
import me.ele.cartv2.config.CartConfig;
import me.ele.component.complexpage.magex.MagexPageSection;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.agent.ScrollableMistPageAgent;
import me.ele.component.magex.agent.StickyMistPageAgent;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.wm.net.MtopPO;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wm.utils.AddressInfoManager;
import me.ele.wm.utils.WmMonitorUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class CartFloatView extends SlidingDownPanelLayout implements LifecycleOwner {

    /**
     * Values for moveToState: STATE_NORMAL shows the template view, STATE_NORMAL_MAGEX shows the
     * engine list.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_NORMAL_MAGEX = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_ERROR = 3;

    private String mCartTag;
    private boolean mIsShowing = false;
    private String mShopId;
    @Nullable
    private CartFloatModel mParams;
    private MistTemplate mMistTemplate;
    private BlockState mHintAgentVO;
    /**
     * Records every hint key merged into mHintAgentVO's fields by showNetData, so hide can remove
     * those same keys; the object is final and is only filled and read.
     */
    private final JSONObject mParamsHintData = new JSONObject();
    private SimpleMistView mSimpleMistView;
    private Lifecycle mLifecycle;

    /**
     * Page model from the last re-sort by displayDefault or refreshBodySort; refreshSelf passes it
     * back to showNetData so a redraw keeps that order. Null until a sort has run.
     */
    private PageModel2 mSortData;

    /**
     * Built on first use by getMagexEngine and reused afterwards; every lifecycle forwarding
     * method creates it if it does not exist yet.
     */
    private MagexEngine mMagexEngine;
    private RecyclerView mRecyclerView;
    
    private View mErrorView;
    private View mLoadingView;
    private ViewGroup mDragView;
    private ViewGroup mLLMagexContent;

    /**
     * Last response body passed to showNetData, kept so refreshSelf can redraw without a new
     * request.
     */
    private JSONObject mNetData;
    private CartAccessbilityController mCartAccessbilityController;

    public CartFloatView(Context context) {
        super(context);
        // Drag-down is turned off for panels created in code; the other constructors do not set
        // this.
        forbiddenDragDown = true;
        init();
    }

    public CartFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Passed to the engine builder in getMagexEngine, so it must exist before the engine is
        // first used.
        mLifecycle = new LifecycleRegistry(this);
        inflate(getContext(), R.layout.cart_float_view, this);
        // Top padding of one fifth of the screen height keeps the panel below that band; on a 2000
        // px screen the content starts 400 px down.
        setPadding(getPaddingLeft(), (int) (ScreenUtil2.getScreenHeight() * 0.2F),
            getPaddingRight(), getPaddingBottom());
        mRecyclerView = findViewById(R.id.cart_float_view_drag_recycler_view);
        mLoadingView = findViewById(R.id.cart_loading_view);
        mLLMagexContent = findViewById(R.id.ll_magex_content);
        mDragView = findViewById(R.id.cart_float_view_drag_view);
        // Acts only when accessibility is on and the sliding intercept config is enabled; the drag
        // handle then becomes a focusable control that hides the panel.
        setAccess(mDragView, true);
        mSimpleMistView = findViewById(R.id.sm_content);
        EleErrorView errorView = findViewById(R.id.error_view);
        errorView.setErrorType(0);
        // Retry always goes to the network, even when params carry inline data.
        errorView.setOnPositiveClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                requestData();
            }
        });
        mErrorView = errorView;
    }

    public void setShopId(String shopId) {
        this.mShopId = shopId;
    }

    public void setCartTag(String cartTag) {
        this.mCartTag = cartTag;
    }

    public void setParams(@Nullable CartFloatModel params) {
        this.mParams = params;
    }

    public void setMistTemplate(MistTemplate mistTemplate) {
        this.mMistTemplate = mistTemplate;
    }

    public void setHintAgentVO(BlockState hintAgentVO) {
        this.mHintAgentVO = hintAgentVO;
    }

    @Override
    public void show(boolean animate) {
        mIsShowing = true;
        super.show(animate);
        // Content is chosen on every show, so each opening redraws local data or sends a new
        // request.
        requestOrShowData();
        if(AccessibilityUtils2.checkAccessibilityEnabled(getContext()) && CartConfig.isSlidingDownIntercept()){
            if(mCartAccessbilityController == null){
                // Cast requires the view's context to be an Activity; the controller is created
                // once and reused across shows.
                mCartAccessbilityController = new CartAccessbilityController((Activity) getContext(),this);
            }
            mCartAccessbilityController.activateWebViewAccessibilityService();
        }
    }

    /**
     * Null params or null extraParams lead to the error view; non-null extraParams.data is drawn
     * locally; anything else is fetched.
     */
    private void requestOrShowData() {
        if (mParams == null) {
            WmMonitorUtils.logCatchError("CartFloatView", "no params", null);
            moveToState(STATE_ERROR);
            return;
        }
        final CartFloatModel.ExtraParamsDTO extraParams = mParams.extraParams;
        if (extraParams != null) {
            JSONObject data = extraParams.data;

            if (data != null) {
                showLocalData(data);
            } else {
                requestData();
            }
        } else {
            WmMonitorUtils.logCatchError("CartFloatView", "no extraParams", null);
            moveToState(STATE_ERROR);
        }
    }

    /**
     * Same test as the local branch of requestOrShowData; updateBg uses it to drop the drag view's
     * top padding.
     */
    private boolean isShowLocalData() {
        if (mParams == null) {
            return false;
        }
        final CartFloatModel.ExtraParamsDTO extraParams = mParams.extraParams;
        if (extraParams != null) {
            JSONObject data = extraParams.data;
            return data != null;
        } else {
            return false;
        }
    }

    private void requestData() {
        CartFloatModel params = mParams;
        if (params == null) {
            WmMonitorUtils.logCatchError("CartFloatView", "requestData no params", null);
            moveToState(STATE_ERROR);
            return;
        }

        final CartFloatModel.ExtraParamsDTO extraParams = params.extraParams;

        if (extraParams == null) {
            WmMonitorUtils.logCatchError("CartFloatView", "no extraParams", null);
            moveToState(STATE_ERROR);
            return;
        }

        // Loading is shown before the request; each callback below then moves to the engine view
        // or the error view.
        moveToState(STATE_LOADING);
        try {
            // Anything thrown while building or sending goes to the catch below; for example a
            // null mtopParams fails at apiName and ends in the error view.
            MtopBusiness mtopBusiness = getMtopBusinessByParams(extraParams.mtopParams, mShopId);
            MtopManager.asyncRequest(mtopBusiness, MtopPO.class, new SafeMtopCallback<BaseOutDo>(mShopId) {
                @Override
                public void onRequestError(int statusCode, MtopResponse mtopResponse) {
                    super.onRequestError(statusCode, mtopResponse);
                    WmMonitorUtils.logCatchError("CartFloatView", "request error", null);
                    moveToState(STATE_ERROR);
                }

                @Override
                public void onRequestSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                    // Only an MtopPO body carries the page data; any other body type is treated as
                    // a failure.
                    if(baseOutDo instanceof MtopPO) {
                        MtopPO mtopPO = (MtopPO)baseOutDo;
                        final JSONObject data = mtopPO.getData();
                        // reloadData true lets displayDefault apply the initial sort; null
                        // sortData makes showNetData parse the model from this response.
                        showNetData(data, null,true);
                    } else {
                        WmMonitorUtils.logCatchError("CartFloatView", "request error", null);
                        moveToState(STATE_ERROR);
                    }
                }
            });
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("CartFloatView#requestData", e);
            moveToState(STATE_ERROR);
        }

    }

    /**
     * Returns without changing state when params, extraParams or mtopParams is missing, so
     * whatever view was showing stays.
     */
    private void showNetData(JSONObject data, PageModel2 sortData, boolean reloadData) {
        final CartFloatModel params = mParams;
        if(params == null) {
            return;
        }
        final CartFloatModel.ExtraParamsDTO extraParams = params.extraParams;
        if(extraParams == null) {
            return;
        }
        if(extraParams.mtopParams == null) {
            return;
        }
        // Stored before the null check, so refreshSelf always sees the latest body, even a null
        // one.
        mNetData = data;

        if(data == null) {
            moveToState(STATE_ERROR);
            return;
        }

        List<BlockState> blocks = new ArrayList<>();

        // Same condition as showHint: the hint block leads the list only when it is set and params
        // enable the promotion hint.
        if(mHintAgentVO != null && (mParams != null && mParams.showPromotionHint())) {
            JSONObject fields = mHintAgentVO.getFields();
            if(fields != null) {
                JSONObject cartPromotionTip = fields.getJSONObject("cartPromotionTip");
                if(cartPromotionTip != null) {
                    // Edits the shared hint block's tip in place; these two keys are not recorded
                    // in mParamsHintData, so hide leaves them set.
                    cartPromotionTip.put("showCorner", true);
                    cartPromotionTip.put("enableAddOn", false);
                }
                // Hint data goes into the hint fields and is recorded so hide can strip the same
                // keys later.
                fields.putAll(mParams.getHintData());
                mParamsHintData.putAll(mParams.getHintData());
            }
            blocks.add(mHintAgentVO);
        }

        // Serialized once; each sort callback re-parses this string, so sort indices always refer
        // to the item order of the original response, not the last sort.
        final String dataString = data.toString();

        PageModel2 pageModel2;

        // sortData is non-null only when refreshSelf passes mSortData back in.
        if(sortData == null) {
            pageModel2 = data.toJavaObject(PageModel2.class);
        } else {
            pageModel2 = sortData;
        }
        blocks.addAll(TransformerProtocol.parseComponentVOs(pageModel2));

        // Named engine callbacks: showCartFloatPage opens a nested panel, refreshBodySort reorders
        // items using this call's dataString, and refreshSelf redraws from mNetData and mSortData
        // without reapplying the default sort.
        getMagexEngine().getDataCenter().registerCallback("showCartFloatPage", (s, o) -> {
            showCartFloatPage(ViewUtils5.getActivity(getContext()), o);
            return null;
        });
        getMagexEngine().getDataCenter().registerCallback("refreshBodySort", (s, o) -> {
            refreshBodySort(dataString, o);
            return null;
        });
        getMagexEngine().getDataCenter().registerCallback("refreshSelf", (s, o) -> {
           showNetData(mNetData, mSortData, false);
            return null;
        });
        // On a fresh load with a non-empty displayDefault config, the initial sort is tried first;
        // if it finds nothing to show, the unsorted blocks are used.
        if(reloadData) {
            if(extraParams.displayDefault != null && extraParams.displayDefault.keySet().size() > 0) {
                boolean displaySuccess = displayDefault(dataString, extraParams.displayDefault);
                if(!displaySuccess) {
                    getMagexEngine().setPages(blocks);
                }
            } else {
                getMagexEngine().setPages(blocks);
            }
        } else {
            getMagexEngine().setPages(blocks);
        }

        moveToState(STATE_NORMAL_MAGEX);

        requestLayout();
    }

    /**
     * Reads the "sort" list from block transferCode and uses the first entry whose sortKey is
     * true; its sortFilter array gives item indices for block code. Example: sort [{sel:false,
     * idx:[2,0]}, {sel:true, idx:[1]}] with sortKey "sel" and sortFilter "idx" sets sortIndex 1
     * and items [items[1]]. When no entry is selected, the first entry's list is used with
     * sortIndex 0. Returns false when the chosen list is empty so the caller draws unsorted
     * blocks.
     */
    public boolean displayDefault(String data, JSONObject displayDefault) {
        PageModel2 pageModel2 = JSONObject.parseObject(data).toJavaObject(PageModel2.class);
        Map<String, BlockInfo> dataMap = pageModel2.data;

        String code = displayDefault.getString("code");
        String transferCode = displayDefault.getString("transferCode");
        JSONObject transferMap = displayDefault.getJSONObject("transferMap");
        String sortKey = displayDefault.getString("sortKey");
        String sortFilter = displayDefault.getString("sortFilter");

        BlockInfo sortInfo = dataMap.get(transferCode);

        JSONArray sortList;
        try {
            // A missing transferCode block makes this line throw, which is caught and treated as
            // an empty sort list.
            sortList = sortInfo.fields.getJSONArray("sort");
        } catch (Exception e) {
            sortList = new JSONArray();
        }
        JSONArray displayList = new JSONArray();

        for(int i = 0; i < sortList.size(); i++) {
            JSONObject jsonObject = sortList.getJSONObject(i);
            if(jsonObject.containsKey(sortKey) && jsonObject.getBoolean(sortKey)) {
                displayList = jsonObject.getJSONArray(sortFilter);
                // sortIndex is written only when transferMap does not supply one; transferMap is
                // merged into the same fields further down.
                if(!transferMap.containsKey("sortIndex")) {
                    sortInfo.fields.put("sortIndex", i);
                }
                break;
            }
        }
        // Fallback when no entry is marked or the marked entry's list is empty.
        if(displayList.size() == 0 && sortList.size() > 0) {
            displayList = sortList.getJSONObject(0).getJSONArray(sortFilter);
            if(!transferMap.containsKey("sortIndex")) {
                sortInfo.fields.put("sortIndex", 0);
            }
        }
        if(displayList.size() == 0) {
            return false;
        }

        BlockInfo dataInfo = dataMap.get(code);

        JSONArray items = dataInfo.fields.getJSONArray("items");
        JSONArray display = new JSONArray();

        for(int i = 0; i < displayList.size(); i++) {
            // Items are picked by index: a repeated index repeats an item, items not listed are
            // dropped, and an index past the end of items throws.
            display.add(items.get(displayList.getInteger(i)));
        }

        dataInfo.fields.put("items", display);

        sortInfo.fields.putAll(transferMap);

        List<BlockState> blocks = new ArrayList<>();
        blocks.add(mHintAgentVO);
        // Kept so refreshSelf redraws in this order.
        mSortData = pageModel2;

        blocks.addAll(TransformerProtocol.parseComponentVOs(pageModel2));

        getMagexEngine().setPages(blocks);
        return true;
    }

    /**
     * The engine passes any object; it is read as a map with code, transferCode, sortList and
     * transferMap. Example: items [a, b, c] with sortList [2, 0] become [c, a]. Indices are
     * relative to the original response, because data is the string captured by showNetData.
     */
    public void refreshBodySort(String data, Object o) {
        PageModel2 pageModel2 = JSONObject.parseObject(data).toJavaObject(PageModel2.class);
        Map<String, BlockInfo> dataMap = pageModel2.data;

        // The JSON round trip turns whatever map type the engine passes into a JSONObject.
        JSONObject sortMap = JSONObject.parseObject(JSON.toJSONString(o));

        String code = sortMap.getString("code");
        String transferCode = sortMap.getString("transferCode");
        JSONArray sortList = sortMap.getJSONArray("sortList");
        JSONObject transferMap = sortMap.getJSONObject("transferMap");

        BlockInfo dataInfo = dataMap.get(code);

        JSONArray items = dataInfo.fields.getJSONArray("items");
        JSONArray sortItems = new JSONArray();

        for(int i = 0; i < sortList.size(); i++) {
            sortItems.add(items.get(sortList.getInteger(i)));
        }

        dataInfo.fields.put("items", sortItems);

        BlockInfo transferInfo = dataMap.get(transferCode);
        // Merges transferMap into the transfer block's fields, so the header block can reflect the
        // new sort.
        transferInfo.fields.putAll(transferMap);

        List<BlockState> blocks = new ArrayList<>();
        blocks.add(mHintAgentVO);

        mSortData = pageModel2;

        blocks.addAll(TransformerProtocol.parseComponentVOs(pageModel2));

        getMagexEngine().setPages(blocks);
    }

    /**
     * Parses the map into a CartFloatModel and asks the activity's LocalCartView to show a new
     * panel with it. A null activity, a non-map payload or a parse failure returns quietly.
     */
    public static void showCartFloatPage(Activity activity, Object map) {
        if(activity == null) {
            return;
        }
        if(!(map instanceof Map)) {
            return;
        }
        CartFloatModel params = null;
        try {
            params = JSONObject.parseObject(JSON.toJSONString(map), CartFloatModel.class);
        } catch (Exception e) {
            WmMonitorUtils.logLogicMonitorError("showCartFloatPage", e);
        }
        if(params == null) {
            return;
        }
        LocalCartView cartView = LocalCartView.findLocalCartView(activity);
        cartView.showCartFloatPage(params);
    }


    private void showLocalData(Object data) {
        // Set before the template check so a missing template then switches straight to the error
        // view.
        moveToState(STATE_NORMAL);

        MistTemplate template = mMistTemplate;
        if (template == null) {
            moveToState(STATE_ERROR);
            WmMonitorUtils.logCatchError("CartFloatView", "template is null", null);
            return;
        }
        Map<String, Object> templateContext = new HashMap<>();
        templateContext.put("mist_template", template);
        templateContext.put("mist_template_data", data);

        // Viewport height is one fifth of the screen height, the same fraction used for the top
        // padding in init.
        int maxHeight = (int) (ScreenUtil2.getScreenHeight() * 0.2F);

        TemplateModel model = new TemplateModel(template.getName(), null, templateContext);
        mSimpleMistView.setViewPortSize(-1, maxHeight);
        mSimpleMistView.updateView(model, data);
        // Only showCartFloatPage events from the template are handled; others are ignored.
        mSimpleMistView.setFireEventListener(-1, (aInt, name, o) -> {
            if ("showCartFloatPage".equals(name)) {
                showCartFloatPage(ViewUtils5.getActivity(getContext()), o);
            }
        });
        requestLayout();
    }

    /**
     * The first three states stretch the drag view to MATCH_PARENT; STATE_ERROR leaves its height
     * as it was. Loading hides the engine content with INVISIBLE, so it keeps its layout space.
     * Any other value changes nothing.
     */
    private void moveToState(int state) {
        ViewGroup.LayoutParams layoutParams = mDragView.getLayoutParams();
        switch (state) {
            case STATE_NORMAL:
                mLoadingView.setVisibility(GONE);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mDragView.setLayoutParams(layoutParams);
                mSimpleMistView.setVisibility(VISIBLE);
                mLLMagexContent.setVisibility(GONE);
                mErrorView.setVisibility(GONE);
                break;
            case STATE_NORMAL_MAGEX:
                mLoadingView.setVisibility(GONE);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mDragView.setLayoutParams(layoutParams);
                mSimpleMistView.setVisibility(GONE);
                mLLMagexContent.setVisibility(VISIBLE);
                mErrorView.setVisibility(GONE);
                break;
            case STATE_LOADING:
                mLoadingView.setVisibility(VISIBLE);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mDragView.setLayoutParams(layoutParams);
                mSimpleMistView.setVisibility(GONE);
                mLLMagexContent.setVisibility(INVISIBLE);
                mErrorView.setVisibility(GONE);
                break;
            case STATE_ERROR:
                mLoadingView.setVisibility(GONE);
                mSimpleMistView.setVisibility(GONE);
                mLLMagexContent.setVisibility(GONE);
                mErrorView.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so onEvent receives events only while
        // the panel is attached.
        EventBusWrapper.getDefault().register(this);
        EventBusWrapper.getDefault().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * True only between show and hide while the drag view is visible.
     */
    public boolean isDragShowing() {
        return mIsShowing && mDragView.getVisibility() == VISIBLE;
    }

    @Override
    protected void updateBg() {
        super.updateBg();
        mDragView.setBackgroundResource(R.drawable.cart_food_drag_view_top_corner_bg_v3);
        // The rounded drag view gets 6 dp of top padding only when neither a hint block nor inline
        // data heads the content.
        mDragView.setPadding(0, showHint() || isShowLocalData() ? 0 : ScreenUtil2.dpToPx(6f), 0, 0);
    }

    private boolean showHint() {
        return mHintAgentVO != null && (mParams != null && mParams.showPromotionHint());
    }

    @Override
    public void hide(boolean animate) {
        // Cleared before super.hide, so isDragShowing is already false while the hide animation
        // runs.
        mIsShowing = false;
        super.hide(animate);
        if(AccessibilityUtils2.checkAccessibilityEnabled(getContext())&& CartConfig.isSlidingDownIntercept()){
            if (mCartAccessbilityController != null) {
                mCartAccessbilityController.deactivateWebViewAccessibilityService();
            }
        }
        // Removes every key recorded in mParamsHintData from the shared hint fields, undoing the
        // merge from showNetData; the record itself is kept.
        if(mHintAgentVO != null && mParamsHintData != null) {
            JSONObject fields = mHintAgentVO.getFields();
            if(fields != null && CollectionUtils2.isMapNotEmpty(mParamsHintData)) {
                for(String key: mParamsHintData.keySet()) {
                    fields.remove(key);
                }
            }
        }
    }

    @Override
    public void onShowAnimationEnd() {
        super.onShowAnimationEnd();
        requestLayout();
    }

    @Override
    public void onHideAnimationEnd() {
        super.onHideAnimationEnd();
        requestLayout();
    }

    public void onEvent(CartHeightChangedEvent event) {
        // Stores the reported cart height in the superclass field and uses it as bottom padding,
        // so the panel content ends above that container.
        mBottomContainerHeight = event.getCartHeight();
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), mBottomContainerHeight);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Nullable
    public String code() {
        if(mParams == null ) {
            return null;
        }
        return mParams.code;
    }

    /**
     * Header and footer layouts become the start and end cells, four agent names map to their
     * classes, and the RecyclerView is bound with a LinearLayoutManager. The create event is sent
     * when the engine is built.
     */
    private MagexEngine getMagexEngine() {
        if (mMagexEngine != null) {
            return mMagexEngine;
        }

        final RecyclerViewCellManager cellManager = new RecyclerViewCellManager();
        LinearLayout headerLayout = findViewById(R.id.header_view);
        LinearLayout footerLayout = findViewById(R.id.footer_view);
        cellManager.setStartCells(headerLayout);
        cellManager.setEndCells(footerLayout);

        mMagexEngine = MagexEngineFactory.newBuilder(getContext(), mLifecycle)
            .setCellManager(cellManager)
            .registerAgent("mist_header", StickyMistPageAgent.class)
            .registerAgent("mist", MagexPageSection.class)
            .registerAgent("mist_footer", ScrollableMistPageAgent.class)
            .registerAgent("simple_list", MagexPageSection.class)
            .build();
        mMagexEngine.getDataCenter().putBoolean("MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE", false, false);
        mMagexEngine.getDataCenter().putBoolean("MAGEX_KEY_USE_ZOOM_IN_MODE", true, false);
        mMagexEngine.setHeaderEnabled(true);
        mMagexEngine.setFooterEnabled(true);
        mMagexEngine.bindRecyclerView(mRecyclerView, new LinearLayoutManager(getContext()));
        mMagexEngine.onCreateEvent();
        return mMagexEngine;
    }

    /**
     * The body starts with fixed keys: storeId and eleStoreId both hold the shop id, and latitude
     * and longitude come from the location service with its fallback. requestParams are merged
     * last, so they override same-named keys; for example a storeId in requestParams replaces the
     * shop id.
     */
    private static MtopBusiness getMtopBusinessByParams(CartFloatModel.ExtraParamsDTO.MtopParamsDTO mtopParams, String storeId) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(String.valueOf(mtopParams.apiName));

        Map<String, Object> data = new HashMap<>();
        data.put("type", "originaljson");
        data.put("storeId", storeId);
        data.put("eleStoreId", storeId);
        double[] locationWithFallback = AddressInfoManager.getLocationWithFallback(ServiceLocator.getCommonService());
        data.put("latitude", String.valueOf(locationWithFallback[0]));
        data.put("longitude", String.valueOf(locationWithFallback[1]));

        final JSONObject param = mtopParams.requestParams;
        if (param != null) {
            data.putAll(param);
        }
        mtopRequest.setData(JSON.toJSONString(data));
        // A missing apiVersion defaults to "1.0".
        mtopRequest.setVersion(mtopParams.apiVersion == null ? "1.0" : mtopParams.apiVersion);
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);

        MtopBusiness mtopBusiness;
        String bizName = mtopParams.bizName;
        // bizName "buy" or "Trade" selects the buy business factory; any other value, including
        // null, selects the guide one.
        if ("buy".equals(bizName) || "Trade".equals(bizName)) {
            mtopBusiness = MtopManager.buyBusiness(mtopRequest);
        } else {
            mtopBusiness = MtopManager.guideBusiness(mtopRequest);
        }
        MethodEnum reqMethod = MethodEnum.POST;
        try {
            if(mtopParams.method != null) {
                // valueOf throws on a name that is not an enum constant; the catch logs it and the
                // request stays POST.
                reqMethod = MethodEnum.valueOf(mtopParams.method);
            }
        } catch (Exception e) {
            WmMonitorUtils.logLogicMonitorError("reqMethod", e);
        }
        mtopBusiness.reqMethod(reqMethod);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        return mtopBusiness;
    }

    /**
     * Each lifecycle method forwards to the engine and builds the engine first if needed.
     */
    public void onCreate() {
        getMagexEngine().onCreateEvent();
    }

    public void onStart() {
        getMagexEngine().onStartEvent();
    }

    public void onResume() {
        getMagexEngine().onResumeEvent();
    }

    public void onPause() {
        getMagexEngine().onPauseEvent();
    }

    public void onStop() {
        getMagexEngine().onStopEvent();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        getMagexEngine().saveInstanceState(outState);
    }

    public void onDestroy() {
        getMagexEngine().onDestroyEvent();
    }
    /**
     * Does nothing unless accessibility is on and the sliding intercept config is enabled. Opening
     * adds focus, a content description and a click that hides the panel; closing clears all
     * three.
     */
    private void setAccess(View view, boolean isOpen) {
        if (AccessibilityUtils2.checkAccessibilityEnabled(getContext()) && CartConfig.isSlidingDownIntercept()) {
            view.setFocusable(isOpen);
            view.setFocusableInTouchMode(isOpen);
            view.setContentDescription(isOpen ? "双击关闭" : null);
            view.setOnClickListener(isOpen ? v -> {
                WmMonitorUtils.logInfo("CartFloatView", "dragView onClick");
                hide(true);
            } : null);
        }
    }

    // CartMistDTO events are received but need no handling here.
    public void onEvent(CartMistDTO cartMistDTO) {

    }
}
