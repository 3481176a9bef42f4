// Stand-in for the Alipay multimedia SDK's APAudioPlayOutputModeChangeListener (com.alipay.android.phone.mobilecommon.multimedia.audio): the program only names it in its audio service's methods.
package com.alipay.android.phone.mobilecommon.multimedia.audio;

/** Told when the audio output (speaker or earpiece) changes. */
public interface APAudioPlayOutputModeChangeListener {
}
