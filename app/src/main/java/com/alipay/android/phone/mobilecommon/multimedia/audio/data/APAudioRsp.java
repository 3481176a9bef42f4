package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

/**
 * Common base of the audio service's responses.
 */
public class APAudioRsp {
}
