/*
 * Callback with no arguments, invoked once a span is created successfully.
 */
package com.taobao.themis.kernel.extension.page.rum;

public interface ISpanCreatedCallBack {
    void onSuccess();
}
