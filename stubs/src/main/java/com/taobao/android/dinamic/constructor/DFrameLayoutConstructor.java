// Stand-in for the maker's Dinamic template engine: only the members that the program calls.
package com.taobao.android.dinamic.constructor;

import android.view.View;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

/**
 * Builds the FrameLayout views of a template and applies their attributes. The stand-in applies
 * no common attributes; subclasses handle their own.
 */
public class DFrameLayoutConstructor {

    public void setAttributes(View view, Map<String, Object> map, ArrayList<String> attrArray, DinamicParams dinamicParams) {
    }
}
