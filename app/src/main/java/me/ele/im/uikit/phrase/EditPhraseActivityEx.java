/*
 * Shows a screen for managing quick-reply phrases: a vertical list that joins the phrases held by
 * the PhraseDataMananger store with fixed phrases passed in the launching intent, plus controls to
 * add, edit and delete. onCreate reads the intent, builds an EIMClassLoader and then an
 * EIMOperatePhraseCallback from it, and every add, update or delete goes through that callback.
 * The local store is changed, and the list is rebuilt by refreshData, only after the callback's
 * response is accepted. Each request shows the loading spinner, and both its success and failure
 * paths hide it.
 */
package me.ele.im.uikit.phrase;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.im.base.phrase.EIMOperatePhraseCallback;
import me.ele.im.base.phrase.EIMPhraseResultCallBack;
import me.ele.im.base.phrase.Phrase;
import me.ele.im.base.phrase.requestbody.AddPhraseBody;
import me.ele.im.base.phrase.requestbody.BasePhraseBody;
import me.ele.im.base.phrase.requestbody.DeletePhraseBody;
import me.ele.im.base.phrase.requestbody.UpdatePhraseBody;
import me.ele.im.uikit.EIMClassLoader;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.UI;

/**
 * Also serves as the click listener for the add, back and complete header views set up in
 * onCreate.
 */
public class EditPhraseActivityEx extends AppCompatActivity implements View.OnClickListener {
    /**
     * When this is non-null and its support check accepts a method's key, that method passes its
     * receiver and arguments to ipc$dispatch and returns that result instead of running its own
     * body. When it is null, every method runs normally.
     */
    private static transient IpChange $ipChange;
    /**
     * View types returned by getItemViewType: plain rows, editable rows with a popup menu, and an
     * add row that follows all phrases.
     */
    private static final int TYPE_PHRASE = 0;
    private static final int TYPE_PHRASE_EDITABLE = 1;
    private static final int TYPE_PHRASE_ADD = 2;
    /**
     * Filled from the FIXED_PHRASES extra. Each entry gets id 0 and editable false, so the adapter
     * always draws it as a plain row. getAllPhrases appends these after the stored phrases.
     */
    private List<Phrase> fixedPhrases = new ArrayList();
    private PhrasesAdapter mPhrasesAdapter;
    private ProgressBar mProgressBar;

    /**
     * Performs the remote add, update and delete. It stays null when the class named in the intent
     * can't be resolved or instantiated, and each operation then only shows a failure toast.
     */
    protected EIMOperatePhraseCallback loadPhraseCallback;
    /**
     * Resolves the callback class named in the intent. It is built by setupClassLoader before the
     * callback needs it.
     */
    protected EIMClassLoader classLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19182")) {
            $ipChange
                .ipc$dispatch("19182", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_edit_phrase);
        RecyclerView phrasesList = (RecyclerView) findViewById(R.id.phrases_list);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        phrasesList.setLayoutManager(layoutManager);

        // A missing extra leaves fixedPhrases empty, and the list then holds only stored phrases.
        List<String> ss = getIntent().getStringArrayListExtra("me.ele.im.extra.FIXED_PHRASES");
        if (ss != null) {
            for (String s : ss) {
                fixedPhrases.add(new Phrase(0, s, false));
            }
        }
        Bundle bundle = getIntent().getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        // The loader has to exist before the callback, because setupLoadPhraseCallback resolves
        // the callback class through it. The custom-data bundle is passed along as the loader's
        // args.
        classLoader = setupClassLoader(getIntent());
        loadPhraseCallback = setupLoadPhraseCallback(getIntent(), bundle, classLoader);

        // setData keeps this list instance rather than copying it when it has items.
        List<Phrase> phrases = getAllPhrases();
        mPhrasesAdapter = new PhrasesAdapter();
        mPhrasesAdapter.setData(phrases);
        phrasesList.setAdapter(mPhrasesAdapter);


