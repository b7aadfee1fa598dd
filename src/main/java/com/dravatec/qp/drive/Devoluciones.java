/*
 * Lists up to 100 finished requests of the driver whose recorded answers mark a failed delivery,
 * read from the local SQLite database, and lets the driver open one or send it back to the server
 * to be revived. onCreate loads each request into listapedios and adds a table row through
 * agregarFilaTabla, giving the row buttons the list index as their view id so clicks can look the
 * request up again. The search button, the keyboard send action and a barcode scan result each
 * filter listapedios by substring and rebuild the table. The shared field rpx must hold the
 * current request's rp value just before each row is added, because agregarFilaTabla uses it to
 * decide whether the revive button works. Confirming a revive runs SyncDevolucion, which posts to
 * the server and then returns to Menus.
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

public class Devoluciones extends AppCompatActivity {
    /**
     * Resources used by agregarCabezera to read the header string array.
     */
    private Resources rs;
    private TableLayout tabla;
    /**
     * Every row added to the table, header rows included, in insertion order.
     */
    private ArrayList<TableRow> filas;
    /**
     * COLUMNAS is set to the header length by agregarCabezera; FILAS is reset and incremented by
     * the row builders.
     */
    private int FILAS,COLUMNAS;
    ArrayList<String> elementos;
    Button btnpagina1,btnpagina2,btnpagina3;
    /**
     * One entry per loaded request, in query order; an entry's index equals the number stored in
     * its row's button ids, so this list must not be reordered while those rows are shown.
     */
    ArrayList<Variables_Pedidos> listapedios;

    String driver_id,numempleado;
    Variables_Pedidos variavlespedidos;
    /**
     * db2 is opened in onCreate and closed in onDestroy; the search listeners query it again for
     * rp values, so it must stay open while the screen is live.
     */
    private SQLiteDatabase db,db2;
    String numcliente,request;
    ImageButton btnbuscar,btncodigo;
    EditText txtbusca;
    /**
     * Set by SyncDevolucion on its background thread and read back in its onPostExecute.
     */
    Boolean resul=false;
    Updates updates=new Updates();
    /**
     * Server reply text, or the connection error message, shown in the toast after the revive
     * request.
     */
    String resp;
    ProgressDialog pDialogx;
    /**
     * rpx holds the rp value of the request most recently looked up; agregarFilaTabla reads it, so
     * each lookup resets it to "" and then overwrites it with any value found.
     */
    String UrlServidor, rpx="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devoluciones);

        // A VM policy built with no checks enabled replaces whatever VM policy was set before, so
        // no VM-level StrictMode checks stay active for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

