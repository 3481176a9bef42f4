/*
 * Sets up the recommendation page inside an SCore. The private constructor, reached only through
 * install, registers the new config with the core, installs a fresh RcmdFactory, and then fills
 * that factory's Weex cell, header and footer creators from the core's shared weex factory. The
 * public fields hold list and waterfall tuning values for other code to read. Each setter replaces
 * one creator on the RcmdFactory by casting core.factory().rcmd(), so setters only work after
 * install has put a RcmdFactory there. registerHeader links a mod parser to a widget creator
 * through the parser's bean class.
 */
package com.taobao.android.searchbaseframe.business.recommend;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.recommend.error.IBaseRcmdPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.recommend.error.IBaseRcmdPageErrorView;
import com.taobao.android.searchbaseframe.business.recommend.list.IBaseRcmdListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.IBaseRcmdListView;
import com.taobao.android.searchbaseframe.business.recommend.loading.IBaseRcmdPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.recommend.loading.IBaseRcmdPageLoadingView;
import com.taobao.android.searchbaseframe.business.recommend.tab.IBaseRcmdTabView;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Keep
public class RcmdConfig implements Serializable {
    /**
     * Every method starts by checking this: when it is set and AndroidInstantRuntime.support
     * accepts the method's key, the arguments go to ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    public int LIST_BACKGROUND_COLOR = 0;
    /**
     * Default list style, replaced by setListStyleProvider, which stores whatever it is given,
     * including null.
     */
    public BaseListView.ListStyleProvider STYLE_PROVIDER = new BaseListView.DefaultStyleProvider();

    // ---瀑布流专用 [start]
    /**
     * 瀑布流间距配置
     */
    public int WATERFALL_GAP = SearchDensityUtil.dip2px(6);

    /**
     * 瀑布流下方区域露头弹性距离
     */
    public int TRIGGER_SCROLL_DISTANCE = 10;

    /**
     * 预请求阈值
     */
    public int PREREQUEST_THRESHOLD = 6;

    /**
     * fling速度因子
     */
    public float FACTOR_FLING = 1;

    /**
     * 双列卡片翻转动画是否开启，默认关闭
     */
    public boolean NEED_ANIMATION = false;
    // ---瀑布流专用 [end]

    private SCore mCore;

    static {
        // Reports the class load to ReportUtil under two fixed ids.
        ReportUtil.addClassCallTime(1771939582);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Private, so install is the only way to build one; the instance stays reachable through
     * core.config() after setRcmdConfig.
     */
    private RcmdConfig(SCore core) {
        this.mCore = core;

        core.config().setRcmdConfig(this);

        // Each install creates a new RcmdFactory and replaces any earlier one, so creators set on
        // a previous factory are not carried over.
        core.factory().setRcmd(new RcmdFactory());

        // These three calls must come after setRcmd, because each casts core.factory().rcmd() to
        // RcmdFactory; the shared weex creators become defaults that later setter calls can
        // override.
        setListWeexCellViewHolder(mCore.factory().weex.cellCreator);
        setListHeaderWeexWidget(mCore.factory().weex.modCreator);
        setListFooterWeexWidget(mCore.factory().weex.modCreator);
    }

    /**
     * Entry point; nothing is returned, and calling it again on the same core builds a second
     * config and a fresh factory.
     */
    @Keep
    public static void install(SCore core) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81495")) {
            change.ipc$dispatch("81495", new Object[]{core});
            return;
        }
        new RcmdConfig(core);
    }

    public void setListStyleProvider(BaseListView.ListStyleProvider styleProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81569")) {
            change.ipc$dispatch("81569", new Object[]{this, styleProvider});
            return;
        }
        STYLE_PROVIDER = styleProvider;
    }

    /**
     * Each creator setter like this one needs the core's rcmd factory to be a RcmdFactory, as
     * install arranges; otherwise the cast throws ClassCastException.
     */
    public void setLoadingView(Creator<Void, ? extends IBaseRcmdPageLoadingView> view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81608")) {
            change.ipc$dispatch("81608", new Object[]{this, view});
            return;
        }
        ((RcmdFactory) mCore.factory().rcmd()).loadingView = view;
    }

    public void setLoadingPresenter(Creator<Void, ? extends IBaseRcmdPageLoadingPresenter> presenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81601")) {
            change.ipc$dispatch("81601", new Object[]{this, presenter});
            return;
        }
        ((RcmdFactory) mCore.factory().rcmd()).loadingPresenter = presenter;
    }

    public void setErrorView(Creator<Void, ? extends IBaseRcmdPageErrorView> view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81519")) {
            change.ipc$dispatch("81519", new Object[]{this, view});
            return;
        }
        ((RcmdFactory) mCore.factory().rcmd()).errorView = view;
    }

    public void setErrorPresenter(Creator<Void, ? extends IBaseRcmdPageErrorPresenter> presenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81513")) {
            change.ipc$dispatch("81513", new Object[]{this, presenter});
            return;
        }
        ((RcmdFactory) mCore.factory().rcmd()).errorPresenter = presenter;
    }

    public void setListView(Creator<Void, ? extends IBaseRcmdListView> listView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81585")) {
            change.ipc$dispatch("81585", new Object[]{this, listView});
            return;
        }
        ((RcmdFactory) mCore.factory().rcmd()).listView = listView;
    }

    public void setListPresenter(Creator<Void, ? extends IBaseRcmdListPresenter> listPresenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81548")) {
            change.ipc$dispatch("81548", new Object[]{this, listPresenter});
            return;
        }
        ((RcmdFactory) mCore.factory().rcmd()).listPresenter = listPresenter;
    }

    /**
     * The same weex modCreator is given to both header and footer at install; this setter changes
     * only the header.
     */
    public void setListHeaderWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> widgetCreator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81533")) {
            change.ipc$dispatch("81533", new Object[]{this, widgetCreator});
            return;
        }
        ((RcmdFactory) mCore.factory().rcmd()).listHeaderWeexWidget = widgetCreator;
    }

    /**
     * 设置列表内的Cell Creator 创建默认的CellViewHolder
     */
    public void setListWeexCellViewHolder(Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> holderCreator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81595")) {
            change.ipc$dispatch("81595", new Object[]{this, holderCreator});
            return;
        }
        ((RcmdFactory) mCore.factory().rcmd()).listWeexCellViewHolder = holderCreator;
    }

    public void setListFooterWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> widgetCreator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81526")) {
            change.ipc$dispatch("81526", new Object[]{this, widgetCreator});
            return;
        }
        ((RcmdFactory) mCore.factory().rcmd()).listFooterWeexWidget = widgetCreator;
    }

    /**
     * Registers the parser with the core's parser registration, then registers the widget creator
     * in modFactory under the parser's bean class, so a bean of that class maps to this widget
     * creator.
     */
    public void registerHeader(@NonNull BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> modParser, @NonNull Creator<BaseSrpParamPack, ? extends IViewWidget> widgetCreator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81505")) {
            change.ipc$dispatch("81505", new Object[]{this, modParser, widgetCreator});
            return;
        }
        mCore.modParserRegistration().register(modParser);
        mCore.modFactory().register(modParser.getBeanClass(), widgetCreator);
    }

    /**
     * Stores the tab view creator on the RcmdFactory, with the same cast precondition as the other
     * setters.
     */
    public void setTabView(Creator<Void, ? extends IBaseRcmdTabView> creator) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81613")) {
            change.ipc$dispatch("81613", new Object[]{this, creator});
            return;
        }
        ((RcmdFactory)mCore.factory().rcmd()).tabView = creator;
    }
}
