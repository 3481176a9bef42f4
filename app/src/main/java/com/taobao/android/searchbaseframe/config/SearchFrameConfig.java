/*
 * Holds the settings of one SCore: seven untyped slots that callers cast on read, plus five inner
 * config objects reached through cell(), mod(), misc(), net() and chitu(). NetConfig, MiscConfig
 * and CellConfig keep public fields that other code reads directly. ModConfig, ChituConfig,
 * CellConfig.register and MiscConfig.setLogTagPrefix pass their values straight into the core's
 * registries, factory, constants or logger, so those calls act on the core at once. The inner
 * classes are non-static, so each reaches the mCore of the SearchFrameConfig that created it.
 */
package com.taobao.android.searchbaseframe.config;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.video.DefaultVideoManager;
import com.taobao.android.searchbaseframe.business.video.IVideoManager;
import com.taobao.android.searchbaseframe.chitu.ChituWebviewSetter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.parse.AbsParser;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SearchFrameConfig {
    /**
     * Static, so it is one flag for every instance in the process; volatile makes a write on one
     * thread visible to readers on other threads.
     */
    public static volatile boolean ENABLE_MUISE_TEMPLATE_MANAGER = true;

    private SCore mCore;

    /**
     * These slots stay null until their setter runs, and the getters return whatever was stored
     * without checking it.
     */
    private Object mHeaderConfig;
    private Object mListConfig;
    private Object mPageConfig;
    private Object mChildPageConfig;
    private Object mRcmdConfig;
    private Object mXslConfig;
    private Object mJarvisConfig;

    /**
     * Field initializers run before the constructor body, so mCore is still null while these
     * objects are built; this works only because the inner classes read mCore inside their methods
     * and never in their own initializers.
     */
    private CellConfig mCellConfig = new CellConfig();
    private ModConfig mModConfig = new ModConfig();
    private MiscConfig mMiscConfig = new MiscConfig();
    private ChituConfig mChituConfig = new ChituConfig();
    private NetConfig mNetConfig = new NetConfig();

    public SearchFrameConfig(SCore core) {
        this.mCore = core;
    }

    /**
     * Unchecked cast: T is inferred from the call site, so with `MyHeader h = config.header();` a
     * wrongly typed stored value fails with ClassCastException at the caller's assignment, not
     * here.
     */
    public <T> T header(){
        return (T) mHeaderConfig;
    }
    public void setHeaderConfig(Object header){
        this.mHeaderConfig = header;
    }

    public <T> T list(){
        return (T) mListConfig;
    }
    public void setListConfig(Object list){
        this.mListConfig = list;
    }

    public <T> T page(){
        return (T) mPageConfig;
    }
    public void setPageConfig(Object page){
        this.mPageConfig = page;
    }

    public <T> T childPage(){
        return (T) mChildPageConfig;
    }
    public void setChildPageConfig(Object page){
        this.mChildPageConfig = page;
    }

    /**
     * rcmd, xsl and jarvis follow the same unchecked-cast pattern; their setters are grouped
     * below.
     */
    public <T> T rcmd(){
        return (T) mRcmdConfig;
    }

    public <T> T xsl(){
        return (T) mXslConfig;
    }

    public <T> T jarvis(){
        return (T) mJarvisConfig;
    }

    public void setRcmdConfig(Object rcmdConfig){
        this.mRcmdConfig = rcmdConfig;
    }

    public void setXslConfig(Object xslConfig){
        this.mXslConfig = xslConfig;
    }

    public void setJarvisConfig(Object jarvisConfig){
        this.mJarvisConfig = jarvisConfig;
    }

    public CellConfig cell(){
        return mCellConfig;
    }

    public ModConfig mod(){
        return mModConfig;
    }

    public MiscConfig misc(){
        return mMiscConfig;
    }

    public NetConfig net(){
        return mNetConfig;
    }

    public ChituConfig chitu(){
        return mChituConfig;
    }

    /**
     * Stores nothing itself; each call registers with, or overwrites, state in the core's mod
     * parser registry or factory.
     */
    public class ModConfig {
        public void registerParser(BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> parser){
            mCore.modParserRegistration().register(parser);
        }

        public void setDefaultWeex(Creator<BaseDynModParamPack, ? extends IWeexModWidget> modCreator){
            // Overwrites the factory's single weex default, so the most recent call wins.
            mCore.factory().weex.modCreator = modCreator;
        }

        public void setDefaultMuise(Creator<BaseDynModParamPack, ? extends IMuiseModWidget> modCreator){
            mCore.factory().muise.modCreator = modCreator;
        }
    }

    public class NetConfig {
        /**
         * Plain ints read elsewhere; the setters accept any value, including zero or negative
         * ones, without checks.
         */
        public int TEMPLATE_DOWNLOAD_TIMEOUT = 10000;

        public int HTTP_CONN_TIMEOUT = 20000;
        public int HTTP_READ_TIMEOUT = 20000;

        public int MTOP_TIME_OUT_MS = 30000;

        /**
         * A single-thread executor runs queued search tasks one at a time in submission order;
         * BG_EXECUTOR starts out as AsyncTask's pool, which the whole process shares.
         */
        public Executor SEARCH_EXECUTOR = Executors.newSingleThreadExecutor();
        public Executor BG_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

        public void setMtopTimeout(int mtopTimeout){
            MTOP_TIME_OUT_MS = mtopTimeout;
        }
        public void setHttpTimeout(int httpTimeout){
            // One value sets both the connect and the read timeout: setHttpTimeout(5000) leaves
            // both at 5000.
            HTTP_CONN_TIMEOUT = httpTimeout;
            HTTP_READ_TIMEOUT = httpTimeout;
        }

        public void setTemplateDownloadTimeout(int timeout){
            TEMPLATE_DOWNLOAD_TIMEOUT = timeout;
        }

        public void setSearchExecutor(Executor executor){
            SEARCH_EXECUTOR = executor;
        }

        /**
         * Despite its name, this replaces BG_EXECUTOR; SEARCH_EXECUTOR is changed only through
         * setSearchExecutor.
         */
        public void setNetExecutor(Executor executor){
            BG_EXECUTOR = executor;
        }
    }
    /**
     * Most setters write into the core's chituConstants; the mtop record URL goes to
     * chiTuRewriteUtils instead, and only the webview setter is kept on this object.
     */
    public class ChituConfig {
        public void setIcon(String icon){
            mCore.chituConstants().CHITU_ICON = icon;
        }
        public void setPanelUrl(String url){
            mCore.chituConstants().CHITU_H5_PANEL_URL = url;
        }
        public void setBizMainSearch(String bizMainSearch){
            mCore.chituConstants().BIZ_MAIN_SEARCH = bizMainSearch;
        }

        public void setWhiteListCheckUrl(String whiteListCheckUrl){
            mCore.chituConstants().WHITE_LIST_CHECK_URL = whiteListCheckUrl;
        }

        public void setMtopRecordUrl(String mtopRecordUrl){
            mCore.chiTuRewriteUtils().MTOP_RECORED_URL = mtopRecordUrl;
        }

        /**
         * Null until setWebviewSetter is called.
         */
        public ChituWebviewSetter WEBVIEW_SETTER;

        public void setWebviewSetter(ChituWebviewSetter webviewSetter){
            WEBVIEW_SETTER = webviewSetter;
        }
    }
    public class CellConfig {
        /**
         * Defaults are converted from dp to pixels while this object is built: 152 dp for list
         * cells and 390 dp for waterfall cells.
         */
        public int LIST_STUB_HEIGHT = SearchDensityUtil.dip2px(152.0F);;
        public int WF_STUB_HEIGHT = SearchDensityUtil.dip2px(390.0F);
        /**
         * ARGB int whose leading FF alpha byte makes the placeholder fully opaque.
         */
        public int PLACE_HOLDER_COLOR = 0xFFEDEDED;;

        /**
         * The parser is registered first, then its bean class keys a creator for each list style,
         * so beans that parser produces can find a widget in both list and waterfall layouts.
         */
        public void register(@NonNull BaseCellParser<? extends BaseCellBean> parser,
                             @NonNull CellFactory.CellWidgetCreator listCreator,
                             @NonNull CellFactory.CellWidgetCreator waterfallCreator){
            mCore.cellParserRegistration().register(parser);

            mCore.cellFactory().register(ListStyle.LIST, parser.getBeanClass(), listCreator);
            mCore.cellFactory().register(ListStyle.WATERFALL, parser.getBeanClass(), waterfallCreator);
        }

        /**
         * Stores the arguments unchanged, so callers pass pixels, not the dp units the defaults
         * were converted from.
         */
        public void setDynamicCellDefaultHeight(int listStubHeight, int wfStubHeight){
            LIST_STUB_HEIGHT = listStubHeight;
            WF_STUB_HEIGHT = wfStubHeight;
        }

        /**
         * Replaces the factory's weex cell default, which the Creator fills in from a
         * BaseSrpListCellParamPack; the most recent call wins.
         */
        public void setDefaultWeex(Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> cellCreator){
            mCore.factory().weex.cellCreator = cellCreator;
        }

        public void setDefaultMuise(Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> cellCreator){
            mCore.factory().muise.cellCreator = cellCreator;
        }
    }
    /**
     * Nearly all of these are flags that other code reads directly; only setLogTagPrefix passes
     * its value to the core.
     */
    public class MiscConfig {
        public boolean SHOW_DEV_HINT = false;

        /** 模板更新是否进行MD5检查 */
        public boolean MD5_CHECK = true;

        public boolean FORCE_DOWNLOAD = false;

        /** 是否关闭weex报错弹窗 */
        public boolean DISABLE_WEEX_ALERT = false;

        /**
         * FORCE_FALLBACK_TEMPLATE has a setter below, but FORCE_PREBUILD_TEMPLATE, SHOW_DEV_HINT
         * and ENABLE_DYN_RENDER_COVER have none and can only be assigned directly.
         */
        public boolean FORCE_FALLBACK_TEMPLATE = false;

        public boolean FORCE_PREBUILD_TEMPLATE = false;

        public boolean ENABLE_TEMPLATE_MEM_CACHE = true;

        public boolean ENABLE_MUISE_INCREMENTAL = false;

        public boolean ENABLE_MUISE_RECYCLE_WHEN_DETACH = true;

        public boolean ENABLE_DYN_RENDER_COVER = true;

        /**
         * The host starts as an empty string and the biz name as "framework" until the setters
         * below change them.
         */
        public String WX_BUNDLE_URL_HOST = "";
        public String WX_BUNDLE_URL_BIZ_NAME = "framework";

        /**
         * TAB_PARSER stays null unless setTabParser is called; VIDEO_MANAGER holds a class, not an
         * instance, and starts as DefaultVideoManager.
         */
        public AbsParser<List<TabBean>, BaseSearchResult> TAB_PARSER = null;
        public Class<? extends IVideoManager> VIDEO_MANAGER = DefaultVideoManager.class;

        public void setTabParser(AbsParser<List<TabBean>, BaseSearchResult> parser){
            TAB_PARSER = parser;
        }

        public void setDisableWeexAlert(boolean is){
            DISABLE_WEEX_ALERT = is;
        }

        /**
         * The prefix is not kept here; it goes straight into the core's logger as its tag.
         */
        public void setLogTagPrefix(String prefix){
            mCore.log().setLogTag(prefix);
        }

        public void setWxBundleUrlHost(String s){
            WX_BUNDLE_URL_HOST = s;
        }

        public void setWxBundleUrlBizName(String s){
            WX_BUNDLE_URL_BIZ_NAME = s;
        }

        /**
         * Sets FORCE_DOWNLOAD; the method name differs from the field name.
         */
        public void setForceDownloadJsTemplate(boolean isForce){
            FORCE_DOWNLOAD = isForce;
        }

        public void setTemplatesMd5Check(boolean isCheck){
            MD5_CHECK = isCheck;
        }

        public void setForceFallbackTemplate(boolean isForce){
            FORCE_FALLBACK_TEMPLATE = isForce;
        }

        public void setEnableTemplateMemCache(boolean isEnable){
            ENABLE_TEMPLATE_MEM_CACHE = isEnable;
        }

        public void setMuiseIncrementalEnable(boolean isEnable){
            ENABLE_MUISE_INCREMENTAL = isEnable;
        }

        /**
         * Sets ENABLE_MUISE_RECYCLE_WHEN_DETACH, which is true by default, so passing false turns
         * it off.
         */
        public void setMuiseRecycleWhenDetach(boolean isRecycle){
            ENABLE_MUISE_RECYCLE_WHEN_DETACH = isRecycle;
        }

        public void setVideoManager(Class<? extends IVideoManager> videoManager){
            VIDEO_MANAGER = videoManager;
        }
    }
}
