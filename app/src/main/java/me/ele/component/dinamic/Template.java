/*
 * Template holds a template's version, url and name and converts itself, singly or as a list, into
 * the Dinamic library's DinamicTemplate. Each method first asks InstantFixClassMap for an
 * IncrementalChange and, if one is returned, hands the call to it through _access$dispatch instead
 * of running its own body.
 */
package me.ele.component.dinamic;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Template implements Serializable {

    public String version;

    public String url;

    public String name;

    public Template() {
        InstantFixClassMap.get(19682, 99010);
    }

    /**
     * Copies version, url and name field by field; url lands in templateUrl. A null template gives
     * null rather than an empty DinamicTemplate.
     */
    public static DinamicTemplate transform(Template template) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19682, 99011);
        if (incrementalChange != null) {
            return (DinamicTemplate) incrementalChange._access$dispatch(99011, template);
        }
        if (template == null) {
            return null;
        }
        DinamicTemplate dinamicTemplate = new DinamicTemplate();
        dinamicTemplate.version = template.version;
        dinamicTemplate.templateUrl = template.url;
        dinamicTemplate.name = template.name;
        return dinamicTemplate;
    }

    /**
     * A null list returns null, not an empty list, so callers must check for null.
     */
    public static List<DinamicTemplate> transform(List<Template> list) {
        List<DinamicTemplate> arrayList = null;
        IncrementalChange incrementalChange = InstantFixClassMap.get(19682, 99012);
        if (incrementalChange != null) {
            return (List) incrementalChange._access$dispatch(99012, list);
        }
        if (list == null) {
            return arrayList;
        }
        arrayList = new ArrayList<>();
        for (Template template : list) {
            // A null element becomes a null entry, so the output keeps the input's size and order.
            arrayList.add(transform(template));
        }
        return arrayList;
    }
}
