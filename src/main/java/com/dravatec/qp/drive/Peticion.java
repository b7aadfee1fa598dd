package com.dravatec.qp.drive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The one way the app talks to its servers: a POST of form fields (or a plain GET) that returns
 * the reply's text. A failed connection throws, so each caller decides what to show.
 */
final class Peticion {

    private Peticion() {
    }

    /** Posts campos as pairs (name, value, name, value...) encoded as a UTF-8 form. */
    static String post(String url, String... campos) throws IOException {
        StringBuilder cuerpo = new StringBuilder();
        // A trailing name without a value is dropped; a null value is sent as an empty string, so
        // the field still arrives.
        for (int i = 0; i + 1 < campos.length; i += 2) {
            if (cuerpo.length() > 0) {
                cuerpo.append('&');
            }
            cuerpo.append(URLEncoder.encode(campos[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(campos[i + 1] == null ? "" : campos[i + 1], "UTF-8"));
        }
        HttpURLConnection conexion = abrir(url);
        conexion.setRequestMethod("POST");
        // setDoOutput(true) is what lets getOutputStream give a body to write.
        conexion.setDoOutput(true);
        conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream salida = conexion.getOutputStream()) {
            salida.write(cuerpo.toString().getBytes(StandardCharsets.UTF_8));
        }
        return leer(conexion);
    }

    static String get(String url) throws IOException {
        return leer(abrir(url));
    }

    private static HttpURLConnection abrir(String url) throws IOException {
        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts in milliseconds, 15 s to connect and 30 s per read; passing either throws
        // SocketTimeoutException, an IOException.
        conexion.setConnectTimeout(15000);
        conexion.setReadTimeout(30000);
        return conexion;
    }

    private static String leer(HttpURLConnection conexion) throws IOException {
        // From 400 up the reply body is in the error stream, and getInputStream would throw. This
        // way an error page comes back as text like any other reply.
        try (InputStream entrada = conexion.getResponseCode() < 400
                ? conexion.getInputStream() : conexion.getErrorStream()) {
            ByteArrayOutputStream texto = new ByteArrayOutputStream();
            // getErrorStream may give null when there is no body; the reply is then "".
            if (entrada != null) {
                byte[] bloque = new byte[4096];
                for (int n; (n = entrada.read(bloque)) != -1; ) {
                    texto.write(bloque, 0, n);
                }
            }
            return texto.toString("UTF-8");
        } finally {
            // Runs even when reading throws, so no connection is left open.
            conexion.disconnect();
        }
    }
}
