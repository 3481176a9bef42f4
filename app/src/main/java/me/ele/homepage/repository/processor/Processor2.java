/*
 * One processing step applied to a non-null page entity; the implementations here read it, edit
 * its JSON in place, or hand it to background work.
 */
package me.ele.homepage.repository.processor;

import androidx.annotation.NonNull;

import me.ele.homepage.repository.PageEntity;

public interface Processor2 {
    void process2(@NonNull PageEntity pageEntity);
}
