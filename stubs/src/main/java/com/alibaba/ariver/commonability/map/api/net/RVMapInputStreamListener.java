// Stand-in for the mini-app kernel's API (com.alibaba.ariver.commonability.map.api.net): the kernel is not had here.
package com.alibaba.ariver.commonability.map.api.net;

import java.io.InputStream;

public class RVMapInputStreamListener {

    public void onGetInput(InputStream inputStream) { }
}
