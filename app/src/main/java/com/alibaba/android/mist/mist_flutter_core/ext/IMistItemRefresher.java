package com.alibaba.android.mist.mist_flutter_core.ext;

/**
 * Asks the list holding a mist item to redraw the item at the given row and column once its template is ready.
 */
public interface IMistItemRefresher {
    void refreshMistItem(long rowIndex, long columnIndex);
}
