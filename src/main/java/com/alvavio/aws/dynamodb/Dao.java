package com.alvavio.aws.dynamodb;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.document.BatchWriteItemOutcome;
import com.amazonaws.services.dynamodbv2.document.DynamoDB;
import com.amazonaws.services.dynamodbv2.document.Item;
import com.amazonaws.services.dynamodbv2.document.Table;
import com.amazonaws.services.dynamodbv2.document.TableWriteItems;
import com.amazonaws.services.dynamodbv2.model.AttributeDefinition;
import com.amazonaws.services.dynamodbv2.model.KeySchemaElement;
import com.amazonaws.services.dynamodbv2.model.KeyType;
import com.amazonaws.services.dynamodbv2.model.ProvisionedThroughput;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.amazonaws.services.dynamodbv2.model.ScanResult;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Table administration, batch writes and scans over the client of DynamoCliente. The table
 * operations log an AWS error and return, so a missing table does not stop the caller.
 */
public class Dao {

    private final AmazonDynamoDB client;
    private final DynamoDB dynamoDB;

    public Dao(boolean isProduccion) {
        client = new DynamoCliente().getClient(isProduccion);
        dynamoDB = new DynamoDB(client);
    }

    /**
     * Creates the table with campoPK as its only (hash) key, of type tipoPK (S, N or B), and
     * returns once it is ACTIVE.
     */
    public void createTable(String tabla, Long lectura, Long escritura, String campoPK, String tipoPK) {
        try {
            Table table = dynamoDB.createTable(tabla,
                    Arrays.asList(new KeySchemaElement(campoPK, KeyType.HASH)),
                    Arrays.asList(new AttributeDefinition(campoPK, tipoPK)),
                    new ProvisionedThroughput(lectura, escritura));
            table.waitForActive();
        } catch (AmazonServiceException | InterruptedException ex) {
            Logger.getLogger(Dao.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void updateProvisionedThroughput(String tabla, Long lectura, Long escritura) {
        try {
            Table table = dynamoDB.getTable(tabla);
            table.updateTable(new ProvisionedThroughput(lectura, escritura));
            table.waitForActive();
        } catch (AmazonServiceException | InterruptedException ex) {
            Logger.getLogger(Dao.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void deleteTable(String tabla) {
        try {
            Table table = dynamoDB.getTable(tabla);
            table.delete();
            table.waitForDelete();
        } catch (AmazonServiceException | InterruptedException ex) {
            Logger.getLogger(Dao.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Puts the items in one BatchWriteItem (at most 25) and sends the unprocessed ones again until
     * none remain.
     */
    public void writeBatch(String tabla, List<Item> items) {
        BatchWriteItemOutcome outcome = dynamoDB.batchWriteItem(new TableWriteItems(tabla).withItemsToPut(items));
        while (!outcome.getUnprocessedItems().isEmpty()) {
            outcome = dynamoDB.batchWriteItemUnprocessed(outcome.getUnprocessedItems());
        }
    }

    /**
     * Runs the scan over every page and maps each item to the annotated class.
     */
    public <T> LinkedList<T> executeQuery(Class<T> clase, ScanRequest scanRequest) {
        DynamoDBMapper mapper = new DynamoDBMapper(client);
        LinkedList<T> resultado = new LinkedList<>();
        ScanResult result;
        do {
            result = client.scan(scanRequest);
            result.getItems().forEach((item) -> resultado.add(mapper.marshallIntoObject(clase, item)));
            scanRequest.setExclusiveStartKey(result.getLastEvaluatedKey());
        } while (result.getLastEvaluatedKey() != null);
        return resultado;
    }
}
