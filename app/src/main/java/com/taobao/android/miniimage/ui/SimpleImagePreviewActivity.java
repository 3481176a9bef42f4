package com.taobao.android.miniimage.ui;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniimage.adapter.SimpleImgPagerAdapter;

/**
 * Full-screen preview of a list of pictures. It is started with a URL whose imgData query holds
 * {"imgIndex": first page shown, "imgPath": [picture urls]}. A tap on a picture closes it.
 */
public class SimpleImagePreviewActivity extends Activity {

    private SimpleImgPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONArray pages = new JSONArray();
        int index = 0;
        Uri uri = getIntent().getData();
        String imgData = uri == null ? null : uri.getQueryParameter("imgData");
        if (imgData != null) {
            try {
                JSONObject data = JSON.parseObject(imgData);
                index = data.getIntValue("imgIndex");
                JSONArray paths = data.getJSONArray("imgPath");
                if (paths != null) {
                    for (int i = 0; i < paths.size(); i++) {
                        JSONObject page = new JSONObject();
                        page.put("type", "pic");
                        page.put("picUrl", paths.getString(i));
                        pages.add(page);
                    }
                }
            } catch (Exception e) {
                // Bad imgData leaves the list empty, and the activity closes below.
            }
        }
        if (pages.isEmpty()) {
            finish();
            return;
        }

        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        mAdapter = new SimpleImgPagerAdapter(this, pages);
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(Math.max(0, Math.min(index, pages.size() - 1)), false);
        setContentView(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }
}
