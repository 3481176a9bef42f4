/*
 * Builds a chat-area card from a JSON string: the constructor parses it, inflates the item layout
 * into itself, attaches itself to the given parent and fills in the HTML text and an optional
 * tappable link row. Display, and taps on the link, are reported through TrackUtils. hideView
 * fades the card out over one second and only then detaches it from the parent recorded by the
 * constructor. A card built with the attribute-based constructors is therefore hidden but never
 * removed.
 */
package com.taobao.taolive.room.ui.chat.queueview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class ChatAiView extends RelativeLayout {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method passes its
     * arguments to this object and skips its own body; the inner listeners carry their own copies
     * of this field.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private Context mContext;
    private ViewGroup mRootView;

    static {
        ReportUtil.addClassCallTime(-1566831302);
    }

    public ChatAiView(Context context, ViewGroup rootView, String data) {
        super(context);
        // Any missing input leaves the card empty and unattached, with mContext and mRootView
        // still null.
        if (context == null || rootView == null || TextUtils.isEmpty(data)) {
            return;
        }
        mContext = context;
        // Starts as an empty map so that a parse failure, swallowed below, ends at the headerline
        // check instead of leaving a null map.
        Map map = new HashMap();
        try {
            map = JSON.parseObject(data, HashMap.class);
        } catch (Exception e) {
        }
        String headerLine = (String) map.get("headerline");
        String content = (String) map.get("content");
        // Both fields must be non-empty; the values are cast to String, so each must be a JSON
        // string.
        if (TextUtils.isEmpty(headerLine) || TextUtils.isEmpty(content)) {
            return;
        }
        // The header is substituted into the string resource and the body is appended after it.
        // The whole is then rendered as HTML, so markup in either field is interpreted.
        String chatAiContent = context.getString(R.string.taolive_room_chatai_content, headerLine) + content;
        mRootView = rootView;
        LayoutInflater.from(context).inflate(R.layout.taolive_room_chatai_item_layout, this, true);
        // Inflation has already attached the layout to this card. The card now takes the full
        // width of the parent at its own height, and the parent is made visible because nothing
        // else in this class shows it.
        mRootView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView.setVisibility(VISIBLE);

        TextView textContent = (TextView) findViewById(R.id.taolive_room_chatai_textcontent);
        if (textContent != null) {
            textContent.setText(Html.fromHtml(chatAiContent));
        }
        String targetText = (String) map.get("targetText");

        final String targetUrl = (String) map.get("targetUrl");

        final String targetType = (String) map.get("targetType");

        // The link row needs both text and URL plus the adapter's itemVideo capability. Only this
        // branch makes the row visible; otherwise it keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(targetText) && !TextUtils.isEmpty(targetUrl)
                && TLiveAdapter.getInstance().isSupportFunction("itemVideo")) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.taolive_room_chatai_target_ll);
            TextView targetTextView = (TextView) findViewById(R.id.taolive_room_chatai_target_txt);
            if (targetTextView != null && linearLayout != null) {
                targetTextView.setText(targetText);
                linearLayout.setOnClickListener(new OnClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1808640839);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    @Override
                    public void onClick(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "91972")) {
                            change.ipc$dispatch("91972", new Object[]{this, v});
                            return;
                        }
                        // Navigation happens before the click is tracked; the extras map is empty,
                        // not null, when no targetType was given.
                        NavUtils.nav(mContext, targetUrl, true);
                        //上报埋点
                        Map<String, String> map = new HashMap<>();
                        if (!TextUtils.isEmpty(targetType)) {
                            map.put("targetType", targetType);
                        }
                        TrackUtils.trackBtnWithExtras("AutoItem", map);
                    }
                });

                //显示出来
                linearLayout.setVisibility(VISIBLE);
            }
        }

        //上报埋点
        HashMap<String, String> trackMap = null;
        // Unlike the click handler, the show event gets a null extras map when targetType is
        // empty.
        if (!TextUtils.isEmpty(targetType)) {
            trackMap = new HashMap<>();
            trackMap.put("targetType", targetType);
        }
        TrackUtils.trackShow("Button-AutoReply", trackMap);
    }

    /**
     * Used for layout inflation; these leave mContext and mRootView null.
     */
    public ChatAiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatAiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92024")) {
            change.ipc$dispatch("92024", new Object[]{this});
            return;
        }
        // Fades from fully opaque to transparent over 1000 ms with ease-in-out timing.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1808640840);
                ReportUtil.addClassCallTime(-911284573);
            }

            public void onAnimationStart(Animation animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "92052")) {
                    change.ipc$dispatch("92052", new Object[]{this, animation});
                }
            }

            public void onAnimationRepeat(Animation animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "92048")) {
                    change.ipc$dispatch("92048", new Object[]{this, animation});
                }
            }

            public void onAnimationEnd(Animation animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "92040")) {
                    change.ipc$dispatch("92040", new Object[]{this, animation});
                    return;
                }
                // Hiding and removal wait for the fade to finish so the animation is seen; the
                // parent's own visibility, set by the constructor, is left unchanged.
                setVisibility(GONE);
                if (mRootView != null) {
                    mRootView.removeView(ChatAiView.this);
                }
            }
        });
        startAnimation(alphaAnimation);
    }

}
