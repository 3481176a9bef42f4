package com.taobao.alilive.aliliveframework.component;

/** The follow button component; its colours can be set from the room's skin. */
public interface IFollow extends IBaseComponent {
    void setTextColor(String color);

    void setColor(String color1, String color2);
}
