/*
 * Page-level search result widget: it gets its presenter and view from the XSL factory, then
 * builds the page from header modules and child pages. Header beans go into either the top
 * container or the tab container. Weex and muise beans need a template from the scope datasource
 * and a registered creator; other beans go through the module factory by bean class. If any of
 * these is missing, the result is null and nothing is attached. Offset changes and dynamic errors
 * are passed on to listeners registered here, and jumpTo maps a string target onto view scrolling
 * or onto events posted for child pages.
 */
package com.taobao.android.searchbaseframe.xsl.page;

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
import com.taobao.android.searchbaseframe.nx3.DynamicErrorListener;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.NoOpViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactory;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class BaseXslPageWidget extends
        BaseSrpWidget<FrameLayout, IBaseXslPageView, IBaseXslPagePresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements DynamicErrorListener, IBaseXslPageWidget {

    private static final String LOG_TAG = "BaseXslPageWidget";
    /**
     * Holds the ChiTu widget made by the most recent createChituWidget call.
     */
    private ChiTuWidget mChiTuWidget;
    /**
     * Every registered callback receives each header offset change, in the order it was added.
     */
    private ArrayList<XslPageLayout.OnOffsetChangedCallback> mCallbacks = new ArrayList<>();
    private ArrayList<DynamicErrorListener> mNxErrorListeners = new ArrayList<>();
    /**
     * Header widgets created through addTopHeader; only non-null results are stored, so
     * removeAllTops walks just widgets that were actually attached.
     */
    private final List<IViewWidget> mTops = new ArrayList<>();
    /**
     * Header widgets created through addTabHeader, kept for removeAllTabs.
     */
    private final List<IViewWidget> mTabs = new ArrayList<>();

    public BaseXslPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
            @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
            @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, container, viewSetter);
    }

    /**
     * Nothing in this class removes callbacks, so a callback added twice is notified twice.
     */
    public void addCallback(XslPageLayout.OnOffsetChangedCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void setBackground(String bkdColor, String bkdImage) {
        getPresenter().setBackground(bkdColor, bkdImage);
    }

    @NonNull
    @Override
    public ChiTuWidget createChituWidget() {
        // The ChiTu widget's view is placed into the page view's frame rather than into a
        // container passed in, which is why the container argument is null.
        mChiTuWidget = new ChiTuWidget(getActivity(), this, null, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addViewInFrame(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                // Removal is refused outright, so the ChiTu view must stay in the frame for the
                // life of the page.
                throw new IllegalStateException("can't remove");
            }
        });
        return mChiTuWidget;
    }

    @Override
    protected IBaseXslPagePresenter
            createIPresenter() {
        // The cast assumes the factory's xsl entry is an XslFactory; the creator receives no
        // parameter.
        return ((XslFactory) c().factory().xsl()).page().pagePresenter.create(null);
    }

    @Override
    protected IBaseXslPageView createIView() {
        return ((XslFactory) c().factory().xsl()).page().pageView.create(null);
    }

    public IViewWidget addTopHeader(BaseTypedBean bean) {
        // Returns null when no widget could be built; the caller must handle that.
        IViewWidget widget = createAndAddHeaderWidget(bean, getIView().getTopContainer());
        if (widget != null) {
            mTops.add(widget);
        }
        return widget;
    }

    public IViewWidget addTabHeader(BaseTypedBean bean) {
        IViewWidget widget = createAndAddHeaderWidget(bean, getIView().getTabContainer());
        if (widget != null) {
            mTabs.add(widget);
        }
        return widget;
    }

    public void removeAllTops(){
        for (IViewWidget widget : mTops) {
            widget.destroyAndRemoveFromParent();
        }
    }

    public void removeAllTabs(){
        for (IViewWidget widget : mTabs) {
            widget.destroyAndRemoveFromParent();
        }
    }

    private IViewWidget createAndAddHeaderWidget(BaseTypedBean bean, ViewGroup container) {
        // Starts from the widget's standard creator parameters, then replaces the container and
        // setter so the module's view is added to and removed from the given container.
        BaseSrpParamPack paramPack = getCreatorParam();
        paramPack.container = container;
        paramPack.setter = new ViewSetter() {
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
        // Weex is checked before muise, so a bean matching both is built as a weex module.
        if (ModParserRegistration.isWeex(bean)) {
            TemplateBean template = ((WidgetModelAdapter) getModel()).getScopeDatasource().getTemplate(bean.type);
            // A dynamic bean without a template for its type is dropped: null is returned and
            // nothing is attached.
            if (template == null) {
                return null;
            }
            Creator creator = ((XslFactory) c().factory().xsl()).header().weexModWidget;
            if (creator == null) {
                return null;
            }
            // The dynamic creator receives both the standard parameters and the resolved template.
            widget = (IViewWidget) creator.create(new BaseDynModParamPack(paramPack, template));
        } else if (ModParserRegistration.isMuise(bean)) {
            TemplateBean template = ((WidgetModelAdapter) getModel()).getScopeDatasource().getTemplate(bean.type);
            if (template == null) {
                return null;
            }
            Creator creator = c().factory().muise.modCreator;
            if (creator == null) {
                return null;
            }
            widget = (IViewWidget) creator.create(new BaseDynModParamPack(paramPack, template));
        } else {
            // Non-dynamic beans are built by a widget looked up from the bean's runtime class.
            widget = c().modFactory().create(bean.getClass(), paramPack);
        }
        if (widget == null) {
            return null;
        }
        // Order matters: the view must exist before data is bound, and attaching last hands the
        // filled view to the setter, which adds it to the container.
        widget.ensureView();
        widget.bindWithData(bean);
        widget.attachToContainer();
        return widget;
    }

    /**
     * Builds the widget for one child page, placed in the container the view provides for that
     * page index.
     */
    public IBaseXslNormalChildPageWidget createChildPageWidget(boolean cacheModel, int pageIndex) {
        BaseSrpParamPack paramPack = getCreatorParam();
        paramPack.container = getIView().getChildPageContainer(pageIndex);
        // The setter does nothing, so attaching the child page does not add its view to the
        // container through this setter.
        paramPack.setter = new NoOpViewSetter();
        // With cacheModel the child page gets its own model keyed by the page index, e.g. page 2
        // gets "2"; otherwise it keeps the model from the creator parameters.
        if (cacheModel) {
            WidgetModelAdapter parentModel=(WidgetModelAdapter)getModel();
            paramPack.modelAdapter =parentModel.getModelCreator().createWidgetModel(String.valueOf(pageIndex));
        }

        // Same XslFactory cast as the presenter and view creators.
        return ((XslFactory) c().factory().xsl()).childPage().normalChildPageWidget.create(paramPack);
    }

    public void setTransHeight(int height) {
        getIView().setTransHeight(height);
    }

    public void switchToTab(int index, boolean withAnim) {
        getPresenter().switchToTab(index, withAnim);
    }

    /**
     * Fans the tab-list and top-list bounds plus the page size out unchanged to every registered
     * callback.
     */
    public void onHeaderOffsetChanged(int tabListLeft, int tabListRight, int tabListTop,
                                             int tabListBottom, int topListLeft, int topListRight, int topListTop,
                                             int topListBottom, int pageWidth, int pageHeight) {
        for (XslPageLayout.OnOffsetChangedCallback callback : mCallbacks) {
            callback.onOffsetChanged(tabListLeft, tabListRight, tabListTop, tabListBottom,
                    topListLeft, topListRight, topListTop, topListBottom, pageWidth, pageHeight);
        }
    }

    public boolean isChildViewCreated(int pageIndex) {
        return getPresenter().isChildViewCreated(pageIndex);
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

    public BaseXslNormalChildPageWidget getChildViewWidget(int pageIndex) {
        return getPresenter().getChildPageWidget(pageIndex);
    }

    /**
     * Listeners are only added; each later dynamic error reaches all of them.
     */
    public void addDynErrorListener(DynamicErrorListener listener) {
        mNxErrorListeners.add(listener);
    }

    @Override
    public void onDynamicError(IWidget sender, String mod, Object template, String type, String code) {
        for (DynamicErrorListener listener : mNxErrorListeners) {
            listener.onDynamicError(sender, mod, template, type, code);
        }
    }

    public void setListBgColor(String colorStr) {
        getIView().setListBgColor(colorStr);
    }

    public void setBackgroundAnim(boolean anim) {
        getIView().setBackgroundAnimate(anim);
    }

    /**
     * Null or empty targets return at once, and unknown targets are ignored. position is used only
     * by "listHeader" and "list"; e.g. jumpTo("list", 5, true) pins the fold and then posts a
     * ScrollToCell event for 5 with animation.
     */
    public void jumpTo(String target, int position, boolean anim) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        switch (target) {
            case "listHeader":
                gotoListHeader(position, anim);
                break;
            case "list":
                gotoCell(position, anim);
                break;
            case "fold":
                getIView().gotoFold(anim);
                break;
            case "top":
                getIView().gotoTop(anim);
                break;
            default:
                break;
        }
    }

    private void gotoListHeader(int position, boolean anim) {
        // The fold is pinned in the page view before the event is posted, so the child page
        // scrolls with the fold already pinned.
        getIView().pinFold();
        postEvent(XslChildPageEvent.ScrollToListHeader.create(position, anim));
    }

    /**
     * Same sequence as gotoListHeader, but the posted event asks for a list cell instead of a list
     * header.
     */
    private void gotoCell(int position, boolean anim) {
        getIView().pinFold();
        postEvent(XslChildPageEvent.ScrollToCell.create(position, anim));
    }

    public void setDisableDrag(boolean disable) {
        getIView().setDisableDrag(disable);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        // A fixed scope tag for this page widget, independent of any state.
        return "udrRsltPg";
    }
}
