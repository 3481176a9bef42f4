package com.lorradex.adapter2;

import com.lorradex.rpv.AdMedia;

import java.util.List;

/**
 * A guide that plays its titles and media; MediaSourceAdapter shows it as a page.
 */
public interface GuideModel {
    void play();

    boolean isReady();

    /** The titles, each an AdTitle. */
    List getTitles();

    /** The media, each an AdMedia. */
    List getMedias();

    AdMedia getInfo();

    /** The media of the list, each an AdMedia. */
    List getMediaList();

    AdMedia getSummary();
}
