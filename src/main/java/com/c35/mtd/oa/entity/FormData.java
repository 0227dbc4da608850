package com.c35.mtd.oa.entity;

import java.util.List;

/**
 * Plain holder; every field is null until set.
 */
public final class FormData {

    private String name;
    
    private String code;
    
    private String type;
    
    private String status;
    
    private List items;
    
    private List children;

    /**
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * @param items the items to set
     */
    public final void setItems(List items) {
        // Stores the caller's list reference, so later changes by the caller show through
        // getItems(). The lists are raw-typed, so element types are not checked.
        this.items = items;
    }

    /**
     * @param name the name to set
     */
    public final void setName(final String name) {
        this.name = name;
    }

    /**
     * @return the code
     */
    public final String getCode() {
        return code;
    }

    /**
     * @param children the children to set
     */
    public final void setChildren(List children) {
        // Stores the reference the same way as setItems.
        this.children = children;
    }

    /**
     * @param code the code to set
     */
    public final void setCode(final String code) {
        this.code = code;
    }

    /**
     * @return the type
     */
    public final String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public final void setType(final String type) {
        this.type = type;
    }

    /**
     * @return the status
     */
    public final String getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public final void setStatus(final String status) {
        this.status = status;
    }

    /**
     * @return the items
     */
    public final List getItems() {
        // Returns the stored list itself, or null if it was never set.
        return items;
    }

    /**
     * @return the children
     */
    public final List getChildren() {
        return children;
    }
}
