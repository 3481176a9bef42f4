/*
 * Page-level widget for the search result page that creates and owns the header, content (view
 * pager or single child), ChiTu and error child widgets. The presenter's init calls the create
 * methods. Each child gets a ViewSetter that places its view through the page view: the header at
 * coordinator slot 1, the list at slot 0, and ChiTu and error appended to the root frame. The
 * presenter and view come from the page factory. The constructor also lets each plugin react and
 * fills a missing bundle URL from the launching intent.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.singletab.BaseSrpSingleChildWidget;
import com.taobao.android.searchbaseframe.business.srp.singletab.IBaseSrpSingleChildWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.BaseSrpViewPagerWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseSrpPageWidget
        extends BaseSrpWidget<FrameLayout, IBaseSrpPageView, IBaseSrpPagePresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseSrpPageWidget {

    private static final String LOG_TAG                = "BaseSrpPageWidget";
    /**
     * Child widgets stay null until their create method runs; which ones exist depends on the
     * model's header and single-child flags.
     */
    private IBaseSrpHeaderWidget  mHeaderWidget;
    private IBaseSrpViewPagerWidget mViewPagerWidget;
    private IBaseSrpSingleChildWidget mSinglePageWidget;
    private ChiTuWidget           mChiTuWidget;
    private IWidget               mErrorWidget;

    public BaseSrpPageWidget(
            @NonNull Activity activity,
            @NonNull IWidgetHolder widgetHolder,
            @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> adapter,
            @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, widgetHolder, adapter, container , setter);

        // A list-backed holder: saveFragment appends, including duplicates, clearFragments empties
        // it, and getFragments returns the live list itself.
        setFragmentHolder(new IFragmentHolder() {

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
        });

        // Plugin
        c().pluginForEach(new PluginVisitor() {
            @Override
            public void apply(PluginConfigurer item) {
                // Each registered plugin is handed this widget once, during construction, before
                // the bundle URL is checked.
                item.onSrpPageWidgetCreated(BaseSrpPageWidget.this);
            }
        });
        // compat bundle url
        if (adapter.getPageModel().getBundleUrl() == null) {
            // With no bundle URL in the page model, the full data URI of the launching intent is
            // used instead. Without an intent or data URI, the URL stays null and the constructor
            // ends here.
            Intent intent = getActivity().getIntent();
            if (intent == null || intent.getData() == null) {
                return;
            }

            String bundleUrl =
                    intent.getData().toString();
            adapter.getPageModel().setBundleUrl(bundleUrl);
        }
    }

    @Override
    public IBaseSrpHeaderWidget createHeaderWidget() {
        // The header is built through the page factory's header creator, using this page's creator
        // params with the page view as container. Its view goes to coordinator slot 1, which after
        // the list is inserted at slot 0 leaves the header second. Removing it throws.
        mHeaderWidget = ((PageFactory) c().factory().page()).headerWidget.create(getCreatorParam().setContainer(getView()).setSetter(new ViewSetter() {

            @Override
            public void onAddView(@NonNull View view) {
                getIView().addViewInCoordinator(view, 1);

            }

            @Override
            public void onRemoveView(@NonNull View view) {
                throw new IllegalStateException("can't remove header from page?");
            }
        }));

        return mHeaderWidget;
    }

    @NonNull
    @Override
    public IBaseSrpHeaderWidget getHeaderWidget() {
        return mHeaderWidget;
    }

    @Override
    public IBaseSrpViewPagerWidget createViewPagerWidget() {
        // Unlike the header and error widget, the view pager comes from the fixed CREATOR, not the
        // page factory; its view is inserted at coordinator slot 0, ahead of any header.
        mViewPagerWidget = BaseSrpViewPagerWidget.CREATOR.create(getCreatorParam().setContainer(getView()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addViewInCoordinator(view, 0);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                throw new IllegalStateException("can't remove list from page");
            }
        }));
        return mViewPagerWidget;
    }

    @Override
    public IBaseSrpSingleChildWidget createSingleChildWidget() {
        // Built directly with this widget as holder and the shared model; like the view pager, its
        // view goes to coordinator slot 0 and cannot be removed.
        mSinglePageWidget = new BaseSrpSingleChildWidget(mActivity, this, getModel(), getView(), new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addViewInCoordinator(view, 0);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                throw new IllegalStateException("can't remove list from page");
            }
        });

        return mSinglePageWidget;
    }

    @NonNull
    @Override
    public ChiTuWidget createChituWidget() {
        // No container is given; the ChiTu view is appended to the root frame, so it sits above
        // the coordinator.
        mChiTuWidget = new ChiTuWidget(
                getActivity(),
                this,
                null,
                new ViewSetter() {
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
    public IWidget createErrorWidget() {
        // The error view is appended to the root frame after ChiTu, so it draws above both;
        // removal is a no-op here rather than throwing.
        BaseSrpParamPack pack = getCreatorParam().setContainer(getView()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addViewInFrame(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
            }
        });
        mErrorWidget = ((PageFactory) c().factory().page()).errorWidget.create(pack);

        return mErrorWidget;
    }

    @Override
    protected IBaseSrpPagePresenter createIPresenter() {
        // Presenter and view are both made by the page factory with a null parameter.
        return ((PageFactory) c().factory().page()).pagePresenter.create(null);
    }

    @Override
    protected IBaseSrpPageView createIView() {
        return ((PageFactory) c().factory().page()).pageView.create(null);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        // This has effect only once createViewPagerWidget has set mViewPagerWidget; otherwise the
        // holder is dropped.
        if (mViewPagerWidget != null) {
            mViewPagerWidget.setFragmentHolder(fragmentHolder);
        }
    }

    public IBaseSrpViewPagerWidget getViewPagerWidget() {
        return mViewPagerWidget;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        return "udrRsltPg";
    }

}
