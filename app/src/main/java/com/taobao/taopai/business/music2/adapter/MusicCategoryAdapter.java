/*
 * Fills a RecyclerView with music category rows, each showing a logo and a bold name, and reports
 * taps to a registered OnCategorySelectListener. updateData swaps in a new category list,
 * onBindViewHolder reads it by position, and getItemCount caps the rows at eight. MusicTypeHolder
 * looks up a row's views once, when the row is inflated. Each public method first checks the
 * static $ipChange field and, when it is set, hands its arguments to ipc$dispatch instead of
 * running its own body.
 */
package com.taobao.taopai.business.music2.adapter;

import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.music2.request.category.MusicCategoryModel;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐分类
 */

public class MusicCategoryAdapter extends RecyclerView.Adapter<MusicCategoryAdapter.MusicTypeHolder> {

    /**
     * When non-null, each guarded method forwards its call here with a fixed key and its
     * arguments, and returns whatever dispatch returns.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Backing list that is only cleared and refilled, never replaced, so its indices match adapter
     * positions.
     */
    private List<MusicCategoryModel.CategoryInfo> list = new ArrayList<>();
    /**
     * May be null, in which case row taps are ignored.
     */
    private OnCategorySelectListener itemSelectedListener;

    static {
        // Runs once when the class loads, passing a fixed number to ReportUtil.
        ReportUtil.addClassCallTime(1630521957);
    }

    public MusicCategoryAdapter() {
    }

    public void setSelectedListener(OnCategorySelectListener listener) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){ipChange.ipc$dispatch("29577ce1", new Object[]{this, listener});return;}
        itemSelectedListener = listener;
    }

    /**
     * Replaces every category and redraws all rows; a null or empty result is ignored, so the
     * previous categories stay on screen.
     */
    public void updateData(List<MusicCategoryModel.CategoryInfo> result) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){ipChange.ipc$dispatch("f1976c0b", new Object[]{this, result});return;}
        if (result == null || result.size() == 0) {
            return;
        }
        if (list != null) {
            list.clear();
            list.addAll(result);
            notifyDataSetChanged();
        }
    }

    @Override
    public MusicTypeHolder onCreateViewHolder(ViewGroup parent, int i) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){return (MusicTypeHolder)ipChange.ipc$dispatch("78c26108", new Object[]{this, parent, i});}
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_item_music_type, parent, false);
        return new MusicTypeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MusicTypeHolder holder, final int position) {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){ipChange.ipc$dispatch("90bbb34c", new Object[]{this, holder, position});return;}
        // position is in range because getItemCount never exceeds the list size.
        final MusicCategoryModel.CategoryInfo info = list.get(position);
        // An empty logo or name is skipped without clearing the view, so a recycled row keeps what
        // it showed before.
        if (!TextUtils.isEmpty(info.logo)) {
            ImageSupport.setImageUrl(holder.categoryLogo, info.logo);
        }
        if (!TextUtils.isEmpty(info.name)) {
            holder.categoryName.setText(info.name);
        }
        // The listener gets the position and the category captured when this row was bound.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.categorySelected(position, info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if(ipChange!=null && ipChange instanceof IpChange){return ((Number)ipChange.ipc$dispatch("970ddc80", new Object[]{this})).intValue();}
        if (list == null) {
            return 0;
        } else {
            // Caps the rows at eight: 12 categories give a count of 8, so indices 8 to 11 are
            // never bound, while 5 categories give 5.
            return list.size() > 8 ? 8 : list.size();
        }
    }

    /**
     * Matches no name: it always throws, reporting the name, its hash code and this class path.
     */
    public static Object ipc$super(MusicCategoryAdapter adapter, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/taobao/taopai/business/music2/adapter/MusicCategoryAdapter"));
    }

    public static class MusicTypeHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;

        private View view;
        private ImageView categoryLogo;
        private TextView categoryName;

        static {
            ReportUtil.addClassCallTime(-379592404);
        }

        public MusicTypeHolder(View itemView) {
            super(itemView);
            // Keeps the whole row so the adapter can attach its click listener to it.
            view = itemView;
            categoryLogo = (ImageView) itemView.findViewById(R.id.categoty_logo);
            categoryName = (TextView) itemView.findViewById(R.id.category_name);
            // The name is made bold once here, so binding never has to set the typeface.
            categoryName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        public static Object ipc$super(MusicTypeHolder holder, String name, Object... args) throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/taopai/business/music2/adapter/MusicCategoryAdapter$MusicTypeHolder"));
        }
    }

}
