/*
 * After a Mist-rendered comment item is drawn, looks up three views in it by id and gives each a
 * new click listener. Each listener is handed this object, so it can reach the adapter and reply
 * map stored here. Both are final and set only by the constructor, so they are in place before on
 * is called.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

import me.ele.warlock.o2olifecircle.video.mist.MistHolder;

public class CommentFragment$MyAdapter$1 implements MistHolder.AfterRenderListener {
    public final CommentFragment.MyAdapter adapter;
    /**
     * Public so the listeners built in on, which receive this object, can read it.
     */
    public final Map reply;

    public CommentFragment$MyAdapter$1(CommentFragment.MyAdapter adapter, Map map) {
        InstantFixClassMap.get(7999, 40578);
        this.adapter = adapter;
        this.reply = map;
    }

    @Override // me.ele.warlock.o2olifecircle.video.mist.MistHolder.AfterRenderListener
    public void on(MistItem mistItem, View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(7999, 40579);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40579, this, mistItem, view);
            return;
        }
        // A lookup returns null when the rendered item lacks that id, and such views are skipped
        // instead of failing. setOnClickListener replaces any listener left by an earlier render
        // of the same view.
        View viewById = mistItem.getViewById("comment_content_lv0");
        if (viewById != null) {
            viewById.setOnClickListener(new CommentFragment$MyAdapter$1$1(this));
        }
        View viewById2 = mistItem.getViewById("comment_content_lv1");
        if (viewById2 != null) {
            viewById2.setOnClickListener(new CommentFragment$MyAdapter$1$2(this));
        }
        View viewById3 = mistItem.getViewById("comment_more_lv1");
        if (viewById3 != null) {
            viewById3.setOnClickListener(new CommentFragment$MyAdapter$1$3(this));
        }
    }
}
