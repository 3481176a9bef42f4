/*
 * Builds one toolbox action item by inflating its layout into this RelativeLayout, keeping the
 * icon, name and count views, and letting callers fill them. The icon can come from a drawable
 * resource, from a Base64 data URI decoded in place, or from any other string handed to
 * EleImageLoader. The count badge shows a lone dot for 1, the number for 2 to 99 and "99+" from
 * 100 up, and is hidden for zero or negative counts. Init and every setter first offer the call to
 * the static $ipChange hook and skip their own body when it takes it.
 */
package me.ele.globalnavibar.toolbox.action;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageLoader;

public class GNBToolboxActionView extends RelativeLayout {
    private static transient IpChange $ipChange;

    /**
     * Child views looked up by init; every constructor ends in init, so the setters can use these
     * as soon as the view exists.
     */
    ImageView ivIcon;
    View layoutCount;
    TextView tvCount;
    TextView tvName;
    View vOneCount;

    public GNBToolboxActionView(Context context) {
        this(context, null);
    }

    public GNBToolboxActionView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GNBToolboxActionView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet, i);
    }

    /**
     * Inflates layout_item_gnb_action with this view as root and attaches it, then finds each
     * child by id; an id missing from the layout leaves its field null and the matching setter
     * would then throw.
     */
    public void init(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        IpChange change = $ipChange;
        // When support reports a replacement for this id, the arguments are handed to ipc$dispatch
        // and the normal inflation below is skipped.
        if (AndroidInstantRuntime.support(change, "99038")) {
            change.ipc$dispatch("99038", new Object[]{this, context, attributeSet, i});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.layout_item_gnb_action, this);
        this.ivIcon = (ImageView) findViewById(R.id.iv_icon);
        this.tvName = (TextView) findViewById(R.id.tv_name);
        this.layoutCount = findViewById(R.id.layout_count);
        this.tvCount = (TextView) findViewById(R.id.tv_count);
        this.vOneCount = findViewById(R.id.v_one_count);
    }

    public void setIcon(@DrawableRes int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99049")) {
            change.ipc$dispatch("99049", new Object[]{this, i});
            return;
        }
        // The id must name an existing drawable, otherwise getDrawable throws
        // Resources.NotFoundException.
        this.ivIcon.setImageDrawable(getResources().getDrawable(i));
    }

    public void setIcon(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99056")) {
            change.ipc$dispatch("99056", new Object[]{this, str});
            return;
        }
        // A null string leaves whatever icon is already shown.
        if (str != null) {
            if (str.startsWith("data:")) {
                // Inline data URI: decode the Base64 payload after the comma
                try {
                    // For "data:image/png;base64,<payload>" only the text after the first comma is
                    // decoded; with no comma indexOf gives -1, so decoding starts at index 0 and
                    // covers the whole string. Flag 0 is Base64.DEFAULT.
                    byte[] bytes = Base64.decode(str.substring(str.indexOf(",") + 1).getBytes(), 0);
                    this.ivIcon.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
                } catch (Throwable th) {
                    // Bad Base64 or an image that cannot be built is only printed, and the
                    // previous icon stays in place.
                    th.printStackTrace();
                }
            } else {
                // Any other non-null string is treated as an image address and loaded
                // asynchronously by EleImageLoader.
                EleImageLoader.load(str).into(this.ivIcon);
            }
        }
    }

    public void setName(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99071")) {
            change.ipc$dispatch("99071", new Object[]{this, str});
            return;
        }
        this.tvName.setText(str);
    }

    public void setCount(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "99044")) {
            change.ipc$dispatch("99044", new Object[]{this, i});
            return;
        }
        // Visibility 0 is View.VISIBLE and 8 is View.GONE. For a count of 1 the dot vOneCount
        // shows and tvCount is hidden; for 2 or more the dot is hidden and tvCount shows.
        if (i > 0) {
            int countVisibility = 0;
            this.layoutCount.setVisibility(0);
            this.vOneCount.setVisibility(i == 1 ? 0 : 8);
            TextView countView = this.tvCount;
            if (i == 1) {
                countVisibility = 8;
            }
            countView.setVisibility(countVisibility);
            TextView countTextView = this.tvCount;
            String str;
            // Examples: 5 shows "5", 99 shows "99", 100 or 150 show "99+". The text is set even
            // for 1, where tvCount is hidden.
            if (i < 100) {
                str = Integer.toString(i);
            } else {
                str = "99+";
            }
            countTextView.setText(str);
            return;
        }
        // Zero or a negative count hides the whole badge container, dot and number alike.
        this.layoutCount.setVisibility(8);
    }
}
