/*
 * A dismissible yellow hint bar that starts hidden and asks the address API, each time it is
 * attached while an account is logged in, for a cleanup message. A non-empty message shows the bar
 * with that text, and a null or empty reply hides it. Every visibility change made here is also
 * posted on the event bus as a HintVisibilityEvent so other views can react. Tapping the close
 * icon hides the bar, posts a hidden event and sends closeYellowBarTag, whose result is ignored.
 */
package me.ele.component.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils3;
import me.ele.base.utils.ViewUtils5;
import me.ele.address.util.AddressApiClient;
import me.ele.android.network.Call2;
import me.ele.component.feedback.FeedbackMessage;
import me.ele.service.account.AccountFacade;

/**
 * 这个View用来显示地址清理提示功能
 * 清理提示信息来自 checkAddressCount 返回的结果
 */
public class AddressClearHintView extends LinearLayout {

    private TextView tvHint;
    private ImageView ivClose;

    public AddressClearHintView(Context context) {
        this(context, null);
    }

    public AddressClearHintView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressClearHintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.address_widget_address_clear_hint, this);

        setBackgroundColor(ColorUtils2.parseColor("#FFFADA"));
        setOrientation(HORIZONTAL);
        setPadding(ScreenUtil2.dpToPx(12.0F), ScreenUtil2.dpToPx(7.0F), ScreenUtil2.dpToPx(16.0F), ScreenUtil2.dpToPx(7.0F));
        tvHint = (TextView) findViewById(R.id.hint_text);
        ivClose = (ImageView) findViewById(R.id.hint_close);
        // Enlarges the close icon's touchable area by a 16 dp margin so the small icon is easier
        // to hit.
        ViewUtils3.expandTouchArea(ivClose, ScreenUtil2.dpToPx(16.0F));

        ivClose.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                // 点击时设置该view不可见
                AddressClearHintView.this.setVisibility(GONE);
                // 同时发送事件出去
                EventBusWrapper.getDefault().post(new HintVisibilityEvent(false));
                // The empty callback discards the reply, so the bar stays closed locally even if
                // this request fails.
                AddressApiClient.getInstance().closeYellowBarTag(new EmptyCallback<FeedbackMessage>());
            }
        });

        // Hidden until render receives a non-empty message.
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When there is no account facade or no login, no request is made and the bar keeps its
        // current visibility, GONE on first attach. Each re-attach sends a fresh check.
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null && accountFacade.isLogin()) {
            EmptyCallback<FeedbackMessage> callback = new EmptyCallback<FeedbackMessage>() {
                @Override
                public void onSuccess(Call2 call2, int code, FeedbackMessage feedbackMessage) {
                    renderResponse(call2, code, feedbackMessage);
                }

                public void renderResponse(Call2 call2, int code, FeedbackMessage feedbackMessage) {
                    AddressClearHintView.this.render(feedbackMessage);
                }
            };
            // Binds the callback to the activity found from this view.
            callback.bind(ViewUtils5.getActivity(this));
            AddressApiClient.getInstance().checkAddressCount(callback);
        }
    }

    private void render(FeedbackMessage feedbackMessage) {

        // Either a null reply or blank text counts as nothing to show.
        if (feedbackMessage == null || TextUtils.isEmpty(feedbackMessage.message)) {
            setVisibility(GONE);
            //发送消息，提示已隐藏
            EventBusWrapper.getDefault().post(new HintVisibilityEvent(false));
        } else {
            //发送消息，提示已显示
            EventBusWrapper.getDefault().post(new HintVisibilityEvent(true));
            setVisibility(VISIBLE);
            tvHint.setText(feedbackMessage.message);
        }
    }

    /**
     * Carries the bar's new state: true only when render shows a message, false when render hides
     * the bar or it is closed.
     */
    public static class HintVisibilityEvent {
        public boolean visible;

        public HintVisibilityEvent(boolean visible) {
            super();
            this.visible = visible;
        }
    }

}
