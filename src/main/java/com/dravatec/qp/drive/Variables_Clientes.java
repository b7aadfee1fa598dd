/*
 * Carries one customer-style record as plain String fields, each paired with a getter and setter
 * that return and store the value unchanged. Nothing is parsed, validated or copied, so numbers,
 * dates, flags and coordinates all arrive and leave as text, and fields never set read back as
 * null. The fields have package access, so code in the same package can bypass the accessors. The
 * class does not override toString, equals or hashCode, so two instances holding the same values
 * are not equal, and printing one shows only its class name and hash.
 */
package com.dravatec.qp.drive;

public class Variables_Clientes {
    /**
     * All fields share one declaration with no initial values, so a fresh instance reads null
     * everywhere. A caller that writes field.equals("x") on an unset field throws
     * NullPointerException, while "x".equals(field) returns false.
     */
    String ID_CLIENTE,NOMBRE,MUNICIPIO,ESTADO,GPS,CP,TIEMPO_PREPARACION,FECHA_ALTA,
            CUENTA,VALIDADO,TIEMPO_ENTREGA,TOKEN,TOKEN_BOTON,REQUEST_FLOW,ID_ZONA,
            KM_RADIO,PRECIO_1,PRECIO_2,PRECIO_3,ID_GROUP,VOLUMEN_MENS,VOLUMEN_SEM,
            PROGRAMADOS,NIVEL,IDENTIFICADOR_CTE,ID_ESTADO,EXPIRA,NS,PREPARACION,GARANTIA,
            DIEGO,TELEFONO,HORARIO,VOLUMEN_APROX,KM_DRIVER,PAGO_BASE,PAGO_TRANSF,PAGO_KMEXTRA,
            EMAIL,TIPO_CUSTOMER,ID_PROCESO_CUST,QPAY,CUST_COLS,COMISION_QPAY,CALLE,COLONIA,
            BOTON_PANICO, AUTOMATICO, ASIGNA_MANUAL;

    public String getID_CLIENTE() {
        return ID_CLIENTE;
    }

    /**
     * Setters accept null and empty strings alike, so a missing value and an empty one stay apart
     * only as null versus "".
     */
    public void setID_CLIENTE(String ID_CLIENTE) {
        this.ID_CLIENTE = ID_CLIENTE;
    }

    public String getNOMBRE() {
        return NOMBRE;
    }

    public void setNOMBRE(String NOMBRE) {
        this.NOMBRE = NOMBRE;
    }

    public String getMUNICIPIO() {
        return MUNICIPIO;
    }

    public void setMUNICIPIO(String MUNICIPIO) {
        this.MUNICIPIO = MUNICIPIO;
    }

    public String getESTADO() {
        return ESTADO;
    }

    public void setESTADO(String ESTADO) {
        this.ESTADO = ESTADO;
    }

    public String getCP() {
        return CP;
    }

    public void setCP(String CP) {
        this.CP = CP;
    }

    public String getGPS() {
        return GPS;
    }

    /**
     * GPS is one String, so any split into separate coordinates happens in the caller, and this
     * setter stores whatever text it gets.
     */
    public void setGPS(String GPS) {
        this.GPS = GPS;
    }

    public String getTIEMPO_PREPARACION() {
        return TIEMPO_PREPARACION;
    }

    public void setTIEMPO_PREPARACION(String TIEMPO_PREPARACION) {
        this.TIEMPO_PREPARACION = TIEMPO_PREPARACION;
    }

    public String getFECHA_ALTA() {
        return FECHA_ALTA;
    }

    public void setFECHA_ALTA(String FECHA_ALTA) {
        this.FECHA_ALTA = FECHA_ALTA;
    }

    public String getCUENTA() {
        return CUENTA;
    }

    public void setCUENTA(String CUENTA) {
        this.CUENTA = CUENTA;
    }

    /**
     * VALIDADO is text, not a boolean, and String.equals is case-sensitive, so values that differ
     * only in case count as different.
     */
    public String getVALIDADO() {
        return VALIDADO;
    }

    public void setVALIDADO(String VALIDADO) {
        this.VALIDADO = VALIDADO;
    }

    public String getTIEMPO_ENTREGA() {
        return TIEMPO_ENTREGA;
    }

