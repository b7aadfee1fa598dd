/*
 * Carries one order-style record as plain String fields, read and written through getter and
 * setter pairs that pass values through unchanged. Only ID_ZONA starts with a value, the empty
 * string, and every other field starts null. Amounts, dates and status flags are all text, so
 * parsing and comparing them is left to callers. The package-access fields can also be set
 * directly from the same package.
 */
package com.dravatec.qp.drive;

public class Variables_Pedidos {
    /**
     * Because ID_ZONA starts as "" while the rest start null, getID_ZONA().isEmpty() works on a
     * fresh object, but the same call on getSTATUS() throws NullPointerException until STATUS is
     * set.
     */
    String ID_REQUEST,USR_ID,STATUS,DRIVER_ID,ID_CLIENTE,RATING,ID_ZONA = "",
            TRACKID,COBRAR_CLIENTE,PAGAR_MENSAJERO,SYNC,COBRAR_KM_EXT,PEDIDO_LISTO,
            PAGADO,PAGAR_MENSAJERO_ADC, PAGADO_SUC, PREFACTURA_ID,
            REQUEST_DATE,FECHA_LISTO,FECHA_PREFACTURA, OS, NOMBRECLIENTE, codigoqp, numCLIENTE,
            CITA, FECHA_AVISO;

    /**
     * CITA is "S" when the order has an appointment today, else "N"; FECHA_AVISO is its received
     * or appointment date, which the order list compares with today to color the row.
     */
    public String getCITA() {
        return CITA;
    }

    public void setCITA( String CITA ) {
        this.CITA = CITA;
    }

    public String getFECHA_AVISO() {
        return FECHA_AVISO;
    }

    public void setFECHA_AVISO( String FECHA_AVISO ) {
        this.FECHA_AVISO = FECHA_AVISO;
    }

    /**
     * Under JavaBeans naming, getCodigoqp and getNumCLIENTE map to the properties codigoqp and
     * numCLIENTE, while getID_REQUEST maps to ID_REQUEST, because a name that starts with two
     * capitals is kept as is.
     */
    public String getCodigoqp() {
        return codigoqp;
    }

    public void setCodigoqp( String codigoqp ) {
        this.codigoqp = codigoqp;
    }

    public String getNumCLIENTE() {
        return numCLIENTE;
    }

    public void setNumCLIENTE( String numCLIENTE ) {
        this.numCLIENTE = numCLIENTE;
    }

    public String getID_REQUEST() {
        return ID_REQUEST;
    }

    public void setID_REQUEST( String ID_REQUEST ) {
        this.ID_REQUEST = ID_REQUEST;
    }

    public String getUSR_ID() {
        return USR_ID;
    }

    public void setUSR_ID( String USR_ID ) {
        this.USR_ID = USR_ID;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS( String STATUS ) {
        this.STATUS = STATUS;
    }

    public String getDRIVER_ID() {
        return DRIVER_ID;
    }

    public void setDRIVER_ID( String DRIVER_ID ) {
        this.DRIVER_ID = DRIVER_ID;
    }

    public String getID_CLIENTE() {
        return ID_CLIENTE;
    }

    public void setID_CLIENTE( String ID_CLIENTE ) {
        this.ID_CLIENTE = ID_CLIENTE;
    }

    public String getRATING() {
        return RATING;
    }

    public void setRATING( String RATING ) {
        this.RATING = RATING;
    }

    public String getID_ZONA() {
        return ID_ZONA;
    }

    /**
     * Passing null here replaces the empty-string default, after which getID_ZONA can return null
     * like the other fields.
     */
    public void setID_ZONA( String ID_ZONA ) {
        this.ID_ZONA = ID_ZONA;
    }

    public String getTRACKID() {
        return TRACKID;
    }

    public void setTRACKID( String TRACKID ) {
        this.TRACKID = TRACKID;
    }

    /**
     * Charges and payments are text, so adding "50" and "25" with + yields "5025". Each one must
     * be parsed before any sum.
     */
    public String getCOBRAR_CLIENTE() {
        return COBRAR_CLIENTE;
    }

    public void setCOBRAR_CLIENTE( String COBRAR_CLIENTE ) {
        this.COBRAR_CLIENTE = COBRAR_CLIENTE;
    }

    public String getPAGAR_MENSAJERO() {
        return PAGAR_MENSAJERO;
    }

    public void setPAGAR_MENSAJERO( String PAGAR_MENSAJERO ) {
        this.PAGAR_MENSAJERO = PAGAR_MENSAJERO;
    }

    public String getSYNC() {
        return SYNC;
    }

    public void setSYNC( String SYNC ) {
        this.SYNC = SYNC;
    }

    public String getCOBRAR_KM_EXT() {
        return COBRAR_KM_EXT;
    }

    public void setCOBRAR_KM_EXT( String COBRAR_KM_EXT ) {
        this.COBRAR_KM_EXT = COBRAR_KM_EXT;
    }

    public String getPEDIDO_LISTO() {
        return PEDIDO_LISTO;
    }

    public void setPEDIDO_LISTO( String PEDIDO_LISTO ) {
        this.PEDIDO_LISTO = PEDIDO_LISTO;
    }

    public String getPAGADO() {
        return PAGADO;
    }

    /**
     * PAGADO and PAGADO_SUC are set independently, and nothing here ties one to the other or to
     * PREFACTURA_ID.
     */
    public void setPAGADO( String PAGADO ) {
        this.PAGADO = PAGADO;
    }

    public String getPAGAR_MENSAJERO_ADC() {
        return PAGAR_MENSAJERO_ADC;
    }

    public void setPAGAR_MENSAJERO_ADC( String PAGAR_MENSAJERO_ADC ) {
        this.PAGAR_MENSAJERO_ADC = PAGAR_MENSAJERO_ADC;
    }

    public String getPAGADO_SUC() {
        return PAGADO_SUC;
    }

    public void setPAGADO_SUC( String PAGADO_SUC ) {
        this.PAGADO_SUC = PAGADO_SUC;
    }

    public String getPREFACTURA_ID() {
        return PREFACTURA_ID;
    }

    public void setPREFACTURA_ID( String PREFACTURA_ID ) {
        this.PREFACTURA_ID = PREFACTURA_ID;
    }

    /**
     * REQUEST_DATE, FECHA_LISTO and FECHA_PREFACTURA are text with no enforced format or order, so
     * a ready date earlier than the request date is not rejected.
     */
    public String getREQUEST_DATE() {
        return REQUEST_DATE;
    }

    public void setREQUEST_DATE( String REQUEST_DATE ) {
        this.REQUEST_DATE = REQUEST_DATE;
    }

    public String getFECHA_LISTO() {
        return FECHA_LISTO;
    }

    public void setFECHA_LISTO( String FECHA_LISTO ) {
        this.FECHA_LISTO = FECHA_LISTO;
    }

    public String getFECHA_PREFACTURA() {
        return FECHA_PREFACTURA;
    }

    public void setFECHA_PREFACTURA( String FECHA_PREFACTURA ) {
        this.FECHA_PREFACTURA = FECHA_PREFACTURA;
    }

    public String getOS() {
        return OS;
    }

    public void setOS( String OS ) {
        this.OS = OS;
    }

    public String getNOMBRECLIENTE() {
        return NOMBRECLIENTE;
    }

    public void setNOMBRECLIENTE( String NOMBRECLIENTE ) {
        this.NOMBRECLIENTE = NOMBRECLIENTE;
    }
}
