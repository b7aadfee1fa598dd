/*
 * Checks the Login screen in Robolectric: it is the app's launcher, rejects a blank employee
 * number, signs a known employee in against the test server and remembers them in a config file on
 * external storage. On sign-in the employee number, driver id and GPS interval are saved as one
 * dash-joined line and passed to MyService and Menus, and then Login finishes. When that file
 * exists on the next start, the question is skipped. A disabled employee or an unreachable server
 * gets a dialog and no file is written.
 */
package com.dravatec.qp.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;

import servidor.Servidor;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The remembered sign-in lives at Drive_files/Drive/Archivos/config_user.txt under external
     * storage; tests check whether it exists and what it holds.
     */
    private File config;

    @Before
    public void preparar() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        config = new File(Environment.getExternalStorageDirectory(), "Drive_files/Drive/Archivos/config_user.txt");
        Servidor.arrancar();
        // The reset gives every test the same employees on the server: 1001 is accepted and 1003
        // is refused.
        Servidor.reiniciar();
    }

    /**
     * One test stops the server, so it is started again after each test and left running for the
     * next one.
     */
    @After
    public void volverAArrancar() throws Exception {
        Servidor.arrancar();
    }

    private Login abrir() {
        Application app = Dispositivo.app();
        // The intent Android would use to launch the app must resolve to Login, so the screen is
        // built the way a user would start it.
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Login.class.getName(), lanzador.getComponent().getClassName());
        return Robolectric.buildActivity(Login.class, lanzador).setup().get();
    }

    private Login enviar(String numero) {
        Login login = abrir();
        ((EditText) login.findViewById(R.id.nempleado)).setText(numero);
        login.findViewById(R.id.btnenviar).performClick();
        Dispositivo.esperar();
        return login;
    }

    @Test
    public void elLanzadorEsLoginYPideElNumeroDeEmpleado() {
        Login login = abrir();
        assertEquals("1.0101", ((TextView) login.findViewById(R.id.version)).getText().toString());

        // Submitting with the field empty shows a toast and also sets an error on the field.
        login.findViewById(R.id.btnenviar).performClick();
        assertEquals("Introduce num de empleado", ShadowToast.getTextOfLatestToast());
        assertEquals("El número de empleado no puede estar en blanco.",
                ((EditText) login.findViewById(R.id.nempleado)).getError().toString());
    }

    @Test
    public void unEmpleadoConocidoEntraYQuedaGuardado() throws Exception {
        Login login = enviar("1001");

        // The saved line is employee, driver and GPS interval joined by dashes; 300000 is the
        // interval in milliseconds that MyService later uses.
        assertEquals("1001-2249-300000", new String(Files.readAllBytes(config.toPath())).trim());
        Intent servicio = Dispositivo.sombra().getNextStartedService();
        assertEquals(MyService.class.getName(), servicio.getComponent().getClassName());
        assertEquals("2249", servicio.getStringExtra("driver_id"));
        assertEquals("1001", servicio.getStringExtra("numempleado"));
        assertEquals("300000", servicio.getStringExtra("gps_time"));
        Activity menus = Dispositivo.siguiente();
        assertTrue(menus instanceof Menus);
        assertEquals("2249", menus.getIntent().getStringExtra("driver_id"));
        assertEquals("1001", menus.getIntent().getStringExtra("numempleado"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void unEmpleadoDeshabilitadoNoEntra() throws Exception {
        Login login = enviar("1003");

        assertEquals("El usuario no existe o no esta habilitado...", Dispositivo.dialogo());
        // A refused employee leaves no config file, keeps Login open and starts no other screen.
        assertTrue(!config.exists() && !login.isFinishing());
        assertNull(Dispositivo.siguiente());
    }

    @Test
    public void sinServidorMuestraElMensajeDeConexion() {
        Servidor.detener();
        enviar("1001");

        // Only the start of the message is checked, and the dialog text is passed as the failure
        // message.
        assertTrue(Dispositivo.dialogo(), Dispositivo.dialogo().startsWith("Sin conexión con el servidor"));
        assertTrue(!config.exists());
    }

    @Test
    public void conLaConfiguracionGuardadaEntraSinPreguntar() throws Exception {
        // The file is written before Login is built, so on creation Login reads 1002-2250-600000
        // and goes straight to MyService and Menus with those values.
        config.getParentFile().mkdirs();
        try (PrintWriter salida = new PrintWriter(config)) {
            salida.println("1002-2250-600000");
        }
        Login login = abrir();

        Intent servicio = Dispositivo.sombra().getNextStartedService();
        assertEquals("2250", servicio.getStringExtra("driver_id"));
        assertEquals("1002", servicio.getStringExtra("numempleado"));
        assertEquals("600000", servicio.getStringExtra("gps_time"));
        Activity menus = Dispositivo.siguiente();
        assertTrue(menus instanceof Menus);
        assertEquals("2250", menus.getIntent().getStringExtra("driver_id"));
        assertTrue(login.isFinishing());
    }
}
