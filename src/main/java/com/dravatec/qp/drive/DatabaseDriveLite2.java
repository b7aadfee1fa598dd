/*
 * Defines the local SQLite store at BackUpBd/backUpdrive.db under the app's files directory and
 * creates its nine tables on first open. The first constructor fixes that path and schema version
 * 1, and creates the BackUpBd/DRIVE folder. Callers such as the detail screens in this package
 * build a helper, call getWritableDatabase, read with rawQuery and close the database themselves.
 * SQLiteOpenHelper runs onCreate only when it opens a file that has no schema version yet, so the
 * CREATE strings below take effect only then.
 */
package com.dravatec.qp.drive;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Constructing the helper opens no database; the first getWritableDatabase or getReadableDatabase
 * call opens the file and, for a new file, triggers onCreate.
 */
public class DatabaseDriveLite2  extends SQLiteOpenHelper {
    private File carpeta;
     /**
      * Holds the same file name as the path in the first constructor, but that constructor uses
      * its own literal rather than this field.
      */
     private String NOMBRE_DB = "backUpdrive.db";

    private SQLiteDatabase db;
    private String nombreTabla;


    /**
     * A full path is passed as the name, so the file lives in BackUpBd rather than the default
     * databases folder. mkdirs on BackUpBd/DRIVE/ also creates BackUpBd, the database's parent
     * folder, before any open. Its false result, returned when the folders already exist, is
     * ignored.
     */
    public DatabaseDriveLite2(Context context) {
        super(context, context.getFilesDir() + "/BackUpBd/backUpdrive.db", null, 1);
        carpeta = new File(context.getFilesDir() + "/BackUpBd/DRIVE/");
        carpeta.mkdirs();
    }



