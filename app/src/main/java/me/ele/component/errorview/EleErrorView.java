/*
 * A FrameLayout that shows an error or empty-state screen: an image, a bold title, a subtitle and
 * up to two buttons, all inflated once when the view is built. Callers usually pass a type code to
 * setErrorType, which first clears and hides both buttons and then fills the image, texts and
 * buttons from a fixed table of cases. The single-field setters can then override parts of that
 * content. Title changes are also written as properties onto the launcher monitoring procedure
 * when one is alive. setIsElder switches text sizes, margins and button metrics between two fixed
 * styles, and reset clears texts and buttons.
 */
package me.ele.component.errorview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.ele.R;
import me.ele.base.http.NetworkDiagnosis;
import me.ele.base.image.AssetUrlFactory;
import me.ele.base.utils.ScreenUtil2;

/**
 * Holds the error-type codes and the child views that all setters share. The view references are
 * assigned only in initView and are not replaced later.
 */
public class EleErrorView extends FrameLayout {
    /**
     * Older codes still have their own cases in setErrorType. NETWORK_ERROR and NO_NETWORK_ERROR
     * differ only in the tag passed to the diagnosis launcher.
     */
    @Deprecated
    public static final int NETWORK_ERROR = 1;
    public static final int NO_NETWORK_ERROR = 102;

    /**
     * Handled in the same case as NO_STORE_ERROR and NO_RETAILERS_ERROR, so all three produce
     * identical content.
     */
    @Deprecated
    public static final int NO_SHOP_ERROR = 2;
    public static final int NO_STORE_ERROR = 103;
    public static final int NO_FILTER_ERROR = 3;
    public static final int NO_RATING_ERROR = 4;

    /**
     * Shares its case with NO_MSG_ERROR, so both give the same image and texts.
     */
    @Deprecated
    public static final int NO_MESSAGE_ERROR = 5;
    public static final int NO_MSG_ERROR = 107;

    /**
     * Unlike NO_MESSAGE_ERROR, this has its own case: it shares image and subtitle with
     * NO_SEARCH_RES_ERROR but uses a different title string.
     */
    @Deprecated
    public static final int NO_SEARCH_RESULT_ERROR = 6;
    public static final int NO_SEARCH_RES_ERROR = 109;

    public static final int NO_ORDER_ERROR = 7;
    
    /**
     * Differs from NO_LOCATION_RES_ERROR: this case uses a literal subtitle and shows a negative
     * button.
     */
    @Deprecated
    public static final int NO_LOCATION_ERROR = 8;
    public static final int NO_LOCATION_RES_ERROR = 108;

    public static final int NO_RED_ENVELOP_ERROR = 9;
    public static final int NO_RETAILERS_ERROR = 10;
    public static final int NO_SHOP_SUPPORT = 11;
    public static final int RATE_LIMIT = 12;

    /**
     * 一般错误信息
     */
    public static final int NORMAL_ERROR = 0;

    /**
     * 错误类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {
    }

    /**
     * Loads by URL, which is how setAssetImage and setErrorImageUrl both reach it.
     */
    private TUrlImageView mErrorImageView;

    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mPositiveButton;
    private TextView mNegativeButton;

    /**
     * Current style flag, compared first in setIsElder so that a repeated call with the same value
     * does nothing. It starts false, so setIsElder(false) on a new view leaves the layout's own
     * sizes in place.
     */
    private boolean isElder = false;

    /**
     * Each constructor chains to the three-argument one, so initView runs whichever constructor
     * the framework or caller uses.
     */
    public EleErrorView(Context context) {
        this(context, null);
    }


