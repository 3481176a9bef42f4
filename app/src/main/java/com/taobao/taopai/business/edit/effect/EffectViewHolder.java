/*
 * One holder class serves both kinds of cell in the effect list. Undo cells react to clicks and
 * undo the last effect. Effect cells react to touch: they begin their effect when pressed and end
 * it on release or cancel, so an effect lasts as long as the finger stays down. Each action goes
 * to the EffectEditCallback when one was given and to the EffectTrackEditor otherwise, so at least
 * one of them must be non-null.
 */
package com.taobao.taopai.business.edit.effect;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.edit.EffectTrackEditor;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.util.ViewCompat;

import me.ele.R;

public class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

    private final EffectTrackEditor model;

    private EffectEditCallback mEditCallback;

    private EffectRes item;

    public interface EffectEditCallback {

        void onBeginEffect(EffectRes effect);

        void onEndEffect(EffectRes effect);

        void onUndo();
    }

    public EffectViewHolder(View itemView, EffectTrackEditor model, boolean is_undo, EffectEditCallback callback) {
        super(itemView);
        this.model = model;
        this.mEditCallback = callback;

        // Undo cells are never bound, so item stays null for them; only effect cells read item, in
        // onTouch, which needs onBind to have run first.
        if (is_undo) {
            itemView.setOnClickListener(this);
        }
        else {
            itemView.setOnTouchListener(this);
        }
    }

    public void onBind(EffectRes res) {
        item = res;
        ColorStateList colorStateList = ColorStateList.valueOf(item.color);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_effect);
        imageView.setImageResource(item.icon);
        ViewCompat.setBackgroundTintList(imageView, colorStateList);

        TextView textView = (TextView) itemView.findViewById(R.id.txt_effect);
        textView.setText(item.name);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                itemView.setPressed(true);

                ViewParent vp = itemView.getParent();

                // Stops the list from intercepting the gesture while the button is held, so a drag
                // does not become a scroll that cancels the effect.
                vp.requestDisallowInterceptTouchEvent(true);

                TPUTUtil.VideoEdit.onApplyVideoEffect(item);

                if (mEditCallback != null) {
                    mEditCallback.onBeginEffect(item);
                } else {
                    model.beginEffect(item.effect);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (mEditCallback != null) {
                    mEditCallback.onEndEffect(item);
                } else {
                    model.endEffect();
                }

                // vp, declared under ACTION_DOWN, is in scope here but not definitely assigned, so
                // it must be fetched again.
                vp = itemView.getParent();
                vp.requestDisallowInterceptTouchEvent(false);
                itemView.setPressed(false);
                break;
        }
        // Every event is consumed so the view keeps receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    @Override
    public void onClick(View v) {

        TPUTUtil.VideoEdit.onRemoveLastVideoEffect();

        if (mEditCallback != null) {
            mEditCallback.onUndo();
        } else {
            model.undo();
        }
    }

    public static EffectViewHolder newInstance(ViewGroup parent, EffectTrackEditor model, boolean isUndo, EffectEditCallback callback) {
        Context context = parent.getContext();
        int res_id = isUndo ? R.layout.taopai_item_edit_effect_undo : R.layout.taopai_item_edit_effect;
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(res_id, parent, false);

        return new EffectViewHolder(view, model, isUndo, callback);
    }
}
