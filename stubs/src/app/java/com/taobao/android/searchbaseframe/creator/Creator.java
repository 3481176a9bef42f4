// Stand-in for the search frame's factory interface (com.taobao.android.searchbaseframe.creator.Creator), written from its callers.
package com.taobao.android.searchbaseframe.creator;

/**
 * Builds one RESULT from a PARAM pack.
 */
public interface Creator<PARAM, RESULT> {
    RESULT create(PARAM param);
}
