/*
 * Full-screen pager that previews a list of LocalMedia items, read either from a parcelable list
 * extra or from a JSON "data" extra that is turned into image and video items. onCreate reads the
 * input first and stops before touching any view when the list is empty. Otherwise it wires the
 * adapter, jumps to the start position and runs the page-selected logic once. Each page change
 * updates the "n of total" title and hides the top bar, while page fragments call changeExpand
 * through the expand listener to toggle the bar; both paths share mIsExpand.
 */
package com.taobao.taopai.business.image.elealbum.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.image.elealbum.adapter.EleCommentPagerAdapter;
import com.taobao.taopai.business.image.elealbum.entities.EleImage;
import com.taobao.taopai.business.image.elealbum.entities.EleVideo;
import com.taobao.taopai.business.image.elealbum.entities.LocalMedia;
import com.taobao.taopai.business.image.elealbum.fragment.ElePageBaseFragment;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.router.Route;
import me.ele.router.RouterAlias;

/**
 * 大图预览
 */
@Route(":S{data}")
@RouterAlias("eleme://comment_media_preview")
public class EleCommentPageActivity extends FragmentActivity implements
        View.OnClickListener,
        ViewPager.OnPageChangeListener,
        ElePageBaseFragment.OnChangeExpandListener {

    public static final String TAG = "EleTestViewPageActivity";
    private static final int NUM_PAGES = 5;
    private ViewPager mPager;
    private EleCommentPagerAdapter pagerAdapter;
    private View mPreViewBar;
    /**
     * Bar state flipped by changeExpand; true means the bar sits at its resting position and is
     * visible.
     */
    private boolean mIsExpand = false;
    private TextView mTextTitle;
    private int mTotalCount;
    private List<LocalMedia> mData;//数据源
    private int position;//默认加载位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ele_comment_page);
        getIntentParams();
        if (mData == null || mData.size() == 0) {
            // Returning here leaves mPager, mTextTitle and mPreViewBar null, which is why
            // onDestroy checks mPager.
            return;
        }
        mTotalCount = mData.size();
        mPreViewBar = findViewById(R.id.preview_bar);
        mTextTitle = findViewById(R.id.tv_title);
        findViewById(R.id.preview_back).setOnClickListener(this);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.addOnPageChangeListener(this);
        pagerAdapter = new EleCommentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setData(mData);
        pagerAdapter.setOnChangeExpandListener(this);
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(this.position);
        // Called directly so the title and bar state are also set for the starting page.
        this.onPageSelected(this.position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPageSelected(int position) {
        // Guards against an index past the list, such as a start position larger than the data
        // size.
        if(position >= mData.size()){
            return;
        }
        updateTitle(position+1);
        // Forced to true so the toggle that follows always lands on false: selecting any page
        // hides the bar by sliding it up by its own height.
        mIsExpand=true;
        changeExpand();
    }

    /**
     * Expects a one-based number; for page index 0 of 5 items the string is formatted with 1 and
     * 5.
     */
    public void updateTitle(int position) {
        mTextTitle.setText(getResources().getString(R.string.taopai_image_preview_title, position,mTotalCount));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void changeExpand() {
        mIsExpand = !mIsExpand;
        if (mIsExpand) {
            mPreViewBar.animate().translationY(0).start();
        } else {
            // Uses the bar's current height, so before layout the height is 0 and the bar does not
            // move.
            mPreViewBar.animate().translationY(-(mPreViewBar.getHeight())).start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPager != null) {
            // Detaches this activity from the pager so no page events reach it after destruction.
            mPager.clearOnPageChangeListeners();
        }
    }


    /**
     * 获取入参 兼容ParcelableArrayListExtra、远程
     */
    private void getIntentParams() {
        // Both sources may be present: the local list is loaded first, then remote items are
        // appended to it, and the remote position replaces the local one.
        if (getIntent() != null && getIntent().getExtras() != null) {
            ArrayList<LocalMedia> localMedias = getIntent().getParcelableArrayListExtra("localMediaList");
            if (localMedias != null) {
                handleMediaFromLocal();
            }
            String jsonData = getIntent().getStringExtra("data");
            if (jsonData != null) {
                handleMediaFromRemote();
            }
        }
    }


    public void handleMediaFromLocal() {
        mData = getIntent().getParcelableArrayListExtra("localMediaList");
        position = getIntent().getIntExtra("position", 0);
    }

    public void handleMediaFromRemote() {
        String data = getIntent().getStringExtra("data");
        // Reuses a list already filled from the local extra, so remote items follow the local
        // ones.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        JSONObject json = JSONObject.parseObject(data);
        String imagesJson = json.getString("imageList");
        String videoJson = json.getString("videoList");
        // The position arrives as a string inside the JSON; a missing or non-numeric value makes
        // parseInt throw.
        position = Integer.parseInt(json.getString("position"));
        List<EleImage> imageList = JSON.parseArray(imagesJson, EleImage.class);
        List<EleVideo> eleVideoList = JSON.parseArray(videoJson, EleVideo.class);
        // Images are added before videos, so pager indexes run over all images first and then all
        // videos.
        if (imageList != null && imageList.size() > 0) {
            for (EleImage eleImage : imageList) {
                LocalMedia localMedia = new LocalMedia();
                // The image hash is stored as the item URL, and only the mime prefix set below
                // marks the item as an image or a video.
                localMedia.setUrl(eleImage.getImageHash());
                localMedia.setTagList(eleImage.getTagList());
                localMedia.setMimeType("image/");
                mData.add(localMedia);
            }
        }

        if (eleVideoList != null && eleVideoList.size() > 0) {
            for (EleVideo eleVideo : eleVideoList) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setUrl(eleVideo.getVideoUrl());
                localMedia.setCoverUrl(eleVideo.getCoverUrl());
                localMedia.setTagList(eleVideo.getTagList());
                localMedia.setMimeType("video/");
                mData.add(localMedia);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preview_back) {
            finish();
        }
    }
}
