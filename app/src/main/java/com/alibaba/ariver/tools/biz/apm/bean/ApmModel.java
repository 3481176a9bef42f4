package com.alibaba.ariver.tools.biz.apm.bean;

/** One performance sample of the debug tools: what it measures and when. */
public interface ApmModel {

    TYPE getModelType();

    /** What a sample measures; its name keys the samples of that kind. */
    enum TYPE {
        MEMORY("memory"), CPU("cpu");

        private final String name;

        TYPE(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
