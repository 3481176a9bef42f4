/*
 * Builds and drives the comment input panel of a live room. onCreateView inflates the layout once
 * from a ViewStub and wires the edit text, clear, delete, send and sticker-switch controls.
 * Subclasses receive the typed text through onEditTextSend. The content view, the sticker panel
 * and the soft keyboard share visibility as state: switchSticker toggles between panel and
 * keyboard, and hideContentViewInner resets both. showContentView stores the keyboard height so
 * the panel can be sized to match it. The show and hide methods post events through
 * TBLiveEventCenter, and official stickers picked in the panel are appended to the text as image
 * spans.
 */
package com.taobao.taolive.room.ui.input;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.alilive.aliliveframework.frame.BaseFrame;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.ui.atmosphere.AtmosphereManager;
import com.taobao.taolive.room.ui.atmosphere.StickerConfig;
import com.taobao.taolive.room.ui.chat.view.CommentImageSpan;
import com.taobao.taolive.room.ui.view.NoPasteEditText;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.room.utils.KeyboardUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.utils.TaoLiveConfig;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

import me.ele.R;

/**
 * Serves as its own click listener for the send, clear and delete buttons, and as the
 * StickerListener handed to StickerAdapter.
 */
public abstract class AbsInputFrame extends BaseFrame implements View.OnClickListener, StickerListener {

    /**
     * At the top of each method, if $ipChange reports support for that method's key, the call is
     * forwarded to it and the rest of the body is skipped.
     */
    private static transient IpChange $ipChange;

    protected TIconFontTextView mTVSwitch;
    protected View mStickerLayout;
    protected RecyclerView mStickerRV;
    protected NoPasteEditText mEditText;
    protected StickerAdapter mAdapter;
    private View mClearBtn;
    protected TIconFontTextView mDeleteBtn;
    protected View mContentView;
    /**
     * Set back to null whenever hideKeyBoard runs.
     */
    protected String mInputType;
    protected String mCallbackType;
    protected static final String CALL_BACK_TYPE_H5 = "H5";
    protected static final String CALL_BACK_TYPE_WEEX = "WEEX";
    /**
     * Last height passed to showContentView, in pixels. While it is 0, onCreateView leaves the
     * sticker panel at its layout height.
     */
    protected int mKeyboardHeight = 0;

