/*
 * Contract for opening and prerendering pages in an embedded container. Each call names an app and
 * a business, and page calls also give a page name, a container type and a URL. queryParams
 * returns a string map for an app and business pair.
 */
package me.ele.taobao.flash.sale.api;

import androidx.annotation.NonNull;

import com.taobao.themis.external.embed.TMSEmbedSolutionType;

import java.util.Map;

public interface ContainerApi {
    /**
     * Shared string constants; the text of containerTypeKey and pageUrlKey matches the
     * containerType and pageUrl parameter names below.
     */
    String containerName = "container";
    String version = "1.0";
    String homePageContainer = "Page_Home_Container";
    String containerTypeKey = "containerType";
    String pageUrlKey = "pageUrl";

    void openContainer(String app, String businessName, TMSEmbedSolutionType solutionType, String tag);

    void openPage(String app, String businessName, String pageName, String containerType, String pageUrl, String extra);

    void openPageWithParams(@NonNull String app, @NonNull String businessName, @NonNull String pageName, @NonNull String containerType, @NonNull String pageUrl, @NonNull Map<String, String> params);

    void openPageWithParamsAndExtras(@NonNull String app, @NonNull String businessName, @NonNull String pageName, @NonNull String containerType, @NonNull String pageUrl, @NonNull Map<String, String> params, @NonNull String extraKey, @NonNull String extraValue);

    void prerenderPage(@NonNull String app, @NonNull String businessName, @NonNull String pageName, @NonNull String containerType, @NonNull String pageUrl, @NonNull Map<String, String> params);

    Map<String, String> queryParams(String app, String businessName);

}
