/*
 * Shows a fixed-height panel with a vertical list of phrases, where each row is plain text,
 * editable (with a menu button), or a trailing "add" row. setPhrases hands the panel a list and a
 * flag, and the inner adapter builds its rows from both. Row clicks, menu edit/delete and the add
 * row all go out through PhraseListener, and new or changed phrases come back from a
 * PhraseEditDialog through onPhraseSaved. The panel never changes the list itself, so a save or
 * delete shows only after the caller calls setPhrases again. Callers attach and detach it with
 * addToLayout and removeFromParent.
 */
package me.ele.im.phrase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.ele.BorderDrawable;
import me.ele.AppUtils;
import me.ele.ClickListener;
import me.ele.ConversationHost;
import me.ele.im.R;
import me.ele.im.Tracker;

/**
 * 常用语面板
 */
public class PhrasePanel extends FrameLayout {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct from each other.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_EDITABLE = 1;
    private static final int TYPE_ADD = 2;

    /**
     * Kept by reference as passed to setPhrases; null counts as zero rows in getItemCount and
     * getItemViewType.
     */
    private List<PhraseItem> phrases;
    private PhraseAdapter adapter;
    /**
     * When true, one extra add row is appended after all phrase rows.
     */
    private boolean showAddItem;
    private PhraseListener listener;

    private Tracker tracker;

    public PhrasePanel(@NonNull Context context) {
        this(context, null);
    }

    public PhrasePanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("WrongConstant")
    private void initView(Context context) {
        // getSystemService returns null for a name the context does not recognise, which is why
        // every use of tracker in this class checks for null first.
        tracker = (Tracker) context.getSystemService("me.ele.im.service.TRACKER");

        ViewCompat.setBackground(this,
            new BorderDrawable(
                AppUtils.dpToPxFloat(context, 0.5f),
                Color.parseColor("#eeeeee"),
                Color.parseColor("#fafafa")));

        // Inflates with this panel as the root, so the RecyclerView becomes a child of this view
        // and findViewById below can find it.
        View.inflate(context, R.layout.im_panel_phrases, this);
        RecyclerView phrasesList = (RecyclerView) findViewById(R.id.phrases_list);
        phrasesList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new PhraseAdapter();
        phrasesList.setAdapter(adapter);
    }

