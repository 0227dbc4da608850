package com.c35.mtd.oa.entity;

import java.io.Serializable;

/**
 * Has only String, boolean and float fields, so default serialization covers every field.
 */
public final class ItemConfig implements Serializable {


    /**
     * All String fields stay null until their setter runs.
     */
    private String title;
    
    private String subtitle;
    
    private String url;
    
    private String iconUrl;
    
    /**
     * New items start unselected, with progress 0.0f.
     */
    private boolean selected = false;
   
    private float progress;

    /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @param progress the progress to set
     */
    public final void setProgress(float progress) {
        // No range check: negative or NaN values are stored as given.
        this.progress = progress;
    }

    /**
     * @param title the title to set
     */
    public final void setTitle(final String title) {
        this.title = title;
    }

    /**
     * @param selected the selected to set
     */
    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /**
     * @return the subtitle
     */
    public final String getSubtitle() {
        return subtitle;
    }

    /**
     * @param subtitle the subtitle to set
     */
    public final void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * @return the url
     */
    public final String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public final void setUrl(final String url) {
        this.url = url;
    }

    /**
     * @return the iconUrl
     */
    public final String getIconUrl() {
        return iconUrl;
    }

    /**
     * @param iconUrl the iconUrl to set
     */
    public final void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * @return the progress
     */
    public final float getProgress() {
        return progress;
    }

    /**
     * @return the selected
     */
    public final boolean isSelected() {
        return selected;
    }
}
