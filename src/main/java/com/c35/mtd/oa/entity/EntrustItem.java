/*
 * A plain holder whose accessors use the field's name both for reading (no argument) and for
 * writing (one argument). EntrustFlow.readItems fills it through those writers.
 */
package com.c35.mtd.oa.entity;

/**
 * 可委托的流程 (or a flow inside an entrust setting).
 */
public final class EntrustItem {

    private String taskId;

    private String flowName;

    private String comment;

    /**
     * Filled by EntrustFlow.readItems, which uses "0" when the JSON has no state.
     */
    private String state;

    private String name;

    private String operator;

    public String taskId() {
        return taskId;
    }

    public void taskId(String taskId) {
        this.taskId = taskId;
    }

    public String flowName() {
        return flowName;
    }

    public void flowName(String flowName) {
        this.flowName = flowName;
    }

    public String comment() {
        return comment;
    }

    public void comment(String comment) {
        this.comment = comment;
    }

    public String state() {
        return state;
    }

    public void state(String state) {
        this.state = state;
    }

    public String name() {
        return name;
    }

    public void name(String name) {
        this.name = name;
    }

    public void operator(String operator) {
        this.operator = operator;
    }
}
