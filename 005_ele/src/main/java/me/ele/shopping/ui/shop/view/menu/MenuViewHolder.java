/*
 * Base RecyclerView holder for menu rows. The first time its view is attached inside a parent, it
 * subscribes both itself and its item view to EventBus2, and it unsubscribes both when that parent
 * leaves the window. bindItem passes the row's MenuItem2 to the item view, which must implement
 * MenuView.ViewCallback.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import me.ele.base.EventBus2;

public abstract class MenuViewHolder extends RecyclerView.ViewHolder{

    private boolean attached;

    public MenuViewHolder(final View itemView){
        super(itemView);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // attached limits registration to once per holder, even though RecyclerView
                // attaches and detaches rows repeatedly while recycling them.
                if(!attached){
                    final ViewParent parent = itemView.getParent();
                    if(parent != null){
                        EventBus2.getDefault().register(MenuViewHolder.this);
                        EventBus2.getDefault().register(itemView);
                        attached = true;
                        ((View)parent).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {

                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                EventBus2.getDefault().unregister(MenuViewHolder.this);
                                EventBus2.getDefault().unregister(itemView);
                            }
                        });
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    public void bindItem(MenuItem2 item){
        MenuView.ViewCallback callback = (MenuView.ViewCallback)itemView;
        callback.setItem(item);
    }

    /**
     * Called from MenuAdapter2.onViewRecycled; empty by default.
     */
    public void onRecycle(){

    }

    public void onEvent(String event){

    }
}
