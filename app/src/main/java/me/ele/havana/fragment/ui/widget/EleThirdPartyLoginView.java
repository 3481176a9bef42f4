/*
 * Shows a row of up to four login icons, plus a more button that opens ThirdPartyLoginDialog with
 * every entry. The constructors run initView, which inflates the layout and records whether three
 * partner apps are installed; setData then builds the ordered entry list from its flags, those
 * checks and remote config, draws the first four icons and sends tracking events. onClick either
 * opens the dialog with the same list and listener, or reports the tapped entry's type to the
 * listener given to setOnThirdPartyLoginClickListener.
 */
package me.ele.havana.fragment.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtil2;
import me.ele.havana.HavanaAuthConfig;
import me.ele.havana.fragment.ui.LoginUiHelper;
import me.ele.havana.fragment.ui.model.SpmParams;
import me.ele.havana.fragment.ui.model.ThirdPartyLoginItem;
import me.ele.havana.fragment.ui.model.ThirdPartyLoginListener;
import me.ele.havana.utils.OrangeConfigUtils2;
import me.ele.havana.utils.AccountTracker;

public class EleThirdPartyLoginView extends FrameLayout implements View.OnClickListener {

    private static transient IpChange $ipChange;

    /**
     * Marker for login type strings; it declares no members and only documents which values a
     * parameter or field expects.
     */
    public @interface LoginType2 {
    }

    /**
     * String codes stored in ThirdPartyLoginItem.loginType, joined into the tracking string and
     * passed to ThirdPartyLoginListener.
     */
    public static final String ALIPAY = "1";
    public static final String TAOBAO = "2";
    public static final String WECHAT = "3";
    public static final String ONEKEY = "5";
    public static final String SMS = "6";
    public static final String FINGER = "7";
    public static final String PASSWORD = "8";

    /**
     * Install results are captured once in initView and read by every setData call, so a later
     * install is not picked up by this instance.
     */
    private boolean isShowAlipay = false;
    private boolean isShowTaoBao = false;
    private boolean isShowWechat = false;

    /**
     * Blank tracking parameters until setData supplies the caller's.
     */
    private SpmParams mSpmModel = new SpmParams();

    private LinearLayout mContentLayout;
    private ImageView mMoreView;
    /**
     * The full ordered entry list from the last setData; only the first four become icons, while
     * the dialog receives all of it.
     */
    private final List<ThirdPartyLoginItem> mDataList = new ArrayList<>();
    private ThirdPartyLoginListener mListener;

    public EleThirdPartyLoginView(@NonNull Context context) {
        this(context, null);
    }

