/*
 * Lets the user write the free-text remark for an order being checked out and optionally make it a
 * default. The starting note, note type, shop and chain ids and the user's phone numbers come from
 * the launching intent. ServerClient.getNoteTag then fills a NotesGroup of quick tags, and tapping
 * a tag appends it to the 50-character editor. Confirming runs confirmSubmit, then beforeConfirm
 * (which may show a phone-number alert), then confirm, which posts a WritebackActionCodeEvent and
 * finishes. mNowNoteType is shared across these steps and holds "0" for a plain note, "1" for the
 * shop default and "2" for the global default.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.R;
import me.ele.base.ServiceLocator;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.NoteTagDTO;
import me.ele.booking.biz.biz.ServerClient;
import me.ele.booking.ui.checkout.dynamic.entertao.SmartCache2;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.note.NotesGroup;
import me.ele.booking.widget.NotesEditText2;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.FloatingToast;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.newbooking.checkout.entrypoint.WMCheckoutActivity;
import me.ele.service.account.AccountFacade;
import me.ele.wm.utils.WmLogger;
import me.ele.wm.utils.SpmTracker;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The activity is its own click listener, but only for the default-note button; every other view
 * gets an anonymous listener.
 */
public class RemarksActivity3 extends ContentLoadingActivity implements View.OnClickListener {
    /**
     * Intent extra keys used by launchers for the editor hint, the int business type and the
     * geohash passed to the tag request.
     */
    public static final String REMARK_HINT = "remark_hint";
    public static final String REMARK_BUSINESS_TYPE = "business_type";
    public static final String REMARK_ST_GEOHASH = "remark_st_geohash";
    protected String mShopId;
    private String TAG = "RemarksActivity3";
    private AccountFacade userService = ServiceLocator.getAccountService();
    private ScrollView mScrollView;
    private NotesEditText2 mEditableNote;
    private NotesGroup mNotesGroup;
    private RemarkStore mRemarkStore;
    /**
     * Note text and type as they were at launch; confirm compares them with the current values to
     * decide whether anything needs to be written back.
     */
    private String mOriginNoteContent;
    private String mOriginNoteType;
    protected OrderCache orderCache;
    private TextView mCommentButton, mCountTextView;
    private String mNowNoteType;
    private Toolbar toolbar;
    /**
     * Shop-level and global default notes from the latest tag response; editing compares the
     * trimmed text against them to re-derive the note type.
     */
    private String mRestaurantNote;
    private String mGlobalNote;
    private LinearLayout mDefaultCommentSelectLayout;
    private NoteTagDTO mNoteTagDTO;
    private String stGeohash;
    private int businessType;
    private String mChainId;
    private String mBusinessType;
    /**
     * Written only by defaultNoteUpdate, as a record of the last default the user set.
     */
    private String mLastDefaultNote;
    private String mLastDefaultNoteType;
    /**
     * Address and backup phones from the intent; a number found in the note that matches either
     * one raises no alert.
     */
    private String mAddressPhone = "";
    private String mBackPhone = "";
    /**
     * Number already present in the launch note, so confirming the same number again raises no
     * alert.
     */
    private String mLastRemarksPhoneNumber = "";
    /**
     * True only when confirm runs after the phone alert; it picks REQUEST_TYPE_1 rather than
     * REQUEST_TYPE_0 for the write-back event.
     */
    private boolean mAlreadyShowPhoneNumAlert = false;
    /**
     * Copied onto the write-back event so the checkout page can route it to the component that
     * opened this screen.
     */
    private String componentKey;

    /**
     * Assigned only in setSoftInputManagerListener, which runs once the first tag request
     * finishes; the touch listener and the over-length toast call into it.
     */
    private SoftKeyboardHelper softInputManager;

