/*
 * A dialog-style Activity where the user types a new phrase, with a live "length/36" counter under
 * the input box. The confirm button saves the text through PhraseStore, sends the
 * "LIMN2MN_Phrase_Refresh" broadcast, sets BridgeHelper.sPhraseNeedRefresh, hides the keyboard and
 * finishes. A KeyboardStatePopupWindow watches the keyboard and lifts the main container by
 * setting its bottom margin to the reported keyboard height. The margin goes back to 0 when the
 * keyboard closes.
 */
package me.ele.im.lmagex.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.im.base.phrase.Phrase;
import me.ele.im.limoo.utils.KeyboardStatePopupWindow;
import me.ele.im.limoo.utils.OnKeyboardStateListener;
import me.ele.im.lmagex.BroadcastHelper;
import me.ele.im.lmagex.bridge2.BridgeHelper;
import me.ele.im.uikit.drawable.BorderDrawable;
import me.ele.im.uikit.internal.SimpleTextWatcher;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.phrase.PhraseStore;
import me.ele.im.uikit.utils.CursorHelper;

public class EIMAddPhraseDialog extends Activity {

    private PhraseStore phraseStore;

    /**
     * Container that is moved above the keyboard; its parent must be a RelativeLayout, because
     * setContainerBottomMargin casts its layout params to that type.
     */
    private LinearLayout mainContainer;

    /**
     * 输入字数上限
     */
    private static final int maxLength = 36;

    /**
     * The counter reads this field's text length. The length is not trimmed, so spaces count
     * toward the shown total.
     */
    private EditText inputArea;

    /**
     * 输入指示器
     */
    private TextView indicator;

    /**
     * Created at most once by attachKeyboardListener; it stays non-null for the life of the
     * Activity.
     */
    private KeyboardStatePopupWindow keyboardPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eim_dialog_add_phrase);
        // Built before any listener is attached, so the confirm handler always has a store to
        // write to.
        phraseStore = new PhraseStore(this, 4);

        mainContainer = findViewById(R.id.layout_main_container);

        // 退出
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置输入框
        ViewCompat.setBackground(findViewById(R.id.input_holder), new BorderDrawable(Utils.dp2pxFloat(this, 0.5F),
            Color.parseColor("#ffffff"), Color.parseColor("#ffffff")));

        // 输入指示器
        indicator = findViewById(R.id.indicator);
        // Seeds the counter with "0/36", because the text watcher only fires on later edits.
        updateIndicator(0);

        inputArea = findViewById(R.id.input_area);
        inputArea.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole current text on every edit; for example, pasting 5
                // characters into 3 shows "8/36".
                updateIndicator(s.length());
            }
        });
        CursorHelper.setCursorDrawable(inputArea);

        // 监听键盘状态
        attachKeyboardListener((ViewGroup)findViewById(R.id.layout_container));

        // 确定按钮
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored. The tap does nothing and the dialog stays
                // open, even though the counter counted those spaces.
                if (hasInputText()) {
                    savePhrase();
                    // Focus is cleared and the keyboard hidden before finish(), so the soft
                    // keyboard is not left showing after the dialog closes.
                    inputArea.clearFocus();
                    Utils.hideKeyboard(inputArea);
                    // Static flag that other code reads to know the phrase list must be reloaded,
                    // in addition to the broadcast sent by savePhrase.
                    BridgeHelper.sPhraseNeedRefresh = true;
                    finish();
                }
            }
        });
    }

    /**
     * Stores the untrimmed text with the current time in milliseconds as the Phrase's first
     * argument, then broadcasts the refresh action so listeners reload.
     */
    private void savePhrase() {
        String phraseContent = inputArea.getText().toString();
        long time = System.currentTimeMillis();
        Phrase phrase = new Phrase(time, phraseContent, true);
        phraseStore.update(phrase);
        BroadcastHelper.sendBroadcastAction(this, "LIMN2MN_Phrase_Refresh");
    }

    private boolean hasInputText() {
        return inputArea.getText().toString().trim().length() != 0;
    }

    private void updateIndicator(int length) {
        indicator.setText(length + "/" + maxLength);
    }

    /**
     * 修改键盘弹起的时候margin
     *
     * @param margin 底部margin
     */
    private void setContainerBottomMargin(int margin) {
        // Throws ClassCastException if mainContainer's parent is not a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mainContainer.getLayoutParams();
        lp.bottomMargin = margin;
        mainContainer.setLayoutParams(lp);
    }

    /**
     * 添加键盘监听
     *
     * @param containerView 要监听键盘升起的容器view
     */
    public void attachKeyboardListener(ViewGroup containerView) {
        // A second call keeps the first window, so only the first container passed in is watched.
        if (keyboardPopup != null) // 已经被添加过
        {
            return;
        }
        keyboardPopup = new KeyboardStatePopupWindow(this, containerView);
        keyboardPopup.setOnKeyboardStateListener(new OnKeyboardStateListener() {
            @Override
            public void onOpened(int height) {
                LogUtil2.error("dev", "onOpened: " + height);
                // The keyboard height is used as the margin with no unit conversion, so the
                // container's bottom edge sits on the keyboard's top.
                setContainerBottomMargin(height);
            }

            @Override
            public void onClosed() {
                LogUtil2.error("dev", "onClosed: ");
                setContainerBottomMargin(0);
            }
        });
    }

}
