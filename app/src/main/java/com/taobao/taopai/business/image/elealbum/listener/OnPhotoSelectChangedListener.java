/*
 * Generic callback for selection changes, a tap on an item at a position, and the take-photo
 * action.
 */
package com.taobao.taopai.business.image.elealbum.listener;

import java.util.List;

public interface OnPhotoSelectChangedListener<T> {
    void onSelectedChange(List<T> selectData);

    void onPictureClick(T imageBean, int position);

    void onTakePhoto();
}
