// Stand-in for the Alipay multimedia SDK's APAudioUploadRsp (com.alipay.android.phone.mobilecommon.multimedia.audio.data): the program only names it in its audio service's methods.
package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

/** The result of an audio upload. */
public class APAudioUploadRsp {
}
