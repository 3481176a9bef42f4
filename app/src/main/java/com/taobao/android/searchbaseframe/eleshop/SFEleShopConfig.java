/*
 * Holds one process-wide configuration object for the shop search pages and wires it to a search
 * core. `install(core)` stores the core, then copies the core's weex cell and mod creators into
 * `EleShopFactory` through the list and header setters, and swaps the muise cell creator for the
 * shop-specific one. `ListConfig` keeps tuning values as public mutable fields and forwards
 * creator setters into `EleShopFactory`'s list section. `HeaderConfig` does the same for the
 * header section. Both are inner classes bound to the singleton, so their `register` methods use
 * its `mCore` and only work after `install` has run.
 */
package com.taobao.android.searchbaseframe.eleshop;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.eleshop.error.childpage.IBaseEleShopErrorPresenter;
import com.taobao.android.searchbaseframe.eleshop.error.childpage.IBaseEleShopErrorView;
import com.taobao.android.searchbaseframe.eleshop.list.BaseEleShopListView;
import com.taobao.android.searchbaseframe.eleshop.list.IBaseEleShopListPresenter;
import com.taobao.android.searchbaseframe.eleshop.list.IBaseEleShopListView;
import com.taobao.android.searchbaseframe.eleshop.loading.childpage.IBaseEleShopLoadingPresenter;
import com.taobao.android.searchbaseframe.eleshop.loading.childpage.IBaseEleShopLoadingView;
import com.taobao.android.searchbaseframe.eleshop.muise.EleShopMuiseViewHolder;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.xsearchplugin.muise.SFMuiseSDK;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Keep
public class SFEleShopConfig implements Serializable {
    /**
     * When this hook is non-null and `support` accepts a method's id, that method passes its
     * arguments to `ipc$dispatch` and returns its result instead of running its own body. Every
     * public method in this file, nested classes included, starts with that check against its own
     * hook field.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is initialized. It reports the class to `ReportUtil` before any
        // member is used.
        ReportUtil.addClassCallTime(372958042);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Created eagerly during class initialization. With the private constructor below, this is the
     * only instance that code outside the class can reach.
     */
    private static final SFEleShopConfig INSTANCE = new SFEleShopConfig();

