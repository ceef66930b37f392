/*
 * Tests Init in two ways: as a separate JVM that loads pipe-separated catalog files into DynamoDB
 * tables, and through its static getStringToArray helper. Each file name gives the table, the key
 * column and the key type. The first test writes two such files into the folder Init reads
 * relative to its working directory, runs Init there, then reads the tables back through the
 * document API. It checks the row count, stored values, empty cells and provisioned capacity. For
 * C_USO the key AUTOINCREMENTO is not a column, and the test expects each row's position from zero
 * as that key.
 */
package com.alvavio.aws.dynamodb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.document.DynamoDB;
import com.amazonaws.services.dynamodbv2.document.Item;
import com.amazonaws.services.dynamodbv2.document.Table;
import com.amazonaws.services.dynamodbv2.model.ProvisionedThroughputDescription;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class InitTest {

    @Test
    public void cargaCadaArchivoDelFolderEnSuTabla() throws Exception {
        // A stale table is recreated, so its rows are gone after the load.
        new Dao(false).createTable("C_PAIS", 5L, 5L, "CLAVE", "S");
        // This row shows whether the table was replaced: the test expects it to be gone after Init
        // runs.
        new Dao(false).writeBatch("C_PAIS", Arrays.asList(new Item().withPrimaryKey("CLAVE", "VIEJO")));

        // On Linux the Windows path that Init names is one folder of that literal name.
        Path trabajo = Files.createTempDirectory("init");
        Path catalogos = Files.createDirectory(trabajo.resolve("C:\\temp\\XXX\\catalogossat"));
        List<String> paises = new ArrayList<>();
        paises.add("CLAVE|DESCRIPCION|AGRUPACION|");
        // This writes thirty rows, P00 to P29. Even indexes leave AGRUPACION empty and odd ones
        // set it to TLCAN, so P07 has TLCAN and P08 has nothing.
        for (int i = 0; i < 30; i++) {
            paises.add(String.format("P%02d|Pais %d|%s|", i, i, i % 2 == 0 ? "" : "TLCAN"));
        }
        // A blank line is skipped like any short row; the rows around it still load.
        paises.add(28, "");
        // A row with only one field is not loaded. Init echoes it with the data::: prefix that the
        // output check below looks for.
        paises.add("CORTO|");
        Files.write(catalogos.resolve("C_PAIS-CLAVE-S.txt"), paises);
        Files.write(catalogos.resolve("C_USO-AUTOINCREMENTO-S.txt"), Arrays.asList("NOMBRE|", "Uno|", "Dos|", "Tres|"));

        // The child JVM gets the test's classpath and the same endpoint property. It runs in the
        // temporary folder so the relative catalog path resolves there. Its error output is merged
        // into standard output so the checks can search one string.
        Process init = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "-Daws.dynamodb.endpoint=" + System.getProperty("aws.dynamodb.endpoint"),
                "com.alvavio.aws.dynamodb.Init")
                .directory(trabajo.toFile()).redirectErrorStream(true).start();
        // All output is read before waitFor. This way a full pipe can't stall the child while the
        // test waits for it.
        String salida = new String(init.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The captured output is the assertion message, so a failing run shows everything Init
        // printed.
        assertEquals(salida, 0, init.waitFor());
        assertTrue(salida, salida.contains("C_PAIS-CLAVE-S.txt\n"));
        assertTrue(salida, salida.contains("C_USO-AUTOINCREMENTO-S.txt\n"));
        assertTrue(salida, salida.contains("data::: CORTO|"));

        AmazonDynamoDB client = new DynamoCliente().getClient(false);
        Table pais = new DynamoDB(client).getTable("C_PAIS");
        // Thirty rows in all. The header, the blank line, CORTO and the old VIEJO row are not in
        // the table.
        assertEquals(30, client.scan(new ScanRequest("C_PAIS")).getCount().intValue());
        assertNull(pais.getItem("CLAVE", "VIEJO"));
        assertEquals("Pais 7", pais.getItem("CLAVE", "P07").getString("DESCRIPCION"));
        assertEquals("TLCAN", pais.getItem("CLAVE", "P07").getString("AGRUPACION"));
        // An empty cell is left out of the item instead of being stored as an empty string.
        assertFalse(pais.getItem("CLAVE", "P08").isPresent("AGRUPACION"));
        ProvisionedThroughputDescription capacidad = pais.describe().getProvisionedThroughput();
        assertEquals(5L, capacidad.getReadCapacityUnits().longValue());
        assertEquals(5L, capacidad.getWriteCapacityUnits().longValue());

        Table uso = new DynamoDB(client).getTable("C_USO");
        assertEquals("Uno", uso.getItem("AUTOINCREMENTO", "0").getString("NOMBRE"));
        assertEquals("Tres", uso.getItem("AUTOINCREMENTO", "2").getString("NOMBRE"));
        // C_USO gets the same capacity of 5 as C_PAIS.
        assertEquals(5L, uso.describe().getProvisionedThroughput().getWriteCapacityUnits().longValue());
    }

    @Test
    public void getStringToArraySeparaComoDiceSuComentario() {
        // Traced: " a||b| " is trimmed to "a||b|", its last character is dropped to give "a||b",
        // and that splits into a, empty, b. In "a||", dropping the last pipe leaves "a|", whose
        // trailing empty field is kept.
        assertArrayEquals(new String[] {"a", "", "b"}, Init.getStringToArray(" a||b| ", '|'));
        assertArrayEquals(new String[] {"a", ""}, Init.getStringToArray("a||", '|'));
        assertArrayEquals(new String[] {"", "a"}, Init.getStringToArray("|a|", '|'));
        // The last character is dropped whatever it is.
        assertArrayEquals(new String[] {"a", "b"}, Init.getStringToArray("a|bc", '|'));
    }
}
