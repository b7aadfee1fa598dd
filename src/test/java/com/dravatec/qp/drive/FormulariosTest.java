/*
 * Robolectric tests that drive the order forms as a driver would: an order with status 1 for
 * driver 2249 is put in dlv_request, the form opens with the extras Pedidos passes, spinners and
 * fields are filled, and Enviar is pressed. A completed delivery must leave the order at status 4,
 * its move and answers with GUARDADO "S", the answers and a Drop move on Servidor, and the form
 * must hand back to Pedidos. Location is either given at once with Dispositivo.ubicar, or granted
 * without a fix by gpsSinPosicion and sent later by llegaLaPosicion.
 */
package com.dravatec.qp.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class FormulariosTest {

    @Before
    public void preparar() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Servidor.arrancar();
        Servidor.reiniciar();
    }

    private static <T extends Activity> T abrir(Class<T> pantalla, String pedido, String cliente) {
        // Inserts the order first; reabrir alone opens a form whether or not the order is stored,
        // as the draft and missing-order tests need.
        Dispositivo.insertar("dlv_request", "ID_REQUEST", pedido, "ID_CLIENTE", cliente, "STATUS", 1, "DRIVER_ID", 2249);
        return reabrir(pantalla, pedido, cliente);
    }

    private static <T extends Activity> T reabrir(Class<T> pantalla, String pedido, String cliente) {
        T activity = construir(pantalla, pedido, cliente).get();
        Dispositivo.esperar();
        return activity;
    }

    private static <T extends Activity> ActivityController<T> construir(Class<T> pantalla, String pedido, String cliente) {
        // cliente goes into both idcliente and numcliente, and driverid 2249 matches the DRIVER_ID
        // of every inserted order.
        Intent intent = new Intent(Dispositivo.app(), pantalla).putExtra("pedido", pedido).putExtra("driverid", "2249")
                .putExtra("idcliente", cliente).putExtra("numcliente", cliente).putExtra("status", "Asignado")
                .putExtra("fecha", "2026-12-01").putExtra("numempleado", "1001");
        // Returning the controller lets a test later pause, stop and destroy the form itself.
        return Robolectric.buildActivity(pantalla, intent).setup();
    }

    private static ShadowLocationManager gps() {
        return shadowOf((LocationManager) Dispositivo.app().getSystemService(Context.LOCATION_SERVICE));
    }

    /** Location on, with no fix yet: the form waits for the GPS to send one. */
    private static void gpsSinPosicion() {
        // Granting fine location with no simulated fix leaves the form waiting, so a send asks for
        // the GPS instead of saving.
        Dispositivo.sombra().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void llegaLaPosicion() {
        // Dispositivo.lugar is the position dropEnServidor expects, "19.43,-99.13" once formatted.
        gps().simulateLocation(Dispositivo.lugar());
        Dispositivo.esperar();
    }

    private static String respuestasGuardadas(String pedido) {
        // The count comes back as text, so tests compare it with "4" or "3".
        return Dispositivo.consultar("SELECT COUNT(*) FROM dlv_request_answers WHERE ID_REQUEST=?", pedido);
    }

    private static void elegir(Activity pantalla, int combo, int posicion) {
        ((Spinner) pantalla.findViewById(combo)).setSelection(posicion);
        Dispositivo.esperar();
    }

    private static void escribir(Activity pantalla, int campo, String texto) {
        ((EditText) pantalla.findViewById(campo)).setText(texto);
    }

    /** The answers the server holds for an order, by key. */
    private static Map<String, String> respuestasEnServidor(String pedido) throws Exception {
        Map<String, String> respuestas = new HashMap<>();
        JSONArray todas = Servidor.datos().getJSONArray("respuestas");
        for (int i = 0; i < todas.length(); i++) {
            JSONObject respuesta = todas.getJSONObject(i);
            if (respuesta.getString("id_request").equals(pedido)) {
                // A key that appears twice keeps the last value read.
                respuestas.put(respuesta.getString("llave"), respuesta.getString("valor"));
            }
        }
        return respuestas;
    }

    private static boolean dropEnServidor(String pedido) throws Exception {
        JSONArray movimientos = Servidor.datos().getJSONArray("movimientos");
        for (int i = 0; i < movimientos.length(); i++) {
            JSONObject movimiento = movimientos.getJSONObject(i);
            // All four must match: the order, the move name Drop, driver 2249 and the position the
            // tests give, stored as "lat,lng".
            if (movimiento.getString("id_request").equals(pedido) && movimiento.getString("nombre").equals("Drop")
                    && movimiento.getString("driver_id").equals("2249") && movimiento.getString("gps").equals("19.43,-99.13")) {
                return true;
            }
        }
        return false;
    }

    private static void entregadoYSubido(String pedido) throws Exception {
        assertEquals("4", Dispositivo.consultar("SELECT STATUS FROM dlv_request WHERE ID_REQUEST=?", pedido));
        assertEquals("S", Dispositivo.consultar("SELECT GUARDADO FROM dlv_request_moves WHERE ID_REQUEST=?", pedido));
        // DISTINCT folds the answer rows' GUARDADO values into one row when they agree; that value
        // must be "S".
        assertEquals("S", Dispositivo.consultar("SELECT DISTINCT GUARDADO FROM dlv_request_answers WHERE ID_REQUEST=?", pedido));
        assertTrue(dropEnServidor(pedido));
    }

    private static void vuelveAPedidos() throws Exception {
        // The dialog is accepted first; the next started screen must then be Pedidos with the same
        // driverid.
        Dispositivo.aceptar();
        Activity pedidos = Dispositivo.siguiente();
        assertTrue(pedidos instanceof Pedidos);
        assertEquals("2249", pedidos.getIntent().getStringExtra("driverid"));
    }

    @Test
    public void epostRecolectaCadaGuiaYSubeLaRecoleccion() throws Exception {
        Dispositivo.ubicar();
        // The guides arrive as one detail value for user 5002 and are split on '|' into table
        // rows: "G1|G2" gives two rows, G1 then G2.
        Dispositivo.insertar("dlv_request_detail", "ID_USUARIO", 5002, "LLAVE", "guias", "VALOR", "G1|G2");
        CuestionarioEpost epost = abrir(CuestionarioEpost.class, "5002", "683");

        // Choosing position 1 fills tabla2 with one row per guide.
        elegir(epost, R.id.comboatendio, 1);
        TableLayout guias = epost.findViewById(R.id.tabla2);
        assertEquals(2, guias.getChildCount());
        TableRow primera = (TableRow) guias.getChildAt(0);
        TableRow segunda = (TableRow) guias.getChildAt(1);
        // Child 4 of a row shows its guide; children 1 and 3 are the buttons that mark it
        // collected or not collected, and child 5 picks its incident.
        assertEquals("G2", ((TextView) segunda.getChildAt(4)).getText().toString());
        primera.getChildAt(1).performClick();
        segunda.getChildAt(3).performClick();
        ((Spinner) segunda.getChildAt(5)).setSelection(3);
        escribir(epost, R.id.observaciones, "Una guia cancelada");
        epost.findViewById(R.id.btnenviar).performClick();
        Dispositivo.esperar();

        assertEquals("Sincronización completada...", Dispositivo.dialogo());
        entregadoYSubido("5002");
        Map<String, String> respuestas = respuestasEnServidor("5002");
        // Each guide is stored under the outcome chosen for it, and incident position 3 is saved
        // as its text, "Guia cancelada".
        assertEquals("G1", respuestas.get("Recolectada"));
        assertEquals("G2", respuestas.get("No_recolectada"));
        assertEquals("Guia cancelada", respuestas.get("Incidencias"));
        assertEquals("Una guia cancelada", respuestas.get("Comentarios"));
        vuelveAPedidos();
    }

    @Test
    public void epostSinServidorAvisaYDejaLaEntregaPorSubir() throws Exception {
        Dispositivo.ubicar();
        CuestionarioEpost epost = abrir(CuestionarioEpost.class, "5002", "683");
        elegir(epost, R.id.comboatendio, 2);
        elegir(epost, R.id.combodevolucion, 1);
        escribir(epost, R.id.observaciones, "Cerrado");
        // The server is stopped just for the send and started again right after, so only the
        // upload fails.
        Servidor.detener();
        epost.findViewById(R.id.btnenviar).performClick();
        Dispositivo.esperar();
        Servidor.arrancar();

        assertEquals("Error de conexion revisa tus datos...", ShadowToast.getTextOfLatestToast());
        // The delivery is still kept locally with its move at GUARDADO "N", and the form still
        // hands over to Pedidos.
        assertEquals("N", Dispositivo.consultar("SELECT GUARDADO FROM dlv_request_moves WHERE ID_REQUEST=?", "5002"));
        assertTrue(Dispositivo.siguiente() instanceof Pedidos);
    }

    @Test
    public void epostIncompletoNoSeGuarda() {
        Dispositivo.ubicar();
        CuestionarioEpost epost = abrir(CuestionarioEpost.class, "5002", "683");

        // Position 2 without a return cause or observation is incomplete, so nothing is saved and
        // the order stays at status 1.
        elegir(epost, R.id.comboatendio, 2);
        epost.findViewById(R.id.btnenviar).performClick();
        Dispositivo.esperar();

        assertEquals("Faltan datos por completar...", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Dispositivo.consultar("SELECT STATUS FROM dlv_request WHERE ID_REQUEST=5002"));
    }

    @Test
    public void banorteLeeElCajeroEscaneadoTomaLasFotosYSube() throws Exception {
        Dispositivo.ubicar();
        Dispositivo.instalarEscaner();
        BanorteVerCajero banorte = abrir(BanorteVerCajero.class, "5005", "680");

        elegir(banorte, R.id.comborealizaentrega, 1);
        // With only the delivery choice made, Enviar stops at this toast.
        banorte.findViewById(R.id.btnenviar).performClick();
        assertEquals("Faltan datos por llenar", ShadowToast.getTextOfLatestToast());

        // Pairs of spinner id and chosen position for each question the form requires when a
        // delivery is made.
        int[][] respuestas = {
                {R.id.combocoincidedirección, 1}, {R.id.combonichomercado, 1}, {R.id.comboetiquetas, 2},
                {R.id.comboatmpiecalle, 1}, {R.id.comboaccesovehiculo, 1}, {R.id.comboatmencabina, 2},
                {R.id.combodisponecajero, 1}, {R.id.combocableexpuesto, 2}, {R.id.combocajeroempotrado, 2},
                {R.id.combocuentamueble, 2}, {R.id.combootromobiliario, 2}};
        for (int[] respuesta : respuestas) {
            elegir(banorte, respuesta[0], respuesta[1]);
        }
        banorte.findViewById(R.id.btnidcajero).performClick();
        // The scanner's answer is fed back as the activity result, and the form must show the id
        // read from it in idcajero.
        Dispositivo.escaneado(banorte, "@0-12=");
        assertEquals("A1023", ((TextView) banorte.findViewById(R.id.idcajero)).getText().toString());
        for (int boton : new int[]{R.id.btnfotodefrente, R.id.btnfotolateral, R.id.btnfotoentorno}) {
            banorte.findViewById(boton).performClick();
            // Each photo button starts the camera and gets RESULT_OK with an empty intent; the
            // last photo must then be shown.
            Dispositivo.responder(banorte, Activity.RESULT_OK, new Intent());
        }
        assertTrue(banorte.findViewById(R.id.imgfotoentorno).isShown());
        escribir(banorte, R.id.observaciones, "Cajero en buen estado");
        banorte.findViewById(R.id.btnenviar).performClick();
        Dispositivo.esperar();

        assertEquals("Sincronización completada...", Dispositivo.dialogo());
        entregadoYSubido("5005");
        Map<String, String> enServidor = respuestasEnServidor("5005");
        assertEquals("A1023", enServidor.get("Id cajero"));
        // Photos are sent by file name: the driver id, an underscore, 14 digits and .jpg.
        assertTrue(enServidor.get("Foto cajero en sitio frontal").matches("2249_\\d{14}\\.jpg"));
        assertEquals("Cajero en buen estado", enServidor.get("Comentarios"));
        vuelveAPedidos();
    }

    @Test
    public void banorteSinGestionSubeLaCausaYLaFotoDelEntorno() throws Exception {
        gpsSinPosicion();
        BanorteVerCajero banorte = abrir(BanorteVerCajero.class, "5005", "680");

        elegir(banorte, R.id.comborealizaentrega, 2);
        elegir(banorte, R.id.combocausadev, 2);
        escribir(banorte, R.id.observaciones, "Local cerrado");
        banorte.findViewById(R.id.btnfotoentorno).performClick();
        // A cancelled photo leaves the environment photo missing, so the first send is refused
        // with this toast.
        Dispositivo.responder(banorte, Activity.RESULT_CANCELED, null);
        banorte.findViewById(R.id.btnenviar).performClick();
        assertEquals("Debe tomar la foto de entorno", ShadowToast.getTextOfLatestToast());
        banorte.findViewById(R.id.btnfotoentorno).performClick();
        Dispositivo.responder(banorte, Activity.RESULT_OK, new Intent());
        banorte.findViewById(R.id.btnenviar).performClick();
        Dispositivo.esperar();
        // Without a fix the send stops at this dialog; once the position arrives, pressing the
        // same button sends.
        assertEquals("Activa tu gps...", Dispositivo.dialogo());
        Dispositivo.aceptar();
        llegaLaPosicion();
        banorte.findViewById(R.id.btnenviar).performClick();
        Dispositivo.esperar();

        assertEquals("Sincronización completada...", Dispositivo.dialogo());
        assertEquals("4", respuestasGuardadas("5005"));
        entregadoYSubido("5005");
        Map<String, String> enServidor = respuestasEnServidor("5005");
        assertEquals("No", enServidor.get("Entrega"));
        // Cause position 2 is saved as its text, under a key that differs from the generic form's
        // Causadev.
        assertEquals("Establecimiento cerrado", enServidor.get("Causa Devolucion"));
        assertTrue(enServidor.get("Foto del entorno").matches("2249_\\d{14}\\.jpg"));
    }

    @Test
    public void elFormularioGenericoGuardaUnBorradorLoRecuperaYValidaLaEntrega() throws Exception {
        Dispositivo.ubicar();
        MailAmericas borrador = abrir(MailAmericas.class, "5001", "653");
        elegir(borrador, R.id.comboatendio, 1);
        escribir(borrador, R.id.nombre, "Ana Pérez");
        escribir(borrador, R.id.observaciones, "Recibió en recepción");
        // Saving partially stores the answers and closes the form without sending.
        borrador.findViewById(R.id.btngparcial).performClick();
        assertEquals("Se guardo el pedido parcialmente", ShadowToast.getTextOfLatestToast());
        assertTrue(borrador.isFinishing());

        // Reopened without inserting again: the order row is already there, and the saved draft
        // fills the form back in.
        MailAmericas formulario = reabrir(MailAmericas.class, "5001", "653");
        assertEquals("Si", ((Spinner) formulario.findViewById(R.id.comboatendio)).getSelectedItem());
        assertEquals("Ana Pérez", ((EditText) formulario.findViewById(R.id.nombre)).getText().toString());
        assertEquals("Recibió en recepción", ((EditText) formulario.findViewById(R.id.observaciones)).getText().toString());
        formulario.findViewById(R.id.btnenviar).performClick();
        Dispositivo.esperar();

        // The dialog appends the server's evaluation of the order, SI here, after a CRLF.
        assertEquals("Sincronización completada...\r\nCorrecto: SI", Dispositivo.dialogo());
        entregadoYSubido("5001");
        assertEquals("Ana Pérez", respuestasEnServidor("5001").get("nombre"));
    }

    @Test
    public void otroClienteDevuelveConCausaYVuelveAPedidos() throws Exception {
        Dispositivo.ubicar();
        TdcGenerico formulario = abrir(TdcGenerico.class, "5006", "999");
        elegir(formulario, R.id.comboatendio, 2);
        formulario.findViewById(R.id.btnenviar).performClick();
        // Position 2 with no cause or observation sets an error on the observation field instead
        // of a toast.
        assertEquals("Introduce una observación", ((EditText) formulario.findViewById(R.id.observaciones)).getError().toString());

        elegir(formulario, R.id.combocausadev, 1);
        escribir(formulario, R.id.observaciones, "Nadie en casa");
        formulario.findViewById(R.id.btnenviar).performClick();
        Dispositivo.esperar();

        assertEquals("Sincronización completada...\r\nCorrecto: SI", Dispositivo.dialogo());
        entregadoYSubido("5006");
        // Cause position 1 is saved as its text under the key Causadev.
        assertEquals("No se localizó al cliente", respuestasEnServidor("5006").get("Causadev"));
        vuelveAPedidos();
    }

    @Test
    public void sinPosicionNoSeGuardaLaEntregaHastaQueLlega() {
        gpsSinPosicion();
        TdcGenerico formulario = abrir(TdcGenerico.class, "5006", "999");
        elegir(formulario, R.id.comboatendio, 1);
        escribir(formulario, R.id.nombre, "Ana");
        escribir(formulario, R.id.observaciones, "Sin señal");
        formulario.findViewById(R.id.btnenviar).performClick();
        Dispositivo.esperar();

        assertEquals("Activa tu gps...", Dispositivo.dialogo());
        // The send is refused before anything is stored, and the order keeps status 1.
        assertEquals("1", Dispositivo.consultar("SELECT STATUS FROM dlv_request WHERE ID_REQUEST=5006"));
        Dispositivo.aceptar();
        llegaLaPosicion();
        formulario.findViewById(R.id.btnenviar).performClick();
        Dispositivo.esperar();
        assertEquals("Sincronización completada...\r\nCorrecto: SI", Dispositivo.dialogo());
        assertEquals("3", respuestasGuardadas("5006"));
    }

    @Test
    public void unPedidoQueYaNoEstaEnLaListaNoSeDaPorGuardado() {
        Dispositivo.ubicar();
        // Order 5099 is never inserted, so the form opens for an order missing from dlv_request
        // and saving fails with this toast.
        BanorteVerCajero banorte = reabrir(BanorteVerCajero.class, "5099", "680");
        elegir(banorte, R.id.comborealizaentrega, 2);
        escribir(banorte, R.id.observaciones, "Local cerrado");
        banorte.findViewById(R.id.btnfotoentorno).performClick();
        Dispositivo.responder(banorte, Activity.RESULT_OK, new Intent());
        banorte.findViewById(R.id.btnenviar).performClick();
        Dispositivo.esperar();

        assertEquals("Error al guardar el pedido...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alCerrarseLosFormulariosDejanDePedirLaPosicion() {
        Dispositivo.ubicar();
        // The same order and client are used for all three forms, and only the location listeners
        // are counted.
        for (Class<? extends Activity> clase : List.of(CuestionarioEpost.class, BanorteVerCajero.class, MailAmericas.class)) {
            ActivityController<? extends Activity> formulario = construir(clase, "5001", "653");
            // Each form registers exactly one listener while open; destroying it must remove it,
            // bringing the count back to 0 before the next form.
            assertEquals(1, gps().getLocationUpdateListeners().size());
            formulario.get().finish();
            formulario.pause().stop().destroy();
            assertEquals(0, gps().getLocationUpdateListeners().size());
        }
    }
}
