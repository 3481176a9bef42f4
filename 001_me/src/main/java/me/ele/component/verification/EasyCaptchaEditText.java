/*
 * Pairs a text field with a tappable captcha image. The constructor reads styled attributes for
 * padding, tip visibility, corner radii and a bordered background, and wires both the image and
 * the tip view to fetch a new captcha. requestPicCode asks the verification API for a captcha
 * code, builds an image URL from it and loads the image into the view, keeping the image and tip
 * disabled while it loads. An optional CaptchaIntercept can veto a refresh, and an optional
 * ClickCallback hears each tap before the refresh starts.
 */
package me.ele.component.verification;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.base.http.HttpConfig;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.SafeClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils6;
import me.ele.component.api.VerificationApi;
import me.ele.component.api.VerificationService;
import me.ele.component.widget.EasyEditText;

/**
 * 带验证码的EasyEditText
 */

public class EasyCaptchaEditText extends EasyEditText {

    /**
     * Lets the host react to a tap on the captcha image or tip; it is called before
     * requestPicCode, even when the refresh is then vetoed by the intercept.
     */
    public interface ClickCallback {

        void onRefreshRequested();
    }

    private ClickCallback callBack;
    private CaptchaIntercept captchaIntercept;
    private final RoundedImageView picCodeView;
    /**
     * URL of the latest captcha image; it is cleared at the start of each request and set only on
     * success, so onFinish can tell whether a new image exists.
     */
    private String picUrl;
    private final View picCodeTipView;
    private final VerificationApi componentApi = VerificationService.getInstance();

    public EasyCaptchaEditText(Context context) {
        this(context, null, 0);
    }

    public EasyCaptchaEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyCaptchaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        picCodeView = (RoundedImageView) findViewById(R.id.easy_edit_pic_code);
        picCodeTipView = findViewById(R.id.easy_edit_switch_pic_code);
        TextView textView = (TextView) findViewById(R.id.easy_edit_text);

        // -1 marks "not set": only when the attribute yields another value are the left and right
        // padding replaced, while top and bottom stay as they are.
        int padding = -1;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyCaptchaEditText, defStyleAttr, 0);
        padding = a.getDimensionPixelSize(R.styleable.EasyCaptchaEditText_text_padding, padding);
        if (padding != -1) {
            textView.setPadding(padding, textView.getPaddingTop(), padding, textView.getPaddingBottom());
        }
        //控制提示文字是否显示
        boolean showTip = a.getBoolean(R.styleable.EasyCaptchaEditText_show_tips, true);
        if (showTip) {
            picCodeTipView.setVisibility(View.VISIBLE);
        } else {
            picCodeTipView.setVisibility(View.GONE);
        }

        //设置验证码图片圆角
        picCodeView.setCornerRadius(a.getDimensionPixelOffset(R.styleable.EasyCaptchaEditText_captcha_border_corner, 0));

        //设置背景
        int bgColor = a.getColor(R.styleable.EasyCaptchaEditText_background_color, 0xffffffff);
        int bgCorner = a.getDimensionPixelSize(R.styleable.EasyCaptchaEditText_edit_text_border_corner, 0);
        int stroke = a.getColor(R.styleable.EasyCaptchaEditText_edit_text_border_color, 0);

        // Both gradient stops use the same color, so the result is a flat fill with a 1-pixel
        // border in the stroke color and rounded corners; a stroke color of 0 gives a transparent
        // border.
        GradientDrawable drawable = new GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, new int[]{bgColor, bgColor});
        drawable.setStroke(1, stroke);
        drawable.setCornerRadius(bgCorner);
        ViewUtils6.setViewBackground(this, drawable);
        a.recycle();

        // The image and the tip share the same behaviour: notify the callback, then fetch a new
        // captcha.
        picCodeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (callBack != null) {
                    callBack.onRefreshRequested();
                }
                requestPicCode();
            }
        });

        picCodeTipView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (callBack != null) {
                    callBack.onRefreshRequested();
                }
                requestPicCode();
            }
        });

        getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public void setPicEnabled(boolean enable) {
        if (enable) {
            picCodeView.setEnabled(true);
            picCodeTipView.setEnabled(true);
        } else {
            picCodeView.setEnabled(false);
            picCodeTipView.setEnabled(false);
        }
    }

    @Override
    protected void setContextView() {
        LayoutInflater.from(getContext()).inflate(R.layout.easy_edit_text_with_pic_code_layout, this, true);
    }

    public void requestPicCode() {
        // A non-null intercept that returns true cancels the refresh before any state is changed.
        if (captchaIntercept != null && captchaIntercept.intercept()) {
            return;
        }

        picUrl = null;
        EmptyCallback<CaptchaModel.VerifyCodeResult> callback = new EmptyCallback<CaptchaModel.VerifyCodeResult>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, CaptchaModel.VerifyCodeResult model) {
                // The captcha code becomes the last path segment, e.g. code abc gives <base
                // URL>/v1/captchas/abc.
                picUrl = String.format("%s/v1/captchas/%s", HttpConfig.getBaseUrl(), model.getCode());
            }

            @Override
            public void onFinish(Call2 call) {
                // onFinish runs after both success and failure; a URL means the fetch succeeded,
                // so the image is loaded and the views are disabled until the loader's listener
                // re-enables them, otherwise they are enabled again for another try.
                if (StringUtils2.isNotEmpty(picUrl)) {
                    EleImageLoader.load(ImageUrlBuilder.of(picUrl).enableShard())
                            .listener(new ImageLoadListener() {
                                @Override
                                public void onFinish() {
                                    setPicEnabled(true);
                                }
                            }).
                            into(picCodeView).start();
                    setPicEnabled(false);
                } else {
                    setPicEnabled(true);
                }
            }
        };
        // The widget itself is disabled during the fetch; setPicEnabled only touches the image and
        // tip views.
        setEnabled(false);
        componentApi.fetchCaptcha(callback);
    }

    public void setCallBack(ClickCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows a given bitmap directly, without the URL fetch in requestPicCode.
     */
    public void setImageCaptcha(Bitmap bitmap) {
        picCodeView.setImageBitmap(bitmap);
    }

    public void setCaptchaIntercept(CaptchaIntercept captchaIntercept) {
        this.captchaIntercept = captchaIntercept;
    }
}
