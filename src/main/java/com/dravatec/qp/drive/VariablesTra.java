/*
 * Carries one record as plain String fields, each read and written through a getter and setter
 * pair that stores and returns the value exactly as given, with no parsing, trimming, validation
 * or copying. Fields start as null and stay null until set, so callers must handle null. The
 * fields have package access, so other classes in this package can also read or assign them
 * directly without going through the accessors.
 */
package com.dravatec.qp.drive;

public class VariablesTra {
    /**
     * Dates and phone numbers here are kept as text, so their format is whatever the caller
     * stored, and any date arithmetic or comparison must parse them first.
     */
    String ID;
    String FECHA_CITA;
    String TELEFONOADICIONAL1;
    String TELEFONOADICIONAL2;
    String COMENTARIOS;
    String ID_TIPODATO;
    String ID_HORARIO;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    String CREATION_DATE;
    String ORDENSERVICIO;
    String ALERTA;
    String PROCESO;
    String PLAZA;

    String LAYOUT_TXT_SEND;
    /**
     * Both fields on this line get their own accessors below, the same as the fields declared
     * singly.
     */
    String CITA_POR_LLAMADA,FECHA_FIN_CITA;

    public String getFECHA_CITA() {
        return FECHA_CITA;
    }

    /**
     * Storing FECHA_CITA does not touch FECHA_FIN_CITA, so keeping the end after the start is left
     * to the caller.
     */
    public void setFECHA_CITA(String FECHA_CITA) {
        this.FECHA_CITA = FECHA_CITA;
    }

    public String getTELEFONOADICIONAL1() {
        return TELEFONOADICIONAL1;
    }

    public void setTELEFONOADICIONAL1( String TELEFONOADICIONAL1 ) {
        this.TELEFONOADICIONAL1 = TELEFONOADICIONAL1;
    }

    public String getTELEFONOADICIONAL2() {
        return TELEFONOADICIONAL2;
    }

    public void setTELEFONOADICIONAL2( String TELEFONOADICIONAL2 ) {
        this.TELEFONOADICIONAL2 = TELEFONOADICIONAL2;
    }

    public String getCOMENTARIOS() {
        return COMENTARIOS;
    }

    public void setCOMENTARIOS( String COMENTARIOS ) {
        this.COMENTARIOS = COMENTARIOS;
    }

    public String getID_TIPODATO() {
        return ID_TIPODATO;
    }

    public void setID_TIPODATO( String ID_TIPODATO ) {
        this.ID_TIPODATO = ID_TIPODATO;
    }

    public String getID_HORARIO() {
        return ID_HORARIO;
    }

    public void setID_HORARIO( String ID_HORARIO ) {
        this.ID_HORARIO = ID_HORARIO;
    }

    public String getCREATION_DATE() {
        return CREATION_DATE;
    }

    public void setCREATION_DATE( String CREATION_DATE ) {
        this.CREATION_DATE = CREATION_DATE;
    }

    public String getORDENSERVICIO() {
        return ORDENSERVICIO;
    }

    public void setORDENSERVICIO( String ORDENSERVICIO ) {
        this.ORDENSERVICIO = ORDENSERVICIO;
    }

    public String getALERTA() {
        return ALERTA;
    }

    public void setALERTA( String ALERTA ) {
        this.ALERTA = ALERTA;
    }

    public String getPROCESO() {
        return PROCESO;
    }

    public void setPROCESO( String PROCESO ) {
        this.PROCESO = PROCESO;
    }

    public String getPLAZA() {
        return PLAZA;
    }

    public void setPLAZA( String PLAZA ) {
        this.PLAZA = PLAZA;
    }

    public String getLAYOUT_TXT_SEND() {
        return LAYOUT_TXT_SEND;
    }

    public void setLAYOUT_TXT_SEND( String LAYOUT_TXT_SEND ) {
        this.LAYOUT_TXT_SEND = LAYOUT_TXT_SEND;
    }

    public String getCITA_POR_LLAMADA() {
        return CITA_POR_LLAMADA;
    }

    public void setCITA_POR_LLAMADA( String CITA_POR_LLAMADA ) {
        this.CITA_POR_LLAMADA = CITA_POR_LLAMADA;
    }

    public String getFECHA_FIN_CITA() {
        return FECHA_FIN_CITA;
    }

    /**
     * Passing null clears the value, since no check runs here.
     */
    public void setFECHA_FIN_CITA( String FECHA_FIN_CITA ) {
        this.FECHA_FIN_CITA = FECHA_FIN_CITA;
    }
}
