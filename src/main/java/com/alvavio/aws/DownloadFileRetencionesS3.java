/*
 * Fetches an object from S3 and returns its content as text. The constructor picks one of two
 * setups: the retenciones bucket with the production keys, or retencionespruebas with the
 * development keys. It builds one client that lasts as long as the instance. readFile is
 * synchronized, so calls on a shared instance run one at a time. It reports AWS and I/O failures
 * as ClienteS3Exception.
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

public class DownloadFileRetencionesS3 {

    private final AWSCredentials credentials;
    private final AmazonS3 s3client;
    private final Bucket bucket;

    public DownloadFileRetencionesS3(boolean isproduccion) {
        if (isproduccion) {
            bucket = new Bucket("retenciones", AccesosAWS.ACCESSKEY, AccesosAWS.SECRETKEY);
        } else {
            bucket = new Bucket("retencionespruebas", AccesosAWS.ACCESSKEYDEV, AccesosAWS.SECRETKEYDEV);
        }
        credentials = new BasicAWSCredentials(bucket.getAccesskeyid(), bucket.getSecretaccesskey());
        s3client = new AmazonS3Client(credentials);
        // The endpoint property is read only here, so changing it later has no effect on an
        // instance that is already built.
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
                // This runs on a ConnectException from the first attempt and makes exactly one
                // identical retry. If the retry also fails with a ConnectException, that escapes
                // this block and the outer IOException handler wraps it.
                S3Object obj = s3client.getObject(new GetObjectRequest(bucket.getName(), objectkey));
                return IOUtils.toString(obj.getObjectContent());
            }
        } catch (AmazonServiceException ase) {
            // Service-side errors are echoed to standard output with their status, error code,
            // type and request id before being wrapped.
            System.out.println("Error Message:    " + ase.getMessage());
            System.out.println("HTTP Status Code: " + ase.getStatusCode());
            System.out.println("AWS Error Code:   " + ase.getErrorCode());
            System.out.println("Error Type:       " + ase.getErrorType());
            System.out.println("Request ID:       " + ase.getRequestId());
            throw new ClienteS3Exception(ase);
        } catch (AmazonClientException ace) {
            throw new ClienteS3Exception(ace);
        } catch (IOException ex) {
            throw new ClienteS3Exception(ex);
        }
    }
}
