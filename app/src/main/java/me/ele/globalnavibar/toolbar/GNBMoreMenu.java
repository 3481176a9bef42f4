package me.ele.globalnavibar.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.globalnavibar.toolbox.GNBToolboxController;

/**
 * The "more" button of the global navigation bar. A click is reported to the more-click listener
 * and opens the toolbox, whose custom buttons, message count, channel and track data are set here.
 */
public class GNBMoreMenu extends AppCompatImageView implements View.OnClickListener {

    private final GNBToolboxController toolboxController = new GNBToolboxController();
    @Nullable
    private GNBToolbar.ItemClickListener onMoreClickListener;
    private String spma;
    private String spmb;
    private int messageCount;
    private boolean msgCountShown = true;

    public GNBMoreMenu(Context context) {
        this(context, null);
    }

    public GNBMoreMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_more);
        setOnClickListener(this);
    }

    /** The button is its own click listener: the click goes to the more-click listener and opens the toolbox. */
    @Override
    public void onClick(View v) {
        JSONObject item = new JSONObject();
        item.put("type", "more");
        item.put("spma", spma);
        item.put("spmb", spmb);
        if (onMoreClickListener != null) {
            onMoreClickListener.onItemClick(item);
        }
        showToolbox();
    }

    public void setOnMoreClickListener(@Nullable GNBToolbar.ItemClickListener listener) {
        this.onMoreClickListener = listener;
    }

    /** Tints the icon. */
    public void setColor(int color) {
        if (getDrawable() != null) {
            getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            invalidate();
        }
    }

    /** On a light (overlay) bar the button gets the round overlay background, else none. */
    public void setButtonStyle(boolean overlay) {
        if (overlay) {
            setBackgroundResource(R.drawable.gnb_toolbar_btn_overlay);
        } else {
            setBackground(null);
        }
    }

    public void setChannelCode(String channelCode) {
        toolboxController.setChannelCode(channelCode);
    }

    public void initToolbox(JSONArray customButtons, GNBToolboxController.CustomButtonListener listener) {
        toolboxController.setCustomButtons(customButtons);
        toolboxController.setListener(listener);
    }

    public void customMsgCount(int count) {
        messageCount = count;
        toolboxController.setMessageCount(msgCountShown ? count : 0);
    }

    /** Whether the toolbox shows the message count; hidden, it shows none. */
    public void showMsgCount(boolean show) {
        msgCountShown = show;
        toolboxController.setMessageCount(show ? messageCount : 0);
    }

    public void bindTrackData(String bizCode, @Nullable JSONObject bizParams, String spma, String spmb) {
        this.spma = spma;
        this.spmb = spmb;
        Map<String, String> params = new HashMap<>();
        if (bizParams != null) {
            for (Map.Entry<String, Object> entry : bizParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        params.put("bizCode", bizCode);
        toolboxController.setBizParams(params);
    }

    /** Opens the toolbox over the activity that holds this button; does nothing without one. */
    public void showToolbox() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            toolboxController.show((Activity) context);
        }
    }
}
