/*
 * Runs the delivery questionnaire screen for one request, identified by the "pedido" extra, on top
 * of a local SQLite database. On open it starts GPS updates, restores any partially saved answers
 * from dlv_request_answers_temporal, and lists the request's key/value details from
 * dlv_request_detail in a table. The "Atendio" spinner (Si/No) decides which fields and buttons
 * are visible. The partial-save button replaces the temporary answers and closes the screen. The
 * send button validates the form and starts a chain of three AsyncTasks: Drop writes a move row
 * and answer rows and sets the request status to 4; SyncInsetRequestMADrop uploads the pending
 * rows and marks them sent; SyncEvaluaPedido asks the server to evaluate the request and shows its
 * reply.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * All form state lives in fields shared by the listeners and the AsyncTasks. The three tasks must
 * run in order: each one is started from the previous task's onPostExecute, and only after its
 * doInBackground returned true.
 */
public class CuestionarioPlatinum extends AppCompatActivity {
    /**
     * Request id taken from the extras; every query and insert in this screen uses it as
     * ID_REQUEST (or ID_USUARIO in dlv_request_detail).
     */
    String pedido;
    String idcliente;
    String status;
    String fecha;
    String driver_id;
    String numcliente;
    /**
     * resul is the return value of whichever task is running and is reset at the start of each
     * doInBackground; resulm holds whether Drop's move insert returned a row id.
     */
    Boolean resul,resulm;
    String totalcountans;
    /**
     * Collects one Variables_Details per pending answer row read during upload; it is only
     * appended to.
     */
    ArrayList<Variables_Details> anwers;
    Variables_Details variables_details = new Variables_Details();
    String atendio;
    String causadev;
    Spinner comboatendio,combocausadev;
    EditText nombre,observaciones;
    Button btnenviar,btngparcial;
    /**
     * Answers built by the two buttons as key/value pairs, in a fixed order of three; Drop reads
     * it on its background thread.
     */
    ArrayList<Variable_Answers> arrayanswers;
    Variable_Answers vanswers;
    TextView lblcliente,lblpedido,txtpedido,txtcliente;
    private ArrayList<String> arrayatendio;
    private ArrayList<String> arraycausadev;
    private ArrayList<String> arrayanswersllaves;
    private ArrayList<String> arrayanswersvalor;
    private TableLayout tabla;
    private ArrayList<TableRow> filas;
    private Resources rs;
    private int COLUMNAS, FILAS;
    /**
     * "latitude,longitude" text written by actualizarubicacion. It is null when no location
     * permission was granted and "" when no fix was known yet; Drop refuses to save in both cases.
     */
    String coordenadas;
    String totalcount,respgps;
    String UrlServidor;
    private SQLiteDatabase db2;
    ProgressDialog pDialogx;
    Updates updates;
    /**
     * Row counts of pending moves and answers found by the upload task; countmoves is also read by
     * both sync tasks' onPostExecute to pick the failure message.
     */
    int countmoves,countanswers;
    private LocationManager locManager;
    /**
     * Columns of the most recently read pending move row, passed one by one to the move upload.
     */
    String ID_REQUESTm,FECHA_CREACIONm,IDMDCm,GPSm,NOMBREm,ORDENm,DRIVER_IDm,FECHA_MOVIMIENTOm;
    /**
     * Columns of the most recently read pending answer row; only the values from the last row are
     * sent next to the joined answer text.
     */
    String ID_REQUESTa,NOMBRELLAVEa,VALORLLAVEa,CLAVEa,GPSa,ORDENa,LABEL_LLAVEa,FORMATOa,FECHA_CREACION_ANSWa,DRIVER_ID_ANSWa;
    /**
     * Starts true; each answer insert in Drop overwrites it with that insert's outcome.
     */
    Boolean requestanswers;
    /**
     * Index in arraycausadev of a cause restored from a partial save, applied to the cause spinner
     * when "No" is restored; stays 0 (the placeholder) otherwise.
     */
    int posicion;
    String var;
    String nempleado;
    /**
     * Trimmed server reply from SyncEvaluaPedido, shown in the final dialog.
     */
    String validapedido;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuestionario_platinum);
        // Installs a VM policy built with no detections, so StrictMode reports no VM-policy
        // violations for this process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        validapedido="";
        updates=new Updates();
        requestanswers=true;
        posicion=0;
        DRIVER_ID_ANSWa="";
        // Location is requested before anything else so a fix has the most time to arrive before
        // the user presses send.
        miubicacion();
        // Extras read: pedido, idcliente, status, fecha, driverid, numempleado, numcliente.
        // driverid and numempleado are passed back to Pedidos whenever this screen returns there.
        Bundle bundle = new Bundle(getIntent().getExtras());
        pedido = bundle.getString("pedido");
        idcliente= bundle.getString("idcliente");
        status= bundle.getString("status");
        fecha= bundle.getString("fecha");
        driver_id= bundle.getString("driverid");
        nempleado=bundle.getString("numempleado");
        numcliente=bundle.getString("numcliente");
        lblcliente=findViewById(R.id.lblcliente);
        lblcliente.setVisibility(View.VISIBLE);
        lblpedido=findViewById(R.id.lblpedido);
        lblpedido.setVisibility(View.VISIBLE);
        txtpedido=findViewById(R.id.txtpedido);
        txtcliente=findViewById(R.id.txtcliente);
        comboatendio=findViewById(R.id.comboatendio);
        combocausadev=findViewById(R.id.combocausadev);
        nombre=findViewById(R.id.nombre);
        observaciones=findViewById(R.id.observaciones);
        btnenviar=findViewById(R.id.btnenviar);
        btngparcial=findViewById(R.id.btngparcial);
        tabla = findViewById(R.id.tabla);
        txtcliente.setText(numcliente);
        txtpedido.setText(pedido);
        // The same writable database is used from the UI thread (restore, partial save) and from
        // the task background threads.
        DatabaseDriveLite2 databaseDrive2 = new DatabaseDriveLite2(this);
        db2 = databaseDrive2.getWritableDatabase();
        // Base address for the two upload endpoints used by SyncInsetRequestMADrop.
        UrlServidor="https://delivery.example/Drive/api/";
        COLUMNAS = 0;
        FILAS = 0;
        anwers=new ArrayList<Variables_Details>();
        arrayatendio=new ArrayList<String>();
        arraycausadev=new ArrayList<String>();
        arrayanswersllaves=new ArrayList<String>();
        arrayanswersvalor=new ArrayList<String>();
        arrayanswers=new ArrayList<Variable_Answers>();
        filas = new ArrayList<TableRow>();
        // Position 0 of each list is a placeholder ("Atendio", "Causa") that the send handler
        // rejects.
        arrayatendio.add("Atendio");
        arrayatendio.add("Si");
        arrayatendio.add("No");
        // The order of these causes must match the posicion values 1 to 5 set in the restore
        // switch below.
        arraycausadev.add("Causa");
        arraycausadev.add("No se localizó al cliente");
        arraycausadev.add("Datos incorrectos o incompletos");
        arraycausadev.add("Cliente no acepta la entrega");
        arraycausadev.add("Cliente ya recibió el módem");
        arraycausadev.add("Cliente no entregó el módem");
        atendio="";
        // Restores a partial save. The query has no ORDER BY; the code treats cursor position as
        // the meaning of each row, matching the order btngparcial writes them: row 0 the Si/No
        // value, row 1 the name (Si) or cause (No), row 2 the observations.
        Cursor c2 = db2.rawQuery("SELECT ID_REQUEST,NOMBRELLAVE,VALORLLAVE,CLAVE,GPS,ORDEN,LABEL_LLAVE,FORMATO,FECHA_CREACION_ANSW,DRIVER_ID_ANSW FROM dlv_request_answers_temporal WHERE " +  " GUARDADO='N' AND ID_REQUEST=?", new String[]{pedido});
        if (c2.moveToFirst()) {
            do {
                int num=c2.getPosition();
                // The first row's value selects the branch; with no rows atendio stays "" and
                // nothing is restored.
                if (num==0){
                    atendio=c2.getString(2);
                }
                // For "Si", row 1 fills the name field and row 2 the observations.
                if (atendio.toString().equals("Si")) {
                    if (num==0){
                        atendio=c2.getString(2);
                    }
                    if (num==1){
                        nombre.setText(c2.getString(2));
                    }
                    if (num==2){
                        observaciones.setText(c2.getString(2));
                    }
                }
                // For "No", row 1 is the cause text, turned into a spinner index. Example:
                // "Cliente no acepta la entrega" gives posicion 3, its index in arraycausadev.
                // Unknown text leaves posicion at 0.
                if (atendio.toString().equals("No")) {
                    if (num==1){
                        causadev=c2.getString(2);
                        switch (causadev) {
                            case "No se localizó al cliente":
                                posicion=1;
                                break;
                            case "Datos incorrectos o incompletos":
                                posicion=2;
                                break;
                            case "Cliente no acepta la entrega":
                                posicion=3;
                                break;
                            case "Cliente ya recibió el módem":
                                posicion=4;
                                break;
                            case "Cliente no entregó el módem":
                                posicion=5;
                                break;
                        }
                    }
                    if (num==2){
                        observaciones.setText(c2.getString(2));
                    }
                }
            } while(c2.moveToNext());
        }
        c2.close();
        if (arrayanswers.size()!=0){
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  R.layout.spinner_item,arrayatendio);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        comboatendio.setAdapter(adapter);
        // When the spinner is first laid out it reports position 0, "Atendio". That case uses the
        // restored atendio to jump to Si (1) or No (2), which fires this listener again for that
        // item. It then clears atendio, so picking the placeholder later hides the form instead of
        // jumping again.
        comboatendio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // On selecting a spinner item
                String item = parent.getSelectedItem().toString();
                switch (item) {
                    case "Atendio":
                        if (atendio.toString().equals("Si")){
                            comboatendio.setSelection(1);
                            nombre.setVisibility(View.GONE);
                            nombre.setVisibility(View.VISIBLE);
                            observaciones.setVisibility(View.VISIBLE);
                            btnenviar.setVisibility(View.VISIBLE);
                            btngparcial.setVisibility(View.VISIBLE);
                            combocausadev.setVisibility(View.GONE);
                            atendio="";
                        }
                        else if (atendio.toString().equals("No")){
                            // Restoring "No" also puts back the saved cause through posicion.
                            comboatendio.setSelection(2);
                            observaciones.setVisibility(View.VISIBLE);
                            combocausadev.setVisibility(View.VISIBLE);
                            combocausadev.setSelection(posicion);
                            nombre.setVisibility(View.GONE);
                            btngparcial.setVisibility(View.VISIBLE);
                            btnenviar.setVisibility(View.VISIBLE);
                            atendio="";
                        }
                        else {
                            // No restored answer: the whole form stays hidden until the user picks
                            // Si or No.
                            nombre.setVisibility(View.GONE);
                            observaciones.setVisibility(View.GONE);
                            combocausadev.setVisibility(View.GONE);
                            btngparcial.setVisibility(View.GONE);
                            btnenviar.setVisibility(View.GONE);
                        }
                        break;
                    // "Si" shows the name field and hides the cause spinner; "No" does the
                    // opposite. Observations and both buttons show in either case.
                    case "Si":
                        nombre.setVisibility(View.VISIBLE);
                        observaciones.setVisibility(View.VISIBLE);
                        btnenviar.setVisibility(View.VISIBLE);
                        combocausadev.setVisibility(View.GONE);
                        btngparcial.setVisibility(View.VISIBLE);
                        break;
                    case "No":
                        observaciones.setVisibility(View.VISIBLE);
                        combocausadev.setVisibility(View.VISIBLE);
                        nombre.setVisibility(View.GONE);
                        btngparcial.setVisibility(View.VISIBLE);
                        btnenviar.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Cargamos el spinner con las causas de devolución
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,  R.layout.spinner_item,arraycausadev);
        adapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);
        combocausadev.setAdapter(adapter2);
        // The cause is read straight from the spinner when the answers are built, so this listener
        // keeps no state.
        combocausadev.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // On selecting a spinner item
                String item = parent.getSelectedItem().toString();
                switch (item) {
                    case "Causa":
                        break;
                    case "Si":
                        break;
                    case "No":
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each detail row (key, value) of this request becomes one two-cell table row through
        // agregarFilaTabla.
        Cursor c = db2.rawQuery("SELECT ID_USUARIO,LLAVE,VALOR FROM dlv_request_detail WHERE ID_USUARIO=?", new String[]{pedido});
        if (c.moveToFirst()) {
            do {
                ArrayList<String> elementos = new ArrayList<String>();
                String llave = c.getString(1);
                if (llave.toString().equals("tiposolicitud")){

                }
                String valor = c.getString(2);
                elementos.add(llave);
                elementos.add(valor);
                agregarFilaTabla(elementos);
            } while(c.moveToNext());
        }
        c.close();
        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean validado=true;
                // A send that failed before (no GPS, for example) left its answers here.
                arrayanswers.clear();
                // Nothing is sent while the placeholder is selected.
                if (comboatendio.getSelectedItem().toString().equals("Atendio")) {
                    validado = false;
                    Toast.makeText(CuestionarioPlatinum.this, "Selecciona una opción...", Toast.LENGTH_LONG).show();
                }
                // "Si" needs both a name and observations; setError marks each empty field, and
                // both checks run so both errors can show at once.
                if (comboatendio.getSelectedItem().toString().equals("Si")) {
                    if (nombre.getText().toString().equals("")) {
                        validado = false;
                        nombre.setError("Introduce el nombre");
                    }
                    if (observaciones.getText().toString().equals("")) {
                        validado = false;
                        observaciones.setError("Introduce una observación");
                    }
                    // Answers go in a fixed order (Atendio, nombre, observaciones) before Drop
                    // runs.
                    if (validado){
                        vanswers= new Variable_Answers();
                        vanswers.setLlave("Atendio");
                        vanswers.setValor(comboatendio.getSelectedItem().toString());
                        arrayanswers.add(vanswers);
                        vanswers= new Variable_Answers();
                        vanswers.setLlave("nombre");
                        vanswers.setValor(nombre.getText().toString());
                        arrayanswers.add(vanswers);
                        vanswers= new Variable_Answers();
                        vanswers.setLlave("observaciones");
                        vanswers.setValor(observaciones.getText().toString());
                        arrayanswers.add(vanswers);
                        new Drop().execute();
                    }
                }
                // "No" needs a real cause (not the "Causa" placeholder) and observations; its
                // answers are Atendio, Causadev, observaciones.
                if (comboatendio.getSelectedItem().toString().equals("No")){
                    if (combocausadev.getSelectedItem().toString().equals("Causa")){
                        validado=false;
                        Toast.makeText(CuestionarioPlatinum.this, "Selecciona una opción...", Toast.LENGTH_LONG).show();
                    }
                    if (observaciones.getText().toString().equals("")) {
                        validado = false;
                        observaciones.setError("Introduce una observación");
                    }
                    if (validado){
                        vanswers= new Variable_Answers();
                        vanswers.setLlave("Atendio");
                        vanswers.setValor(comboatendio.getSelectedItem().toString());
                        arrayanswers.add(vanswers);
                        vanswers= new Variable_Answers();
                        vanswers.setLlave("Causadev");
                        vanswers.setValor(combocausadev.getSelectedItem().toString());
                        arrayanswers.add(vanswers);
                        vanswers= new Variable_Answers();
                        vanswers.setLlave("observaciones");
                        vanswers.setValor(observaciones.getText().toString());
                        arrayanswers.add(vanswers);
                        new Drop().execute();
                    }
                }
            }
        });
        // Partial save only needs Si or No to be chosen; empty name or observations are stored as
        // empty strings.
        btngparcial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean validado=true,t=true;
                if (comboatendio.getSelectedItem().toString().equals("Atendio")) {
                    validado = false;
                    Toast.makeText(CuestionarioPlatinum.this, "Selecciona una opción...", Toast.LENGTH_LONG).show();
                }
                if (validado){
                    arrayanswers.clear();
                    try {
                        if (comboatendio.getSelectedItem().toString().equals("Si")){
                            vanswers= new Variable_Answers();
                            vanswers.setLlave("Atendio");
                            vanswers.setValor(comboatendio.getSelectedItem().toString());
                            arrayanswers.add(vanswers);
                            vanswers= new Variable_Answers();
                            vanswers.setLlave("nombre");
                            vanswers.setValor(nombre.getText().toString());
                            arrayanswers.add(vanswers);
                            vanswers= new Variable_Answers();
                            vanswers.setLlave("observaciones");
                            vanswers.setValor(observaciones.getText().toString());
                            arrayanswers.add(vanswers);
                        }
                        if (comboatendio.getSelectedItem().toString().equals("No")){
                            vanswers= new Variable_Answers();
                            vanswers.setLlave("Atendio");
                            vanswers.setValor(comboatendio.getSelectedItem().toString());
                            arrayanswers.add(vanswers);
                            vanswers= new Variable_Answers();
                            vanswers.setLlave("Causadev");
                            vanswers.setValor(combocausadev.getSelectedItem().toString());
                            arrayanswers.add(vanswers);
                            vanswers= new Variable_Answers();
                            vanswers.setLlave("observaciones");
                            vanswers.setValor(observaciones.getText().toString());
                            arrayanswers.add(vanswers);
                        }
                        //Borramos si tenemos algun movimiento guardado anteriormente como parcial
                        db2.execSQL("DELETE FROM dlv_request_answers_temporal WHERE ID_REQUEST=?", new Object[]{pedido});
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        String strdate=dateFormat.format(calendar.getTime());
                        //Seleccionamos el siguiente numero de orden
                        SQLiteStatement css2 = db2.compileStatement("SELECT max(orden)+1 FROM dlv_request_answers_temporal where id_request=?;");
                        css2.bindString(1, pedido);
                        long results2 = css2.simpleQueryForLong();
                        css2.close();
                        totalcountans = Long.toString(results2);
                        String ordena=totalcountans.toString();
                        // Rows are stored with GUARDADO 'N', the value the restore query in
                        // onCreate selects. GPS is whatever coordenadas holds at the moment, which
                        // may be null or "".
                        for (int i=0;i<arrayanswers.size();i++){
                            try {
                                ContentValues nuevoRegistroans = new ContentValues();
                                nuevoRegistroans.put("ID_REQUEST", pedido);
                                nuevoRegistroans.put("NOMBRELLAVE", arrayanswers.get(i).getLlave());
                                nuevoRegistroans.put("VALORLLAVE",arrayanswers.get(i).getValor());
                                nuevoRegistroans.put("CLAVE","Drop");
                                nuevoRegistroans.put("GPS",coordenadas);
                                nuevoRegistroans.put("ORDEN",ordena);
                                nuevoRegistroans.put("LABEL_LLAVE","");
                                nuevoRegistroans.put("FORMATO","Drop");
                                nuevoRegistroans.put("FECHA_CREACION_ANSW",strdate);
                                nuevoRegistroans.put("DRIVER_ID_ANSW",driver_id);
                                nuevoRegistroans.put("GUARDADO", "N");
                                long rans = db2.insert("dlv_request_answers_temporal", null, nuevoRegistroans);
                                if (rans != -1) {
                                    t = true;
                                } else {
                                    t=false;
                                    Toast.makeText(CuestionarioPlatinum.this, "Error al guardar BDSqlite Answers", Toast.LENGTH_SHORT).show();
                                }
                            }catch (SQLException eans) {
                                Toast.makeText(CuestionarioPlatinum.this, "Error al guardar  BDSqlite Answer"+eans.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The screen closes after the loop even when an insert failed; a failure
                        // only shows a toast.
                        finish();
                        Toast.makeText(CuestionarioPlatinum.this, "Se guardo el pedido parcialmente", Toast.LENGTH_SHORT).show();
                    }catch (SQLException eans) {
                        Toast.makeText(CuestionarioPlatinum.this, "Error al guardar  BDSqlite Answer"+eans.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
    /**
     * Reuses menu_login: the settings item is hidden and item c is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.c).setVisible(true);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item c closes this screen, stops the location updates, and reopens Pedidos with the
        // driver id and employee number.
        if (item.getItemId()== R.id.c){
            finish();
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates( locationListener);
            Intent cuestionario = new Intent(this, Pedidos.class);
            cuestionario.putExtra("driverid", driver_id);
            cuestionario.putExtra("numempleado", nempleado);
            startActivity(cuestionario);
            return true;
        }
        return super.onOptionsItemSelected(item);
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
     * Each new fix overwrites coordenadas; provider status callbacks are ignored.
     */
    LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            actualizarubicacion(location);
        }
        public void onProviderDisabled(String provider) {
        }
        public void onProviderEnabled(String provider) {
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    /**
     * A null location keeps the previous value. Example: latitude 19.4326 and longitude -99.1332
     * give "19.4326,-99.1332".
     */
    private void actualizarubicacion(Location location) {
        if (location != null) {
            String latitud = String.valueOf(location.getLatitude());
            String longitud = String.valueOf(location.getLongitude());
            coordenadas =latitud +","+longitud;
        }
    }
    /**
     * Takes the last known fix from the GPS provider, then network, then passive, stopping at the
     * first one that is not null. It then registers GPS updates at most every 60000 ms with no
     * minimum distance. Without fine or coarse permission it does nothing and coordenadas stays
     * null.
     */
    private void miubicacion() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location loc = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (loc == null) {
                    loc = locManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
            }
            // With no known fix, coordenadas becomes "", which Drop also treats as missing until
            // the first update arrives.
            if (loc==null){
                coordenadas="";
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, locationListener);
            }
            else{
                actualizarubicacion(loc);
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, locationListener);
            }
        }
    }
    /**
     * Builds one table row from a list of texts. Each text is upper-cased with underscores turned
     * into spaces, so "tipo_solicitud" shows as "TIPO SOLICITUD". Each cell's width is the
     * measured pixel width of its text. The row is added to tabla and to filas, and FILAS counts
     * the rows.
     */
    public  void agregarFilaTabla(ArrayList<String> elementos) {
        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        TableRow fila = new TableRow(this); fila.setLayoutParams(layoutFila);
        for (int i = 0; i < elementos.size(); ++i) {
            TextView texto1 = new TextView(this);
            texto1.setText(String.valueOf(elementos.get(i).toUpperCase().replace("_", " ")));
            texto1.setGravity(Gravity.LEFT);
            texto1.setTextAppearance(this, R.style.estilo_celda);
            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(obtenerAnchoPixelesTexto(texto1.getText().toString()), LayoutParams.MATCH_PARENT);
            texto1.setLayoutParams(layoutCelda);
            fila.addView(texto1);
        }
        tabla.addView(fila);
        filas.add(fila);
        FILAS++;
    }
    /**
     * Measures with a fresh Paint at text size 35 px, whatever size the cell style uses, and
     * returns the width of the text's bounding box.
     */
    private int obtenerAnchoPixelesTexto(String texto) {
        Paint p = new Paint();
        Rect bounds = new Rect();
        p.setTextSize(35);
        p.getTextBounds(texto, 0, texto.length(), bounds);
        return bounds.width();
    }
    /**
     * Saves the send locally on a background thread while a non-cancelable progress dialog, kept
     * in the shared pDialogx, is shown.
     */
    private class Drop extends AsyncTask<String,Integer,Boolean> {
        @Override
        protected void onPreExecute() {
            pDialogx = new ProgressDialog(CuestionarioPlatinum.this);
            pDialogx.setMessage("Cargando ...");
            pDialogx.setIndeterminate(false);
            pDialogx.setCancelable(false);
            pDialogx.show();
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... strings) {
            // Both results are reset so a value left by an earlier run is not reused.
            resul = false;
            respgps="";
            // Nothing is written without coordinates; respgps "noactivo" tells onPostExecute to
            // ask the user to turn on GPS.
            if (coordenadas != null && !coordenadas.toString().equals("")) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String strdate = dateFormat.format(calendar.getTime());
                // The move's ORDEN is max(orden)+1 over this request's moves; existing orders 1
                // and 2 give 3. A result of 0 is turned into ORDEN 1 below.
                SQLiteStatement css = db2.compileStatement("SELECT max(orden)+1 FROM dlv_request_moves where id_request=?;");
                css.bindString(1, pedido);
                long results = css.simpleQueryForLong();
                css.close();
                totalcount = Long.toString(results).toString();
                //Registramos el avance del pedido
                String orden = totalcount.toString();
                if (orden.toString().equals("") || orden.toString().equals("0")) {
                    orden = "1";
                }
                try {
                    // One move row named "Drop", with IDMDC "0", both dates set to the same
                    // timestamp and GUARDADO 'N', so the upload task selects it.
                    ContentValues nuevoRegistro = new ContentValues();
                    nuevoRegistro.put("ID_REQUEST", pedido);
                    nuevoRegistro.put("FECHA_CREACION", strdate);
                    nuevoRegistro.put("IDMDC", "0");
                    nuevoRegistro.put("GPS", coordenadas);
                    nuevoRegistro.put("NOMBRE", "Drop");
                    nuevoRegistro.put("ORDEN", orden);
                    nuevoRegistro.put("DRIVER_ID", driver_id);
                    nuevoRegistro.put("FECHA_MOVIMIENTO", strdate);
                    nuevoRegistro.put("GUARDADO", "N");
                    long r = db2.insert("dlv_request_moves", null, nuevoRegistro);
                    if (r != -1) {
                        resulm = true;
                    } else {
                        resulm = false;
                        // doInBackground runs off the UI thread, so its toasts are posted with
                        // runOnUiThread.
                        runOnUiThread(() -> Toast.makeText(CuestionarioPlatinum.this, "Error al guardar BDSqlite Moves", Toast.LENGTH_SHORT).show());
                    }
                } catch (SQLException e1) {
                    runOnUiThread(() -> Toast.makeText(CuestionarioPlatinum.this, "Error al guardar BDSqlite Moves" + e1.toString(), Toast.LENGTH_SHORT).show());
                }
                // ORDEN is read again before each answer, so each answer gets the next number.
                // Example: if this request's answers reach order 2, three successful inserts get
                // 3, 4 and 5.
                for (int i = 0; i < arrayanswers.size(); i++) {
                    SQLiteStatement ca = db2.compileStatement("SELECT max(orden)+1 FROM dlv_request_answers  where id_request=?;");
                    ca.bindString(1, pedido);
                    long r = ca.simpleQueryForLong();
                    ca.close();
                    totalcountans = Long.toString(r);
                    String ordena = totalcountans.toString();
                    if (ordena.toString().equals("") || ordena.toString().equals("0")) {
                        ordena = "1";
                    }
                    try {
                        ContentValues nuevoRegistroans = new ContentValues();
                        nuevoRegistroans.put("ID_REQUEST", pedido);
                        nuevoRegistroans.put("NOMBRELLAVE", arrayanswers.get(i).getLlave().toString());
                        nuevoRegistroans.put("VALORLLAVE", arrayanswers.get(i).getValor().toString());
                        nuevoRegistroans.put("CLAVE", "Drop");
                        nuevoRegistroans.put("GPS", coordenadas);
                        nuevoRegistroans.put("ORDEN", ordena);
                        nuevoRegistroans.put("LABEL_LLAVE", "");
                        nuevoRegistroans.put("FORMATO", "Drop");
                        nuevoRegistroans.put("FECHA_CREACION_ANSW", strdate);
                        nuevoRegistroans.put("DRIVER_ID_ANSW", driver_id);
                        nuevoRegistroans.put("GUARDADO", "N");
                        long rans = db2.insert("dlv_request_answers", null, nuevoRegistroans);
                        if (rans != -1) {
                            requestanswers = true;
                        } else {
                            requestanswers = false;
                            runOnUiThread(() -> Toast.makeText(CuestionarioPlatinum.this, "Error al guardar BDSqlite Answers", Toast.LENGTH_SHORT).show());
                        }
                    } catch (SQLException eans) {
                        runOnUiThread(() -> Toast.makeText(CuestionarioPlatinum.this, "Error al guardar  BDSqlite Answer" + eans.toString(), Toast.LENGTH_SHORT).show());
                    }
                }
                // The request's status moves to "4" only after both kinds of insert reported
                // success. The task succeeds only if that update changed at least one dlv_request
                // row.
                if (requestanswers && resulm) {
                    ContentValues valores = new ContentValues();
                    valores.put("status", "4");
                    String[] args = {pedido};
                    int cantidad = db2.update("dlv_request", valores, "id_request=?", args);
                    if (cantidad > 0) {
                        resul = true;
                    }
                }
            }
            else {
                respgps="noactivo";
            }
            return resul;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            pDialogx.dismiss();
            if (aBoolean) {
                new SyncInsetRequestMADrop().execute();
                Toast.makeText(CuestionarioPlatinum.this, "Pedido guardado con exito...", Toast.LENGTH_SHORT).show();
            } else if (respgps.toString().equals("noactivo")) {
                String titulo = "Alerta";
                String error = "Activa tu gps...";
                mensajeErrorUsuario(titulo, error, CuestionarioPlatinum.this);
            } else {
                Toast.makeText(CuestionarioPlatinum.this, "Error al guardar el pedido...", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Final dialog: Aceptar closes this screen and opens Pedidos with the driver id and employee
     * number.
     */
    public void mensajeErrorDrop(final String titulo, String msj, final Context contexto){
        AlertDialog.Builder builder =new AlertDialog.Builder(contexto);
        builder.setTitle(titulo);
        builder.setMessage(msj);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                Intent pedidos = new Intent(CuestionarioPlatinum.this, Pedidos.class);
                pedidos.putExtra("driverid", driver_id);
                pedidos.putExtra("numempleado", nempleado);
                startActivity(pedidos);
            }
        });
        builder.create();
        builder.show();
    }
    /**
     * Information dialog: Aceptar only dismisses it, and the screen stays open.
     */
    public void mensajeErrorUsuario(String titulo, String msj, Context contexto){
        AlertDialog.Builder builder =new AlertDialog.Builder(contexto);
        builder.setTitle(titulo);
        builder.setMessage(msj);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }
    /**
     * Uploads this driver's unsent moves and answers for the request and marks them sent when the
     * server replies "Ok".
     */
    private class SyncInsetRequestMADrop extends AsyncTask<String,Integer,Boolean> {
        @Override
        protected void onPreExecute() {
            pDialogx = new ProgressDialog(CuestionarioPlatinum.this);
            pDialogx.setMessage("Cargando ...");
            pDialogx.setIndeterminate(false);
            pDialogx.setCancelable(false);
            pDialogx.show();
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... strings) {
            resul = false;
            try {
                    // Each pending move is sent in its own call. An "Ok" reply marks every move of
                    // the request as 'S', since the update filters only by id_request. resul
                    // becomes true if any upload answers "Ok".
                    Cursor crmoves = db2.rawQuery("SELECT  ID_REQUEST,FECHA_CREACION,IDMDC,GPS,NOMBRE,ORDEN,DRIVER_ID,FECHA_MOVIMIENTO FROM dlv_request_moves where  GUARDADO='N' AND DRIVER_ID=? and ID_REQUEST=?", new String[]{driver_id, pedido});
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
                            String json = updates.getUpdateRequestMoves(UrlServidor + "SyncUpdateMovesCrowd.php", ID_REQUESTm, FECHA_CREACIONm, IDMDCm, GPSm, NOMBREm, ORDENm, DRIVER_IDm, FECHA_MOVIMIENTOm);
                            if (json.toString().trim().equals("Ok")) {
                                resul = true;
                                db2.execSQL("UPDATE dlv_request_moves SET GUARDADO='S' WHERE id_request=?", new Object[]{ID_REQUESTm});
                            }
                        } while (crmoves.moveToNext());
                    }
                    crmoves.close();
                // All pending answers go in one call as trimmed "key-value|" pairs. Example:
                // (Atendio, No), (Causadev, Datos incorrectos o incompletos), (observaciones, sin
                // acceso) give "Atendio-No|Causadev-Datos incorrectos o
                // incompletos|observaciones-sin acceso|".
                String chorizo = "";
                Cursor cranswer = db2.rawQuery("SELECT ID_REQUEST,NOMBRELLAVE,VALORLLAVE,CLAVE,GPS,ORDEN,LABEL_LLAVE,FORMATO,FECHA_CREACION_ANSW,DRIVER_ID_ANSW FROM dlv_request_answers WHERE " + " GUARDADO='N' AND DRIVER_ID_ANSW=? and ID_REQUEST=?", new String[]{driver_id, pedido});
                countanswers = cranswer.getCount();
                if (cranswer.moveToFirst()) {
                    do {
                        variables_details=new Variables_Details();
                        ID_REQUESTa = cranswer.getString(0);
                        NOMBRELLAVEa = cranswer.getString(1);
                        variables_details.setLlave(cranswer.getString(1));
                        VALORLLAVEa = cranswer.getString(2);
                        variables_details.setValor(cranswer.getString(2));
                        CLAVEa = cranswer.getString(3);
                        GPSa = cranswer.getString(4);
                        ORDENa = cranswer.getString(5);
                        LABEL_LLAVEa = cranswer.getString(6);
                        FORMATOa = cranswer.getString(7);
                        FECHA_CREACION_ANSWa = cranswer.getString(8);
                        DRIVER_ID_ANSWa = cranswer.getString(9);
                        String llave=variables_details.getLlave().toString().trim();
                        String valor=variables_details.getValor().toString().trim();
                        var=var+llave+"-"+valor+"|";
                        chorizo=chorizo+llave+"-"+valor+"|";
                        anwers.add(variables_details);
                    } while (cranswer.moveToNext());
                }
                cranswer.close();
                // With nothing pending in either table no answers call is made and the task fails,
                // which onPostExecute shows as "nothing to upload".
                if (countanswers==0 &&  countmoves==0){
                    resul = false;
                }
                else {
                    String jsonans = updates.getUpdateRequestAnswers(UrlServidor + "SyncUpdateMovesAnswersCrowd.php", chorizo, ID_REQUESTa, CLAVEa, GPSa, ORDENa, LABEL_LLAVEa, FORMATOa, FECHA_CREACION_ANSWa, DRIVER_ID_ANSWa);
                    if (jsonans.toString().trim().equals("Ok")) {
                        resul = true;
                        // "Ok" marks every answer of the request as sent.
                        db2.execSQL("UPDATE dlv_request_answers SET GUARDADO='S' WHERE id_request=?", new Object[]{ID_REQUESTa});
                    }
                }
            } catch (Exception e) {
                pDialogx.dismiss();
                resul = false;
            }
            return resul;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            pDialogx.dismiss();
            if (aBoolean){
                new SyncEvaluaPedido().execute();
            }
            else if (countmoves==0){
                String titulo = "Alerta";
                String error = "No hay respuestas por subir...";
                mensajeErrorUsuario(titulo, error, CuestionarioPlatinum.this);
            }
            else{
                finish();
                Intent pedidos = new Intent(CuestionarioPlatinum.this, Pedidos.class);
                pedidos.putExtra("driverid", driver_id);
                pedidos.putExtra("numempleado", nempleado);
                startActivity(pedidos);
            }
        }
    }
    /**
     * Asks the server to evaluate the request for this driver; driver_id and pedido are appended
     * to the query string as they are.
     */
    private class SyncEvaluaPedido extends AsyncTask<String,Integer,Boolean> {
        @Override
        protected void onPreExecute() {
            pDialogx = new ProgressDialog(CuestionarioPlatinum.this);
            pDialogx.setMessage("Cargando ...");
            pDialogx.setIndeterminate(false);
            pDialogx.setCancelable(false);
            pDialogx.show();
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... strings) {
            resul = false;
            try {
                String rutaCompleta="https://delivery.example/delivery/valida_entregas_dia.php?id_colaborador=" + driver_id + "&req=" + pedido;
                String jvalidapedido = updates.getEvaluaPedido(rutaCompleta);
                validapedido=jvalidapedido.toString().trim();
                // Only the replies "SI" and "NO" count as success; any other text, or an
                // exception, gives false.
                if (jvalidapedido.toString().trim().equals("SI")) {
                    resul = true;
                }
                if (jvalidapedido.toString().trim().equals("NO")) {
                    resul = true;
                }
            } catch (Exception e) {
                pDialogx.dismiss();
                resul = false;
            }
            return resul;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // On success the reply is shown as "Correcto: SI" or "Correcto: NO" in the dialog that
            // returns to Pedidos. On failure the same countmoves rule as in the upload task
            // decides between the alert and returning to Pedidos.
            pDialogx.dismiss();
            if (aBoolean){
                String titulo = "Alerta";
                String error = "Sincronización completada..." + "\r\n" + "Correcto: " + validapedido;
                mensajeErrorDrop(titulo, error, CuestionarioPlatinum.this);
            }
            else if (countmoves==0){
                String titulo = "Alerta";
                String error = "No hay respuestas por subir...";
                mensajeErrorUsuario(titulo, error, CuestionarioPlatinum.this);
            }
            else{
                finish();
                Intent pedidos = new Intent(CuestionarioPlatinum.this, Pedidos.class);
                pedidos.putExtra("driverid", driver_id);
                pedidos.putExtra("numempleado", nempleado);
                startActivity(pedidos);
            }
        }
    }
}
