/*
 * Runs a delivery questionnaire for one order. It reads the order's detail rows and its guide list
 * from a local SQLite database, then lets the driver record whether someone attended and, guide by
 * guide, whether each was collected. On submit, the click handler validates the form and fills
 * array_answers. Drop then writes one "Drop" move plus one row per answer into local tables with
 * GUARDADO='N', and sets the order's status to 4. After that succeeds, SyncInsetRequestMADrop
 * uploads the pending moves and answers and flags them GUARDADO='S'. Both the save and the upload
 * need the "lat,lng" string that miubicacion keeps in coordenadas.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Much of the form state sits in parallel lists: checboxsi, checboxno and combos get one entry per
 * guide row in tabla2, in the same order as arraguias. The submit handler and the checkbox
 * listeners reach a row's controls by that shared index.
 */
public class CuestionarioEpost extends AppCompatActivity {
    /**
     * Writable database opened in onCreate and shared by the UI thread and every background task
     * in this class.
     */
    private SQLiteDatabase db2;
    private LocationManager locManager;
    private TextView lblpedido, lblcliente;
    private TextView txtpedido, txtcliente;
    private EditText observaciones;
    private Button btnenviar;
    /**
     * tabla shows the order's key/value detail rows, and tabla2 shows one answer row per guide.
     */
    TableLayout tabla;
    TableLayout tabla2;
    /**
     * FILAS and FILAS2 count the rows added to tabla and tabla2, while COLUMNAS and COLUMNAS2 stay
     * at 0.
     */
    private int COLUMNAS, FILAS, COLUMNAS2, FILAS2;
    private ArrayList<TableRow> filas;
    private ArrayList<TableRow> filas2;
    /**
     * arraguias holds the guide numbers split out of the "guias" detail value. The other three
     * lists hold spinner options, and the first entry of each is a placeholder.
     */
    private ArrayList<String> arraguias, arrayincidencias, arrayatendio, arraydevolucion;
    private ArrayList<CheckBox> checboxsi, checboxno;
    private ArrayList<Spinner> combos;
    /**
     * Answers built by the submit handler and read by Drop. The list is cleared before each build
     * and on the failure paths, so a rejected attempt never carries entries into the next one.
     */
    ArrayList<Variable_Answers> array_answers;
    /**
     * Collects the answer rows read back during an upload.
     */
    ArrayList<Variables_Details> anwers;

