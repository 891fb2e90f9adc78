/*
 * Tests the query screens without network: the site table with its email and .xls export, and the
 * sample screen with site and sample spinners, detail tables, email with the photo attached, and
 * export. Two sites are inserted before each test. muestras() adds samples, horizons and a PNG
 * before it opens ConsultaMuestra. Each screen is opened with the intent that ConsultaInterfaz
 * itself starts, so the Email extra travels the same path as in the app. Assertions read the
 * TableLayout inside each HorizontalScrollView and the written workbook through jxl.
 */
package com.rallavia.skiu.suelosurbanos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.Consulta.ConsultaInterfaz;
import com.rallavia.skiu.suelosurbanos.Consulta.ConsultaMuestra;
import com.rallavia.skiu.suelosurbanos.Consulta.ConsultaSitio;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import jxl.Sheet;
import jxl.Workbook;

/** Consultas sin red: tablas de sitios y muestras, su correo y su exportación a .xls. */
public class ConsultaTest extends PruebaBase {
    private static final String CORREO = "ana@ejemplo.example";
    /**
     * Headers of the site table in column order. PARQUE and MERCADO are inserted as raw values and
     * are also the expected cell text, so stored and shown values match one to one.
     */
    private static final String[] SITIO = {"Número", "Nombre", "Ubicación", "Precisión", "Hora y fecha", "Usuario"};
    private static final String[] PARQUE = {"7", "Parque", "14Q 480000 2150000", "5 m", "10:30 01/02/2024", "a@b"};
    private static final String[] MERCADO = {"8", "Mercado", "14Q 481000 2151000", "9 m", "11:00 02/02/2024", "c@d"};
    /**
     * Labels of the sample fields. M12 holds the values stored for sample 12 in the same order,
     * with the photo name last.
     */
    private static final String[] MUESTRA = {"Clave", "Tipo de vía", "Tipo de muestra", "Uso de suelo", "Observaciones", "Fotografía"};
    private static final String[] M12 = {"12", "Calle", "Superficial", "Jardín", "Raíces", "foto12"};
    /**
     * Horizon table headers. H1 and H2 are the two horizons of sample 12 in the same column order.
     */
    private static final String[] HOR = {"Nombre", "Profundidad (cm)", "Tipo de agregados", "Tamaño de agregados",
            "Grado de agregados", "Materia orgánica (%)", "Densidad aparente (g/cm³)", "Color"};
    private static final String[] H1 = {"A", "0-20", "Granular", "Fino", "Débil", "3.5", "1.2", "10YR 3/2"};
    private static final String[] H2 = {"B", "20-50", "Bloques", "Medio", "Fuerte", "1.1", "1.4", "7.5YR 4/4"};
    private final OperBasedeDatos bd = new OperBasedeDatos();
    /**
     * Exports go to "Archivos SU" and photos to "Imagenes SU" under this root.
     */
    private final File externo = Environment.getExternalStorageDirectory();

    @Before
    public void preparar() {
        sinRed();
        // Database column names in the same order as the SITIO labels, so PARQUE lines up with
        // them.
        String[] colSitio = {"Numero", "Nombre", "SPGeografica", "Precision", "HoraFecha", "CveUsuario"};
        bd.InsertarBD(contexto, "Sitio", colSitio, PARQUE);
        bd.InsertarBD(contexto, "Sitio", colSitio, MERCADO);
    }

    /** Abre la pantalla con su botón de ConsultaInterfaz, que le pasa el correo. */
    private Intent desdeConsultas(int boton, Class<?> pantalla) {
        // The Email extra given here must reach the opened screen, as checked below.
        ConsultaInterfaz menu = Robolectric.buildActivity(ConsultaInterfaz.class,
                new Intent().putExtra("Email", CORREO)).setup().get();
        menu.findViewById(boton).performClick();
        // The intent the click started. Its target class and Email extra are checked before it is
        // reused to build the screen.
        Intent abre = siguiente(menu);
        assertEquals(pantalla.getName(), abre.getComponent().getClassName());
        assertEquals(CORREO, abre.getStringExtra("Email"));
        return abre;
    }

