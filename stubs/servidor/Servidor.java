/*
 * Stand-in for the app's servers, for tests and the start only. It answers the endpoints of the
 * server contract (shared/diseno.md) on 127.0.0.1, port 80 (http) and 443 (https), for every host
 * that stubs/servidor/hosts maps here. Its data lives in memory, seeded from stubs/servidor/datos.json;
 * it prints each request it takes.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Servidor {

    /**
     * Robolectric may load this class once per sandbox. The data is therefore kept as JSON text
     * under a system property, where every copy of the class reads and writes the same state.
     */
    private static final String DATOS = "servidor.datos.json";
    private static final Object CANDADO = System.getProperties();

    private Servidor() {
    }

    /** Starts listening, unless another copy of this class already listens. */
    public static void arrancar() throws Exception {
        synchronized (CANDADO) {
            if (System.getProperty(DATOS) == null) {
                reiniciar();
            }
            HttpServer http;
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            } catch (BindException enUso) {
                return;
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(contextoTls()));
            http.createContext("/", Servidor::atender);
            https.createContext("/", Servidor::atender);
            http.start();
            https.start();
            // JDK classes are shared by every copy of this class, so any of them can stop these.
            System.getProperties().put("servidor.http", new HttpServer[]{http, https});
        }
    }

    /** Stops listening, as when the server is down. */
    public static void detener() {
        synchronized (CANDADO) {
            HttpServer[] servidores = (HttpServer[]) System.getProperties().remove("servidor.http");
            if (servidores != null) {
                for (HttpServer servidor : servidores) {
                    servidor.stop(0);
                }
            }
        }
    }

    /** Puts the seed data back. */
    public static void reiniciar() throws IOException, JSONException {
        guardar(new JSONObject(leerTexto(new File(carpeta(), "datos.json"))));
    }

    /** A copy of the current data, for checks. */
    public static JSONObject datos() {
        synchronized (CANDADO) {
            try {
                return new JSONObject(System.getProperty(DATOS));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void guardar(JSONObject datos) {
        synchronized (CANDADO) {
            System.setProperty(DATOS, datos.toString());
        }
    }

    private static File carpeta() {
        return new File(System.getProperty("servidor.dir", "stubs/servidor"));
    }

    private static SSLContext contextoTls() throws Exception {
        char[] clave = "servidor".toCharArray();
        KeyStore almacen = KeyStore.getInstance("PKCS12");
        try (InputStream entrada = new FileInputStream(System.getProperty("servidor.almacen", "target/servidor.p12"))) {
            almacen.load(entrada, clave);
        }
        KeyManagerFactory llaves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        llaves.init(almacen, clave);
        SSLContext contexto = SSLContext.getInstance("TLS");
        contexto.init(llaves.getKeyManagers(), null, null);
        return contexto;
    }

    private static void atender(HttpExchange intercambio) throws IOException {
        String ruta = intercambio.getRequestURI().getPath();
        String punto = ruta.substring(ruta.lastIndexOf('/') + 1);
        Map<String, String> campos = formulario(intercambio.getRequestURI().getRawQuery());
        campos.putAll(formulario(new String(leer(intercambio.getRequestBody()), StandardCharsets.UTF_8)));
        System.out.println("[servidor] " + intercambio.getRequestMethod() + " "
                + (intercambio instanceof HttpsExchange ? "https://" : "http://")
                + intercambio.getRequestHeaders().getFirst("Host") + ruta + " " + campos);
        byte[] respuesta;
        String tipo = "text/plain; charset=UTF-8";
        int codigo = 200;
        try {
            String texto;
            synchronized (CANDADO) {
                JSONObject datos = datos();
                texto = responder(punto, campos, datos);
                guardar(datos);
            }
            if (texto != null) {
                respuesta = texto.getBytes(StandardCharsets.UTF_8);
            } else {
                File archivo = new File(carpeta(), ruta);
                if (archivo.isFile() && "GET".equals(intercambio.getRequestMethod())) {
                    respuesta = Files.readAllBytes(archivo.toPath());
                    tipo = ruta.endsWith(".png") ? "image/png" : "application/octet-stream";
                } else {
                    codigo = 404;
                    respuesta = ("No existe " + ruta).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (JSONException e) {
            codigo = 500;
            respuesta = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        intercambio.getResponseHeaders().set("Content-Type", tipo);
        intercambio.sendResponseHeaders(codigo, respuesta.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(respuesta);
        }
    }

    /** The reply of an endpoint, or null where a file is to be served. */
    private static String responder(String punto, Map<String, String> campos, JSONObject datos) throws JSONException {
        switch (punto) {
            case "LoginDrive.php":
                return login(datos, campos.get("numempleado"));
            case "SyncUpdateMovesCrowd.php":
                JSONObject movimiento = new JSONObject(campos);
                movimiento.put("recibido", hoy());
                datos.getJSONArray("movimientos").put(movimiento);
                return "Ok";
            case "SyncUpdateMovesAnswersCrowd.php":
                return respuestas(datos, campos);
            case "AlertasDriver.php":
                return new JSONObject().put("alertas", alertas(datos, campos.get("driver_id"), false)).toString();
            case "AlertasVistas.php":
                return new JSONObject().put("alertasvistas", alertas(datos, campos.get("driver_id"), true)).toString();
            case "ActializaVistoAlerta.php":
                return marcarVista(datos, campos.get("driver_id"), campos.get("alerta_id"));
            case "clona_request_post.php":
                return clonar(datos, campos.get("id_request"), campos.get("driver_id"));
            case "valida_entregas_dia.php":
                return entregaDeHoy(datos, campos.get("id_colaborador"), campos.get("req")) ? "SI" : "NO";
            default:
                return null;
        }
    }

    private static String login(JSONObject datos, String numempleado) throws JSONException {
        JSONArray empleados = datos.getJSONArray("empleados");
        for (int i = 0; i < empleados.length(); i++) {
            JSONObject empleado = empleados.getJSONObject(i);
            if (empleado.getString("NUMEMPLEADO").equals(numempleado) && empleado.getBoolean("HABILITADO")) {
                JSONObject fila = new JSONObject();
                fila.put("DRIVER_ID", empleado.getString("DRIVER_ID"));
                fila.put("GPS_TIME", empleado.get("GPS_TIME"));
                return new JSONObject().put("existeempleadoqp", new JSONArray().put(fila)).toString();
            }
        }
        return "null";
    }

    private static JSONArray alertas(JSONObject datos, String driver, boolean vistas) throws JSONException {
        JSONArray todas = datos.getJSONArray("alertas");
        JSONArray elegidas = new JSONArray();
        for (int i = 0; i < todas.length(); i++) {
            JSONObject alerta = todas.getJSONObject(i);
            if (alerta.getString("DRIVER_ID").equals(driver) && "S".equals(alerta.getString("VISTO")) == vistas) {
                elegidas.put(alerta);
            }
        }
        return elegidas;
    }

    private static String marcarVista(JSONObject datos, String driver, String alertaId) throws JSONException {
        JSONArray todas = datos.getJSONArray("alertas");
        for (int i = 0; i < todas.length(); i++) {
            JSONObject alerta = todas.getJSONObject(i);
            if (alerta.getString("DRIVER_ID").equals(driver) && alerta.getString("ALERTA_ID").equals(alertaId)) {
                alerta.put("VISTO", "S");
                return "Ok";
            }
        }
        return "No existe la alerta " + alertaId;
    }

    /** Copies an order as a new order assigned (status 1) to the driver. */
    private static String clonar(JSONObject datos, String pedido, String driver) throws JSONException {
        JSONArray pedidos = datos.getJSONArray("pedidos");
        JSONObject original = null;
        long mayor = 0;
        for (int i = 0; i < pedidos.length(); i++) {
            JSONObject uno = pedidos.getJSONObject(i);
            mayor = Math.max(mayor, uno.getLong("ID_REQUEST"));
            if (uno.getString("ID_REQUEST").equals(pedido)) {
                original = uno;
            }
        }
        if (original == null) {
            return "No existe el pedido " + pedido;
        }
        JSONObject copia = new JSONObject(original.toString());
        copia.put("ID_REQUEST", String.valueOf(mayor + 1));
        copia.put("STATUS", "1");
        copia.put("DRIVER_ID", driver);
        copia.put("CLONADO_DE", pedido);
        pedidos.put(copia);
        return "Ok";
    }

    /** One answer per piece of the chorizo "llave-valor|...", split at the piece's first '-'. */
    private static String respuestas(JSONObject datos, Map<String, String> campos) throws JSONException {
        for (String pieza : campos.get("chorizo").split("\\|")) {
            int guion = pieza.indexOf('-');
            if (guion < 0) {
                continue;
            }
            JSONObject respuesta = new JSONObject(campos);
            respuesta.remove("chorizo");
            respuesta.put("llave", pieza.substring(0, guion));
            respuesta.put("valor", pieza.substring(guion + 1));
            datos.getJSONArray("respuestas").put(respuesta);
        }
        return "Ok";
    }

    private static boolean entregaDeHoy(JSONObject datos, String driver, String pedido) throws JSONException {
        JSONArray movimientos = datos.getJSONArray("movimientos");
        for (int i = 0; i < movimientos.length(); i++) {
            JSONObject movimiento = movimientos.getJSONObject(i);
            if ("Drop".equals(movimiento.optString("nombre")) && movimiento.optString("id_request").equals(pedido)
                    && movimiento.optString("driver_id").equals(driver) && hoy().equals(movimiento.getString("recibido"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> formulario(String texto) throws IOException {
        Map<String, String> campos = new HashMap<>();
        if (texto == null || texto.isEmpty()) {
            return campos;
        }
        for (String par : texto.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                campos.put(URLDecoder.decode(par.substring(0, igual), "UTF-8"),
                        URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
            }
        }
        return campos;
    }

    static String hoy() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private static String leerTexto(File archivo) throws IOException {
        return new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] leer(InputStream entrada) throws IOException {
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        byte[] bloque = new byte[4096];
        for (int n; (n = entrada.read(bloque)) != -1; ) {
            salida.write(bloque, 0, n);
        }
        return salida.toByteArray();
    }
}
