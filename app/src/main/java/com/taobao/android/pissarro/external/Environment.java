/*
 * Keeps one process-wide set of host-supplied services for image loading, network requests,
 * downloads and statistics, which picker code reaches through instance(). Each setter returns the
 * same object, so calls can be chained, as in instance().setImageLoader(a).setDownloader(b). A
 * getter returns null until its setter has run, so every reader must handle null.
 */
package com.taobao.android.pissarro.external;

import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.adaptive.image.ImageLoader;
import com.taobao.android.pissarro.adaptive.network.NetworkLoader;
import com.taobao.android.pissarro.adaptive.stat.Statistic;

/**
 * The app's implementations that the picker uses for images, requests, downloads and
 * statistics; unset ones are null.
 */
public class Environment {
    /**
     * Created eagerly when the class initialises, so instance() never returns null and always
     * returns the same object.
     */
    private static final Environment INSTANCE = new Environment();

    private ImageLoader imageLoader;
    private NetworkLoader networkLoader;
    private Downloader downloader;
    private Statistic statistic;

    public static Environment instance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() { return imageLoader; }
    public Environment setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; return this; }
    public NetworkLoader getNetworkLoader() { return networkLoader; }
    public Environment setNetworkLoader(NetworkLoader networkLoader) { this.networkLoader = networkLoader; return this; }
    public Downloader getDownloader() { return downloader; }
    public Environment setDownloader(Downloader downloader) { this.downloader = downloader; return this; }
    public Statistic getStatistic() { return statistic; }
    public Environment setStatistic(Statistic statistic) { this.statistic = statistic; return this; }
}
