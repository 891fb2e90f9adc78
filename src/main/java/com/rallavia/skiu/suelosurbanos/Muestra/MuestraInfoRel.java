package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.Operaciones.CerrarTeclado;
import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;
import com.rallavia.skiu.suelosurbanos.R;

//Clase que muestra un diálogo que contiene el registro de información relevante para la muestra
public class MuestraInfoRel implements View.OnClickListener {
    private Context Contexto;
    private TextView TextOculto,TextReg;
    private EditText EditRel;
    private ImageButton BotonReg;

    /**
     * TextOculto holds the captured text between openings of the dialog. TextReg and BotonReg only
     * show that something was captured.
     */
    public MuestraInfoRel(Context Contexto, TextView TextOculto, TextView TextReg, ImageButton BotonReg){
        this.Contexto = Contexto;
        this.TextOculto = TextOculto;
        this.TextReg = TextReg;
        this.BotonReg = BotonReg;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater Li = LayoutInflater.from(Contexto);
        // A new layout is inflated on each click, so EditRel always points to the field of the
        // dialog currently shown.
        View prompt = Li.inflate(R.layout.muestra_relevante, null);
        EditRel = (EditText) prompt.findViewById(R.id.editRelevante);

        //Recarga los datos que se hayan capturado con anterioridad
        if (!TextOculto.getText().toString().matches(""))
            EditRel.setText(TextOculto.getText().toString());

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);
        alertDialogBuilder.setView(prompt);

        alertDialogBuilder
                .setTitle("Otra información relevante")
                .setIcon(R.drawable.iconos_muestra_relevante_small)
                .setMessage(null)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Empty input keeps the previous text, label and border. The dialog still
                        // closes, since AlertDialog buttons dismiss it.
                        if (EditRel.getText().toString().matches("")){
                            //Mensaje indicando que no se ingresó información relevante
                            new MostrarToastP().MostrarMensaje(Contexto, "Ingrese información relevante");
                        }else {
                            TextOculto.setText(EditRel.getText().toString());
                            TextReg.setText("Registrada");
                            BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_capturado); //Resalta el borde del botón indicando que ya se capturó el dato
                        }
                        // The object is created only for its effect of hiding the keyboard and is
                        // not used afterwards.
                        new CerrarTeclado(Contexto, EditRel); //Cierra el teclado al aceptar
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new CerrarTeclado(Contexto, EditRel); //Cierra el teclado al cancelar
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Formatting is applied after show() because an AlertDialog creates its buttons only once
        // it is shown.
        new FormatoDialogo(alertDialog, Contexto); //Se le aplica un formato al dialog
    }
}
