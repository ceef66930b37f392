/*
 * Holds the production and development AWS key pairs that the S3 readers and the DynamoDB client
 * choose between by a flag.
 */
package com.alvavio.aws;

public class AccesosAWS {
    public static final String ACCESSKEY = "YOUR_ACCESS_KEY_ID";
    public static final String SECRETKEY = "YOUR_SECRET_ACCESS_KEY";

    public static final String ACCESSKEYDEV = "YOUR_DEV_ACCESS_KEY_ID";
    public static final String SECRETKEYDEV = "YOUR_DEV_SECRET_ACCESS_KEY";
}
