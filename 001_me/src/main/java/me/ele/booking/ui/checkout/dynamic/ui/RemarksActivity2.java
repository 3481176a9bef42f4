/*
 * Runs the checkout screen where the user writes an order note, with a group of tappable quick
 * remarks above the text field. onCreate reads shop, geohash, business type, hint and component
 * key from the intent, wires keyboard, touch, text and editor listeners, loads the user's saved
 * remarks from Hawk, and asks BookingBiz for server remarks for the current cart. The reply is
 * merged with the saved remarks and shown in NotesGroup, and any cached note is restored into the
 * field. Confirming writes the note to the shared OrderCache, may add it to the saved remarks, and
 * posts a WritebackActionCodeEvent tagged with componentKey before finishing. The activity depends
 * on state shared with the rest of checkout: OrderCache for note and remarks, and CheckoutContext
 * for the cart.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.UserServiceProvider;
import me.ele.KeyboardUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.booking.R;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.callback.RemarkCallback;
import me.ele.booking.ui.checkout.dynamic.CheckoutContext;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.note.NotesGroup;
import me.ele.booking.widget.NotesEditText;
import me.ele.component.ContentLoadingActivity;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;
import me.ele.wm.utils.Logger;

/**
 * Inherits showLoading/hideLoading, getContext, getActivity and getToolbar from its base class;
 * those calls drive the loading state and the toolbar below.
 */
public class RemarksActivity2 extends ContentLoadingActivity {

    /**
     * Checked at the top of every method except the constructor: when
     * AndroidInstantRuntime.support accepts it for that method's key, the arguments go to
     * ipc$dispatch and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Used only as the Logger tag in onCreate.
     */
    private String TAG;

    /**
     * Intent extra holding the field hint; a blank or missing value falls back to a string
     * resource.
     */
    public static final String REMARK_HINT = "remark_hint";
    /**
     * Hawk key under which the RemarkStore of user-saved remarks is read.
     */
    private static final String REMARK_STORE = "remark_store";

    public static final String REMARK_ST_GEOHASH = "remark_st_geohash";
    /**
     * Read with a default of 0, passed to getRemarkData and tracked as businessType + 1.
     */
    public static final String REMARK_BUSINESS_TYPE = "business_type";
    public static final String RESTAURANT_ID = "restaurant_id";

    NotesGroup mNotesGroup;

    ScrollView mScrollView;
    NotesEditText mEditableNote;

    /**
     * Read from the "dynamicComponentKey" extra and copied onto the writeback event so the
     * receiver can tell which component the note belongs to.
     */
    private String componentKey;
    protected String mShopId;
    private String stGeohash;
    private int businessType;

    protected BookingBiz mBookingBiz;
    protected OrderCache mOrderCache;
    /**
     * Loaded in initRemarkStore; its remarks are shown ahead of server ones, matched against
     * tapped remarks for tracking, and changed on confirm or on saving the tag dialog.
     */
    private RemarkStore mRemarkStore;

    /**
     * Assigned in setSoftInputManagerListener; the text watcher, note-click and touch listeners
     * all call it, so they depend on that setup having run in onCreate.
     */
    private KeyboardUtils softInputManager;
    Toolbar toolbar;
    AccountService userService;

    static {
        ReportUtil.addClassCallTime(1749932783);
    }

    /**
     * Collaborators are fetched at construction time, before onCreate, so they are ready for any
     * listener or callback.
     */
    public RemarksActivity2() {
        this.TAG = "RemarksActivity2";
        this.mBookingBiz = BaseApplication.getInstance(BookingBiz.class);
        this.mOrderCache = OrderCache.getInstance();
        this.userService = UserServiceProvider.getAccountService();
    }

