/*
 * Drives the order-history and returns screens through Robolectric, using a local database seeded
 * in each test and a test server that is reset before each one. Each test fills dlv_request,
 * dlv_request_answers and dlv_request_detail, then opens a screen with abrir. It then reads the
 * table rows and the next started activity through Dispositivo to check paging by 100 rows,
 * searching, the detail screens and reviving a returned order. The tests expect finished orders
 * answered Si in Historial and its pages, and those answered No in Devoluciones. The revive tests
 * also read the server's stored orders to see whether a copy was made.
 */
package com.dravatec.qp.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class HistorialTest {

    @Before
    public void preparar() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server is started and then reset, so every test begins from the same server data;
        // the failed-revive tests expect two stored orders on it.
        Servidor.arrancar();
        Servidor.reiniciar();
        // Only client 653 gets a name; orders of client 654 have no customer row, which is why
        // their name column comes out blank.
        Dispositivo.insertar("dlv_customers", "ID_CLIENTE", 653, "NOMBRE", "Mail Americas");
    }

    /** A finished order of driver 2249, answered Atendio = atendio. */
    private static void terminado(String pedido, String atendio) {
        // STATUS 4 is the finished state that rows show as Terminada, and driver 2249 matches the
        // driverid extra passed by abrir, so these orders belong to that driver's lists.
        Dispositivo.insertar("dlv_request", "ID_REQUEST", pedido, "ID_CLIENTE", 653, "STATUS", 4, "DRIVER_ID", 2249, "REQUEST_DATE", "2026-12-01");
        // The Atendio answer decides which list an order lands in: Si orders in Historial, No
        // orders in Devoluciones.
        Dispositivo.insertar("dlv_request_answers", "ID_REQUEST", pedido, "NOMBRELLAVE", "Atendio", "VALORLLAVE", atendio);
    }

    /**
     * Orders 8001 to 8205 of driver 2249, finished and answered Atendio = atendio; odd ones are of
     * client 653, even ones of 654, and 8004 has an Os with no value.
     */
    private static void muchosTerminados(String atendio) {
        // All 410 inserts run in one transaction; without setTransactionSuccessful before
        // endTransaction they would be rolled back.
        SQLiteDatabase db = Dispositivo.db();
        db.beginTransaction();
        for (int pedido = 8001; pedido <= 8205; pedido++) {
            // 654 - pedido % 2 gives 653 for odd orders and 654 for even ones, for example 8205
            // gives 653 and 8004 gives 654, so the tests can check that each page passes the
            // client of the clicked row.
            db.execSQL("INSERT INTO dlv_request (ID_REQUEST, ID_CLIENTE, STATUS, DRIVER_ID) VALUES (?, ?, 4, 2249)", new Object[]{pedido, 654 - pedido % 2});
            db.execSQL("INSERT INTO dlv_request_answers (ID_REQUEST, NOMBRELLAVE, VALORLLAVE) VALUES (?, 'Atendio', ?)", new Object[]{pedido, atendio});
        }
        // As in the other dlv_request_detail inserts, ID_USUARIO holds the order id; the NULL
        // value puts a detail without content on 8004, whose row is still checked later.
        db.execSQL("INSERT INTO dlv_request_detail (ID_USUARIO, LLAVE, VALOR) VALUES (8004, 'Os', NULL)");
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /** The client that an order's row button sends to its detail screen. */
    private static String clienteDelDetalle(Activity pantalla, String pedido) {
        // The first cell of an order's row is the button that opens its detail screen.
        Dispositivo.fila(pantalla, pedido).getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so the detail screen is never built and the next read of that queue sees the following
        // screen.
        return Dispositivo.sombra().getNextStartedActivity().getStringExtra("idcliente");
    }

    private static <T extends Activity> T abrir(Class<T> pantalla) {
        // Screens get the driver as driverid here, while Menus is later checked for driver_id;
        // 2249 matches the seeded orders.
        Intent intent = new Intent(Dispositivo.app(), pantalla).putExtra("driverid", "2249").putExtra("numempleado", "1001");
        // setup() drives the activity through create, start and resume before any rows are read.
        T activity = Robolectric.buildActivity(pantalla, intent).setup().get();
        Dispositivo.esperar();
        return activity;
    }

    @Test
    public void elHistorialListaLosTerminadosPorPaginasYAbreSuDetalle() throws Exception {
        // 205 finished orders plus 7001 make 206 rows, split 100, 100 and 6 over three pages,
        // highest id first.
        muchosTerminados("Si");
        terminado("7001", "Si");
        Dispositivo.insertar("dlv_request_detail", "ID_USUARIO", 7001, "LLAVE", "codigoqp", "VALOR", "QP700");
        // 9001 is not finished and 9002 belongs to driver 2250, so neither may appear on any page.
        Dispositivo.insertar("dlv_request", "ID_REQUEST", 9001, "ID_CLIENTE", 653, "STATUS", 1, "DRIVER_ID", 2249);
        Dispositivo.insertar("dlv_request", "ID_REQUEST", 9002, "ID_CLIENTE", 653, "STATUS", 4, "DRIVER_ID", 2250);

        Historial historial = abrir(Historial.class);
        assertEquals(100, Dispositivo.filas(historial).size());
        // Columns are id, status text, an empty column, client name and the codigoqp value.
        assertEquals(List.of("8205", "Terminada", "", "Mail Americas", ""), Dispositivo.filas(historial).get(0));
        assertEquals("653", clienteDelDetalle(historial, "8205"));
        historial.findViewById(R.id.btnpagina2).performClick();
        Activity pagina2 = Dispositivo.siguiente();
        assertTrue(pagina2 instanceof Historial_2);
        assertEquals(100, Dispositivo.filas(pagina2).size());
        // Page 1 holds 8205 down to 8106, so page 2 opens at 8105.
        assertEquals("8105", Dispositivo.filas(pagina2).get(0).get(0));
        assertEquals("653", clienteDelDetalle(pagina2, "8105"));
        pagina2.findViewById(R.id.btnpagina3).performClick();
        Activity pagina3 = Dispositivo.siguiente();
        assertTrue(pagina3 instanceof Historial_3);
        // Page 3 holds 8005 down to 8001 and then 7001, the lowest id, at index 5.
        assertEquals(6, Dispositivo.filas(pagina3).size());
        assertEquals(List.of("7001", "Terminada", "", "Mail Americas", "QP700"), Dispositivo.filas(pagina3).get(5));
        assertEquals("654", clienteDelDetalle(pagina3, "8004"));

        Dispositivo.fila(pagina3, "7001").getChildAt(0).performClick();
        Activity detalle = Dispositivo.siguiente();
        assertTrue(detalle instanceof DetalleHistorico);
        assertEquals("Pedido 7001", ((TextView) detalle.findViewById(R.id.txtpedido)).getText().toString());
        TableRow dato = (TableRow) ((TableLayout) detalle.findViewById(R.id.tabla)).getChildAt(0);
        // The detail screen shows a detail key upper-cased, codigoqp becoming CODIGOQP, and in the
        // second table shows the Atendio answer as SI.
        assertEquals("CODIGOQP", ((TextView) dato.getChildAt(0)).getText().toString());
        TableRow respuesta = (TableRow) ((TableLayout) detalle.findViewById(R.id.tabla2)).getChildAt(0);
        assertEquals("SI", ((TextView) respuesta.getChildAt(1)).getText().toString());
    }

    @Test
    public void elHistorialBuscaPorBotonTecladoYCodigoYAbreDevoluciones() throws Exception {
        terminado("7001", "Si");
        terminado("7002", "No");
        Dispositivo.insertar("dlv_request_detail", "ID_USUARIO", 7002, "LLAVE", "codigoqp", "VALOR", "QP702");
        Historial historial = abrir(Historial.class);
        EditText buscar = historial.findViewById(R.id.txtbuscar);

        // A search by order id through the search button narrows the table to that single order.
        buscar.setText("7001");
        historial.findViewById(R.id.btnbuscar).performClick();
        assertEquals("7001", Dispositivo.filas(historial).get(0).get(0));
        assertEquals(1, Dispositivo.filas(historial).size());
        // The keyboard send action also searches, and the codigoqp match ignores case: qp702 finds
        // 7002, which is stored as QP702.
        buscar.setText("qp702");
        buscar.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("7002", Dispositivo.filas(historial).get(0).get(0));
        // The scanner is installed before the code button is pressed, and the scanned text 7001
        // narrows the list just as a typed search does.
        Dispositivo.instalarEscaner();
        historial.findViewById(R.id.btncodigo).performClick();
        Dispositivo.escaneado(historial, "7001");
        assertEquals("7001", Dispositivo.filas(historial).get(0).get(0));
        assertEquals(1, Dispositivo.filas(historial).size());

        historial.findViewById(R.id.btndevoluciones).performClick();
        assertTrue(Dispositivo.siguiente() instanceof Devoluciones);
    }

    @Test
    public void lasDevolucionesListanLosNoAtendidosYSoloSinRpSePuedenRevivir() throws Exception {
        // 7001 and 7003 answered No make the two rows; 7002, answered Si, is left out.
        terminado("7001", "No");
        terminado("7002", "Si");
        terminado("7003", "No");
        Dispositivo.insertar("dlv_request_detail", "ID_USUARIO", 7003, "LLAVE", "rp", "VALOR", "R1");
        Devoluciones devoluciones = abrir(Devoluciones.class);

        List<List<String>> filas = Dispositivo.filas(devoluciones);
        assertEquals(2, filas.size());
        // 7003 comes first because rows run from the highest id down.
        assertEquals(List.of("7003", "Terminada", "", "Mail Americas", ""), filas.get(0));
        TableRow conRp = Dispositivo.fila(devoluciones, "7003");
        // Because 7003 has an rp detail, its revive cell gets no click listener and shows the
        // btnceldarp background instead.
        assertFalse(conRp.getChildAt(1).hasOnClickListeners());
        assertEquals(R.drawable.btnceldarp, shadowOf(conRp.getChildAt(1).getBackground()).getCreatedFromResId());

        EditText buscar = devoluciones.findViewById(R.id.txtbuscar);
        // A search with no match leaves the full list of two rows in place instead of emptying it.
        buscar.setText("sin coincidencia");
        devoluciones.findViewById(R.id.btnbuscar).performClick();
        assertEquals(2, Dispositivo.filas(devoluciones).size());
        buscar.setText("7001");
        devoluciones.findViewById(R.id.btnbuscar).performClick();
        assertEquals(1, Dispositivo.filas(devoluciones).size());

        Dispositivo.fila(devoluciones, "7001").getChildAt(0).performClick();
        Activity detalle = Dispositivo.siguiente();
        assertTrue(detalle instanceof DevolucionesDetalle);
        assertEquals("Pedido 7001", ((TextView) detalle.findViewById(R.id.txtpedido)).getText().toString());
    }

    @Test
    public void cadaPaginaDeDevolucionesMandaAlDetalleElClienteDeSuFila() throws Exception {
        // With 205 unattended orders the same 100-row paging applies to Devoluciones, so each page
        // must pass on its own row's client.
        muchosTerminados("No");
        Devoluciones pagina1 = abrir(Devoluciones.class);
        assertEquals("653", clienteDelDetalle(pagina1, "8205"));
        pagina1.findViewById(R.id.btnpagina2).performClick();
        Activity pagina2 = Dispositivo.siguiente();
        assertEquals("653", clienteDelDetalle(pagina2, "8105"));
        pagina2.findViewById(R.id.btnpagina3).performClick();
        Activity pagina3 = Dispositivo.siguiente();

        // 8004 is the second row of page 3, after 8005; its client 654 has no customer row, so the
        // name column is blank.
        assertEquals(List.of("8004", "Terminada", "", "", ""), Dispositivo.filas(pagina3).get(1));
        assertEquals("654", clienteDelDetalle(pagina3, "8004"));
    }

    @Test
    public void revivirUnaDevolucionPideAlServidorCopiarlaYVuelveAlMenu() throws Exception {
        terminado("7001", "No");
        Devoluciones devoluciones = abrir(Devoluciones.class);

        // The second cell of a row is the revive button, which asks for confirmation before
        // contacting the server.
        Dispositivo.fila(devoluciones, "7001").getChildAt(1).performClick();
        assertEquals("Estas seguro de revivir el pedido...", Dispositivo.dialogo());
        Dispositivo.aceptar();

        assertEquals("Ok", ShadowToast.getTextOfLatestToast());
        // The copy is read as the last order the server stored; it keeps the original id in
        // CLONADO_DE, takes the driver and starts over at STATUS 1.
        JSONArray pedidos = Servidor.datos().getJSONArray("pedidos");
        JSONObject copia = pedidos.getJSONObject(pedidos.length() - 1);
        assertEquals("7001", copia.getString("CLONADO_DE"));
        assertEquals("2249", copia.getString("DRIVER_ID"));
        assertEquals("1", copia.getString("STATUS"));
        // After reviving, the app returns to Menus and passes the driver as driver_id.
        Activity menus = Dispositivo.siguiente();
        assertTrue(menus instanceof Menus);
        assertEquals("2249", menus.getIntent().getStringExtra("driver_id"));
    }

    @Test
    public void sinServidorRevivirAvisaQueNoHayConexion() throws Exception {
        terminado("7001", "No");
        Devoluciones devoluciones = abrir(Devoluciones.class);
        // The server stops only after the screen has loaded, so the rows come from the local
        // database and only the revive request fails.
        Servidor.detener();

        Dispositivo.fila(devoluciones, "7001").getChildAt(1).performClick();
        Dispositivo.aceptar();
        // The server is started again before its data is read back.
        Servidor.arrancar();

        assertEquals("Error de conexion revisa tus datos...", ShadowToast.getTextOfLatestToast());
        // The server still holds two orders, so no copy was added.
        assertEquals(2, Servidor.datos().getJSONArray("pedidos").length());
    }

    @Test
    public void unPedidoQueElServidorNoTieneNoSeRevive() throws Exception {
        // 7009 exists only on the device; the server has no order with that id.
        terminado("7009", "No");
        Devoluciones devoluciones = abrir(Devoluciones.class);
        // Before reviving, the page buttons are walked from page 1 to 3, back to 2 and back to 1;
        // with one order, page 2 is empty.
        devoluciones.findViewById(R.id.btnpagina3).performClick();
        Devoluciones_3 pagina3 = (Devoluciones_3) Dispositivo.siguiente();
        pagina3.findViewById(R.id.btnpagina2).performClick();
        Devoluciones_2 pagina2 = (Devoluciones_2) Dispositivo.siguiente();
        assertTrue(Dispositivo.filas(pagina2).isEmpty());
        pagina2.findViewById(R.id.btnpagina1).performClick();
        devoluciones = (Devoluciones) Dispositivo.siguiente();

        Dispositivo.fila(devoluciones, "7009").getChildAt(1).performClick();
        Dispositivo.aceptar();

        // The server's refusal shows as a toast that names the order, no copy is stored, and the
        // app still goes to Menus.
        assertEquals("No existe el pedido 7009", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Servidor.datos().getJSONArray("pedidos").length());
        assertTrue(Dispositivo.siguiente() instanceof Menus);
    }
}
