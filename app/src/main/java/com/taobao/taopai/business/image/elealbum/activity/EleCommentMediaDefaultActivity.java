/*
 * Acts as a relay for comment media selection. It reads the photo, video and total counts from the
 * launching URI, opens the gallery page URL with those counts appended, and passes whatever result
 * comes back to its own caller before closing.
 */
package com.taobao.taopai.business.image.elealbum.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.android.nav.Nav;
import com.taobao.taopai.business.util.UriSupport;

/**
 * 饿了么评论图片做个中转
 */
public class EleCommentMediaDefaultActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            // Each count defaults to 0 when the query parameter is missing.
            int maxPhotCount = UriSupport.parseInt(uri, "maxPhotoCount", 0);
            int maxVideoCount = UriSupport.parseInt(uri, "maxVideoCount", 0);
            int totalCount = UriSupport.parseInt(uri, "totalCount", 0);
            // && binds tighter than ||, so this closes when both maxima are at most 0, or when the
            // total is at most 0. Photos 0, videos 3 and total 5 passes.
            if (maxPhotCount <= 0 && maxVideoCount <= 0 || totalCount <= 0) {
                finish();
            }
            // The three counts are appended as photo_max, video_max and eleCommentTotalCount. The
            // other query parameters are fixed.
            String url = "http://h5.media-app.example/taopai/ele_media_gallery.html?face_reshaper_off=1&theme_style=im_blue&special_effect_off=1&biz_scene=alsc&forbid_music_entry=1&back_camera=1&sync_upload=1&biztype=alsc_wireless_seller_video&sync_publish=0&bizcode=alsc_wireless_seller_video&max_duration=15&min_import_duration=3&face_detector_off=1&shot_ratio=1100&eleCommentScene=1&pic_back_camera=1&pic_shot_ratio=1001&beautify_hidden=1&photo_max=" + maxPhotCount + "&video_max=" + maxVideoCount + "&eleCommentTotalCount=" + totalCount;
            // Request code 1001 is used here, but onActivityResult relays any request code.
            Nav.from(this).forResult(1001).toUri(url);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The relayed result code and data are passed on unchanged, including a cancelled result
        // with null data.
        setResult(resultCode, data);
        finish();
    }
}