    public View getContentView() {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91856")) {
	    return (View) $ipChange.ipc$dispatch("91856", new Object[]{this});
	}
	return mContentView;
    }

    /**
     * Called with the full, untrimmed edit text, which may be empty, from the send button or from
     * the keyboard's editor action.
     */
    public abstract void onEditTextSend(String content);

    public AbsInputFrame(Context context) {
	super(context);
    }

    public AbsInputFrame(Context context, boolean isStatic,
	    TBLiveDataModel liveDataModel) {

	super(context, isStatic, liveDataModel);
    }

    @Override
    public void onCreateView(ViewStub stub) {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91877")) {
	    $ipChange.ipc$dispatch("91877", new Object[]{this, stub});
	    return;
	}
	// Wiring runs only once: a null stub or an already built mContentView skips it all, but
	// onResume below still runs.
	if (stub != null && mContentView == null) {
	    stub.setLayoutResource(R.layout.taolive_frame_input);
	    mContentView = stub.inflate();
	    ViewCompat.setElevation(mContentView
		    .findViewById(R.id.taolive_edit_bar), 1.0F);

	    mEditText = mContentView.findViewById(R.id.taolive_edit_text);
	    mClearBtn = mContentView.findViewById(R.id.taolive_edit_clear);
	    mClearBtn.setOnClickListener(this);
	    mDeleteBtn = mContentView.findViewById(R.id.taolive_edit_delete);
	    mDeleteBtn.setOnClickListener(this);

	    View sendBtn = mContentView.findViewById(R.id.taolive_edit_send);
	    // Forces the send button to be visible, touching it only when its visibility differs.
	    if (sendBtn != null) {
		int visibility = View.VISIBLE;
		if (!(visibility == sendBtn.getVisibility())) {
		    ((View) sendBtn).setVisibility(visibility);
		}
	    }
	    sendBtn.setOnClickListener(this);

	    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		private static transient IpChange $ipChange;

		static {
		    ReportUtil.addClassCallTime(233400610);
		    ReportUtil.addClassCallTime(619812765);
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime
			    .support($ipChange, "91962")) {
			return ((Boolean) $ipChange.ipc$dispatch("91962",
				new Object[]{this, v, actionId, event}))
				.booleanValue();
		    }
		    // IME actions such as Send can arrive with a null event. A hardware Enter delivers
		    // both DOWN and UP, so filtering on ACTION_DOWN sends only once. Returning true
		    // consumes the action in every case.
		    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
			onEditTextSend(mEditText.getText().toString());
		    }
		    return true;
		}
	    });

	    mEditText.addTextChangedListener(new TextWatcher() {
		private static transient IpChange $ipChange;

		static {
		    ReportUtil.addClassCallTime(233400611);
		    ReportUtil.addClassCallTime(1670231405);
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime
			    .support($ipChange, "91805")) {
			$ipChange.ipc$dispatch("91805", new Object[]{this, s,
					Integer.valueOf(start),
					Integer.valueOf(before),
					Integer.valueOf(count)});
			return;
		    }
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime
			    .support($ipChange, "91797")) {
			$ipChange.ipc$dispatch("91797", new Object[]{this, s,
					Integer.valueOf(start),
					Integer.valueOf(count),
					Integer.valueOf(after)});
			return;
		    }
		}

		@Override
		public void afterTextChanged(Editable s) {
		    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime
			    .support($ipChange, "91794")) {
			$ipChange.ipc$dispatch("91794", new Object[]{this, s});
			return;
		    }
		    // Ties the buttons to whether the field has text. When it is empty, clear is hidden
		    // and delete is disabled and grey. Any text shows clear and enables delete in a dark
		    // colour.
		    if (TextUtils.isEmpty(mEditText.getText())) {
			mClearBtn.setVisibility(View.GONE);
			mDeleteBtn.setEnabled(false);
			mDeleteBtn.setTextColor(Color.LTGRAY);
		    } else {
			mClearBtn.setVisibility(View.VISIBLE);
			mDeleteBtn.setEnabled(true);
			mDeleteBtn.setTextColor(0xff111111);
		    }
		}
	    });

	    mEditText.setOnClickListener(new View.OnClickListener() {
		private static transient IpChange $ipChange;

		static {
		    ReportUtil.addClassCallTime(233400612);
		    ReportUtil.addClassCallTime(-1201612728);
		}

		@Override
		public void onClick(View v) {
		    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime
			    .support($ipChange, "91774")) {
			$ipChange.ipc$dispatch("91774", new Object[]{this, v});
			return;
		    }
		    // Tapping the field while the sticker panel is open switches back to the keyboard.
		    if (mStickerLayout.getVisibility() == View.VISIBLE) {
			switchSticker();
		    }
		}
	    });

	    // 初始化表情面板
	    mStickerLayout = mContentView
		    .findViewById(R.id.taolive_edit_sticker_layout);
	    // Applies a height stored by an earlier showContentView, so the panel takes the same space
	    // as the keyboard when the two swap.
	    if (mKeyboardHeight > 0) {
		ViewGroup.LayoutParams layoutParams = mStickerLayout
			.getLayoutParams();
		layoutParams.height = mKeyboardHeight;
		mStickerLayout.setLayoutParams(layoutParams);
	    }
	    mStickerRV = (RecyclerView) mContentView
		    .findViewById(R.id.taolive_edit_sticker_list);
	    mStickerRV.setLayoutManager(new LinearLayoutManager(mContext));
	    // 切换表情
	    mTVSwitch = (TIconFontTextView) mContentView
		    .findViewById(R.id.taolive_edit_switch);
	    int tVisibility = View.VISIBLE;
	    // The switch is shown only when sticker chat is enabled. If it is hidden, the panel cannot
	    // be opened, because the edit-text tap calls switchSticker only when the panel is already
	    // visible.
	    if (!(TaoLiveConfig.enableStickerChat())) {
		tVisibility = View.GONE;
	    }
	    if (!(tVisibility == mTVSwitch.getVisibility())) {
		((View) mTVSwitch).setVisibility(tVisibility);
	    }
	    mTVSwitch.setOnClickListener(new View.OnClickListener() {
		private static transient IpChange $ipChange;

		static {
		    ReportUtil.addClassCallTime(233400613);
		    ReportUtil.addClassCallTime(-1201612728);
		}

		@Override
		public void onClick(View v) {
		    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime
			    .support($ipChange, "91779")) {
			$ipChange.ipc$dispatch("91779", new Object[]{this, v});
			return;
		    }
		    switchSticker();
		}
	    });
	    // A tap that reaches the content view itself closes the whole input, even while the
	    // sticker panel is open, and hides the keyboard.
	    mContentView.setOnClickListener(new View.OnClickListener() {
		private static transient IpChange $ipChange;

		static {
		    ReportUtil.addClassCallTime(233400614);
		    ReportUtil.addClassCallTime(-1201612728);
		}

		@Override
		public void onClick(View v) {
		    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime
			    .support($ipChange, "91836")) {
			$ipChange.ipc$dispatch("91836", new Object[]{this, v});
			return;
		    }
		    hideContentViewInner();
		    hideKeyBoard();
		}
	    });
	}
	// Runs on every call, including when inflation was skipped.
	onResume();
    }

    /**
     * Toggles between keyboard and sticker panel, using the panel's visibility as the current
     * mode. The switch icon shows the mode the next tap will enter.
     */
    private void switchSticker() {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91934")) {
	    $ipChange.ipc$dispatch("91934", new Object[]{this});
	    return;
	}
	if (mStickerLayout.getVisibility() == View.VISIBLE) { // 显示键盘，隐藏表情面板
	    showKeyBoard();
	    // INVISIBLE rather than GONE keeps the panel's space in the layout.
	    mStickerLayout.setVisibility(View.INVISIBLE);
	    mTVSwitch.setText(R.string.uik_icon_emoji);
	} else { // 显示表情面板，隐藏键盘
	    mStickerLayout.setVisibility(View.VISIBLE);
	    hideKeyBoard();
	    mTVSwitch.setText(R.string.uik_icon_keyboard);
	    // The adapter is created on the first open. Every later open reloads the sticker config
	    // from AtmosphereManager and refreshes the list.
	    if (mAdapter == null) {
		mAdapter = new StickerAdapter(mContext, this);
		mAdapter.setStickerRes(AtmosphereManager.getInstance(mContext).getStickerConfig());
		mStickerRV.setAdapter(mAdapter);
	    } else {
		mAdapter.setStickerRes(AtmosphereManager.getInstance(mContext).getStickerConfig());
		mAdapter.notifyDataSetChanged();
	    }

	}
    }

    public void reset(boolean isPortrait) {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91908")) {
	    $ipChange.ipc$dispatch("91908", new Object[]{this, Boolean.valueOf(isPortrait)});
	    return;
	}
	// Makes the content view visible again if it has been inflated.
	if (mContentView != null) {
	    mContentView.setVisibility(View.VISIBLE);
	}
    }

    @Override
    public void onDestroy() {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91884")) {
	    $ipChange.ipc$dispatch("91884", new Object[]{this});
	    return;
	}
	super.onDestroy();
	// Clearing this lets a later onCreateView inflate again. The other view fields keep their old
	// references.
	mContentView = null;
    }

    @Override
    public void onClick(View v) {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91872")) {
	    $ipChange.ipc$dispatch("91872", new Object[]{this, v});
	    return;
	}
	// When publishing is switched off by config, a toast is shown and the text stays in the field.
	if (v.getId() == R.id.taolive_edit_send) {
	    if (com.taobao.taolive.room.utils.TaoLiveConfig
		    .disablePublishComment()) {
		Toast.makeText(mContext,
			mContext.getString(R.string.taolive_disable_publish_comment),
			Toast.LENGTH_SHORT).show();
		return;
	    }

	    onEditTextSend(mEditText.getText().toString());

	} else if (v.getId() == R.id.taolive_edit_clear) {
	    mEditText.setText("");
	} else if (v.getId() == R.id.taolive_edit_delete) {
	    // A simulated Backspace key-down lets the EditText delete the selection or the character
	    // before the cursor, as the keyboard would.
	    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
		    KeyEvent.KEYCODE_DEL));
	}
    }

    public void showKeyBoard() {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91929")) {
	    $ipChange.ipc$dispatch("91929", new Object[]{this});
	    return;
	}
	// The result is only logged; nothing depends on it.
	boolean flag = KeyboardUtils.showKeyboard(mEditText, 0);
	TLiveAdapter
		.getInstance()
		.getTLogAdapter()
		.logd("show key board:", flag + "");
	// Paired with the enable_ubee event that hideKeyBoard posts.
	TBLiveEventCenter.getInstance().postEvent(
		"com.taobao.taolive.room.disable_ubee");
    }

    public void hideKeyBoard() {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91866")) {
	    $ipChange.ipc$dispatch("91866", new Object[]{this});
	    return;
	}
	KeyboardUtils.hideKeyboard(mEditText, null);
	mInputType = null;
	TBLiveEventCenter.getInstance().postEvent(
		"com.taobao.taolive.room.enable_ubee");
    }

    /**
     * Resizes the panel only when the height changes. Example: with 0 stored, a call with 800
     * stores 800 and sets the panel height to 800, and a second call with 800 skips the resize. If
     * the panel is not yet inflated, the height is kept and applied in onCreateView.
     */
    public void showContentView(int keyboardHeight) {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91915")) {
	    $ipChange.ipc$dispatch("91915", new Object[]{this, Integer.valueOf(keyboardHeight)});
	    return;
	}
	if (keyboardHeight != mKeyboardHeight) {
	    mKeyboardHeight = keyboardHeight;
	    if (mStickerLayout != null) {
		ViewGroup.LayoutParams layoutParams = mStickerLayout
			.getLayoutParams();
		layoutParams.height = keyboardHeight;
		mStickerLayout.setLayoutParams(layoutParams);
	    }
	}
	if (mContentView != null) {
	    mContentView.setVisibility(View.VISIBLE);
	    mContentView.bringToFront();
	    // Paired with the enable_updown_switch event posted by hideContentViewInner.
	    TBLiveEventCenter.getInstance().postEvent(
		    "com.taobao.taolive.room.disable_updown_switch", "input");
	}
    }

    public void hideContentView() {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91859")) {
	    $ipChange.ipc$dispatch("91859", new Object[]{this});
	    return;
	}
	// Leaves the input open while the sticker panel is visible. hideContentViewInner is the
	// unconditional form.
	if (mStickerLayout == null
		|| mStickerLayout.getVisibility() != View.VISIBLE) {
	    hideContentViewInner();
	}
    }

    /**
     * Also resets the switch icon to emoji, so the next switchSticker opens the panel. The enable
     * event is posted only if the content view exists.
     */
    protected void hideContentViewInner() {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91862")) {
	    $ipChange.ipc$dispatch("91862", new Object[]{this});
	    return;
	}
	if (mContentView != null) {
	    mContentView.setVisibility(View.INVISIBLE);
	    TBLiveEventCenter.getInstance().postEvent(
		    "com.taobao.taolive.room.enable_updown_switch");
	}
	if (mStickerLayout != null) {
	    mStickerLayout.setVisibility(View.INVISIBLE);
	}
	if (mTVSwitch != null) {
	    mTVSwitch.setText(R.string.uik_icon_emoji);
	}
    }

    @Override
    public void onOfficialStickerSelected(String text, Drawable drawable) {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91886")) {
	    $ipChange.ipc$dispatch("91886", new Object[]{this, text, drawable});
	    return;
	}
	// The drawable needs a constant state because it is cloned with newDrawable, so setting bounds
	// on the copy leaves the picker's drawable untouched.
	if (mEditText != null && !TextUtils.isEmpty(text) && drawable != null && drawable.getConstantState() != null) {
	    // Silently drops a sticker that would push the text past 30 characters: 27 existing plus 3
	    // gives 30 and is appended, while 28 plus 3 gives 31 and is dropped.
	    if ((mEditText.getText().length() + text.length()) > 30) {
		return;
	    }
	    Drawable drawableNew = drawable.getConstantState().newDrawable();
	    SpannableString sp = new SpannableString(text);
	    int height = AndroidUtils.dip2px(mContext, 20.0F);
	    // Scales the sticker to 20dp tall while keeping its aspect ratio. For example, with 20dp
	    // equal to 60px, a 60x40 drawable gets width 60*60/40 = 90.
	    int width = drawableNew.getIntrinsicWidth() * height / drawableNew.getIntrinsicHeight();
	    drawableNew.setBounds(0, 0, width, height);
	    CommentImageSpan span = new CommentImageSpan(drawableNew);
	    // The span covers the whole sticker text, so it renders as the image while the characters
	    // stay in the Editable and are sent as plain text.
	    sp.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    mEditText.append(sp);
	}
    }

    @Override
    public void onAnchorCustomStickerSelected(StickerConfig config) {
	if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange, "91870")) {
	    $ipChange.ipc$dispatch("91870", new Object[]{this, config});
	    return;
	}
    }

	static {
		ReportUtil.addClassCallTime(1823704533);
		ReportUtil.addClassCallTime(-1201612728);
		ReportUtil.addClassCallTime(-1069511407);
	}
}
