/*
 * Turns a button click into a location form: when GPS or network location is on, it opens a dialog
 * that shows the best provider's last known fix as sexagesimal latitude and longitude and as UTM
 * easting, northing and zone. On Aceptar it copies X, Y and accuracy back to views handed in by
 * the caller. With neither provider on, it offers the system location settings instead. The same
 * object is registered as the location listener while the dialog is open; its callbacks only write
 * a status line, and dismissing the dialog unregisters it. onClick must run first, because it sets
 * the LocationManager every later step uses.
 */
package com.rallavia.skiu.suelosurbanos.Operaciones;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.R;

import java.text.DecimalFormat;

import org.gps.utils.UTMPoint;
import org.gps.utils.UTMUtils;

public class Ubicacion implements View.OnClickListener, LocationListener{
    private Context Contexto;
    private TextView Registro, Precision, TextProve, TextEstatus;
    private EditText EditPreci, EditX, EditY;
    /**
     * Three fields each for latitude and longitude, indexed 0 degrees, 1 minutes, 2 seconds,
     * matching elements 1 to 3 of the arrays returned by DecToLatSexa and DecToLongSexa.
     */
    private EditText EditLat[] = new EditText[3];
    private EditText EditLong[] = new EditText[3];
    private Spinner SpDirLat, SpDirLong, SpZona;
    private ArrayAdapter AdapSpLat, AdapSpLong, AdapSpZona;
    /**
     * Keeps at most three decimals for the UTM values, so an easting of 483212.45678 is shown as
     * 483212.457.
     */
    private DecimalFormat Formato = new DecimalFormat("#.###");
    private ImageButton BotonPintar, BActualizar;
    private View Prompt;
    /**
     * Passed as the minimum time (60000 ms) and, with the next constant, the minimum distance
     * between location updates.
     */
    private static final long TIEMPO_MIN = 1 * 60 * 1000;//milisegundos
    private static final long DISTANCIA_MIN = 5;//metros
    /**
     * Indexed by the provider status code: 0 out of service, 1 temporarily unavailable, 2
     * available.
     */
    private static final String[] Estado = {"fuera de servicio",
            "temporalmente no disponible", "disponible"};
    private String ProveeUbicacion;
    /**
     * Set on every click and then used by the dialog, the refresh button and the dismiss listener,
     * so it must not be null before Inflar runs.
     */
    private LocationManager ManejaUbicacion;

    /**
     * Stores the host screen's record, accuracy and capture button, which are changed only when
     * the dialog is accepted with both UTM values filled.
     */
    public Ubicacion(Context Contexto, TextView Registro, TextView Precision, ImageButton BotonPintar) {
        this.Contexto = Contexto;
        this.Registro = Registro;
        this.Precision = Precision;
        this.BotonPintar = BotonPintar;
    }


    @Override
    public void onClick(View v) {
        //Obtener el servicio de localización del sistema
        ManejaUbicacion = (LocationManager) Contexto.getSystemService(Contexto.LOCATION_SERVICE);
        //Comprueba si está activo la localización(por GPS o Redes)
        if (!ManejaUbicacion.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !ManejaUbicacion.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Neither provider is enabled, so no form is shown; the user is offered the settings
            // screen instead.
            AlertaConfiguracion();
        } else {
            Inflar();
        }
    }

