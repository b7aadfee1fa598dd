/*
 * Loads a driver's requests from the local SQLite database into a table, filters it by typed or
 * scanned text, and opens a per-customer screen for the chosen request. onCreate queries up to 500
 * requests for the driver id in the intent, fills one Variables_Pedidos holder per request from
 * further lookups, stores it in listapedios and draws its row. Each row's button carries its
 * holder's index as view id, which the click handler uses to pick the next screen by customer
 * number. Searches by button, keyboard send action or ZXing scan test the holders and redraw only
 * matching rows.
 */
package com.dravatec.qp.drive;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Nothing is saved to savedInstanceState, so a recreated activity rebuilds the table from the
 * database in onCreate. After loading, searches and row clicks read only listapedios, so database
 * changes made while the screen is open do not appear until onCreate runs again.
 */
public class Pedidos extends AppCompatActivity {

    /**
     * cita is overwritten before every use: onCreate sets it per request before the appointment
     * lookup, and agregarFilaTabla reloads it from the row's holder, so its initial true never
     * reaches a drawn row.
     */
    ProgressDialog pDialogx; Boolean cita=true;
    ImageButton btnbuscar,btncodigo;
    EditText txtbusca;
    /**
     * The most recently created data cell; agregarFilaTabla assigns it and manageBlinkEffect
     * animates whatever it holds at the moment of the call.
     */
    TextView texto;
    /**
     * driver_id comes from the driverid extra and filters the request query; numcliente holds the
     * customer number of the request currently being loaded and feeds the customer-name lookup;
     * request_date is per-request scratch, reloaded from the holder before each row is drawn.
     */
    String driver_id,numempleado,numcliente,UrlServidor,request_date;
    String response = "";
    String citax = "";
    JSONArray array_citas=null;
    /**
     * db2 is opened in onCreate and stays open until onDestroy closes it; after loading, the
     * search and click handlers work from memory and do not query it.
     */
    private SQLiteDatabase db,db2;
    Selects selects=new Selects();
    /**
     * The visible table; the initial load and every search that finds a match write to it through
     * agregarCabezera and agregarFilaTabla.
     */
    private TableLayout tabla;
    /**
     * Receives every header and data row added, including rows that a later search removes from
     * tabla, so its size grows with each search and does not mirror what is on screen.
     */
    private ArrayList<TableRow> filas;
    private int COLUMNAS;
    private int FILAS;
    /**
     * Resources used by agregarCabezera to read the header string array; it is assigned in
     * onCreate before the first header is drawn.
     */
    private Resources rs;
    private JSONObject existecitas;
    /**
     * One holder per loaded request, in query order. A holder's position is the number put in its
     * row's first element and used as its button id, so appending is fine but reordering or
     * removing entries would make existing buttons open a different request.
     */
    ArrayList<Variables_Pedidos> listapedios;
    /**
     * Holder for the request being loaded; a fresh instance is made for each cursor row, so
     * holders already stored in listapedios are not changed by later iterations.
     */
    Variables_Pedidos variavlespedidos;
    /**
     * Does all loading in one pass on the main thread: reads the extras, opens the database,
     * queries the requests, runs five lookups per request, draws each row, then attaches the
     * search, scan and toolbar handlers. The number of queries grows with the request count, five
     * per request plus the first one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.activity_pedidos);

        // Copies the launch extras; driverid and numempleado are the only values read from the
        // caller.
        Bundle bundle = new Bundle(getIntent().getExtras());
        driver_id = bundle.getString("driverid");
        numempleado= bundle.getString("numempleado");

        UrlServidor="http://portal.example/Drive/App/";

        // Search button, scan button and search text box; all three search paths below read the
        // query text from txtbusca.
        btnbuscar=findViewById(R.id.btnbuscar);
        btncodigo=findViewById(R.id.btncodigo);
        txtbusca=findViewById(R.id.txtbuscar);


        tabla=findViewById (R.id.tabla);
        // Filled by the loading loop below and then read by the search handlers and by row clicks.
        listapedios=new ArrayList<Variables_Pedidos>();

        // rs must be set before the first agregarCabezera call; the counters and filas start empty
        // for this activity instance.
        rs = getResources();
        COLUMNAS = 0;
        FILAS = 0;
        filas = new ArrayList<TableRow>();

        // Reusable buffer holding one row's cell texts: index, request id, status, detail value,
        // customer name and code. It is filled, drawn and cleared once per request.
        elementos = new ArrayList<String>();
        //LEER PEDIDOS DEL ID_DRIVER
        int num=0;
        // Opens the local database through the helper; db2 stays open for the activity's lifetime
        // and is closed in onDestroy.
        DatabaseDriveLite2 databaseDrive2 = new DatabaseDriveLite2(this);
        db2 = databaseDrive2.getWritableDatabase();
        // Reads at most 500 of this driver's requests whose status is not 4, 3, 8, 99 or 9,
        // highest ID_REQUEST first. DISTINCT applies to all five columns together, so two rows
        // with the same ID_REQUEST but a different status or date both come back as separate
        // requests. Columns are read by position below: 0 request, 1 customer, 2 date, 3 status, 4
        // driver.
        Cursor c2 = db2.rawQuery("SELECT  DISTINCT ID_REQUEST,ID_CLIENTE,REQUEST_DATE,STATUS,DRIVER_ID FROM dlv_request WHERE status not in (4,3,8,99,9) AND DRIVER_ID=? ORDER BY ID_REQUEST DESC limit 500;", new String[]{String.valueOf(driver_id)});
        // The header row is drawn only when the query returns at least one request; with none, the
        // table stays empty and the loop is skipped.
        if (c2.moveToFirst()) {
        agregarCabezera(R.array.cabecera_pedidos);
        do {
           // A new holder per request, filled field by field below and appended to listapedios
           // before its row is drawn.
           variavlespedidos=new Variables_Pedidos();



           // Column 0, the request id, is the key bound into the detail, received and appointment
           // lookups below.
           variavlespedidos.setID_REQUEST(c2.getString(0));

           // The customer number goes into NumCLIENTE, which the row click compares to choose the
           // next screen, and also into PAGADO, which the click passes as both the idcliente and
           // numcliente extras.
           variavlespedidos.setNumCLIENTE(c2.getString(1));
            variavlespedidos.setPAGADO(c2.getString(1));
            // Kept in a field for the customer-name lookup further down in this iteration.
            numcliente=c2.getString(1);
            // toString on the request id throws if column 0 was null, which would stop the whole
            // load before this row is drawn.
            String request=variavlespedidos.getID_REQUEST().toString();
            // Cell texts for this row; each stays at its empty default when its lookup finds no
            // row or throws.
            String Os= "";
            String codigoqp="";
            String nombrecliente="";
            // Each lookup has its own try block, so a failure in one leaves the other lookups and
            // the row itself unaffected.
            try {
                // Reads the detail values stored under any of the listed keys for this request,
                // whose id sits in ID_USUARIO in this table. With several matches the last row
                // returned wins, and without ORDER BY that order is up to SQLite, e.g. a request
                // with both an OS and a ticket entry shows one of the two.
                Cursor c3 = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('Os','os','OS','ticket','cuentacte','cuenta_cte','cuenta') AND ID_USUARIO=?;", new String[]{request});
                // moveToFirst is false when nothing matches, leaving Os empty and ID_CLIENTE unset
                // in the holder.
                if (c3.moveToFirst()) {
                    do {
                       Os=c3.getString(0);
                        // Only the cell text is normalized to empty; the holder's ID_CLIENTE gets
                        // the raw value and may be null, which is why the search handlers
                        // substitute an empty string for a null ID_CLIENTE.
                        if(Os==null || Os.toString().equals("")){
                            Os="";
                        }
                        // ID_CLIENTE holds this detail value, not the customer number; the
                        // searches match against it as their os part.
                        variavlespedidos.setID_CLIENTE(c3.getString(0));
                    } while (c3.moveToNext());
                }
                // Reached only when the loop finishes; an exception jumps to the empty catch,
                // leaving Os as it was and letting this request still be drawn.
                c3.close();
            }catch (Exception e){}

            try {
                // Reads the value under key codigoqp or calle; with both present, the last
                // returned row wins. Unlike Os, a null VALOR is not replaced, so codigoqp may be
                // null after this loop.
                Cursor cqp = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE (LLAVE in('codigoqp') or LLAVE in('calle')) AND ID_USUARIO=?;", new String[]{request});
                // No matching row leaves codigoqp empty and the holder's Codigoqp unset.
                if (cqp.moveToFirst()) {
                    do {

                        codigoqp = cqp.getString(0);
                        // The holder keeps the same value; the search handlers show an empty cell
                        // when Codigoqp is null.
                        variavlespedidos.setCodigoqp(cqp.getString(0));
                    } while (cqp.moveToNext());
                }
                cqp.close();
            }catch (Exception e){}

            try{

                // Looks up the customer's name by the customer number from column 1; the name
                // becomes the fifth cell and is stored through setTRACKID, which the searches read
                // back as cliente.
                Cursor c4 = db2.rawQuery("SELECT nombre FROM dlv_customers WHERE id_cliente=?;", new String[]{String.valueOf(numcliente)});
                // No customer row leaves the name cell empty and TRACKID unset.
                if (c4.moveToFirst()) {
                    do {

                        variavlespedidos.setTRACKID(c4.getString(0));
                        nombrecliente=c4.getString(0);
                    } while (c4.moveToNext());
                }
                c4.close();
            }catch (Exception e){}
           // Reset per request so a date found for the previous request cannot carry over when
           // this one has no received or appointment row.
           request_date="";
            try{

                // Reads the date this request was received; with several rows the last one wins,
                // and with none request_date stays empty.
                Cursor cr = db2.rawQuery("SELECT FECHA_RECIBIDO  FROM dlv_request_recibido WHERE  ID_REQUEST=?;", new String[]{request});
                if (cr.moveToFirst()) {
                    do {
                        request_date=cr.getString(0);

                    } while (cr.moveToNext());
                }
                cr.close();
            }catch (Exception e){ }
            // Builds today's date from the device clock in the default time zone, formatted as
            // two-digit day, two-digit month and four-digit year with slashes, to be compared as
            // text with fecha_cita.
            Calendar cal = Calendar.getInstance();
            // An offset of zero keeps the calendar on today; any other value would change which
            // day's appointments mark the row.
            cal.add(Calendar.DAY_OF_YEAR, 0);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String strDate = sdf.format(cal.getTime());
            // cita is a field and is reset for every row; the row's holder keeps it, with the date,
            // for agregarFilaTabla.
            cita=false;
            try{
                // Looks for an appointment today for this request. fecha_cita must equal strDate
                // character for character, so a stored date without zero padding or in another
                // order does not match, and ordenservicio must equal one of this request's detail
                // values under cuentacte, ticket or folio, a different key list from the Os
                // lookup. Only android.database.SQLException is caught, so any other exception
                // propagates out of onCreate.
                Cursor cr2 = db2.rawQuery("SELECT * FROM tra_citas where fecha_cita=? and ordenservicio in(select valor from dlv_request_detail where id_usuario=? and llave in ('cuentacte','ticket','folio'));", new String[]{strDate, request});
                // No row means no appointment today: cita stays false and request_date keeps the
                // received date or empty.
                if (cr2.moveToFirst()) {
                    do {
                        // One matching appointment is enough to mark the request; nothing inside
                        // the loop sets the flag back to false.
                        cita=true;
                        // The appointment date (FECHA_CITA, column 1) replaces request_date,
                        // which then drives the yellow highlight in agregarFilaTabla.
                        request_date=cr2.getString(1);

                    } while (cr2.moveToNext());
                }
                cr2.close();
            }catch(SQLException e){
            }
            // Stored as "S" or "N"; agregarFilaTabla tests for exactly "S" when it restores cita.
            variavlespedidos.setCITA(cita ? "S" : "N");
            // FECHA_AVISO ends up as today's appointment date if one matched, else the received
            // date, else empty; agregarFilaTabla compares it with today to choose the yellow
            // background.
            variavlespedidos.setFECHA_AVISO(request_date);



        // Column 2 is the request date, passed on as the fecha extra when the row is opened.
        variavlespedidos.setREQUEST_DATE(c2.getString(2));
        variavlespedidos.setSTATUS(c2.getString(3));
            // Status codes 1 and 2 become the labels Asignado and Transito; the second test is not
            // an else, but once "1" is mapped the value no longer equals "2". Any other code stays
            // as its digits, e.g. "5" is shown and searched as 5. toString throws if the status
            // column was null.
            if (variavlespedidos.getSTATUS().toString().equals("1")){
                variavlespedidos.setSTATUS("Asignado");
            }if (variavlespedidos.getSTATUS().toString().equals("2")){
                variavlespedidos.setSTATUS("Transito");
            }
            // Column 4, passed on as the driverid extra; it matches driver_id through the query's
            // filter.
            variavlespedidos.setDRIVER_ID(c2.getString(4));
        // Separate copies for this row's cells, mapped the same way as the holder's status, so the
        // drawn label and the searched label agree.
        String id_request = c2.getString(0);
            String status= c2.getString(3);
            if (status.toString().equals("1")){
                status="Asignado";
            }if (status.toString().equals("2")){
                status="Transito";
            }



            // Must come before agregarFilaTabla below, which reads this holder back by the index
            // in the row's first element.
            listapedios.add(variavlespedidos);

        // num counts drawn requests from zero and equals this holder's position in listapedios,
        // e.g. the third request gets "2", which becomes its button id.
        elementos.add((String.valueOf(num)));
        // Cell order after the index: request id, status label, detail value, customer name, code;
        // the search handlers add the same fields in the same order.
        elementos.add(id_request);

            elementos.add(status);

            // Os was normalized above, so this cell is empty rather than null when no detail value
            // exists.
            elementos.add(Os.toString());
            elementos.add(nombrecliente);
            // A null code reaches agregarFilaTabla unchanged, where String.valueOf turns it into
            // the text null; the search paths pass an empty string instead.
            elementos.add(codigoqp);
            // Draws the row now; agregarFilaTabla copies the texts into views before returning, so
            // the buffer can be cleared and reused for the next request.
            agregarFilaTabla(elementos);
            elementos.clear();
        num = num + 1;
    } while (c2.moveToNext());
    }
        // Closes the request cursor after every row is drawn; the per-request cursors were closed
        // inside the loop.
        c2.close();

        // Filters by the text in txtbusca. A query matching nothing leaves the current table
        // unchanged, because the table is cleared only when the first match is found.
        btnbuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no loaded requests nothing happens and the empty table stays as it is.
                if (listapedios.size()!=0){
                 // itemstabla is a per-click buffer; encontrados counts matches so the first one
                 // can trigger the rebuild.
                 ArrayList<String> itemstabla = new ArrayList<String>();
                 int encontrados = 0;
                    for (int i = 0; i < listapedios.size(); i++) {
                        // os is the detail value stored as ID_CLIENTE and cliente is the customer
                        // name stored as TRACKID.
                        String pedido = listapedios.get(i).getID_REQUEST();
                        String os = listapedios.get(i).getID_CLIENTE();
                        String estatus = listapedios.get(i).getSTATUS();
                        String cliente = listapedios.get(i).getTRACKID();
                        String codigo = listapedios.get(i).getCodigoqp();
                        // Null parts are appended as the text "null" by string concatenation, so
                        // the search can match that word. estatus is trimmed here, which throws if a
                        // status is null.
                        String val = pedido +  os + estatus.trim().toString() + cliente+codigo;
                        // Case-insensitive substring test over the five fields run together, so a
                        // query can span field boundaries: request "12" followed by detail "34"
                        // gives "1234", which matches "23". An empty query matches at position 0
                        // for every holder, redrawing the full list.
                        if (val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                            encontrados++;
                            // The first match clears the table and redraws the header before
                            // adding its row; later matches only append, so the result keeps list
                            // order.
                            if (encontrados==1){
                                // removeAllViews also drops the header, so agregarCabezera must
                                // follow before any data row is added.
                                tabla.removeAllViews();
                                agregarCabezera(R.array.cabecera_pedidos);
                                // Runs its body exactly once, adding one row for holder i.
                                for (int j = 0; j < 1; j++) {

                                    // Index i, not a running count, so the row's button id still
                                    // points at this holder after filtering, e.g. matches at 4 and
                                    // 9 draw rows whose buttons open holders 4 and 9.
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    // The status label as stored in the holder after mapping, so
                                    // Asignado rather than 1.
                                    itemstabla.add(listapedios.get(i).getSTATUS());
                                    // A null detail value is drawn as an empty cell instead of the
                                    // text null.
                                    if (listapedios.get(i).getID_CLIENTE()==null) {
                                        itemstabla.add("");
                                    }
                                    else{
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }
                                    // The customer name goes in unchanged as the fifth cell.
                                    itemstabla.add(listapedios.get(i).getTRACKID());
                                    if (listapedios.get(i).getCodigoqp()==null) {
                                        itemstabla.add("");
                                    }
                                    else {
                                        itemstabla.add(listapedios.get(i).getCodigoqp());
                                    }

                                    // Same drawing path as the initial load, so the row gets its
                                    // appointment mark and yellow background from the holder.
                                    agregarFilaTabla(itemstabla);
                                    // Cleared after drawing so the next match starts with an empty
                                    // buffer.
                                    itemstabla.clear();
                                }
                            }else{
                                // Later matches append below the rows already drawn in this
                                // search.
                                for (int j = 0; j < 1; j++) {

                                    // Same six cells in the same order as for the first match.
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());
                                    if (listapedios.get(i).getID_CLIENTE()==null) {
                                        itemstabla.add("");
                                    }
                                    else{
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }
                                    itemstabla.add(listapedios.get(i).getTRACKID());
                                    if (listapedios.get(i).getCodigoqp()==null) {
                                        itemstabla.add("");
                                    }
                                    else {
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
        // Runs the same filter when the keyboard's send action is used in the search box.
        txtbusca.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions, such as done or next, do not search.
                if(actionId== EditorInfo.IME_ACTION_SEND){

                    // With no loaded requests the action does nothing beyond returning false.
                    if (listapedios.size()!=0){
                        ArrayList<String> itemstabla = new ArrayList<String>();
                        int encontrados = 0;
                        // Scans holders in list order, so the results keep the load's
                        // highest-id-first order.
                        for (int i = 0; i < listapedios.size(); i++) {
                            String pedido = listapedios.get(i).getID_REQUEST();
                            String os = listapedios.get(i).getID_CLIENTE();
                            String estatus = listapedios.get(i).getSTATUS();
                            String cliente = listapedios.get(i).getTRACKID();
                            String codigo = listapedios.get(i).getCodigoqp();
                            // Unlike the search button, estatus is used untrimmed, so spaces
                            // around a stored status stay part of the searched text and a null
                            // status does not throw here.
                            String val =  pedido +  os + estatus + cliente+codigo;
                            if (val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                                encontrados++;
                                // As with the button: the first match clears and redraws the
                                // header, and no match leaves the table as it was.
                                if (encontrados==1){
                                    tabla.removeAllViews();
                                    agregarCabezera(R.array.cabecera_pedidos);
                                    for (int j = 0; j < 1; j++) {

                                        // The holder's index, so the row's button opens this
                                        // holder.
                                        itemstabla.add(String.valueOf(i));
                                        itemstabla.add(listapedios.get(i).getID_REQUEST());
                                        itemstabla.add(listapedios.get(i).getSTATUS());
                                        // A null detail value becomes an empty cell.
                                        if (listapedios.get(i).getID_CLIENTE()==null) {
                                            itemstabla.add("");
                                        }
                                        else{
                                            itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                        }
                                        itemstabla.add(listapedios.get(i).getTRACKID());
                                        if (listapedios.get(i).getCodigoqp()==null) {
                                            itemstabla.add("");
                                        }
                                        else {
                                            itemstabla.add(listapedios.get(i).getCodigoqp());
                                        }

                                        // Drawn through agregarFilaTabla, which restores this
                                        // holder's appointment mark and date.
                                        agregarFilaTabla(itemstabla);
                                        itemstabla.clear();
                                    }
                                }else{
                                    // Later matches append below earlier ones.
                                    for (int j = 0; j < 1; j++) {

                                        itemstabla.add(String.valueOf(i));
                                        itemstabla.add(listapedios.get(i).getID_REQUEST());
                                        itemstabla.add(listapedios.get(i).getSTATUS());
                                        if (listapedios.get(i).getID_CLIENTE()==null) {
                                            itemstabla.add("");
                                        }
                                        else{
                                            itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                        }
                                        itemstabla.add(listapedios.get(i).getTRACKID());
                                        if (listapedios.get(i).getCodigoqp()==null) {
                                            itemstabla.add("");
                                        }
                                        else {
                                            itemstabla.add(listapedios.get(i).getCodigoqp());
                                        }

                                        agregarFilaTabla(itemstabla);
                                        itemstabla.clear();
                                    }
                                }


                            }
                        }
                    }
                    // Returning false leaves the action unconsumed, so the system's default
                    // handling for it still runs.
                    return false;
                }
                // Any other action is also left unconsumed.
                return false;
            }
        });

        // Starts a barcode scan through the ZXing integration; the scanned text comes back in
        // onActivityResult, which runs the same filter with it.
        btncodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IntentIntegrator(Pedidos.this).initiateScan();
            }
        });

        // The toolbar becomes the action bar so the items set up in onCreateOptionsMenu appear on
        // it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }

    /**
     * Without calling super, the back key does nothing; the screen closes only through the menu
     * item with id c or by opening a request.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Closes db2, opened in onCreate, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        db2.close();
        super.onDestroy();
    }

    /**
     * Reuses the menu_login menu, hiding action_settings and showing the item with id c.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        // Inflation must come first because findItem looks up items in the inflated menu.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.c).setVisible(true);
        // Returning true lets the menu be shown.
        return true;
    }

    /**
     * The item with id c finishes this screen; any other item falls through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.c){

            finish();
            // true marks the selection as handled so it is not passed on.
            return true;

        }


        return super.onOptionsItemSelected(item);
    }
    /**
     * Declared here but created in onCreate before the loading loop fills it.
     */
    ArrayList<String> elementos;
    /**
     * Handles the scan started by btncodigo: a result fills the search box and filters the table
     * like the search button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for request codes the scanner did not start, so such
        // results skip straight to the super call at the end.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode,resultCode,intent);
        if (result !=null){
            // No contents means the scan was cancelled; only a toast is shown and the table is
            // untouched.
            if (result.getContents()==null){
                Toast.makeText(this,"Cancelled",Toast.LENGTH_LONG).show();
            }
            else{
                // Echoes the scanned contents before filtering.
                Toast.makeText(this,"Scanned: " +result.getContents(),Toast.LENGTH_LONG).show();
                // Putting the scan into txtbusca lets the filter below read it from there and
                // leaves it visible for further searches.
                txtbusca.setText(result.getContents());
                // Same filter as the search button, with the scanned text as the query and estatus
                // untrimmed.
                if (listapedios.size() != 0) {
                    ArrayList<String> itemstabla = new ArrayList<String>();
                    int encontrados = 0;
                    // Holders are tested in list order, so matches keep the load's order.
                    for (int i = 0; i < listapedios.size(); i++) {
                        String pedido = listapedios.get(i).getID_REQUEST();
                        String os = listapedios.get(i).getID_CLIENTE();
                        String estatus = listapedios.get(i).getSTATUS();
                        String cliente = listapedios.get(i).getTRACKID();
                        String codigo = listapedios.get(i).getCodigoqp();
                        // A scanned code matches when it occurs anywhere in the combined text,
                        // e.g. a code equal to a request id also matches longer ids that contain
                        // it.
                        String val = pedido + os + estatus+ cliente + codigo;
                        if (val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                            encontrados++;
                            // The first match clears the table and draws the header; with no match
                            // the previous table remains.
                            if (encontrados == 1) {
                                tabla.removeAllViews();
                                agregarCabezera(R.array.cabecera_pedidos);
                                for (int j = 0; j < 1; j++) {

                                    // The holder's index, kept so the drawn button opens this
                                    // holder.
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());
                                    // A null detail value becomes an empty cell.
                                    if (listapedios.get(i).getID_CLIENTE() == null) {
                                        itemstabla.add("");
                                    } else {
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }
                                    itemstabla.add(listapedios.get(i).getTRACKID());
                                    if (listapedios.get(i).getCodigoqp() == null) {
                                        itemstabla.add("");
                                    } else {
                                        itemstabla.add(listapedios.get(i).getCodigoqp());
                                    }

                                    // Drawn through agregarFilaTabla, which restores this holder's
                                    // appointment mark and date.
                                    agregarFilaTabla(itemstabla);
                                    itemstabla.clear();
                                }
                            } else {
                                // Later matches append below earlier ones.
                                for (int j = 0; j < 1; j++) {

                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());
                                    if (listapedios.get(i).getID_CLIENTE() == null) {
                                        itemstabla.add("");
                                    } else {
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }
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
        // Forwards every result to the superclass, including scanner results already handled
        // above.
        super.onActivityResult(requestCode,resultCode,intent);
    }



    /**
     * Draws one data row from elementos: element 0 is the decimal index of the row's holder in
     * listapedios and becomes a button, elements 1 onward become text cells. parseInt throws on a
     * non-numeric first element, and an index past the list end throws. The cita and request_date
     * fields are set from the holder first because both the Cita mark and the yellow background
     * read them.
     */
    public void agregarFilaTabla(ArrayList<String> elementos){
        // The row's own appointment mark and date, whether it is built on load or by a search.
        Variables_Pedidos pedidoFila = listapedios.get(Integer.parseInt(elementos.get(0)));
        cita = "S".equals(pedidoFila.getCITA());
        request_date = pedidoFila.getFECHA_AVISO();

        // A new row per call; it is added to tabla and filas at the end.
        TableRow row=new TableRow(this);
        FILAS=0;
        COLUMNAS=0;

        // One button per row, configured only when the loop reaches element 0.
        ImageButton btn = new ImageButton(this);
        // Walks the cell texts in order; with the six elements built by onCreate and the searches,
        // this makes one button and five text cells.
        for(int x=0;x < elementos.size();x++)
        {

            // The first element becomes the open button instead of a text cell.
            if (x==0){
                // the button id holds the row's index in listapedios
                final int val = Integer.parseInt(elementos.get(x));
                // The button shares the cell background and is centered; WRAP_CONTENT width and
                // MATCH_PARENT height let it fill the row's height.
                btn.setBackgroundResource(R.drawable.btn_celda);
                btn.setId(val);
                btn.setScaleType(ImageView.ScaleType.CENTER);
                btn.setImageResource(R.mipmap.icono8_sig);
                TableRow.LayoutParams layoutCelda=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT);
                btn.setLayoutParams(layoutCelda);
                // Opening a request: the handler finishes this screen and starts the screen
                // matched to the holder's customer number.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The view id is the holder's index set above, e.g. id 7 reads
                        // listapedios.get(7).
                        int pos = view.getId();
                        // finish only marks the activity to close; the code below still runs and
                        // starts the next screen, and this list is not left on the back stack.
                        finish();
                        // NumCLIENTE holds the customer number from the request query; toString
                        // throws if it was null, and then no screen opens.
                        final String idcliente = listapedios.get(pos).getNumCLIENTE().toString();
                        // The chain compares the customer number as exact text; the first equal id
                        // wins and anything not listed, including a padded value such as "0495",
                        // reaches the final else. Every branch sends the same six extras: pedido,
                        // driverid, idcliente, status, fecha and numcliente, with idcliente and
                        // numcliente both taken from PAGADO and status already a label such as
                        // Asignado.
                        if (idcliente.toString().equals("495")){
                            // Customer 495 opens DetallePedido.
                            Intent intent = new Intent(Pedidos.this, DetallePedido.class);
                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                            intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                            intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                            intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                            intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                            startActivity(intent);
                        }else {
                            // Customer 653 opens a screen also used for 754, 807, 808 and 782
                            // below.
                            if (idcliente.toString().equals("653")){
                                Intent intent = new Intent(Pedidos.this, MailAmericas.class);
                                intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                startActivity(intent);
                            }else {
                                // Customers 683 and 776 open the same screen; they are tested as
                                // two separate branches.
                                if (idcliente.toString().equals("683")) {
                                    Intent intent = new Intent(Pedidos.this, CuestionarioEpost.class);
                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                    startActivity(intent);
                                } else {
                                    // Same target screen as 683 above, with the same extras.
                                    if (idcliente.toString().equals("776")) {
                                        Intent intent = new Intent(Pedidos.this, CuestionarioEpost.class);
                                        intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                        intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                        intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                        intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                        intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                        intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                        startActivity(intent);

                                    } else {
                                        //////////////////////////////////////////////ATT///////////////////////////////////////////////////////////////////
                                        if (idcliente.toString().equals("531")) {
                                            // Customer 531 has its own screen, distinct from the
                                            // one used for 806 and from the one shared by 532 to
                                            // 535 and 619.
                                            Intent intent = new Intent(Pedidos.this, CuestionarioATTSim.class);
                                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                            intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                            intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                            intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                            intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                            startActivity(intent);
                                        } else {
                                            // Customer 806 opens its own screen.
                                            if (idcliente.toString().equals("806")) {
                                                Intent intent = new Intent(Pedidos.this, CuestionarioATTSimMx.class);
                                                intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                startActivity(intent);
                                            } else {
                                                // Customers 532, 533, 534, 535 and 619 open one
                                                // shared screen, each tested in its own branch.
                                                if (idcliente.toString().equals("532")) {
                                                    Intent intent = new Intent(Pedidos.this, CuestionarioATT.class);
                                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                    startActivity(intent);
                                                } else {
                                                    // Same screen as 532.
                                                    if (idcliente.toString().equals("533")) {
                                                        Intent intent = new Intent(Pedidos.this, CuestionarioATT.class);
                                                        intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                        intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                        intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                        intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                        intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                        intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                        startActivity(intent);
                                                    }else{
                                                        // Same screen as 532.
                                                        if (idcliente.toString().equals("534")) {
                                                            Intent intent = new Intent(Pedidos.this, CuestionarioATT.class);
                                                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                            intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                            intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                            intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                            intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                            startActivity(intent);
                                                        }else{
                                                            // Same screen as 532.
                                                            if (idcliente.toString().equals("535")) {
                                                                Intent intent = new Intent(Pedidos.this, CuestionarioATT.class);
                                                                intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                startActivity(intent);
                                                            }else{
                                                                // 619 is the last id of the group that shares the
                                                                // screen used for 532.
                                                                if (idcliente.toString().equals("619")) {
                                                                    Intent intent = new Intent(Pedidos.this, CuestionarioATT.class);
                                                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                    startActivity(intent);
                                                                }else {
                                                                    // Customers 651 and 775 share a screen, different
                                                                    // from the one opened for 683 and 776.
                                                                    if (idcliente.toString().equals("651")) {
                                                                        Intent intent = new Intent(Pedidos.this, CuestionarioEpostPedido.class);
                                                                        intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                        intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                        intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                        intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                        intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                        intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                        startActivity(intent);
                                                                    } else {
                                                                        // Same screen as 651.
                                                                        if (idcliente.toString().equals("775")) {
                                                                            Intent intent = new Intent(Pedidos.this, CuestionarioEpostPedido.class);
                                                                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                            intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                            intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                            intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                            intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                            startActivity(intent);
                                                                        } else {
                                                                            // Customer 680 opens its own screen.
                                                                            if (idcliente.toString().equals("680")) {
                                                                                Intent intent = new Intent(Pedidos.this, BanorteVerCajero.class);
                                                                                intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                startActivity(intent);
                                                                            } else {
                                                                                // Customer 705 opens its own screen, separate from
                                                                                // the one for 680.
                                                                                if (idcliente.toString().equals("705")) {
                                                                                    Intent intent = new Intent(Pedidos.this, BanorteCajeroLimpieza.class);
                                                                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                    startActivity(intent);
                                                                                } else {
                                                                                    // Customer 732 opens its own screen.
                                                                                    if (idcliente.toString().equals("732")) {
                                                                                        Intent intent = new Intent(Pedidos.this, Sinotrans.class);
                                                                                        intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                        intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                        intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                        intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                        intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                        intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                        startActivity(intent);
                                                                                    } else {
                                                                                        // Customer 739 opens its own screen.
                                                                                        if (idcliente.toString().equals("739")) {
                                                                                            Intent intent = new Intent(Pedidos.this, MerqCosmeticos.class);
                                                                                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                            intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                            intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                            intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                            intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                            startActivity(intent);
                                                                                        } else {
                                                                                            // Customer 740 opens its own screen, separate from
                                                                                            // the one for 739.
                                                                                            if (idcliente.toString().equals("740")) {
                                                                                                Intent intent = new Intent(Pedidos.this, MerqContratos.class);
                                                                                                intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                startActivity(intent);
                                                                                            } else {
                                                                                                // Customer 682 opens its own screen.
                                                                                                if (idcliente.toString().equals("682")) {
                                                                                                    Intent intent = new Intent(Pedidos.this, Izzi.class);
                                                                                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                    startActivity(intent);
                                                                                                } else {
                                                                                                    // Customer 242 opens its own screen.
                                                                                                    if (idcliente.toString().equals("242")) {
                                                                                                        Intent intent = new Intent(Pedidos.this, Verificacion_AfirmeCajeros.class);
                                                                                                        intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                        intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                        intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                        intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                        intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                        intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                        startActivity(intent);
                                                                                                    }else{
                                                                                                        // Customer 733 opens its own screen.
                                                                                                        if (idcliente.toString().equals("733")) {
                                                                                                            Intent intent = new Intent(Pedidos.this, Naturgy.class);
                                                                                                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                            intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                            intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                            intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                            intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                            startActivity(intent);
                                                                                                        }else{
                                                                                                            // Customer 714 opens its own screen, separate from
                                                                                                            // the one for 790 further down.
                                                                                                            if (idcliente.toString().equals("714")) {
                                                                                                                Intent intent = new Intent(Pedidos.this, TelmexKit.class);
                                                                                                                intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                startActivity(intent);
                                                                                                            }else {
                                                                                                                // Customer 536 opens its own screen, separate from
                                                                                                                // the ones for 577, 756, 784 and 796.
                                                                                                                if (idcliente.toString().equals("536")) {
                                                                                                                    Intent intent = new Intent(Pedidos.this, TdcInbursa.class);
                                                                                                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                    startActivity(intent);
                                                                                                                }else {
                                                                                                                    // Customer 736 opens its own screen.
                                                                                                                    if (idcliente.toString().equals("736")) {
                                                                                                                        Intent intent = new Intent(Pedidos.this, BanorteCertificados.class);
                                                                                                                        intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                        intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                        intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                        intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                        intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                        intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                        startActivity(intent);
                                                                                                                    } else {
                                                                                                                        // Customers 652 and 752 share one screen; 752 is
                                                                                                                        // tested much further down.
                                                                                                                        if (idcliente.toString().equals("652")) {
                                                                                                                            Intent intent = new Intent(Pedidos.this, Landus.class);
                                                                                                                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                            intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                            intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                            intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                            intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                            startActivity(intent);
                                                                                                                        } else {
                                                                                                                            // Customer 577 opens its own screen.
                                                                                                                            if (idcliente.toString().equals("577")) {
                                                                                                                                Intent intent = new Intent(Pedidos.this, TdcInbursaTokens.class);
                                                                                                                                intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                startActivity(intent);
                                                                                                                            } else {
                                                                                                                                // Customer 499 opens its own screen.
                                                                                                                                if (idcliente.toString().equals("499")) {
                                                                                                                                    Intent intent = new Intent(Pedidos.this, EstudioSocioEconomico.class);
                                                                                                                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                    startActivity(intent);
                                                                                                                                } else {
                                                                                                                                    // Customer 728 opens its own screen.
                                                                                                                                    if (idcliente.toString().equals("728")) {
                                                                                                                                        Intent intent = new Intent(Pedidos.this, TotalPlay.class);
                                                                                                                                        intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                        intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                        intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                        intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                        intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                        intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                        startActivity(intent);

                                                                                                                                    }else {
                                                                                                                                        // Customers 565 and 718 share one screen; 718 is
                                                                                                                                        // tested further down.
                                                                                                                                        if (idcliente.toString().equals("565")) {
                                                                                                                                            Intent intent = new Intent(Pedidos.this, SantanderCorp.class);
                                                                                                                                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                            intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                            intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                            intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                            intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                            startActivity(intent);

                                                                                                                                        }else{
                                                                                                                                            // Customer 756 opens its own screen.
                                                                                                                                            if (idcliente.toString().equals("756")) {
                                                                                                                                                Intent intent = new Intent(Pedidos.this, InbursaConstancias.class);
                                                                                                                                                intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                startActivity(intent);

                                                                                                                                            }else {
                                                                                                                                                // Customer 713 opens its own screen.
                                                                                                                                                if (idcliente.toString().equals("713")) {
                                                                                                                                                    Intent intent = new Intent(Pedidos.this, Hound.class);
                                                                                                                                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                    startActivity(intent);

                                                                                                                                                }else {
                                                                                                                                                    // Customer 765 opens its own screen.
                                                                                                                                                    if (idcliente.toString().equals("765")) {
                                                                                                                                                        Intent intent = new Intent(Pedidos.this, INVEX.class);
                                                                                                                                                        intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                        intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                        intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                        intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                        intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                        intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                        startActivity(intent);

                                                                                                                                                    }else {
                                                                                                                                                        // Customer 754 joins 653 on the shared screen.
                                                                                                                                                        if (idcliente.toString().equals("754")) {
                                                                                                                                                            Intent intent = new Intent(Pedidos.this, MailAmericas.class);
                                                                                                                                                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                            intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                            intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                            intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                            intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                            startActivity(intent);

                                                                                                                                                        }else{
                                                                                                                                                            // Customer 807, also on the screen used for 653.
                                                                                                                                                            if (idcliente.toString().equals("807")) {
                                                                                                                                                                Intent intent = new Intent(Pedidos.this, MailAmericas.class);
                                                                                                                                                                intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                startActivity(intent);

                                                                                                                                                            }else {
                                                                                                                                                                // Customer 808, also on the screen used for 653.
                                                                                                                                                                if (idcliente.toString().equals("808")) {
                                                                                                                                                                    Intent intent = new Intent(Pedidos.this, MailAmericas.class);
                                                                                                                                                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                    startActivity(intent);

                                                                                                                                                                }else {
                                                                                                                                                                    // Customer 726 opens its own screen.
                                                                                                                                                                    if (idcliente.toString().equals("726")) {
                                                                                                                                                                        Intent intent = new Intent(Pedidos.this, Virgin.class);
                                                                                                                                                                        intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                        intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                        intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                        intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                        intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                        intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                        startActivity(intent);

                                                                                                                                                                    }else {
                                                                                                                                                                        // Customer 766 opens its own screen.
                                                                                                                                                                        if (idcliente.toString().equals("766")) {
                                                                                                                                                                            Intent intent = new Intent(Pedidos.this, Hsbc_titular.class);
                                                                                                                                                                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                            intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                            intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                            intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                            intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                            startActivity(intent);

                                                                                                                                                                        }else {
                                                                                                                                                                            // Customer 718, on the screen used for 565.
                                                                                                                                                                            if (idcliente.toString().equals("718")) {
                                                                                                                                                                                Intent intent = new Intent(Pedidos.this, SantanderCorp.class);
                                                                                                                                                                                intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                                intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                                intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                                intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                                intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                startActivity(intent);

                                                                                                                                                                            }else  {
                                                                                                                                                                                // Customer 752, on the screen used for 652.
                                                                                                                                                                                if (idcliente.toString().equals("752")) {
                                                                                                                                                                                    Intent intent = new Intent(Pedidos.this, Landus.class);
                                                                                                                                                                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                    startActivity(intent);

                                                                                                                                                                                }else {
                                                                                                                                                                                    // Customer 779 opens its own screen.
                                                                                                                                                                                    if (idcliente.toString().equals("779")) {
                                                                                                                                                                                        Intent intent = new Intent(Pedidos.this, mecfe.class);
                                                                                                                                                                                        intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                                        intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                                        intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                        intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                                        intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                                        intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                        startActivity(intent);

                                                                                                                                                                                    }else{
                                                                                                                                                                                        // Customer 780 opens its own screen.
                                                                                                                                                                                        if (idcliente.toString().equals("780")) {
                                                                                                                                                                                            Intent intent = new Intent(Pedidos.this, finterra.class);
                                                                                                                                                                                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                                            intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                            intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                                            intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                                            intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                            startActivity(intent);

                                                                                                                                                                                        }else {
                                                                                                                                                                                            // Customer 782, on the screen used for 653.
                                                                                                                                                                                            if (idcliente.toString().equals("782")) {
                                                                                                                                                                                                Intent intent = new Intent(Pedidos.this, MailAmericas.class);
                                                                                                                                                                                                intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                                                intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                                                intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                                                intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                                                intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                startActivity(intent);

                                                                                                                                                                                            }else {
                                                                                                                                                                                                // Customer 784 opens its own screen.
                                                                                                                                                                                                if (idcliente.toString().equals("784")) {
                                                                                                                                                                                                    Intent intent = new Intent(Pedidos.this, inbursaquejas.class);
                                                                                                                                                                                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                    startActivity(intent);

                                                                                                                                                                                                }else{
                                                                                                                                                                                                    // Customer 790 opens its own screen.
                                                                                                                                                                                                    if (idcliente.toString().equals("790")) {
                                                                                                                                                                                                        Intent intent = new Intent(Pedidos.this, TelmexKitmr.class);
                                                                                                                                                                                                        intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                                                        intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                                                        intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                        intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                                                        intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                                                        intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                        startActivity(intent);

                                                                                                                                                                                                    }else{
                                                                                                                                                                                                        // Customer 796 opens its own screen.
                                                                                                                                                                                                        if (idcliente.toString().equals("796")) {
                                                                                                                                                                                                            Intent intent = new Intent(Pedidos.this, inbursa_tpv.class);
                                                                                                                                                                                                            intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                                                            intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                                                            intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                            intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                                                            intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                                                            intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                            startActivity(intent);

                                                                                                                                                                                                        }else {
                                                                                                                                                                                                            // Customer 826 opens its own screen.
                                                                                                                                                                                                            if (idcliente.toString().equals("826")) {
                                                                                                                                                                                                                Intent intent = new Intent(Pedidos.this, Tdcbbva2.class);
                                                                                                                                                                                                                intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                                                                intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                                                                intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                                intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                                                                intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                                                                intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                                startActivity(intent);

                                                                                                                                                                                                            }else {
                                                                                                                                                                                                                // Customer 833 opens its own screen; it is the last
                                                                                                                                                                                                                // explicit id.
                                                                                                                                                                                                                if (idcliente.toString().equals("833")) {
                                                                                                                                                                                                                    Intent intent = new Intent(Pedidos.this, RevistaHola.class);
                                                                                                                                                                                                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                                                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                                                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                                                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                                                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                                    startActivity(intent);

                                                                                                                                                                                                                }else{
                                                                                                                                                                                                                    // Any other customer number opens TdcGenerico with
                                                                                                                                                                                                                    // the same six extras, so a customer that needs its
                                                                                                                                                                                                                    // own screen must get a branch above this else.
                                                                                                                                                                                                                    Intent intent = new Intent(Pedidos.this, TdcGenerico.class);
                                                                                                                                                                                                                    intent.putExtra("pedido", listapedios.get(pos).getID_REQUEST().toString());
                                                                                                                                                                                                                    intent.putExtra("driverid", listapedios.get(pos).getDRIVER_ID().toString());
                                                                                                                                                                                                                    intent.putExtra("idcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                                    intent.putExtra("status", listapedios.get(pos).getSTATUS().toString());
                                                                                                                                                                                                                    intent.putExtra("fecha", listapedios.get(pos).getREQUEST_DATE().toString());

                                                                                                                                                                                                                    intent.putExtra("numcliente", listapedios.get(pos).getPAGADO().toString());
                                                                                                                                                                                                                    startActivity(intent);
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

                // Row-level settings, applied once when the button cell is added.
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setBackgroundResource(R.drawable.btn_celda);
                // The button is the row's first child, so it lines up under the first header cell.
                row.addView(btn);
            }
            // Every element after the first becomes a text cell.
            if (x!=0 ) {
                // Assigns the shared texto field, which manageBlinkEffect reads, so the call below
                // animates this new cell.
                texto = new TextView(this);
                    // Only the request column gets the "Cita" mark and blink, from this row's
                    // cita.
                    if (x==1 && cita==true){
                        // For example, request 1234 shows as 1234 with Cita on a second line.
                        texto.setText(String.valueOf(elementos.get(x) + "\nCita"));
                        // Starts a pulse that runs until this cell is detached from the window.
                        manageBlinkEffect();
                    }else{
                        texto.setText(String.valueOf(elementos.get(x)));
                    }

                // Left aligned, with the same text style as the header cells.
                texto.setGravity(Gravity.LEFT);
                texto.setTextAppearance(this, R.style.estilo_celda);
                // Today is recomputed for each cell in the same format as onCreate's strDate, so
                // both comparisons use identical text.
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                String strdate = sdf.format(cal.getTime());

                // Compares this row's received or appointment date, taken from its holder above
                // (it may be null). A match with today colors every cell of the row yellow.
                if (strdate.equals(request_date)){
                    // Matching cells get the yellow background; because request_date is the same
                    // for the whole row, either every text cell turns yellow or none does.
                    texto.setBackgroundResource(R.drawable.tabla_celdaamarillo);
                }
                else {
                    // Otherwise the regular cell background.
                    texto.setBackgroundResource(R.drawable.tabla_celda);
                }


                // MATCH_PARENT lets each text cell stretch to the column width and row height.
                TableRow.LayoutParams layoutCelda2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                texto.setLayoutParams(layoutCelda2);
                row.addView(texto);

            }

        }
        // The finished row is appended at the bottom of the table and recorded in filas.
        tabla.addView(row);
        filas.add(row);
        FILAS++;
    }
    /**
     * Adds a header row from the string array resource n, one centered cell per entry. It runs
     * once on load when requests exist and again on the first match of each search, right after
     * the table is cleared.
     */
    private void agregarCabezera(int n)
    {
        TableRow row=new TableRow(this);
        TableRow.LayoutParams layoutFila=new TableRow.LayoutParams
                (TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(layoutFila);
        // getStringArray throws Resources.NotFoundException if n is not a string array resource.
        String[] arraycabecera= rs.getStringArray(n);

        // COLUMNAS records the header width; data rows are not checked against it.
        COLUMNAS=arraycabecera.length;
        for(int i=0;i<arraycabecera.length;i++)
        {
            // This local texto hides the field of the same name, so header cells are never the
            // blink target.
            TextView texto= new TextView(this);
            TableRow.LayoutParams layoutCelda=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
            texto.setText(arraycabecera[i]);
            texto.setGravity(Gravity.CENTER_HORIZONTAL);
            texto.setTextAppearance(this, R.style.estilo_celda);
            // Header cells use their own background, distinct from data cells.
            texto.setBackgroundResource(R.drawable.tabla_celda_cabezera);
            texto.setLayoutParams(layoutCelda);
            row.addView(texto);
        }
        // The header is added before any data row of the same pass, so it sits on top.
        tabla.addView(row);
        filas.add(row);
        FILAS++;
    }

    /**
     * Pulses the background of the cell in the texto field from white to red and back, without
     * end, until that cell is detached. Callers must assign texto just before calling, as
     * agregarFilaTabla does.
     */
    @SuppressLint("WrongConstant")
    private void manageBlinkEffect() {
        // ArgbEvaluator blends each color channel separately; plain int interpolation would treat
        // the colors as numbers, e.g. halfway between white 0xFFFFFFFF and red 0xFFFF0000 as ints
        // gives 0xFFFF8000, an orange, instead of a pink near 0xFFFF7F7F.
        final ObjectAnimator anim = ObjectAnimator.ofInt(texto, "backgroundColor", Color.WHITE, Color.RED, Color.WHITE);
        // Each pass through white, red, white takes 1500 ms.
        anim.setDuration(1500);
        anim.setEvaluator(new ArgbEvaluator());
        // REVERSE plays alternate passes backwards; since the sequence starts and ends on white,
        // the color flows on without a jump.
        anim.setRepeatMode(ValueAnimator.REVERSE);
        // INFINITE keeps the animator running until the cancel below.
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        // The blink stops when its cell leaves the screen: a search rebuilds the table, or the
        // screen closes.
        texto.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Nothing to do on attach; the animator is already started.
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling ends the endless repeat; a later search draws new cells with new
                // animators rather than reusing this one.
                anim.cancel();
            }
        });
    }

}
