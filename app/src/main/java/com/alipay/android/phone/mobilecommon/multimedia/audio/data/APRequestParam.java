// Stand-in for the Alipay multimedia SDK's APRequestParam (com.alipay.android.phone.mobilecommon.multimedia.audio.data): the program only names it in its audio service's methods.
package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

/** Extra parameters of an audio request. */
public class APRequestParam {
}
