// Stand-in for the share SDK's clipboard item (com.taobao.share.taopassword.querypassword.model.TaoPasswordItem):
// only the members that the program calls.
package com.taobao.share.taopassword.querypassword.model;

/** Text read from the clipboard, with the kind of extension it came from, if any. */
public class TaoPasswordItem {
    public String text;
    public String extendType;
}