        // Add opens the dialog in add mode, while back and complete both end the screen.
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_left_back).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
    }

    /**
     * Instantiates the class named by the CLASS_LOADER extra through its no-arg constructor. A
     * missing extra (Class.forName throws on null), an unknown class, or a class that can't be
     * constructed or cast all throw an Exception, and the catch then returns the fallback loader
     * below.
     */
    private EIMClassLoader setupClassLoader(Intent intent) {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19228")) {
            return (EIMClassLoader)$ipChange
                .ipc$dispatch("19228", new Object[]{this, intent});
        }
        String classLoaderString = intent.getStringExtra("me.ele.im.extra.CLASS_LOADER");
        try {
            // The cast also runs inside the try, so a class of the wrong type reaches the same
            // fallback.
            EIMClassLoader eimClassLoader = (EIMClassLoader)Class.forName(classLoaderString).newInstance();
            return eimClassLoader;
        } catch (Exception e) {
            // Fall back to a loader that resolves classes by name
            return new EIMClassLoader() {

                @Override
                public Class<?> loadClass(Bundle args, String clazzName) throws Exception {
                    if ($ipChange != null && AndroidInstantRuntime.support(
                       $ipChange, "19368")) {
                        return (Class<?>)$ipChange
                            .ipc$dispatch("19368", new Object[]{this, args, clazzName});
                    }

                    // A null or empty name returns null. The caller's newInstance then throws,
                    // which leaves loadPhraseCallback null.
                    if (!TextUtils.isEmpty(clazzName)) {
                        return Class.forName(clazzName);
                    }
                    return null;
                }
            };
        }
    }

    /**
     * Resolves the class named by the LOAD_PHRASE_CALLBACK extra through the given loader, passing
     * it the custom-data bundle, and instantiates it. Any exception, including the one caused by a
     * null class from the fallback loader, is printed and null is returned.
     */
    private EIMOperatePhraseCallback setupLoadPhraseCallback(Intent intent, Bundle bundle, EIMClassLoader classLoader) {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19234")) {
            return (EIMOperatePhraseCallback)$ipChange
                .ipc$dispatch("19234", new Object[]{this, intent, bundle, classLoader});
        }
        EIMOperatePhraseCallback eimLoadPhraseCallback = null;
        try {
            eimLoadPhraseCallback = (EIMOperatePhraseCallback)classLoader
                .loadClass(bundle, intent
                    .getStringExtra("me.ele.im.extra.LOAD_PHRASE_CALLBACK")).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eimLoadPhraseCallback;
    }


    /**
     * Both exit buttons report RESULT_OK with an empty intent, the same as the back key in
     * onKeyDown, so the caller can't tell these exits apart.
     */
    @Override
    public void onClick(View v) {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19175")) {
            $ipChange
                .ipc$dispatch("19175", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_add) {
            showDialog(null);
        } else if (id == R.id.tv_left_back || id == R.id.tv_complete) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }


    /**
     * The back key is consumed here so that finishing goes through setResult(RESULT_OK). Other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19201")) {
            return (Boolean)$ipChange
                .ipc$dispatch("19201", new Object[]{this, keyCode, event});
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds a new list on each call, with stored phrases first and then fixed ones. For example,
     * stored [A, B] and fixed [C] give [A, B, C], so fixed phrases sit at the end.
     */
    private List<Phrase> getAllPhrases() {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19151")) {
            return (List)$ipChange
                .ipc$dispatch("19151", new Object[]{this});
        }
        List<Phrase> phrases = new ArrayList<>();
        phrases.addAll(PhraseDataMananger.INT().get());
        phrases.addAll(fixedPhrases);
        return phrases;
    }

    /**
     * Posts its work to the UI thread because it is called from request result callbacks, which
     * may arrive on another thread. It rereads the store, replaces the adapter's data and redraws
     * every row.
     */
    private void refreshData() {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19222")) {
            $ipChange
                .ipc$dispatch("19222", new Object[]{this});
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ($ipChange != null && AndroidInstantRuntime.support(
                   $ipChange, "19308")) {
                    $ipChange
                        .ipc$dispatch("19308", new Object[]{this});
                    return;
                }
                List<Phrase> phrases = getAllPhrases();
                if (mPhrasesAdapter == null) {
                    mPhrasesAdapter = new PhrasesAdapter();
                }
                mPhrasesAdapter.setData(phrases);
                mPhrasesAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks for confirmation before deleting. Only the positive button calls onDelPhrase; the
     * negative button has no listener and just closes the dialog.
     */
    private void showAlterMessage(final Phrase phrase) {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19240")) {
            $ipChange
                .ipc$dispatch("19240", new Object[]{this, phrase});
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("确定删除该常用语吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ($ipChange != null && AndroidInstantRuntime.support(
                           $ipChange, "19382")) {
                            $ipChange
                                .ipc$dispatch("19382", new Object[]{this, dialog, which});
                            return;
                        }
                        onDelPhrase(phrase);
                    }
                })
                .show();
    }

    /**
     * Posted with runOnUiThread so that result callbacks can call it from any thread.
     */
    private void showLoading() {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19255")) {
            $ipChange
                .ipc$dispatch("19255", new Object[]{this});
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ($ipChange != null && AndroidInstantRuntime.support(
                   $ipChange, "19389")) {
                    $ipChange
                        .ipc$dispatch("19389", new Object[]{this});
                    return;
                }
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Posted with runOnUiThread for the same reason as showLoading. Each success and failure path
     * of the three requests calls it.
     */
    private void hideLoading() {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19158")) {
            $ipChange
                .ipc$dispatch("19158", new Object[]{this});
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ($ipChange != null && AndroidInstantRuntime.support(
                   $ipChange, "19414")) {
                    $ipChange
                        .ipc$dispatch("19414", new Object[]{this});
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends a delete request for phrase.id and removes the phrase from the local store only after
     * BasePhraseBody.checkResult accepts the response. Otherwise it toasts the error message
     * parsed from the response, or the default failure text.
     */
    private void onDelPhrase(final Phrase phrase) {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19191")) {
            $ipChange
                .ipc$dispatch("19191", new Object[]{this, phrase});
            return;
        }
        // Without a callback no request can be made, so the delete stops here with a failure toast
        // and no spinner.
        if (loadPhraseCallback == null) {
            showToast("删除失败");
            return;
        }
        showLoading();
        loadPhraseCallback.onDeletePhrase(this, DeletePhraseBody.createBody(this, phrase.id), new EIMPhraseResultCallBack() {
            @Override
            public void onSuccess(Object object) {
                if ($ipChange != null && AndroidInstantRuntime.support(
                   $ipChange, "19283")) {
                    $ipChange
                        .ipc$dispatch("19283", new Object[]{this, object});
                    return;
                }
                // The spinner is hidden before the result is checked, so it goes away on success
                // and on a rejected response alike.
                hideLoading();
                if (BasePhraseBody.checkResult(object)) {
                    PhraseDataMananger.INT().deleData(phrase);
                    refreshData();
                } else {
                    showToast(BasePhraseBody.parseErrorMsg(object, "删除失败"));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if ($ipChange != null && AndroidInstantRuntime.support(
                   $ipChange, "19279")) {
                    $ipChange
                        .ipc$dispatch("19279", new Object[]{this, errorCode, errorMessage});
                    return;
                }
                // A transport failure ignores errorCode and errorMessage and shows only the
                // default failure text.
                hideLoading();
                showToast("删除失败");
            }
        });
    }

    private void showToast(String text) {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19262")) {
            $ipChange
                .ipc$dispatch("19262", new Object[]{this, text});
            return;
        }
        UI.showToast(this, text);
    }

    /**
     * Rejects a null phrase or an empty message without sending a request. On success, the new
     * phrase's id is taken from the response, and the phrase is stored and shown only when that id
     * is not -1.
     */
    private void onAddPhrase(final Phrase phrase) {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19164")) {
            $ipChange
                .ipc$dispatch("19164", new Object[]{this, phrase});
            return;
        }
        if (loadPhraseCallback == null) {
            showToast("添加失败");
            return;
        }
        if (phrase != null && !TextUtils.isEmpty(phrase.message)) {
            showLoading();
            loadPhraseCallback.onAddPhrase(this, AddPhraseBody.createBody(this, phrase.message), new EIMPhraseResultCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if ($ipChange != null && AndroidInstantRuntime.support(
                       $ipChange, "19446")) {
                        $ipChange
                            .ipc$dispatch("19446", new Object[]{this, object});
                        return;
                    }
                    hideLoading();
                    // Any exception while parsing the response ends in the generic failure toast
                    // instead of escaping the callback.
                    try {
                        JSONObject jsonObject = AddPhraseBody.parseJSON(object);
                        if (jsonObject == null) {
                            showToast("添加失败");
                            return;
                        }
                        // A value of -1 marks a rejected add, and the toast then shows the message
                        // parsed from the same JSON.
                        long id = AddPhraseBody.parseLongFromJSON(jsonObject);
                        if (id == -1) {
                            showToast(AddPhraseBody.parseErrorMsg(jsonObject, "添加失败"));
                        } else {
                            // Built with editable true and the server id, which decides the row
                            // type. For example, id 42 gives an editable row, while id 0 would be
                            // drawn as a plain row.
                            Phrase phraseNew = new Phrase(id, phrase.message, true);
                            PhraseDataMananger.INT().addDataAtFirst(phraseNew);
                            refreshData();
                        }
                    } catch (Exception e) {
                        showToast("添加失败");
                    }

                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    if ($ipChange != null && AndroidInstantRuntime.support(
                       $ipChange, "19438")) {
                        $ipChange
                            .ipc$dispatch("19438", new Object[]{this, errorCode, errorMessage});
                        return;
                    }
                    hideLoading();
                    showToast("添加失败");
                }
            });
        } else {
            showToast("添加失败");
        }
    }

    /**
     * Sends the new text together with the old phrase's id, so oldPhrase must be non-null. That
     * holds because showDialog calls this only when it was opened with a phrase. The store swaps
     * old for new only after checkResult accepts the response.
     */
    private void onUpdatePhrase(final Phrase oldPhrase, final Phrase newPhrase) {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19213")) {
            $ipChange
                .ipc$dispatch("19213", new Object[]{this, oldPhrase, newPhrase});
            return;
        }
        if (loadPhraseCallback == null) {
            showToast("更新失败");
            return;
        }
        // Empty replacement text is refused locally and no request is sent.
        if (newPhrase != null && !TextUtils.isEmpty(newPhrase.message)) {
            showLoading();
            loadPhraseCallback.onUpdatePhrase(this, UpdatePhraseBody.createBody(this, newPhrase.message, oldPhrase.id), new EIMPhraseResultCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if ($ipChange != null && AndroidInstantRuntime.support(
                       $ipChange, "19293")) {
                        $ipChange
                            .ipc$dispatch("19293", new Object[]{this, object});
                        return;
                    }
                    hideLoading();
                    if (BasePhraseBody.checkResult(object)) {
                        PhraseDataMananger.INT().updateData(oldPhrase, newPhrase);
                        refreshData();
                    } else {
                        showToast(BasePhraseBody.parseErrorMsg(object, "更新失败"));
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    if ($ipChange != null && AndroidInstantRuntime.support(
                       $ipChange, "19288")) {
                        $ipChange
                            .ipc$dispatch("19288", new Object[]{this, errorCode, errorMessage});
                        return;
                    }
                    hideLoading();
                    showToast("更新失败");
                }
            });
        } else {
            showToast("更新失败");
        }
    }

    /**
     * A null oldPhrase opens an empty dialog in add mode. Otherwise the dialog is prefilled with
     * that phrase, and its result becomes an update of it.
     */
    private void showDialog(final Phrase oldPhrase) {
        if ($ipChange != null && AndroidInstantRuntime.support(
           $ipChange, "19247")) {
            $ipChange
                .ipc$dispatch("19247", new Object[]{this, oldPhrase});
            return;
        }
        AddPhraseDialog dialog = new AddPhraseDialog(this);
        if (oldPhrase != null) {
            dialog.setPhrase(oldPhrase);
        }
        dialog.setOnPhraseUpdatedListener(new AddPhraseDialog.OnPhraseUpdatedListener() {
            @Override
            public void onPhraseUpdated(Phrase phrase) {
                if ($ipChange != null && AndroidInstantRuntime.support(
                   $ipChange, "19399")) {
                    $ipChange
                        .ipc$dispatch("19399", new Object[]{this, phrase});
                    return;
                }
                // Add or update is chosen by the oldPhrase captured when the dialog was opened,
                // not by the phrase the dialog returns.
                if (oldPhrase == null) {
                    onAddPhrase(phrase);
                } else {
                    onUpdatePhrase(oldPhrase, phrase);
                }

            }
        });
        dialog.show();
    }


    /**
     * Draws mPhrases in order and picks each row's view type from the phrase's editable flag and
     * id. An extra add row is counted only when addMore is true.
     */
    public class PhrasesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Phrase> mPhrases = new ArrayList<>();
        private boolean addMore = false;

        /**
         * Clears the current list, then keeps the given list itself when it has items, so a null
         * or empty argument leaves the adapter empty. Because the list is kept rather than copied,
         * later changes to it show up in the adapter.
         */
        public void setData(List<Phrase> data) {
            if ($ipChange != null && AndroidInstantRuntime.support(
               $ipChange, "19339")) {
                $ipChange
                    .ipc$dispatch("19339", new Object[]{this, data});
                return;
            }
            mPhrases.clear();
            if (data != null && !data.isEmpty()) {
                mPhrases = data;
            }
        }

        /**
         * Each of the three view types gets its holder from a PhrasePanel createEx factory. Any
         * other type returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if ($ipChange != null && AndroidInstantRuntime.support(
               $ipChange, "19334")) {
                return (RecyclerView.ViewHolder)$ipChange
                    .ipc$dispatch("19334", new Object[]{this, parent, viewType});
            }
            switch (viewType) {
                case TYPE_PHRASE:
                    return PhrasePanel.PhraseItemViewHolder.createEx(parent);
                case TYPE_PHRASE_EDITABLE:
                    return PhrasePanel.EditablePhraseItemViewHolder.createEx(parent);
                case TYPE_PHRASE_ADD:
                    return PhrasePanel.AddPhraseItemViewHolder.createEx(parent);
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if ($ipChange != null && AndroidInstantRuntime.support(
               $ipChange, "19327")) {
                $ipChange
                    .ipc$dispatch("19327", new Object[]{this, holder, position});
                return;
            }
            // Plain rows, covering fixed phrases and phrases with id 0, only display their text.
            if (holder instanceof PhrasePanel.PhraseItemViewHolder) {
                final Phrase phrase = mPhrases.get(position);
                ((PhrasePanel.PhraseItemViewHolder)holder).update(phrase);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ($ipChange != null && AndroidInstantRuntime.support(
                           $ipChange, "19121")) {
                            $ipChange
                                .ipc$dispatch("19121", new Object[]{this, v});
                            return;
                        }
                    }
                });
            } else if (holder instanceof PhrasePanel.EditablePhraseItemViewHolder) {
                // Editable rows wire up the popup menu: edit opens the dialog prefilled with this
                // row's phrase, and delete asks for confirmation first.
                final Phrase phrase = mPhrases.get(position);
                ((PhrasePanel.EditablePhraseItemViewHolder)holder).updateEx(phrase,
                        new PhrasePopupMenu.OnMenuSelectedListener() {
                            @Override
                            public void onEditSelected() {
                                if ($ipChange != null && AndroidInstantRuntime.support(
                                   $ipChange, "19356")) {
                                    $ipChange
                                        .ipc$dispatch("19356", new Object[]{this});
                                    return;
                                }
                                // The final phrase captured for this position is used, so the
                                // dialog edits the phrase this row was bound to.
                                showDialog(phrase);
                            }

                            @Override
                            public void onDeleteSelected() {
                                if ($ipChange != null && AndroidInstantRuntime.support(
                                   $ipChange, "19352")) {
                                    $ipChange
                                        .ipc$dispatch("19352", new Object[]{this});
                                    return;
                                }
                                showAlterMessage(phrase);
                            }
                        });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ($ipChange != null && AndroidInstantRuntime.support(
                           $ipChange, "19301")) {
                            $ipChange
                                .ipc$dispatch("19301", new Object[]{this, v});
                            return;
                        }

                    }
                });
            } else if (holder instanceof PhrasePanel.AddPhraseItemViewHolder) {
                holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if ($ipChange != null && AndroidInstantRuntime.support(
                           $ipChange, "19429")) {
                            $ipChange
                                .ipc$dispatch("19429", new Object[]{this, v});
                            return;
                        }

                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            if ($ipChange != null && AndroidInstantRuntime.support(
               $ipChange, "19313")) {
                return (Integer)$ipChange
                    .ipc$dispatch("19313", new Object[]{this});
            }
            // With addMore false, three phrases give three rows. With it true, the same list gives
            // four, the last being the add row.
            return (addMore ? 1 : 0) + (mPhrases == null ? 0 : mPhrases.size());
        }

        @Override
        public int getItemViewType(int position) {
            if ($ipChange != null && AndroidInstantRuntime.support(
               $ipChange, "19318")) {
                return (Integer)$ipChange
                    .ipc$dispatch("19318", new Object[]{this, position});
            }
            // Positions past the phrase list are the add row. Within the list, only an editable
            // phrase with a nonzero id gets the editable type; both non-editable phrases and
            // editable ones with id 0 fall back to the plain type. For example, [id 5 editable, id
            // 0 editable, fixed] gives types 1, 0 and 0.
            if (position < mPhrases.size()) {
                Phrase phrase = mPhrases.get(position);
                return phrase.editable ? (phrase.id == 0 ? TYPE_PHRASE : TYPE_PHRASE_EDITABLE) : TYPE_PHRASE;
            } else {
                return TYPE_PHRASE_ADD;
            }
        }
    }


}
