/*
 * A fixed-height panel of canned chat phrases, shown as a vertical RecyclerView with a separate
 * "add phrase" view above or beside it. The host supplies the list through setPhrases, registers a
 * Listener, and places the panel with attachToParent, which also records the panel's pixel height
 * in KeyboardHelper. The inner PhrasesAdapter reads the panel's shared fields (phrases, addMore,
 * listener, tracker) and picks one of three row holders per position. Taps on rows, the row popup
 * menu and the edit dialog are all routed back to the host through the single Listener, so the
 * panel never changes its own list.
 */
package me.ele.im.uikit.phrase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.BrandColorManager;
import me.ele.im.base.PhraseAlignManager;
import me.ele.im.base.phrase.Phrase;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.limoo.utils.KeyboardHelper;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.drawable.BorderDrawable;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.Utils;

public class PhrasePanel extends FrameLayout {
    private static transient IpChange $ipChange;

    /**
     * Panel height in dp; attachToParent converts the same 240 value to pixels.
     */
    public static final int dpHeight = 240;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder, so the
     * three values must stay distinct.
     */
    private static final int TYPE_PHRASE = 0;
    private static final int TYPE_PHRASE_EDITABLE = 1;
    private static final int TYPE_PHRASE_ADD = 2;
    private RecyclerView recyclerView;
    private PhrasesAdapter phrasesAdapter;
    /**
     * Shared with the adapter. A null list counts as zero rows, and RecyclerView only asks for
     * types and bindings of positions below getItemCount, so it is not indexed while null and
     * addMore is false.
     */
    private List<Phrase> phrases;
    /**
     * When true, one extra "add" row follows the phrases; setPhrases resets it to false.
     */
    private boolean addMore;
    private Listener listener;
    /**
     * Taken from the context in init and may be null, so every use below is null-checked.
     */
    private EIMTrackerCallback tracker;

    public PhrasePanel(@NonNull Context context) {
        // Passes null attributes so both constructors share the single init path.
        this(context, null);
    }

    public PhrasePanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("WrongConstant")
    private void init(Context context) {
        // When the runtime hook supports this key, the call and its arguments go to the hook and
        // the body is skipped; every method and callback below opens with the same guard.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19241")) {
            change.ipc$dispatch("19241", new Object[]{this, context});
            return;
        }
        // Asks the context for a custom service name; a context that does not provide it yields
        // null, leaving tracking off.
        tracker = (EIMTrackerCallback) context.getSystemService("me.ele.im.service.TRACKER");

        int pageBgColor = AppUtils.getContext().getResources().getColor(R.color.im_color_ui_page_bg);
        int dividedLineColor = AppUtils.getContext().getResources().getColor(R.color.im_color_ui_divided_line);

        // The background is a BorderDrawable built from the divider color and the page background
        // color.
        ViewCompat.setBackground(this, new BorderDrawable(0.0F, dividedLineColor, pageBgColor));

        // Passing this as the root attaches the inflated children to the panel, so the
        // findViewById calls below can find the list and the add view.
        inflate(context, R.layout.im_panel_phrases, this);

        recyclerView = (RecyclerView) findViewById(R.id.phrases_list);
        // Vertical and not reversed, so position 0 is at the top, which is where showFirstLine
        // scrolls.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        phrasesAdapter = new PhrasesAdapter();
        recyclerView.setAdapter(phrasesAdapter);

