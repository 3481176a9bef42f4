/*
 * Fills empty background colours in a manifest model from a "wvBgColor" query parameter on the
 * matching URL. findBackgroundColorFromUrlQuery visits the container, then each page, its header
 * and its frames. It sets a colour only where the field is empty, and logs each assignment through
 * PHASDK's log handler. getBgColorFromUrlQuery does the parsing for every one of these. Exceptions
 * are printed and swallowed, so a failure part-way keeps the colours already assigned.
 */
package com.taobao.pha.core.alsc.model;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.model.PageModel;

/**
 * PHA Pegas Sdk model 属性扩展方法
 */
public class AlscModelExtensionUtil {
    public static final String PHA_PEGAS_MODEL_KEY_BACKGROUND_COLOR = "background_color";

    private static final String TAG = AlscModelExtensionUtil.class.getCanonicalName();
    /**
     * Query parameter read by getBgColorFromUrlQuery; e.g. "page?wvBgColor=ffffff" yields
     * "#ffffff".
     */
    public static final String PHA_URL_QUERY_PARAMS_WVBGCOLOR = "wvBgColor";

    /**
     * 查找路径中的背景色信息
     */
    public static void findBackgroundColorFromUrlQuery(ManifestModel containerModel) {
        // A null model is ignored without logging.
        if (containerModel != null) {
            try {
                // A colour already in the model wins over the URL; the URL is read only when the
                // field is null or empty.
                if (TextUtils.isEmpty(containerModel.backgroundColor)) {
                    if (!TextUtils.isEmpty(getBgColorFromUrlQuery(containerModel.pageUrl))) {
                        containerModel.backgroundColor = getBgColorFromUrlQuery(containerModel.pageUrl);
                        PHASDK.adapter().getLogHandler().logi(TAG, "findBackgroundColorFromUrl " +
                                "containerModel.backgroundColor:" + containerModel.backgroundColor);
                    }
                }
                // Each page's own colour, its header and its frames are filled independently, so a
                // page may keep its colour while its header takes one from its URL.
                if (containerModel.pages != null && containerModel.pages.size() > 0) {
                    for (PageModel page : containerModel.pages) {
                        if (TextUtils.isEmpty(page.backgroundColor)) {
                            if (!TextUtils.isEmpty(getBgColorFromUrlQuery(page.getUrl()))) {
                                String activityBgColorStr = getBgColorFromUrlQuery(page.getUrl());
                                if (TextUtils.isEmpty(activityBgColorStr)) {
                                    activityBgColorStr = getBgColorFromUrlQuery(page.getUrl());
                                }
                                page.backgroundColor = activityBgColorStr;
                                PHASDK.adapter().getLogHandler().logi(TAG, "findBackgroundColorFromUrl " +
                                        "page.backgroundColor:" + page.backgroundColor);
                            }
                        }
                        // The header is matched against its own URL, not the page URL.
                        if (page.getPageHeader() != null) {
                            if (TextUtils.isEmpty(page.getPageHeader().backgroundColor)) {
                                if (!TextUtils.isEmpty(getBgColorFromUrlQuery(page.getPageHeader().getUrl()))) {
                                    page.getPageHeader().backgroundColor = getBgColorFromUrlQuery(page.getPageHeader().getUrl());
                                    PHASDK.adapter().getLogHandler().logi(TAG, "findBackgroundColorFromUrl "
                                            + "page.tabHeader.backgroundColor:" + page.getPageHeader
                                            ().backgroundColor);
                                }
                            }
                        }
                        // Only one level of frames is visited; frames inside a frame are not
                        // walked.
                        if (page.frames != null && page.frames.size() > 0) {
                            for (PageModel framePage : page.frames) {
                                if (TextUtils.isEmpty(framePage.backgroundColor)) {
                                    if (!TextUtils.isEmpty(getBgColorFromUrlQuery(framePage.getUrl()))) {
                                        String bgColor = getBgColorFromUrlQuery(framePage.getUrl());
                                        if (TextUtils.isEmpty(bgColor)) {
                                            bgColor = getBgColorFromUrlQuery(framePage.getUrl());
                                        }
                                        framePage.backgroundColor = bgColor;
                                        PHASDK.adapter().getLogHandler().logi(TAG, "findBackgroundColorFromUrl "
                                                + "framePage.backgroundColor:" + framePage.backgroundColor);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, e.g. a null entry in pages, ends the whole walk here; models
                // updated before it keep their new colours.
                e.printStackTrace();
            }
        }
    }

    /**
     * 从pageUrl中的queryParams获取bgColor
     */
    public static String getBgColorFromUrlQuery(String pageUrl) {
        try {
            // Returns null for a null or empty URL, a missing or empty parameter, or a parsing
            // exception.
            if (TextUtils.isEmpty(pageUrl)) {
                return null;
            }
            // For a non-hierarchical URI such as "mailto:x", Android's getQueryParameter throws;
            // the catch below turns that into null.
            Uri uri = Uri.parse(pageUrl);
            // getQueryParameter returns the decoded value, so "wvBgColor=%23FF0000" gives
            // "#FF0000".
            if (!TextUtils.isEmpty(uri.getQueryParameter(PHA_URL_QUERY_PARAMS_WVBGCOLOR))) {
                // Surrounding spaces are dropped, e.g. " fff " becomes "fff" before the prefix
                // check.
                String bgColor = uri.getQueryParameter(PHA_URL_QUERY_PARAMS_WVBGCOLOR).trim();
                // "fff" and "#fff" both end up as "#fff".
                if (!bgColor.startsWith("#")) {
                    return "#" + bgColor;
                }
                return bgColor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
