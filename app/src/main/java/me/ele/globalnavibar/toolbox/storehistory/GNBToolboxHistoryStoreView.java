/*
 * Shows one recently visited store in the toolbox: init inflates layout_item_gnb_history_store
 * into this RelativeLayout and keeps its icon and name views, and the two setters fill them.
 * Unlike the action item view, setIcon does no null check and no data-URI decoding; every string
 * goes straight to EleImageLoader.
 */
package me.ele.globalnavibar.toolbox.storehistory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageLoader;

public class GNBToolboxHistoryStoreView extends RelativeLayout {
    private static transient IpChange $ipChange;

    /**
     * Set by init, which every constructor calls, so they are ready before any setter runs.
     */
    ImageView ivIcon;
    TextView tvName;

    public GNBToolboxHistoryStoreView(Context context) {
        this(context, null);
    }

    public GNBToolboxHistoryStoreView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GNBToolboxHistoryStoreView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet, i);
    }

    /**
     * Attaches the inflated layout to this view and finds the icon and name children by id.
     */
    public void init(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        IpChange change = $ipChange;
        // If the hook claims this id, it receives the arguments and the inflation below does not
        // run.
        if (AndroidInstantRuntime.support(change, "98967")) {
            change.ipc$dispatch("98967", new Object[]{this, context, attributeSet, i});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.layout_item_gnb_history_store, this);
        this.ivIcon = (ImageView) findViewById(R.id.iv_icon);
        this.tvName = (TextView) findViewById(R.id.tv_name);
    }

    public void setIcon(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98976")) {
            change.ipc$dispatch("98976", new Object[]{this, str});
            return;
        }
        // The image loads asynchronously, so the icon may appear after this call returns.
        EleImageLoader.load(str).into(this.ivIcon);
    }

    public void setName(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98981")) {
            change.ipc$dispatch("98981", new Object[]{this, str});
            return;
        }
        // Text is replaced as given; the view keeps no copy of the name.
        this.tvName.setText(str);
    }
}
