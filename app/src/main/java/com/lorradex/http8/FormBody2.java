/*
 * Holds form fields as two parallel lists, where index i of names and index i of values form one
 * field. The builder appends to both lists together and hands those same list objects to the body,
 * so fields added after build() also show up in bodies already built.
 */
package com.lorradex.http8;

import com.lorradex.annotation.VersionInfo;

import java.util.ArrayList;
import java.util.List;

/** A series of form field values that can be used as a HTTP request body. */
@VersionInfo(value = {0, 1, 238, 21})
public final class FormBody2 extends RequestBody2
{
    public List<String> names;

    public List<String> values;

    public FormBody2(List<String> names, List<String> values)
    {
        // The base no-argument constructor leaves type, text, bytes and headers null.
        super();

        this.names = names;
        this.values = values;
    }

    @VersionInfo(value = {0, 1, 238, 211})
    public static final class FormBodyBuilder
    {
        public final List<String> names = new ArrayList<>();
        public final List<String> values = new ArrayList<>();

        public FormBodyBuilder add(String name, String value)
        {
            names.add(name);
            values.add(value);

            return FormBodyBuilder.this;
        }

        public FormBody2 build()
        {
            return new FormBody2(names, values);
        }
    }
}
