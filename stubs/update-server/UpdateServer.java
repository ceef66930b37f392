/*
 * Stand-in for the connector's update service and release downloads, which can't be reached
 * here. Run: java stubs/update-server/UpdateServer.java PORT FOLDER
 *
 *   GET  /checkUpdates   every *.zip of FOLDER, its modified time as releaseDate, its URL under
 *                        /Release/, and for Binaries.zip the MD5 of the RenrivikV33.jar it holds
 *   GET  /Release/NAME   the file NAME of FOLDER
 *   POST /registration, POST /updateSuccess   the body appended as a line to FOLDER/received.log
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipFile;

public class UpdateServer {

    static File carpeta;

    public static void main(String[] args) throws IOException {
        carpeta = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/checkUpdates", ex -> responde(ex, "application/json", checkUpdates(ex)));
        server.createContext("/Release/", ex -> {
            File archivo = new File(carpeta, new File(ex.getRequestURI().getPath()).getName());
            if (archivo.isFile()) {
                responde(ex, "application/zip", Files.readAllBytes(archivo.toPath()));
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        for (String ruta : new String[] {"/registration", "/updateSuccess"}) {
            server.createContext(ruta, ex -> {
                byte[] cuerpo = ex.getRequestBody().readAllBytes();
                synchronized (UpdateServer.class) {
                    Files.write(new File(carpeta, "received.log").toPath(),
                            (ruta.substring(1) + " " + new String(cuerpo, StandardCharsets.UTF_8) + "\n").getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                responde(ex, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            });
        }
        server.start();
        System.out.println("UpdateServer listening on 127.0.0.1:" + args[0] + ", serving " + carpeta.getAbsolutePath());
    }

    static byte[] checkUpdates(HttpExchange ex) {
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/Release/";
        File[] zips = carpeta.listFiles((dir, nombre) -> nombre.endsWith(".zip"));
        Arrays.sort(zips);
        StringBuilder json = new StringBuilder("{\"actualDate\":\"" + formato.format(new Date()) + "\",\"listConfigurations\":[");
        for (int i = 0; i < zips.length; i++) {
            String nombre = zips[i].getName();
            json.append(i > 0 ? "," : "")
                .append("{\"filename\":\"").append(nombre)
                .append("\",\"releaseDate\":\"").append(formato.format(new Date(zips[i].lastModified())))
                .append("\",\"checksum\":\"").append(nombre.equals("Binaries.zip") ? checksumJar(zips[i]) : "")
                .append("\",\"pathDownload\":\"").append(base).append(nombre).append("\"}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** MD5 of RenrivikV33.jar inside the zip, lowercase hex; "" when it can't be read. */
    static String checksumJar(File zip) {
        try (ZipFile archivo = new ZipFile(zip); InputStream in = archivo.getInputStream(archivo.getEntry("RenrivikV33.jar"))) {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(in.readAllBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static void responde(HttpExchange ex, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(200, cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }
}
