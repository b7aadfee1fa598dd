package com.dravatec.qp.drive;

import java.io.IOException;

/**
 * Server calls that store or change data and answer with plain text ("Ok" on success). Each
 * throws when the connection fails; the callers catch it.
 */
public class Updates {

    /** Marks the driver's alert as seen. */
    public String getUpdateAlertas(String url, String driver_id, String alerta_id) throws IOException {
        // The plain-text reply is what Alertas shows in its dialog, e.g. "Alerta actualizada" or
        // "No existe la alerta 1".
        return Peticion.post(url, "driver_id", driver_id, "alerta_id", alerta_id);
    }

    public String getUpdateRequestMoves(String url, String id_request, String fecha_creacion, String idmdc, String gps, String nombre, String orden, String driver_id, String fecha_movimiento) throws IOException {
        // Each value is sent as given; a null becomes an empty field, not a missing one.
        return Peticion.post(url, "id_request", id_request, "fecha_creacion", fecha_creacion, "idmdc", idmdc, "gps", gps,
                "nombre", nombre, "orden", orden, "driver_id", driver_id, "fecha_movimiento", fecha_movimiento);
    }

    /** chorizo carries every answer as "llave-valor|llave-valor|...". */
    public String getUpdateRequestAnswers(String url, String chorizo, String id_request, String clave, String gps, String orden, String label_llave, String formato, String fecha_creacion_answ, String driver_id_answ) throws IOException {
        // chorizo is sent as one encoded field, so '|' and '-' inside it reach the server
        // unchanged.
        return Peticion.post(url, "chorizo", chorizo, "id_request", id_request, "clave", clave, "gps", gps, "orden", orden,
                "label_llave", label_llave, "formato", formato, "fecha_creacion_answ", fecha_creacion_answ, "driver_id_answ", driver_id_answ);
    }

    /** A GET whose query names the driver and the order; the reply is "SI" or "NO". */
    public String getEvaluaPedido(String url) throws IOException {
        // url must already hold its query, encoded by the caller; nothing is added to it here.
        return Peticion.get(url);
    }

    /** Asks the server to copy a returned order as a new order assigned to the driver. */
    public String getUpdateDevolucion(String url, String id_request, String driver_id) throws IOException {
        // The reply is plain text for the caller to show.
        return Peticion.post(url, "id_request", id_request, "driver_id", driver_id);
    }
}
