package com.taobao.android.pissarro.external;

import java.util.List;

/**
 * Told how a picker session ended: the chosen pictures, or a cancel.
 */
public interface Callback {
    void onComplete(List<Image> images);

    void onCancel();
}
