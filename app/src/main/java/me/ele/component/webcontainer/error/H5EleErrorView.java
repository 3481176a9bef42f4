/*
 * Builds the error panel shown over an H5 page. At construction it either builds a component error
 * view by reflection, when a remote config flag allows it, or inflates a local layout; it then
 * keeps references to the image, title, subtitle and two button views found in whichever view was
 * added. setErrorType, setOnPositiveClickListener and the two enable setters check
 * rootEleErrorView first, forward the call to that component by reflection and return early;
 * otherwise they fill the local widgets from preset assets and strings. Title changes are recorded
 * as properties on the launcher APM procedure, and setIsElder switches between two fixed sets of
 * sizes, paddings, heights and corner radii.
 */
package me.ele.component.webcontainer.error;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import me.ele.R;
import me.ele.base.image.AssetUrlFactory;
import me.ele.base.utils.ScreenUtil2;

import p.r.o.x.y.PrivacyApi;

public class H5EleErrorView extends FrameLayout {
    private TUrlImageView mErrorImageView;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mPositiveButton;
    private TextView mNegativeButton;
    /**
     * Holds the style last applied by setIsElder; it starts false, so a first call with false
     * returns at once and the layout's own styling stays.
     */
    private boolean isElder = false;

    /**
     * Source-retention marker for int parameters meant to take NORMAL_ERROR or NETWORK_ERROR; it
     * declares no members, so it documents the parameter without restricting it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorViewMarker {
    }

    public static final int NORMAL_ERROR = 0;
    public static final int NETWORK_ERROR = 1;
    /**
     * Non-null only when reflective construction of the component view succeeded; the forwarding
     * methods test it to choose between delegating and changing the local widgets.
     */
    private View rootEleErrorView = null;

    public H5EleErrorView(Context context) {
        this(context, null);
    }

