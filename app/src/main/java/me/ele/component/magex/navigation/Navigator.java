/*
 * Page-opening contract: every method takes a host Context, a URL string and a Bundle of
 * arguments, and variants add intent flags, a request code or an enter animation resource.
 */
package me.ele.component.magex.navigation;

import android.content.Context;
import android.os.Bundle;

public interface Navigator {

    /**
     * 打开页面
     */
    void open(Context host, String url, Bundle args);

    /**
     * 打开页面
     */
    void openWithFlags(Context host, String url, Bundle args, int flags);

    /**
     * 打开页面
     */
    void openForResult(Context host, String url, Bundle args, int requestCode);

    /**
     * 打开页面
     */
    void openForResultWithAnimation(Context host, String url, Bundle args, int requestCode, int enterResAnim);
}
