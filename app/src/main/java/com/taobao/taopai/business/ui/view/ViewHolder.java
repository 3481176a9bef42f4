/*
 * Plain RecyclerView holder that only wraps an item view, for adapters that need no per-holder
 * fields.
 */
package com.taobao.taopai.business.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

  public ViewHolder(View itemView) {
    super(itemView);
  }
}
