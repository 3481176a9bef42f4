package com.taobao.android.pissarro.external;

/**
 * The picker's entry points: take a photo, choose from the album, either, or edit one picture.
 */
public interface IService {
    void onCreate();

    void openCamera(Config config, Callback callback);

    void openAlbum(Config config, Callback callback);

    void openCameraOrAlbum(Config config, Callback callback);

    void editPicture(Config config, String file, Callback callback);

    void onDestory();
}
