/*
 * Implements the container API with every method doing nothing: each open and prerender call
 * returns without effect, and queryParams ignores its arguments.
 */
package me.ele.taobao.flash.sale.proxy;

import androidx.annotation.NonNull;

import com.taobao.themis.external.embed.TMSEmbedSolutionType;

import java.util.Collections;
import java.util.Map;

import me.ele.taobao.flash.sale.api.ContainerApi;

public class Dp2Bridge implements ContainerApi {
    @Override
    public Map<String, String> queryParams(String pageUrl, String originSpmd) {return Collections.emptyMap();}

    @Override
    public void openContainer(String containerUrl, String bizId, TMSEmbedSolutionType tmsEmbedSolutionType, String loadingWeexUrl) { }

    @Override
    public void openPage(String pageUrl, String triggerSpmd, String offsetSpmd, String whiteListKey, String from, String envParams) { }

    @Override
    public void openPageWithParams(String pageUrl, String triggerSpmd, String offsetSpmd, String whiteListKey, String from, Map<String, String> ext) { }

    /**
     * Although the parameters are marked non-null, the body never reads them, so no check is made
     * here.
     */
    @Override
    public void openPageWithParamsAndExtras(@NonNull String containerUrl, @NonNull String pageUrl, @NonNull String triggerSpmd,
                                            @NonNull String offsetSpmd, @NonNull String whiteListKey, @NonNull Map<String, String> query,
                                            @NonNull String iconColorScheme, @NonNull String titleBarConfig) { }

    @Override
    public void prerenderPage(@NonNull String containerUrl, @NonNull String pageUrl, @NonNull String triggerSpmd,
                              @NonNull String offsetSpmd, @NonNull String whiteListKey, @NonNull Map<String, String> query) { }
}