    /**
     * Looks up the three views on the given activity; onCreate calls it and then initViews, which
     * performs the same lookups on this activity.
     */
    void initButterKnife_RemarksActivity2(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1151957820")) {
            ipChange.ipc$dispatch("1151957820", new Object[]{this, activity});
            return;
        }
        mNotesGroup = activity.findViewById(R.id.notes_group);
        mScrollView = activity.findViewById(R.id.sv_remarks_layout);
        mEditableNote = activity.findViewById(R.id.editable_note);
    }

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1087661067")) {
            ipChange.ipc$dispatch("1087661067", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // A non-null bundle means the activity is being recreated from saved state; it finishes at
        // once with no transition animation instead of rebuilding, so the screen only runs from a
        // fresh intent.
        if (bundle != null) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        Logger.log(TAG, "onCreate");

        setTitle("订单备注");
        // The content view must be set before the view lookups on the next lines, or findViewById
        // would return null.
        setContentView(2131493092);

        initButterKnife_RemarksActivity2(this);
        initViews();

        // 获取intent里面的数据来源
        {
            mShopId = getIntent().getStringExtra(RESTAURANT_ID);
            stGeohash = getIntent().getStringExtra(REMARK_ST_GEOHASH);
            businessType = getIntent().getIntExtra(REMARK_BUSINESS_TYPE, 0);
            componentKey = getIntent().getStringExtra("dynamicComponentKey");
            String remarkHint = getIntent().getStringExtra(REMARK_HINT);
            // Blank covers both a missing extra and whitespace-only text.
            if (StringUtils.isBlank(remarkHint)) {
                remarkHint = ResourceUtils.getString(R.string.note_tit_default_need_refresh);
            }
            mEditableNote.setHint(remarkHint);
        }

        // Listeners are attached only after the views have been found; the touch listener reaches
        // softInputManager, which the next call assigns, but it only fires on a later user touch.
        setTouchListener();
        setSoftInputManagerListener();
        setTextChangedListener();
        setEditorActionListener();

        toolbar = getToolbar();
        setSupportActionBar(toolbar);
        // Enabling home-as-up routes the toolbar's back arrow into onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must come before requestData and setNoteClickListener's clicks, since updateView and the
        // click handler both read mRemarkStore.
        initRemarkStore();

        setNoteClickListener();

        // Starts the network load last, once every view and listener it touches is ready.
        requestData();
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8992008")) {
            ipChange.ipc$dispatch("8992008", new Object[]{this});
            return;
        }
        mNotesGroup = findViewById(R.id.notes_group);
        mScrollView = findViewById(R.id.sv_remarks_layout);
        mEditableNote = findViewById(R.id.editable_note);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1111727928")) {
            return (Boolean) ipChange.ipc$dispatch("1111727928", new Object[]{this, menu});
        }
        // Adds a "完成" (done) item with id 0, the id onOptionsItemSelected checks; 2 is
        // MenuItem.SHOW_AS_ACTION_ALWAYS, keeping it on the toolbar.
        menu.add(0, 0, 0, "完成").setShowAsAction(2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-1993236624")) {
            return (Boolean) ipChange.ipc$dispatch("-1993236624", new Object[]{this, menuItem});
        }
        // Id 0 is the done item and submits; home goes through the same back handling as the
        // hardware back key.
        switch (menuItem.getItemId()) {
            case 0:
                confirmSubmit();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-1692614358")) {
            ipChange.ipc$dispatch("-1692614358", new Object[]{this});
        } else if (mNotesGroup.isConfirm()) {
            finish();
        } else {
            mNotesGroup.showSaveLabelDialog();
        }
    }

    private void setTextChangedListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-1006038005")) {
            ipChange.ipc$dispatch("-1006038005", new Object[]{this});
            return;
        }
        // Only onTextChanged acts; the other two callbacks do nothing beyond the dispatch check.
        this.mEditableNote.addTextChangedListener(new TextWatcher() {

            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void afterTextChanged(Editable editable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27105109")) {
                    ipChange.ipc$dispatch("27105109", new Object[]{this, editable});
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "-1842712050")) {
                    ipChange.ipc$dispatch("-1842712050", new Object[]{this, charSequence, i, i1, i2});
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1875598766")) {
                    ipChange.ipc$dispatch("1875598766", new Object[]{this, charSequence, i, i1, i2});
                    return;
                }
                int length = charSequence.length();
                // Past 50 characters, for example on the 51st, it shows a toast saying the limit
                // is 50 words (duration 1500) and hides the keyboard; the watcher itself does not
                // change the text.
                if (length > 50) {
                    NaiveToast.makeText(RemarksActivity2.this.getContext(), "上限50字哦", 1500).show();
                    RemarksActivity2.this.softInputManager.hideSoftInput(RemarksActivity2.this.mEditableNote);
                }
            }
        });
    }

    private void setNoteClickListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-782478084")) {
            ipChange.ipc$dispatch("-782478084", new Object[]{this});
        } else {
            // Tapping a quick remark appends it to the note and sends two tracking events
            // describing the tap.
            this.mNotesGroup.setOnNoteClickListener(new NotesGroup.NoteClickListener() {
                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(String str) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "1634209465")) {
                        ipChange.ipc$dispatch("1634209465", new Object[]{this, str});
                        return;
                    }

                    String auxiliary = str;
                    // A non-empty field gets a full-width comma and the tapped remark appended:
                    // field "no onion" plus tap "less spicy" gives "no onion，less spicy".
                    if (!StringUtils.isEmpty(RemarksActivity2.this.mEditableNote.getText())) {
                        auxiliary = RemarksActivity2.this.mEditableNote.getText() + "，" + str;
                    }

                    // When the combined text would exceed 50 characters the field is left as it
                    // was and the same limit toast as the text watcher is shown.
                    if (auxiliary.length() > 50) {
                        NaiveToast.makeText(RemarksActivity2.this.getContext(), "上限50字哦", 1500).show();
                        RemarksActivity2.this.softInputManager.hideSoftInput(RemarksActivity2.this.mEditableNote);
                    } else {
                        RemarksActivity2.this.mEditableNote.setText(auxiliary);
                    }

                    // Moves the cursor to the end whether or not the text changed, so typing
                    // continues after the last remark.
                    RemarksActivity2.this.mEditableNote.setSelection(RemarksActivity2.this.mEditableNote.getText().length());

                    boolean containNote = false;
                    // Scans only the user-saved remarks: a tap on one of them is tracked as type
                    // 0, a tap on a server remark as type 1.
                    String[] remarks = RemarksActivity2.this.mRemarkStore.getRemarks();
                    for (String remark : remarks) {
                        if (TextUtils.equals(str, remark)) {
                            containNote = true;
                            break;
                        }
                    }

                    Map<String, Object> params = new HashMap<>();
                    params.put("restaurant_id", RemarksActivity2.this.mShopId);
                    params.put("type", containNote ? 0 : 1);
                    // Shifts the business type by one for tracking: the default businessType 0 is
                    // sent as biz_type 1.
                    params.put("biz_type", RemarksActivity2.this.businessType + 1);
                    ViewTrackUtil.trackEvent(RemarksActivity2.this.getActivity(), 214, params);

                    Map<String, String> properties = new HashMap<>(3);
                    properties.put("restaurant_id", RemarksActivity2.this.mShopId);
                    properties.put("user_id", RemarksActivity2.this.userService.getUserId());
                    // A remark is counted as coming from the "智能" (smart) source when its text
                    // contains that word; trackExpo applies the same rule to the whole list.
                    if (StringUtils.isNotEmpty(str) && str.contains("智能")) {
                        properties.put("from", "1");
                    } else {
                        properties.put("from", "0");
                    }
                    // The anonymous SpmProvider2 supplies the spm c and d segments "remarkkey" and
                    // "1", the same pair trackExpo uses for exposure.
                    UTTrackerUtil.trackClick(RemarksActivity2.this.mNotesGroup, "Button-Remarkkey", properties, new UTTrackerUtil.SpmProvider2() {
                        private transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public String getSpmc() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "1623342494") ? (String) ipChange.ipc$dispatch("1623342494", new Object[]{this}) : "remarkkey";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "1834693407") ? (String) ipChange.ipc$dispatch("1834693407", new Object[]{this}) : "1";
                        }
                    });
                }
            });
        }
    }

    private void initRemarkStore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "319598741")) {
            ipChange.ipc$dispatch("319598741", new Object[]{this});
        } else {
            // Hawk.get returns the supplied default when nothing is stored under the key, so
            // mRemarkStore is a fresh RemarkStore on first use.
            this.mRemarkStore = Hawk.get(REMARK_STORE, new RemarkStore());
        }
    }

    private void setEditorActionListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "165278029")) {
            ipChange.ipc$dispatch("165278029", new Object[]{this});
        } else {
            this.mEditableNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "1980395696")) {
                        return (Boolean) ipChange.ipc$dispatch("1980395696", new Object[]{this, textView, i, keyEvent});
                    } else if (i != 6) {
                        return false;
                    } else {
                        RemarksActivity2.this.confirmSubmit();
                        return true;
                    }
                }
            });
        }
    }

    private void setSoftInputManagerListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "683885507")) {
            ipChange.ipc$dispatch("683885507", new Object[]{this});
            return;
        }
        softInputManager = KeyboardUtils.from(getContext());
        // The keyboard is opened on the note field as soon as the screen is built.
        softInputManager.showSoftInput(mEditableNote);
        softInputManager.setSoftInputListener(getActivity().getWindow(), new KeyboardUtils.SoftInputListener() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onShow() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "-625981864")) {
                    ipChange.ipc$dispatch("-625981864", new Object[]{this});
                    return;
                }
                // Distance from the bottom of the visible area to the end of the content, the last
                // child's bottom plus bottom padding: with bottom 1200, padding 20, scrollY 0 and
                // height 800 the delta is 420, so the view scrolls the end of the form above the
                // keyboard.
                int delta = (RemarksActivity2.this.mScrollView.getChildAt(RemarksActivity2.this.mScrollView.getChildCount() - 1).getBottom() + RemarksActivity2.this.mScrollView.getPaddingBottom()) - (RemarksActivity2.this.mScrollView.getScrollY() + RemarksActivity2.this.mScrollView.getHeight());
                RemarksActivity2.this.mScrollView.smoothScrollBy(0, delta);
            }

            @Override
            public void onHide() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "-1780653581")) {
                    ipChange.ipc$dispatch("-1780653581", new Object[]{this});
                }
            }
        });
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void setTouchListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1374573395")) {
            ipChange.ipc$dispatch("1374573395", new Object[]{this});
        } else {
            this.mNotesGroup.setOnTouchListener(new View.OnTouchListener() {
                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "-1075706858")) {
                        return (Boolean) ipChange.ipc$dispatch("-1075706858", new Object[]{this, view, motionEvent});
                    }
                    // Any touch on the remarks group hides the keyboard; returning false leaves
                    // the event unconsumed so the group still handles taps on its remarks.
                    RemarksActivity2.this.softInputManager.hideSoftInput(view);
                    return false;
                }
            });
        }
    }

    private void requestData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-258923699")) {
            ipChange.ipc$dispatch("-258923699", new Object[]{this});
            return;
        }

        // Each outcome stores a remarks array in OrderCache before drawing, so isContainRemark
        // later sees the same list the user saw; onFinish hides the loading view after the base
        // handling.
        RemarkCallback remarkCallback = new RemarkCallback() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onFinish(Call2 networkResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "-1707756266")) {
                    ipChange.ipc$dispatch("-1707756266", new Object[]{this, networkResponse});
                    return;
                }
                super.onFinish(networkResponse);
                RemarksActivity2.this.hideLoading();
            }

            @Override
            protected void onHaveRemark(String[][] remarks) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "-1908397863")) {
                    ipChange.ipc$dispatch("-1908397863", new Object[]{this, remarks});
                    return;
                }
                RemarksActivity2.this.mOrderCache.setRemarks(remarks);
                RemarksActivity2.this.updateView(remarks);
            }

            @Override
            protected void onHaveNoRemark() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "-1506982226")) {
                    ipChange.ipc$dispatch("-1506982226", new Object[]{this});
                    return;
                }

                // No-remark and failure both cache an empty array and pass null to updateView,
                // which then shows only the user-saved remarks or hides the group.
                RemarksActivity2.this.mOrderCache.setRemarks(new String[0][0]);
                RemarksActivity2.this.updateView(null);
            }

            @Override
            protected void onFailure() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "655990377")) {
                    ipChange.ipc$dispatch("655990377", new Object[]{this});
                    return;
                }

                RemarksActivity2.this.mOrderCache.setRemarks(new String[0][0]);
                RemarksActivity2.this.updateView(null);
            }
        };
        remarkCallback.bind(this);
        // Loading is shown before the request and cleared in the callback's onFinish.
        showLoading();
        // Cart id and signature come from the CheckoutContext singleton, so a cart must already
        // exist when this screen opens.
        this.mBookingBiz.getRemarkData(this.businessType, this.mShopId, this.stGeohash, CheckoutContext.getInstance().getCart().getCartId(), CheckoutContext.getInstance().getCart().getCartSig(), remarkCallback);
    }

    /**
     * Merges saved and server remarks into rows for NotesGroup, records exposure, then restores
     * any cached note.
     */
    private void updateView(@Nullable String[][] remarks) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-267578464")) {
            ipChange.ipc$dispatch("-267578464", new Object[]{this, remarks});
            return;
        }

        String[] stringArray = mRemarkStore.getRemarks();
        int length = stringArray.length;
        // Saved remarks go first, each as a one-item row, followed by the server rows: saved
        // ["a","b"] and server [["x","y"]] give [["a"],["b"],["x","y"]]. With no saved remarks the
        // server array, possibly null, is used unchanged.
        if (stringArray.length > 0) {
            String[][] remarksLocal = new String[length + (remarks == null ? 0 : remarks.length)][];
            for (int i = 0; i < length; i++) {
                remarksLocal[i] = new String[]{stringArray[i]};
            }
            if (remarks != null) {
                System.arraycopy(remarks, 0, remarksLocal, length, remarks.length);
            }
            remarks = remarksLocal;
        }

        // A null list hides the group entirely; a non-null list, even empty, shows it.
        if (remarks != null) {
            mNotesGroup.setVisibility(View.VISIBLE);
            mNotesGroup.setRemarkData(remarks);
        } else {
            mNotesGroup.setVisibility(View.GONE);
        }
        trackExpo(remarks);

        // This runs when the response arrives, so a cached note replaces whatever is in the field
        // at that moment and the cursor moves to its end.
        String note = this.mOrderCache.getCachedNote();
        if (StringUtils.isNotEmpty(note)) {
            mEditableNote.setText(note);
            mEditableNote.setSelection(note.length());
        }
    }

    /**
     * Sends one exposure event whose "from" flag is "1" when any string in any row contains "智能"
     * and "0" otherwise; null or empty rows are skipped.
     */
    private void trackExpo(String[][] remarks) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1530355699")) {
            ipChange.ipc$dispatch("1530355699", new Object[]{this, remarks});
            return;
        }
        Map<String, String> properties = new HashMap<>(3);
        properties.put("restaurant_id", mShopId);
        properties.put("user_id", userService.getUserId());
        boolean isIntelligent = false;
        if (remarks != null && remarks.length > 0) {
            for (String[] notes : remarks) {
                if (notes != null && notes.length > 0) {
                    // Once a match has been found, the next non-empty row ends the outer loop, so
                    // scanning stops soon after the first hit.
                    if (isIntelligent) {
                        break;
                    }
                    int j = 0;
                    int noteCount = notes.length;
                    while (true) {
                        if (j >= noteCount) {
                            break;
                        }
                        String ch = notes[j];
                        if (StringUtils.isNotEmpty(ch) && ch.contains("智能")) {
                            isIntelligent = true;
                            break;
                        }
                        j++;
                    }
                }
            }
        }
        properties.put("from", isIntelligent ? "1" : "0");
        UTTrackerUtil.trackExpo("Page_Remark_Exposure-Remarkkey", properties, new UTTrackerUtil.SpmProvider2() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "-847035050") ? (String) ipChange.ipc$dispatch("-847035050", new Object[]{this}) : "remarkkey";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "-635684137") ? (String) ipChange.ipc$dispatch("-635684137", new Object[]{this}) : "1";
            }
        });
    }

    /**
     * Submits directly when tag edits are confirmed; otherwise asks first in a dialog that cannot
     * be dismissed by back or an outside tap, so one of its two buttons must be chosen.
     */
    private void confirmSubmit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-972153202")) {
            ipChange.ipc$dispatch("-972153202", new Object[]{this});
            return;
        }

        if (mNotesGroup.isConfirm()) {
            confirm();
        } else {
            // The message asks whether to save the unsaved quick tags; "放弃" (discard) submits the
            // note without touching saved remarks.
            DesignDialog.builder(this).message((CharSequence) "还未保存快捷标签，是否保存？").negativeText("放弃").positiveText("保存").defaultStyle().onNegative(new DesignDialog.DialogButtonListener() {
                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(DesignDialog dialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "369868855")) {
                        ipChange.ipc$dispatch("369868855", new Object[]{this, dialog});
                        return;
                    }
                    dialog.dismiss();
                    RemarksActivity2.this.confirm();
                }
            }).onPositive(new DesignDialog.DialogButtonListener() {
                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(DesignDialog dialog) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "-599712168")) {
                        ipChange.ipc$dispatch("-599712168", new Object[]{this, dialog});
                        return;
                    }

                    dialog.dismiss();
                    // "保存" (save) hands NotesGroup's removed-remark list to the RemarkStore, shows
                    // a saved toast, then submits the note like discard does.
                    mRemarkStore.updateRemarks(mNotesGroup.getRemoveRemarkList());
                    NaiveToast.makeText(RemarksActivity2.this.getContext(), "保存成功", 1500).show();
                    RemarksActivity2.this.confirm();
                }
            }).cancelable(false).canceledOnTouchOutside(false).build().show();
        }
    }

    /**
     * Finishes in every case except when already finishing; the note is written back only when it
     * differs from OrderCache.getNote(), which must not be null since equals is called on it.
     */
    private void confirm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-46160250")) {
            ipChange.ipc$dispatch("-46160250", new Object[]{this});
            return;
        }
        String note = mEditableNote.getText().toString();
        if (!this.mOrderCache.getNote().equals(note)) {

            // If finish() has already been requested, for example by an earlier confirm, nothing
            // more is written and no second event is posted.
            if (getActivity().isFinishing()) {
                return;
            }

            this.mOrderCache.setNote(note);

            // A non-empty note that matches no cached server remark is added to the saved remarks,
            // so it appears as a quick remark next time.
            if (StringUtils.isNotEmpty(note) && !isContainRemark(note)) {
                this.mRemarkStore.addRemark(note);
            }

            // The event carries the note under the key "note" plus componentKey; subscribers on
            // EventBus2 update the checkout from it.
            WritebackActionCodeEvent e = new WritebackActionCodeEvent();
            e.writeback("note", note);
            e.setComponentKey(componentKey);

            EventBus2.getDefault().post(e);

            getActivity().finish();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Exact, case-sensitive match against every string of every row of the remarks cached in
     * OrderCache; a null cache gives false, and each row and entry must be non-null. Example:
     * cache [["a"],["b","c"]] and note "c" gives true, note "C" gives false.
     */
    private boolean isContainRemark(String note) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-1532751254")) {
            return (Boolean) ipChange.ipc$dispatch("-1532751254", new Object[]{this, note});
        }

        String[][] strArr = this.mOrderCache.getRemarks();
        if (strArr == null) {
            return false;
        }
        for (int i = 0; i < strArr.length; i++) {
            for (int j = 0; j < strArr[i].length; j++) {
                if (strArr[i][j].equals(note)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        // Page name reported to tracking for this screen.
        return AndroidInstantRuntime.support(ipChange, "-389030966") ? (String) ipChange.ipc$dispatch("-389030966", new Object[]{this}) : "Page_Check_remark";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        // Spm b segment for this screen; the c and d segments come from the SpmProvider2 instances
        // above.
        return AndroidInstantRuntime.support(ipChange, "583967042") ? (String) ipChange.ipc$dispatch("583967042", new Object[]{this}) : "24221197";
    }
}