    public static SFEleShopConfig getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31908")) {
            return (SFEleShopConfig) change.ipc$dispatch("31908", new Object[0]);
        }
        return INSTANCE;
    }

    public boolean colorPadding = false;

    /**
     * Assigned only in `install`, so it stays null until then. `registerHeader` and
     * `HeaderConfig.register` dereference it and would throw `NullPointerException` if called
     * earlier.
     */
    private SCore mCore;
    /**
     * Final and built together with the singleton. Because `ListConfig` and `HeaderConfig` are
     * inner classes, these instances hold a reference to this object and read its `mCore`.
     */
    private final ListConfig mList = new ListConfig();
    private final HeaderConfig mHeader = new HeaderConfig();

    private SFEleShopConfig() {
    }

    public ListConfig list() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31925")) {
            return (ListConfig) change.ipc$dispatch("31925", new Object[]{this});
        }
        return mList;
    }

    public HeaderConfig header() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31914")) {
            return (HeaderConfig) change.ipc$dispatch("31914", new Object[]{this});
        }
        return mHeader;
    }

    @Keep
    public static void install(SCore core) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31919")) {
            change.ipc$dispatch("31919", new Object[]{core});
            return;
        }
        // The core is stored before anything else so that registrations made later through the
        // nested configs have a core to register into.
        getInstance().mCore = core;
        HeaderConfig headerConfig = getInstance().header();
        ListConfig listConfig = getInstance().list();

        // The same mod creator is used three times below, for list header, list footer and page
        // header widgets. Only cells get the separate cell creator.
        Creator cellWidgetCreator = core.factory().weex.cellCreator;
        Creator modWidgetCreator = core.factory().weex.modCreator;

        // These four setters write `EleShopFactory` fields unconditionally, so any custom creator
        // set for these slots before `install` is overwritten. Custom creators must be set after
        // `install`.
        listConfig.setListWeexCellViewHolder(cellWidgetCreator);
        listConfig.setListHeaderWeexWidget(modWidgetCreator);
        listConfig.setListFooterWeexWidget(modWidgetCreator);
        headerConfig.setHeaderWeexWidget(modWidgetCreator);

        // swap the default muise cell for the shop-specific one
        if (core.factory().muise.cellCreator == SFMuiseSDK.MUS_CELL_CREATOR) {
            core.factory().muise.cellCreator = EleShopMuiseViewHolder.CREATOR;
        }
    }

    /**
     * Public fields can be assigned directly or through their setters. The setters add only the
     * hook check. Defaults are background 0, scroll trigger 10, pre-request threshold 6, the list
     * view's default waterfall gap, fling factor 1.0 and the default style provider.
     */
    public class ListConfig {
        private static transient IpChange $ipChange;
        @ColorInt
        public int BACKGROUND_COLOR = 0;
        public int TRIGGER_SCROLL_DISTANCE = 10;
        public int PREREQUEST_THRESHOLD = 6;
        public int WATERFALL_GAP = BaseEleShopListView.WFGAP_DEFAULT;
        public float FACTOR_FLING = 1.0f;
        public BaseListView.ListStyleProvider STYLE_PROVIDER = new BaseListView.DefaultStyleProvider();

        static {
            ReportUtil.addClassCallTime(1019482410);
        }

        /**
         * Stored as given, with no range check. Zero or negative factors are accepted.
         */
        public void setFactorFling(float factor) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31124")) {
                change.ipc$dispatch("31124", new Object[]{this, factor});
                return;
            }
            FACTOR_FLING = factor;
        }

        /**
         * Unlike the value setters, this and the following creator setters keep nothing in
         * `ListConfig`. They write into the list section of the `EleShopFactory` singleton, which
         * is where the created view and presenter objects come from.
         */
        public void setFooterView(Creator<Void, ? extends IBaseEleShopLoadingView> creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31133")) {
                change.ipc$dispatch("31133", new Object[]{this, creator});
                return;
            }
            EleShopFactory.getInstance().list().loadingView = creator;
        }

        public void setFooterPresenter(Creator<Void, ? extends IBaseEleShopLoadingPresenter> creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31128")) {
                change.ipc$dispatch("31128", new Object[]{this, creator});
                return;
            }
            EleShopFactory.getInstance().list().loadingPresenter = creator;
        }

        public void setErrorView(Creator<Void, ? extends IBaseEleShopErrorView> creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31118")) {
                change.ipc$dispatch("31118", new Object[]{this, creator});
                return;
            }
            EleShopFactory.getInstance().list().errorView = creator;
        }

        public void setErrorPresenter(Creator<Void, ? extends IBaseEleShopErrorPresenter> creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31114")) {
                change.ipc$dispatch("31114", new Object[]{this, creator});
                return;
            }
            EleShopFactory.getInstance().list().errorPresenter = creator;
        }

        public void setListView(Creator<Void, ? extends IBaseEleShopListView> creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31154")) {
                change.ipc$dispatch("31154", new Object[]{this, creator});
                return;
            }
            EleShopFactory.getInstance().list().listView = creator;
        }

        public void setListPresenter(Creator<Void, ? extends IBaseEleShopListPresenter> creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31145")) {
                change.ipc$dispatch("31145", new Object[]{this, creator});
                return;
            }
            EleShopFactory.getInstance().list().listPresenter = creator;
        }

        /**
         * `install` also sets this slot, from the core's weex mod creator.
         */
        public void setListHeaderWeexWidget(Creator<BaseDynModParamPack,? extends IWeexModWidget> creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31141")) {
                change.ipc$dispatch("31141", new Object[]{this, creator});
                return;
            }
            EleShopFactory.getInstance().list().listHeaderWeexWidget = creator;
        }

        /**
         * `install` fills this slot from the core's weex cell creator. A later call here replaces
         * that choice.
         */
        public void setListWeexCellViewHolder(Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31158")) {
                change.ipc$dispatch("31158", new Object[]{this, creator});
                return;
            }
            EleShopFactory.getInstance().list().listWeexCellViewHolder = creator;
        }

        /**
         * `install` sets this slot to the same mod creator as the list header.
         */
        public void setListFooterWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31137")) {
                change.ipc$dispatch("31137", new Object[]{this, creator});
                return;
            }
            EleShopFactory.getInstance().list().listFooterWeexWidget = creator;
        }

        public void setBackgroundColor(@ColorInt int color) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31109")) {
                change.ipc$dispatch("31109", new Object[]{this, color});
                return;
            }
            BACKGROUND_COLOR = color;
        }

        /**
         * Stored as given, with no validation.
         */
        public void setTriggerScrollDistance(int distance) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31171")) {
                change.ipc$dispatch("31171", new Object[]{this, distance});
                return;
            }
            TRIGGER_SCROLL_DISTANCE = distance;
        }

        /**
         * Stored as given, with no validation.
         */
        public void setPreRequestThreshold(int threshold) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31163")) {
                change.ipc$dispatch("31163", new Object[]{this, threshold});
                return;
            }
            PREREQUEST_THRESHOLD = threshold;
        }

        /**
         * The value is stored exactly as passed, with no unit conversion or check.
         */
        public void setWaterfallGap(int whpx) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31174")) {
                change.ipc$dispatch("31174", new Object[]{this, whpx});
                return;
            }
            WATERFALL_GAP = whpx;
        }

        /**
         * A null provider is stored without a check, which replaces the default
         * `BaseListView.DefaultStyleProvider`.
         */
        public void setListStyleProvider(BaseListView.ListStyleProvider provider) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31149")) {
                change.ipc$dispatch("31149", new Object[]{this, provider});
                return;
            }
            STYLE_PROVIDER = provider;
        }

        /**
         * Does the same two steps as `HeaderConfig.register`. First the parser is added to the
         * core's parser registration, then its bean class is mapped to the widget creator in the
         * core's mod factory. The factory lookup is keyed by that bean class, so registering a
         * second parser with the same bean class goes to the same key.
         */
        public void registerHeader(@NonNull BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> modParser,
                                   @NonNull Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31103")) {
                change.ipc$dispatch("31103", new Object[]{this, modParser, creator});
                return;
            }
            // `mCore` belongs to the enclosing singleton and is null before `install`.
            mCore.modParserRegistration().register(modParser);
            mCore.modFactory().register(modParser.getBeanClass(), creator);
        }
    }

    /**
     * Has no values of its own. It only forwards header registrations into the core and stores the
     * header weex creator in `EleShopFactory`.
     */
    public class HeaderConfig {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1509265753);
        }

        /**
         * Parser first, then the bean-class-to-creator mapping, both on the enclosing singleton's
         * core. The core must already be set by `install`.
         */
        public void register(@NonNull BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> modParser,
                             @NonNull Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30961")) {
                change.ipc$dispatch("30961", new Object[]{this, modParser, creator});
                return;
            }
            mCore.modParserRegistration().register(modParser);
            mCore.modFactory().register(modParser.getBeanClass(), creator);
        }

        public void setHeaderWeexWidget(Creator<BaseDynModParamPack,? extends IWeexModWidget> creator) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30964")) {
                change.ipc$dispatch("30964", new Object[]{this, creator});
                return;
            }
            // `install` writes this same slot with the core's weex mod creator, so a replacement
            // set before `install` does not survive it.
            EleShopFactory.getInstance().header().weexModWidget = creator;
        }
    }
}
