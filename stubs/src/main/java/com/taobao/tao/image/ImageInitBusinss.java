// Stand-in for the image CDN library's entry point (com.taobao.tao.image.ImageInitBusinss).
package com.taobao.tao.image;

import android.app.Application;

/** The one set-up of the image CDN library, made with the app's hooks. */
public class ImageInitBusinss {

    private static volatile ImageInitBusinss instance;

    private final Application application;
    private final IImageStrategySupport strategySupport;
    private volatile boolean webPSupported;

    private ImageInitBusinss(Application application, IImageStrategySupport strategySupport) {
        this.application = application;
        this.strategySupport = strategySupport;
    }

    /** Replaces any earlier set-up. */
    public static synchronized ImageInitBusinss newInstance(Application application, IImageStrategySupport support) {
        instance = new ImageInitBusinss(application, support);
        return instance;
    }

    /** The set-up, or null before newInstance. */
    public static ImageInitBusinss getInstance() {
        return instance;
    }

    public IImageStrategySupport getStrategySupport() {
        return strategySupport;
    }

    /** Reads the app's settings again. */
    public void notifyConfigsChange() {
        webPSupported = strategySupport.isSupportWebP();
    }

    public boolean isWebPSupported() {
        return webPSupported;
    }
}
