/*
 * Receives the local broadcast that reports newly added comments for one content id, raises the
 * dialog's comment count by the intent's "count" extra (default 1), and refreshes the comment tab
 * label through updateNumText.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.warlock.o2olifecircle.video.utils.DataUtils;

public class CommentAddReceiver extends BroadcastReceiver {

    public final BottomDlg dlg;

    public CommentAddReceiver(BottomDlg dlg) {
        InstantFixClassMap.get(7988, 40529);
        this.dlg = dlg;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(7988, 40530);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40530, this, context, intent);
            return;
        }

        int count = intent.getIntExtra("count", 1);
        // The result is written back to the dialog before the label is refreshed; a floor of 1 and
        // a fallback of "1" are passed, as at least one comment now exists.
        dlg.commentNum = DataUtils.increase(dlg.commentNum, count, 1, Integer.MAX_VALUE, "1");
        dlg.updateNumText(dlg.commentNum);
    }

}