    public RemarksActivity3() {
        // Singleton cache; saveSelfNote stores the last non-empty remark there.
        orderCache = OrderCache.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance closes immediately with no animation, so the screen is never rebuilt
        // from saved state, only from a fresh intent.
        if (savedInstanceState != null) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        WmLogger.log(TAG, "onCreate");
        setTitle("订单备注");
        setContentView(R.layout.bk_activity_checkout_notes2);

        // Raw extras feed the tag request and the tracking; none of them are checked here, so a
        // missing extra stays null or 0.
        stGeohash = getIntent().getStringExtra(REMARK_ST_GEOHASH);
        businessType = getIntent().getIntExtra(REMARK_BUSINESS_TYPE, 0);
        componentKey = getIntent().getStringExtra("dynamicComponentKey");

        String remarkHint = getIntent().getStringExtra(REMARK_HINT);
        // A blank or missing hint falls back to the string resource.
        if (StringUtils2.isBlank(remarkHint)) {
            remarkHint = ResourceHelper.getString(R.string.bk_order_remarks_hint);
        }
        WmLogger.log(TAG, "remarkHint=" + remarkHint);
        mOriginNoteContent = getIntent().getStringExtra("noteContent");
        mNowNoteType = getIntent().getStringExtra("defaultNoteType");
        // defaultNoteType is read twice on purpose: mNowNoteType changes as the user edits, while
        // mOriginNoteType stays as the baseline for confirm.
        mOriginNoteType = getIntent().getStringExtra("defaultNoteType");
        mChainId = getIntent().getStringExtra("chainId");
        mBusinessType = getIntent().getStringExtra("businessType");
        mShopId = getIntent().getStringExtra("shopId");
        WmLogger.log(TAG, "mOriginNoteContent=" + mOriginNoteContent + " mNowNoteType=" + mNowNoteType + " mChainId=" + mChainId);
        // Normalised to "" because later code calls equals and length on it without a null check.
        if (mOriginNoteContent == null) {
            mOriginNoteContent = "";
        }
        mAddressPhone = getIntent().getStringExtra("addressPhone");
        mBackPhone = getIntent().getStringExtra("backupPhone");
        WmLogger.log(TAG, "mAddressPhone=" + mAddressPhone + " mBackPhone=" + mBackPhone);
        // Taken from the untrimmed launch note, before any view exists.
        mLastRemarksPhoneNumber = findPhoneNumber(mOriginNoteContent);

        // initViews must run first because the listener setup, hint and toolbar code all use the
        // views it looks up.
        initViews();
        mEditableNote.setHint(remarkHint);
        setTouchListener();
        setTextChangedListener();
        setEditorActionListener();

        toolbar = getToolbar();
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The remark store is loaded before the tag request, because updataView2 and the tag
        // listeners read its stored remarks.
        initRemarkStore();
        initNoteGroupListener();
        // true marks the first load, so the loading view shows and the editor is later filled from
        // the launch note.
        requestData2(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends an exposure on every resume, carrying the current note type rather than the one at
        // launch.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userService.getUserId());
        map.put("restaurant_id", mShopId);
        map.put("remark_subtype", mNowNoteType);
        SpmTracker.trackExposure("remark", "remarkexp", "1", map);
    }

    private void initViews() {
        // Fetches the account service again, replacing the value set by the field initializer.
        userService = ServiceLocator.getAccountService();

        mDefaultCommentSelectLayout = (LinearLayout) findViewById(R.id.default_comment_select_button);
        mDefaultCommentSelectLayout.setOnClickListener(this);
        mCommentButton = (TextView) findViewById(R.id.comment_button);
        mCommentButton.setText(getJarvisConfigString("RemarksActivity3", "dialog_title", R.string.set_default_comment_title));
        mCountTextView = (TextView) findViewById(R.id.number_count);
        mNotesGroup = (NotesGroup) findViewById(R.id.note_group);
        mScrollView = (ScrollView) findViewById(R.id.scroll_layout);
        mEditableNote = (NotesEditText2) findViewById(R.id.editable_note);
        // fromInit colours the default-note button from the type supplied by the intent before any
        // text is loaded.
        updateCommentButton(true, false);
    }

    /**
     * Returns the A/B-config value for key1/key2, falling back to the given string resource when
     * the config has none.
     */
    private String getJarvisConfigString(String key1, String key2, int id) {
        String s = AbTestHelper.getActivatedValueNew(key1, key2, getResources().getString(id));
        WmLogger.log(TAG, "getJarvisConfigString key=" + key2 + " s=" + s);
        return s;
    }

    private void updateCommentButton(int clickNum) {
        updateCommentButton(false, false, clickNum);
    }

    private void updateCommentButton(boolean fromInit, boolean fromEdit) {
        updateCommentButton(fromInit, fromEdit, -1);
    }

    /**
     * There are three modes. fromInit maps mNowNoteType straight to a button state. fromEdit
     * re-derives the type by comparing the trimmed text with the server defaults, and the shop
     * note wins if both are equal. Otherwise a non-negative clickNum is applied, and -1 does
     * nothing. Example: with a shop default of "少辣", typing " 少辣 " trims to "少辣", so the type
     * becomes "1"; adding one more character makes it "0".
     */
    private void updateCommentButton(boolean fromInit, boolean fromEdit, int clickNum) {
        if (fromInit) {
            if ("1".equals(mNowNoteType)) {
                setSwitchCommentButton(1);
            } else if ("2".equals(mNowNoteType)) {
                setSwitchCommentButton(2);
            } else {
                setSwitchCommentButton(0);
            }
        } else if (fromEdit) {
            String editString = getFormatedRemarks();
            WmLogger.log(TAG, "editString=" + editString + " mRestaurantNote=" + mRestaurantNote + " mGlobalNote=" + mGlobalNote);
            if (!TextUtils.isEmpty(mRestaurantNote) && mRestaurantNote.equals(editString)) {
                setSwitchCommentButton(1);
            } else if (!TextUtils.isEmpty(mGlobalNote) && mGlobalNote.equals(editString)) {
                setSwitchCommentButton(2);
            } else {
                setSwitchCommentButton(0);
            }
        } else if (clickNum >= 0) {
            setSwitchCommentButton(clickNum);
        }
    }

    /**
     * Sets both the button colour and mNowNoteType. Any value other than 0, 1 or 2 leaves both
     * unchanged. For 0 the button is greyed (color_c) only while the editor is empty.
     */
    private void setSwitchCommentButton(int clickNume) {
        WmLogger.log(TAG, "setSwitchCommentButton clickNum=" + clickNume);
        switch (clickNume) {
            case 1:
                mCommentButton.setTextColor(ResourceHelper.getColor(R.color.color_6));
                mNowNoteType = "1";
                break;
            case 2:
                mCommentButton.setTextColor(ResourceHelper.getColor(R.color.color_6));
                mNowNoteType = "2";
                break;
            case 0:
                mCommentButton.setTextColor(ResourceHelper.getColor(
                        TextUtils.isEmpty(mEditableNote.getText().toString()) ? R.color.color_c : R.color.color_6));
                mNowNoteType = "0";
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item id 0 is the "完成" (done) action that onOptionsItemSelected sends to
        // confirmSubmit.
        menu.add(Menu.NONE, 0, Menu.NONE, "完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                confirmSubmit();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Going back writes nothing to checkout. It either closes the screen or lets NotesGroup
        // ask about saving unsaved tag edits.
        if (mNotesGroup.isConfirm()) {
            finish();
        } else {
            mNotesGroup.showSaveLabelDialog();
        }
    }

    private void setTextChangedListener() {
        mEditableNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only warns once the text passes 50 characters; the watcher itself does not
                // cut the text.
                if (s.length() > 50) {
                    showLengthOverMaxToast();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each change the note type is re-derived and the counter is redrawn, for
                // example "12/50".
                updateCommentButton(false, true);
                mCountTextView.setText(s.length() + "/50");
            }
        });
    }

    private void showLengthOverMaxToast() {
        NaiveToast.makeText(getContext(), "上限50字哦", 1500).show();
        // Hides the keyboard through softInputManager, so that helper must already be set by the
        // first tag response.
        softInputManager.hideKeyboard(mEditableNote);
    }

    private void initNoteGroupListener() {
        mNotesGroup.setOnNoteClickListener(new NotesGroup.OnNoteClickListener() {
            @Override
            public void onClick(String noteText) {
                // A tapped tag becomes the whole text when the editor is empty; otherwise it is
                // appended after a full-width comma.
                String text;
                if (StringUtils2.isEmpty(mEditableNote.getText())) {
                    text = noteText;
                } else {
                    text = mEditableNote.getText() + "，" + noteText;
                }
                // If the joined text is over the limit, nothing is changed and a toast shows
                // instead. Example: 48 existing characters plus "，" plus a 2-character tag gives
                // 51, so the tag is refused.
                if (text.length() > 50)
                    showLengthOverMaxToast();
                else
                    mEditableNote.setText(text);

                // Puts the caret at the end, whether or not the text changed.
                mEditableNote.setSelection(mEditableNote.getText().length());

                // The tap is tracked as type 1 when the tag is not one of the locally stored
                // remarks, and as type 0 when it is.
                boolean isNotes = true;
                for (String temp : mRemarkStore.getRemarks())
                    if (TextUtils.equals(noteText, temp)) {
                        isNotes = false;
                        break;
                    }
                {
                    Map<String, Object> params = new HashMap<>();
                    params.put("restaurant_id", mShopId);
                    params.put("type", isNotes ? 1 : 0);
                    // Tracking uses a 1-based business type, so an intent value of 0 is sent as 1.
                    params.put("biz_type", businessType + 1);
                    EventTracker2.trackPageEventWithMap(getActivity(), 214, params);
                }

                Map<String, String> spmParams = new HashMap<>(3);
                spmParams.put("restaurant_id", mShopId);
                spmParams.put("user_id", userService.getUserId());
                // Tags whose text contains "智能" are tracked with from=1.
                if (StringUtils2.isNotEmpty(noteText) && noteText.contains("智能")) {
                    spmParams.put("from", "1");
                } else {
                    spmParams.put("from", "0");
                }
                UTTrackerUtil.trackClick(mNotesGroup, "Button-Remarkkey", spmParams, new UTTrackerUtil.SpmSource() {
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

        mNotesGroup.setOnDeleteListener(new NotesGroup.OnDeleteListener() {
            @Override
            public void onDelete(String noteType) {
                // Deleting the default currently in use resets the note type to 0.
                if (mNowNoteType.equals(noteType)) {
                    updateCommentButton(0);
                }

                // Clearing the cached default stops later edits from matching the deleted note.
                switch (noteType) {
                    case "1":
                        mRestaurantNote = "";
                        break;
                    case "2":
                        mGlobalNote = "";
                        break;
                }

                // Tags stay editable while at least one of the global default, shop default or
                // stored remarks exists.
                mNotesGroup.setCanEdit(!(TextUtils.isEmpty(mGlobalNote)
                        && TextUtils.isEmpty(mRestaurantNote)
                        && mRemarkStore.getRemarks().length == 0));
            }
        });
    }

    private void initRemarkStore() {
        // Loads the persisted remark store under "remark_store", with a new empty store when none
        // is saved.
        mRemarkStore = Hawk.get("remark_store", new RemarkStore());
    }

    private void setEditorActionListener() {
        mEditableNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key confirms in the same way as the menu action; other
                // editor actions are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmSubmit();
                    return true;
                }
                return false;
            }
        });
    }

    private void setSoftInputManagerListener() {
        // Opens the keyboard on the note editor and, each time the keyboard appears, scrolls so
        // the content's bottom edge lines up with the bottom of the ScrollView.
        softInputManager = SoftKeyboardHelper.getInstance(getContext());
        softInputManager.showKeyboard(mEditableNote);
        softInputManager.register(getActivity().getWindow(), new SoftKeyboardHelper.KeyboardListener() {
            @Override
            public void onShow() {
                // scroll so that the bottom of the content stays visible above the keyboard
                View lastChild = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                int bottom = lastChild.getBottom() + mScrollView.getPaddingBottom();
                int sy = mScrollView.getScrollY();
                int sh = mScrollView.getHeight();
                // Example: content bottom 1200, scrollY 0, view height 900 gives a scroll of 300
                // down. A negative delta scrolls up.
                int delta = bottom - (sy + sh);
                mScrollView.smoothScrollBy(0, delta);
            }

            @Override
            public void onHide() {
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener() {
        mNotesGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the tag area hides the keyboard. Returning false lets NotesGroup
                // still handle the touch.
                softInputManager.hideKeyboard(v);
                return false;
            }
        });
    }

    /**
     * isFirst is true only from onCreate; it controls the loading view and whether updataView2
     * loads the launch note into the editor.
     */
    private void requestData2(boolean isFirst) {
        WmLogger.log(TAG, "requestData2");
        if (isFirst) {
            showLoading();
        }
        ServerClient.getInstance().getNoteTag(mShopId, stGeohash, mBusinessType, mChainId, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(statusCode, mtopResponse, baseOutDo);
                WmLogger.log(TAG, "getNoteTag mtopCallback onSuccess");
                hideLoading();
                // A success with no data returns before updataView2, so in that case the editor is
                // not filled and the keyboard helper is not set up.
                if (baseOutDo == null || baseOutDo.getData() == null) {
                    WmLogger.log(TAG, "getNoteTag baseOutDo = null, return");
                    return;
                }
                updataView2((NoteTagDTO) baseOutDo, isFirst);
            }

            @Override
            public void onFailed(int statusCode, MtopResponse mtopResponse) {
                super.onFailed(statusCode, mtopResponse);
                WmLogger.log(TAG, "getNoteTag onFailed");
                // On failure the tag area is hidden through updataView2(null, ...), but a first
                // load still fills the editor. The server's message is then shown as a toast.
                updataView2(null, isFirst);
                hideLoading();
                new FloatingToast(getContext()).setMessage(mtopResponse.getRetMsg()).show();
            }

            @Override
            public void networkError(int statusCode, MtopResponse mtopResponse) {
                super.networkError(statusCode, mtopResponse);
                WmLogger.log(TAG, "getNoteTag networkError");
                updataView2(null, isFirst);
                hideLoading();
                new FloatingToast(getContext()).setMessage(mtopResponse.getRetMsg()).show();
            }
        });
    }

    /**
     * Builds the tag list only when the response reports a positive count; otherwise the tag area
     * is hidden. Tags are added in this order: shop default (type 1), global default (type 2),
     * base notes, stored remarks, delivery notes, flavor notes. The base-note count is passed on
     * separately.
     */
    private void updataView2(NoteTagDTO baseOutDo, boolean isFirst) {
        WmLogger.log(TAG, "updataView2 firstLaunch=" + isFirst);
        if (baseOutDo != null && baseOutDo.getCount() > 0) {
            mNoteTagDTO = baseOutDo;
            mNotesGroup.setVisibility(View.VISIBLE);
            mGlobalNote = baseOutDo.getGlobalNote();
            mRestaurantNote = baseOutDo.getRestaurantNote();
            // Clears the group before adding, so a refresh after defaultNoteUpdate replaces the
            // tags instead of doubling them.
            mNotesGroup.clear();
            appendNewTag(mRestaurantNote, Integer.valueOf("1"));
            appendNewTag(mGlobalNote, Integer.valueOf("2"));
            appendNewTag(baseOutDo.getBaseNote());
            appendNewTag(mRemarkStore.getRemarks());
            appendNewTag(baseOutDo.getDeliveryNote());
            appendNewTag(baseOutDo.getFlavorNote());
            mNotesGroup.setBaseNoteSize(baseOutDo.getBaseNote().length);
            mNotesGroup.setInitParams(mShopId, mChainId);
            mNotesGroup.setCanEdit(!(TextUtils.isEmpty(mGlobalNote)
                    && TextUtils.isEmpty(mRestaurantNote)
                    && mRemarkStore.getRemarks().length == 0));
        } else {
            mNotesGroup.setVisibility(View.GONE);
        }

        if (isFirst) {
            // setText fires the text watcher, which re-derives mNowNoteType from the new text. The
            // next line then puts back the launch type.
            mEditableNote.setText(mOriginNoteContent);
            mNowNoteType = mOriginNoteType;
            mEditableNote.setSelection(mOriginNoteContent.length());
            mCountTextView.setText(mOriginNoteContent.length() + "/50");
            // The keyboard helper is created only on the first load, so it is registered once.
            setSoftInputManagerListener();
        }
    }

    /**
     * Adds every entry as an untyped tag.
     */
    private void appendNewTag(String[] notes) {
        for (String note : notes) {
            mNotesGroup.appendRemarkSet(note);
        }
    }

    /**
     * Adds a typed tag and skips null or empty notes, so a missing default adds nothing.
     */
    private void appendNewTag(String note, int tagType) {
        if (!TextUtils.isEmpty(note)) {
            mNotesGroup.appendRemarkSet(tagType, note);
        }
    }

    /**
     * Sends one exposure event whose from field is 1 if any note in any group contains "智能", and 0
     * otherwise. The scan stops at the first match.
     */
    private void trackExpo(String[][] notesArray) {
        Map<String, String> olarParams = new HashMap<>(3);
        olarParams.put("restaurant_id", mShopId);
        olarParams.put("user_id", userService.getUserId());
        int containsZhineng = 0;
        if (notesArray != null && notesArray.length > 0) {
            for (String[] notes : notesArray) {
                if (notes != null && notes.length > 0) {
                    if (containsZhineng == 1) break;
                    for (String note : notes) {
                        if (StringUtils2.isNotEmpty(note) &&
                                note.contains("智能")) {
                            containsZhineng = 1;
                            break;
                        }
                    }
                }
            }
        }
        olarParams.put("from", containsZhineng + "");
        UTTrackerUtil.trackExpo("Page_Remark_Exposure-Remarkkey", olarParams, new UTTrackerUtil.SpmSource() {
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


    /**
     * With tags confirmed, it goes straight on. Otherwise a dialog that cannot be dismissed offers
     * "放弃" (go on without saving the tags) or "保存" (save the tags, show a toast, then go on). Both
     * choices reach beforeConfirm.
     */
    private void confirmSubmit() {
        if (mNotesGroup.isConfirm()) {
            beforeConfirm();
        } else {
            DesignDialog.builder(this).setTitle((CharSequence) "还未保存快捷标签，是否保存？").setNegativeText("放弃").setPositiveText("保存")
                    .withNegativeButton()
                    .setOnNegativeClickListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog designDialog) {
                            designDialog.dismiss();
                            beforeConfirm();
                        }
                    })
                    .setOnPositiveClickListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog designDialog) {
                            designDialog.dismiss();
                            mNotesGroup.saveNotesGroup();
                            NaiveToast.makeText(getContext(), "保存成功", 1500).show();
                            beforeConfirm();
                        }
                    }).setCancelable(false).setCanceledOnTouchOutside(false).build().show();
        }
    }

    /**
     * Runs on the trimmed remark and decides whether confirm has to wait behind the phone-number
     * alert.
     */
    private void beforeConfirm() {
        String remarks = getFormatedRemarks();
        WmLogger.log(TAG, "confirm remarks=" + remarks + " mNowNoteType=" + mNowNoteType + " mOriginNoteType=" + mOriginNoteType);

        String phoneNumber = findPhoneNumber(remarks);
        // The alert shows only when the note holds a number, an address phone is known, and the
        // number differs from the address phone, the backup phone and the number already in the
        // launch note. If any of these fails, confirm runs at once with the alert flag cleared.
        boolean showPhoneNumberAlert = !TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(mAddressPhone) &&
                !phoneNumber.equals(mAddressPhone) && !phoneNumber.equals(mBackPhone) && !phoneNumber.equals(mLastRemarksPhoneNumber);
        if (showPhoneNumberAlert) {

            // Dialog texts come from A/B config, with built-in Chinese fallbacks.
            String alertTitle = AbTestHelper.getActivatedValueNew("wm_note_phone_pattern", "alertTitle", "备注中的手机号将设置为「备用联系人手机号」");
            String alertMsg = AbTestHelper.getActivatedValueNew("wm_note_phone_pattern", "alertMsg", "「备用联系人手机号」供商家、骑士紧急联系使用（默认已加密）");

            DesignDialog.builder(this).setTitle((CharSequence) alertTitle).setMessage(alertMsg).setPositiveText("知道了").setSingleButton(true).setOnPositiveClickListener(new DesignDialog.DialogClickListener() {
                @Override
                public void onClick(DesignDialog designDialog) {
                    designDialog.dismiss();
                    // The flag is set before confirm runs, so the write-back event carries
                    // REQUEST_TYPE_1.
                    mAlreadyShowPhoneNumAlert = true;
                    confirm();
                }
            }).setCancelable(false).setCanceledOnTouchOutside(false).build().show();

            Map<String, String> spmParams = new HashMap<>(3);
            spmParams.put("restaurant_id", mShopId);
            spmParams.put("user_id", userService.getUserId());
            SpmTracker.trackExposure("Exposure_alternatenumber", "alternatenumber", "n", spmParams);
        } else {
            mAlreadyShowPhoneNumAlert = false;
            confirm();
        }
    }

    /**
     * Returns the first match in the remark, or "" when the remark is empty or nothing matches, so
     * callers can test the result with isEmpty.
     */
    @NonNull
    private String findPhoneNumber(String remarks) {
        if (TextUtils.isEmpty(remarks)) {
            return "";
        }
        // A pattern from A/B config takes priority. When it is empty, the built-in one is used:
        // "1", then one of the listed two-character prefixes, then eight digits, 11 characters in
        // all.
        String phoneNumberRegex = AbTestHelper.getActivatedValueNew("wm_note_phone_pattern", "pattern", "");
        WmLogger.log(TAG, "jarvisPattern=" + phoneNumberRegex);
        phoneNumberRegex = TextUtils.isEmpty(phoneNumberRegex) ? "1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}" : phoneNumberRegex;
        Pattern r = Pattern.compile(phoneNumberRegex);
        Matcher m = r.matcher(remarks);
        String result = "";
        if (m.find()) {
            result = m.group();
        }
        WmLogger.log(TAG, "findPhoneNumber " + result);
        return result;
    }

    /**
     * When neither the text nor the type changed, the remark is still saved locally but no event
     * is posted. Both paths end by finishing the activity, except the early return below.
     */
    private void confirm() {
        String remarks = getFormatedRemarks();
        WmLogger.log(TAG, "confirm remarks=" + remarks + " mNowNoteType=" + mNowNoteType + " mOriginNoteType=" + mOriginNoteType);
        if (mOriginNoteContent.equals(remarks) && mNowNoteType.equals(mOriginNoteType)) {
            WmLogger.log(TAG, "same note, return");
            saveSelfNote(remarks);
        } else {
            // If the activity is already finishing, it returns without saving or posting anything.
            if (getActivity().isFinishing()) {
                return;
            }

            saveSelfNote(remarks);

            WritebackActionCodeEvent event = new WritebackActionCodeEvent();
            event.writeback("note", remarks);
            // An empty remark is always reported as type 0, whatever the button state. Otherwise
            // the current type string is parsed as an int.
            if (TextUtils.isEmpty(remarks)) {
                event.writeback("defaultRemarkType", 0);
            } else {
                event.writeback("defaultRemarkType", Integer.valueOf(mNowNoteType));
            }
            event.setComponentKey(componentKey);
            event.setRequest(mAlreadyShowPhoneNumAlert ? WritebackActionCodeEvent.REQUEST_TYPE_1 : WritebackActionCodeEvent.REQUEST_TYPE_0);

            // The event goes out on the shared bus, where the checkout page applies the note.
            EventBusWrapper.getDefault().post(event);

            // Clears the cached data for the current store held by WMCheckoutActivity, labelled
            // "confirmRemarks".
            SmartCache2.clearShop(WMCheckoutActivity.mTanneiStoreId, "confirmRemarks");

        }
        getActivity().finish();
    }

    /**
     * A remark is added to the local store only when the server tags do not already contain it, it
     * is non-empty, and the type is "0", so defaults are never stored twice. The order cache is
     * updated only for non-empty text, so an empty remark leaves the previous value there.
     */
    private void saveSelfNote(String str) {
        if (mNoteTagDTO != null && mNoteTagDTO.containsNote(str)) {
            WmLogger.log(TAG, "not save in self notes");
        } else {
            if (StringUtils2.isNotEmpty(str)
                    && "0".equals(mNowNoteType)) {
                mRemarkStore.addRemark(str);
            }
        }
        if (!TextUtils.isEmpty(str)) {
            orderCache.setRemarks(str);
        }
    }

    /**
     * type 1 sets the shop default and type 2 the global default. The button state is updated and
     * the trimmed text is sent with updateTradeNote. A successful response refetches the tags
     * without touching the editor; no failure callback is overridden here.
     */
    private void defaultNoteUpdate(int type) {
        new FloatingToast(getContext()).setMessage(getJarvisConfigString("RemarksActivity3", type == 1 ? "shop_toast" : "global_toast", type == 1 ? R.string.set_shop_default_comment_toast : R.string.set_global_default_comment_toast)).show();
        updateCommentButton(type);
        mLastDefaultNote = getFormatedRemarks();
        mNowNoteType = String.valueOf(type);
        mLastDefaultNoteType = String.valueOf(type);
        ServerClient.getInstance().updateTradeNote(mLastDefaultNote, mNowNoteType, mShopId, mBusinessType, mChainId, new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                super.onSuccess(statusCode, mtopResponse, baseOutDo);
                WmLogger.log(TAG, "updateTradeNote mtopCallback onSuccess");
                requestData2(false);
            }
        });
    }

    /**
     * Strips only ASCII spaces, one at a time from either end. Example: "  加辣 " becomes "加辣".
     * Tabs, newlines and full-width spaces are kept.
     */
    private String getFormatedRemarks() {
        String remark = mEditableNote.getText().toString();
        WmLogger.log(TAG, "note=" + remark);
        while (remark.startsWith(" ") || remark.endsWith(" ")) {
            if (remark.startsWith(" ")) {
                remark = remark.substring(1);
            } else if (remark.endsWith(" ")) {
                remark = remark.substring(0, remark.length() - 1);
            }
        }
        WmLogger.log(TAG, "new note=" + remark);
        return remark;
    }

    @Override
    public void onClick(View v) {
        // The default-note sheet opens only when the editor has text, because a default is made
        // from the current text.
        if (v.getId() == R.id.default_comment_select_button) {
            WmLogger.log(TAG, "onClick default_comment_select_button");
            if (mEditableNote.getText().length() == 0) {
                WmLogger.log(TAG, "editText is empty, can't click, return");
                return;
            }
            final BottomSheetDialog dialog = new BottomSheetDialog(this);
            View view = getLayoutInflater().inflate(R.layout.bk_dialog_shop_default_comment_selection, null);
            ((TextView) view.findViewById(R.id.title)).setText(getJarvisConfigString("RemarksActivity3", "dialog_title", R.string.set_default_comment_title));
            view.findViewById(R.id.selecter_text_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    WmLogger.log(TAG, "click 本店默认备注");
                    dialog.dismiss();
                    // If a shop default already exists, it asks before overwriting, and cancelling
                    // just closes the dialog. With no existing default it sets it at once.
                    if (hasRestaurant()) {
                        DesignDialog.builder(RemarksActivity3.this)
                                .setTitle((CharSequence) getJarvisConfigString("RemarksActivity3", "shop_cover", R.string.cover_shop_note))
                                .setNegativeText(getString(R.string.cancel)).setPositiveText(getString(R.string.cover)).withNegativeButton()
                                .setOnNegativeClickListener(new DesignDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(DesignDialog designDialog) {
                                        designDialog.dismiss();
                                    }
                                })
                                .setOnPositiveClickListener(new DesignDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(DesignDialog designDialog) {
                                        designDialog.dismiss();
                                        defaultNoteUpdate(1);
                                    }
                                }).setCancelable(false).setCanceledOnTouchOutside(false).build().show();
                    } else {
                        defaultNoteUpdate(1);
                    }
                    Map<String, String> spmParams = new HashMap<>();
                    spmParams.put("user_id", userService.getUserId());
                    spmParams.put("restaurant_id", mShopId);
                    // Tracking marks the shop choice as default_type 0, while the note-type code
                    // for it is 1.
                    spmParams.put("default_type", "0");
                    SpmTracker.trackClick("tolerantremark", "tolerantremark", "1", spmParams);
                }
            });
            view.findViewById(R.id.selecter_text_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmLogger.log(TAG, "click 外卖订单默认备注");
                    dialog.dismiss();
                    // Same flow as the shop option, but checks and overwrites the global default
                    // (type 2). It is tracked as default_type 1.
                    if (hasGlobal()) {
                        DesignDialog.builder(RemarksActivity3.this)
                                .setTitle((CharSequence) getJarvisConfigString("RemarksActivity3", "global_cover", R.string.cover_global_note))
                                .setNegativeText(getString(R.string.cancel)).setPositiveText(getString(R.string.cover)).withNegativeButton()
                                .setOnNegativeClickListener(new DesignDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(DesignDialog designDialog) {
                                        designDialog.dismiss();
                                    }
                                })
                                .setOnPositiveClickListener(new DesignDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(DesignDialog designDialog) {
                                        designDialog.dismiss();
                                        defaultNoteUpdate(2);
                                    }
                                }).setCancelable(false).setCanceledOnTouchOutside(false).build().show();
                    } else {
                        defaultNoteUpdate(2);
                    }
                    Map<String, String> spmParams = new HashMap<>();
                    spmParams.put("user_id", userService.getUserId());
                    spmParams.put("restaurant_id", mShopId);
                    spmParams.put("default_type", "1");
                    SpmTracker.trackClick("tolerantremark", "tolerantremark", "1", spmParams);
                }
            });
            view.findViewById(R.id.dismiss_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmLogger.log(TAG, "click close dialog");
                    dialog.dismiss();
                }
            });
            ((TextView) view.findViewById(R.id.text2)).setText(getJarvisConfigString("RemarksActivity3", "set_shop", R.string.shop_default_comment));
            ((TextView) view.findViewById(R.id.text3)).setText(getJarvisConfigString("RemarksActivity3", "set_global", R.string.takeoff_default_comment));
            dialog.setContentView(view);
            ((FrameLayout) dialog.findViewById(R.id.design_bottom_sheet)).setBackgroundResource(R.drawable.common_halfscreen_bg2);
            dialog.show();
        }
    }


    /**
     * Reports whether the current note type is the shop default ("1").
     */
    private boolean isRestaurant() {
        return "1".equals(mNowNoteType);
    }

    /**
     * Reports whether the current note type is the global default ("2").
     */
    private boolean isGlobal() {
        return "2".equals(mNowNoteType);
    }

    /**
     * Reports whether the latest tag response held a non-empty shop default note.
     */
    private boolean hasRestaurant() {
        return !TextUtils.isEmpty(mRestaurantNote);
    }

    /**
     * Reports whether the latest tag response held a non-empty global default note.
     */
    private boolean hasGlobal() {
        return !TextUtils.isEmpty(mGlobalNote);
    }

    /**
     * Public constants with the same "1" and "2" type strings used as literals throughout the
     * class.
     */
    public static final String RESTAURANT_KEY = "1";
    public static final String GLOBAL_KEY = "2";
    public static final String RESTAURANT_ID = "restaurant_id";

    /**
     * Page name and spm-b value the screen returns when its base activity asks for them.
     */
    @Override
    public String getPageName() {
        return "Page_Check_remark";
    }

    @Override
    public String getSpmb() {
        return "24221197";
    }

}