    public void addToLayout(FrameLayout layout) {
        // Height is fixed at 240 dp converted to pixels, and width follows the parent layout.
        int desiredHeight = AppUtils.dpToPx(getContext(), 240);
        layout.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, desiredHeight));
    }

    /**
     * Does nothing when the panel is not attached to any parent.
     */
    public void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Stores the list and the flag, then redraws every row; later edits to the same list object
     * show only after another call.
     */
    public void setPhrases(List<PhraseItem> phrases, boolean showAddItem) {
        this.phrases = phrases;
        this.showAddItem = showAddItem;
        adapter.notifyDataSetChanged();
    }

    public void setListener(PhraseListener listener) {
        this.listener = listener;
    }

    public interface PhraseListener {
        void onPhraseSelected(String phrase, int position);

        void onPhraseSaved(PhraseItem item);

        void onPhraseDeleted(PhraseItem item);
    }

    /**
     * Maps positions to rows: indexes 0..size-1 are phrases, and the position after them is the
     * add row when showAddItem is set.
     */
    class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for a view type other than the three codes, which getItemViewType
            // does not produce.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_TEXT:
                    holder = TextViewHolder.create(parent);
                    break;
                case TYPE_EDITABLE:
                    holder = EditableViewHolder.create(parent);
                    break;
                case TYPE_ADD:
                    holder = AddViewHolder.create(parent);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TextViewHolder) {
                // position equals the list index here because getItemViewType only returns text or
                // editable types for indexes inside the list.
                final PhraseItem item = phrases.get(position);
                ((TextViewHolder) holder).bind(item);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onPhraseSelected(item.text, position);
                        }
                    }
                });
            } else if (holder instanceof EditableViewHolder) {
                final PhraseItem item = phrases.get(position);
                ((EditableViewHolder) holder).bind(item, new PhraseMenu.PhraseMenuListener() {
                    @Override
                    public void onEditClicked() {
                        showEditDialog(item);
                    }

                    @Override
                    public void onDeleteClicked() {
                        if (listener != null) {
                            listener.onPhraseDeleted(item);
                        }
                    }
                });
                // A tap on the row body of an editable phrase selects it just like a plain text
                // row; only the menu button opens edit/delete.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onPhraseSelected(item.text, position);
                        }
                    }
                });
            } else if (holder instanceof AddViewHolder) {
                // The add row opens an empty edit dialog and reports tracker event 6.
                holder.itemView.setOnClickListener(new ClickListener() {

                    @Override
                    public void onViewClicked(View v) {
                        showEditDialog(null);
                        if (tracker != null) {
                            tracker.track(PhrasePanel.this.getContext(), 6, null);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Row count is phrases plus one add row, e.g. 3 phrases with showAddItem gives 4, and
            // a null list with showAddItem gives 1.
            return (showAddItem ? 1 : 0) + (phrases != null ? phrases.size() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Inside the list, each item's editable flag picks the type; any position past the end
            // is the add row, e.g. position 3 with 3 phrases gives TYPE_ADD.
            return phrases != null && position < phrases.size()
                ? phrases.get(position).editable ? TYPE_EDITABLE : TYPE_TEXT
                : TYPE_ADD;
        }

        /**
         * A null originalItem opens the dialog for a new phrase; otherwise it is prefilled. A save
         * from the dialog goes to the panel listener through onPhraseSaved.
         */
        private void showEditDialog(PhraseItem originalItem) {
            Context context = getContext();
            PhraseEditDialog dialog = new PhraseEditDialog(context);
            // The host is set only when the panel's context implements ConversationHost.
            if (context instanceof ConversationHost) {
                dialog.setHost((ConversationHost) context);
            }
            if (originalItem != null) {
                dialog.setPhrase(originalItem);
            }
            dialog.setOnPhraseSavedListener(new PhraseEditDialog.OnPhraseSavedListener() {
                @Override
                public void onPhraseSaved(PhraseItem item) {
                    if (listener != null) {
                        listener.onPhraseSaved(item);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Row for a non-editable phrase showing only its text.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        static TextViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new TextViewHolder(inflater.inflate(R.layout.im_item_phrases, parent, false));
        }

        TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }

        void bind(PhraseItem data) {
            textView.setText(data.text);
        }
    }

    /**
     * Row for an editable phrase; a fresh PhraseMenu anchored to the menu button is built on every
     * button click.
     */
    static class EditableViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;
        private final ImageView menuButton;

        static EditableViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new EditableViewHolder(inflater.inflate(R.layout.im_item_phrases_editable, parent, false));
        }

        EditableViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            menuButton = (ImageView) itemView.findViewById(R.id.menu);
        }

        /**
         * The menu listener is rebound on each bind, so a recycled row's button always acts on the
         * item it currently shows.
         */
        void bind(PhraseItem data, final PhraseMenu.PhraseMenuListener listener) {
            textView.setText(data.text);
            menuButton.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClicked(View v) {
                    showMenu(listener);
                }
            });
        }

        private void showMenu(PhraseMenu.PhraseMenuListener listener) {
            PhraseMenu menu = new PhraseMenu(itemView.getContext(), menuButton);
            menu.setListener(listener);
            menu.show();
        }
    }

    /**
     * Holds no data; its click handler is attached in onBindViewHolder.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder {

        static AddViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new AddViewHolder(inflater.inflate(R.layout.im_item_phrases_add, parent, false));
        }

        AddViewHolder(View itemView) {
            super(itemView);
        }
    }
}
