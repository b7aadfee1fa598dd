/*
 * Shows the second page of a driver's finished-order history as a table built at runtime, and lets
 * the user filter it by typed or scanned text. onCreate reads up to 100 finished orders from the
 * local SQLite database. For each order it runs extra queries for the detail values and the
 * customer name, stores the result as a Variables_Pedidos in listapedios, and draws one row
 * through agregarFilaTabla. The first value of each row is the order's position in listapedios; it
 * becomes the row button's id, and a click uses it to find the order to open in DetalleHistorico.
 * Three search triggers (the search button, the keyboard send action and a barcode scan result)
 * walk listapedios and redraw only the matching rows, keeping those positions. The navigation
 * buttons finish this screen and open another history page or the returns screen, passing on the
 * same driver extras.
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
 * Keeps the loaded orders in listapedios and draws them into the TableLayout tabla; the positions
 * in listapedios must match the index written into each row, because detail clicks look orders up
 * by that index.
 */
public class Historial_2 extends AppCompatActivity {


    /**
     * Used only to read the string arrays that hold the header titles.
     */
    private Resources rs;
    private TableLayout tabla;
    /**
     * Every header and data row added through agregarCabezera or agregarFilaTabla is also appended
     * here.
     */
    private ArrayList<TableRow> filas;
    private int COLUMNAS;
    private int FILAS;
    /**
     * Opened in onCreate from DatabaseDriveLite2 and closed in onDestroy; every query in this
     * class goes through it.
     */
    private SQLiteDatabase db2;
    private SQLiteDatabase db;
    ImageButton btnbuscar, btncodigo;
    /**
     * numcliente holds the client id of the order being loaded, and the customer-name query reads
     * it.
     */
    String driver_id,numempleado,numcliente="";
    EditText txtbusca;
    /**
     * One entry per loaded order, in query order; a row's index value is a position in this list.
     */
    ArrayList<Variables_Pedidos> listapedios;
    Variables_Pedidos variavlespedidos;
    /**
     * Reusable buffer for one row, filled in this order: index, request id, status text, Os value,
     * customer name, codigoqp. agregarFilaTabla treats the first element as the index.
     */
    ArrayList<String> elementos;
    Button btnpagina1,btnpagina2,btnpagina3, btndevoluciones;
    /**
     * The empty body ignores the back key, so the user can leave only through menu item c or the
     * buttons that call finish().
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial);
        // A fresh builder with no detect calls enables no checks, so this replaces the
        // process-wide VM policy with one that reports nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // driverid and numempleado come from the launching intent and are passed on by every
        // navigation button below.
        Bundle bundle = new Bundle(getIntent().getExtras());
        driver_id=bundle.getString("driverid");
        numempleado=bundle.getString("numempleado");
        btncodigo=findViewById(R.id.btncodigo);
        btndevoluciones=findViewById(R.id.btndevoluciones);
        btnbuscar=findViewById(R.id.btnbuscar);
        txtbusca=findViewById(R.id.txtbuscar);
        tabla = findViewById(R.id.tabla);
        // These collections must exist before the load loop, which fills them and calls the row
        // builders.
        listapedios=new ArrayList<Variables_Pedidos>();
        rs = this.getResources();
        COLUMNAS = 0;
        FILAS = 0;
        filas = new ArrayList<TableRow>();
        elementos=new ArrayList<String>();

        btnpagina1=findViewById(R.id.btnpagina1);
        btnpagina2=findViewById(R.id.btnpagina2);
        btnpagina3=findViewById(R.id.btnpagina3);
        int cpedidos=0;

        // The helper is opened writable, though this screen only reads from it.
        DatabaseDriveLite2 databaseDrive2 = new DatabaseDriveLite2(this);
        db2 = databaseDrive2.getWritableDatabase();
        // iitera grows by one exactly when an order is added to listapedios, so at each row it
        // equals that order's position in the list.
        int iitera=0;
        // Second history page: finished orders 101-200 of this driver
        Cursor c = db2.rawQuery("SELECT ID_REQUEST,ID_CLIENTE,REQUEST_DATE,STATUS,DRIVER_ID FROM dlv_request WHERE status in (4) AND DRIVER_ID=? ORDER BY ID_REQUEST DESC limit 100,100;", new String[]{String.valueOf(driver_id)});
        // The header is added only when at least one order comes back; with no finished orders in
        // this range the table stays empty, with no header.
        if (c.moveToFirst()) {
            agregarCabezera(R.array.cabecera_historial);
            do {

                // A new object is created for each order so that list entries do not share state.
                variavlespedidos=new Variables_Pedidos();
                variavlespedidos.setID_REQUEST(c.getString(0));
                numcliente=c.getString(1);
                variavlespedidos.setNumCLIENTE(c.getString(1));
                String ids_request=variavlespedidos.getID_REQUEST().toString();
                String Os="";
                String nombrecliente="";
                String codigoqp="";
                // Detail values are keyed by the request id in the ID_USUARIO column. If several
                // of the listed keys match, each row overwrites Os and ID_CLIENTE, so the last row
                // read wins. ID_CLIENTE stores the raw value and may be null, which is why the
                // search code checks it for null.
                Cursor c2 = db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('Os','os','OS','ticket','cuentacte') AND ID_USUARIO=?;", new String[]{ids_request});
                if (c2.moveToFirst()) {
                    do {
                        Os=c2.getString(0);
                        // A null or empty value becomes "" so the table shows an empty cell
                        // instead of the text null.
                        if(Os==null || Os.toString().equals("")){
                            Os="";
                        }else {

                        }
                        variavlespedidos.setID_CLIENTE(c2.getString(0));
                    }while (c2.moveToNext());
                }
                c2.close();
                // codigoqp starts as "" and stays so when no detail row exists; the object's field
                // is then never set, which the search code handles with a null check.
                Cursor cqp=db2.rawQuery("SELECT VALOR FROM dlv_request_detail WHERE LLAVE in('codigoqp') AND ID_USUARIO=?;",new String[]{ids_request});
                if(cqp.moveToFirst()){
                    do{
                        codigoqp=cqp.getString(0);
                        variavlespedidos.setCodigoqp(cqp.getString(0));
                    }while(cqp.moveToNext());
                }
                cqp.close();

                // The customer name is looked up by the client id and stored through setTRACKID;
                // the search code reads it back from there as the name.
                Cursor c3 = db2.rawQuery("SELECT nombre FROM dlv_customers WHERE id_cliente=?;", new String[]{String.valueOf(numcliente)});
                if (c3.moveToFirst()) {
                    do {
                        variavlespedidos.setTRACKID(c3.getString(0));
                        nombrecliente = c3.getString(0);

                    }while (c3.moveToNext());
                }
                c3.close();
                variavlespedidos.setREQUEST_DATE(c.getString(2));
                variavlespedidos.setSTATUS(c.getString(3));
                // The checks map status code 1 to Asignado, 2 to Transito and 4 to Terminada; any
                // other code is kept as it is. The query selects only status 4, so rows loaded
                // here become Terminada.
                if(variavlespedidos.getSTATUS().toString().equals("1")){
                    variavlespedidos.setSTATUS("Asignado");
                }if(variavlespedidos.getSTATUS().toString().equals("2")){
                    variavlespedidos.setSTATUS("Transito");
                }if(variavlespedidos.getSTATUS().toString().equals("4")){
                    variavlespedidos.setSTATUS("Terminada");
                }
                variavlespedidos.setDRIVER_ID(c.getString(4));

                // The same mapping is applied to a local copy, which becomes the status cell of
                // the table row.
                String id_request=c.getString(0);
                String status=c.getString(3);
                if(status.toString().equals("1")){
                    status="Asignado";
                }if(status.toString().equals("2")){
                    status="Transito";
                }if(status.toString().equals("4")){
                    status="Terminada";
                }

                // The order is added before its row is drawn so that iitera, the row's index,
                // already points at this entry.
                listapedios.add(variavlespedidos);
                elementos.add(String.valueOf(iitera));
                elementos.add(id_request);
                elementos.add(status);
                elementos.add(Os.toString());
                elementos.add(nombrecliente);
                elementos.add(codigoqp);

                // agregarFilaTabla sets each cell's text right away, so clearing the shared buffer
                // afterwards does not change the row that was drawn.
                agregarFilaTabla(elementos);
                elementos.clear();

                iitera=iitera+1;
                cpedidos=cpedidos+1;
            } while(c.moveToNext());
        }
        c.close();

        // The search joins request id, Os value, trimmed status, customer name and codigoqp, then
        // does a case-insensitive substring test. For example, the text "terminada" matches every
        // loaded order. An empty search text also matches every order, because indexOf("") is 0,
        // so the full table is rebuilt. When nothing matches, the table is left as it was.
        btnbuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listapedios.size()!=0) {
                    int encontrados = 0;
                    ArrayList<String> itemstabla = new ArrayList<String>();
                    for (int i = 0; i < listapedios.size(); i++) {
                        String pedido = listapedios.get(i).getID_REQUEST();
                        String estatus = listapedios.get(i).getSTATUS();
                        String os = listapedios.get(i).getID_CLIENTE();
                        String cliente = listapedios.get(i).getTRACKID();
                        String codigo=listapedios.get(i).getCodigoqp();
                        String val = pedido + os + estatus.trim().toString()+cliente+codigo;
                        if (val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                            encontrados=encontrados+1;
                            // Only the first match clears the table and adds a header, which here
                            // comes from cabecera_pedidos; later matches are appended below it.
                            if (encontrados == 1) {
                                tabla.removeAllViews();
                                agregarCabezera(R.array.cabecera_pedidos);
                                for (int j = 0; j < 1; j++) {
                                    // The row index is i, the order's position in listapedios, not
                                    // its place in the filtered table. For example, if only the
                                    // order at position 7 matches, its button gets id 7 and still
                                    // opens that order.
                                    itemstabla.add(String.valueOf(i));
                                    itemstabla.add(listapedios.get(i).getID_REQUEST());
                                    itemstabla.add(listapedios.get(i).getSTATUS());
                                    // Null detail values are shown as empty cells.
                                    if(listapedios.get(i).getID_CLIENTE()==null){
                                        itemstabla.add("");
                                    }else {
                                        itemstabla.add(listapedios.get(i).getID_CLIENTE());
                                    }
                                    itemstabla.add(listapedios.get(i).getTRACKID());
                                    if(listapedios.get(i).getCodigoqp()==null){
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
        // Filters only on IME_ACTION_SEND. The method returns false, so the system's default
        // handling of the action still runs.
        txtbusca.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean action = false;

                if(actionId == EditorInfo.IME_ACTION_SEND)
                {
                    if(listapedios.size()!=0) {
                        int encontrados = 0;
                        ArrayList<String> itemstabla = new ArrayList<String>();
                        for (int i = 0; i < listapedios.size(); i++) {
                            String pedido = listapedios.get(i).getID_REQUEST();
                            String os = listapedios.get(i).getID_CLIENTE();
                            String estatus = listapedios.get(i).getSTATUS();
                            String cliente = listapedios.get(i).getTRACKID();
                            String codigo=listapedios.get(i).getCodigoqp();
                            // Same filter as the search button, except that the status is not
                            // trimmed before joining.
                            String val = pedido + os + estatus + cliente+codigo;
                            if (val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                                encontrados=encontrados+1;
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
                                        }else{
                                            itemstabla.add(listapedios.get(i).getCodigoqp());
                                        }
                                        agregarFilaTabla(itemstabla);
                                        itemstabla.clear();

                                    }
                                } else {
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
                return action;
            }
        });

        // Starts a ZXing scan; the result comes back in onActivityResult.
        btncodigo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IntentIntegrator scanIntegrator = new IntentIntegrator(Historial_2.this);
                scanIntegrator.initiateScan();
            }


        });

        btndevoluciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen finishes before Devoluciones starts with the same driver extras, so
                // it is not kept on the back stack.
                finish();
                Intent intent2 = new Intent(Historial_2.this, Devoluciones.class);
                intent2.putExtra("driverid", driver_id);
                intent2.putExtra("numempleado", numempleado);
                startActivity(intent2);

            }
        });
        //boton pagina 1
        btnpagina1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this page and opens page one, Historial, with the same two extras read
                // in onCreate.
                finish();
                Intent intent = new Intent(Historial_2.this, Historial.class);
                intent.putExtra("driverid",driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);
            }
        });
        //boton pagina2
        btnpagina2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Restarts this same class, which reloads the orders from the database and so
                // drops any search filter.
                Intent intent = new Intent(Historial_2.this, Historial_2.class);
                intent.putExtra("driverid",driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);


            }
        });
        btnpagina3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Opens page three, Historial_3, with the same extras.
                Intent intent = new Intent(Historial_2.this, Historial_3.class);
                intent.putExtra("driverid",driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);


            }
        });


        // The toolbar becomes the action bar so that the menu from onCreateOptionsMenu appears in
        // it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null when the result does not belong to the scanner; then
        // only the superclass handles it.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            // Null contents means the user cancelled the scan, so only a toast is shown and the
            // table is not changed.
            if (scanningResult.getContents() == null) {
                Toast toast = Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG);
                toast.show();
            } else {
                Toast toast = Toast.makeText(this,
                        "Scanned: " + scanningResult.getContents(), Toast.LENGTH_LONG);
                toast.show();
                // The scanned text is put into the search box, so the filter below and the user
                // see the same query. The filter is the same one the editor action uses.
                txtbusca.setText(scanningResult.getContents());
                if(listapedios.size()!=0) {
                    int encontrados = 0;
                    ArrayList<String> itemstabla = new ArrayList<String>();
                    for (int i = 0; i < listapedios.size(); i++) {
                        String pedido = listapedios.get(i).getID_REQUEST();
                        String os = listapedios.get(i).getID_CLIENTE();
                        String estatus = listapedios.get(i).getSTATUS();
                        String cliente = listapedios.get(i).getTRACKID();
                        String codigo=listapedios.get(i).getCodigoqp();
                        String val = pedido + os + estatus + cliente+codigo;
                        if (val.toLowerCase().indexOf(txtbusca.getText().toString().toLowerCase()) != -1) {
                            encontrados=encontrados+1;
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
                                    }else{
                                        itemstabla.add(listapedios.get(i).getCodigoqp());
                                    }
                                    agregarFilaTabla(itemstabla);
                                    itemstabla.clear();

                                }
                            } else {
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
        // The superclass call runs for every result, whether it came from the scanner or not.
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate.
        db2.close();
        super.onDestroy();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        // The menu is shared with the login screen; here the settings item is hidden and item c is
        // shown.
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.c).setVisible(true);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Item c closes the screen, one of the few ways out, since the back key is ignored.
        if(item.getItemId()==R.id.c){
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }



    /**
     * Draws one data row from the values given. The first value must be an integer string; it
     * becomes the id of an image button that opens that order's detail, and each remaining value
     * becomes a text cell. The row is added at the bottom of the table, so the order of calls sets
     * the order of rows.
     */
    public void agregarFilaTabla(ArrayList<String> elementos) {
        ArrayList<TextView> celdas = new ArrayList<TextView>();

        TableRow fila = new TableRow(this);

        FILAS = 0;
        COLUMNAS = 0;
        ImageButton btn = new ImageButton(this);

        for (int i = 0; i < elementos.size(); i++) {
            if (i == 0) {
                // parseInt throws NumberFormatException on a non-integer first value; every caller
                // in this class passes String.valueOf of an int.
                final int val = Integer.parseInt(elementos.get(i));
                btn.setBackgroundResource(R.drawable.btn_celda);
                btn.setId(val);
                btn.setScaleType(ImageView.ScaleType.CENTER);
                btn.setImageResource(R.mipmap.icono8_sig);


                // -2 is WRAP_CONTENT for the width and -1 is MATCH_PARENT for the height, so the
                // button takes the full height of the row.
                TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(-2, -1);
                btn.setLayoutParams(layoutCelda);

                btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The view id holds the list position, so pos picks the order. The screen
                        // finishes, then DetalleHistorico starts; the idcliente and numcliente
                        // extras both carry getNumCLIENTE.
                        int pos = view.getId();


                            finish();
                            Intent intent2 = new Intent(Historial_2.this, DetalleHistorico.class);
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

            // Every value after the first becomes a text cell that wraps its content in both
            // directions.
            if (i != 0) {
                TextView texto = new TextView(this);
                texto.setText(String.valueOf(elementos.get(i)));

                texto.setGravity(Gravity.LEFT);
                texto.setTextAppearance(this, R.style.estilo_celda);
                texto.setBackgroundResource(R.drawable.tabla_celda);
                TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(-2, -2);
                texto.setLayoutParams(layoutCelda);
                celdas.add(texto);
                fila.addView(texto);
            }


        }

        tabla.addView(fila);
        filas.add(fila);
        FILAS++;
    }



    /**
     * Builds a header row from the string array with the given resource id, one centered cell per
     * title, and sets COLUMNAS to the number of titles.
     */
    private void agregarCabezera(int recursocadena) {
        TableRow fila = new TableRow(this);
        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        fila.setLayoutParams(layoutFila);

        // Each entry of the array becomes one header cell, in array order.
        String[] arraycabecera=rs.getStringArray(recursocadena);

        COLUMNAS=arraycabecera.length;

        for(int i=0;i<arraycabecera.length;i++) {
            TextView texto = new TextView(this);
            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            texto.setText(arraycabecera[i]);

            texto.setGravity(Gravity.CENTER_HORIZONTAL);
            texto.setTextAppearance(this,R.style.estilo_celda);
            // Header cells use their own background drawable, unlike the tabla_celda background of
            // data cells.
            texto.setBackgroundResource(R.drawable.tabla_celda_cabezera);
            texto.setLayoutParams(layoutCelda);
            fila.addView(texto);
        }

        tabla.addView(fila);
        filas.add(fila);
        FILAS++;
    }




}
