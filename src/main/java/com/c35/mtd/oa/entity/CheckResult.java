package com.c35.mtd.oa.entity;

/**
 * 体验平台检查结果: flag "1" means the platform or user already exists; value is the server's text.
 */
public final class CheckResult {

    private String flag;

    private String value;

    public void setIsHas(String flag) {
        this.flag = flag;
    }

    public void setMsg(String value) {
        this.value = value;
    }

    public String getFlag() {
        return flag;
    }

    public String getValue() {
        return value;
    }
}