// Obtenemos los datos enviados desde la actividad anterior.
        Bundle bundle = new Bundle(getIntent().getExtras());
        // When "driverid" is missing this is null, and String.valueOf in the query below then
        // turns it into the text "null", so no rows match a real driver.
        driver_id = bundle.getString("driverid");
        numempleado = bundle.getString("numempleado");

        btncodigo=findViewById(R.id.btncodigo);
        btnbuscar=findViewById(R.id.btnbuscar);
        txtbusca=findViewById(R.id.txtbuscar);
        tabla=findViewById(R.id.tabla);
        listapedios=new ArrayList<>();
        rs=getResources();
        COLUMNAS=0;
        FILAS=0;
        filas=new ArrayList<>();
        elementos=new ArrayList<>();
        btnpagina1=findViewById(R.id.btnpagina1);
        btnpagina2=findViewById(R.id.btnpagina2);
        btnpagina3=findViewById(R.id.btnpagina3);

        // Writable handle kept for the whole life of the screen and used by the listeners as well
        // as by the load below.
        DatabaseDriveLite2 admin2 = new DatabaseDriveLite2(this);
        db2 = admin2.getWritableDatabase();
        // Row counter that stays equal to the index the current request will have in listapedios.
        int num=0;

        // Base address; SyncDevolucion appends the script name to it.
        UrlServidor ="https://backend.example/driv3/";

        // Keeps requests of this driver with status 4 for which at least one answer row under one
        // of the three keys has the value 'No'. Rows are sorted by ID_REQUEST descending, and
        // LIMIT 0,100 means offset 0 and at most 100 rows.
        Cursor c = db2.rawQuery("SELECT ID_REQUEST,ID_CLIENTE,REQUEST_DATE,STATUS,DRIVER_ID " +
                "FROM dlv_request " +
                "WHERE  id_request in(select id_request from dlv_request_answers where nombrellave in('Atendio','Entrega exitosa','SeRealizoEntrega') and valorllave='No') and status in (4) AND DRIVER_ID=? " +
                "ORDER BY ID_REQUEST DESC " +
                "LIMIT 0,100;", new String[]{String.valueOf(driver_id)});
        // The header is added only when there is at least one request, so an empty result leaves
        // the table with no rows at all.
        if (c.moveToFirst()) {
            // Recorremos el cursor hasta que no haya más registros
            agregarCabezera(R.array.cabecera_reciclaje);
            do {
                // A fresh object per request, so the entries in listapedios never share fields.
                variavlespedidos= new Variables_Pedidos();
                variavlespedidos.setID_REQUEST(c.getString(0));
                numcliente=c.getString(1);
                variavlespedidos.setNumCLIENTE(c.getString(1));
                 // Request id used as the ID_USUARIO parameter of the detail lookups below.
                 request=variavlespedidos.getID_REQUEST().toString();
                String Os="",nombrecliente="";
                // Several spellings of the key are listed because the detail rows use different
                // cases; if more than one row matches, the loop keeps the last value the cursor
                // returns.
                Cursor c2 = db2.rawQuery("SELECT VALOR FROM " +
                        "dlv_request_detail " +
                        "WHERE LLAVE in('Os','os','OS','ticket','cuentacte') AND ID_USUARIO=?;", new String[]{request});
                if (c2.moveToFirst()) {
                    do {
                        Os=c2.getString(0);
                        // When Os is empty or null, it is "" and is still shown in the row.
                        if(Os==null || Os.toString().equals(""))
                        {
                            Os="";
                        }
                        // The raw value, possibly null, is what search and row rebuilding read
                        // later, which is why they check this field for null.
                        variavlespedidos.setID_CLIENTE(c2.getString(0));

                    } while(c2.moveToNext());
                }
                c2.close();

                // Cleared so that an rp value from the previous request cannot carry over to this
                // row.
                rpx="";
                // Stays "" when the request has no rp detail; agregarFilaTabla reads it when this
                // row is added below.
                Cursor rp = db2.rawQuery("SELECT VALOR FROM " +
                        "dlv_request_detail " +
                        "WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                if(rp.moveToFirst()){
                    do {
                        rpx=rp.getString(0);
                    }while (rp.moveToNext());
                }
                rp.close();

                // The customer name is stored in the TRACKID field, and search reads it from there
                // as the client text.
                Cursor c3 = db2.rawQuery("SELECT nombre FROM " +
                        "dlv_customers " +
                        "WHERE id_cliente=?;", new String[]{String.valueOf(numcliente)});
                if (c3.moveToFirst()) {
                    do{
                        variavlespedidos.setTRACKID(c3.getString(0));
                        nombrecliente=c3.getString(0);
                    }while(c3.moveToNext());
                }
                c3.close();

                // Stays "" when the request has no codigoqp detail row; the object's field then
                // stays unset (null).
                String codigoqp ="";
                Cursor cqp = db2.rawQuery("SELECT VALOR FROM " +
                        "dlv_request_detail " +
                        "WHERE LLAVE in('codigoqp') AND ID_USUARIO=?;", new String[]{request});
                if (cqp.moveToFirst()) {
                    do{
                        codigoqp=cqp.getString(0);
                        variavlespedidos.setCodigoqp(cqp.getString(0));
                    }while(cqp.moveToNext());
                }
                cqp.close();



                // Status codes 1, 2 and 4 are turned into text and other values stay as they are;
                // since the query keeps only status 4, loaded rows read "Terminada".
                variavlespedidos.setREQUEST_DATE(c.getString(2));
                variavlespedidos.setSTATUS(c.getString(3));
                if(variavlespedidos.getSTATUS().toString().equals("1"))
                {
                    variavlespedidos.setSTATUS("Asignado");
                }
                if(variavlespedidos.getSTATUS().toString().equals("2"))
                {
                    variavlespedidos.setSTATUS("Transito");
                }
                if(variavlespedidos.getSTATUS().toString().equals("4"))
                {
                    variavlespedidos.setSTATUS("Terminada");
                }
                variavlespedidos.setDRIVER_ID(c.getString(4));
                // estado repeats the same mapping on the raw column; it is what the row shows,
                // while search later reads the mapped value from the object.
                String id_request=c.getString(0);
                String estado=c.getString(3);
                if(estado.toString().equals("1"))
                {
                    estado="Asignado";
                }
                if(estado.toString().equals("2"))
                {
                    estado="Transito";
                }
                if(estado.toString().equals("4"))
                {
                    estado="Terminada";
                }


                // Row layout: two copies of the index (they become the detail and revive buttons),
                // then request id, status, Os, customer name and codigoqp as text cells. For
                // example, the third request has num 2, both its buttons get id 2, and a click
                // reads listapedios.get(2).
                listapedios.add(variavlespedidos);
                elementos.add(String.valueOf(num));
                elementos.add(String.valueOf(num));
                elementos.add(id_request);
                elementos.add(estado);
                elementos.add(Os.toString());
                elementos.add(nombrecliente);
                elementos.add(codigoqp);

                agregarFilaTabla(elementos);
                // The list is reused for the next request; agregarFilaTabla has already copied its
                // values into views, so clearing it afterwards is harmless.
                elementos.clear();
                num++;

            } while(c.moveToNext());
        }
        c.close();

        // Filters the loaded requests by the search text and redraws the table with only the
        // matches.
        btnbuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts matches; the first match clears the table and re-adds the header. With no
                // match the table is left as it was.
                int encontrados=0;

                if(listapedios.size() != 0) {

                    ArrayList<String> itemstabla=new ArrayList<>();

                    for(int i = 0; i<listapedios.size(); i++){


                        String pedido=listapedios.get(i).getID_REQUEST();
                        String estatus=listapedios.get(i).getSTATUS();
                        String os=listapedios.get(i).getID_CLIENTE();
                        String cliente=listapedios.get(i).getTRACKID();
                        String codigo=listapedios.get(i).getCodigoqp();

                        // Null fields become the text "null" in this concatenation. For example,
                        // request "1205", os "77", status "Terminada", client "Tienda" and code
                        // "Q9" give "120577TerminadaTiendaQ9", so "terminada", "77ter" or "null"
                        // style text can match across field boundaries.
                        String val= pedido+os+estatus.trim().toString()+cliente+codigo;


                        // Both sides are lowercased, so matching ignores case; an empty search
                        // text matches every entry (indexOf returns 0), which lists them all
                        // again.
                        if( val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1){

                            encontrados++;

                            if(encontrados == 1){

                                tabla.removeAllViews();
                                agregarCabezera(R.array.cabecera_reciclaje);



                                // The loop body runs exactly once.
                                for(int pos=0;   pos<1;   pos++) {



                                    // The list index i, not the match count, becomes the button
                                    // ids, so buttons on a filtered row still point at the right
                                    // entry in listapedios.
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());
                                    // A missing Os is shown as an empty cell.
                                    if( listapedios.get(i).getID_CLIENTE() == null   ){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }


                                    itemstabla.add(listapedios.get(i).getTRACKID());

                                    // Looks up this request's rp value right before the row is
                                    // added, so its revive button follows this request and not the
                                    // last one loaded.
                                    rpx="";
                                    request=listapedios.get(i).getID_REQUEST().toString();
                                    Cursor rp = db2.rawQuery("SELECT VALOR FROM " +
                                            "dlv_request_detail " +
                                            "WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                    if(rp.moveToFirst()){
                                        do {
                                            rpx=rp.getString(0);
                                        }while (rp.moveToNext());
                                    }
                                    rp.close();

                                    if( listapedios.get(i).getCodigoqp() == null   ){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(i).getCodigoqp());
                                    }
                                    agregarFilaTabla(itemstabla);
                                    itemstabla.clear();
                                }

                            }else{

                                // Later matches are appended below the first one without clearing
                                // the table; the row is built the same way.
                                for(int pos=0;    pos<1;     pos++) {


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
                                    Cursor rp = db2.rawQuery("SELECT VALOR FROM " +
                                            "dlv_request_detail " +
                                            "WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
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



        btncodigo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                IntentIntegrator integrator = new IntentIntegrator(Devoluciones.this);
                integrator.initiateScan();
            }
        });


        // Runs the same filter when the keyboard send action is used in the search field.
        txtbusca.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean action=false;
                // Only the send action triggers the search; other editor actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {
                    int encontrados=0;

                    if(listapedios.size() != 0) {

                        ArrayList<String> itemstabla=new ArrayList<>();

                        for(int i = 0; i<listapedios.size(); i++){


                            String pedido=listapedios.get(i).getID_REQUEST();
                            String os=listapedios.get(i).getID_CLIENTE();
                            String estatus=listapedios.get(i).getSTATUS();
                            String cliente=listapedios.get(i).getTRACKID();
                            String codigo=listapedios.get(i).getCodigoqp();

                            // Same concatenation as the search button but without trimming the
                            // status.
                            String val= pedido+os+estatus+cliente+codigo;


                            if( val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1){




                                encontrados++;
                                if(encontrados == 1){
                                    tabla.removeAllViews();
                                    agregarCabezera(R.array.cabecera_reciclaje);
                                    for(int pos=0;   pos<1;   pos++) {



                                        itemstabla.add(String.valueOf(i));
                                        itemstabla.add(String.valueOf(i));
                                        itemstabla.add(listapedios.get(i).getID_REQUEST());
                                        itemstabla.add(listapedios.get(i).getSTATUS());
                                        if( listapedios.get(i).getID_CLIENTE() == null   ){
                                            itemstabla.add("");
                                        }else{
                                            itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                        }


                                        itemstabla.add(listapedios.get(i).getTRACKID());

                                        rpx="";
                                        request=listapedios.get(i).getID_REQUEST().toString();
                                        Cursor rp = db2.rawQuery("SELECT VALOR FROM " +
                                                "dlv_request_detail " +
                                                "WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                        if(rp.moveToFirst()){
                                            do {
                                                rpx=rp.getString(0);
                                            }while (rp.moveToNext());
                                        }
                                        rp.close();

                                        if( listapedios.get(i).getCodigoqp() == null   ){
                                            itemstabla.add("");
                                        }else{
                                            itemstabla.add(listapedios.get(i).getCodigoqp());
                                        }
                                        agregarFilaTabla(itemstabla);
                                        itemstabla.clear();
                                    }

                                }else{

                                    for(int pos=0;    pos<1;     pos++) {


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
                                        Cursor rp = db2.rawQuery("SELECT VALOR FROM " +
                                                "dlv_request_detail " +
                                                "WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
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
                // Always false, so the action is never reported as handled and default handling
                // still runs.
                return action;
            }
        });

        // Finishing and restarting this same screen reloads the list from the database and drops
        // any filter.
        btnpagina1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(Devoluciones.this,Devoluciones.class);
                i .putExtra("driverid", driver_id);
                i .putExtra("numempleado", numempleado);
                startActivity(i);
            }
        });

        // Switches to the second page screen, passing the same driver extras; this screen is
        // finished first.
        btnpagina2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(Devoluciones.this,Devoluciones_2.class);
                i .putExtra("driverid", driver_id);
                i .putExtra("numempleado", numempleado);
                startActivity(i);
            }
        });

        // Switches to the third page screen, passing the same driver extras; this screen is
        // finished first.
        btnpagina3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(Devoluciones.this,Devoluciones_3.class);
                i .putExtra("driverid", driver_id);
                i .putExtra("numempleado", numempleado);
                startActivity(i);
            }
        });





        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * The empty body replaces the default behaviour, so the back key does nothing and the screen
     * is left only through its buttons or the menu.
     */
    @Override
    public void onBackPressed(){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns null for results that are not from the scan request, in which case nothing
        // happens here.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            if(scanResult.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + scanResult.getContents(), Toast.LENGTH_LONG).show();
                // The scanned text is put into the search field and then used as the filter, with
                // the same matching as the search button.
                txtbusca.setText(scanResult.getContents().toString());


                int encontrados=0;

                if(listapedios.size() != 0) {

                    ArrayList<String> itemstabla=new ArrayList<>();

                    for(int i = 0; i<listapedios.size(); i++){


                        String pedido=listapedios.get(i).getID_REQUEST();
                        String os=listapedios.get(i).getID_CLIENTE();
                        String estatus=listapedios.get(i).getSTATUS();
                        String cliente=listapedios.get(i).getTRACKID();
                        String codigo=listapedios.get(i).getCodigoqp();

                        String val= pedido+os+estatus+cliente+codigo;


                        if( val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1){




                            encontrados++;
                            if(encontrados == 1){
                                tabla.removeAllViews();
                                agregarCabezera(R.array.cabecera_reciclaje);
                                for(int pos=0;   pos<1;   pos++) {



                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());
                                    if( listapedios.get(i).getID_CLIENTE() == null   ){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }


                                    itemstabla.add(listapedios.get(i).getTRACKID());

                                    rpx="";
                                    request=listapedios.get(i).getID_REQUEST().toString();
                                    Cursor rp = db2.rawQuery("SELECT VALOR FROM " +
                                            "dlv_request_detail " +
                                            "WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
                                    if(rp.moveToFirst()){
                                        do {
                                            rpx=rp.getString(0);
                                        }while (rp.moveToNext());
                                    }
                                    rp.close();

                                    if( listapedios.get(i).getCodigoqp() == null   ){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(i).getCodigoqp());
                                    }
                                    agregarFilaTabla(itemstabla);
                                    itemstabla.clear();
                                }

                            }else{

                                for(int pos=0;    pos<1;     pos++) {


                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());


                                    if (listapedios.get(i).getID_CLIENTE() == null) {
                                        itemstabla.add("");
                                    } else {
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }

                                    // The rp lookup happens before the client cell is added here,
                                    // but it adds no cell, so the column order matches the other
                                    // branches.
                                    rpx = "";
                                    request = listapedios.get(i).getID_REQUEST().toString();
                                    Cursor rp = db2.rawQuery("SELECT VALOR FROM " +
                                            "dlv_request_detail " +
                                            "WHERE LLAVE in('rp','Rp','RP') AND ID_USUARIO=?;", new String[]{request});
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
     * Reuses the login menu, hides its settings item and shows the item that leads to Historial.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        //ocultamos la opcion de ajustes
        MenuItem item_registrar = menu.findItem(R.id.action_settings);
        item_registrar.setVisible(false);

        //hacemos visible la opcion de historial
        MenuItem item_historial = menu.findItem(R.id.c);
        item_historial.setVisible(true);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumido= false;
        // The history item finishes this screen and opens Historial with the driver extras; any
        // other item goes to the default handling.
        if (item.getItemId() == R.id.c) {
            finish();
            Intent  i = new Intent( Devoluciones.this   ,  Historial.class   ) ;
            i .putExtra("driverid", driver_id   );
            i .putExtra("numempleado", numempleado   );
            startActivity(i);
            consumido = true;
        }else{
            consumido = super.onOptionsItemSelected(item);}
        return consumido;
    }



    /**
     * Builds one table row: element 0 becomes the detail button, element 1 the revive button and
     * every later element a text cell. Elements 0 and 1 must be integer text, because
     * Integer.parseInt throws on anything else. The revive button depends on rpx, so the caller
     * must set it for this request first.
     */
    public void agregarFilaTabla(ArrayList<String> elementos){
        TableRow fila=new TableRow(this);
        TableRow.LayoutParams layoutCelda;

        // Both counters are reset on every call, so after a row is added FILAS is 1.
        FILAS=0;
        COLUMNAS = 0;

        ImageButton btn=new ImageButton(this);
        ImageButton btn2=new ImageButton(this);



        for(int i = 0;  i<elementos.size()   ; i++) {

            if(i==0)
            {
                int val = Integer.parseInt(elementos.get(i));
                btn.setBackgroundResource(R.drawable.btn_celda);
                // The list index is stored as the view id, and the click handler reads it back to
                // find the request.
                btn.setId(val);
                btn.setScaleType(ImageView.ScaleType.CENTER);
                btn.setImageResource(R.mipmap.icono8_sig);

                layoutCelda=new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                btn.setLayoutParams(layoutCelda);
                btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        // Finishes this screen and opens DevolucionesDetalle. The status sent is
                        // the mapped text, for example "Terminada", and the customer number goes
                        // under both "idcliente" and "numcliente".
                        int lugar = view.getId();
                        finish();
                        Intent intent = new Intent(Devoluciones.this, DevolucionesDetalle.class);
                        intent.putExtra("pedido", listapedios.get(lugar).getID_REQUEST().toString());
                        intent.putExtra("driverid",listapedios.get(lugar).getDRIVER_ID().toString());
                        intent.putExtra("idcliente",listapedios.get(lugar).getNumCLIENTE());
                        intent.putExtra("status",listapedios.get(lugar).getSTATUS().toString());
                        intent.putExtra("fecha",listapedios.get(lugar).getREQUEST_DATE().toString());
                        intent.putExtra("numcliente", listapedios.get(lugar).getNumCLIENTE());
                        startActivity(intent);
                    }
                });

                fila.setGravity(Gravity.CENTER_VERTICAL);
                fila.setBackgroundResource(R.drawable.btn_celda);
                fila.addView(btn);

            }if(i==1){


                // Solo sin valor rp se permite revivir el pedido
                if(rpx.toString().equals(""))
                {
                    // The button id is the list index, and a click asks for confirmation before
                    // the revive request is sent.
                    int val = Integer.parseInt(elementos.get(i));
                    btn2.setBackgroundResource(R.drawable.btn_celda);
                    btn2.setId(val);
                    btn2.setScaleType(ImageView.ScaleType.CENTER);
                    btn2.setImageResource(R.mipmap.icono8_sig);

                    layoutCelda=new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                    btn2.setLayoutParams(layoutCelda);
                    btn2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(final View view) {
                            int lugar = view.getId();

                            String titulo = "Alerta";
                            String error = "Estas seguro de revivir el pedido...";
                            mensajeErrorUsuario(titulo,error,Devoluciones.this,lugar);

                        }
                    });

                    fila.setGravity(Gravity.CENTER_VERTICAL);
                    fila.setBackgroundResource(R.drawable.btn_celda);
                    fila.addView(btn2);
                }else{
                    // With an rp value the button gets a different background and no click
                    // listener, so tapping it does nothing.
                    int val = Integer.parseInt(elementos.get(i));
                    btn2.setBackgroundResource(R.drawable.btnceldarp);
                    btn2.setId(val);
                    btn2.setScaleType(ImageView.ScaleType.CENTER);
                    btn2.setImageResource(R.mipmap.icono8_sig);

                    layoutCelda=new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                    btn2.setLayoutParams(layoutCelda);

                    fila.setGravity(Gravity.CENTER_VERTICAL);
                    fila.setBackgroundResource(R.drawable.btn_celda);
                    fila.addView(btn2);

                }

            }
            // Every element after the two buttons is shown as a left-aligned text cell, in list
            // order.
            if(i>1)
            {

                TextView texto=new TextView(this);
                texto.setText(String.valueOf(elementos.get(i)));
                texto.setGravity(Gravity.LEFT);
                texto.setTextAppearance(this, R.style.estilo_celda);
                texto.setBackgroundResource(R.drawable.tabla_celda);
                layoutCelda=new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                texto.setLayoutParams(layoutCelda);
                fila.addView(texto);

            }

        }
        // The row is appended at the end of the table, after the header and any rows already
        // there.
        tabla.addView(fila);
        filas.add(fila);
        FILAS++;

    }
    /**
     * Builds the header row from the string-array resource n, with one centered text cell per
     * entry, and records the header length in COLUMNAS; it must be added before the data rows so
     * it sits on top.
     */
    private void agregarCabezera(int n){
        TableRow fila=new TableRow(this);
        TableRow.LayoutParams layoutFila = new  TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        fila.setLayoutParams(layoutFila);

        String[] arraycabecera=rs.getStringArray(n);
        COLUMNAS=arraycabecera.length;
        for(int i=0;    i<arraycabecera.length;i++){
            TextView texto=new TextView(this);
            TableRow.LayoutParams layoutCelda=new TableRow.LayoutParams( TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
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
     * pos is the index in listapedios taken from the clicked button id; Aceptar sends that
     * request's id and driver_id to SyncDevolucion, and Cancelar only closes the dialog.
     */
    public void mensajeErrorUsuario(String titulo,String msj,Context contexto,int pos)
    {
        // Copied into a final local so the anonymous listener can use it.
        final int posicion=pos;

        AlertDialog.Builder descripcion = new AlertDialog.Builder(contexto);


// 2. Chain together various setter methods to set the dialog characteristics
        descripcion.setTitle(titulo);
        descripcion.setMessage(msj);


// Add the buttons
        descripcion.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Borro s realiza lo que el usuario debe hacer depues de presionar OK




                new SyncDevolucion().execute(listapedios.get(posicion).getID_REQUEST(),driver_id);




            }
        });
        // The negative button has an empty handler; the dialog simply closes.
        descripcion.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });


