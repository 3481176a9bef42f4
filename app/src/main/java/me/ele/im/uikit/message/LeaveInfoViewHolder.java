/*
 * Renders one chat message card that collects a user's phone number and binds it into a recycled
 * view. The card can show a title row, an activity picture, an activity list, the phone number
 * with a modify button, a tip, a submit button and a modify hint. bindData hides every section
 * first, then each build method shows its section only when its data is present. The modify button
 * and the submit button both go through an EIMLeaveInfoPhone service looked up from the context.
 * They share the newestPhone field: the phone row writes it and the submit click reads it when
 * tapped. A successful modify is also saved in MessageAdapter.leaveInfoTempPhoneMap, so rebinding
 * the same message keeps the new number.
 */
package me.ele.im.uikit.message;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.BrandColorManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.EIMLeaveInfoPhone;
import me.ele.im.uikit.EIMLeaveInfoPhoneCallback;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.message.model.LeaveInfoMessage;
import me.ele.im.uikit.message.model.Message;

/**
 * View holder for LeaveInfoMessage cards. Its state (leaveInfoMessage, rawMessage, newestPhone and
 * the listeners on its views) is replaced on every bind, because the holder is reused for other
 * messages of the same type.
 */
public class LeaveInfoViewHolder extends BaseMessageViewHolder {

