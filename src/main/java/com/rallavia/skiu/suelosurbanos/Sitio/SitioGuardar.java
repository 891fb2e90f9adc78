package com.rallavia.skiu.suelosurbanos.Sitio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.BD.Servidor;
import com.rallavia.skiu.suelosurbanos.Menus.MenusInicio;
import com.rallavia.skiu.suelosurbanos.Operaciones.HayInternet;
import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;

/**
 *
 *•Script. Clase OnclickListener para el botón guardar
 */

public class SitioGuardar implements View.OnClickListener{

    private Activity Actividad;
    /**
     * Expects the five fields in SitioInterfaz order: number, name, position, precision, time and
     * date.
     */
    private TextView[] DatosSi;
    private String EUsuario;
    private OperBasedeDatos Operaciones= new OperBasedeDatos();
    private HayInternet Internet= new HayInternet();

    public SitioGuardar(Activity Actividad, TextView[] DatosSi, String EUsuario)
    {
        this.Actividad=Actividad;
        this.DatosSi=DatosSi;
        this.EUsuario=EUsuario;
    }
    @Override
    public void onClick(View v) {
        //Número del sitio vacío
        if (DatosSi[0].getText().toString().matches(""))
        {
            new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(),
                    "Registre un número de sitio antes de almacenar la información");
        }
        //Hay un número en el textview
        else
        {
            // With 1 or more, the server is checked for the number, then the site is updated or
            // inserted there. Otherwise the same choice is made against the local table.
            int HayConexion =Internet.PInternet(Actividad);
            //Existe alguna conexion a internet
            if (HayConexion>=1)
            {
                //Mostrar progress dialog
                final ProgressDialog bp=new ProgressDialog(Actividad);
                bp.setMessage("Cargando datos, espere...");
                bp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                bp.setCancelable(false);
                bp.show();
                Thread h=new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Servidor Consulta= new Servidor("comprobar_sitio_suelos");
                        // The number is sent as typed; only the local path parses it as an
                        // integer.
                        Consulta.Send_Valores(new String[]{"Numero"}, new String[]{DatosSi[0].getText().toString()});
                        Actividad.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //El sitio ya existe en el servidor, se actualiza
                                if (Consulta.getRequest()!=null)
                                {
                                    // A non-null reply from the check means the number already
                                    // exists on the server, so the site is updated rather than
                                    // inserted.
                                    ActualizarEnServidor();
                                    // The dialog closes as soon as the update thread starts, not
                                    // when the update finishes.
                                    bp.dismiss();
                                }
                                //El sitio no existe en el servidor, se guarda
                                else
                                {
                                    GuardarEnServidor();
                                    bp.dismiss();
                                }
                            }
                        });
                    }
                });
                h.start();
            }
            //No hay internet, se guarda en la bd local
            else
            {
                // Integer.parseInt throws NumberFormatException if the number field is not a whole
                // number. Only Numero is read, just to test whether a row exists.
                String[][] HaySitio=Operaciones.ConsultarBD(Actividad.getApplicationContext(),
                        "Sitio", "Numero", "Numero="+Integer.parseInt(DatosSi[0].getText().toString()));
                //El sitio ya existe en la bd local, se actualiza
                if (HaySitio.length>0)
                {
                    ActualizarSitio();
                }
                //El sitio no existe en la bd local, se almacena
                else
                {
                    GuardarSitio();
                }
            }
        }
    }

    /**
     * PROCEDIMIENTO GUARDAR EN LA BD DEL SERVIDOR
     * Almacenamiento del sitio, en el servidor
     */
    private void GuardarEnServidor()
    {
        // Server column names differ from the local ones (PGeo and GPrecision versus SPGeografica
        // and Precision). Values must stay in the same order as the names.
        String[] ColSitio= {"Numero", "Nombre", "PGeo","GPrecision", "HoraFecha", "CveUsuario"};
        String Precision="";
        if (!DatosSi[3].getText().toString().matches(""))
        {
            // Drops the 11-character "Precisión: " prefix, e.g. "Precisión: 5.0" becomes "5.0".
            // Non-empty text shorter than 11 characters throws StringIndexOutOfBoundsException.
            Precision=DatosSi[3].getText().toString().substring(11, DatosSi[3].getText().toString().length());
        }
        final String[] ValSitio= { DatosSi[0].getText().toString(), DatosSi[1].getText().toString(), DatosSi[2].
                getText().toString(), Precision, DatosSi[4].getText().toString(), EUsuario };
        Thread h=new Thread(new Runnable() {
            @Override
            public void run() {
                // Send_Valores returning true selects the success path: toast, then the menu.
                Servidor Operacion= new Servidor("insertar_sitio_suelos");
                //La información se almacenó existosamente en el servidor
                if (Operacion.Send_Valores(ColSitio, ValSitio))
                {
                    Actividad.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(),
                                    "Información del sitio almacenada correctamente en el servidor");
                            // On success the menu is reopened with the user's email and the site
                            // as SitioC, "Numero - Nombre" like the sample screen's spinner items,
                            // and this activity is closed.
                            Intent i= new Intent (Actividad, MenusInicio.class);
                            i.putExtra("Email", EUsuario);
                            i.putExtra("SitioC", DatosSi[0].getText()+" - "+DatosSi[1].getText());
                            Actividad.startActivity(i);
                            Actividad.finish();
                        }
                    });
                }
                //La información no se almaceno existosamente en el servidor
                else
                {
                    Actividad.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(),
                                    "No se almacenó correctamente la información en el servidor");
                        }
                    });
                }
            }
        });
        h.start();
    }

    /**
     * PROCEDIMIENTO ACTUALIZAR EN LA BD DEL SERVIDOR
     * Actualización del sitio, en el servidor
     */
    private void ActualizarEnServidor()
    {
        // CveUsuario is sent only on insert, not on this update.
        String[] ColSitio= {"Numero", "Nombre", "PGeo","GPrecision", "HoraFecha"};
        String Precision="";
        if (!DatosSi[3].getText().toString().matches(""))
        {
            Precision=DatosSi[3].getText().toString().substring(11, DatosSi[3].getText().toString().length());
        }
        final String[] ValSitio= { DatosSi[0].getText().toString(), DatosSi[1].getText().toString(),
                DatosSi[2].getText().toString(), Precision, DatosSi[4].getText().toString()};
        Thread h=new Thread(new Runnable() {
            @Override
            public void run() {
                Servidor Operacion= new Servidor("actualizar_sitio_suelos");
                //La información se actualizó existosamente en el servidor
                if (Operacion.Send_Valores(ColSitio, ValSitio))
                {
                    Actividad.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(),
                                    "Información del sitio modificada correctamente en el servidor");
                            Intent i= new Intent (Actividad, MenusInicio.class);
                            i.putExtra("Email", EUsuario);
                            i.putExtra("SitioC", DatosSi[0].getText()+" - "+DatosSi[1].getText());
                            Actividad.startActivity(i);
                            Actividad.finish();
                        }
                    });
                }
                //La información no se modificó existosamente en el servidor
                else
                {
                    Actividad.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(),
                                    "No se modificó correctamente la información en el servidor");
                        }
                    });
                }
            }
        });
        h.start();
    }
    /**
     * PROCEDIMIENTO GUARDAR EN LA BD
     * Almacenamiento del sitio, en la bd local
     */
    private void GuardarSitio()
    {
        // Local insert; a result from InsertarBD of 1 or more counts as success.
        String[] ColSitio= {"Numero", "Nombre", "SPGeografica","Precision", "HoraFecha", "CveUsuario"};
        String Precision="";
        if (!DatosSi[3].getText().toString().matches(""))
        {
            Precision=DatosSi[3].getText().toString().substring(11, DatosSi[3].getText().toString().length());
        }
        String[] ValSitio= { DatosSi[0].getText().toString(), DatosSi[1].getText().toString(),
                DatosSi[2].getText().toString(), Precision, DatosSi[4].getText().toString(),
                EUsuario };
        //La información se almacenó existosamente en la bd local
        if (Operaciones.InsertarBD(Actividad.getApplicationContext(),"Sitio", ColSitio, ValSitio)>=1)
        {
            new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(),
                    "Información del sitio almacenada correctamente");
            Intent i= new Intent (Actividad, MenusInicio.class);
            i.putExtra("Email", EUsuario);
            i.putExtra("SitioC", DatosSi[0].getText()+" - "+DatosSi[1].getText());
            Actividad.startActivity(i);
            Actividad.finish();
        }
        //La información no se almacenó existosamente en la bd local
        else
        {
            new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(),
                    "No se almacenó correctamente la información");
        }
    }

    /**
     * PROCEDIMIENTO ACTUALIZAR EN LA BD
     * Actualización del sitio, en la bd local
     */
    private void ActualizarSitio()
    {
        // Numero is not among the updated columns. It selects the row in the condition below, used
        // as typed rather than parsed.
        String[] ColSitio= {"Nombre", "SPGeografica","Precision", "HoraFecha"};
        String Precision="";
        //Con este condicional se evita hacer un substring a un valor vacío
        if (!DatosSi[3].getText().toString().matches(""))
        {
            Precision=DatosSi[3].getText().toString().substring(11, DatosSi[3].getText().toString().length());
        }
        String[] ValSitio= { DatosSi[1].getText().toString(), DatosSi[2].getText().toString(),
        Precision, DatosSi[4].getText().toString()  };
        //La información se actualizó existosamente en la bd local
        if (Operaciones.ActualizarBD(Actividad.getApplicationContext(),"Sitio", ColSitio, ValSitio,
                "Numero="+DatosSi[0].getText().toString())>=1)
        {
            new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(),
                    "Información del sitio modificada correctamente");
            Intent i= new Intent (Actividad, MenusInicio.class);
            i.putExtra("Email", EUsuario);
            i.putExtra("SitioC", DatosSi[0].getText()+" - "+DatosSi[1].getText());
            Actividad.startActivity(i);
            Actividad.finish();
        }
        //La información no se actualizó existosamente en la bd local
        else
        {
            new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(),
                    "No se modificó correctamente la información");
        }
    }
}
