/*
 * Pairs an app's fixed list data (name, description, package and icon resource) with state filled
 * in later. That state covers the installed version, whether the app is installed, whether an
 * upgrade is needed and the download status text.
 */
package com.c35.mtd.oa.entity;

/**
 * 应用推荐列表中的一个应用: what the list shows and what the device and the upgrade check found.
 */
public final class AppEntry2 {

    private final String name;

    private final String desc;

    private final String packageName;

    private final int iconRes;

    /**
     * Stays empty until setVersionName is called.
     */
    private String versionName = "";

    private int versionCode;

    /**
     * Only markInstalled sets this, and nothing sets it back to false.
     */
    private boolean installed;

    /**
     * Starts true, so an entry counts as current until setUpToDate(false) is called.
     */
    private boolean upToDate = true;

    private String downloadStatus = "";

    public AppEntry2(String name, String desc, String packageName, int iconRes) {
        this.name = name;
        this.desc = desc;
        this.packageName = packageName;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void markInstalled() {
        installed = true;
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
