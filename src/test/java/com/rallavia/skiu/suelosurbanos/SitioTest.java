/*
 * Robolectric tests of the site screen, SitioInterfaz, with the network off. Each test seeds or
 * reads the local Sitio table through OperBasedeDatos and opens the activity with an Email extra.
 * It then clicks a screen button, works on the dialog that the click opens and presses one of that
 * dialog's buttons. Finally it checks the toast, the screen's text views, the button backgrounds,
 * the intent the screen started, or the stored row. The default time zone is saved when each test
 * instance is created and restored after every test, because one test replaces it.
 */
package com.rallavia.skiu.suelosurbanos;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.Menus.MenusInicio;
import com.rallavia.skiu.suelosurbanos.Sitio.SitioInterfaz;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Pantalla del sitio sin red: número, nombre, ubicación, hora y fecha, guardar, buscar y salir. */
public class SitioTest extends PruebaBase {
    /**
     * Sent as the "Email" extra. It must come back in the menu intent and in the CveUsuario column
     * of a saved row.
     */
    private static final String EMAIL = "usuario2@ejemplo.example";
    /**
     * Seeds and reads the Sitio table directly, without going through the screen.
     */
    private final OperBasedeDatos bd = new OperBasedeDatos();
    /**
     * JUnit creates a new instance for each test, so this holds the zone in force before that test
     * ran.
     */
    private final TimeZone huso = TimeZone.getDefault();

    @Before
    public void preparar() {
        sinRed();
    }

    @After
    public void restaurarHuso() {
        // Without this, the custom zone set in horaFechaLlegaConLaActual would stay the default
        // for every later test in the same JVM.
        TimeZone.setDefault(huso);
    }

