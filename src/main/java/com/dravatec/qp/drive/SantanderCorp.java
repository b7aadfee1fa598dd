package com.dravatec.qp.drive;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class SantanderCorp extends AppCompatActivity {

    Spinner combonombreprovisto,comboatendioreplegal,comboconocerep,comboconocenempresa,comboempresaopera,comboanomaliadomicilio
            ,combodomicilioexiste,comboaccederoficina,combolucesenc,combolugardesierto,combooficinasejecutivos,combobaños,combonombreempresa
            ,combotipoedifioempresa,combocamarasinterior,combocamarasseg,combocalefaccion,combotiempoopera,combotiempoconocenempresa,combopersonalseg;
    TextView txtcliente,txtpedido;
    EditText txtpuesto,txtnombreatiende2,txttiempoempresaopera,txtpersonalempresa,txtcomentarios;
    Button btnfotoifereplegal,btnfotoempresa,btnfotodomicilioexiste,btnfotofachada,btnenviar;
    ImageView imgfotoifereplegal,imgfotoempresa,imgfotodomicilioexiste,imgfotofachada;
    LinearLayout linearfotoifereplegal,linearfotoempresa,linearfotodomicilioexiste,linearfotofachada;
    TextView lblnombreprovisto,lblatendioreplegal,lblconocerep,lblnombreatiende2,lblconocenempresa,lblempresaopera,lbltiempoempresaopera,lblanomaliadomicilio
            ,lbldomicilioexiste,lblaccederoficina,lbllucesenc,lbllugardesierto,lbloficinasejecutivos,lblbaños,lblpersonalempresa,lblnombreempresa,lbltipoedifioempresa,lblcamarasinterior,lblcamarasseg,lblpersonalseg
            ,lblcalefaccion,lblacercarse,lbltiempoopera,lbltiempoconocenempresa,lblcomentarios,lblcliente,lblpuesto,lblpedido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_santander_corp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);




        //Ponemos atributos
        linearfotoifereplegal= (LinearLayout) findViewById(R.id.linearfotoifereplegal);
        linearfotoempresa= (LinearLayout) findViewById(R.id.linearfotoempresa);
        linearfotodomicilioexiste= (LinearLayout) findViewById(R.id.linearfotodomicilioexiste);
        linearfotofachada= (LinearLayout) findViewById(R.id.linearfotofachada);
        imgfotoifereplegal= (ImageView) findViewById(R.id.imgfotoifereplegal);
        imgfotoempresa= (ImageView) findViewById(R.id.imgfotoempresa);
        imgfotodomicilioexiste= (ImageView) findViewById(R.id.imgfotodomicilioexiste);
        imgfotofachada= (ImageView) findViewById(R.id.imgfotofachada);
        btnfotoifereplegal= (Button) findViewById(R.id.btnfotoifereplegal);
        btnfotoempresa= (Button) findViewById(R.id.btnfotoempresa);
        btnfotodomicilioexiste= (Button) findViewById(R.id.btnfotodomicilioexiste);
        btnenviar= (Button) findViewById(R.id.btnenviar);
        btnfotofachada= (Button) findViewById(R.id.btnfotofachada);




    }

}
