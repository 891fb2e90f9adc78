/*
 * Tests MuestraInterfaz without network: the site spinner, the key dialog with its per-site
 * duplicate check, the choice dialogs, the horizon count and the per-horizon table dialogs, the
 * camera photo, saving to SQLite, loading with Buscar, and leaving. Sites 1 Parque and 2 Jardín
 * are inserted before each test. Helpers seed samples and horizons, open the activity with Email
 * and SitioC extras, and drive its dialogs by view id. Results are read back with OperBasedeDatos,
 * so saved columns and row counts are checked directly.
 */
package com.rallavia.skiu.suelosurbanos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.BDSQLiteOpenHelper;
import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.Menus.MenusInicio;
import com.rallavia.skiu.suelosurbanos.Muestra.MuestraInterfaz;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Pantalla de muestras sin red: sitios, clave, campos, horizontes, foto, guardar y buscar en SQLite. */
public class MuestraTest extends PruebaBase {
    private final OperBasedeDatos bd = new OperBasedeDatos();
    /**
     * Replaced by each abrir(), so the helpers always act on the latest screen.
     */
    private MuestraInterfaz act;

    @Before
    public void preparar() {
        sinRed();
        sitio("1", "Parque");
        sitio("2", "Jardín");
    }

    private void sitio(String numero, String nombre) {
        bd.InsertarBD(contexto, "Sitio", new String[]{"Numero", "Nombre"}, new String[]{numero, nombre});
    }

    /**
     * Every seeded sample shares the values Rural, Superficial, Mixto and "nota", which the Buscar
     * test checks.
     */
    private void muestra(String clave, String foto, String cveSitio) {
        bd.InsertarBD(contexto, "Muestra", new String[]{"Clave", "Via", "TMuestra", "USuelo", "ORelevante", "Fotografia", "CveSitio"},
                new String[]{clave, "Rural", "Superficial", "Mixto", "nota", foto, cveSitio});
    }

    /**
     * Nine values in column order. The last is the IDMuestra of the owning sample.
     */
    private void horizonte(String... valores) {
        bd.InsertarBD(contexto, "Horizonte", new String[]{"NomHorizonte", "Profundidad", "ATipo", "ATamaño", "AGrado",
                "MOrganica", "DAparente", "Color", "CveMuestra"}, valores);
    }

    private void abrir(String sitioC) {
        // SitioC uses the "number - name" form that the spinner lists.
        act = Robolectric.buildActivity(MuestraInterfaz.class,
                new Intent().putExtra("Email", "a@b").putExtra("SitioC", sitioC)).setup().get();
        idle();
    }

    private View ver(int id) {
        return act.findViewById(id);
    }

    private void tocar(int id) {
        // Idling after the click lets the dialog it opens exist before dialogo() is read.
        ver(id).performClick();
        idle();
    }

    private String txt(int id) {
        return texto(act, id);
    }

    private CharSequence[] opciones() {
        return shadowOf(dialogo()).getItems();
    }

    /** Renglón i de la tabla que el diálogo de horizontes arma en su ScrollView. */
    private ViewGroup fila(AlertDialog d, int i) {
        // The two table layouts use different scroll ids. Row i is read from the TableLayout that
        // is the scroll view's first child.
        ViewGroup s = d.findViewById(R.id.scrollDinamico);
        if (s == null) s = d.findViewById(R.id.scrollDinaHor);
        return (ViewGroup) ((TableLayout) s.getChildAt(0)).getChildAt(i);
    }

    private EditText campo(AlertDialog d, int f, int c) {
        // Only editable columns may be read this way, because the child is cast to EditText.
        return (EditText) fila(d, f).getChildAt(c);
    }

    /** Abre el diálogo de la clave y escribe el texto (el campo se marca al escribir). */
    private EditText escribirClave(String clave) {
        tocar(R.id.buttonMuiclave);
        EditText e = dialogo().findViewById(R.id.editForcad);
        e.setText(clave);
        return e;
    }

    private void horizontes(int n) {
        tocar(R.id.buttonMuinumero);
        ((NumberPicker) dialogo().findViewById(R.id.pickerForselnum)).setValue(n);
        boton(AlertDialog.BUTTON_POSITIVE);
    }

