package com.elviza.xwkt.Model;

/**
 * A picture uploaded for a new forum post: the id the forum gave it and its url.
 */
public class PictureModel {
    private String pictureId;
    private String pictureUrl;

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
