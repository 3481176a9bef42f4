/*
 * Forwards wopc image loading to the WML image service, always passing null as the third argument
 * of setImageUrl.
 */
package com.taobao.windmill.bundle.container.wopc.protocol;

import android.widget.ImageView;

import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.service.IWMLImageService;
import com.taobao.wopccore.service.IImageService;

public class WopcImageProtocol implements IImageService {
    @Override
    public void setImageUrl(ImageView view, String url) {
        WML.getInstance().getService(IWMLImageService.class).setImageUrl(view, url, null);
    }
}
