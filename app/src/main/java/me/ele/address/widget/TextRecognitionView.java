/*
 * Shows an address text box with paste/clear and recognise buttons, starting compact and growing
 * once into a taller layout the first time the box is touched or the paste/clear button is tapped.
 * Every text change runs updateAppearance, which switches the paste/clear label and the recognise
 * button's look depending on whether the trimmed content is empty. The recognise button hides the
 * keyboard and passes the trimmed text to the registered OnRecognitionListener. Exposure and click
 * tracking include the current content and are sent only when the hosting Context is an
 * AddressPage.
 */
package me.ele.address.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.address.app.AddressPage;
import me.ele.address.util.ElderDensityUtils;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;

import p.r.o.x.y.PrivacyApi;

/**
 * 粘贴文本并智能识别地址信息的输入框，首次触摸或点击时展开
 */
public class TextRecognitionView extends FrameLayout {

    private EditText mEdit;
    private LinearLayout mButtonLayout;
    private TextView mPasteAndClear;
    private TextView mRecognition;
    private OnRecognitionListener mListener;
    /**
     * Set by expand() and never reset in this class, so the enlarged layout is applied at most
     * once per view instance.
     */
    private boolean expand = false;

    public TextRecognitionView(@NonNull Context context) {
        this(context, null);
    }

    public TextRecognitionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextRecognitionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // findViews must run after inflate because the ids live in the inflated layout, and
        // setupViews uses the fields that findViews assigns.
        inflate(context, R.layout.address_widget_text_recognition, this);
        findViews();
        setupViews();

