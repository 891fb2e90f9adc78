/*
 * Opens a dialog for entering one color per entry of a string array as three fields, R, G and B,
 * with a small preview swatch in front of each row. It stores each color back into the array as
 * text. Each click builds a new table, splitting the saved text to prefill the fields. Text
 * watchers on the fields repaint the swatches as values change, and the R field also accepts a
 * value starting with # that is converted through TransRGB into the three numbers. The field and
 * swatch arrays are instance fields so these watchers and the dialog buttons can reach them.
 * Aceptar writes every row back and marks the status complete or incomplete; Cancelar leaves the
 * array as it was.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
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
import com.rallavia.skiu.suelosurbanos.Operaciones.TransRGB;
import com.rallavia.skiu.suelosurbanos.R;

public class HorColor implements View.OnClickListener {

    private Context Contexto;
    private TextView TextReg;
    private ImageButton BotonReg;
    /**
     * This is the caller's array, written in place on Aceptar. Entries written here are R, G and B
     * joined by single spaces.
     */
    private String[] ColorHor;
    /**
     * These are replaced at the start of every click, and the watchers and buttons read them from
     * here, so they refer to the fields of the dialog built most recently.
     */
    private EditText[] EditColorR;
    private EditText[] EditColorG;
    private EditText[] EditColorB;
    private TextView[] PColorHor;

    public HorColor(Context Contexto, TextView TextReg, ImageButton BotonReg, String[] ColorHor){

        this.Contexto = Contexto;
        this.TextReg = TextReg;
        this.BotonReg = BotonReg;
        this.ColorHor = ColorHor;
    }

    @Override
    public void onClick(View v) {

        LayoutInflater li = LayoutInflater.from(Contexto);
        // A fresh layout per click means the table goes into a scroll view with no child yet. A
        // ScrollView accepts only one direct child.
        View prompt = li.inflate(R.layout.muestra_hor_margen, null);

        //Caracterista de TableLayout (Se crea la tabla de forma dinamica)
        ScrollView Scroll = (ScrollView) prompt.findViewById(R.id.scrollDinamico);
        TableLayout Tabla = new TableLayout(Contexto);

        // There is one row per entry of ColorHor. With an empty array there are no rows, and
        // Aceptar reports Registrado.
        TableRow[] Filas = new TableRow[ColorHor.length];
        TableRow.LayoutParams LayoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams LayoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT);

        EditColorR = new EditText[ColorHor.length];
        EditColorG = new EditText[ColorHor.length];
        EditColorB = new EditText[ColorHor.length];

        ImageButton[] ButColorHor = new ImageButton[ColorHor.length];
        // One swatch per row. Its background shows the row's color, or is transparent while any of
        // the three fields is empty.
        PColorHor = new TextView[ColorHor.length];

        String[] ColorDiv;
        String[] Separar;

        for (int i = 0; i < EditColorR.length; i++) {

            Filas[i] = new TableRow(Contexto);
            Filas[i].setLayoutParams(LayoutFila);

            // A fresh array per row keeps values from carrying over between rows. A null entry
            // leaves all three null and the fields start empty, while "12 34 56" fills R, G and B
            // in order. Parts past the third, from an R typed with spaces, are left out.
            ColorDiv = new String[3];
            if(ColorHor[i]!=null) {
                Separar = ColorHor[i].split(" ");
                for (int a = 0; a < Separar.length && a < ColorDiv.length; a++) {
                    ColorDiv[a] = Separar[a];
                }
            }

            PColorHor[i] = new TextView(Contexto);
            // TextView setWidth and setHeight take pixels, so the swatch is a fixed 30 by 30 pixel
            // square with no text.
            PColorHor[i].setWidth(30);
            PColorHor[i].setHeight(30);

            Filas[i].addView(PColorHor[i]);

            EditColorR[i] = new EditText(Contexto);
            EditColorR[i].setLayoutParams(LayoutCelda);
            EditColorR[i].setHint("  R  ");
            // R gets no input type or length filter here; the R watcher below sets them according
            // to what has been typed.
            EditColorR[i].setText(ColorDiv[0]);

            Filas[i].addView(EditColorR[i]);

            EditColorG[i] = new EditText(Contexto);
            EditColorG[i].setLayoutParams(LayoutCelda);
            EditColorG[i].setHint("  G  ");
            EditColorG[i].setText(ColorDiv[1]);
            EditColorG[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            // Numeric keyboard and at most three characters, enough for values such as 255.
            EditColorG[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

            Filas[i].addView(EditColorG[i]);

            EditColorB[i] = new EditText(Contexto);
            EditColorB[i].setLayoutParams(LayoutCelda);
            EditColorB[i].setHint("  B  ");
            EditColorB[i].setText(ColorDiv[2]);
            EditColorB[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            EditColorB[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

            Filas[i].addView(EditColorB[i]);

            ButColorHor[i]=new ImageButton(Contexto);
            ButColorHor[i].setBackgroundResource(R.drawable.iconos_muestra_ayuda);
            // The color help button takes only the context, not any field of its row.
            ButColorHor[i].setOnClickListener(new AyudaColor(Contexto));

            Filas[i].addView(ButColorHor[i]);

            //AGregada la fila a la Tabla
            Tabla.addView(Filas[i]);

        }//Fin For

        //Cambio color de texto
        new ColorEditText(Contexto, EditColorR);
        new ColorEditText(Contexto, EditColorG);
        new ColorEditText(Contexto, EditColorB);

        // Each R watcher rescans every row, not only its own. Editing one field therefore
        // re-applies the R rules to all rows and refreshes every swatch.
        for (int i = 0; i < EditColorR.length; i++) {
            EditColorR[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    for (int a = 0; a < EditColorR.length; a++) {

                        if (!EditColorR[a].getText().toString().matches("")) {

                            try {

                                // The # text goes to TransRGB, and the first three entries of the
                                // returned array replace the R, G and B text. Setting R's text
                                // fires this watcher again, but the new R no longer starts with #,
                                // so that pass takes the numeric branch. An exception from the
                                // conversion is caught and printed, and the fields stay as typed.
                                if (EditColorR[a].getText().toString().startsWith("#")) {

                                    int[] rgb = new TransRGB().ConvertirRGB(EditColorR[a].getText().toString());

                                    EditColorR[a].setText(String.valueOf(rgb[0]));
                                    EditColorG[a].setText(String.valueOf(rgb[1]));
                                    EditColorB[a].setText(String.valueOf(rgb[2]));

                                } else {

                                    // Once R holds plain text, its limit drops to three
                                    // characters. The longer limit below applies only while R is
                                    // empty, which leaves room to start a # value.
                                    EditColorR[a].setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

                                    // Any character other than a digit in this R, for example in
                                    // 1a, clears the edited text s.
                                    if (EditColorR[a].getText().toString().matches(".*[^0-9].*")) {
                                        s.clear();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An empty R switches to plain text input of up to nine characters, so
                            // that a value beginning with # can be typed.
                            EditColorR[a].setInputType(InputType.TYPE_CLASS_TEXT);
                            EditColorR[a].setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        }

                        // The swatch is painted only when all three fields hold text. A parseInt
                        // failure on non-numeric text is caught, and in that case the swatch keeps
                        // its previous color.
                        if (!EditColorR[a].getText().toString().matches("") && !EditColorG[a].getText().toString().matches("") && !EditColorB[a].getText().toString().matches("")) {
                            try {
                                // For example, R 255, G 0 and B 0 paint the swatch with
                                // Color.rgb(255, 0, 0).
                                PColorHor[a].setBackgroundColor(Color.rgb(Integer.parseInt(EditColorR[a].getText().toString()), Integer.parseInt(EditColorG[a].getText().toString()), Integer.parseInt(EditColorB[a].getText().toString())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            PColorHor[a].setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }

            });
        }

        // The G and B watchers only repaint swatches and change no input settings. Each one still
        // loops over all rows.
        for (int i = 0; i < EditColorG.length; i++) {
            EditColorG[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    for (int a = 0; a < EditColorG.length; a++) {
                        if (!EditColorR[a].getText().toString().matches("") && !EditColorG[a].getText().toString().matches("") && !EditColorB[a].getText().toString().matches("")) {
                            try {
                                PColorHor[a].setBackgroundColor(Color.rgb(Integer.parseInt(EditColorR[a].getText().toString()), Integer.parseInt(EditColorG[a].getText().toString()), Integer.parseInt(EditColorB[a].getText().toString())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            PColorHor[a].setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            });

            EditColorB[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    for (int a = 0; a < EditColorB.length; a++) {
                        if (!EditColorR[a].getText().toString().matches("") && !EditColorG[a].getText().toString().matches("") && !EditColorB[a].getText().toString().matches("")) {
                            try {
                                PColorHor[a].setBackgroundColor(Color.rgb(Integer.parseInt(EditColorR[a].getText().toString()), Integer.parseInt(EditColorG[a].getText().toString()), Integer.parseInt(EditColorB[a].getText().toString())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            PColorHor[a].setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            });
        }

            Scroll.addView(Tabla);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);

        alertDialogBuilder.setView(prompt);
        alertDialogBuilder.setTitle("Color").setIcon(R.drawable.iconos_muestra_color_small).setMessage(null)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A row is missing when any of R, G or B is empty.
                        boolean Faltan = false;
                        for (int i = 0; i < EditColorR.length; i++) {
                            if(EditColorR[i].getText().toString().matches("") || EditColorG[i].getText().toString().matches("") || EditColorB[i].getText().toString().matches("")){
                                Faltan=true;
                            }
                        }

                        if(Faltan==false){

                            TextReg.setText("Registrado");
                            BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_capturado);

                            // Each row is saved as R, G and B joined by single spaces, so 12, 34
                            // and 56 give 12 34 56. An empty G gives 12, two spaces, then 56, and
                            // the split on the next opening turns that back into 12, an empty G
                            // and 56.
                            for (int i = 0; i < EditColorR.length; i++) {
                                ColorHor[i] = EditColorR[i].getText().toString() +" "+ EditColorG[i].getText().toString() +" "+ EditColorB[i].getText().toString();
                            }

                        }else{

                            TextReg.setText("Incompleto");
                            BotonReg.setBackgroundResource(R.drawable.formatos_borde_boton_sin_fondo);

                            // The incomplete branch saves the same way, so partial colors reappear
                            // in the fields next time; only the status word and the border differ.
                            for (int i = 0; i < EditColorR.length; i++) {
                                ColorHor[i] = EditColorR[i].getText().toString() +" "+ EditColorG[i].getText().toString() +" "+ EditColorB[i].getText().toString();
                            }
                        }

                        //Cerrar teclado luego de aceptar
                        new CerrarTeclado(Contexto, EditColorR);
                    }
                })
                .setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        //Cierre de teclado virtual
                        new CerrarTeclado(Contexto, EditColorR);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        //Aplica formato al dialogo
        new FormatoDialogo(alertDialog, Contexto);
    }
}
