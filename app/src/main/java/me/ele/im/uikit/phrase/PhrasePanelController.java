/*
 * Builds and drives a phrase panel that shows custom phrases kept in a local store followed by
 * fixed phrases. The fixed phrases come either from a remote material query or from intent extras.
 * setup must run first and only once: it creates the store and panel, picks the source through a
 * switch, and every load path ends by assigning fixedPhrases and calling updateData. Panel events
 * come back through the Listener methods: clicks are throttled before reaching the send listener,
 * and edits or deletes are written to the store before the list is rebuilt.
 */
package me.ele.im.uikit.phrase;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.material.EIMMaterialCallBack;
import me.ele.im.base.material.EIMMaterialLoader;
import me.ele.im.base.material.MaterialData;
import me.ele.im.base.material.RequestMaterialBody;
import me.ele.im.base.phrase.Phrase;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.utils.ClickUtils;

public class PhrasePanelController implements IPhrasePanelController, PhrasePanel.Listener {
    private final OnSendPhraseListener listener;
    private OnEditPhraseListener editListener;
    private PhrasePanel phrasePanel;
    private PhraseStore phraseStore;
    /**
     * Read from the intent with a default of 0 and passed to PhraseStore as its capacity.
     */
    private int maxCount;
    /**
     * Replaced as a whole by each load path and starts empty, so a refresh before the remote load
     * finishes shows only stored phrases.
     */
    private List<Phrase> fixedPhrases = new ArrayList<>();

    public PhrasePanelController(OnSendPhraseListener listener, OnEditPhraseListener editListener) {
        this.listener = listener;
        this.editListener = editListener;
    }

    @Override
    public void setup(Context context, final Intent intent, EIMMaterialLoader materialLoader) {
        // Makes setup run once; a later call with another intent is ignored and keeps the first
        // conversation's data.
        if (this.phrasePanel != null) {
            return;
        }

        maxCount = intent.getIntExtra("me.ele.im.extra.CUSTOM_PHRASES_COUNT", 0);
        this.phraseStore = new PhraseStore(context, maxCount);

        this.phrasePanel = new PhrasePanel(context);
        this.phrasePanel.setListener(this);

        String conversationId = intent.getStringExtra("me.ele.im.extra.CONVERSATION_ID");
        // The remote query runs only when the switch is on and a loader was given; otherwise fixed
        // phrases come from the intent at once, during setup.
        if (isUsedNetData() && materialLoader != null) {
            String bizScene = intent.getStringExtra("me.ele.im.extra.SCENE");
            String bizCode = "USEFUL_TEXT";
            String industryType = intent.getStringExtra("me.ele.im.extra.INDUSTRY_TYPE");
            RequestMaterialBody requestMaterialBody = RequestMaterialBody.createBody(context, bizCode, industryType, bizScene, conversationId);
            materialLoader.load("mtop.alsc.impaas.queryMaterialListWithRule",
                    requestMaterialBody,
                    new EIMMaterialCallBack() {
                        @Override
                        public void onSuccess(List<JSONObject> data) {
                            fixedPhrases = parseDataFromJSON(data);
                            // Fall back to the phrases passed in the intent when the server returns none
                            if (fixedPhrases == null || fixedPhrases.size() == 0) {
                                fixedPhrases = getLocalData(intent);
                            }
                            updateData();
                        }

                        @Override
                        public void onFail(int reason, String detailReason) {
                            // Every failure reason takes the same fallback; reason and
                            // detailReason are not used.
                            fixedPhrases = getLocalData(intent);
                            updateData();
                        }
                    });

        } else {
            fixedPhrases = getLocalData(intent);
            updateData();
        }


    }

    @Override
    public ArrayList<String> getFixPhrase() {
        // Unlike getFixedPhrase, this keeps empty messages and returns null when fixedPhrases is
        // null rather than an empty list.
        if (fixedPhrases == null) {
            return null;
        }

        ArrayList<String> phrases = new ArrayList<>();
        for (Phrase phrase : fixedPhrases) {
            phrases.add(phrase.message);
        }
        return phrases;
    }

    private List<Phrase> parseDataFromJSON(List<JSONObject> data) {
        List<Phrase> phrases = new ArrayList<>();
        if (data == null || data.size() == 0) {
            return phrases;
        }
        for (JSONObject object : data) {
            if (object == null) {
                continue;
            }
            // Each object is serialized back to text and parsed by MaterialData; an entry is kept
            // only when it parses, has non-empty data and isPhrase is true.
            String text = object.toJSONString();
            MaterialData materialData = MaterialData.parse(text);
            if (materialData != null && !TextUtils.isEmpty(materialData.data) && materialData.isPhrase()) {
                // Fixed phrases are built with id 0 and a false flag, the same values
                // parseDataFromList uses.
                phrases.add(new Phrase(0L, materialData.data, false));
            }

        }
        return phrases;
    }

