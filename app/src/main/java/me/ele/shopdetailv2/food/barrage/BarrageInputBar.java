/*
 * Builds a vertical input bar for short barrage messages: it inflates its layout, wires an
 * EditText to a remaining-character counter and a toggleable recommend row, and hands a
 * BarrageMessage to an OnSendListener when the keyboard's send action fires. The constructor runs
 * init, which inflates, then looks up child views, then attaches listeners; the listeners depend
 * on the fields found in the step before. The shared state is the limit textCount and the selected
 * flag of mRecommendLl: the text watcher truncates against textCount, and both the send path and
 * isRecommend read the row's selected flag. Each method first asks AndroidInstantRuntime whether
 * its id is supported and, if so, routes the call to $ipChange and skips its own body.
 */
package me.ele.shopdetailv2.food.barrage;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageView;

public class BarrageInputBar extends LinearLayout {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "BarrageInputBar";
    private EditText mEditText;
    private TextView mCountText;
    private TextView mRecommendText;
    private LinearLayout mRecommendLl;
    private OnSendListener mOnSendListener;
    /**
     * Maximum characters allowed in the edit field, with the counter showing how many remain;
     * starts at 20 and can be replaced through setTextCount.
     */
    public int textCount = 20;
    private EleImageView mRecommendImage;

    public BarrageInputBar(Context context) {
        this(context, null);
    }

