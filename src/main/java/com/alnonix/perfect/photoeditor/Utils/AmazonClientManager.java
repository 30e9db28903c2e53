/*
 * Builds a synchronous DynamoDB client, an asynchronous DynamoDB client and an S3 client. All
 * three share one key pair and one region, read from string resources. Each client's endpoint is
 * then set from its own setting, and getters expose the clients.
 */
package com.alnonix.perfect.photoeditor.Utils;

import android.content.Context;

import com.alnonix.perfect.photoeditor.R;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * The DynamoDB and S3 clients of the Discover feed, with the credentials, region and endpoints
 * that the settings (res/values/settings.xml) give.
 */
public class AmazonClientManager {
    private final AmazonDynamoDBClient ddb;
    private final AmazonDynamoDBAsyncClient addb;
    private final AmazonS3Client s3;

    public AmazonClientManager(Context context) {
        BasicAWSCredentials credentials = new BasicAWSCredentials(
                context.getString(R.string.aws_access_key), context.getString(R.string.aws_secret_key));
        // Regions.fromName throws IllegalArgumentException when the setting is not a known region
        // name, so construction fails.
        Region region = Region.getRegion(Regions.fromName(context.getString(R.string.aws_region)));
        String dynamoEndpoint = context.getString(R.string.aws_dynamodb_endpoint);

        ddb = new AmazonDynamoDBClient(credentials);
        ddb.setRegion(region);
        // The endpoint is set after the region, so the configured address is the one requests go
        // to.
        ddb.setEndpoint(dynamoEndpoint);

        addb = new AmazonDynamoDBAsyncClient(credentials);
        addb.setRegion(region);
        addb.setEndpoint(dynamoEndpoint);

        s3 = new AmazonS3Client(credentials);
        s3.setRegion(region);
        s3.setEndpoint(context.getString(R.string.aws_s3_endpoint));
        // Path-style access puts the bucket name in the request path rather than in the host name.
        s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
    }

    public AmazonDynamoDBClient ddb() {
        return ddb;
    }

    public AmazonDynamoDBAsyncClient getAddb() {
        return addb;
    }

    public AmazonS3Client s3() {
        return s3;
    }
}
