/*
 * Opens a dialog with one decimal number field per entry of a string array, each field followed by
 * a help button, and writes the typed values back into that array. Each click builds a fresh table
 * prefilled from the array. Aceptar copies every field back and sets the status word and button
 * look to complete or incomplete, depending on whether any field is empty. Cancelar keeps the old
 * values.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.Operaciones.CerrarTeclado;
import com.rallavia.skiu.suelosurbanos.Operaciones.ColorEditText;
import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.R;

public class HorDenApar implements View.OnClickListener{

    private Context Contexto;
    private TextView TextReg;
    private ImageButton BotonReg;
    /**
     * This is the caller's array, updated in place on Aceptar, with one entry per row.
     */
    private String[] DaHor;

    public HorDenApar(Context Contexto, TextView TextReg, ImageButton BotonReg, String[] DaHor){

        this.Contexto = Contexto;
        this.TextReg = TextReg;
        this.BotonReg = BotonReg;
        this.DaHor = DaHor;
    }

    @Override
    public void onClick(View v) {

        //Funcion dialogMUestra dinamica (crecimientro de acuerdo a tamaño del horizonte)
        LayoutInflater li = LayoutInflater.from(Contexto);
        // A new layout per click gives the table a scroll view with no child yet. A ScrollView
        // accepts only one direct child.
        View prompt = li.inflate(R.layout.muestra_hor_margen, null);

        //Caracterista de TableLayout (Se crea la tabla de forma dinamica)
        ScrollView Scroll = (ScrollView)prompt.findViewById(R.id.scrollDinamico);
        TableLayout Tabla = new TableLayout(Contexto);

        //Ancho y grosor del EditText acuerdo al Layout (Table)
        TableRow[] Filas= new TableRow[DaHor.length];
        TableRow.LayoutParams LayoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams LayoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT);

        // This is final so the Aceptar and Cancelar listeners can read it after onClick returns.
        final EditText[] EditDaHor = new EditText[DaHor.length];

        ImageButton[] ButDaHor = new ImageButton[DaHor.length];

        //Se crean los EditText y se le agregan a los TableRow, ademas del imagebutton para ayuda
        for(int i = 0; i < EditDaHor.length; i++) {

            Filas[i] = new TableRow(Contexto);
            Filas[i].setLayoutParams(LayoutFila);

            EditDaHor[i] = new EditText(Contexto);
            EditDaHor[i].setLayoutParams(LayoutCelda);
            // With WRAP_CONTENT cells an empty field is as wide as its hint, so the spaces around
            // g/cm³ widen the field.
            EditDaHor[i].setHint("     g/cm³     ");
            EditDaHor[i].setText(DaHor[i]);
            // Numeric keyboard that also allows a decimal point, for values such as 1.35. No range
            // is enforced.
            EditDaHor[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            Filas[i].addView(EditDaHor[i]);

            ButDaHor[i] = new ImageButton(Contexto);
            ButDaHor[i].setBackgroundResource(R.drawable.iconos_muestra_ayuda);
            // Each help button receives only the field of its own row.
            ButDaHor[i].setOnClickListener(new AyudaDa(Contexto, EditDaHor[i]));

            Filas[i].addView(ButDaHor[i]);

            //AGregada la fila a la tabla
            Tabla.addView(Filas[i]);

        }//Fin For

        Scroll.addView(Tabla);

        //Cambio de color de texto de los EditText
        new ColorEditText(Contexto, EditDaHor);

        //Creando ventana de construccion de muestra
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);
        //Asocia la vista con la Tabla al dialogo
        alertDialogBuilder.setView(prompt);
        alertDialogBuilder.setTitle("Densidad aparente").setIcon(R.drawable.iconos_muestra_da_small).setMessage(null)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {

                        boolean Faltan = false;
                        for (int i = 0; i < EditDaHor.length; i++) {
                            // One empty field among the rows is enough to mark the whole set
                            // incomplete.
                            if(EditDaHor[i].getText().toString().matches("")){
                                Faltan=true;
                            }
                        }

                        // Both branches store the text, empty strings included; only the status
                        // word and the border differ.
                        if(Faltan==false){

                            TextReg.setText("Registrada");
                            BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_capturado);

                            for (int i = 0; i < EditDaHor.length; i++) {
                                DaHor[i] = EditDaHor[i].getText().toString();
                            }

                        }else{

                            TextReg.setText("Incompleta");
                            BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);

                            for (int i = 0; i < EditDaHor.length; i++) {
                                DaHor[i] = EditDaHor[i].getText().toString();
                            }
                        }

                        //Cierra teclado luego de aceptar el cambio en da
                        new CerrarTeclado(Contexto, EditDaHor);
                    }
                })
                .setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
                    // Cancelar writes nothing back, so the array keeps its earlier values and the
                    // next click shows those again.
                    public void onClick(DialogInterface dialog,int id) {
                        //Cierre de teclado virtual
                        new CerrarTeclado(Contexto, EditDaHor);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        //Aplica formato al dialogo
        new FormatoDialogo(alertDialog, Contexto);
    }
}
