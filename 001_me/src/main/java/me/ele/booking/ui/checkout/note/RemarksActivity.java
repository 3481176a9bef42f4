/*
 * Lets the user edit the order remark for a checkout in progress, offering quick-tap remark chips
 * and keeping up to three recently used remarks on the device. On start it reads the restaurant,
 * location and business type from the intent and asks bookingBiz for server remark options. It
 * then merges the locally stored remarks ahead of those options, shows them in mNotesGroup and
 * pre-fills the editor from orderCache. On exit, a changed text is submitted through checkoutBiz.
 * Only after the server accepts it is the text written to the checkout state and the local
 * RemarkStore, and the screen closed.
 */
package me.ele.booking.ui.checkout.note;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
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
import me.ele.base.utils.ContextUtils;
import me.ele.KeyboardUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.R2;
import me.ele.booking.biz.BookingService;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.callback.RemarkCallback;
import me.ele.booking.biz.exception.BookingException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.widget.NotesEditText;
import me.ele.component.ContentLoadingActivity;
import me.ele.design.dialog.AlertDialogBuilder;
import me.ele.naivetoast.NaiveToast;
import me.ele.UserService;

public class RemarksActivity extends ContentLoadingActivity {

    private static final String KEY_REMARK_STORE = "remark_store";
    /**
     * Limit of 50 characters, shared by the typing warning and the chip-append check.
     */
    private static final int MAX_CHARS = 50;

    /**
     * Shared cache: holds the remark options fetched here, the current remark compared in
     * saveRemark, and the initial remark used to pre-fill the editor.
     */
    @Inject
    public OrderCache orderCache;
    @Inject
    public BookingBiz bookingBiz;
    @Inject
    public BookingService checkoutBiz;
    @Inject
    public UserService accountService;

    public Toolbar toolbar;
    @BindView(R2.id.scroll_view)
    public ScrollView mScrollView;
    @BindView(R2.id.notes_group)
    public NotesGroup mNotesGroup;
    @BindView(R2.id.editable_note)
    public NotesEditText mEditableNote;
    private String geohash;
    private int businessType;
    public String restaurantId;
    private KeyboardUtils keyboardHelper;
    private RemarkStore remarkStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen depends on live checkout state, so it never restores itself. A recreation
        // with saved state, or a checkout that is not ready, closes it at once with no transition
        // animation.
        if (savedInstanceState != null || !checkoutBiz.isReady()) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        setTitle("订单备注");
        setContentView(2131493092);
        restaurantId = getIntent().getStringExtra("restaurant_id");
        geohash = getIntent().getStringExtra("remark_st_geohash");
        businessType = getIntent().getIntExtra("business_type", 0);

        String hint = getIntent().getStringExtra("remark_hint");
        // Falls back to a resource string when the intent hint is missing or blank.
        hint = StringUtils2.isBlank(hint) ? ResourceUtils.getString(2131755560) : hint;
        mEditableNote.setHint(hint);

        // The keyboard helper is created in setupKeyboard but first used by listeners set up
        // before and after it; these only fire after onCreate returns, so the order is harmless.
        setupTouchListener();
        setupKeyboard();
        setupTextWatcher();
        setupEditorAction();

        toolbar = getToolbar();
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The store must be loaded before fetchRemarkData, because showRemarks reads remarkStore
        // when the server answers.
        loadRemarkStore();

        setupNoteClickListener();

        fetchRemarkData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the one matched by case 0 in onOptionsItemSelected, which routes it to the
        // same exit path as the keyboard Done action.
        menu.add(0, 0, 0, "完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                handleExit();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back leaves without submitting the typed text. When the chip group has unconfirmed
        // edits, it shows its own dialog instead of closing.
        if (mNotesGroup.isConfirm()) {
            finish();
        } else {
            mNotesGroup.showSaveLabelDialog();
        }
    }

    @Override
    public String getPageName() {
        return "Page_Remark";
    }

    @Override
    public String getSpmb() {
        return "11834756";
    }

