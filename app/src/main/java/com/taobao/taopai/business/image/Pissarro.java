/*
 * Holds process-wide state for the image module: a single lazily created instance carries the
 * current Config and the artwork and mixture flags. The Config arrives through setConfig; if none
 * was set, getConfig builds a default one and keeps it. The image loader, downloader and statistic
 * are looked up on each call, the latter two from Environment.
 */
package com.taobao.taopai.business.image;

import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.image.ImageLoader;
import com.taobao.taopai.business.image.adaptive.impl.DefaultStatistic;
import com.taobao.taopai.business.image.adaptive.stat.Statistic;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Environment;

@SuppressWarnings("unused")
public class Pissarro {

    public static final String TAG = Pissarro.class.getSimpleName();
    private Config mConfig;
    private boolean mArtwork = false;
    private boolean mMixtureMode = false;

    /**
     * The nested holder class is initialized on the first call to instance(), so the JVM creates
     * exactly one Pissarro, lazily, without explicit locking.
     */
    private static class SingletonHolder {
        public static Pissarro sInstance = new Pissarro();
    }

    private Pissarro() {
        // left blank
    }

    public static Pissarro instance() {
        return SingletonHolder.sInstance;
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.INSTANCE;
    }

    public static Downloader getDownloader() {
        return Environment.instance().getDownloader();
    }

    public Config getConfig() {
        if (mConfig == null) {
            mConfig = new Config.Builder().build();
        }
        return mConfig;
    }

    public Pissarro setConfig(Config config) {
        mConfig = config;
        // This can only set artwork to true. A later config with another mode, or null, leaves an
        // earlier true in place, and only setArtwork(false) clears it.
        if (config != null && config.getDefinitionMode() == 1) {
            mArtwork = true;
        }
        return this;
    }

    public boolean isArtwork() {
        return mArtwork;
    }

    public void setArtwork(boolean artwork) {
        mArtwork = artwork;
    }

    /**
     * 给定一个开关来记录是混合模式还是单一模式[mixtureMode]
     */
    public void setMixtureMode(boolean mixtureMode) {
        this.mMixtureMode = mixtureMode;
    }

    /**
     * 返回是否是混合模式
     *
     * @return whether mixture model
     */
    public boolean isMixtureMode() {
        return mMixtureMode;
    }

    public Statistic getStatistic() {
        Statistic statistic = Environment.instance().getStatistic();
        // With no statistic registered, each call returns a fresh DefaultStatistic, so repeated
        // calls do not share one object.
        return statistic != null ? statistic : new DefaultStatistic();
    }

}
