/*
 * Main menu screen that wires three buttons to the site, sample and query listeners, passing on
 * the Email and SitioC extras it received, and then decides whether the sample button is usable.
 * With a connection, it asks the server for the site list on a background thread and enables the
 * button only if a reply came back. Offline, it enables the button only if the local Sitio table
 * has rows. ActivarBoton and DesactivarBoton change only the sample button, so they must run after
 * onCreate has looked it up.
 */
package com.rallavia.skiu.suelosurbanos.Menus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.BD.Servidor;
import com.rallavia.skiu.suelosurbanos.Operaciones.HayInternet;
import com.rallavia.skiu.suelosurbanos.R;

public class MenusInicio extends Activity{
//VARIABLES DE BOTONES
    private ImageButton[] BotonesMi = new ImageButton[3];
    private OperBasedeDatos Operaciones = new OperBasedeDatos();
    private HayInternet Internet = new HayInternet();
    public MenusInicio() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menus_inicio);
//RECIBIENDO INFORMACION DE LAS OTRAS CLASES
        final String Email = getIntent().getStringExtra("Email");
        // SitioC is null when the launching intent lacks it, and it is handed unchanged to the
        // sample listener.
        final String SitioC = getIntent().getStringExtra("SitioC");
//INICIANDO BOTONES
        BotonesMi[0] =(ImageButton) findViewById(R.id.buttonMisitio);
        BotonesMi[0].setOnClickListener(new AbrirMenuSitio(this,Email));

        BotonesMi[1] =(ImageButton) findViewById(R.id.buttonMimuestra);
        BotonesMi[1].setOnClickListener(new AbrirMenuMuestra(this,Email,SitioC));

        BotonesMi[2] =(ImageButton) findViewById(R.id.buttonMiconsulta);
        BotonesMi[2].setOnClickListener(new AbrirMenuConsulta(this,Email));

//EVALUANDO CONEXION DE INTERNET PARA TENER CONTROL DE ACCESO DE MUESTRAS
        int HayConexion=Internet.PInternet(this);
        // Any result of 1 or more from PInternet counts as online.
        if (HayConexion >= 1) {
            //INICIANDO HILOS SECUNDARIOS
            Thread hilo = new Thread(new Runnable() {
                @Override
                public void run() {
                    final Servidor Consulta = new Servidor("seleccionar_sitios_suelos");
                    Consulta.Send_Valores(new String[]{""}, new String[]{""});
                    // The reply is checked inside runOnUiThread because the button state may only
                    // be changed on the UI thread; a null reply disables the sample button.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Consulta.getRequest() != null) {
                                //ACTIVAR BOTON MUESTRA
                                ActivarBoton();
                            }else {
                                //DESACTIVAR BOTON MUESTRA
                                DesactivarBoton();
                                }
                            }
                    });
                }
        });

        hilo.start();
        }else {
            String[][]Datos=Operaciones.ConsultarBD(this,"Sitio","*","");
            if (Datos.length>0){
                ActivarBoton();
            }else {
                //DESACTIVAR BOTON MUESTRA
                DesactivarBoton();
            }
        }
    }

public void ActivarBoton(){
    //ACTIVAR BOTON MUESTRA
    BotonesMi[1].setEnabled(true);
    BotonesMi[1].setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
}
    public void DesactivarBoton(){
        //DESACTIVAR BOTON MUESTRA
        BotonesMi[1].setEnabled(false);
        BotonesMi[1].setBackgroundResource(R.drawable.formatos_borde_boton_inactivo);
    }
}
