/*
 * Load-more states; NONE is the only constant declared.
 */
package com.alibaba.triver.triver_render.view.refresh;

public enum LoadMoreState {
    NONE;

}
