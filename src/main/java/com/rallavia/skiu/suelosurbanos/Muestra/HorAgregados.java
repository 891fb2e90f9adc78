/*
 * Opens a dialog for editing three text values per row (a type, a size and a grade) for each entry
 * of three parallel string arrays, and writes the edits back into those same arrays. The
 * constructor keeps the caller's arrays and two status views. Each click builds a fresh table of
 * EditText fields prefilled from the arrays, each field followed by a help button. Aceptar copies
 * every field back and marks the status as complete or incomplete; Cancelar discards the edits.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.Operaciones.CerrarTeclado;
import com.rallavia.skiu.suelosurbanos.Operaciones.ColorEditText;
import com.rallavia.skiu.suelosurbanos.Operaciones.FormatoDialogo;
import com.rallavia.skiu.suelosurbanos.R;

public class HorAgregados implements View.OnClickListener{

    private Context Contexto;
    private TextView TextReg;
    private ImageButton BotonReg;
    /**
     * These are the caller's own arrays, so values written into them on Aceptar reach the caller.
     * EstrTaHor and EstrGraHor must be at least as long as EstrTiHor, because rows are counted and
     * indexed by the length of EstrTiHor.
     */
    private String[] EstrTiHor;
    private String[] EstrTaHor;
    private String[] EstrGraHor;

    public HorAgregados(Context Contexto, TextView TextReg, ImageButton BotonReg, String[] EstrTiHor, String[] EstrTaHor, String[] EstrGraHor){

        this.Contexto = Contexto;
        this.TextReg = TextReg;
        this.BotonReg = BotonReg;
        this.EstrTiHor = EstrTiHor;
        this.EstrTaHor = EstrTaHor;
        this.EstrGraHor = EstrGraHor;
    }

    @Override
    public void onClick(View v) {

        //Funcion dialogMUestra dinamica (crecimientro de acuerdo a tamaño del horizonte)
        LayoutInflater li = LayoutInflater.from(Contexto);
        // A new layout is inflated on every click, so the table goes into a scroll view that has
        // held no child before. A HorizontalScrollView accepts only one direct child.
        View prompt = li.inflate(R.layout.muestra_hor_nomargen, null);

        //Caracterista de TableLayout (Se crea la tabla de forma dinamica)
        HorizontalScrollView Scroll = (HorizontalScrollView)prompt.findViewById(R.id.scrollDinaHor);
        TableLayout Tabla = new TableLayout(Contexto);

        // There is one row per entry of EstrTiHor. With an empty array the dialog shows no rows,
        // and Aceptar finds nothing missing, so it reports the values as Registrados.
        TableRow[] Filas= new TableRow[EstrTiHor.length];
        // Cells wrap their content, so each EditText is as wide as its text, or as its hint while
        // empty.
        TableRow.LayoutParams LayoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams LayoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT);

        // These are final so the anonymous Aceptar and Cancelar listeners can still read them
        // after onClick returns.
        final EditText[] EditEstrTiHor = new EditText[EstrTiHor.length];
        final EditText[] EditEstrTaHor = new EditText[EstrTaHor.length];
        final EditText[] EditEstrGraHor = new EditText[EstrGraHor.length];

        ImageButton[] ButEstrTiHor = new ImageButton[EstrTiHor.length];
        ImageButton[] ButEstrTaHor = new ImageButton[EstrTaHor.length];
        ImageButton[] ButEstrGraHor = new ImageButton[EstrGraHor.length];

        //Se crean los EditText y colocados en los TableRow, ImageButton Ayuda
        for(int i = 0; i < EditEstrTiHor.length; i++) {

            Filas[i] = new TableRow(Contexto);
            Filas[i].setLayoutParams(LayoutFila);

            EditEstrTiHor[i] = new EditText(Contexto);
            EditEstrTiHor[i].setLayoutParams(LayoutCelda);
            EditEstrTiHor[i].setHint(" Tipo ");
            // A null entry leaves the field empty, so its hint shows instead.
            EditEstrTiHor[i].setText(EstrTiHor[i]);

            Filas[i].addView(EditEstrTiHor[i]);

            ButEstrTiHor[i] = new ImageButton(Contexto);
            ButEstrTiHor[i].setBackgroundResource(R.drawable.iconos_muestra_ayuda);
            ButEstrTiHor[i].setOnClickListener(new AyudaTipAgr(Contexto,EditEstrTiHor[i]));

            Filas[i].addView(ButEstrTiHor[i]);

            EditEstrTaHor[i] = new EditText(Contexto);
            EditEstrTaHor[i].setLayoutParams(LayoutCelda);
            EditEstrTaHor[i].setHint(" Tamaño ");
            EditEstrTaHor[i].setText(EstrTaHor[i]);

            Filas[i].addView(EditEstrTaHor[i]);

            ButEstrTaHor[i] = new ImageButton(Contexto);
            ButEstrTaHor[i].setBackgroundResource(R.drawable.iconos_muestra_ayuda);
            // The size help listener receives both the size field and the type field of the same
            // row, while the other two help buttons get only their own field.
            ButEstrTaHor[i].setOnClickListener(new AyudaTamAgr(Contexto,EditEstrTaHor[i], EditEstrTiHor[i]));

            Filas[i].addView(ButEstrTaHor[i]);

            EditEstrGraHor[i] = new EditText(Contexto);
            EditEstrGraHor[i].setLayoutParams(LayoutCelda);
            EditEstrGraHor[i].setHint(" Grado ");
            EditEstrGraHor[i].setText(EstrGraHor[i]);

            Filas[i].addView(EditEstrGraHor[i]);

            ButEstrGraHor[i] = new ImageButton(Contexto);
            ButEstrGraHor[i].setBackgroundResource(R.drawable.iconos_muestra_ayuda);
            ButEstrGraHor[i].setOnClickListener(new AyudaGraAgr(Contexto,EditEstrGraHor[i]));

            Filas[i].addView(ButEstrGraHor[i]);

            //AGregada la fila a la tabla
            Tabla.addView(Filas[i]);

        }//Fin For

        Scroll.addView(Tabla);

        //Cambia color de los EditText
        new ColorEditText(Contexto, EditEstrTiHor);
        new ColorEditText(Contexto, EditEstrTaHor);
        new ColorEditText(Contexto, EditEstrGraHor);

        //Creando ventana de construccion de muestra
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);
        //Asocia la vista con la Tabla al dialogo
        alertDialogBuilder.setView(prompt);
        alertDialogBuilder.setTitle("Datos de los agregados").setIcon(R.drawable.iconos_muestra_agregados_small).setMessage(null)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {

                        // A row counts as missing if any of its three fields is empty. One blank
                        // field anywhere makes the whole set incomplete; for example, two full
                        // rows plus one row with an empty grade give Incompletos.
                        boolean Faltan = false;
                        for (int i = 0; i < EditEstrTiHor.length; i++) {
                            if(EditEstrTiHor[i].getText().toString().matches("") || EditEstrTaHor[i].getText().toString().matches("") ||
                                    EditEstrGraHor[i].getText().toString().matches("")){
                                Faltan=true;
                            }
                        }

                        // Both branches store the typed text, empty strings included, so partial
                        // input reappears the next time the dialog opens. The branches differ only
                        // in the status word and the button background.
                        if(Faltan==false){

                            TextReg.setText("Registrados");
                            BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_capturado);

                            for (int i = 0; i < EstrTiHor.length; i++) {
                                EstrTiHor[i] = EditEstrTiHor[i].getText().toString();
                                EstrTaHor[i] = EditEstrTaHor[i].getText().toString();
                                EstrGraHor[i] = EditEstrGraHor[i].getText().toString();
                            }

                        }else{

                            TextReg.setText("Incompletos");
                            BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);

                            for (int i = 0; i < EstrTiHor.length; i++) {
                                EstrTiHor[i] = EditEstrTiHor[i].getText().toString();
                                EstrTaHor[i] = EditEstrTaHor[i].getText().toString();
                                EstrGraHor[i] = EditEstrGraHor[i].getText().toString();
                            }
                        }

                        //Cierre de teclado virtual
                        new CerrarTeclado(Contexto, EditEstrTiHor);
                        new CerrarTeclado(Contexto, EditEstrTaHor);
                        new CerrarTeclado(Contexto, EditEstrGraHor);
                    }
                })
                .setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
                    // Cancelar writes nothing back, so the arrays keep their previous values and
                    // the next click shows those again.
                    public void onClick(DialogInterface dialog,int id) {
                        //Cierre de teclado virtual
                        new CerrarTeclado(Contexto, EditEstrTiHor);
                        new CerrarTeclado(Contexto, EditEstrTaHor);
                        new CerrarTeclado(Contexto, EditEstrGraHor);

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        //Aplica formato al dialogo
        new FormatoDialogo(alertDialog, Contexto);
    }
}
