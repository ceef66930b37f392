/*
 * Runs Main end to end. Each step starts a fresh JVM with MainTest.main as its entry point, so a
 * watcher thread in that JVM can answer the dialog Main opens. That JVM runs in the shared
 * conector folder. A local HTTP server process, started once for the class, serves the zips that
 * publica and zip put in the releases folder and logs the POSTs it receives to received.log there.
 * Steps check the connector's files, the run's merged output (where the watcher's DIALOGO and
 * LISTA lines appear) and received.log. Step h stops the server, so it has to come last.
 */
package com.renrivik.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Runs Main as its users do, in a connector folder of its own, against the update service
 * stand-in (stubs/update-server). The steps build on each other, in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainTest {

    /**
     * The port the server listens on. The URL_UPDATES and URL_RELEASE properties that corre passes
     * to Main point here.
     */
    private static final int PUERTO = 8125;
    /**
     * Created once for the class. conector is Main's working directory. releases is the folder the
     * server publishes, and it is where received.log ends up.
     */
    private static Path conector, releases;
    private static Process servidor;

    /**
     * Runs Main; with an argument, the first dialog shown prints its list and that button is
     * pressed.
     */
    public static void main(String[] args) {
        if (args.length > 0) {
            // The watcher runs beside Main in the same JVM. As a daemon it doesn't keep the JVM
            // alive once Main returns without ever showing a dialog.
            Thread vigia = new Thread(() -> pulsa(args[0]));
            vigia.setDaemon(true);
            vigia.start();
        }
        Main.main(args);
    }

    /**
     * Polls every 100 ms for the first JDialog that is showing. It prints the dialog's title for
     * the test to find, then searches it for the button and returns. If no dialog appears, it
     * keeps polling until the JVM exits.
     */
    private static void pulsa(String boton) {
        while (true) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    System.out.println("DIALOGO " + ((JDialog) w).getTitle());
                    pulsa(w, boton);
                    return;
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    /**
     * Walks the component tree depth first. Every element of a JList is printed as a LISTA line,
     * and a JButton whose text equals the name is clicked. JList and JButton are also Containers,
     * so they are matched before the Container case and their children are never searched.
     */
    private static void pulsa(Container c, String boton) {
        for (Component h : c.getComponents()) {
            if (h instanceof JList) {
                JList<?> lista = (JList<?>) h;
                for (int i = 0; i < lista.getModel().getSize(); i++) {
                    System.out.println("LISTA " + lista.getModel().getElementAt(i));
                }
            } else if (h instanceof JButton && boton.equals(((JButton) h).getText())) {
                // The click is queued on the event dispatch thread, where Swing components must be
                // used. The walk carries on, so every button with that text gets clicked.
                EventQueue.invokeLater(((JButton) h)::doClick);
            } else if (h instanceof Container) {
                pulsa((Container) h, boton);
            }
        }
    }

    @BeforeClass
    public static void inicia() throws Exception {
        // Both folders start empty, so the first run finds nothing installed and nothing
        // published.
        conector = Files.createTempDirectory("conector");
        releases = Files.createTempDirectory("releases");
        iniciaServidor();
    }

    @AfterClass
    public static void termina() {
        servidor.destroy();
    }

    private static void iniciaServidor() throws Exception {
        // The server is launched as a single-file source program. Its error output is merged so
        // the startup line can be read from one stream.
        servidor = new ProcessBuilder("java", "stubs/update-server/UpdateServer.java", "" + PUERTO, releases.toString())
                .redirectErrorStream(true).start();
        // The first line is printed once the server listens.
        while (servidor.getInputStream().read() != '\n') {
        }
    }

    /**
     * Runs Main once in the conector folder through MainTest.main, passing the button to press, or
     * null when no dialog is expected. The run gets 60 seconds and is then killed whatever state
     * it is in. The test fails, with the log as the message, if the run hadn't ended by itself.
     */
    private static String corre(String boton) throws Exception {
        ProcessBuilder pb = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "-DURL_UPDATES=http://127.0.0.1:" + PUERTO + "/",
                "-DURL_RELEASE=http://127.0.0.1:" + PUERTO + "/Release/",
                MainTest.class.getName());
        if (boton != null) {
            pb.command().add(boton);
        }
        File salida = File.createTempFile("main", ".log");
        // Output goes to a temporary file rather than a pipe. The child can't block on a full
        // pipe, and the log is still readable after the process is killed.
        Process main = pb.directory(conector.toFile()).redirectErrorStream(true).redirectOutput(salida).start();
        boolean termino = main.waitFor(60, TimeUnit.SECONDS);
        main.destroyForcibly();
        String texto = new String(Files.readAllBytes(salida.toPath()), StandardCharsets.UTF_8);
        assertTrue(texto, termino);
        return texto;
    }

    /**
     * Writes a zip into the releases folder from pairs of entry path and text, so entradas must
     * have an even length. fecha sets the file's modified time, which the server reports as the
     * release date. With null the time of writing stays.
     */
    private static void zip(String nombre, String fecha, String... entradas) throws Exception {
        File archivo = releases.resolve(nombre).toFile();
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(archivo.toPath()))) {
            for (int i = 0; i < entradas.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entradas[i]));
                zip.write(entradas[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        if (fecha != null) {
            archivo.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(fecha).getTime());
        }
    }

    /**
     * Publishes the three zips, each marked with the version. Binaries holds the jar text "jar v1"
     * and a lib jar named after the version. Configuration holds the given option lines plus
     * per-version CLAVE_ and SERIE_ keys. Designs holds a stylesheet. Later steps tell versions
     * apart by these marks.
     */
    private static void publica(String fecha, String version, String opciones) throws Exception {
        zip("Binaries.zip", fecha, "RenrivikV33.jar", "jar " + version, "lib/" + version + ".jar", version);
        zip("Configuration.zip", fecha,
                "ConfigurationFiles_CFD/configuracion.properties", opciones + "\nCLAVE_" + version + "=" + version + "\n",
                "ConfigurationFiles_CFD/empresas/emisor.properties", "RFC=AAA010101AAA\nSERIE_" + version + "=A\n",
                "ConfigurationFiles_CFD/log4j.xml", "<log4j version=\"" + version + "\"/>");
        zip("Designs.zip", fecha, "factura.xslt", "<xslt version=\"" + version + "\"/>");
    }

    private static String lee(String ruta) throws IOException {
        return new String(Files.readAllBytes(conector.resolve(ruta)), StandardCharsets.UTF_8);
    }

    private static String recibido() throws IOException {
        return new String(Files.readAllBytes(releases.resolve("received.log")), StandardCharsets.UTF_8);
    }

    /**
     * Maps each path relative to conector to a hash of its bytes, with 0 for folders. The root
     * itself appears as an empty path. A TreeMap keeps the order fixed, so two snapshots compare
     * equal when no file was added, removed or, going by the hash, changed.
     */
    private static Map<String, Integer> contenido() throws IOException {
        Map<String, Integer> archivos = new TreeMap<>();
        try (Stream<Path> rutas = Files.walk(conector)) {
            for (Path p : (Iterable<Path>) rutas::iterator) {
                archivos.put(conector.relativize(p).toString(), p.toFile().isFile() ? Arrays.hashCode(Files.readAllBytes(p)) : 0);
            }
        }
        return archivos;
    }

    /**
     * Asserts that a run finds nothing to install: no dialog shows, Main reports it finished, and
     * exactly one more updateSuccess notice reaches the server. Splitting on the word gives one
     * more piece for each time it occurs, so the counts before and after differ by one.
     */
    private static void assertSinPendientes() throws Exception {
        int avisos = recibido().split("updateSuccess").length;
        String salida = corre("Cancelar");
        assertFalse(salida, salida.contains("DIALOGO"));
        assertTrue(salida, salida.contains("Proceso terminado"));
        assertEquals(avisos + 1, recibido().split("updateSuccess").length);
    }

    @Test
    public void a_instalarCanceladoNoEscribeNada() throws Exception {
        // All three options are set to 1. With these, the run below is expected to open a dialog
        // before installing.
        publica(null, "v1", "UPDATE_BINARIES=1\nUPDATE_CONFIG=1\nUPDATE_DESIGNS=1");
        assertTrue(corre("Cancelar").contains("DIALOGO"));
        // Only the walk's root entry is left: cancelling wrote nothing into the connector folder.
        assertEquals(1, contenido().size());
    }

    @Test
    public void b_instalarDejaTodoEnSuLugar() throws Exception {
        // This step relies on step a, which published the v1 release that is now accepted.
        corre("Instalar");
        assertEquals("jar v1", lee("RenrivikV33.jar"));
        assertEquals("v1", lee("lib/v1.jar"));
        assertTrue(lee("ConfigurationFiles_CFD/configuracion.properties").contains("CLAVE_v1=v1"));
        assertTrue(lee("ConfigurationFiles_CFD/empresas/emisor.properties").contains("RFC="));
        assertTrue(lee("ConfigurationFiles_CFD/log4j.xml").contains("v1"));
        assertTrue(lee("ConfigurationFiles_CFD/XSL/factura.xslt").contains("v1"));
        String control = lee("ConfigurationFiles_CFD/control.xml");
        assertTrue(control, control.contains("lastUpdateBinaries=") && control.contains("lastUpdateConfig="));
        // The install also registered the connector, and the server logged that POST body with its
        // registration prefix.
        assertTrue(recibido(), recibido().contains("registration {") && recibido().contains("\"tipoConector\":2"));
    }

    @Test
    public void c_trasInstalarNoHayPendientes() throws Exception {
        // At any hour: the install time is recorded in 24-hour form.
        assertSinPendientes();
    }

    @Test
    public void d_actualizarConVistaPrevia() throws Exception {
        // v2 is dated 2030-01-01 10:00:00, the date the list lines and control.xml are checked for
        // below. Its options are 9, and the check on configuracion.properties shows that these
        // don't replace the installed values.
        publica("2030-01-01 10:00:00", "v2", "UPDATE_BINARIES=9\nUPDATE_CONFIG=9\nUPDATE_DESIGNS=9");
        // Files in Updates before the run. The equal count afterwards shows that the run left
        // nothing behind there.
        int temporales = conector.resolve("Updates").toFile().list().length;
        String salida = corre("Actualizar");
        // Each list line is the zip name, two spaces, then the release date the server took from
        // the file's modified time.
        assertTrue(salida, salida.contains("LISTA Binaries.zip  2030-01-01 10:00:00"));
        assertTrue(salida, salida.contains("LISTA Configuration.zip  2030-01-01 10:00:00"));
        assertTrue(salida, salida.contains("LISTA Designs.zip  2030-01-01 10:00:00"));
        assertEquals("jar v2", lee("RenrivikV33.jar"));
        // lib holds only v2.jar, so the v1 jar was removed rather than kept beside the new one.
        assertEquals(Arrays.asList("v2.jar"), Arrays.asList(conector.resolve("lib").toFile().list()));
        assertTrue(lee("ConfigurationFiles_CFD/XSL/factura.xslt").contains("v2"));
        String config = lee("ConfigurationFiles_CFD/configuracion.properties");
        // The new keys arrive, but the UPDATE_ options keep their installed value of 1 and none of
        // the released 9s come in.
        assertTrue(config, config.contains("CLAVE_v2=v2") && config.contains("UPDATE_BINARIES=1") && !config.contains("=9"));
        assertTrue(lee("ConfigurationFiles_CFD/empresas/emisor.properties").contains("SERIE_v2=A"));
        File[] respaldos = conector.resolve("Backups").toFile().listFiles();
        // The backup taken before updating holds the v1 jar that was replaced.
        assertEquals("jar v1", new String(Files.readAllBytes(respaldos[0].toPath().resolve("RenrivikV33.jar")), StandardCharsets.UTF_8));
        String control = lee("ConfigurationFiles_CFD/control.xml");
        assertTrue(control, control.contains("lastUpdateBinaries=\"2030-01-01 10:00:00\"") && control.contains("<log "));
        assertEquals(temporales, conector.resolve("Updates").toFile().list().length);
        assertTrue(recibido(), recibido().contains("\"filename\":\"Binaries.zip\""));

        assertSinPendientes();
    }

    @Test
    public void e_conTodasLasOpcionesEn2NoHayDialogo() throws Exception {
        Path config = conector.resolve("ConfigurationFiles_CFD/configuracion.properties");
        // Turns the UPDATE_ options from 1 to 2 and writes the file back as ISO-8859-1. With every
        // option at 2, the update below is expected to apply without a dialog.
        Files.write(config, lee("ConfigurationFiles_CFD/configuracion.properties").replace("=1", "=2").getBytes(StandardCharsets.ISO_8859_1));
        // Released at noon of the day whose 10:00 release was applied last.
        publica("2030-01-01 12:30:00", "v3", "");
        String salida = corre("Cancelar");
        assertFalse(salida, salida.contains("DIALOGO"));
        // v3 is installed even though Cancelar was the button to press, because no dialog ever
        // showed.
        assertEquals("jar v3", lee("RenrivikV33.jar"));
    }

    @Test
    public void f_unBinarioDanadoRegresaElRespaldo() throws Exception {
        Path binarios = releases.resolve("Binaries.zip");
        // Binaries.zip becomes bytes that are not a zip, dated after every release so far, so it
        // is the one pending download. The other two zips stay as the applied v3.
        Files.write(binarios, "no es un zip".getBytes(StandardCharsets.UTF_8));
        binarios.toFile().setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2032-01-01 10:00:00").getTime());
        // No button is passed. With the options at 2 no dialog is expected, and one would leave
        // the run to time out.
        String salida = corre(null);
        assertTrue(salida, salida.contains("No se pudo descomprimir") && salida.contains("Rollback: true"));
        // After the rollback the v3 jar is back, and lib holds only v3.jar.
        assertEquals("jar v3", lee("RenrivikV33.jar"));
        assertEquals(Arrays.asList("v3.jar"), Arrays.asList(conector.resolve("lib").toFile().list()));
    }

    @Test
    public void g_conElConectorCorriendoNoHaceNada() throws Exception {
        Map<String, Integer> antes = contenido();
        // With sh -c, the word after the script becomes its $0. The process only sleeps, but
        // RenrivikV33.jar shows in its command line.
        Process corriendo = new ProcessBuilder("sh", "-c", "sleep 60", "RenrivikV33.jar").start();
        try {
            // The run prints nothing and changes nothing while that process is alive.
            assertEquals("", corre(null).trim());
        } finally {
            corriendo.destroy();
        }
        assertEquals(antes, contenido());
    }

    @Test
    public void h_sinServicioSoloInformaElError() throws Exception {
        // The server is stopped for good here, which is why h must run last. waitFor makes sure it
        // has exited before Main tries to reach it.
        servidor.destroy();
        servidor.waitFor();
        Map<String, Integer> antes = contenido();
        String salida = corre(null);
        assertTrue(salida, salida.contains("Error consultando las actualizacion"));
        // The failed query leaves the connector folder exactly as it was.
        assertEquals(antes, contenido());
    }
}
