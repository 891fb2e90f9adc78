/*
 * Saves a soil sample and its horizons from the form, either to the server when the device reports
 * a connection or to the local SQLite database otherwise. All the work starts in the constructor:
 * it resolves the site picked in the spinner, looks for a sample with the same key at that site,
 * and then updates that sample or inserts a new one. Server calls run on background threads and
 * post their messages and navigation back through runOnUiThread, while the local path runs
 * directly on the calling thread. On full success each path opens MenusInicio with the Email and
 * Sitio extras and finishes the current activity.
 */
package com.rallavia.skiu.suelosurbanos.Muestra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.BD.Servidor;
import com.rallavia.skiu.suelosurbanos.Menus.MenusInicio;
import com.rallavia.skiu.suelosurbanos.Operaciones.HayInternet;
import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;

//Clase que determina si la información de la muestra ya se encuentra registrada, para
//realizar una actualización, de lo contrario crea una nueva muestra
public class MuestraGuardar {
    //Objetos y variables usadas
    private Activity Actividad;
    /**
     * Shared helper for the local database; the local paths use its ConsultarBD, InsertarBD,
     * ObtenerClave, ActualizarBD and EliminarBD calls.
     */
    private OperBasedeDatos Operaciones = new OperBasedeDatos();
    private HayInternet Internet = new HayInternet();
    private Spinner SpSitio;
    /**
     * Sample fields read by position: index 0 is the sample key, and 1 to 3 fill Via, TMuestra and
     * USuelo in both the server and local column lists.
     */
    private TextView[] DatosMue;
    private TextView Foto, ObsRel;
    /**
     * Parallel horizon arrays indexed together by i; every loop runs to NombHor.length, so the
     * others must be at least as long as NombHor.
     */
    private String[] NombHor, ProfHor, EstrTiHor, EstrTaHor, EstrGraHor, ColorHor, MoHor, DaHor;
    private String Sitio, Email;
    /**
     * Set by the local lookup in the constructor and read only by ActualizarMuestra, which needs
     * the matched row.
     */
    private String[][] HayMuestra;

