/*
 * Lists up to 100 of the current driver's orders with status 4 whose answers hold No for Atendio,
 * Entrega exitosa or SeRealizoEntrega, skipping the first 200 such rows, and lets the driver
 * search them, open one, or ask the server to revive it. onCreate reads the orders from the local
 * SQLite database into listapedios and draws one table row per order through agregarCabezera and
 * agregarFilaTabla. The search button, the keyboard send action and a barcode scan each filter
 * listapedios by a lowercase substring and redraw the table. Each row's button ids hold the
 * order's index in listapedios, which the click handlers use to find the order again. The field
 * rpx carries per-order state from the query loops into agregarFilaTabla, so it must be set just
 * before each row is drawn.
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

public class Devoluciones_3 extends AppCompatActivity {
    Button btnpagina1,btnpagina2,btnpagina3;
    EditText txtbusca;
    ImageButton btncodigo,btnbuscar;
    /**
     * Reassigned to a new object for each order read in onCreate, so every entry of listapedios is
     * a distinct instance even though this one field is reused.
     */
    Variables_Pedidos variavlespedidos;
    /**
     * request holds the id of the order being processed and is the parameter of every detail
     * query; resp holds the server reply or error text that SyncDevolucion shows in its toast.
     */
    String driver_id,numempleado,UrlServidor,resp,numcliente,request;
    /**
     * Opened in onCreate and closed in onDestroy; the search, scan and row handlers run their rp
     * queries on this same connection while the screen is alive.
     */
    private SQLiteDatabase db2;
    private TableLayout tabla;
    /**
     * Orders in query order; an order's index here is also its row number and the id given to both
     * of its row buttons, which is how a click finds its order.
     */
    ArrayList<Variables_Pedidos> listapedios;
    private Resources rs;
    /**
     * Both counters are written by the table builders: COLUMNAS becomes the header length, and
     * FILAS is reset to 0 and then incremented in agregarFilaTabla, so after a data row it reads
     * 1.
     */
    private int COLUMNAS,FILAS;
    /**
     * Every row ever added, header rows included; it is never cleared, so after several searches
     * it also holds rows that removeAllViews took off the screen.
     */
    private ArrayList<TableRow> filas;
    /**
     * Cell buffer for one row in onCreate, filled with seven values, passed to agregarFilaTabla
     * and cleared before the next order.
     */
    ArrayList<String> elementos;
    ProgressDialog pDialogx;
    /**
     * resul and resp are written by SyncDevolucion on its background thread and read back in
     * onPostExecute on the main thread.
     */
    Boolean resul=false;
    /**
     * Last rp detail value of the order most recently queried; agregarFilaTabla reads it to choose
     * how to draw the second button, so it must belong to the order whose row is being built.
     */
    String rpx="";
    /**
     * Performs the server call that SyncDevolucion makes to revive an order.
     */
    Updates updates = new Updates();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devoluciones);
        // A VmPolicy built with nothing enabled turns off every VM-level StrictMode check for the
        // whole process, not just this screen.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // driverid and numempleado arrive from the caller and are forwarded to every screen this
        // one opens, so they must be present in the launching intent.
        Bundle bundle = new Bundle(getIntent().getExtras());
        driver_id = bundle.getString("driverid");
        numempleado = bundle.getString("numempleado");
        btncodigo = findViewById(R.id.btncodigo);
        btnbuscar = findViewById(R.id.btnbuscar);
        txtbusca = findViewById(R.id.txtbuscar);
        tabla = findViewById(R.id.tabla);
        listapedios = new ArrayList<>();
        rs = this.getResources();
        COLUMNAS = 0;
        FILAS = 0;
        filas = new ArrayList<>();
        elementos=new ArrayList<String>();
        btnpagina1 = findViewById(R.id.btnpagina1);
        btnpagina2 = findViewById(R.id.btnpagina2);
        btnpagina3 = findViewById(R.id.btnpagina3);
        // Writable connection kept in db2; the local tables read below live in this database.
        final DatabaseDriveLite2 databaseDrive2 = new DatabaseDriveLite2(this);
        db2 = databaseDrive2.getWritableDatabase();
        String nombrecliente = "", Os = "", id_request = "", status = "",codigoqp="";
        int num = 0;
        // Base address of the server; SyncDevolucion appends the script name to it.
        UrlServidor = "https://api.example/driv3/";

        // In SQLite, LIMIT 200,100 skips 200 rows and returns the next 100, newest ids first; with
        // 250 matching orders, this screen shows the 201st to the 250th, and with 200 or fewer it
        // shows nothing.
        Cursor c = db2.rawQuery("SELECT ID_REQUEST,ID_CLIENTE,REQUEST_DATE,STATUS,DRIVER_ID FROM dlv_request WHERE  id_request in(select id_request from dlv_request_answers where nombrellave in('Atendio','Entrega exitosa','SeRealizoEntrega') and valorllave='No') and status in (4) AND DRIVER_ID=? ORDER BY ID_REQUEST DESC LIMIT 200,100;", new String[]{String.valueOf(driver_id)});
        if (c.moveToFirst()) {
            // The header is drawn only when the query returns a row, so an empty result leaves the
            // table blank with no column titles.
            agregarCabezera(R.array.cabecera_reciclaje);
            do {

                variavlespedidos = new Variables_Pedidos();
                variavlespedidos.setID_REQUEST(c.getString(0));
                // The row keeps its own client, which its detail button sends.
                numcliente = c.getString(1);
                variavlespedidos.setNumCLIENTE(c.getString(1));
                // Current order id, used as the parameter of the three detail queries that follow.
                request =variavlespedidos.getID_REQUEST().toString();
                // Reset per order so an order with no matching detail row shows empty cells
                // instead of the values of the order read before it.
                Os = "";
                nombrecliente = "";
                //Obtener id_cliente
                Cursor c2 = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('Os','os','OS','ticket','cuentacte') AND ID_USUARIO=?;", new String[]{request});
                if (c2.moveToFirst()) {
                    do {
                        Os = c2.getString(0);
                        // Only the displayed Os is turned from null into empty; ID_CLIENTE keeps
                        // the raw value, which is why the search handlers check it for null before
                        // adding it as a cell.
                        if (Os==null || Os.toString().equals("")) {
                            Os="";
                        }
                        variavlespedidos.setID_CLIENTE(c2.getString(0));
                    } while (c2.moveToNext());
                }
                c2.close();
                // Cleared before the query so an order without an rp detail leaves rpx empty,
                // which gives its row the active revive button.
                rpx="";
                // Keys rp, Rp and RP are matched; the last returned value wins.
                Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                if (rp.moveToFirst()) {
                    do {
                        rpx = rp.getString(0);
                    } while (rp.moveToNext());
                }
                rp.close();
                //Obtener nombre de cliente
                Cursor c3 = db2.rawQuery("SELECT nombre FROM dlv_customers WHERE id_cliente=?;", new String[]{String.valueOf(numcliente)});
                if (c3.moveToFirst()) {
                    do {
                        variavlespedidos.setTRACKID(c3.getString(0));
                        nombrecliente = c3.getString(0);
                    } while (c3.moveToNext());
                }
                c3.close();
                // Reset per order, like Os, so a missing codigoqp detail shows as an empty cell.
                codigoqp="";
                Cursor cqp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('codigoqp') AND ID_USUARIO=?;", new String[]{request});
                if (cqp.moveToFirst()) {
                    do {
                        codigoqp = cqp.getString(0);
                        variavlespedidos.setCodigoqp(cqp.getString(0));
                    } while (cqp.moveToNext());
                }
                cqp.close();
                variavlespedidos.setREQUEST_DATE(c.getString(2));
                variavlespedidos.setSTATUS(c.getString(3));
                // Numeric status codes 1, 2 and 4 become Asignado, Transito and Terminada; any
                // other code is kept as read.
                if(variavlespedidos.getSTATUS().toString().equals("1")){
                    variavlespedidos.setSTATUS("Asignado");
                }
                if(variavlespedidos.getSTATUS().toString().equals("2")){
                    variavlespedidos.setSTATUS("Transito");
                }
                if(variavlespedidos.getSTATUS().toString().equals("4")){
                    variavlespedidos.setSTATUS("Terminada");
                }
                variavlespedidos.setDRIVER_ID(c.getString(4));
                // The same row values are copied into locals, with the same status mapping, to
                // build the displayed cells.
                id_request = c.getString(0);
                numcliente = c.getString(1);
                status = c.getString(3);
                if(status.toString().equals("1")){
                    status="Asignado";
                }
                if(status.toString().equals("2")){
                    status="Transito";
                }
                if(status.toString().equals("4")){
                    status="Terminada";
                }
                // The order is stored before its row is drawn, at the index equal to num.
                listapedios.add(variavlespedidos);
                // Cells for order 0 would be "0", "0", its id, Terminada, Os, name and codigoqp:
                // the two leading values become the ids of the detail and revive buttons, the
                // other five become text cells.
                elementos.add(String.valueOf(num));
                elementos.add(String.valueOf(num));
                elementos.add(id_request);
                elementos.add(status);
                elementos.add(Os.toString());
                elementos.add(nombrecliente);
                elementos.add(codigoqp);
                // agregarFilaTabla reads rpx, which at this point still holds this order's rp
                // value from the query above.
                agregarFilaTabla(elementos);
                // Emptied so the next order starts with a fresh set of seven cells in the same
                // buffer.
                elementos.clear();
                // num stays equal to the size of listapedios before each add, keeping button id
                // and list index in step.
                num++;
            }
            while (c.moveToNext());
        }
        c.close();
        btnbuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters only the orders already loaded in listapedios; the database is not
                // queried again for new orders.
                if (listapedios.size() != 0) {
                    ArrayList<String> itemstabla = new ArrayList<>();
                    int encontrados = 0;

                    for (int i = 0; i < listapedios.size(); i++) {
                        String pedido = listapedios.get(i).getID_REQUEST();
                        String estatus = listapedios.get(i).getSTATUS();
                        String os = listapedios.get(i).getID_CLIENTE();
                        String cliente = listapedios.get(i).getTRACKID();
                        String codigo = listapedios.get(i).getCodigoqp();


                        // Java string concatenation turns a null field into the text null, so that
                        // text can also be matched; status is trimmed here but not in the other
                        // two search paths.
                        String val = (pedido + os + estatus.trim().toString() + cliente+codigo);
                        // Matching is a case-insensitive substring test: an empty search box
                        // matches every order and redraws the whole list, and a search for
                        // terminada matches every order whose status was mapped to Terminada.
                        if (val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                            encontrados++;
                            // The table is cleared only on the first match, so a search with no
                            // match leaves the rows from before on screen.
                            if (encontrados == 1) {
                                tabla.removeAllViews();
                                agregarCabezera(R.array.cabecera_reciclaje);
                                // The loop body runs exactly once; it just wraps the cell building
                                // for this order.
                                for (int j = 0; j < 1; j++) {
                                    // The row index i, not a new counter, becomes both button ids,
                                    // so the detail and revive buttons still point to the right
                                    // entry of listapedios after filtering.
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());
                                    if(listapedios.get(i).getID_CLIENTE() == null){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }
                                    itemstabla.add(listapedios.get(i).getTRACKID());
                                    // rpx is re-read for this order before its row is drawn, since
                                    // agregarFilaTabla decides the revive button from it and the
                                    // value left over belongs to another order.
                                    rpx="";
                                    request =listapedios.get(i).getID_REQUEST().toString();
                                    Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                    if (rp.moveToFirst()) {
                                        do {
                                            rpx = rp.getString(0);
                                        } while (rp.moveToNext());
                                    }
                                    rp.close();
                                    if(listapedios.get(i).getCodigoqp() == null){
                                        itemstabla.add("");
                                    }else{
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
                                    if(listapedios.get(i).getID_CLIENTE() == null){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }

                                    itemstabla.add(listapedios.get(i).getTRACKID());
                                    rpx="";
                                    request =listapedios.get(i).getID_REQUEST().toString();
                                    Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                    if (rp.moveToFirst()) {
                                        do {
                                            rpx = rp.getString(0);
                                        } while (rp.moveToNext());
                                    }
                                    rp.close();
                                    if(listapedios.get(i).getCodigoqp() == null){
                                        itemstabla.add("");
                                    }else{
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

        btncodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the barcode scanner; its result comes back through onActivityResult,
                // which runs the same search with the scanned text.
                new IntentIntegrator(Devoluciones_3.this).initiateScan();
            }
        });

        txtbusca.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard send action triggers the search; the handler returns false
                // either way, so the event is never reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {

                    if (listapedios.size() != 0) {
                        ArrayList<String> itemstabla = new ArrayList<>();
                        int encontrados = 0;

                        for (int i = 0; i < listapedios.size(); i++) {
                            String pedido = listapedios.get(i).getID_REQUEST();
                            String os = listapedios.get(i).getID_CLIENTE();
                            String estatus = listapedios.get(i).getSTATUS();
                            String cliente = listapedios.get(i).getTRACKID();
                            String codigo = listapedios.get(i).getCodigoqp();

                            String val = (pedido + os + estatus + cliente+codigo);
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
                                        if(listapedios.get(i).getID_CLIENTE() == null){
                                            itemstabla.add("");
                                        }else{
                                            itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                        }

                                        itemstabla.add(listapedios.get(i).getTRACKID());
                                        rpx="";
                                        request =listapedios.get(i).getID_REQUEST().toString();
                                        Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                        if (rp.moveToFirst()) {
                                            do {
                                                rpx = rp.getString(0);
                                            } while (rp.moveToNext());
                                        }
                                        rp.close();
                                        if(listapedios.get(i).getCodigoqp() == null){
                                            itemstabla.add("");
                                        }else{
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
                                        if(listapedios.get(i).getID_CLIENTE() == null){
                                            itemstabla.add("");
                                        }else{
                                            itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                        }
                                        itemstabla.add(listapedios.get(i).getTRACKID());
                                        rpx="";
                                        request =listapedios.get(i).getID_REQUEST().toString();
                                        Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                        if (rp.moveToFirst()) {
                                            do {
                                                rpx = rp.getString(0);
                                            } while (rp.moveToNext());
                                        }
                                        rp.close();
                                        if(listapedios.get(i).getCodigoqp() == null){
                                            itemstabla.add("");
                                        }else{
                                            itemstabla.add(listapedios.get(i).getCodigoqp());
                                        }

                                        agregarFilaTabla(itemstabla);
                                        itemstabla.clear();
                                    }
                                }

                            }
                        }
                    }
                    return false;
                }
                return false;
            }
        });

        btnpagina1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each page button finishes this screen before opening the page screen, so pages
                // replace one another instead of stacking.
                finish();
                Intent intent = new Intent(Devoluciones_3.this, Devoluciones.class);
                intent.putExtra("driverid", driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);
            }
        });
        btnpagina2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(Devoluciones_3.this, Devoluciones_2.class);
                intent.putExtra("driverid", driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);
            }
        });
        btnpagina3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The third page reopens this same screen, which reloads the orders from the
                // database and redraws the table.
                Intent intent = new Intent(Devoluciones_3.this, Devoluciones_3.class);
                intent.putExtra("driverid", driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
    @Override
    public void onBackPressed() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner helper returns null for results that do not come from its scan, so other
        // activity results fall through without any action.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan ended without a code.
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
                // The scanned text is placed in the search box and then read back from it as the
                // search term, so the box shows what was searched.
                txtbusca.setText(result.getContents());
                if (listapedios.size() != 0) {
                    ArrayList<String> itemstabla = new ArrayList<>();
                    int encontrados = 0;

                    for (int i = 0; i < listapedios.size(); i++) {
                        String pedido = listapedios.get(i).getID_REQUEST();
                        String os = listapedios.get(i).getID_CLIENTE();
                        String estatus = listapedios.get(i).getSTATUS();
                        String cliente = listapedios.get(i).getTRACKID();
                        String codigo = listapedios.get(i).getCodigoqp();
                        String val = (pedido + os+ estatus + cliente + codigo);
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
                                    if(listapedios.get(i).getID_CLIENTE() == null){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }

                                    itemstabla.add(listapedios.get(i).getTRACKID());
                                    rpx="";
                                    request =listapedios.get(i).getID_REQUEST().toString();
                                    Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                    if (rp.moveToFirst()) {
                                        do {
                                            rpx = rp.getString(0);
                                        } while (rp.moveToNext());
                                    }
                                    rp.close();

                                    if(listapedios.get(i).getCodigoqp() == null){
                                        itemstabla.add("");
                                    }else{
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
                                    if(listapedios.get(i).getID_CLIENTE() == null){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }

                                    // In this branch the rp query runs before the name cell is
                                    // added, but the cells still end up in the same order as in
                                    // the other branches.
                                    rpx="";
                                    request =listapedios.get(i).getID_REQUEST().toString();
                                    Cursor rp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                    if (rp.moveToFirst()) {
                                        do {
                                            rpx = rp.getString(0);
                                        } while (rp.moveToNext());
                                    }
                                    rp.close();
                                    itemstabla.add(listapedios.get(i).getTRACKID());

                                    if(listapedios.get(i).getCodigoqp() == null){
                                        itemstabla.add("");
                                    }else{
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
        // Closes the connection that onCreate opened; nothing may query db2 after this.
        db2.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        // The settings item from the shared menu is hidden and the one with id c is shown.
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.c).setVisible(true);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.c) {
            // The current screen is finished before Historial opens with the driver and employee
            // extras.
            finish();
            Intent intent = new Intent(Devoluciones_3.this, Historial.class);
            intent.putExtra("driverid", driver_id);
            intent.putExtra("numempleado", numempleado);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }




    }
    /**
     * Builds one data row from a cell list: index 0 becomes the detail button, index 1 the revive
     * button, and every later value a text cell; the row is appended to both the table and filas.
     */
    public void agregarFilaTabla(ArrayList<String> elementos) {
        ImageButton btn;
        ImageButton btn2;
        TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
        TableRow fila = new TableRow(this);
        // Both counters are reset on every call, so FILAS ends at 1 for every data row rather than
        // counting them.
        FILAS = 0;
        COLUMNAS = 0;
            btn = new ImageButton(this);
            btn2= new ImageButton(this);
            for (int i = 0; i < elementos.size(); i++) {
                if(i == 0 ){
                    // Integer.parseInt throws if the first cell is not a number; callers always
                    // pass the row index here.
                    int val= Integer.parseInt(elementos.get(i));
                    btn.setBackgroundResource(R.drawable.btn_celda);
                    btn.setId(val);
                    btn.setScaleType(ImageView.ScaleType.CENTER);
                    btn.setImageResource(R.mipmap.icono8_sig);

                    layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                    btn.setLayoutParams(layoutCelda);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The view id is the order's index in listapedios, so this reads the
                            // order this row was built for.
                            int pos = view.getId();
                            // This screen is closed first, so leaving DevolucionesDetalle does not
                            // return here.
                            finish();
                            Intent intent = new Intent(Devoluciones_3.this, DevolucionesDetalle.class);
                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                            intent.putExtra("idcliente", listapedios.get(pos).getNumCLIENTE());
                            intent.putExtra("status",listapedios.get(pos).getSTATUS().toString());
                            intent.putExtra("fecha",listapedios.get(pos).getREQUEST_DATE().toString());
                            intent.putExtra("numcliente",listapedios.get(pos).getNumCLIENTE());
                            startActivity(intent);
                        }
                    });
                    fila.setGravity(Gravity.CENTER_VERTICAL);
                    fila.setBackgroundResource(R.drawable.btn_celda);
                    fila.addView(btn);
                }
                if(i == 1){
                    // Solo los pedidos sin rp ofrecen la opcion de revivir
                    if(rpx.toString().equals("")) {
                        // Confirming through the dialog asks the server to revive the order at
                        // this index.
                        int val = Integer.parseInt(elementos.get(i));
                        btn2.setBackgroundResource(R.drawable.btn_celda);
                        btn2.setId(val);
                        btn2.setScaleType(ImageView.ScaleType.CENTER);
                        btn2.setImageResource(R.mipmap.icono8_sig);

                        layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                        btn2.setLayoutParams(layoutCelda);
                        btn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int pos = view.getId();
                                String titulo2="Alerta";
                                String error2="Estas seguro de revivir el pedido...";
                                mensajeErrorUsuario(titulo2,error2,Devoluciones_3.this,pos);
                            }
                        });
                        fila.setGravity(Gravity.CENTER_VERTICAL);
                        fila.setBackgroundResource(R.drawable.btn_celda);
                        fila.addView(btn2);
                    }else{
                        // With an rp value the button gets the btnceldarp background and no click
                        // listener, so tapping it does nothing.
                        int val = Integer.parseInt(elementos.get(i));
                        btn2.setBackgroundResource(R.drawable.btnceldarp);
                        btn2.setId(val);
                        btn2.setScaleType(ImageView.ScaleType.CENTER);
                        btn2.setImageResource(R.mipmap.icono8_sig);

                        layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                        btn2.setLayoutParams(layoutCelda);
                        fila.setGravity(Gravity.CENTER_VERTICAL);
                        fila.setBackgroundResource(R.drawable.btn_celda);
                        fila.addView(btn2);
                    }
                }

                // Cells from index 2 on are plain text and size to their content.
                if (i > 1) {
                    TextView texto = new TextView(this);
                    texto.setText(String.valueOf(elementos.get(i)));
                    texto.setGravity(Gravity.LEFT);
                    texto.setTextAppearance(this, R.style.estilo_celda);
                    texto.setBackgroundResource(R.drawable.tabla_celda);
                    layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    texto.setLayoutParams(layoutCelda);
                    fila.addView(texto);
                }
            }

        // Rows are appended in call order, so the header must be added before the first data row.
        tabla.addView(fila);
        filas.add(fila);
        FILAS++;
    }
    /**
     * Draws the header row from a string array resource, one centered text cell per entry, and
     * sets COLUMNAS to the number of entries.
     */
    private void agregarCabezera(int array) {
        TableRow fila = new TableRow(this);
        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        fila.setLayoutParams(layoutFila);
        String[] arra = rs.getStringArray(array);
        COLUMNAS = arra.length;
        for (int i = 0; i < arra.length; i++) {
            TextView texto = new TextView(this);
            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            texto.setText(arra[i]);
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
     * Asks the driver to confirm reviving the order at pos; only Aceptar starts the server call,
     * while Cancelar just closes the dialog.
     */
    public void mensajeErrorUsuario(String title, String msg, Context context, int pos) {
        // Copied to a final local so the dialog's listener can read it.
        final int posicion=pos;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               // A new task is made for each confirmation, since an AsyncTask instance can be
               // executed only once.
               SyncDevolucion tarea = new SyncDevolucion();
                tarea.execute(listapedios.get(posicion).getID_REQUEST(), driver_id);
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Sends the revive request off the main thread and then, whatever the outcome, shows the
     * server text and moves to Menus.
     */
    private class SyncDevolucion extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Takes the order id and driver id as its two parameters; the call counts as a
                // success only when the trimmed reply is exactly Ok.
                String actualizadores = updates.getUpdateDevolucion(UrlServidor+"clona_request_post.php",params[0],params[1]);
                resp = actualizadores.toString().trim();
                resul = resp.equals("Ok");
            } catch (Exception e) {
                // Any failure in the call is shown as a connection error and makes the task report
                // false.
                resp = "Error de conexion revisa tus datos...";
                resul = false;
            }
            return resul;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Both branches show resp, close this screen and open Menus with the driver passed
            // under the key driver_id; only the toast text depends on the result.
            if (aBoolean) {
                Toast.makeText(Devoluciones_3.this, resp, Toast.LENGTH_SHORT).show();
                finish();
                Intent intent = new Intent(Devoluciones_3.this, Menus.class);
                intent.putExtra("driver_id", driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);
            } else {
                Toast.makeText(Devoluciones_3.this, resp, Toast.LENGTH_SHORT).show();
                finish();
                Intent intent = new Intent(Devoluciones_3.this, Menus.class);
                intent.putExtra("driver_id", driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);
            }
        }
    }
}
