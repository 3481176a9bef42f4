package com.taobao.taopai.business.image.adaptive.stat;

/**
 * Reports the controls the user taps on the image pages, with key=value pairs.
 */
public interface Statistic {
    void buttonClicked(String page, String controlName, String... kv);
}
