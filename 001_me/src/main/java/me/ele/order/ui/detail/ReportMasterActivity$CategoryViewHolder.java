/*
 * View holder for one report category cell, holding the cell's TextView.
 */
package me.ele.order.ui.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.R;
import me.ele.omniknight.ViewBinder;

class ReportMasterActivity$CategoryViewHolder
  extends RecyclerView.ViewHolder
{
  @InjectView(R.id.text)
  protected TextView text;
  
  public ReportMasterActivity$CategoryViewHolder(View view)
  {
    super(view);
    // Binding in the constructor fills text before any caller can use the holder.
    ViewBinder.bind(this, view);
  }
  
  public static ReportMasterActivity$CategoryViewHolder create(ViewGroup parent)
  {
    // Inflated against parent for its layout params but not attached, since RecyclerView attaches
    // holder views itself.
    return new ReportMasterActivity$CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_category, parent, false));
  }
}
