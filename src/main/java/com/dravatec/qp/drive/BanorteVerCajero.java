/*
 * Runs a field-inspection form for one order. onCreate loads the order's stored detail rows into a
 * table, wires spinners whose choices show or hide follow-up fields, and collects photos through
 * the camera and an ATM id through a barcode scan. The visibility of each follow-up field doubles
 * as form state, because the send handler validates and records a field only while it is shown. A
 * valid send fills arrayanswers and starts Drop, which writes a Drop move, one answer row per
 * entry and status 4 into SQLite, all marked GUARDADO 'N'. Only after that succeeds does
 * SyncInsetRequestMADrop post the pending moves and answers and mark them 'S', while a GPS
 * listener registered at start keeps coordenadas current for every row written.
 */
package com.dravatec.qp.drive;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen opened with the extras pedido, idcliente, status, fecha, driverid, numempleado and
 * numcliente. The back key does nothing here, so the screen is left only through menu item c or
 * the dialogs shown after a save, and each of those reopens Pedidos.
 */
public class BanorteVerCajero extends AppCompatActivity {
    //Conexion BD
    SQLiteDatabase db2;

    //Id del cliente
    String idcliente;

    //Variables activity
    String pedido,status,fecha,driver_id,nempleado,respgps,numcliente;
    /**
     * Target of the capture in progress: getCamara sets both before launching the camera, and
     * onActivityResult compares file's name with the three photo names to learn which capture was
     * cancelled.
     */
    File file; Uri output;
    /**
     * Photo file names, not paths; an empty string means that photo has not been taken, which is
     * exactly what the send handler checks. foto holds the full path of the most recent capture.
     */
    String foto,fotofrente,fotolateral,fotoentorno="";
    /**
     * Set only when a location permission is granted in miubicacion and null otherwise, which is
     * why onDestroy checks it before removing updates.
     */
    private LocationManager locManager;

    /**
     * Latest position as latitude and longitude joined by a comma, for example 12.5,-3.25. It
     * stays null when no permission was granted and is empty when no fix was known at start, and
     * Drop refuses to save in both cases.
     */
    String coordenadas;
    /**
     * resul is the return value of whichever background task is running. requestanswers and resulm
     * hold the outcomes of Drop's answer and move inserts, and both must be true before the order
     * status changes.
     */
    Boolean resul,requestanswers=false;
    //Boolean para move y answers
    Boolean resulm;
    //Texview
    TextView lblpedido,lblcoincidedirección,lblcalle,lblcolonia,lblnicho,lblotronicho,lblatmpiecalle,lblaccesovehiculo,
            lblatmetiquetas,lblatmcabina,lbldisponecajero,lblcableexpuesto,lblcajeroempotrado,lblcuentamueble,lblotromobiliario,
            lblobservaciones,lblcausadev,lblcabina,lblcabinasi1,lblcabinasi2,lblcabinasi3,txtpedido,lblcliente,
            txtcliente,lblcuentapublicidad,lblcajeroempotradosi,lbltiposelector;

    //Edittext
    EditText calle,colonia,idcajero,otronicho,observaciones,cabina,atmetiqueta;

    //Buttons
    Button btnenviar,btnidcajero,
            btnfotodefrente,btnfotolateral,btnfotoentorno; //Botones de camara.

    //Spinner
    Spinner comborealizaentrega,combocoincidedirección,combonichomercado,
            comboatmpiecalle,comboaccesovehiculo,combodisponecajero,comboatmencabina,
            combocableexpuesto,combocajeroempotrado,combocuentamueble,combootromobiliario,combocausadev,comboetiquetas,
            combocabinasi1,combocabinasi2,combocabinasi3,combocuentapublicidad,combocajeroempotradosi,combotiposelector;

    //ImageView
    ImageView imgfotodefrente,imgfotolateral,imgfotoentorno;
    /**
     * Containers around each photo preview, shown or hidden together with the matching camera
     * button by the delivery spinner.
     */
    LinearLayout linearfotodefrente,linearfotolateral,linearfotoentorno;

    /**
     * Reused by the send handler for every answer; each answer gets a new instance before it is
     * added, so list entries never share one object.
     */
    Variable_Answers vanswers;

    //Numero de respuestas pendientes
    int countanswers;

    /**
     * Answers of the current send in the order they will be stored; cleared on each send press and
     * read by Drop on its background thread.
     */
    ArrayList<Variable_Answers> arrayanswers;
    /**
     * Grows with each pending answer row the sync reads; nothing in this activity clears it.
     */
    ArrayList<Variables_Details> anwers;

    //Declaramos las variables tipo clase.
    Variables_Details variables_details;

    //Declaracion variables de request moves
    int countmoves=0;
    /**
     * Next ORDEN values for answers and moves, kept as text, computed in Drop from the largest
     * stored ORDEN.
     */
    String totalcountans,totalcount;

    /**
     * Columns of the move row the sync is uploading; overwritten for each row, so after the loop
     * they hold the last row read.
     */
    String ID_REQUESTm,FECHA_CREACIONm,IDMDCm,GPSm,NOMBREm,ORDENm,DRIVER_IDm,FECHA_MOVIMIENTOm;

    /**
     * Columns of pending answer rows; after the loop they hold the last row's values, and those
     * single values travel with the whole joined batch of answers.
     */
    String ID_REQUESTa,NOMBRELLAVEa,VALORLLAVEa,CLAVEa,GPSa,ORDENa,LABEL_LLAVEa,FORMATOa;
    String DRIVER_ID_ANSWa="";
    String FECHA_CREACION_ANSWa;
    String var;

    //Declaramos la varibles tabla
    private TableLayout tabla;
    /**
     * Every row added to the on-screen table, kept alongside the TableLayout; FILAS counts them
     * while COLUMNAS stays 0.
     */
    ArrayList<TableRow> filas;
    private int COLUMNAS;
    private int FILAS;