    /**
     * Takes the name, factory, version and error handler from the caller and creates no folder.
     */
    public DatabaseDriveLite2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Key/value rows; both detail screens select LLAVE and VALOR here, passing the order number as
     * ID_USUARIO. SQLite ignores the (255) length on TEXT.
     */
    String sqlCreate = "CREATE TABLE dlv_request_detail (ID_USUARIO INTEGER," +
            "LLAVE TEXT(255)," +
            "VALOR TEXT)";
    /**
     * When an insert omits a DATETIME DEFAULT CURRENT_TIMESTAMP column, SQLite fills it with the
     * UTC time as 'YYYY-MM-DD HH:MM:SS' text. No table here declares a key, so identical rows can
     * be inserted again.
     */
    String sqlCreate2 = "CREATE TABLE dlv_request (ID_REQUEST INTEGER," +
            "USR_ID INTEGER," +
            "REQUEST_DATE DATETIME DEFAULT CURRENT_TIMESTAMP," +
            "STATUS INTEGER," +
            "TRACKID TEXT(255)," +
            "DRIVER_ID INTEGER," +
            "ID_CLIENTE INTEGER," +
            "RATING INTEGER," +
            "ID_ZONA INTEGER," +
            "COBRAR_CLIENTE TEXT(255)," +
            "PAGAR_MENSAJERO TEXT(255)," +
            "SYNC TEXT(255)," +
            "COBRAR_KM_EXT TEXT(255)," +
            "PEDIDO_LISTO TEXT(255)," +
            "FECHA_LISTO DATETIME DEFAULT CURRENT_TIMESTAMP," +
            "PAGADO TEXT(255)," +
            "PAGAR_MENSAJERO_ADC TEXT(255)," +
            "PAGADO_SUC TEXT(255)," +
            "PREFACTURA_ID INTEGER," +
            "FECHA_PREFACTURA DATETIME DEFAULT CURRENT_TIMESTAMP)";
    String sqlCreate3 = "CREATE TABLE dlv_request_moves (ID_REQUEST INTEGER," +
            "FECHA_CREACION DATETIME DEFAULT CURRENT_TIMESTAMP," +
            "IDMDC TEXT(255)," +
            "GPS TEXT(255)," +
            "NOMBRE TEXT(255)," +
            "ORDEN INTEGER," +
            "DRIVER_ID INTEGER," +
            "FECHA_MOVIMIENTO DATETIME DEFAULT CURRENT_TIMESTAMP," +
            "GUARDADO TEXT(255))";
    /**
     * The detail screens read NOMBRELLAVE and VALORLLAVE from here by ID_REQUEST; sqlCreate7
     * repeats these columns under dlv_request_answers_temporal.
     */
    String sqlCreate4 = "CREATE TABLE dlv_request_answers (" +
            "ID_REQUEST INTEGER," +
            "NOMBRELLAVE TEXT(255)," +
            "VALORLLAVE TEXT(255)," +
            "CLAVE TEXT(255)," +
            "GPS TEXT(255)," +
            "ORDEN INTEGER," +
            "LABEL_LLAVE TEXT(255)," +
            "FORMATO TEXT(255)," +
            "FECHA_CREACION_ANSW DATETIME DEFAULT CURRENT_TIMESTAMP," +
            "DRIVER_ID_ANSW INTEGER," +
            "GUARDADO TEXT(255))";
    String SqlCreate5 = "CREATE TABLE dlv_customers (ID_CLIENTE INTEGER," +
            "NOMBRE TEXT(255)," +
            "CALLE TEXT(255)," +
            "COLONIA TEXT(255)," +
            "MUNICIPIO TEXT(255)," +
            "ESTADO TEXT(255)," +
            "CP TEXT(255)," +
            "GPS TEXT(255)," +
            "TIEMPO_PREPARACION TEXT(255)," +
            "FECHA_ALTA DATETIME DEFAULT CURRENT_TIMESTAMP," +
            "CUENTA TEXT(255)," +
            "VALIDADO TEXT(255)," +
            "TIEMPO_ENTREGA INTEGER," +
            "TOKEN TEXT(255)," +
            "TOKEN_BOTON TEXT(255)," +
            "BOTON_PANICO TEXT(255)," +
            "REQUEST_FLOW INTEGER," +
            "ID_ZONA INTEGER," +
            "KM_RADIO INTEGER," +
            "PRECIO_1 INTEGER," +
            "PRECIO_2 INTEGER," +
            "PRECIO_3 INTEGER," +
            "ID_GROUP INTEGER," +
            "VOLUMEN_MENS INTEGER," +
            "VOLUMEN_SEM INTEGER," +
            "AUTOMATICO TEXT(255)," +
            "PROGRAMADOS TEXT(255)," +
            "NIVEL INTEGER," +
            "IDENTIFICADOR_CTE TEXT(255)," +
            "ID_ESTADO INTEGER," +
            "EXPIRA TEXT(255)," +
            "NS TEXT(255)," +
            "PREPARACION TEXT(255)," +
            "GARANTIA TEXT(255)," +
            "ASIGNA_MANUAL TEXT(255)," +
            "DIEGO TEXT(255)," +
            "TELEFONO TEXT(255)," +
            "HORARIO TEXT(255)," +
            "VOLUMEN_APROX TEXT(255)," +
            "KM_DRIVER INTEGER," +
            "PAGO_BASE INTEGER," +
            "PAGO_TRANSF INTEGER," +
            "PAGO_KMEXTRA INTEGER," +
            "EMAIL TEXT(255)," +
            "TIPO_CUSTOMER INTEGER," +
            "ID_PROCESO_CUST INTEGER," +
            "QPAY TEXT(255)," +
            "CUST_COLS TEXT(255)," +
            "COMISION_QPAY INTGER)";
    String sqlCreate6 = "CREATE TABLE dlv_request_recibido (ID_REQUEST INTEGER," +
            "FECHA_RECIBIDO DATETIME DEFAULT CURRENT_TIMESTAMP)";
    String sqlCreate7 = "CREATE TABLE dlv_request_answers_temporal (ID_REQUEST INTEGER," +
            "NOMBRELLAVE TEXT(255)," +
            "VALORLLAVE TEXT(255)," +
            "CLAVE TEXT(255)," +
            "GPS TEXT(255)," +
            "ORDEN INTEGER," +
            "LABEL_LLAVE TEXT(255)," +
            "FORMATO TEXT(255)," +
            "FECHA_CREACION_ANSW DATETIME DEFAULT CURRENT_TIMESTAMP," +
            "DRIVER_ID_ANSW INTEGER," +
            "GUARDADO TEXT(255))";
    /**
     * SQLite treats the tab after FECHA_GPS as ordinary whitespace between the column name and its
     * type.
     */
    String sqlCreate8 = "CREATE TABLE dlv_drivers_gps (DRIVER_ID INTEGER," +
            "GPS TEXT(80)," +
            "FECHA_REGISTRO DATETIME DEFAULT CURRENT_TIMESTAMP," +
            "FECHA_CELULAR DATETIME DEFAULT CURRENT_TIMESTAMP," +
            "FECHA_GPS\tDATETIME DEFAULT CURRENT_TIMESTAMP," +
            "FECHA_SERVIDOR DATETIME DEFAULT CURRENT_TIMESTAMP," +
            "PILA_DRV INTEGER," +
            "INTERNET_DRV TEXT(10)," +
            "GUARDADO TEXT(255))";
    String sqlCreate9 = "CREATE TABLE tra_citas  (ID INTEGER," +
            "FECHA_CITA DATETIME DEFAULT CURRENT_TIMESTAMP," +
            "TELEFONOADICIONAL1 TEXT(50)," +
            "TELEFONOADICIONAL2 TEXT(50)," +
            "COMENTARIOS TEXT(600)," +
            "ID_TIPODATO TEXT(50)," +
            "ID_HORARIO TEXT(50)," +
            "CREATION_DATE DATETIME DEFAULT CURRENT_TIMESTAMP," +
            "ORDENSERVICIO TEXT(50),ALERTA INTEGER," +
            "PROCESO TEXT(20)," +
            "PLAZA INTEGER," +
            "LAYOUT_TXT_SEND INTEGER," +
            "CITA_POR_LLAMADA INTEGER," +
            "FECHA_FIN_CITA DATETIME DEFAULT CURRENT_TIMESTAMP)";


    /**
     * SQLiteOpenHelper calls this inside a transaction, so if one statement throws, the tables
     * already made are rolled back. The field initializers above are assigned during construction,
     * before any open can reach this method.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sqlCreate);
        db.execSQL(sqlCreate2);
        db.execSQL(sqlCreate3);
        db.execSQL(sqlCreate4);
        db.execSQL(SqlCreate5);
        db.execSQL(sqlCreate6);
        db.execSQL(sqlCreate7);
        db.execSQL(sqlCreate8);
        db.execSQL(sqlCreate9);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
