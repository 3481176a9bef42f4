/*
 * Base class for album pager pages. onCreate reads the LocalMedia from the arguments under the key
 * eleCommentMedia and leaves mEleMedia null when there are no arguments. Subclasses forward taps
 * to the OnChangeExpandListener set here.
 */
package com.taobao.taopai.business.image.elealbum.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.image.elealbum.entities.LocalMedia;

public abstract class ElePageBaseFragment extends Fragment {

    protected LocalMedia mEleMedia;

    protected OnChangeExpandListener mOnChangeExpandListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mEleMedia = getArguments().getParcelable("eleCommentMedia");
        }
    }

    public void setOnChangeExpandListener(OnChangeExpandListener onChangeExpandListener) {
        this.mOnChangeExpandListener = onChangeExpandListener;
    }

    public interface OnChangeExpandListener {
        void changeExpand();
    }
}