    //Dialogo de carga
    ProgressDialog pDialogx,pDialogx2;
    /**
     * Base address set in onCreate; the sync appends SyncUpdateMovesCrowd.php and
     * SyncUpdateMovesAnswersCrowd.php to it.
     */
    String UrlServidor;
    /**
     * Performs the uploads for the sync; only the string it returns is used, and only an exact Ok
     * after trimming counts as success.
     */
    Updates updates = new Updates();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banorte_ver_cajero);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // One writable connection is opened here and shared by the queries in onCreate and by both
        // background tasks.
        DatabaseDriveLite2 admin2 = new DatabaseDriveLite2(this);
        db2 = admin2.getWritableDatabase();
        // Copies the launching intent's extras; every key read below comes from the screen that
        // opened this one, and a key that is absent yields null.
        Bundle bundle = new Bundle(getIntent().getExtras());
        pedido=bundle.getString("pedido");
        idcliente=bundle.getString("idcliente");
        status=bundle.getString("status");
        fecha=bundle.getString("fecha");
        driver_id=bundle.getString("driverid");
        nempleado=bundle.getString("numempleado");
        numcliente=bundle.getString("numcliente");
        // Base of the upload endpoints; it must be set before any sync runs, which holds because a
        // sync starts only after a send.
        UrlServidor="https://clientes.example/Drive/MyApp/";
        // Runs before the views are bound because it needs only the context; it fills coordenadas
        // at once if a last-known fix exists.
        miubicacion();
        // Starting with empty names marks all three photos as not yet taken for the send checks.
        fotofrente="";fotolateral="";fotoentorno="";
        lblpedido=findViewById(R.id.lblpedido); lblcoincidedirección=findViewById(R.id.lblcoincidedirección);
        lblcalle=findViewById(R.id.lblcalle); lblcolonia=findViewById(R.id.lblcolonia); lblnicho=findViewById(R.id.lblnicho);
        lblotronicho=findViewById(R.id.lblotronicho); lblatmpiecalle=findViewById(R.id.lblatmpiecalle); lblaccesovehiculo=findViewById(R.id.lblaccesovehiculo);
        lblatmcabina=findViewById(R.id.lblatmcabina); lbldisponecajero=findViewById(R.id.lbldisponecajero); lblcableexpuesto=findViewById(R.id.lblcableexpuesto);
        lblcajeroempotrado=findViewById(R.id.lblcajeroempotrado); lblcuentamueble=findViewById(R.id.lblcuentamueble); lblotromobiliario=findViewById(R.id.lblotromobiliario);
        lblobservaciones=findViewById(R.id.lblobservaciones); lblcausadev=findViewById(R.id.lblcausadev); lblatmetiquetas=findViewById(R.id.lblatmetiquetas);
        lblcabinasi1=findViewById(R.id.lblcabinasi1); lblcabinasi2=findViewById(R.id.lblcabinasi2); lblcabinasi3=findViewById(R.id.lblcabinasi3);
        txtpedido=findViewById(R.id.txtpedido); lblcliente=findViewById(R.id.lblcliente); txtcliente=findViewById(R.id.txtcliente);
        lblcajeroempotradosi=findViewById(R.id.lblcajeroempotradosi); lblcuentapublicidad=findViewById(R.id.lblcuentapublicidad);

       //Edittext
        calle=findViewById(R.id.calle); colonia=findViewById(R.id.colonia);
        idcajero=findViewById(R.id.idcajero); otronicho=findViewById(R.id.otronicho);
        observaciones=findViewById(R.id.observaciones);
        //Buttones
        btnenviar=findViewById(R.id.btnenviar);btnidcajero=findViewById(R.id.btnidcajero);
        btnfotodefrente=findViewById(R.id.btnfotodefrente); btnfotolateral=findViewById(R.id.btnfotolateral); btnfotoentorno=findViewById(R.id.btnfotoentorno);
        //Spinner
        comborealizaentrega=findViewById(R.id.comborealizaentrega); combocoincidedirección=findViewById(R.id.combocoincidedirección);
        combonichomercado=findViewById(R.id.combonichomercado); comboatmpiecalle=findViewById(R.id.comboatmpiecalle);
        comboaccesovehiculo=findViewById(R.id.comboaccesovehiculo); combodisponecajero=findViewById(R.id.combodisponecajero); comboatmencabina=findViewById(R.id.comboatmencabina);
        combocableexpuesto=findViewById(R.id.combocableexpuesto); combocajeroempotrado=findViewById(R.id.combocajeroempotrado);
        combocuentamueble=findViewById(R.id.combocuentamueble);combootromobiliario=findViewById(R.id.combootromobiliario);
        combocausadev=findViewById(R.id.combocausadev);  combocajeroempotrado=findViewById(R.id.combocajeroempotrado);
        combocajeroempotradosi=findViewById(R.id.combocajeroempotradosi);
        combocabinasi1=findViewById(R.id.combocabinasi1);combocabinasi2=findViewById(R.id.combocabinasi2);
        combocabinasi3=findViewById(R.id.combocabinasi3); combocuentapublicidad=findViewById(R.id.combocuentapublicidad);
        comboetiquetas=findViewById(R.id.comboetiquetas);

        linearfotodefrente=findViewById(R.id.linearfotodefrente);
        linearfotolateral=findViewById(R.id.linearfotolateral);
        linearfotoentorno=findViewById(R.id.linearfotoentorno);

        imgfotoentorno=findViewById(R.id.imgfotoentorno); imgfotolateral=findViewById(R.id.imgfotolateral);
        imgfotodefrente=findViewById(R.id.imgfotodefrente); tabla=findViewById(R.id.tabla);

        //Consultamo el nombre del cliente
        Cursor c2= db2.rawQuery(
                "SELECT nombre FROM dlv_customers WHERE id_cliente=?;" , new String[]{String.valueOf(idcliente)});
        // If several customers matched, the last row's name wins; with no match numcliente keeps
        // the value passed in the extras, so the header still shows something.
        if (c2 .moveToFirst()) {
            do {
                numcliente=c2.getString(0);
            }while(c2.moveToNext());
        }
        c2.close();

        //Seteamos los text view
        txtpedido.setText(pedido);
        // numcliente now holds the customer name when one was found, not the number that came in
        // the extras.
        txtcliente.setText(numcliente);

        // Table bookkeeping starts empty; agregarFilaTabla appends to filas and increments FILAS
        // for each detail row.
        filas = new ArrayList<TableRow>();
        COLUMNAS = 0;
        FILAS = 0;
        // Both lists live as long as the screen; arrayanswers is refilled on every send press.
        arrayanswers=new ArrayList<Variable_Answers>();
        anwers = new ArrayList<Variables_Details>();

        //Realiza gestion
        ArrayAdapter<String> adapterentrega = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.realizagestion));
        // Every spinner follows this setup: items from a string array with shared item and
        // dropdown layouts. The listeners compare the item text, so the array texts must match the
        // case labels exactly, accents and question marks included.
        adapterentrega.setDropDownViewResource(R.layout.spinner_dropdown_item);
        comborealizaentrega.setAdapter(adapterentrega);
        comborealizaentrega.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The switch compares the displayed text, so a text that matches none of the cases
                // leaves every field as it was.
                String seleccion = parent.getSelectedItem().toString();

                switch (seleccion){
                    // The placeholder hides every question and the devolution cause; the send
                    // button's visibility is left untouched here.
                    case "¿Se realizó gestión?":
                        lblcoincidedirección.setVisibility(View.GONE);combocoincidedirección.setVisibility(View.GONE);
                        btnidcajero.setVisibility(View.GONE);idcajero.setVisibility(View.GONE);lblnicho.setVisibility(View.GONE);
                        combonichomercado.setVisibility(View.GONE);lblatmpiecalle.setVisibility(View.GONE);comboatmpiecalle.setVisibility(View.GONE);
                        lblaccesovehiculo.setVisibility(View.GONE);comboaccesovehiculo.setVisibility(View.GONE);lblatmetiquetas.setVisibility(View.GONE);
                        comboetiquetas.setVisibility(View.GONE);lblatmcabina.setVisibility(View.GONE); comboatmencabina.setVisibility(View.GONE);
                        lbldisponecajero.setVisibility(View.GONE);combodisponecajero.setVisibility(View.GONE); lblcableexpuesto.setVisibility(View.GONE);
                        combocableexpuesto.setVisibility(View.GONE);lblcajeroempotrado.setVisibility(View.GONE);combocajeroempotrado.setVisibility(View.GONE);
                        linearfotodefrente.setVisibility(View.GONE);btnfotodefrente.setVisibility(View.GONE);linearfotolateral.setVisibility(View.GONE);
                        btnfotolateral.setVisibility(View.GONE); lblcuentamueble.setVisibility(View.GONE); combocuentamueble.setVisibility(View.GONE);
                        lblotromobiliario.setVisibility(View.GONE); combootromobiliario.setVisibility(View.GONE);linearfotoentorno.setVisibility(View.GONE);
                        btnfotoentorno.setVisibility(View.GONE);lblobservaciones.setVisibility(View.GONE);observaciones.setVisibility(View.GONE);
                        lblcausadev.setVisibility(View.GONE); combocausadev.setVisibility(View.GONE);
                        break;

                    // Si shows the full inspection form, resets the stickers spinner to its first
                    // entry, shows the send button and hides the devolution cause, which applies
                    // only to No.
                    case "Si":
                        lblcoincidedirección.setVisibility(View.VISIBLE);combocoincidedirección.setVisibility(View.VISIBLE);
                        btnidcajero.setVisibility(View.VISIBLE);idcajero.setVisibility(View.VISIBLE);lblnicho.setVisibility(View.VISIBLE);
                        combonichomercado.setVisibility(View.VISIBLE);lblatmpiecalle.setVisibility(View.VISIBLE);comboatmpiecalle.setVisibility(View.VISIBLE);
                        lblaccesovehiculo.setVisibility(View.VISIBLE);comboaccesovehiculo.setVisibility(View.VISIBLE);lblatmetiquetas.setVisibility(View.VISIBLE);
                        comboetiquetas.setVisibility(View.VISIBLE);comboetiquetas.setSelection(0);lblatmcabina.setVisibility(View.VISIBLE); comboatmencabina.setVisibility(View.VISIBLE);
                        lbldisponecajero.setVisibility(View.VISIBLE);combodisponecajero.setVisibility(View.VISIBLE); lblcableexpuesto.setVisibility(View.VISIBLE);
                        combocableexpuesto.setVisibility(View.VISIBLE);lblcajeroempotrado.setVisibility(View.VISIBLE);combocajeroempotrado.setVisibility(View.VISIBLE);
                        linearfotodefrente.setVisibility(View.VISIBLE);btnfotodefrente.setVisibility(View.VISIBLE);linearfotolateral.setVisibility(View.VISIBLE);
                       btnfotolateral.setVisibility(View.VISIBLE); lblcuentamueble.setVisibility(View.VISIBLE); combocuentamueble.setVisibility(View.VISIBLE);
                        lblotromobiliario.setVisibility(View.VISIBLE); combootromobiliario.setVisibility(View.VISIBLE);linearfotoentorno.setVisibility(View.VISIBLE);
                        btnfotoentorno.setVisibility(View.VISIBLE);lblobservaciones.setVisibility(View.VISIBLE);observaciones.setVisibility(View.VISIBLE);
                        btnenviar.setVisibility(View.VISIBLE); lblcausadev.setVisibility(View.GONE); combocausadev.setVisibility(View.GONE);
                        break;

                    // No hides the inspection questions and leaves the devolution cause, the
                    // environment photo and the observations, which are exactly what the No branch
                    // of the send handler checks and records.
                    case "No":
                        lblcoincidedirección.setVisibility(View.GONE);combocoincidedirección.setVisibility(View.GONE);
                        btnidcajero.setVisibility(View.GONE);idcajero.setVisibility(View.GONE);lblnicho.setVisibility(View.GONE);
                        combonichomercado.setVisibility(View.GONE);lblatmpiecalle.setVisibility(View.GONE);comboatmpiecalle.setVisibility(View.GONE);
                        lblaccesovehiculo.setVisibility(View.GONE);comboaccesovehiculo.setVisibility(View.GONE);lblatmetiquetas.setVisibility(View.GONE);
                        comboetiquetas.setVisibility(View.GONE);comboetiquetas.setSelection(0);lblatmcabina.setVisibility(View.GONE); comboatmencabina.setVisibility(View.GONE);
                        lbldisponecajero.setVisibility(View.GONE);combodisponecajero.setVisibility(View.GONE); lblcableexpuesto.setVisibility(View.GONE);
                        combocableexpuesto.setVisibility(View.GONE);lblcajeroempotrado.setVisibility(View.GONE);combocajeroempotrado.setVisibility(View.GONE);
                        linearfotodefrente.setVisibility(View.GONE);btnfotodefrente.setVisibility(View.GONE);linearfotolateral.setVisibility(View.GONE);
                        btnfotolateral.setVisibility(View.GONE); lblcuentamueble.setVisibility(View.GONE); combocuentamueble.setVisibility(View.GONE);
                        lblotromobiliario.setVisibility(View.GONE); combootromobiliario.setVisibility(View.GONE);lblcausadev.setVisibility(View.VISIBLE);
                        combocausadev.setVisibility(View.VISIBLE); linearfotoentorno.setVisibility(View.VISIBLE);
                        btnfotoentorno.setVisibility(View.VISIBLE);lblobservaciones.setVisibility(View.VISIBLE);observaciones.setVisibility(View.VISIBLE);
                        btnenviar.setVisibility(View.VISIBLE);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Coincide dirrecion
        ArrayAdapter<String> adaptercoincide = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.generico));
        adaptercoincide.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combocoincidedirección.setAdapter(adaptercoincide);
        combocoincidedirección.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Street and colony become visible only when the address does not match; the send
                // handler then requires both and stores them as answers.
                String seleccion = parent.getSelectedItem().toString();
                switch (seleccion) {
                    case "Seleccione una opción":
                        lblcalle.setVisibility(View.GONE); calle.setVisibility(View.GONE); lblcolonia.setVisibility(View.GONE); colonia.setVisibility(View.GONE);combocoincidedirección.setSelection(0);
                        break;
                    case "Si":
                        lblcalle.setVisibility(View.GONE); calle.setVisibility(View.GONE); lblcolonia.setVisibility(View.GONE); colonia.setVisibility(View.GONE);
                        break;
                    case "No":
                        lblcalle.setVisibility(View.VISIBLE); calle.setVisibility(View.VISIBLE); lblcolonia.setVisibility(View.VISIBLE); colonia.setVisibility(View.VISIBLE);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Nicho de mercado
        ArrayAdapter<String> adapternicho = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.nicho));
        adapternicho.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combonichomercado.setAdapter(adapternicho);
        combonichomercado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The three checks reduce to one rule: the free-text niche field is visible only
                // while Otro is selected, and the send handler then requires it and records it
                // under the key Otro.
                String seleccion = parent.getSelectedItem().toString();
                if (seleccion.toString().equals("Seleccione una opción")){
                    lblotronicho.setVisibility(View.GONE);
                    otronicho.setVisibility(View.GONE);
                    combonichomercado.setSelection(0);
                }
               if (seleccion.toString().equals("Otro")){
                   lblotronicho.setVisibility(View.VISIBLE);
                   otronicho.setVisibility(View.VISIBLE);
               }
                if (!seleccion.toString().equals("Otro")){
                            lblotronicho.setVisibility(View.GONE);
                            otronicho.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //ATM con cuantas etiquetas cuenta
        ArrayAdapter<String> adapteretiquetas = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.array_calcomanias_banortevercajeros));
        adapteretiquetas.setDropDownViewResource(R.layout.spinner_dropdown_item);
        comboetiquetas.setAdapter(adapteretiquetas);
        // The stickers spinner and several yes/no spinners below need no reaction; their values
        // are read only when the form is sent.
        comboetiquetas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //ATN que se eucentra a pie de carretera
        ArrayAdapter<String> adapteratmpiedecarretera = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.generico));
        adapteratmpiedecarretera.setDropDownViewResource(R.layout.spinner_dropdown_item);
        comboatmpiecalle.setAdapter(adapteratmpiedecarretera);
        comboatmpiecalle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Acceso de vehiculo
        ArrayAdapter<String> adapteratmaccesovehiculos = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.generico));
        adapteratmaccesovehiculos.setDropDownViewResource(R.layout.spinner_dropdown_item);
        comboaccesovehiculo.setAdapter(adapteratmaccesovehiculos);
        comboaccesovehiculo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //ATM en cabina
        ArrayAdapter<String> adapteratmencabina = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.generico));
        adapteratmencabina.setDropDownViewResource(R.layout.spinner_dropdown_item);
        comboatmencabina.setAdapter(adapteratmencabina);
        comboatmencabina.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String seleccion = parent.getSelectedItem().toString();

                // Si opens three cabin follow-ups; each is validated and recorded only while
                // visible, so answering No leaves all three out of the saved answers.
                switch (seleccion){
                    case "Seleccione una opción":
                        lblcabinasi1.setVisibility(View.GONE);combocabinasi1.setVisibility(View.GONE);lblcabinasi2.setVisibility(View.GONE);
                        combocabinasi2.setVisibility(View.GONE);lblcabinasi3.setVisibility(View.GONE);combocabinasi3.setVisibility(View.GONE);
                        break;
                    case "Si":
                        lblcabinasi1.setVisibility(View.VISIBLE);combocabinasi1.setVisibility(View.VISIBLE);lblcabinasi2.setVisibility(View.VISIBLE);
                        combocabinasi2.setVisibility(View.VISIBLE);lblcabinasi3.setVisibility(View.VISIBLE);combocabinasi3.setVisibility(View.VISIBLE);
                        break;
                    case "No":
                        lblcabinasi1.setVisibility(View.GONE);combocabinasi1.setVisibility(View.GONE);lblcabinasi2.setVisibility(View.GONE);
                        combocabinasi2.setVisibility(View.GONE);lblcabinasi3.setVisibility(View.GONE);combocabinasi3.setVisibility(View.GONE);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Personas que disponen del cajero 
        ArrayAdapter<String> adapterdispensecajero = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.disonecajero));
        adapterdispensecajero.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combodisponecajero.setAdapter(adapterdispensecajero);
        combodisponecajero.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Cableado expuesto
        ArrayAdapter<String> adaptercableexpuesto = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.generico));
        adaptercableexpuesto.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combocableexpuesto.setAdapter(adaptercableexpuesto);
        combocableexpuesto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Cajero Empotrado
        ArrayAdapter<String> adaptercajeroempotrado = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.generico));
        adaptercajeroempotrado.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combocajeroempotrado.setAdapter(adaptercajeroempotrado);
        combocajeroempotrado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String seleccion = parent.getSelectedItem().toString();

                // Only Si shows the follow-up asking which case applies, stored as ¿Que caso
                // aplica? while it is visible.
                switch (seleccion){
                    case "Seleccione una opción":
                        lblcajeroempotradosi.setVisibility(View.GONE);combocajeroempotradosi.setVisibility(View.GONE);
                        break;
                    case "Si":
                        lblcajeroempotradosi.setVisibility(View.VISIBLE);combocajeroempotradosi.setVisibility(View.VISIBLE);
                        break;
                    case "No":
                        lblcajeroempotradosi.setVisibility(View.GONE);combocajeroempotradosi.setVisibility(View.GONE);
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Cajero empotrado si
        ArrayAdapter<String> adaptercajeroempotradosi = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.empotradosi));
        adaptercajeroempotradosi.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combocajeroempotradosi.setAdapter(adaptercajeroempotradosi);
        combocajeroempotradosi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Cuenta con mueble
        ArrayAdapter<String> adaptercuentamueble = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.generico));
        adaptercuentamueble.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combocuentamueble.setAdapter(adaptercuentamueble);
        combocuentamueble.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String seleccion = parent.getSelectedItem().toString();

                // Only Si shows the advertising question, which is then recorded only while
                // visible.
                switch (seleccion){
                    case "Seleccione una opción":
                        lblcuentapublicidad.setVisibility(View.GONE); combocuentapublicidad.setVisibility(View.GONE);break;
                    case "Si":
                        lblcuentapublicidad.setVisibility(View.VISIBLE); combocuentapublicidad.setVisibility(View.VISIBLE);break;
                    case "No":
                        lblcuentapublicidad.setVisibility(View.GONE); combocuentapublicidad.setVisibility(View.GONE);break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Cuenta con publicidad
        ArrayAdapter<String> adaptercuentapublicidad = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.generico));
        adaptercuentapublicidad.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // This spinner gets no listener because nothing depends on its choice; the send handler
        // reads it only while combocuentamueble has made it visible.
        combocuentapublicidad.setAdapter(adaptercuentapublicidad);

        //Otro mobiliario
        ArrayAdapter<String> adapterotromobiliario = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.generico));
        adapterotromobiliario.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combootromobiliario.setAdapter(adapterotromobiliario);
        combootromobiliario.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Causa devolucion
        ArrayAdapter<String> adaptercausadev = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.causadev));
        adaptercausadev.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combocausadev.setAdapter(adaptercausadev);
        // The devolution cause is shown only for No and is recorded as it stands when that branch
        // is sent.
        combocausadev.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Cabina combo 1
        ArrayAdapter<String> adaptercombo1cabina = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.generico));
        adaptercombo1cabina.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combocabinasi1.setAdapter(adaptercombo1cabina);
        combocabinasi1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Cabina combo 2
        ArrayAdapter<String> adaptercombo2cabina = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.generico));
        adaptercombo2cabina.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combocabinasi2.setAdapter(adaptercombo2cabina);
        combocabinasi2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //Cabina combo3
        ArrayAdapter<String> adaptercombo3cabina = new ArrayAdapter<String>(
                this, R.layout.spinner_item,getResources().getStringArray(R.array.generico));
        adaptercombo3cabina.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combocabinasi3.setAdapter(adaptercombo3cabina);
        combocabinasi3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //LLenamos nuestra tabla
        Cursor c= db2.rawQuery(
                "SELECT ID_USUARIO,LLAVE,VALOR FROM dlv_request_detail WHERE ID_USUARIO=?", new String[]{String.valueOf(pedido)});
        // Each detail row stored for this order becomes one table line of key and value, in the
        // order SQLite returns them; an order with no details shows an empty table. The order id
        // is matched against the ID_USUARIO column.
        if (c .moveToFirst()){
            do{
                ArrayList<String> elementos = new ArrayList<String>();
                String llave=c.getString(1);
                String valor=c.getString(2);
                elementos.add(llave);
                elementos.add(valor);
                agregarFilaTabla(elementos);
            }while(c.moveToNext());
        }
        c.close();


        //Leemos el codigo de barras de calcomnias
        btnidcajero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the ZXing scanner; its result arrives in onActivityResult, which writes
                // the decoded id into idcajero.
                new IntentIntegrator(BanorteVerCajero.this).initiateScan();

            }
        });

        //Boton para tomar fotos a atms
        btnfotodefrente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's content description picks which photo name getCamara sets, so it
                // must be exactly fotodefrente, fotolateral or fotoentorno; any other value reuses
                // the previous path.
                String llave =view.getContentDescription().toString();
                getCamara(llave);
            }
        });
        btnfotolateral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String llave =view.getContentDescription().toString();
                getCamara(llave);
            }
        });
        btnfotoentorno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String llave =view.getContentDescription().toString();
                getCamara(llave);
            }
        });

        // Send: validates the branch chosen in comborealizaentrega, builds arrayanswers and starts
        // Drop. While the delivery spinner still shows its placeholder neither branch runs and the
        // press does nothing.
        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every check below runs even after one fails, so the user gets a toast for each
                // missing field followed by the summary toast.
                Boolean validado=true;
                // A send that failed before (no GPS, for example) left its answers here.
                arrayanswers.clear();
                if (comborealizaentrega.getSelectedItem().toString().equals("Si")){
                    if (combocoincidedirección.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción coincide dirección", Toast.LENGTH_SHORT).show();
                    }
                    // Street and colony are required only while visible, that is, only when the
                    // address was marked as not matching.
                    if (calle.getVisibility() == View.VISIBLE && calle.getText().toString().equals("")){
                        validado=false;
                       Toast.makeText(BanorteVerCajero.this, "ebe Indicar la calle", Toast.LENGTH_SHORT).show();
                       calle.setError("Debe Indicar la calle");
                    }
                    if (colonia.getVisibility() == View.VISIBLE && colonia.getText().toString().equals("")){
                        validado=false;
                        colonia.setError("Debe Indicar la colonia");
                        Toast.makeText(BanorteVerCajero.this, "Debe Indicar la colonia", Toast.LENGTH_SHORT).show();
                    }
                    // A hidden id field counts as missing, whatever text it holds.
                    if (idcajero.getVisibility() == View.GONE){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Favor de introducir el id cajero", Toast.LENGTH_SHORT).show();
                    }
                    // An empty visible id blocks sending, and the field error asks for a scan,
                    // since the scanner result is what normally fills it.
                    if (idcajero.getVisibility() == View.VISIBLE && idcajero.getText().toString().equals("")){
                        validado=false;
                        idcajero.setError("Debe scanear el id del cajero");
                    }
                    if (combonichomercado.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar un nicho de mercado", Toast.LENGTH_SHORT).show();
                    }
                    if (otronicho.getVisibility() == View.VISIBLE && otronicho.getText().toString().equals("")){
                        validado=false;
                        otronicho.setError("Debe indicar otro nicho de mercado");
                        Toast.makeText(BanorteVerCajero.this, "Debe indicar otro nicho de mercado", Toast.LENGTH_SHORT).show();
                    }
                    if (comboetiquetas.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción en calcomanias", Toast.LENGTH_SHORT).show();
                    }
                    if (comboatmpiecalle.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción en atm pie de calle", Toast.LENGTH_SHORT).show();
                    }
                    if (comboaccesovehiculo.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción en acceso vehiculos", Toast.LENGTH_SHORT).show();
                    }
                    if (comboatmencabina.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción atm en cabina", Toast.LENGTH_SHORT).show();
                    }
                    // Cabin follow-ups are required only while atm-in-cabin is Si, the only state
                    // that shows them.
                    if (combocabinasi1.getVisibility() == View.VISIBLE && combocabinasi1.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción cajero cuenta con postes de seguridad", Toast.LENGTH_SHORT).show();
                    }
                    if (combocabinasi2.getVisibility() == View.VISIBLE && combocabinasi2.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción en cajero apunta a puerta", Toast.LENGTH_SHORT).show();
                    }
                    if (combocabinasi3.getVisibility() == View.VISIBLE && combocabinasi3.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción en cabina cuenta con muros", Toast.LENGTH_SHORT).show();
                    }
                    if (combodisponecajero.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción quien dispone cajero", Toast.LENGTH_SHORT).show();
                    }
                    if (combocableexpuesto.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción cable expuesto", Toast.LENGTH_SHORT).show();
                    }
                    if (combocajeroempotrado.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción en cajero empotrado", Toast.LENGTH_SHORT).show();
                    }
                    if (combocajeroempotradosi.getVisibility() == View.VISIBLE && combocajeroempotradosi.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción en cajero empotrado", Toast.LENGTH_SHORT).show();
                    }
                    // Photos are checked by name only: a name is set when the camera is launched
                    // and cleared if the capture is cancelled, so a non-empty name means the last
                    // capture for it was not cancelled.
                    if (fotofrente.toString().equals("")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe tomar la foto de frente", Toast.LENGTH_SHORT).show();
                    }
                    if (fotolateral.toString().equals("")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe tomar la foto de lateral", Toast.LENGTH_SHORT).show();
                    }
                    if (combocuentamueble.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opciónen cuenta con mueble para resguardos", Toast.LENGTH_SHORT).show();
                    }
                    if (combocuentapublicidad.getVisibility() == View.VISIBLE && combocuentapublicidad.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción cuenta con publicidad", Toast.LENGTH_SHORT).show();
                    }
                    if (combootromobiliario.getSelectedItem().toString().equals("Seleccione una opción")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe seleccionar una opción en otro mobiliario", Toast.LENGTH_SHORT).show();
                    }
                    if (fotoentorno.toString().equals("")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe tomar la foto de entorno", Toast.LENGTH_SHORT).show();
                    }
                    if (observaciones.getText().toString().equals("")){
                        validado=false;
                        observaciones.setError("Debes indicar una observación");
                        Toast.makeText(BanorteVerCajero.this, "Debe introducir un comentario", Toast.LENGTH_SHORT).show();
                    }

                    // Answers are added in a fixed order; Drop gives them consecutive ORDEN
                    // numbers in that same order, and the keys written here become the stored and
                    // uploaded NOMBRELLAVE values.
                    if (validado){
                        //Lo metermos en nuestro arrray
                        //Realiza entrega
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Entrega");
                        vanswers.setValor(comborealizaentrega.getSelectedItem().toString());
                        arrayanswers.add(vanswers);
                        //Coincide dirrecion
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Coincide dirreccion");
                        vanswers.setValor(combocoincidedirección.getSelectedItem().toString());
                        arrayanswers.add(vanswers);
                        // Street and colony are stored together only when both are visible, which
                        // the address spinner keeps in step.
                        if (calle.getVisibility() == View.VISIBLE && colonia.getVisibility() == View.VISIBLE){

                            //Calle y numero
                            vanswers = new Variable_Answers();
                            vanswers.setLlave("Calle y numero");
                            vanswers.setValor(calle.getText().toString());
                            arrayanswers.add(vanswers);

                            //Colonia
                            vanswers = new Variable_Answers();
                            vanswers.setLlave("Colonia");
                            vanswers.setValor(colonia.getText().toString());
                            arrayanswers.add(vanswers);
                        }
                        //Id cajero
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Id cajero");
                        vanswers.setValor(idcajero.getText().toString());
                        arrayanswers.add(vanswers);
                        //Nicho mercado
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Nicho mercado");
                        vanswers.setValor(combonichomercado.getSelectedItem().toString());
                        arrayanswers.add(vanswers);

                        // The free-text niche is stored under the key Otro only when it was shown,
                        // that is, when the niche chosen is Otro.
                        if (otronicho.getVisibility() == View.VISIBLE){
                            vanswers = new Variable_Answers();
                            vanswers.setLlave("Otro");
                            vanswers.setValor(otronicho.getText().toString());
                            arrayanswers.add(vanswers);
                        }

                        //ATM se encuentra pie de carretera
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("ATM se encuentra a pie de calle");
                        vanswers.setValor(comboatmpiecalle.getSelectedItem().toString());
                        arrayanswers.add(vanswers);

                        //Acceso a vehiculos
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Acceso a vehiculos");
                        vanswers.setValor(comboaccesovehiculo.getSelectedItem().toString());
                        arrayanswers.add(vanswers);

                        //ATM con cuantas etiquetas cuenta
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("ATM con cuantas etiquetas cuenta?");
                        vanswers.setValor(comboetiquetas.getSelectedItem().toString());
                        arrayanswers.add(vanswers);

                        // Each cabin answer is stored only if its spinner is visible, so a No for
                        // atm-in-cabin leaves all three out.
                        if (combocabinasi1.getVisibility() == View.VISIBLE){
                            vanswers = new Variable_Answers();
                            vanswers.setLlave("Cuenta con postes de seguridad en puerta de acceso?");
                            vanswers.setValor(combocabinasi1.getSelectedItem().toString());
                            arrayanswers.add(vanswers);
                        }
                        if (combocabinasi2.getVisibility() == View.VISIBLE){
                            vanswers = new Variable_Answers();
                            vanswers.setLlave("El ATM se encuentra de frente a la puerta de acceso a la cabina?");
                            vanswers.setValor(combocabinasi2.getSelectedItem().toString());
                            arrayanswers.add(vanswers);
                        }
                        if (combocabinasi3.getVisibility() == View.VISIBLE){
                            vanswers = new Variable_Answers();
                            vanswers.setLlave("La cabina cuenta con muro sólido de concreto en sus 4 lados, parte baja de la cabina?");
                            vanswers.setValor(combocabinasi3.getSelectedItem().toString());
                            arrayanswers.add(vanswers);
                        }

                        //Quien puede disponer del cajero
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("¿Quien puede disponer del cajero?");
                        vanswers.setValor(combodisponecajero.getSelectedItem().toString());
                        arrayanswers.add(vanswers);

                        //Cableado del atm expuesto
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("¿Cableado del ATM expuesto?");
                        vanswers.setValor(combocableexpuesto.getSelectedItem().toString());
                        arrayanswers.add(vanswers);

                        //Cajero empotrado
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("¿Cajero empotrado?");
                        vanswers.setValor(combocajeroempotrado.getSelectedItem().toString());
                        arrayanswers.add(vanswers);

                        //Cajero empotrado si
                        if (combocajeroempotradosi.getVisibility() == View.VISIBLE){
                            vanswers = new Variable_Answers();
                            vanswers.setLlave("¿Que caso aplica?");
                            vanswers.setValor(combocajeroempotradosi.getSelectedItem().toString());
                            arrayanswers.add(vanswers);
                        }

                        //Foto cajero frontal
                        vanswers = new Variable_Answers();
                        // Photos are stored as file names only; the images themselves stay in the
                        // folder getCamara writes to.
                        vanswers.setLlave("Foto cajero en sitio frontal");
                        vanswers.setValor(fotofrente.toString());
                        arrayanswers.add(vanswers);

                        //Foto cajero lateral
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Foto cajero en sitio lateral");
                        vanswers.setValor(fotolateral.toString());
                        arrayanswers.add(vanswers);

                        //Cuenta con mueble para resguardo
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Cuenta con mueble para resguardo de equipos de comunicación(copete)?");
                        vanswers.setValor(combocuentamueble.getSelectedItem().toString());
                        arrayanswers.add(vanswers);
                        //cuenta con publicidad
                        if (combocuentapublicidad.getVisibility() == View.VISIBLE){
                            vanswers = new Variable_Answers();
                            vanswers.setLlave("En el copete cuenta con publicidad?");
                            vanswers.setValor(combocuentapublicidad.getSelectedItem().toString());
                            arrayanswers.add(vanswers);
                        }

                        //Hay otro tipo de mobiliario
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Hay otro tipo de mobiliario?");
                        vanswers.setValor(combootromobiliario.getSelectedItem().toString());
                        arrayanswers.add(vanswers);

                        //Foto del entorno
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Foto del entorno");
                        vanswers.setValor(fotoentorno.toString());
                        arrayanswers.add(vanswers);

                        //Comentarios
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Comentarios");
                        vanswers.setValor(observaciones.getText().toString());
                        arrayanswers.add(vanswers);
                        // Saving runs off the UI thread; the resulting toast or dialog comes from
                        // Drop's onPostExecute.
                        new Drop().execute();
                    }
                        if (!validado){
                            Toast.makeText(BanorteVerCajero.this, "Faltan datos por llenar", Toast.LENGTH_SHORT).show();
                        }
                }
                // The No branch needs only the environment photo and a comment; validado is still
                // true here because the Si branch did not run.
                if(comborealizaentrega.getSelectedItem().toString().equals("No")){
                    if (fotoentorno.toString().equals("")){
                        validado=false;
                        Toast.makeText(BanorteVerCajero.this, "Debe tomar la foto de entorno", Toast.LENGTH_SHORT).show();
                    }
                    if (observaciones.getText().toString().equals("")){
                        validado=false;
                        observaciones.setError("Debes indicar una observación");
                        Toast.makeText(BanorteVerCajero.this, "Debe introducir un comentario", Toast.LENGTH_SHORT).show();
                    }

                    // A No send stores exactly four answers, Entrega, Causa Devolucion, Foto del
                    // entorno and Comentarios, which Drop numbers 1 to 4 when the order has no
                    // earlier answers.
                    if (validado){
                        //Realiza entrega
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Entrega");
                        vanswers.setValor(comborealizaentrega.getSelectedItem().toString());
                        arrayanswers.add(vanswers);
                        //Causa Devolucion
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Causa Devolucion");
                        vanswers.setValor(combocausadev.getSelectedItem().toString());
                        arrayanswers.add(vanswers);
                        //Foto del entorno
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Foto del entorno");
                        vanswers.setValor(fotoentorno.toString());
                        arrayanswers.add(vanswers);
                        //Comentarios
                        vanswers = new Variable_Answers();
                        vanswers.setLlave("Comentarios");
                        vanswers.setValor(observaciones.getText().toString());
                        arrayanswers.add(vanswers);
                        new Drop().execute();
                    }
                }
            }
        });
    }
    /**
     * Back does nothing on this screen; leaving goes through menu item c or the dialogs after a
     * save.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        // Reuses the login menu: the settings item is hidden and item c is shown, which
        // onOptionsItemSelected handles.
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.c).setVisible(true);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean regreso;
        // Item c closes this screen, stops GPS updates and reopens Pedidos, passing on driverid
        // and numempleado.
        if (item.getItemId()==R.id.c) {
            finish();
            // removeUpdates with a listener that was never registered has no effect, so this also
            // works when no location permission was granted.
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(locationListener);
            Intent i = new Intent(BanorteVerCajero.this, Pedidos.class);
            i.putExtra("driverid",driver_id);i.putExtra("numempleado",nempleado);
            startActivity(i);
            regreso= true;
        }else {
            regreso= super.onOptionsItemSelected(item);
        }
        return regreso;
    }
    @Override
    protected void onDestroy() {
        // However the screen closes, the GPS updates registered in miubicacion stop with it.
        if (locManager != null) {
            locManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }
    /**
     * Every new GPS fix replaces coordenadas, so a save uses the most recent position received
     * rather than the one known at startup; provider status changes are ignored.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            actualizarubicacion(location);
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        @Override
        public void onProviderEnabled(String provider) {
        }
        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    /**
     * A null location is ignored and coordenadas keeps its previous value; latitude 12.5 and
     * longitude -3.25 become 12.5,-3.25.
     */
    private void actualizarubicacion(Location location) {
        if (location!=null) {
            String latitud= String.valueOf(location.getLatitude());
            String longitud=String.valueOf(location.getLongitude());
            coordenadas=latitud+","+longitud;
        }
    }
    /**
     * Needs fine or coarse location permission already granted and does not request one. Without
     * either, no listener is registered and coordenadas stays null, so every save reports that GPS
     * is off.
     */
    private void miubicacion() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Tries the last-known fix of GPS, then network, then passive, taking the first
            // non-null one, which gives a position at once before any live update.
            Location loc = locManager.getLastKnownLocation( LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (loc==null){
                    loc = locManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
            }
            // Either way GPS updates are requested every 60000 ms with no minimum distance; with
            // no fix yet coordenadas is empty until the first update, and Drop treats empty like
            // null.
            if (loc==null) {
                coordenadas="";
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,60000, 0, locationListener);
            } else {
                actualizarubicacion(loc);
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,60000, 0, locationListener);
            }
        }
    }
    /**
     * Prepares a file under external storage and asks the camera app to write the photo there;
     * llave picks which of the three names is set. A name is driverid, an underscore, a 14-digit
     * yyyyMMddHHmmss timestamp and .jpg, so driver 17 gets 17_ followed by those digits and .jpg.
     */
    private void getCamara(String llave){
        File exportDir = new File(Environment.getExternalStorageDirectory() +"/Drive_files/Drive/Archivos/Imagenes");
        // mkdirs also creates any missing parent folders; its result is not checked.
        if (!exportDir.exists())
        {
            exportDir.mkdirs();
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String strdate = simpleDateFormat.format(calendar.getTime());
        String fyh = String.valueOf(strdate);

        // Each branch overwrites the stored name at launch time, before the capture is known to
        // succeed; onActivityResult clears it again if the camera reports a cancel.
        if (llave.toString().equals("fotodefrente")){
            fotofrente = driver_id.toString()+ "_" + fyh + ".jpg";
            foto = Environment.getExternalStorageDirectory().toString()+ "/Drive_files/Drive/Archivos/Imagenes/" +fotofrente;

        }
        if (llave.toString().equals("fotolateral")){
            fotolateral = driver_id.toString()+ "_" + fyh + ".jpg";
            foto = Environment.getExternalStorageDirectory().toString()+ "/Drive_files/Drive/Archivos/Imagenes/" +fotolateral;

        }
        if (llave.toString().equals("fotoentorno")){
            fotoentorno = driver_id.toString()+ "_" + fyh + ".jpg";
            foto = Environment.getExternalStorageDirectory().toString()+ "/Drive_files/Drive/Archivos/Imagenes/" +fotoentorno;

        }

        // Request code 1 marks camera results; the ZXing scan uses its own request code, which is
        // how onActivityResult tells them apart.
        file = new File(foto);
        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        output = Uri.fromFile(file);
        i.putExtra(MediaStore.EXTRA_OUTPUT, output);
        startActivityForResult(i, 1);
    }
    /**
     * Handles camera and scanner results in one pass: camera cancels clear names, a scan result
     * fills idcajero, and any OK result reveals previews for the photos that have names.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A photo the camera did not take keeps no name, so it is still asked for.
        if (requestCode == 1 && resultCode != RESULT_OK) {
            // Matching by file name finds which photo the cancelled capture belonged to; two names
            // created within the same second would both match and both be cleared.
            if (file.getName().equals(fotofrente)){fotofrente="";imgfotodefrente.setVisibility(View.GONE);}
            if (file.getName().equals(fotolateral)){fotolateral="";imgfotolateral.setVisibility(View.GONE);}
            if (file.getName().equals(fotoentorno)){fotoentorno="";imgfotoentorno.setVisibility(View.GONE);}
        }
        // parseActivityResult returns null for results that did not come from the scanner, so
        // camera results skip this block.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan was backed out of; the id field keeps its previous
            // state.
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                idcajero.setVisibility(View.VISIBLE);
                idcajero.setText(result.getContents().toString());
                // Any = characters are stripped from the scanned text before it goes through
                // EncodeUtils.Decode, and the decoded text replaces the raw scan in the field.
                String codigo = idcajero.getText().toString().replace("=","");
                String decifrado=EncodeUtils.Decode(codigo.toString());
                idcajero.setText(decifrado.toString());
                Toast.makeText(this, "Scanned: " + decifrado.toString(), Toast.LENGTH_LONG).show();
            }
        }
        // Runs for any OK result, scanner included; it only makes previews visible for photos that
        // have a name and sets no image content.
        if (resultCode == RESULT_OK) {
            if (!fotofrente.toString().equals("")&& fotofrente.toString()!=null){imgfotodefrente.setVisibility(View.VISIBLE);}
            if (!fotolateral.toString().equals("")&& fotolateral.toString()!=null){imgfotolateral.setVisibility(View.VISIBLE);}
            if (!fotoentorno.toString().equals("")&& fotoentorno.toString()!=null){imgfotoentorno.setVisibility(View.VISIBLE);}
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Informational dialog whose Aceptar button only closes it, leaving the form open for another
     * attempt.
     */
    public void mensajeErrorUsuario(String titulo, String msj, Context contexto){
        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(titulo);
        builder.setMessage(msj);
        builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create();
        builder.show();
    }
    /**
     * Dialog for a finished sync: Aceptar closes this screen and reopens Pedidos with driverid and
     * numempleado.
     */
    public void mensajeErrorDrop(String titulo, String msj, Context contexto){
        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(titulo);
        builder.setMessage(msj);
        builder.setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                Intent i = new Intent(BanorteVerCajero.this, Pedidos.class);
                i.putExtra("driverid",driver_id);
                i.putExtra("numempleado",nempleado);
                startActivity(i);
            }
        });
        builder.create();
        builder.show();
    }
    /**
     * Adds one table row with a cell per string; each cell shows its text in upper case with
     * underscores turned into spaces, so nombre_cliente becomes NOMBRE CLIENTE.
     */
    public void agregarFilaTabla(ArrayList<String> elementos) {
        //Seteamos
        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        TableRow fila = new TableRow(this);
        fila.setLayoutParams(layoutFila);

        for (int i = 0; i < elementos.size(); i++) {
            //Creando celdas
            TextView texto = new TextView(this);
            texto.setText(String.valueOf(
                    elementos.get(i).toUpperCase().replace("_", " ")));
            texto.setGravity(Gravity.LEFT);
            texto.setTextAppearance(this, R.style.estilo_celda);
            // The width comes from measuring the already transformed text at a fixed size; the
            // height fills the row.
            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(obtenerAnchoPixelesTexto(texto.getText().toString()), TableLayout.LayoutParams.MATCH_PARENT);
            texto.setLayoutParams(layoutCelda);
            fila.addView(texto);
        }
        tabla.addView(fila);
        filas.add(fila);
        FILAS++;
    }
    /**
     * Uploads this driver's pending moves and answers for the order and marks them 'S' on success.
     * Moves go as one request per row and answers as one joined batch, and the outcome decides
     * whether the screen closes.
     */
    private class SyncInsetRequestMADrop extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog blocks the form until onPostExecute dismisses it.
            pDialogx = new ProgressDialog(BanorteVerCajero.this);
            pDialogx.setMessage("Cargando ...");
            pDialogx.setIndeterminate(false);
            pDialogx.setCancelable(false);
            pDialogx.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            resul = false;
            try{

                //Consultamos los elementos a sincronizar
                Cursor crmoves = db2.rawQuery("SELECT  ID_REQUEST,FECHA_CREACION,IDMDC,GPS,NOMBRE,ORDEN,DRIVER_ID,FECHA_MOVIMIENTO FROM dlv_request_moves where  GUARDADO='N' AND DRIVER_ID=? and ID_REQUEST=?", new String[]{String.valueOf(driver_id), String.valueOf(pedido)});
                // countmoves is kept in a field because onPostExecute uses it to choose between
                // the nothing-to-upload dialog and the connection error.
                countmoves = crmoves.getCount();

                if (crmoves.moveToFirst()) {
                    do {
                        ID_REQUESTm = crmoves.getString(0);
                        FECHA_CREACIONm = crmoves.getString(1);
                        IDMDCm = crmoves.getString(2);
                        GPSm = crmoves.getString(3);
                        NOMBREm = crmoves.getString(4);
                        ORDENm = crmoves.getString(5);
                        DRIVER_IDm = crmoves.getString(6);
                        FECHA_MOVIMIENTOm = crmoves.getString(7);

                        // Each move is posted separately and marked saved only when the trimmed
                        // reply is exactly Ok; any accepted move sets resul, so one success is
                        // enough for the task to report success.
                        String json = updates.getUpdateRequestMoves(UrlServidor+"SyncUpdateMovesCrowd.php",ID_REQUESTm,FECHA_CREACIONm,IDMDCm,GPSm,NOMBREm,ORDENm,DRIVER_IDm,FECHA_MOVIMIENTOm);
                        if (json.toString().trim().equals("Ok")) {
                            resul = true;
                            db2.execSQL("UPDATE dlv_request_moves SET GUARDADO='S' WHERE id_request=?", new Object[]{ID_REQUESTm});
                        }
                    } while (crmoves.moveToNext());
                }
                crmoves.close();
                // chorizo collects every pending answer as key and value joined by a hyphen, each
                // pair ended by a pipe, for example Entrega-No|Comentarios-listo| for two answers.
                String chorizo = "";
                //Consultamos los elementos a sincronizar
                Cursor cranswer = db2.rawQuery("SELECT ID_REQUEST,NOMBRELLAVE,VALORLLAVE,CLAVE,GPS,ORDEN,LABEL_LLAVE,FORMATO,FECHA_CREACION_ANSW,DRIVER_ID_ANSW FROM dlv_request_answers WHERE  GUARDADO='N' AND DRIVER_ID_ANSW=? and ID_REQUEST=?", new String[]{String.valueOf(driver_id), String.valueOf(pedido)});
                // countanswers is read after the loop to decide whether anything needs posting at
                // all.
                countanswers = cranswer.getCount();

                if (cranswer.moveToFirst()) {
                    do {
                        variables_details = new Variables_Details();
                        //Nombrellave
                        ID_REQUESTa = cranswer.getString(0);
                        NOMBRELLAVEa = cranswer.getString(1);
                        variables_details.setLlave(cranswer.getString(1));
                        //valorllave
                        VALORLLAVEa = cranswer.getString(2);
                        variables_details.setValor(cranswer.getString(2));

                        CLAVEa = cranswer.getString(3);
                        GPSa = cranswer.getString(4);
                        ORDENa = cranswer.getString(5);
                        LABEL_LLAVEa = cranswer.getString(6);
                        FORMATOa = cranswer.getString(7);
                        FECHA_CREACION_ANSWa = cranswer.getString(8);
                        DRIVER_ID_ANSWa = cranswer.getString(9);

                        // Key and value are trimmed before joining, so stray spaces around either
                        // do not reach the server.
                        String llave = variables_details.getLlave().toString().trim();
                        String valor = variables_details.getValor().toString().trim();

                        var = var + llave + "-" + valor + "|";
                        chorizo = chorizo + llave + "-" + valor + "|";

                        anwers.add(variables_details);
                    } while (cranswer.moveToNext());
                }
                cranswer.close();


                // With nothing pending in either table no request is sent and resul is false,
                // which onPostExecute reports as nothing to upload.
                if(countanswers==0 && countmoves==0){
                    resul = false;

                }else {

                    // The joined string goes in one request together with the other columns of the
                    // last answer row read; only an exact Ok marks the order's answers as saved
                    // and sets resul.
                    String jsonans = updates.getUpdateRequestAnswers(UrlServidor + "SyncUpdateMovesAnswersCrowd.php", chorizo, ID_REQUESTa, CLAVEa, GPSa, ORDENa, LABEL_LLAVEa, FORMATOa, FECHA_CREACION_ANSWa, DRIVER_ID_ANSWa);
                    if (jsonans.toString().trim().equals("Ok")) {
                        resul = true;
                        db2.execSQL("UPDATE dlv_request_answers SET GUARDADO='S' WHERE id_request=?", new Object[]{ID_REQUESTa});
                    }

                }

            }catch ( Exception e ) {
                pDialogx.dismiss();
                resul=false;
            }
            // resul ends true when any move or the answer batch was accepted, and false after any
            // exception.
            return resul;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Three outcomes: success closes the screen via mensajeErrorDrop; failure with no
            // moves counted only informs and keeps the form; failure with moves counted shows a
            // connection toast and returns to Pedidos, leaving the rows pending for a later sync.
            pDialogx.dismiss();
            if (aBoolean){

                String titulo = "Alerta";
                String error = "Sincronización completada...";
                mensajeErrorDrop(titulo,error,BanorteVerCajero.this);
            } else {
                if(countmoves ==0){

                    String titulo = "Alerta";
                    String error = "No hay respuestas por subir...";
                    mensajeErrorUsuario(titulo,error,BanorteVerCajero.this);
                }else {
                    Toast.makeText(BanorteVerCajero.this, "Error de conexion revisa tus datos...", Toast.LENGTH_SHORT).show();
                    finish();
                    Intent i = new Intent(BanorteVerCajero.this, Pedidos.class);
                    i.putExtra("driverid", driver_id);i.putExtra("numempleado",nempleado);
                    startActivity(i);
                }

            }
        }
    }
    /**
     * Measures text with a fresh Paint at text size 35 pixels, not the cell's actual style, and
     * returns the width of its bounding box; an empty string gives 0.
     */
    private int obtenerAnchoPixelesTexto(String texto){
        //Metodo que obtiene el ancho en pixeles de un texto en un textview
        //Paint es utilizado para capturar caracteristicas de un texto como el tipo y tamaño de fuente
        Paint p = new Paint();
        Rect bounds = new Rect();
        p.setTextSize(35);
        p.getTextBounds(texto, 0, texto.length(), bounds);
        return bounds.width();
    }

    /**
     * Saves the finished form into SQLite: one Drop move, one row per answer and the order's new
     * status, all stamped with the current coordinates. It writes nothing and reports noactivo
     * when there is no position.
     */
    private class Drop extends AsyncTask<String, Integer, Boolean>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... params) {
            resul=false;
            respgps="";
            // Null and empty are treated alike: with no position nothing is written and respgps
            // becomes noactivo.
            if (coordenadas!=null && !coordenadas.toString().equals("")){
                Calendar calendar = Calendar.getInstance();
                // Stored dates use day/month/year with 24-hour time, and the same value is used
                // for creation and movement.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String strdate = simpleDateFormat.format(calendar.getTime());
                // max(orden)+1 is NULL when the order has no moves, and longForQuery then returns
                // 0, which becomes 1; with moves up to ORDEN 3 the new move gets 4.
                long results = DatabaseUtils.longForQuery(db2, "SELECT max(orden)+1 FROM dlv_request_moves where id_request=?;", new String[]{String.valueOf(pedido)});
                totalcount=Long.toString(results).toString();
                String orden=totalcount.toString();
                if (orden.toString().equals("") || orden.toString().equals("0")){
                    orden="1";
                }
                //Metemos el movimiento en drop---------------------------------
                try {
                    ContentValues nuevoRegistro = new ContentValues();
                    nuevoRegistro.put("ID_REQUEST",pedido);
                    nuevoRegistro.put("FECHA_CREACION",strdate);
                    nuevoRegistro.put("IDMDC","0");
                    nuevoRegistro.put("GPS",coordenadas);
                    nuevoRegistro.put("NOMBRE","Drop");
                    nuevoRegistro.put("ORDEN",orden);
                    nuevoRegistro.put("DRIVER_ID",driver_id);
                    nuevoRegistro.put("FECHA_MOVIMIENTO",strdate);
                    // GUARDADO 'N' marks the row as pending; the sync selects only such rows and
                    // sets 'S' after the server accepts them.
                    nuevoRegistro.put("GUARDADO","N");

                    // insert returns -1 on failure; the toast goes through runOnUiThread because
                    // this code runs on a background thread.
                    if (db2.insert("dlv_request_moves",null,nuevoRegistro)!=-1){
                        resulm=true;
                    }else {
                        resulm=false;
                        runOnUiThread(() -> Toast.makeText(BanorteVerCajero.this, "Error al guardar BDSqlite Moves", Toast.LENGTH_SHORT).show());
                    }
                } catch (SQLException e) {
                    runOnUiThread(() -> Toast.makeText(BanorteVerCajero.this, "Error al guardar BDSqlite Moves"+e.toString(), Toast.LENGTH_SHORT).show());
                }

                //Guardamos cada respuesta en la base local
                for (int i=0;i<arrayanswers.size();i++){
                    long resultsa = DatabaseUtils.longForQuery(db2, "SELECT max(orden)+1 FROM dlv_request_answers  where id_request=?;", new String[]{String.valueOf(pedido)});
                    totalcountans=Long.toString(resultsa);
                    String ordena=totalcountans.toString();

                    if (ordena.toString().equals("") || ordena.toString().equals("0")){
                        ordena="1";
                    }
                    try {
                        ContentValues nuevoRegistroans = new ContentValues();
                        nuevoRegistroans.put("ID_REQUEST",pedido);
                        nuevoRegistroans.put("NOMBRELLAVE",arrayanswers.get(i).getLlave().toString());
                        nuevoRegistroans.put("VALORLLAVE",arrayanswers.get(i).getValor().toString());
                        // CLAVE and FORMATO are both Drop and LABEL_LLAVE is empty, and every
                        // answer carries the same coordinates and timestamp as the move.
                        nuevoRegistroans.put("CLAVE","Drop");
                        nuevoRegistroans.put("GPS",coordenadas);
                        nuevoRegistroans.put("ORDEN",ordena);
                        nuevoRegistroans.put("LABEL_LLAVE","");
                        nuevoRegistroans.put("FORMATO","Drop");
                        nuevoRegistroans.put("FECHA_CREACION_ANSW",strdate);
                        nuevoRegistroans.put("DRIVER_ID_ANSW",driver_id);
                        nuevoRegistroans.put("GUARDADO","N");
                        if (db2.insert("dlv_request_answers",null,nuevoRegistroans)!=-1){
                            requestanswers=true;
                        }else {
                            requestanswers=false;
                            runOnUiThread(() -> Toast.makeText(BanorteVerCajero.this, "Error al guardar BDSqlite Answers", Toast.LENGTH_SHORT).show());
                        }
                    }catch (SQLException eans){
                        runOnUiThread(() -> Toast.makeText(BanorteVerCajero.this, "Error al guardar  BDSqlite Answer"+eans.toString(), Toast.LENGTH_SHORT).show());
                    }
                }
                // The order status becomes 4 only when the move insert succeeded and
                // requestanswers, set by the last answer insert attempted, is true; resul turns
                // true only if the update changed at least one dlv_request row.
                if (requestanswers && resulm){
                    //Actualizamos el status del pedido
                    ContentValues valores = new ContentValues();
                    valores.put("status", "4");
                    String[] args = new String[] { pedido };

                    if (db2.update("dlv_request", valores, "id_request=?", args)>0){
                        resul=true;
                    }
                }
            }else {
                respgps="noactivo";
            }
            return resul;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Success starts the upload at once and shows the saved toast, leaving the sync to
            // decide whether the screen closes. On failure the form stays, with a GPS dialog when
            // there was no position and a toast otherwise, and any rows already written remain
            // pending.
            if (aBoolean) {
                new SyncInsetRequestMADrop().execute();
                Toast.makeText(BanorteVerCajero.this, "Pedido guardado con exito...", Toast.LENGTH_SHORT).show();
            } else {
                if (respgps.toString().equals("noactivo")){

                    String titulo = "Alerta";
                    String error = "Activa tu gps...";
                    mensajeErrorUsuario(titulo,error,BanorteVerCajero.this);
                }else {
                    Toast.makeText(BanorteVerCajero.this, "Error al guardar el pedido...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