    /** Abre el diálogo del botón y devuelve el diálogo de la tabla. */
    private AlertDialog tabla(int id) {
        tocar(id);
        return dialogo();
    }

    /** Aceptar del diálogo de la tabla (tras sus ayudas ya no es el último). */
    private void aceptar(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void ayuda(AlertDialog d, int f, int c) {
        // Column c holds a help view. Clicking it opens a choice dialog whose pick is written into
        // the neighbouring field.
        fila(d, f).getChildAt(c).performClick();
        idle();
    }

    /** Aceptar una clave libre limpia el resto del formulario: va primero. */
    private void clave(String clave) {
        escribirClave(clave);
        boton(AlertDialog.BUTTON_POSITIVE);
    }

    /** Guarda y devuelve el primer horizonte de la muestra guardada. */
    private String[] guardarYLeerHorizonte(String clave) {
        // Guardar runs first. The lookup by key then throws if no sample row was saved.
        tocar(R.id.buttonMuiguardar);
        String[][] m = bd.ConsultarBD(contexto, "Muestra", "IDMuestra", "Clave='" + clave + "'");
        // Returns the first horizon row of that sample. Its columns start with NomHorizonte, so
        // index 5 is organic matter, 6 is density and 7 is color.
        return bd.ConsultarBD(contexto, "Horizonte", "*", "CveMuestra=" + m[0][0])[0];
    }

    @Test
    public void elSpinnerListaLosSitiosLocalesYEligeElRecibido() {
        abrir("2 - Jardín");
        Spinner sp = (Spinner) ver(R.id.spinnerMuisitio);
        // Both local sites, in insertion order, in "number - name" form.
        assertEquals(2, sp.getCount());
        assertEquals("1 - Parque", sp.getItemAtPosition(0));
        assertEquals("2 - Jardín", sp.getSelectedItem());
    }

    @Test
    public void claveOcupadaEnElSitioSeRechazaYLibreSeRegistra() {
        muestra("M1", "", "1");
        muestra("M9", "", "2");
        abrir("1 - Parque");

        EditText e = escribirClave("M1");
        // The field turns red while typing, because M1 already exists in this site.
        assertEquals(R.drawable.formatos_borde_edit_rechazado, fondo(e));
        boton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("La muestra M1 ya existe", ultimoToast());
        // A rejected key is not registered.
        assertEquals("", txt(R.id.textMuiclaveReg));

        // M9 es de otro sitio: aquí está libre
        e = escribirClave("M9");
        // The duplicate check is per site, so M9 from site 2 is accepted here.
        assertEquals(R.drawable.formatos_borde_edit_aceptado, fondo(e));
        boton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("M9", txt(R.id.textMuiclaveReg));
        assertEquals(R.drawable.formatos_borde_boton_capturado, fondo(ver(R.id.buttonMuiclave)));
    }

    @Test
    public void viaTipoYUsoDeSueloSegunElTipo() {
        abrir("1 - Parque");
        // Land use stays disabled until a sample type is chosen.
        assertFalse(ver(R.id.buttonMuiuso).isEnabled());

        tocar(R.id.buttonMuivia);
        // Option 4 of the road list is "Sin vialidad".
        elegir(4);
        assertEquals("Sin vialidad", txt(R.id.textMuiviaReg));

        tocar(R.id.buttonMuitipo);
        elegir(0);
        assertEquals("Superficial", txt(R.id.textMuitipoReg));
        assertTrue(ver(R.id.buttonMuiuso).isEnabled());
        tocar(R.id.buttonMuiuso);
        // Superficial offers eight uses. Type index 1 offers only three, so the list depends on
        // the type.
        assertEquals(8, opciones().length);
        elegir(7);
        assertEquals("Área protegida", txt(R.id.textMuiusoReg));

        tocar(R.id.buttonMuitipo);
        elegir(1);
        tocar(R.id.buttonMuiuso);
        assertArrayEquals(new CharSequence[]{"Equipamiento", "Área verde", "Área protegida"}, opciones());
        elegir(0);
        assertEquals("Equipamiento", txt(R.id.textMuiusoReg));
    }

    @Test
    public void horizontesNombreProfundidadYAgregados() {
        abrir("1 - Parque");
        clave("M1");
        int[] botones = {R.id.buttonMuinombre, R.id.buttonMuiprofundidad, R.id.buttonMuiagregados,
                R.id.buttonMuimo, R.id.buttonMuida, R.id.buttonMuicolor};
        // Every horizon button stays disabled until a count is chosen.
        for (int b : botones) assertFalse(ver(b).isEnabled());
        horizontes(2);
        assertEquals("2", txt(R.id.textMuinumeroReg));
        for (int b : botones) assertTrue(ver(b).isEnabled());

        // Nombre: con uno vacío queda incompleto, pero lo escrito se conserva
        AlertDialog d = tabla(R.id.buttonMuinombre);
        campo(d, 0, 0).setText("Ap");
        aceptar(d);
        // Two horizons but one name, so the status is "Incompletos".
        assertEquals("Incompletos", txt(R.id.textMuinombreReg));
        d = tabla(R.id.buttonMuinombre);
        assertEquals("Ap", campo(d, 0, 0).getText().toString());
        campo(d, 1, 0).setText("Bw");
        aceptar(d);
        assertEquals("Registrados", txt(R.id.textMuinombreReg));

        // Profundidad: el "de" del renglón siguiente toma el "a" del anterior al cambiar su foco
        d = tabla(R.id.buttonMuiprofundidad);
        // Columns 0 and 2 hold the "from" and "to" depths. The database stores them joined as "0 a
        // 10".
        campo(d, 0, 0).setText("0");
        campo(d, 0, 2).setText("10");
        campo(d, 1, 0).requestFocus();
        assertEquals("10", campo(d, 1, 0).getText().toString());
        campo(d, 1, 2).setText("30");
        aceptar(d);
        assertEquals("Registrada", txt(R.id.textMuiprofundidadReg));

        // Agregados: la escala del tamaño sigue al tipo de su mismo renglón
        d = tabla(R.id.buttonMuiagregados);
        ayuda(d, 0, 1);
        // Choice 10 of the type help writes "PR" into column 0 of the same row.
        elegir(10);
        assertEquals("PR", campo(d, 0, 0).getText().toString());
        ayuda(d, 0, 3);
        assertEquals("Fino: 10-20 mm", opciones()[1].toString());
        elegir(1);
        ayuda(d, 0, 5);
        elegir(2);
        assertEquals("MO", campo(d, 0, 4).getText().toString());
        aceptar(d);
        // Row 1 is still empty, so the status is "Incompletos".
        assertEquals("Incompletos", txt(R.id.textMuiagregadosReg));
        d = tabla(R.id.buttonMuiagregados);
        campo(d, 1, 0).setText("GR");
        ayuda(d, 1, 3);
        assertEquals("Fino: 1-2 mm", opciones()[1].toString());
        elegir(4);
        campo(d, 1, 4).setText("ST");
        aceptar(d);
        assertEquals("Registrados", txt(R.id.textMuiagregadosReg));

        // Only the first horizon is checked. Organic matter, density and color were never set, so
        // those slots stay null.
        assertArrayEquals(new String[]{"Ap", "0 a 10", "PR", "FI", "MO", null, null, null},
                Arrays.copyOf(guardarYLeerHorizonte("M1"), 8));
    }

    @Test
    public void horizontesMateriaDensidadYColor() {
        abrir("1 - Parque");
        clave("M1");
        horizontes(1);

        // Materia orgánica: textura, húmedo/seco y valor de color escriben el intervalo
        AlertDialog d = tabla(R.id.buttonMuimo);
        // Three choices in a row (texture, moist or dry, color value). Picks 0, 0 and 2 ("Valor
        // 4") write "0.6-0.9".
        ayuda(d, 0, 1);
        elegir(0);
        elegir(0);
        assertEquals("Valor 4", opciones()[2].toString());
        elegir(2);
        assertEquals("0.6-0.9", campo(d, 0, 0).getText().toString());
        aceptar(d);
        assertEquals("Registrada", txt(R.id.textMuimoReg));

        d = tabla(R.id.buttonMuida);
        ayuda(d, 0, 1);
        // Density picks 1 and then 2 write 1.4.
        elegir(1);
        elegir(2);
        assertEquals("1.4", campo(d, 0, 0).getText().toString());
        aceptar(d);
        assertEquals("Registrada", txt(R.id.textMuidaReg));

        // Color: "#RRGGBB" en R se reparte en R, G y B y pinta la muestra de color
        d = tabla(R.id.buttonMuicolor);
        // FF becomes 255, 80 becomes 128 and 00 becomes 0. The swatch in column 0 becomes the
        // opaque color 0xFFFF8000.
        campo(d, 0, 1).setText("#FF8000");
        assertEquals("255", campo(d, 0, 1).getText().toString());
        assertEquals("128", campo(d, 0, 2).getText().toString());
        assertEquals("0", campo(d, 0, 3).getText().toString());
        assertEquals(0xFFFF8000, ((ColorDrawable) fila(d, 0).getChildAt(0).getBackground()).getColor());

        // Ayuda de color: sin Color Grab avisa; instalada la abre
        ayuda(d, 0, 4);
        assertEquals("Esta app no se encuentra instalada en su dispositivo", ultimoToast());
        assertEquals(null, siguiente(act));
        ComponentName cg = new ComponentName("com.loomatix.colorgrab", "com.loomatix.colorgrab.Principal");
        // Registers a launcher activity for that package, so the same help now starts it.
        shadowOf(contexto.getPackageManager()).addActivityIfNotPresent(cg);
        IntentFilter lanzador = new IntentFilter(Intent.ACTION_MAIN);
        lanzador.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(contexto.getPackageManager()).addIntentFilterForActivity(cg, lanzador);
        ayuda(d, 0, 4);
        assertEquals("com.loomatix.colorgrab", siguiente(act).getComponent().getPackageName());
        aceptar(d);
        assertEquals("Registrado", txt(R.id.textMuicolorReg));

        String[] h = guardarYLeerHorizonte("M1");
        // Color is stored as the three numbers separated by spaces.
        assertArrayEquals(new String[]{"0.6-0.9", "1.4", "255 128 0"}, new String[]{h[5], h[6], h[7]});
    }

    @Test
    public void fotoConLaCamaraYNombreYaUsadoSeRechaza() throws Exception {
        // The existing photo name "vieja" must be rejected for a new photo.
        muestra("M1", "vieja", "1");
        // Con targetSdk 23 la plataforma pasa el Uri file:// de la cámara por MediaStore.scanFile;
        // este proveedor "media" de reemplazo responde con el Uri del mismo archivo
        ContentProvider media = new ContentProvider() {
            public Bundle call(String metodo, String ruta, Bundle extras) {
                Bundle b = new Bundle();
                // The ruta argument is taken as a file path and handed back as a file Uri.
                b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(ruta)));
                return b;
            }
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(contexto, info);
        // Registered under the "media" authority, so the platform's scan call reaches this
        // provider.
        ShadowContentResolver.registerProviderInternal("media", media);
        abrir("1 - Parque");

        tocar(R.id.buttonMuifoto);
        EditText nombre = dialogo().findViewById(R.id.editNombrefoto);
        nombre.setText("vieja");
        // A name already used turns the field red. Capturing then shows a toast and starts no
        // camera.
        assertEquals(R.drawable.formatos_borde_edit_rechazado, fondo(nombre));
        dialogo().findViewById(R.id.buttonCapturafoto).performClick();
        assertEquals("La imagen vieja ya existe", ultimoToast());
        assertEquals(null, shadowOf(act).getNextStartedActivityForResult());

        nombre.setText("nueva");
        assertEquals(R.drawable.formatos_borde_edit_aceptado, fondo(nombre));
        dialogo().findViewById(R.id.buttonCapturafoto).performClick();
        ShadowActivity.IntentForResult camara = shadowOf(act).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camara.intent.getAction());
        File archivo = new File(Environment.getExternalStorageDirectory(), "Imagenes SU/nueva.png");
        // The camera is told to write to "Imagenes SU/<name>.png".
        assertEquals(Uri.fromFile(archivo), camara.intent.getParcelableExtra("output"));
        // Como la app de cámara: escribe la imagen y regresa RESULT_OK
        try (FileOutputStream out = new FileOutputStream(archivo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK for the recorded camera intent.
        shadowOf(act).receiveResult(camara.intent, Activity.RESULT_OK, null);
        ImageView img = dialogo().findViewById(R.id.imageFoto);
        // The preview bitmap is 1 pixel wide for the 8x8 file, so the screen shows a reduced
        // decode.
        assertEquals(1, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        boton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("nueva", txt(R.id.textMuifotoReg));
    }

    @Test
    public void guardarInsertaYLuegoActualizaReemplazandoHorizontes() {
        abrir("1 - Parque");
        tocar(R.id.buttonMuiguardar);
        // Without a key, Guardar refuses and inserts no sample.
        assertEquals("Registre una clave de la muestra antes de almacenar la información", ultimoToast());
        assertEquals(0, bd.ConsultarBD(contexto, "Muestra", "*", "").length);
        clave("M1");

        tocar(R.id.buttonMuivia);
        // Road option 0 is stored as "Primaria".
        elegir(0);
        tocar(R.id.buttonMuirelevante);
        ((EditText) dialogo().findViewById(R.id.editRelevante)).setText("Cerca de la fuente");
        boton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Registrada", txt(R.id.textMuirelevanteReg));
        horizontes(2);
        AlertDialog d = tabla(R.id.buttonMuinombre);
        campo(d, 0, 0).setText("A");
        campo(d, 1, 0).setText("B");
        boton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("A", guardarYLeerHorizonte("M1")[0]);
        assertEquals("Información de la muestra almacenada correctamente", ultimoToast());
        // After a successful insert the screen finishes and returns to the menu.
        assertTrue(act.isFinishing());
        assertEquals(MenusInicio.class.getName(), siguiente(act).getComponent().getClassName());
        String[][] m = bd.ConsultarBD(contexto, "Muestra", "*", "");
        // Columns 1 to 7 of Muestra are Clave, Via, TMuestra, USuelo, ORelevante, Fotografia and
        // CveSitio. Fields left unset are stored as "", and column 0 is IDMuestra.
        assertArrayEquals(new String[]{"M1", "Primaria", "", "", "Cerca de la fuente", "", "1"},
                Arrays.copyOfRange(m[0], 1, 8));
        assertEquals(2, bd.ConsultarBD(contexto, "Horizonte", "*", "CveMuestra=" + m[0][0]).length);

        // La misma clave, cargada con Buscar, se actualiza y sus horizontes se reemplazan
        abrir("1 - Parque");
        tocar(R.id.buttonMuibuscar);
        elegir(0);
        tocar(R.id.buttonMuivia);
        // Road option 3 is "Rural". It replaces "Primaria" while the observation stays.
        elegir(3);
        horizontes(1);
        d = tabla(R.id.buttonMuinombre);
        campo(d, 0, 0).setText("C");
        boton(AlertDialog.BUTTON_POSITIVE);
        tocar(R.id.buttonMuiguardar);
        assertEquals("Información de la muestra modificada correctamente", ultimoToast());
        m = bd.ConsultarBD(contexto, "Muestra", "IDMuestra, Via, ORelevante", "");
        assertArrayEquals(new String[]{"Rural", "Cerca de la fuente"}, new String[]{m[0][1], m[0][2]});
        // The update keeps one sample row, and its two horizons are replaced by the single horizon
        // C.
        assertEquals(1, m.length);
        String[][] h = bd.ConsultarBD(contexto, "Horizonte", "NomHorizonte", "CveMuestra=" + m[0][0]);
        assertEquals(1, h.length);
        assertEquals("C", h[0][0]);
    }

    @Test
    public void buscarListaLasMuestrasDelSitioYCargaLaElegida() {
        muestra("M1", "foto1", "1");
        muestra("M2", "", "1");
        muestra("M3", "", "2");
        horizonte("A", "0 a 10", "GR", "FI", "MO", "2-3", "1.4", "1 2 3", "1");
        horizonte("B", "10 a 30", "PR", "ME", "ST", "", "1.2", "4 5 6", "1");
        // Sin profundidad: Guardar escribe NULL para un diálogo de horizontes que no se llenó
        horizonte("C", null, "GR", "FI", "MO", "2-3", "1.4", "7 8 9", "2");
        abrir("1 - Parque");

        tocar(R.id.buttonMuibuscar);
        // Only site 1's samples are listed. M3 belongs to site 2.
        assertArrayEquals(new CharSequence[]{"Muestra: M1", "Muestra: M2"}, opciones());
        elegir(0);
        assertEquals("M1", txt(R.id.textMuiclaveReg));
        assertEquals("Rural", txt(R.id.textMuiviaReg));
        assertEquals("Superficial", txt(R.id.textMuitipoReg));
        assertEquals("Mixto", txt(R.id.textMuiusoReg));
        assertTrue(ver(R.id.buttonMuiuso).isEnabled());
        assertEquals("Registrada", txt(R.id.textMuirelevanteReg));
        assertEquals("foto1", txt(R.id.textMuifotoReg));
        assertEquals("2", txt(R.id.textMuinumeroReg));
        assertEquals("Registrados", txt(R.id.textMuinombreReg));
        assertEquals("Registrada", txt(R.id.textMuiprofundidadReg));
        assertEquals("Registrados", txt(R.id.textMuiagregadosReg));
        // Horizon B's organic matter is "", which counts as missing. The status is "Incompleta"
        // and the button gets the no-background border.
        assertEquals("Incompleta", txt(R.id.textMuimoReg));
        assertEquals(R.drawable.formatos_borde_boton_sin_fondo, fondo(ver(R.id.buttonMuimo)));
        assertEquals("Registrada", txt(R.id.textMuidaReg));
        assertEquals("Registrado", txt(R.id.textMuicolorReg));

        // Los diálogos de horizontes muestran lo cargado
        AlertDialog d = tabla(R.id.buttonMuicolor);
        // The color "4 5 6" is split into columns 1 to 3, so column 3 of row 1 shows 6.
        assertEquals("6", campo(d, 1, 3).getText().toString());
        d.dismiss();
        tocar(R.id.buttonMuirelevante);
        assertEquals("nota", ((TextView) dialogo().findViewById(R.id.editRelevante)).getText().toString());
        dialogo().dismiss();

        // Un campo vacío (NULL) no pierde los que le siguen en su horizonte
        tocar(R.id.buttonMuibuscar);
        elegir(1);
        assertEquals("Incompleta", txt(R.id.textMuiprofundidadReg));
        d = tabla(R.id.buttonMuicolor);
        // Color "7 8 9" still fills all three fields despite the null depth before it.
        assertEquals("9", campo(d, 0, 3).getText().toString());
    }

    @Test
    public void unHorizonteSinAgregadosSeCuentaCompletoEnLoDemasAlBuscar() {
        abrir("1 - Parque");
        clave("M1");
        horizontes(1);
        AlertDialog d = tabla(R.id.buttonMuinombre);
        campo(d, 0, 0).setText("A");
        aceptar(d);
        d = tabla(R.id.buttonMuiprofundidad);
        campo(d, 0, 0).setText("0");
        campo(d, 0, 2).setText("10");
        aceptar(d);
        d = tabla(R.id.buttonMuicolor);
        campo(d, 0, 1).setText("#FF8000");
        aceptar(d);
        tocar(R.id.buttonMuiguardar);

        abrir("1 - Parque");
        tocar(R.id.buttonMuibuscar);
        elegir(0);
        assertEquals("Registrados", txt(R.id.textMuinombreReg));
        assertEquals("Registrada", txt(R.id.textMuiprofundidadReg));
        // Name, depth and color were saved without aggregates. After loading, only the aggregates
        // read "Incompletos".
        assertEquals("Incompletos", txt(R.id.textMuiagregadosReg));
        assertEquals("Registrado", txt(R.id.textMuicolorReg));
    }

    @Test
    public void sinSitiosLaClaveYBuscarNoFallan() {
        bd.EliminarBD(contexto, "Sitio", "");
        // No site exists, so the screen opens with a null SitioC.
        abrir(null);
        clave("M1");
        // With no site selected, a key cannot be registered.
        assertEquals("", txt(R.id.textMuiclaveReg));
        tocar(R.id.buttonMuibuscar);
        assertEquals("Seleccione un sitio de la lista desplegable", ultimoToast());
    }

    @Test
    public void unColorConEspaciosEnRSeVuelveAAbrir() {
        abrir("1 - Parque");
        horizontes(1);
        AlertDialog d = tabla(R.id.buttonMuicolor);
        campo(d, 0, 1).setText("# 1 2");
        campo(d, 0, 2).setText("3");
        campo(d, 0, 3).setText("4");
        aceptar(d);
        d = tabla(R.id.buttonMuicolor);
        // R holds "# 1 2" and the screen still reopens. R then shows only "#".
        assertEquals("#", campo(d, 0, 1).getText().toString());
    }

    @Test
    public void otroSitioUOtraClaveTrasBuscarNoGuardanLosHorizontesCargados() {
        muestra("M1", "", "1");
        horizonte("A", "0 a 10", "GR", "FI", "MO", "2-3", "1.4", "1 2 3", "1");
        abrir("1 - Parque");
        tocar(R.id.buttonMuibuscar);
        elegir(0);
        ((Spinner) ver(R.id.spinnerMuisitio)).setSelection(1);
        idle();
        clave("M2");
        tocar(R.id.buttonMuiguardar);
        assertEquals(0, horizontesDe("M2"));

        // Una clave nueva también limpia el formulario
        abrir("1 - Parque");
        tocar(R.id.buttonMuibuscar);
        elegir(0);
        // A new key does the same. M3 gets no horizons from M1.
        clave("M3");
        tocar(R.id.buttonMuiguardar);
        assertEquals(0, horizontesDe("M3"));
    }

    private int horizontesDe(String clave) {
        // Throws if the sample was not saved, because m[0] must exist.
        String[][] m = bd.ConsultarBD(contexto, "Muestra", "IDMuestra", "Clave='" + clave + "'");
        return bd.ConsultarBD(contexto, "Horizonte", "*", "CveMuestra=" + m[0][0]).length;
    }

    @Test
    public void unHorizonteQueNoSeGuardaSeAvisaAlInsertarYAlActualizar() {
        // The trigger aborts any horizon named "B". With two horizons, the second insert fails.
        new BDSQLiteOpenHelper(contexto).getWritableDatabase().execSQL(
                "CREATE TRIGGER sinB BEFORE INSERT ON Horizonte WHEN NEW.NomHorizonte='B' BEGIN SELECT RAISE(ABORT, 'B'); END");
        abrir("1 - Parque");
        clave("M1");
        horizontes(2);
        AlertDialog d = tabla(R.id.buttonMuinombre);
        campo(d, 0, 0).setText("A");
        campo(d, 1, 0).setText("B");
        aceptar(d);
        tocar(R.id.buttonMuiguardar);
        // The sample row is written before the failed horizon, so the second Guardar takes the
        // update path and shows the update error. The screen stays open both times.
        assertEquals("No se almacenó correctamente la información", ultimoToast());
        assertFalse(act.isFinishing());
        tocar(R.id.buttonMuiguardar);
        assertEquals("No se modificó correctamente la información", ultimoToast());
        assertFalse(act.isFinishing());
    }

    @Test
    public void laFotoQueRegresaTrasRecrearseLaPantallaNoLaCierra() {
        ActivityController<MuestraInterfaz> c = Robolectric.buildActivity(MuestraInterfaz.class,
                new Intent().putExtra("Email", "a@b").putExtra("SitioC", "1 - Parque")).setup();
        // Recreating the screen, then delivering request code 1 with RESULT_OK and no data, must
        // not finish the activity.
        c.recreate();
        shadowOf(c.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void cancelarYAtrasVuelvenAlMenuConCorreoYSitio() {
        abrir("1 - Parque");
        // Cancel and the back button both return to the menu with the Email and SitioC that were
        // received.
        tocar(R.id.buttonMuicancelar);
        Intent menu = siguiente(act);
        assertTrue(act.isFinishing());
        assertEquals(MenusInicio.class.getName(), menu.getComponent().getClassName());
        assertEquals("a@b", menu.getStringExtra("Email"));
        assertEquals("1 - Parque", menu.getStringExtra("SitioC"));

        abrir("2 - Jardín");
        act.onBackPressed();
        menu = siguiente(act);
        assertTrue(act.isFinishing());
        assertEquals(MenusInicio.class.getName(), menu.getComponent().getClassName());
        assertEquals("2 - Jardín", menu.getStringExtra("SitioC"));
    }
}
