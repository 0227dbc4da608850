/*
 * Carries the next-node data taken from a TaskSubmitResult, and is Serializable.
 */
package com.c35.mtd.oa.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The next nodes of a submitted affair, handed to the next-node screen.
 */
public final class NextNodeResult implements Serializable {

    public long taskId;

    public ArrayList<String> nodeNames = new ArrayList<String>();

    public ArrayList<String> autoSelectFlags = new ArrayList<String>();

    public int flag;

    public int recallFlag;

    public long nodeCount;

    /**
     * Assigns the source's list references, so afterwards both objects share the same nodeNames
     * and autoSelectFlags lists.
     */
    public void copyFrom(TaskSubmitResult result) {
        taskId = result.taskId;
        nodeNames = result.nodes;
        autoSelectFlags = result.autoSelectFlags;
        flag = result.flag;
        recallFlag = result.recallFlag;
        nodeCount = result.nodeCount;
    }
}