    private void Inflar() {
        //infla el layout de localización
        LayoutInflater LaydInfla = LayoutInflater.from(Contexto);
        // Iniciar must follow this inflate, because it looks up every form view inside Prompt.
        Prompt = LaydInfla.inflate(R.layout.formulario_ubicacion, null);
        Iniciar();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Contexto);
        alertDialogBuilder.setView(Prompt);
        alertDialogBuilder.setTitle("Ubicación").setMessage(null).setIcon(R.drawable.iconos_ubicacion_small)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // matches("") is true only for an empty string, so both X and Y must hold
                        // some text before the host views are updated and the button is marked as
                        // captured.
                        if (!EditX.getText().toString().matches("") &&
                                !EditY.getText().toString().matches("")) {
                            BotonPintar.setBackgroundResource(R.drawable.formatos_borde_boton_capturado);
                            Registro.setText("X:"+EditX.getText().toString()+" Y:"+EditY.getText().toString());
                            Precision.setText("Precisión: "+EditPreci.getText().toString()+" m");
                        } else
                            new MostrarToastP().MostrarMensaje(Contexto, "Ingrese las coordenadas UTM");
                        // The keyboard helper receives all eight entry fields whether or not the
                        // coordinates were accepted.
                        EditText[] EditReg = new EditText[]{EditLat[0], EditLat[1], EditLat[2],
                                EditLong[0], EditLong[1], EditLong[2], EditX, EditY};
                        new CerrarTeclado(Contexto, EditReg);
                    }
                }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                EditText[] EditReg = new EditText[]{EditLat[0], EditLat[1], EditLat[2],
                        EditLong[0], EditLong[1], EditLong[2], EditX, EditY};
                new CerrarTeclado(Contexto, EditReg);
            }}).setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Without removeUpdates the listener would keep receiving updates and writing to the
            // status view of a closed dialog.
            public void onDismiss(DialogInterface dialog) {
                //Al cerrar el formulario se dejan de pedir actualizaciones de localización
                ManejaUbicacion.removeUpdates(Ubicacion.this);
            }});

        // Fills the form once before the dialog is shown; the refresh button below repeats the
        // same lookup on demand.
        MostrarLocalizacion();

        BActualizar = (ImageButton) Prompt.findViewById(R.id.buttonAct);
        BActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MostrarLocalizacion();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Applied after show(), once the dialog exists on screen.
        new FormatoDialogo(alertDialog, Contexto);
    }

    private void Iniciar(){
        TextProve = (TextView) Prompt.findViewById(R.id.editProveedor);
        TextEstatus = (TextView) Prompt.findViewById(R.id.editEstatus);
        EditPreci = (EditText) Prompt.findViewById(R.id.editPrecision);
        EditLat[0] = (EditText) Prompt.findViewById(R.id.editLatGrad);
        EditLat[1] = (EditText) Prompt.findViewById(R.id.editLatMin);
        EditLat[2] = (EditText) Prompt.findViewById(R.id.editLatSeg);
        new ColorEditText(Contexto, EditLat);
        SpDirLat = (Spinner) Prompt.findViewById(R.id.spinnerLatDir);
        // The hemisphere spinners hold the DirLat and DirLong resource items, which are later
        // selected by matching the "N"/"S" or "E"/"W" string from the conversions.
        AdapSpLat = ArrayAdapter.createFromResource(Contexto, R.array.DirLat,
                android.R.layout.simple_spinner_item);
        AdapSpLat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpDirLat.setAdapter(AdapSpLat);
        EditLong[0] = (EditText) Prompt.findViewById(R.id.editLongGrad);
        EditLong[1] = (EditText) Prompt.findViewById(R.id.editLongMin);
        EditLong[2] = (EditText) Prompt.findViewById(R.id.editLongSeg);
        new ColorEditText(Contexto, EditLong);
        SpDirLong = (Spinner) Prompt.findViewById(R.id.spinnerLongDir);
        AdapSpLong = ArrayAdapter.createFromResource(Contexto, R.array.DirLong,
                android.R.layout.simple_spinner_item);
        AdapSpLong.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpDirLong.setAdapter(AdapSpLong);
        EditX = (EditText) Prompt.findViewById(R.id.editX);
        EditY = (EditText) Prompt.findViewById(R.id.editY);
        SpZona = (Spinner) Prompt.findViewById(R.id.spinnerZona);
        AdapSpZona = ArrayAdapter.createFromResource(Contexto, R.array.ZonaUTM,
                android.R.layout.simple_spinner_item);
        AdapSpZona.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpZona.setAdapter(AdapSpZona);
    }

    private void SeleccionoProveedor(){
        //selecciona el proveedor (por GPS o Red) para detectar la localización
        Criteria criterio = new Criteria();
        // Asks for a free, fine-accuracy provider without altitude; with enabledOnly true,
        // getBestProvider only chooses among enabled providers.
        criterio.setCostAllowed(false);
        criterio.setAltitudeRequired(false);
        criterio.setAccuracy(Criteria.ACCURACY_FINE);
        ProveeUbicacion = ManejaUbicacion.getBestProvider(criterio, true);
        TextProve.setText(ProveeUbicacion);
    }

    private void MostrarLocalizacion() {
        SeleccionoProveedor();
        TextEstatus.setText("");
        // Old degree, minute and second values are cleared first, so a failed lookup leaves those
        // fields empty instead of stale.
        for(int i=0; i<EditLat.length; i++){EditLat[i].setText(""); EditLong[i].setText("");}
        Location LocActual = null;
        //Obtener la última ubicación del usuario, si se dispone de una
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, both fine and coarse permissions must be granted at runtime; if
            // either is missing a toast is shown, LocActual stays null and X, Y and accuracy are
            // cleared.
            if (ActivityCompat.checkSelfPermission(Contexto, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Contexto,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //Actualizados de localización apartir de un tiempo determinado y tras haber cambiado
                //una distancia determinada
                ManejaUbicacion.requestLocationUpdates(ProveeUbicacion, TIEMPO_MIN, DISTANCIA_MIN,this);
                LocActual = ManejaUbicacion.getLastKnownLocation(ProveeUbicacion);
            }
            else
                new MostrarToastP().MostrarMensaje(Contexto,
                        "No ha dado los permisos para detectar la ubicación auromáticamente");
        }else {
            // Below Android M, permissions are granted at install, so updates are requested
            // without a check.
            ManejaUbicacion.requestLocationUpdates(ProveeUbicacion, TIEMPO_MIN, DISTANCIA_MIN,this);
            LocActual = ManejaUbicacion.getLastKnownLocation(ProveeUbicacion);
        }
        if (LocActual == null) {
            EditX.setText("");
            EditY.setText("");
            EditPreci.setText("");
        } else {
            Object[] LatSexa = DecToLatSexa(LocActual.getLatitude());
            Object[] LongSexa = DecToLongSexa(LocActual.getLongitude());
            Object[] utms = GradToUTM(LocActual.getLatitude(), LocActual.getLongitude());

            EditLat[0].setText(LatSexa[1].toString());
            EditLat[1].setText(LatSexa[2].toString());
            EditLat[2].setText(LatSexa[3].toString());
            // getPosition matches the "N" or "S" string against the adapter items to choose the
            // spinner entry.
            int PosicionSp = AdapSpLat.getPosition(LatSexa[0]);
            SpDirLat.setSelection(PosicionSp);
            EditLong[0].setText(LongSexa[1].toString());
            EditLong[1].setText(LongSexa[2].toString());
            EditLong[2].setText(LongSexa[3].toString());
            PosicionSp = AdapSpLong.getPosition(LongSexa[0]);
            SpDirLong.setSelection(PosicionSp);
            EditX.setText(Formato.format(utms[0]));
            EditY.setText(Formato.format(utms[1]));
            // The zone entry is found by the UTM zone number followed by " N", so zone 14 is
            // looked up as "14 N"; the zone letter in utms[3] is not used.
            PosicionSp = AdapSpZona.getPosition(utms[2]+" N");
            SpZona.setSelection(PosicionSp);
            EditPreci.setText(String.valueOf(LocActual.getAccuracy()));
        }
    }

    /**
     * Returns hemisphere, whole degrees, minutes and seconds, each cut down to a whole number;
     * zero and -0.0 both give "N".
     */
    public Object[] DecToLatSexa(double latitude) {
        int latitude_sign = 1; //me vá a decir la dirección 1.-norte -1.-sur
        if (latitude < 0)
            latitude_sign = -1;
        double latitude_deg = Math.floor(Math.abs(latitude)); //los grados
        double latitude_min = Math.floor((Math.abs(latitude) - latitude_deg) * 60); //los minutos
        // Seconds are truncated like degrees and minutes. For example, 19.4326 gives 19°,
        // 0.4326*60 = 25.956 so 25', and 0.956*60 = 57.36 so 57". The result is N, 19, 25, 57.
        double latitude_sec = Math.floor((((Math.abs(latitude) - latitude_deg) * 60) - latitude_min) * 60); //los segundos
        return new Object[]{latitude_sign > 0 ? "N" : "S", (int) (Math.abs(latitude_deg)),
                (int) (latitude_min), (int) Math.round(latitude_sec)};
    }

    /**
     * Works like DecToLatSexa, but with "E" or "W". For example, -99.1332 gives W and 99°,
     * 0.1332*60 = 7.992 so 7', and 0.992*60 = 59.52 so 59". The result is W, 99, 7, 59.
     */
    public Object[] DecToLongSexa(double longitude) {
        int longitude_sign = 1; //me vá a decir la dirección 1.-este -1.-oeste
        if (longitude < 0)
            longitude_sign = -1;
        double longitude_deg = Math.floor(Math.abs(longitude)); //los grados
        double longitude_min = Math.floor((Math.abs(longitude) - longitude_deg) * 60); //los minutos
        double longitude_sec = Math.floor((((Math.abs(longitude) - longitude_deg) * 60) - longitude_min) * 60); //los segundos
        return new Object[]{longitude_sign > 0 ? "E" : "W", (int) (Math.abs(longitude_deg)),
                (int) (longitude_min), (int) Math.round(longitude_sec)};
    }

    /**
     * Returns easting and northing in metres and the zone number and letter, in that order; the 22
     * is passed to LLtoUTM as given.
     */
    public Object[] GradToUTM(double latitude, double longitude) {
        //utm 0.-este, 1.-norte, 2.-zona UTM, 3.-letra de zona UTM
        UTMPoint utmpoint = UTMUtils.LLtoUTM(22, latitude, longitude);
        return new Object[]{utmpoint.getEasting(), utmpoint.getNorthing(), utmpoint.getZoneNumber(), utmpoint.getZoneLetter()};
    }

    private void AlertaConfiguracion() {
        AlertDialog.Builder AlertaLocalConstr = new AlertDialog.Builder(Contexto);
        AlertaLocalConstr
                .setTitle("Configuración de localización")
                .setMessage("Ningún proveedor de localización activo. ¿Quiere activar uno?")
                .setPositiveButton("Configuración", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the system screen where location sources are switched on; the form
                        // is not opened afterwards, so the user must tap again.
                        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        Contexto.startActivity(i);
                    }
                })
                .setNegativeButton("Cancelar", null);
        AlertDialog AlertaLocalizacion = AlertaLocalConstr.create();
        AlertaLocalizacion.show();
        new FormatoDialogo(AlertaLocalizacion, Contexto);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only tells the user that the position changed; the fields are refilled when the refresh
        // button runs MostrarLocalizacion.
        TextEstatus.setText("Cambió su ubicación, actualice");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Math.max turns a negative status into 0, so it shows as out of service.
        TextEstatus.setText(provider+" "+Estado[Math.max(0, status)]);
    }

    @Override
    public void onProviderEnabled(String provider) {
        TextEstatus.setText(provider+" habilitado");
    }

    @Override
    public void onProviderDisabled(String provider) {
        TextEstatus.setText(provider+" deshabilitado");
    }
}
