package com.c35.mtd.oa.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 附件 of an affair or a notice. fileName is the file's own name (shown, and used on the SD card);
 * fileAsName is the name the server stores it under and the download key.
 */
public final class Attachment implements Serializable {

    public long id;

    public String fileName;

    public String fileAsName;

    public long size;

    public String path;

    public String attachType;

    public long updateDate;

    public String userId;

    public String uploaderId;

    public String uploaderName;

    public String uploadTime;

    public boolean uploaded;

    public boolean downloadable;

    public boolean deletable;

    static Attachment read(JSONObject o) {
        Attachment a = new Attachment();
        a.id = o.optLong("id");
        a.fileName = o.optString("fileName");
        a.fileAsName = o.optString("fileAsName");
        a.size = o.optLong("size");
        a.uploaderId = o.optString("uploaderId");
        a.uploaderName = o.optString("uploaderName");
        a.uploadTime = o.optString("uploadTime");
        a.uploaded = o.optBoolean("uploaded", true);
        a.downloadable = o.optBoolean("downloadable", true);
        a.deletable = o.optBoolean("deletable");
        return a;
    }
}
