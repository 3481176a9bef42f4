package com.taobao.taopai.business.share.imgpicker;

/**
 * The loader of local images shared by the picker lists; there is one for the process.
 */
public class LocalImageLoader {

    private static final LocalImageLoader INSTANCE = new LocalImageLoader();

    private LocalImageLoader() {
    }

    public static LocalImageLoader getInstance() {
        return INSTANCE;
    }
}
