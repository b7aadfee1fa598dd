package com.dravatec.qp.drive;

import android.graphics.Bitmap;
import android.widget.VideoView;

/**
 * Plain holder for one alert record. It has string fields with uppercase keys, plus a decoded
 * Bitmap and a VideoView for showing the alert's media. Each accessor reads or writes one field
 * directly, with no checks or copies. ALERTA_ID starts as an empty string, and the other fields
 * stay null until set.
 */
public class VariablesAlertas {

    String ALERTA,DRIVER_IDA,FECHA_CREACION,IMAGEN,VIDEO,VISTO,URL;
    /**
     * Starts empty rather than null, so callers can compare it with equals before it is set.
     */
    String ALERTA_ID="";
    /**
     * Decoded image for display, kept separately from the IMAGEN string.
     */
    Bitmap imagenbitmap;
    VideoView videoView;

    public String getALERTA_ID() {
        return ALERTA_ID;
    }

    public void setALERTA_ID(String ALERTA_ID) {
        this.ALERTA_ID = ALERTA_ID;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }



    public Bitmap getImagenbitmap() {
        return imagenbitmap;
    }

    public void setImagenbitmap(Bitmap imagenbitmap) {
        this.imagenbitmap = imagenbitmap;
    }



    public String getDRIVER_IDA() {
        return DRIVER_IDA;
    }

    public void setDRIVER_IDA(String DRIVER_IDA) {
        this.DRIVER_IDA = DRIVER_IDA;
    }

    public String getALERTA() {
        return ALERTA;
    }

    public void setALERTA(String ALERTA) {
        this.ALERTA = ALERTA;
    }

    public String getFECHA_CREACION() {
        return FECHA_CREACION;
    }

    public void setFECHA_CREACION(String FECHA_CREACION) {
        this.FECHA_CREACION = FECHA_CREACION;
    }

    public String getIMAGEN() {
        return IMAGEN;
    }

    public void setIMAGEN(String IMAGEN) {
        this.IMAGEN = IMAGEN;
    }

    public String getVIDEO() {
        return VIDEO;
    }

    public void setVIDEO(String VIDEO) {
        this.VIDEO = VIDEO;
    }

    public String getVISTO() {
        return VISTO;
    }

    public void setVISTO(String VISTO) {
        this.VISTO = VISTO;
    }


    /**
     * The parameter is named VIDEO but is stored in URL; the VIDEO field is not changed.
     */
    public void setURL(String VIDEO) {
        this.URL = VIDEO;
    }

    public String getURL() {
        return URL;
    }
}
