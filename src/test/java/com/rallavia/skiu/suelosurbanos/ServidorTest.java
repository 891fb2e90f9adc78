/*
 * Exercises the app's online path in Robolectric: each test starts a local ServidorSuelos, seeds
 * it through the same Servidor requests the app uses (pedir and its wrappers), then drives the
 * real activities and checks both the screens and the server's stored rows. Activities talk to the
 * server on background threads, so every check that depends on a reply goes through esperar, which
 * keeps running the main looper until the condition holds. Dialog helpers always act on the latest
 * dialog, so a step has to open its dialog before campo, elegir, boton or llenar touch it.
 */
package com.rallavia.skiu.suelosurbanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.Servidor;
import com.rallavia.skiu.suelosurbanos.Consulta.ConsultaMuestra;
import com.rallavia.skiu.suelosurbanos.Consulta.ConsultaSitio;
import com.rallavia.skiu.suelosurbanos.Menus.MenusInicio;
import com.rallavia.skiu.suelosurbanos.Muestra.MuestraInterfaz;
import com.rallavia.skiu.suelosurbanos.Sitio.SitioInterfaz;

import org.h2.api.Trigger;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Camino en línea: con red, cada pantalla lee y escribe en el servidor (el de reemplazo). */
public class ServidorTest extends PruebaBase {
    /**
     * Column names for insertar_horizontes: nine names that pair one-to-one with the nine values
     * each call passes, the last being the CveSuelo key of the owning muestra.
     */
    private static final String HOR = "NomHorizonte,Profundidad,ATipo,ATamano,AGrado,MOrganica,DAparente,Color,CveSuelo";

    @Before
    public void preparar() throws Exception {
        conServidor();
    }

    /**
     * The menu's muestra button stays disabled while the server has no sitio and turns on once one
     * exists; each botonMuestra call opens a new menu so it reads the current server state.
     */
    @Test
    public void botonMuestraSoloConUnSitioEnElServidor() {
        View boton = botonMuestra();
        assertFalse(boton.isEnabled());
        assertEquals(R.drawable.formatos_borde_boton_inactivo, fondo(boton));
        sitio("1", "Parque");
        assertTrue(botonMuestra().isEnabled());
    }

    /**
     * The proposed number is one past the highest existing one: with sitios 1 and 4 stored it
     * proposes 5, not 3.
     */
    @Test
    public void numeroDeSitioPropuestoYRepetidoRechazado() {
        SitioInterfaz si = Robolectric.buildActivity(SitioInterfaz.class, new Intent().putExtra("Email", "a@b")).setup().get();
        si.findViewById(R.id.buttonSinumero).performClick();
        esperar(() -> "1".equals(campo(R.id.editFornum).getText().toString()));

        sitio("1", "Parque");
        sitio("4", "Jardin");
        // A new activity is built so the number proposal is asked of the server again after the
        // two inserts.
        si = Robolectric.buildActivity(SitioInterfaz.class, new Intent().putExtra("Email", "a@b")).setup().get();
        si.findViewById(R.id.buttonSinumero).performClick();
        EditText numero = campo(R.id.editFornum);
        esperar(() -> "5".equals(numero.getText().toString()));
        esperarFondo(numero, R.drawable.formatos_borde_edit_aceptado);
        numero.setText("4");
        // Typing a number already taken flips the field to the rejected border once the server
        // answers; accepting anyway shows the toast and leaves the number unregistered.
        esperarFondo(numero, R.drawable.formatos_borde_edit_rechazado);
        boton(AlertDialog.BUTTON_POSITIVE);
        esperar(() -> "El sitio 4 ya existe".equals(ultimoToast()));
        assertEquals("", texto(si, R.id.textSinumeroReg));
    }

