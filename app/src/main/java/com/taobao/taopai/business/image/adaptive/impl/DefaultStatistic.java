/*
 * Statistic that records nothing: buttonClicked ignores all of its arguments.
 */
package com.taobao.taopai.business.image.adaptive.impl;

import com.taobao.taopai.business.image.adaptive.stat.Statistic;

/**
 * 空打点实现
 */
public class DefaultStatistic implements Statistic {
    @Override
    public void buttonClicked(String page, String controlName, String... kv) {

    }
}
