// Stand-in for the web container's configuration of the same name (android.taobao.windvane.config): the container SDK is not had here.
package android.taobao.windvane.config;

/** Switches of the container's behaviour, as its remote config would set them; defaults here. */
public class WVCommonConfig {
    public static final WVCommonConfig commonConfig = new WVCommonConfig();

    public boolean fixCameraPermission = true;
    public boolean dropGalleryPermission;
    public boolean reduceGalleryPermissionOfStorageWrite;
}
