package com.dravatec.qp.drive;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Server queries that answer with a JSON object.
 */
public class Selects {

    /**
     * Asks LoginDrive.php for the employee. A failed connection gives {"conexion": message}; a
     * reply that is not a JSON object (the server's "null" for an unknown employee) gives null.
     */
    public JSONObject ExisteNumEmpleado(String url, String numempleado) {
        try {
            return objeto(Peticion.post(url, "numempleado", numempleado));
        } catch (IOException e) {
            return conexion(e);
        }
    }

    /** Asks AlertasDriver.php or AlertasVistas.php (the url) for the driver's alerts. */
    public JSONObject Alertas(String url, String driver_id) {
        try {
            return objeto(Peticion.post(url, "driver_id", driver_id));
        } catch (IOException e) {
            return conexion(e);
        }
    }

    private static JSONObject objeto(String texto) {
        try {
            // trim() lets a reply padded with spaces or newlines still parse.
            return new JSONObject(texto.trim());
        } catch (JSONException e) {
            // Anything that is not a JSON object gives null: the server's "null", an array, an
            // error page or an empty reply.
            return null;
        }
    }

    private static JSONObject conexion(IOException e) {
        try {
            // The caller tells this apart from a server answer by the "conexion" key. The catch
            // only satisfies the checked JSONException.
            return new JSONObject().put("conexion", "Sin conexión con el servidor: " + e.getMessage());
        } catch (JSONException imposible) {
            return null;
        }
    }
}
