/*
 * Holds one image for display with the same fields as an AllImages record but no DynamoDB
 * annotations, plus an islike flag. It reuses AllImages.Comments for its comment list. Values are
 * copied in through the setters and returned unchanged.
 */
package com.alnonix.perfect.photoeditor.Data;

import java.util.List;
import java.util.Set;

public class ImageData {
    List<AllImages.Comments> comments ;
    Set<String> likes;
    String user_name;
    String image_name;
    /**
     * Starts false, and this class never works it out from likes; a caller must set it through
     * setIslike.
     */
    boolean islike = false;

    public List<AllImages.Comments> getComments() {
        return comments;
    }

    public String getImage_name() {
        return image_name;
    }

    public Set<String> getLikes() {
        return likes;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean islike() {
        return islike;
    }

    public void setComments(List<AllImages.Comments> comments) {
        this.comments = comments;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    public void setLikes(Set<String> likes) {
        this.likes = likes;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
