/*
 * Renders the error card of a dynamic list: a RecyclerView delegate inflates an error layout with
 * a fixed asset image, then fills title and subtitle from DeliciousErrorViewData, hiding either
 * one when it is empty.
 */
package me.ele.warlock.o2olifecircle.mist.delegate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

import me.ele.R;
import me.ele.warlock.o2olifecircle.mist.delegatedata.DeliciousErrorViewData;

public class DeliciousErrorViewDelegate extends DynamicDelegate {
  public DeliciousErrorViewDelegate(TemplateModel templateModel, int type) {
    super(templateModel, type);
  }

  /**
   * Declares DeliciousErrorViewData as the data class for this delegate; onBindViewHolder still
   * checks each item's type itself.
   */
  @Override
  public Class<? extends IDelegateData> getVerifiedClass() {
    return DeliciousErrorViewData.class;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    // The image is set once when the holder is created, since binding never changes it; only the
    // text fields vary per item.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.life_delicious_follow_error_view, parent, false);
    ((TUrlImageView)view.findViewById(R.id.ele_delicious_error_image_view))
        .setImageUrl( SchemeInfo.wrapAsset("cp_no_collection.webp"));
    return new DeliciousHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull List<IDelegateData> data, int position, @NonNull RecyclerView.ViewHolder holder) {
    IDelegateData iDelegateData = data.get(position);
    // Items of any other type are skipped, leaving the holder as it was.
    if (null != iDelegateData && iDelegateData instanceof DeliciousErrorViewData) {
      DeliciousHolder viewHolder = (DeliciousHolder)holder;
      DeliciousErrorViewData viewData = (DeliciousErrorViewData)iDelegateData;
      // Both branches set visibility because holders are reused: a title hidden for one item must
      // be shown again for the next. Null and empty strings both hide it.
      if(TextUtils.isEmpty(viewData.title)){
        viewHolder.tvTitle.setVisibility(View.GONE);
      }else{
        viewHolder.tvTitle.setVisibility(View.VISIBLE);
        viewHolder.tvTitle.setText(viewData.title);
      }
      if(TextUtils.isEmpty(viewData.subTitle)){
        viewHolder.tvSubTitle.setVisibility(View.GONE);
      }else{
        viewHolder.tvSubTitle.setVisibility(View.VISIBLE);
        viewHolder.tvSubTitle.setText(viewData.subTitle);
      }
    }
  }


  /**
   * Caches the child views by id once per inflated item view.
   */
  public static class DeliciousHolder extends RecyclerView.ViewHolder {
    public TextView tvTitle;
    public TextView tvSubTitle;
    public ImageView ivError;
    public DeliciousHolder(View itemView) {
      super(itemView);
      ivError = itemView.findViewById(R.id.ele_delicious_error_image_view);
      tvTitle = itemView.findViewById(R.id.tv_error_title);
      tvSubTitle = itemView.findViewById(R.id.tv_error_subtitle);
    }
  }
}
