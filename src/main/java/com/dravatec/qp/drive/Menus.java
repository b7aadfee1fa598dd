/*
 * Reads the driver and employee numbers that Login passed and shows the employee number in the
 * header. Each of three buttons opens Pedidos, Historial or Alertas, and each click builds a fresh
 * intent from the two fields.
 */
package com.dravatec.qp.drive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Main menu, opened by Login with driver_id and numempleado. Each button opens one screen with
 * the extras that screen reads: driverid and numempleado.
 */
public class Menus extends AppCompatActivity {
    String driver_id, numempleado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menus);
        Bundle bundle = new Bundle(getIntent().getExtras());
        // The key read here is driver_id, but abrir passes the value on as driverid, the name the
        // opened screens read.
        driver_id = bundle.getString("driver_id");
        numempleado = bundle.getString("numempleado");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView txtempleado = findViewById(R.id.txtempleado);
        txtempleado.setText("Empleado: " + numempleado);
        abrir(R.id.btnpedidos, Pedidos.class);
        abrir(R.id.btnhistorial, Historial.class);
        abrir(R.id.btnalertas, Alertas.class);
    }

    /**
     * pantalla is final so that the anonymous listener can keep it; the two fields are read when
     * the button is clicked, not when the listener is set.
     */
    private void abrir(int boton, final Class<?> pantalla) {
        findViewById(boton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Menus.this, pantalla);
                intent.putExtra("driverid", driver_id);
                intent.putExtra("numempleado", numempleado);
                startActivity(intent);
            }
        });
    }
}
