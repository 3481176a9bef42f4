/*
 * Holds the manifest of a PHA container, read from and written to JSON by fastjson through the
 * snake_case keys in the field annotations. The manifest has container-wide settings, a list of
 * pages, a tab bar and optional headers. Pages can nest further pages as frames. The static
 * helpers post-process a parsed model in place. setUpLayoutIndex walks a page and its frames
 * depth-first: it assigns offline resources, builds each page's HTML from a document or a
 * template, merges the launching URI's query into the page URL, and gives each frame an offset
 * relative to the header's selected tab. findBackgroundColorFromUrlQuery fills empty background
 * colors from a wvBgColor query parameter.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;

import me.ele.base.DebugConfig;

/**
 * Serializable so the whole parsed model, nested holders included, can be passed or stored as one
 * object. Fields without an annotation use their Java name as the JSON key.
 */
public class PHAContainerModel implements Serializable {
    private static final String TAG = "PHAContainerModel";
    public static class LocationInfo implements Serializable {
        public String city;
        public String cityId;
        public String district_adcode;
        public String city_adcode;
        public String geohash;
        public double latitude;
        public double longitude;
        public String kb_district_adcode;
        public String kb_city_adcode;
    }

    public static class SplashViewIcon implements Serializable {
        public String src;
        public String type;
        public String sizes;
    }

    /**
     * The JSON key "path" maps to pagePath, and "local_name" and "active_icon" map to their
     * camelCase fields.
     */
    public static class TabBarItem implements Serializable {
        @JSONField(name = "path")
        public String pagePath;
        public String name;
        @JSONField(name = "local_name")
        public String localName;
        public String icon;
        @JSONField(name = "active_icon")
        public String activeIcon;
    }

    /**
     * Used both as a page's tab header and as its page header. When the JSON omits a key, the
     * field initializers apply: the safe area is included and heights are in "rpx".
     * setUpLayoutIndex reads selectedIndex as the zero point for the layout offsets of the page's
     * frames.
     */
    public static class TabHeader implements Serializable {
        @JSONField(name = "background_color")
        public String backgroundColor;
        public String url;
        public String key;
        public String position;
        public String name;
        @JSONField(name = "selected_index")
        public int selectedIndex;
        public int height;
        @JSONField(name = "included_safe_area")
        public boolean includedSafeArea = true;
        @JSONField(name = "height_unit")
        public String heightUnit = "rpx";
        public String html;
        @JSONField(name = "enable_scroll_listener")
        public boolean enableScrollListener;
        @JSONField(name = "enable_swiper_listener")
        public boolean enableSwiperListener;

        final static String POSITION_ABSOLUTE = "absolute";
        final static String POSITION_STATIC = "static";
    }

    public static class DataPrefetch implements Serializable {
        public String url;
        public JSONObject header;
        public String type;
        public JSONObject data;
        public String key;
    }

    /**
     * A page is described by both url and pagePath. processQueryPass fills one from the other when
     * only one is set, and after a query merge it writes the same string to both.
     */
    public static class Page implements Serializable {
        public String key;
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "path")
        public String pagePath;
        @JSONField(name = "downgrade_url")
        public String downgradeUrl;
        @JSONField(name = "header_position")
        public String headerPosition;
        @JSONField(name = "tab_header")
        public TabHeader tabHeader;
        @JSONField(name = "page_header")
        public TabHeader pageHeader;
        public String document;
        public String stylesheet;
        public String script;
        public String spm;
        public String title;
        @JSONField(name = "title_text_color")
        public String titleTextColor;
        @JSONField(name = "title_bar_color")
        public String titleBarColor;
        @JSONField(name = "title_bar_btn_color")
        public String titleBarBtnColor;
        @JSONField(name = "title_image")
        public String titleImage;
        @JSONField(name = "title_image_click_url")
        public String titleImageClickUrl;
        @JSONField(name = "background_color")
        public String backgroundColor;
        public String priority = "high";
        @JSONField(name = "pull_refresh")
        public boolean pullRefresh = false;
        /**
         * Boxed so that a missing key stays null and can be told apart from an explicit false.
         * When serialized, a null value is written as false.
         */
        @JSONField(name = "enable_pull_refresh", serialzeFeatures = SerializerFeature.WriteNullBooleanAsFalse)
        public Boolean enablePullRefresh;
        @JSONField(name = "pull_refresh_color_scheme")
        public String pullRefreshColorScheme;
        @JSONField(name = "pull_refresh_background_color")
        public String pullRefreshBackgroundColor;
        // 标记此页面是否按照native编译到manifests中
        @JSONField(name = "manifest_preset")
        public boolean manifestPreset = false;
        /**
         * 预下载资源
         */
        public ArrayList<String> offlineResources = new ArrayList<>();

