/*
 * Inflates the account header layout into this LinearLayout and offers chainable setters for its
 * avatar, name, message and settings controls. Every constructor runs init, which caches the four
 * child views. bindMsgServie builds an AccountMessageView around this block and a
 * MessageNoticePresenter fed by the given AccountService, then wires the message button to open a
 * route through UrlRouter and send a tracking event. updateData fills the avatar, the name and a
 * whole-block click target from its arguments, skipping any that are empty. updateMessage reaches
 * the presenter only after bindMsgServie has run.
 */
package me.ele.account.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.account.messagenotice.MessageNoticePresenter;
import me.ele.account.messagenotice.ui.AccountMessageView;
import me.ele.account.utils.AccountTracker;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.DisplayUtils;
import me.ele.n.UrlRouter;
import me.ele.service.account.AccountService;

public class AccountHeaderBlock extends LinearLayout {

    static {
        ReportUtil.addClassCallTime(1411630509);
    }

    private EleImageView UserLogoView;
    private TextView UserNameView;
    private View messageActionView;
    private View settingActionView;
    /**
     * Stays null until bindMsgServie runs, so updateMessage does nothing when called before that.
     */
    private MessageNoticePresenter mMessageNoticeMgr = null;
    private AccountMessageView mMessageViewAccount = null;

    public AccountHeaderBlock(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public AccountHeaderBlock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AccountHeaderBlock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this block, so the
     * findViewById lookups below search those children. attrs and defStyleAttr are not read.
     */
    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.account_block_header, this, true);
        UserLogoView = (EleImageView) findViewById(R.id.account_block_icon);
        UserNameView = (TextView) findViewById(R.id.account_block_name);
        // findViewById returns null when the inflated layout has no view with the id, which is why
        // the click setters check these two views before use.
        messageActionView = findViewById(R.id.account_block_msg);
        settingActionView = findViewById(R.id.account_block_setting);
    }

    /**
     * Must run before updateMessage has any effect. The click handler reads the red-spot type from
     * mMessageViewAccount at click time, so the tracked value is the badge shown when the user
     * taps, not the one present at binding. Calling this again replaces the presenter and the
     * message view, and it overrides any listener set earlier through initMsgOnclick.
     */
    public AccountHeaderBlock bindMsgServie(AccountService fetcher) {
        mMessageViewAccount = new AccountMessageView(this);
        mMessageNoticeMgr = new MessageNoticePresenter(fetcher, mMessageViewAccount);
        initMsgOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.open(getContext(), "eleme://message_center_v2").start();
                Map<String, String> mapArg = new HashMap<String, String>();
                mapArg.put("redspot", mMessageViewAccount.getRedspotType());
                AccountTracker.track("Click-Message", "Message", "1", mapArg);
            }
        });
        return this;
    }

    /**
     * Returns this so setup calls can chain. Passing a null listener removes the settings button's
     * click handler.
     */
    public AccountHeaderBlock initSettingOnclick(View.OnClickListener clickListener) {
        if (settingActionView != null) {
            settingActionView.setOnClickListener(clickListener);
        }
        return this;
    }

    @Deprecated
    public AccountHeaderBlock initMsgOnclick(View.OnClickListener clickListener) {
        if (messageActionView != null) {
            messageActionView.setOnClickListener(clickListener);
        }
        return this;
    }

    /**
     * Each argument is applied only when it is non-empty, so passing null or an empty string
     * leaves the earlier avatar, name or click listener in place rather than clearing it. The
     * avatar also gets center-crop scaling and a corner radius taken from DisplayUtils.dp(16.0F).
     */
    public void updateData(String headerPic, String name, final String schemeUrl) {
        if (!TextUtils.isEmpty(headerPic)) {
            UserLogoView.setImageUrl(headerPic);
            UserLogoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            UserLogoView.setRadius(DisplayUtils.dp(16.0F));
        }

        if (!TextUtils.isEmpty(name)) {
            UserNameView.setText(name);
        }

        if (!TextUtils.isEmpty(schemeUrl)) {
            // The listener is set on the whole block rather than on a child, so taps outside the
            // message and settings buttons open schemeUrl. A later call with another non-empty URL
            // replaces this listener.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.open(getContext(), schemeUrl).start();
                }
            });
        }
    }

    public void updateMessage() {
        if (mMessageNoticeMgr != null) {
            mMessageNoticeMgr.refresh();
        }
    }
}
