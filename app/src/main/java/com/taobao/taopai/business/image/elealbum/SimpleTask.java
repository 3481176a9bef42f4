/*
 * Callback pair that RxjavaTask drives: a background producer, then a result consumer.
 */
package com.taobao.taopai.business.image.elealbum;

public interface SimpleTask<T> {
    T doInBackground();
    void onSuccess(T value);
}