    /**
     * Every child of the row must be a TextView. The photo row of the sample table holds an
     * ImageView, so it is read separately.
     */
    private static String[] celdas(View fila) {
        ViewGroup g = (ViewGroup) fila;
        String[] t = new String[g.getChildCount()];
        for (int i = 0; i < t.length; i++) t[i] = ((TextView) g.getChildAt(i)).getText().toString();
        return t;
    }

    /**
     * jxl's getCell takes the column first and the row second. For example, renglon(hoja, 3, 6)
     * reads cells A4 to F4.
     */
    private static String[] renglon(Sheet hoja, int fila, int columnas) {
        String[] t = new String[columnas];
        for (int c = 0; c < columnas; c++) t[c] = hoja.getCell(c, fila).getContents();
        return t;
    }

    private static TableLayout tabla(Activity a, int scroll) {
        HorizontalScrollView s = a.findViewById(scroll);
        // null means the screen has not placed a table in this scroll view. The sample tests rely
        // on that to see that a table was removed.
        return s.getChildCount() == 0 ? null : (TableLayout) s.getChildAt(0);
    }

    @Test
    public void consultaSitioMuestraLaTablaLaEnviaYLaExporta() throws Exception {
        ConsultaSitio sitios = Robolectric.buildActivity(ConsultaSitio.class,
                desdeConsultas(R.id.buttonCisitio, ConsultaSitio.class)).setup().get();
        TableLayout t = tabla(sitios, R.id.scrollCs);
        // A header row plus one row per site.
        assertEquals(3, t.getChildCount());
        assertArrayEquals(SITIO, celdas(t.getChildAt(0)));
        assertArrayEquals(PARQUE, celdas(t.getChildAt(1)));
        assertArrayEquals(MERCADO, celdas(t.getChildAt(2)));

        sitios.findViewById(R.id.buttonCsenviar).performClick();
        Intent correo = siguiente(sitios);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertArrayEquals(new String[]{CORREO}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("message/rfc822", correo.getType());
        // Without a photo the mail is plain rfc822 with no attachment.
        assertNull(correo.getParcelableExtra(Intent.EXTRA_STREAM));
        // Each site becomes six "label: value" lines and then three newlines, in insertion order.
        // The user line is labeled "Email del usuario", not the table header "Usuario".
        assertEquals("Número del sitio: 7\nNombre del sitio: Parque\nUbicación: 14Q 480000 2150000\nPrecisión: 5 m"
                + "\nHora y fecha: 10:30 01/02/2024\nEmail del usuario: a@b\n\n\n"
                + "Número del sitio: 8\nNombre del sitio: Mercado\nUbicación: 14Q 481000 2151000\nPrecisión: 9 m"
                + "\nHora y fecha: 11:00 02/02/2024\nEmail del usuario: c@d\n\n\n",
                correo.getStringExtra(Intent.EXTRA_TEXT));

        sitios.findViewById(R.id.buttonCsexportar).performClick();
        File xls = new File(externo, "Archivos SU/Sitios.xls");
        // The export writes the file first and then starts ACTION_VIEW on its file Uri.
        Intent ver = siguiente(sitios);
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals(Uri.fromFile(xls), ver.getData());
        assertEquals("application/vnd.ms-excel", ver.getType());
        // Row 0 holds the title, row 2 the headers and rows 3 and 4 the sites. Row 1 is not
        // checked.
        Sheet hoja = Workbook.getWorkbook(xls).getSheet(0);
        assertEquals("Información del sitio", hoja.getCell(0, 0).getContents());
        assertArrayEquals(SITIO, renglon(hoja, 2, 6));
        assertArrayEquals(PARQUE, renglon(hoja, 3, 6));
        assertArrayEquals(MERCADO, renglon(hoja, 4, 6));
    }

    @Test
    public void exportarSinPoderCrearElArchivoNoAbreNada() throws Exception {
        // A plain file where the export folder should go, so the folder cannot be created there.
        new File(externo, "Archivos SU").createNewFile(); // un archivo donde iría la carpeta
        ConsultaSitio sitios = Robolectric.buildActivity(ConsultaSitio.class,
                desdeConsultas(R.id.buttonCisitio, ConsultaSitio.class)).setup().get();
        sitios.findViewById(R.id.buttonCsexportar).performClick();
        // When the workbook cannot be written, no viewer is started.
        assertNull(siguiente(sitios));
    }

    /** Sitio Parque con la muestra 12 (foto y dos horizontes) y la 13 sin horizontes; Mercado sin muestras. */
    private ConsultaMuestra muestras() throws Exception {
        String[] colM = {"Clave", "Via", "TMuestra", "USuelo", "ORelevante", "Fotografia", "CveSitio"};
        // CveSitio "1" points to the first inserted site, Parque, not to its Numero 7. Sample 12
        // is inserted first.
        bd.InsertarBD(contexto, "Muestra", colM, new String[]{M12[0], M12[1], M12[2], M12[3], M12[4], M12[5], "1"});
        bd.InsertarBD(contexto, "Muestra", colM, new String[]{"13", "Avenida", "Profunda", "Baldío", "", "foto13", "1"});
        String[] colH = {"NomHorizonte", "Profundidad", "ATipo", "ATama\u00f1o", "AGrado", "MOrganica", "DAparente", "Color", "CveMuestra"};
        for (String[] h : new String[][]{H1, H2}) {
            // copyOf pads the eight values to nine with null, and slot 8 links the horizon to the
            // first sample, which is 12.
            String[] v = Arrays.copyOf(h, 9);
            v[8] = "1";
            bd.InsertarBD(contexto, "Horizonte", colH, v);
        }
        File png = new File(externo, "Imagenes SU/foto12.png");
        png.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        return Robolectric.buildActivity(ConsultaMuestra.class,
                desdeConsultas(R.id.buttonCimuestra, ConsultaMuestra.class)).setup().get();
    }

    private void elegirEn(ConsultaMuestra m, int spinner, int posicion) {
        ((Spinner) m.findViewById(spinner)).setSelection(posicion);
        // Spinner selection callbacks are posted to the main looper, so idling lets the screen
        // react before the assertions.
        idle();
    }

    private static String[] etiquetas(String[] nombres) {
        // The sample export writes labels with a trailing ": ", unlike the plain headers of the
        // site export.
        String[] t = new String[nombres.length];
        for (int i = 0; i < t.length; i++) t[i] = nombres[i] + ": ";
        return t;
    }

    @Test
    public void elegirSitioYMuestraLlenaLasTablasYLimpiaLasAnteriores() throws Exception {
        ConsultaMuestra m = muestras();
        Spinner muestra = m.findViewById(R.id.autoCompleteCmmuestra);
        // Mercado, at index 1, has no samples. The sample spinner empties and both tables are
        // removed.
        elegirEn(m, R.id.autoCompleteCmsitio, 1);
        assertEquals(0, muestra.getCount());
        assertNull(tabla(m, R.id.scrollCmUno));
        assertNull(tabla(m, R.id.scrollCmDos));

        elegirEn(m, R.id.autoCompleteCmsitio, 0);
        // Position 1 of Parque's sample list is sample 13, with the "Muestra: " prefix.
        assertEquals("Muestra: 13", muestra.getItemAtPosition(1));
        elegirEn(m, R.id.autoCompleteCmmuestra, 1);
        // Sample 13 has no horizons, so the horizon table exists but has no rows.
        assertEquals("Clave: \n13", celdas(tabla(m, R.id.scrollCmUno).getChildAt(9))[0]);
        assertEquals(0, tabla(m, R.id.scrollCmDos).getChildCount());

        elegirEn(m, R.id.autoCompleteCmmuestra, 0);
        TableLayout uno = tabla(m, R.id.scrollCmUno);
        // 17 rows: the "Sitio: " title, six site rows at 1 to 6, the "Muestra:" title at 8, six
        // sample rows at 9 to 14 and the photo at 16. Rows 7 and 15 are not checked.
        assertEquals(17, uno.getChildCount());
        assertEquals("Sitio: ", celdas(uno.getChildAt(0))[0]);
        assertEquals("Muestra:", celdas(uno.getChildAt(8))[0]);
        for (int i = 0; i < 6; i++) {
            assertEquals(SITIO[i] + ": " + PARQUE[i], celdas(uno.getChildAt(1 + i))[0]);
            // Site rows keep label and value on one line. Sample rows put the value on a new line.
            assertEquals(MUESTRA[i] + ": \n" + M12[i], celdas(uno.getChildAt(9 + i))[0]);
        }
        ImageView foto = (ImageView) ((ViewGroup) uno.getChildAt(16)).getChildAt(0);
        // A drawable is set only if the PNG written in muestras() was loaded.
        assertNotNull(foto.getDrawable());
        TableLayout dos = tabla(m, R.id.scrollCmDos);
        // A header row plus horizons A and B.
        assertEquals(3, dos.getChildCount());
        assertArrayEquals(HOR, celdas(dos.getChildAt(0)));
        assertArrayEquals(H1, celdas(dos.getChildAt(1)));
        assertArrayEquals(H2, celdas(dos.getChildAt(2)));
    }

    @Test
    public void enviarYExportarLaMuestraConSusDatosYSuFoto() throws Exception {
        ConsultaMuestra m = muestras(); // al abrir ya muestra el primer sitio y su primera muestra, la 12
        File png = new File(externo, "Imagenes SU/foto12.png");

        m.findViewById(R.id.buttonCmenviar).performClick();
        Intent correo = siguiente(m);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertArrayEquals(new String[]{CORREO}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // With a photo the mail type is image/png, and the PNG file is attached as the stream.
        assertEquals("image/png", correo.getType());
        assertEquals(Uri.fromFile(png), correo.getParcelableExtra(Intent.EXTRA_STREAM));
        String texto = correo.getStringExtra(Intent.EXTRA_TEXT);
        // The text holds the site block first, then the sample block, then the horizons under
        // numbered "Horizonte: n" headings. It ends with H2's color line.
        assertTrue(texto, texto.startsWith("Sitio: \nNúmero: 7\nNombre: Parque\n"));
        assertTrue(texto, texto.contains("Precisión: 5 m\nHora y fecha: 10:30 01/02/2024\nUsuario: a@b\n"));
        assertTrue(texto, texto.contains("Muestra:\nClave: 12\nTipo de vía: Calle\n"));
        assertTrue(texto, texto.contains("Fotografía: foto12\n"));
        assertTrue(texto, texto.contains("Horizonte: 2\nNombre: B\nProfundidad (cm): 20-50\n"));
        assertTrue(texto, texto.endsWith("Color: 7.5YR 4/4\n"));

        m.findViewById(R.id.buttonCmsexportar).performClick();
        // The export name is built as "Muestra <key>-<site name>.xls".
        File xls = new File(externo, "Archivos SU/Muestra 12-Parque.xls");
        Intent ver = siguiente(m);
        assertEquals(Uri.fromFile(xls), ver.getData());
        assertEquals("application/vnd.ms-excel", ver.getType());
        // Layout: site title at row 0, labels at row 2, values at row 3. Sample title at row 6,
        // labels at row 8, values at row 9. Horizon title at row 12, headers at row 14, and
        // horizons at rows 15 and 16 across eight columns.
        Sheet hoja = Workbook.getWorkbook(xls).getSheet(0);
        assertEquals("Información del sitio", hoja.getCell(0, 0).getContents());
        assertArrayEquals(etiquetas(SITIO), renglon(hoja, 2, 6));
        assertArrayEquals(PARQUE, renglon(hoja, 3, 6));
        assertEquals("Información de la muestra", hoja.getCell(0, 6).getContents());
        assertArrayEquals(etiquetas(MUESTRA), renglon(hoja, 8, 6));
        assertArrayEquals(M12, renglon(hoja, 9, 6));
        assertEquals("Horizontes de la muestra", hoja.getCell(0, 12).getContents());
        assertArrayEquals(HOR, renglon(hoja, 14, 8));
        assertArrayEquals(H1, renglon(hoja, 15, 8));
        assertArrayEquals(H2, renglon(hoja, 16, 8));
        // The sample photo is embedded in the sheet as an image.
        assertTrue(hoja.getNumberOfImages() > 0);
    }

    @Test
    public void trasUnSitioSinMuestrasEnviarYExportarNoHacenNada() throws Exception {
        ConsultaMuestra m = muestras(); // muestra la 12 de Parque
        // Mercado has no samples. Sample 12 was shown before, yet neither button may act on it
        // now.
        elegirEn(m, R.id.autoCompleteCmsitio, 1);
        m.findViewById(R.id.buttonCmenviar).performClick();
        m.findViewById(R.id.buttonCmsexportar).performClick();
        assertNull(siguiente(m));
        // No file is written under the name that pairs the old sample with the new site.
        assertFalse(new File(externo, "Archivos SU/Muestra 12-Mercado.xls").exists());
    }
}
