/*
 * Exposes the image, navigation and login adapters as static fields, each read once from its
 * support singleton when this class initializes.
 */
package com.taobao.taopai.common;

import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.embed.UserSessionSupport;

public class TPAdapterInstance {
    /**
     * 使用 ImageSupport.getInstance(),NavSupport.getInstance(),UserSessionSupport.getInstance()
     */
    @Deprecated
    public static ITPImageAdapter mImageAdapter = ImageSupport.getInstance();
    @Deprecated
    public static ITPNavAdapter mNavAdapter = NavSupport.getInstance();
    /**
     * Later changes to the session singleton are not seen here unless this field is reassigned.
     */
    @Deprecated
    public static ITPLoginAdapter mLoginAdapter = UserSessionSupport.getInstance();
}
