/*
 * Pull-parses the XML notice-detail reply into one Notice2 with its Attachment2 list. Until a
 * result element appears every tag is ignored, and that element's text sets success. After a true
 * result, tags are routed into the notice or the current attachment. After a false result,
 * is-need-login, error-type and error-message fill the inherited fields. Attachments are created
 * on their start tag and appended on their end tag. Reaching the end calls onSuccess; an exception
 * calls onFailure and is rethrown as ServiceException.
 */
package com.c35.mtd.oa.entity;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

import com.c35.mtd.oa.config.ServiceException;

/** 
 * @desc 通知详情及其附件
 */
public final class NoticeDetailResponse extends BaseResult {

    /**
     * Stays null unless a notice element follows a true result.
     */
    public Notice2 notice = null;

    /**
     * parse compares each element name below case-insensitively, and the element's text fills the
     * matching Notice2 or Attachment2 field.
     */
    private final String creatorNameKey = "creatorName";

    private final String attachCountKey = "attachCount";

    private final String attachmentKey = "attachment";

    private final String aliasKey = "alias";

    private final String noticeTag = "notice";

    private final String noticeIdKey = "noticeID";

    private final String noticeNameKey = "noticeName";

    private final String contentKey = "content";

    private final String noticeTypeKey = "noticeType";

    private final String createDateKey = "createDate";

    private final String endDateKey = "endDate";

    private final String hasImageKey = "hasImage";

    private final String attchIdKey = "attchID";

    private final String attachNameKey = "attachName";

    private final String attachTypeKey = "attachType";

    private final String attachSizeKey = "attachSize";

    private final String attachUrlKey = "attachURL";

    /**
     * Calls the superclass no-argument constructor instead of passing a RequestContext.
     */
    public NoticeDetailResponse() {
    }

    public NoticeDetailResponse(RequestContext requestContext) {
        super(requestContext);
    }

