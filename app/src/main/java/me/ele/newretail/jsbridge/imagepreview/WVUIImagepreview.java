package me.ele.newretail.jsbridge.imagepreview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import me.ele.newretail.jsbridge.imagepreview.ui.HorizontalPagerAdapter;
import me.ele.newretail.jsbridge.imagepreview.ui.ImageViewPager;

/**
 * JS bridge "WVUIImagepreview": action "show" opens the given image URLs full screen in a pager,
 * starting at "index"; a tap closes it.
 */
public class WVUIImagepreview extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"show".equals(action)) {
            return false;
        }
        ArrayList<String> urls = new ArrayList<>();
        int index = 0;
        try {
            JSONObject obj = JSON.parseObject(params);
            JSONArray images = obj == null ? null : obj.getJSONArray("images");
            if (images != null) {
                for (int i = 0; i < images.size(); i++) {
                    urls.add(images.getString(i));
                }
            }
            if (obj != null && obj.containsKey("index")) {
                index = obj.getIntValue("index");
            }
        } catch (Exception e) {
            urls.clear();
        }
        if (urls.isEmpty() || mContext == null) {
            callback.error(new WVResult(WVResult.PARAM_ERR));
            return true;
        }
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageViewPager pager = new ImageViewPager(mContext);
        HorizontalPagerAdapter adapter = new HorizontalPagerAdapter(mContext);
        adapter.setImageUrls(urls);
        pager.setAdapter(adapter);
        pager.setCurrentItem(Math.max(0, Math.min(index, urls.size() - 1)));
        pager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.show();
        callback.success();
        return true;
    }
}
