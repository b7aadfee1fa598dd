/*
 * Robolectric tests for the Pedidos order list. Each test starts from the rows seeded by
 * cargarPedidos and opens the activity through abrir as driver 2249, then reads the table through
 * Dispositivo.filas. They check which orders are listed and in what order, and how today's
 * appointment marks a row. They also check how typed, keyboard-sent and scanned searches narrow
 * the table, and which form each row opens with which extras.
 */
package com.dravatec.qp.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PedidosTest {

    @Before
    public void cargarPedidos() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These are seven orders for driver 2249. The six expected rows run from 5006 down to
        // 5001, so 5007, the only one with status 4, is left out. Status 1 shows as Asignado and
        // status 2 as Transito.
        String[][] pedidos = {
                {"5001", "653", "1"}, {"5002", "683", "2"}, {"5003", "565", "1"}, {"5004", "718", "1"},
                {"5005", "680", "1"}, {"5006", "999", "1"}, {"5007", "683", "4"}};
        for (String[] p : pedidos) {
            Dispositivo.insertar("dlv_request", "ID_REQUEST", p[0], "ID_CLIENTE", p[1], "STATUS", p[2], "DRIVER_ID", 2249, "REQUEST_DATE", "2026-12-01");
        }
        // This order has the same customer as 5001 but belongs to driver 2250, so it must stay out
        // of the list and out of the "mail" search.
        Dispositivo.insertar("dlv_request", "ID_REQUEST", 6001, "ID_CLIENTE", 653, "STATUS", 1, "DRIVER_ID", 2250);
        Dispositivo.insertar("dlv_customers", "ID_CLIENTE", 653, "NOMBRE", "Mail Americas");
        Dispositivo.insertar("dlv_customers", "ID_CLIENTE", 683, "NOMBRE", "Epost");
        // Detail rows are keyed by order id. Os fills the third column and codigoqp the fifth, and
        // ticket fills 5002's third column.
        Dispositivo.insertar("dlv_request_detail", "ID_USUARIO", 5001, "LLAVE", "Os", "VALOR", "OS-77");
        Dispositivo.insertar("dlv_request_detail", "ID_USUARIO", 5001, "LLAVE", "codigoqp", "VALOR", "QP123");
        Dispositivo.insertar("dlv_request_detail", "ID_USUARIO", 5002, "LLAVE", "ticket", "VALOR", "T-9");
        // The appointment takes today's date in dd/MM/yyyy form and order service T-9, which
        // matches 5002's ticket. So 5002 reads "5002\nCita" whatever the run date.
        String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        Dispositivo.insertar("tra_citas", "ID", 1, "FECHA_CITA", hoy, "ORDENSERVICIO", "T-9");
    }

    private Pedidos abrir() {
        Intent intent = new Intent(Dispositivo.app(), Pedidos.class).putExtra("driverid", "2249").putExtra("numempleado", "1001");
        Pedidos pedidos = Robolectric.buildActivity(Pedidos.class, intent).setup().get();
        Dispositivo.esperar();
        return pedidos;
    }

    @Test
    public void listaLosPedidosAbiertosDelDriverYMarcaLasCitasDeHoy() {
        // Raw SQL stores NULL values for 5006, yet its row is still expected, with empty strings
        // in its last three cells.
        Dispositivo.db().execSQL("INSERT INTO dlv_request_detail (ID_USUARIO, LLAVE, VALOR) VALUES (5006, 'Os', NULL)");
        Dispositivo.db().execSQL("INSERT INTO dlv_request_recibido (ID_REQUEST, FECHA_RECIBIDO) VALUES (5006, NULL)");
        Pedidos pedidos = abrir();

        List<List<String>> filas = Dispositivo.filas(pedidos);
        // Rows come with the highest order id first: 5006 at index 0, 5002 at index 4 and 5001 at
        // index 5.
        assertEquals(6, filas.size());
        assertEquals(List.of("5006", "Asignado", "", "", ""), filas.get(0));
        assertEquals(List.of("5002\nCita", "Transito", "T-9", "Epost", ""), filas.get(4));
        assertEquals(List.of("5001", "Asignado", "OS-77", "Mail Americas", "QP123"), filas.get(5));
        // Each table child sits one past its filas index. So child 5 is 5002, the appointment row,
        // with a yellow third cell, and child 6 is 5001, with a plain one.
        TableRow cita = (TableRow) ((TableLayout) pedidos.findViewById(R.id.tabla)).getChildAt(5);
        assertEquals(R.drawable.tabla_celdaamarillo, shadowOf(cita.getChildAt(2).getBackground()).getCreatedFromResId());
        TableRow sinCita = (TableRow) ((TableLayout) pedidos.findViewById(R.id.tabla)).getChildAt(6);
        assertEquals(R.drawable.tabla_celda, shadowOf(sinCita.getChildAt(2).getBackground()).getCreatedFromResId());
    }

    @Test
    public void buscaPorBotonTecladoYCodigoEscaneado() {
        Pedidos pedidos = abrir();
        EditText buscar = pedidos.findViewById(R.id.txtbuscar);

        // The lower-case "mail" matches the customer name Mail Americas and leaves only 5001.
        buscar.setText("mail");
        pedidos.findViewById(R.id.btnbuscar).performClick();
        assertEquals(1, Dispositivo.filas(pedidos).size());
        assertEquals("5001", Dispositivo.filas(pedidos).get(0).get(0));

        // The keyboard send action searches as the button does. "transito" matches 5002's status
        // text, and the row keeps its appointment marking.
        buscar.setText("transito");
        buscar.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(List.of("5002\nCita", "Transito", "T-9", "Epost", ""), Dispositivo.filas(pedidos).get(0));
        TableRow cita = (TableRow) ((TableLayout) pedidos.findViewById(R.id.tabla)).getChildAt(1);
        assertEquals(R.drawable.tabla_celdaamarillo, shadowOf(cita.getChildAt(2).getBackground()).getCreatedFromResId());

        // With a scanner installed, the scan result QP123 is written to the search box and matches
        // 5001's codigoqp detail.
        Dispositivo.instalarEscaner();
        pedidos.findViewById(R.id.btncodigo).performClick();
        Dispositivo.escaneado(pedidos, "QP123");
        assertEquals("QP123", buscar.getText().toString());
        assertEquals(1, Dispositivo.filas(pedidos).size());
        assertEquals("5001", Dispositivo.filas(pedidos).get(0).get(0));

        // A search with no match leaves the previous single row in place instead of emptying the
        // table.
        buscar.setText("no existe");
        pedidos.findViewById(R.id.btnbuscar).performClick();
        assertEquals(1, Dispositivo.filas(pedidos).size());
    }

    @Test
    public void cadaFilaAbreElFormularioDeSuCliente() throws Exception {
        Pedidos pedidos = abrir();
        // The expected form depends on the customer. 653 and 683 have forms of their own, and 565
        // and 718 both open SantanderCorp. 680 opens BanorteVerCajero, and 999, which has no
        // customer name, opens TdcGenerico.
        String[][] destinos = {
                {"5001", "MailAmericas"}, {"5002", "CuestionarioEpost"}, {"5003", "SantanderCorp"},
                {"5004", "SantanderCorp"}, {"5005", "BanorteVerCajero"}, {"5006", "TdcGenerico"}};
        for (String[] destino : destinos) {
            Dispositivo.fila(pedidos, destino[0]).getChildAt(0).performClick();
            Activity formulario = Dispositivo.siguiente();
            assertEquals(destino[1], formulario.getClass().getSimpleName());
            Intent intent = formulario.getIntent();
            assertEquals(destino[0], intent.getStringExtra("pedido"));
            assertEquals("2249", intent.getStringExtra("driverid"));
            // Both customer extras must carry the same value.
            assertEquals(intent.getStringExtra("numcliente"), intent.getStringExtra("idcliente"));
            assertTrue(intent.hasExtra("status") && intent.hasExtra("fecha"));
            if (formulario instanceof SantanderCorp) {
                assertTrue(formulario.findViewById(R.id.btnfotofachada).isShown());
                assertTrue(formulario.findViewById(R.id.imgfotoifereplegal).isShown());
                assertTrue(formulario.findViewById(R.id.btnenviar).isShown());
            }
        }
        // After starting the forms, the list activity must be finishing.
        assertTrue(pedidos.isFinishing());
    }
}
