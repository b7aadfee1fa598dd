/*
 * Shows a list of alert cards and lets the user acknowledge each one. When a row is bound, its
 * image, video and alert-text sections appear only if the matching field is non-empty. The accept
 * button starts a background task that posts the driver and alert ids to the server. The result is
 * shown in a dialog, and when the user confirms an "Ok" reply the row is removed. The task and the
 * dialog pass data through the shared fields pos, resp and resul.
 */
package com.dravatec.qp.drive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * listabloques and listaimagenes are parallel lists: the bitmap for row n sits at index n of
 * listaimagenes, so both must keep the same order and length.
 */
public class Adaptador extends RecyclerView.Adapter<ViewHolder> {

    Updates updates = new Updates();
    /**
     * Holds the last server reply, trimmed, or the connection error text; it is written on the
     * background thread and read later when the dialog button is tapped.
     */
    String resp = "";
    Boolean resul = true;
    public ViewHolder holder2;
    List<VariablesAlertas> listabloques;
    List<Bitmap> listaimagenes;
    Context context;
    Activity activity;
    MediaController mc;
    Bitmap imagen;
    /**
     * Position of the last row whose accept button was tapped; a second tap before the dialog is
     * answered changes which row the dialog removes.
     */
    int pos = 0;
    public Adaptador(Activity contexta, List<VariablesAlertas> listabloques, List<Bitmap> listaimagenes){
        this.listabloques=listabloques;
        this.listaimagenes=listaimagenes;
        activity=contexta;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vista = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewalertas, parent, false);
        return new ViewHolder(vista);
    }
    public void onBindViewHolder(final ViewHolder holder, final int position) {
    // Every section is hidden first because holders are recycled, so a view reused from a row that
    // had an image would otherwise still show it.
    holder.linearLayout2.setVisibility(View.GONE);
    holder.imagen.setVisibility(View.GONE);
    holder.linearLayout.setVisibility(View.GONE);
    holder.imagen4.setVisibility(View.GONE);
    holder.frameLayout.setVisibility(View.GONE);
    holder.titulo.setVisibility(View.GONE);

        // An exception in any check, such as a null field, stops the checks after it and leaves
        // those sections hidden without any message.
        try {
            if (!listabloques.get(position).getIMAGEN().toString().equals("")) {
                holder.linearLayout2.setVisibility(View.VISIBLE);
                holder.imagen.setVisibility(View.VISIBLE);
                // The bitmap is taken from the same index in the parallel image list.
                holder.imagen.setImageBitmap(listaimagenes.get(position));

            }
            if (!listabloques.get(position).getVIDEO().toString().equals("")) {
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.imagen4.setVisibility(View.VISIBLE);
                holder.videoView.setMediaController(mc);

            }
            if (!listabloques.get(position).getALERTA().toString().equals("")) {
                holder.frameLayout.setVisibility(View.VISIBLE);
                holder.titulo.setText(listabloques.get(position).getALERTA());
                holder.titulo.setVisibility(View.VISIBLE);
            }
        }catch (Exception error){
        }

        holder.btnaceptar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Stores the position captured when this row was bound, so the dialog knows which
                // row to remove.
                pos=position;
                // The driver id goes first and the alert id second, matching datos[0] and datos[1]
                // in doInBackground.
                new UpdateAlertas().execute(listabloques.get(position).getDRIVER_IDA().toString(),listabloques.get(position).getALERTA_ID().toString());

            }
        });

        holder.imagen4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String url = listabloques.get(position).getVIDEO().toString();
                try {
                    Uri uri = Uri.parse("googlechrome://navigate?url=" + url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        return listabloques.size();
    }
    /**
     * The Aceptar button removes the row only when resp is exactly "Ok"; for any other reply it
     * just closes the dialog.
     */
    public void mensajeErrorUsuario(String titulo, String msj, Context contexto){
        AlertDialog.Builder userDialog= new AlertDialog.Builder(activity);
        userDialog.setTitle(titulo);
        userDialog.setMessage(msj);

        userDialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(resp.toString().equals("Ok")){
                    // Removing the same index from both lists keeps them aligned. The refresh goes
                    // through the Alertas activity's contenedor, so activity must be an Alertas.
                    listabloques.remove(pos);
                    listaimagenes.remove(pos);
                    ((Alertas) activity).contenedor.getAdapter().notifyDataSetChanged();
                }
            }
        });

        userDialog.create();
        userDialog.show();

    }
    public class UpdateAlertas extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... datos) {
            try {
                String UrlServidor="http://api.example/Drive/MyQp/ActializaVistoAlerta.php";
                String json = updates.getUpdateAlertas(UrlServidor,datos[0], datos[1]);
                // The reply is trimmed before it is compared, so a server answer such as "Ok\n"
                // still counts as success.
                resp=json.toString().trim();
                if (json.toString().trim().equals("Ok")) {
                    resul=true;
                }

            }catch(Exception error){
                // This fixed text replaces the reply, so the dialog shows it and the row is never
                // removed.
                resp="Error de conexion revisa tus datos...";
                resul=false;
            }


            // onPostExecute receives either the trimmed reply or the error text.
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any other reply is shown as it came, or the connection error. Whether the row is
            // removed depends only on resp when the user taps Aceptar.
            if(result.toString().equals("Ok"))
            {
                mensajeErrorUsuario("Mensaje","Alerta actualizada",context);
            }else{
                mensajeErrorUsuario("Mensaje",result,context);
            }
        }
    }

    /**
     * Opens an HTTP connection to surl and decodes the body as a bitmap. It returns null after
     * logging if any step throws, and decodeStream can also return null when the body is not an
     * image.
     */
    public Bitmap getbmpfromURL(String surl) {
        try {
            URL url = new URL(surl);
            HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();
            urlcon.setDoInput(true);
            urlcon.connect();
            InputStream in = urlcon.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(in);
            in.close();
            urlcon.disconnect();
            return myBitmap;
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        protected Bitmap doInBackground(String... urls) {

                Bitmap mIcon11 = null;
                try {
                    URL url = new URL("https://s3-us-west-2.amazonaws.com/qpdrive/imagenes/imagen_uno.jpg");
                    InputStream is = new BufferedInputStream(url.openStream());
                    imagen = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return mIcon11;


        }

        protected void onPostExecute(Bitmap result) {
            imagen =result;
        }
    }

}
