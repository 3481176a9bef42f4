/*
 * Binds an announcement chat message into a card that shows the sender's avatar and nickname, a
 * fixed icon, a title and a content text. Phrases in the content that match the message's text
 * click items become tappable spans. Each span reports its own target url through the message
 * callback. When the message carries dispatch urls, taps on the card or on plain content text
 * report one shared url instead. Subclasses pick the layout, and the constructor finds the child
 * views by id once, for every later bind.
 */
package me.ele.im.uikit.message;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.Logger2;
import me.ele.im.base.entity.MsgTargetUrl2;
import me.ele.im.base.utils.CollectionUtils;
import me.ele.im.location.ScreenUtil2;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.message.model.AnnouncementMessage;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.widget.AvatarView;

public abstract class BaseAnnounceMessageHolder extends BaseMessageViewHolder {

    protected String TAG = "AnnouncementMsgVH";
    protected View cardView;
    protected TextView nickname;
    protected AvatarView avatar;
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView contentView;

    public BaseAnnounceMessageHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        nickname = itemView.findViewById(R.id.nickname);
        avatar = itemView.findViewById(R.id.avatar);
        cardView = itemView.findViewById(R.id.card_view);
        iconView = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(R.id.title);
        contentView = itemView.findViewById(R.id.content);
    }

    @Override
    void bindData(final Message message) {

        // Any message that is not an announcement leaves the views as they were bound before.
        if (null == message || !(message instanceof AnnouncementMessage)) {
            return;
        }

        AnnouncementMessage announcementMessage = (AnnouncementMessage) message;
        doSelfMemberInfoRefresh(message, false);
        refreshMemberInfo(message);
        // The debouncing listener calls onAvatarAction with the message captured here, so each
        // bind replaces the previous avatar handler.
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Context context = v.getContext();
                onAvatarAction(context, message);
            }

        });

        AnnouncementMessage.AnnouncementMsgData data = announcementMessage.defaultData;
        if (null != data) {
            String iconUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01gdrvL81aPz4GzFKGZ_!!6000000003323-2-tps-60-60.png";
            if (TextUtils.isEmpty(iconUrl)) {
                iconView.setVisibility(View.GONE);
            } else {
                // The icon is requested as a 40dp square in pixels. The call reads the sender's
                // role id from the member info, so that info must be present.
                int size = ScreenUtil2.dpToPx(40.0F);
                EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(size, size);
                imageLoader.loadImage(iconUrl, iconView, quality, announcementMessage.getMemberInfo().roleType.roleId());
            }

            String title = data.title;
            // An empty title hides the title view; only the else branch sets text.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }

            final String content = data.content;
            if (!TextUtils.isEmpty(content)) {
                // Spans are laid over a copy of the content; the plain string stays the source for
                // index lookups.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

                List<AnnouncementMessage.TextClickItem> clickItemList = announcementMessage.textClickItemList;

                if (CollectionUtils.isNotEmpty(clickItemList)) {
                    for (final AnnouncementMessage.TextClickItem item : clickItemList) {
                        // indexOf links only the first occurrence of each phrase, and phrases not
                        // found in the content are skipped. For content "see rules here" and item
                        // "rules", the span covers indices 4 to 9.
                        final int indexTargetStart = content.indexOf(item.content);
                        if (indexTargetStart >= 0) {
                            spannableStringBuilder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (null != msgCallback) {
                                        Logger2.verbose(TAG, "消息中的网页地址被点击");
                                        // Code 18 is the same code the card click sends below, so
                                        // both paths go through one callback branch.
                                        msgCallback.onMsgClick(widget.getContext(), 18, new HashMap<String, String>() {
                                            {
                                                // The url is resolved inside the map's initializer
                                                // when the span is clicked, and the "url" key is
                                                // added only if the resolved url is non-empty.
                                                String url = Utils.getTargetUrl(item.targetUrlList);
                                                if (!TextUtils.isEmpty(url)) {
                                                    put("url", url);
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Links are drawn in a fixed blue with no underline, so they
                                    // are marked by color alone.
                                    ds.setUnderlineText(false);
                                    ds.setColor(Color.parseColor("#01BEFD"));
                                }
                            }, indexTargetStart, indexTargetStart + item.content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // A transparent highlight stops a tapped span from flashing a selection
                    // background. LinkMovementMethod is what turns touches on ClickableSpans into
                    // onClick calls.
                    contentView.setHighlightColor(Color.TRANSPARENT);
                    contentView.setMovementMethod(new LinkMovementMethod());
                }

                contentView.setText(spannableStringBuilder);
            }
        }

        // 整个消息只有一个跳转链接
        final List<MsgTargetUrl2> urlDispatchModels = announcementMessage.urlDispatchModels;
        if (CollectionUtils.isNotEmpty(urlDispatchModels)) {
            // getTargetUrl2 reduces the dispatch list to one url; an empty result leaves the card
            // and content without click handlers.
            final String targetUrl = Utils.getTargetUrl2(urlDispatchModels);
            if (!TextUtils.isEmpty(targetUrl)) {
                // One map is built per bind and shared by both listeners, since both report the
                // same target.
                final Map<String, String> map = new HashMap<>();
                map.put("url", targetUrl);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != msgCallback) {
                            Logger2.verbose(TAG, "整个消息被点击，跳转url:" + targetUrl);
                            msgCallback.onMsgClick(v.getContext(), 18, map);
                        }
                    }
                });

                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When a ClickableSpan is touched, LinkMovementMethod leaves a selection
                        // on the text. The whole-message jump fires only when no selection is set,
                        // so a span tap is not also reported as a card tap.
                        if (null != msgCallback && contentView.getSelectionStart() == -1 && contentView.getSelectionEnd() == -1) {
                            Logger2.verbose(TAG, "整个消息被点击(内容视图被点击)，跳转url:" + targetUrl);
                            msgCallback.onMsgClick(v.getContext(), 18, map);
                        }
                    }
                });
            }
        }


    }
}