    /**
     * One activity inserts, a second one finds a sitio through the search list and then saves it
     * as a modification rather than a new row.
     */
    @Test
    public void guardarSitioInsertaBuscarLoCargaYGuardarDeNuevoActualiza() {
        SitioInterfaz si = Robolectric.buildActivity(SitioInterfaz.class, new Intent().putExtra("Email", "a@b")).setup().get();
        si.findViewById(R.id.buttonSinumero).performClick();
        esperar(() -> "1".equals(campo(R.id.editFornum).getText().toString()));
        boton(AlertDialog.BUTTON_POSITIVE);
        esperar(() -> "1".equals(texto(si, R.id.textSinumeroReg)));
        nombreSitio(si, "Parque");
        si.findViewById(R.id.buttonSiguardar).performClick();
        esperar(si::isFinishing);
        assertEquals("Información del sitio almacenada correctamente en el servidor", ultimoToast());
        Intent menu = siguiente(si);
        assertEquals(MenusInicio.class.getName(), menu.getComponent().getClassName());
        assertEquals("1 - Parque", menu.getStringExtra("SitioC"));
        // Fields come back separated by &nbsp: row key, Numero, Nombre, PGeo, GPrecision,
        // HoraFecha and CveUsuario; the three middle ones are empty because this screen never set
        // them.
        assertEquals("1&nbsp1&nbspParque&nbsp&nbsp&nbsp&nbspa@b", pedir("seleccionar_sitios_suelos", ""));

        sitio("2", "Jardin");
        SitioInterfaz otra = Robolectric.buildActivity(SitioInterfaz.class, new Intent().putExtra("Email", "a@b")).setup().get();
        otra.findViewById(R.id.buttonSibuscar).performClick();
        // Searching shows a ProgressDialog first; the list dialog replaces it when the server
        // answers.
        esperar(() -> !(dialogo() instanceof ProgressDialog));
        assertEquals(Arrays.asList("Sitio:1 - Parque", "Sitio:2 - Jardin"), items());
        // Row 1 is the second entry, "Sitio:2 - Jardin".
        elegir(1);
        esperar(() -> "Jardin".equals(texto(otra, R.id.textSinombreReg)));
        assertEquals("2", texto(otra, R.id.textSinumeroReg));
        assertEquals("Precisión: 5.0", texto(otra, R.id.textSiPrecision));

        nombreSitio(otra, "Bosque");
        otra.findViewById(R.id.buttonSiguardar).performClick();
        esperar(otra::isFinishing);
        assertEquals("Información del sitio modificada correctamente en el servidor", ultimoToast());
        assertEquals("2 - Bosque", siguiente(otra).getStringExtra("SitioC"));
        // The update changes only the name: the coordinates, precision and time seeded by sitio
        // stay, and the row keeps key 2.
        assertEquals("2&nbsp2&nbspBosque&nbsp19.4 -99.1&nbsp5.0&nbsp10:00&nbspa@b",
                pedir("seleccionar_sitios_condicion_suelos", "Numero", "2"));
    }

    /**
     * The site spinner is filled from the server and preselects the SitioC extra: "2 - Jardin" is
     * at position 1.
     */
    @Test
    public void muestraLlenaSitiosDelServidorYRechazaClaveTomada() {
        sitio("1", "Parque");
        sitio("2", "Jardin");
        muestraEn("M1", "2");
        MuestraInterfaz mi = muestra("2 - Jardin");
        Spinner sp = mi.findViewById(R.id.spinnerMuisitio);
        assertEquals(2, sp.getCount());
        assertEquals("1 - Parque", sp.getItemAtPosition(0));
        assertEquals(1, sp.getSelectedItemPosition());

        mi.findViewById(R.id.buttonMuiclave).performClick();
        EditText clave = campo(R.id.editForcad);
        clave.setText("M1");
        // M1 already exists on the server, so it is rejected; M2 is free and accepted.
        esperarFondo(clave, R.drawable.formatos_borde_edit_rechazado);
        clave.setText("M2");
        esperarFondo(clave, R.drawable.formatos_borde_edit_aceptado);
    }

