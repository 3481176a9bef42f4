/*
 * Refresh states; distinct from RefreshHeader.RefreshState, with a different order, so ordinals
 * differ.
 */
package com.alibaba.triver.triver_render.view.refresh;

public enum RefreshState {
    NONE, PULL_TO_REFRESH, REFRESHING, RELEASE_TO_REFRESH;

}
