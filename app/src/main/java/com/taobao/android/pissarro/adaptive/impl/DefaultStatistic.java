/*
 * Implements Statistic with empty method bodies, so every click, event, page appearance and page
 * property call made through it is accepted and discarded, with no state kept and nothing
 * returned.
 */
package com.taobao.android.pissarro.adaptive.impl;

import com.taobao.android.pissarro.adaptive.stat.Statistic;

import java.util.Map;

public class DefaultStatistic implements Statistic {
    @Override
    public void buttonClicked(String s, String s1, String... strings) {

    }

    @Override
    public void commitEvent(String s, int i, Object o, Object o1, Object o2, String... strings) {

    }

    @Override
    public void pageAppear(Object o) {

    }

    @Override
    public void pageDisAppear(Object o) {

    }

    @Override
    public void updatePageName(Object o, String s) {

    }

    @Override
    public void updatePageProperties(Object o, Map<String, String> map) {

    }
}
