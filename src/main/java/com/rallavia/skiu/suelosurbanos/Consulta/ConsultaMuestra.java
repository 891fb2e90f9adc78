/*
 * Shows field data for urban soil samples in three linked steps: a site spinner, a sample spinner
 * for the chosen site, and two scrollable tables for the chosen sample. The tables hold the site
 * and sample details in one pane and the sample's horizons in the other. Each step reads from a
 * server when PInternet reports a connection, splitting the text reply into rows and fields on a
 * background thread and handing the result to the UI thread. Without a connection it reads the
 * local database through OperBasedeDatos on the UI thread. Choosing a site runs ConsultarMuestras,
 * choosing a sample runs ConsultarTabla, and TablaConsulta draws the tables, keeps the shown rows
 * in fields and builds the email text and image path that the send and export buttons use.
 */
package com.rallavia.skiu.suelosurbanos.Consulta;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.BD.Servidor;
import com.rallavia.skiu.suelosurbanos.Operaciones.HayInternet;
import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;
import com.rallavia.skiu.suelosurbanos.R;

public class ConsultaMuestra extends Activity{

    private Spinner Sitio, Muestra;
    private ImageButton Enviar, Exportar;
    private HorizontalScrollView ScrollLista, ScrollTabla;
    /**
     * Mensaje is the plain-text copy of the shown tables that goes into the email, and RImagen is
     * the expected path of the sample photo; TablaConsulta resets and rebuilds both for each
     * sample.
     */
    private String Mensaje, RImagen;
    private OperBasedeDatos Operaciones = new OperBasedeDatos();
    private HayInternet Internet = new HayInternet();
    /**
     * Single recipient for the email button, filled in onCreate from the Email extra of the
     * launching intent.
     */
    private String[] Para = new String[1];
    /**
     * Rows of the current site, sample and horizons as last shown; TablaConsulta and the export
     * listener read row 0 of the site and sample arrays.
     */
    private String[][] DatosSitio, DatosMuestra, DatosHor;
    /**
     * Index 0 is the pane header, and indexes 1 to 6 prefix site columns 1 to 6, so each label
     * index equals the data column it labels.
     */
    private String[] ColSitio = {"Sitio: ", "Número: ", "Nombre: ", "Ubicación: ", "Precisión: ",
            "Hora y fecha: ", "Usuario: "};
    /**
     * Same scheme as ColSitio for sample columns 1 to 6; column 6, labelled as the photo, is also
     * the file name used to load the image.
     */
    private String[] ColMuestra = {"Muestra:", "Clave: ", "Tipo de vía: ", "Tipo de muestra: ",
            "Uso de suelo: ", "Observaciones: ", "Fotografía: "};
    /**
     * Its eight entries form the horizon header and also fix how many of the nine stored horizon
     * columns are shown and put into the email.
     */
    private String[] ColHorizon = {"Nombre", "Profundidad (cm)", "Tipo de agregados", "Tamaño de agregados",
            "Grado de agregados", "Materia orgánica (%)", "Densidad aparente (g/cm³)", "Color"};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consulta_muestra);
        // getStringExtra gives null when the intent has no Email extra; the value is only stored
        // as the recipient.
        String Email = getIntent().getStringExtra("Email");
        ScrollLista = findViewById(R.id.scrollCmUno);
        ScrollTabla = findViewById(R.id.scrollCmDos);
        // Offline this fills the site spinner before returning; online it returns at once and the
        // spinner is filled later from the worker thread.
        ConsultarSitios();
        Para[0] = Email;
        // These buttons must be found before LlenarMuestra clears their listeners, which only
        // happens from a spinner selection callback after onCreate returns.
        Enviar = (ImageButton) findViewById(R.id.buttonCmenviar);
        Exportar = (ImageButton) findViewById(R.id.buttonCmsexportar);
    }

    private void ConsultarSitios (){
        // A PInternet result of one or more takes the server path; anything lower reads the local
        // copy through OperBasedeDatos.
        if (Internet.PInternet(this) >= 1) {
            Thread hilo = new Thread(new Runnable() {
                @Override
                public void run() {
                Servidor ConsultaS = new Servidor("seleccionar_sitios_suelos");
                // The request carries only an empty key and an empty value, with no site filter.
                ConsultaS.Send_Valores(new String[] {""}, new String[] {""});
                // There is no else branch, so on a null reply the site spinner stays unfilled and
                // the user sees no message.
                if (ConsultaS.getRequest() != null) {
                    String SiTemporal[], ColTemporal[];
                    // This local array shadows the field of the same name; the field is only set
                    // later by LlenarMuestra from the per-site query.
                    String DatosSitio[][];
                    // Rows are split on "<br>" and fields on "&nbsp". Missing fields stay null. A
                    // row with more than 7 fields would overflow the fixed width.
                    SiTemporal = ConsultaS.getRequest().split("<br>");
                    DatosSitio = new String[SiTemporal.length][7];
                    for (int fila = 0; fila < SiTemporal.length; fila++) {
                        ColTemporal = SiTemporal[fila].split("&nbsp");
                        for (int columna = 0; columna < ColTemporal.length; columna++) {
                            DatosSitio[fila][columna] = ColTemporal[columna];
                        }
                    }
                    // Views may only be touched on the UI thread, so the parsed rows are posted
                    // back before the spinner is filled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LlenarSitio(DatosSitio);
                        }
                    });
                }
                }
            });
            hilo.start();
        }else {
            final String[][] Datos;
            // Offline, every column of the local Sitio table is read with an empty condition
            // string, synchronously on the UI thread.
            Datos = Operaciones.ConsultarBD(this, "Sitio", "*", "");
            LlenarSitio(Datos);
       }
    }

    private void LlenarSitio(final String[][] Datos){
        // Spinner labels come from column 2, the site name, while column 0 is kept as the key;
        // spinner position p and row p of Datos stay aligned because both use the same index.
        String[] Sitios = new String[Datos.length];
        for (int i = 0; i < Sitios.length; i++) {
            Sitios[i] = Datos[i][2];
        }
        ArrayAdapter<String> Adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Sitios);
        Sitio = (Spinner)findViewById(R.id.autoCompleteCmsitio);
        Sitio.setAdapter(Adaptador);
        // Setting a non-empty adapter also selects its first item, which calls this listener, so
        // the first site's samples load without a tap.
        Sitio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Column 0 must parse as an integer; a null or non-numeric value makes parseInt
                // throw NumberFormatException.
                int ClaveS = Integer.parseInt(Datos[position][0]);
                ConsultarMuestras (ClaveS);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

           }
       });
    }

    private void ConsultarMuestras (final int ClaveS){
        if (Internet.PInternet(this) >= 1) {
            Thread hilo = new Thread(new Runnable() {
                @Override
                public void run() {
                // The site is read again by IDSitio so the site pane shows the values the server
                // holds now for this key.
                Servidor ConsultaS = new Servidor("seleccionar_sitios_condicion_id_suelos");
                ConsultaS.Send_Valores(new String[] {"IDSitio" }, new String[] {String.valueOf(ClaveS)});
                if (ConsultaS.getRequest() != null) {
                    String SiTemporal[], ColTemporal[];
                    final String DatosBSitio[][];
                    // For the reply "4&nbspPlaza&nbspNorte<br>5&nbspParque" this yields two rows
                    // of seven: row 0 holds 4, Plaza, Norte and row 1 holds 5, Parque, with the
                    // other cells null.
                    SiTemporal = ConsultaS.getRequest().split("<br>");
                    DatosBSitio = new String[SiTemporal.length][7];
                    for (int fila = 0; fila < SiTemporal.length; fila++) {
                        ColTemporal = SiTemporal[fila].split("&nbsp");
                        for (int columna = 0; columna < ColTemporal.length; columna++) {
                            DatosBSitio[fila][columna] = ColTemporal[columna];
                        }
                    }
                    // The samples request only runs after the site reply was non-null, so a failed
                    // site reply skips it entirely.
                    Servidor ConsultaM = new Servidor("seleccionar_suelos");
                    ConsultaM.Send_Valores(new String[] {"CveSitio" }, new String[] {String.valueOf(ClaveS)});
                    if (ConsultaM.getRequest() != null) {
                        String MuTemporal[], ColTemporal2[];
                        final String DatosBMuestra[][];
                        MuTemporal = ConsultaM.getRequest().split("<br>");
                        // Sample rows are eight wide; column 0 is the sample key and column 1 the
                        // text that LlenarMuestra puts in the spinner label.
                        DatosBMuestra = new String[MuTemporal.length][8];
                        for (int fila = 0; fila < MuTemporal.length; fila++) {
                            ColTemporal2 = MuTemporal[fila].split("&nbsp");
                            for (int columna = 0; columna < ColTemporal2.length; columna++) {
                                DatosBMuestra[fila][columna] = ColTemporal2[columna];
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LlenarMuestra(DatosBMuestra, DatosBSitio);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LlenarMuestra(new String[0][], DatosBSitio);
                            }
                        });
                    }
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LlenarMuestra(new String[0][], new String[0][]);
                        }
                    });
                }
                }
            });
            hilo.start();
        }else {
            String[][] DatosBSitio, Datos;
            // Offline, the site row and its samples come from the local Sitio and Muestra tables,
            // filtered by condition strings built from the site key.
            DatosBSitio = Operaciones.ConsultarBD(this, "Sitio", "*", "IDSitio=" + ClaveS);
            Datos = Operaciones.ConsultarBD(this, "Muestra", "*", "CveSitio=" + ClaveS);
            LlenarMuestra (Datos, DatosBSitio);
        }
    }

    private void LlenarMuestra (final String[][] Datos, String[][] DatosBSitio){
        // Both panes are cleared so a table from the previously chosen site does not stay visible,
        // and both buttons act on nothing until TablaConsulta draws a sample again.
        ScrollLista.removeAllViews();
        ScrollTabla.removeAllViews();
        Enviar.setOnClickListener(null);
        Exportar.setOnClickListener(null);
        DatosSitio = DatosBSitio;
        // With two rows keyed 10 and 11 whose column 1 holds A and B, position 1 shows "Muestra:
        // B" and selecting it queries key 11.
        String[] Muestras = new String[Datos.length];
        for (int i = 0; i < Muestras.length; i++) {
            Muestras[i] = "Muestra: "+Datos[i][1];
        }
        ArrayAdapter<String> Adaptador = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, Muestras);
        Muestra = (Spinner) findViewById(R.id.autoCompleteCmmuestra);
        Muestra.setAdapter(Adaptador);
        Muestra.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // As with sites, spinner position indexes Datos directly and column 0 must parse
                // as an integer key.
                int ClaveM = Integer.parseInt(Datos[position][0]);
                ConsultarTabla(ClaveM);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void ConsultarTabla (final int ClaveM){
        if (Internet.PInternet(this) >= 1) {
            // The dialog cannot be cancelled and is dismissed on the UI thread in each of the
            // three outcomes below, so the screen stays blocked until the worker posts back.
            final ProgressDialog dialogoCarga;
            dialogoCarga = new ProgressDialog(this);
            dialogoCarga.setMessage("Cargando datos, espere...");
            dialogoCarga.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogoCarga.setCancelable(false);
            dialogoCarga.show();
        Thread hilo = new Thread(new Runnable() {
                @Override
                public void run() {
                // The sample row is read by its IDSuelos key, then its horizons by CveSuelo, both
                // using the same sample key.
                Servidor ConsultaM = new Servidor("seleccionar_suelos_condicion_id");
                ConsultaM.Send_Valores(new String[] {"IDSuelos" }, new String[] {String.valueOf(ClaveM)});
                if (ConsultaM.getRequest() != null) {
                    String MTemporal[], ColTemporal[];
                    final String DatosMuestraR[][];
                    MTemporal = ConsultaM.getRequest().split("<br>");
                    DatosMuestraR = new String[MTemporal.length][8];
                    for (int fila = 0; fila < MTemporal.length; fila++) {
                        ColTemporal = MTemporal[fila].split("&nbsp");
                        for (int columna = 0; columna < ColTemporal.length; columna++) {
                            DatosMuestraR[fila][columna] = ColTemporal[columna];
                        }
                    }
                    Servidor ConsultaH = new Servidor("seleccionar_horizontes");
                    ConsultaH.Send_Valores(new String[] {"CveSuelo" }, new String[] {String.valueOf(ClaveM)});
                    if (ConsultaH.getRequest() != null) {
                        String HTemporal[], ColTemporal2[];
                        final String DatosHorR[][];
                        HTemporal = ConsultaH.getRequest().split("<br>");
                        // Horizon rows are nine wide, but TablaConsulta only displays and mails
                        // columns 0 to 7.
                        DatosHorR = new String[HTemporal.length][9];
                        for (int fila = 0; fila < HTemporal.length; fila++) {
                            ColTemporal2 = HTemporal[fila].split("&nbsp");
                            for (int columna = 0; columna < ColTemporal2.length; columna++) {
                                DatosHorR[fila][columna] = ColTemporal2[columna];
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TablaConsulta (DatosMuestraR, DatosHorR);
                                dialogoCarga.dismiss();
                             }
                        });
                    } else {
                        // Sample found but no horizon reply: the table is drawn with an empty
                        // horizon pane.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TablaConsulta(DatosMuestraR, new String[0][]);
                               dialogoCarga.dismiss();
                            }
                        });
                    }
                }else{
                    // No sample reply: TablaConsulta gets two empty arrays and draws only the site
                    // part from DatosSitio.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TablaConsulta(new String[0][], new String[0][]);
                            dialogoCarga.dismiss();
                        }
                    });
                }
                }
            });
            hilo.start();
        }else {
            // No progress dialog is shown offline, since both local reads finish on this thread
            // before TablaConsulta runs.
            String[][] DatosMuestraR, DatosHorR;
            DatosMuestraR = Operaciones.ConsultarBD(this, "Muestra", "*", "IDMuestra=" + ClaveM);
            DatosHorR =  Operaciones.ConsultarBD(this, "Horizonte", "*", "CveMuestra=" + ClaveM);
            TablaConsulta (DatosMuestraR, DatosHorR);
        }
    }

    private void TablaConsulta(final String[][] DatosMuestraR, final String[][] DatosHorR){
        // The message text and the image path are rebuilt from empty for each table, so they never
        // carry fields or the photo of an earlier sample.
        Mensaje = "";
        RImagen = "";
        // Kept in fields so the export listener, which runs later, reads the same rows that were
        // drawn.
        DatosMuestra = DatosMuestraR;
        DatosHor = DatosHorR;
        ScrollLista.removeAllViews();
        ScrollTabla.removeAllViews();
        TextView[] Text;
        // These zero-length defaults keep the horizon loop below from running when no horizon rows
        // were read.
        TextView[][] TextHor = new TextView[0][];
        TableLayout TablaL = new TableLayout(this);
        TableLayout TablaT = new TableLayout(this);
        TableRow FilasL[], FilasT[] = new TableRow[0];
        TableRow.LayoutParams LayoutCelda = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams LayoutFila = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        // Row layout in Text and FilasL: 0 is the site header, 1 to 6 the site fields, 7 an empty
        // spacer; with a sample, 8 is its header, 9 to 14 its fields, 15 a spacer and 16 the photo
        // row, 17 rows in all.
        if (DatosMuestra.length > 0){
            Text = new TextView [17];
            FilasL = new TableRow [17];
            if (DatosHor.length > 0) {
                // Una fila de encabezado más una por horizonte
                TextHor = new TextView [1 + DatosHor.length][8];
                FilasT = new TableRow [1 + DatosHor.length];
            }
        }else {
            Text = new TextView [8];
            FilasL = new TableRow [8];
        }
        for (int i = 0; i < 8; i++){
            FilasL[i] = new TableRow(this);
            FilasL[i].setLayoutParams(LayoutFila);
            Text[i] = new TextView(this);
            Text[i].setLayoutParams(LayoutCelda);
            Text[i].setGravity(Gravity.CENTER_HORIZONTAL);
            if (i == 0){
                Text[i].setTextAppearance(this, R.style.estilo_columna);
                Text[i].setBackgroundResource(R.drawable.formatos_tabla_columna);
                Text[i].setText(ColSitio[i]);
                Mensaje = Mensaje + ColSitio[i] + "\n";
            } else if (i < 7){
                Text[i].setTextAppearance(this, R.style.estilo_fila);
                Text[i].setBackgroundResource(R.drawable.formatos_tabla_fila);
                Text[i].setText(ColSitio[i] + DatosSitio[0][i]);
                Mensaje = Mensaje + ColSitio[i] + DatosSitio[0][i] + "\n";
            }
            FilasL[i].addView(Text[i]);
            TablaL.addView(FilasL[i]);
        }
        // Two blank lines separate the site block from the sample block in the email text.
        Mensaje = Mensaje + "\n\n" ;
        if (DatosMuestra.length > 0) {
            for (int i = 0; i < 9; i++) {
                FilasL[8 + i] = new TableRow(this);
                FilasL[8 + i].setLayoutParams(LayoutFila);
                Text[8 + i] = new TextView(this);
                Text[8 + i].setLayoutParams(LayoutCelda);
                Text[8 + i].setGravity(Gravity.CENTER_HORIZONTAL);
                if (i == 0) {
                    Text[8 + i].setTextAppearance(this, R.style.estilo_columna);
                    Text[8 + i].setBackgroundResource(R.drawable.formatos_tabla_columna);
                    Text[8 + i].setText(ColMuestra[i]);
                    FilasL[8 + i].addView(Text[8 + i]);
                    Mensaje = Mensaje + ColMuestra[i] + "\n";
                } else if (i < 7) {
                    Text[8 + i].setTextAppearance(this, R.style.estilo_fila);
                    Text[8 + i].setBackgroundResource(R.drawable.formatos_tabla_fila);
                    // On screen the value sits on a second line under its label, whereas the email
                    // text keeps label and value on one line.
                    Text[8 + i].setText(ColMuestra[i] + "\n" + DatosMuestra[0][i]);
                    FilasL[8 + i].addView(Text[8 + i]);
                    Mensaje = Mensaje + ColMuestra[i] + DatosMuestra[0][i] + "\n";
                } else if (i == 7) {
                    // Table row 15 gets an empty TextView as a spacer between the fields and the
                    // photo.
                    FilasL[8 + i].addView(Text[8 + i]);
                }
                // Loop index 8 is table row 16; i - 2 reaches column 6, the photo field, which
                // names a PNG in the Imagenes SU folder of external storage.
                if (i == 8) {
                    try {
                        RImagen = Environment.getExternalStorageDirectory() + "/Imagenes SU/" + DatosMuestra[0][i - 2] + ".png";
                        ImageView Imagen = new ImageView(this);
                        BitmapFactory.Options Opciones = new BitmapFactory.Options();
                        // Decoding at one eighth of each side turns a 3200 by 2400 photo into 400
                        // by 300, which is then stretched to a fixed 400 by 450 regardless of its
                        // aspect ratio.
                        Opciones.inSampleSize = 8;
                        Bitmap bitMap = BitmapFactory.decodeFile(RImagen, Opciones);
                        int newWidth = 400;
                        int newHeight = 450;
                        Bitmap Redimension = Bitmap.createScaledBitmap(bitMap, newWidth, newHeight, true);
                        Imagen.setImageBitmap(Redimension);
                        FilasL[8 + i].addView(Imagen);
                    }catch (Exception e){
                        new MostrarToastP().MostrarMensaje(this, "No se proceso la imagen de la muestra correctamente");
                    }
                }
                TablaL.addView(FilasL[8 + i]);
            }
        }
        ScrollLista.addView(TablaL);
        // The header row is built from ColHorizon only when at least one horizon row was read.
        if (DatosHor.length > 0) {
            FilasT[0] = new TableRow(this);
            FilasT[0].setLayoutParams(LayoutFila);
            for (int i = 0; i < ColHorizon.length; i++) {
                TextHor[0][i] = new TextView(this);
                TextHor[0][i].setLayoutParams(LayoutCelda);
                TextHor[0][i].setGravity(Gravity.CENTER_HORIZONTAL);
                TextHor[0][i].setTextAppearance(this, R.style.estilo_columna);
                TextHor[0][i].setBackgroundResource(R.drawable.formatos_tabla_columna);
                TextHor[0][i].setText(ColHorizon[i]);
                FilasT[0].addView(TextHor[0][i]);
            }
            TablaT.addView(FilasT[0]);
        }
        // Table row i shows horizon i - 1, so the email numbers horizons from 1: the first horizon
        // is written as "Horizonte: 1".
        for (int i = 1; i < FilasT.length; i++) {
            FilasT[i] = new TableRow(this);
            FilasT[i].setLayoutParams(LayoutFila);
            Mensaje = Mensaje + "\nHorizonte: " + i +  "\n";
            for (int col = 0; col < 8; col++) {
                TextHor[i][col] = new TextView(this);
                TextHor[i][col].setLayoutParams(LayoutCelda);
                TextHor[i][col].setGravity(Gravity.CENTER_HORIZONTAL);
                TextHor[i][col].setTextAppearance(this, R.style.estilo_fila);
                TextHor[i][col].setBackgroundResource(R.drawable.formatos_tabla_fila);
                TextHor[i][col].setText(DatosHor[i - 1][col]);
                // In the email each value is prefixed with its column header and a colon.
                Mensaje = Mensaje + ColHorizon[col] + ": " + DatosHor[i - 1][col] + "\n";
                FilasT[i].addView(TextHor[i][col]);
            }
            TablaT.addView(FilasT[i]);
        }
        ScrollTabla.addView(TablaT);
        // The email listener is set even when no sample was read, and then sends just the site
        // text built above.
        Enviar.setOnClickListener(new ConsultaEmail(this, Para, "Datos de la muestra capturados en campo", Mensaje, RImagen));
        // Export stays off without a sample, since its file name and rows read row 0 of
        // DatosMuestra.
        Exportar.setOnClickListener(DatosMuestra.length == 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsultaExportar Exportar = new ConsultaExportar(ConsultaMuestra.this,
                        "Muestra "+DatosMuestra[0][1]+ "-" + DatosSitio[0][2], RImagen);
                String[] ColS = {"Número: ", "Nombre: ", "Ubicación: ", "Precisión: ", "Hora y fecha: ", "Usuario: "};
                // The site, sample and horizon sections are written in that order and
                // TerminarExcel is called last; the numeric arguments go to ConsultaExportar as
                // they stand.
                Exportar.CrearFilas(1, "Información del sitio", ColS, DatosSitio, 0, 2, 3);
                String[] ColM = {"Clave: ", "Tipo de vía: ", "Tipo de muestra: ",
                        "Uso de suelo: ", "Observaciones: ", "Fotografía: "};
                Exportar.CrearFilas(1, "Información de la muestra", ColM, DatosMuestra, 6, 8, 9);
                Exportar.CrearFilas(0, "Horizontes de la muestra", ColHorizon, DatosHor, 12, 14, 15);
                Exportar.TerminarExcel();
            }
        });
    }
}
