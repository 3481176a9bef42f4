package com.taobao.taopai.business.image.external;

import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.stat.Statistic;

/**
 * The services that the image pages use and their host installs (see ImageConfig): the
 * statistic that reports taps and the downloader of sticker and text files.
 */
public class Environment {

    private static final Environment INSTANCE = new Environment();

    private Statistic statistic;
    private Downloader downloader;

    public static Environment instance() {
        return INSTANCE;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public Environment setStatistic(Statistic statistic) {
        this.statistic = statistic;
        return this;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public Environment setDownloader(Downloader downloader) {
        this.downloader = downloader;
        return this;
    }
}
