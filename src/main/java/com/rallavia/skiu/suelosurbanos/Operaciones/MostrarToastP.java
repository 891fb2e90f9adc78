package com.rallavia.skiu.suelosurbanos.Operaciones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavia.skiu.suelosurbanos.R;

//Clase para mostrar mensajes personalizados con texto corto
public class MostrarToastP {

    /**
     * Each call inflates a fresh toasts_personalizado view and shows it as a short toast. With no
     * parent root, the layout's top-level layout attributes are not applied.
     */
    public void MostrarMensaje(Context Contexto, String CadMensaje){
        // Campos de texto desde toasts_personalizado.xml del Contexto
        View Interfaz = LayoutInflater.from(Contexto).inflate(R.layout.toasts_personalizado, null);
        //componentes
        TextView TextoMsj = (TextView)Interfaz.findViewById(R.id.textToastMensaje);
        //Modificar texto del mensaje
        TextoMsj.setText(CadMensaje);
        // Codificar un nuevo Toast personalizado
        Toast Mensaje = new Toast(Contexto);

        //Designa la duracion del Toast, duración corta
        Mensaje.setDuration(Toast.LENGTH_SHORT);
        //Asigna el diseño personalizado al Toast
        Mensaje.setView(Interfaz);
        //Mostrar el Toast
        Mensaje.show();
    }//Fin MostrarMensaje

}//Fin clase
