/*
 * Receives the local broadcast that reports deleted comments for one content id, lowers the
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

public class CommentDeleteReceiver extends BroadcastReceiver {

    public final BottomDlg dlg;

    public CommentDeleteReceiver(BottomDlg dlg) {
        InstantFixClassMap.get(7989, 40531);
        this.dlg = dlg;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(7989, 40532);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40532, this, context, intent);
            return;
        }

        int count = intent.getIntExtra("count", 1);
        // Passes a floor of 0 and a fallback of "0"; updateNumText shows "0" as the bare label
        // with no number.
        dlg.commentNum = DataUtils.decrease(dlg.commentNum, count, 0, Integer.MAX_VALUE, "0");
        dlg.updateNumText(dlg.commentNum);
    }

}
