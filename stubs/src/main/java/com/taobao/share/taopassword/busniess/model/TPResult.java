// Stand-in for the share-code SDK's result model (com.taobao.share.taopassword.busniess.model.TPResult).
package com.taobao.share.taopassword.busniess.model;

/** What reading a share code gave; errorMsg says why it failed. */
public class TPResult {
    public String errorCode;
    public String errorMsg;
}