    /**
     * Via row 0 stores "Primaria", tipo row 1 "Control", and via row 3 later stores "Rural", as
     * the server rows below show.
     */
    @Test
    public void guardarMuestraInsertaConHorizontesYLuegoLosReemplaza() {
        sitio("1", "Parque");
        MuestraInterfaz mi = muestraConClave("M1");
        mi.findViewById(R.id.buttonMuivia).performClick();
        elegir(0);
        mi.findViewById(R.id.buttonMuitipo).performClick();
        elegir(1);
        horizontes(mi, 2);
        llenar(mi, R.id.buttonMuinombre, "A", "B");
        // Depth takes two fields per horizon, joined by " a ": values 0,10 and 10,30 become "0 a
        // 10" and "10 a 30".
        llenar(mi, R.id.buttonMuiprofundidad, "0", "10", "10", "30");
        mi.findViewById(R.id.buttonMuiguardar).performClick();
        esperar(mi::isFinishing);
        assertEquals("Información de la muestra almacenada correctamente en el servidor", ultimoToast());
        assertEquals("1 - Parque", siguiente(mi).getStringExtra("SitioC"));
        assertEquals("1&nbspM1&nbspPrimaria&nbspControl&nbsp&nbsp&nbsp&nbsp1", pedir("seleccionar_suelos", "CveSitio", "1"));
        // Horizon rows come back joined by <br>, each with the nine HOR fields, ending in CveSuelo
        // 1.
        assertEquals("A&nbsp0 a 10&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp1<br>B&nbsp10 a 30&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp1",
                pedir("seleccionar_horizontes", "CveSuelo", "1"));

        MuestraInterfaz otra = buscarYElegir("1 - Parque", 0);
        otra.findViewById(R.id.buttonMuivia).performClick();
        elegir(3);
        horizontes(otra, 1);
        llenar(otra, R.id.buttonMuinombre, "C");
        otra.findViewById(R.id.buttonMuiguardar).performClick();
        esperar(otra::isFinishing);
        assertEquals("Información de la muestra modificada correctamente en el servidor", ultimoToast());
        assertEquals("1&nbspM1&nbspRural&nbspControl&nbsp&nbsp&nbsp&nbsp1", pedir("seleccionar_suelos", "CveSitio", "1"));
        // After the modification only horizon C remains for CveSuelo 1, so the earlier A and B
        // rows were replaced, not kept alongside.
        assertEquals("C&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp1", pedir("seleccionar_horizontes", "CveSuelo", "1"));
    }

    /**
     * A CHECK constraint makes the server refuse horizon B while the muestra row itself is stored;
     * the screen must warn and stay open.
     */
    @Test
    public void horizontesQueElServidorNoGuardaSeAvisanAlInsertarYAlActualizar() throws Exception {
        sitio("1", "Parque");
        sql("ALTER TABLE Horizontes ADD CONSTRAINT sinB CHECK (NomHorizonte <> 'B')");
        MuestraInterfaz mi = muestraConClave("M1");
        horizontes(mi, 2);
        llenar(mi, R.id.buttonMuinombre, "A", "B");
        mi.findViewById(R.id.buttonMuiguardar).performClick();
        esperar(() -> "No se almacenó correctamente la información en el servidor".equals(ultimoToast()));
        assertFalse(mi.isFinishing());
        // The second save reports a failed modification, so after the first attempt the screen
        // treats the muestra as already on the server.
        mi.findViewById(R.id.buttonMuiguardar).performClick();
        esperar(() -> "No se modificó correctamente la información en el servidor".equals(ultimoToast()));
        assertFalse(mi.isFinishing());
    }

    /** Otro usuario que guarda su muestra justo después de la M1 de la app. */
    public static class OtroUsuario implements Trigger {
        @Override
        public void fire(Connection c, Object[] antes, Object[] nueva) throws SQLException {
            if ("M1".equals(nueva[1])) c.createStatement().execute("INSERT INTO Suelos (Clave, CveSitio) VALUES ('Otra', 1)");
        }
    }

    /**
     * M1 gets key 1 and Otra a later key; the horizon must still carry CveSuelo 1.
     */
    @Test
    public void losHorizontesVanASuMuestraAunqueOtroUsuarioGuardeOtraALaVez() throws Exception {
        sitio("1", "Parque");
        // H2 loads the trigger by class name, which is why OtroUsuario is a public static nested
        // class.
        sql("CREATE TRIGGER otro AFTER INSERT ON Suelos FOR EACH ROW CALL \"" + OtroUsuario.class.getName() + "\"");
        MuestraInterfaz mi = muestraConClave("M1");
        horizontes(mi, 1);
        llenar(mi, R.id.buttonMuinombre, "A");
        mi.findViewById(R.id.buttonMuiguardar).performClick();
        esperar(mi::isFinishing);
        assertEquals("A&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp1", pedir("seleccionar_horizontes", "CveSuelo", "1"));
    }

