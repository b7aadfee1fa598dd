/*
 * Robolectric tests of the Alertas screen against the local Servidor, whose data the tests read
 * and edit through Servidor.datos and Servidor.guardar. Driver 2249 has two new alerts, one with
 * an image and one with a video, in recycler_view and one seen alert in recycler_view2; driver
 * 2251 has none. The tests cover marking an alert seen, switching lists, a server that lost an
 * alert or an image, and a server that is down when the screen opens.
 */
package com.dravatec.qp.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class AlertasTest {

    @Before
    public void preparar() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Servidor.arrancar();
        // Runs before every test; the counts asserted below depend on each test starting from the
        // same alerts, even though some tests change them.
        Servidor.reiniciar();
    }

    private static Alertas abrir(String driver) {
        // driverid is the extra name Menus passes; setup takes the activity through create, start
        // and resume.
        Intent intent = new Intent(Dispositivo.app(), Alertas.class).putExtra("driverid", driver);
        Alertas alertas = Robolectric.buildActivity(Alertas.class, intent).setup().get();
        Dispositivo.esperar();
        return alertas;
    }

    private static RecyclerView lista(Alertas alertas, int id) {
        return alertas.findViewById(id);
    }

    private static String titulo(View tarjeta) {
        TextView titulo = tarjeta.findViewById(R.id.titulo);
        // A hidden title counts as empty, so a card whose title view is hidden never matches an
        // expected title.
        return titulo.isShown() ? titulo.getText().toString() : "";
    }

    @Test
    public void muestraLasAlertasNuevasYAceptarLasMarcaVistas() throws Exception {
        Alertas alertas = abrir("2249");
        RecyclerView nuevas = lista(alertas, R.id.recycler_view);

        // Only the two unseen alerts of 2249 are in the first list; the seen one is not.
        assertEquals(2, nuevas.getChildCount());
        View conImagen = nuevas.getChildAt(0);
        assertEquals("Revisa tu ruta de hoy", titulo(conImagen));
        assertTrue(conImagen.findViewById(R.id.imagen).isShown());
        assertNotNull(((ImageView) conImagen.findViewById(R.id.imagen)).getDrawable());
        View conVideo = nuevas.getChildAt(1);
        assertEquals("Nuevo protocolo de entrega", titulo(conVideo));
        assertTrue(conVideo.findViewById(R.id.imagen4).isShown());

        // The video button starts a view intent for the video link; the test reads it as the next
        // started activity instead of letting it run.
        conVideo.findViewById(R.id.imagen4).performClick();
        Intent video = Dispositivo.sombra().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("googlechrome://navigate?url=https://video.example/protocolo.mp4", video.getDataString());

        // Accepting sends the seen mark; after the dialog is closed the card leaves the list, 2
        // becoming 1, and the server's first alert holds VISTO "S".
        conImagen.findViewById(R.id.btnaceptar).performClick();
        Dispositivo.esperar();
        assertEquals("Alerta actualizada", Dispositivo.dialogo());
        Dispositivo.aceptar();
        assertEquals(1, nuevas.getChildCount());
        assertEquals("Nuevo protocolo de entrega", titulo(nuevas.getChildAt(0)));
        JSONObject primera = Servidor.datos().getJSONArray("alertas").getJSONObject(0);
        assertEquals("S", primera.getString("VISTO"));
    }

    @Test
    public void vistosMuestraLasVistasYNuevosRegresa() {
        Alertas alertas = abrir("2249");
        alertas.findViewById(R.id.btnnuevos).performClick();
        // Nuevos before any Vistos only shows this toast.
        assertEquals("Debes ver primero los vistos", ShadowToast.getTextOfLatestToast());

        alertas.findViewById(R.id.btnvistos).performClick();
        Dispositivo.esperar();
        RecyclerView vistas = lista(alertas, R.id.recycler_view2);
        assertTrue(vistas.isShown() && !lista(alertas, R.id.recycler_view).isShown());
        assertEquals(1, vistas.getChildCount());
        assertEquals("Bienvenido", titulo(vistas.getChildAt(0)));

        // A second Vistos click still shows one card, so reloading does not add the seen alerts
        // twice.
        alertas.findViewById(R.id.btnvistos).performClick();
        Dispositivo.esperar();
        assertEquals(1, lista(alertas, R.id.recycler_view2).getChildCount());

        alertas.findViewById(R.id.btnnuevos).performClick();
        assertTrue(lista(alertas, R.id.recycler_view).isShown() && !vistas.isShown());
    }

    @Test
    public void unaAlertaQueElServidorYaNoTieneSeQuedaEnLaLista() throws Exception {
        Alertas alertas = abrir("2249");
        JSONObject datos = Servidor.datos();
        // The first alert is removed on the server after the screen has loaded it, so accepting it
        // must fail.
        datos.getJSONArray("alertas").remove(0);
        Servidor.guardar(datos);

        lista(alertas, R.id.recycler_view).getChildAt(0).findViewById(R.id.btnaceptar).performClick();
        Dispositivo.esperar();
        assertEquals("No existe la alerta 1", Dispositivo.dialogo());
        Dispositivo.aceptar();

        // A failed accept leaves the card in place, and both cards stay.
        assertEquals(2, lista(alertas, R.id.recycler_view).getChildCount());
    }

    @Test
    public void unaImagenQueNoLlegaDejaCadaTarjetaConSuTexto() throws Exception {
        JSONObject datos = Servidor.datos();
        // Two alerts get an image link that cannot be fetched; the titles in both lists must still
        // show.
        datos.getJSONArray("alertas").getJSONObject(0).put("IMAGEN", "https://api.example/imagenes/no-existe.png");
        datos.getJSONArray("alertas").getJSONObject(2).put("IMAGEN", "https://api.example/imagenes/no-existe.png");
        Servidor.guardar(datos);
        Alertas alertas = abrir("2249");

        RecyclerView nuevas = lista(alertas, R.id.recycler_view);
        assertEquals("Revisa tu ruta de hoy", titulo(nuevas.getChildAt(0)));
        assertEquals("Nuevo protocolo de entrega", titulo(nuevas.getChildAt(1)));
        for (int vez = 0; vez < 2; vez++) {
            alertas.findViewById(R.id.btnvistos).performClick();
            Dispositivo.esperar();
        }
        RecyclerView vistas = lista(alertas, R.id.recycler_view2);
        assertEquals(1, vistas.getChildCount());
        assertEquals("Bienvenido", titulo(vistas.getChildAt(0)));
    }

    @Test
    public void sinServidorAlAbrirLasVistasSeVenCuandoVuelve() throws Exception {
        // The server is down when the screen opens and back before Vistos is pressed, so the seen
        // list is fetched on the click.
        Servidor.detener();
        Alertas alertas = abrir("2249");
        Servidor.arrancar();

        alertas.findViewById(R.id.btnvistos).performClick();
        Dispositivo.esperar();
        assertEquals("Bienvenido", titulo(lista(alertas, R.id.recycler_view2).getChildAt(0)));
    }

    @Test
    public void unDriverSinAlertasVeLaListaVacia() {
        Alertas alertas = abrir("2251");

        // Counting adapter items rather than child views checks the data itself, not just what was
        // laid out.
        assertEquals(0, lista(alertas, R.id.recycler_view).getAdapter().getItemCount());
    }
}
