/*
 * Keeps references to the child views of one list row. They are looked up once by id when the
 * holder is created, so that later binding by a RecyclerView adapter can reuse them without
 * searching the view tree again.
 */
package com.dravatec.qp.drive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.List;

public class ViewHolder extends RecyclerView.ViewHolder{
    TextView titulo;
    ImageView imagen,imagen4;
    Button btnaceptar, btnrechazar;
    LinearLayout linearLayout,linearLayout2;
    FrameLayout frameLayout;
    Context context;
    VideoView videoView;
    List<VariablesAlertas> listabloques;

    public ViewHolder(View itemView)
    {
        super(itemView);
        btnaceptar = itemView.findViewById(R.id.btnaceptar);
        btnrechazar = itemView.findViewById(R.id.btnrechazar);
        imagen = itemView.findViewById(R.id.imagen);
        titulo = itemView.findViewById(R.id.titulo);
        imagen4 = itemView.findViewById(R.id.imagen4);
        linearLayout = itemView.findViewById(R.id.linear4);
        linearLayout2 = itemView.findViewById(R.id.linear2);
        frameLayout  = itemView.findViewById(R.id.frame);
        videoView = itemView.findViewById(R.id.videoView);


        // findViewById returns null when the inflated row layout lacks an id, so the layout must
        // contain btnaceptar and btnrechazar, or these listener calls throw NullPointerException.
        btnaceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnrechazar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

}
