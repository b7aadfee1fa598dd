/*
 * Shows the third page of a driver's finished delivery requests from a local SQLite database as a
 * table, with one detail button per row. onCreate reads the driver id from the launching intent
 * and loads up to 100 requests. It fills one Variables_Pedidos per request from the detail and
 * customer tables, then draws the header with agregarCabezera and each row with agregarFilaTabla.
 * The search button, the keyboard send action and a barcode scan all filter the same in-memory
 * list listapedios and redraw the table. Because of that, each entry's list position must equal
 * the number written as its row's button id. The page buttons and btndevoluciones close this
 * screen and start another activity with the same driver id and employee number.
 */
package com.dravatec.qp.drive;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class Historial_3 extends AppCompatActivity {
    ImageButton btncodigo,btnbuscar;
    Button btndevoluciones;
    EditText txtbusca;
    /**
     * Both values come from the launching intent's extras and are forwarded unchanged to every
     * activity this screen starts; only driver_id is used to select data here.
     */
    String driver_id,numempleado;
    /**
     * Holds the request being built inside the onCreate loop; a new object is created for each
     * row, so list entries never share state.
     */
    Variables_Pedidos variavlespedidos;
    /**
     * One entry per loaded request, in query order; an entry's index is the number given to its
     * row's button as id, which the detail click uses to look it up again.
     */
    ArrayList<Variables_Pedidos> listapedios;
    /**
     * Reusable buffer for one table row's cells, cleared after each row is drawn so cells from one
     * request never leak into the next.
     */
    ArrayList<String>elementos;
    /**
     * Client id of the row currently being loaded, used as the key for the customer name lookup.
     */
    String numcliente="";
    Button btnpagina1,btnpagina2,btnpagina3;
    private TableLayout tabla;
    /**
     * Set to the header length by agregarCabezera and reset to 0 by every agregarFilaTabla call.
     */
    private int COLUMNAS;
    private int FILAS;
    /**
     * Collects every header and data row ever added; tabla.removeAllViews does not touch it, so
     * rows from earlier searches stay in it.
     */
    private ArrayList<TableRow> filas;
    private Resources rs;
    /**
     * db2 is opened in onCreate and closed in onDestroy.
     */
    private SQLiteDatabase db2,db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial);

        // Installs a VM policy built with no detections enabled, replacing whatever VM policy was
        // active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // driverid selects which requests are loaded; numempleado is only passed along to the next
        // screens.
        Bundle bundle = new Bundle(getIntent().getExtras());
        driver_id=bundle.getString("driverid");
        numempleado=bundle.getString("numempleado");

        btncodigo=findViewById(R.id.btncodigo);
        btndevoluciones=findViewById(R.id.btndevoluciones);
        btnbuscar=findViewById(R.id.btnbuscar);
        txtbusca=findViewById(R.id.txtbuscar);

        tabla=findViewById(R.id.tabla);
        listapedios=new ArrayList<>();

        rs=getResources();
        COLUMNAS=0;
        FILAS=0;
        filas=new ArrayList();
        elementos=new ArrayList<>();

        btnpagina1=findViewById(R.id.btnpagina1);
        btnpagina2=findViewById(R.id.btnpagina2);
        btnpagina3=findViewById(R.id.btnpagina3);


        // The database stays open in db2 for the life of the activity and is closed in onDestroy.
        DatabaseDriveLite2 databaseDrive2 = new DatabaseDriveLite2(this);
        db2 = databaseDrive2.getWritableDatabase();

        // num counts loaded rows and always equals the index the current row's object gets in
        // listapedios, because both advance exactly once per row.
        int num=0;

        // Third page: finished requests of this driver, skipping the first 200
        Cursor c=db2.rawQuery("SELECT ID_REQUEST,ID_CLIENTE,REQUEST_DATE,STATUS,DRIVER_ID FROM dlv_request WHERE status in (4) AND DRIVER_ID=? ORDER BY ID_REQUEST DESC limit 200,100;", new String[]{String.valueOf(driver_id)});

        // With no matching rows no header is drawn, the table stays empty and listapedios stays
        // empty, so the search handlers do nothing. Example: with 250 finished requests, the ones
        // ranked 201 to 250 by descending ID appear here, numbered 0 to 49.
        if (c.moveToFirst()) {
            agregarCabezera(R.array.cabecera_historial);

            do{
                variavlespedidos=new Variables_Pedidos();

                variavlespedidos.setID_REQUEST(c.getString(0));
                // The row keeps its own client, which its detail button sends.
                numcliente=c.getString(1);
                variavlespedidos.setNumCLIENTE(c.getString(1));

                // The request id is the key matched against ID_USUARIO in the detail lookups
                // below.
                String request=variavlespedidos.getID_REQUEST().toString();
                String Os="";
                String nombrecliente="";
                String codigoqp="";

                // Detail rows whose key is any of the listed spellings are read; if several exist,
                // the loop leaves the last one in both Os and ID_CLIENTE.
                Cursor c2=db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('Os','os','OS','ticket','cuentacte') " +
                        "AND ID_USUARIO=?;", new String[]{String.valueOf(request)});
                if (c2.moveToFirst()) {
                    do
                    {
                        Os=c2.getString(0);
                        // Os is normalised to "" so the table cell is blank, while ID_CLIENTE
                        // keeps the raw value, which the search handlers turn into "" only when
                        // drawing.
                        if(Os==null || Os.toString().equals("")){
                            Os="";
                        }
                        variavlespedidos.setID_CLIENTE(c2.getString(0));
                    }while(c2.moveToNext());}
                c2.close();

                // Same last-match-wins rule for codigoqp; with no row, the local stays "" and the
                // object's codigoqp is left unset.
                Cursor cqp=db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('codigoqp') " +
                        "AND ID_USUARIO=?;", new String[]{String.valueOf(request)});
                if (cqp.moveToFirst()) {
                    do
                    {
                        codigoqp=cqp.getString(0);
                        variavlespedidos.setCodigoqp(cqp.getString(0));
                    }while(cqp.moveToNext());}
                cqp.close();

                // The customer's name is stored with setTRACKID, and the search handlers read it
                // back as the cliente field; with no customer row nombrecliente stays "".
                Cursor c3=db2.rawQuery("SELECT nombre FROM dlv_customers WHERE id_cliente=?;", new String[]{String.valueOf(numcliente)});
                if (c3.moveToFirst()) {
                    do {
                        variavlespedidos.setTRACKID(c3.getString(0));
                        nombrecliente=c3.getString(0);
                    } while (c3.moveToNext());}
                c3.close();

                variavlespedidos.setREQUEST_DATE(c.getString(2));
                variavlespedidos.setSTATUS(c.getString(3));
                // Codes 1, 2 and 4 become labels and any other code stays as its text; since the
                // query only takes status 4, rows here show Terminada. This label is what the
                // search matches and what the detail screen receives.
                if (variavlespedidos.getSTATUS().toString().equals("1")){
                    variavlespedidos.setSTATUS("Asignado");
                }
                if (variavlespedidos.getSTATUS().toString().equals("2")){
                    variavlespedidos.setSTATUS("Transito");
                }
                if (variavlespedidos.getSTATUS().toString().equals("4")){
                    variavlespedidos.setSTATUS("Terminada");
                }
                variavlespedidos.setDRIVER_ID(c.getString(4));

                // A second copy of the same mapping feeds the table cell while the object keeps
                // its own mapped value, so both mappings must be changed together.
                String idrequest=c.getString(0);
                String status=c.getString(3);
                if (status.toString().equals("1")){
                    status="Asignado";
                }
                if (status.toString().equals("2")){
                    status="Transito";
                }
                if (status.toString().equals("4")){
                    status="Terminada";
                }

                // Adding before drawing keeps num pointing at this entry when agregarFilaTabla
                // uses it as the button id.
                listapedios.add(variavlespedidos);

                // Cell order is index, request id, status, Os, customer name, codigoqp;
                // agregarFilaTabla turns the index into the button and the rest into text cells.
                elementos.add(String.valueOf(num));
                elementos.add(idrequest);
                elementos.add(status);
                elementos.add(Os.toString());
                elementos.add(nombrecliente);
                elementos.add(codigoqp);




                agregarFilaTabla(elementos);
                // The buffer is reused for the next row, so it must be emptied once the row's
                // views exist.
                elementos.clear();
                num++;
            }while(c.moveToNext());
        }
        // Nested cursors are closed inside each iteration; this closes the outer one after the
        // last row.
        c.close();

        btnbuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row matches when the search text, case-insensitively, is a substring of
                // request id, ID_CLIENTE, status, customer name and codigoqp joined with no
                // separator. So a query can span two fields: request "12" followed by Os "34"
                // gives "1234", which matches "23". A null field joins as the text "null", and an
                // empty query matches every row.
                if(listapedios.size()!=0) {
                    ArrayList<String> itemstabla = new ArrayList<>();
                    int encontrados = 0;
                    for (int i = 0; i < listapedios.size(); i++) {
                        String pedido = listapedios.get(i).getID_REQUEST();
                        String estatus = listapedios.get(i).getSTATUS();
                        String os = listapedios.get(i).getID_CLIENTE();
                        String cliente = listapedios.get(i).getTRACKID();
                        String codigo=listapedios.get(i).getCodigoqp();

                        String val = pedido + os + estatus.trim().toString()+cliente+codigo;
                        String lowerCase = val.toLowerCase();

                        if (lowerCase.indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                            encontrados++;

                            // The first match clears the table and adds the cabecera_pedidos
                            // header; later matches only append rows. With no match at all the
                            // previous table stays as it was.
                            if (encontrados == 1) {

                                tabla.removeAllViews();
                                agregarCabezera(R.array.cabecera_pedidos);
                                // The loop body runs exactly once per match.
                                for (int j = 0; j < 1; j++) {


                                    // The list index i, not the match count, goes first, so the
                                    // row's button still opens the right listapedios entry after
                                    // filtering.
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());

                                    // Null ID_CLIENTE and codigoqp are shown as blank cells; the
                                    // customer name is added as stored.
                                    if(listapedios.get(i).getID_CLIENTE()==null){
                                        itemstabla.add("");
                                    }else {
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }

                                    itemstabla.add(listapedios.get(i).getTRACKID());

                                    if(listapedios.get(i).getCodigoqp()==null){
                                        itemstabla.add("");
                                    }else {
                                        itemstabla.add(listapedios.get(i).getCodigoqp());
                                    }

                                    agregarFilaTabla(itemstabla);
                                    itemstabla.clear();
                                }

                            }else{
                                for (int j = 0; j < 1; j++) {


                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());

                                    if(listapedios.get(i).getID_CLIENTE()==null){
                                        itemstabla.add("");
                                    }else {
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }

                                    itemstabla.add(listapedios.get(i).getTRACKID());

                                    if(listapedios.get(i).getCodigoqp()==null){
                                        itemstabla.add("");
                                    }else {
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

        // Pressing the keyboard's send action runs the same filter as btnbuscar; any other action
        // id is ignored.
        txtbusca.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean action=false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if(listapedios.size()!=0) {
                        ArrayList<String> itemstabla = new ArrayList<>();
                        int encontrados = 0;
                        for (int i = 0; i < listapedios.size(); i++) {
                            String pedido = listapedios.get(i).getID_REQUEST();
                            String os = listapedios.get(i).getID_CLIENTE();
                            String estatus = listapedios.get(i).getSTATUS();
                            String cliente = listapedios.get(i).getTRACKID();
                            String codigo=listapedios.get(i).getCodigoqp();

                            // Unlike the button handler, the status is not trimmed before joining.
                            String val = pedido + os + estatus+cliente+codigo;
                            String lowerCase = val.toLowerCase();

                            if (lowerCase.indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                                encontrados++;

                                if (encontrados == 1) {

                                    tabla.removeAllViews();
                                    agregarCabezera(R.array.cabecera_pedidos);
                                    for (int j = 0; j < 1; j++) {


                                        itemstabla.add(String.valueOf(i));
                                        itemstabla.add(listapedios.get(i).getID_REQUEST());
                                        itemstabla.add(listapedios.get(i).getSTATUS());

                                        if(listapedios.get(i).getID_CLIENTE()==null){
                                            itemstabla.add("");
                                        }else {
                                            itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                        }

                                        itemstabla.add(listapedios.get(i).getTRACKID());

                                        if(listapedios.get(i).getCodigoqp()==null){
                                            itemstabla.add("");
                                        }else {
                                            itemstabla.add(listapedios.get(i).getCodigoqp());
                                        }

                                        agregarFilaTabla(itemstabla);
                                        itemstabla.clear();
                                    }

                                }else{
                                    for (int j = 0; j < 1; j++) {


                                        itemstabla.add(String.valueOf(i));
                                        itemstabla.add(listapedios.get(i).getID_REQUEST());
                                        itemstabla.add(listapedios.get(i).getSTATUS());

                                        if(listapedios.get(i).getID_CLIENTE()==null){
                                            itemstabla.add("");
                                        }else {
                                            itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                        }

                                        itemstabla.add(listapedios.get(i).getTRACKID());

                                        if(listapedios.get(i).getCodigoqp()==null){
                                            itemstabla.add("");
                                        }else {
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
                // action is never set to true, so false is always returned and the event is not
                // reported as handled.
                return action;
            }
        });


        // Starts a ZXing scan; its result comes back through onActivityResult.
        btncodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentIntegrator scanIntegrator = new IntentIntegrator(Historial_3.this);
                scanIntegrator.initiateScan();
            }
        });



        btndevoluciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only marks this screen for removal, so the method goes on and
                // startActivity still runs; this screen is then no longer on the back stack.
                finish();
                Intent intent = new Intent(Historial_3.this, Devoluciones.class);
                intent.putExtra("driverid", driver_id);
                intent.putExtra("numempleado",numempleado);

                startActivity(intent);
            }
        });


        // Page 1 and page 2 buttons replace this screen with Historial and Historial_2, passing
        // the same driver id and employee number.
        btnpagina1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(Historial_3.this, Historial.class);
                intent.putExtra("driverid", driver_id);
                intent.putExtra("numempleado",numempleado);
                startActivity(intent);
            }
        });

        btnpagina2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(Historial_3.this, Historial_2.class);
                intent.putExtra("driverid", driver_id);
                intent.putExtra("numempleado",numempleado);
                startActivity(intent);
            }
        });

        // Page 3 restarts this same activity, which re-reads the database and rebuilds the table
        // from scratch.
        btnpagina3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(Historial_3.this, Historial_3.class);
                intent.putExtra("driverid", driver_id);
                intent.putExtra("numempleado",numempleado);
                startActivity(intent);
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



    }

    /**
     * The empty override makes the back key do nothing, so this screen is left only through the
     * page buttons, btndevoluciones, a row's detail button or menu item c.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that do not belong to the scanner; those
        // only reach super.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            // Null contents means the scan ended without data: a Cancelled toast is shown and the
            // table is left untouched.
            if (scanningResult.getContents() == null){
                Toast toast = Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG);
                toast.show();
            }else{
                String scanContent = scanningResult.getContents();
                Toast toast = Toast.makeText(this, "Scanned: " + scanningResult.getContents(), Toast.LENGTH_LONG);
                toast.show();

                // The scanned text goes into the search field and the filter reads it back from
                // there, so the field shows exactly what was matched.
                txtbusca.setText(scanContent);

                if(listapedios.size()!=0) {
                    ArrayList<String> itemstabla = new ArrayList<>();
                    int encontrados = 0;
                    for (int i = 0; i < listapedios.size(); i++) {
                        String pedido = listapedios.get(i).getID_REQUEST();
                        String os = listapedios.get(i).getID_CLIENTE();
                        String estatus = listapedios.get(i).getSTATUS();
                        String cliente = listapedios.get(i).getTRACKID();
                        String codigo=listapedios.get(i).getCodigoqp();

                        String val = pedido + os + estatus+cliente+codigo;
                        String lowerCase = val.toLowerCase();

                        if (lowerCase.indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                            encontrados++;

                            if (encontrados == 1) {

                                tabla.removeAllViews();
                                agregarCabezera(R.array.cabecera_pedidos);
                                for (int j = 0; j < 1; j++) {


                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());

                                    if(listapedios.get(i).getID_CLIENTE()==null){
                                        itemstabla.add("");
                                    }else {
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }

                                    itemstabla.add(listapedios.get(i).getTRACKID());

                                    if(listapedios.get(i).getCodigoqp()==null){
                                        itemstabla.add("");
                                    }else {
                                        itemstabla.add(listapedios.get(i).getCodigoqp());
                                    }

                                    agregarFilaTabla(itemstabla);
                                    itemstabla.clear();
                                }

                            }else{
                                for (int j = 0; j < 1; j++) {


                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());

                                    if(listapedios.get(i).getID_CLIENTE()==null){
                                        itemstabla.add("");
                                    }else {
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }

                                    itemstabla.add(listapedios.get(i).getTRACKID());

                                    if(listapedios.get(i).getCodigoqp()==null){
                                        itemstabla.add("");
                                    }else {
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



        // super runs for every result, scanner results included.
        super.onActivityResult(requestCode, resultCode, intent);

    }


    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate.
        db2.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);

        // Hides action_settings and shows item c; menu_login must define both ids, because
        // setVisible is called on each found item.
        MenuItem item = menu.findItem(R.id.action_settings);item.setVisible(false);
        MenuItem item2 = menu.findItem(R.id.c);item2.setVisible(true);
        return true;



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.c) {
            // Item c closes this screen without starting another one.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one table row from a list whose first element must parse as an int, otherwise
     * Integer.parseInt throws NumberFormatException. That first element becomes an image button
     * whose id indexes listapedios, and every later element becomes a text cell.
     */
    public void agregarFilaTabla (ArrayList<String> elementos){
        TableRow fila = new TableRow(this);
        // The counters are reset on every call, so after a data row FILAS ends at 1 and COLUMNAS
        // at 0.
        FILAS = 0;
        COLUMNAS = 0;
        ImageButton btn = new ImageButton(this);
        for(int i=0;i<elementos.size();i++)
        {if(i==0) {
            // The first element is the row's index in listapedios, used as the button id
            final int val = Integer.parseInt(elementos.get(i));
            btn.setBackgroundResource(R.drawable.btn_celda);
            // The id is the only link from the button to its data: the click reads view.getId and
            // indexes listapedios, so a row built with "3" opens listapedios.get(3).
            btn.setId(val);

            btn.setScaleType(ImageView.ScaleType.CENTER);

            btn.setImageResource(R.mipmap.icono8_sig);





            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
            btn.setLayoutParams(layoutCelda);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos=view.getId();
                    // Sends request id, driver id, status label and date, and puts getNumCLIENTE
                    // under both idcliente and numcliente.
                    finish();
                    Intent i = new Intent(Historial_3.this, DetalleHistorico.class);
                    i.putExtra("pedido",listapedios.get(pos).getID_REQUEST().toString());
                    i.putExtra("driverid",listapedios.get(pos).getDRIVER_ID().toString());
                    i.putExtra("idcliente",listapedios.get(pos).getNumCLIENTE());
                    i.putExtra("status",listapedios.get(pos).getSTATUS().toString());
                    i.putExtra("fecha",listapedios.get(pos).getREQUEST_DATE().toString());
                    i.putExtra("numcliente",listapedios.get(pos).getNumCLIENTE());
                    startActivity(i);
                }
            });
            // Row gravity and background are set while the first element is handled, so a row
            // without one keeps the defaults.
            fila.setGravity(Gravity.CENTER_VERTICAL);
            fila.setBackgroundResource(R.drawable.btn_celda);
            fila.addView(btn);
        }
            // Every element after the index becomes a left-aligned text cell in the order given.
            if (i != 0) {
                TextView texto = new TextView(this);


                texto.setText(String.valueOf(elementos.get(i)));
                texto.setGravity(Gravity.LEFT);
                texto.setTextAppearance(this, R.style.estilo_celda);
                texto.setBackgroundResource(R.drawable.tabla_celda);

                TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                texto.setLayoutParams(layoutCelda);

                fila.addView(texto);
            }
        }

        // The row is appended below any existing rows and also recorded in filas.
        tabla.addView(fila);
        filas.add(fila);
        FILAS++;
    }
    /**
     * Builds a header row from a string-array resource, one centred text cell per entry, and sets
     * COLUMNAS to the entry count. The header has no button cell, so in data rows the button takes
     * the first column.
     */
    private void agregarCabezera(int cabeceralId) {
        TableRow fila = new TableRow(this);
        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        fila.setLayoutParams(layoutFila);

        String[] arraycabecera = rs.getStringArray(cabeceralId);
        COLUMNAS = arraycabecera.length;

        for (int i = 0; i < arraycabecera.length; i++) {
            TextView texto = new TextView(this);

            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            String valor = arraycabecera[i];
            texto.setText(valor);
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

}
