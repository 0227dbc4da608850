/*
 * Holds six public, mutable String fields that describe one application entry; all are null until
 * assigned, and there is no logic or validation.
 */
package com.c35.mtd.oa.activity;

public final class ConfigValues {
    
    /**
     * 应用Id
     */
    public String appCode;

    /**
     * 应用名称
     */
    public String appName;

    /**
     * 应用包名称
     */
    public String appId;

    /**
     * 发布标记
     */
    public String appTag;

    /**
     * 应用url
     */
    public String appUrl;

    /**
     * 应用描述
     */
    public String appDesc;

}
