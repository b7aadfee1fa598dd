/*
 * Decides whether a driver must log in, then hands off to a background service and the main menu.
 * onCreate styles the views, asks for camera, storage and fine-location permissions, reads the app
 * version name as a number, and tries to load an employee number, driver id and GPS interval from
 * a hyphen-separated config file on external storage. If an employee number was loaded, it starts
 * MyService, opens Menus and finishes at once. Otherwise the send button runs ExisteNumEmpleado,
 * which checks the number through Selects, writes the config file, and then starts the same
 * service and menu. The numempleado field is empty unless the file was read, and it steers both
 * paths.
 */
package com.dravatec.qp.drive;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    EditText nempleado;
    Button btnenviar;
    /**
     * Last response from ExisteNumEmpleado; onPostExecute reads the existeempleadoqp array from
     * it.
     */
    private JSONObject existeempleado;
    private JSONArray array_existe_empleado;
    ProgressDialog pDialogx;
    String numempleado;
    /**
     * Comes from the config file or from the server's DRIVER_ID, and is passed to both MyService
     * and Menus.
     */
    String driverid;
    String extension;
    /**
     * Read from the file it is already in milliseconds, but from the server it is in minutes until
     * onPostExecute converts it.
     */
    String gps_time;
    TextView version;
    TextView lblmyqp;
    String nombrecompleto;
    String telefono,celular,email,sexo;
    String id_plaza;
    String apellidos;
    private JSONArray array_existe_moto = null;
    String fec_nacimiento="";

    //Para actualizar app el Android version code
    String UrlServidor;
    Updates updates=new Updates();
    /**
     * Kept at 1.0101 unless the package version name is found and parsed in onCreate.
     */
    Double numversionapp=1.0101;
    /**
     * Performs the login request to the server in ExisteNumEmpleado.
     */
    Selects selects = new Selects();


    // Array of permissions
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    // Code of the permission request
    private static final int MULTIPLE_PERMISSIONS_REQUEST_CODE = 3;
    /**
     * Handled separately in onRequestPermissionsResult, where only the first grant result is
     * checked.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    private static final int SENSOR_PERMISSION_REQUEST_CODE = 2;
    /**
     * True when the config file was read without error, false if reading threw; when a stored
     * employee exists, false replaces the stored GPS time with a default.
     */
    Boolean versionanterior=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Disable StrictMode
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with no detections enabled installs an empty VM policy, so no VM-level
        // StrictMode checks run for the process.
        StrictMode.setVmPolicy(builder.build());

        // The one font loaded here is applied to the title label, the version label, the input
        // field and the button.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Exo-DemiBold-Italic.otf");


        lblmyqp= findViewById(R.id.lblmyqp);
        lblmyqp.setTypeface(face);


        //Muestra version de app
        version = findViewById(R.id.version);
        version.setTypeface(face);

        //Campo
        nempleado=  findViewById(R.id.nempleado);
        nempleado.setTypeface(face);

        //Boton
        btnenviar= findViewById(R.id.btnenviar);
        btnenviar.setTypeface(face);

        // Check self permissions
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, permissions[2]) == PackageManager.PERMISSION_GRANTED) {
            // Permission granted
            permissionGranted();
        } else {
            // Permission is missing and must be requested
            ActivityCompat.requestPermissions(this, permissions, MULTIPLE_PERMISSIONS_REQUEST_CODE);
        }



        // Base address; ExisteNumEmpleado appends LoginDrive.php to it.
        UrlServidor = "https://server.example/Drive/MyQp/";
        numempleado="";

        // If the package lookup fails, the exception is ignored and the version label keeps its
        // layout text.
        try {
            PackageManager manager = this.getPackageManager();
            String versionapplabel = manager.getPackageInfo(this.getPackageName(), 0).versionName;
            //numversionapp es un double ejemplo 1.0101
            numversionapp=Double.parseDouble(versionapplabel);
            version.setText(numversionapp.toString());


        } catch(PackageManager.NameNotFoundException e) {

        }


        String estado = Environment.getExternalStorageState();

        // Without mounted storage, numempleado stays empty and versionanterior stays true, so the
        // login form is shown.
        if (Environment.MEDIA_MOUNTED.equals(estado)) {
            //Tenemos la memoria external o SD
            try {
                versionanterior=true;
                // Creates the images folder and any missing parents before the config file next to
                // it is read.
                File exportDir = new File(Environment.getExternalStorageDirectory()+"/Drive_files/Drive/Archivos/Imagenes");
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }


                //Lee el num de empleado, driver id y tiempo de gps si se encuentran en SD
                File file = new File(Environment.getExternalStorageDirectory()+"/Drive_files/Drive/Archivos/config_user.txt");
                BufferedReader br = new BufferedReader(new FileReader(file));

                String texto = "";
                // Each line splits on "-" into employee, driver id and GPS time, and the last line
                // wins; "1234-56-600000" gives 1234, 56 and 600000.
                while ((texto=br.readLine())!=null) {
                    String[] c = texto.split("-");
                    numempleado=c[0];
                    driverid=c[1];
                    gps_time=c[2];
                }
                br.close();




            } catch (Exception ex) {
                //Error al leer el archivo
                versionanterior=false;

            }
        }


        btnenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts only when no employee number was loaded from the file.
                if(numempleado.toString().equals("")){
                    if (nempleado.getText().toString().equalsIgnoreCase(""))
                    {   Toast toasttxt = Toast.makeText(getBaseContext(), "Introduce num de empleado", Toast.LENGTH_SHORT);
                        toasttxt.show();

                        nempleado.setError("El número de empleado no puede estar en blanco.");
                    }else{
                        // The typed employee number is the only parameter of the task.
                        new ExisteNumEmpleado().execute(nempleado.getText().toString());
                    }

                }
            }
        });

        // A stored employee skips the login form; finish() only schedules this activity's end, so
        // the Menus launch after it still runs.
        if (!numempleado.toString().equals(""))  {
            if(versionanterior)
            {
                Intent intentservice = new Intent(this, MyService.class);
                intentservice.putExtra("driver_id",driverid);
                intentservice.putExtra("numempleado",numempleado);
                intentservice.putExtra("gps_time",gps_time);
                startService(intentservice);
                finish();

                Intent myIntent = new Intent(this, Menus.class);
                myIntent.putExtra("numempleado", numempleado);
                myIntent.putExtra("driver_id", driverid);
                startActivity(myIntent);
            }else{

                // 600000 ms is 10 minutes, the same default the server path uses when GPS_TIME is
                // null.
                gps_time="600000";

                Intent intentservice = new Intent(this, MyService.class);
                intentservice.putExtra("driver_id",driverid);
                intentservice.putExtra("numempleado",numempleado);
                intentservice.putExtra("gps_time",gps_time);
                startService(intentservice);
                finish();


                Intent myIntent = new Intent(this, Menus.class);
                myIntent.putExtra("numempleado", numempleado);
                myIntent.putExtra("driver_id", driverid);
                startActivity(myIntent);

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks the typed employee number on a worker thread, then on the UI thread saves the config
     * file and opens the service and menu.
     */
    private class ExisteNumEmpleado extends AsyncTask<String, Integer, JSONObject> {

        @Override
        protected void onPreExecute() {

            // Non-cancelable so the user cannot act while the request runs.
            pDialogx = new ProgressDialog(Login.this);
            pDialogx.setMessage("Cargando ...");
            pDialogx.setIndeterminate(false);
            pDialogx.setCancelable(false);
            pDialogx.show();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Sends the employee number to LoginDrive.php through Selects; the dialog is dismissed
            // as soon as the call returns.
            JSONObject jObjExis = selects.ExisteNumEmpleado(UrlServidor+"LoginDrive.php", params[0]);
            pDialogx.dismiss();
            return jObjExis;

        }


        @Override
        protected void onPostExecute(JSONObject result) {
            btnenviar.setEnabled(true);
            existeempleado = result;
            try {
                // If the key is missing, getString throws JSONException and the connection-message
                // branch below runs. A null result throws NullPointerException instead, which ends
                // in the "user does not exist" alert.
                String existe = existeempleado.getString("existeempleadoqp");

                if (existe != null) {
                    //Obtenemos el JSON Inicial de Usuario
                    array_existe_empleado = result.getJSONArray("existeempleadoqp");
                    // Only the first element is used: DRIVER_ID is read, and GPS_TIME falls back
                    // to "10" minutes when it is JSON null.
                    JSONObject c = array_existe_empleado.getJSONObject(0);
                    driverid = c.getString("DRIVER_ID");  //Obtenemos el driver id del usuario
                    Boolean isnull = c.isNull("GPS_TIME");
                    if (isnull != true) {
                        gps_time = c.getString("GPS_TIME");  //Obtenemos el tiempo de gps en minutos
                    }
                    if (isnull == true) {
                        gps_time = "10";  //Tiempo de gps por defecto en minutos
                    }
                }


                //Creamos y guardamos en Archivo el driver_id del usuario
                File exportDir = new File(Environment.getExternalStorageDirectory()+"/Drive_files/Drive/Archivos");
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }

                PrintWriter printWriter = null;
                int min_gps=0;
                try {
                    //Tiempo de gps en milisegundos
                    min_gps=Integer.parseInt(gps_time)*60*1000;
                    String nomarchivo="config_user";

                    File file = new File(exportDir, nomarchivo + ".txt");
                    file.createNewFile();
                    printWriter = new PrintWriter(new FileWriter(file));
                    String string= "";

                    // On this path numempleado is empty, so the typed number is written. For
                    // "1234", driver 56 and 10 minutes the line is "1234-56-600000", which
                    // onCreate reads on the next launch.
                    if(numempleado.toString().equals("") || numempleado.toString() == null)
                    {
                        string=nempleado.getText().toString()+"-"+driverid+"-"+min_gps;
                    }

                    if(nempleado.getText().toString().equals("") || nempleado.getText().toString() == null)
                    {
                        string=numempleado.toString()+"-"+driverid+"-"+min_gps;
                    }


                    printWriter.println(string);

                    String ruta_fichero = Environment.getExternalStorageDirectory().toString() + "/Drive_files/Drive/Archivos";
                    Log.d("Files", "Path: " + ruta_fichero);
                } catch (Exception e) {
                    String titulo="Alerta";
                    String error="Error al crear archivo configuración...";
                    mensajeErrorUsuario(titulo,error,Login.this);
                    return;
                } finally {
                    if (null != printWriter)
                        printWriter.close();
                }





                // The interval is passed as a string in milliseconds, matching what onCreate reads
                // back from the file.
                Intent intentservice = new Intent(Login.this, MyService.class);
                intentservice.putExtra("numempleado",numempleado.equals("") ? nempleado.getText().toString() : numempleado);
                intentservice.putExtra("driver_id",driverid);
                intentservice.putExtra("gps_time",String.valueOf(min_gps));
                startService(intentservice);
                finish();

                Intent myIntent = new Intent(Login.this, Menus.class);
                myIntent.putExtra("driver_id", driverid);

                // Uses the same choice between typed and stored employee number as the file line
                // above.
                if(numempleado.toString().equals("") || numempleado.toString() == null)
                {
                    myIntent.putExtra("numempleado", nempleado.getText().toString());
                }

                if(nempleado.getText().toString().equals("") || nempleado.getText().toString() == null)
                {
                    myIntent.putExtra("numempleado", numempleado.toString());
                }
                startActivity(myIntent);




            }catch (JSONException je){
                // This branch runs when existeempleadoqp is absent; the server's conexion text is
                // shown if present, otherwise a generic connection alert.
                pDialogx.dismiss();
                String conexion_incorrecta="";
                String titulo="Alerta";
                try {
                    existerequest = result;
                    String conexion=existerequest.getString("conexion");
                    conexion_incorrecta=conexion.toString();
                    mensajeErrorUsuario(titulo,conexion_incorrecta,Login.this);

                }catch (JSONException e0){
                    String error="Error de conexion revisa tus datos...";
                    mensajeErrorUsuario(titulo,error,Login.this);
                }
            }catch (Exception e){
                String titulo="Alerta";
                String error="El usuario no existe o no esta habilitado...";
                mensajeErrorUsuario(titulo,error,Login.this);
            }

        }

    }

    /**
     * Holds the response while onPostExecute reads its conexion message.
     */
    private JSONObject existerequest;
    //Error Usuario
    public void mensajeErrorUsuario(String titulo,String msj, Context contexto){
        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
        builder.setTitle(titulo);
        builder.setMessage(msj);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 1 and 2 look only at the first grant result, while code 3 needs every result
        // granted; both outcome methods have empty bodies.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    permissionGranted();

                } else {
                    // Permission has been denied
                    permissionRejected();
                }
                break;
            }
            case SENSOR_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    permissionGranted();

                } else {
                    // Permission has been denied
                    permissionRejected();
                }
                break;
            }
            case MULTIPLE_PERMISSIONS_REQUEST_CODE: {
                boolean permissionsGranted = validatePermissions(grantResults);
                if (permissionsGranted) {
                    permissionGranted();
                } else {
                    // Some of the requested permissions were denied by the user
                    permissionRejected();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Validates if all of the permissions are granted
     *
     * @param grantResults Permissions Request results array
     * @return true - if permissions are granted, false - if any permission is missing
     */
    private boolean validatePermissions(int[] grantResults) {

        // Starts false, so a zero-length result array, which an interrupted request returns,
        // counts as not granted.
        boolean permissionsGranted = false;

        // Bounded by both arrays, so a shorter grantResults is checked only up to its own length.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                permissionsGranted = true;
            else {
                permissionsGranted = false;
                break; // Stop if any permission is missing
            }
        }

        return permissionsGranted;
    }

    private void permissionGranted() {

        // We have the permission. We can start using the app

    }

    private void permissionRejected() {

        // We don't have the permission. Nothing else is done here.

    }
}
