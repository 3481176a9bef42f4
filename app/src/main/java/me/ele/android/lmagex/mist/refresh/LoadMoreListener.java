/*
 * Callback telling how a load-more request ended, as one of three string constants.
 */
package me.ele.android.lmagex.mist.refresh;

import java.io.Serializable;

public interface LoadMoreListener extends Serializable {
    String SUCCESS = "success";
    String FAIL = "fail";
    String NO_MORE = "nomore";
    void onLoadMoreFinish(String type);
}
