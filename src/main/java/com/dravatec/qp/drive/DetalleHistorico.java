/*
 * Shows the stored detail of one order from history. onCreate reads the launch extras and opens
 * the database through DatabaseDriveLite2. It fills one table with the order's key/value rows from
 * dlv_request_detail and a second with its answer rows from dlv_request_answers. Each cursor row
 * passes through agregarFilaTabla or agregarFilaTabla2, which size every cell with
 * obtenerAnchoPixelesTexto. onDestroy closes the connection opened in onCreate. The back action
 * does nothing; the menu item with id c finishes this screen and starts Historial.
 */
package com.dravatec.qp.drive;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class DetalleHistorico extends AppCompatActivity {
    private SQLiteDatabase db2;
    String UrlServidor;
    String pedido,idcliente,status,fecha,driver_id,nempleado,numcliente;
    TextView txtcliente,txtpedido,txtrespuesta;
    private TableLayout tabla,tabla2;
    private int COLUMNAS,COLUMNAS2;
    private int FILAS,FILAS2;
    private ArrayList<TableRow> filas,filas2;
    /**
     * Holds the value of the last row whose key is "tiposolicitud". Answer rows are read after
     * detail rows, so a match there overrides one from dlv_request_detail. The field stays empty
     * when neither query has that key.
     */
    String tiposolicitud="";

    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_historico);
        // Installs a VM policy built with no detections enabled, which replaces any VM policy the
        // process had before.
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        DatabaseDriveLite2 databaseDrive2 = new DatabaseDriveLite2(DetalleHistorico.this);
        db2 = databaseDrive2.getWritableDatabase();

        UrlServidor = "http://portal.example/Drive/App/";



        // Camera access is requested only when it is not granted and the platform reports that no
        // rationale is due; when a rationale is due, nothing is asked.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            }
        }
        // Copies the launching intent's extras; each String field below is read from them by key,
        // and a key that is absent leaves its field null.
        Bundle bund = new Bundle(this.getIntent().getExtras());
        pedido=bund.getString("pedido");
        idcliente=bund.getString("idcliente");
        status=bund.getString("status");
        fecha=bund.getString("fecha");
        driver_id=bund.getString("driverid");
        nempleado=bund.getString("numempleado");
        numcliente=bund.getString("numcliente");

        tabla = findViewById(R.id.tabla);
        tabla2 = findViewById(R.id.tabla2);
        txtcliente=findViewById(R.id.txtcliente);
        txtpedido=findViewById(R.id.txtpedido);
        // If the "pedido" extra is absent, string concatenation prints the null as text, so the
        // header reads "Pedido null".
        txtpedido.setText("Pedido "+pedido);
        txtrespuesta=findViewById(R.id.txtrespuesta);
        COLUMNAS = 0;
        FILAS = 0;
        COLUMNAS2 = 0;
        FILAS2 = 0;

        filas = new ArrayList<TableRow>();
        filas2 = new ArrayList<TableRow>();

        // Each row matching the order number becomes a two-cell row, key then value, in the first
        // table. With no match, moveToFirst returns false and the table stays empty.
        Cursor c = db2.rawQuery("SELECT ID_USUARIO,LLAVE,VALOR FROM dlv_request_detail WHERE ID_USUARIO=?", new String[]{String.valueOf(pedido)});
        if (c.moveToFirst()) {
            //Recorremos el cursor hasta que no haya más registros
            do {
                ArrayList<String> elementos = new ArrayList<String>();
                String llave = c.getString(1);
                if (llave.toString().equals("tiposolicitud")){tiposolicitud=c.getString(2);}

                String valor = c.getString(2);
                elementos.add(llave );
                elementos.add(valor);

                agregarFilaTabla(elementos);

            } while (c.moveToNext());}
        c.close();

        // id_request matches the ID_REQUEST column because SQLite column names are
        // case-insensitive; the matching rows fill the second table.
        Cursor c2 = db2.rawQuery("SELECT NOMBRELLAVE,VALORLLAVE FROM dlv_request_answers WHERE   id_request=?", new String[]{String.valueOf(pedido)});
        c2.getCount();

        if (c2.moveToFirst()) {
            //Recorremos el cursor hasta que no haya más registros
            do {
                ArrayList<String> elementos2 = new ArrayList<String>();
                String llave = c2.getString(0);
                if (llave.toString().equals("tiposolicitud")){tiposolicitud=c2.getString(1);}

                String valor = c2.getString(1);
                elementos2.add(llave );
                elementos2.add(valor);
                agregarFilaTabla2(elementos2);

            } while (c2.moveToNext());}
        c2.close();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }



    @Override
    public void onBackPressed() {
        // Back is disabled; the menu item leads back to the history screen.
    }



    @Override
    protected void onDestroy() {
        // Closes the connection that onCreate opened; the helper object was only a local variable
        // there.
        db2.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);

        // Reuses the menu_login resource, hiding the settings entry and showing item c.
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.c).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.c) {
            // finish only marks this activity to close, so the startActivity call below still
            // runs. Historial receives the driverid and numempleado values this screen was given,
            // under the same keys.
            finish();
            Intent intent=new Intent(this,Historial.class);
            intent.putExtra("driverid",driver_id);
            intent.putExtra("numempleado",nempleado);
            startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Builds one TableRow with one TextView per list element, adds it to tabla, and records it in
     * filas and FILAS. Text is upper-cased and underscores become spaces, so "tipo_solicitud" is
     * shown as "TIPO SOLICITUD".
     */
    public void agregarFilaTabla(ArrayList<String> elementos)
    {

        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        TableRow fila = new TableRow(this);
        fila.setLayoutParams(layoutFila);
        //Añadimos los TextView
        for(int i=0; i<elementos.size(); i++)
        {

            TextView texto = new TextView(this);
            texto.setText(String.valueOf(elementos.get(i).toUpperCase().replace("_", " ")));
            texto.setGravity(Gravity.LEFT);
            texto.setTextAppearance(this, R.style.estilo_celda);
            // Sets the cell width to the measured pixel width of the displayed text; the height
            // fills the row.
            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(obtenerAnchoPixelesTexto(texto.getText().toString()), TableRow.LayoutParams.MATCH_PARENT);
            texto.setLayoutParams(layoutCelda);
            fila.addView(texto);



        }


        tabla.addView(fila);
        filas.add(fila);
        FILAS++;


    }
    /**
     * Uses the same cell building as agregarFilaTabla, but adds the row to tabla2 and records it
     * in filas2 and FILAS2.
     */
    public void agregarFilaTabla2(ArrayList<String> elementos)
    {

        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        TableRow fila = new TableRow(this);
        fila.setLayoutParams(layoutFila);
        //Añadimos los TextView
        for(int i=0; i<elementos.size(); i++)
        {

            TextView texto = new TextView(this);
            texto.setText(String.valueOf(elementos.get(i).toUpperCase().replace("_", " ")));
            texto.setGravity(Gravity.LEFT);
            texto.setTextAppearance(this, R.style.estilo_celda);
            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(obtenerAnchoPixelesTexto(texto.getText().toString()),  TableRow.LayoutParams.MATCH_PARENT);
            texto.setLayoutParams(layoutCelda);
            fila.addView(texto);



        }


        tabla2.addView(fila);
        filas2.add(fila);
        FILAS2++;


    }
    /**
     * Measures the text's drawn bounds with a new Paint at a fixed size of 35, not with the
     * estilo_celda style applied to the cell, so wider text gives a wider cell. An empty string
     * measures 0 wide.
     */
    private int obtenerAnchoPixelesTexto(String texto){
        Paint p = new Paint();
        Rect bounds = new Rect();
        p.setTextSize(35);
        p.getTextBounds(texto, 0, texto.length(), bounds);
        return bounds.width();
    }

}
