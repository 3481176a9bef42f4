/*
 * Single-method contract for steps that inspect or modify a PageEntity in place.
 */
package me.ele.homepage.repository.preprocessor;

import androidx.annotation.NonNull;

import me.ele.homepage.repository.PageEntity;

public interface RepositoryProcessor {

    void process2(@NonNull PageEntity entity);

}
