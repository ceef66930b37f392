/*
 * Loads pipe-delimited catalogue text files from a fixed folder into DynamoDB tables through Dao;
 * main runs only the folder-wide loader. For each file, the file name gives the table, the key
 * attribute and the key type. The table's throughput is raised, the table is dropped and
 * recreated, and after a ten-second pause the lines are read. The first line supplies the
 * attribute names, and each later line becomes an item written in batches of 25, after which
 * throughput drops to 5. getStringToArray splits every line, growing its result with resizeArray.
 * The other private methods are one-off helpers that main does not call.
 */
package com.alvavio.aws.dynamodb;

import com.amazonaws.services.dynamodbv2.document.Item;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.alvavio.aws.dynamodb.domain.Tbl_cfdi;

import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

public class Init {

    public static void main(String[] args) {
        Init init = new Init();
        init.addItemsCatalogos();
    }

    /**
     * Scans TBL_CFDI in development for items whose dtfechatimbrado is later than a fixed
     * timestamp, then prints one field of each result.
     */
    private void pruebas() {
        Map<String, String> attributeNames = new HashMap<>();
        attributeNames.put("#dtfechatimbrado", "dtfechatimbrado");

        Map<String, AttributeValue> attributeValues = new HashMap<>();
        // The comparison is between strings, so it follows time order only while stored values
        // share this zero-padded yyyy-MM-dd HH:mm:ss.SSS layout.
        attributeValues.put(":from", new AttributeValue().withS("2018-06-05 12:00:00.000"));
        ScanRequest scanRequest = new ScanRequest()
                .withTableName("TBL_CFDI")
                .withFilterExpression("#dtfechatimbrado > :from")
                .withExpressionAttributeNames(attributeNames)
                .withExpressionAttributeValues(attributeValues);

        Dao dao = new Dao(false);
        LinkedList<Tbl_cfdi> lres = dao.executeQuery(Tbl_cfdi.class, scanRequest);
        lres.forEach((item) -> System.out.println("UUID:\t" + item.getVchSello()));
    }

    private void createTables() {
        Dao dao = new Dao(false);
        // CLAVE becomes a string key here, since "S" is the DynamoDB string type.
        dao.createTable("C_CLAVEPRODSERV", 100L, 100L, "CLAVE", "S");
    }

    private void updateProvisionedThroughput() {
        Dao dao = new Dao(false);
        dao.updateProvisionedThroughput("C_CLAVEPRODSERV", 5L, 5L);
    }

    private void deleteTable() {
        Dao dao = new Dao(false);
        dao.deleteTable("C_CLAVEPRODSERV");
    }

    /**
     * Writes two hand-made rows; the second one carries every attribute that addItemsClaveProdServ
     * can set.
     */
    private void addItems() {
        Dao dao = new Dao(false);
        ArrayList<Item> listadoItems = new ArrayList<>();
        listadoItems.add(new Item()
                .withPrimaryKey("CLAVE", "10101807")
                .withString("DESCRIPCION", "Pulpo vivo")
                .withString("IVA_TRASLADADO", "Opcional")
                .withString("IEPS_TRASLADADO", "Opcional")
                .withString("INICIO_VIGENCIA", "2017-08-14"));
        listadoItems.add(new Item()
                .withPrimaryKey("CLAVE", "10101512")
                .withString("DESCRIPCION", "Conejos")
                .withString("IVA_TRASLADADO", "Opcional")
                .withString("IEPS_TRASLADADO", "Opcional")
                .withString("COMPLEMENTO", "TEST")
                .withString("INICIO_VIGENCIA", "2017-08-14")
                .withString("FIN_VIGENCIA", "TEST")
                .withString("PALABRAS_SIMILARES", "Liebres"));
        dao.writeBatch("C_CLAVEPRODSERV", listadoItems);
    }