        TextView addPhraseView = (TextView) findViewById(R.id.add_phrase);
        addPhraseView.setTextColor(BrandColorManager.getInstance().getParsedBrandColor());
        // The layout's own drawable is kept only when the brand color string equals "#FF6200"; any
        // other value, including null (TextUtils.equals treats it as unequal), swaps in the blue
        // icon.
        if (!TextUtils.equals(BrandColorManager.getInstance().getBrandColor(), "#FF6200")){
            addPhraseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_ic_add_phrases_blue, 0, 0, 0);
        }
        addPhraseView.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19383")) {
                    change.ipc$dispatch("19383", new Object[]{this, v});
                    return;
                }
                // The header add view and the adapter's add row send the same callback and tracker
                // event.
                if (listener != null) {
                    listener.onEditPhraseClick();
                }
                if (tracker != null) {
                    tracker.onTracker(getContext(), 6, null);
                }
            }
        });

    }

    public void attachToParent(FrameLayout parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19226")) {
            change.ipc$dispatch("19226", new Object[]{this, parent});
            return;
        }
        // Converts the 240 dp height to pixels for this context.
        int phrasePanelHeight = Utils.dp2px(getContext(), 240.0F);
        // Published to KeyboardHelper's static field before the panel is added, each time the
        // panel is attached.
        KeyboardHelper.phrasePanelHeight = phrasePanelHeight;

        // A View can have only one parent, so it is removed from any current parent first;
        // otherwise addView would throw IllegalStateException.
        ViewGroup viewGroup = (ViewGroup) getParent();
        try {
            if (viewGroup != null) {
                viewGroup.removeView(this);
            }
            // Full width, fixed height. Any exception is printed and swallowed, which can leave
            // the panel detached from both parents.
            parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, phrasePanelHeight));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void detachFromParent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19232")) {
            change.ipc$dispatch("19232", new Object[]{this});
            return;
        }
        // Does nothing when the panel is not attached.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }

    }

    public void setPhrases(List<Phrase> phrases) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19256")) {
            change.ipc$dispatch("19256", new Object[]{this, phrases});
            return;
        }
        // Keeps the caller's list object itself; later edits to that list show only after another
        // notify, for example a new setPhrases call.
        this.phrases = phrases;
        this.addMore = false;
        // Rebinds every row, since the list may be a different object and the add row was just
        // dropped.
        phrasesAdapter.notifyDataSetChanged();
    }

    public void showFirstLine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19258")) {
            change.ipc$dispatch("19258", new Object[]{this});
            return;
        }
        try {
            // Scrolls with animation to the first row; failures are printed and ignored.
            recyclerView.smoothScrollToPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Phrase> getPhrase() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19235")) {
            return (List) change.ipc$dispatch("19235", new Object[]{this});
        }
        // Returns the same list object last passed to setPhrases, or null before any call.
        return phrases;
    }

    public void setListener(Listener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19251")) {
            change.ipc$dispatch("19251", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * Host callbacks: onPhraseClick comes from plain and editable rows with the phrase text and
     * bind-time position, onPhraseUpdated from the edit dialog, onPhraseDeleted from the row menu,
     * and onEditPhraseClick from the add view and the add row.
     */
    public interface Listener {
        void onPhraseClick(String msg, int pos);

        void onPhraseUpdated(Phrase phrase);

        void onPhraseDeleted(Phrase phrase);

        void onEditPhraseClick();
    }

    /**
     * Holder for a read-only phrase row; its click handling is set by the adapter, not here.
     */
    public static class PhraseItemViewHolder extends RecyclerView.ViewHolder {
        private static transient IpChange $ipChange;
        private final TextView textView;

        static PhraseItemViewHolder create(ViewGroup parent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19118")) {
                return (PhraseItemViewHolder) change.ipc$dispatch("19118", new Object[]{parent});
            }
            // attachToRoot is false so RecyclerView adds the view itself, while the parent still
            // supplies layout params; the text gravity is then set from the global alignment
            // setting.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_phrases, parent, false);
            phraseAlign((TextView) view.findViewById(R.id.text));
            return new PhraseItemViewHolder(view);
        }

        /**
         * Same holder over the alternate layout, without applying the alignment setting.
         */
        static PhraseItemViewHolder createEx(ViewGroup parent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19124")) {
                return (PhraseItemViewHolder) change.ipc$dispatch("19124", new Object[]{parent});
            }
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new PhraseItemViewHolder(inflater.inflate(R.layout.im_item_phrases_ex, parent, false));
        }

        PhraseItemViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);
        }

        /**
         * Only sets the text; the row's click listener is installed separately by
         * onBindViewHolder.
         */
        void update(final Phrase phrase) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19133")) {
                change.ipc$dispatch("19133", new Object[]{this, phrase});
                return;
            }
            textView.setText(phrase.message);
        }

    }

    /**
     * Holder for a phrase the user may edit or delete, with a menu icon beside the text.
     */
    public static class EditablePhraseItemViewHolder extends RecyclerView.ViewHolder {
        private static transient IpChange $ipChange;
        private final TextView textView;
        private final ImageView menu;

        static EditablePhraseItemViewHolder create(ViewGroup parent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19330")) {
                return (EditablePhraseItemViewHolder) change.ipc$dispatch("19330", new Object[]{parent});
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_phrases_editable, parent, false);
            // Applies the global alignment to the text, as the read-only factory does.
            phraseAlign((TextView) view.findViewById(R.id.text));
            return new EditablePhraseItemViewHolder(view);
        }

        static EditablePhraseItemViewHolder createEx(ViewGroup parent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19337")) {
                return (EditablePhraseItemViewHolder) change.ipc$dispatch("19337", new Object[]{parent});
            }
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new EditablePhraseItemViewHolder(inflater.inflate(R.layout.im_item_phrases_editable_ex, parent, false));
        }

        EditablePhraseItemViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);
            menu = (ImageView) view.findViewById(R.id.menu);
        }

        /**
         * Each bind replaces the menu icon's click listener, so a recycled holder opens the menu
         * with the listener for its current phrase.
         */
        void update(final Phrase phrase, final PhrasePopupMenu.OnMenuSelectedListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19349")) {
                change.ipc$dispatch("19349", new Object[]{this, phrase, listener});
                return;
            }
            textView.setText(phrase.message);
            menu.setOnClickListener(new DebouncingOnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void doClick(View v) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "19179")) {
                        change1.ipc$dispatch("19179", new Object[]{this, v});
                        return;
                    }
                    // Debounced, so rapid repeated taps on the icon do not open several menus.
                    showMenu(listener);
                }
            });
        }

        /**
         * Same as update, but a menu tap also sends one click event and two exposure events, for
         * the menu's delete and edit entries, after the menu is shown.
         */
        void updateEx(final Phrase phrase, final PhrasePopupMenu.OnMenuSelectedListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19357")) {
                change.ipc$dispatch("19357", new Object[]{this, phrase, listener});
                return;
            }
            textView.setText(phrase.message);
            menu.setOnClickListener(new DebouncingOnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void doClick(View v) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "19189")) {
                        change1.ipc$dispatch("19189", new Object[]{this, v});
                        return;
                    }
                    showMenu(listener);
                    UTClickMorePhrase(v, "dx94243", "Click_IM_Edit_Phrase_More");
                    UTExproEditPhrase(v, "dx94259", "Exposure_IM_Edit_Phrase_Del");
                    UTExproEditPhrase(v, "dx94267", "Exposure_IM_Edit_Phrase_Edit");
                }
            });
        }

        private void showMenu(PhrasePopupMenu.OnMenuSelectedListener listener) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19345")) {
                change.ipc$dispatch("19345", new Object[]{this, listener});
                return;
            }
            // A new popup is created on every tap, anchored to the menu icon of this row.
            PhrasePopupMenu popupMenu = new PhrasePopupMenu(itemView.getContext(), menu);
            popupMenu.setOnMenuSelectedListener(listener);
            popupMenu.show();
        }

        /**
         * 曝光编辑菜单删除，编辑按钮
         */
        private void UTExproEditPhrase(View view, String cx, String customEvent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19321")) {
                change.ipc$dispatch("19321", new Object[]{this, view, cx, customEvent});
                return;
            }
            Map<String, String> curCidDataMap = EIMUTManager.getCurCidDataMap();
            EIMUTManager.getInstance().trackExposureView(view, "IM", customEvent,
                    String.format("%s.%s.%s", "bx24059", "cx94131", cx), curCidDataMap);
        }

        /**
         * 点击编辑「...」按钮
         */
        private void UTClickMorePhrase(View view, String cx, String customEvent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19316")) {
                change.ipc$dispatch("19316", new Object[]{this, view, cx, customEvent});
                return;
            }
            Map<String, String> curCidDataMap = EIMUTManager.getCurCidDataMap();
            EIMUTManager.getInstance().trackClickEvent(view, "IM", customEvent,
                    String.format("%s.%s.%s", "bx24059", "cx94131", cx), curCidDataMap);
        }
    }

    /**
     * Holder for the trailing "add" row; it has no fields, and its click handler is set by the
     * adapter.
     */
    public static class AddPhraseItemViewHolder extends RecyclerView.ViewHolder {
        private static transient IpChange $ipChange;

        static AddPhraseItemViewHolder create(ViewGroup parent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19160")) {
                return (AddPhraseItemViewHolder) change.ipc$dispatch("19160", new Object[]{parent});
            }
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new AddPhraseItemViewHolder(inflater.inflate(R.layout.im_item_phrases_add, parent, false));
        }

        static AddPhraseItemViewHolder createEx(ViewGroup parent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19165")) {
                return (AddPhraseItemViewHolder) change.ipc$dispatch("19165", new Object[]{parent});
            }
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new AddPhraseItemViewHolder(inflater.inflate(R.layout.im_item_phrases_add_ex, parent, false));
        }

        AddPhraseItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * A non-static inner class, so it reads the panel's phrases, addMore, listener and tracker
     * directly instead of keeping its own copies.
     */
    public class PhrasesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static transient IpChange $ipChange;

        PhrasesAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19289")) {
                return (RecyclerView.ViewHolder) change.ipc$dispatch("19289", new Object[]{this, parent, viewType});
            }
            // getItemViewType returns only these three codes, so each one maps to one holder
            // factory here.
            switch (viewType) {
                case TYPE_PHRASE:
                    return PhraseItemViewHolder.create(parent);
                case TYPE_PHRASE_EDITABLE:
                    return EditablePhraseItemViewHolder.create(parent);
                case TYPE_PHRASE_ADD:
                    return AddPhraseItemViewHolder.create(parent);
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19284")) {
                change.ipc$dispatch("19284", new Object[]{this, holder, position});
                return;
            }

            // Branches on the holder class rather than on the view type; the class matches the
            // type chosen in onCreateViewHolder.
            if (holder instanceof PhraseItemViewHolder) {
                // Captured as final so the click handler reports the phrase and position from this
                // bind.
                final Phrase phrase = phrases.get(position);
                PhraseItemViewHolder phraseItemViewHolder = (PhraseItemViewHolder) holder;
                phraseItemViewHolder.update(phrase);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "19310")) {
                            change1.ipc$dispatch("19310", new Object[]{this, v});
                            return;
                        }
                        if (listener != null) {
                            listener.onPhraseClick(phrase.message, position);
                        }
                    }
                });
            } else if (holder instanceof EditablePhraseItemViewHolder) {
                final Phrase phrase = phrases.get(position);
                EditablePhraseItemViewHolder editablePhraseItemViewHolder = (EditablePhraseItemViewHolder) holder;
                // The menu's edit entry opens the edit dialog for this phrase; delete only
                // notifies the listener and leaves the panel's list unchanged.
                editablePhraseItemViewHolder.update(phrase, new PhrasePopupMenu.OnMenuSelectedListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onEditSelected() {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "19394")) {
                            change1.ipc$dispatch("19394", new Object[]{this});
                            return;
                        }
                        showDialog(phrase);
                    }

                    @Override
                    public void onDeleteSelected() {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "19390")) {
                            change1.ipc$dispatch("19390", new Object[]{this});
                            return;
                        }
                        if (listener != null) {
                            listener.onPhraseDeleted(phrase);
                        }
                    }

                });
                holder.itemView.setOnClickListener(new OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "19372")) {
                            change1.ipc$dispatch("19372", new Object[]{this, v});
                            return;
                        }
                        if (listener != null) {
                            listener.onPhraseClick(phrase.message, position);
                        }
                    }
                });
            } else if (holder instanceof AddPhraseItemViewHolder) {
                // Debounced like the editable row's menu icon; it fires the same callback and
                // tracker event as the header add view.
                holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doClick(View v) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "19303")) {
                            change1.ipc$dispatch("19303", new Object[]{this, v});
                            return;
                        }
                        if (listener != null) {
                            listener.onEditPhraseClick();
                        }
                        if (tracker != null) {
                            tracker.onTracker(getContext(), 6, null);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19272")) {
                return ((Integer) change.ipc$dispatch("19272", new Object[]{this})).intValue();
            }
            // Phrase count plus one when addMore is set: 3 phrases give 3 rows, or 4 with addMore,
            // where position 3 is the add row.
            return (addMore ? 1 : 0) + (phrases != null ? phrases.size() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19280")) {
                return ((Integer) change.ipc$dispatch("19280", new Object[]{this, position})).intValue();
            }
            // Positions inside the list follow each phrase's editable flag; anything past it is
            // the add row, for example position 3 when there are 3 phrases.
            if (position < phrases.size()) {
                return phrases.get(position).editable ? TYPE_PHRASE_EDITABLE : TYPE_PHRASE;
            } else {
                return TYPE_PHRASE_ADD;
            }
        }

        /**
         * Opens an AddPhraseDialog on the panel's context and prefills it when a phrase is given;
         * the dialog uses the context as its delegate only when the context implements
         * DialogDelegate.
         */
        private void showDialog(Phrase phrase) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "19295")) {
                change.ipc$dispatch("19295", new Object[]{this, phrase});
                return;
            }
            Context context = getContext();
            AddPhraseDialog dialog = new AddPhraseDialog(context);
            if (context instanceof DialogDelegate) {
                dialog.setDelegate(((DialogDelegate) context));
            }
            if (phrase != null) {
                dialog.setPhrase(phrase);
            }
            // Edits are only forwarded to the host; the panel shows them after the host calls
            // setPhrases again.
            dialog.setOnPhraseUpdatedListener(new AddPhraseDialog.OnPhraseUpdatedListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onPhraseUpdated(Phrase phrase) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "19402")) {
                        change1.ipc$dispatch("19402", new Object[]{this, phrase});
                        return;
                    }
                    if (listener != null) {
                        listener.onPhraseUpdated(phrase);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Static so the static holder factories can call it. LEFT gives left and vertical-center
     * gravity; CENTER and any other setting give full centering.
     */
    private static void phraseAlign(TextView textView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19248")) {
            change.ipc$dispatch("19248", new Object[]{textView});
            return;
        }
        switch (PhraseAlignManager.getInstance().getPhraseAlignType()) {
            case LEFT:
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case CENTER:
                textView.setGravity(Gravity.CENTER);
                break;
            default:
                textView.setGravity(Gravity.CENTER);
                break;
        }
    }
}
