/*
 * PageConfig is a page-level configuration bean that fastjson fills from JSON, using the key named
 * in each @JSONField annotation, and that also travels through Java serialization. The top-level
 * fields hold the scene name, view and template lists to prepare ahead, raw JSON maps, and nested
 * sections for location, login, prefetch, request, cache, UI, scroll and tracking. The nested
 * static classes model those sections, and most of their setters return this so calls can be
 * chained. Each field is public, so callers may read it directly or through its accessor. The
 * isOnlyUseCache, isUseCache and isForbidRefreshBody predicates fold null checks and several flags
 * into one boolean.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import me.ele.android.lmagex.parser.transformer.MistData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PageConfig implements Serializable {
    /**
     * A fixed serialVersionUID keeps existing serialized PageConfig instances readable after
     * compatible edits; changing the number makes those older streams fail to deserialize.
     */
    private static final long serialVersionUID = -5482908523255272047L;

    @JSONField(name = "sceneName")
    public String sceneName;
    @JSONField(name = "preCreateViewList")
    public List<String> preCreateViewList;// 银屏请求前就可以预创建的视图
    @JSONField(name = "preCreateChildContainerViewList")
    public List<String> preCreateChildContainerViewList;//当前 front 可提前预创建 子容器的视图
    @JSONField(name = "templateList")
    public List<String> templateList; // 页面用到的动态化模板
    @JSONField(name = "preloadTemplateMap")
    public JSONObject preloadTemplateMap; // 发送请求前的预加载模板
    @JSONField(name = "preloadViewMap")
    public JSONObject preloadViewMap; //发送请求前的预加载view
    @JSONField(name = "mistnext")
    public JSONObject mistnext;

    /**
     * BodyConfig declares no serialVersionUID, so the JVM derives one from the class shape and any
     * field change alters it; backgroundColor is an int here, while the other color fields in this
     * file are Strings.
     */
    public static class BodyConfig implements Serializable{
        @JSONField(name = "backgroundColor")
        public int backgroundColor;
        @JSONField(name = "cornerRadius")
        public CornerRadius cornerRadius;
    }

    /**
     * Fields missing from the JSON keep their Java defaults: false or null for most, "normal" for
     * bodyPagingMode and -1 for bodyPagingOffset, because those initializers run when the object
     * is constructed.
     */
    public static class UiConfig implements Serializable {
        private static final long serialVersionUID = 6312645618734528829L;

        @JSONField(name = "forbidTabScroll")
        public boolean forbidTabScroll;

        @JSONField(name = "errorPage")
        public Map<String, Object> errorPage;

        @JSONField(name = "bodyPagingEnable")
        public boolean bodyPagingEnable;

        @JSONField(name = "bodyPagingMode")
        public String bodyPagingMode = "normal"; // default normal

        @JSONField(name = "bodyPagingOffset")
        public int bodyPagingOffset = -1; // -1 立即加载 其他数值：越界距离

        @JSONField(name = "updateWithNoAnimation")
        public boolean updateWithNoAnimation;

        @JSONField(name = "forbidRefreshBody")
        public boolean forbidRefreshBody;//判断是否屏蔽双击刷新body，默认false，不屏蔽

        @JSONField(name = "forbidShowError") //是否禁用网络请求错误页
        public boolean forbidShowError;

        @JSONField(name = "forbidShowLoading")
        public boolean forbidShowLoading;

        @JSONField(name = "pullToRefresh")
        public PullToRefreshConfig pullToRefresh; //下拉刷新配置

        @JSONField(name = "loadMore")
        public LoadMoreConfig loadMore; //上拉加载配置

        @JSONField(name = "loading")
        public LoadingConfig loading;//loading 配置

        @JSONField(name = "subLoading")
        public Map<String,LoadingConfig> subLoading;//对应接口的loading 配置

        @JSONField(name = "openPopupOnlyInCurPage")
        public boolean openPopupOnlyInCurPage;

        @JSONField(name = "body")
        public BodyConfig body;
    }

    /**
     * Both thresholds are 0 when absent; the chained setters allow new
     * ScrollConfig().setUpperThreshold(10).setLowerThreshold(20).
     */
    public static class ScrollConfig implements Serializable {
        private static final long serialVersionUID = 981980280297420164L;

        @JSONField(name = "upperThreshold")
        public int upperThreshold;
        @JSONField(name = "lowerThreshold")
        public int lowerThreshold;

        public ScrollConfig setLowerThreshold(int lowerThreshold) {
            this.lowerThreshold = lowerThreshold;
            return this;
        }

        public int getLowerThreshold() {
            return lowerThreshold;
        }

        public ScrollConfig setUpperThreshold(int upperThreshold) {
            this.upperThreshold = upperThreshold;
            return this;
        }

        public int getUpperThreshold() {
            return upperThreshold;
        }
    }

    /**
     * Both flags default to false, so a page without "locationStrategy" data reads as needing no
     * location.
     */
    public static class LocationStrategy implements Serializable {
        private static final long serialVersionUID = -7830115015113031513L;

        @JSONField(name = "needLocation")
        public boolean needLocation;
        @JSONField(name = "needRefreshOnChanged")
        public boolean needRefreshOnChanged;

        public LocationStrategy setNeedLocation(boolean needLocation) {
            this.needLocation = needLocation;
            return this;
        }

        public boolean isNeedLocation() {
            return needLocation;
        }

        public LocationStrategy setNeedRefreshOnChanged(boolean needRefreshOnChanged) {
            this.needRefreshOnChanged = needRefreshOnChanged;
            return this;
        }

        public boolean isNeedRefreshOnChanged() {
            return needRefreshOnChanged;
        }
    }

    /**
     * The two strategy values are plain strings and are not validated here, so an unknown value
     * passes through unchanged.
     */
    public static class LoginStrategy implements Serializable {
        private static final long serialVersionUID = -8807502348375174522L;
        @JSONField(name = "needLogin")
        public boolean needLogin;

        @JSONField(name = "noLoginStrategy")
        public String noLoginStrategy;

        @JSONField(name = "onLoginFailStrategy")
        public String onLoginFailStrategy;

        public boolean isNeedLogin() {
            return needLogin;
        }

        public String getNoLoginStrategy() {
            return noLoginStrategy;
        }

        public String getOnLoginFailStrategy() {
            return onLoginFailStrategy;
        }

        public LoginStrategy setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        public LoginStrategy setNoLoginStrategy(String noLoginStrategy) {
            this.noLoginStrategy = noLoginStrategy;
            return this;
        }

        public LoginStrategy setOnLoginFailStrategy(String onLoginFailStrategy) {
            this.onLoginFailStrategy = onLoginFailStrategy;
            return this;
        }
    }

    public static class PrefetchConfig2 implements Serializable {
        private static final long serialVersionUID = -4965973184547292L;

        @JSONField(name = "key")
        public String key;

        /**
         * Defaults to Float.MAX_VALUE, so a prefetch entry whose JSON lacks "expireTime" is given
         * the largest float value.
         */
        @JSONField(name = "expireTime")
        public float expireTime = Float.MAX_VALUE;

        public PrefetchConfig2 setKey(String key) {
            this.key = key;
            return this;
        }

        public String getKey() {
            return key;
        }

        /**
         * Accepts a long and stores it in the float field through Java's implicit long-to-float
         * widening.
         */
        public PrefetchConfig2 setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public float getExpireTime() {
            return expireTime;
        }
    }

    @JSONField(name = "locationStrategy")
    public LocationStrategy locationStrategy;
    @JSONField(name = "loginStrategy")
    public LoginStrategy loginStrategy;
    @JSONField(name = "prefetch")
    public PrefetchConfig2 prefetch;
    @JSONField(name = "request")
    public ActionConfig request;
    @JSONField(name = "cache")
    public CacheOptions cache;
    @JSONField(name = "subCache")
    public Map<String, CacheOptions> subCache;
    /**
     * The JSON key is the uppercase "UI" while the field is ui, so payloads must use "UI" for this
     * section to bind.
     */
    @JSONField(name = "UI")
    public UiConfig ui;
    @JSONField(name = "scroll")
    public ScrollConfig scroll;

    public boolean isLoadError = false; // 是否拉取数据错误

    /**
     * True only when cache is non-null and reports both isUseCache and isOnlyCache; a null cache
     * gives false, and getCache is called again for each check.
     */
    public boolean isOnlyUseCache() {
        return (getCache() != null && getCache().isUseCache() && getCache().isOnlyCache());
    }

    /**
     * A missing UI section gives false, so body refresh stays allowed by default.
     */
    public boolean isForbidRefreshBody() {
        return getUI() != null && getUI().forbidRefreshBody;
    }

    /**
     * Shares the isUseCache gate with isOnlyUseCache but also needs isUseDefault, so an enabled
     * cache with useDefault false yields false here. Both predicates can be true at once if
     * CacheOptions reports onlyCache and useDefault together.
     */
    public boolean isUseCache() {
        return (getCache() != null && getCache().isUseCache() && getCache().isUseDefault());
    }

    public PageConfig setCache(CacheOptions cache) {
        this.cache = cache;
        return this;
    }

    public CacheOptions getCache() {
        return cache;
    }

    public PageConfig setSceneName(String sceneName) {
        this.sceneName = sceneName;
        return this;
    }

    public String getSceneName() {
        return sceneName;
    }

    public PageConfig setLoginStrategy(LoginStrategy loginStrategy) {
        this.loginStrategy = loginStrategy;
        return this;
    }

    public LoginStrategy getLoginStrategy() {
        return loginStrategy;
    }

    public PageConfig setLocationStrategy(LocationStrategy locationStrategy) {
        this.locationStrategy = locationStrategy;
        return this;
    }

    public LocationStrategy getLocationStrategy() {
        return locationStrategy;
    }

    public PageConfig setPrefetch(PrefetchConfig2 prefetch) {
        this.prefetch = prefetch;
        return this;
    }

    public PrefetchConfig2 getPrefetch() {
        return prefetch;
    }


    public PageConfig setRequest(ActionConfig request) {
        this.request = request;
        return this;
    }

    public ActionConfig getRequest() {
        return request;
    }

    public PageConfig setTemplateList(List<String> templateList) {
        this.templateList = templateList;
        return this;
    }

    public List<String> getTemplateList() {
        return templateList;
    }

    /**
     * Returns void, unlike most setters here, so it cannot be chained.
     */
    public void setPreloadTemplateMap(JSONObject preloadTemplateMap) {
        this.preloadTemplateMap = preloadTemplateMap;
    }

    public JSONObject getPreloadTemplateMap() {
        return preloadTemplateMap;
    }

    public PageConfig setPreCreateViewList(List<String> preCreateViewList) {
        this.preCreateViewList = preCreateViewList;
        return this;
    }

    public List<String> getPreCreateViewList() {
        return preCreateViewList;
    }

    public PageConfig setPreCreateChildContainerViewList(List<String> preCreateChildContainerViewList) {
        this.preCreateChildContainerViewList = preCreateChildContainerViewList;
        return this;
    }

    public List<String> getPreCreateChildContainerViewList() {
        return preCreateChildContainerViewList;
    }

    public PageConfig setUI(UiConfig ui) {
        this.ui = ui;
        return this;
    }

    public UiConfig getUI() {
        return ui;
    }

    public PageConfig setScroll(ScrollConfig scroll) {
        this.scroll = scroll;
        return this;
    }

    public ScrollConfig getScroll() {
        return scroll;
    }

    public Map<String, CacheOptions> getSubCache() {
        return subCache;
    }

    public void setSubCache(Map<String, CacheOptions> subCache) {
        this.subCache = subCache;
    }

    /**
     * Returns null both when subCache is null and when the code has no entry, so a caller cannot
     * tell a missing map from a missing key.
     */
    public CacheOptions getSubCacheByBizCode(String code) {
        if (subCache == null)
            return null;
        CacheOptions cacheOptions = subCache.get(code);
        return cacheOptions;
    }

    public void setMistnext(JSONObject mistnext) {
        this.mistnext = mistnext;
    }

    public JSONObject getMistnext() {
        return mistnext;
    }

    public static class TrackConfig implements Serializable{
        public String spmB;

        public Map<String,String> spmGlobalParams;

        public String pageName;

        public Map<String,String> spmParams;
    }

    @JSONField(name = "track")
    public  TrackConfig track;

    /**
     * 下拉刷新相关配置信息
     */
    public static class PullToRefreshConfig implements Serializable,Cloneable {

        private static final long serialVersionUID = 591168661555664353L;
        /**
         * A nullable Boolean with three states: null means the value was never set, which differs
         * from an explicit false.
         */
        public Boolean show = null;
        @JSONField(name = "handleByEventAction")
        public boolean handleByEventAction;//根据下拉滚动，是否需要手动创建下拉刷新事件
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "titleColor")
        public String titleColor;
        @JSONField(name = "normalTitle")
        public String normalTitle;
        @JSONField(name = "loosenRefreshTitle")
        public String loosenRefreshTitle;
        @JSONField(name = "refreshingTitle")
        public String refreshingTitle;
        @JSONField(name = "backgroundColor")
        public String backgroundColor;
        /**
         * The key keeps the spelling "trigerThreshold"; JSON must use that exact spelling or the
         * value stays 0.
         */
        @JSONField(name = "trigerThreshold")
        public int trigerThreshold;
        @JSONField(name = "leftMargin")
        public int leftMargin;
        @JSONField(name = "rightMargin")
        public int rightMargin;
        @JSONField(name = "subPullToRefresh")
        public Map<String,PullToRefreshConfig> subPullToRefresh; //对应view的下拉刷新配置


        /**
         * super.clone makes a shallow copy, so the copy and the original share the
         * subPullToRefresh map and its PullToRefreshConfig values; editing that map through one is
         * visible through the other. The null return is reached only on
         * CloneNotSupportedException, which Object.clone does not throw here because the class
         * implements Cloneable.
         */
        @Override
        public PullToRefreshConfig clone(){
            try{
                PullToRefreshConfig copy = (PullToRefreshConfig) super.clone();
                return copy;
            } catch (CloneNotSupportedException e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 上拉加载更多配置
     */
    public static class LoadMoreConfig implements Serializable,Cloneable {

        private static final long serialVersionUID = 8452602288071475234L;
        @JSONField(name = "type")
        public String type;
        /**
         * The three title defaults stay in place when the JSON omits those keys.
         */
        @JSONField(name = "failTitle")
        public String failTitle = "加载失败";//加载失败提示
        @JSONField(name = "nomoreTitle")
        public String nomoreTitle = "没有更多了";//无更多数据情况提示
        @JSONField(name = "loadingTitle")
        public String loadingTitle = "加载中...";//加载中提示语
        @JSONField(name = "titleColor")
        public String titleColor;
        @JSONField(name = "backgroundColor")
        public String backgroundColor;
        @JSONField(name = "nomorePullTrigerThreshold")
        public int nomorePullTrigerThreshold;
        @JSONField(name = "leftMargin")
        public int leftMargin;
        @JSONField(name = "rightMargin")
        public int rightMargin;
        @JSONField(name = "subLoadMore")
        public Map<String,LoadMoreConfig> subLoadMore; //对应view的上拉加载配置

        public boolean show;

        /**
         * The copy is shallow, as in PullToRefreshConfig.clone: subLoadMore is shared with the
         * original, and null is returned only on CloneNotSupportedException.
         */
        @Override
        public LoadMoreConfig clone(){
            try{
                return (LoadMoreConfig) super.clone();
            } catch (CloneNotSupportedException e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Title, subtitle and action title are independent strings, each null when absent; there is no
     * explicit serialVersionUID.
     */
    public static class TitleInfo implements  Serializable{
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "subTitle")
        public String subTitle;
        @JSONField(name = "actionTitle")
        public String actionTitle;
    }

    public static class LoadingConfig implements  Serializable{
        private static final long serialVersionUID = -1629093596196069521L;
        @JSONField(name = "type")
        public String type;
        /**
         * Bound into the typed MistData class rather than kept as a raw JSONObject like mistnext.
         */
        @JSONField(name = "mist")
        public MistData mist;
    }
}
