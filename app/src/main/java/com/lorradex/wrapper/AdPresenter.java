package com.lorradex.wrapper;

import com.lorradex.rpv.AdMedia;
import com.lorradex.rpv.AdTitle;

import java.util.List;

/**
 * Plays the titles and media of an ad in turn; PlayerWrapper adapts it to ContainerInfo.
 */
public interface AdPresenter {
    boolean isAutoStart();

    void setAutoStart(boolean start);

    void setCallback(AdCallback callback);

    void start();

    void stop();

    boolean isReady();

    boolean isFinished();

    List<AdTitle> getTitles();

    List<AdMedia> getMediaList();

    AdMedia getCurrentMedia();

    List<AdMedia> getExtraMediaList();

    AdMedia getDefaultMedia();
}
