package com.rallavia.skiu.suelosurbanos.Sitio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.Menus.MenusInicio;
import com.rallavia.skiu.suelosurbanos.Operaciones.Ubicacion;
import com.rallavia.skiu.suelosurbanos.R;

/**
 * •Descripción. Activity principal de escritura del sitio.
 *               Dentro de esta, se ejecutan los eventos correspondientes a la escritura
 *               de los datos de introducción al sitio
 */

public class SitioInterfaz extends Activity {

    /**
     * SitioBuscar relies on this index order: number, name, location, time and date.
     */
    private ImageButton[] BotonesSi= new ImageButton[4];
    /**
     * SitioBuscar and SitioGuardar rely on this index order: number, name, position, precision,
     * time and date.
     */
    private TextView[] TextSi= new TextView[5];
    private Button Cancelar;
    private Button Guardar;
    private Button Buscar;
    private String Email;
    private OperBasedeDatos Operaciones= new OperBasedeDatos();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sitio_interfaz);
        // Null if the starting intent has no Email extra; it is passed on unchanged.
        Email = getIntent().getStringExtra("Email");
        TextSi[0]=(TextView) findViewById(R.id.textSinumeroReg);
        TextSi[1]=(TextView) findViewById(R.id.textSinombreReg);
        TextSi[2]=(TextView) findViewById(R.id.textSiposicionReg);
        TextSi[3]=(TextView) findViewById(R.id.textSiPrecision);
        TextSi[4]=(TextView) findViewById(R.id.textSihorafechaReg);
        //Botón NÚMERO
        BotonesSi[0]=(ImageButton) findViewById(R.id.buttonSinumero);
        BotonesSi[0].setOnClickListener(new SitioNumero(this, this, TextSi, BotonesSi));
        //Botón NOMBRE
        BotonesSi[1]=(ImageButton) findViewById(R.id.buttonSinombre);
        BotonesSi[1].setOnClickListener(new SitioNombre(this, TextSi[1], BotonesSi[1]));
        //Botón UBICACIÓN
        BotonesSi[2]=(ImageButton) findViewById(R.id.buttonSiposicion);
        BotonesSi[2].setOnClickListener(new Ubicacion(this, TextSi[2], TextSi[3], BotonesSi[2]));
        //Botón HORA y FECHA
        BotonesSi[3]=(ImageButton) findViewById(R.id.buttonSihorafecha);
        BotonesSi[3].setOnClickListener(new SitioHoraFecha(this, TextSi[4], BotonesSi[3]));
        //Botón CANCELAR
        Cancelar =(Button) findViewById(R.id.buttonSicancelar);
        Cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbrirInicio();
            }
        });
        //Botón GUARDAR
        Guardar=(Button) findViewById(R.id.buttonSiguardar);
        Guardar.setOnClickListener(new SitioGuardar(this,TextSi, Email));
        //Botón BUSCAR
        Buscar=(Button) findViewById(R.id.buttonSibuscar);
        // The activity serves as both the Activity and the Context.
        Buscar.setOnClickListener(new SitioBuscar(this,this,TextSi, BotonesSi));
    }

    /**
     * PROCEDIMIENTO ONBACKPRESSEND
     * Controla el botón regresar del dispositivo
     */
    @Override
    public void onBackPressed()
    {
        // Replaces the default back behavior, so back also reopens the menu rather than only
        // closing this screen.
        AbrirInicio();
    }

    /**
     * PROCEDIMIENTO ABRIR INICIO
     * Finaliza esta actividad y muestra el menú de inicio
     */
    private void AbrirInicio()
    {
        this.finish();
        Intent i = new Intent (this,MenusInicio.class);
        i.putExtra("Email", Email);
        // SitioC is "Ninguno" when leaving without saving; the save paths pass the site as
        // "Numero - Nombre" instead.
        i.putExtra("SitioC", "Ninguno");
        this.startActivity(i);
    }
}