    public EleErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EleErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with a null parent, so the layout root's own layout_ attributes are not applied.
     * addView then attaches it with this FrameLayout's default params. Every setter depends on the
     * five findViewById lookups made here.
     */
    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.ele_error_view, null);

        mErrorImageView = root.findViewById(R.id.ele_error_image_view);
        mTitle = root.findViewById(R.id.ele_error_title_text_view);
        mSubtitle = root.findViewById(R.id.ele_error_subtitle_text_view);
        mPositiveButton = root.findViewById(R.id.ele_error_positive_button);
        mNegativeButton = root.findViewById(R.id.ele_error_negative_button);

        addView(root);
    }

    /**
     * Calling this discards any button text, listener and visibility set before it, so custom
     * listeners must be set after this call. NORMAL_ERROR (0) has no case of its own and, like any
     * unknown code such as 999, falls to the default branch.
     */
    @UiThread
    public void setErrorType(@ErrorType int errorType) {
        // The text setters make both buttons visible, so the two enable(false) calls must come
        // after them. Swapping the order would leave empty buttons on screen.
        setNegativeButtonText(null);
        setPositiveButtonText(null);
        setOnNegativeClickListener(null);
        setOnPositiveClickListener(null);
        setPositiveButtonEnable(false);
        setNegativeButtonEnable(false);

        // Default image size of 140 × 100 dp; the network and default cases replace it with 320 ×
        // 230 dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil2.dpToPxRounded(140f), ScreenUtil2.dpToPxRounded(100f));
        mErrorImageView.setLayoutParams(lp);
        switch (errorType) {
            case NO_NETWORK_ERROR:
                setAssetImage("cp_no_network.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_network_error_title));
                mSubtitle.setText("检测有助于帮助你疏通网络");
                setPositiveButtonText(getResources().getString(R.string.ele_error_network_error_positive_text));
                setNegativeButtonText("网络检测");

                LinearLayout.LayoutParams nLp = new LinearLayout.LayoutParams(ScreenUtil2.dpToPxRounded(320f), ScreenUtil2.dpToPxRounded(230f));
                mErrorImageView.setLayoutParams(nLp);

                // Installed after the listener reset above, so a caller's
                // setOnNegativeClickListener made later replaces this diagnosis action.
                mNegativeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkDiagnosis.launch2(v.getContext(), "EleErrorView.NO_NETWORK_ERROR");
                    }
                });
                break;
            case NETWORK_ERROR:
                setAssetImage("cp_no_network.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_network_error_title));
                mSubtitle.setText("检测有助于帮助你疏通网络");
                setPositiveButtonText(getResources().getString(R.string.ele_error_network_error_positive_text));
                setNegativeButtonText("网络检测");

                LinearLayout.LayoutParams nLp1 = new LinearLayout.LayoutParams(ScreenUtil2.dpToPxRounded(320f), ScreenUtil2.dpToPxRounded(230f));
                mErrorImageView.setLayoutParams(nLp1);

                // Same flow as NO_NETWORK_ERROR; only the tag string passed to
                // NetworkDiagnosis.launch2 changes.
                mNegativeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkDiagnosis.launch2(v.getContext(), "EleErrorView.NETWORK_ERROR");
                    }
                });
                break;
            case NO_SHOP_ERROR:
            case NO_RETAILERS_ERROR:
            case NO_STORE_ERROR:
                setAssetImage("cp_no_shop.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_no_retailers_title));
                mSubtitle.setText(getResources().getString(R.string.ele_error_no_retailers_subtitle));
                mPositiveButton.setText(getResources().getString(R.string.ele_error_no_retailers_positive_text));
                break;
            case NO_FILTER_ERROR:
                setAssetImage("cp_no_collection.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_no_filter_error_title));
                mSubtitle.setText(getResources().getString(R.string.ele_error_no_filter_error_subtitle));
                break;
            case NO_RATING_ERROR:
                setAssetImage("ele_no_rating_error.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_no_rating_error_title));
                mSubtitle.setText(getResources().getString(R.string.ele_error_no_rating_error_subtitle));
                break;
            case NO_MESSAGE_ERROR:
            case NO_MSG_ERROR:
                setAssetImage("ele_no_message_error.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_no_message_error_title));
                mSubtitle.setText(getResources().getString(R.string.ele_error_no_message_error_subtitle));
                break;
            case NO_SEARCH_RESULT_ERROR:
                setAssetImage("cp_no_search_result.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_no_search_result_error_title));
                mSubtitle.setText(getResources().getString(R.string.ele_error_no_search_result_error_subtitle));
                break;
            case NO_SEARCH_RES_ERROR:
                setAssetImage("cp_no_search_result.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_no_search_res_error_title));
                mSubtitle.setText(getResources().getString(R.string.ele_error_no_search_result_error_subtitle));
                break;
            case NO_ORDER_ERROR:
                setAssetImage("cp_no_order.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_no_order_error_title));
                mSubtitle.setText(getResources().getString(R.string.ele_error_no_order_error_subtitle));
                break;
            case NO_LOCATION_ERROR:
                setAssetImage("cp_no_address.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_no_location_error_title));
                mSubtitle.setText("信号迷路啦，手动设置一下");
                setNegativeButtonText(getResources().getString(R.string.ele_error_network_error_negative_text));
                break;
            case NO_LOCATION_RES_ERROR:
                setAssetImage("cp_no_address.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_no_location_error_title));
                mSubtitle.setText(getResources().getString(R.string.ele_error_no_location_error_subtitle));
                break;
            case NO_RED_ENVELOP_ERROR:
                setAssetImage("ele_no_red_envelope_error.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_no_envelop_error_title));
                mSubtitle.setText(getResources().getString(R.string.ele_error_no_envelop_error_subtitle));
                break;
            case NO_SHOP_SUPPORT:
                setAssetImage("cp_no_shop.webp");
                mTitle.setText(getResources().getString(R.string.ele_error_no_shop_support_title));
                mSubtitle.setText(getResources().getString(R.string.ele_error_no_shop_support_subtitle));
                mNegativeButton.setText(getResources().getString(R.string.ele_error_no_shop_support_negative_text));
                mPositiveButton.setText(getResources().getString(R.string.ele_error_no_shop_support_positive_text));
                break;
            case RATE_LIMIT:
                setAssetImage("ele_normal_error_new.webp");
                mTitle.setText(getResources().getString(R.string.ele_rate_limit_title));
                mSubtitle.setText(getResources().getString(R.string.ele_rate_limit_subtitle));
                setPositiveButtonText(getResources().getString(R.string.ele_error_network_error_positive_text));
                break;
            // Reached by NORMAL_ERROR and by every value not listed above. It shows a larger image
            // and a refresh button that has no listener until the caller sets one.
            default:
                setAssetImage("ele_default_error_image.webp");
                mTitle.setText("系统问题，我来康康");
                mSubtitle.setText("尝试刷新一下吧");

                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ScreenUtil2.dpToPxRounded(320f), ScreenUtil2.dpToPxRounded(230f));
                mErrorImageView.setLayoutParams(lp1);

                setPositiveButtonText("刷新页面");
                break;
        }

        // Reads the title back after the switch so that every case, including ones using resource
        // strings, is recorded with the text actually shown.
        bindAPMProperties(mTitle.getText());
        mTitle.getPaint().setFakeBoldText(true);
    }

    /**
     * Works only while the launcher procedure exists and is alive; otherwise nothing is recorded.
     * An empty or null title is stored as "", and the context's class name is stored next to it.
     */
    private void bindAPMProperties(CharSequence title) {
        IProcedure procedure = ProcedureManagerProxy.PROXY.getLauncherProcedure();
        if (procedure != null && procedure.isAlive()) {
            procedure.addProperty("errorViewTitle", TextUtils.isEmpty(title) ? "" : title);
            Context context = getContext();
            if (context != null && context.getClass() != null) {
                procedure.addProperty("errorViewContext", context.getClass().getName());
            }
        }
    }

    /**
     * Overrides whatever image setErrorType chose, so call it after setErrorType.
     */
    @UiThread
    public void setErrorImageUrl(@NonNull String url) {
        mErrorImageView.setImageUrl(url);
    }

    /**
     * Same ordering rule as setErrorImageUrl: setErrorType replaces the image each time it runs.
     */
    @UiThread
    public void setErrorImageResourceId(@DrawableRes int resourceId) {
        mErrorImageView.setImageResource(resourceId);
    }

    /**
     * Turns a bare asset file name into an asset path and then into a URL that the image view's
     * loader accepts. This is how each case of setErrorType picks its picture.
     */
    @UiThread
    public void setAssetImage(String assetName){
        mErrorImageView.setImageUrl(SchemeInfo.wrapAsset(AssetUrlFactory.toAssetPath(assetName)));
    }

    /**
     * 设置标题
     */
    @UiThread
    public void setErrorTitle(String errorTitle) {
        // Applies the fixed grey #ff7C889C. This overwrites the color setIsElder(true) sets, so
        // the order of the two calls decides the final color.
        setErrorTitle(errorTitle, Color.parseColor("#ff7C889C"));
    }

    /**
     * 设置标题和颜色
     */
    @UiThread
    public void setErrorTitle(String errorTitle, int textColor) {
        // Unlike setErrorType, this leaves the bold flag as it was and sets the color on every
        // call. It also records the new title for monitoring.
        mTitle.setText(errorTitle);
        mTitle.setTextColor(textColor);

        bindAPMProperties(errorTitle);
    }

    /**
     * 设置副标题
     */
    @UiThread
    public void setErrorSubtitle(String errorSubtitle) {
        // Uses the same fixed grey as the title overload.
        setErrorSubtitle(errorSubtitle, Color.parseColor("#ff7C889C"));
    }

    /**
     * 设置副标题和颜色，副标题为空时隐藏
     */
    @UiThread
    public void setErrorSubtitle(String errorSubtitle, int textColor) {

        // Null or empty hides the subtitle. setErrorType only changes its text and never its
        // visibility, so after a hide the subtitle stays hidden until a non-empty value is set
        // here.
        if (TextUtils.isEmpty(errorSubtitle)) {
            mSubtitle.setVisibility(GONE);
        } else {
            mSubtitle.setVisibility(VISIBLE);
            mSubtitle.setText(errorSubtitle);
            mSubtitle.setTextColor(textColor);
            // The 0.6 alpha is set on each non-empty call and is never cleared by this class.
            mSubtitle.setAlpha(0.6f);
        }

    }

    /**
     * 设置副标题文字对齐方式
     */
    @UiThread
    public void setErrorSubtitleGravity(int gravity) {
        mSubtitle.setGravity(gravity);
    }

    /**
     * 设置 positive 按钮文字并显示按钮
     */
    @UiThread
    public void setPositiveButtonText(String positiveButtonText) {
        // Shows the button even when the text is null. That is why setErrorType hides it again
        // with setPositiveButtonEnable(false) after clearing it.
        mPositiveButton.setText(positiveButtonText);
        mPositiveButton.setVisibility(View.VISIBLE);

        mPositiveButton.getPaint().setFakeBoldText(true);
    }

    /**
     * 设置 negative 按钮文字并显示按钮
     */
    @UiThread
    public void setNegativeButtonText(String negativeButtonText) {
        // Same rule as the positive setter: the button becomes visible whatever the text is.
        mNegativeButton.setText(negativeButtonText);
        mNegativeButton.setVisibility(View.VISIBLE);

        mNegativeButton.getPaint().setFakeBoldText(true);
    }


    /**
     * 设置 positive 按钮点击事件
     */
    public void setOnPositiveClickListener(OnClickListener onPositiveClickListener) {
        // A null listener removes the click action but leaves the button on screen; visibility is
        // controlled separately.
        mPositiveButton.setOnClickListener(onPositiveClickListener);
    }


    /**
     * 设置 negative 按钮点击事件
     */
    public void setOnNegativeClickListener(OnClickListener onNegativeClickListener) {
        // Replaces any listener, including the network-diagnosis one that setErrorType installs
        // for network errors.
        mNegativeButton.setOnClickListener(onNegativeClickListener);
    }

    /**
     * Changes visibility only; text and listener are kept, so turning the button back on restores
     * its previous state.
     */
    @UiThread
    public void setNegativeButtonEnable(boolean enable) {
        if (enable) {
            mNegativeButton.setVisibility(View.VISIBLE);
        } else {
            mNegativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors setNegativeButtonEnable for the positive button.
     */
    @UiThread
    public void setPositiveButtonEnable(boolean enable) {
        if (enable) {
            mPositiveButton.setVisibility(View.VISIBLE);
        } else {
            mPositiveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between two fixed metric sets. Elder style uses title/subtitle/button sizes of
     * 20/18/16 dp, an 8 dp subtitle margin, 40 dp buttons with 120 dp minimum width and no
     * vertical padding. The standard style uses 16/12/14 dp, a 5 dp margin, 32 dp buttons, no
     * minimum width and 6 dp vertical padding.
     */
    public void setIsElder(boolean isElder) {
        if (isElder == this.isElder) {
            return;
        }
        this.isElder = isElder;
        if (isElder) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mTitle.setTextColor(0xff191919);
            mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            ViewGroup.LayoutParams params = mSubtitle.getLayoutParams();
            // The top margin is changed only when the parent supplied margin-capable params.
            // Otherwise the margin step is skipped silently.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = ScreenUtil2.dpToPxRounded(8f);
                mSubtitle.setLayoutParams(params);
            }
            mNegativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mNegativeButton.setPadding(ScreenUtil2.dpToPxRounded(12f), 0, ScreenUtil2.dpToPxRounded(12f), 0);
            mPositiveButton.setPadding(ScreenUtil2.dpToPxRounded(12f), 0, ScreenUtil2.dpToPxRounded(12f), 0);
            mNegativeButton.setMinWidth(ScreenUtil2.dpToPxRounded(120f));
            mPositiveButton.setMinWidth(ScreenUtil2.dpToPxRounded(120f));
            ViewGroup.LayoutParams negativeParams = mNegativeButton.getLayoutParams();
            // Params may be null before the button is laid out in a parent; the height change is
            // then skipped.
            if (negativeParams != null) {
                negativeParams.height = ScreenUtil2.dpToPxRounded(40f);
                mNegativeButton.setLayoutParams(negativeParams);
            }
            ViewGroup.LayoutParams positiveParams = mPositiveButton.getLayoutParams();
            if (positiveParams != null) {
                positiveParams.height = ScreenUtil2.dpToPxRounded(40f);
                mPositiveButton.setLayoutParams(positiveParams);
            }
            // The corner radius is applied only when the background is a GradientDrawable, and it
            // is 6 dp in both styles.
            Drawable negativeDrawable = mNegativeButton.getBackground();
            if (negativeDrawable instanceof GradientDrawable) {
                ((GradientDrawable) negativeDrawable).setCornerRadius(ScreenUtil2.dpToPxRounded(6f));
            }
            Drawable positiveDrawable = mPositiveButton.getBackground();
            if (positiveDrawable instanceof GradientDrawable) {
                ((GradientDrawable) positiveDrawable).setCornerRadius(ScreenUtil2.dpToPxRounded(6f));
            }
        } else {
            // Title color here is a fixed grey, different from the #ff7C889C that setErrorTitle
            // applies.
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTitle.setTextColor(0xff737373);
            mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            ViewGroup.LayoutParams params = mSubtitle.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = ScreenUtil2.dpToPxRounded(5f);
                mSubtitle.setLayoutParams(params);
            }
            mNegativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mNegativeButton.setPadding(ScreenUtil2.dpToPxRounded(12f), ScreenUtil2.dpToPxRounded(6f), ScreenUtil2.dpToPxRounded(12f), ScreenUtil2.dpToPxRounded(6f));
            mPositiveButton.setPadding(ScreenUtil2.dpToPxRounded(12f), ScreenUtil2.dpToPxRounded(6f), ScreenUtil2.dpToPxRounded(12f), ScreenUtil2.dpToPxRounded(6f));
            mNegativeButton.setMinWidth(0);
            mPositiveButton.setMinWidth(0);
            ViewGroup.LayoutParams negativeParams = mNegativeButton.getLayoutParams();
            if (negativeParams != null) {
                negativeParams.height = ScreenUtil2.dpToPxRounded(32f);
                mNegativeButton.setLayoutParams(negativeParams);
            }
            ViewGroup.LayoutParams positiveParams = mPositiveButton.getLayoutParams();
            if (positiveParams != null) {
                positiveParams.height = ScreenUtil2.dpToPxRounded(32f);
                mPositiveButton.setLayoutParams(positiveParams);
            }
            Drawable negativeDrawable = mNegativeButton.getBackground();
            if (negativeDrawable instanceof GradientDrawable) {
                ((GradientDrawable) negativeDrawable).setCornerRadius(ScreenUtil2.dpToPxRounded(6f));
            }
            Drawable positiveDrawable = mPositiveButton.getBackground();
            if (positiveDrawable instanceof GradientDrawable) {
                ((GradientDrawable) positiveDrawable).setCornerRadius(ScreenUtil2.dpToPxRounded(6f));
            }
        }
    }

    /**
     * Clears texts and hides both buttons with their listeners removed. It leaves alone the image,
     * subtitle visibility and alpha, the elder styling and any monitoring properties already
     * recorded.
     */
    @UiThread
    public void reset() {
        mTitle.setText("");
        mSubtitle.setText("");
        mPositiveButton.setOnClickListener(null);
        mPositiveButton.setText("");
        mPositiveButton.setVisibility(GONE);
        mNegativeButton.setOnClickListener(null);
        mNegativeButton.setText("");
        mNegativeButton.setVisibility(GONE);

    }
}
