package com.c35.mtd.oa.entity;

import java.io.Serializable;

/**
 * A step an affair has passed and can be sent back to.
 */
public final class AffairStep implements Serializable {

    public long stepId;

    public String stepName;

    public String actor;
}
