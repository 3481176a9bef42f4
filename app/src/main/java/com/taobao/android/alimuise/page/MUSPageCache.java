package com.taobao.android.alimuise.page;

import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

/**
 * The cached templates of whole pages, by page URL; they are kept in the template manager's cache.
 */
public class MUSPageCache {
    private static final MUSPageCache INSTANCE = new MUSPageCache();

    public static MUSPageCache getInstance() {
        return INSTANCE;
    }

    /**
     * The cached template of the page, or null.
     */
    public byte[] loadTemplate(String url) {
        IMUSTemplateManager.TemplateFile file = MUSTemplateManager.getInstance().loadTemplateCache(url);
        return file == null ? null : file.getBinary();
    }

    public void removeCache(String url) {
        MUSTemplateManager.getInstance().removeCache(url);
    }

    public void removeAllCache() {
        MUSTemplateManager.getInstance().clearAllCache();
    }
}
