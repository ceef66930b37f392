/*
 * Checks that DownloadFileS3 and DownloadFileRetencionesS3, both built with false, each read their
 * own test bucket through the endpoint in aws.s3.endpoint. It also checks that a key with no
 * object raises ClienteS3Exception. The first test writes its objects itself, so it needs no prior
 * data.
 */
package com.alvavio.aws;

import static org.junit.Assert.assertEquals;

import com.alvavio.exceptions.ClienteS3Exception;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;

import org.junit.Test;

/**
 * Runs against the S3 stand-in at the aws.s3.endpoint property (s3proxy, started by test.sh).
 */
public class DownloadFileS3Test {

    @Test
    public void leeObjetosDePruebasDeAmbosBuckets() {
        AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials("a", "b"));
        s3.setEndpoint(System.getProperty("aws.s3.endpoint"));
        s3.putObject("timbradopruebas", "cfdi/1.xml", "<cfdi Folio=\"1\"/>");
        s3.putObject("retencionespruebas", "ret/1.xml", "<retenciones Folio=\"2\"/>");

        assertEquals("<cfdi Folio=\"1\"/>", new DownloadFileS3(false).readFile("cfdi/1.xml"));
        assertEquals("<retenciones Folio=\"2\"/>", new DownloadFileRetencionesS3(false).readFile("ret/1.xml"));
    }

    @Test(expected = ClienteS3Exception.class)
    public void unaLlaveQueNoExisteFalla() {
        // No object is put under this key, so the read must throw.
        new DownloadFileS3(false).readFile("no/existe.xml");
    }
}
