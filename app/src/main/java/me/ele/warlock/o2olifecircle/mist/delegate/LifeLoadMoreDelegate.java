/*
 * Supplies the load-more footer row for a dynamic list, tied to LifeLoadMoreData; it inflates a
 * static layout and binds nothing from the data.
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
import me.ele.warlock.o2olifecircle.mist.delegatedata.LifeLoadMoreData;

public class LifeLoadMoreDelegate extends DynamicDelegate {
  public LifeLoadMoreDelegate(TemplateModel templateModel, int type) {
    super(templateModel, type);
  }

  @Override
  public Class<? extends IDelegateData> getVerifiedClass() {
    return LifeLoadMoreData.class;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    // The whole row comes from the layout, so every load-more item looks the same whatever its
    // data.
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.life_view_load_more_node, parent, false);
    return new LifeLoadMoreHolder(itemView);
  }

  /**
   * Nothing per item to bind; the item data is ignored.
   */
  @Override
  public void onBindViewHolder(@NonNull List<IDelegateData> data, int position, @NonNull RecyclerView.ViewHolder holder) {
  }

  public static class LifeLoadMoreHolder extends RecyclerView.ViewHolder {

    public LifeLoadMoreHolder(View itemView) {
      super(itemView);
    }
  }
}
