package com.taobao.taopai.business.record.videopicker;

/**
 * The page of the list of local videos: it hears a video checked or unchecked, by its default
 * index, and a tap on one, by its position.
 */
public interface VideoPickerInterface {
    void checked(int defaultindex, boolean isChecked);

    void itemclicked(int position);
}
