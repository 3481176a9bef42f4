/*
 * A process-wide singleton that maps URL hosts to scheme definitions from a StartUpModel and
 * rewrites URL schemes with them. update rebuilds the table and getUrl reads it. Both are
 * synchronized on the instance, so a lookup never sees a half-rebuilt map.
 */
package me.ele.star.common.waimaihostutils.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.star.common.waimaihostutils.model.StartUpModel;

public class WMUriSchemeMapper {
    public static final WMUriSchemeMapper instance = new  WMUriSchemeMapper();
    public Map<String, StartUpModel.UrlDefine> mUrlMapper = new HashMap<>();

    private WMUriSchemeMapper() {
    }

    public static WMUriSchemeMapper getInstance() {
        return instance;
    }

    public synchronized void update(StartUpModel startInfo) {

        // Clearing comes before the null check, so update(null) empties the table and getUrl then
        // returns every URL unchanged.
        mUrlMapper.clear();

        if (startInfo != null) {
            List<StartUpModel.UrlDefine> urlList = startInfo.getUrlDefine();
            if (urlList != null && !urlList.isEmpty()) {
                for (StartUpModel.UrlDefine urlDefine : urlList) {
                    String host = urlDefine.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        // When two entries share a host, the later one wins.
                        mUrlMapper.put(host, urlDefine);
                    }
                }
            }
        }
    }

    public synchronized String getUrl(String originUrl) {
        String result = originUrl;
        if (!TextUtils.isEmpty(originUrl)) {
            Uri uri = Uri.parse(originUrl);
            String host = uri.getHost();
            StartUpModel.UrlDefine urlDefine = mUrlMapper.get(host);
            if (urlDefine != null) {
                String scheme = uri.getScheme();
                if (!TextUtils.equals(scheme, urlDefine.getScheme())) {
                    result = originUrl.replaceFirst(scheme, urlDefine.getScheme());
                }
            }
        }
        return result;
    }

}
