/*
 * Response wrapper for the flip-card query. It extends mtop's BaseOutDo and holds a single
 * QueryFlipCardResponse payload. getData overrides the base accessor and returns the stored
 * payload directly. Both accessors pass through the AndroidInstantRuntime.support check before
 * touching the field.
 */
package me.ele.message.ui.surprise.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class MtopAlscQueryFlipCardResponse extends BaseOutDo {

    private static transient /* synthetic */ IpChange $ipChange;


    private QueryFlipCardResponse data;

    @Override
    public QueryFlipCardResponse getData() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38106") ? (QueryFlipCardResponse) change.ipc$dispatch("38106", new Object[]{this}) : this.data;
    }

    public void setData(QueryFlipCardResponse data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38113")) {
            change.ipc$dispatch("38113", new Object[]{this, data});
        } else {
            // Stores the payload as given; null is accepted and getData then returns null.
            this.data = data;
        }
    }
}
