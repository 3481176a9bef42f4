/*
 * Contract for starting a UC core download and returning a boolean result.
 */
package com.alibaba.lriver.uc;

public interface IUCDownloadDispatcher {
    boolean toDownloadUCCore();
}
