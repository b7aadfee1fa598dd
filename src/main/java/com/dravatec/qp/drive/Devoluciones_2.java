/*
 * Lists a driver's finished delivery requests (status 4) that have a 'No' answer to a delivery
 * question, showing the second block of up to 100 such rows. It also lets the driver filter them,
 * open a request's detail, or ask the server to clone one through the clona_request_post endpoint.
 * onCreate reads the rows from the local SQLite database into listapedios, one Variables_Pedidos
 * per request, and draws each as a table row with agregarFilaTabla after agregarCabezera has drawn
 * the header. The search button, the keyboard send action and a barcode scan all run the same text
 * filter over listapedios and redraw the matching rows. The shared field rpx must hold the current
 * request's rp value before every agregarFilaTabla call, because it decides whether that row's
 * second button can start a clone. Confirming that button runs SyncDevolucion, which posts to the
 * server and then returns to the Menus screen whatever the reply.
 */
package com.dravatec.qp.drive;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

public class Devoluciones_2 extends AppCompatActivity {
    /**
     * Customer id of the request being loaded in onCreate; it is bound into the dlv_customers name
     * lookup.
     */
    String numcliente;
    /**
     * Id of the request currently being processed; every dlv_request_detail query binds it as the
     * ID_USUARIO parameter.
     */
    String request;
    String numempleado;
    /**
     * rp detail value of the row about to be drawn, or "" when that request has none;
     * agregarFilaTabla reads it to choose the second button's behaviour, so each caller must set
     * it first.
     */
    String rpx;
    private SQLiteDatabase db2;
    EditText txtbusca;
    private TableLayout tabla;
    /**
     * Set to the header's cell count by agregarCabezera and reset to zero by agregarFilaTabla.
     */
    private int COLUMNAS;
    private int FILAS;
    private Resources rs;
    /**
     * Holds every header and data row added by the two drawing methods, in the order they were
     * added.
     */
    private ArrayList<TableRow> filas;
    /**
     * Reusable cell list for the rows drawn in onCreate; it is cleared after each row.
     */
    ArrayList<String> elementos;
    Button btnpagina1;
    Button btnpagina2;
    Button btnpagina3;
    /**
     * One entry per loaded request, in query order. An entry's index is the position number drawn
     * into its row and used as its buttons' view ids, so the list must not be reordered once rows
     * exist.
     */
    ArrayList<Variables_Pedidos> listapedios;
    Variables_Pedidos variavlespedidos;
    private SQLiteDatabase db;
    ImageButton btnbuscar;
    ImageButton btncodigo;
    String driver_id;
    String UrlServidor;
    /**
     * Outcome of the last SyncDevolucion call; true only when the trimmed server reply equals
     * "Ok".
     */
    Boolean resul = false;
    Updates updates = new Updates();
    ProgressDialog pDialogx;
    /**
     * Trimmed server reply, or a connection error message when the call throws; SyncDevolucion
     * shows it as a toast either way.
     */
    String resp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devoluciones);
        // Installs a VM policy from a builder with no checks enabled, replacing the process's
        // current VM policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        rpx = "";
        // Copies the launch extras; driverid and numempleado are forwarded to every screen this
        // one opens.
        Bundle bundle = new Bundle(getIntent().getExtras());
        driver_id = bundle.getString("driverid");
        numempleado = bundle.getString("numempleado");
        btncodigo = findViewById(R.id.btncodigo);
        btnbuscar = findViewById(R.id.btnbuscar);
        txtbusca = findViewById(R.id.txtbuscar);
        tabla = findViewById(R.id.tabla);
        listapedios = new ArrayList<Variables_Pedidos>();
        rs = this.getResources();
        COLUMNAS = 0;
        FILAS = 0;
        filas = new ArrayList<TableRow>();
        elementos = new ArrayList<>();
        btnpagina1 = findViewById(R.id.btnpagina1);
        btnpagina2 = findViewById(R.id.btnpagina2);
        btnpagina3 = findViewById(R.id.btnpagina3);
        // The database stays open for the whole life of the activity and is closed in onDestroy;
        // every query here goes through it.
        DatabaseDriveLite2 databaseDrive2 = new DatabaseDriveLite2(this);
        db2 = databaseDrive2.getWritableDatabase();
        // Counts loaded requests. Because each loop pass adds exactly one entry to listapedios and
        // then increments num, the value drawn into a row always equals that request's index in
        // listapedios.
        int num = 0;
        UrlServidor = "https://server.example/driv3/";

        // Picks requests with status 4 for this driver that have an answer row whose key is
        // 'Atendio', 'Entrega exitosa' or 'SeRealizoEntrega' and whose value is 'No', newest id
        // first. In SQLite, LIMIT 100,100 skips 100 rows and returns up to 100. With 250 matches,
        // this page shows matches 101 to 200.
        Cursor c = db2.rawQuery("SELECT ID_REQUEST,ID_CLIENTE,REQUEST_DATE,STATUS,DRIVER_ID FROM dlv_request WHERE  id_request in(select id_request from dlv_request_answers where nombrellave in('Atendio','Entrega exitosa','SeRealizoEntrega') and valorllave='No') and status in (4) AND DRIVER_ID=? ORDER BY ID_REQUEST DESC LIMIT 100,100;", new String[]{String.valueOf(driver_id)});
        if (c.moveToFirst()) {
            // The header is drawn only when at least one row exists; with no rows the table stays
            // empty and listapedios stays empty.
            agregarCabezera(R.array.cabecera_reciclaje);
            do {
                variavlespedidos = new Variables_Pedidos();
                variavlespedidos.setID_REQUEST(c.getString(0));
                numcliente = c.getString(1);
                variavlespedidos.setNumCLIENTE(c.getString(1));
                request = variavlespedidos.getID_REQUEST().toString();
                String os = "";
                String nombrecliente = "";
                // Matches any of the listed keys for this request; when several rows match, the
                // last one read wins. A null value becomes "" only in the local os used for
                // display, while the object keeps the raw value from the cursor.
                Cursor c2 = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('Os','os','OS','ticket','cuentacte') AND ID_USUARIO=?;", new String[]{request});
                if (c2.moveToFirst()) {
                    do {
                        os = c2.getString(0);
                        if (os==null || os.toString().equals("")) {
                            os="";
                        }
                        variavlespedidos.setID_CLIENTE(c2.getString(0));
                    } while (c2.moveToNext());
                }
                c2.close();
                // Reset for each request so one that has no rp rows does not inherit the previous
                // request's value.
                rpx = "";
                Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                if (rp.moveToFirst()) {
                    do {
                        rpx = rp.getString(0);
                    } while (rp.moveToNext());
                }
                rp.close();

                // The customer's nombre is stored in the TRACKID field, which the filters later
                // search and display as the customer column.
                Cursor c3 = db2.rawQuery("SELECT nombre FROM dlv_customers WHERE id_cliente=?;", new String[]{String.valueOf(numcliente)});
                if (c3.moveToFirst()) {
                    do {
                        variavlespedidos.setTRACKID(c3.getString(0));
                        nombrecliente = c3.getString(0);
                    } while (c3.moveToNext());
                }
                c3.close();
                String codigoqp = "";
                // The last codigoqp row wins; with no row the displayed cell is "" and the
                // object's field is left as it was.
                Cursor cqp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('codigoqp') AND ID_USUARIO=?;", new String[]{request});
                if (cqp.moveToFirst()) {
                    do {
                        codigoqp = cqp.getString(0);
                        variavlespedidos.setCodigoqp(cqp.getString(0));
                    } while (cqp.moveToNext());
                }
                cqp.close();
                // Status codes are turned into labels, for example "4" becomes "Terminada". Since
                // the query only selects status 4, every listed row shows that label, and any
                // other code would stay as its raw text.
                variavlespedidos.setREQUEST_DATE(c.getString(2));
                variavlespedidos.setSTATUS(c.getString(3));
                if (variavlespedidos.getSTATUS().toString().equals("1")) {
                    variavlespedidos.setSTATUS("Asignado");
                }
                if (variavlespedidos.getSTATUS().toString().equals("2")) {
                    variavlespedidos.setSTATUS("Transito");
                }
                if (variavlespedidos.getSTATUS().toString().equals("4")) {
                    variavlespedidos.setSTATUS("Terminada");
                }
                variavlespedidos.setDRIVER_ID(c.getString(4));
                // Same mapping applied to a local copy for the displayed cell, independent of the
                // object's already converted value.
                String id_request = c.getString(0);
                String status = c.getString(3);
                if (status.toString().equals("1")) {
                    status = "Asignado";
                }
                if (status.toString().equals("2")) {
                    status = "Transito";
                }
                if (status.toString().equals("4")) {
                    status = "Terminada";
                }
                listapedios.add(variavlespedidos);
                // The cell order fixes the columns: two copies of the position (one per button),
                // request id, status, os value, customer name, codigoqp. The filters rebuild rows
                // in this same order.
                elementos.add(String.valueOf(num));
                elementos.add(String.valueOf(num));
                elementos.add(id_request);
                elementos.add(status);
                elementos.add(os.toString());
                elementos.add(nombrecliente);
                elementos.add(codigoqp);
                // agregarFilaTabla reads rpx, which was set for this request above. The list can
                // be cleared afterwards because each value has already been copied into a view.
                agregarFilaTabla(elementos);
                elementos.clear();
                num++;
            } while (c.moveToNext());
        }
        c.close();
        // Filters the loaded requests by the search box text and redraws only the matches; an
        // empty listapedios makes the tap do nothing.
        btnbuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id_request;
                String idcliente;
                String numtack;
                String codigoqp;
                String status;
                if (listapedios.size() == 0) {
                } else {
                    ArrayList<String> itemstabla = new ArrayList<>();
                    int encontrados = 0;
                    for (int i = 0; i < listapedios.size(); i++) {
                        id_request = listapedios.get(i).getID_REQUEST();
                        status = listapedios.get(i).getSTATUS();
                        idcliente = listapedios.get(i).getID_CLIENTE();
                        numtack = listapedios.get(i).getTRACKID();
                        codigoqp = listapedios.get(i).getCodigoqp();
                        // Joins the searchable fields into one string. For example, id 512, os
                        // value A7, status Terminada, name Lopez and codigoqp Q9 give
                        // "512A7TerminadaLopezQ9", which a search for "lop" matches.
                        String val = id_request + idcliente + status.trim().toString() + numtack + codigoqp;
                        // Case-insensitive substring test. Empty search text matches every row,
                        // because indexOf("") returns 0.
                        if (val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                            encontrados++;
                            // The first match clears the table and redraws the header, and later
                            // matches are appended below it. When nothing matches, the table keeps
                            // the rows it already shows.
                            if (encontrados == 1) {
                                tabla.removeAllViews();
                                agregarCabezera(R.array.cabecera_reciclaje);
                                // Runs exactly once; it only scopes the row building.
                                for (int j = 0; j < 1; j++) {

                                    // The original list index is kept as the row's position, so
                                    // the buttons of a filtered row still point at the right entry
                                    // in listapedios.
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());
                                    // A request without an os value gets an empty cell.
                                    if (listapedios.get(i).getID_CLIENTE() == null) {
                                        itemstabla.add("");
                                    } else {
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }
                                    itemstabla.add(listapedios.get(i).getTRACKID());
                                    // rpx is reloaded for this request before drawing, since
                                    // agregarFilaTabla reads it to set up the second button.
                                    rpx = "";
                                    request = listapedios.get(i).getID_REQUEST().toString();
                                    Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                    if (rp.moveToFirst()) {
                                        do {
                                            rpx = rp.getString(0);
                                        } while (rp.moveToNext());
                                    }
                                    rp.close();
                                    if (listapedios.get(i).getCodigoqp() == null) {
                                        itemstabla.add("");
                                    } else {
                                        itemstabla.add(listapedios.get(i).getCodigoqp());
                                    }

                                    agregarFilaTabla(itemstabla);
                                    itemstabla.clear();
                                }
                            } else {
                                // Every match after the first is appended with the same cells,
                                // without clearing the table.
                                for (int j = 0; j < 1; j++) {
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());
                                    if (listapedios.get(i).getID_CLIENTE() == null) {
                                        itemstabla.add("");
                                    } else {
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }

                                    itemstabla.add(listapedios.get(i).getTRACKID());
                                    rpx = "";
                                    request = listapedios.get(i).getID_REQUEST().toString();
                                    Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                    if (rp.moveToFirst()) {
                                        do {
                                            rpx = rp.getString(0);
                                        } while (rp.moveToNext());
                                    }
                                    rp.close();
                                    if (listapedios.get(i).getCodigoqp() == null) {
                                        itemstabla.add("");
                                    } else {
                                        itemstabla.add(listapedios.get(i).getCodigoqp());
                                    }
                                    agregarFilaTabla(itemstabla);
                                    itemstabla.clear();
                                }

                            }
                        }
                    }
                }
            }
        });

        // Starts the ZXing scanner; the scanned text comes back through onActivityResult.
        btncodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator scanIntegrator = new IntentIntegrator(Devoluciones_2.this);
                scanIntegrator.initiateScan();
            }
        });
        // Runs the same filter when the keyboard's send action fires. It returns false even after
        // filtering, so the action is reported as not consumed.
        txtbusca.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    String id_request;
                    String idcliente;
                    String numtack;
                    String codigoqp;
                    String status;
                    if (listapedios.size() == 0) {
                    } else {
                        ArrayList<String> itemstabla = new ArrayList<>();
                        int encontrados = 0;
                        for (int i = 0; i < listapedios.size(); i++) {
                            id_request = listapedios.get(i).getID_REQUEST();
                            idcliente = listapedios.get(i).getID_CLIENTE();
                            status = listapedios.get(i).getSTATUS();
                            numtack = listapedios.get(i).getTRACKID();
                            codigoqp = listapedios.get(i).getCodigoqp();
                            // Unlike the search button, the status is not trimmed here before
                            // joining.
                            String val = id_request + idcliente + status + numtack + codigoqp;
                            if (val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                                encontrados++;
                                if (encontrados == 1) {
                                    tabla.removeAllViews();
                                    agregarCabezera(R.array.cabecera_reciclaje);
                                    for (int j = 0; j < 1; j++) {
                                        itemstabla.add(String.valueOf(i));
                                        itemstabla.add(String.valueOf(i));
                                        itemstabla.add(listapedios.get(i).getID_REQUEST());
                                        itemstabla.add(listapedios.get(i).getSTATUS());
                                        if (listapedios.get(i).getID_CLIENTE() == null) {
                                            itemstabla.add("");
                                        } else {
                                            itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                        }

                                        itemstabla.add(listapedios.get(i).getTRACKID());
                                        rpx = "";
                                        request = listapedios.get(i).getID_REQUEST().toString();
                                        Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                        if (rp.moveToFirst()) {
                                            do {
                                                rpx = rp.getString(0);
                                            } while (rp.moveToNext());
                                        }
                                        rp.close();
                                        if (listapedios.get(i).getCodigoqp() == null) {
                                            itemstabla.add("");
                                        } else {
                                            itemstabla.add(listapedios.get(i).getCodigoqp());
                                        }
                                        agregarFilaTabla(itemstabla);
                                        itemstabla.clear();
                                    }
                                } else {
                                    for (int j = 0; j < 1; j++) {
                                        itemstabla.add(String.valueOf(i));
                                        itemstabla.add(String.valueOf(i));
                                        itemstabla.add(listapedios.get(i).getID_REQUEST());
                                        itemstabla.add(listapedios.get(i).getSTATUS());
                                        if (listapedios.get(i).getID_CLIENTE() == null) {
                                            itemstabla.add("");
                                        } else {
                                            itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                        }

                                        itemstabla.add(listapedios.get(i).getTRACKID());
                                        rpx = "";
                                        request = listapedios.get(i).getID_REQUEST().toString();
                                        Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                        if (rp.moveToFirst()) {
                                            do {
                                                rpx = rp.getString(0);
                                            } while (rp.moveToNext());
                                        }
                                        rp.close();
                                        if (listapedios.get(i).getCodigoqp() == null) {
                                            itemstabla.add("");
                                        } else {
                                            itemstabla.add(listapedios.get(i).getCodigoqp());
                                        }

                                        agregarFilaTabla(itemstabla);
                                        itemstabla.clear();
                                    }

                                }
                            }
                        }
                    }

                }
                return handled;
            }
        });

        // Page 1 of the list; finishing first removes this screen, and driverid and numempleado
        // are passed on.
        btnpagina1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(Devoluciones_2.this, Devoluciones.class);
                intent.putExtra("driverid", driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);
            }
        });
        // Restarting this same class reruns onCreate, which reloads the rows and drops any active
        // filter.
        btnpagina2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(Devoluciones_2.this, Devoluciones_2.class);
                intent.putExtra("driverid", driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);
            }
        });
        // Page 3 of the list, opened the same way as the other pages.
        btnpagina3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(Devoluciones_2.this, Devoluciones_3.class);
                intent.putExtra("driverid", driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);
            }
        });
        // The toolbar becomes the action bar, so the items from onCreateOptionsMenu appear on it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


    }

    /**
     * The back key is ignored, so the user leaves only through the page buttons, the menu item, a
     * row's detail button or a finished clone request.
     */
    @Override
    public void onBackPressed() {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null when the result does not belong to a scan, and such
        // results are ignored.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            //we have a result
            if (scanningResult.getContents() == null) {
                // Null contents mean the scan was cancelled.
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + scanningResult.getContents(), Toast.LENGTH_LONG).show();
                // The scanned text is put in the search box, and the filter below reads it back
                // from there.
                txtbusca.setText(scanningResult.getContents());
                String id_request;
                String idcliente;
                String status;
                String numtack;
                String codigoqp;
                if (listapedios.size() == 0) {
                } else {
                    ArrayList<String> itemstabla = new ArrayList<>();
                    int encontrados = 0;
                    for (int i = 0; i < listapedios.size(); i++) {

                        id_request = listapedios.get(i).getID_REQUEST();
                        idcliente = listapedios.get(i).getID_CLIENTE();
                        status = listapedios.get(i).getSTATUS();
                        numtack = listapedios.get(i).getTRACKID();
                        codigoqp = listapedios.get(i).getCodigoqp();

                        // Same joined value and substring test as the search button, with an
                        // untrimmed status.
                        String val = id_request + idcliente + status + numtack + codigoqp;

                        if (val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                            encontrados++;
                            if (encontrados == 1) {
                                tabla.removeAllViews();
                                agregarCabezera(R.array.cabecera_reciclaje);
                                for (int j = 0; j < 1; j++) {
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());
                                    if (listapedios.get(i).getID_CLIENTE() == null) {
                                        itemstabla.add("");
                                    } else {
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }

                                    itemstabla.add(listapedios.get(i).getTRACKID());
                                    rpx = "";
                                    request = listapedios.get(i).getID_REQUEST().toString();
                                    Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                    if (rp.moveToFirst()) {
                                        do {
                                            rpx = rp.getString(0);
                                        } while (rp.moveToNext());
                                    }
                                    rp.close();
                                    if (listapedios.get(i).getCodigoqp() == null) {
                                        itemstabla.add("");
                                    } else {
                                        itemstabla.add(listapedios.get(i).getCodigoqp());
                                    }
                                    agregarFilaTabla(itemstabla);
                                    itemstabla.clear();
                                }
                            } else {
                                for (int j = 0; j < 1; j++) {
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());
                                    if (listapedios.get(i).getID_CLIENTE() == null) {
                                        itemstabla.add("");
                                    } else {
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }
                                    // Here rpx is loaded before the name cell is added. The cell
                                    // order is still the same as in the other filters, because the
                                    // name is still added after the os value.
                                    rpx = "";
                                    request = listapedios.get(i).getID_REQUEST().toString();
                                    Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                    if (rp.moveToFirst()) {
                                        do {
                                            rpx = rp.getString(0);
                                        } while (rp.moveToNext());
                                    }
                                    rp.close();
                                    itemstabla.add(listapedios.get(i).getTRACKID());
                                    if (listapedios.get(i).getCodigoqp() == null) {
                                        itemstabla.add("");
                                    } else {
                                        itemstabla.add(listapedios.get(i).getCodigoqp());
                                    }
                                    agregarFilaTabla(itemstabla);
                                    itemstabla.clear();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the activity is torn down.
        db2.close();
        super.onDestroy();
    }

    /**
     * Reuses menu_login, hiding action_settings and showing only item c.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_login, menu);
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.c).setVisible(true);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Item c finishes this screen and opens Historial with the driver and employee ids.
        if (id == R.id.c) {
            finish();
            Intent intent = new Intent(this, Historial.class);
            intent.putExtra("driverid", driver_id);
            intent.putExtra("numempleado", numempleado);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one data row from a cell list whose first two entries must be numeric position
     * strings, or parseInt throws. Entry 0 becomes a detail button, entry 1 a clone button whose
     * behaviour depends on rpx, and each later entry becomes a text cell.
     */
    public void agregarFilaTabla(ArrayList<String> elementos) {
        TableRow.LayoutParams layoutCelda;
        TableRow fila = new TableRow(this);
        FILAS = 0;
        COLUMNAS = 0;
        TextView texto = null;
        ImageButton btn = new ImageButton(this);
        ImageButton btn2 = new ImageButton(this);
        for (int i = 0; i < elementos.size(); i++) {
            if (i == 0) {
                final int val = Integer.parseInt(elementos.get(i));
                btn.setBackgroundResource(R.drawable.btn_celda);
                // The view id carries the list position, and the click handler reads it back with
                // getId to find the request in listapedios.
                btn.setId(val);
                btn.setScaleType(ImageView.ScaleType.CENTER);
                btn.setImageResource(R.mipmap.icono8_sig);
                layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.MATCH_PARENT);
                btn.setLayoutParams(layoutCelda);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the chosen request's id, driver id, status label and date to
                        // DevolucionesDetalle; the customer number is sent under both idcliente
                        // and numcliente.
                        int pos = view.getId();
                        // This screen is finished before the detail screen is started, so it is
                        // not kept behind it.
                        finish();
                        Intent intent2 = new Intent(Devoluciones_2.this, DevolucionesDetalle.class);
                        intent2.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                        intent2.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                        intent2.putExtra("idcliente", listapedios.get(pos).getNumCLIENTE());
                        intent2.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                        intent2.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());
                        intent2.putExtra("numcliente", listapedios.get(pos).getNumCLIENTE());
                        startActivity(intent2);
                    }
                });
                fila.setGravity(Gravity.CENTER_VERTICAL);
                fila.setBackgroundResource(R.drawable.btn_celda);
                fila.addView(btn);
            }
            if (i == 1) {
                // With no rp value the button is active and asks for confirmation before cloning.
                // Otherwise it gets the btnceldarp background and no click listener, so tapping it
                // does nothing.
                if (rpx.toString().equals("")) {
                    final int val = Integer.parseInt(elementos.get(i));
                    btn2.setBackgroundResource(R.drawable.btn_celda);
                    btn2.setId(val);
                    btn2.setScaleType(ImageView.ScaleType.CENTER);
                    btn2.setImageResource(R.mipmap.icono8_sig);
                    layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.MATCH_PARENT);
                    btn2.setLayoutParams(layoutCelda);
                    btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = view.getId();
                            String titulo2 = "Alerta";
                            String error2 = "Estas seguro de revivir el pedido...";
                            // The position from the view id is handed to the dialog, which uses it
                            // to pick the request to send.
                            mensajeErrorUsuario(titulo2, error2, Devoluciones_2.this, pos);
                        }
                    });
                    fila.setGravity(Gravity.CENTER_VERTICAL);
                    fila.setBackgroundResource(R.drawable.btn_celda);
                    fila.addView(btn2);
                } else {
                    final int val = Integer.parseInt(elementos.get(i));
                    btn2.setBackgroundResource(R.drawable.btnceldarp);
                    btn2.setId(val);
                    btn2.setScaleType(ImageView.ScaleType.CENTER);
                    btn2.setImageResource(R.mipmap.icono8_sig);
                    layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.MATCH_PARENT);
                    btn2.setLayoutParams(layoutCelda);


                    fila.setGravity(Gravity.CENTER_VERTICAL);
                    fila.setBackgroundResource(R.drawable.btn_celda);
                    fila.addView(btn2);
                }
            }
            // Every entry after the two position values becomes a left-aligned text cell.
            if (i > 1) {
                texto = new TextView(this);
                texto.setText(String.valueOf(elementos.get(i)));
                texto.setGravity(Gravity.LEFT);
                texto.setTextAppearance(this, R.style.estilo_celda);
                texto.setBackgroundResource(R.drawable.tabla_celda);
                layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT);

                texto.setLayoutParams(layoutCelda);
                fila.addView(texto);
            }
        }
        // The finished row is appended below whatever the table already shows.
        tabla.addView(fila);
        filas.add(fila);
        FILAS++;
    }

    /**
     * Draws a header row with one centred cell per entry of the given string array resource.
     */
    private void agregarCabezera(int n) {
        TextView texto;
        TableRow fila = new TableRow(this);
        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        fila.setLayoutParams(layoutFila);
        String[] arraycabecera = rs.getStringArray(n);
        COLUMNAS = arraycabecera.length;

        for (int i = 0; i < arraycabecera.length; i++) {
            texto = new TextView(this);
            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            texto.setText(arraycabecera[i]);
            texto.setGravity(Gravity.CENTER_HORIZONTAL);
            texto.setTextAppearance(this, R.style.estilo_celda);
            texto.setBackgroundResource(R.drawable.tabla_celda_cabezera);
            texto.setLayoutParams(layoutCelda);
            fila.addView(texto);

        }
        tabla.addView(fila);
        filas.add(fila);

        FILAS++;


    }

    /**
     * Shows a confirmation dialog. Aceptar starts SyncDevolucion with the request id at the given
     * listapedios position and this driver's id, while Cancelar only closes the dialog.
     */
    public void mensajeErrorUsuario(String titulo, String msj, Context contexto, final int pos) {
        final int posicion=pos;
        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
        builder.setTitle(titulo);
        builder.setMessage(msj);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new SyncDevolucion().execute(listapedios.get(posicion).getID_REQUEST(),driver_id);
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Sends the clone request off the main thread. params[0] is the request id and params[1] is
     * the driver id, and the boolean result is handled back on the main thread.
     */
    private class SyncDevolucion extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The server reply is trimmed before comparing.
                String json = updates.getUpdateDevolucion(UrlServidor + "clona_request_post.php", params[0], params[1]);
                resp = json.toString().trim();
                // Only an exact "Ok" after trimming counts as success: " Ok\n" gives true, while
                // "ok" or "OK" give false.
                resul = resp.equals("Ok");
            } catch (Exception ex) {

                // On an exception resp tells of the connection error.
                resp = "Error de conexion revisa tus datos...";
                resul = false;

            }
            // The returned value is the field resul, true when the server replied "Ok".
            return resul;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Both outcomes show resp as a toast, finish this screen and open Menus; only the
            // toast text differs.
            if (aBoolean) {
                Toast.makeText(Devoluciones_2.this, resp, Toast.LENGTH_SHORT).show();
                finish();
                Intent intent = new Intent(Devoluciones_2.this, Menus.class);
                // Menus receives the driver id under the key driver_id, together with numempleado.
                intent.putExtra("driver_id", driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);
            } else {
                Toast.makeText(Devoluciones_2.this, resp, Toast.LENGTH_SHORT).show();
                finish();
                Intent intent = new Intent(Devoluciones_2.this, Menus.class);
                intent.putExtra("driver_id", driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);
            }

        }
    }

}
