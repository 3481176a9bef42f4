// Stand-in for the Taobao app-link SDK's TBAuthParam: an authorisation request and its request code.
package com.taobao.applink.param;

public class TBAuthParam {

    public final int requestCode;

    public TBAuthParam(int requestCode) {
        this.requestCode = requestCode;
    }
}