    private void addItemsClaveProdServ() {
        try (Stream<String> lines = Files.lines(Paths.get("C:\\temp\\XXX\\catalogossat\\claveprodserv.txt"))) {
            Dao dao = new Dao(false);
            ArrayList<Item> listadoItems = new ArrayList<>();
            // Each line needs eight '|' fields plus a trailing '|'. Shorter lines, blank ones
            // included, are printed and skipped.
            lines.forEach((String line) -> {
                try {
                    String data[] = getStringToArray(line, '|');
                    // Fields map by position: field 0 is CLAVE, and fields 1 to 7 fill the
                    // optional attributes. An empty field leaves its attribute off the item.
                    Item item = new Item().withPrimaryKey("CLAVE", data[0]);
                    if (!data[1].isEmpty()) {
                        item.withString("DESCRIPCION", data[1]);
                    }
                    if (!data[2].isEmpty()) {
                        item.withString("IVA_TRASLADADO", data[2]);
                    }
                    if (!data[3].isEmpty()) {
                        item.withString("IEPS_TRASLADADO", data[3]);
                    }
                    if (!data[4].isEmpty()) {
                        item.withString("COMPLEMENTO", data[4]);
                    }
                    if (!data[5].isEmpty()) {
                        item.withString("INICIO_VIGENCIA", data[5]);
                    }
                    if (!data[6].isEmpty()) {
                        item.withString("FIN_VIGENCIA", data[6]);
                    }
                    if (!data[7].isEmpty()) {
                        item.withString("PALABRAS_SIMILARES", data[7]);
                    }
                    listadoItems.add(item);
                    // Batches stop at 25 items, the DynamoDB batch-write maximum; anything left
                    // over is written after the loop.
                    if (listadoItems.size() == 25) {
                        dao.writeBatch("C_CLAVEPRODSERV", listadoItems);
                        listadoItems.clear();
                    }
                } catch (IndexOutOfBoundsException e) {
                    // A short line is printed and dropped, while the items already queued stay in
                    // the list for the next flush.
                    System.out.println("data::: " + line);
                    e.printStackTrace();
                }
            });
            if (listadoItems.size() > 0) {
                dao.writeBatch("C_CLAVEPRODSERV", listadoItems);
                listadoItems.clear();
            }
        } catch (IOException ex) {
            Logger.getLogger(Init.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void addItemsCatalogos() {
        try (Stream<Path> archivos = Files.list(Paths.get("C:\\temp\\XXX\\catalogossat"))) {
            Dao dao = new Dao(false);
            // Lambdas need effectively final locals, so these mutable lists carry state across
            // lines; they are cleared at the start of each file.
            ArrayList<Item> listadoItems = new ArrayList<>();
            LinkedList<String> headersItems = new LinkedList<>();
            // Used only for its size, which counts the data rows added so far for the current
            // file.
            LinkedList<Integer> autoincrementList = new LinkedList<>();
            archivos.forEach((path) -> {
                try {
                    // se vacia el listado de los items
                    listadoItems.clear();
                    headersItems.clear();
                    autoincrementList.clear();
                    String nombreArchivo = path.getFileName().toString();
                    // Cutting at the first dot and appending '-' gives getStringToArray the
                    // trailing delimiter it strips. For example, C_PAIS-CLAVE-S.txt becomes
                    // C_PAIS-CLAVE-S- and then [C_PAIS, CLAVE, S]. A name with no dot, or with
                    // fewer than three parts, throws here or just below and is logged by the outer
                    // handler.
                    nombreArchivo = nombreArchivo.substring(0, nombreArchivo.indexOf(".")) + "-";
                    // el nombre del archivo trae tabla-campoPK-tipoPK
                    String tableProp[] = getStringToArray(nombreArchivo, '-');
                    String nombreTable = tableProp[0];
                    String campoPK = tableProp[1];
                    String typeDataPK = tableProp[2];
                    // se prepara la tabla 
                    dao.updateProvisionedThroughput(nombreTable, 200L, 200L);
                    // Throughput has just been raised on the existing table. The table is now
                    // dropped and recreated at 200 for the load, and it is lowered to 5 only after
                    // the last batch.
                    dao.deleteTable(nombreTable);
                    dao.createTable(nombreTable, 200L, 200L, campoPK, typeDataPK);
                    // A fixed ten-second pause separates creating the table from the first write;
                    // table status is not checked.
                    Thread.sleep(10000L);
                    try (Stream<String> lines = Files.lines(path)) {
                        lines.forEach((String line) -> {
                            // With AUTOINCREMENTO the file has no key column. The header gets that
                            // name prepended, and each data line gets its row number as a string
                            // key: 0, then 1, and so on.
                            if (campoPK.equals("AUTOINCREMENTO")) {
                                // se necesita saber cuales son los headers
                                if (headersItems.isEmpty()) {
                                    line = "AUTOINCREMENTO|" + line;
                                } else {
                                    line = autoincrementList.size() + "|" + line;
                                }
                            }
                            try {
                                String data[] = getStringToArray(line, '|');
                                // The first line that splits without error becomes the header; if
                                // splitting a line throws first, the next line is tried as the
                                // header.
                                if (headersItems.isEmpty()) {
                                    headersItems.addAll(Arrays.asList(data));
                                } else {
                                    Item item = new Item();
                                    // Values pair with headers by position. A line with fewer
                                    // fields than headers throws at data[index] and is skipped,
                                    // adding no item and not advancing the row number. Extra
                                    // fields are ignored.
                                    for (int index = 0; index < headersItems.size(); index++) {
                                        if (!data[index].isEmpty()) {
                                            item.withString(headersItems.get(index), data[index]);
                                        }
                                    }
                                    listadoItems.add(item);
                                    autoincrementList.add(autoincrementList.size() + 1);
                                    if (listadoItems.size() == 25) {
                                        dao.writeBatch(nombreTable, listadoItems);
                                        listadoItems.clear();
                                    }
                                }
                            } catch (IndexOutOfBoundsException e) {
                                System.out.println("data::: " + line);
                                e.printStackTrace();
                            }
                        });
                    }
                    if (listadoItems.size() > 0) {
                        dao.writeBatch(nombreTable, listadoItems);
                        listadoItems.clear();
                    }
                    dao.updateProvisionedThroughput(nombreTable, 5L, 5L);
                    System.out.println(path.getFileName().toString());
                } catch (Exception ex) {
                    // A failure in one file, including an interrupted sleep or a read error, is
                    // logged and the loop goes on to the next file.
                    Logger.getLogger(Init.class.getName()).log(Level.SEVERE, null, ex);
                }
            });
        } catch (IOException ex) {
            Logger.getLogger(Init.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Splits cadena on delimitador after trimming it and removing its final character, and keeps
     * empty fields in place. For example, "a||b|" gives [a, "", b], "|a|" gives ["", a], and "a||"
     * gives [a, ""].
     */
    public static String[] getStringToArray(String cadena, char delimitador) {
        // se descarta el ultimo caracter (delimitador final)
        cadena = cadena.trim();
        // The last character is removed whatever it is. An empty or blank input therefore throws
        // StringIndexOutOfBoundsException here, which the callers catch as
        // IndexOutOfBoundsException.
        cadena = cadena.substring(0, cadena.length() - 1);
        int conPipe = 0;
        int inicio = 0;
        int indexPipe = cadena.indexOf(delimitador);
        int ban = 0;
        String[] arr = new String[0];
        do {
            // No delimiter is left, so the rest of the text, possibly empty, becomes the final
            // field and ban ends the loop.
            if (indexPipe == -1) {
                ban = 1;
                if (cadena.length() != inicio) {
                    arr = (String[]) resizeArray(arr, arr.length + 1);
                    arr[conPipe] = cadena.substring(inicio, cadena.length());
                } else {
                    arr = (String[]) resizeArray(arr, arr.length + 1);
                    arr[conPipe] = "";
                }
            } else if (inicio == 0 && indexPipe == 0) {
                arr = (String[]) resizeArray(arr, arr.length + 1);
                arr[conPipe] = "";
                conPipe++;
            } else {
                arr = (String[]) resizeArray(arr, arr.length + 1);
                arr[conPipe] = cadena.substring(inicio, indexPipe);
                conPipe += 1;
            }
            inicio = indexPipe + 1;
            indexPipe = cadena.indexOf(delimitador, inicio);
        } while (ban != 1);

        return arr;
    }

    /**
     * Copies the first min(oldSize, newSize) elements into a fresh array of the same component
     * type. getStringToArray grows its array by one per field, so splitting eight fields copies
     * 0+1+...+7 = 28 elements in all.
     */
    public static Object resizeArray(Object oldArray, int newSize) {
        int oldSize = Array.getLength(oldArray);
        // For the String[] passed by getStringToArray this is String, which makes the cast back to
        // String[] valid.
        Class elementType = oldArray.getClass().getComponentType();
        Object newArray = Array.newInstance(elementType, newSize);
        int preserveLength = Math.min(oldSize, newSize);
        if (preserveLength > 0) {
            System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
        }
        return newArray;
    }
}
