// Stand-in for the share-code SDK's request model (com.taobao.share.taopassword.busniess.model.ALRecognizePassWordModel).
package com.taobao.share.taopassword.busniess.model;

/** The text in which a share code is looked for. */
public class ALRecognizePassWordModel {
    public String text;
}
