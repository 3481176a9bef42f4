/*
 * Declares three setup hooks an implementer provides for its view, its data and its event wiring.
 */
package com.taobao.taopai.template.util;

public interface CommonEvent {

    void initView();

    void initData();

    void initEvent();
}