        public JSONObject external;

        @JSONField(name = "query_params_pass_keys")
        public ArrayList<String> queryPass;

        @JSONField(name = "query_params_pass_ignore_keys")
        public ArrayList<String> queryPassIgnore;

        /**
         * Stays -1 for a top-level page. setUpLayoutIndex overwrites it only for frames, with the
         * frame's position minus the parent header's selectedIndex.
         */
        public int layoutIndex = -1; // 所在tab的相对位置, - 向上滚动, 0 初始页, + 向下滚动

        /**
         * Child pages that setUpLayoutIndex processes recursively, in the same way as their
         * parent.
         */
        public ArrayList<Page> frames = new ArrayList<>();

        /**
         * Position of this page in its parent's frames list, including any skipped null entries.
         */
        public int pageIndex;
        
        // filled by buildTemplate
        public String html;

        public String _type;

        @JSONField(name = "request_headers")
        public JSONObject requestHeaders;
    }

    public static class AppWorker implements Serializable {
        public String url;
        public String src;
        /**
         * Defaults to true when the app_worker object omits the prefetch key.
         */
        public boolean prefetch = true;
        public String source;
    }

    /**
     * Launch URL of the container. findBackgroundColorFromUrlQuery checks its query for a
     * wvBgColor value.
     */
    @JSONField(name = "start_url")
    public String pageUrl;
    @JSONField(name = "name")
    public String pageName;
    public String title;
    public String document;
    public String spm;
    @JSONField(name = "background_color")
    public String backgroundColor;

    @JSONField(name = "swiper_threshold")
    public float swiperThreshold; // 滑动切tab距离
    public ArrayList<String> metas = new ArrayList<>();
    public ArrayList<String> links = new ArrayList<>();
    public ArrayList<String> scripts = new ArrayList<>();
    public ArrayList<SplashViewIcon> icons = new ArrayList<>();
    @JSONField(name = "pull_refresh")
    public boolean pullRefresh = true;
    @JSONField(name = "splash_view_timeout")
    public int splashViewTimeout = 5 * 1000;
    @JSONField(name = "splash_view_auto_close")
    public boolean splashViewClose = true;
    public ArrayList<Page> pages = new ArrayList<>();
    /**
     * Created eagerly, so it is non-null unless the JSON explicitly sets tab_bar to null.
     */
    @JSONField(name = "tab_bar")
    public TabBar tabBar = new TabBar();
    @JSONField(name = "title_text_color")
    public String titleTextColor;
    @JSONField(name = "title_bar_color")
    public String titleBarColor;
    @JSONField(name = "title_bar_btn_color")
    public String titleBarBtnColor;
    @JSONField(name = "title_image")
    public String titleImage;
    @JSONField(name = "title_image_click_url")
    public String titleImageClickUrl;
    @JSONField(name = "cache_query_params")
    public JSONArray cacheQueryParams;
    @JSONField(name = "query_params_pass_keys")
    public ArrayList<String> queryPass;

    @JSONField(name = "query_params_pass_ignore_keys")
    public ArrayList<String> queryPassIgnore;

    @JSONField(name = "enable_poplayer")
    public boolean enablePopLayer;
    /**
     * Boxed so that an absent value stays null. When serialized, null is written as 0.
     */
    @JSONField(name = "max_age", serialzeFeatures = SerializerFeature.WriteNullNumberAsZero)
    public Integer maxAge;
    /**
     * 预下载资源
     */
    @JSONField(name = "offline_resources")
    public ArrayList<String> offlineResources = new ArrayList<>();
    @JSONField(name = "package_resources")
    public JSONObject packageResources;

    @JSONField(name = "built_in_library")
    public ArrayList<String> builtInLibrary = new ArrayList<>();

    public JSONObject external;

    /**
     * Typed as the fastjson JSON base class, so the value can be either a JSONObject or a
     * JSONArray.
     */
    @JSONField(name = "data_prefetch")
    public JSON dataPrefetch;

    @JSONField(name = "nsr_script")
    public String nsrScript;

    @JSONField(name = "expires")
    public String expires;

    @JSONField(name = "app_worker")
    public AppWorker worker;

    @JSONField(name = "disable_capture")
    public boolean disableCapture; // true 不截图

    /**
     * Prepares one page and, recursively, all of its frames. Steps run in this order: offline
     * resources, HTML, query merge, then frames. Does nothing for a null page.
     */
    public static void setUpLayoutIndex(PHAContainerModel containerModel, Page page,
                                        ArrayList<String> offlineResources, Uri inputUri) {
        if (page == null) return;
        // The same list instance is shared by the page and every frame below it. A null list keeps
        // each page's own list.
        if (offlineResources != null) {
            page.offlineResources = offlineResources;
        }
        // Baseline for the frame offsets. Without a tab header it is 0, so offsets equal frame
        // positions.
        int index = 0;
        if (page.tabHeader != null) {
            index = page.tabHeader.selectedIndex;
        }

        // Fallback template, used only when no tab container config is registered. Its literal
        // <title></title>, </head>, <body> and </body> are the markers that buildTemplate
        // replaces.
        String documentTemplate = "<!DOCTYPE html>" +
                "<html>" +
                "<head>" +
                "<meta charset=\"utf-8\" />" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,viewport-fit=cover\" />" +
                "<title></title>" +
                "</head>" +
                "<body>" +
                "<div id=\"root\"></div>" +
                "</body>" +
                "</html>";
        boolean isEnable = true;

        // A registered config replaces both the enable flag and the template. An empty template
        // makes buildTemplate fail unless the page or container supplies a document.
        ITabContainerConfig containerConfig = PHAGlobal.instance().tabContainerConfig();
        if (containerConfig != null) {
            isEnable = containerConfig.enableWebViewTemplate();
            documentTemplate = containerConfig.getWebViewTemplate();
        }

        if (isEnable) {

            if (DebugConfig.isDebug) {
                LogUtils.logd("setUpLayoutIndex buildTemplate:" + (page != null ? page.html : null));
            }
            // With no config, or when the switch reads "true" (its default), the initTemplate
            // alarm is sent only when HTML was built. Any other switch value sends it even after a
            // failed build.
            if (containerConfig == null
                    || "true".equals(containerConfig.getConfig("__report_init_template__", "true"))) {
                if (buildTemplate(containerModel, page, documentTemplate)){
                    reportInitTemplate(inputUri);
                }
            } else {
                buildTemplate(containerModel, page, documentTemplate);
                reportInitTemplate(inputUri);
            }

        }

        // Runs whether or not template building is enabled. A page's URL is therefore merged even
        // when its HTML is not built.
        processQueryPass(containerModel,page,inputUri);

        // Example: a header selectedIndex of 1 with three frames gives layoutIndex values of -1, 0
        // and 1. Each frame's own tab header then sets the baseline for its children.
        if (page.frames.size() > 0) {
            for (int j = 0; j < page.frames.size(); j++) {
                Page frame = page.frames.get(j);
                // Null frames are skipped, so pageIndex values can have gaps.
                if (frame == null) continue;
                if (offlineResources != null) {
                    frame.offlineResources = offlineResources;
                }
                frame.layoutIndex = j - index;
                frame.pageIndex = j;
                setUpLayoutIndex(containerModel,frame,offlineResources,inputUri);
            }
        }
    }

    /**
     * 将输入uri的query按pass/ignore列表合并到页面url
     */
    private static void processQueryPass(PHAContainerModel containerModel,Page page, Uri inputUri) {
        // Reconciles url and pagePath first. When both are set but differ, it only logs the
        // mismatch and leaves them as they are.
        if (page != null) {
            if (!TextUtils.equals(page.url,page.pagePath)) {
                LogUtils.loge(TAG,"unexpected result: url and path should be equal");
                if (page.pagePath == null) {
                    page.pagePath = page.url;
                } else if (page.url == null) {
                    page.url = page.pagePath;
                }
            }
            // Opaque URIs, such as those without "//", are skipped. Android's query accessors work
            // only on hierarchical URIs.
            if (inputUri != null && inputUri.isHierarchical()
                    && page.url != null && containerModel != null) {
                try {
                    // A list set on the page replaces the container's list as a whole; the two are
                    // not combined. The pass and ignore lists are chosen separately.
                    ArrayList<String> pagePathList = containerModel.queryPass;
                    ArrayList<String> pageIgnoreList = containerModel.queryPassIgnore;
                    if (page.queryPass != null) {
                        pagePathList = page.queryPass;
                    }
                    if (page.queryPassIgnore != null) {
                        pageIgnoreList = page.queryPassIgnore;
                    }
                    Uri result = CommonUtils.mergeQuery(inputUri, Uri.parse(page.url),
                            pagePathList, pageIgnoreList);
                    // A null result leaves url and pagePath unchanged.
                    if (result != null) {
                        page.url = page.pagePath = result.toString();
                    }
                } catch (Throwable e) {
                    IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
                    if (loggerHandler != null) {
                        loggerHandler.reportAlarmFail("PHA","fail",
                                "",
                                "0","queryPass" + "process query pass exception " +  e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 为单页面设置html
     */
    private static boolean buildTemplate(PHAContainerModel containerModel, @NonNull Page page, String documentTemplate) {

        // A supplied document takes precedence over the template and is used verbatim. The page's
        // own document is checked first, then the container's.
        String html = page.document;

        if (TextUtils.isEmpty(html) && containerModel != null) {
            html = containerModel.document;
        }

        if (!TextUtils.isEmpty(html)) {
            page.html = html;
            return true;
        }

        // Without a template and a page script there is nothing to assemble, so the method returns
        // false and page.html keeps its previous value.
        if (TextUtils.isEmpty(documentTemplate) || TextUtils.isEmpty(page.script)) {
            return false;
        }

        String pageTitle = page.title;
        ArrayList<String> containerBuiltInLibrary = null;
        ArrayList<String> containerScripts = null;
        ArrayList<String> containerMetas = null;
        ArrayList<String> containerLinks = null;
        String containerSpm = null;

        if (containerModel != null) {
            containerBuiltInLibrary = containerModel.builtInLibrary;
            containerScripts = containerModel.scripts;
            containerMetas = containerModel.metas;
            containerLinks = containerModel.links;
            containerSpm = containerModel.spm;
            // The container title is used only when the page has no title.
            pageTitle = TextUtils.isEmpty(pageTitle) ? containerModel.title : pageTitle;
        }

        // 替换title
        String documentContent = documentTemplate;
        if (!TextUtils.isEmpty(pageTitle)) {
            // String.replace swaps every literal occurrence. If the template lacks an empty title
            // element, no title is inserted.
            documentContent = documentContent.replace("<title></title>", "<title>" + pageTitle + "</title>");
        }

        // 插入meta
        StringBuilder metaSB = new StringBuilder();
        if (!TextUtils.isEmpty(containerSpm)) {
            metaSB.append("<meta name=\"data-spm\" content=\"" + containerSpm + "\">");
        }
        if (containerMetas != null && containerMetas.size() > 0) {
            for (String meta : containerMetas) {
                metaSB.append(meta);
            }
        }

        // 插入link
        if (containerLinks != null && containerLinks.size() > 0) {
            for (String link : containerLinks) {
                metaSB.append(link);
            }
        }
        // 页面样式单
        if (!TextUtils.isEmpty(page.stylesheet)) {
            metaSB.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
            metaSB.append(page.stylesheet);
            metaSB.append("\"/>");
        }

        String metaString = metaSB.toString();
        if (!TextUtils.isEmpty(metaString)) {
            String closeHead = "</head>";
            documentContent = documentContent.replace(closeHead, metaString + closeHead);
        }

        // 插入bodyAttr
        StringBuilder bodyAttrSB = new StringBuilder();
        if (!TextUtils.isEmpty(page.spm)) {
            bodyAttrSB.append(" data-spm=\"");
            bodyAttrSB.append(page.spm);
            bodyAttrSB.append("\"");
        }
        // append body end
        bodyAttrSB.append(">");

        if (containerBuiltInLibrary != null && containerBuiltInLibrary.size() > 0) {
            for (String library : containerBuiltInLibrary) {
                bodyAttrSB.append("<script src=\"");
                bodyAttrSB.append(library);
                bodyAttrSB.append("\"></script>");
            }
        }

        String bodyAttrString = bodyAttrSB.toString();
        if (!TextUtils.isEmpty(bodyAttrString)) {
            String openBody = "<body>";
            documentContent = documentContent.replace(openBody, "<body" + bodyAttrString);
        }

        // 插入app内置脚本
        StringBuilder mapperScriptSB = new StringBuilder();
        if (containerScripts != null && containerScripts.size() > 0) {
            for (String script : containerScripts) {
                mapperScriptSB.append(script);
            }
        }
        // 页面脚本放在内置脚本之后
        mapperScriptSB.append("<script src=\"").append(page.script).append("\"></script>");

        String mapperLogicString = mapperScriptSB.toString();
        if (!TextUtils.isEmpty(mapperLogicString)) {
            String closeBody = "</body>";
            documentContent = documentContent.replace(closeBody, mapperLogicString + closeBody);
        }
        page.html = documentContent;
        return true;
    }

    /**
     * Sends an initTemplate success alarm. The extra JSON carries the launching URI under "url",
     * or is "{}" when the URI is null.
     */
    private static void reportInitTemplate(Uri inputUri) {
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (loggerHandler != null) {
            JSONObject extra = new JSONObject();
            if (inputUri != null) {
                extra.put("url", inputUri.toString());
            }
            loggerHandler.reportAlarmSuccess("PHA", "initTemplate", extra.toJSONString());
        }
    }

    /**
     * Fills only background colors that are empty, and leaves colors already set untouched. It
     * covers the container, each page, each page's tab header and page header, and the tab bar. An
     * exception stops the pass, but any colors already assigned are kept.
     */
    public static void findBackgroundColorFromUrlQuery(PHAContainerModel containerModel) {
        if (containerModel == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(containerModel.backgroundColor)) {
                if (!TextUtils.isEmpty(getBgColorFromUrlQuery(containerModel.pageUrl))) {
                    containerModel.backgroundColor = getBgColorFromUrlQuery(containerModel.pageUrl);
                    LogUtils.logd("findBackgroundColorFromUrl containerModel.backgroundColor:" + containerModel.backgroundColor);
                }
            }

            if (containerModel.pages != null && containerModel.pages.size() > 0) {
                for (Page page : containerModel.pages) {
                    if (TextUtils.isEmpty(page.backgroundColor)) {
                        if (!TextUtils.isEmpty(getBgColorFromUrlQuery(page.pagePath))
                                || !TextUtils.isEmpty(getBgColorFromUrlQuery(page.url))) {
                            // pagePath wins over url. For example, a pagePath without wvBgColor
                            // and a url with "?wvBgColor=fff" give "#fff".
                            page.backgroundColor = getBgColorFromUrlQuery(page.pagePath);
                            if (TextUtils.isEmpty(page.backgroundColor)) {
                                page.backgroundColor = getBgColorFromUrlQuery(page.url);
                            }
                            LogUtils.logd("findBackgroundColorFromUrl page.backgroundColor:" + page.backgroundColor);
                        }
                    }

                    if (page.tabHeader != null && TextUtils.isEmpty(page.tabHeader.backgroundColor)) {
                        if (!TextUtils.isEmpty(getBgColorFromUrlQuery(page.tabHeader.url))) {
                            page.tabHeader.backgroundColor = getBgColorFromUrlQuery(page.tabHeader.url);
                            LogUtils.logd("findBackgroundColorFromUrl page.tabHeader.backgroundColor:" + page.tabHeader.backgroundColor);
                        }
                    }

                    if (page.pageHeader != null && TextUtils.isEmpty(page.pageHeader.backgroundColor)) {
                        if (!TextUtils.isEmpty(getBgColorFromUrlQuery(page.pageHeader.url))) {
                            page.pageHeader.backgroundColor = getBgColorFromUrlQuery(page.pageHeader.url);
                            LogUtils.logd("findBackgroundColorFromUrl page.pageHeader.backgroundColor:" + page.pageHeader.backgroundColor);
                        }
                    }
                }
            }
            if (containerModel.tabBar != null && TextUtils.isEmpty(containerModel.tabBar.backgroundColor)) {
                if (!TextUtils.isEmpty(getBgColorFromUrlQuery(containerModel.tabBar.url))) {
                    containerModel.tabBar.backgroundColor = getBgColorFromUrlQuery(containerModel.tabBar.url);
                    LogUtils.logd("findBackgroundColorFromUrl tabBar.backgroundColor:" + containerModel.tabBar.backgroundColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the URL is empty, when the query has no non-empty wvBgColor, or when
     * parsing throws. The value is trimmed, and "#" is prefixed when it is missing, so "ffffff"
     * becomes "#ffffff" and "#000" stays "#000".
     */
    public static String getBgColorFromUrlQuery(String pageUrl) {
        try {
            if (TextUtils.isEmpty(pageUrl)) {
                return null;
            }
            Uri uri = Uri.parse(pageUrl);
            if (!TextUtils.isEmpty(uri.getQueryParameter("wvBgColor"))) {
                String wvBgColor = uri.getQueryParameter("wvBgColor").trim();
                if (!wvBgColor.startsWith("#")) {
                    wvBgColor = "#" + wvBgColor;
                }
                return wvBgColor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Container-level tab bar settings. findBackgroundColorFromUrlQuery may fill an empty
     * backgroundColor from the wvBgColor query parameter in url.
     */
    public static class TabBar implements Serializable {
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "url")
        public String url;
        public int height;
        //指示此TabBar在整个页面容器的位置
        @JSONField(name = "position")
        public String position;
        @JSONField(name = "background_color")
        public String backgroundColor;
        @JSONField(name = "selected_color")
        public String selectedColor;
        @JSONField(name = "text_color")
        public String textColor;
        @JSONField(name = "html")
        public String html;
        @JSONField(name = "font_size")
        public int fontSize;
        @JSONField(name = "icon_size")
        public int iconSize;
        @JSONField(name = "line_height")
        public int lineHeight;
        @JSONField(name = "selected_index")
        public int selectedIndex;
        public int spacing;
        public ArrayList<TabBarItem> items = new ArrayList<>();
    }
}
