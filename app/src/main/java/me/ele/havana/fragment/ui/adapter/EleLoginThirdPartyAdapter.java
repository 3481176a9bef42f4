/*
 * Backs a list of login entries: setItems copies the given ThirdPartyLoginItem list into the
 * adapter's own list and asks for a refresh, and the framework then calls getCount, getItem and
 * getView to draw the rows. Each row shows the entry's icon and title. Each method first checks
 * the instant-runtime hook and, when a patch is registered for its id, forwards the call and skips
 * its own body.
 */
package me.ele.havana.fragment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.havana.fragment.ui.LoginUiHelper;
import me.ele.havana.fragment.ui.model.ThirdPartyLoginItem;

public class EleLoginThirdPartyAdapter extends BaseAdapter {

    /**
     * Patch hook checked at the top of every method; when AndroidInstantRuntime reports support
     * for a method's id, ipc$dispatch runs instead of the body.
     */
    private static transient IpChange $ipChange;

    private final Context mContext;
    /**
     * The adapter's own copy of the entries, changed only by setItems, so later edits to the
     * caller's list are not seen here.
     */
    private final List<ThirdPartyLoginItem> mItems = new ArrayList<>();

    public EleLoginThirdPartyAdapter(@NonNull Context context) {
        mContext = context;
    }

    public void setItems(List<ThirdPartyLoginItem> items) {
        if (AndroidInstantRuntime.support($ipChange, "68713")) {
            $ipChange.ipc$dispatch("68713", new Object[]{this, items});
            return;
        }

        // A null or empty list is ignored, so the previous rows stay and no refresh is sent; a
        // non-empty list replaces the old one completely.
        if (items != null && !items.isEmpty()) {
            mItems.clear();
            mItems.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (AndroidInstantRuntime.support($ipChange, "68679")) {
            return ((Integer) $ipChange.ipc$dispatch("68679", new Object[]{this})).intValue();
        }

        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (AndroidInstantRuntime.support($ipChange, "68683")) {
            return $ipChange.ipc$dispatch("68683", new Object[]{this, Integer.valueOf(position)});
        }

        return LoginUiHelper.getItemAt(mItems, position);
    }

    @Override
    public long getItemId(int position) {
        if (AndroidInstantRuntime.support($ipChange, "68690")) {
            return ((Long) $ipChange.ipc$dispatch("68690", new Object[]{this, Integer.valueOf(position)})).longValue();
        }

        // The id is just the position, so it names a slot rather than a particular entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "68695")) {
            return (View) $ipChange.ipc$dispatch("68695", new Object[]{this, Integer.valueOf(position), convertView, parent});
        }

        // Inflate only when no recycled row is offered; attachToRoot is false because the list
        // view attaches the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_login_third_party, parent, false);
        }
        ThirdPartyLoginItem item = (ThirdPartyLoginItem) getItem(position);

        ImageView iconView = (ImageView) convertView.findViewById(R.id.item_third_party_logo);
        TextView labelView = (TextView) convertView.findViewById(R.id.item_third_party_txt);
        // Icon and label are bound only for an entry that has a login type; otherwise the row's
        // views are left untouched.
        if (item != null && item.getLoginType() != null) {
            iconView.setImageResource(item.getIconRes());
            labelView.setText(item.getTitle());
        }
        return convertView;
    }
}