    @Test
    public void buscarMuestraLaCargaConHorizontesYFotoRepetidaRechazada() {
        sitio("1", "Parque");
        sitio("2", "Jardin");
        muestraEn("X9", "1");
        muestraEn("M1", "2");
        // M2 is the third Suelos row here (after X9 and M1), so the horizons below use CveSuelo
        // "3".
        pedir("insertar_suelos", "Clave,Via,TMuestra,USuelo,InfoRel,FotoRef,CveSitio", "M2", "Rural", "Control", "", "nota", "foto2", "2");
        pedir("insertar_horizontes", HOR, "A", "0 a 10", "", "", "", "", "1.2", "", "3");
        pedir("insertar_horizontes", HOR, "B", "", "", "", "", "", "1.4", "", "3");

        MuestraInterfaz mi = muestra("2 - Jardin");
        mi.findViewById(R.id.buttonMuibuscar).performClick();
        esperar(() -> !(dialogo() instanceof ProgressDialog));
        // Only site 2's muestras are listed; X9 belongs to site 1 and is left out.
        assertEquals(Arrays.asList("Muestra: M1", "Muestra: M2"), items());
        elegir(1);
        esperar(() -> "M2".equals(texto(mi, R.id.textMuiclaveReg)));
        assertEquals("Rural", texto(mi, R.id.textMuiviaReg));
        assertEquals("Control", texto(mi, R.id.textMuitipoReg));
        assertEquals("Registrada", texto(mi, R.id.textMuirelevanteReg));
        assertEquals("foto2", texto(mi, R.id.textMuifotoReg));
        assertEquals("2", texto(mi, R.id.textMuinumeroReg));
        assertEquals("Registrados", texto(mi, R.id.textMuinombreReg));
        // B has no depth, so depth counts as incomplete, while both names and both densities are
        // filled; no color is set on either horizon.
        assertEquals("Incompleta", texto(mi, R.id.textMuiprofundidadReg));
        assertEquals("Registrada", texto(mi, R.id.textMuidaReg));
        assertEquals("Incompleto", texto(mi, R.id.textMuicolorReg));
        assertEquals(R.drawable.formatos_borde_boton_capturado, fondo(mi.findViewById(R.id.buttonMuinombre)));
        assertEquals(R.drawable.formatos_borde_boton_sin_fondo, fondo(mi.findViewById(R.id.buttonMuiprofundidad)));

        // La foto ya registrada en el servidor se marca rechazada; un nombre nuevo, aceptado
        mi.findViewById(R.id.buttonMuifoto).performClick();
        EditText foto = campo(R.id.editNombrefoto);
        assertEquals("foto2", foto.getText().toString());
        // foto2 is rejected even though it is this muestra's own stored photo name.
        esperarFondo(foto, R.drawable.formatos_borde_edit_rechazado);
        foto.setText("nueva");
        esperarFondo(foto, R.drawable.formatos_borde_edit_aceptado);
    }

    @Test
    public void consultasMuestranSitiosMuestraYHorizontesDelServidor() {
        sitio("1", "Parque");
        sitio("2", "Jardin");
        ConsultaSitio cs = Robolectric.buildActivity(ConsultaSitio.class, new Intent().putExtra("Email", "a@b")).setup().get();
        HorizontalScrollView scroll = cs.findViewById(R.id.scrollCs);
        esperar(() -> scroll.getChildCount() == 1);
        TableLayout tabla = (TableLayout) scroll.getChildAt(0);
        // Three table children: one header row followed by the two sitios, with Jardin in row 2;
        // cells omit the row key.
        assertEquals(3, tabla.getChildCount());
        assertEquals(Arrays.asList("2", "Jardin", "19.4 -99.1", "5.0", "10:00", "a@b"), textos((ViewGroup) tabla.getChildAt(2)));

        muestraEn("M1", "2");
        muestraEn("M2", "2");
        // CveSuelo "2" points at M2, the second muestra inserted in this test.
        pedir("insertar_horizontes", HOR, "A", "0 a 10", "Granular", "Fino", "Débil", "2", "1.2", "10YR 3/2", "2");
        ConsultaMuestra cm = Robolectric.buildActivity(ConsultaMuestra.class, new Intent().putExtra("Email", "a@b")).setup().get();
        Spinner sitios = cm.findViewById(R.id.autoCompleteCmsitio), muestras = cm.findViewById(R.id.autoCompleteCmmuestra);
        HorizontalScrollView uno = cm.findViewById(R.id.scrollCmUno), dos = cm.findViewById(R.id.scrollCmDos);
        // El primer sitio queda elegido solo; se espera su carga (sin muestras) antes de elegir otro
        esperar(() -> muestras.getAdapter() != null);
        assertEquals("Jardin", sitios.getItemAtPosition(1));
        sitios.setSelection(1);
        // Both conditions are needed: the muestra spinner lists M1 and M2, and the horizon panel
        // has received its table.
        esperar(() -> muestras.getCount() == 2 && dos.getChildCount() == 1);
        assertTrue(textos((ViewGroup) uno.getChildAt(0)).contains("Clave: \nM1"));
        assertEquals("Muestra: M2", muestras.getItemAtPosition(1));
        muestras.setSelection(1);
        esperar(() -> textos((ViewGroup) uno.getChildAt(0)).contains("Clave: \nM2"));
        List<String> lista = textos((ViewGroup) uno.getChildAt(0));
        assertTrue(lista.toString(), lista.containsAll(Arrays.asList("Número: 2", "Nombre: Jardin", "Tipo de vía: \nPrimaria")));
        TableLayout hor = (TableLayout) dos.getChildAt(0);
        // A header row plus M2's single horizon.
        assertEquals(2, hor.getChildCount());
        assertEquals(Arrays.asList("A", "0 a 10", "Granular", "Fino", "Débil", "2", "1.2", "10YR 3/2"), textos((ViewGroup) hor.getChildAt(1)));
    }

