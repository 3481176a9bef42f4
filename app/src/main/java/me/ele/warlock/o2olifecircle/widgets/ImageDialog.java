/*
 * Shows one image, loaded from a URL, in a full-width dialog over a fully dimmed background, and
 * closes when the root layout is tapped.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.component.widget.image.PlaceholderHelper;
import me.ele.service.account.AccountService;
import me.ele.warlock.o2olifecircle.view.DialogImageView;

/**
 * describe:图片dialog显示
 */
public class ImageDialog extends Dialog {
    private RelativeLayout mRootRl;
    private DialogImageView mContentIv;
    private String url;

    public ImageDialog(@NonNull Context context) {
        super(context, R.style.image_dialog_style);
    }


    /**
     * Dialog runs onCreate once, on the first show, and the url is read only here. So setContent
     * must be called before the first show, because later calls never reach the image view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);

        getWindow().setDimAmount(1.0f);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootRl = (RelativeLayout) findViewById(R.id.rl_root);
        mContentIv = (DialogImageView) findViewById(R.id.iv_content);
        // The placeholder drawable is chosen by PlaceholderHelper from the current user's id,
        // which is read from AccountService.
        int placeHoldRes = PlaceholderHelper.getPlaceholderResId(BaseApplication.getInstance(AccountService.class).getUserId());
        mContentIv.setPlaceHoldImageResId(placeHoldRes);
        mContentIv.setImageUrl(url);
        mRootRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Only stores the value; it takes effect when onCreate runs.
     */
    public void setContent(String url){
        this.url = url;
    }
}