    public H5EleErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, and initView runs after super so the child view is
     * created and added during construction.
     */
    public H5EleErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = null;
        // The default is "true" when the key is missing, so the component path is tried unless the
        // config holds some other value; the comparison is exact, so "TRUE" turns it off.
        boolean canUseEleErrorViewInComp = TextUtils.equals("true", OrangeConfig.getInstance().getConfig("WindVane", "use_ele_error_view_in_component", "true"));
        if (canUseEleErrorViewInComp) {
            try {
                // Any failure here (class not found, no Context constructor, constructor throws,
                // result not a View) is caught and leaves view null, which selects the local
                // layout below.
                Class eleErrorViewClass = Class.forName("me.ele.component.errorview.EleErrorView");
                Constructor constructor = eleErrorViewClass.getConstructor(Context.class);
                view = (View) constructor.newInstance(context);
                rootEleErrorView = view;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (view == null) {
            // Inflated with a null parent, so the layout root's own layout params are dropped and
            // addView gives it FrameLayout's default match-parent params.
            view = layoutInflater.inflate(R.layout.h5_ele_error_view, null);
        }
        // These lookups run on whichever view was chosen, so with the component view each field is
        // whatever that view has under the same id, or null.
        mErrorImageView = view.findViewById(R.id.ele_error_image_view);
        mTitle = view.findViewById(R.id.ele_error_title_text_view);
        mSubtitle = view.findViewById(R.id.ele_error_subtitle_text_view);
        mPositiveButton = view.findViewById(R.id.ele_error_positive_button);
        mNegativeButton = view.findViewById(R.id.ele_error_negative_button);

        addView(view);
    }

    @UiThread
    public void setErrorType(@H5EleErrorView.ErrorViewMarker int type) {
        if (rootEleErrorView != null) {
            //已经使用组件化的 ele-error,直接调用即可
            try {
                Method method = rootEleErrorView.getClass().getMethod("setErrorType", int.class);
                PrivacyApi.invoke(method, rootEleErrorView, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Clears both buttons before applying a preset. setXButtonText makes a button visible, and
        // the later enable(false) calls hide it again. The switch then shows only the buttons it
        // sets text for, so NORMAL_ERROR ends with one button and NETWORK_ERROR with two.
        // Listeners are cleared too, so callers must set them after this call.
        this.setNegativeButtonText(null);
        this.setPositiveButtonText(null);
        this.setOnNegativeClickListener(null);
        this.setOnPositiveClickListener(null);
        this.setPositiveButtonEnable(false);
        this.setNegativeButtonEnable(false);

        // Any value other than NETWORK_ERROR falls to the default branch; for example, a type of 5
        // shows the normal-error preset.
        switch (type) {
            case NETWORK_ERROR:
                setAssetImage("cp_no_network.webp");
                mTitle.setText(getResources().getString(R.string.h5_ele_error_network_error_title));
                mSubtitle.setText(getResources().getString(R.string.h5_ele_error_network_error_subtitle));
                setPositiveButtonText(getResources().getString(R.string.h5_ele_error_network_error_positive_text));
                setNegativeButtonText(getResources().getString(R.string.h5_ele_error_network_error_negative_text));
                break;
            case NORMAL_ERROR:
            default:
                setAssetImage("ele_normal_error.webp");
                mTitle.setText(getResources().getString(R.string.h5_ele_error_normal_error_title));
                mSubtitle.setText(getResources().getString(R.string.h5_ele_error_normal_error_subtitle));
                setPositiveButtonText(getResources().getString(R.string.h5_ele_error_normal_error_negative_text));
                break;

        }

        // Reports the title the preset just wrote, read back from the view.
        bindAPMProperties(mTitle.getText());

    }

    /**
     * Records only while the launcher procedure exists and is alive; a null or empty title is
     * stored as an empty string, and the context's class name is added beside it.
     */
    private void bindAPMProperties(CharSequence titleText) {
        IProcedure procedure = ProcedureManagerProxy.PROXY.getLauncherProcedure();
        if (procedure != null && procedure.isAlive()) {
            procedure.addProperty("errorViewTitle", TextUtils.isEmpty(titleText) ? "" : titleText);
            Context context = getContext();
            if (context != null && context.getClass() != null) {
                procedure.addProperty("errorViewContext", context.getClass().getName());
            }
        }
    }

    @UiThread
    public void setErrorImageUrl(@NonNull String imageUrl) {
        mErrorImageView.setImageUrl(imageUrl);
    }

    @UiThread
    public void setErrorImageResourceId(@DrawableRes int resourceId) {
        mErrorImageView.setImageResource(resourceId);
    }

    /**
     * Maps the asset name to a path and wraps it as an asset-scheme URL for the image view; any
     * Throwable is swallowed and the previous image stays.
     */
    @UiThread
    public void setAssetImage(String assetName) {
        try {
            mErrorImageView.setImageUrl(SchemeInfo.wrapAsset(AssetUrlFactory.getAssetPath(assetName)));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Writes to the local title field even when a component view is in use, then reports the new
     * title.
     */
    @UiThread
    public void setErrorTitle(String title) {
        mTitle.setText(title);

        bindAPMProperties(title);
    }

    @UiThread
    public void setErrorSubtitle(String subtitle) {
        // A null or empty subtitle hides the view instead of leaving a blank line; a non-empty one
        // restores visibility.
        if (TextUtils.isEmpty(subtitle)) {
            mSubtitle.setVisibility(View.GONE);
        } else {
            mSubtitle.setVisibility(View.VISIBLE);
            mSubtitle.setText(subtitle);
        }

    }

    /**
     * Shows the button for any text, null included; setErrorType depends on the enable call that
     * follows to hide it again.
     */
    @UiThread
    public void setPositiveButtonText(String text) {
        mPositiveButton.setText(text);
        mPositiveButton.setVisibility(VISIBLE);
    }

    @UiThread
    public void setNegativeButtonText(String text) {
        mNegativeButton.setText(text);
        mNegativeButton.setVisibility(VISIBLE);
    }

    public void setOnPositiveClickListener(OnClickListener l) {
        if (rootEleErrorView != null) {
            //已经使用组件化的 ele-error,直接调用即可
            try {
                Method method = rootEleErrorView.getClass().getMethod("setOnPositiveClickListener", OnClickListener.class);
                PrivacyApi.invoke(method, rootEleErrorView, l);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        mPositiveButton.setOnClickListener(l);
    }

    /**
     * Unlike the positive setter, this has no forwarding branch and always goes to
     * mNegativeButton.
     */
    public void setOnNegativeClickListener(OnClickListener l) {
        mNegativeButton.setOnClickListener(l);
    }

    @UiThread
    public void setNegativeButtonEnable(boolean enable) {
        if (rootEleErrorView != null) {
            //已经使用组件化的 ele-error,直接调用即可
            try {
                Method method = rootEleErrorView.getClass().getMethod("setNegativeButtonEnable", boolean.class);
                PrivacyApi.invoke(method, rootEleErrorView, enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (enable) {
            mNegativeButton.setVisibility(VISIBLE);
        } else {
            mNegativeButton.setVisibility(GONE);
        }
    }

    @UiThread
    public void setPositiveButtonEnable(boolean enable) {
        if (rootEleErrorView != null) {
            //已经使用组件化的 ele-error,直接调用即可
            try {
                Method method = rootEleErrorView.getClass().getMethod("setPositiveButtonEnable", boolean.class);
                PrivacyApi.invoke(method, rootEleErrorView, enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (enable) {
            mPositiveButton.setVisibility(VISIBLE);
        } else {
            mPositiveButton.setVisibility(GONE);
        }
    }

    /**
     * Returns early when the mode is unchanged, so repeated calls do not reapply layout params.
     */
    public void setIsElder(boolean isElder) {
        if (isElder == this.isElder) {
            return;
        }
        this.isElder = isElder;

        // Elder mode: title 20 dp (not 16), subtitle 18 dp (not 12), button text 16 dp (not 14).
        // Buttons get no vertical padding because their height is fixed at 40 dp, with a minimum
        // width of 120 dp.
        if (isElder) {
            //老人模式
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mTitle.setTextColor(0xFF191919);
            mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            ViewGroup.LayoutParams subtitleLayoutParams = mSubtitle.getLayoutParams();
            // The top margin is changed only if the params support margins; setLayoutParams is
            // called again so the change triggers a new layout.
            if (subtitleLayoutParams instanceof MarginLayoutParams) {
                ((MarginLayoutParams) subtitleLayoutParams).topMargin = ScreenUtil2.dpToPxRounded(8);
                mSubtitle.setLayoutParams(subtitleLayoutParams);
            }
            mNegativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mNegativeButton.setPadding(ScreenUtil2.dpToPxRounded(12), 0, ScreenUtil2.dpToPxRounded(12), 0);
            mPositiveButton.setPadding(ScreenUtil2.dpToPxRounded(12), 0, ScreenUtil2.dpToPxRounded(12), 0);
            mNegativeButton.setMinWidth(ScreenUtil2.dpToPxRounded(120));
            mPositiveButton.setMinWidth(ScreenUtil2.dpToPxRounded(120));
            ViewGroup.LayoutParams negetiveBtnLayoutParams = mNegativeButton.getLayoutParams();
            if (negetiveBtnLayoutParams != null) {
                negetiveBtnLayoutParams.height = ScreenUtil2.dpToPxRounded(40);
                mNegativeButton.setLayoutParams(negetiveBtnLayoutParams);
            }
            ViewGroup.LayoutParams positiveBtnLayoutParams = mPositiveButton.getLayoutParams();
            if (positiveBtnLayoutParams != null) {
                positiveBtnLayoutParams.height = ScreenUtil2.dpToPxRounded(40);
                mPositiveButton.setLayoutParams(positiveBtnLayoutParams);
            }
            // The radius is half the button height (20 dp for 40 dp, and 16 dp for 32 dp below),
            // giving pill ends; it is applied only when the background is a GradientDrawable.
            Drawable negativeBtnBg = mNegativeButton.getBackground();
            if (negativeBtnBg instanceof GradientDrawable) {
                ((GradientDrawable) negativeBtnBg).setCornerRadius(ScreenUtil2.dpToPxRounded(20));
            }
            Drawable positiveBtnBg = mPositiveButton.getBackground();
            if (positiveBtnBg instanceof GradientDrawable) {
                ((GradientDrawable) positiveBtnBg).setCornerRadius(ScreenUtil2.dpToPxRounded(20));
            }
        } else {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTitle.setTextColor(0xFF737373);
            mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            ViewGroup.LayoutParams subtitleLayoutParams = mSubtitle.getLayoutParams();
            if (subtitleLayoutParams instanceof MarginLayoutParams) {
                ((MarginLayoutParams) subtitleLayoutParams).topMargin = ScreenUtil2.dpToPxRounded(5);
                mSubtitle.setLayoutParams(subtitleLayoutParams);
            }
            mNegativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mPositiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mNegativeButton.setPadding(ScreenUtil2.dpToPxRounded(12), ScreenUtil2.dpToPxRounded(6), ScreenUtil2.dpToPxRounded(12), ScreenUtil2.dpToPxRounded(6));
            mPositiveButton.setPadding(ScreenUtil2.dpToPxRounded(12), ScreenUtil2.dpToPxRounded(6), ScreenUtil2.dpToPxRounded(12), ScreenUtil2.dpToPxRounded(6));
            // Zero removes the 120 dp minimum set in elder mode, so buttons size to their text
            // again.
            mNegativeButton.setMinWidth(0);
            mPositiveButton.setMinWidth(0);
            ViewGroup.LayoutParams negetiveBtnLayoutParams = mNegativeButton.getLayoutParams();
            if (negetiveBtnLayoutParams != null) {
                negetiveBtnLayoutParams.height = ScreenUtil2.dpToPxRounded(32);
                mNegativeButton.setLayoutParams(negetiveBtnLayoutParams);
            }
            ViewGroup.LayoutParams positiveBtnLayoutParams = mPositiveButton.getLayoutParams();
            if (positiveBtnLayoutParams != null) {
                positiveBtnLayoutParams.height = ScreenUtil2.dpToPxRounded(32);
                mPositiveButton.setLayoutParams(positiveBtnLayoutParams);
            }
            Drawable negativeBtnBg = mNegativeButton.getBackground();
            if (negativeBtnBg instanceof GradientDrawable) {
                ((GradientDrawable) negativeBtnBg).setCornerRadius(ScreenUtil2.dpToPxRounded(16));
            }
            Drawable positiveBtnBg = mPositiveButton.getBackground();
            if (positiveBtnBg instanceof GradientDrawable) {
                ((GradientDrawable) positiveBtnBg).setCornerRadius(ScreenUtil2.dpToPxRounded(16));
            }
        }
    }

    /**
     * Clears text, listeners and button visibility on the local widgets only; it does not forward
     * to a component view, does not clear the image, and leaves subtitle visibility as it was.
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
