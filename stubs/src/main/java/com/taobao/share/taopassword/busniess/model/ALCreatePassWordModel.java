// Stand-in for the share-code SDK's request (com.taobao.share.taopassword.busniess.model.ALCreatePassWordModel).
package com.taobao.share.taopassword.busniess.model;

import java.util.Map;

/** What a share code is made for: its title, picture, target link and extra fields. */
public class ALCreatePassWordModel {
    public String title;
    public String picUrl;
    public String targetUrl;
    public Map<String, String> extendInfo;
}
