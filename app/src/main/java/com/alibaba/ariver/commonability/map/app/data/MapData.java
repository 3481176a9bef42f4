package com.alibaba.ariver.commonability.map.app.data;

public class MapData {

    public MapData setting;
}
