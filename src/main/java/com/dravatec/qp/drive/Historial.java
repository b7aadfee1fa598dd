/*
 * Shows a driver's finished delivery requests from the local SQLite database as a table and lets
 * the user filter it by typed or scanned text. onCreate queries up to 100 requests with status 4
 * for the driver id passed in the Intent, enriches each one with detail values and the customer
 * name, keeps them in listapedios and draws one row per request through agregarCabezera and
 * agregarFilaTabla. The search button, the keyboard send action and the barcode scan result each
 * run the same substring filter over listapedios and rebuild the table from the matches. The first
 * cell of every row is a button whose id is the request's position in listapedios, which is how a
 * tap finds the request to open in DetalleHistorico.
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

/**
 * Activity that owns the database handle db2 from onCreate until onDestroy and holds the loaded
 * requests for the lifetime of the screen.
 */
public class Historial extends AppCompatActivity {

    ImageButton btncodigo,btnbuscar;
    Button btndevoluciones,btnpagina1,btnpagina2,btnpagina3;
    EditText txtbusca;
    private Resources rs;
    /**
     * Counters written by the table helpers; agregarFilaTabla resets FILAS to 0 before adding one,
     * so after any data row it is 1.
     */
    private int COLUMNAS, FILAS;
    /**
     * Every row added to the table, header rows included, is appended here; removing views from
     * the table does not remove them from this list.
     */
    private ArrayList<TableRow> filas;
    private TableLayout tabla;
    /**
     * Reused buffer for one row's cell values; it is cleared after each row is drawn.
     */
    ArrayList<String> elementos;
    String driver_id,numempleado;
    Variables_Pedidos variavlespedidos;
    /**
     * Requests in the same order as their rows, so a row's first cell (its position) is a valid
     * index into this list.
     */
    ArrayList<Variables_Pedidos> listapedios;

    private SQLiteDatabase db,db2;
    /**
     * Customer id of the row being loaded, used for the name lookup in dlv_customers.
     */
    String numcliente="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial);
        // Se establece una politica de VM sin detecciones
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The Bundle is built from the Intent extras, so the caller must supply driverid and
        // numempleado; both are forwarded to every screen this one opens.
        Bundle bundle=new Bundle(getIntent().getExtras());
        driver_id=bundle.getString("driverid");
        numempleado=bundle.getString("numempleado");
        btncodigo=findViewById(R.id.btncodigo);
        btndevoluciones=findViewById(R.id.btndevoluciones);
        btnbuscar=findViewById(R.id.btnbuscar);
        txtbusca=findViewById(R.id.txtbuscar);
        tabla=findViewById(R.id.tabla);
        listapedios=new ArrayList<Variables_Pedidos>();
        rs=this.getResources();
        COLUMNAS=0;
        FILAS=0;
        filas=new ArrayList<TableRow>();
        elementos=new ArrayList<String>();
        btnpagina1=findViewById(R.id.btnpagina1);
        btnpagina2=findViewById(R.id.btnpagina2);
        btnpagina3=findViewById(R.id.btnpagina3);


        // Conectamos con la BD
        DatabaseDriveLite2 databaseDrive2 = new DatabaseDriveLite2(Historial.this);//aqui abrimos la base de datos
        // Opened once here and closed in onDestroy; every query below runs on this handle.
        db2 = databaseDrive2.getWritableDatabase();


