/*
 * Keeps one process-wide picker state, reached through instance(): the current Config plus artwork
 * and mixture-mode flags. setConfig stores the Config and may switch artwork on, getConfig builds
 * a default one on first use when none was set, and isArtwork combines the flag with a platform
 * check. The static getters read pluggable services from Environment; the image loader and
 * statistic fall back to a new default object when Environment holds none, while the network
 * loader and downloader are returned as stored.
 */
package com.taobao.android.pissarro;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.impl.DefaultImageLoader;
import com.taobao.android.pissarro.adaptive.impl.DefaultStatistic;
import com.taobao.android.pissarro.adaptive.network.NetworkLoader;
import com.taobao.android.pissarro.adaptive.stat.Statistic;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Environment;
import com.taobao.android.pissarro.util.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Pissarro {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-668389700);
    }

    public static final String TAG = Pissarro.class.getSimpleName();

    /**
     * Stays null until setConfig or the first getConfig call.
     */
    private Config mConfig;

    /**
     * Raised by setConfig for definition mode 1 or set directly by setArtwork; read only through
     * isArtwork.
     */
    private boolean mArtwork = false;

    private boolean mMixtureMode = false;

    /**
     * The holder class is initialized only when instance() first touches it, and JVM class
     * initialization creates sInstance exactly once even under concurrent calls.
     */
    private static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(-479993969);
        }

        public static Pissarro sInstance = new Pissarro();
    }

    /**
     * Private so that instance() is the only way to obtain the object.
     */
    private Pissarro() {}

    public static Pissarro instance() {
        if (AndroidInstantRuntime.support($ipChange,"77844")){
            return (Pissarro) $ipChange.ipc$dispatch("77844",new Object[0]);
        }
        return SingletonHolder.sInstance;
    }

    /**
     * 获取图片加载器，环境中未设置时返回 DefaultImageLoader
     * @return ImageLoader
     */
    public static ImageLoader getImageLoader() {
        if (AndroidInstantRuntime.support($ipChange,"77794")){
            return (ImageLoader) $ipChange.ipc$dispatch("77794",new Object[0]);
        }
        Environment env = Environment.instance();
        ImageLoader loader = env.getImageLoader();
        // A new DefaultImageLoader is made on every call while Environment has none; nothing is
        // cached.
        if (loader == null) {
            return new DefaultImageLoader();
        }
        return loader;
    }

    public static NetworkLoader getNetworkLoader() {
        if (AndroidInstantRuntime.support($ipChange,"77816")){
            return (NetworkLoader) $ipChange.ipc$dispatch("77816",new Object[0]);
        }
        // No fallback here: whatever Environment returns is passed back unchanged.
        return Environment.instance().getNetworkLoader();
    }

    public static Downloader getDownloader() {
        if (AndroidInstantRuntime.support($ipChange,"77787")){
            return (Downloader) $ipChange.ipc$dispatch("77787",new Object[0]);
        }
        return Environment.instance().getDownloader();
    }

    public Config getConfig() {
        if (AndroidInstantRuntime.support($ipChange,"77780")){
            return (Config) $ipChange.ipc$dispatch("77780",new Object[]{this});
        }
        if (mConfig == null) {
            // The default Config is built once and kept, so later calls return the same object
            // until setConfig replaces it.
            mConfig = new Config.Builder().build();
        }
        return mConfig;
    }

    public Pissarro setConfig(Config config) {
        if (AndroidInstantRuntime.support($ipChange,"77872")){
            return (Pissarro) $ipChange.ipc$dispatch("77872",new Object[]{this,config});
        }
        mConfig = config;
        // Artwork is only ever switched on here: a null config or another definition mode leaves
        // mArtwork as it was, so turning it off needs setArtwork(false).
        if (config != null && config.getDefinitionMode() == 1) {
            mArtwork = true;
        }
        return this;
    }

    public boolean isArtwork() {
        if (AndroidInstantRuntime.support($ipChange,"77852")){
            return (Boolean) $ipChange.ipc$dispatch("77852",new Object[]{this});
        }
        // Returns false whenever Utils.isAndroidQ() is true, regardless of the stored flag.
        return mArtwork && !Utils.isAndroidQ();
    }

    public void setArtwork(final boolean artwork) {
        if (AndroidInstantRuntime.support($ipChange,"77867")){
            $ipChange.ipc$dispatch("77867",new Object[]{this,Boolean.valueOf(artwork)});
            return;
        }
        mArtwork = artwork;
    }

    public void setMixtureMode(final boolean mixtureMode) {
        if (AndroidInstantRuntime.support($ipChange,"77878")){
            $ipChange.ipc$dispatch("77878",new Object[]{this,Boolean.valueOf(mixtureMode)});
            return;
        }
        mMixtureMode = mixtureMode;
    }

    public boolean isMixtureMode() {
        if (AndroidInstantRuntime.support($ipChange,"77862")){
            return (Boolean) $ipChange.ipc$dispatch("77862",new Object[]{this});
        }
        return mMixtureMode;
    }

    public Statistic getStatistic(){
        if (AndroidInstantRuntime.support($ipChange,"77824")){
            return (Statistic) $ipChange.ipc$dispatch("77824",new Object[]{this});
        }
        Environment env = Environment.instance();
        Statistic stat = env.getStatistic();
        // As with the image loader, a fresh DefaultStatistic is created on each call while
        // Environment supplies none.
        if (stat == null) {
            return new DefaultStatistic();
        }
        return stat;
    }
}
