package com.dravatec.qp.drive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * What the system does for the app under Robolectric: AsyncTasks run on real threads, and
 * started screens and services are only recorded, so they are waited for and built here.
 */
final class Dispositivo {

    private Dispositivo() {
    }

    /** Lets background tasks finish and runs what they post to the main thread. */
    static void esperar() {
        // AsyncTask's shared pool; its active count and queue show whether background work is
        // still running.
        ThreadPoolExecutor tareas = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quietas = 0;
        // Up to 500 rounds of 20 ms, about 10 s. It stops after 5 quiet rounds in a row, so work
        // that posts more work is waited for too.
        for (int i = 0; i < 500 && quietas < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean libre = tareas.getActiveCount() == 0 && tareas.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            // Any busy round starts the count over.
            quietas = libre ? quietas + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller; the rounds go on.
                Thread.currentThread().interrupt();
            }
        }
    }

    static SQLiteDatabase db() {
        // The same helper class MyService writes through.
        return new DatabaseDriveLite2(app()).getWritableDatabase();
    }

    /** Puts one row in the app's database: insertar("dlv_request", "ID_REQUEST", 5001, ...). */
    static void insertar(String tabla, Object... pares) {
        ContentValues fila = new ContentValues();
        for (int i = 0; i < pares.length; i += 2) {
            // Values are stored as text, so 5001 becomes "5001". Names and values must come in
            // pairs, or pares[i + 1] throws.
            fila.put((String) pares[i], String.valueOf(pares[i + 1]));
        }
        // insertOrThrow makes a rejected row fail the test instead of returning -1.
        db().insertOrThrow(tabla, null, fila);
    }

    static String consultar(String sql, String... argumentos) {
        try (Cursor c = db().rawQuery(sql, argumentos)) {
            // First column of the first row; null when no row matches.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Grants location and gives the device a known position, as a phone with GPS on. */
    static void ubicar() {
        // Fine location alone is enough for MyService's check.
        sombra().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, lugar());
    }

    /** The device's position, 19.43,-99.13, as the GPS gives it now. */
    static Location lugar() {
        Location lugar = new Location(LocationManager.GPS_PROVIDER);
        lugar.setLatitude(19.43);
        lugar.setLongitude(-99.13);
        // Stamped now, so it reads as a fresh fix.
        lugar.setTime(System.currentTimeMillis());
        return lugar;
    }

    /**
     * Installs the barcode scanner app, so that IntentIntegrator starts it instead of offering its
     * download; the test then answers in its place with escaneado().
     */
    static void instalarEscaner() {
        ComponentName escaner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        ShadowPackageManager paquetes = shadowOf(app().getPackageManager());
        paquetes.addActivityIfNotPresent(escaner);
        IntentFilter filtro = new IntentFilter("com.google.zxing.client.android.SCAN");
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        // An implicit startActivity only matches filters with the default category.
        paquetes.addIntentFilterForActivity(escaner, filtro);
    }

    /** Another app (scanner, camera) answers the request the screen made last. */
    static void responder(Activity pantalla, int resultado, Intent datos) {
        // Answers the latest request started for a result, which the screen must have made.
        Intent pedido = shadowOf(pantalla).getNextStartedActivityForResult().intent;
        shadowOf(pantalla).receiveResult(pedido, resultado, datos);
        esperar();
    }

    static void escaneado(Activity pantalla, String codigo) {
        // SCAN_RESULT and SCAN_RESULT_FORMAT are the extras IntentIntegrator reads back.
        responder(pantalla, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", codigo).putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
    }

    /** Answers the dialog on screen with its positive button. */
    static void aceptar() {
        // Acts on the latest dialog shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
    }

    /** The screen the app started last, built and shown as the system would; null if none. */
    static Activity siguiente() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // What the app asks other apps to open (a link, the scanner, the camera) is only printed;
        // the system's permission request is skipped: the user is not asked here.
        while (intent != null && intent.getComponent() == null) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                System.out.println("   [abre] " + (intent.getData() != null ? intent.getData() : intent.getAction()));
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible, as the system would.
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
        // startCommand(0, 1): no flags, start id 1; onStartCommand gets the recorded intent.
        return Robolectric.buildService(clase, intent).create().startCommand(0, 1).get();
    }

    static String dialogo() {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog gives null, so it is not reported again.
        return dialogo == null || !dialogo.isShowing() ? null : shadowOf(dialogo).getMessage().toString();
    }

    /** The rows of the screen's table below its header, each as its text cells (buttons left out). */
    static List<List<String>> filas(Activity pantalla) {
        TableLayout tabla = pantalla.findViewById(R.id.tabla);
        List<List<String>> filas = new ArrayList<>();
        // Row 0 is the header.
        for (int i = 1; i < tabla.getChildCount(); i++) {
            TableRow fila = (TableRow) tabla.getChildAt(i);
            List<String> celdas = new ArrayList<>();
            for (int j = 0; j < fila.getChildCount(); j++) {
                if (fila.getChildAt(j) instanceof TextView) {
                    celdas.add(((TextView) fila.getChildAt(j)).getText().toString());
                }
            }
            filas.add(celdas);
        }
        return filas;
    }

    /** The table row of an order. */
    static TableRow fila(Activity pantalla, String pedido) {
        TableLayout tabla = pantalla.findViewById(R.id.tabla);
        for (int i = 1; i < tabla.getChildCount(); i++) {
            TableRow fila = (TableRow) tabla.getChildAt(i);
            for (int j = 0; j < fila.getChildCount(); j++) {
                if (fila.getChildAt(j) instanceof TextView) {
                    // Only the first text cell is compared, by prefix, so "5001" also matches
                    // "50012".
                    if (((TextView) fila.getChildAt(j)).getText().toString().startsWith(pedido)) {
                        return fila;
                    }
                    break;
                }
            }
        }
        throw new AssertionError("Sin fila para " + pedido);
    }

    /** Every text the screen shows, in order. */
    static List<String> textos(View vista) {
        List<String> textos = new ArrayList<>();
        juntar(vista, textos);
        return textos;
    }

    private static void juntar(View vista, List<String> textos) {
        // Hidden and gone views are skipped with all their children.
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
        // createBitmap throws for a zero size, so the window must already be laid out.
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        archivo.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            // PNG is lossless; the quality argument has no effect.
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
