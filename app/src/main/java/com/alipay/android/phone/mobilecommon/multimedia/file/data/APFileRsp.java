package com.alipay.android.phone.mobilecommon.multimedia.file.data;

/**
 * Common base of the file service's download and upload responses.
 */
public class APFileRsp {
}
