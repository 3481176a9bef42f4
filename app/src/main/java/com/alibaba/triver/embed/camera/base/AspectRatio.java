package com.alibaba.triver.embed.camera.base;

public class AspectRatio {

    public static AspectRatio of(int p0, int p1) { return null; }

    public static Object clearCache() { return null; }

    public boolean matches(Size p0) { return false; }

    public Object getX() { return null; }

    public Object getY() { return null; }
}
