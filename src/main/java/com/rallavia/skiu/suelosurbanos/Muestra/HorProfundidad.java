/*
 * Shows a dialog for editing a depth range for each horizon. Each range is stored in the caller's
 * array as one string of the form "from a to", for example "0 a 15". Each click splits every
 * stored range into two numeric fields with an "a" label between them. "Aceptar" joins each pair
 * back into the array and sets TextReg and BotonReg to show "Registrada" or "Incompleta". The
 * field arrays are instance fields so that the focus listener Asignar can reach them. Asignar
 * fills each row's "from" field from the previous row's "to" field. The field arrays are replaced
 * on every click, so Asignar always works on the dialog built most recently.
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

public class HorProfundidad implements View.OnClickListener{

    private Context Contexto;
    private TextView TextReg;
    private ImageButton BotonReg;
    /**
     * Each element is either null or a string joined with " a ". The array length fixes the number
     * of rows, and accepted values are written into it in place.
     */
    private String[] ProfHor;
    /**
     * Created in onClick. These stay null until the first click, which is also the only place
     * Asignar is attached.
     */
    private EditText[] EditProfDe;
    private EditText[] EditProfHa;

    public HorProfundidad(Context Contexto, TextView TextReg, ImageButton BotonReg, String[] ProfHor){
        this.Contexto = Contexto;
        this.TextReg = TextReg;
        this.BotonReg = BotonReg;
        this.ProfHor = ProfHor;
    }

    @Override
    public void onClick(View v) {

        LayoutInflater li = LayoutInflater.from(Contexto);
        View prompt = li.inflate(R.layout.muestra_hor_margen, null);
        ScrollView Scroll = (ScrollView)prompt.findViewById(R.id.scrollDinamico);
        TableLayout Tabla = new TableLayout(Contexto);

        TableRow[] Filas = new TableRow[ProfHor.length];

        TableRow.LayoutParams LayoutCelda = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        TableRow.LayoutParams LayoutFila = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT);

        TextView[] TextA = new TextView[ProfHor.length];
        EditProfDe = new EditText[ProfHor.length];
        EditProfHa = new EditText[ProfHor.length];

        for (int i = 0; i < EditProfDe.length; i++){
            Filas[i] = new TableRow(Contexto);
            Filas[i].setLayoutParams(LayoutFila);

            // ProfDiv stays {null, null} for a null entry, so both fields of that row start empty.
            String[] ProfDiv = new String[2];
            if( ProfHor[i] != null){
                // "0 a 15" splits into ["0", "15"]. An incomplete save such as "5 a " splits into
                // ["5"], because split drops trailing empty strings, so ProfDiv[1] stays null. " a
                // 20" gives ["", "20"].
                String[] Separar = ProfHor[i].split(" a ");
                for (int a = 0; a < Separar.length; a++){
                    ProfDiv[a] = Separar[a];
                }
            }

            EditProfDe[i] = new EditText(Contexto);
            EditProfDe[i].setLayoutParams(LayoutCelda);
            // Only the number class is set, with no decimal flag, so the keyboard offers whole
            // numbers for depths.
            EditProfDe[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            EditProfDe[i].setHint("    cm    ");
            EditProfDe[i].setText(ProfDiv[0]);
            // Only the "from" fields carry Asignar. Focus entering or leaving any of them
            // refreshes every "from" field below row 0.
            EditProfDe[i].setOnFocusChangeListener(Asignar);

            EditProfHa[i] = new EditText(Contexto);
            EditProfHa[i].setLayoutParams(LayoutCelda);
            EditProfHa[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            EditProfHa[i].setHint("    cm    ");
            EditProfHa[i].setText(ProfDiv[1]);
            TextA[i] = new TextView(Contexto);
            TextA[i].setLayoutParams(LayoutCelda);
            TextA[i].setText("a");

            Filas[i].addView(EditProfDe[i]);
            Filas[i].addView(TextA[i]);
            Filas[i].addView(EditProfHa[i]);

            Tabla.addView(Filas[i]);
        }
        Scroll.addView(Tabla);
        new ColorEditText(Contexto, EditProfDe);
        new ColorEditText(Contexto, EditProfHa);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);
        alertDialogBuilder.setView(prompt);
        alertDialogBuilder
                .setTitle("Profundidad de los horizontes")
                .setIcon(R.drawable.iconos_muestra_profundidad_small)
                .setMessage(null)
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                boolean Faltan = false;
                                for (int i = 0; i < EditProfDe.length; i++){
                                    // A row counts as missing if either its "from" or its "to"
                                    // field is empty.
                                    if (EditProfDe[i].getText().toString().matches("") || EditProfHa[i].getText().toString().matches("")){
                                        Faltan = true;
                                    }
                                }
                                if (!Faltan) {
                                    TextReg.setText("Registrada");
                                    BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
                                    for (int i = 0; i < ProfHor.length; i++){
                                        // Joining with " a " mirrors the split above: "0" and "15"
                                        // become "0 a 15". Empty sides still produce strings such
                                        // as "5 a ", which split back correctly on the next click.
                                        ProfHor[i] = EditProfDe[i].getText().toString() + " a " + EditProfHa[i].getText().toString();
                                    }
                                }
                                else {
                                    TextReg.setText("Incompleta");
                                    BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);
                                    for (int i = 0; i < ProfHor.length; i++){
                                        ProfHor[i] = EditProfDe[i].getText().toString() + " a " + EditProfHa[i].getText().toString();
                                    }
                                }
                                new CerrarTeclado(Contexto, EditProfDe);
                                new CerrarTeclado(Contexto, EditProfHa);
                            }
                        })
                .setNegativeButton("Cancelar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // Both field arrays have their keyboard closed on cancel, and
                                // nothing is written to ProfHor.
                                new CerrarTeclado(Contexto, EditProfDe);
                                new CerrarTeclado(Contexto, EditProfHa);
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        new FormatoDialogo(alertDialog, Contexto);
    }

    // Copies each row's "to" depth into the next row's "from" depth
    private View.OnFocusChangeListener Asignar = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Starts at 1 because row 0 has no previous row. The focus direction b is ignored, so
            // gaining and losing focus both run the copy. A non-empty previous "to" always
            // overwrites the current "from". For example, with rows "0 a 15" and "20 a 30", row
            // 1's "from" becomes 15. An empty "to" leaves the next row's "from" unchanged.
            for (int i = 1; i < EditProfHa.length; i++){
                if (!EditProfHa[i - 1].getText().toString().matches("")){
                    EditProfDe[i].setText(EditProfHa[i - 1].getText().toString());
                }
            }
        }
    };
}
