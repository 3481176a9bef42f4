package com.taobao.taopai.business.record.videopicker;

/**
 * The page of the list of picked videos: it hears one removed, and one dragged to another place.
 */
public interface VideoPickeredInterface {
    void delete(int position);

    void moved(int fromposition, int toposition);
}
