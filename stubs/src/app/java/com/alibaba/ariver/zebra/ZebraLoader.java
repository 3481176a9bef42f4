// Stand-in for the mini-app kernel's API (com.alibaba.ariver.zebra): the kernel is not had here.
package com.alibaba.ariver.zebra;

import com.alibaba.ariver.commonability.map.app.core.OnLoadImageCallback;
import com.alibaba.ariver.commonability.map.app.core.OnLoadResourceCallback;
import com.alibaba.ariver.commonability.map.app.core.OnLoadTextCallback;

public class ZebraLoader {

    public void load(String uri,  String mimeType,  OnLoadResourceCallback callback) { }

    public void loadImage(String uri,  OnLoadImageCallback callback) { }

    /** Loads the uri as an image ("image/*"). */
    public void loadImage(String uri,  OnLoadResourceCallback callback) { load(uri, "image/*", callback); }

    /** Loads the uri as text ("text/plain"). */
    public void loadText(String uri,  OnLoadResourceCallback callback) { load(uri, "text/plain", callback); }

    public void loadText(String uri,  String encoding,  OnLoadTextCallback callback) { }
}
