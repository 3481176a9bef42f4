/*
 * Connects a board header view to its inflated layout. The constructor finds four child views by
 * id, casts each to the widget type its field expects, and assigns it to the target. unbind sets
 * the same four fields to null. The constructor needs the UI thread and a source view that already
 * contains every id.
 */
package me.ele.search.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.search.R;

public class BoardHeaderView_ViewBinding<T extends BoardHeaderView> implements Unbinder {
    public T target;

    @UiThread
    public BoardHeaderView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted
        // field name appears in that error message.
        target.vBackground = Utils.findRequiredViewAsType(source, R.id.sc_board_background, "field 'vBackground'", EleImageView.class);
        target.vMainTitle = Utils.findRequiredViewAsType(source, R.id.sc_board_main_title, "field 'vMainTitle'", TextView.class);
        target.vBoardList = Utils.findRequiredViewAsType(source, R.id.sc_board_list, "field 'vBoardList'", SearchBoardListView.class);
        target.vJump = Utils.findRequiredViewAsType(source, R.id.sc_board_arrow, "field 'vJump'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vBackground = null;
        target.vMainTitle = null;
        target.vBoardList = null;
        target.vJump = null;

        this.target = null;
    }
}
