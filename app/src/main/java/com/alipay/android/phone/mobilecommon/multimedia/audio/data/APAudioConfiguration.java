// Stand-in for the Alipay multimedia SDK's APAudioConfiguration (com.alipay.android.phone.mobilecommon.multimedia.audio.data): the program only names it in its audio service's methods.
package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

/** Settings of audio recording and playing. */
public class APAudioConfiguration {
}
