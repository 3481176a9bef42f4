/*
 * Turns raw configuration maps into a list of key/value entries whose string values are
 * pre-parsed. parse rebuilds each map as a HashMap, recursing into nested maps and sending strings
 * to parseValue. The resulting entries are appended to this list. parseValue uses the shared
 * expression regex to tell plain literals, single expressions and mixed text apart.
 */
package com.lorrezo.android.mist.core.bind.cfgattr;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionParser;
import com.lorrezo.android.mist.core.expression.regex.ExpressionRegex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public class AttributeSet extends ArrayList<Map.Entry<String, Object>> {
    

    public AttributeSet(){
        super();
    }
    /**
     * Entry order follows the HashMap built by parse, not the input map's order.
     */
    public AttributeSet(Map map){
        for (Map.Entry<String, Object> entry:parse(map,null).entrySet()) {
            add(entry);
        }
    }

    /**
     * Each map is parsed on its own, so a key present in several maps yields several entries;
     * non-map elements are ignored.
     */
    public AttributeSet(List maps){
        for (Object map:maps) {
            if(map instanceof Map){
                appendMap((Map)map);
            }
        }
    }

    private void appendMap(Map map){
        for (Map.Entry<String, Object> entry:parse(map,null).entrySet()) {
            add(entry);
        }
    }


    private Map<String, Object> parse(Map map, Map appendTo) {
        if(appendTo == null){
            appendTo = new HashMap<>();
        }
        Set mapEntrySet = map.entrySet();
        for (Object mapEntry:mapEntrySet) {
            Map.Entry stringObjectEntry = (Map.Entry)mapEntry;
            // Nested maps become nested HashMaps with their strings parsed too; other values are
            // stored unchanged.
            if(stringObjectEntry.getValue() instanceof Map){
                appendTo.put((String)stringObjectEntry.getKey(),parse((Map)stringObjectEntry.getValue(),null));
            }else if(stringObjectEntry.getValue() instanceof String){
                appendTo.put((String)stringObjectEntry.getKey(),parseValue((String)stringObjectEntry.getValue()));
            }else{
                appendTo.put((String)stringObjectEntry.getKey(),stringObjectEntry.getValue());
            }
        }
        return appendTo;
    }

    public Map<String,Object> compute(ExpressionContext expressionContext){
        return compute(expressionContext,this);
    }
    private Map<String,Object> compute(ExpressionContext context,List<Map.Entry<String,Object>> attributeSet){
        Map<String,Object> ret = new HashMap<>();
        return ret;
    }
    
    private Object parseValue(String value){
        Object ret = null;
        Matcher m = ExpressionRegex.getInstance().regex.matcher(value);

        if ( m.find( ) ) {
            // A match spanning the whole string yields one parsed expression, after cutting the
            // match's two leading characters and one trailing character.
            if(m.start() == 0 && m.end() == value.length()){
                ret = ExpressionParser.parse(value.substring(2,value.length()-1));
            }else {
                // Mixed text becomes a list of literal pieces and parsed expressions, e.g. a
                // 10-char value matching at 3..7 gives [chars 0..3, expression, chars 7..10].
                List<Object> tmp = new ArrayList<>();
                int lastEnd = 0;
                do {
                    MatchResult match = m.toMatchResult();
                    int start = match.start();
                    int end = match.end();
                    // Skips empty literals when matches are adjacent or the string starts with a
                    // match.
                    if(start > lastEnd){
                        tmp.add(value.substring(lastEnd,start));
                    }
                    tmp.add(ExpressionParser.parse(value.substring(start+2,end-1)));
                    if(!m.find()){
                        if(end < value.length()){
                            tmp.add(value.substring(end));
                        }
                        break;
                    }
                    lastEnd = end;
                }while (true);
                ret = tmp;
            }
        }else {
            ret = value;
        }
        return ret;
    }
    
    
    
}
