/*
 * Response payload that pairs one CalendarData with a message and an integer code. The code is
 * boxed, so it may be null when absent. isCouldWrite returns false when there is no data, and
 * otherwise asks the entry whether its write flag equals 1.
 */
package me.ele.component.push.calendar.entity;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class subDate implements IMTOPDataObject {


    private CalendarData data;
    private String msg;
    private Integer code;

    public CalendarData getData() {
        return data;
    }

    public void setData(CalendarData data) {
        this.data = data;
    }

    public boolean isCouldWrite(){
        if (data != null){
            return data.isCouldWrite();
        }
        return false;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

}
