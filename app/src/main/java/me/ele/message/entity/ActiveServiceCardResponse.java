/*
 * Typed Mtop response; getData narrows BaseOutDo's result to the card result held in data.
 */
package me.ele.message.entity;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class ActiveServiceCardResponse extends BaseOutDo{

    private ActiveServiceCardResult data;

    @Override
    public ActiveServiceCardResult getData() {
        return data;
    }

    public void setData(ActiveServiceCardResult data) {
        this.data = data;
    }
}
