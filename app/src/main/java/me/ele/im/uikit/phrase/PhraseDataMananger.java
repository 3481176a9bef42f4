/*
 * Holds one shared, in-memory list of Phrase entries and lets callers read it, append to it,
 * prepend to it, delete from it and update it. Lookups go through getIndex, which finds the first
 * stored entry whose non-empty message text equals the given one. deleData, updateData and
 * resetData all use that lookup. Every method first checks $ipChange and, when support accepts its
 * key, returns the ipc$dispatch result instead of running its own body.
 */
package me.ele.im.uikit.phrase;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.im.base.phrase.Phrase;

public class PhraseDataMananger {

    private static transient IpChange $ipChange;

    /**
     * Copy-on-write storage: each mutation replaces the backing array, so iterators over the list
     * keep working on a snapshot while it changes.
     */
    private final CopyOnWriteArrayList<Phrase> mPhrases = new CopyOnWriteArrayList<Phrase>();
    /**
     * A read-only view over mPhrases, not a copy, so callers of get() see later changes but cannot
     * modify the list.
     */
    private final List<Phrase> unmodifiablePhrases=Collections.unmodifiableList(mPhrases);

    /**
     * 深拷贝一份
     */
    public static List<Phrase> cloneList(List<Phrase> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19259")) {
            return (List<Phrase>) change.ipc$dispatch("19259", new Object[]{list});
        }
        // A null or empty input yields a new empty list. Otherwise each element is rebuilt with
        // new Phrase(p), so the result holds new objects rather than the caller's references.
        List<Phrase> dataList = new ArrayList<Phrase>();
        if (list != null && list.size() != 0) {
            for (Phrase p : list) {
                dataList.add(new Phrase(p));
            }
        }
        return dataList;
    }


    public static class Holder {
        /**
         * Created when Holder is first initialized, which the JVM performs once, even across
         * threads.
         */
        private static final PhraseDataMananger INSTANCE = new PhraseDataMananger();
    }

    public static PhraseDataMananger INT() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19245")) {
            return (PhraseDataMananger) change.ipc$dispatch("19245", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19257")) {
            change.ipc$dispatch("19257", new Object[]{this});
            return;
        }

        mPhrases.clear();
    }

    public List<Phrase> get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19265")) {
            return (List<Phrase>) change.ipc$dispatch("19265", new Object[]{this});
        }
        return unmodifiablePhrases;
    }

    /**
     * 删除 常用语 message 内容相同的
     *
     * @param phrase 需要删除的
     */
    public void deleData(Phrase phrase) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19263")) {
            change.ipc$dispatch("19263", new Object[]{this, phrase});
            return;
        }
        // Only the first entry with a matching message is removed. An unmatched, null or
        // empty-message phrase leaves the list unchanged.
        final int position = getIndex(phrase);
        if (position == -1) {
            return;
        }
        mPhrases.remove(position);
    }

    /**
     * 根据message内容，判断phrase在数据列表的位置(-1代表未找到该消息)
     */
    private int getIndex(Phrase phrase) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19269")) {
            return (Integer) change.ipc$dispatch("19269", new Object[]{this, phrase});
        }
        // Returns -1 when the list is empty, the phrase is null or its message is empty.
        if (mPhrases == null || mPhrases.size() == 0|| phrase == null || TextUtils.isEmpty(phrase.message)) {
            return -1;
        }
        final int count = mPhrases.size();
        // Returns the first match, so with messages ["hi", "ok", "hi"], looking up "hi" gives 0.
        for (int k = 0; k < count; k++) {
            if (mPhrases.get(k) != null
                    && !TextUtils.isEmpty(mPhrases.get(k).message)
                    && mPhrases.get(k).message.equals(phrase.message)) {
                return k;

            }
        }
        return -1;
    }

    /**
     * 更新 常用语 message 内容相同的
     */
    public void updateData(Phrase phrase, Phrase toPhrase) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19276")) {
            change.ipc$dispatch("19276", new Object[]{this, phrase, toPhrase});
            return;
        }
        final int position = getIndex(phrase);
        if (position == -1) {
            return;
        }
        // Changes the stored object in place, so the list keeps its order and size and anyone
        // holding that object sees the update.
        mPhrases.get(position).set(toPhrase);
    }


    //插到列表最前面
    public void addDataAtFirst(Phrase phrase) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19253")) {
            change.ipc$dispatch("19253", new Object[]{this, phrase});
            return;
        }
        // Shifts existing entries right and skips any duplicate check. If the same message is
        // already stored, later lookups find this newer entry first.
        mPhrases.add(0, phrase);
    }

    /**
     * 重置data
     */
    public void resetData(List<Phrase> phrases) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19274")) {
            change.ipc$dispatch("19274", new Object[]{this, phrases});
            return;
        }
        // phrases must not be null. Unmatched entries are skipped, and for matches only id is
        // copied, so nothing is added or removed.
        for (Phrase phrase : phrases) {
            int position = getIndex(phrase);
            if (position == -1) {
                continue;
            }
            //只更新id
            mPhrases.get(position).id = phrase.id;

        }
    }

    public void addData(List<Phrase> datas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19250")) {
            change.ipc$dispatch("19250", new Object[]{this, datas});
            return;
        }
        if (datas != null && datas.size() != 0) {
            // Appends in the given order without deduplication. A null or empty list is ignored.
            mPhrases.addAll(datas);
        }
    }


}
