/*
 * Holds the bucket name and the access key pair as shared constants.
 */
package com.renrivik.update.aws;

public class AWSAccessKeys {
	final public static String BUCKETNAME = "updateconectores";
	final public static String ACCESSKEYDEV = "YOUR_ACCESS_KEY_ID";
	final public static String SECRETKEYDEV = "YOUR_SECRET_ACCESS_KEY";
}