    /**
     * Every method first asks AndroidInstantRuntime whether its key is supported. If it is, the
     * whole call is handed to this object with the same arguments and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Factory used by the adapter: it inflates the leave-info layout and wraps it in a new holder.
     */
    public static LeaveInfoViewHolder create(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange,"18241")) {
            return (LeaveInfoViewHolder)$ipChange.ipc$dispatch("18241", new Object[]{parent});
        } else {
            // attachToRoot is false because the list adds the item view itself. Attaching it here
            // would make the view's parent the list before the list expects it.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.im_view_message_leave_info, parent, false);
            return new LeaveInfoViewHolder(itemView);
        }
    }

    /**
     * Looks up all section views once. The layout must contain every one of these ids; a missing
     * id leaves a null field that later binds will dereference.
     */
    private LeaveInfoViewHolder(View itemView) {
        super(itemView);

        iconTitleContainer = (ViewGroup) itemView.findViewById(R.id.icon_title_container);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        titleView = (TextView) itemView.findViewById(R.id.title);
        activityPictureContainer = (ViewGroup) itemView.findViewById(R.id.activity_picture_container);
        activityPictureView = (ImageView) itemView.findViewById(R.id.activity_picture);
        activityListContainer = (LinearLayout) itemView.findViewById(R.id.activity_list_container);
        phoneNumShowView = (TextView) itemView.findViewById(R.id.phone_number_show);
        phoneNumModifyView = (TextView) itemView.findViewById(R.id.phone_number_modify);
        tipView = (TextView) itemView.findViewById(R.id.tip);
        submitView = (TextView) itemView.findViewById(R.id.submit);
        divideLineView = itemView.findViewById(R.id.divide_line);
        modifyTipIconView = (ImageView) itemView.findViewById(R.id.modify_tip_icon);
        modifyTipTextView = (TextView) itemView.findViewById(R.id.modify_tip_text);
    }

    @Override
    void bindData(Message msg) {
        if (AndroidInstantRuntime.support($ipChange,"18159")) {
            $ipChange.ipc$dispatch("18159", new Object[]{this, msg});
        } else {
            // Other message types, or a message without a raw EIMMessage, leave the views exactly
            // as the previous bind left them. The build methods below read rawMessage, so it must
            // be non-null before they run.
            if (msg instanceof LeaveInfoMessage && msg.getRawMessage() != null) {
                leaveInfoMessage = (LeaveInfoMessage) msg;
                rawMessage = msg.getRawMessage();

                // Needed because a recycled holder still carries the visibility of the last
                // message it showed. Every section starts GONE, and only sections with data are
                // made visible again.
                resetViewsVisibility();
                // 顶部icon
                if (!TextUtils.isEmpty(leaveInfoMessage.titleIcon)) {
                    iconTitleContainer.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);

                    // The icon is requested at 20dp square, converted to pixels for the current
                    // density.
                    int iconWidth = me.ele.im.base.utils.Utils.dp2px(context, 20);
                    EIMImageLoaderAdapter.Quality iconQuality = new EIMImageLoaderAdapter.Quality(
                            iconWidth, iconWidth);
                    imageLoader.loadImage(leaveInfoMessage.titleIcon, iconView, iconQuality, -1);
                }

                // 顶部主标题
                if (!TextUtils.isEmpty(leaveInfoMessage.mainTitle)) {
                    // The title row container becomes visible if either the icon or the main title
                    // is present, so either one alone still shows the row.
                    iconTitleContainer.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                    // The title uses the shared brand color rather than a color from the message.
                    titleView.setTextColor(BrandColorManager.getInstance().getParsedBrandColor());
                    titleView.setText(leaveInfoMessage.mainTitle);
                }

                // 活动图
                buildActivityPictureView(leaveInfoMessage.activityPicData);

                // 活动列表
                buildActivityList(leaveInfoMessage.activityListData);

                // 手机号码
                buildPhoneNumber(leaveInfoMessage.phoneInfo);

                // 提示文案
                if (!TextUtils.isEmpty(leaveInfoMessage.subTitle)) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(leaveInfoMessage.subTitle);
                }

                // 提交按钮
                buildSubmitBtn(leaveInfoMessage.submitBtn);

                // 手机号修改提示
                buildModifyTip(leaveInfoMessage.modifyTip);
            }

        }
    }

    /**
     * Hides every optional section and the divider. It does not clear text, images or click
     * listeners, so each build method must set those again whenever it shows a section.
     */
    public void resetViewsVisibility() {
        if (AndroidInstantRuntime.support($ipChange,"18264")) {
            $ipChange.ipc$dispatch("18264", new Object[]{this});
        } else {
            iconTitleContainer.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            activityPictureContainer.setVisibility(View.GONE);
            activityListContainer.setVisibility(View.GONE);
            phoneNumShowView.setVisibility(View.GONE);
            phoneNumModifyView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            submitView.setVisibility(View.GONE);
            divideLineView.setVisibility(View.GONE);
            modifyTipIconView.setVisibility(View.GONE);
            modifyTipTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the activity picture at the aspect ratio given by the message. It needs a numeric
     * widthHeightRatio and a non-empty picUrl, and it sizes the container only after layout so
     * that the real width is known.
     */
    public void buildActivityPictureView(LeaveInfoMessage.ActivityPicData activityPicData) {
        if (AndroidInstantRuntime.support($ipChange,"18193")) {
            $ipChange.ipc$dispatch("18193", new Object[]{this, activityPicData});
        } else {
            if (activityPicData != null) {

                final String widthHeightRatio = activityPicData.widthHeightRatio;
                // -1.0 marks "not parsed". A null or non-numeric ratio throws, is logged, and
                // leaves -1.0, which hides the picture below.
                double ratio = -1.0;
                try {
                    ratio = Double.parseDouble(widthHeightRatio);
                } catch (Exception e) {
                    EIMLogUtil.e(TAG, "widthHeightRatio parse error: " + e.getMessage());
                }

                if (ratio != -1.0 && !TextUtils.isEmpty(activityPicData.picUrl)) {
                    activityPictureContainer.setVisibility(View.VISIBLE);
                    final double finalRatio = ratio;
                    // The container's width is 0 until it has been laid out. Posting the work
                    // delays the sizing until after the current layout pass, so getWidth returns
                    // the measured value.
                    activityPictureContainer.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange,"18320")) {
                                $ipChange.ipc$dispatch("18320", new Object[]{this});
                            } else {
                                // 按照业务方比例设置容器宽高
                                int width = activityPictureContainer.getWidth();
                                // Height is width divided by the width/height ratio. For example,
                                // width 1080 px with ratio "2" gives height 540; the cast
                                // truncates any fraction.
                                int height = (int) (width / finalRatio);

                                // The existing layout params are edited in place and set back,
                                // which triggers a new layout with the computed height.
                                ViewGroup.LayoutParams containerParams = activityPictureContainer.getLayoutParams();
                                containerParams.height = height;
                                activityPictureContainer.setLayoutParams(containerParams);

                                // The image is requested at exactly the container's pixel size, so
                                // the loader can scale it to fit.
                                EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(width, height);
                                imageLoader.loadImage(activityPicData.picUrl, activityPictureView, quality, -1);

                                // A click is wired only when the dispatch models yield a URL. The
                                // URL is passed under the "url" key to msgCallback with action
                                // code 19, and nothing happens if no callback is set.
                                final String targetUrl2 = Utils.getTargetUrl2(activityPicData.urlDispatchModels);
                                if (!TextUtils.isEmpty(targetUrl2)) {
                                    final Map params = new HashMap<>();
                                    params.put("url", targetUrl2);
                                    activityPictureView.setOnClickListener(new View.OnClickListener() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void onClick(View v) {
                                            if (AndroidInstantRuntime.support($ipChange,"18929")) {
                                                $ipChange.ipc$dispatch("18929", new Object[]{this, v});
                                            } else {
                                                if (msgCallback != null) {
                                                    msgCallback.onMsgClick(v.getContext(), 19, params);
                                                }
                                            }

                                        }
                                    });
                                } else {
                                    // Clears any listener left from a previously bound message, so
                                    // a picture without a target URL does not open another
                                    // message's link.
                                    activityPictureView.setOnClickListener(null);
                                }
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Rebuilds the activity list rows from scratch. The container is shown only if at least one
     * row had an icon, a title or content.
     */
    public void buildActivityList(LeaveInfoMessage.ActivityListData activityListData) {
        if (AndroidInstantRuntime.support($ipChange,"18168")) {
            $ipChange.ipc$dispatch("18168", new Object[]{this, activityListData});
        } else {
            // Removes rows from the previous bind first. Otherwise, reusing the holder would
            // append new rows after the old ones.
            activityListContainer.removeAllViews();
            if (activityListData != null) {
                boolean shouldShow = false;

                // -1 marks "not parsed". A null or malformed background string throws, and the
                // list falls back to light gray #f5f5f5.
                int backgroundColor = -1;
                try {
                    backgroundColor = Color.parseColor(activityListData.background);
                } catch (Exception e) {
                    EIMLogUtil.e(TAG, "构建列表，解析背景色，error: " + e.getMessage());
                }
                if (backgroundColor == -1) {
                    backgroundColor = Color.parseColor("#f5f5f5");
                }
                // The container's background in the layout must be a GradientDrawable shape, or
                // this cast fails. Only its fill color is changed, so the shape's corners are
                // kept.
                GradientDrawable backgroundDrawable = (GradientDrawable) activityListContainer.getBackground();
                backgroundDrawable.setColor(backgroundColor);
                activityListContainer.setBackground(backgroundDrawable);

                List<LeaveInfoMessage.ActivityListData.ListItem> listItems = activityListData.list;
                if (CollectionUtils.isNotEmpty(listItems)) {
                    // The item count is read once, so that a single-item list can be given more
                    // room below.
                    int listItemCount = listItems.size();

                    for (LeaveInfoMessage.ActivityListData.ListItem listItem : listItems) {

                        // Each row is inflated with the container as parent for its layout params
                        // but not attached. It is added only if it passes the emptiness check.
                        View listItemView = LayoutInflater.from(context).inflate(R.layout.im_item_leaveinfo_list_item, activityListContainer, false);

                        ImageView icon = (ImageView) listItemView.findViewById(R.id.icon);
                        TextView content = (TextView) listItemView.findViewById(R.id.content);
                        icon.setVisibility(View.GONE);
                        content.setVisibility(View.GONE);

                        // A list with only one item lets its text run to 6 lines, ending with an
                        // ellipsis. Lists with more items keep the row layout's own line limit.
                        if (listItemCount == 1) {
                            content.setMaxLines(6);
                            content.setEllipsize(TextUtils.TruncateAt.END);
                        }

                        boolean hasIcon = !TextUtils.isEmpty(listItem.icon);
                        boolean hasTitle = !TextUtils.isEmpty(listItem.title);
                        boolean hasContent = !TextUtils.isEmpty(listItem.content);

                        // 图标、标题、内容都为空时不展示该项
                        if (!hasIcon && !hasTitle && !hasContent) {
                            continue;
                        }

                        if (hasIcon) {
                            icon.setVisibility(View.VISIBLE);
                            // Row icons are requested at 18dp square.
                            int iconWidth = me.ele.im.base.utils.Utils.dp2px(context, 18);
                            EIMImageLoaderAdapter.Quality iconQuality = new EIMImageLoaderAdapter.Quality(
                                    iconWidth, iconWidth);
                            imageLoader.loadImage(listItem.icon, icon, iconQuality, -1);
                        }

                        if (hasTitle || hasContent) {
                            content.setVisibility(View.VISIBLE);

                            SpannableStringBuilder res = new SpannableStringBuilder();
                            if (hasTitle) {
                                String title = listItem.title;
                                if (!TextUtils.isEmpty(title)) {
                                    // Titles longer than 5 characters are cut to 5 plus "...". For
                                    // example, "ABCDEFG" becomes "ABCDE...", the bold span then
                                    // covers those 8 characters, and two spaces separate it from
                                    // the content.
                                    if (title.length() > 5) {
                                        title = title.substring(0, 5) + "...";
                                    }
                                }
                                res.append(title);
                                res.append("  ");
                                // The span starts at 0 because the title is always the first text
                                // appended. It ends at the title's length, so the two separator
                                // spaces and the content stay regular weight.
                                res.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            if (hasContent) {
                                res.append(listItem.content);
                            }
                            content.setText(res);
                        }

                        activityListContainer.addView(listItemView);
                        // Set only after a row is actually added, so a list whose items are all
                        // empty stays hidden even though list data was present.
                        shouldShow = true;
                    }
                }

                if (shouldShow) {
                    activityListContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the phone row only when the visibility gate, a non-empty modify button title and an
     * action URL are all present. It also picks which phone number to display and remember.
     */
    public void buildPhoneNumber(LeaveInfoMessage.PhoneInfo phoneInfo) {
        if (AndroidInstantRuntime.support($ipChange,"18215")) {
            $ipChange.ipc$dispatch("18215", new Object[]{this, phoneInfo});
        } else {
            // Reset first, so that a message without a phone row leaves newestPhone null, and the
            // submit click then reports that there is no phone to submit.
            newestPhone = null;
            if (phoneInfo != null) {
                // Utils.getTargetObject must give a non-null result for both the visibility entry
                // and the action URL; otherwise the whole phone row stays hidden.
                if (Utils.getTargetObject(phoneInfo.visible) != null) {

                    if (phoneInfo.modifyBtnTitle != null) {

                        if (!TextUtils.isEmpty(phoneInfo.modifyBtnTitle.title)) {
                            final LeaveInfoMessage.PhoneInfo.ModifyBtnTitle.ActionUrl actionUrl
                                    = Utils.getTargetObject(phoneInfo.modifyBtnTitle.actionUrl);

                            if (actionUrl != null) {
                                phoneNumShowView.setVisibility(View.VISIBLE);
                                phoneNumModifyView.setVisibility(View.VISIBLE);

                                // Priority, from lowest to highest: the phone in the message data,
                                // then the "modifyPhone" remote extension on the raw message, then
                                // a number changed on this device during the session.
                                String phone = phoneInfo.phone;


                                String remoteExtPhone = rawMessage.getRemoteExt("modifyPhone", "");
                                if (!TextUtils.isEmpty(remoteExtPhone)) {
                                    phone = remoteExtPhone;
                                }

                                String messageId = leaveInfoMessage.getId();
                                // The temporary map is keyed by the hash of the message id and
                                // filled by a successful modify. Reading it here keeps the new
                                // number after the holder is recycled and rebound.
                                String tempPhone = MessageAdapter.leaveInfoTempPhoneMap.get(messageId.hashCode());
                                if (tempPhone != null) {
                                    phone = tempPhone;
                                }

                                // An empty result shows the placeholder text and stores "", which
                                // the submit click treats the same as no phone.
                                if (!TextUtils.isEmpty(phone)) {
                                    // Only the masked form is displayed; newestPhone keeps the
                                    // full number for submission.
                                    phoneNumShowView.setText(makePhoneSecret(phone));
                                    newestPhone = phone;
                                } else {
                                    phoneNumShowView.setText("无手机号");
                                    newestPhone = "";
                                }

                                phoneNumModifyView.setTextColor(BrandColorManager.getInstance().getParsedBrandColor());
                                phoneNumModifyView.setText(phoneInfo.modifyBtnTitle.title);

                                // The modify button's layout background must be a
                                // GradientDrawable. It gets a 0.5dp brand-colored outline to match
                                // its brand-colored text.
                                GradientDrawable backgroundDrawable = (GradientDrawable) phoneNumModifyView.getBackground();
                                backgroundDrawable.setStroke(me.ele.im.base.utils.Utils.dp2px(context, 0.5F), BrandColorManager.getInstance().getParsedBrandColor());
                                phoneNumModifyView.setBackground(backgroundDrawable);

                                // 手机号修改回调客户端
                                final EIMLeaveInfoPhone leaveInfoPhone = (EIMLeaveInfoPhone) context.getSystemService("me.ele.im.service.LEAVE_INFO_PHONE");
                                if (leaveInfoPhone != null) {
                                    phoneNumModifyView.setOnClickListener(new View.OnClickListener() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void onClick(View v) {
                                            if (AndroidInstantRuntime.support($ipChange,"18519")) {
                                                $ipChange.ipc$dispatch("18519", new Object[]{this, v});
                                            } else {
                                                // The context is cast to Activity here, so the
                                                // holder must be created with an Activity context
                                                // for a tap to work. The card type, the industry
                                                // type and both action URLs are passed to the host's
                                                // modify flow.
                                                leaveInfoPhone.modifyPhone((Activity)context,
                                                        leaveInfoMessage.cardsType,
                                                        leaveInfoMessage.industryType,
                                                        actionUrl.url1,
                                                        actionUrl.url2, new EIMLeaveInfoPhoneCallback() {
                                                            private static transient IpChange $ipChange;

                                                            @Override
                                                            public void onSuccess(String phone, String message) {
                                                                if (AndroidInstantRuntime.support($ipChange,"18657")) {
                                                                    $ipChange.ipc$dispatch("18657", new Object[]{this, phone, message});
                                                                } else {
                                                                    if (!TextUtils.isEmpty(phone)) {
                                                                        phoneNumShowView.setText(makePhoneSecret(phone));
                                                                        newestPhone = phone;
                                                                    } else {
                                                                        phoneNumShowView.setText("无手机号");
                                                                        newestPhone = "";
                                                                    }
                                                                    String messageId = leaveInfoMessage.getId();
                                                                    MessageAdapter.leaveInfoTempPhoneMap.put(messageId.hashCode(), newestPhone);
                                                                }
                                                            }

                                                            @Override
                                                            public void onFail(int resultCode, String errorCode, String errorMessage) {
                                                                if (AndroidInstantRuntime.support($ipChange,"18647")) {
                                                                    $ipChange.ipc$dispatch("18647", new Object[]{this, resultCode, errorCode, errorMessage});
                                                                }
                                                            }
                                                        });
                                                // The click is tracked right after the modify flow
                                                // starts, whatever its outcome.
                                                UTTrackLeaveMessage(phoneNumShowView, "dx94299_1");
                                            }

                                        }
                                    });
                                } else {
                                    // Fallback listener for when no EIMLeaveInfoPhone service is
                                    // available: the button stays visible, but a tap only logs and
                                    // shows a generic error toast.
                                    phoneNumModifyView.setOnClickListener(new View.OnClickListener() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void onClick(View view) {
                                            if (AndroidInstantRuntime.support($ipChange,"18872")) {
                                                $ipChange.ipc$dispatch("18872", new Object[]{this, view});
                                            } else {
                                                EIMLogUtil.e(TAG, "点击手机修改按钮，EIMLeaveInfoPhone为空，封装层未提供回调");
                                                UI.showToast(view.getContext(), "系统出错了");
                                            }

                                        }
                                    });
                                }
                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * Reports a click on this card. It adds the raw message id and a fixed business type to the
     * current conversation's tracking map, then builds the spm from two fixed segments and the
     * given control id; for example, "dx94299_1" gives "bx24059.cx94123.dx94299_1".
     */
    private void UTTrackLeaveMessage(View view, String cx) {
        if (AndroidInstantRuntime.support($ipChange,"18144")) {
            $ipChange.ipc$dispatch("18144", new Object[]{this, view, cx});
        } else {
            Map<String, String> ut = EIMUTManager.getCurCidDataMap();

            // When no message is bound, the event is still sent, but without the message id and
            // business type fields.
            if (rawMessage != null) {
                ut.put("limoo_message_id", rawMessage.getId());
                ut.put("limoo_biztype_ext", "到店");
            }

            String spm = String.format("%s.%s.%s", "bx24059", "cx94123", cx);
            EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_Leave_Info_Message", spm, ut);
        }
    }

    /**
     * Masks a phone number for display.
     */
    public String makePhoneSecret(String originPhone) {
        if (AndroidInstantRuntime.support($ipChange,"18258")) {
            return (String)$ipChange.ipc$dispatch("18258", new Object[]{this, originPhone});
        } else {
            if (!TextUtils.isEmpty(originPhone)) {
                int length = originPhone.length();
                // For 4 to 7 characters, the first 3 are kept and every remaining character
                // becomes "*". For example, "12345" becomes "123**".
                if (length > 3 && length <= 7) { // 不超过7位时只保留前3位，其余用*代替
                    StringBuilder sb = new StringBuilder(originPhone.substring(0, 3));
                    int starNumber = length - 3;
                    while (starNumber-- > 0) {
                        sb.append("*");
                    }
                    return sb.toString();
                } else if (length > 7) {
                    String start = originPhone.substring(0, 3);
                    String end = originPhone.substring(7, length);
                    return start + "****" + end;
                }
            }
            // Null, empty or 3-or-fewer-character input is returned unchanged.
            return originPhone;
        }
    }

    /**
     * Shows the submit button only when the message's visibility gate passes and the raw message's
     * "submitBtn" remote extension holds JSON with a non-empty title. That JSON's enable flag
     * decides whether a tap submits newestPhone or the button stays dimmed.
     */
    public void buildSubmitBtn(LeaveInfoMessage.SubmitBtn submitBtn) {
        if (AndroidInstantRuntime.support($ipChange,"18230")) {
            $ipChange.ipc$dispatch("18230", new Object[]{this, submitBtn});
        } else {
            if (submitBtn != null) {
                if (Utils.getTargetObject(submitBtn.visible) != null) {

                    String submitBtnJsonStr = rawMessage.getRemoteExt("submitBtn", "");

                    if (!TextUtils.isEmpty(submitBtnJsonStr)) {
                        // 只有扩展字段有提交按钮数据时，才展示提交按钮
                        LeaveInfoMessage.RemoteSubmitBtn remoteSubmitBtn = null;
                        try {
                            // Malformed JSON is caught and leaves remoteSubmitBtn null, which
                            // keeps the button hidden instead of failing the bind.
                            remoteSubmitBtn = GsonUtils.singleton().fromJson(submitBtnJsonStr, LeaveInfoMessage.RemoteSubmitBtn.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (remoteSubmitBtn != null) {
                            if (!TextUtils.isEmpty(remoteSubmitBtn.title)) {
                                submitView.setVisibility(View.VISIBLE);
                                if (remoteSubmitBtn.enable) { // 根据提交按钮可用性 ，设置UI显示
                                    submitViewEnable(remoteSubmitBtn.title);
                                    // 提交回调客户端
                                    final EIMLeaveInfoPhone leaveInfoPhone = (EIMLeaveInfoPhone) context.getSystemService("me.ele.im.service.LEAVE_INFO_PHONE");
                                    // The submit target URL comes from the message data, while the
                                    // title and enabled state come from the remote extension.
                                    final String url = Utils.getTargetUrl2(submitBtn.actionUrl);

                                    // A working submit needs both the URL and the host service. If
                                    // either is missing, the button still looks enabled, but a tap
                                    // only shows an error toast.
                                    if (!TextUtils.isEmpty(url) && leaveInfoPhone != null) {
                                        final LeaveInfoMessage.RemoteSubmitBtn finalRemoteSubmitBtn = remoteSubmitBtn;
                                        submitView.setOnClickListener(new View.OnClickListener() {
                                            private static transient IpChange $ipChange;

                                            @Override
                                            public void onClick(View view) {
                                                if (AndroidInstantRuntime.support($ipChange,"18748")) {
                                                    $ipChange.ipc$dispatch("18748", new Object[]{this, view});
                                                } else {
                                                    // newestPhone is checked at tap time, so a number
                                                    // changed through the modify button before tapping
                                                    // is the one submitted.
                                                    if (TextUtils.isEmpty(newestPhone)) {
                                                        EIMLogUtil.e(TAG, "要提交的手机号为空");
                                                        UI.showToast(context, "要提交的手机号不能为空");
                                                    } else {

                                                        // The button is dimmed and made unclickable while
                                                        // the request runs, to block repeat submits. Only
                                                        // the failure path re-enables it, through
                                                        // showResultDialog; after success it stays in this
                                                        // state until the next bind.
                                                        submitViewDisable("正在提交");
                                                        // 执行提交手机号操作
                                                        leaveInfoPhone.submitPhone(context,
                                                                url,
                                                                newestPhone,
                                                                leaveInfoMessage.cardsType,
                                                                leaveInfoMessage.industryType,
                                                                rawMessage.getConvId(),
                                                                leaveInfoMessage.getId(),
                                                                new EIMLeaveInfoPhoneCallback() {
                                                                    private static transient IpChange $ipChange;

                                                                    @Override
                                                                    public void onSuccess(String phone, String message) {
                                                                        if (AndroidInstantRuntime.support($ipChange,"18621")) {
                                                                            $ipChange.ipc$dispatch("18621", new Object[]{this, phone, message});
                                                                        } else {
                                                                            // An empty success message is replaced with a
                                                                            // default confirmation text, and the click is
                                                                            // tracked only after a success.
                                                                            if (TextUtils.isEmpty(message)) {
                                                                                message = "手机号已发送";
                                                                            }
                                                                            showResultDialog(true, message, "");
                                                                            UTTrackLeaveMessage(submitView, "dx94299_2");
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFail(int resultCode, String errorCode, String errorMessage) {
                                                                        if (AndroidInstantRuntime.support($ipChange,"18600")) {
                                                                            $ipChange.ipc$dispatch("18600", new Object[]{this, resultCode, errorCode, errorMessage});
                                                                        } else {
                                                                            EIMLogUtil.e(TAG, String.format("提交手机号失败, code:%s, errorCode:%s, errorMessage:%s", resultCode, errorCode, errorMessage));
                                                                            if (TextUtils.isEmpty(errorMessage)) {
                                                                                errorMessage = "发送失败，请稍后重试";
                                                                            }
                                                                            // The original button title is passed as the resume
                                                                            // text, so the button returns to its normal label
                                                                            // when the failure dialog closes.
                                                                            showResultDialog(false, errorMessage, finalRemoteSubmitBtn.title);
                                                                        }
                                                                    }
                                                                });
                                                    }

                                                }

                                            }
                                        });

                                    } else {
                                        // Fallback listener for a missing URL or service: it only
                                        // logs and shows a generic error toast.
                                        submitView.setOnClickListener(new View.OnClickListener() {
                                            private static transient IpChange $ipChange;

                                            @Override
                                            public void onClick(View v) {
                                                if (AndroidInstantRuntime.support($ipChange,"18342")) {
                                                    $ipChange.ipc$dispatch("18342", new Object[]{this, v});
                                                } else {
                                                    EIMLogUtil.e(TAG, "点击提交按钮，url为空或者EIMLeaveInfoPhone为空，封装层未提供回调");
                                                    UI.showToast(v.getContext(), "系统出错了");
                                                }

                                            }
                                        });
                                    }

                                } else {
                                    // A remote extension with enable false shows the title dimmed
                                    // and unclickable, with no listener attached by this bind.
                                    submitViewDisable(remoteSubmitBtn.title); // 根据提交按钮可用性 ，设置UI显示
                                }
                            }
                        }
                    }

                }

            }
        }
    }

    /**
     * Shows a full-screen result overlay for 1.5 seconds. On success it shows a check icon with
     * the message; on failure it shows the text only and, when the overlay closes, restores the
     * submit button with resumeText.
     */
    public void showResultDialog(boolean isSuccess, String message, final String resumeText) {
        if (AndroidInstantRuntime.support($ipChange,"18267")) {
            $ipChange.ipc$dispatch("18267", new Object[]{this, isSuccess, message, resumeText});
        } else {
            // Inflated with no parent because the view goes into a PopupWindow rather than the
            // list.
            View contentView = LayoutInflater.from(context).inflate(R.layout.im_dialog_leaveinfo_submit_phone, null);

            final ImageView dialogIcon = (ImageView) contentView.findViewById(R.id.icon);
            TextView dialogContent = (TextView) contentView.findViewById(R.id.content);

            if (isSuccess) {
                dialogIcon.setVisibility(View.VISIBLE);
                int iconWidth = me.ele.im.base.utils.Utils.dp2px(context, 38);
                imageLoader.loadImage(HOOK_URL, dialogIcon, new EIMImageLoaderAdapter.Quality(iconWidth, iconWidth), -1);
                dialogContent.setText(message);
            } else {
                dialogIcon.setVisibility(View.GONE);
                dialogContent.setText(message);
            }

            // The popup fills the window but is not focusable or touchable, so it does not take
            // the user's taps while it is shown.
            final PopupWindow submitPhoneResultDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            submitPhoneResultDialog.setTouchable(false);
            submitPhoneResultDialog.setBackgroundDrawable(null);
            submitPhoneResultDialog.setOutsideTouchable(false);
            // Anchored at the Activity's content view and centered. The context must be an
            // Activity, and this needs a window that is still showing.
            submitPhoneResultDialog.showAtLocation((View) ((Activity)context).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

            // 展示1.5秒后消失
            new Handler().postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange,"18693")) {
                        $ipChange.ipc$dispatch("18693", new Object[]{this});
                    } else {
                        if (submitPhoneResultDialog != null) {
                            submitPhoneResultDialog.dismiss();
                        }
                        // 如果提交失败，按钮可点击
                        if (!isSuccess) {
                            submitViewEnable(resumeText);
                        }
                    }

                }
            }, 1500);
        }
    }

    /**
     * Enabled look: the given text, clickable, and a brand-colored fill at full opacity (alpha
     * 255). The button's layout background must be a GradientDrawable.
     */
    public void submitViewEnable(String text) {
        if (AndroidInstantRuntime.support($ipChange,"18285")) {
            $ipChange.ipc$dispatch("18285", new Object[]{this, text});
        } else {
            submitView.setText(text);
            submitView.setClickable(true);
            GradientDrawable backgroundDrawable = (GradientDrawable) submitView.getBackground();
            backgroundDrawable.setColor(BrandColorManager.getInstance().getParsedBrandColor());
            backgroundDrawable.setAlpha(255);
            submitView.setBackground(backgroundDrawable);
        }
    }

    /**
     * Disabled look: the same brand fill at alpha 128, about half opacity, and not clickable, so
     * the existing listener does not fire.
     */
    public void submitViewDisable(String text) {
        if (AndroidInstantRuntime.support($ipChange,"18281")) {
            $ipChange.ipc$dispatch("18281", new Object[]{this, text});
        } else {
            submitView.setText(text);
            submitView.setClickable(false);
            GradientDrawable backgroundDrawable = (GradientDrawable) submitView.getBackground();
            backgroundDrawable.setColor(BrandColorManager.getInstance().getParsedBrandColor());
            backgroundDrawable.setAlpha(128); // 透明度 256 * 0.5
            submitView.setBackground(backgroundDrawable);
        }
    }

    /**
     * Shows the modify hint with a divider line. It needs the message's visibility gate to pass
     * and the "modifyTip" remote extension to hold JSON with non-empty content; the color and icon
     * are optional.
     */
    public void buildModifyTip(LeaveInfoMessage.ModifyTip modifyTip) {
        if (AndroidInstantRuntime.support($ipChange,"18199")) {
            $ipChange.ipc$dispatch("18199", new Object[]{this, modifyTip});
        } else {
            if (modifyTip != null) {
                if (Utils.getTargetObject(modifyTip.visible) !=null) {

                    String modifyTipJsonStr = rawMessage.getRemoteExt("modifyTip", "");

                    if (!TextUtils.isEmpty(modifyTipJsonStr)) {
                        // 只有扩展字段有修改提示数据时，才展示修改提示
                        LeaveInfoMessage.RemoteModifyTip remoteModifyTip = null;
                        try {
                            // Malformed JSON is caught and leaves remoteModifyTip null, which
                            // keeps the hint and the divider hidden.
                            remoteModifyTip = GsonUtils.singleton().fromJson(modifyTipJsonStr, LeaveInfoMessage.RemoteModifyTip.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (remoteModifyTip != null) {
                            if (!TextUtils.isEmpty(remoteModifyTip.content)) {
                                divideLineView.setVisibility(View.VISIBLE);
                                modifyTipTextView.setVisibility(View.VISIBLE);
                                modifyTipTextView.setText(remoteModifyTip.content);

                                // -1 marks "not parsed". A missing or invalid color is logged, and
                                // the text falls back to dark #11192D.
                                int textColor = -1;
                                try {
                                    textColor = Color.parseColor(remoteModifyTip.color);
                                } catch (Exception e) {
                                    EIMLogUtil.e(TAG, "用户是否提交的提示，解析颜色，error: " + e.getMessage());
                                }
                                if (textColor != -1) {
                                    modifyTipTextView.setTextColor(textColor);
                                } else {
                                    modifyTipTextView.setTextColor(Color.parseColor("#11192D"));
                                }

                                // The icon is shown only when the hint has an icon URL, and it is
                                // loaded at 16dp square.
                                if (!TextUtils.isEmpty(remoteModifyTip.icon)) {
                                    modifyTipIconView.setVisibility(View.VISIBLE);
                                    int iconWidth = me.ele.im.base.utils.Utils.dp2px(context, 16);
                                    EIMImageLoaderAdapter.Quality iconQuality = new EIMImageLoaderAdapter.Quality(
                                            iconWidth, iconWidth);
                                    imageLoader.loadImage(remoteModifyTip.icon, modifyTipIconView, iconQuality, -1);
                                }

                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * This card shows no member info, so refreshing the user's own member info changes nothing
     * here.
     */
    @Override
    void doSelfMemberInfoRefresh(Message msg, boolean isSelfLogicId) {
        if (AndroidInstantRuntime.support($ipChange,"18245")) {
            $ipChange.ipc$dispatch("18245", new Object[]{this, msg, isSelfLogicId });
        } else {
            // 无需刷新
        }

    }

    /**
     * Image URL of the check icon shown in the success result dialog.
     */
    private static final String HOOK_URL = "https://cdn.example/imgextra/hook-icon-120-120.png";

    /**
     * Log tag used by every error log in this holder.
     */
    private static final String TAG = "LeaveInfoViewHolder";

    // 标题行
    private ViewGroup iconTitleContainer;
    private ImageView iconView;
    private TextView titleView;

    // 活动图
    private ViewGroup activityPictureContainer;
    private ImageView activityPictureView;

    // 活动列表
    private LinearLayout activityListContainer;

    // 手机号展示、修改
    private TextView phoneNumShowView;
    private TextView phoneNumModifyView;

    // 提示文案
    private TextView tipView;

    // 提交按钮
    private TextView submitView;

    // 手机号修改提示
    private View divideLineView;
    private ImageView modifyTipIconView;
    private TextView modifyTipTextView;

    /**
     * null when the phone row is hidden, "" when it is shown with no number, otherwise the full
     * unmasked number. The submit click reads it and refuses to send when it is empty.
     */
    private String newestPhone; // 最新修改后的手机号

    /**
     * Both message fields are set in bindData before any build method runs. The click callbacks
     * read them later, so they refer to whichever message the holder was last bound to.
     */
    private LeaveInfoMessage leaveInfoMessage;
    private EIMMessage rawMessage;
}
