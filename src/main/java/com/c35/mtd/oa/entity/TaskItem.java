/*
 * Serializable record of one task or affair row, held in public mutable fields, many of them with
 * "" or "0" defaults. The four predicates derive the list state from status alone, or from status
 * 3 combined with agreeFlag or pushStatus being "1".
 */
package com.c35.mtd.oa.entity;

import java.io.Serializable;

public final class TaskItem implements Serializable {

	public String urgency;

	public String remark;

	public String attachmentName;

	public String attachmentUrl;

	public String attachmentType;

	public String endTime;

	public String startTime;

	public String approveTime;

	public String comment;

	public String creator;

	public String message;

	public int pageSize;

	public int priority;

	public int isRead;

	public int type;

	public String updateTime;

	public long taskId;

	public String groupName;

	public String url;

	public String formType;

	public String subject;

	public int totalCount;

	public String stepName;

	/**
	 * The status code read by every predicate below; 0, 2 and 3 are the values they single out.
	 */
	public int status;

	public String stepCount;

	public String flowId;

	public String flowName;

	public String nodeName;

	public String formName;

	public String formId;

	public String sendTime;

	public String submitter;

	public String sendUser;

	public String operator;

	public int state;

	/**
	 * These fields are given values here, unlike the fields above. A fresh item therefore has ""
	 * text, "0" flags, selected and hidden false, and canEdit and canDelete true.
	 */
	public String dueDate = "";
	public String comment1 = "";
	public String extra = "";
	public String extraOne = "";
	public int order = 0;
	public String extraTwo = "";
	public String extraThree = "";
	public String readFlag = "0";
	public String handleFlag = "0";
	public boolean selected = false;
	public boolean canEdit = true;
	public boolean canDelete = true;
	public String tagFour = "";
	public String remarkOne = "";
	public String remarkTwo = "";
	public int pageIndex = 0;
	public String tagOne = "0";
	public String tagTwo = "0";
	public String tagThree = "0";
	public String extraFour = "";
	public boolean hidden = false;
	public String pushStatus = "0";
	public String agreeFlag = "0";
	public String extraFive = "";
	public String key = "";
	public String countFlag = "0";
	public String queryKey = "";
	public String remarkThree = "";

	/**
	 * Row fields of t_pendingAffair / t_myAffair that the list screens don't show under the names
	 * above.
	 */
	public String number;
	public String nodeId;
	public String title;
	public String deptName;
	public String creatorTime;
	public String receiverTime;
	public String recallFlag;
	public String backFlag;
	public String refuseFlag;
	public String requiredFieldsFlag;
	public String subscrType;
	public String steps;
	public String duration;
	public String uploadFlag;
	public String mustUploadAttach;
	public String maxFileSize;
	public String parentWorkFlowCtgName;
	public String workFlowCtgName;
	public String workFlowCtgId;
	public String actorFlag;
	public String entrustFlag;
	public String version;
	public String specialMemo;
	public String notAgreeFlag;
	public String diffAgreeFlag;
	public String processId;
	public String processInstanceId;
	public String requiredStartRemark;
	public String allowSpecialRemark;
	public String userId;
	public String deleteFlag;
	public String haltFlag;
	public int taskType;
	public int isShow;
	public int affairType;
	public int rank;
	public boolean taskTypeEntrust;
	public boolean taskTypeTransact;
	public boolean fromSearch;

	/**
	 * True for any status other than 0, 2 and 3; for example 1 or 4 give true and 3 gives false.
	 */
	public final boolean isPending() {
		return status != 2 && status != 0 && status != 3;
	}

	/**
	 * Excludes only 0 and 2, so status 3 is started but not pending, while status 1 is both.
	 */
	public final boolean isStarted() {
		return status != 0 && status != 2;
	}

	/**
	 * Needs status 3 and agreeFlag exactly "1"; with the default "0" a status-3 item is not
	 * agreed.
	 */
	public final boolean isAgreed() {
		return status == 3 && "1".equals(agreeFlag);
	}

	/**
	 * Uses the same status test as isAgreed but checks pushStatus, so an item is both agreed and
	 * rejected when both flags are "1".
	 */
	public final boolean isRejected() {
		return status == 3 && "1".equals(pushStatus);
	}
}
