/*
 * Drives a phrase panel whose list is the shared PhraseDataMananger data followed by fixed
 * phrases. setup() reads fixed phrases and a custom-phrase count from the Intent, builds a
 * PhraseStore and PhrasePanel, and shows an initial list. It then asks the callback to download
 * phrases. A successful download is merged into the shared data and triggers upLoadLocal, which
 * batch-uploads locally stored messages once, until the UISP upload flag is set. setup() must run
 * before refreshPhrase() or requestLayout(), since both use phrasePanel without a null check.
 * Panel clicks are throttled and forwarded to the send and edit listeners.
 */
package me.ele.im.uikit.phrase;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.material.EIMMaterialLoader;
import me.ele.im.base.phrase.EIMOperatePhraseCallback;
import me.ele.im.base.phrase.EIMPhraseResultCallBack;
import me.ele.im.base.phrase.Phrase;
import me.ele.im.base.phrase.requestbody.BasePhraseBody;
import me.ele.im.base.phrase.requestbody.BatchAddPhraseBody;
import me.ele.im.base.phrase.requestbody.QueryPhraseBody;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.limoo.utils.ClickUtils;
import me.ele.im.uikit.db.UISP;

public class PhrasePanelControllerEx implements IPhrasePanelController, PhrasePanel.Listener {
    /**
     * Captured in setup and read later by the download callback, which passes it to upLoadLocal.
     */
    private Context mContext;

    private PhrasePanel phrasePanel;
    private final OnSendPhraseListener listener;
    private OnEditPhraseListener editListener;
    private EIMOperatePhraseCallback phraseCallback;
    /**
     * Built from the intent extra with key 0 and a false flag; every list shown ends with these
     * after the shared data.
     */
    private List<Phrase> fixedPhrases;
    private PhraseStore phraseStore;
    /**
     * Defaults to 0 when the extra is absent; only passed on to the PhraseStore constructor.
     */
    private int maxCount;

    /**
     * onPhraseClick calls listener without a null check, so it must be non-null; the other two may
     * be null and are checked before use.
     */
    public PhrasePanelControllerEx(OnSendPhraseListener listener
            , OnEditPhraseListener editListener
            , EIMOperatePhraseCallback phraseCallback) {
        this.listener = listener;
        this.editListener = editListener;
        this.phraseCallback = phraseCallback;
    }

    @Override
    public void setup(Context context, Intent intent, EIMMaterialLoader materialLoader) {
        // Only the first call takes effect; a later call with a different intent or context is
        // ignored.
        if (phrasePanel != null) {
            return;
        }
        this.mContext = context;
        fixedPhrases = new ArrayList<>();
        // A missing extra leaves fixedPhrases empty rather than null, so later addAll calls are
        // fine.
        ArrayList<String> list = intent.getStringArrayListExtra("me.ele.im.extra.FIXED_PHRASES");
        if (list != null) {
            for (String string : list) {
                fixedPhrases.add(new Phrase(0, string, false));
            }
        }
        maxCount = intent.getIntExtra("me.ele.im.extra.CUSTOM_PHRASES_COUNT", 0);

        phraseStore = new PhraseStore(context, maxCount);
        phrasePanel = new PhrasePanel(context);
        phrasePanel.setListener(this);
        List<Phrase> tempList = new ArrayList<>();
        // Until an upload has succeeded, locally stored zero-key phrases are shown first and
        // seeded into the shared manager, so later refreshes keep them.
        if (!UISP.isUpLoad()) {
            List<Phrase> zeroList = phraseStore.getZeroKey();
            tempList.addAll(zeroList);
            PhraseDataMananger.INT().addData(zeroList);
        }
        tempList.addAll(fixedPhrases);
        phrasePanel.setPhrases(tempList);
        // Without a callback nothing is downloaded and the panel keeps only the initial local and
        // fixed phrases.
        if (null != phraseCallback) {
            QueryPhraseBody body = QueryPhraseBody.createBody(context);
            phraseCallback.onDonwLoadPhrase(context, body, loadResultCallBack);
        }
    }

    @Override
    public ArrayList<String> getFixPhrase() {
        if (null == fixedPhrases) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (Phrase phrase : fixedPhrases) {
            arrayList.add(phrase.message);
        }
        return arrayList;
    }

