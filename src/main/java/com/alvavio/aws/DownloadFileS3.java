/*
 * Reads the whole content of an S3 object into a String. At construction the production flag fixes
 * the bucket, timbrado or timbradopruebas, together with its matching key pair from AccesosAWS.
 * The same client then serves every readFile call on that instance. readFile holds the instance
 * lock while it reads, retries once on a connection failure, and wraps AWS and I/O exceptions in
 * ClienteS3Exception.
 */
package com.alvavio.aws;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.util.IOUtils;
import com.alvavio.bean.Bucket;
import com.alvavio.exceptions.ClienteS3Exception;

import java.io.IOException;
import java.net.ConnectException;

public class DownloadFileS3 {
    
    private final AWSCredentials credentials;
    private final AmazonS3 s3client;
    private final Bucket bucket;
    
    public DownloadFileS3(boolean isproduccion) {
        if(isproduccion){
            bucket = new Bucket("timbrado", AccesosAWS.ACCESSKEY, AccesosAWS.SECRETKEY);
        }else{
            bucket = new Bucket("timbradopruebas", AccesosAWS.ACCESSKEYDEV, AccesosAWS.SECRETKEYDEV);
        }
        credentials = new BasicAWSCredentials(bucket.getAccesskeyid(), bucket.getSecretaccesskey());
        s3client = new AmazonS3Client(credentials);
        // Setting aws.s3.endpoint sends this client to a different S3-compatible endpoint; when
        // the property is unset, the default endpoint is kept.
        if (System.getProperty("aws.s3.endpoint") != null) {
            s3client.setEndpoint(System.getProperty("aws.s3.endpoint"));
        }
    }

    public synchronized String readFile(String objectkey) throws ClienteS3Exception {
        try {
            try {
                S3Object obj = s3client.getObject(new GetObjectRequest(bucket.getName(), objectkey));
                return IOUtils.toString(obj.getObjectContent());
            } catch (ConnectException ex) {
                // Only ConnectException gets a retry, and only one; a failure in this second call
                // falls through to the handlers below.
                S3Object obj = s3client.getObject(new GetObjectRequest(bucket.getName(), objectkey));
                return IOUtils.toString(obj.getObjectContent());
            }
        } catch (AmazonServiceException ase) {
            System.out.println("Error Message:    " + ase.getMessage());
            System.out.println("HTTP Status Code: " + ase.getStatusCode());
            System.out.println("AWS Error Code:   " + ase.getErrorCode());
            System.out.println("Error Type:       " + ase.getErrorType());
            System.out.println("Request ID:       " + ase.getRequestId());
            throw new ClienteS3Exception(ase);
        } catch (AmazonClientException ace) {
            // AmazonServiceException is a subclass of AmazonClientException and is caught first.
            // This branch therefore receives the remaining client-side failures, which are wrapped
            // without printing.
            throw new ClienteS3Exception(ace);
        } catch (IOException ex) {
            throw new ClienteS3Exception(ex);
        }
    }
}
