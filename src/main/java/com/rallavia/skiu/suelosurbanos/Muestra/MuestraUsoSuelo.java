package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.R;

//Clase para administrar el campo de Uso de suelo. View.OnClickListener: Android OS, escucha el evento onClick del ImageButton
public class MuestraUsoSuelo implements View.OnClickListener{

    //Objetos de la interface que se utilizaran
    private Context Contexto;
    private TextView TextReg, TextTM;
    private ImageButton BotonReg;

    /**
     * TextTM is the sample-type field that MuestraTipo fills. Its text decides which land uses are
     * offered.
     */
    public MuestraUsoSuelo(Context Contexto, TextView TextReg, ImageButton BotonReg, TextView TextTM){
        this.Contexto = Contexto;
        this.TextReg = TextReg;
        this.BotonReg = BotonReg;
        this.TextTM = TextTM;
    }

    @Override
    public void onClick(View v) {
        // matches() needs the whole text to equal the word, and neither word has regex
        // metacharacters. Any other text, including empty, shows no dialog at all.
        if(TextTM.getText().toString().matches("Superficial")){
            //Opciones para la ventana con los usos de suelo
            final CharSequence[] Items = {"Residencial","Industrial","Comercial","Agrícola","Mixto","Equipamiento","Área verde","Área protegida"};
            //Llamar al metodo
            CDialog(Items);
        }else if(TextTM.getText().toString().matches("Control")){
            //Opciones para la ventana con los usos de suelo
            final CharSequence[] Items = {"Equipamiento","Área verde","Área protegida"};
            //Llamar al metodo
            CDialog(Items);
        }

    }//Fin onClick

    /**
     * Items is final so the click listener reads the same array. The item index points into it, so
     * TextReg gets exactly the label shown.
     */
    private void CDialog(final CharSequence[] Items){
        //Iniciación del objeto para crear una ventana de dialogo, en un contexto
        AlertDialog.Builder builder = new AlertDialog.Builder(Contexto);
        //Titulo para la ventana
        builder.setTitle("Uso de suelo");
        //Icono adecuado para la ventana
        builder.setIcon(R.drawable.iconos_muestra_uso_small);
        //Asignación de acciones para cada una de las opciones de la ventana
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            //Método que pertenece al objeto que escucha el evento (objeto del Contexto) y la opción seleccionada
            public void onClick(DialogInterface dialog, int item) {
                //opción seleccionada
                TextReg.setText(Items[item]);
                //Cambio de la apariencia del botón de la opción seleccionada.
                BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
            }
        });
        //Creación del objeto
        AlertDialog Dialogo = builder.create();
        //Llamar al objeto
        Dialogo.show();
        //Cambiar el formato de la ventana, con la clase de la lista (ListView)
        new FormatoDialogo(Dialogo, Contexto);
    }//Fin CDialog

}