    private List<Phrase> parseDataFromList(List<String> list) {
        List<Phrase> phrases = new ArrayList<>();
        // Null or empty input gives an empty list, so fixedPhrases never becomes null on this
        // path; entries are not filtered, so null strings pass through.
        if (list == null || list.size() <= 0) {
            return phrases;
        }
        for (String phrase : list) {
            phrases.add(new Phrase(0L, phrase, false));
        }
        return phrases;
    }

    private List<Phrase> getLocalData(Intent intent) {
        if (intent == null) {
            return new ArrayList<>();
        }

        ArrayList<String> strings = intent.getStringArrayListExtra("me.ele.im.extra.FIXED_PHRASES");
        List<Phrase> phrases = parseDataFromList(strings);
        return phrases;
    }

    public ArrayList<String> getFixedPhrase() {
        // Skips null entries and empty messages, and never returns null.
        if (fixedPhrases == null || fixedPhrases.size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<String> result = new ArrayList<>();
        for (Phrase phrase : fixedPhrases) {
            if (phrase == null) {
                continue;
            }
            String message = phrase.message;
            if (!TextUtils.isEmpty(message)) {
                result.add(message);
            }

        }
        return result;
    }

    private boolean isUsedNetData() {
        return LimooSwitchManager.getInstance().getSwitchValue("fix_phrase_switch");
    }

    @Override
    public void refreshPhrase() {
        updateData();
    }

    @Override
    public void attach(FrameLayout frameLayout) {
        if (this.phrasePanel != null) {
            this.phrasePanel.attachToParent(frameLayout);
        }
    }

    public void detach() {
        if (this.phrasePanel != null) {
            this.phrasePanel.detachFromParent();
        }
    }

    /**
     * Stored phrases come first: with 2 stored and 3 fixed the panel gets 5, with the stored ones
     * at the top. Needs setup, since phraseStore and phrasePanel are used without a null check.
     */
    private void updateData() {
        List<Phrase> phrases = new ArrayList<>();
        phrases.addAll(phraseStore.get());
        phrases.addAll(fixedPhrases);
        this.phrasePanel.setPhrases(phrases);
    }

    @Override
    public void onPhraseClick(String phrase, int type) {
        // Taps that ClickUtils treats as too fast are dropped and only logged, so the phrase is
        // not sent twice.
        if (ClickUtils.isAllowClick()) {
            listener.onSendPhrase(phrase, type);
        } else {
            EIMLogUtil.i("limoo", "[onPhraseClick] too quickly");
        }
    }

    @Override
    public void onPhraseUpdated(Phrase phrase) {
        // The store is updated before the panel list is rebuilt, so the panel shows the stored
        // state.
        phraseStore.update(phrase);
        updateData();
    }

    @Override
    public void onPhraseDeleted(Phrase phrase) {
        phraseStore.delete(phrase);
        updateData();
    }

    @Override
    public void onEditPhraseClick() {
        // The edit listener may be null, and then the click does nothing.
        if (editListener != null) {
            editListener.onEditPhrase();
        }
    }

    public void requestLayout() {
        // Unlike attach and detach, this has no null guard and needs setup first.
        phrasePanel.requestLayout();
    }

    @Override
    public void UTExposurePhrases() {
        // Tracking events carry the current conversation's properties and are bound to the panel
        // view.
        Map<String, String> propertiesIM = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackExposureView(phrasePanel, "IM", "Exposure_IM_Phrase", String.format("%s.%s.%s", "bx24059", "cx81731", "dx76435"), propertiesIM);
    }

    @Override
    public void UTClickEditPhrases() {
        Map<String, String> propertiesIM = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackClickEvent(phrasePanel, "IM", "Click_IM_Edit_Phrase", String.format("%s.%s.%s", "bx24059", "cx81731", "dx76611"), propertiesIM);
    }

    @Override
    public void UTExposureEditPhrases() {
        Map<String, String> propertiesIM = EIMUTManager.getCurCidDataMap();
        EIMUTManager.getInstance().trackExposureView(phrasePanel, "IM", "Exposure_IM_Edit_Phrase", String.format("%s.%s.%s", "bx24059", "cx94131", "1"), propertiesIM);
    }
}
