/*
 * Edit text with a picture verification code beside it. The constructor injects picCodeApi, finds
 * the picture and switch views, and attaches click listeners to them. showClearButton requests a
 * fresh picture code and passes the result to a ScoreListener callback. Package-private fields let
 * the listener classes in this package share the token, the image view and the
 * CommitPresenterHelper.
 */
package me.ele.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.widget.EasyEditText;
import me.ele.PicCodeApi;
import me.ele.PicCode;
import me.ele.omniknight.ViewBinder;
import retrofit.Callback;

public class EasyEditTextWithPicCode extends EasyEditText {

    @Inject
    protected PicCodeApi picCodeApi;
    ImageView picCodeImageView;
    private View switchPicCodeView;

    String picCodeToken;
    CommitPresenterHelper callBack;

    public EasyEditTextWithPicCode(Context context) {
        this(context, null);
    }

    public EasyEditTextWithPicCode(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyEditTextWithPicCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before showClearButton, which calls the injected picCodeApi.
        ViewBinder.inject(this);
        picCodeImageView = (ImageView) findViewById(R.id.easy_edit_pic_code);
        switchPicCodeView = (View) findViewById(R.id.easy_edit_switch_pic_code);
        picCodeImageView.setOnClickListener(new PicCodeClickListener(this));
        switchPicCodeView.setOnClickListener(new SwitchPicCodeClickListener(this));
    }

    /**
     * Enables or disables the picture view and the switch view together, always to the same state.
     */
    public void setPicEnabled(boolean boo) {
        if (boo) {
            picCodeImageView.setEnabled(true);
            switchPicCodeView.setEnabled(true);
        } else {
            picCodeImageView.setEnabled(false);
            switchPicCodeView.setEnabled(false);
        }
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.easy_edit_text_with_pic_code_layout, this, true);
    }

    /**
     * 显示图形验证码
     */
    public void showClearButton() {
        // The stored token is cleared before the request, so no earlier token is left while a new
        // picture code is fetched.
        picCodeToken = null;
        Callback<PicCode> callback = new ScoreListener(this).asCallback();
        picCodeApi.fetchPicCode(callback);
    }

    /**
     * Stores the helper in callBack, where the listener classes in this package can reach it.
     */
    public void setCallBack(CommitPresenterHelper listener) {
        callBack = listener;
    }

}
