/*
 * Renders the end-of-list row for LifeNoMoreData, showing the item's tip message, or a default
 * string resource when the message is empty.
 */
package me.ele.warlock.o2olifecircle.mist.delegate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

import me.ele.R;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeNoMoreData;

public class LifeNoMoreDelegate extends DynamicDelegate {
  public LifeNoMoreDelegate(TemplateModel templateModel, int type) {
    super(templateModel, type);
  }

  @Override
  public Class<? extends IDelegateData> getVerifiedClass() {
    return LifeNoMoreData.class;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.life_delicious_no_more_item, parent, false);
    return new LifeNoMoreHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull List<IDelegateData> data, int position, @NonNull RecyclerView.ViewHolder holder) {
    IDelegateData viewData = data.get(position);
    // Items of other types are skipped, leaving the holder unchanged.
    if (null != viewData && viewData instanceof LifeNoMoreData) {
      LifeNoMoreData lifeNoMoreData = (LifeNoMoreData)viewData;
      LifeNoMoreHolder noMoreHolder = (LifeNoMoreHolder)holder;
      // setText is called in both branches so a recycled row never keeps the previous item's
      // message; a null or empty tipMessage falls back to R.string.life_delicious_no_more, e.g. an
      // empty tipMessage shows the default text.
      if(TextUtils.isEmpty(lifeNoMoreData.tipMessage)){
        noMoreHolder.tvTitle.setText(R.string.life_delicious_no_more);
      }else{
        noMoreHolder.tvTitle.setText(lifeNoMoreData.tipMessage);
      }
    }
  }

  /**
   * Holds the single text view, looked up once by R.id.tv_title when the row is inflated.
   */
  public static class LifeNoMoreHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle;

    public LifeNoMoreHolder(View itemView) {
      super(itemView);
      tvTitle = itemView.findViewById(R.id.tv_title);
    }
  }
}
