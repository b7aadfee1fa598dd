/*
 * Shows a driver's alerts in two lists, new and seen, each filled by a chain of background tasks.
 * onCreate reads the driver id and starts SyncAlertas. SyncAlertas fetches a JSON response through
 * selects.Alertas and parses each row into a VariablesAlertas in arrayalertas. It then runs
 * information, which adds one image entry per row to arrayimagenes before attaching an Adaptador
 * to the first RecyclerView. The seen button runs the same chain with SyncAlertasVistas and
 * information2, filling arrayalertas2 and arrayimagenes2 and bringing the second RecyclerView into
 * view. Both chains share the progress dialog, the row scratch fields, the bitmap field imagen and
 * the flag valida.
 */
package com.dravatec.qp.drive;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dravatec.qp.drive.utils.SimpleDividerItemDecoration;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Alertas extends AppCompatActivity {

    /**
     * List of new alerts, assigned only in information.onPostExecute, so it stays null until the
     * first load has finished.
     */
    RecyclerView contenedor;
    /**
     * List of seen alerts, looked up in onCreate so the button handlers can read its visibility
     * and adapter before any seen alerts are loaded.
     */
    RecyclerView contenedor2;
    JSONArray array_alertas = null;
    String resp = "";
    /**
     * One dialog field serves both chains: each sync task's onPreExecute replaces it, and the
     * matching image task or a sync task's catch block dismisses it.
     */
    ProgressDialog pDialogx;

    private SQLiteDatabase db2;

    String driver_id;
    /**
     * Scratch copies of the last parsed row, overwritten row by row by both parsers; only the
     * VariablesAlertas objects carry data into the lists.
     */
    String ALERTA_ID = "", FECHA_CREACION, IMAGEN, VIDEO, VISTO ,DRIVER_IDA,ALERTA,URL;
    /**
     * Last decoded bitmap, shared by both image tasks and kept between rows and between loads.
     */
    Bitmap imagen;
    Button btnnuevos,btnvistos;
    Selects selects = new Selects();
    /**
     * Index n of arrayimagenes holds the image for index n of arrayalertas, and the same holds for
     * the two lists ending in 2; the adapters receive each pair together.
     */
    ArrayList<VariablesAlertas> arrayalertas = new ArrayList<VariablesAlertas>();
    ArrayList<Bitmap> arrayimagenes = new ArrayList<Bitmap>();
    ArrayList<VariablesAlertas> arrayalertas2 = new ArrayList<VariablesAlertas>();
    ArrayList<Bitmap> arrayimagenes2 = new ArrayList<Bitmap>();
    VariablesAlertas variablesAlertas = new VariablesAlertas();
    private JSONObject existealerta;
    /**
     * Becomes true once seen alerts have been requested and is reset to false when that load
     * fails; btnvistos clears the seen lists only while it is true.
     */
    Boolean valida=false;
    Adaptador adaptador;
    RecyclerView mRecyclerView;
    Adaptador mAdapter;
    Updates updates = new Updates();
    Boolean resul=true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alertas);
        // The driver id comes from the intent's "driverid" extra and is sent with both alert
        // requests.
        Bundle extras = getIntent().getExtras();
        Bundle extras_a = new Bundle(extras);
        driver_id = extras_a.getString("driverid");

        contenedor2 = findViewById(R.id.recycler_view2);
        btnnuevos = findViewById(R.id.btnnuevos);
        btnvistos = findViewById(R.id.btnvistos);

        // The new-alert chain starts at once: SyncAlertas parses rows, then information loads
        // images and attaches the adapter.
        new SyncAlertas().execute();
        ////////////////// crea y pone el toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        btnnuevos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching back to new alerts works only while the seen list is showing;
                // otherwise a toast asks the user to open the seen list first.
                if (contenedor2.getVisibility()==View.VISIBLE){
                    contenedor2.setVisibility(View.GONE);
                    contenedor.setVisibility(View.VISIBLE);
                    // The new list is shown even when empty, with a toast saying there is nothing
                    // to show.
                    if (arrayalertas.size()==0){
                        Toast.makeText(Alertas.this, "No hay alertas por mostrar...", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(Alertas.this, "Debes ver primero los vistos", Toast.LENGTH_SHORT).show();
                }

            }
        });
        btnvistos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Clearing both seen lists together keeps them the same length and stops a
                    // reload from appending rows after the earlier ones; the notify makes the
                    // visible list drop the old rows before the new fetch starts.
                    if (valida){
                        arrayalertas2.clear();
                        arrayimagenes2.clear();
                        contenedor2.getAdapter().notifyDataSetChanged();
                    }
                    // Every tap fetches the seen alerts again, whether or not they were loaded
                    // before.
                    new SyncAlertasVistas().execute();
            }
        });
    }

    /**
     * The hardware back key is swallowed, so the toolbar item c is the way to leave this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);

        // The shared login menu is reused with only item c visible, which onOptionsItemSelected
        // maps to finish().
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.c).setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Boton de regreso para el toolbar
        if( item.getItemId() == R.id.c )
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs only from SyncAlertas.onPostExecute, after arrayalertas is complete, so the image loop
     * sees every row. It downloads on a background thread and attaches the adapter on the UI
     * thread.
     */
    public class information extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            try {

                // One image entry is added per alert. For example, IMAGEN values "a", "" and "b"
                // give bitmaps [A, A, B]: the empty row repeats A.
                for (int n = 0; n<arrayalertas.size();n++){
                    variablesAlertas = new VariablesAlertas();

                    if(!arrayalertas.get(n).getIMAGEN().toString().equals("")){
                        // An image that cannot be fetched leaves its card without one, so the two
                        // lists stay aligned.
                        try {
                            URL url = new URL(arrayalertas.get(n).getIMAGEN().toString());
                            InputStream is = new BufferedInputStream(url.openStream());
                            // BitmapFactory.decodeStream returns null when the bytes cannot be
                            // decoded, so a reachable but non-image URL also yields a null entry.
                            imagen = BitmapFactory.decodeStream(is);
                            is.close();
                        } catch (Exception e) {
                            imagen = null;
                        }
                        arrayimagenes.add(imagen);
                    }else{
                        // An empty IMAGEN reuses whatever bitmap imagen last held, possibly null on the
                        // first row, only to keep the image list the same length as the alert
                        // list.
                        arrayimagenes.add(imagen);
                    }
                }

                // Closes the dialog that SyncAlertas.onPreExecute opened; the catch below closes
                // it too, so it is dismissed whichever way the loop ends.
                pDialogx.dismiss();

            } catch (Exception e) {
                pDialogx.dismiss();

            }
            return null;
        }

        protected void onPostExecute(String args) {
            /**
             * Updating parsed JSON data into the RecyclerView
             * */
            contenedor = findViewById(R.id.recycler_view);
            contenedor.setHasFixedSize(true);

            LinearLayoutManager layout = new LinearLayoutManager(getApplicationContext());

            layout.setOrientation(LinearLayoutManager.VERTICAL);

            // SyncAlertas is started only in onCreate and runs information exactly once, so this
            // divider is added once per activity.
            contenedor.addItemDecoration(new SimpleDividerItemDecoration(Alertas.this));

            // The adapter holds the same list objects, so later changes to arrayalertas show after
            // a notify.
            contenedor.setAdapter(new Adaptador(Alertas.this, arrayalertas, arrayimagenes));

            contenedor.setLayoutManager(layout);

        }
    }

    /**
     * Fetches the new alerts for driver_id and parses them. Every outcome, success or failure,
     * continues into information so the first list is always attached.
     */
    private class SyncAlertas extends AsyncTask<String, Integer, JSONObject> {

        protected void onPreExecute() {

            // A non-cancelable dialog blocks the screen until the image task or a catch block
            // dismisses it.
            pDialogx = new ProgressDialog(Alertas.this, R.style.AppCompatAlertDialogStyle);
            pDialogx.setMessage("Cargando ...");
            pDialogx.setIndeterminate(false);
            pDialogx.setCancelable(false);
            pDialogx.show();
            super.onPreExecute();
        }

        protected JSONObject doInBackground(String... params) {

            String posturl = "https://api.example/Drive/MyApp/AlertasDriver.php";
            // Runs off the UI thread; the returned JSON object, possibly null, is passed to
            // onPostExecute on the UI thread.
            JSONObject json = selects.Alertas(posturl, driver_id);
            return json;
        }

        /**
         * The parse loop only runs when the response has an "alertas" key; getString throws
         * JSONException if the key is missing, and a null response throws in the generic catch
         * instead. Either way the (empty) list is wired through information.
         */
        protected void onPostExecute(JSONObject result) {
            existealerta = result;
            try {
                String existe = existealerta.getString("alertas");
                if (existe != null) {
                    array_alertas = result.getJSONArray("alertas");
                    for (int i = 0; i < array_alertas.length(); i++) {
                        JSONObject row = array_alertas.getJSONObject(i);


                        variablesAlertas = new VariablesAlertas();

                        // For DRIVER_ID and ALERTA a null or missing value only blanks the scratch
                        // field; the alert object keeps whatever VariablesAlertas starts with,
                        // while the other fields are set to "".
                        if (row.isNull("DRIVER_ID") == false) {
                            DRIVER_IDA = row.getString("DRIVER_ID");
                            variablesAlertas.setDRIVER_IDA(row.getString("DRIVER_ID"));
                        }
                        if (row.isNull("DRIVER_ID") == true) {
                            DRIVER_IDA = "";
                        }
                        if (row.isNull("ALERTA") == false) {
                            ALERTA = row.getString("ALERTA");
                            variablesAlertas.setALERTA(row.getString("ALERTA"));
                        }
                        if (row.isNull("ALERTA") == true) {
                            ALERTA = "";
                        }
                        if (row.isNull("FECHA_CREACION") == false) {
                            FECHA_CREACION = row.getString("FECHA_CREACION");
                            variablesAlertas.setFECHA_CREACION(row.getString("FECHA_CREACION"));
                        }
                        if (row.isNull("FECHA_CREACION") == true) {
                            FECHA_CREACION = "";
                            variablesAlertas.setFECHA_CREACION(FECHA_CREACION);
                        }
                        // A null IMAGEN is stored as "", so the image task's equals("") check
                        // treats the row as having no image.
                        if (row.isNull("IMAGEN") == false) {
                            IMAGEN = row.getString("IMAGEN");
                            variablesAlertas.setIMAGEN(row.getString("IMAGEN"));
                        }
                        if (row.isNull("IMAGEN") == true) {
                            IMAGEN = "";
                            variablesAlertas.setIMAGEN(IMAGEN);
                        }
                        if (row.isNull("VIDEO") == false) {
                            VIDEO = row.getString("VIDEO");
                            variablesAlertas.setVIDEO(row.getString("VIDEO"));
                        }
                        if (row.isNull("VIDEO") == true) {
                            VIDEO = "";
                            variablesAlertas.setVIDEO(VIDEO);
                        }
                        if (row.isNull("VISTO") == false) {
                            VISTO = row.getString("VISTO");
                            variablesAlertas.setVISTO(row.getString("VISTO"));
                        }
                        if (row.isNull("VISTO") == true) {
                            VISTO = "";
                            variablesAlertas.setVISTO(VISTO);
                        }
                        if (row.isNull("ALERTA_ID") == false) {
                            ALERTA_ID = row.getString("ALERTA_ID");
                            variablesAlertas.setALERTA_ID(row.getString("ALERTA_ID"));
                        }
                        if (row.isNull("ALERTA_ID") == true) {
                            ALERTA_ID = "";
                            variablesAlertas.setALERTA_ID(ALERTA_ID);
                        }
                        if (row.isNull("URL") == false) {
                            URL = row.getString("URL");
                            variablesAlertas.setURL(row.getString("URL"));
                        }
                        if (row.isNull("URL") == true) {
                            URL = "";
                            variablesAlertas.setURL(URL);
                        }

                        arrayalertas.add(variablesAlertas);
                    }
                    // Images are loaded only after the whole array is parsed, so both lists line
                    // up index by index.
                    new information().execute();

                }


            } catch (JSONException e) {
                // A missing "alertas" key lands here and leaves arrayalertas empty.
                pDialogx.dismiss();
                // The list is still wired, empty, so the seen alerts can be opened and left.
                new information().execute();
            }catch (Exception e){
                // A null response throws here on getString, so the user gets the empty-list toast.
                pDialogx.dismiss();
                Toast.makeText(Alertas.this, "No hay alertas por mostrar...", Toast.LENGTH_SHORT).show();
                new information().execute();
            }


        }
    }

    /**
     * Fetches the seen alerts into arrayalertas2, then runs information2 to show them. On failure
     * it stops without showing the seen list, and valida goes back to false.
     */
    private class SyncAlertasVistas extends AsyncTask<String, Integer, JSONObject> {

        protected void onPreExecute() {

            pDialogx = new ProgressDialog(Alertas.this, R.style.AppCompatAlertDialogStyle);
            pDialogx.setMessage("Cargando ...");
            pDialogx.setIndeterminate(false);
            pDialogx.setCancelable(false);
            pDialogx.show();
            super.onPreExecute();
        }

        protected JSONObject doInBackground(String... params) {
            // Set on the background thread before the response arrives, so a second tap during
            // this load already clears the lists.
            valida = true;
            String posturl = "https://api.example/Drive/MyApp/AlertasVistas.php";
            JSONObject json = selects.Alertas(posturl, driver_id);
            return json;
        }

        protected void onPostExecute(JSONObject result) {
            existealerta = result;
            try {
                // Seen alerts come under the key "alertasvistas"; a missing key goes to the
                // JSONException branch.
                String existe = existealerta.getString("alertasvistas");
                if (existe != null) {
                    array_alertas = result.getJSONArray("alertasvistas");
                    for (int i = 0; i < array_alertas.length(); i++) {
                        JSONObject row = array_alertas.getJSONObject(i);

                        // This parser reads no ALERTA_ID, so seen alerts keep the VariablesAlertas
                        // default for it.
                        variablesAlertas = new VariablesAlertas();


                        if (row.isNull("DRIVER_ID") == false) {
                            DRIVER_IDA = row.getString("DRIVER_ID");
                            variablesAlertas.setDRIVER_IDA(row.getString("DRIVER_ID"));
                        }
                        if (row.isNull("DRIVER_ID") == true) {
                            DRIVER_IDA = "";
                        }
                        if (row.isNull("ALERTA") == false) {
                            ALERTA = row.getString("ALERTA");
                            variablesAlertas.setALERTA(row.getString("ALERTA"));
                        }
                        if (row.isNull("ALERTA") == true) {
                            ALERTA = "";
                        }
                        if (row.isNull("FECHA_CREACION") == false) {
                            FECHA_CREACION = row.getString("FECHA_CREACION");
                            variablesAlertas.setFECHA_CREACION(row.getString("FECHA_CREACION"));
                        }
                        if (row.isNull("FECHA_CREACION") == true) {
                            FECHA_CREACION = "";
                            variablesAlertas.setFECHA_CREACION(FECHA_CREACION);
                        }
                        if (row.isNull("IMAGEN") == false) {
                            IMAGEN = row.getString("IMAGEN");
                            variablesAlertas.setIMAGEN(row.getString("IMAGEN"));
                        }
                        // As in the new-alert parser, "" here makes information2 treat the row as
                        // having no image.
                        if (row.isNull("IMAGEN") == true) {
                            IMAGEN = "";
                            variablesAlertas.setIMAGEN(IMAGEN);
                        }
                        if (row.isNull("VIDEO") == false) {
                            VIDEO = row.getString("VIDEO");
                            variablesAlertas.setVIDEO(row.getString("VIDEO"));
                        }
                        if (row.isNull("VIDEO") == true) {
                            VIDEO = "";
                            variablesAlertas.setVIDEO(VIDEO);
                        }
                        if (row.isNull("VISTO") == false) {
                            VISTO = row.getString("VISTO");
                            variablesAlertas.setVISTO(row.getString("VISTO"));
                        }
                        if (row.isNull("VISTO") == true) {
                            VISTO = "";
                            variablesAlertas.setVISTO(VISTO);
                        }
                        if (row.isNull("URL") == false) {
                            URL = row.getString("URL");
                            variablesAlertas.setURL(row.getString("URL"));
                        }
                        if (row.isNull("URL") == true) {
                            URL = "";
                            variablesAlertas.setURL(URL);
                        }

                        arrayalertas2.add(variablesAlertas);
                    }

                    // Reached only on success; both catch blocks skip it, so contenedor2 keeps its
                    // previous state on failure.
                    new information2().execute();

                }


            } catch (JSONException e) {
                // The dialog is dismissed here because information2, which normally dismisses it,
                // never runs.
                valida = false;
                pDialogx.dismiss();
            }catch (Exception e){
                valida = false;
                pDialogx.dismiss();
                Toast.makeText(Alertas.this, "No hay alertas por mostrar...", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Loads one bitmap per seen alert into arrayimagenes2, index-aligned with arrayalertas2,
     * reusing the last bitmap imagen for rows without an image.
     */
    public class information2 extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                // Reasserted in the background so a reload started from btnvistos later clears
                // these lists.
                valida = true;
                for (int n = 0; n<arrayalertas2.size();n++){
                    variablesAlertas = new VariablesAlertas();

                    // Same rule as in information: a failed download gives null, and an empty
                    // IMAGEN repeats the last bitmap, which may come from the new-alert list.
                    if(!arrayalertas2.get(n).getIMAGEN().toString().equals("")){
                        try {
                            URL url = new URL(arrayalertas2.get(n).getIMAGEN().toString());
                            InputStream is = new BufferedInputStream(url.openStream());
                            imagen = BitmapFactory.decodeStream(is);
                            is.close();
                        } catch (Exception e) {
                            imagen = null;
                        }
                        arrayimagenes2.add(imagen);
                    }else{
                        arrayimagenes2.add(imagen);
                    }
                }

                pDialogx.dismiss();
            } catch (Exception e) {
                pDialogx.dismiss();
                // A failure during image loading resets the flag, but onPostExecute still shows
                // whatever images were added before it.
                valida = false;
            }
            return null;
        }

        protected void onPostExecute(String args) {
            /**
             * Updating parsed JSON data into the RecyclerView
             * */
            contenedor.setVisibility(View.GONE);
            // Looked up again and made visible; after this, btnnuevos can swap back to the new
            // list.
            contenedor2 = findViewById(R.id.recycler_view2);
            contenedor2.setVisibility(View.VISIBLE);
            contenedor2.setHasFixedSize(true);

            LinearLayoutManager layout = new LinearLayoutManager(getApplicationContext());

            layout.setOrientation(LinearLayoutManager.VERTICAL);

            // The divider is added with the first adapter only; a reload keeps it.
            if (contenedor2.getAdapter() == null) {
                contenedor2.addItemDecoration(new SimpleDividerItemDecoration(Alertas.this));
            }

            // A new adapter, and with it a new layout manager, is attached on every reload.
            contenedor2.setAdapter(new Adaptador(Alertas.this, arrayalertas2, arrayimagenes2));

            // The layout manager is set after the adapter so the rebuilt list is laid out
            // vertically.
            contenedor2.setLayoutManager(layout);

        }
    }
}
