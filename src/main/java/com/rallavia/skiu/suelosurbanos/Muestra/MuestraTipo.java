package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.R;

//Clase para administrar el campo de Tipo de muestra. View.OnClickListener: Android OS, escucha el evento onClick del ImageButton
public class MuestraTipo implements View.OnClickListener{

    //Objetos de la interface que se utilizaran
    private Context Contexto;
    private TextView TextReg;
    private ImageButton BotonReg, BotonUso;

    //Inicialización de los objetos (Contexto y componentes del formulario), pasados desde el constructor de la clase principal
    public MuestraTipo(Context Contexto, TextView TextReg, ImageButton BotonReg, ImageButton BotonUso){
        this.Contexto = Contexto;
        this.TextReg = TextReg;
        this.BotonReg = BotonReg;
        this.BotonUso = BotonUso;
    }

    /**
     * Each tap builds a new dialog. The option array is final so the listener below can index it
     * with the chosen position.
     */
    @Override
    public void onClick(View v) {
        //Opciones para la ventana con los tipo de muestra
        final CharSequence[] Items = {"Superficial","Control"};
        //Iniciación del objeto para crear una ventana de dialogo, en un contexto
        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        //Titulo para la ventana
        builder.setTitle("Tipo de muestra");
        //Icono adecuado para la ventana
        builder.setIcon(R.drawable.iconos_muestra_tipo_small);
        //Asignación de acciones para cada una de las opciones de la ventana
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            //Método que pertenece al objeto que escucha el evento (objeto del Contexto) y la opción seleccionada
            public void onClick(DialogInterface dialog, int item) {
                //opción seleccionada
                TextReg.setText(Items[item]);
                //Cambio de la apariencia del botón de la opción seleccionada.
                BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
                // Picking a type enables BotonUso, so a land-use choice can only follow once a
                // type is set. The texts "Superficial" and "Control" must match the words
                // MuestraUsoSuelo compares, or its button opens nothing.
                BotonUso.setEnabled(true);
                BotonUso.setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
            }
        });
        //Creación del objeto
        AlertDialog Dialogo = builder.create();
        //Llamar al objeto
        Dialogo.show();
        //Cambiar el formato de la ventana, con la clase de la lista (ListView)
        new FormatoDialogo(Dialogo, Contexto);


    }
}
