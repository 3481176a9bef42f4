// Stand-in for the maker's DinamicX SDK: only the members that the program calls.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.parser.IDXDataParser;

import java.util.HashMap;
import java.util.Map;

public class DXRuntimeContext {
    private Map<Long, IDXDataParser> parserMap = new HashMap<>();
    private Map<Long, IDXEventHandler> eventHandlerMap = new HashMap<>();

    public Map<Long, IDXDataParser> getParserMap() {
        return parserMap;
    }

    public void setParserMap(Map<Long, IDXDataParser> parserMap) {
        this.parserMap = parserMap;
    }

    public Map<Long, IDXEventHandler> getEventHandlerMap() {
        return eventHandlerMap;
    }

    public void setEventHandlerMap(Map<Long, IDXEventHandler> eventHandlerMap) {
        this.eventHandlerMap = eventHandlerMap;
    }
}
