/*
 * Receives download progress as an int, and a signal when initialisation fails.
 */
package com.alibaba.lriver.uc;

public interface CoreDownLoadBack {

    void progress(int i);

    void initError();
}