    @Override
    public void parse(InputStream in) {
        XmlPullParser xmlParser;
        int eventCode = -1;

        // The attachment being filled. A new one is made at each attachment start tag, and it is
        // appended to notice.attachments at the matching end tag.
        Attachment2 attachment = null;

        // Flips once, at the first result element. Before that no other tag is read, and after it
        // the result element is never looked for again.
        boolean hasParsedSuccess = false;

        try {

            xmlParser = Xml.newPullParser();
            xmlParser.setInput(in, "UTF-8");
            eventCode = xmlParser.getEventType();

            // 读xml文件
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                // reset() runs at START_DOCUMENT, before any element has been read.
                case XmlPullParser.START_DOCUMENT:
                    // xml起始处理
                    reset();
                    break;
                case XmlPullParser.START_TAG:
                    // xml节点开始处理
                    String tagName = xmlParser.getName();
                    if (!hasParsedSuccess) {
                        if ("result".equalsIgnoreCase(tagName)) {
                            // Only "true" in any letter case sets success; "1", "yes" or an empty
                            // element all leave it false.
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
                            // Each notice start tag creates a fresh Notice2 with an empty
                            // attachment list, so a second notice element would replace the first.
                            if (this.noticeTag.equalsIgnoreCase(tagName)) {
                                notice = new Notice2();
                                notice.attachments = new ArrayList<Attachment2>();
                            } else if (noticeIdKey.equalsIgnoreCase(tagName)) {
                                String id = xmlParser.nextText();
                                // Non-numeric id text throws NumberFormatException, which ends the
                                // parse in the catch block. If no notice start tag came first,
                                // notice is null and this throws NullPointerException, handled the
                                // same way.
                                notice.noticeId = Long.valueOf(id);
                            } else if (noticeNameKey.equalsIgnoreCase(tagName)) {
                                String name = xmlParser.nextText();
                                notice.noticeName = name;
                            } else if (noticeTypeKey.equalsIgnoreCase(tagName)) {
                                String type = xmlParser.nextText();
                                notice.noticeType = type;
                            } else if (creatorNameKey.equalsIgnoreCase(tagName)) {
                                String creatorName = xmlParser.nextText();
                                notice.creatorName = creatorName;
                            } else if (createDateKey.equalsIgnoreCase(tagName)) {
                                String createDate = xmlParser.nextText();
                                notice.createDate = createDate;
                            } else if (contentKey.equalsIgnoreCase(tagName)) {
                                String content = xmlParser.nextText();
                                notice.noticeContent = content;
                            } else if (endDateKey.equalsIgnoreCase(tagName)) {
                                String endDate = xmlParser.nextText();
                                notice.endDate = endDate;
                            } else if (attachCountKey.equalsIgnoreCase(tagName)) {
                                String attachCount = xmlParser.nextText();
                                notice.attachCount = attachCount;
                            } else if (hasImageKey.equalsIgnoreCase(tagName)) {
                                String hasImage = xmlParser.nextText();
                                // The hasImage text is stored unchanged in picCount.
                                notice.picCount = hasImage;
                            } else if (attachmentKey
                                    .equalsIgnoreCase(tagName)) {
                                // The id is the current time in milliseconds as decimal text until
                                // the attchID element gives the server's id.
                                attachment = new Attachment2();
                                attachment.attachId =
                                        new StringBuilder(String.valueOf((new Date())
                                                .getTime())).toString();
                            }

                            else if (attchIdKey.equalsIgnoreCase(tagName)) {
                                // The element's text replaces the clock-based id.
                                attachment.attachId = xmlParser.nextText();
                            } else if (aliasKey.equalsIgnoreCase(tagName)) {
                                // The attachment fields need an open attachment element first;
                                // otherwise attachment is null and the parse ends in the catch.
                                String alias = xmlParser.nextText();
                                attachment.alias = alias;
                            } else if (attachNameKey.equalsIgnoreCase(tagName)) {
                                String name = xmlParser.nextText();
                                attachment.attachName = name;
                            } else if (attachTypeKey.equalsIgnoreCase(tagName)) {
                                String type = xmlParser.nextText();
                                attachment.attachType = type;
                            } else if (attachSizeKey.equalsIgnoreCase(tagName)) {
                                String size = xmlParser.nextText();
                                attachment.attachSize = size;
                            } else if (attachUrlKey.equalsIgnoreCase(tagName)) {
                                String url = xmlParser.nextText();
                                attachment.attachUrl = url;
                            }

                        } else {
                            // With a false result only these three error elements are read; notice
                            // data in the same reply is ignored.
                            if ("is-need-login".equalsIgnoreCase(tagName)) {
                                String flag = xmlParser.nextText();
                                if ("true".equalsIgnoreCase(flag)) {
                                    needLogin = true;
                                } else {
                                    needLogin = false;
                                }
                            } else if ("error-type".equalsIgnoreCase(tagName)) {
                                String errorCode = xmlParser.nextText();
                                // errorType needs integer text; anything else throws and goes to
                                // the catch.
                                errorType = Integer.valueOf(errorCode);
                            } else if ("error-message"
                                    .equalsIgnoreCase(tagName)) {
                                message = xmlParser.nextText();
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tagName = xmlParser.getName();
                    // Attachments are only collected after a true result. Appending at the end tag
                    // means each entry carries every field read between its start and end tags.
                    if (hasParsedSuccess && success) {
                        if (this.attachmentKey.equalsIgnoreCase(tagName)) {
                            notice.attachments.add(attachment);
                        }
                    }
                    break;
                default:
                    break;
                }// switch
                // After nextText the parser already sits on that element's END_TAG, and this
                // next() passes it. So the END_TAG case above only sees elements whose text was
                // not consumed, such as notice and attachment.
                eventCode = xmlParser.next();
            }
            // onSuccess runs whether success is true or false; only exceptions reach onFailure.
            ResultCallback.onSuccess(this);

        } catch (Exception e) {
            ResultCallback.onFailure(this);
            // Only the caught exception's message is passed on.
            throw new ServiceException(e.getMessage());
        }
    }

}
