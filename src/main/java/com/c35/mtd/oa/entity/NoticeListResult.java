/*
 * Pull-parses the XML notice list. After a true result element, each notice element becomes a
 * Notice whose id and flag come from its child elements. At the notice end tag it goes to
 * deletedNotices when the flag is "del", otherwise to notices. A dataCount element after the
 * result sets dataCount. A false result skips all later tags. Reaching the end calls onSuccess; an
 * exception calls onFailure and throws ServiceException.
 */
package com.c35.mtd.oa.entity;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import com.c35.mtd.oa.config.ServiceException;

/**
 * @desc 通知公告列表
 * */
public final class NoticeListResult extends BaseResult {
    /**
     * Created empty in the constructor; parse only appends to notices and deletedNotices and never
     * clears them itself.
     */
    public ArrayList notices;
    public ArrayList emptyNotices;
    public ArrayList deletedNotices;    //标记为删除的通知
    /**
     * Kept as the raw element text, and stays "" until a dataCount element is read.
     */
    public String dataCount = "";    //总的消息数
    private final String flagTag = "flag" ;
    private final String noticeTag = "notice";
    

    public NoticeListResult(RequestContext context) {
        super(context);
        notices = new ArrayList();
        emptyNotices = new ArrayList();
        deletedNotices = new ArrayList();
    }

    @Override
    public void parse(InputStream in) {
        XmlPullParser xmlParser;
        int eventCode = -1;
        Notice notice = null;

        // Until the first result element, every other tag is skipped. That element's text decides
        // success, with "true" in any letter case meaning true.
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
                            if (this.noticeTag.equalsIgnoreCase(tagName)) {
                                notice = new Notice();
                            } else if ("id".equalsIgnoreCase(tagName)) {
                                String id = xmlParser.nextText();
                                // A non-numeric id throws NumberFormatException, and an id before
                                // any notice start tag finds notice null; both end in the catch.
                                notice.noticeId = Long.valueOf(id);
                            } else if (flagTag.equalsIgnoreCase(tagName)) {
                               notice.flag = xmlParser.nextText();
                            } else if ("dataCount".equalsIgnoreCase(tagName)) {  //总的消息数
                                dataCount = xmlParser.nextText();
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tagName = xmlParser.getName();
                    if (hasParsedSuccess && success) {
                        if (this.noticeTag.equalsIgnoreCase(tagName)) {
                            // This is an exact, case-sensitive match, so a flag of "DEL" or a
                            // missing flag (null) puts the notice in notices.
                            if("del".equals(notice.flag)){
                                deletedNotices.add(notice) ;
                            }else{
                                notices.add(notice);
                            }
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
