/*
 * Sets up the xsl part of an SCore and offers setters that tune the list and swap the creators
 * that build xsl views, presenters and mods. Building it registers the config with the core,
 * installs a new XslFactory on the core, and copies the core's weex cell and mod creators into the
 * list and header slots of that factory. The creator setters in ListConfig and HeaderConfig write
 * straight into that XslFactory by reading it back from the core and casting it. They rely on the
 * core's xsl factory being an XslFactory.
 */
package com.taobao.android.searchbaseframe.xsl;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.xsl.error.childpage.IBaseXslErrorPresenter;
import com.taobao.android.searchbaseframe.xsl.error.childpage.IBaseXslErrorView;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListView;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListPresenter;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListView;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.IBaseXslLoadingPresenter;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.IBaseXslLoadingView;

import java.io.Serializable;

@Keep
public class SFXslConfig implements Serializable {

    private final SCore mCore;
    private ListConfig mList = new ListConfig();
    private HeaderConfig mHeader = new HeaderConfig();

    /**
     * Order matters here. setXsl must run before the four setter calls below, because each of them
     * reads the XslFactory back from the core. mList and mHeader are already built by their field
     * initializers, so list() and header() are non-null at this point.
     */
    private SFXslConfig(SCore core) {
        mCore = core;
        ListConfig listConfig = list();
        HeaderConfig headerConfig = header();
        mCore.config().setXslConfig(this);
        mCore.factory().setXsl(new XslFactory());
        Creator cellCreator = mCore.factory().weex.cellCreator;
        Creator weexCreator = mCore.factory().weex.modCreator;
        listConfig.setListWeexCellViewHolder(cellCreator);
        listConfig.setListHeaderWeexWidget(weexCreator);
        listConfig.setListFooterWeexWidget(weexCreator);
        headerConfig.setHeaderWeexWidget(weexCreator);
    }

    public ListConfig list() {
        return mList;
    }

    public HeaderConfig header() {
        return mHeader;
    }

    ///////////////////////////////// build //////////////////////////////////////

    @Keep
    public static void install(SCore core) {
        // The instance is not kept here. It stays reachable through the core's config, where the
        // constructor stored it.
        new SFXslConfig(core);
    }

    ///////////////////////////////// config //////////////////////////////////////

    public class ListConfig {
        /**
         * These public mutable fields hold list tuning values. Background defaults to 0, a fully
         * transparent ColorInt; scroll trigger distance defaults to 10 and the prerequest
         * threshold to 6. The setters below overwrite one field each, with no range check.
         */
        @ColorInt
        public int BACKGROUND_COLOR = 0;
        public int TRIGGER_SCROLL_DISTANCE
                = 10;    //list trigger scroll distance
        public int PREREQUEST_THRESHOLD
                = 6;          //list prerequest threshold
        /**
         * The waterfall gap starts from the list view's own default constant, not a literal.
         */
        public int WATERFALL_GAP = BaseXslListView.WFGAP_DEFAULT;   //list waterfall gap
        public float FACTOR_FLING = 1f; //list fling ratio
        public BaseListView.ListStyleProvider STYLE_PROVIDER = new BaseListView.DefaultStyleProvider();

        public void setFactorFling(float factorFling) {
            FACTOR_FLING = factorFling;
        }

        //list 底部view
        public void setFooterView(Creator<Void, ? extends IBaseXslLoadingView> creator) {
            ((XslFactory) (mCore.factory().xsl())).list().loadingView = creator;
        }

        /**
         * Like the footer view setter above, this and the other creator setters overwrite one slot
         * of the XslListFactory held by the core, so the last call wins. A ClassCastException is
         * thrown if the core's xsl factory is not an XslFactory.
         */
        public void setFooterPresenter(Creator<Void, ? extends IBaseXslLoadingPresenter> creator) {
            ((XslFactory) (mCore.factory().xsl())).list().loadingPresenter = creator;
        }

        //xsl error view creator
        public void setErrorView(Creator<Void, ? extends IBaseXslErrorView> creator) {
            ((XslFactory) (mCore.factory().xsl())).list().errorView = creator;
        }

        public void setErrorPresenter(Creator<Void, ? extends IBaseXslErrorPresenter> creator) {
            ((XslFactory) (mCore.factory().xsl())).list().errorPresenter = creator;
        }

        //xsl list view creator
        public void setListView(Creator<Void, ? extends IBaseXslListView> creator) {
            ((XslFactory) (mCore.factory().xsl())).list().listView = creator;
        }

        public void setListPresenter(Creator<Void, ? extends IBaseXslListPresenter> creator) {
            ((XslFactory) (mCore.factory().xsl())).list().listPresenter = creator;
        }

        //xsl list weex header creator
        public void setListHeaderWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> weexModWidget) {
            ((XslFactory) (mCore.factory().xsl())).list().listHeaderWeexWidget = weexModWidget;
        }

        //xsl weex cell creator
        public void setListWeexCellViewHolder(Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator) {
            ((XslFactory) (mCore.factory().xsl())).list().listWeexCellViewHolder = creator;
        }

        //xsl list weex footer creator
        public void setListFooterWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> weexModWidget) {
            ((XslFactory) (mCore.factory().xsl())).list().listFooterWeexWidget = weexModWidget;
        }

        //设置xsl背景颜色
        public void setBackgroundColor(@ColorInt int color) {
            this.BACKGROUND_COLOR = color;
        }

        //设置xsl list 触发滚动距离
        public void setTriggerScrollDistance(int pixel) {
            TRIGGER_SCROLL_DISTANCE = pixel;
        }

        //设置预请求阈值
        public void setPreRequestThreshold(int number) {
            PREREQUEST_THRESHOLD = number;
        }

        //设置瀑布流的间距
        public void setWaterfallGap(int gap) {
            WATERFALL_GAP = gap;
        }

        /**
         * The provider given here replaces the DefaultStyleProvider instance created with this
         * config.
         */
        public void setListStyleProvider(BaseListView.ListStyleProvider stylePorvide) {
            STYLE_PROVIDER = stylePorvide;
        }

        /*********************************** mod *******************************/

        public void registerHeader
                (@NonNull BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> parser,
                        @NonNull Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
            // The parser is registered with the core, then the bean class it produces is mapped to
            // the creator in the mod factory. This is the same work HeaderConfig.register does,
            // and it changes no list field.
            mCore.modParserRegistration().register(parser);
            mCore.modFactory().register(parser.getBeanClass(), creator);
        }

    }

    /**
     * Header settings. register adds a mod parser and a widget creator to the core just as
     * ListConfig.registerHeader does, and setHeaderWeexWidget fills the weex slot of the header
     * sub-factory.
     */
    public class HeaderConfig {

        /*********************************** mod *******************************/

        public void register
                (@NonNull BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> parser,
                        @NonNull Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
            mCore.modParserRegistration().register(parser);
            mCore.modFactory().register(parser.getBeanClass(), creator);
        }

        //xsl header weex creator
        public void setHeaderWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> weexModWidget) {
            ((XslFactory) (mCore.factory().xsl())).header().weexModWidget = weexModWidget;
        }
    }

    /**
     * A plain public flag kept outside the nested configs; it is false unless a caller sets it.
     */
    public boolean colorPadding = false;
}
