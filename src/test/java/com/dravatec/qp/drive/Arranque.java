package com.dravatec.qp.drive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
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

import servidor.Servidor;

/**
 * The app's start, not a test (the plain test run skips it): with the server stand-in listening,
 * it opens the launcher screen that the manifest names, then carries out the steps given in
 * -Dpasos, a comma-separated list of "escribir:id=texto", "tocar:id" and "menu:id", following
 * every screen and service the app starts. Each screen is drawn to target/pantalla-N.png and its
 * texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arranque {

    private int numero;
    private int avisos;

    @Test
    public void arrancar() throws Exception {
        Servidor.arrancar();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = Dispositivo.app();
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity pantalla = Robolectric.buildActivity(clase, lanzador).setup().get();
        pantalla = seguir(pantalla);
        String pasos = System.getProperty("pasos", "");
        for (String paso : pasos.isEmpty() ? new String[0] : pasos.split(",")) {
            System.out.println("> " + paso);
            String[] partes = paso.split(":", 2);
            String[] valor = partes[1].split("=", 2);
            int id = pantalla.getResources().getIdentifier(valor[0], "id", app.getPackageName());
            switch (partes[0]) {
                case "escribir":
                    ((TextView) pantalla.findViewById(id)).setText(valor[1]);
                    break;
                case "tocar":
                    View vista = pantalla.findViewById(id);
                    vista.performClick();
                    break;
                case "menu":
                    pantalla.onMenuItemSelected(0, new org.robolectric.fakes.RoboMenuItem(id));
                    break;
                default:
                    throw new IllegalArgumentException("Paso desconocido: " + paso);
            }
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
            if (ShadowToast.shownToastCount() > avisos) {
                avisos = ShadowToast.shownToastCount();
                System.out.println("   [aviso] " + ShadowToast.getTextOfLatestToast());
            }
            if (Dispositivo.dialogo() != null) {
                System.out.println("   [dialogo] " + Dispositivo.dialogo());
            }
            while (Dispositivo.servicio() != null) {
                System.out.println("   [servicio iniciado]");
            }
            Activity nueva = Dispositivo.siguiente();
            if (nueva == null) {
                return pantalla;
            }
            pantalla = nueva;
        }
        return null;
    }
}
