/*
 * Holds one upgrade offer, filled field by field through its setters, together with the file it
 * was downloaded to and the notification that tracks it. The getters use other names for the same
 * fields: getAppName returns softName, getAppVersion returns softVer, getDetails returns
 * description and getDownloadUrl returns url.
 */
package com.c35.mtd.oa.entity;

import java.io.File;
import java.io.Serializable;

import android.app.Notification;

/**
 * 升级信息 from the OTA check, and the state of its download.
 */
public final class AppUpdateInfo implements Serializable {

    private String softName;

    private String url;

    private String description;

    private String force;

    private String result;

    private String softVer;

    /**
     * Set through setApkFile; stays null until a file is assigned.
     */
    private File apkFile;

    private boolean downloaded;

    /**
     * Transient, so a copy that is serialized and restored comes back with a null notification.
     */
    private transient Notification notification;

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSoftVer(String softVer) {
        this.softVer = softVer;
    }

    public String getAppName() {
        return softName;
    }

    public String getAppVersion() {
        return softVer;
    }

    public String getDetails() {
        return description;
    }

    public String getDownloadUrl() {
        return url;
    }

    public File getApkFile() {
        return apkFile;
    }

    public void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /** The progress notification the download service shows for this file. */
    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    /**
     * Derives the id from the url's hash, so the same url always gives the same id. With no url
     * the id is 0.
     */
    public int getNotificationId() {
        return url == null ? 0 : url.hashCode();
    }
}
