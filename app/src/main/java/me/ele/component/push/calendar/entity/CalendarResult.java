/*
 * Response wrapper whose payload is a subDate. getData is overridden to return that specific type.
 */
package me.ele.component.push.calendar.entity;

import androidx.annotation.Keep;

import com.taobao.android.pissarro.album.entities.BaseOutDo;

@Keep
public class CalendarResult extends BaseOutDo {

    private subDate data;

    @Override
    public subDate getData() {
        return data;
    }

    public void setData(subDate data) {
        this.data = data;
    }
}
