// Stand-in for the Alipay multimedia SDK's APAudioRecordUploadCallback (com.alipay.android.phone.mobilecommon.multimedia.audio): the program only names it in its audio service's methods.
package com.alipay.android.phone.mobilecommon.multimedia.audio;

/** Told how an audio recording and its upload go. */
public interface APAudioRecordUploadCallback {
}