    Spinner comboatendio, combodevolucion;
    Variable_Answers variable_answers;
    VariablesGuias variablesGuias;
    ProgressDialog pDialogx;
    /**
     * coordenadas holds "latitude,longitude". It is null until miubicacion runs with permission,
     * and it is empty while no fix has arrived.
     */
    String pedido, idcliente, status, fecha, coordenadas;
    String ID_REQUESTa, NOMBRELLAVEa, VALORLLAVEa, CLAVEa, GPSa, ORDENa, LABEL_LLAVEa, FORMATOa, FECHA_CREACION_ANSWa;
    String ID_REQUESTm, FECHA_CREACIONm, IDMDCm, GPSm, NOMBREm, ORDENm, FECHA_MOVIMIENTOm;
    String nempleado, driver_id, guias, numcliente;
    String UrlServidor;
    String totalcount, totalcountans = "";
    int numguias = 0;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    /**
     * Return value shared by all three tasks; each one resets it to false before starting.
     */
    Boolean resul = false;
    /**
     * Network helpers; each call shown returns the server's text reply, which the tasks compare
     * with "Ok".
     */
    Inserts inserts = new Inserts();
    Updates updates = new Updates();
    int countmoves = 0, countanswers = 0;
    String DRIVER_ID_ANSWa = "";
    /**
     * resulm and requestanswers record whether Drop's move insert and its answer inserts
     * succeeded.
     */
    Boolean resulm = false, requestanswers;
    /**
     * id_request holds the ID_USUARIO read from the detail rows and is sent by SyncDrop. var
     * collects key-value text during the upload.
     */
    String id_request, var;
    String DRIVER_IDm;
    Boolean validano = false, validasi = false;
    Variables_Details variables_details = new Variables_Details();
    /**
     * Set to "noactivo" when a task finds no coordinates, so onPostExecute can ask for GPS instead
     * of showing a generic error.
     */
    String respgps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuestionario_epost);
        // Installs a VM policy built with no detections enabled, which replaces whatever VM policy
        // was active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        validano = false;
        validasi = false;
        // conexion a base de datos SQlite
        DatabaseDriveLite2 bdDrive = new DatabaseDriveLite2(CuestionarioEpost.this);
        // The same handle serves reads here and writes in Drop and SyncInsetRequestMADrop.
        db2 = bdDrive.getWritableDatabase();
        // Base address for the server scripts; each task appends a script name to it.
        UrlServidor = "https://servidor.example/Drive/";
        // permiso de camara del usuario
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // solo se pide el permiso si no hay que mostrar una explicacion
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // The request is asynchronous, so onCreate carries on without waiting for the
                // user's answer.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
        }

        // recibe el parametro en bundle
        Bundle bundle = new Bundle(getIntent().getExtras());
        // Values passed by the launching screen. pedido is the order id used by every query and
        // insert below, and driverid and numempleado are passed back to Pedidos when leaving.
        pedido = bundle.getString("pedido");
        idcliente = bundle.getString("idcliente");
        status = bundle.getString("status");
        fecha = bundle.getString("fecha");
        driver_id = bundle.getString("driverid");
        nempleado = bundle.getString("numempleado");
        numcliente = bundle.getString("numcliente");

        // Looks up the customer's name. If several rows match, the last one wins; if none match,
        // numcliente keeps the value that came in the extras.
        Cursor c2 = db2.rawQuery("SELECT nombre FROM dlv_customers WHERE id_cliente=?;",
                new String[]{String.valueOf(idcliente)});
        if (c2.moveToFirst()) {
            do {
                numcliente = c2.getString(0);
            } while (c2.moveToNext());
        }
        c2.close();
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        lblcliente = findViewById(R.id.lblcliente);
        txtcliente = findViewById(R.id.txtcliente);
        lblpedido = findViewById(R.id.lblpedido);
        txtpedido = findViewById(R.id.txtpedido);
        lblcliente.setVisibility(View.VISIBLE);
        lblpedido.setVisibility(View.VISIBLE);
        // By now this is the customer name when one was found, otherwise the number from the
        // extras.
        txtcliente.setText(numcliente);
        txtpedido.setText(pedido);
        observaciones = findViewById(R.id.observaciones);
        btnenviar = findViewById(R.id.btnenviar);
        comboatendio = findViewById(R.id.comboatendio);
        combodevolucion = findViewById(R.id.combodevolucion);
        tabla = findViewById(R.id.tabla);
        tabla2 = findViewById(R.id.tabla2);
        COLUMNAS = 0;
        FILAS = 0;
        COLUMNAS2 = 0;
        FILAS2 = 0;
        // arrays
        filas = new ArrayList<TableRow>();
        filas2 = new ArrayList<TableRow>();
        arraguias = new ArrayList<String>();
        arrayincidencias = new ArrayList<String>();
        arrayatendio = new ArrayList<String>();
        arraydevolucion = new ArrayList<String>();
        checboxsi = new ArrayList<CheckBox>();
        checboxno = new ArrayList<CheckBox>();
        combos = new ArrayList<Spinner>();
        array_answers = new ArrayList<Variable_Answers>();
        anwers = new ArrayList<Variables_Details>();
        // combo de atendio
        arrayatendio.add("Atendio");
        arrayatendio.add("Si");
        arrayatendio.add("No");
        // combo devolucion
        arraydevolucion.add("Selecciona un motivo");
        arraydevolucion.add("No existe domicilio");
        arraydevolucion.add("No atienden en dirección");
        arraydevolucion.add("Cliente no solicito envio");
        arraydevolucion.add("Tiempo excedido en espera");
        arraydevolucion.add("Otro");
        // combo incidencia
        arrayincidencias.add("Selecciona la incidencia");
        arrayincidencias.add("Paquete no listo");
        arrayincidencias.add("Mecancia excede 2 kg.");
        arrayincidencias.add("Guia cancelada");
        arrayincidencias.add("Paquete alterado o dañado");
        arrayincidencias.add("Otro");

        // Started before the form is filled so that a fix can arrive while the driver answers. If
        // no location permission is granted, coordenadas stays null and Drop reports that GPS is
        // not active.
        miubicacion();

        // rellena la tabla con los datos de dlv_request_detail
        Cursor c = db2.rawQuery("SELECT ID_USUARIO,LLAVE,VALOR FROM dlv_request_detail WHERE ID_USUARIO=?",
                new String[]{String.valueOf(pedido)});
        // Each detail row becomes one key/value row in tabla. The row whose key is "guias" also
        // supplies the guide list.
        if (c.moveToFirst()) {
            do {
                ArrayList<String> elementos = new ArrayList<String>();
                // The WHERE clause filters on ID_USUARIO = pedido, so this always ends equal to
                // pedido when any row exists.
                id_request = c.getString(0);
                String llave1 = c.getString(1);
                if (llave1.toString().equals("guias")) {
                    guias = c.getString(2);
                    // Pipes become commas before the split. For example, "A1|B2,C3" gives three
                    // guides, A1, B2 and C3. Only the whole string is trimmed, so "A1, B2" yields
                    // " B2", and an empty value yields one empty guide. numguias counts guides
                    // across all "guias" rows.
                    String cambio = guias.replace("|", ",");
                    String split[] = cambio.trim().split(",");
                    for (String guia : split) {
                        arraguias.add(guia.toString());
                        numguias++;
                    }
                }
                String valor = c.getString(2);
                // agregamos los elementos al arraylist
                elementos.add(llave1);
                elementos.add(valor);
                // agregamos una fila con informacion.
                agregarFilaTabla(elementos);
            } while (c.moveToNext());
        }
        c.close();

        // combo atendio
        ArrayAdapter<String> adaptador = new ArrayAdapter<>(CuestionarioEpost.this, R.layout.spinner_item, arrayatendio);
        adaptador.setDropDownViewResource(R.layout.spinner_dropdown_item);
        comboatendio.setAdapter(adaptador);
        // A Spinner also reports its initial selection, so the first callback hides the answer
        // controls until the driver picks "Si" or "No".
        comboatendio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String seleccion = parent.getSelectedItem().toString();
                // The placeholder hides every answer control, including the send button.
                if (seleccion.toString().equals("Atendio")) {
                    tabla2.setVisibility(View.GONE);
                    combodevolucion.setVisibility(View.GONE);
                    observaciones.setVisibility(View.GONE);
                    btnenviar.setVisibility(View.GONE);
                }
                // "Si" rebuilds the guide table from scratch each time it is chosen, discarding
                // any earlier marks.
                if (seleccion.toString().equals("Si")) {
                    combodevolucion.setVisibility(View.GONE);
                    observaciones.setVisibility(View.VISIBLE);
                    btnenviar.setVisibility(View.VISIBLE);
                    tabla2.setVisibility(View.VISIBLE);
                    observaciones.setText("");
                    variablesGuias = new VariablesGuias();
                    // Unchecks and resets the old rows before they are dropped, so no combo keeps
                    // a chosen incidence.
                    for (int i = 0; i < checboxsi.size(); i++) {
                        checboxsi.get(i).setChecked(false);
                    }
                    for (int i = 0; i < checboxno.size(); i++) {
                        if (checboxno.get(i).isChecked()) {
                            combos.get(i).setSelection(0);
                            checboxno.get(i).setChecked(false);
                        }
                    }
                    for (int i = 0; i < combos.size(); i++) {
                        combos.get(i).setVisibility(View.GONE);
                    }
                    // agregarFilaTabla2 appends to these lists, and the submit handler indexes
                    // them by guide position. Without clearing them, picking "Si" a second time
                    // would leave stale controls at the front and shift every index.
                    checboxsi.clear();
                    checboxno.clear();
                    combos.clear();

                    // Removes the old row views so they match the now-empty lists.
                    tabla2.removeAllViews();
                    // One row per guide, with elements in the order Si label, No label, guide
                    // number, empty placeholder. agregarFilaTabla2 decides which widget to build
                    // from that index.
                    for (int i = 0; i < arraguias.size(); i++) {
                        ArrayList<String> elementos2 = new ArrayList<String>();
                        String valor2 = "";
                        // agregamos los elementos al arraylist
                        elementos2.add("Si");
                        elementos2.add("No");
                        elementos2.add(arraguias.get(i).toString());
                        elementos2.add(valor2);
                        agregarFilaTabla2(elementos2);
                        // The row is already built at this point, so clearing the list does not
                        // affect it.
                        elementos2.clear();
                    }
                }
                // si el cliente no recibio el paquete
                if (seleccion.toString().equals("No")) {
                    validasi = true;
                    validano = true;
                    // Resets any marks left from an earlier "Si", so switching back later starts
                    // with clean rows.
                    for (int i = 0; i < checboxsi.size(); i++) {
                        checboxsi.get(i).setChecked(false);
                    }
                    for (int i = 0; i < checboxno.size(); i++) {
                        if (checboxno.get(i).isChecked()) {
                            combos.get(i).setSelection(0);
                            checboxno.get(i).setChecked(false);
                        }
                    }
                    for (int i = 0; i < combos.size(); i++) {
                        combos.get(i).setVisibility(View.GONE);
                    }
                    observaciones.setVisibility(View.VISIBLE);
                    observaciones.setText("");
                    tabla2.setVisibility(View.GONE);
                    combodevolucion.setVisibility(View.VISIBLE);
                    btnenviar.setVisibility(View.VISIBLE);
                    // A new adapter is attached each time "No" is chosen; its value is read only
                    // when the driver submits.
                    final ArrayAdapter<String> adaptador2 = new ArrayAdapter<>(CuestionarioEpost.this, R.layout.spinner_item, arraydevolucion);
                    adaptador2.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    combodevolucion.setAdapter(adaptador2);
                    // No reaction to a choice is needed here, because the submit handler reads the
                    // selected item directly.
                    combodevolucion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Validates the answers for the current "Atendio" choice, fills array_answers, and starts
        // Drop only when everything required is present.
        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String valor = "", recolectadas = "", no_recolectada = "", incidencias = "";
                // Disabled right away so a second tap cannot start another save; the failure paths
                // below and in the tasks re-enable it.
                btnenviar.setEnabled(false);
                // A send that failed before left its answers here.
                array_answers.clear();
                String chorizo = "";
                Boolean validado = true;
                // Leaving the placeholder selected always fails validation.
                if (comboatendio.getSelectedItem().toString().equals("Atendio")) {
                    validado = false;
                }
                // si atendio el paquete
                if (comboatendio.getSelectedItem().toString().equals("Si")) {

                    // Walks the guides by index. This relies on checboxsi, checboxno and combos
                    // having been rebuilt with one entry per guide when "Si" was chosen.
                    for (int i = 0; i < arraguias.size(); i++) {
                        // Each value is followed by "*". For example, with guides A, B and C where
                        // A and C are "Si" and B is "No" with "Guia cancelada", the loop builds
                        // "A*C*", "B*" and "Guia cancelada*".
                        if (checboxsi.get(i).isChecked()) {
                            valor = arraguias.get(i).toString();
                            //cadena metemosla en llave valor
                            recolectadas = recolectadas + valor + "*";
                        }
                        if (checboxno.get(i).isChecked()) {
                            valor = arraguias.get(i).toString();
                            no_recolectada = no_recolectada + valor + "*";
                            // An incidence counts only while its combo is visible, which the No
                            // checkbox listener ensures for every checked No.
                            if (combos.get(i).getVisibility() == View.VISIBLE) {
                                if (combos.get(i).getSelectedItem().toString().equals("Selecciona la incidencia")) {
                                    validado = false;
                                }
                                incidencias = incidencias + combos.get(i).getSelectedItem().toString() + "*";
                            }
                        }
                        // Every guide must be marked one way or the other before the form can be
                        // sent.
                        if (!checboxno.get(i).isChecked() && !checboxsi.get(i).isChecked()) {
                            validado = false;
                        }
                    }
                    // Removes the trailing "*", so in the example above recolectadas becomes
                    // "A*C". Each list is trimmed only when it is non-empty, because substring on
                    // an empty string would fail.
                    if (!recolectadas.toString().equals("")) {
                        recolectadas = recolectadas.toString().substring(0, recolectadas.length() - 1);
                    }
                    if (!no_recolectada.toString().equals("")) {
                        no_recolectada = no_recolectada.toString().substring(0, no_recolectada.length() - 1);
                    }
                    if (!incidencias.toString().equals("")) {
                        incidencias = incidencias.toString().substring(0, incidencias.length() - 1);
                    }

                    String parteAtendio = "Atendio-" + comboatendio.getSelectedItem().toString() + "|";
                    chorizo = chorizo + parteAtendio;
                    String parteRecolectada = "Recolectada-" + recolectadas + "|";
                    chorizo = chorizo + parteRecolectada;
                    String parteNoRecolectada = "No_recolectada-" + no_recolectada + "|";
                    chorizo = chorizo + parteNoRecolectada;
                    String parteIncidencias = "Incidencias-" + incidencias + "|";
                    chorizo = chorizo + parteIncidencias;
                    String parteComentarios = "Comentarios-" + observaciones.getText().toString();
                    chorizo = chorizo + parteComentarios;

                    // The "Si" branch stores four answers and, unlike the "No" branch, adds no
                    // "Atendio" answer.
                    variable_answers = new Variable_Answers();
                    variable_answers.setLlave("Recolectada");
                    variable_answers.setValor(recolectadas);
                    array_answers.add(variable_answers);
                    variable_answers = new Variable_Answers();
                    variable_answers.setLlave("No_recolectada");
                    variable_answers.setValor(no_recolectada);
                    array_answers.add(variable_answers);
                    variable_answers = new Variable_Answers();
                    variable_answers.setLlave("Incidencias");
                    variable_answers.setValor(incidencias);
                    array_answers.add(variable_answers);
                    variable_answers = new Variable_Answers();
                    variable_answers.setLlave("Comentarios");
                    variable_answers.setValor(observaciones.getText().toString());
                    array_answers.add(variable_answers);

                }
                // The "No" branch requires a real return reason; a placeholder leaves
                // array_answers empty and fails validation.
                if (comboatendio.getSelectedItem().toString().equals("No")) {
                    if (combodevolucion.getSelectedItem().toString().equals("Selecciona un motivo")) {
                        validado = false;
                    } else {
                        // en array answer
                        variable_answers = new Variable_Answers();
                        variable_answers.setLlave("Atendio");
                        variable_answers.setValor(comboatendio.getSelectedItem().toString());
                        array_answers.add(variable_answers);
                        variable_answers = new Variable_Answers();
                        variable_answers.setLlave("Causadev");
                        variable_answers.setValor(combodevolucion.getSelectedItem().toString());
                        array_answers.add(variable_answers);
                        variable_answers = new Variable_Answers();
                        variable_answers.setLlave("Comentarios");
                        variable_answers.setValor(observaciones.getText().toString());
                        array_answers.add(variable_answers);
                    }
                }
                // Only a complete form reaches Drop. Otherwise the answers are discarded so the
                // next attempt rebuilds them from the current controls.
                if (validado) {
                    new Drop().execute();
                } else {
                    btnenviar.setEnabled(true);
                    array_answers.clear();
                    Toast.makeText(CuestionarioEpost.this,
                            "Faltan datos por completar...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Back is swallowed, so the screen is left only through the menu item handled below or through
     * the dialogs that follow a sync.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        // Reuses another menu resource and shows just one of its items.
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.c).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.c:
                // Leaves without saving. Rows already saved locally but not uploaded keep
                // GUARDADO='N'.
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Shows a message whose accept button brings back the send button and empties array_answers,
     * so the next submit starts from nothing.
     */
    public void mensajeErrorUsuario(String titulo, String msj, Context contexto) {
        AlertDialog.Builder msjGuias = new AlertDialog.Builder(contexto);
        msjGuias.setTitle(titulo);
        msjGuias.setMessage(msj);
        msjGuias.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                btnenviar.setVisibility(View.VISIBLE);
                btnenviar.setEnabled(true);
                array_answers.clear();
            }
        });
        msjGuias.create();
        msjGuias.show();
    }

    /**
     * Non-cancelable message used after a finished sync. Accepting it closes this screen and opens
     * Pedidos with the same driver extras that this screen received.
     */
    public void mensajeErrorDrop(String titulo, String msj, Context contexto) {
        AlertDialog.Builder msjGuias = new AlertDialog.Builder(contexto);
        msjGuias.setTitle(titulo);
        msjGuias.setCancelable(false);
        msjGuias.setMessage(msj);
        msjGuias.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                btnenviar.setEnabled(true);
                finish();
                Intent intent = new Intent(CuestionarioEpost.this, Pedidos.class);
                intent.putExtra("driverid", driver_id);
                intent.putExtra("numempleado", nempleado);
                startActivity(intent);
            }
        });
        msjGuias.create();
        msjGuias.show();
    }

    /**
     * Builds one text cell per element, uppercased and with underscores turned into spaces, so
     * "fecha_alta" shows as "FECHA ALTA". Each cell is as wide as its measured text.
     */
    public void agregarFilaTabla(ArrayList<String> elementos) {
        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        TableRow fila = new TableRow(this);
        fila.setLayoutParams(layoutFila);

        for (int i = 0; i < elementos.size(); i++) {
            TextView texto = new TextView(this);
            texto.setText(String.valueOf(elementos.get(i).toUpperCase().replace("_", " ")));
            texto.setGravity(Gravity.LEFT);
            texto.setTextAppearance(this, R.style.estilo_celda);

            // Width comes from obtenerAnchoPixelesTexto and not from the cell's own style, so it
            // can differ from the rendered text width.
            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(
                    obtenerAnchoPixelesTexto(texto.getText().toString()),
                    TableRow.LayoutParams.MATCH_PARENT);

            texto.setLayoutParams(layoutCelda);

            fila.addView(texto);
        }

        tabla.addView(fila);
        filas.add(fila);
        FILAS++;
    }

    /**
     * Expects four elements. Index 0 adds the Si label and checkbox, index 1 the No label and
     * checkbox, index 2 the guide number, and index 3 a hidden incidence spinner. Each call
     * appends exactly one entry to checboxsi, checboxno and combos, which keeps the three lists
     * aligned with arraguias.
     */
    public void agregarFilaTabla2(ArrayList<String> elementos) {
        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT, -2f);
        TableRow fila = new TableRow(this);
        fila.setLayoutParams(layoutFila);

        // Both checkboxes are created before the loop so that each one's listener can uncheck the
        // other one in the same row.
        CheckBox checkBoxno =  new CheckBox(this);
        CheckBox checkBoxsi =  new CheckBox(this);

        for (int i = 0; i < elementos.size(); i++) {

            if (i == 0) {
                int right = 10, top = 12, left = 10, bottom = 52;
                TextView texto = new TextView(this);
                texto.setText(String.valueOf(elementos.get(i).toUpperCase()));
                texto.setGravity(Gravity.LEFT);
                texto.setTextAppearance(this, R.style.estilo_celda);

                TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(
                        obtenerAnchoPixelesTexto(texto.getText().toString()),LinearLayout.LayoutParams.MATCH_PARENT);
                layoutCelda.setMargins(left, top, right, bottom);
                texto.setLayoutParams(layoutCelda);

                fila.addView(texto);

                // checkbox si
                int leftchksi = 10, topchksi = 2, rightchksi = 10, bottomchksi = 52;
                checkBoxsi.setChecked(false);
                checkBoxsi.setGravity(Gravity.LEFT);
                checkBoxsi.setContentDescription(String.valueOf(elementos.get(i).toUpperCase()));
                TableRow.LayoutParams layoutCelda2 = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT);
                layoutCelda2.setMargins(leftchksi, topchksi, rightchksi, bottomchksi);
                checkBoxsi.setLayoutParams(layoutCelda2);

                // Makes Si and No exclusive within the row. It then hides and resets the combo of
                // every row whose Si is checked, so this row's incidence goes back to the
                // placeholder.
                checkBoxsi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click toggles the box, so tapping a checked Si again leaves both boxes
                        // unchecked, which fails validation at submit.
                        checkBoxno.setChecked(false);
                        for (int i = 0; i < checboxsi.size(); i++) {
                            if (checboxsi.get(i).isChecked()) {
                                combos.get(i).setVisibility(View.GONE);
                                combos.get(i).setSelection(0);
                            }
                        }
                    }
                });

                checboxsi.add(checkBoxsi);
                fila.addView(checkBoxsi);
            }

            if (i == 1) {
                int right = 10, top = 12, left = 10, bottom = 52;
                TextView texto = new TextView(this);
                texto.setText(String.valueOf(elementos.get(i).toUpperCase()));
                texto.setGravity(Gravity.LEFT);
                texto.setTextAppearance(this, R.style.estilo_celda);

                TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(
                        obtenerAnchoPixelesTexto(texto.getText().toString()),LinearLayout.LayoutParams.MATCH_PARENT);
                layoutCelda.setMargins(left, top, right, bottom);
                texto.setLayoutParams(layoutCelda);

                fila.addView(texto);

                int leftchkno = 10, topchkno = 2, rightchkno = 10, bottomchkno = 52;
                checkBoxno.setChecked(false);
                checkBoxno.setGravity(Gravity.LEFT);
                checkBoxno.setContentDescription(String.valueOf(elementos.get(i).toUpperCase()));
                TableRow.LayoutParams layoutCelda2 = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.MATCH_PARENT);
                layoutCelda2.setMargins(leftchkno, topchkno, rightchkno, bottomchkno);
                checkBoxno.setLayoutParams(layoutCelda2);

                // Makes No exclusive with Si, then shows the combo of every row whose No is
                // checked and hides all the others. Hidden combos keep their selection but are
                // ignored at submit.
                checkBoxno.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBoxsi.setChecked(false);
                        for (int i = 0; i < checboxno.size(); i++) {
                            if (checboxno.get(i).isChecked()) {
                                combos.get(i).setVisibility(View.VISIBLE);
                            } else {
                                combos.get(i).setVisibility(View.GONE);
                            }
                        }
                    }
                });

                checboxno.add(checkBoxno);
                fila.addView(checkBoxno);

            }

            // The guide number gets a wider left margin than the two labels, setting it apart from
            // the checkboxes.
            if(i == 2){
                int left = 25,top = 12,right = 10,bottom = 52;
                TextView texto = new TextView(this);
                texto.setText(String.valueOf(elementos.get(i).toUpperCase()));
                texto.setGravity(Gravity.LEFT);
                texto.setTextAppearance(this, R.style.estilo_celda);

                TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(
                        obtenerAnchoPixelesTexto(texto.getText().toString()),
                        TableRow.LayoutParams.MATCH_PARENT);
                layoutCelda.setMargins(left, top, right, bottom);
                texto.setLayoutParams(layoutCelda);

                fila.addView(texto);

            }

            // Incidence spinner, hidden until this row's No is checked.
            if(i == 3){
                int left = 50,top = 2,right = 10,bottom = 52;
                Spinner cmb = new Spinner(this);
                ArrayAdapter<String> adaptador3 = new ArrayAdapter<>(CuestionarioEpost.this,
                        R.layout.spinner_item, arrayincidencias);
                adaptador3.setDropDownViewResource(R.layout.spinner_dropdown_item);
                cmb.setAdapter(adaptador3);

                TableRow.LayoutParams layoutCelda2 = new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                layoutCelda2.setMargins(left, top, right, bottom);
                cmb.setLayoutParams(layoutCelda2);

                cmb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                cmb.setVisibility(View.GONE);
                combos.add(cmb);
                fila.addView(cmb);
            }
        }
        tabla2.addView(fila);
        filas2.add(fila);
        FILAS2++;
    }

    // Calcula el ancho en pixeles del texto con un tamaño de texto de referencia
    private int obtenerAnchoPixelesTexto(String texto) {
        Paint p = new Paint();
        Rect bounds = new Rect();
        p.setTextSize(35);
        p.getTextBounds(texto, 0, texto.length(), bounds);
        return bounds.width();
    }

    /**
     * Posts params[0] with the driver, id_request and coordinates to the server's drop-collection
     * script. It succeeds only when the trimmed reply is "Ok".
     */
    private class SyncDrop extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            pDialogx = new ProgressDialog( CuestionarioEpost.this );
            pDialogx.setMessage("Cargando ...");
            pDialogx.setIndeterminate(false);
            pDialogx.setCancelable(false);
            pDialogx.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            resul = false;
            try {
                if (!coordenadas.toString().equals("") && coordenadas.toString() != null) {
                    String json = inserts.InsertDropRecoleccionEpost(UrlServidor + "DropEpostRecoleccion.php",
                            params[0], driver_id, id_request, coordenadas);
                    // Any reply other than "Ok", including extra text, counts as a failure.
                    if (json.toString().trim().equals("Ok")) {
                        resul = true;
                    }
                } else {
                    // Marks the missing location so that onPostExecute asks for GPS.
                    respgps = "noactivo";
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
            if (!aBoolean && respgps.toString().equals("noactivo")) {
                Toast.makeText(CuestionarioEpost.this, "Activa tu gps", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves the drop locally: one "Drop" row in dlv_request_moves, one dlv_request_answers row per
     * entry in array_answers, and then status "4" on the order. It succeeds only if all of these
     * steps work.
     */
    private class Drop extends AsyncTask <String,Integer,Boolean> {
        @Override
        protected void onPreExecute() {
            pDialogx = new ProgressDialog( CuestionarioEpost.this );
            pDialogx.setMessage("Cargando ...");
            pDialogx.setIndeterminate(false);
            pDialogx.setCancelable(false);
            pDialogx.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            resul = false;
            // Reset so that a "noactivo" left by an earlier attempt cannot misreport a later
            // failure.
            respgps = "";
            // Without coordinates nothing is written at all, and the user is asked to turn on GPS.
            if (coordenadas != null && !coordenadas.toString().equals("")) {
                //fecha
                Calendar calendar = Calendar.getInstance();
                // Day/month/year with 24-hour time; the same timestamp goes into every row written
                // by this save.
                SimpleDateFormat timestampFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String strdate = timestampFormat.format(calendar.getTime());

                // Next move order for this request. With moves at orders 1 and 2 it yields 3. With
                // no moves, max(orden)+1 is NULL and comes back as 0, which is replaced by 1.
                long results = DatabaseUtils.longForQuery(db2, "SELECT max(orden)+1 FROM dlv_request_moves where id_request=?;",
                        new String[]{String.valueOf(pedido)});
                totalcount = Long.toString(results).toString();
                String orden = totalcount.toString();
                if (orden.toString().equals("") || orden.toString().equals("0")) {
                    orden = "1";
                }

                // Insersion
                try {
                    //Instanciamos el objeto ContentValues
                    ContentValues nuevoRegistro = new ContentValues();
                    nuevoRegistro.put("ID_REQUEST", pedido);
                    nuevoRegistro.put("FECHA_CREACION", strdate);
                    nuevoRegistro.put("IDMDC", "0");
                    nuevoRegistro.put("GPS", coordenadas);
                    nuevoRegistro.put("NOMBRE", "Drop");
                    nuevoRegistro.put("ORDEN", orden);
                    nuevoRegistro.put("DRIVER_ID", driver_id);
                    nuevoRegistro.put("FECHA_MOVIMIENTO", strdate);
                    // 'N' marks the row as pending upload; SyncInsetRequestMADrop selects on it
                    // and switches it to 'S'.
                    nuevoRegistro.put("GUARDADO", "N");
                    long resultint = db2.insert("dlv_request_moves", null, nuevoRegistro);
                    // insert returns -1 when SQLite rejects the row.
                    if (resultint != -1) {
                        // insersion hecha con exito.
                        resulm = true;
                    } else {
                        // insersion hecha sin exito.
                        resulm = false;
                        // Toasts must be shown on the UI thread, not from doInBackground.
                        runOnUiThread(() -> Toast.makeText(CuestionarioEpost.this, "Error al guardar BDSqlite Moves", Toast.LENGTH_SHORT).show());
                    }
                } catch (SQLException e) {
                    runOnUiThread(() -> btnenviar.setEnabled(true));
                    runOnUiThread(() -> Toast.makeText(CuestionarioEpost.this, "Error al guardar BDSqlite Moves" + e.toString(), Toast.LENGTH_SHORT).show());
                }

                // insersion answer
                for (int i = 0; i < array_answers.size(); i++) {
                    long resultsans = DatabaseUtils.longForQuery(db2, "SELECT max(orden)+1 FROM dlv_request_answers  where id_request=?;",
                            new String[]{String.valueOf(pedido)});
                    totalcountans = String.valueOf(resultsans).toString();
                    String ordena = totalcountans.toString();
                    if (ordena.toString().equals("") || ordena.toString().equals("0")) {
                        ordena = "1";
                    }
                    // Insersion
                    try {
                        //Instanciamos el objeto ContentValues
                        ContentValues nuevoRegistroans = new ContentValues();
                        nuevoRegistroans.put("ID_REQUEST", pedido);
                        nuevoRegistroans.put("NOMBRELLAVE", array_answers.get(i).getLlave().toString());
                        nuevoRegistroans.put("VALORLLAVE", array_answers.get(i).getValor().toString());
                        // CLAVE and FORMATO tag these answers as coming from the drop form.
                        nuevoRegistroans.put("CLAVE", "Drop");
                        nuevoRegistroans.put("GPS", coordenadas);
                        nuevoRegistroans.put("ORDEN", ordena);
                        nuevoRegistroans.put("LABEL_LLAVE", "");
                        nuevoRegistroans.put("FORMATO", "Drop");
                        nuevoRegistroans.put("FECHA_CREACION_ANSW", strdate);
                        nuevoRegistroans.put("DRIVER_ID_ANSW", driver_id);
                        nuevoRegistroans.put("GUARDADO", "N");
                        long resultintans = db2.insert("dlv_request_answers", null, nuevoRegistroans);
                        if (resultintans != -1) {
                            // insersion hecha con exito.
                            requestanswers = true;
                        } else {
                            requestanswers = false;
                            // inserccion hecha sin exito.
                            runOnUiThread(() -> Toast.makeText(CuestionarioEpost.this, "Error al guardar BDSqlite Answers", Toast.LENGTH_SHORT).show());
                        }
                    } catch (SQLException eans) {
                        runOnUiThread(() -> btnenviar.setEnabled(true));
                        runOnUiThread(() -> Toast.makeText(CuestionarioEpost.this, "Error al guardar  BDSqlite Answer" + eans.toString(), Toast.LENGTH_SHORT).show());
                    }
                }
                //proceso de actualizacion del status
                if (requestanswers && resulm) {
                    ContentValues valores = new ContentValues();
                    valores.put("status", "4");
                    String[] args = new String[]{pedido};
                    // update returns the number of changed rows, so resul becomes true only when
                    // the order row exists locally.
                    int filasV = db2.update("dlv_request", valores, "id_request=?", args);
                    if (filasV > 0) {
                        resul = true;
                    }
                }
            } else {
                respgps = "noactivo";
            }
            return resul;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Upload begins only after the local save succeeds; on failure the driver stays on the
            // form with the send button enabled.
            pDialogx.dismiss();
            if (aBoolean) {
                // The upload's own progress dialog appears while this toast is showing.
                new SyncInsetRequestMADrop().execute();
                Toast.makeText(CuestionarioEpost.this, "Pedido guardado con exito...", Toast.LENGTH_SHORT).show();
            } else {
                btnenviar.setEnabled(true);
                // Tells a missing location apart from a database failure.
                if (respgps.toString().equals("noactivo")) {
                    String titulo2 = "Alerta";
                    String error2 = "Activa tu gps...";
                    mensajeErrorUsuario(titulo2, error2, CuestionarioEpost.this);
                } else {
                    Toast.makeText(CuestionarioEpost.this, "Error al guardar el pedido...", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Uploads everything still pending for this driver and order: each move separately, then all
     * answers in one request. Uploaded rows are switched to GUARDADO='S', and the result picks the
     * closing dialog.
     */
    private class SyncInsetRequestMADrop extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            pDialogx = new ProgressDialog( CuestionarioEpost.this );
            pDialogx.setMessage("Cargando ...");
            pDialogx.setIndeterminate(false);
            pDialogx.setCancelable(false);
            pDialogx.show();
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... params) {
            resul = false;
            try {
                // Picks up moves left pending by earlier failed uploads as well as the one Drop
                // just wrote.
                Cursor crmoves = db2.rawQuery("SELECT  ID_REQUEST,FECHA_CREACION,IDMDC,GPS,NOMBRE,ORDEN,DRIVER_ID,FECHA_MOVIMIENTO FROM dlv_request_moves where  GUARDADO='N' AND DRIVER_ID=? and ID_REQUEST=?",
                        new String[]{String.valueOf(driver_id), String.valueOf(pedido)});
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
                        // One request per move. An "Ok" marks every move of that request as
                        // uploaded, not only the row that was sent.
                        String updatm = updates.getUpdateRequestMoves(UrlServidor + "SyncUpdateMovesCrowd.php", ID_REQUESTm, FECHA_CREACIONm, IDMDCm, GPSm, NOMBREm, ORDENm, DRIVER_IDm, FECHA_MOVIMIENTOm);
                        if (updatm.toString().trim().equals("Ok")) {
                            resul = true;
                            db2.execSQL("UPDATE dlv_request_moves SET GUARDADO='S' WHERE id_request=?", new Object[]{ID_REQUESTm});
                        }
                    } while (crmoves.moveToNext());
                }
                crmoves.close();
                // obtenemos los datos de sqlite y lo metemos a un array
                String chorizo = "";
                // Pending answers for this driver and order, read in table order.
                Cursor cranswer = db2.rawQuery("SELECT ID_REQUEST,NOMBRELLAVE,VALORLLAVE,CLAVE,GPS,ORDEN,LABEL_LLAVE,FORMATO,FECHA_CREACION_ANSW,DRIVER_ID_ANSW FROM dlv_request_answers WHERE  GUARDADO='N' AND DRIVER_ID_ANSW=? and ID_REQUEST=?",
                        new String[]{String.valueOf(driver_id), String.valueOf(pedido)});
                countanswers = cranswer.getCount();
                if (cranswer.moveToFirst()) {
                    do {
                        // A new object per row, so each entry added to anwers is distinct.
                        variables_details = new Variables_Details();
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
                        String llave = variables_details.getLlave().toString().trim();
                        String valor = variables_details.getValor().toString().trim();
                        // Joins trimmed pairs as "key-value|". For example, Recolectada "A*C" and
                        // Comentarios "ok" give "Recolectada-A*C|Comentarios-ok|".
                        var = var + llave + "-" + valor + "|";
                        chorizo = chorizo + llave + "-" + valor + "|";
                        anwers.add(variables_details);
                    } while (cranswer.moveToNext());
                }
                cranswer.close();
                // With nothing pending the task fails, and onPostExecute reports that there is
                // nothing to upload.
                if (countanswers == 0 && countmoves == 0) {
                    resul = false;
                } else {
                    // All answers travel in chorizo. The other fields come from the last answer
                    // row read in the loop.
                    String updt = updates.getUpdateRequestAnswers(UrlServidor + "SyncUpdateMovesAnswersCrowd.php", chorizo,
                            ID_REQUESTa, CLAVEa, GPSa, ORDENa, LABEL_LLAVEa,
                            FORMATOa, FECHA_CREACION_ANSWa, DRIVER_ID_ANSWa);
                    // Only a trimmed "Ok" marks the answers as uploaded; on anything else they
                    // stay 'N' for the next run.
                    if (updt.toString().trim().equals("Ok")) {
                        resul = true;
                        db2.execSQL("UPDATE dlv_request_answers SET GUARDADO='S' WHERE id_request=?", new Object[]{id_request});
                    }
                }
            } catch (Exception e) {
                // The button is re-enabled on the UI thread because this code runs in the
                // background.
                runOnUiThread(() -> btnenviar.setEnabled(true));
                pDialogx.dismiss();
                resul = false;
            }
            return resul;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Both branches put the "Atendio" spinner back on its placeholder, which hides the
            // answer controls, and drop the old row controls.
            pDialogx.dismiss();
            if (aBoolean) {
                comboatendio.setSelection(0);
                checboxsi.clear();
                checboxno.clear();
                combos.clear();
                String titulo2 = "Alerta";
                String error2 = "Sincronización completada...";
                // Success leaves this screen through the dialog's accept button.
                mensajeErrorDrop(titulo2, error2, CuestionarioEpost.this);
            } else {
                btnenviar.setEnabled(true);
                comboatendio.setSelection(0);
                checboxsi.clear();
                checboxno.clear();
                combos.clear();
                // When no move was pending, the driver stays on this screen. Otherwise the upload
                // failed, and the screen closes to Pedidos; unsent rows keep 'N' and a later run
                // for the same driver and order picks them up.
                if (countmoves == 0) {
                    String titulo2 = "Alerta";
                    String error2 = "No hay respuestas por subir...";
                    mensajeErrorUsuario(titulo2, error2, CuestionarioEpost.this);
                } else {
                    Toast.makeText(CuestionarioEpost.this, "Error de conexion revisa tus datos...", Toast.LENGTH_SHORT).show();
                    finish();
                    Intent intent = new Intent(CuestionarioEpost.this, Pedidos.class);
                    intent.putExtra("driverid", driver_id);
                    intent.putExtra("numempleado", nempleado);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * locManager stays null when neither location permission was granted, because miubicacion
     * assigns it only in that case.
     */
    @Override
    protected void onDestroy() {
        // However the screen closes, the GPS updates registered in miubicacion stop with it.
        if (locManager != null) {
            locManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Stores the position as "latitude,longitude", for example "19.43,-99.13". A null location
     * leaves the previous value unchanged.
     */
    private void actualizarubicacion(Location location) {
        if (location != null) {
            String latitud = String.valueOf(location.getLatitude());
            String longitud = String.valueOf(location.getLongitude());
            coordenadas = latitud + "," + longitud;
        }
    }

    /**
     * Only position changes matter here; the provider callbacks do nothing.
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
     * Needs fine or coarse location permission. It tries the last known position from the GPS,
     * network and passive providers in that order, then asks for GPS updates every 60 seconds with
     * no minimum distance. With no last known position, coordenadas is set to empty, so a submit
     * before the first fix reports GPS as inactive.
     */
    private void miubicacion() {
        if (ActivityCompat.checkSelfPermission(CuestionarioEpost.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(CuestionarioEpost.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location loc = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (loc == null) {
                    loc = locManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
            }
            if (loc == null) {
                coordenadas = "";
                // The listener fills coordenadas once the first GPS fix arrives.
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, locationListener);
            } else {
                actualizarubicacion(loc);
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, locationListener);
            }
        }
    }
}