    public EleThirdPartyLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so layout inflation and the install checks happen
     * once per instance.
     */
    public EleThirdPartyLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "68532")) {
            $ipChange.ipc$dispatch("68532", new Object[]{this, context});
            return;
        }

        // With attachToRoot true the inflated layout becomes a child of this FrameLayout, which is
        // why the findViewById calls below can find its views.
        LayoutInflater.from(context).inflate(R.layout.view_third_party_login, this, true);
        mContentLayout = (LinearLayout) findViewById(R.id.thirdparty_login_content_ll);
        mMoreView = (ImageView) findViewById(R.id.thirdparty_login_more);

        // An app's login entry is only offered when this package check finds that app installed.
        isShowAlipay = HavanaAuthConfig.isPackageInstalled(BaseApplication.get(), "com.eg.android.AlipayGphone");
        isShowTaoBao = HavanaAuthConfig.isPackageInstalled(BaseApplication.get(), "com.taobao.taobao");
        isShowWechat = HavanaAuthConfig.isPackageInstalled(BaseApplication.get(), "com.tencent.mm");
    }

    public void setData(boolean showOneKeyLogin, boolean showFingerprintLogin, boolean showSmsLogin, boolean showPwdLogin, @NonNull SpmParams spmModel) {
        if (AndroidInstantRuntime.support($ipChange, "68542")) {
            $ipChange.ipc$dispatch("68542", new Object[]{this, Boolean.valueOf(showOneKeyLogin), Boolean.valueOf(showFingerprintLogin), Boolean.valueOf(showSmsLogin), Boolean.valueOf(showPwdLogin), spmModel});
            return;
        }

        // Old entries and icons are cleared first, so a repeated call rebuilds the row instead of
        // appending to it.
        mSpmModel = spmModel;
        mDataList.clear();
        mContentLayout.removeAllViews();
        // Remote switches read under login_entrance_setting, with "false" passed as the last
        // argument for each key.
        String alipayConf = OrangeConfigUtils2.getEConfigValue("login_entrance_setting", "alipay", "false");
        String tbConf = OrangeConfigUtils2.getEConfigValue("login_entrance_setting", "taobao", "false");
        String wxConf = OrangeConfigUtils2.getEConfigValue("login_entrance_setting", "wechat", "false");
        // The order of adding sets the order on screen: fingerprint, one-key, SMS, the three app
        // logins, then password.
        if (showFingerprintLogin) {
            mDataList.add(new ThirdPartyLoginItem(FINGER, R.drawable.havana_login_third_finger, getString(R.string.havana_login_finger)));
        }
        if (showOneKeyLogin) {
            mDataList.add(new ThirdPartyLoginItem(ONEKEY, R.drawable.havana_login_onekey, getString(R.string.havana_login_onekey_btn)));
        }
        if (showSmsLogin) {
            mDataList.add(new ThirdPartyLoginItem(SMS, R.drawable.havana_login_sms, getString(R.string.havana_login_sms)));
        }

        // An app entry needs the app installed and its config value to equal exactly "false"; any
        // other string, even "False", leaves it out.
        if (isShowAlipay && alipayConf.equals("false")) {
            mDataList.add(new ThirdPartyLoginItem(ALIPAY, R.drawable.havana_login_alipay, getString(R.string.havana_login_alipay)));
        }
        if (isShowTaoBao && tbConf.equals("false")) {
            mDataList.add(new ThirdPartyLoginItem(TAOBAO, R.drawable.havana_login_taobao, getString(R.string.havana_login_taobao)));
        }
        if (isShowWechat && wxConf.equals("false")) {
            mDataList.add(new ThirdPartyLoginItem(WECHAT, R.drawable.havana_login_weixin, getString(R.string.havana_login_wechat)));
        }

        if (showPwdLogin) {
            mDataList.add(new ThirdPartyLoginItem(PASSWORD, R.drawable.havana_login_pwd, getString(R.string.havana_login_password)));
        }

        int size = mDataList.size();

        if (size > 0) {
            // The more button shows only above four entries: with all seven present, four icons
            // are drawn and the button opens the dialog; three entries give three icons and no
            // button.
            mMoreView.setVisibility(size > 4 ? View.VISIBLE : View.GONE);
            mMoreView.setOnClickListener(this);

            // At most four icons, each a 44dp square with a 12dp left margin converted through
            // ScreenUtil2.
            for (int i = 0; i < Math.min(4, size); i++) {
                ThirdPartyLoginItem data = LoginUiHelper.getItemAt(mDataList, i);
                if (data == null) {
                    continue;
                }

                ImageView imageView = new ImageView(getContext());
                imageView.setContentDescription(data.getTitle());
                imageView.setImageResource(data.getIconRes());
                imageView.setBackgroundResource(R.drawable.havana_other_login_background);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setOnClickListener(this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ScreenUtil2.dpToPxRounded(44f),
                        ScreenUtil2.dpToPxRounded(44f));
                params.leftMargin = ScreenUtil2.dpToPxRounded(12f);

                // The tag carries the entry, so onClick can tell which icon was tapped.
                imageView.setTag(data);
                mContentLayout.addView(imageView, params);
            }

            // Collects the type of every entry, not just the four drawn; fingerprint, SMS and
            // password give "7,6,8".
            StringBuilder sb = new StringBuilder();
            for (ThirdPartyLoginItem item : mDataList) {
                if (item == null) {
                    continue;
                }

                sb.append(item.getLoginType());
                sb.append(",");
            }
            // Removes the trailing comma the loop leaves after the last type.
            if (sb.toString().endsWith(",")) {
                sb = new StringBuilder(sb.substring(0, sb.length() - 1));
            }
            // Two tracking calls with true: one with only the spm parameters, one adding the type
            // list under the key "type".
            AccountTracker.trackSpm(true, mSpmModel);
            AccountTracker.trackSpm(true, mSpmModel, LoginUiHelper.toSingleMap("type", sb.toString()));
        } else {
            // With no entries the whole view is hidden, and the more button and tracking are
            // skipped.
            setVisibility(GONE);
        }
    }

    /**
     * The same listener serves inline icon taps and is handed to the dialog when the more button
     * opens it.
     */
    public void setOnThirdPartyLoginClickListener(ThirdPartyLoginListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "68556")) {
            $ipChange.ipc$dispatch("68556", new Object[]{this, listener});
            return;
        }

        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "68537")) {
            $ipChange.ipc$dispatch("68537", new Object[]{this, v});
            return;
        }

        // The more button is matched by id; any other click is treated as an icon and identified
        // through its tag.
        if (v.getId() == R.id.thirdparty_login_more) {
            ThirdPartyLoginDialog loginDialog = new ThirdPartyLoginDialog(getContext());
            loginDialog.setTrackInfo(mSpmModel);
            // The dialog receives the full entry list, the current listener and the spm
            // parameters, so a listener set after it opens is not passed along.
            loginDialog.setItems(mDataList);
            loginDialog.setCancelable(true);
            loginDialog.setListener(mListener);
            loginDialog.show();
        } else {
            Object tagObj = v.getTag();
            if (tagObj instanceof ThirdPartyLoginItem) {
                // Without a listener a tap does nothing, not even tracking; with one, the tap is
                // tracked with false and its type before the listener is called.
                if (mListener != null) {
                    String loginTypeString = ((ThirdPartyLoginItem) tagObj).getLoginType();
                    AccountTracker.trackSpm(false, mSpmModel, LoginUiHelper.toSingleMap("type", loginTypeString));
                    mListener.onLoginTypeSelected(loginTypeString);
                }
            }
        }
    }

    /**
     * The lookup is wrapped so that a failing resource gives an empty title instead of an
     * exception while entries are built.
     */
    private String getString(int resId) {
        if (AndroidInstantRuntime.support($ipChange, "68520")) {
            return (String) $ipChange.ipc$dispatch("68520", new Object[]{this, Integer.valueOf(resId)});
        }

        try {
            return getContext().getResources().getString(resId);
        } catch (Throwable e) {
            return "";
        }
    }
}
