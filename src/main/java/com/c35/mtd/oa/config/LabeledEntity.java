/*
 * Mutable pair of a FormItem and its display label; the no-argument constructor leaves both null.
 */
package com.c35.mtd.oa.config;

import com.c35.mtd.oa.entity.FormItem;

/**
 * 
 * 表单组件实体
 * 
 */
public final class LabeledEntity {

    /**
     * 实体
     */
    public FormItem entity;

    /**
     * 标签
     */
    public String label;

    public LabeledEntity() {
    }

    public LabeledEntity(FormItem entity, String label) {
        this.label = label;
        this.entity = entity;
    }
}