    /**
     * Any response lacking a non-empty userTextList array still goes to upLoadLocal, so an empty
     * server list such as {"userTextList":[]} triggers the first upload.
     */
    private EIMPhraseResultCallBack loadResultCallBack = new EIMPhraseResultCallBack() {
        @Override
        public void onSuccess(Object value) {
            JSONObject jsonObject = BasePhraseBody.parseJSON(value);
            if (jsonObject == null) {
                return;
            }

            if (!jsonObject.containsKey("userTextList")) {
                upLoadLocal(mContext);
                return;
            }

            Object obj = jsonObject.get("userTextList");
            if (null == obj || !(obj instanceof JSONArray)) {
                upLoadLocal(mContext);
                return;
            }
            JSONArray jsonArray = (JSONArray) obj;
            if (null == jsonArray || jsonArray.size() == 0) {
                upLoadLocal(mContext);
                return;
            }

            try {
                List<Phrase> tempList = new ArrayList<>();

                long key;
                String msg;
                JSONObject eachJsonObject;
                for (int i = 0, size = jsonArray.size(); i < size; i++) {
                    // A non-object element throws here, the catch below swallows it, and nothing
                    // is added or uploaded for that response.
                    eachJsonObject = (JSONObject) jsonArray.get(i);

                    key = BasePhraseBody.parseLongFromJSON(eachJsonObject);
                    msg = BasePhraseBody.parseStringFromJSON(eachJsonObject);

                    // Entries whose parsed key is -1 or whose message is empty are dropped; the
                    // rest are marked with true.
                    if (-1 != key && !TextUtils.isEmpty(msg)) {
                        tempList.add(new Phrase(key, msg, true));
                    }
                }
                // Adds to the existing shared data, unlike the batch result, which replaces it.
                PhraseDataMananger.INT().addData(tempList);
                refreshList();

                //上报一次
                upLoadLocal(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Failures are ignored: no retry and no upload attempt, so the local phrases stay shown.
        @Override
        public void onFail(int code, String msg) {

        }
    };

    /**
     * Runs at most until the upload flag is set; after that, calls return without touching
     * phraseStore.
     */
    private void upLoadLocal(Context ctx) {
        if (null == phraseCallback) {
            return;
        }

        if (UISP.isUpLoad()) {
            return;
        }

        List<String> localPhraseList = getLocalPhrase();
        if (null != localPhraseList && localPhraseList.size() != 0) {
            batchAddPhrase(ctx, localPhraseList);
        }
    }

    /**
     * 批量添加phrase到K/V，会覆盖KV
     */
    private void batchAddPhrase(Context context, List<String> messages) {
        if (null == messages || messages.size() == 0) {
            return;
        }
        if (null == phraseCallback) {
            return;
        }

        BatchAddPhraseBody body = BatchAddPhraseBody.createBody(context, messages);

        phraseCallback.onBatchAddPhrase(context, body, new EIMPhraseResultCallBack() {
            @Override
            public void onSuccess(Object value) {
                JSONObject jsonObject = BasePhraseBody.parseJSON(value);
                if (jsonObject == null) {
                    return;
                }

                if (!jsonObject.containsKey("contents")) {
                    return;
                }

                Object obj = jsonObject.get("contents");
                if (null == obj || !(obj instanceof JSONArray)) {
                    return;
                }
                JSONArray jsonArray = (JSONArray) obj;
                if (null == jsonArray || jsonArray.size() == 0) {
                    return;
                }

                try {
                    List<Phrase> tempList = new ArrayList<>();

                    long key;
                    String msg;
                    JSONObject eachJsonObject;
                    for (int i = 0, size = jsonArray.size(); i < size; i++) {
                        eachJsonObject = (JSONObject) jsonArray.get(i);

                        key = BasePhraseBody.parseLongFromJSON(eachJsonObject);
                        msg = BasePhraseBody.parseStringFromJSON(eachJsonObject);

                        if (-1 != key && !TextUtils.isEmpty(msg)) {
                            tempList.add(new Phrase(key, msg, true));
                        }
                    }
                    PhraseDataMananger.INT().resetData(tempList);
                    refreshList();
                    UISP.setUpLoadPhrase(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Posts to the panel so the list is rebuilt on the view's thread, using the shared data at run
     * time followed by fixedPhrases, then scrolls to the first line.
     */
    private void refreshList() {
        if (null == phrasePanel) {
            return;
        }

        phrasePanel.post(new Runnable() {

            @Override
            public void run() {
                List<Phrase> tempList = new ArrayList<>();
                tempList.addAll(PhraseDataMananger.INT().get());
                tempList.addAll(fixedPhrases);
                phrasePanel.setPhrases(PhraseDataMananger.cloneList(tempList));
                phrasePanel.showFirstLine();
            }
        });

    }

    /**
     * Never returns null; null phrases and empty messages are skipped, so an empty result makes
     * upLoadLocal skip the request.
     */
    private List<String> getLocalPhrase() {
        List<Phrase> phraseList = phraseStore.get();
        List<String> strList = new ArrayList<String>();

        if (null == phraseList || phraseList.size() == 0) {
            return strList;
        }

        for (Phrase phrase : phraseList) {
            if (null != phrase && !TextUtils.isEmpty(phrase.message)) {
                strList.add(phrase.message);
            }
        }

        return strList;
    }

    @Override
    public void refreshPhrase() {
        // Same rebuild as refreshList but without the null check, so it must only be called after
        // setup.
        phrasePanel.post(new Runnable() {

            @Override
            public void run() {
                List<Phrase> tempList = new ArrayList<>();
                tempList.addAll(PhraseDataMananger.INT().get());
                tempList.addAll(fixedPhrases);
                phrasePanel.setPhrases(PhraseDataMananger.cloneList(tempList));
                phrasePanel.showFirstLine();
            }
        });
    }

    @Override
    public void attach(FrameLayout parent) {
        // Safe to call before setup; it then does nothing.
        if(phrasePanel!=null)
        phrasePanel.attachToParent(parent);
    }

    public void detach() {
        if(phrasePanel!=null)
        phrasePanel.detachFromParent();
    }

    @Override
    public void onPhraseClick(String phrase, int position) {
        // ClickUtils.isAllowClick rejects clicks that come too fast; rejected clicks are only
        // logged, and the listener is never called for them.
        if (ClickUtils.isAllowClick()) {
            listener.onSendPhrase(phrase, position);
        } else {
            EIMLogUtil.i("limoo", "[onPhraseClick] too quickly");
        }
    }

    /**
     * Deleting and updating are not handled here; the shared data changes only through download
     * and batch-upload results.
     */
    @Override
    public void onPhraseDeleted(Phrase phrase) {
    }

    @Override
    public void onPhraseUpdated(Phrase phrase) {

    }

    @Override
    public void onEditPhraseClick() {
        if (editListener != null) {
            editListener.onEditPhrase();
        }
    }

    /**
     * phrasePanel is not null-checked, so calling this before setup throws.
     */
    public void requestLayout() {
        phrasePanel.requestLayout();
    }

    @Override
    public void UTClickEditPhrases() {
        final String spmc = "cx81731";
        final String spmd = "dx76611";
        final String page = "IM";
        final String event = "Click_IM_Edit_Phrase";
        final Map<String, String> paramMap = EIMUTManager.getCurCidDataMap();

        String controlName = String.format("%s.%s.%s", "bx24059", spmc, spmd);
        EIMUTManager.getInstance().trackClickEvent(phrasePanel, page, event, controlName, paramMap);
    }


    @Override
    public void UTExposureEditPhrases() {
        final String spmc = "cx94131";
        final String spmd = "1";
        final String page = "IM";
        final String event = "Exposure_IM_Edit_Phrase";
        final Map<String, String> paramMap = EIMUTManager.getCurCidDataMap();

        String controlName = String.format("%s.%s.%s", "bx24059", spmc, spmd);
        EIMUTManager.getInstance().trackExposureView(phrasePanel, page, event, controlName, paramMap);
    }

    @Override
    public void UTExposurePhrases() {
        final String spmc = "cx81731";
        final String spmd = "dx76435";
        final String page = "IM";
        final String event = "Exposure_IM_Phrase";
        final Map<String, String> paramMap = EIMUTManager.getCurCidDataMap();

        String controlName = String.format("%s.%s.%s", "bx24059", spmc, spmd);
        EIMUTManager.getInstance().trackExposureView(phrasePanel, page, event, controlName, paramMap);
    }
}