    private SitioInterfaz abrir() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test clicks them.
        return Robolectric.buildActivity(SitioInterfaz.class, new Intent().putExtra("Email", EMAIL)).setup().get();
    }

    private void tocar(SitioInterfaz s, int id) {
        // idle() after the click lets posted work run, so the dialog the click opens is showing
        // before the helpers look it up.
        s.findViewById(id).performClick();
        idle();
    }

    private EditText campo(int id) {
        // Looks the field up in the open dialog, not in the activity, so it only works while a
        // dialog is showing.
        return (EditText) dialogo().findViewById(id);
    }

    private String campoTexto(int id) {
        return campo(id).getText().toString();
    }

    private void sitio(String... valores) {
        // The values fill the five columns in this order, so callers pass number, name, position,
        // precision, hour/date.
        bd.InsertarBD(contexto, "Sitio", new String[]{"Numero", "Nombre", "SPGeografica", "Precision", "HoraFecha"}, valores);
    }

    private void llenar(SitioInterfaz s, String... valores) {
        // The ids follow the same order as sitio(); fewer than five values throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.textSinumeroReg, R.id.textSinombreReg, R.id.textSiposicionReg, R.id.textSiPrecision, R.id.textSihorafechaReg};
        for (int i = 0; i < ids.length; i++) ((TextView) s.findViewById(ids[i])).setText(valores[i]);
    }

    /**
     * Both leaving paths must close the screen and hand MenusInicio the user's email plus a site
     * summary.
     */
    private void alMenu(SitioInterfaz s, String sitioC) {
        Intent menu = siguiente(s);
        assertEquals(MenusInicio.class.getName(), menu.getComponent().getClassName());
        assertEquals(EMAIL, menu.getStringExtra("Email"));
        assertEquals(sitioC, menu.getStringExtra("SitioC"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void numeroProponeElSiguienteYRechazaUnoOcupado() {
        // The sites are 3 and 7, so the proposed number is the largest plus one (8), not the count
        // plus one (3, which is taken).
        sitio("3", "Parque", "", "", "");
        sitio("7", "Norte", "", "", "");
        SitioInterfaz s = abrir();
        ((TextView) s.findViewById(R.id.textSinombreReg)).setText("Otro");

        tocar(s, R.id.buttonSinumero);
        EditText numero = campo(R.id.editFornum);
        assertEquals("8", numero.getText().toString());
        // The border follows the typed text: 8 is free and gets the accepted border, 3 belongs to
        // Parque and gets the rejected one.
        assertEquals(R.drawable.formatos_borde_edit_aceptado, fondo(numero));
        numero.setText("3");
        assertEquals(R.drawable.formatos_borde_edit_rechazado, fondo(numero));
        // Accepting a taken number names the site that owns it and leaves the screen's number
        // empty.
        boton(BUTTON_POSITIVE);
        assertEquals("El sitio Parque ya existe", ultimoToast());
        assertEquals("", texto(s, R.id.textSinumeroReg));

        tocar(s, R.id.buttonSinumero);
        campo(R.id.editFornum).setText("");
        boton(BUTTON_POSITIVE);
        assertEquals("Ingrese un número de sitio", ultimoToast());

        tocar(s, R.id.buttonSinumero);
        // 5 is free because only 3 and 7 exist, so it is accepted and the button is marked as
        // captured.
        campo(R.id.editFornum).setText("5");
        boton(BUTTON_POSITIVE);
        assertEquals("5", texto(s, R.id.textSinumeroReg));
        assertEquals(R.drawable.formatos_borde_boton_capturado, fondo(s.findViewById(R.id.buttonSinumero)));
        // Un número nuevo empieza un sitio nuevo: los demás campos se vacían
        assertEquals("", texto(s, R.id.textSinombreReg));
    }

    @Test
    public void nombreVaAlFormularioYVacioAvisa() {
        SitioInterfaz s = abrir();
        tocar(s, R.id.buttonSinombre);
        // Accepting the dialog untouched counts as an empty name.
        boton(BUTTON_POSITIVE);
        assertEquals("Ingrese un nombre del sitio", ultimoToast());
        assertEquals("", texto(s, R.id.textSinombreReg));

        tocar(s, R.id.buttonSinombre);
        campo(R.id.editForcad).setText("Parque Norte");
        boton(BUTTON_POSITIVE);
        assertEquals("Parque Norte", texto(s, R.id.textSinombreReg));
        assertEquals(R.drawable.formatos_borde_boton_capturado, fondo(s.findViewById(R.id.buttonSinombre)));
    }

    @Test
    public void ubicacionConGpsMuestraGradosYUtm() {
        // Provider and permissions are set before abrir(), so the activity sees them from the
        // start.
        LocationManager lm = gpsConPermisos();
        Location fijo = new Location(LocationManager.GPS_PROVIDER);
        fijo.setLatitude(19.4326);
        fijo.setLongitude(-99.1332);
        fijo.setAccuracy(5f);
        shadowOf(lm).simulateLocation(fijo);
        SitioInterfaz s = abrir();

        tocar(s, R.id.buttonSiposicion);
        String[] grados = {campoTexto(R.id.editLatGrad), campoTexto(R.id.editLatMin), campoTexto(R.id.editLatSeg),
                seleccion(R.id.spinnerLatDir), campoTexto(R.id.editLongGrad), campoTexto(R.id.editLongMin),
                campoTexto(R.id.editLongSeg), seleccion(R.id.spinnerLongDir), seleccion(R.id.spinnerZona)};
        // Degrees, minutes and seconds are truncated, not rounded. For the latitude, 0.4326° × 60
        // = 25.956′, giving 25′; then 0.956 × 60 = 57.36″, giving 57. For the longitude, 0.1332 ×
        // 60 = 7.992′ gives 7′, and 0.992 × 60 = 59.52″ gives 59. The zone is floor((−99.1332 +
        // 180) / 6) + 1 = 14.
        assertArrayEquals(new String[]{"19", "25", "57", "N", "99", "7", "59", "W", "14 N"}, grados);
        String x = campoTexto(R.id.editX), y = campoTexto(R.id.editY);
        // Zone 14's central meridian is (14 − 1) × 6 − 180 + 3 = −99°. The point lies slightly
        // west of it, so the easting is just under 500000. Both UTM values are checked within a
        // tolerance.
        assertEquals(486017, Double.parseDouble(x), 5);
        assertEquals(2148700, Double.parseDouble(y), 50);
        boton(BUTTON_POSITIVE);
        // The registered position is built from the exact strings the dialog showed.
        assertEquals("X:" + x + " Y:" + y, texto(s, R.id.textSiposicionReg));
        // The 5f accuracy appears with a "Precisión: " prefix on screen.
        assertEquals("Precisión: 5.0 m", texto(s, R.id.textSiPrecision));
        assertEquals(R.drawable.formatos_borde_boton_capturado, fondo(s.findViewById(R.id.buttonSiposicion)));
    }

    @Test
    public void cerrarLaUbicacionDejaDePedirActualizaciones() {
        LocationManager lm = gpsConPermisos();
        SitioInterfaz s = abrir();
        tocar(s, R.id.buttonSiposicion);
        // Starts updates from inside the dialog, then closes it with the negative button.
        dialogo().findViewById(R.id.buttonAct).performClick();
        boton(BUTTON_NEGATIVE);
        // Closing the dialog must unregister the listener. Reopening must register exactly one, so
        // listeners do not pile up across openings.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        tocar(s, R.id.buttonSiposicion);
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
    }

    /** GPS encendido y permisos de ubicación concedidos. */
    private LocationManager gpsConPermisos() {
        LocationManager lm = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((Application) contexto).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return lm;
    }

    private String seleccion(int id) {
        return ((Spinner) dialogo().findViewById(id)).getSelectedItem().toString();
    }

    @Test
    public void ubicacionSinProveedorOSinPermisos() {
        LocationManager lm = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the screen offers to open the location settings instead of
        // reading a position.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SitioInterfaz s = abrir();
        tocar(s, R.id.buttonSiposicion);
        assertEquals("Ningún proveedor de localización activo. ¿Quiere activar uno?",
                shadowOf(dialogo()).getMessage().toString());
        boton(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, siguiente(s).getAction());

        // Con proveedor pero sin permisos no hay lectura: avisa y Aceptar pide las coordenadas
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tocar(s, R.id.buttonSiposicion);
        assertEquals("No ha dado los permisos para detectar la ubicación auromáticamente", ultimoToast());
        // The dialog still opens, with its coordinates left empty.
        assertEquals("", campoTexto(R.id.editX));
        boton(BUTTON_POSITIVE);
        assertEquals("Ingrese las coordenadas UTM", ultimoToast());
        assertEquals("", texto(s, R.id.textSiposicionReg));
    }

    private static String ahora() {
        Calendar c = Calendar.getInstance();
        // Formats the hour unpadded, the minutes with two digits, two spaces, then dd/MM/yy, for
        // example "9:05  01/02/25".
        return c.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", c.get(Calendar.MINUTE)) + "  "
                + new SimpleDateFormat("dd/MM/yy").format(c.getTime());
    }

    @Test
    public void horaFechaLlegaConLaActual() {
        // Un huso en el que la hora local acaba de empezar: sus minutos, de un dígito, llegan con dos
        TimeZone.setDefault(new SimpleTimeZone(-(int) (System.currentTimeMillis() % 3600000), "Prueba"));
        SitioInterfaz s = abrir();
        // The value is read before and after the click. The dialog's value must equal one of them,
        // which tolerates the minute changing during the click.
        String antes = ahora();
        tocar(s, R.id.buttonSihorafecha);
        String despues = ahora();
        String dado = campoTexto(R.id.editHora) + "  " + campoTexto(R.id.editFecha);
        assertTrue(dado, dado.equals(antes) || dado.equals(despues));
        boton(BUTTON_POSITIVE);
        assertEquals(dado, texto(s, R.id.textSihorafechaReg));
        assertEquals(R.drawable.formatos_borde_boton_capturado, fondo(s.findViewById(R.id.buttonSihorafecha)));

        tocar(s, R.id.buttonSihorafecha);
        campo(R.id.editHora).setText("");
        // Emptying the hour and accepting shows a toast and keeps the previously registered value.
        boton(BUTTON_POSITIVE);
        assertEquals("Ingrese una hora y fecha", ultimoToast());
        assertEquals(dado, texto(s, R.id.textSihorafechaReg));
    }

    @Test
    public void guardarInsertaYLuegoActualiza() {
        SitioInterfaz s = abrir();
        tocar(s, R.id.buttonSiguardar);
        assertEquals("Registre un número de sitio antes de almacenar la información", ultimoToast());
        // Without a number, saving only shows a toast and starts no activity.
        assertNull(siguiente(s));

        // Sets the screen's views directly, skipping the dialogs.
        llenar(s, "4", "Parque", "X:1 Y:2", "Precisión: 5.0 m", "10:5  01/02/25");
        tocar(s, R.id.buttonSiguardar);
        assertEquals("Información del sitio almacenada correctamente", ultimoToast());
        // SitioC is the number and name joined by " - ".
        alMenu(s, "4 - Parque");
        String columnas = "Numero, Nombre, SPGeografica, Precision, HoraFecha, CveUsuario";
        // The stored precision drops the "Precisión: " prefix shown on screen, and CveUsuario is
        // filled from the Email extra.
        assertArrayEquals(new String[][]{{"4", "Parque", "X:1 Y:2", "5.0 m", "10:5  01/02/25", EMAIL}},
                bd.ConsultarBD(contexto, "Sitio", columnas, ""));

        s = abrir();
        // The same number 4 on a fresh screen updates the existing row instead of adding one. The
        // table still holds one row, with the empty position and precision stored as "".
        llenar(s, "4", "Norte", "", "", "11:0  02/02/25");
        tocar(s, R.id.buttonSiguardar);
        assertEquals("Información del sitio modificada correctamente", ultimoToast());
        alMenu(s, "4 - Norte");
        assertArrayEquals(new String[][]{{"4", "Norte", "", "", "11:0  02/02/25", EMAIL}},
                bd.ConsultarBD(contexto, "Sitio", columnas, ""));
    }

    @Test
    public void buscarListaLosSitiosYCargaElElegido() {
        sitio("3", "Parque", "", "", "10:5  01/02/25");
        sitio("7", "Norte", "X:1 Y:2", "5.0 m", "9:30  02/02/25");
        SitioInterfaz s = abrir();
        int[] ids = {R.id.textSinumeroReg, R.id.textSinombreReg, R.id.textSiposicionReg, R.id.textSiPrecision, R.id.textSihorafechaReg};
        View posicion = s.findViewById(R.id.buttonSiposicion);

        tocar(s, R.id.buttonSibuscar);
        // Items read "Sitio:" plus the number and name, listed in the order the sites were
        // inserted.
        assertArrayEquals(new CharSequence[]{"Sitio:3 - Parque", "Sitio:7 - Norte"}, shadowOf(dialogo()).getItems());
        elegir(1);
        String[] cargado = new String[5];
        for (int i = 0; i < 5; i++) cargado[i] = texto(s, ids[i]);
        // The loaded precision gets the "Precisión: " prefix back, and the position button is
        // marked as captured.
        assertArrayEquals(new String[]{"7", "Norte", "X:1 Y:2", "Precisión: 5.0 m", "9:30  02/02/25"}, cargado);
        assertEquals(R.drawable.formatos_borde_boton_capturado, fondo(posicion));

        // Un sitio sin ubicación deja su botón sin marca
        tocar(s, R.id.buttonSibuscar);
        elegir(0);
        assertEquals("Parque", texto(s, R.id.textSinombreReg));
        assertEquals("", texto(s, R.id.textSiposicionReg));
        assertEquals(R.drawable.formatos_borde_boton_sin_fondo, fondo(posicion));
        // Parque has an hour and date, so that button stays marked as captured.
        assertEquals(R.drawable.formatos_borde_boton_capturado, fondo(s.findViewById(R.id.buttonSihorafecha)));
    }

    @Test
    public void cancelarYAtrasVuelvenAlMenu() {
        SitioInterfaz s = abrir();
        tocar(s, R.id.buttonSicancelar);
        // Cancel and back both report "Ninguno" as the site summary.
        alMenu(s, "Ninguno");

        s = abrir();
        s.onBackPressed();
        alMenu(s, "Ninguno");
    }
}
