/*
 * Pull-parses the XML user list into the inherited users collection plus paging counts. Tags
 * before the first result element are skipped, and that element's text sets success. On success,
 * dataCount, pageNum and pageCount are read as integers. Each user element becomes a Consignee
 * filled from userId, userName and deptName and is appended at its end tag. On failure the error
 * elements fill needLogin, errorType and message. Reaching the end calls onSuccess; an exception
 * calls onFailure and throws ServiceException.
 */
package com.c35.mtd.oa.entity;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import com.c35.mtd.oa.config.ServiceException;

/**
 * 
 * @desc 人员列表返回结果
 */
public final class UserListResponse extends NextNodeListResult {

	/**
	 * Stays 0 when the reply has no dataCount element; the same holds for pageNum and pageCount.
	 */
	public int dataCount; // 数据总数

	public int pageNum; // 当前页数

	public int pageCount;

	private final String userIdKey = "userId";

	private final String userNameKey = "userName";

	private final String deptNameKey = "deptName";

	private final String userKey = "user";

	public UserListResponse(RequestContext requestContext) {
		super(requestContext);
	}

	@Override
	public void parse(InputStream in) {
		XmlPullParser xmlParser;
		int eventCode = -1;
		// The Consignee being filled; a new one is made at each user start tag.
		Consignee user = null;

		boolean hasParsedSuccess = false;

		try {

			xmlParser = Xml.newPullParser();
			xmlParser.setInput(in, "UTF-8");
			eventCode = xmlParser.getEventType();

			// 读xml文件
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					// xml起始处理
					reset();
					break;
				case XmlPullParser.START_TAG:
					// xml节点开始处理
					String tagName = xmlParser.getName();
					if (!hasParsedSuccess) {
						if ("result".equalsIgnoreCase(tagName)) {
							// nextText leaves the parser on this element's END_TAG, which the
							// next() at the loop bottom then passes. "true" in any letter case
							// sets success; any other text clears it.
							String flag = xmlParser.nextText();
							if ("true".equalsIgnoreCase(flag)) {
								success = true;
							} else {
								success = false;
							}
							hasParsedSuccess = true;
						}

					} else {
						if (success) {
							if ("dataCount".equalsIgnoreCase(tagName)) {
								String count = xmlParser.nextText();
								// Integer.valueOf throws NumberFormatException on non-numeric text
								// such as "", which ends the parse in the catch.
								dataCount = Integer.valueOf(count);
							} else if ("pageNum".equalsIgnoreCase(tagName)) {
								String num = xmlParser.nextText();
								pageNum = Integer.valueOf(num);
							} else if ("pageCount".equalsIgnoreCase(tagName)) {
								String count = xmlParser.nextText();
								pageCount = Integer.valueOf(count);
							} else if (userKey.equalsIgnoreCase(tagName)) {
								user = new Consignee();
							} else if (userIdKey.equalsIgnoreCase(tagName)) {
								String id = xmlParser.nextText();
								// A userId before any user start tag finds user null and throws,
								// which the catch handles.
								user.id = Long.valueOf(id);
							} else if (userNameKey.equalsIgnoreCase(tagName)) {
								String name = xmlParser.nextText();
								user.name = name;
							} else if (deptNameKey.equalsIgnoreCase(tagName)) {
								String deptName = xmlParser.nextText();
								user.department = deptName;
							}
						} else {
							if ("is-need-login".equalsIgnoreCase(tagName)) {
								String flag = xmlParser.nextText();
								if ("true".equalsIgnoreCase(flag)) {
									needLogin = true;
								} else {
									needLogin = false;
								}
							} else if ("error-type".equalsIgnoreCase(tagName)) {
								String errorCode = xmlParser.nextText();
								errorType = Integer.valueOf(errorCode);
							} else if ("error-message".equalsIgnoreCase(tagName)) {
								message = xmlParser.nextText();
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlParser.getName();
					if (hasParsedSuccess && success) {
						if (userKey.equalsIgnoreCase(tagName)) {
							// Adds the Consignee just filled; parse never clears users itself.
							users.add(user);
						}
					}
					break;
				default:
					break;
				}// switch
				eventCode = xmlParser.next();
			}
			ResultCallback.onSuccess(this);

		} catch (Exception e) {
			ResultCallback.onFailure(this);
			throw new ServiceException(e.getMessage());
		}
	}

}
