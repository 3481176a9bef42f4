/*
 * Screen where the user edits the order note during checkout: a free-text field plus a grid of
 * tappable tags, made of the user's recent custom notes followed by tag rows fetched from the
 * booking service. Tags are fetched once and cached in OrderCache as a String[][], and an empty
 * array there marks a failed fetch. Tapping a tag appends it to the text. Done or the IME action
 * submits the note through CheckoutManager, after which the note is kept in OrderCache and, if
 * new, in the Hawk-backed RemarkStore of up to five recent notes.
 */
package me.ele.booking.ui.checkout.note;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ui.BaseActivity;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.biz.callback.StringGridCallback;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.widget.NotesEditText;
import me.ele.component.ContentLoadingActivity;
import me.ele.design.dialog.DialogBuilder;
import me.ele.ActivityUtils;
import me.ele.ExtraKey;
import me.ele.KeyboardUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.naivetoast.NaiveToast;

public class RemarksActivity extends ContentLoadingActivity {
    /**
     * Intent extra key that qualifies the injected restaurant id.
     */
    public static final String RESTAURANT_ID_KEY = "restaurant_id";
    @Inject
    @ExtraKey(RESTAURANT_ID_KEY)
    protected String restaurantId;
    @Inject
    protected BookingService checkoutService;
    @Inject
    protected CheckoutManager checkoutManager;
    @Inject
    protected OrderCache orderCache;
    @BindView(R.id.translucentToolbar)
    NotesGroup mNotesGroup;
    @BindView(R.id.tab_viewpager)
    ScrollView mScrollView;
    @BindView(R.id.component_view)
    NotesEditText mEditableNote;
    Toolbar toolbar;
    private KeyboardUtils keyboardHelper;
    /**
     * Loaded from Hawk in onCreate before any tag is shown or clicked, because showRemarks and the
     * click listener both read it.
     */
    private RemarkStore remarkStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity (non-null saved state) or one opened without checkout info closes
        // at once with no transition animation, so the rest of setup never runs without a live
        // checkout.
        if (savedInstanceState != null || !checkoutManager.hasCheckoutInfo()) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        setTitle("订单备注");
        setContentView(R.layout.bk_activity_checkout_notes);
        setupTouchListener();
        setupKeyboardHelper();
        setupTextWatcher();
        setupEditorActionListener();
        toolbar = getToolbar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before showRemarks and before any tag click, because both read remarkStore.
        restoreRemarkStore();
        setupNoteClickListener();
        // A null value means the tags were never fetched, so they are loaded. A non-empty array is
        // reused as is. An empty array is the marker onFailure stores, so a failed fetch is not
        // retried and only custom notes are shown.
        String[][] data = orderCache.getRemarkData();
        if (data == null) {
            loadCheckoutNotes();
        } else if (data.length > 0) {
            showRemarks(data);
        } else {
            showRemarks(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the Done action, which onOptionsItemSelected matches.
        menu.add(0, 0, 0, "完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case 0:
                saveRemarks();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // While the tag group is in editing mode, back opens the group's discard dialog instead of
        // closing the screen.
        if (mNotesGroup.isNotEditing()) {
            finish();
        } else {
            mNotesGroup.showDiscardDialog();
        }
    }

    private void setupTextWatcher() {
        mEditableNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Past 50 characters the user is warned and the keyboard is hidden; the text
                // itself is not trimmed here.
                if (charSequence.length() > 50) {
                    NaiveToast.make(getActivityContext(), "上限50字哦", 2000).show();
                    keyboardHelper.hideKeyboard(mEditableNote);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setupNoteClickListener() {
        mNotesGroup.setOnNoteClickListener(new NotesGroup.OnNoteClickListener() {
            @Override
            public void onNoteClick(String note) {
                // The tag is appended after a full-width comma, or used alone when the field is
                // empty. For example, 45 characters plus the comma and a 6-character tag gives 52,
                // which is refused.
                String noteText = StringUtils2.isEmpty(mEditableNote.getText()) ? note : mEditableNote.getText() + "，" + note;
                if (noteText.length() > 50) {
                    NaiveToast.make(getActivityContext(), "上限50字哦", 2000).show();
                    keyboardHelper.hideKeyboard(mEditableNote);
                } else {
                    mEditableNote.setText(noteText);
                }
                // The cursor moves to the end whether or not the text changed.
                mEditableNote.setSelection(mEditableNote.getText().length());
                boolean isDefaultTag = false;
                // The tracking type is 0 when the tapped tag is one of the user's saved custom
                // notes, and 1 otherwise.
                for (String item : remarkStore.getRemarks()) {
                    if (TextUtils.equals(note, item)) {
                        isDefaultTag = true;
                        break;
                    }
                }
                Map<String, Object> props = new HashMap<>();
                props.put("restaurant_id", restaurantId);
                props.put("type", isDefaultTag ? 0 : 1);
                TrackUtils.trackEvent(getActivity(), 214, props);
            }
        });
    }

    private void restoreRemarkStore() {
        // Falls back to an empty store of five null slots when nothing is saved under the key.
        remarkStore = Hawk.get("remark_store", new RemarkStore());
    }

    private void setupEditorActionListener() {
        mEditableNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the Done action submits. Other editor actions return false so the default
                // handling runs.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    saveRemarks();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void setupKeyboardHelper() {
        keyboardHelper = KeyboardUtils.from((Context) getActivityContext());
        keyboardHelper.showKeyboard(mEditableNote);
        keyboardHelper.setKeyboardListener(getActivity().getWindow(), new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // Scrolls until the bottom of the last child plus the bottom padding is visible.
                // For example, bottom 1200 with padding 40, scrollY 300 and height 800 gives 1240
                // - 1100 = 140 pixels down.
                int scrollHeight = mScrollView.getChildAt(mScrollView.getChildCount() - 1).getBottom()
                        + mScrollView.getPaddingBottom();
                int currentBottomPosition = mScrollView.getScrollY() + mScrollView.getHeight();
                int scrollBy = scrollHeight - currentBottomPosition;
                mScrollView.smoothScrollBy(0, scrollBy);
            }

            @Override
            public void onKeyboardHidden() {

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        mNotesGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the tag group still handle the touch after the keyboard is
                // hidden.
                keyboardHelper.hideKeyboard(view);
                return false;
            }
        });
    }

    private void loadCheckoutNotes() {
        StringGridCallback callback = new StringGridCallback() {
            @Override
            protected void onSuccess(String[][] data) {
                // Caching the tags lets the next opening of the screen skip the request.
                orderCache.setRemarkData(data);
                showRemarks(data);
            }

            @Override
            protected void onFinish() {
                hideLoading();
            }

            @Override
            protected void onFailure() {
                // The empty array records the failure, so onCreate later shows only custom notes
                // without fetching again.
                orderCache.setRemarkData(new String[0][0]);
                showRemarks(null);
            }

            @Override
            protected void onError() {
                // Errors are not cached, so the next opening tries the request again.
                showRemarks(null);
            }
        };
        callback.bind(this);
        // Checkout info is checked again because the request needs its server cart id and cart
        // sign.
        if (checkoutManager.hasCheckoutInfo()) {
            showLoading();
            checkoutService.getRemarkTags(checkoutManager.getCheckoutInfo().getServerCartId(),
                    checkoutManager.getCheckoutInfo().getCartSign(), callback);
        } else {
            finish();
        }
    }

    private void showRemarks(@Nullable String[][] data) {
        // Custom notes become one-tag rows placed before the fetched rows. For example, 2 custom
        // notes and 3 fetched rows give 5 rows, with the custom notes first.
        String[] customRemarks = remarkStore.getRemarks();
        int remarkSize = customRemarks.length;
        if (customRemarks.length > 0) {
            String[][] totalData = new String[remarkSize + (data != null ? data.length : 0)][];
            for (int i = 0; i < remarkSize; i++) {
                totalData[i] = new String[]{customRemarks[i]};
            }
            if (data != null) {
                System.arraycopy(data, 0, totalData, remarkSize, data.length);
            }
            data = totalData;
        }
        // The group is hidden only when there are neither fetched rows nor custom notes.
        if (data != null) {
            mNotesGroup.setVisibility(View.VISIBLE);
            mNotesGroup.setRemarkData(data);
        } else {
            mNotesGroup.setVisibility(View.GONE);
        }
        // A note already saved for this order is put back into the field, with the cursor at its
        // end.
        String remarks = orderCache.getRemarks();
        if (StringUtils2.isNotEmpty(remarks)) {
            mEditableNote.setText(remarks);
            mEditableNote.setSelection(remarks.length());
        }
    }

    private void saveRemarks() {
        // Unsaved tag edits prompt first. Discard submits without changing the store, while save
        // first drops the tags marked for removal, then submits.
        if (mNotesGroup.isNotEditing()) {
            submitRemark();
        } else {
            DialogBuilder.builder(this)
                    .content("还未保存快捷标签，是否保存？")
                    .negativeText("放弃")
                    .positiveText("保存")
                    .defaultStyle()
                    .onNegative(new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            submitRemark();
                        }
                    })
                    .onPositive(new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            remarkStore.updateRemarks(mNotesGroup.getRemoveRemarkList());
                            NaiveToast.make(getActivityContext(), "保存成功", 2000).show();
                            submitRemark();
                        }
                    })
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .build()
                    .show();
        }
    }

    private void submitRemark() {
        final String remark = mEditableNote.getText().toString();
        // An unchanged note finishes the screen without a request. Otherwise the note is sent
        // through the checkout manager behind a loading dialog.
        if (!orderCache.getRemarksOrEmpty().equals(remark.toString())) {
            CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback((BaseActivity)
                    getActivityContext()) {
                @Override
                public void onCheckoutSuccess(CheckoutInfo info) {
                    // Only after the server accepts is the note stored in the order cache. When it
                    // is non-empty and not one of the fetched tags, it is also pushed to the front
                    // of the recent store.
                    checkoutManager.getOrderCache().setRemarks(remark.toString());
                    if (StringUtils2.isNotEmpty(remark.toString()) && !containsRemark(remark.toString())) {
                        remarkStore.addRemark(remark.toString());
                    }
                    getActivity().finish();
                }
            };
            callback.bindLoadingDialog(ActivityUtils.createLoadingDialog(getActivityContext()))
                    .setLoadingMessage("正在添加...");
            try {
                checkoutManager.submitWithRemark(remark.toString(), callback);
            } catch (CheckoutRequiredException e) {
                getActivity().finish();
            }
        } else {
            getActivity().finish();
        }
    }

    /**
     * Scans every cell of the cached tag grid and returns false when the grid was never loaded.
     */
    private boolean containsRemark(String remark) {
        String[][] remarks = orderCache.getRemarkData();
        if (remarks != null) {
            for (int i = 0; i < remarks.length; i++) {
                for (int j = 0; j < remarks[i].length; j++) {
                    if (remarks[i][j].equals(remark)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Key("remark_store")
    public static class RemarkStore implements Serializable {
        private static final int MAX_REMARKS = 5;
        @SerializedName("remarks")
        private String[] remarks = new String[MAX_REMARKS];

        /**
         * Moves an existing note to the front or inserts a new one there, dropping the oldest past
         * five, then saves. For example, [a,b,c,null,null] plus c gives [c,a,b,null,null], and
         * adding d to that gives [d,c,a,b,null].
         */
        void addRemark(String remark) {
            boolean isFound = false;
            for (int i = 0; i < MAX_REMARKS; i++) {
                if (remarks[i] != null && remarks[i].equals(remark)) {
                    // Shifts the i entries before the match down one slot, overwriting the match
                    // itself.
                    System.arraycopy(remarks, 0, remarks, 1, i);
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                System.arraycopy(remarks, 0, remarks, 1, MAX_REMARKS - 1);
            }
            remarks[0] = remark;
            Hawk.put("remark_store", this);
        }

        /**
         * Returns only the non-null, non-empty entries, in stored order.
         */
        String[] getRemarks() {
            List<String> list = new ArrayList<>();
            for (String remark : remarks) {
                if (!TextUtils.isEmpty(remark)) {
                    list.add(remark);
                }
            }
            return list.toArray(new String[list.size()]);
        }

        void updateRemarks(List<String> removeRemarkList) {
            List<String> oldList = Arrays.asList(remarks);
            List<String> newList = new ArrayList<>(oldList);
            for (String item : removeRemarkList) {
                if (oldList.contains(item)) {
                    // remove drops only the first matching entry.
                    newList.remove(item);
                }
            }
            // The remaining entries are compacted to the front and the array is padded back to its
            // old length with nulls. For example, removing c from [d,c,a,b,null] gives
            // [d,a,b,null,null].
            remarks = newList.toArray(new String[oldList.size()]);
            Hawk.put("remark_store", this);
        }
    }
}
