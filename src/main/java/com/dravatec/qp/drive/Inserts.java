package com.dravatec.qp.drive;

import java.io.IOException;

/**
 * Server calls that add records and answer with plain text ("Ok" on success). Each throws when
 * the connection fails; the callers catch it.
 */
public class Inserts {

    /**
     * chorizo, gps and the ids travel as one form; a null field is sent as an empty value.
     */
    public String InsertDropRecoleccionEpost(String url, String chorizo, String driver_id, String id_request, String gps) throws IOException {
        return Peticion.post(url, "chorizo", chorizo, "driver_id", driver_id, "id_request", id_request, "gps", gps);
    }
}
