package com.alibaba.triver.embed.camera;

import com.alibaba.fastjson.JSONObject;

public class OnTakePictureListener {

    public Object onPictureError(JSONObject p0) { return null; }

    public Object onPictureTaken(JSONObject p0) { return null; }
}
