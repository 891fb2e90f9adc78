/*
 * Shows a dialog for entering one organic-matter percentage per horizon and writes the entries
 * back into the string array given at construction. Each click builds a new table with one decimal
 * field and one help button for each element of MoHor, prefilled from that array. "Aceptar" copies
 * every field into MoHor and sets the caller's TextReg and BotonReg to show "Registrada" or
 * "Incompleta". "Cancelar" leaves MoHor untouched. MoHor is the caller's own array reference, so
 * the caller sees the saved values without any return value.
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

public class HorMatOrg implements View.OnClickListener{

    private Context Contexto;
    private TextView TextReg;
    private ImageButton BotonReg;
    /**
     * The caller's array: its length sets the number of rows, and it is overwritten in place on
     * accept.
     */
    private String[] MoHor;

    public HorMatOrg(Context Contexto, TextView TextReg, ImageButton BotonReg, String[] MoHor){
        this.Contexto = Contexto;
        this.TextReg = TextReg;
        this.BotonReg = BotonReg;
        this.MoHor = MoHor;
    }

    @Override
    public void onClick(View v) {

        LayoutInflater li = LayoutInflater.from(Contexto);
        View prompt = li.inflate(R.layout.muestra_hor_margen, null);
        ScrollView Scroll = (ScrollView)prompt.findViewById(R.id.scrollDinamico);
        TableLayout Tabla = new TableLayout(Contexto);

        TableRow[] Filas = new TableRow[MoHor.length];

        TableRow.LayoutParams LayoutCelda = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        TableRow.LayoutParams LayoutFila = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT);

        final EditText[] EditMoHor;
        EditMoHor = new EditText[MoHor.length];
        ImageButton[] ButMoHor = new ImageButton[MoHor.length];

        // Row i, field i and button i all match MoHor[i]; the save loops rely on this index
        // alignment.
        for (int i = 0; i < EditMoHor.length; i++){
            Filas[i] = new TableRow(Contexto);
            Filas[i].setLayoutParams(LayoutFila);

            EditMoHor[i] = new EditText(Contexto);
            EditMoHor[i].setLayoutParams(LayoutCelda);
            EditMoHor[i].setHint("       %       ");
            // A null or empty entry leaves the field blank, so the "%" hint shows instead.
            EditMoHor[i].setText(MoHor[i]);
            EditMoHor[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            Filas[i].addView(EditMoHor[i]);

            ButMoHor[i] = new ImageButton(Contexto);
            ButMoHor[i].setBackgroundResource(R.drawable.iconos_muestra_ayuda);
            // Each help button gets its own AyudaMo bound to the field in the same row, not to a
            // shared field.
            ButMoHor[i].setOnClickListener(new AyudaMo(Contexto, EditMoHor[i]));
            Filas[i].addView(ButMoHor[i]);

            Tabla.addView(Filas[i]);
        }
        Scroll.addView(Tabla);
        new ColorEditText(Contexto, EditMoHor);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);
        alertDialogBuilder.setView(prompt);
        alertDialogBuilder
                .setTitle("Materia orgánica")
                .setIcon(R.drawable.iconos_muestra_mo_small)
                .setMessage(null)
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // Faltan becomes true if any field is empty, because matches("")
                                // succeeds only on an empty string. The loop does not stop early,
                                // so one blank field out of three is enough to mark the entry
                                // incomplete.
                                boolean Faltan = false;
                                for (int i = 0; i < EditMoHor.length; i++){
                                    if (EditMoHor[i].getText().toString().matches("")){
                                        Faltan = true;
                                    }
                                }
                                // Both branches copy every field into MoHor, so partial input is
                                // kept. Only the label and the button background show whether the
                                // entry is complete.
                                if (!Faltan) {
                                    TextReg.setText("Registrada");
                                    BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
                                    for (int i = 0; i < EditMoHor.length; i++){
                                        MoHor[i] = EditMoHor[i].getText().toString();
                                    }
                                }
                                else {
                                    TextReg.setText("Incompleta");
                                    BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
                                    for (int i = 0; i < EditMoHor.length; i++){
                                        MoHor[i] = EditMoHor[i].getText().toString();
                                    }
                                }
                                new CerrarTeclado(Contexto, EditMoHor);
                            }
                        })
                .setNegativeButton("Cancelar",
                        new DialogInterface.OnClickListener() {
                            // Cancel writes nothing back, so MoHor keeps the values from the last
                            // accepted dialog, or its initial contents.
                            public void onClick(DialogInterface dialog,int id) {
                                new CerrarTeclado(Contexto, EditMoHor);
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        new FormatoDialogo(alertDialog, Contexto);
    }
}
