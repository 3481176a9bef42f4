/*
 * Contract for starting a usability timing on a page; it returns a calculator so calls can be
 * chained.
 */
package com.taobao.monitor.impl.data.usable;

import com.taobao.monitor.impl.processor.custom.Page;

public interface IUsableCalculator {

    /**
     * 计时开始
     */
    IUsableCalculator startUsableCalculate(Page page);

}
