/*
 * Mutable public pair of a name string and a value string.
 */
package com.c35.mtd.oa.entity;

public final class KeyValue {

    public String name;            //or key
    
    public String value;
}
