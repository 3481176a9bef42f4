package me.ele.im.base.phrase;

import android.content.Context;

import me.ele.im.base.phrase.requestbody.AddPhraseBody;
import me.ele.im.base.phrase.requestbody.BatchAddPhraseBody;
import me.ele.im.base.phrase.requestbody.DeletePhraseBody;
import me.ele.im.base.phrase.requestbody.QueryPhraseBody;
import me.ele.im.base.phrase.requestbody.UpdatePhraseBody;

/**
 * The host's requests for the user's own phrases: load, add, batch add, update and delete.
 */
public interface EIMOperatePhraseCallback {

    void onDonwLoadPhrase(Context context, QueryPhraseBody body, EIMPhraseResultCallBack callBack);

    void onAddPhrase(Context context, AddPhraseBody body, EIMPhraseResultCallBack callBack);

    void onBatchAddPhrase(Context context, BatchAddPhraseBody body, EIMPhraseResultCallBack callBack);

    void onUpdatePhrase(Context context, UpdatePhraseBody body, EIMPhraseResultCallBack callBack);

    void onDeletePhrase(Context context, DeletePhraseBody body, EIMPhraseResultCallBack callBack);
}