// 3. Get the AlertDialog from create()
        descripcion.create();

// Muestra el Dialog
        descripcion.show();


    }

    /**
     * Background task that asks the server to clone a returned request. It takes two arguments:
     * the request id and the driver id. Success ("Ok") or failure is kept in the shared field
     * resul, and the server reply text, or the connection error, in resp.
     */
    private class SyncDevolucion extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            // Nothing extra is done before the background work starts.
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The two arguments are passed in the order set by mensajeErrorUsuario: params[0] is
                // the request id and params[1] is the driver id.
                String json = updates.getUpdateDevolucion(UrlServidor + "clona_request_post.php", params[0],params[1]);
                // The reply is trimmed so surrounding whitespace does not break the check, which
                // is then an exact, case-sensitive match against "Ok".
                resp = json.toString().trim();
                resul = resp.equals("Ok");
            } catch (Exception e) {
                // Any exception, including one thrown while reading the reply, is shown instead of
                // a reply.
                resp = "Error de conexion revisa tus datos...";
                resul = false;
            }
            // Also the value passed to onPostExecute as result.
            return resul;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Both branches show resp in a toast, close this screen and open Menus with
            // driver_id and numempleado. The extra is keyed "driver_id" here, not "driverid" as on
            // the paging buttons.
            if (result == true) {
                // si regresa exitosos los datos al servidor
                Toast.makeText(Devoluciones.this, resp, Toast.LENGTH_SHORT).show();

                // This screen is finished before Menus is started, so it does not stay on the back
                // stack.
                finish();
                Intent intst= new Intent(Devoluciones.this, Menus.class);
                intst .putExtra("driver_id", driver_id);
                intst .putExtra("numempleado", numempleado);
                startActivity(intst);
            } else {
                Toast.makeText(Devoluciones.this, resp, Toast.LENGTH_SHORT).show();
                // A failed request leaves the screen the same way; the toast holds the server
                // reply or the connection error message.
                finish();
                Intent intst= new Intent(Devoluciones.this, Menus.class);
                intst .putExtra("driver_id", driver_id);
                intst .putExtra("numempleado", numempleado);
                startActivity(intst);
            }
        }
    }


}
