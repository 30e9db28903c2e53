/*
 * Maps one record of the "all-images" DynamoDB table to Java through the DynamoDB mapper
 * annotations, which sit on the getters rather than the fields. The record is keyed by image_name
 * and holds the uploader's user name, a set of likes and a list of nested comments. Each comment
 * is a Comments object stored inside the record rather than in a table of its own. Every value is
 * kept in a package-private field and passed in and out unchanged through plain getters and
 * setters.
 */
package com.alnonix.perfect.photoeditor.Data;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBDocument;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.List;
import java.util.Set;

@DynamoDBTable(tableName = "all-images")
public class AllImages {
    List<Comments> comments ;
    Set<String> likes;
    String user_name;

/**
 * Marked as a document type, so each Comments entry is stored as a nested map inside the
 * "comments" list attribute of its image record.
 */
@DynamoDBDocument
public static class Comments{

    String username;
    String comment;

    /**
     * The no-argument constructor lets the mapper create an empty Comments and fill it through the
     * setters.
     */
    public Comments() {
    }

    public Comments(String username, String comment) {
        this.username = username;
        this.comment = comment;
    }

    /**
     * The Java accessor pair is named comment_text, but the annotation stores the value under the
     * attribute name "comment".
     */
    @DynamoDBAttribute(attributeName = "comment")
    public String getComment_text() {
        return comment;
    }

    @DynamoDBAttribute(attributeName = "username")
    public String getusername(){
        return username;
    }

    public void setComment_text(String comment_text) {
        this.comment = comment_text;
    }

    public void setusername(String username) {
        this.username = username;
    }
}


    @DynamoDBAttribute(attributeName = "comments")
    public List<Comments> getComments() {
        return comments;
    }


    /**
     * image_name is the hash key, so two records with the same image_name are the same table item.
     */
    @DynamoDBHashKey(attributeName = "image_name")
    public String getImage_name() {
        return image_name;
    }


    /**
     * Being a Set, likes cannot hold the same string twice.
     */
    @DynamoDBAttribute(attributeName = "likes")
    public Set<String> getLikes() {
        return likes;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setLikes(Set<String> likes) {
        this.likes = likes;
    }

    String image_name;


    @DynamoDBAttribute(attributeName = "user_name")
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name){
        this.user_name = user_name;
    }
}
