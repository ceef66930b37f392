/*
 * Checks that Dao.executeQuery fetches every page of a scan and maps each item onto Tbl_cfdi. The
 * test creates TBL_CFDI, writes three items with Dao.writeBatch, and scans with a date filter and
 * a page limit of one. The two matching items can only both arrive if the later pages are fetched
 * too.
 */
package com.alvavio.aws.dynamodb;

import static org.junit.Assert.assertEquals;

import com.alvavio.aws.dynamodb.domain.Tbl_cfdi;
import com.amazonaws.services.dynamodbv2.document.Item;
import com.amazonaws.services.dynamodbv2.model.AttributeDefinition;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.CreateTableRequest;
import com.amazonaws.services.dynamodbv2.model.KeySchemaElement;
import com.amazonaws.services.dynamodbv2.model.KeyType;
import com.amazonaws.services.dynamodbv2.model.ProvisionedThroughput;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

import org.junit.Test;

/**
 * Runs against the DynamoDB stand-in at the aws.dynamodb.endpoint property (dynalite).
 */
public class DaoTest {

    @Test
    public void escaneaTodasLasPaginasYMapeaATblCfdi() {
        // The key schema matches the items below: dtfechatimbrado is a string hash key and idauto
        // a numeric range key, so each of the three items has its own key.
        new DynamoCliente().getClient(false).createTable(new CreateTableRequest()
                .withTableName("TBL_CFDI")
                .withKeySchema(new KeySchemaElement("dtfechatimbrado", KeyType.HASH), new KeySchemaElement("idauto", KeyType.RANGE))
                .withAttributeDefinitions(new AttributeDefinition("dtfechatimbrado", "S"), new AttributeDefinition("idauto", "N"))
                .withProvisionedThroughput(new ProvisionedThroughput(5L, 5L)));
        Dao dao = new Dao(false);
        // Only two items are newer than 2018-06-05 12:00: idauto 2 (06-06) and idauto 3 (06-07).
        // The 06-01 item compares lower as a string, so the filter drops it even though the scan
        // reads it.
        dao.writeBatch("TBL_CFDI", Arrays.asList(
                new Item().withPrimaryKey("dtfechatimbrado", "2018-06-01 10:00:00.000", "idauto", 1).withString("vchsello", "viejo"),
                new Item().withPrimaryKey("dtfechatimbrado", "2018-06-06 10:00:00.000", "idauto", 2).withString("vchsello", "A")
                        .withString("idcliente", "C1").withBoolean("ienviar", true),
                new Item().withPrimaryKey("dtfechatimbrado", "2018-06-07 10:00:00.000", "idauto", 3).withString("vchsello", "B")));

        // One item a page, so the result holds only what every page brought.
        ScanRequest scan = new ScanRequest().withTableName("TBL_CFDI").withLimit(1)
                .withFilterExpression("#f > :desde")
                .withExpressionAttributeNames(Collections.singletonMap("#f", "dtfechatimbrado"))
                .withExpressionAttributeValues(Collections.singletonMap(":desde", new AttributeValue("2018-06-05 12:00:00.000")));
        // The two matches come back on separate pages, so a result of two shows the pages were
        // joined.
        LinkedList<Tbl_cfdi> cfdis = dao.executeQuery(Tbl_cfdi.class, scan);

        assertEquals(2, cfdis.size());
        // The scan gives no order the test can rely on, so the list is sorted by idauto first: 2
        // comes first and 3 second.
        cfdis.sort((a, b) -> a.getIdAuto() - b.getIdAuto());
        assertEquals("A", cfdis.get(0).getVchSello());
        // Only the item with idauto 2 carries idcliente and ienviar, so these lines check that
        // string and boolean attributes reach their fields.
        assertEquals("C1", cfdis.get(0).getIdCliente());
        assertEquals(Boolean.TRUE, cfdis.get(0).getIEnviar());
        assertEquals("2018-06-07 10:00:00.000", cfdis.get(1).getFechaTimbrado());
    }
}
