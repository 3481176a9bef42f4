/*
 * A screen for managing quick-reply phrases: custom phrases from PhraseStore, followed by fixed
 * phrases passed in the launching intent. Editable rows get a menu whose edit item opens
 * AddPhraseDialog prefilled and whose delete item asks for confirmation. The add button opens an
 * empty dialog only while the stored count is under the limit from the intent. Each change is
 * written to the store, and refreshData then rebuilds the whole list. The back arrow, the complete
 * button and the back key all finish with RESULT_OK, and UTEditPhrase reports click and exposure
 * events.
 */
package me.ele.im.uikit.phrase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.BrandColorManager;
import me.ele.im.base.phrase.Phrase;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.UI;

public class EditPhraseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for a string list of fixed phrases; they are shown after the custom ones
     * and cannot be edited.
     */
    public static final String DEFAULT_FIXED_PHRASES = "default_fixed_phrase";

    /**
     * View types returned by getItemViewType and mapped to holders in onCreateViewHolder.
     */
    private static final int TYPE_PHRASE = 0;
    private static final int TYPE_PHRASE_EDITABLE = 1;
    private static final int TYPE_PHRASE_ADD = 2;

    private PhraseStore phraseStore;

    /**
     * Filled once in onCreate, each entry with id 0 and editable set to false.
     */
    private List<Phrase> fixedPhrases = new ArrayList<>();
    /**
     * Limit on stored custom phrases read from the intent; with the default 0, checkCount is
     * always false and adding only shows the toast.
     */
    private int mMaxCount = 0;

    private PhrasesAdapter mPhrasesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_edit_phrase);

        RecyclerView rvList = findViewById(R.id.phrases_list);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));

        // The store receives the same limit as the add check.
        mMaxCount = getIntent().getIntExtra("me.ele.im.extra.CUSTOM_PHRASES_COUNT", 0);
        phraseStore = new PhraseStore(this, mMaxCount);
        ArrayList<String> extra = getIntent().getStringArrayListExtra(DEFAULT_FIXED_PHRASES);
        if (extra != null) {
            for (String item : extra) {
                fixedPhrases.add(new Phrase(0L, item, false));
            }
        }

        // Custom phrases come first, so editable rows occupy the top positions.
        List<Phrase> phrases = getAllPhrases();
        mPhrasesAdapter = new PhrasesAdapter();
        mPhrasesAdapter.setData(phrases);
        rvList.setAdapter(mPhrasesAdapter);

        View tvAdd = findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        UTEditPhrase(tvAdd, "dx94251", "Exposure_IM_Edit_Phrase_Add", false);

        TextView tvAddHint = findViewById(R.id.tv_add_phrase);
        tvAddHint.setTextColor(BrandColorManager.getInstance().getParsedBrandColor());

        findViewById(R.id.tv_left_back).setOnClickListener(this);
        UTEditPhrase(tvAdd, "dx94227", "Exposure_IM_Edit_Phrase_Back", false);

        findViewById(R.id.tv_complete).setOnClickListener(this);
        UTEditPhrase(tvAdd, "dx94235", "Exposure_IM_Edit_Phrase_Complete", false);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add) {
            if (checkCount()) {
                showDialog(null);
            } else {
                // The toast says at most mMaxCount phrases can be added.
                UI.showToast(this, "最多只能添加" + mMaxCount + "条常用语");
            }
            UTEditPhrase(v, "dx94251", "Click_IM_Edit_Phrase_Add", true);
        } else if (id == R.id.tv_left_back || id == R.id.tv_complete) {
            if (id == R.id.tv_left_back) {
                UTEditPhrase(v, "dx94227", "Click_IM_Edit_Phrase_Back", true);
            } else {
                UTEditPhrase(v, "dx94235", "Click_IM_Edit_Phrase_Complete", true);
            }
            // Both buttons finish the same way and differ only in the tracked event.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    private boolean checkCount() {
        if (phraseStore == null) {
            return false;
        }
        List<Phrase> list = phraseStore.get();
        // Compares the stored count to the limit; 3 stored with a limit of 5 returns true, 5 of 5
        // returns false.
        int size = (list == null || list.isEmpty()) ? 0 : list.size();
        return size < mMaxCount;
    }

    /**
     * Back 键:返回 RESULT_OK 并关闭页面,事件在此处被消费.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private List<Phrase> getAllPhrases() {
        // A fresh list per call, so the adapter holds this list and not the one the store
        // returned.
        List<Phrase> result = new ArrayList<>();
        result.addAll(phraseStore.get());
        result.addAll(fixedPhrases);
        return result;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        List<Phrase> phrases = getAllPhrases();
        // Creates an adapter if needed, but only the one attached in onCreate is bound to the
        // list.
        if (mPhrasesAdapter == null) {
            mPhrasesAdapter = new PhrasesAdapter();
        }
        mPhrasesAdapter.setData(phrases);
        mPhrasesAdapter.notifyDataSetChanged();
    }

    /**
     * 展示是否删除弹框提示
     */
    private void showAlterMessage(final View view, final Phrase phrase) {
        // The phrase is deleted only on the positive button; cancel just records a click.
        new AlertDialog.Builder(this).setMessage("确定删除该常用语吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        UTEditPhrase(view, "dx94283_2", "Click_IM_Edit_Phrase_Del_Cancel", true);
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                phraseStore.delete(phrase);
                refreshData();
                UTEditPhrase(view, "dx94283_1", "Click_IM_Edit_Phrase_Del_OK", true);
            }
        }).show();
        // Exposure is recorded right after the alert is shown.
        UTEditPhrase(view, "dx94283", "Exposure_IM_Edit_Phrase_Del_Alter", false);
    }

    /**
     * A null phrase opens an empty dialog for adding; otherwise the dialog is prefilled and keeps
     * the phrase's id.
     */
    private void showDialog(Phrase phrase) {
        AddPhraseDialog dialog = new AddPhraseDialog(this);
        if (phrase != null) {
            dialog.setPhrase(phrase);
        }
        dialog.setOnPhraseUpdatedListener(new AddPhraseDialog.OnPhraseUpdatedListener() {
            @Override
            public void onPhraseUpdated(Phrase phrase) {
                // New and edited phrases both go through update, followed by a full reload of the
                // list.
                if (phraseStore != null) {
                    phraseStore.update(phrase);
                }
                refreshData();
            }
        });
        dialog.show();
    }

    /**
     * Builds the spm as "bx24059.cx94131." plus the given suffix and attaches the current cid data
     * map; isClick chooses a click event over an exposure event.
     */
    private void UTEditPhrase(View exposureView, String spm, String name, boolean isClick) {
        Map<String, String> args = EIMUTManager.getCurCidDataMap();
        if (isClick) {
            EIMUTManager.getInstance()
                    .trackClickEvent(exposureView, "IM", name,
                            String.format("%s.%s.%s", "bx24059", "cx94131", spm), args);
        } else {
            EIMUTManager.getInstance()
                    .trackExposureView(exposureView, "IM", name,
                            String.format("%s.%s.%s", "bx24059", "cx94131", spm), args);
        }
    }

    public class PhrasesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced by the list passed to setData rather than copied into.
         */
        private List<Phrase> mPhrases = new ArrayList<>();

        /**
         * When true, one extra trailing row of type TYPE_PHRASE_ADD is counted; when false, the
         * count equals the number of phrases.
         */
        private boolean addMore = false;

        public PhrasesAdapter() {
        }

        /**
         * Null or empty input leaves the cleared list in place; otherwise the caller's list is
         * adopted by reference.
         */
        public void setData(List<Phrase> data) {
            mPhrases.clear();
            if (data == null || data.isEmpty()) {
                return;
            }
            mPhrases = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any other view type yields null.
            switch (viewType) {
                case TYPE_PHRASE_EDITABLE:
                    return PhrasePanel.EditablePhraseItemViewHolder.createEx(parent);
                case TYPE_PHRASE:
                    return PhrasePanel.PhraseItemViewHolder.createEx(parent);
                case TYPE_PHRASE_ADD:
                    return PhrasePanel.AddPhraseItemViewHolder.createEx(parent);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The branch follows the holder class created for the position's view type.
            if (holder instanceof PhrasePanel.PhraseItemViewHolder) {
                final Phrase phrase = mPhrases.get(position);
                ((PhrasePanel.PhraseItemViewHolder) holder).update(phrase);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (holder instanceof PhrasePanel.EditablePhraseItemViewHolder) {
                // Edit and delete callbacks capture this row's phrase for the dialog and the
                // confirmation alert.
                final Phrase phrase = mPhrases.get(position);
                ((PhrasePanel.EditablePhraseItemViewHolder) holder).updateEx(phrase,
                        new PhrasePopupMenu.OnMenuSelectedListener() {

                    @Override
                    public void onEditSelected() {
                        showDialog(phrase);
                        UTEditPhrase(holder.itemView, "dx94267", "Click_IM_Edit_Phrase_Edit", true);
                    }

                    @Override
                    public void onDeleteSelected() {
                        showAlterMessage(holder.itemView, phrase);
                        UTEditPhrase(holder.itemView, "dx94259", "Click_IM_Edit_Phrase_Del", true);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // An exposure event is recorded on every bind, including rebinds after
                // refreshData.
                UTEditPhrase(holder.itemView, "dx94243", "Exposure_IM_Edit_Phrase_More", false);
            } else if (holder instanceof PhrasePanel.AddPhraseItemViewHolder) {
                holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // With 4 phrases and addMore false the count is 4; with addMore true it is 5.
            return (addMore ? 1 : 0) + (mPhrases != null ? mPhrases.size() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the last phrase map to the add row; phrases are split by their
            // editable flag.
            if (position < mPhrases.size()) {
                return mPhrases.get(position).editable ? TYPE_PHRASE_EDITABLE : TYPE_PHRASE;
            }
            return TYPE_PHRASE_ADD;
        }
    }
}
