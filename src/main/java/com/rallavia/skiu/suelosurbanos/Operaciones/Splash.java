package com.rallavia.skiu.suelosurbanos.Operaciones;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.rallavia.skiu.suelosurbanos.R;
import com.rallavia.skiu.suelosurbanos.Usuario.UsuarioSesion;

//Clase para presentar el Splash del Sistema
public class Splash extends Activity {

    //Declaración de Objetos
    private ImageView Portada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView or the platform throws, so the title
        // bar is removed before the layout is set.
        super.onCreate(savedInstanceState);
        //Solo funcione en Vertical la aplicación
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Quitar el encabezado de la applicación, el titulo
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Asignar el xml
        setContentView(R.layout.formulario_splash);
        //Objetos del xml
        Portada = (ImageView)findViewById(R.id.imagePortada);

        //Evento sobre la Portada
        Portada.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //Importar clase de las sección de usuarios (nueva sección) (contexto y sección)
                Intent mainIntent = new Intent().setClass(Splash.this, UsuarioSesion.class);
                //Iniciar el activity
                startActivity(mainIntent);
                // finish() removes the splash, so Back from the next screen does not return here.
                finish();
                // The touch is not consumed, so any touch on the cover, not only a completed tap,
                // opens UsuarioSesion.
                return false;
            }
        });
    }
}
