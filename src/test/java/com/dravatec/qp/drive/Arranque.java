package com.dravatec.qp.drive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Files;
import java.nio.file.Paths;

import servidor.Servidor;

/**
 * The app's start, not a test (the plain test run skips it): with the server stand-in listening,
 * it opens the launcher screen that the manifest names, then carries out the steps given in
 * -Dpasos, a comma-separated list of "escribir:id=texto", "tocar:id", "elegir:id=posicion",
 * "menu:id", "aceptar:" (a dialog's positive button), "escanear:id=codigo" (the scanner app
 * answers) and "camara:id" (the camera app answers), following every screen and service the app
 * starts. Ids are view id names, or numbers for the ids the code gives (a table row's button).
 * -Dbase names a file of SQL statements, one a line, run on the app's database first. Each
 * screen is drawn to target/pantalla-N.png and its texts are printed; a screen that closes without
 * starting another uncovers the open one beneath it, as the system's back stack does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arranque {

    /**
     * Screenshot number, counted from 1 across the whole run.
     */
    private int numero;
    /**
     * Toasts already reported, so only a newer one is printed.
     */
    private int avisos;
    /**
     * Screens left open beneath the current one, the last on top.
     */
    private final List<Activity> abiertas = new ArrayList<>();

    @Test
    public void arrancar() throws Exception {
        Servidor.arrancar();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Dispositivo.ubicar();
        Dispositivo.instalarEscaner();
        // Each non-blank line runs as one statement before the launcher opens, so the app starts
        // on that data.
        if (System.getProperty("base") != null) {
            for (String sentencia : Files.readAllLines(Paths.get(System.getProperty("base")))) {
                if (!sentencia.isBlank()) {
                    Dispositivo.db().execSQL(sentencia);
                }
            }
        }
        Application app = Dispositivo.app();
        // The launcher comes from the manifest, so the run starts where a phone would.
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity pantalla = Robolectric.buildActivity(clase, lanzador).setup().get();
        pantalla = seguir(pantalla);
        String pasos = System.getProperty("pasos", "");
        // An empty -Dpasos gives no steps; splitting "" would give one empty step.
        for (String paso : pasos.isEmpty() ? new String[0] : pasos.split(",")) {
            System.out.println("> " + paso);
            String[] partes = paso.split(":", 2);
            // Limit 2 keeps any later ':' or '=' in the value, e.g. "escribir:txt=a=b" writes
            // "a=b". A step without a colon throws here, hence "aceptar:".
            String[] valor = partes[1].split("=", 2);
            // All-digit names are taken as raw ids. An unknown name gives id 0, and findViewById
            // then finds no view.
            int id = valor[0].matches("\\d+") ? Integer.parseInt(valor[0])
                    : pantalla.getResources().getIdentifier(valor[0], "id", app.getPackageName());
            switch (partes[0]) {
                case "escribir":
                    ((TextView) pantalla.findViewById(id)).setText(valor[1]);
                    break;
                case "tocar":
                    pantalla.findViewById(id).performClick();
                    break;
                case "elegir":
                    ((Spinner) pantalla.findViewById(id)).setSelection(Integer.parseInt(valor[1]));
                    break;
                case "aceptar":
                    Dispositivo.aceptar();
                    break;
                case "escanear":
                    pantalla.findViewById(id).performClick();
                    Dispositivo.escaneado(pantalla, valor[1]);
                    break;
                case "camara":
                    pantalla.findViewById(id).performClick();
                    // The camera answers RESULT_OK with an empty intent.
                    Dispositivo.responder(pantalla, Activity.RESULT_OK, new Intent());
                    break;
                case "menu":
                    // Only the item id matters; feature id 0.
                    pantalla.onMenuItemSelected(0, new org.robolectric.fakes.RoboMenuItem(id));
                    break;
                default:
                    throw new IllegalArgumentException("Paso desconocido: " + paso);
            }
            // Background work a step started finishes before the next screen is looked for.
            Dispositivo.esperar();
            pantalla = seguir(pantalla);
        }
    }

    /** Shows the screen, then moves on to the one it started, if any. */
    private Activity seguir(Activity pantalla) throws Exception {
        while (pantalla != null) {
            Dispositivo.esperar();
            File png = new File("target/pantalla-" + (++numero) + ".png");
            Dispositivo.png(pantalla, png);
            System.out.println("== " + pantalla.getClass().getSimpleName() + " (" + png + ")");
            for (String texto : Dispositivo.textos(pantalla.getWindow().getDecorView())) {
                System.out.println("   " + texto.replace("\n", " / "));
            }
            // Only the latest toast since the last report is printed; earlier ones in between are
            // not.
            if (ShadowToast.shownToastCount() > avisos) {
                avisos = ShadowToast.shownToastCount();
                System.out.println("   [aviso] " + ShadowToast.getTextOfLatestToast());
            }
            if (Dispositivo.dialogo() != null) {
                System.out.println("   [dialogo] " + Dispositivo.dialogo());
            }
            // Each call builds and starts one recorded service and gives null when none is left,
            // so this prints one line per service.
            while (Dispositivo.servicio() != null) {
                System.out.println("   [servicio iniciado]");
            }
            Activity nueva = Dispositivo.siguiente();
            if (nueva != null) {
                // The current screen stays open beneath the new one.
                abiertas.add(pantalla);
            }
            // A screen that closes without starting another uncovers the last open one beneath it.
            while (nueva == null && pantalla.isFinishing() && !abiertas.isEmpty()) {
                Activity debajo = abiertas.remove(abiertas.size() - 1);
                // A screen beneath that has also finished is skipped and the next one down is
                // tried.
                nueva = debajo.isFinishing() ? null : debajo;
            }
            // Nothing started and nothing uncovered: the run stays on this screen.
            if (nueva == null) {
                return pantalla;
            }
            pantalla = nueva;
        }
        return null;
    }
}
