/*
 * Holds the MediaStore name of the external storage volume.
 */
package com.taobao.taopai.api.android.provider;

public class MediaStoreCompat {

    public static final String VOLUME_EXTERNAL = "external";

}
