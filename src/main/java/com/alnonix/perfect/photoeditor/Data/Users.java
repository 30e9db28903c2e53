/*
 * Maps a user record in the DynamoDB table "Users", keyed by user_name, and also holds a regId and
 * an installation string. The fields are package-private and are only passed through the
 * accessors.
 */
package com.alnonix.perfect.photoeditor.Data;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "Users")
public class Users {
    String regId,user_name,installation;


    public String getInstallation() {
        return installation;
    }

    public String getRegId() {
        return regId;
    }

    /**
     * No attributeName is given here, so the mapper uses its default attribute name for the
     * user_name property as the hash key.
     */
    @DynamoDBHashKey
    public String getUser_name() {
        return user_name;
    }

    public void setInstallation(String installation) {
        this.installation = installation;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