        // Position of the next row in listapedios, written as the row's first cell so the row
        // button can find its request.
        int   indice=0;
        // Only status 4 rows for this driver are read, newest request id first, with at most 100
        // rows; the driver id is bound as a parameter.
        Cursor cpedidos2 =db2.rawQuery("SELECT ID_REQUEST,ID_CLIENTE,REQUEST_DATE,STATUS,DRIVER_ID FROM dlv_request WHERE status in (4) AND DRIVER_ID=? ORDER BY ID_REQUEST DESC limit 0,100;",new String[]{String.valueOf(driver_id)});
        if (cpedidos2.moveToFirst()) {

            // The header from cabecera_historial is added only when at least one request exists,
            // so an empty result leaves the table blank.
            agregarCabezera(R.array.cabecera_historial);
            do{
                // A new object per row is needed because listapedios keeps a reference to each
                // one.
                variavlespedidos=new Variables_Pedidos();


                variavlespedidos.setID_REQUEST(cpedidos2.getString(0));
                numcliente=cpedidos2.getString(1);
                variavlespedidos.setNumCLIENTE(cpedidos2.getString(1));
                String id_request=variavlespedidos.getID_REQUEST().toString();

                String numOs="";
                String nombrecliente ="";
                String codigoqp= "";

                // Detail rows are keyed by ID_USUARIO holding the request id; when several keys
                // match, each pass overwrites numOs and ID_CLIENTE, so the last row returned wins.
                Cursor rDatos=db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('Os','os','OS','ticket','cuentacte') AND ID_USUARIO=?;",new String[]{id_request});
                if (rDatos.moveToFirst()) {
                    do{
                        numOs=rDatos.getString(0);
                        // A null VALOR becomes an empty string so the table cell shows nothing
                        // instead of failing on toString later.
                        if(numOs==null || numOs.toString().equals("")){
                            numOs="";
                        }
                        variavlespedidos.setID_CLIENTE(rDatos.getString(0));


                    }while(rDatos.moveToNext());

                }
                rDatos.close();
                // Same pattern for the codigoqp key: the last matching value is kept, and if none
                // exists codigoqp stays empty while the object's field is left unset.
                Cursor rDatos2=db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('codigoqp') AND ID_USUARIO=?;",new String[]{id_request});
                if (rDatos2.moveToFirst()) {
                    do{
                        codigoqp=rDatos2.getString(0);
                        variavlespedidos.setCodigoqp(rDatos2.getString(0));

                    }while(rDatos2.moveToNext());

                }
                rDatos2.close();

                // The customer name is stored in the TRACKID field; the search and the table later
                // read it from there.
                Cursor rnombre =db2.rawQuery("SELECT nombre FROM dlv_customers WHERE id_cliente=?;",new String[]{String.valueOf(numcliente)});
                if (rnombre.moveToFirst()){
                    do{
                        variavlespedidos.setTRACKID(rnombre.getString(0));
                        nombrecliente=rnombre.getString(0);

                    }while(rnombre.moveToNext());
                }
                rnombre.close();

                variavlespedidos.setREQUEST_DATE(cpedidos2.getString(2));
                variavlespedidos.setSTATUS(cpedidos2.getString(3));
                // Status codes 1, 2 and 4 are replaced by their labels so that the search text and
                // DetalleHistorico receive the label, not the number.
                if(variavlespedidos.getSTATUS().toString().equals("1")){
                    variavlespedidos.setSTATUS("Asignado");
                }
                if(variavlespedidos.getSTATUS().toString().equals("2")){
                    variavlespedidos.setSTATUS("Transito");
                }
                if(variavlespedidos.getSTATUS().toString().equals("4")){
                    variavlespedidos.setSTATUS("Terminada");
                }
                variavlespedidos.setDRIVER_ID(cpedidos2.getString(4));
                String id_request1=cpedidos2.getString(0);
                // A separate copy of the status gets the same mapping for the visible cell, e.g.
                // "4" becomes "Terminada".
                String status=cpedidos2.getString(3);

                if(status.toString().equals("1")){
                    status="Asignado";
                }
                if(status.toString().equals("2")){
                    status="Transito";
                }
                if(status.toString().equals("4")){
                    status="Terminada";
                }
                listapedios.add(variavlespedidos);
                // Cell order is index, request id, status, detail value, customer name, codigoqp;
                // agregarFilaTabla turns the first into a button and the rest into text cells.
                elementos.add(String.valueOf(indice));
                elementos.add(id_request1);
                elementos.add(status);
                elementos.add(numOs.toString());
                elementos.add(nombrecliente);
                elementos.add(codigoqp);
                agregarFilaTabla(elementos);
                // Clearing is required because elementos is reused for the next row and
                // agregarFilaTabla does not copy it.
                elementos.clear();
                indice++;


            }while(cpedidos2.moveToNext());



        }
        cpedidos2.close();
        // Filters the loaded requests by the text in txtbusca and redraws the table with only the
        // matching ones.
        btnbuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no loaded requests nothing happens and the table stays as it is.
                if(listapedios.size() !=0){
                    ArrayList<String> itemstabla = new ArrayList<String>();
                    int contador_busq=0;


                    for (int contador=0;contador<listapedios.size();contador++) {


                        String numrequesto=listapedios.get(contador).getID_REQUEST();
                        String status=listapedios.get(contador).getSTATUS();
                        String idcliente=listapedios.get(contador).getID_CLIENTE();
                        String cliente=listapedios.get(contador).getTRACKID();
                        String codigo=listapedios.get(contador).getCodigoqp();
                        // The match text joins request id, detail value, trimmed status, name and
                        // code; for example 57, OS9, Terminada, Cliente, QP1 gives
                        // "57OS9TerminadaClienteQP1", and string concatenation turns a null field
                        // into the text null.
                        String valorcompleto=numrequesto+idcliente+status.trim().toString()+cliente+codigo;

                        // Matching is a case-insensitive substring test, so "terminada" matches
                        // the example above and an empty search box matches every request.
                        if(valorcompleto.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1){

                            contador_busq++;
                            // The table is cleared and given the cabecera_pedidos header only on
                            // the first match; if nothing matches, the previous table remains on
                            // screen.
                            if(contador_busq ==1){
                                tabla.removeAllViews();
                                agregarCabezera(R.array.cabecera_pedidos);
                                // The loop body runs exactly once and builds the row for the
                                // current request.
                                for (int i = 0; i < 1; i++) {
                                    // The position in listapedios, not a new counter, so the row
                                    // button still opens the right request after filtering.
                                    itemstabla.add(String.valueOf(contador)); // indice
                                    itemstabla.add(listapedios.get(contador).getID_REQUEST());
                                    itemstabla.add(listapedios.get(contador).getSTATUS());
                                    // Null detail values and codes are shown as empty cells; the
                                    // name is added as stored.
                                    if(listapedios.get(contador).getID_CLIENTE()==null){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(contador).getID_CLIENTE());
                                    }

                                    itemstabla.add(listapedios.get(contador).getTRACKID());
                                    if(listapedios.get(contador).getCodigoqp()==null){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(contador).getCodigoqp());
                                    }
                                    agregarFilaTabla(itemstabla);
                                    itemstabla.clear();
                                }

                            }else{

                                for (int i = 0; i < 1; i++) {
                                    itemstabla.add(String.valueOf(contador)); // indice
                                    itemstabla.add(listapedios.get(contador).getID_REQUEST());
                                    itemstabla.add(listapedios.get(contador).getSTATUS());
                                    if(listapedios.get(contador).getID_CLIENTE()==null){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(contador).getID_CLIENTE());
                                    }
                                    itemstabla.add(listapedios.get(contador).getTRACKID());
                                    if(listapedios.get(contador).getCodigoqp()==null){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(contador).getCodigoqp());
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
        // Runs the same filter when the keyboard's send action is pressed in the search box.
        txtbusca.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean respuesta=false;
                // Only IME_ACTION_SEND triggers the filter; other editor actions fall through to
                // the return.
                if(actionId==EditorInfo.IME_ACTION_SEND){
                    if(listapedios.size() !=0){
                        ArrayList<String> itemstabla = new ArrayList<String>();
                        int contador_busq=0;
                        for (int contador=0;contador<listapedios.size();contador++) {

                            String numrequesto=listapedios.get(contador).getID_REQUEST();
                            String idcliente=listapedios.get(contador).getID_CLIENTE();
                            String status=listapedios.get(contador).getSTATUS();
                            String cliente=listapedios.get(contador).getTRACKID();
                            String codigo=listapedios.get(contador).getCodigoqp();
                            // Unlike the search button, the status is not trimmed here before
                            // matching.
                            String valorcompleto=numrequesto+idcliente+status+cliente+codigo;

                            if(valorcompleto.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1){

                                contador_busq++;
                                if(contador_busq ==1){
                                    tabla.removeAllViews();
                                    agregarCabezera(R.array.cabecera_pedidos);
                                    for (int i = 0; i < 1; i++) {
                                        itemstabla.add(String.valueOf(contador)); // indice
                                        itemstabla.add(listapedios.get(contador).getID_REQUEST());
                                        itemstabla.add(listapedios.get(contador).getSTATUS());
                                        if(listapedios.get(contador).getID_CLIENTE()==null){
                                            itemstabla.add("");
                                        }else{
                                            itemstabla.add(listapedios.get(contador).getID_CLIENTE());
                                        }

                                        itemstabla.add(listapedios.get(contador).getTRACKID());
                                        if(listapedios.get(contador).getCodigoqp()==null){
                                            itemstabla.add("");
                                        }else{
                                            itemstabla.add(listapedios.get(contador).getCodigoqp());
                                        }
                                        agregarFilaTabla(itemstabla);
                                        itemstabla.clear();
                                    }

                                }else{

                                    for (int i = 0; i < 1; i++) {
                                        itemstabla.add(String.valueOf(contador)); // indice
                                        itemstabla.add(listapedios.get(contador).getID_REQUEST());
                                        itemstabla.add(listapedios.get(contador).getSTATUS());
                                        if(listapedios.get(contador).getID_CLIENTE()==null){
                                            itemstabla.add("");
                                        }else{
                                            itemstabla.add(listapedios.get(contador).getID_CLIENTE());
                                        }
                                        itemstabla.add(listapedios.get(contador).getTRACKID());
                                        if(listapedios.get(contador).getCodigoqp()==null){
                                            itemstabla.add("");
                                        }else{
                                            itemstabla.add(listapedios.get(contador).getCodigoqp());
                                        }
                                        agregarFilaTabla(itemstabla);
                                        itemstabla.clear();
                                    }

                                }
                            }
                        }
                    }
                }






                // Always returns false, so the system also applies its default handling of the
                // editor action.
                return respuesta;
            }
        });
        btncodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the barcode scanner; its answer arrives in onActivityResult.
                IntentIntegrator scanIntegrator = new IntentIntegrator(Historial.this);
                scanIntegrator.initiateScan();
            }
        });
        btndevoluciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current screen is finished before opening Devoluciones, so returning from
                // there does not come back here.
                finish();
                Intent i =new Intent(Historial.this,Devoluciones.class);
                i.putExtra("driverid",driver_id);
                i.putExtra("numempleado",numempleado);
                startActivity(i);
            }
        });

        btnpagina1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Restarts this same activity with the same extras, which reloads the table from
                // the database.
                Intent i = new Intent(Historial.this, Historial.class);
                i.putExtra("driverid", driver_id);
                i.putExtra("numempleado", numempleado);
                startActivity(i);
            }
        });

        btnpagina2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Opens the second history page with the same driver and employee extras.
                Intent i = new Intent(Historial.this, Historial_2.class);
                i.putExtra("driverid", driver_id);
                i.putExtra("numempleado", numempleado);
                startActivity(i);
            }
        });

        btnpagina3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Opens the third history page with the same driver and employee extras.
                Intent i = new Intent(Historial.this, Historial_3.class);
                i.putExtra("driverid", driver_id);
                i.putExtra("numempleado", numempleado);
                startActivity(i);
            }
        });



        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be set as the action bar for onCreateOptionsMenu to place its items on
        // it.
        setSupportActionBar(toolbar);

    }

    /**
     * Not calling super means the back key never closes the screen; leaving it goes through the
     * menu item or the buttons.
     */
    @Override
    public void onBackPressed() {
        // El boton atras no hace nada en esta pantalla
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that are not from the scanner, and then
        // only super is called.
        IntentResult scanningresult = IntentIntegrator.parseActivityResult(requestCode,resultCode,intent);
        if(scanningresult!=null)
        {
            // A scan result with no contents means the user cancelled the scan.
            if(scanningresult.getContents()==null)
            {
                Toast.makeText(this,"Cancelled",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this,"Scanned: "+scanningresult.getContents(),Toast.LENGTH_LONG).show();
                // The scanned text is placed in the search box so the filter below and later
                // searches use it.
                txtbusca.setText(scanningresult.getContents());



                // recorrer la lista de pedidos y su contenido
                if(listapedios.size() !=0){
                    ArrayList<String> itemstabla = new ArrayList<String>();
                    int contador_busq=0;


                    for (int contador=0;contador<listapedios.size();contador++) {


                        String numrequesto=listapedios.get(contador).getID_REQUEST();

                        String idcliente=listapedios.get(contador).getID_CLIENTE();
                        String status=listapedios.get(contador).getSTATUS();
                        String cliente=listapedios.get(contador).getTRACKID();
                        String codigo=listapedios.get(contador).getCodigoqp();
                        String valorcompleto=numrequesto+idcliente+status+cliente+codigo;

                        // Same case-insensitive substring filter as the search button, here driven
                        // by the scanned value.
                        if(valorcompleto.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1){

                            contador_busq++;
                            if(contador_busq ==1){
                                tabla.removeAllViews();
                                agregarCabezera(R.array.cabecera_pedidos);
                                for (int i = 0; i < 1; i++) {
                                    itemstabla.add(String.valueOf(contador)); // indice
                                    itemstabla.add(listapedios.get(contador).getID_REQUEST());
                                    itemstabla.add(listapedios.get(contador).getSTATUS());
                                    if(listapedios.get(contador).getID_CLIENTE()==null){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(contador).getID_CLIENTE());
                                    }

                                    itemstabla.add(listapedios.get(contador).getTRACKID());
                                    if(listapedios.get(contador).getCodigoqp()==null){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(contador).getCodigoqp());
                                    }
                                    agregarFilaTabla(itemstabla);
                                    itemstabla.clear();
                                }

                            }else{

                                for (int i = 0; i < 1; i++) {
                                    itemstabla.add(String.valueOf(contador)); // indice
                                    itemstabla.add(listapedios.get(contador).getID_REQUEST());
                                    itemstabla.add(listapedios.get(contador).getSTATUS());
                                    if(listapedios.get(contador).getID_CLIENTE()==null){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(contador).getID_CLIENTE());
                                    }
                                    itemstabla.add(listapedios.get(contador).getTRACKID());
                                    if(listapedios.get(contador).getCodigoqp()==null){
                                        itemstabla.add("");
                                    }else{
                                        itemstabla.add(listapedios.get(contador).getCodigoqp());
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
        // super is called for every result, scanner or not.
        super.onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    protected void onDestroy() {
        // Closes the handle opened in onCreate; the queries all ran in onCreate, so nothing uses
        // it afterwards.
        db2.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);

        // The shared menu_login menu is reused; its settings item is hidden and item c is shown.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(false);

        MenuItem item2 = menu.findItem(R.id.c);
        item2.setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Item c closes this screen; any other item goes to the default handling.
        if (id == R.id.c) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Metodo para asignar los elementos de un array de tipo String a una fila (TableRow)
     * @param elementos Lista de tipo String que almacena los elementos de la fila
     */
    public void agregarFilaTabla(ArrayList<String> elementos) {
        // Builds one table row: the first value becomes a navigation button and each later value a
        // text cell, then the row is appended to the table.
        TableRow fila = new TableRow(this);
        // Both counters are reset on every call, so they describe only the row being built.
        FILAS = 0;
        COLUMNAS = 0;
        ImageButton btn=new ImageButton(this);
        for (int i = 0 ; i < elementos.size(); i++) {

            if (i == 0) {
                // The first value must be a whole number; it is both the button's view id and the
                // index into listapedios, and a non-numeric value makes parseInt throw.
                final int linkPos = Integer.parseInt(elementos.get(i)); // indice del pedido en la lista
                btn.setBackgroundResource(R.drawable.btn_celda);
                btn.setId(linkPos); // indice el boton
                btn.setScaleType(ImageView.ScaleType.CENTER);
                btn.setImageResource(R.mipmap.icono8_sig);
                TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);

                btn.setLayoutParams(layoutCelda);



                // The listener captures linkPos, so each button keeps its own request position
                // even after the table is rebuilt by a search.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes this screen and opens DetalleHistorico with the request id,
                        // driver id, customer number, mapped status label and date of the chosen
                        // request.
                        finish();
                        Intent i =new Intent(Historial.this, DetalleHistorico.class);
                        i.putExtra("pedido",listapedios.get(linkPos).getID_REQUEST().toString());
                        i.putExtra("driverid",listapedios.get(linkPos).getDRIVER_ID().toString());
                        // The customer number is sent twice, under idcliente and numcliente.
                        i.putExtra("idcliente",listapedios.get(linkPos).getNumCLIENTE());
                        i.putExtra("status",listapedios.get(linkPos).getSTATUS().toString());
                        i.putExtra("fecha",listapedios.get(linkPos).getREQUEST_DATE().toString());
                        i.putExtra("numcliente",listapedios.get(linkPos).getNumCLIENTE());
                        startActivity(i);
                    }
                });
                fila.setGravity(Gravity.CENTER_VERTICAL);
                fila.setBackgroundResource(R.drawable.btn_celda);
                fila.addView(btn);
            }
            //si la celda no es la primera agregamos un text view
            if (i != 0) {
                // Every value after the first becomes a left-aligned text cell sized to its
                // content.
                TextView texto = new TextView(this);
                texto.setText(String.valueOf(elementos.get(i)));
                texto.setGravity(Gravity.LEFT);
                texto.setTextAppearance(this, R.style.estilo_celda);
                texto.setBackgroundResource(R.drawable.tabla_celda);
                TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

                texto.setLayoutParams(layoutCelda);
                fila.addView(texto);
            }

        }

        // The row is appended after any rows already in the table, so callers must clear the table
        // first when they want a fresh listing.
        tabla.addView(fila);

        filas.add(fila);
        FILAS++;
    }

    /**
     * Metodo usado para asignar por codigo de programacion la primera fila (cabezera)
     * de la tabla (TableLayout)
     * @param arrayId Recurso de tipo array que contiene la cabezera de la tabla;
     * almacena el numero de columnas.
     */
    private void agregarCabezera(int arrayId) {
        // Reads the header labels from a string array resource and adds them as the first visible
        // row; callers choose cabecera_historial or cabecera_pedidos.
        String[] elementos = rs.getStringArray(arrayId);
        TableRow fila = new TableRow(this);
        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        fila.setLayoutParams(layoutFila);
        // COLUMNAS records how many header labels the array holds, e.g. 6 for a six-label array.
        COLUMNAS = elementos.length;
        for (int i = 0; i < elementos.length; i++) {
            TextView texto = new TextView(this);
            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            texto.setText(elementos[i]);
            texto.setGravity(Gravity.CENTER_HORIZONTAL);
            texto.setTextAppearance(this, R.style.estilo_celda );
            texto.setBackgroundResource(R.drawable.tabla_celda_cabezera);
            texto.setLayoutParams(layoutCelda);
            fila.addView(texto);
        }
        // Like data rows, the header is appended to the end of the table, so it must be added
        // after clearing and before the data rows.
        tabla.addView(fila);
        filas.add(fila);
        FILAS++;
    }
}
