/*
 * A generic option whose key is an HttpPrefetchOptionData, an empty nested class.
 */
package com.alibaba.triver.prefetch.core;

public interface IPrefetchOption<T> {

    HttpPrefetchOptionData getPrefetchKey();

    public class HttpPrefetchOptionData {
    }
}
