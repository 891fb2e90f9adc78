/*
 * Shows a dialog for entering one name per horizon and stores the names back into the caller's
 * string array. Each click builds a table with one text field per element of NombHor, with
 * numbered hints and values prefilled from the array. A text watcher on each field switches the
 * all-capitals flag according to whether the field is empty. "Aceptar" writes every field into
 * NombHor and sets TextReg and BotonReg to show "Registrados" or "Incompletos". "Cancelar"
 * discards the edits. NombHor is shared by reference, so saved names are visible to the caller
 * directly.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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

public class HorNombre implements View.OnClickListener{

    private Context Contexto;
    private TextView TextReg;
    private ImageButton BotonReg;
    /**
     * The caller's array: its length fixes the number of rows, and accepted names are written into
     * it in place.
     */
    private String[] NombHor;

    public HorNombre(Context Contexto, TextView TextReg, ImageButton BotonReg, String[] NombHor){
        this.Contexto = Contexto;
        this.TextReg = TextReg;
        this.BotonReg = BotonReg;
        this.NombHor = NombHor;
    }

    @Override
    public void onClick(View v) {

        LayoutInflater li = LayoutInflater.from(Contexto);
        View prompt = li.inflate(R.layout.muestra_hor_margen, null);
        ScrollView Scroll = (ScrollView)prompt.findViewById(R.id.scrollDinamico);
        TableLayout Tabla = new TableLayout(Contexto);

        TableRow[] Filas = new TableRow[NombHor.length];

        TableRow.LayoutParams LayoutCelda = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        TableRow.LayoutParams LayoutFila = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT);

        final EditText[] EditNombHor;
        EditNombHor = new EditText[NombHor.length];

        for (int i = 0; i < EditNombHor.length; i++){
            Filas[i] = new TableRow(Contexto);
            Filas[i].setLayoutParams(LayoutFila);

            EditNombHor[i] = new EditText(Contexto);
            EditNombHor[i].setLayoutParams(LayoutCelda);
            // Hints count from one, so row i = 0 shows "Horizonte 1" and row 2 shows "Horizonte
            // 3".
            EditNombHor[i].setHint("   Horizonte " + (i + 1) + "   ");
            EditNombHor[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            // The text is set before the watcher is attached, so prefilled names do not fire
            // afterTextChanged while the table is built. Those fields keep the all-capitals flag
            // until the user edits them.
            EditNombHor[i].setText(NombHor[i]);

            // A copy of i is needed because the anonymous TextWatcher can only capture an
            // effectively final local, and the loop variable keeps changing.
            final int finalI = i;
            EditNombHor[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An empty field asks the keyboard for all capitals. Once the field holds any
                    // text the flag is dropped to plain text, so only the start of a name is
                    // requested in capitals. Clearing the field turns the flag back on.
                    if (EditNombHor[finalI].getText().toString().matches("")){
                        EditNombHor[finalI].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    } else {
                        EditNombHor[finalI].setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                }
            });

            Filas[i].addView(EditNombHor[i]);
            Tabla.addView(Filas[i]);
        }
        Scroll.addView(Tabla);
        new ColorEditText(Contexto, EditNombHor);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);
        alertDialogBuilder.setView(prompt);
        alertDialogBuilder
                .setTitle("Nombre de los horizontes")
                .setIcon(R.drawable.iconos_muestra_nombre_small)
                .setMessage(null)
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // Faltan becomes true if any name is empty. One blank row out of
                                // several is enough to mark the entry incomplete.
                                boolean Faltan = false;
                                for (int i = 0; i < EditNombHor.length; i++){
                                    if (EditNombHor[i].getText().toString().matches("")){
                                        Faltan = true;
                                    }
                                }
                                // Both branches copy every field into NombHor, so a partial list
                                // is still saved. Only the label and button background differ.
                                if (!Faltan) {
                                    TextReg.setText("Registrados");
                                    BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
                                    for (int i = 0; i < NombHor.length; i++){
                                        NombHor[i] = EditNombHor[i].getText().toString();
                                    }
                                }
                                else {
                                    TextReg.setText("Incompletos");
                                    BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
                                    for (int i = 0; i < NombHor.length; i++){
                                        NombHor[i] = EditNombHor[i].getText().toString();
                                    }
                                }
                                new CerrarTeclado(Contexto, EditNombHor);
                            }
                        })
                .setNegativeButton("Cancelar",
                        new DialogInterface.OnClickListener() {
                            // Nothing is written back on cancel, so NombHor keeps the names from
                            // the last accepted dialog.
                            public void onClick(DialogInterface dialog,int id) {
                                new CerrarTeclado(Contexto, EditNombHor);
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        new FormatoDialogo(alertDialog, Contexto);
    }
}
