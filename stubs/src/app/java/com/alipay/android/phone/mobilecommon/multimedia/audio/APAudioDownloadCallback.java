// Stand-in for the Alipay multimedia SDK's APAudioDownloadCallback (com.alipay.android.phone.mobilecommon.multimedia.audio): the program only names it in its audio service's methods.
package com.alipay.android.phone.mobilecommon.multimedia.audio;

/** Told how an audio download goes. */
public interface APAudioDownloadCallback {
}
