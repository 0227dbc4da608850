/*
 * Serializable notice list entry: a numeric id and flag text such as "del".
 */
package com.c35.mtd.oa.entity;

import java.io.Serializable;

/**
 * @desc 通知对象,即列表中每一项的对象
 */
public final class Notice implements Serializable {
	public long noticeId;
    public String flag;  //消息的状态
}
