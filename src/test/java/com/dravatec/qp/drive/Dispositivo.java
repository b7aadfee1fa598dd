package com.dravatec.qp.drive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the system does for the app under Robolectric: AsyncTasks run on real threads, and
 * started screens and services are only recorded, so they are waited for and built here.
 */
final class Dispositivo {

    private Dispositivo() {
    }

    /** Lets background tasks finish and runs what they post to the main thread. */
    static void esperar() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app started last, built and shown as the system would; null if none. */
    static Activity siguiente() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The system's permission request has no component of this app: the user is not asked here.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controlador = Robolectric.buildActivity(clase, intent).setup();
        return controlador.get();
    }

    /** The service the app started last, created and started with its intent; null if none. */
    static Service servicio() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            return null;
        }
        Class<? extends Service> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        return Robolectric.buildService(clase, intent).create().startCommand(0, 1).get();
    }

    static String dialogo() {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        return dialogo == null || !dialogo.isShowing() ? null : shadowOf(dialogo).getMessage().toString();
    }

    /** Every text the screen shows, in order. */
    static List<String> textos(View vista) {
        List<String> textos = new ArrayList<>();
        juntar(vista, textos);
        return textos;
    }

    private static void juntar(View vista, List<String> textos) {
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            textos.add(((TextView) vista).getText().toString());
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                juntar(grupo.getChildAt(i), textos);
            }
        }
    }

    /** Draws the whole screen into a PNG file. */
    static void png(Activity pantalla, File archivo) throws IOException {
        View raiz = pantalla.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        archivo.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowApplication sombra() {
        return shadowOf(app());
    }
}
