/*
 * Builds the first-screen panel of an AI chat from a JSON config: an avatar, a version banner, a
 * background image, two tip texts and a list of suggested questions. init inflates the layout,
 * looks up the views and gets a bitmap loader from the context. Callers can use isValidData to
 * check that the required keys are present before calling setData. setData loads the images and
 * shows or hides the tips. It then adds one clickable AiFirstMessageView per question. Question
 * taps and the back view are forwarded to the listener set by setOnClickMessage.
 */
package me.ele.im.limoo.ai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.im.base.utils.UI;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMBitmapCallback;
import me.ele.im.uikit.EIMBitmapLoaderAdapter;
import me.ele.im.uikit.EIMImageLoaderAdapter;

public class AiFirstTipView extends FrameLayout {
    private LinearLayout mLinearLayout;
    private ImageView aiAvatarView;
    private ImageView aiVersionView;
    private TextView mTvMeetTip;
    private TextView mTvRiskTip;
    private RelativeLayout mParentLayout;
    private EIMBitmapLoaderAdapter mBitmapLoader;
    private View mBackView;
    /**
     * Stays null until setOnClickMessage is called; until then, taps on the back view and the
     * questions are ignored.
     */
    private onSendMessage onSendMessage;

    public interface onSendMessage {
        void onAction(String message);
        void onBackClick();
    }

    public AiFirstTipView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AiFirstTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnClickMessage(onSendMessage onSendMessage) {
        this.onSendMessage = onSendMessage;
    }

    @SuppressLint("WrongConstant")
    private void init(Context context) {
        // The loader is fetched as a system service under a custom name and may be null; setData
        // then skips the background image.
        mBitmapLoader = (EIMBitmapLoaderAdapter) context.getSystemService("me.ele.im.service.BITMAP_LOADER");
        inflate(context, R.layout.im_ai_first_view_layout, this);
        mLinearLayout = findViewById(R.id.ai_content_layout);
        aiAvatarView = findViewById(R.id.ai_avatar_icon);
        aiVersionView = findViewById(R.id.ai_version_view);
        mTvMeetTip = findViewById(R.id.tv_meetingTips);
        mTvRiskTip = findViewById(R.id.tv_riskTips);
        mParentLayout = findViewById(R.id.ai_first_layout);
        mBackView = findViewById(R.id.ai_v_back);
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendMessage != null) {
                    onSendMessage.onBackClick();
                }
            }
        });
    }

    /**
     * Only aiAvatarIcon and commonQuestions are required to be non-empty; every other key may be
     * missing.
     */
    public boolean isValidData(JSONObject data) {
        if (data == null) {
            return false;
        }
        String aiAvatarIcon = data.getString("aiAvatarIcon");
        if (TextUtils.isEmpty(aiAvatarIcon)){
            return false;
        }
        String commonQuestions = data.getString("commonQuestions");
        if (TextUtils.isEmpty(commonQuestions)) {
            return false;
        }
        return true;
    }

    public void setData(JSONObject data) {
        if (data == null) {
            return;
        }
        String aiAvatarIcon = data.getString("aiAvatarIcon");
        String aiVersionIcon = data.getString("aiVersionIcon");
        String aiBackgroundImg = data.getString("aiBackgroundImg");
        String meetingTips = data.getString("meetingTips");
        String riskTips = data.getString("riskTips");
        String questionString = data.getString("commonQuestions");
        String[] questionsArr = null;
        if (!TextUtils.isEmpty(questionString)) {
            // For example, "a&&b&&" gives ["a","b"], because String.split drops trailing empty
            // strings. "a&&&&b" gives ["a","","b"], and the empty entry is skipped by the check
            // further down.
            questionsArr = questionString.split("&&");
        }
        // The requested sizes are 360x360 for the avatar and 347x69 for the version banner.
        EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(360, 360);
        AppUtils.getImageLoader().loadImage(aiAvatarIcon, aiAvatarView, quality, 0);
        EIMImageLoaderAdapter.Quality quality2 = new EIMImageLoaderAdapter.Quality(347, 69);
        AppUtils.getImageLoader().loadImage(aiVersionIcon, aiVersionView, quality2, 0);

        if (!TextUtils.isEmpty(aiBackgroundImg) && mBitmapLoader != null) {
            mBitmapLoader.loadBitmap(aiBackgroundImg, new EIMBitmapCallback() {
                @Override
                public void setBitmap(final Bitmap bitmap) {
                    if (bitmap != null) {
                        // The background is posted through UI.getHandler() rather than set inside
                        // the callback, because the loader decides which thread calls setBitmap.
                        UI.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mParentLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
                            }
                        });
                    }
                }
            });
        }

        setTextIntoTextView(meetingTips, mTvMeetTip);
        setTextIntoTextView(riskTips, mTvRiskTip);

        // The tips are already applied at this point, so a config without questions still shows
        // its texts.
        if (questionsArr == null || questionsArr.length == 0) {
            return;
        }

        for (int i = 0; i < questionsArr.length; i++) {
            final String question = questionsArr[i];
            if (!TextUtils.isEmpty(question)) {
                final AiFirstMessageView aiFirstMessageView = new AiFirstMessageView(getContext());
                aiFirstMessageView.setMessage(question);
                mLinearLayout.addView(aiFirstMessageView);
                aiFirstMessageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSendMessage != null) {
                            // The message is read from the view at click time, not taken from the
                            // captured question string.
                            onSendMessage.onAction(aiFirstMessageView.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * A null or empty text sets the view to GONE so it takes no space in the layout; a non-empty
     * text makes it visible again.
     */
    private void setTextIntoTextView(String text, TextView textView) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }
}
