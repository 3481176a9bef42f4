/*
 * Shows an inflated GIF cover layout before playback and hides it once the player lifecycle moves
 * on. The GIF is loaded through the context's image adapter when one is set.
 */
package com.taobao.avplayer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.avplayer.common.IDWLifecycleListener;

import me.ele.R;

public class DWGifFrontCoverManager implements IDWLifecycleListener {

    private FrameLayout mFrontCoverView;
    private   ImageView mImageBackgroundView;

    private DWContext mDWContext;
    private DWLifecycleType mDWLifecycleType;

    public DWGifFrontCoverManager(DWContext context,String gifUrl) {
        mDWContext = context;
        initFrontCoverView(gifUrl);
    }

    private void initFrontCoverView(String gifUrl) {
        // Inflated without a parent; callers attach it through getView.
        mFrontCoverView = (FrameLayout) mDWContext.getActivity().getLayoutInflater().inflate(R.layout.dw_gif_frontcover, null);
        mImageBackgroundView = (ImageView) mFrontCoverView.findViewById(R.id.dw_gif_frontcover_cover);
        if(mDWContext != null && mDWContext.mDWImageAdapter !=null){
            mDWContext.mDWImageAdapter.setImage(gifUrl,mImageBackgroundView);
        }
    }

    public View getView() {
        return mFrontCoverView;
    }


    @Override
    public void onLifecycleChanged(DWLifecycleType type) {
        mDWLifecycleType = type;
        // Any stage other than BEFORE hides the cover. On BEFORE it is shown only if the context
        // needs a front cover; otherwise its visibility is left as it was.
        if (mDWLifecycleType != DWLifecycleType.BEFORE) {
            mFrontCoverView.setVisibility(View.GONE);
        } else {
            if (!mDWContext.isNeedFrontCover()) {
                return;
            }
            mFrontCoverView.setVisibility(View.VISIBLE);
        }
    }
}