    /**
     * Every field after the name is empty, so the server's row ends in a run of empty
     * &nbsp-separated fields; the screen must still load it.
     */
    @Test
    public void buscarSitioConCamposFinalesVaciosLoCarga() {
        pedir("insertar_sitio_suelos", "Numero,Nombre,PGeo,GPrecision,HoraFecha,CveUsuario", "3", "Norte", "", "", "", "");
        SitioInterfaz si = Robolectric.buildActivity(SitioInterfaz.class, new Intent().putExtra("Email", "a@b")).setup().get();
        si.findViewById(R.id.buttonSibuscar).performClick();
        esperar(() -> !(dialogo() instanceof ProgressDialog));
        elegir(0);
        esperar(() -> "Norte".equals(texto(si, R.id.textSinombreReg)));
        assertEquals("", texto(si, R.id.textSihorafechaReg));
    }

    @Test
    public void exportarTrasFallarLaConsultaDeLaMuestraNoHaceNada() {
        sitio("1", "Parque");
        muestraEn("M1", "1");
        muestraEn("M2", "1");
        ConsultaMuestra cm = Robolectric.buildActivity(ConsultaMuestra.class, new Intent().putExtra("Email", "a@b")).setup().get();
        Spinner muestras = cm.findViewById(R.id.autoCompleteCmmuestra);
        HorizontalScrollView uno = cm.findViewById(R.id.scrollCmUno);
        esperar(() -> muestras.getCount() == 2 && uno.getChildCount() == 1);
        // Stopping the server makes the query for the newly chosen muestra fail.
        servidor.detener();
        muestras.setSelection(1);
        // No reply arrives, so the wait is on the first panel's layout instead of on server text.
        esperar(() -> uno.getChildCount() == 1 && ((ViewGroup) uno.getChildAt(0)).getChildCount() == 8);
        cm.findViewById(R.id.buttonCmsexportar).performClick();
        // No activity is started by export after the failed query.
        assertEquals(null, siguiente(cm));
    }

    // ---- ayudas ----

    /** Abre el menú y espera a que el hilo del servidor active o desactive el botón de muestras. */
    private View botonMuestra() {
        // A new menu on each call, so the button reflects whatever the server holds at that
        // moment.
        MenusInicio menu = Robolectric.buildActivity(MenusInicio.class, new Intent().putExtra("Email", "a@b")).setup().get();
        View boton = menu.findViewById(R.id.buttonMimuestra);
        // El fondo del diseño no lleva recurso propio; Activar/DesactivarBoton sí lo ponen
        esperar(() -> (int) ReflectionHelpers.getField(boton, "mBackgroundResource") != 0);
        return boton;
    }

    /**
     * Sends one request synchronously and returns the raw reply text.
     */
    private String pedir(String script, String nombres, String... valores) {
        Servidor s = new Servidor(script);
        // With no values a single empty value is sent; "".split(",") also yields one empty name,
        // so pedir(script, "") pairs {""} with {""}.
        s.Send_Valores(nombres.split(","), valores.length == 0 ? new String[]{""} : valores);
        return s.getRequest();
    }

    /**
     * The fixed location, precision, time and user reappear in the server rows and consulta tables
     * the tests check.
     */
    private void sitio(String numero, String nombre) {
        pedir("insertar_sitio_suelos", "Numero,Nombre,PGeo,GPrecision,HoraFecha,CveUsuario",
                numero, nombre, "19.4 -99.1", "5.0", "10:00", "a@b");
    }

    /** Muestra con clave en el sitio de IDSitio dado. */
    private void muestraEn(String clave, String idSitio) {
        // Via "Primaria" and type "Superficial"; CveSitio is the sitio's row key, not its Numero.
        pedir("insertar_suelos", "Clave,Via,TMuestra,USuelo,InfoRel,FotoRef,CveSitio", clave, "Primaria", "Superficial", "", "", "", idSitio);
    }

