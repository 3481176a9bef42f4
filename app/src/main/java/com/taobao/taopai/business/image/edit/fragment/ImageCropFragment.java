/*
 * Shows a crop screen for a bitmap passed in through setSourceBitmap. The user can rotate, reset,
 * cancel, or lock the crop frame to one of four fixed aspect ratios. The starting ratio comes
 * first from the global config; an optional preset in the arguments then overrides it by
 * simulating a tap on the matching ratio button. On confirm, the fragment removes itself and hands
 * the cropped bitmap and crop rectangle to OnCropCallback. The host sets the bitmap before the
 * view is created and the callback before confirm, and can read the angle and image matrix back
 * through the getters.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.taopai.logging.Log;

import java.io.Serializable;

import me.ele.R;

public class ImageCropFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Must be set before onViewCreated, which hands it to the crop image view; setting it later
     * does not change the shown image.
     */
    private Bitmap mSourceBitmap;
    private PissarroCropView mCropView;

    private OnCropCallback mCallback;

    public static ImageCropFragment newInstance() {
        return new ImageCropFragment();
    }

    public void setCallback(OnCropCallback callback) {
        this.mCallback = callback;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        this.mSourceBitmap = bitmap;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_image_clip_fragment;
    }

    public PissarroCropView getCropView() {
        return mCropView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCropView = (PissarroCropView) view.findViewById(R.id.crop_image);
        TaopaiParams params = (TaopaiParams)getArguments().getSerializable("pissaro_taopai_param");
        // -2 matches none of the preset branches at the end of onViewCreated, so with no stored
        // ratio no button is preselected.
        int defaultSelected = -2;
        Serializable selectedRatio = getArguments().getSerializable("pissaro_selected_ratio");
        if(selectedRatio!= null) {
            // The stored value must be an Integer, since this unboxing cast throws on any other
            // type.
            defaultSelected = (int) selectedRatio;
        }
        AspectRatio defaultRatio = Pissarro.instance().getConfig().getAspectRatio();
        if(defaultRatio!= null && defaultRatio.getAspectRatioX()>0 && defaultRatio.getAspectRatioY()>0){
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // The 1.0f forces float division: a config ratio of 4 by 3 gives about 1.333 instead
            // of the integer 1.
            mCropView.getCropImageView().setTargetAspectRatio(defaultRatio.getAspectRatioX() * 1.0f / defaultRatio.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }

        mCropView.getCropImageView().setImageBitmap(mSourceBitmap);

        view.findViewById(R.id.rorate).setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_size);
        // With saving disabled on the group and its buttons, Android does not restore a checked
        // state on recreation, so only the preset logic below decides which button is checked.
        mRadioGroup.setSaveEnabled(false);

        mBottomImage = view.findViewById(R.id.bottom_image);
        // Registering even an empty listener makes this view clickable, so taps on it are consumed
        // here.
        mBottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //不允许裁剪比例时，隐藏比例tab
        if(!params.enableCutRatio) {
            mRadioGroup.setVisibility(View.GONE);
            return;
        }

        view.findViewById(R.id.radioButton_size_9).setOnClickListener(this);
        view.findViewById(R.id.radioButton_size_1).setOnClickListener(this);
        view.findViewById(R.id.radioButton_size_16).setOnClickListener(this);
        view.findViewById(R.id.radioButton_size_34).setOnClickListener(this);
        view.findViewById(R.id.radioButton_size_9).setSaveEnabled(false);
        view.findViewById(R.id.radioButton_size_1).setSaveEnabled(false);
        view.findViewById(R.id.radioButton_size_16).setSaveEnabled(false);
        view.findViewById(R.id.radioButton_size_34).setSaveEnabled(false);

        // Each ratio button is shown only if its flag is set in params. Flag 2 goes with the 1:1
        // button, 1 with 9:16, 4 with 16:9 and 8 with 3:4, matching the preset values checked
        // below.
        if (!params.hasAspectRatio(2)) {
            view.findViewById(R.id.radioButton_size_1).setVisibility(View.GONE);
        }
        if (!params.hasAspectRatio(1)) {
            view.findViewById(R.id.radioButton_size_9).setVisibility(View.GONE);
        }
        if (!params.hasAspectRatio(4)) {
            view.findViewById(R.id.radioButton_size_16).setVisibility(View.GONE);
        }
        if (!params.hasAspectRatio(8)) {
            view.findViewById(R.id.radioButton_size_34).setVisibility(View.GONE);
        }

        // A preset is applied only if its button is visible. performClick runs onClick, which sets
        // the ratio, so it must come after the listeners are attached. It replaces any ratio taken
        // from the config above.
        if(defaultSelected==8) {
            if(view.findViewById(R.id.radioButton_size_34).getVisibility() != View.GONE) {
                mRadioGroup.clearCheck();
                mRadioGroup.check(R.id.radioButton_size_34);
                view.findViewById(R.id.radioButton_size_34).performClick();
            }
        } else if(defaultSelected==1) {
            if(view.findViewById(R.id.radioButton_size_9).getVisibility() != View.GONE) {
                mRadioGroup.clearCheck();
                mRadioGroup.check(R.id.radioButton_size_9);
                view.findViewById(R.id.radioButton_size_9).performClick();
            }
        } else if(defaultSelected==2) {
            if(view.findViewById(R.id.radioButton_size_1).getVisibility() != View.GONE) {
                mRadioGroup.clearCheck();
                mRadioGroup.check(R.id.radioButton_size_1);
                view.findViewById(R.id.radioButton_size_1).performClick();
            }
        } else if(defaultSelected==4) {
            if(view.findViewById(R.id.radioButton_size_16).getVisibility() != View.GONE) {
                mRadioGroup.clearCheck();
                mRadioGroup.check(R.id.radioButton_size_16);
                view.findViewById(R.id.radioButton_size_16).performClick();
            }
        }
    }

    public float getAngle() {
        return mCropView.getCropImageView().getCurrentAngle();
    }

    public Matrix getCurrentImageMatrix() {
        return mCropView.getCropImageView().getCurrentImageMatrix();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rorate) {
            // Each tap turns the image by a further -90 degrees.
            mCropView.rotateByAngle(-90);
        } else if (id == R.id.cancel) {
            removeThis();
        }else if (id == R.id.confirm) {
            // The crop rectangle is read before the fragment is removed. If no bitmap can be
            // produced, the error is logged and the screen stays open so the user can retry.
            Bitmap output = mCropView.getCroppedBitmap();
            RectF cropRect = mCropView.getCropRect();
            if(output == null) {
                Log.e(ImageCropFragment.class.getName(), "null bitmap");
                return;
            }
            // The fragment is removed before the callback runs, so the callback sees the crop
            // screen already gone.
            removeThis();
            if(mCallback != null) {
                mCallback.onCropComplete(output, cropRect);
            }
            /**
             * 使用埋点
             */
            Constants.Statictis.setIsUsageCut(true);
        } else if (id == R.id.reset) {
            reset();
        } else if (id == R.id.radioButton_size_9) {
            mRadioGroup.check(R.id.radioButton_size_9);
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // 9 * 1.0f / 16 gives 0.5625. The ratio buttons differ only in this value: 1.0 for
            // square, about 1.778 for 16:9, and 0.75 for 3:4.
            mCropView.getCropImageView().setTargetAspectRatio(9 * 1.0f / 16);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        } else if (id == R.id.radioButton_size_1) {
            mRadioGroup.check(R.id.radioButton_size_1);
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio(1.0f);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        } else if (id == R.id.radioButton_size_16) {
            mRadioGroup.check(R.id.radioButton_size_16);
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio(16 * 1.0f / 9);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        } else if (id == R.id.radioButton_size_34) {
            mRadioGroup.check(R.id.radioButton_size_34);
            mCropView.getOverlayView().setFreestyleCropMode(0);
            // 4.f makes this float division, giving 0.75; with integers, 3 / 4 would be 0.
            mCropView.getCropImageView().setTargetAspectRatio(3 / 4.f);
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }
    }

    private void removeThis() {
        FragmentActivity activity = getActivity();
        // When the fragment is no longer attached there is no activity, and removal is skipped.
        if(activity == null)
            return;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if(fragmentManager == null)
            return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(this).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // Committing while allowing state loss lets removal go ahead even after the activity has
        // saved its state, where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }
    private void reset() {
        mCropView.reset();
    }

    public interface OnCropCallback {
        /**
         * The bitmap is the cropped result and cropRect is the crop view's rectangle as it stood
         * when confirm was tapped.
         */
        void onCropComplete(Bitmap bitmap, RectF cropRect);
    }

    private RadioGroup mRadioGroup;
    private View mBottomImage;
}
