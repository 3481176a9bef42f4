// Stand-in for the Alipay multimedia SDK's APMultimediaTaskModel (com.alipay.android.phone.mobilecommon.multimedia.api.data): the program only names it in its audio service's methods.
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/** A download or upload task of the multimedia service. */
public class APMultimediaTaskModel {
}
