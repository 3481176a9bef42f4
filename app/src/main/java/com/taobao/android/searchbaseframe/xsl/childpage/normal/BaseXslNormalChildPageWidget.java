/*
 * Hosts one child page of a tabbed search page. It builds its presenter through the XSL factory
 * and its view through V_CREATOR, places a list widget inside its root FrameLayout, and forwards
 * binding and tab entry to the presenter. On tab entry it makes its scope datasource the page's
 * current one and posts a TabChanged event. Exposure and RecyclerView calls delegate to the list
 * widget, so createListWidget must have run first.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactory;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListWidget;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListWidget;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;

public class BaseXslNormalChildPageWidget
        extends BaseSrpWidget<FrameLayout /*View层类名*/ , IBaseXslNormalChildPageView, IBaseXslNormalChildPagePresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> /*Model层类名*/, Void /*bindData类型*/>
        implements IBaseXslNormalChildPageWidget {
    private static final String LOG_TAG = "BaseSrpChildPageWidget";

    /*========================================== 1 Holder与Creator =========================================================*/
    public static Creator<Void, ? extends IBaseXslNormalChildPageView> V_CREATOR = BaseXslNormalChildPageView.CREATOR;

    public BaseXslNormalChildPageWidget(@NonNull Activity context, @NonNull IWidgetHolder holder, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(context, holder, model, container, setter);
    }

    /*========================================== 2 必须实现的init部分方法实现 =========================================================*/
    @Override
    protected IBaseXslNormalChildPagePresenter createIPresenter() {
        // Casts the factory's xsl() result to XslFactory and builds the presenter with a null
        // argument.
        return ((XslFactory) c().factory().xsl()).childPage().normalChildPagePresenter.create(null);
    }

    @Override
    protected IBaseXslNormalChildPageView createIView() {
        return V_CREATOR.create(null);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        // The same tag the presenter uses when it posts its scoped BindData event.
        return "childPageWidget";
    }

    /*========================================== 3 可以选择实现的方法部分 =========================================================*/
    @Override
    public void bindWithData(@Nullable Void data) {
        // The argument is ignored; the presenter reads its data from the scope datasource.
        getPresenter().bindData();
    }

    @Override
    public void onTabEnter() {
        //进行tab变更事件
        String oldTabName = getModel().getPageModel().getCurrentDatasource().getTab();
        int oldIndex = ((EleShopDatasource) getModel().getCurrentDatasource()).getCurrentTabIndex();
        getModel().getPageModel().setCurrentDatasource(getModel().getScopeDatasource());
        postEvent(XslChildPageEvent.TabChanged.create(oldTabName, oldIndex,
                getModel().getScopeDatasource().getTab(), ((EleShopDatasource) getModel().getScopeDatasource()).getCurrentTabIndex()));

        // Called last, so the presenter's retry flag is set after the datasource switch; the next
        // bindData checks it.
        getPresenter().onTabChanged();
    }

    @Override
    public void onTabLeave() {

    }

    /*========================================== 4 自定义方法部分 =========================================================*/
    private BaseXslListWidget mListWidget;

    /**
     * The setter adds the list to getListContainer, the root FrameLayout, and throws on removal,
     * so the list stays for the page's lifetime; the factory result is cast to BaseXslListWidget.
     */
    public IBaseXslListWidget createListWidget() {
        BaseSrpParamPack pack = getCreatorParam()
                .setContainer(getView())
                .setSetter(new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        getListContainer().addView(view);
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {
                        throw new IllegalStateException("can't remove list from page");
                    }
                });
        mListWidget = (BaseXslListWidget) ((XslFactory) c().factory().xsl()).childPage().listWidget.create(pack);
        return
        mListWidget;
    }

    public ViewGroup getListContainer() {
        return getView();
    }


    /**
     * Destroys only the scope datasource, not the page's current one, and skips a null one; the
     * presenter calls this from destroy.
     */
    public void destroyDs() {
        SearchDatasource search = getModel().getScopeDatasource();
        if (search != null) {
            SearchLog.logD(LOG_TAG, "destroy datasource: " + search);
            search.destroy();
        }
    }

    @Override
    public void addExposeListener(CellExposeListener cellExposeListener) {
        // mListWidget is null until createListWidget runs, so this and the delegates below throw
        // NullPointerException if called before the presenter's init.
        mListWidget.addExposeListener(cellExposeListener);
    }

    @Override
    public void removeExposeListener(CellExposeListener cellExposeListener) {
        mListWidget.removeExposeListener(cellExposeListener);
    }

    @Override
    public void updateExposeLocation() {
        mListWidget.updateExposeLocation();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mListWidget.getRecyclerView();
    }

}