    /**
     * The arguments after EstrGraHor come as MoHor, DaHor, ColorHor, which differs from the field
     * order, so callers must match positions with care.
     */
    public MuestraGuardar(Activity Actividad, Spinner SpSitio, TextView[] DatosMue, TextView ObsRel, TextView Foto, String[] NombHor, String[] ProfHor, String[] EstrTiHor, String[] EstrTaHor, String[] EstrGraHor, String[] MoHor, String[] DaHor, String[] ColorHor, String Sitio, String Email){
        this.Actividad = Actividad;
        this.SpSitio = SpSitio;
        this.DatosMue = DatosMue;
        this.Foto = Foto;
        this.ObsRel = ObsRel;
        this.NombHor = NombHor;
        this.ProfHor = ProfHor;
        this.EstrTiHor = EstrTiHor;
        this.EstrTaHor = EstrTaHor;
        this.EstrGraHor = EstrGraHor;
        this.MoHor = MoHor;
        this.DaHor = DaHor;
        this.ColorHor = ColorHor;
        this.Sitio = Sitio;
        this.Email = Email;

        // matches("") is true only for an empty key, so no lookup or save starts without a sample
        // key.
        if (DatosMue[0].getText().toString().matches("")) {
            //Mensaje preventivo si la clave de la muestra se encuentra vacía
            new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "Registre una clave de la muestra antes de almacenar la información");
        } else {
            // A PInternet result of 1 or more selects the server path; any other value falls
            // through to the local database.
            if (Internet.PInternet(Actividad) >= 1) {  //Se comprueba si se está o no conectado a una internet
                final ProgressDialog bp = new ProgressDialog(Actividad);
                bp.setMessage("Cargando datos, espere...");
                bp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The dialog cannot be dismissed by the user, so each branch of the worker must
                // call dismiss itself.
                bp.setCancelable(false);
                bp.show();

                //Hilo para consultar el servidor de manera independiente al UI thread
                Thread h = new Thread(new Runnable() {
                    public void run() {
                        // Spinner entries are built by MuestraLlenarSitio as "Numero - Nombre", so
                        // "12 - Parque" splits into ["12", "Parque"] for the site query.
                        String[] SitDiv = SpSitio.getSelectedItem().toString().split(" - ");
                        Servidor ConsultaS = new Servidor("su_seleccionar_idsitio_condicion_numynom");
                        ConsultaS.Send_Valores(new String[]{"Numero", "Nombre"}, new String[]{SitDiv[0], SitDiv[1]});
                        if (ConsultaS.getRequest() != null) {
                            // Rows of the reply are separated by "<br>", and the first piece is
                            // taken as the site id.
                            String[] SiTemporal = ConsultaS.getRequest().split("<br>");
                            final String CveSitio = SiTemporal[0];

                            // Declared final so the UI-thread Runnable below can read the reply of
                            // this check.
                            final Servidor ConsultaM = new Servidor("comprobar_suelos");
                            ConsultaM.Send_Valores(new String[]{"Clave", "CveSitio"}, new String[]{DatosMue[0].getText().toString(), CveSitio});

                            Actividad.runOnUiThread(new Runnable() {
                                public void run() {
                                    // A non-null reply means a sample with this key already exists
                                    // at the site; a null reply is treated as no match.
                                    if (ConsultaM.getRequest() != null) { //En caso de que haya una muestra, se toma la clave para realizar una actualización
                                        final String[] CveMuestraServidor = ConsultaM.getRequest().split("<br>");
                                        // ActualizarEnServidor and GuardarEnServidor start their
                                        // own threads, so the dialog is dismissed right after the
                                        // save is started, not after it ends.
                                        ActualizarEnServidor(CveMuestraServidor[0]);
                                        bp.dismiss();
                                    } else { //Si no existe la muestra, se ingresa como nueva en el servidor
                                        GuardarEnServidor(CveSitio);
                                        bp.dismiss();
                                    }
                                }
                            });
                        } else {
                            Actividad.runOnUiThread(new Runnable() {
                                public void run() {
                                    // Reached when the site lookup returns null, meaning the
                                    // selected site is not known to the server.
                                    new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "No existe el sitio " + SitDiv[1] + " en el servidor");
                                    bp.dismiss();
                                }
                            });
                        }
                    }
                });
                //Se empieza el Thread
                h.start();
            } else {
                // Offline path: the lookups and saves below run on the calling thread with no
                // progress dialog.
                String[] SitDiv = SpSitio.getSelectedItem().toString().split(" - ");
                // Single quotes in the name are doubled for the SQL literal, so O'Neil becomes
                // 'O''Neil'; the number is placed unquoted.
                String[][] Datos = Operaciones.ConsultarBD(Actividad.getApplicationContext(), "Sitio", "IDSitio", "Numero=" + SitDiv[0] + " AND Nombre='" + SitDiv[1].replace("'", "''") + "'"); //Arreglo para almacenar los datos de la selección en el BD de Sqlite
                if (Datos.length > 0) {
                    // Only IDSitio is selected, so column 0 of the first row is the site id.
                    int CveSitio = Integer.parseInt(Datos[0][0]);
                    // All columns are selected and kept in HayMuestra; ActualizarMuestra reads
                    // column 0 of the first row as the sample id.
                    HayMuestra = Operaciones.ConsultarBD(Actividad.getApplicationContext(), "Muestra", "*", "Clave='" + DatosMue[0].getText().toString().replace("'", "''") + "' AND CveSitio=" + CveSitio);
                    if (HayMuestra.length > 0) {
                        //Si ya existe la muestra registrada, se actualiza la información
                        ActualizarMuestra();
                    } else {
                        //De lo contrario se ingresa todo como nuevo
                        GuardarMuestra(CveSitio);
                    }
                } else {
                    new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "No existe el sitio " + SitDiv[1] + " en la base de datos local");
                }
            }
        }
    }

    //Se guarda una muestra con sus horizontes en el servidor
    private void GuardarEnServidor(final String CveSitio){
        // Server column names differ from the local ones (InfoRel and FotoRef here, ORelevante and
        // Fotografia locally), and each value in ValMue lines up with ColMue by position.
        final String[] ColMue = new String[]{"Clave", "Via", "TMuestra", "USuelo", "InfoRel", "FotoRef", "CveSitio"};
        final String[] ValMue = new String[]{DatosMue[0].getText().toString(), DatosMue[1].getText().toString(), DatosMue[2].getText().toString(), DatosMue[3].getText().toString(), ObsRel.getText().toString(), Foto.getText().toString(), CveSitio};

        final Thread h = new Thread(new Runnable() {
            public void run() {
                // Runs on its own thread, started from the UI-thread callback in the constructor,
                // so network calls stay off the UI thread.
                final Servidor InsertarMuestra = new Servidor("insertar_suelos");
                if(InsertarMuestra.Send_Valores(ColMue, ValMue)){
                    // The count starts at 1 for the sample insert and adds one per stored horizon,
                    // so it passes only when every horizon is stored.
                    int Insercion = 1;

                    //Extracción de la clave de la muestra recién guardada en el servidor
                    Servidor ConsultaCM = new Servidor("comprobar_suelos");
                    // The new sample is found by its key and site, so the horizons are tied to
                    // it even when another sample is stored at the same moment.
                    ConsultaCM.Send_Valores(new String[]{"Clave", "CveSitio"}, new String[]{ValMue[0], CveSitio});

                    //Se toma el primer valor de la respuesta como clave de la muestra
                    final String CveMuestra = ConsultaCM.getRequest() == null ? null : ConsultaCM.getRequest().split("<br>")[0];
                    //Proceso de ingresar los horizontes; sin clave no se ingresa ninguno
                    for(int i=0; CveMuestra != null && i<NombHor.length;i++) {
                        // The server horizon table uses ATamano and links to the sample through
                        // CveSuelo, while the local table uses ATamaño and CveMuestra.
                        final String[] ColHor = new String[]{"NomHorizonte", "Profundidad", "ATipo", "ATamano", "AGrado", "MOrganica", "DAparente", "Color", "CveSuelo"};
                        final String[] ValHor = new String[]{NombHor[i], ProfHor[i], EstrTiHor[i], EstrTaHor[i], EstrGraHor[i], MoHor[i], DaHor[i], ColorHor[i], CveMuestra};
                        final Servidor InsertarHorizontes = new Servidor("insertar_horizontes");
                        if (InsertarHorizontes.Send_Valores(ColHor, ValHor)) {
                            Insercion++;
                        }
                    }
                    // With three horizons all stored, Insercion is 4 and 4 > 3 passes; one failure
                    // leaves 3 and fails. With no horizons it is 1 > 0 and passes even when no
                    // sample key came back.
                    if (Insercion > NombHor.length) {
                        Actividad.runOnUiThread(new Runnable() {
                            public void run() {
                                new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "Información de la muestra almacenada correctamente en el servidor");

                                // Returns to MenusInicio carrying the user's Email and the site as
                                // SitioC, and finish() removes this form from the back stack.
                                Intent intento = new Intent(Actividad, MenusInicio.class);
                                intento.putExtra("Email", Email);
                                intento.putExtra("SitioC", Sitio);
                                Actividad.startActivity(intento);
                                Actividad.finish();
                            }
                        });
                    } else {
                        Actividad.runOnUiThread(new Runnable() {
                            public void run() {
                                // The sample row is already stored at this point; only the horizon
                                // step is reported as failed.
                                new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "No se almacenó correctamente la información en el servidor");
                            }
                        });
                    }
                }else{
                    Actividad.runOnUiThread(new Runnable() {
                        public void run() {
                            new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "No se almacenó correctamente la información en el servidor");
                        }
                    });
                }
            }
        });
        //Se empieza el Thread
        h.start();
    }

    //Se realiza la actualización de una muestra y su información de horizontes en el servidor
    private void ActualizarEnServidor(final String CveMuestra) {
        // The update is keyed by IDSuelos, the server sample id found by the check, so Clave and
        // CveSitio are not sent and stay unchanged.
        final String[] ColMue = new String[]{"IDSuelos", "Via", "TMuestra", "USuelo", "InfoRel", "FotoRef"};
        final String[] ValMue = new String[]{CveMuestra, DatosMue[1].getText().toString(), DatosMue[2].getText().toString(), DatosMue[3].getText().toString(), ObsRel.getText().toString(), Foto.getText().toString()};

        final Thread h = new Thread(new Runnable() {
            public void run() {
                final Servidor ActualizarSuelos = new Servidor("actualizar_suelos");
                if (ActualizarSuelos.Send_Valores(ColMue, ValMue)) {
                    // Starts at 1 for the sample update and is passed to
                    // GuardarHorizontesServidor, which adds one per stored horizon.
                    int Actualizacion = 1;
                    //Se comprueba si hay horizontes en esta muestra en el servidor. En caso de localizarlos se eliminan para
                    //reemplazarlos por los nuevos.
                    Servidor CompHorizontes = new Servidor("seleccionar_horizontes");
                    // Asks the server for horizons already tied to this sample so they can be
                    // replaced instead of added beside the new ones.
                    CompHorizontes.Send_Valores(new String[]{"CveSuelo"}, new String[]{CveMuestra});
                    if (CompHorizontes.getRequest() != null) {
                        Servidor EliminarHorizontes = new Servidor("eliminar_horizontes");
                        // Horizons are inserted only after the delete succeeds; if it fails none
                        // are inserted and an error is shown.
                        if (EliminarHorizontes.Send_Valores(new String[]{"CveSuelo"}, new String[]{CveMuestra})) {
                            GuardarHorizontesServidor(Actualizacion, CveMuestra);
                        } else {
                            Actividad.runOnUiThread(new Runnable() {
                                public void run() {
                                    new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "No se modificó correctamente la información en el servidor");
                                }
                            });
                        }
                    } else {
                        // No existing horizons were returned, so the new ones are inserted with
                        // nothing to delete.
                        GuardarHorizontesServidor(Actualizacion, CveMuestra);
                    }
                } else {
                    Actividad.runOnUiThread(new Runnable() {
                        public void run() {
                            new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "No se modificó correctamente la información en el servidor");
                        }
                    });
                }
            }
        });
        //Se empieza el Thread
        h.start();
    }

    //Se realiza el procedimiento de guardar información de horizontes relacionados a una muestra en el servidor
    private void GuardarHorizontesServidor(int Actualizacion, String CveMuestra){
        // Runs on the worker thread of ActualizarEnServidor and posts its messages and navigation
        // back to the UI thread.
        for (int i = 0; i < NombHor.length; i++) {
            final String[] ColHor = new String[]{"NomHorizonte", "Profundidad", "ATipo", "ATamano", "AGrado", "MOrganica", "DAparente", "Color", "CveSuelo"};
            // Null horizon values are sent as empty strings here, while GuardarEnServidor sends
            // the arrays as they are.
            final String[] ValHor = new String[]{NombHor[i] == null ? "" : NombHor[i], ProfHor[i] == null ? "" : ProfHor[i], EstrTiHor[i] == null ? "" : EstrTiHor[i], EstrTaHor[i] == null ? "" : EstrTaHor[i], EstrGraHor[i] == null ? "" : EstrGraHor[i], MoHor[i] == null ? "" : MoHor[i], DaHor[i] == null ? "" : DaHor[i], ColorHor[i] == null ? "" : ColorHor[i], CveMuestra};
            final Servidor InsertarHorizontes = new Servidor("insertar_horizontes");
            if (InsertarHorizontes.Send_Valores(ColHor, ValHor)) {
                // Actualizacion is a copy of the caller's int, so the count is kept only inside
                // this method.
                Actualizacion++;
            }
        }
        // Same rule as for inserts: starting at 1, two horizons both stored give 3 > 2 and pass.
        if (Actualizacion > NombHor.length) {
            Actividad.runOnUiThread(new Runnable() {
                public void run() {
                    new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "Información de la muestra modificada correctamente en el servidor");

                    Intent intento = new Intent(Actividad, MenusInicio.class);
                    intento.putExtra("Email", Email);
                    intento.putExtra("SitioC", Sitio);
                    Actividad.startActivity(intento);
                    Actividad.finish();
                }
            });
        } else {
            Actividad.runOnUiThread(new Runnable() {
                public void run() {
                    new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "No se modificó correctamente la información en el servidor");
                }
            });
        }
    }

    //Se realiza el procedimiento de guardar información en la base de datos local
    private void GuardarMuestra(int CveSitio){
        String[] ColMue = new String[]{"Clave", "Via", "TMuestra", "USuelo", "ORelevante", "Fotografia", "CveSitio"};
        String[] ValMue = new String[]{DatosMue[0].getText().toString(), DatosMue[1].getText().toString(), DatosMue[2].getText().toString(), DatosMue[3].getText().toString(), ObsRel.getText().toString(), Foto.getText().toString(), String.valueOf(CveSitio)};

        // A result of 1 or more counts as a stored row; below 1 the method returns without any
        // message.
        long Insercion = Operaciones.InsertarBD(Actividad.getApplicationContext(), "Muestra", ColMue, ValMue);
        if (Insercion >= 1){
            // The value ObtenerClave returns for IDMuestra is used as the id of the sample just
            // inserted and written into each horizon's CveMuestra.
            int CveMuestra = Operaciones.ObtenerClave(Actividad.getApplicationContext(), "Muestra", "IDMuestra");
            for (int i=0;i<NombHor.length;i++) {
                String[] ColHor = new String[]{"NomHorizonte", "Profundidad", "ATipo", "ATamaño", "AGrado", "MOrganica", "DAparente", "Color", "CveMuestra"};
                String[] ValHor = new String[]{NombHor[i], ProfHor[i], EstrTiHor[i], EstrTaHor[i], EstrGraHor[i], MoHor[i], DaHor[i], ColorHor[i], String.valueOf(CveMuestra)};
                // A failed horizon insert returns -1, which takes the result below 1.
                Insercion = Math.min(Insercion, Operaciones.InsertarBD(Actividad.getApplicationContext(), "Horizonte", ColHor, ValHor));
            }
            // With a sample row id of 5 and horizon ids 6 and 7 the minimum stays 5 and passes; a
            // single -1 drops it to -1 and the error message shows, though the sample row stays
            // stored.
            if (Insercion >= 1){
                new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "Información de la muestra almacenada correctamente");

                Intent intento = new Intent(Actividad, MenusInicio.class);
                intento.putExtra("Email", Email);
                intento.putExtra("SitioC", Sitio);
                Actividad.startActivity(intento);
                Actividad.finish();
            }else {
                new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "No se almacenó correctamente la información");
            }
        }
    }

    //Se realiza el procedimiento de actualización de una muestra en el BD local
    private void ActualizarMuestra(){
        // Column 0 of the row matched in the constructor is read as IDMuestra.
        int CveMuestra = Integer.parseInt(HayMuestra[0][0]);
        String[] ColMue = new String[]{"Via", "TMuestra", "USuelo", "ORelevante", "Fotografia"};
        String[] ValMue = new String[]{DatosMue[1].getText().toString(), DatosMue[2].getText().toString(), DatosMue[3].getText().toString(), ObsRel.getText().toString(), Foto.getText().toString()};

        // The result is compared with 1, so an update that matches no row shows no message and
        // leaves horizons untouched.
        long Actualizacion = Operaciones.ActualizarBD(Actividad.getApplicationContext(), "Muestra", ColMue, ValMue, "IDMuestra=" + CveMuestra);
        if (Actualizacion >= 1){
            // All horizons of the sample are removed before the new ones are inserted, so the
            // stored set always mirrors the form; the delete result is not checked.
            Operaciones.EliminarBD(Actividad.getApplicationContext(), "Horizonte", "CveMuestra=" + CveMuestra);
            for (int i=0;i<NombHor.length;i++) {
                String[] ColHor = new String[]{"NomHorizonte", "Profundidad", "ATipo", "ATamaño", "AGrado", "MOrganica", "DAparente", "Color", "CveMuestra"};
                String[] ValHor = new String[]{NombHor[i], ProfHor[i], EstrTiHor[i], EstrTaHor[i], EstrGraHor[i], MoHor[i], DaHor[i], ColorHor[i], String.valueOf(CveMuestra)};
                // Starting from the update count, any insert that returns -1 brings the minimum
                // below 1 and shows the error message.
                Actualizacion = Math.min(Actualizacion, Operaciones.InsertarBD(Actividad.getApplicationContext(), "Horizonte", ColHor, ValHor));
            }
            if (Actualizacion >= 1){
                new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "Información de la muestra modificada correctamente");

                // Same return to MenusInicio as the other success paths, with Email and SitioC
                // passed on and this activity finished.
                Intent intento = new Intent(Actividad, MenusInicio.class);
                intento.putExtra("Email", Email);
                intento.putExtra("SitioC", Sitio);
                Actividad.startActivity(intento);
                Actividad.finish();
            }else {
                new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "No se modificó correctamente la información");
            }
        }
    }
}