    private void setupTextWatcher() {
        mEditableNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change while the length is above 50, so each extra keystroke
                // toasts again and closes the keyboard. The text itself is not trimmed here.
                if (s.length() > MAX_CHARS) {
                    NaiveToast.makeText(getContext(), "上限" + MAX_CHARS + "字哦", 1500).show();
                    keyboardHelper.hideKeyboard(mEditableNote);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupNoteClickListener() {
        mNotesGroup.setOnNoteClickListener(new NotesGroup.OnNoteClickListener() {
            @Override
            public void onClick(String note) {

                String text;
                // An empty editor takes the chip text as is; otherwise the chip is appended after
                // a full-width comma. For example, "A" plus chip "B" gives "A，B".
                if (StringUtils2.isEmpty(mEditableNote.getText())) {
                    text = note;
                } else {
                    text = mEditableNote.getText() + "，" + note;
                }
                // If the joined text would pass 50 characters, the chip is not applied, but the
                // cursor is still moved to the end below.
                if (text.length() > MAX_CHARS) {
                    NaiveToast.makeText(getContext(), "上限" + MAX_CHARS + "字哦", 1500).show();
                    keyboardHelper.hideKeyboard(mEditableNote);
                } else {
                    mEditableNote.setText(text);
                }
                mEditableNote.setSelection(mEditableNote.getText().length());
                String[] remarks = remarkStore.getRemarks();
                boolean isSmart = false;
                // A chip whose text equals a locally stored remark counts as one of the user's
                // own; it is tracked as type 0, and any other chip as type 1.
                for (String remark : remarks) {
                    if (TextUtils.equals(note, remark)) {
                        isSmart = true;
                        break;
                    }
                }

                Map<String, Object> properties = new HashMap<>();
                properties.put("restaurant_id", restaurantId);
                properties.put("type", !isSmart ? 1 : 0);
                // The tracked business type is shifted by one, so a business type of 0 is reported
                // as 1.
                properties.put("biz_type", checkoutBiz.getCheckoutInfo().getBusinessType() + 1);
                TrackUtils2.trackEvent(getActivity(), 214, properties);

                Map<String, String> parameters = new HashMap<>(3);
                parameters.put("restaurant_id", restaurantId);
                parameters.put("user_id", accountService.getUserId());
                // "from" is "1" only when the tapped chip contains the same marker text that
                // trackRemarkExposure looks for in the shown chips.
                if (StringUtils2.isNotEmpty(note) && note.contains("智能")) {
                    parameters.put("from", "1");
                } else {
                    parameters.put("from", "0");
                }
                UTTrackerUtil.trackClick(mNotesGroup, "Button-Remarkkey", parameters, new UTTrackerUtil.SpmProvider() {

                    @Override
                    public String getSpmc() {
                        return "remarkkey";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });


            }
        });
    }

    private void loadRemarkStore() {
        // Uses a new, empty three-slot store when nothing has been saved under the key yet.
        remarkStore = Hawk.get(KEY_REMARK_STORE, new RemarkStore());
    }

    private void setupEditorAction() {
        mEditableNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; other actions return false so the editor
                // handles them normally.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handleExit();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupKeyboard() {
        keyboardHelper = KeyboardUtils.with(getContext());
        keyboardHelper.attach(mEditableNote);

        keyboardHelper.setKeyboardListener(getActivity().getWindow(), new KeyboardUtils.KeyboardVisibilityListener() {
            @Override
            public void onShow() {
                // Scrolls so the bottom of the last child, plus padding, lines up with the bottom
                // of the viewport. For example, with bottom 1200, scrollY 200 and height 800,
                // delta is 200 and the view scrolls down 200 px. A negative delta scrolls up.
                int bottom = mScrollView.getChildAt(mScrollView.getChildCount() - 1).getBottom() + mScrollView.getPaddingBottom();
                int sy = mScrollView.getScrollY();
                int sh = mScrollView.getHeight();
                int delta = bottom - (sy + sh);
                mScrollView.smoothScrollBy(0, delta);
            }

            @Override
            public void onHide() {

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        mNotesGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the chip group still receives the touch after the keyboard is
                // hidden.
                keyboardHelper.hideKeyboard(v);
                return false;
            }
        });
    }

    private void fetchRemarkData() {
        // Every outcome except onFinish writes the options into orderCache, using an empty 0x0
        // array for no remarks or failure. containsRemark later reads that cache.
        RemarkCallback callback = new RemarkCallback() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onHaveRemark(String[][] remarkDatas) {
                orderCache.setRemarkOptions(remarkDatas);
                showRemarks(remarkDatas);
            }

            @Override
            public void onHaveNoRemark() {
                orderCache.setRemarkOptions(new String[0][0]);
                showRemarks(null);
            }

            @Override
            public void onFailure() {
                orderCache.setRemarkOptions(new String[0][0]);
                showRemarks(null);
            }

        };
        // Ties the callback to this activity before the request starts.
        callback.bind(this);
        // Checked again because fetchRemarkData also dereferences getCheckoutInfo; if checkout is
        // not ready the screen closes without a request.
        if (checkoutBiz.isReady()) {
            showLoading();
            bookingBiz.getRemarkData(businessType, restaurantId, geohash, checkoutBiz.getCheckoutInfo().getServerCartId(), checkoutBiz.getCheckoutInfo().getCartSign(), callback);
        } else {
            finish();
        }
    }


    private void showRemarks(@Nullable String[][] remarks) {

        String[] storedRemarks = remarkStore.getRemarks();
        int rsCount = storedRemarks.length;

        // Stored remarks become one-element rows placed ahead of the server rows. For example,
        // stored [X, Y] and three server rows give five rows: {X}, {Y}, then the three server
        // rows. With no stored remarks, the server array is used unchanged.
        if (storedRemarks.length > 0) {
            int mixedSize = remarks != null ? remarks.length : 0;
            mixedSize += rsCount;
            String[][] mixedRemarks = new String[mixedSize][];
            for (int i = 0; i < rsCount; i++) {
                mixedRemarks[i] = new String[]{storedRemarks[i]};
            }
            if (null != remarks) {
                System.arraycopy(remarks, 0, mixedRemarks, rsCount, remarks.length);
            }
            remarks = mixedRemarks;
        }

        // The group is hidden only when there are neither stored remarks nor server rows; stored
        // remarks alone keep it visible.
        if (null != remarks) {
            mNotesGroup.setVisibility(View.VISIBLE);
            mNotesGroup.setRemarkData(remarks);
        } else {
            mNotesGroup.setVisibility(View.GONE);
        }

        trackRemarkExposure(remarks);

        // Runs after the chips are set, so an initial remark from the cache overwrites anything
        // typed while loading, and the cursor goes to its end.
        String q = orderCache.getInitialRemark();
        if (StringUtils2.isNotEmpty(q)) {
            mEditableNote.setText(q);
            mEditableNote.setSelection(q.length());
        }
    }

    private void trackRemarkExposure(@Nullable String[][] remarks) {
        Map<String, String> parameters = new HashMap<>(3);
        parameters.put("restaurant_id", restaurantId);
        parameters.put("user_id", accountService.getUserId());
        boolean showContainSmart = false;
        // Scans every row for the marker text. The check at the top of the outer loop stops the
        // scan after the row where it was found.
        if (remarks != null && remarks.length > 0) {
            for (String[] remark : remarks) {
                if (remark != null && remark.length > 0) {
                    if (showContainSmart) {
                        break;
                    }
                    for (String contentString : remark) {
                        if (StringUtils2.isNotEmpty(contentString) && contentString.contains("智能")) {
                            showContainSmart = true;
                            break;
                        }
                    }
                }
            }
        }
        parameters.put("from", showContainSmart ? "1" : "0");
        UTTrackerUtil.trackExpo("Page_Remark_Exposure-Remarkkey", parameters, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "remarkkey";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

    }


    private void handleExit() {
        // A confirmed chip group saves straight away. Otherwise a dialog that cannot be dismissed
        // forces one of two choices, and both end in saveRemark.
        if (mNotesGroup.isConfirm()) {
            saveRemark();
        } else {
            AlertDialogBuilder.builder(this)
                    .message((CharSequence) "还未保存快捷标签，是否保存？")
                    .negativeText("放弃")
                    .positiveText("保存")
                    .defaultStyle()
                    .onNegative(new AlertDialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onClick(AlertDialogBuilder dialog) {
                            // This choice submits the text but leaves the stored quick remarks
                            // untouched.
                            dialog.dismiss();
                            saveRemark();
                        }
                    })
                    .onPositive(new AlertDialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onClick(AlertDialogBuilder dialog) {
                            dialog.dismiss();
                            // Applies the chip group's removals to the local store and persists
                            // them before the text is submitted.
                            remarkStore.updateRemarks(mNotesGroup.getRemoveRemarkList());
                            NaiveToast.makeText(getContext(), "保存成功", 1500).show();
                            saveRemark();
                        }
                    })
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .build()
                    .show();
        }
    }

    private void saveRemark() {
        final String text = mEditableNote.getText().toString();
        // Submits only when the text differs from the cached remark; an unchanged text just closes
        // the screen.
        if (!orderCache.getRemark().equals(text)) {
            BookingService.CheckoutSubscriber subscriber = new BookingService.CheckoutSubscriber((BaseActivity) getContext()) {
                @Override
                public void onSuccess(CheckoutInfo checkoutInfo) {
                    // Checkout state and local history change only after the server accepts the
                    // remark. Text that matches a fetched option is not stored locally, because it
                    // already appears as a chip.
                    checkoutBiz.getCheckoutState().setRemark(text);
                    if (StringUtils2.isNotEmpty(text) && !containsRemark(text)) {
                        remarkStore.addRemark(text);
                    }
                    getActivity().finish();
                }
            };
            // Shows a loading indicator bound to the hosting activity while the submission runs.
            subscriber.bind(ContextUtils.getActivity(getContext())).withLoading("正在添加...");
            try {
                checkoutBiz.submitRemark(text, subscriber);
            } catch (BookingException ignore) {
                getActivity().finish();
            }

        } else {
            getActivity().finish();
        }
    }

    /**
     * Searches every cell of the cached option grid for an exact, case-sensitive match. A null
     * cache returns false.
     */
    private boolean containsRemark(String remark) {
        String[][] remarks = orderCache.getRemarkOptions();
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

    @Key(KEY_REMARK_STORE)
    public static class RemarkStore implements Serializable {
        private static final int MAX_REMARKS = 3;

        @SerializedName("remarks")
        private String[] remarks;

        public RemarkStore() {
            this.remarks = new String[MAX_REMARKS];
        }

        /**
         * Moves the remark to slot 0 and shifts the entries above it down by one. For [A, B, C],
         * adding B copies idx 1 entries to give [A, A, C], then sets [B, A, C]. Adding a new D
         * shifts two entries to give [A, A, B], then sets [D, A, B], dropping C. A remark already
         * at slot 0 copies nothing.
         */
        public void addRemark(String remark) {
            boolean find = false;
            int idx = 0;
            for (int i = 0; i < MAX_REMARKS; i++) {
                if (remarks[i] != null && remarks[i].equals(remark)) {
                    find = true;
                    idx = i;
                    break;
                }
            }

            if (find) {
                System.arraycopy(remarks, 0, remarks, 1, idx);
            } else {
                System.arraycopy(remarks, 0, remarks, 1, MAX_REMARKS - 1);
            }

            remarks[0] = remark;

            Hawk.put(KEY_REMARK_STORE, this);
        }

        /**
         * Returns a compacted copy with null and empty slots dropped, in stored order, so callers
         * see zero to three entries.
         */
        public String[] getRemarks() {
            List<String> remarkList = new ArrayList<>();
            for (String r : remarks) {
                if (!TextUtils.isEmpty(r)) {
                    remarkList.add(r);
                }
            }

            String[] newRemarks = new String[remarkList.size()];
            return remarkList.toArray(newRemarks);
        }

        /**
         * Removes the first occurrence of each listed remark and keeps the original slot count,
         * padding with nulls. For example, [A, B, C] with B removed becomes [A, C, null]. Names
         * not in the store are ignored.
         */
        public void updateRemarks(List<String> removedRemarkList) {

            List<String> savedRemarkList = Arrays.asList(remarks);
            List<String> editRemarks = new ArrayList<>(savedRemarkList);
            for (String r : removedRemarkList) {
                if (savedRemarkList.contains(r)) {
                    editRemarks.remove(r);
                }
            }
            String[] newRemarks = new String[savedRemarkList.size()];
            remarks = editRemarks.toArray(newRemarks);

            Hawk.put(KEY_REMARK_STORE, this);
        }
    }
}
