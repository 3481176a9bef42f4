/*
 * Shows a placeholder card in a dynamic list: the delegate accepts LifeDeliciousTabPlaceholderData
 * and inflates a fixed layout, with nothing bound per item.
 */
package me.ele.warlock.o2olifecircle.mist.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

import me.ele.R;
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeDeliciousTabPlaceholderData;

/**
 * 占位卡片
 */
public class LifeDelicioutTabPlaceholderDelegate extends DynamicDelegate {
  public LifeDelicioutTabPlaceholderDelegate(TemplateModel templateModel, int type) {
    super(templateModel, type);
  }

  @Override
  public Class<? extends IDelegateData> getVerifiedClass() {
    return LifeDeliciousTabPlaceholderData.class;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    // All content comes from the layout resource; the holder keeps no view references because
    // binding has nothing to set.
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.life_delicious_tab_placeholder_item, parent, false);
    return new LifeDelicioutTabHolder(itemView);
  }

  /**
   * Binding does nothing, so a recycled holder shows the same layout for any position or data.
   */
  @Override
  public void onBindViewHolder(@NonNull List<IDelegateData> data, int position, @NonNull RecyclerView.ViewHolder holder) {
  }

  public static class LifeDelicioutTabHolder extends RecyclerView.ViewHolder {

    public LifeDelicioutTabHolder(View itemView) {
      super(itemView);
    }
  }
}
