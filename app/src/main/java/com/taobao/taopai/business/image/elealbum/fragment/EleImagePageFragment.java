/*
 * Shows one album image page: once the view exists it reads the media item held by the base
 * fragment, loads either its local path or a URL built from its hash into the onion layout, and
 * overlays the item's tags. A tap on the image goes to the shared expand listener so the host can
 * toggle its expanded state. Tag drawing waits for the layout's ready callback, which is
 * registered after setImage has been called.
 */
package com.taobao.taopai.business.image.elealbum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.elealbum.utils.ImageHashUtil;
import com.taobao.taopai.business.image.elealbum.view.EleImageOnionLayout;

import me.ele.R;

public class EleImagePageFragment extends ElePageBaseFragment {

    private EleImageOnionLayout eleImageOnionLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ele_image_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mEleMedia == null) {
            return;
        }

        String url = mEleMedia.getUrl();
        String path = mEleMedia.getPath();

        // With neither a URL nor a path there is nothing to load, so the view stays empty and no
        // listeners or tags are attached.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(path)) {
            return;
        }

        eleImageOnionLayout = (EleImageOnionLayout) view.findViewById(R.id.idl_idl_photo);
        eleImageOnionLayout.setOnImageClickListener(new EleImageOnionLayout.OnImageClickListener() {
            @Override
            public void onImageClick() {
                if (mOnChangeExpandListener != null) {
                    mOnChangeExpandListener.changeExpand();
                }
            }
        });
        // 本地路径优先，否则由图片 hash 拼出 url
        eleImageOnionLayout.setImage(TextUtils.isEmpty(path) ? ImageHashUtil.buildUrlFromHash(url) : path);

        initIcon();

        eleImageOnionLayout.setOnIconClickListener(new EleImageOnionLayout.OnIconClickListener() {
            @Override
            public void onIconClick(View view) {

            }
        });
    }

    /**
     * Registers a callback instead of adding tags at once; addTagList runs only when the layout
     * reports that it is ready.
     */
    private void initIcon() {
        eleImageOnionLayout.setOnLayoutReadyListener(new EleImageOnionLayout.OnLayoutReadyListener() {
            @Override
            public void onLayoutReady() {
                eleImageOnionLayout.addTagList(mEleMedia.getTagList());
            }
        });
    }
}
