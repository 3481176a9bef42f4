// Stand-in for the share-code SDK's result (com.taobao.share.taopassword.busniess.model.ALPassWordContentModel).
package com.taobao.share.taopassword.busniess.model;

/** A made share code: the text the user copies. */
public class ALPassWordContentModel {
    public String content;
}
