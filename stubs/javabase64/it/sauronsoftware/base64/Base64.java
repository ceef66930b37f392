/*
 * Stand-in for Sauron Software's javabase64 library, which no registry serves. It holds only the
 * members that Principal calls: text in, text out, the work handed to java.util.Base64.
 */
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public class Base64 {

    public static String encode(String texto) {
        return java.util.Base64.getEncoder().encodeToString(texto.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String texto) {
        return new String(java.util.Base64.getDecoder().decode(texto), StandardCharsets.UTF_8);
    }
}