    public BarrageInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "25185")) {
            $ipChange.ipc$dispatch("25185", new Object[]{this, context});
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(android.R.color.white));
        inflate(context, R.layout.spd2_barrage_input_bar, this);
        // Sub-views must be looked up before listeners are attached, because initListeners
        // dereferences mEditText, mRecommendLl and mCountText.
        initSubViews();
        initListeners();
    }

    private void initSubViews() {
        if (AndroidInstantRuntime.support($ipChange, "25197")) {
            $ipChange.ipc$dispatch("25197", new Object[]{this});
            return;
        }
        mEditText = (EditText) findViewById(R.id.input_area);
        mEditText.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        // The multi-line input type together with setSingleLine(false) lets longer text wrap
        // inside the field instead of scrolling on one line.
        mEditText.setSingleLine(false);
        mCountText = (TextView) findViewById(R.id.text_count);
        // The counter starts at the full limit because the field is still empty here.
        mCountText.setText(String.valueOf(textCount));
        mRecommendText = (TextView) findViewById(R.id.text_recommend);
        mRecommendText.setText("推荐商品");
        mRecommendLl = (LinearLayout) findViewById(R.id.ll_recommend);
        mRecommendImage = (EleImageView) findViewById(R.id.image_recommend);
    }

    private void initListeners() {
        if (AndroidInstantRuntime.support($ipChange, "25191")) {
            $ipChange.ipc$dispatch("25191", new Object[]{this});
            return;
        }
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // android.widget.TextView.OnEditorActionListener
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "25282")) {
                    return ((Boolean) $ipChange.ipc$dispatch("25282", new Object[]{this, v, Integer.valueOf(actionId), event})).booleanValue();
                } else if (actionId == EditorInfo.IME_ACTION_SEND && !TextUtils.isEmpty(mEditText.getText().toString()) && mOnSendListener != null) {
                    // Reached only for IME_ACTION_SEND with non-empty text and a registered
                    // listener; the message carries the CONFIRM action, the row's current
                    // recommend selection and the full text.
                    BarrageMessage message = new BarrageMessage();
                    message.setAction(BarrageMessage.Action.CONFIRM);
                    message.setRecommend(mRecommendLl.isSelected());
                    message.setText(mEditText.getText().toString());
                    mOnSendListener.onSend(message);
                    // Both branches return false, so the editor action is never reported as
                    // consumed.
                    return false;
                } else {
                    return false;
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (AndroidInstantRuntime.support($ipChange, "25132")) {
                    $ipChange.ipc$dispatch("25132", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                }
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AndroidInstantRuntime.support($ipChange, "25148")) {
                    $ipChange.ipc$dispatch("25148", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                }
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                if (AndroidInstantRuntime.support($ipChange, "25126")) {
                    $ipChange.ipc$dispatch("25126", new Object[]{this, s});
                    return;
                }
                // Enforces the limit and refreshes the counter. With textCount 20, pasting up to
                // 25 characters cuts the last 5, leaving 20, and shows 0 in red; typing 5
                // characters shows 15 in grey. At exactly 20 characters the first branch also
                // runs: it removes nothing but still shows 0 in red.
                String cs = s.toString();
                if (cs.length() >= textCount) {
                    s.replace(textCount, s.length(), "");
                    mCountText.setText(String.valueOf(0));
                    mCountText.setTextColor(0xffff4b33);
                    return;
                }
                mCountText.setText(String.valueOf(textCount - cs.length()));
                mCountText.setTextColor(0xffcccccc);
            }
        });
        mRecommendLl.setOnClickListener(new View.OnClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "25299")) {
                    $ipChange.ipc$dispatch("25299", new Object[]{this, v});
                    return;
                }
                // Toggles by inverting the row's current selected flag and applying it through
                // setRecommend, so label, colour and icon follow the new state.
                boolean recommend = !mRecommendLl.isSelected();
                setRecommend(recommend);
            }
        });
    }

    public void requestEditFocus() {
        if (AndroidInstantRuntime.support($ipChange, "25214")) {
            $ipChange.ipc$dispatch("25214", new Object[]{this});
            return;
        }
        // Makes the field focusable again, including in touch mode, before requesting focus, so
        // the request can take effect.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
    }

    public String getEditText() {
        if (AndroidInstantRuntime.support($ipChange, "25181")) {
            return (String) $ipChange.ipc$dispatch("25181", new Object[]{this});
        }
        return mEditText.getText().toString();
    }

    public boolean isRecommend() {
        if (AndroidInstantRuntime.support($ipChange, "25205")) {
            return ((Boolean) $ipChange.ipc$dispatch("25205", new Object[]{this})).booleanValue();
        }
        // The recommend state lives only in the row's selected flag; no separate field holds it.
        return mRecommendLl.isSelected();
    }

    public void setRecommend(boolean recommend) {
        if (AndroidInstantRuntime.support($ipChange, "25232")) {
            $ipChange.ipc$dispatch("25232", new Object[]{this, Boolean.valueOf(recommend)});
            return;
        }
        // The selected flag, label text, text colour and icon all switch together from the one
        // boolean, keeping isRecommend and the visible state in step.
        mRecommendLl.setSelected(recommend);
        mRecommendText.setText(recommend ? "已推荐" : "推荐商品");
        mRecommendText.setTextColor(recommend ? 0xffff4b33 : 0xff191919);
        mRecommendImage.setImageDrawable(getResources().getDrawable(recommend ? R.drawable.spd2_barrage_recommend : R.drawable.spd2_barrage_unrecommend));
    }

    public void setDefaultText(String text, String hint) {
        if (AndroidInstantRuntime.support($ipChange, "25218")) {
            $ipChange.ipc$dispatch("25218", new Object[]{this, text, hint});
        } else if (!TextUtils.isEmpty(text)) {
            // A non-empty default text fills the field and puts the cursor after its last
            // character; the hint is applied only when the text is null or empty, so a hint passed
            // together with text is ignored.
            mEditText.setText(text);
            mEditText.setSelection(text.length());
        } else {
            mEditText.setHint(hint);
        }
    }

    public void setTextCount(String maxTextCount) {
        if (AndroidInstantRuntime.support($ipChange, "25245")) {
            $ipChange.ipc$dispatch("25245", new Object[]{this, maxTextCount});
        } else if (!TextUtils.isEmpty(maxTextCount)) {
            try {
                // Null or empty input leaves the limit unchanged, and a non-numeric string is
                // logged and also leaves it unchanged. The counter label picks up the new limit on
                // the next text change.
                textCount = Integer.parseInt(maxTextCount);
            } catch (NumberFormatException e) {
                Log.e(TAG, "setTextCount: ", e);
            }
        }
    }

    public void setOnSendListener(OnSendListener l) {
        if (AndroidInstantRuntime.support($ipChange, "25227")) {
            $ipChange.ipc$dispatch("25227", new Object[]{this, l});
            return;
        }
        // Only one listener is kept, so a later call replaces it; null stops sending, since the
        // send action checks for it.
        mOnSendListener = l;
    }

    /**
     * Receives the CONFIRM message built when the user presses send with non-empty text.
     */
    public interface OnSendListener {
        void onSend(BarrageMessage barrageMessage);
    }
}
