/*
 * Builds a DynamoDB client for us-west-2 on first use and caches it in a static field. The cache
 * is checked before anything else, so the production flag of that first call picks the key pair.
 * Later calls get the same client whatever flag they pass.
 */
package com.alvavio.aws.dynamodb;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClientBuilder;
import com.alvavio.aws.AccesosAWS;

public class DynamoCliente {

    /**
     * Static, so one client is shared by every DynamoCliente instance in the process.
     */
    private static AmazonDynamoDB dynamodbClient;

    public AmazonDynamoDB getClient(boolean isProduccion) {
        if (null != dynamodbClient) {
            return dynamodbClient;
        }
        BasicAWSCredentials awsCreds = null;
        if (isProduccion) {
            awsCreds = new BasicAWSCredentials(AccesosAWS.ACCESSKEY, AccesosAWS.SECRETKEY);
        } else {
            awsCreds = new BasicAWSCredentials(AccesosAWS.ACCESSKEYDEV, AccesosAWS.SECRETKEYDEV);
        }
        AmazonDynamoDBClientBuilder builder = AmazonDynamoDBClientBuilder.standard()
                .withCredentials(new AWSStaticCredentialsProvider(awsCreds));
        // aws.dynamodb.endpoint points the client at another endpoint, such as a local stand-in.
        String endpoint = System.getProperty("aws.dynamodb.endpoint");
        if (endpoint != null) {
            // An explicit endpoint replaces withRegion, so the region name is passed along with it
            // for request signing.
            builder.withEndpointConfiguration(new EndpointConfiguration(endpoint, Regions.US_WEST_2.getName()));
        } else {
            builder.withRegion(Regions.US_WEST_2);
        }
        dynamodbClient = builder.build();
        return dynamodbClient;
    }
}
