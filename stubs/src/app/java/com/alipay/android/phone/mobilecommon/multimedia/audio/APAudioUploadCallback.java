// Stand-in for the Alipay multimedia SDK's APAudioUploadCallback (com.alipay.android.phone.mobilecommon.multimedia.audio): the program only names it in its audio service's methods.
package com.alipay.android.phone.mobilecommon.multimedia.audio;

/** Told how an audio upload goes. */
public interface APAudioUploadCallback {
}
