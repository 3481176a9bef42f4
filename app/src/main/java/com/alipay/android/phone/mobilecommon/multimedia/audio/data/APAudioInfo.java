// Stand-in for the Alipay multimedia SDK's APAudioInfo (com.alipay.android.phone.mobilecommon.multimedia.audio.data): the program only names it in its audio service's methods.
package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

/** An audio clip: its id or local path. */
public class APAudioInfo {
}
