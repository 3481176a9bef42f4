package com.taobao.taopai.business.image.elealbum.listener;

/**
 * 提供查询数据回调接口
 */

public interface OnQueryDataResultListener<T> {
    /**
     * 数据回调接口
     *  Data queried listener
     * @param data   返回的数据，可能是任意类型    the data queried list
     * @param currentPage  当前结果页，（是否使用由调用者确定）    the current query page
     * @param isHasMore     数据是否还有更多，用于分页加载（是否使用由调用者确定）      load more flag
     */
    void onComplete(T data, int currentPage, boolean isHasMore);
}
