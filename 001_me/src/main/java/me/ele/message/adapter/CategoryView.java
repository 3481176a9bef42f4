package me.ele.message.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.image.ImageLoader;
import me.ele.base.task.TaskExecutor2;
import me.ele.message.entity.MsgCategory;
import me.ele.navigation.router.LoginRouter;
import me.ele.service.account.AccountService;

/**
 * One message category entry showing a logo, a name and an unread badge. Clicking it opens the
 * category detail page and reports a click. Every setCategory call reports one exposure.
 */
public class CategoryView extends RelativeLayout {

    private static transient IpChange $ipChange;

    private View tipRed;
    ImageView mTitleImage;
    TextView mTitleName;
    TextView mTipRedNum;

    static {
        ReportUtil.addClassCallTime(-1957706221);
    }

    public CategoryView(Context context) {
        this(context, null);
    }

    public CategoryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        IpChange ipChange$ = $ipChange;
        // When a replacement is registered for this method id, the call is forwarded to it and the
        // body below is skipped. The same guard opens every method in these files.
        if (AndroidInstantRuntime.support(ipChange$, "35140")) {
            ipChange$.ipc$dispatch("35140", new Object[]{this, context});
            return;
        }
        // The layout is attached to this view, so inflate returns this view itself. The
        // accessibility delegate and the lookups below therefore act on CategoryView directly.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_mcenter_vajra_view, this);

        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-160001568);
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "35388")) {
                    ipChange$.ipc$dispatch("35388", new Object[]{this, host, info});
                } else if (info != null) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Announcing the entry as a Button tells screen readers it is actionable,
                    // since a RelativeLayout would otherwise be read as a plain container.
                    info.setClassName(Button.class.getName());
                }
            }
        });

        mTitleImage = (ImageView) view.findViewById(R.id.title_image);
        mTitleName = (TextView) view.findViewById(R.id.title_name);
        mTipRedNum = (TextView) view.findViewById(R.id.tip_red_num);
        tipRed = view.findViewById(R.id.tip_red);
    }

    /**
     * The category must be non-null; it is dereferenced right away. Each call replaces the click
     * listener, so the most recent category decides where a click goes. Each call also sends one
     * exposure, so rebinding the same category reports it again.
     */
    public void setCategory(final MsgCategory.Category category) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35148")) {
            ipChange$.ipc$dispatch("35148", new Object[]{this, category});
            return;
        }
        ImageLoader.load(category.getMsgCategoryLogo()).into(mTitleImage);
        mTitleName.setText(category.getMsgCategoryName());
        // A count of zero or below hides both the number and the red dot.
        if (category.getUnreadCount() <= 0) {
            mTipRedNum.setVisibility(GONE);
            tipRed.setVisibility(GONE);
        } else {
            mTipRedNum.setVisibility(VISIBLE);
            // The number is capped for display, so 150 shows as "99+".
            String content = unreadCount(category.getUnreadCount());
            mTipRedNum.setText(content);

        }
        setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-160001567);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "35086")) {
                    ipChange$.ipc$dispatch("35086", new Object[]{this, v});
                } else {
                    // The detail page receives the capped text in "num", not the raw count.
                    LoginRouter.build(CategoryView.this.getContext(), "eleme://message_center_detail_v3")
                        .with("msgCategory_id", category.getMsgCategoryId())
                        .with("title", category.getMsgCategoryName())
                        .with("num", unreadCount(category.getUnreadCount()))
                        .start();
                    // The unread flag is sent as the string "true" or "false" in the "intercept"
                    // slot.
                    boolean isUnreadExist = category.getUnreadCount() > 0;
                    // String.valueOf turns a null user id into the text "null" here. The category
                    // name is passed as it is.
                    clickMsgItem(String.valueOf(BaseApplication.getInstance(AccountService.class).getUserId()), category.getMsgCategoryName(), String.valueOf(isUnreadExist), String.valueOf(category.getUnreadCount()));
                }
            }
        });
        // Here it is the reverse: the user id is passed as it is, and a null category name becomes
        // "null". Nothing in this class throttles these exposures.
        expoMsgItem(BaseApplication.getInstance(AccountService.class).getUserId(), String.valueOf(category.getMsgCategoryName()));
    }

    /**
     * Formats a count for display: 100 or more gives "99+", 42 gives "42", 0 gives "0". Negative
     * values are printed as they are, e.g. "-3".
     */
    private String unreadCount(long count) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35155")) {
            return (String) ipChange$.ipc$dispatch("35155", new Object[]{this, count});
        }
        String unReadCount;
        if (count > 99) {
            unReadCount = "99+";
        } else {
            unReadCount = "" + count;
        }
        return unReadCount;
    }

    //点击埋点
    public void clickMsgItem(final String userId, final String type, final String intercept, final String num) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35122")) {
            ipChange$.ipc$dispatch("35122", new Object[]{this, userId, type, intercept, num});
            return;
        }
        // The report is built and sent on a background thread. All arguments are final so the
        // Runnable can capture them.
        TaskExecutor2.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-160001566);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "35176")) {
                    ipChange$.ipc$dispatch("35176", new Object[]{this});
                } else {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("user_id", userId);
                    args.put("type", type);
                    args.put("intercept", intercept);
                    args.put("num", num);
                    // All four SpmInfo values are constants. They match the exposure report except
                    // for the last one.
                    UTTrackerUtil.trackClick("消息中心2022", "消息分类入口点击", args, new UTTrackerUtil.SpmTrackable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(857318895);
                        }

                        @Override
                        public String getSpma() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35366")) {
                                return (String) ipChange$.ipc$dispatch("35366", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35371")) {
                                return (String) ipChange$.ipc$dispatch("35371", new Object[]{this});
                            }
                            return "bx732283";
                        }

                        @Override
                        public String getSpmc() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35373")) {
                                return (String) ipChange$.ipc$dispatch("35373", new Object[]{this});
                            }
                            return "cx103827";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35379")) {
                                return (String) ipChange$.ipc$dispatch("35379", new Object[]{this});
                            }
                            return "dx107539";
                        }
                    });
                }
            }
        });

    }

    //曝光埋点
    public void expoMsgItem(final String userId,final String type) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "35133")) {
            ipChange$.ipc$dispatch("35133", new Object[]{this, userId, type});
            return;
        }
        // Same pattern as the click report: captured arguments, sent off the calling thread.
        TaskExecutor2.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-160001565);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "35095")) {
                    ipChange$.ipc$dispatch("35095", new Object[]{this});
                } else {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("user_id", userId);
                    args.put("type", type);
                    UTTrackerUtil.trackExpo("消息中心2022", "消息分类入口", args, new UTTrackerUtil.SpmTrackable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(857319856);
                        }

                        @Override
                        public String getSpma() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35212")) {
                                return (String) ipChange$.ipc$dispatch("35212", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35216")) {
                                return (String) ipChange$.ipc$dispatch("35216", new Object[]{this});
                            }
                            return "bx732283";
                        }

                        @Override
                        public String getSpmc() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35220")) {
                                return (String) ipChange$.ipc$dispatch("35220", new Object[]{this});
                            }
                            return "cx103827";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange$ = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange$, "35222")) {
                                return (String) ipChange$.ipc$dispatch("35222", new Object[]{this});
                            }
                            return "1";
                        }
                    });
                }
            }
        });
    }
}