        utExposure("dx201843");
        utExposure("dx201851");
    }

    private void findViews() {
        mEdit = (EditText) findViewById(R.id.edit);
        mButtonLayout = (LinearLayout) findViewById(R.id.button_layout);
        mPasteAndClear = (TextView) findViewById(R.id.paste_clear);
        mRecognition = (TextView) findViewById(R.id.recognition);
    }

    private void setupViews() {
        // The elder-mode resize is posted so it runs after the parent has given this view layout
        // params; if they are still null when it runs, nothing changes and the default height
        // stays.
        if (ElderDensityUtils.isElderModeEnabled()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getLayoutParams() != null) {
                        mEdit.setHint("粘贴文本，智能识别地址\n信息");

                        ViewGroup.MarginLayoutParams pp = (ViewGroup.MarginLayoutParams) mEdit.getLayoutParams();
                        if (pp != null) {
                            pp.topMargin = 0;
                        }
                        getLayoutParams().height = ScreenUtil2.dpToPx(70.0F);
                        requestLayout();
                    }
                }
            });
        }

        // ScrollingMovementMethod lets long pasted text scroll inside the box instead of growing
        // it.
        mEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
        mEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Called on every touch event, but only the first call changes anything because
                // expand() returns early afterwards.
                expand();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Stopping the parent from intercepting during down and move keeps scroll
                        // gestures inside the text box rather than letting an enclosing scroll
                        // container take them; the lock is released on up.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the EditText's own touch handling, such as focus and
                // cursor placement, in place.
                return false;
            }
        });
        mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    utClick("dx201843");
                }
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires for setText calls from the paste/clear button, so
                // the button state follows programmatic changes too.
                updateAppearance();
            }
        });
        mPasteAndClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();

                // The choice uses trimmed content: text of only spaces trims to "", so tapping
                // pastes from the clipboard instead of clearing.
                String content = getContent();
                if (!TextUtils.isEmpty(content)) {
                    utClick("dx201859");

                    mEdit.setText("");
                    mEdit.setSelection(0);
                } else {
                    String text = getClipboardText();
                    mEdit.setText(text);

                    // Cursor placement is posted, so the length is read after setText has been
                    // processed and the cursor lands after the pasted text.
                    mEdit.post(new Runnable() {
                        @Override
                        public void run() {
                            mEdit.setSelection(mEdit.length());
                        }
                    });

                    utClick("dx201851");

                    if (TextUtils.isEmpty(text)) {
                        NaiveToast.makeText(getContext(), "当前剪切板无内容，请复制文本后重试", Toast.LENGTH_SHORT).cancel();
                    }
                }
            }
        });
        mRecognition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                utClick("dx201867");

                String content = getContent();
                // With no listener registered, a tap with content only sends the click event and
                // does nothing else.
                if (!TextUtils.isEmpty(content)) {
                    if (mListener != null) {
                        SoftKeyboardHelper.hideKeyboardForActivity(getContext());
                        mListener.onRecognition(content);
                    }
                } else {
                    NaiveToast.makeText(getContext(), "内容为空，请输入地址信息后重试", Toast.LENGTH_SHORT).cancel();
                }
            }
        });

    }

    private void utExposure(String ctrlName) {
        // Both tracking helpers send the page name, block "cx154227", the given control name and
        // the trimmed content; with a Context that is not an AddressPage nothing is sent.
        if (getContext() instanceof AddressPage) {
            AddressPage addressPage = (AddressPage) getContext();
            UTTrackerUtil.trackExpo(addressPage.getPageName(), "",
                    addressPage.createTrackParams()
                            .putParam("contenttext", getContent())
                            .build(),
                    new SpmParams(addressPage.getSpmb(), "cx154227", ctrlName));
        }
    }

    private void utClick(String ctrlName) {
        if (getContext() instanceof AddressPage) {
            AddressPage addressPage = (AddressPage) getContext();
            UTTrackerUtil.trackClick(addressPage.getPageName(), "",
                    addressPage.createTrackParams()
                            .putParam("contenttext", getContent())
                            .build(),
                    new SpmParams(addressPage.getSpmb(), "cx154227", ctrlName));
        }
    }

    /**
     * Sets the long example hint, removes the box's top margin and enlarges the view: 102dp
     * normally, or 132dp for the view and 76dp for the text box in elder mode. It then shows the
     * recognise button and requests layout. It relies on getLayoutParams() being non-null, meaning
     * the view already has a parent.
     */
    private void expand() {
        if (expand) {
            return;
        }

        expand = true;

        mEdit.setHint("粘贴文本，智能识别地址信息，如“上海市示例区示例路1号 大雄 1223334444”");

        LayoutParams lp = (LayoutParams) mEdit.getLayoutParams();
        lp.topMargin = 0;
        if (ElderDensityUtils.isElderModeEnabled()) {
            lp.height = ScreenUtil2.dpToPx(76.0F);
            getLayoutParams().height = ScreenUtil2.dpToPx(132.0F);
        } else {
            getLayoutParams().height = ScreenUtil2.dpToPx(102.0F);
        }

        mRecognition.setVisibility(VISIBLE);
        utExposure("dx201867");

        requestLayout();
    }

    /**
     * Runs after each text change, so every edit reports one exposure, for either the clear state
     * or the paste state. The recognise button gets white text with the enabled drawable when
     * there is content, and dark 0xFF191919 text with the disabled drawable when there is none.
     */
    private void updateAppearance() {
        if (!TextUtils.isEmpty(getContent())) {
            mPasteAndClear.setText("清空");
            mRecognition.setTextColor(0xFFFFFFFF);
            mRecognition.setBackgroundResource(R.drawable.address_edit_recognition_button_enable);

            utExposure("dx201859");
        } else {
            mPasteAndClear.setText("粘贴");
            mRecognition.setTextColor(0xFF191919);
            mRecognition.setBackgroundResource(R.drawable.address_edit_recognition_button_disable);

            utExposure("dx201851");
        }
    }

    /**
     * Reads only the first item of the primary clip through PrivacyApi and returns "" when there
     * is no clipboard service, clip, item or text, for example when the item holds only a URI.
     */
    private String getClipboardText() {
        ClipboardManager cb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cb != null ? PrivacyApi.getPrimaryClip(cb) : null;
        if (clipData != null) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null) {
                CharSequence text = item.getText();
                if (text != null) {
                    return text.toString();
                }
            }
        }
        return "";
    }

    /**
     * Returns the trimmed text, or "" when the box is empty, so callers never get null.
     */
    private String getContent() {
        CharSequence s = mEdit.getText();
        if (!TextUtils.isEmpty(s)) {
            return s.toString().trim();
        } else {
            return "";
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off recognition callbacks.
     */
    public void setRecognitionListener(OnRecognitionListener listener) {
        mListener = listener;
    }

    public interface OnRecognitionListener {
        // 触发识别操作
        void onRecognition(String text);
    }

}