    private MuestraInterfaz muestra(String sitioC) {
        MuestraInterfaz mi = Robolectric.buildActivity(MuestraInterfaz.class,
                new Intent().putExtra("Email", "a@b").putExtra("SitioC", sitioC)).setup().get();
        Spinner sp = mi.findViewById(R.id.spinnerMuisitio);
        // The spinner adapter is set only after the server's site list is back, so callers can
        // rely on it.
        esperar(() -> sp.getAdapter() != null);
        return mi;
    }

    /**
     * Runs SQL straight on the server's H2 connection, read from its private "conexion" field.
     */
    private void sql(String sentencia) throws SQLException {
        ((Connection) ReflectionHelpers.getField(servidor, "conexion")).createStatement().execute(sentencia);
    }

    private MuestraInterfaz muestraConClave(String clave) {
        MuestraInterfaz mi = muestra("1 - Parque");
        mi.findViewById(R.id.buttonMuiclave).performClick();
        campo(R.id.editForcad).setText(clave);
        boton(AlertDialog.BUTTON_POSITIVE);
        // The key is registered only after the server checks it, hence the wait.
        esperar(() -> clave.equals(texto(mi, R.id.textMuiclaveReg)));
        return mi;
    }

    private MuestraInterfaz buscarYElegir(String sitioC, int renglon) {
        MuestraInterfaz mi = muestra(sitioC);
        mi.findViewById(R.id.buttonMuibuscar).performClick();
        esperar(() -> !(dialogo() instanceof ProgressDialog));
        elegir(renglon);
        // The muestra is loaded once its key label is filled from the server reply.
        esperar(() -> !texto(mi, R.id.textMuiclaveReg).isEmpty());
        return mi;
    }

    /**
     * Sets the name locally through the name dialog; it does not wait, because nothing here goes
     * to the server.
     */
    private void nombreSitio(Activity a, String nombre) {
        a.findViewById(R.id.buttonSinombre).performClick();
        campo(R.id.editForcad).setText(nombre);
        boton(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Sets the NumberPicker directly and accepts, which fixes how many horizon rows later dialogs
     * show.
     */
    private void horizontes(Activity a, int n) {
        a.findViewById(R.id.buttonMuinumero).performClick();
        ((NumberPicker) dialogo().findViewById(R.id.pickerForselnum)).setValue(n);
        boton(AlertDialog.BUTTON_POSITIVE);
    }

    /** Abre un diálogo de horizontes y escribe los valores en sus campos, renglón por renglón. */
    private void llenar(Activity a, int botonId, String... valores) {
        // Values go into EditTexts in order, row by row; rows without EditTexts use none, and
        // passing fewer values than fields throws ArrayIndexOutOfBoundsException.
        a.findViewById(botonId).performClick();
        TableLayout tabla = (TableLayout) ((ViewGroup) dialogo().findViewById(R.id.scrollDinamico)).getChildAt(0);
        int k = 0;
        for (int r = 0; r < tabla.getChildCount(); r++) {
            TableRow fila = (TableRow) tabla.getChildAt(r);
            for (int c = 0; c < fila.getChildCount(); c++) {
                if (fila.getChildAt(c) instanceof EditText) ((EditText) fila.getChildAt(c)).setText(valores[k++]);
            }
        }
        boton(AlertDialog.BUTTON_POSITIVE);
    }

    private EditText campo(int id) {
        // Looks in the latest dialog, not the activity, so the dialog holding the field must be
        // the most recent one.
        return dialogo().findViewById(id);
    }

    /**
     * Labels of the latest list dialog, e.g. "Muestra: M1".
     */
    private List<String> items() {
        List<String> l = new ArrayList<>();
        for (CharSequence c : shadowOf(dialogo()).getItems()) l.add(c.toString());
        return l;
    }

    /** Textos de las celdas de un renglón, o de la primera celda de cada renglón de una tabla. */
    private List<String> textos(ViewGroup g) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TableRow) v = ((TableRow) v).getChildAt(0);
            if (v instanceof TextView) l.add(((TextView) v).getText().toString());
        }
        return l;
    }

    /**
     * Backgrounds change after server checks, so a direct assert could run before the reply.
     */
    private void esperarFondo(View v, int recurso) {
        esperar(() -> fondo(v) == recurso);
    }
}
