/*
 * Supplies the card renderer that HomePageMagexUtils.registerBizCards maps to CARD_NAME, and its
 * only own behaviour is inflating the sp_anonymous_cell layout as the card view. Every hook first
 * asks AndroidInstantRuntime whether to dispatch through $ipChange. Without a dispatch, onCreate,
 * onDestroy, onStickyChanged and onUpdateCardModel do nothing, onPreRender returns null and
 * updateView returns false.
 */
package me.ele.homepage.emagex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.card.AbstractViewCard;

public class AnonymousShopCard extends AbstractViewCard<View> {

    /**
     * Consulted at the start of every method: when AndroidInstantRuntime supports that method's
     * key, the call and its arguments go to ipc$dispatch instead of the local body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Template name under which registerBizCards maps this renderer, so card models of this type
     * are drawn by this class.
     */
    public static final String CARD_NAME = "HomeSceneShopAnonymous";

    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42614")) {
            return (View) ipChange.ipc$dispatch("42614", new Object[]{this, viewGroup});
        }
        // Inflating with attachToRoot false applies the parent's layout params to the new view but
        // leaves adding it to the parent to the caller.
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sp_anonymous_cell, viewGroup, false);
    }

    @Override
    protected void onCreate(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42608")) {
            ipChange.ipc$dispatch("42608", new Object[]{this, pageHost});
        }
    }

    @Override
    protected void onDestroy(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42618")) {
            ipChange.ipc$dispatch("42618", new Object[]{this, cardModel});
        }
    }

    @Override
    protected Object onPreRender() throws Exception {
        IpChange ipChange = $ipChange;
        // The check is inverted here, so the default path returns null and only a supported
        // dispatch produces a pre-render value.
        if (!AndroidInstantRuntime.support(ipChange, "42623")) {
            return null;
        }
        return ipChange.ipc$dispatch("42623", new Object[]{this});
    }

    @Override
    protected void onStickyChanged(View view, boolean isSticky) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42628")) {
            ipChange.ipc$dispatch("42628", new Object[]{this, view, isSticky});
        }
    }

    @Override
    protected void onUpdateCardModel(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42633")) {
            ipChange.ipc$dispatch("42633", new Object[]{this, cardModel});
        }
    }

    @Override
    protected boolean updateView(View view, CardModel cardModel) {
        IpChange ipChange = $ipChange;
        // Without a dispatch this hook always answers false for any view and card model.
        if (!AndroidInstantRuntime.support(ipChange, "42638")) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("42638", new Object[]{this, view, cardModel})).booleanValue();
    }
}
