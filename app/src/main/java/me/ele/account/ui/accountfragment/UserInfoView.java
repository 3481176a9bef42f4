/*
 * Renders a user-info header (avatar, optional badge, title, subtitle and an optional attendance
 * row) from a UserInfoModel, falling back to a fixed logged-out look. setModel stores the model
 * and calls updateView, which always starts from clear() and then applies only what the model
 * supplies. Click handling is two-layered: the public setters store an OnUserInfoClickListener and
 * attach a private View.OnClickListener, which calls TrackerBuilder with the model's click
 * tracking where one exists and then forwards the current model.
 */
package me.ele.account.ui.accountfragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DisplayUtils;

public class UserInfoView extends LinearLayout {

    private LinearLayout attendanceContainer;

    private TextView attendanceTextView;

    private EleImageView attendanceIcon;

    private TextView subTitleView;

    private TextView titleView;

    private EleImageView userImageTagView;

    private EleImageView userImageView;

    private OnUserInfoClickListener onTitleClickListener;

    private OnUserInfoClickListener onAttendanceClickListener;

    private OnUserInfoClickListener onViewClickListener;

    /**
     * Forwards the current model, which is null before setModel is called or after setModel(null).
     * Unlike the other two inner listeners, it makes no tracking call.
     */
    private View.OnClickListener titleInnerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onTitleClickListener != null) {
                onTitleClickListener.onClick(model);
            }
        }
    };

    /**
     * The tracking call is skipped when no model is set, but the outer listener is still called,
     * with null.
     */
    private View.OnClickListener attendanceInnerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (model != null) {
                TrackerBuilder.trackClick(v, model.attendanceClickTracking);
            }

            if (onAttendanceClickListener != null) {
                onAttendanceClickListener.onClick(model);
            }
        }
    };

    /**
     * Attached to this whole view, so it gets clicks that no clickable child has taken first.
     */
    private View.OnClickListener viewInnerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (model != null) {
                TrackerBuilder.trackClick(v, model.viewClickTracking);
            }

            if (onViewClickListener != null) {
                onViewClickListener.onClick(model);
            }
        }
    };

    /**
     * A null model means the logged-out look set by clear().
     */
    private UserInfoModel model;

    public UserInfoView(Context context) {
        super(context);
        init();
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The child lookups must run before clear(), because clear() writes to every one of them.
     * Padding values are given in dp and converted to pixels.
     */
    protected void init() {
        inflate(getContext(), R.layout.account_fragment_user_info_view, this);
        setPadding(DisplayUtils.dp2px(22F), DisplayUtils.dp2px(7F), DisplayUtils.dp2px(18F), DisplayUtils.dp2px(30F));

        userImageView = (EleImageView) findViewById(R.id.account_user_info_image);
        userImageTagView = (EleImageView) findViewById(R.id.account_user_info_image_tag);
        titleView = (TextView) findViewById(R.id.account_user_info_title);
        subTitleView = (TextView) findViewById(R.id.account_user_info_sub_title);
        attendanceContainer = (LinearLayout) findViewById(R.id.account_user_info_attendance_view);
        attendanceIcon = (EleImageView) findViewById(R.id.account_user_info_attendance_icon);
        attendanceTextView = (TextView) findViewById(R.id.account_user_info_attendance_text);

        clear();
    }

    /**
     * Passing null resets the view to the logged-out look and disables tracking in the inner click
     * listeners.
     */
    public void setModel(UserInfoModel model) {
        this.model = model;

        updateView();
    }

    /**
     * The inner listener is attached only for a non-null argument. Null detaches it from the title
     * view.
     */
    public void setOnTitleClickListener(OnUserInfoClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;

        if (onTitleClickListener != null) {
            titleView.setOnClickListener(titleInnerOnClickListener);
        } else {
            titleView.setOnClickListener(null);
        }
    }

    public void setOnAttendanceClickListener(OnUserInfoClickListener onAttendanceClickListener) {
        this.onAttendanceClickListener = onAttendanceClickListener;

        if (onAttendanceClickListener != null) {
            attendanceContainer.setOnClickListener(attendanceInnerOnClickListener);
        } else {
            attendanceContainer.setOnClickListener(null);
        }
    }

    public void setOnViewClickListener(OnUserInfoClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;

        if (onViewClickListener != null) {
            setOnClickListener(viewInnerOnClickListener);
        } else {
            setOnClickListener(null);
        }
    }

    /**
     * Clearing first keeps leftovers from an earlier model from carrying over. For example, after
     * a VIP model with attendance text, a plain model leaves the badge and the attendance row
     * hidden.
     */
    protected void updateView() {
        clear();

        if (this.model == null) {
            return;
        }

        // This runs every time a non-null model is applied, including reapplying the same model.
        TrackerBuilder.expose(this, model.viewTracking);
        userImageView.setImageDrawable(null);
        // Zero, the int default, or any non-positive id falls back to the default avatar
        // placeholder.
        if (model.placeholderResId > 0) {
            userImageView.setPlaceHoldImageResId(model.placeholderResId);
        } else {
            userImageView.setPlaceHoldImageResId(R.drawable.comp_avatar_icon_1);
        }
        // This default thin border is kept only for non-VIP users. The VIP branch below replaces
        // it with its own colour and a 2dp width.
        userImageView.setBorder(0x0D000000, 1f);
        userImageView.setImageUrl(model.avatarUrl);
        Log.d("SAS","set user image to icon 1");

        if (model.isVip) {
            userImageView.setBorder(0xFFFAE7C2, DisplayUtils.dp2px(2F));
            userImageTagView.setImageResource(R.drawable.account_fragment_icon_user_vip);
            userImageTagView.setVisibility(VISIBLE);
        }

        titleView.setText(model.title);
        // Removes the trailing arrow that clear() put on the title, so a logged-in title has no
        // arrow.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        subTitleView.setText(model.subTitle);

        // This is called even when the attendance row stays hidden because its text is empty.
        TrackerBuilder.expose(attendanceContainer, model.attendanceTracking);
        // A null or empty attendance text leaves the row GONE, as clear() left it. The icon URL is
        // applied only when the row is shown.
        if (!TextUtils.isEmpty(model.attendanceText)) {
            attendanceTextView.setText(model.attendanceText);
            attendanceIcon.setImageUrl(model.attendanceIconUrl);
            attendanceContainer.setVisibility(VISIBLE);
        }
    }

    // Resets the view to its logged-out state.
    public void clear() {
        titleView.setText("立即登录");
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_fragment_user_info_icon_arrow, 0);

        subTitleView.setText("饿不饿都上食速达");

        // Dropping the drawable and setting a null URL leaves only the no-login placeholder
        // visible. The zero-width border removes any border an earlier model set.
        userImageView.setImageDrawable(null);
        userImageView.setPlaceHoldImageResId(R.drawable.comp_avatar_nologin);
        userImageView.setImageUrl((String)null);
        userImageView.setBorder(0, 0f);
        Log.d("SAS","set user image to icon no login");

        // Hides the VIP badge. Only the VIP branch of updateView shows it again.
        userImageTagView.setVisibility(GONE);

        attendanceContainer.setVisibility(GONE);
    }

    /**
     * Public mutable holder read by updateView and handed to click listeners. Null strings and
     * builders are passed on to the child views and TrackerBuilder as they are.
     */
    public static class UserInfoModel {

        public String title;

        public String subTitle;

        public ImageUrlBuilder avatarUrl;

        public boolean isVip;

        public String userExtra;

        public ImageUrlBuilder attendanceIconUrl;

        public String attendanceText;

        public String attendanceExtra;

        public TrackerBuilder viewTracking;

        public TrackerBuilder viewClickTracking;

        public TrackerBuilder attendanceTracking;

        public TrackerBuilder attendanceClickTracking;

        /**
         * Leaving this at 0 selects the built-in avatar placeholder.
         */
        @DrawableRes
        public int placeholderResId;

    }

    /**
     * The callback gets the view's current model, which may be null.
     */
    public interface OnUserInfoClickListener {

        void onClick(UserInfoModel model);

    }

}
