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

/**
 * Activity for a company-visit form. It inflates its layout, installs the toolbar as the action
 * bar, and looks up the four photo groups and the send button. Each photo group has a container, a
 * preview image and a capture button. The spinners, text fields and labels declared here are not
 * looked up in onCreate, so they stay null until code assigns them.
 */
public class SantanderCorp extends AppCompatActivity {

    /**
     * None of these spinners is bound in onCreate, so each is null until assigned.
     */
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
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Lets the toolbar act as this activity's action bar, showing its title and options menu.
        setSupportActionBar(toolbar);




        //Ponemos atributos
        linearfotoifereplegal= findViewById(R.id.linearfotoifereplegal);
        linearfotoempresa= findViewById(R.id.linearfotoempresa);
        linearfotodomicilioexiste= findViewById(R.id.linearfotodomicilioexiste);
        linearfotofachada= findViewById(R.id.linearfotofachada);
        imgfotoifereplegal= findViewById(R.id.imgfotoifereplegal);
        imgfotoempresa= findViewById(R.id.imgfotoempresa);
        imgfotodomicilioexiste= findViewById(R.id.imgfotodomicilioexiste);
        imgfotofachada= findViewById(R.id.imgfotofachada);
        btnfotoifereplegal= findViewById(R.id.btnfotoifereplegal);
        btnfotoempresa= findViewById(R.id.btnfotoempresa);
        btnfotodomicilioexiste= findViewById(R.id.btnfotodomicilioexiste);
        // Bound here, but no click listener is attached in this activity.
        btnenviar= findViewById(R.id.btnenviar);
        btnfotofachada= findViewById(R.id.btnfotofachada);




    }

}
