/*
 * Builds a recommendation page whose constructor picks the mode: single-child, single-child with a
 * pre-built list, XSL multi-list, or multi-child inside a parent fragment. Each constructor sets
 * the page model's mode flags and then starts the presenter's create process. The create* methods
 * build the child widgets (single child, header, view pager, XSL view pager) and keep them in
 * fields. Accessors for a child return null or do nothing until its create method has run. Header
 * and view pager views are added into this page's view by a setter that throws on removal.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.header.BaseRcmdHeaderWidget;
import com.taobao.android.searchbaseframe.business.recommend.header.IBaseRcmdHeaderWidget;
import com.taobao.android.searchbaseframe.business.recommend.singletab.BaseRcmdSingleChildWidget;
import com.taobao.android.searchbaseframe.business.recommend.singletab.IBaseRcmdSingleChildWidget;
import com.taobao.android.searchbaseframe.business.recommend.tab.IBaseRcmdTabWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.BaseRcmdViewPagerWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.IBaseRcmdViewPagerWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.recommend.xslvp.RcmdXSLViewPagerWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.NoOpViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseRcmdPageWidget
    extends
    BaseSrpWidget<ViewGroup, IBaseRcmdPageView, IBaseRcmdPagePresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
    implements IBaseRcmdPageWidget {
    private static final String LOG_TAG = "BaseRcmdPageWidget";
    private IBaseRcmdSingleChildWidget mChildWidget;
    private IBaseRcmdHeaderWidget mHeaderWidget;
    private IBaseRcmdViewPagerWidget mViewPagerWidget;
    private ViewGroup mParentViewGroup;
    private PartnerRecyclerView mRecyclerView;
    private IBaseRcmdTabWidget mRcmdTabWidget;
    private RcmdXSLViewPagerWidget mXslTabWidget;

    public BaseRcmdPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder,
                              @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                              @Nullable ViewGroup viewGroup, @Nullable ViewSetter viewSetter) {
        super(activity, holder, model, viewGroup, viewSetter);
        // The mode flag is set before the create process starts, so anything the presenter reads
        // during creation already sees single-child mode.
        getModel().getPageModel().setSingleChildMode(true);
        getPresenter().startCreateProcess();
    }

    public BaseRcmdPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder,
                              @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                              @Nullable ViewGroup viewGroup, @Nullable ViewSetter viewSetter,
                              PartnerRecyclerView recyclerView) {
        super(activity, holder, model, viewGroup, viewSetter);
        getModel().getPageModel().setSingleChildMode(true);
        // Stored before startCreateProcess so getPreCreatedRecyclerView already returns this list
        // while creation runs.
        mRecyclerView = recyclerView;
        getPresenter().startCreateProcess();
    }

    // Multi-list (XSL) mode; the flag only selects this constructor.
    public BaseRcmdPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder,
                              @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                              @Nullable ViewGroup viewGroup, @Nullable ViewSetter viewSetter, boolean multiList) {
        super(activity, holder, model, viewGroup, viewSetter);
        // Besides leaving single-child mode, this mode turns on posting scroll events by list and
        // uses the XSL create process instead of the plain one.
        getModel().getPageModel().setSingleChildMode(false);
        getModel().getPageModel().setPostScrollEventByList(true);
        getPresenter().startXslCreateProcess();
    }

    public BaseRcmdPageWidget(@NonNull Activity activity, @Nullable Fragment parentFragment, @NonNull IWidgetHolder holder,
                              @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                              @Nullable ViewGroup viewGroup, @Nullable ViewSetter viewSetter, @Nullable ViewGroup parentViewGroup) {
        super(activity, holder, model, viewGroup, viewSetter);
        // Unlike the first two constructors, this one turns single-child mode off before the
        // normal create process starts.
        getModel().getPageModel().setSingleChildMode(false);
        mParentViewGroup = parentViewGroup;
        getPresenter().startCreateProcess();
        // The holder is handed over after creation, and setFragmentHolder passes it on only when
        // the create process has already built the view pager widget. Otherwise the holder is
        // dropped.
        setFragmentHolder(new IFragmentHolder() {
            // Keeps fragments in the order they are saved and allows duplicates. getFragments
            // returns this same list, not a copy, so callers see later saves and clears.
            private List<Fragment> mFragments = new ArrayList<>();
            @Override
            public void saveFragment(Fragment fragment) {
                mFragments.add(fragment);
            }

            @Override
            public void clearFragments() {
                mFragments.clear();
            }

            @Override
            public List<Fragment> getFragments() {
                return mFragments;
            }

            @Override
            public Fragment getParent() {
                // Returns the fragment captured from the constructor argument, which may be null.
                return parentFragment;
            }
        });


    }
    @Override
    protected IBaseRcmdPagePresenter createIPresenter() {
        // The cast assumes the configured recommend factory is a RcmdFactory. Any other type
        // throws ClassCastException here, before a presenter exists.
        return ((RcmdFactory) c().factory().rcmd()).pagePresenter.create(null);
    }

    @Override
    protected IBaseRcmdPageView createIView() {
        return ((RcmdFactory) c().factory().rcmd()).pageView.create(null);
    }

    @Override
    public void createChildPageWidget() {
        // The child is built over this page's view with a no-op setter, so this widget never adds
        // the child's view through a setter.
        mChildWidget = new BaseRcmdSingleChildWidget(mActivity, this, getModel(), getView(), new NoOpViewSetter());
    }

    @Override
    public void createHeaderWidget() {
        // The header is built over this page's view with a setter that attaches its view directly
        // to the page view.
        mHeaderWidget = new BaseRcmdHeaderWidget(mActivity, this, getModel(), getView(), new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addView(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {

                // Removal is refused outright, so a header view, once added, stays in the page for
                // the page's lifetime.
                throw new IllegalStateException("can't remove list from page");
            }
        });
    }

    @Override
    public IBaseRcmdViewPagerWidget createViewPagerWidget() {
        // The creator param is reused from getCreatorParam, given this page's view as container
        // and a setter that adds to the page view but throws on removal. The result is stored so
        // getViewPager and setFragmentHolder can reach it.
        mViewPagerWidget = BaseRcmdViewPagerWidget.CREATOR.create(getCreatorParam().setContainer(getView())
                .setSetter(new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        getIView().addView(view);
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {

                        throw new IllegalStateException("can't remove list from page");
                    }
                }));
        return mViewPagerWidget;
    }

    @Override
    public RcmdViewPager getViewPager() {
        // Null until createViewPagerWidget has run, for example in XSL mode.
        if (null != mViewPagerWidget) {
            return mViewPagerWidget.getView();
        } else {
            return null;
        }
    }

    @Override
    public ViewGroup getViewPagerParent() {
        // Delegates to the page view, not the view pager widget, so this works even before a view
        // pager exists.
        return getIView().getViewPagerParent();
    }

    @Override
    public IBaseRcmdViewPagerWidget getViewPagerWidget() {
        return mViewPagerWidget;
    }

    @Override
    public IBaseListWidget getCurrentXslList() {
        // Stays null until createXslVPWidget runs, so in the non-XSL modes this always returns
        // null.
        if (null == mXslTabWidget) {
            return null;
        }
        return mXslTabWidget.getCurrentXslList();
    }

    @Override
    public void registerXslScrollListener(PartnerRecyclerView.ListEventListener eventListener) {
        // Without an XSL widget the listener is silently ignored, not queued, so registering
        // before createXslVPWidget has no effect.
        if (null == mXslTabWidget) {
            return;
        }
        mXslTabWidget.registerXslScrollListener(eventListener);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public PartnerRecyclerView getPreCreatedRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void setPreCreatedRecyclerView(PartnerRecyclerView recyclerView) {
        // Replaces whatever list the second constructor stored. Null clears it.
        mRecyclerView = recyclerView;
    }

    /**
     * Only forwards. Nothing is stored here, so a holder set before the view pager exists is lost.
     */
    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        if (mViewPagerWidget != null) {
            mViewPagerWidget.setFragmentHolder(fragmentHolder);
        }
    }

    public View getRootContainer() {
        return getContainer();
    }

    public void createXslVPWidget() {
        // Built with a null container and a no-op setter, so its view is not attached here.
        // Callers reach it through getXslViewRoot.
        mXslTabWidget = new RcmdXSLViewPagerWidget(getActivity(), this, getModel(), null, new NoOpViewSetter());
    }

    @Override
    public ViewGroup getXslViewRoot() {
        if (null == mXslTabWidget) {
            return null;
        }
        // The cast assumes the XSL widget's view is a ViewGroup and throws ClassCastException if
        // it is not.
        return (ViewGroup) mXslTabWidget.getView();
    }
}
