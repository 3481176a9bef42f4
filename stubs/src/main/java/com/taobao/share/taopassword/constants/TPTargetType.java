// Stand-in for the share-code SDK's target list (com.taobao.share.taopassword.constants.TPTargetType).
package com.taobao.share.taopassword.constants;

/** The apps a share code can be sent to. */
public enum TPTargetType {
    WEIXIN,
    QQFRIEND
}
