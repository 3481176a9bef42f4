/*
 * Hosts a search page that stacks top headers, tab headers and indexed child pages, getting its
 * view and presenter from the shop factory. Header widgets are built from typed beans, bound to
 * data and attached to the top or tab container that the view supplies. Child page widgets are
 * created per tab index with an optional model. Scroll offset changes and dynamic template errors
 * are passed on to listeners registered here, and jumpTo turns a destination name into a direct
 * view scroll or a posted child page event.
 */
package com.taobao.android.searchbaseframe.eleshop.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.eleshop.EleShopFactory;
import com.taobao.android.searchbaseframe.eleshop.childpage.event.EleShopChildPageEvent;
import com.taobao.android.searchbaseframe.eleshop.childpage.normal.BaseEleShopNormalChildPageWidget;
import com.taobao.android.searchbaseframe.eleshop.childpage.normal.IBaseEleShopNormalChildPageWidget;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopSearchResult;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.EleShopPageLayout;
import com.taobao.android.searchbaseframe.nx3.DynamicErrorListener;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.NoOpViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器，放置搜索头和体部的Page
 */
public class BaseEleShopPageWidget extends
        BaseSrpWidget<
                FrameLayout,
                IBaseEleShopPageView,
                IBaseXslPagePresenter,
                WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
                Void
        >
        implements IBaseEleShopPageWidget, DynamicErrorListener {
    /**
     * Tag returned by getLogTag.
     */
    private static final String LOG_TAG = "BaseXslPageWidget";
    private ChiTuWidget mChiTuWidget;

    /**
     * Receivers for onHeaderOffsetChanged, called in the order they were added; a callback added
     * twice is called twice, and none can be removed here.
     */
    private ArrayList<EleShopPageLayout.OnOffsetChangedCallback> mCallbacks = new ArrayList<>();
    /**
     * Receivers that onDynamicError passes each error to, in the order they were added.
     */
    private ArrayList<DynamicErrorListener> mNxErrorListeners = new ArrayList<>();

    public BaseEleShopPageWidget(
            @NonNull Activity activity,
            @NonNull IWidgetHolder parent,
            @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
            @Nullable ViewGroup container,
            @Nullable ViewSetter viewSetter
    ) {
        super(activity, parent, model, container, viewSetter);
    }

    /**
     * The callback is only stored; it runs when onHeaderOffsetChanged is called on this widget.
     */
    public void addCallback(EleShopPageLayout.OnOffsetChangedCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void setBackground(String stringUrl, String jsonUrl) {
        getPresenter().setBackground(stringUrl, jsonUrl);
    }

    @Override
    @NonNull
    public ChiTuWidget createChituWidget() {
        // The ChiTu widget's views go straight into the page view's frame. Removing one throws
        // IllegalStateException, so once added a view stays in the frame.
        mChiTuWidget = new ChiTuWidget(getActivity(), this, null, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addViewInFrame(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                throw new IllegalStateException("can't remove");
            }
        });
        return mChiTuWidget;
    }

    @Override
    protected IBaseXslPagePresenter createIPresenter() {
        // Presenter and view both come from the shop factory's page creators with a null
        // parameter, so swapping the factory entries changes which classes this page uses.
        return EleShopFactory.getInstance().page().pagePresenter.create(null);
    }

    @Override
    protected IBaseEleShopPageView createIView() {
        return EleShopFactory.getInstance().page().pageView.create(null);
    }

    /**
     * Header widgets in the order they were added. The remove methods walk these lists by
     * position.
     */
    private final List<IViewWidget> mTops = new ArrayList<>();
    private final List<IViewWidget> mTabs = new ArrayList<>();

    /**
     * Returns null when no widget could be built for the bean's type.
     */
    public IViewWidget addTopHeader(BaseTypedBean bean) {
        IViewWidget widget = createAndAddHeaderWidget(bean, getIView().getTopContainer());
        mTops.add(widget);
        return widget;
    }

    public IViewWidget addTabHeader(BaseTypedBean bean) {
        IViewWidget widget = createAndAddHeaderWidget(bean, getIView().getTabContainer());
        mTabs.add(widget);
        return widget;
    }

    public void removeAllTops() {
        // Destroys each stored top header and removes it from its parent.
        for (IViewWidget widget : mTops) {
            widget.destroyAndRemoveFromParent();
        }
    }

    public void removeTopsFromIndex(int index) {
        // Destroys every top header at position index or later. With four tops and index 2,
        // positions 2 and 3 go and 0 and 1 stay. With zero or a negative index, all of them go.
        for (int i = 0; i < mTops.size(); i++) {
            if (i >= index) {
                mTops.get(i).destroyAndRemoveFromParent();
            }
        }
    }

    public void removeAllTabs() {
        for (IViewWidget widget : mTabs) {
            widget.destroyAndRemoveFromParent();
        }
    }

    /**
     * Builds a header widget for bean inside container. Returns null if the bean is weex or muise
     * and the datasource has no template for bean.type, or if that kind has no creator registered.
     * Otherwise the widget's view is made, bound to bean and only then attached.
     */
    private IViewWidget createAndAddHeaderWidget(BaseTypedBean bean, final ViewGroup container) {
        BaseSrpParamPack pack = getCreatorParam();
        pack.container = container;
        // The setter adds and removes the widget's view directly on the container passed in, so
        // top and tab headers land in their own containers.
        pack.setter = new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                container.addView(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                container.removeView(view);
            }
        };
        IViewWidget widget;
        if (ModParserRegistration.isWeex(bean)) {  //weex型Pack
            TemplateBean template = getModel().getScopeDatasource().getTemplate(bean.type);
            if (template == null) {
                return null;
            }
            Creator creator = EleShopFactory.getInstance().header().weexModWidget;
            if (creator == null) {
                return null;
            }
            widget = (IViewWidget) creator.create(new BaseDynModParamPack(pack, template));
        } else if (ModParserRegistration.isMuise(bean)) {
            TemplateBean template = getModel().getScopeDatasource().getTemplate(bean.type);
            if (template == null) {
                return null;
            }
            Creator creator = c().factory().muise.modCreator;
            if (creator == null) {
                return null;
            }
            widget = (IViewWidget) creator.create(new BaseDynModParamPack(pack, template));
        } else {  //原生Pack
            // Native beans are resolved by their runtime class through the mod factory; that
            // factory's result can also be null.
            widget = c().modFactory().create(bean.getClass(), pack);
        }
        if (widget == null) {
            return null;
        }
        // Order matters: the view must exist before data is bound, and it is attached to the
        // container only after binding.
        widget.ensureView();
        widget.bindWithData(bean);
        widget.attachToContainer();
        return widget;
    }

    /**
     * The container comes from the view for this index. The no-op setter means the pack's setter
     * adds no view itself. With createModel true, the model is created under the index as a
     * string, so index 3 uses the key "3". With createModel false, the pack keeps whatever model
     * adapter getCreatorParam supplied.
     */
    public IBaseEleShopNormalChildPageWidget createChildPageWidget(boolean createModel, int index) {
        BaseSrpParamPack pack = getCreatorParam();
        pack.container = getIView().getChildPageContainer(index);
        pack.setter = new NoOpViewSetter();
        if (createModel) {  //有model
            pack.modelAdapter = getModel().getModelCreator().createWidgetModel(String.valueOf(index));
        }
        IBaseEleShopNormalChildPageWidget widget = EleShopFactory.getInstance().childPage().normalChildPageWidget.create(pack);
        return widget;
    }

    public void setTransHeight(int transHeight) {
        getIView().setTransHeight(transHeight);
    }

    public void switchToTab(int index, boolean anim) {
        getPresenter().switchToTab(index, anim);
    }

    /**
     * Passes every header measurement unchanged to each registered callback. This widget keeps
     * none of the values.
     */
    public void onHeaderOffsetChanged(
            int verticalOffset,
            int topHeight,
            int topFixedHeight,
            int topExtraSpace,
            int topDetectionH,
            int tabHeight,
            int tabFixedHeight,
            int tabExtraSpace,
            int tabDetectionH,
            int listCoverHeight
    ) {
        for (EleShopPageLayout.OnOffsetChangedCallback callback : mCallbacks) {
            callback.onOffsetChanged(
                    verticalOffset,
                    topHeight,
                    topFixedHeight,
                    topExtraSpace,
                    topDetectionH,
                    tabHeight,
                    tabFixedHeight,
                    tabExtraSpace,
                    tabDetectionH,
                    listCoverHeight
            );
        }
    }

    public boolean isChildViewCreated(int index) {
        return getPresenter().isChildViewCreated(index);
    }

    public boolean isInitSearchEventNotified() {
        return getPresenter().isInitSearchEventNotified();
    }

    public boolean isReachTop() {
        return getIView().isReachTop();
    }

    public boolean isReachBottom() {
        return getIView().isReachBottom();
    }

    public BaseEleShopNormalChildPageWidget getChildViewWidget(int index) {
        return getPresenter().getChildPageWidget(index);
    }

    public void addDynErrorListener(DynamicErrorListener listener) {
        mNxErrorListeners.add(listener);
    }

    @Override
    public void onDynamicError(IWidget widget, String trackInfo, Object arg, String extArgs, String errorInfo) {
        for (DynamicErrorListener listener : mNxErrorListeners) {
            listener.onDynamicError(widget, trackInfo, arg, extArgs, errorInfo);
        }
    }

    public void setBackgroundAnim(boolean enable) {
        getIView().setBackgroundAnimate(enable);
    }

    public void setBackgroundSupportPullDown(EleShopSearchResult.EleShopPullDownBean pullDownBean) {
        getIView().setBackgroundImageSupportPullDown(pullDownBean);
    }

    public void setPullDownEnable(boolean enable) {
        getIView().switchPullDownEnable(enable);
    }

    public void setIsEShop(boolean enable) {
        getIView().setIsEShop(enable);
    }

    public void setListBackgroundTransparent(boolean isTransparent) {
        getIView().setListBackIsTransparent(isTransparent);
    }

    /**
     * A null or empty destination returns at once. "top" and "fold" scroll the view directly,
     * "listHeader" and "list" go through child page events, and any other name is ignored. index
     * and offset are used only by the two event-based cases.
     */
    public void jumpTo(String destination, int index, boolean smooth, int offset) {
        if (TextUtils.isEmpty(destination)) {
            return;
        }
        switch (destination) {
            case "top":
                getIView().gotoTop(smooth);
                break;
            case "fold":
                getIView().gotoFold(smooth);
                break;
            case "listHeader":
                gotoListHeader(index, smooth, offset);
                break;
            case "list":
                gotoCell(index, smooth, offset);
                break;
            default:
                break;
        }
    }

    private void gotoListHeader(int index, boolean smooth, int offset) {
        // The fold is pinned before the event is posted. After postEvent returns, a non-zero
        // notConsumed is the distance the handling list could not scroll, and the fold is moved by
        // that amount to make up the rest. The check only sees values set by handlers that ran
        // while postEvent was executing.
        getIView().pinFold();
        EleShopChildPageEvent.ScrollToListHeader request = EleShopChildPageEvent.ScrollToListHeader.create(index, smooth, offset);
        postEvent(request);
        if (request.notConsumed != 0) {  //如果未能滑到位置，则强制滑动
            getIView().offsetFold(request.notConsumed);
        }
    }

    private void gotoCell(int cellIndex, boolean smooth, int offset) {  //直接发个事件让list处理即可
        // The list that handles ScrollToCell does the scrolling; nothing is checked afterwards.
        postEvent(EleShopChildPageEvent.ScrollToCell.create(cellIndex, smooth, offset));
    }

    public void setDisableDrag(boolean disableDrag) {
        getIView().setDisableDrag(disableDrag);
    }

    @Override
    protected void onCtxDestroy() {
        // The base class handles destroy first, then the view releases its own resources;
        // onCtxPause below follows the same order.
        super.onCtxDestroy();
        getIView().onDestroy();
    }

    @Override
    protected void onCtxPause() {
        super.onCtxPause();
        getIView().onPause();
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        // Constant scope tag for this page; it does not depend on any state.
        return "udrRsltPg";
    }
}