    public void setTIEMPO_ENTREGA(String TIEMPO_ENTREGA) {
        this.TIEMPO_ENTREGA = TIEMPO_ENTREGA;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    /**
     * Tokens are held as plain text in memory and returned as is. Because toString is not
     * overridden, logging the object itself does not print them.
     */
    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public String getTOKEN_BOTON() {
        return TOKEN_BOTON;
    }

    public void setTOKEN_BOTON(String TOKEN_BOTON) {
        this.TOKEN_BOTON = TOKEN_BOTON;
    }

    public String getREQUEST_FLOW() {
        return REQUEST_FLOW;
    }

    public void setREQUEST_FLOW(String REQUEST_FLOW) {
        this.REQUEST_FLOW = REQUEST_FLOW;
    }

    public String getID_ZONA() {
        return ID_ZONA;
    }

    public void setID_ZONA(String ID_ZONA) {
        this.ID_ZONA = ID_ZONA;
    }

    /**
     * Distances, prices and volumes are text, so comparing them as strings gives the wrong order:
     * "10".compareTo("9") is negative, which ranks 10 below 9. Parse them first, and note that
     * Double.parseDouble throws on null or "".
     */
    public String getKM_RADIO() {
        return KM_RADIO;
    }

    public void setKM_RADIO(String KM_RADIO) {
        this.KM_RADIO = KM_RADIO;
    }

    public String getPRECIO_1() {
        return PRECIO_1;
    }

    /**
     * The three prices are independent fields, and nothing here keeps them in any order relative
     * to each other.
     */
    public void setPRECIO_1(String PRECIO_1) {
        this.PRECIO_1 = PRECIO_1;
    }

    public String getPRECIO_2() {
        return PRECIO_2;
    }

    public void setPRECIO_2(String PRECIO_2) {
        this.PRECIO_2 = PRECIO_2;
    }

    public String getPRECIO_3() {
        return PRECIO_3;
    }

    public void setPRECIO_3(String PRECIO_3) {
        this.PRECIO_3 = PRECIO_3;
    }

    public String getID_GROUP() {
        return ID_GROUP;
    }

    public void setID_GROUP(String ID_GROUP) {
        this.ID_GROUP = ID_GROUP;
    }

    public String getVOLUMEN_MENS() {
        return VOLUMEN_MENS;
    }

    public void setVOLUMEN_MENS(String VOLUMEN_MENS) {
        this.VOLUMEN_MENS = VOLUMEN_MENS;
    }

    public String getVOLUMEN_SEM() {
        return VOLUMEN_SEM;
    }

    public void setVOLUMEN_SEM(String VOLUMEN_SEM) {
        this.VOLUMEN_SEM = VOLUMEN_SEM;
    }

    public String getPROGRAMADOS() {
        return PROGRAMADOS;
    }

    public void setPROGRAMADOS(String PROGRAMADOS) {
        this.PROGRAMADOS = PROGRAMADOS;
    }

    public String getNIVEL() {
        return NIVEL;
    }

    public void setNIVEL(String NIVEL) {
        this.NIVEL = NIVEL;
    }

    public String getIDENTIFICADOR_CTE() {
        return IDENTIFICADOR_CTE;
    }

    public void setIDENTIFICADOR_CTE(String IDENTIFICADOR_CTE) {
        this.IDENTIFICADOR_CTE = IDENTIFICADOR_CTE;
    }

    public String getID_ESTADO() {
        return ID_ESTADO;
    }

    public void setID_ESTADO(String ID_ESTADO) {
        this.ID_ESTADO = ID_ESTADO;
    }

    /**
     * Comparing EXPIRA as text orders dates correctly only for a fixed-width, year-first format.
     * Otherwise it must be parsed before deciding whether it has passed.
     */
    public String getEXPIRA() {
        return EXPIRA;
    }

    public void setEXPIRA(String EXPIRA) {
        this.EXPIRA = EXPIRA;
    }

    public String getNS() {
        return NS;
    }

    public void setNS(String NS) {
        this.NS = NS;
    }

    public String getPREPARACION() {
        return PREPARACION;
    }

    public void setPREPARACION(String PREPARACION) {
        this.PREPARACION = PREPARACION;
    }

    public String getGARANTIA() {
        return GARANTIA;
    }

    public void setGARANTIA(String GARANTIA) {
        this.GARANTIA = GARANTIA;
    }

    public String getDIEGO() {
        return DIEGO;
    }

    public void setDIEGO(String DIEGO) {
        this.DIEGO = DIEGO;
    }

    public String getTELEFONO() {
        return TELEFONO;
    }

    public void setTELEFONO(String TELEFONO) {
        this.TELEFONO = TELEFONO;
    }

    public String getHORARIO() {
        return HORARIO;
    }

    public void setHORARIO(String HORARIO) {
        this.HORARIO = HORARIO;
    }

    public String getVOLUMEN_APROX() {
        return VOLUMEN_APROX;
    }

    public void setVOLUMEN_APROX(String VOLUMEN_APROX) {
        this.VOLUMEN_APROX = VOLUMEN_APROX;
    }

    public String getKM_DRIVER() {
        return KM_DRIVER;
    }

    public void setKM_DRIVER(String KM_DRIVER) {
        this.KM_DRIVER = KM_DRIVER;
    }

    /**
     * PAGO_BASE, PAGO_TRANSF and PAGO_KMEXTRA are stored separately. Any total built from them is
     * summed by the caller after parsing each one, and a null one makes that parse fail.
     */
    public String getPAGO_BASE() {
        return PAGO_BASE;
    }

    public void setPAGO_BASE(String PAGO_BASE) {
        this.PAGO_BASE = PAGO_BASE;
    }

    public String getPAGO_TRANSF() {
        return PAGO_TRANSF;
    }

    public void setPAGO_TRANSF(String PAGO_TRANSF) {
        this.PAGO_TRANSF = PAGO_TRANSF;
    }

    public String getPAGO_KMEXTRA() {
        return PAGO_KMEXTRA;
    }

    public void setPAGO_KMEXTRA(String PAGO_KMEXTRA) {
        this.PAGO_KMEXTRA = PAGO_KMEXTRA;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getTIPO_CUSTOMER() {
        return TIPO_CUSTOMER;
    }

    public void setTIPO_CUSTOMER(String TIPO_CUSTOMER) {
        this.TIPO_CUSTOMER = TIPO_CUSTOMER;
    }

    public String getID_PROCESO_CUST() {
        return ID_PROCESO_CUST;
    }

    public void setID_PROCESO_CUST(String ID_PROCESO_CUST) {
        this.ID_PROCESO_CUST = ID_PROCESO_CUST;
    }

    public String getQPAY() {
        return QPAY;
    }

    /**
     * QPAY and COMISION_QPAY are set independently, so a commission can be present while the flag
     * is unset, and the reverse.
     */
    public void setQPAY(String QPAY) {
        this.QPAY = QPAY;
    }

    public String getCUST_COLS() {
        return CUST_COLS;
    }

    public void setCUST_COLS(String CUST_COLS) {
        this.CUST_COLS = CUST_COLS;
    }

    public String getCOMISION_QPAY() {
        return COMISION_QPAY;
    }

    public void setCOMISION_QPAY(String COMISION_QPAY) {
        this.COMISION_QPAY = COMISION_QPAY;
    }

    public String getCALLE() {
        return CALLE;
    }

    public void setCALLE(String CALLE) {
        this.CALLE = CALLE;
    }

    public String getCOLONIA() {
        return COLONIA;
    }

    public void setCOLONIA(String COLONIA) {
        this.COLONIA = COLONIA;
    }

    /**
     * BOTON_PANICO, AUTOMATICO and ASIGNA_MANUAL hold flag-like text whose accepted values are not
     * checked here, so a caller testing them must compare the exact stored string, case included.
     */
    public String getBOTON_PANICO() {
        return BOTON_PANICO;
    }

    public void setBOTON_PANICO( String BOTON_PANICO ) {
        this.BOTON_PANICO = BOTON_PANICO;
    }

    public String getAUTOMATICO() {
        return AUTOMATICO;
    }

    public void setAUTOMATICO( String AUTOMATICO ) {
        this.AUTOMATICO = AUTOMATICO;
    }

    public String getASIGNA_MANUAL() {
        return ASIGNA_MANUAL;
    }

    public void setASIGNA_MANUAL( String ASIGNA_MANUAL ) {
        this.ASIGNA_MANUAL = ASIGNA_MANUAL;
    }
}
