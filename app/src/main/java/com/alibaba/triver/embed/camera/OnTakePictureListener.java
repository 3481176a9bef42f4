package com.alibaba.triver.embed.camera;

import com.alibaba.fastjson.JSONObject;

/** Hears a camera view's picture: the result (its path, size, data) or the error. */
public interface OnTakePictureListener {

    void onPictureTaken(JSONObject result);

    void onPictureError(JSONObject error);
}
