/*
 * Exercises the login screen's options menu against the local SQLite database: back up, clear and
 * restore. Each test seeds rows through OperBasedeDatos, builds UsuarioSesion and picks menu items
 * by id, then checks the toast text and the row counts of the tables. In the first test the order
 * of steps is the point: the backup is taken before an extra site is added and the base is
 * cleared, so the restore can prove it brings back exactly the backed-up state.
 */
package com.rallavia.skiu.suelosurbanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.Usuario.UsuarioSesion;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

/** Menú del inicio de sesión: limpiar, respaldar y restaurar la base de datos local. */
public class BaseDatosTest extends PruebaBase {
    private final OperBasedeDatos bd = new OperBasedeDatos();

    @Before
    public void preparar() {
        // Runs before every test, so these tests only see the local database.
        sinRed();
    }

    /**
     * An empty condition selects the whole table, so the length of the returned row array is the
     * row count.
     */
    private int filas(String tabla) {
        return bd.ConsultarBD(contexto, tabla, "*", "").length;
    }

    private void menu(UsuarioSesion sesion, int id) {
        // A false return would mean the activity did not handle this menu id, so the test stops
        // here instead of reading a stale toast.
        assertTrue(sesion.onOptionsItemSelected(new RoboMenuItem(id)));
    }

    @Test
    public void respaldarLimpiarYRestaurar() {
        // One row in each data table, linked through the key "1", so the test can check that clear
        // and restore reach all three tables.
        bd.InsertarBD(contexto, "Sitio", new String[]{"Numero", "Nombre"}, new String[]{"1", "Parque"});
        bd.InsertarBD(contexto, "Muestra", new String[]{"Clave", "CveSitio"}, new String[]{"M1", "1"});
        bd.InsertarBD(contexto, "Horizonte", new String[]{"NomHorizonte", "CveMuestra"}, new String[]{"A", "1"});
        // The activity is built after seeding, so the backup sees these rows.
        UsuarioSesion sesion = Robolectric.buildActivity(UsuarioSesion.class).setup().get();

        menu(sesion, R.id.actionRespbd);
        assertEquals("Respaldo realizado correctamente", ultimoToast());
        File respaldo = new File(Environment.getExternalStorageDirectory(), "Archivos SU/BDSuelos");
        assertTrue(respaldo.length() > 0);
        // El archivo es una base de datos completa, con el sitio guardado antes del respaldo
        SQLiteDatabase copia = SQLiteDatabase.openDatabase(respaldo.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, copia.rawQuery("SELECT * FROM Sitio", null).getCount());
        copia.close();

        // This site exists only after the backup, so after the restore exactly one site (Parque)
        // must remain.
        bd.InsertarBD(contexto, "Sitio", new String[]{"Numero", "Nombre"}, new String[]{"2", "Norte"});
        menu(sesion, R.id.actionElimbd);
        assertEquals("Nueva base de datos lista", ultimoToast());
        assertEquals(0, filas("Sitio"));
        assertEquals(0, filas("Muestra"));
        assertEquals(0, filas("Horizonte"));
        // Clearing empties the data tables but keeps both Usuario rows, and the restore keeps them
        // too.
        assertEquals(2, filas("Usuario"));

        menu(sesion, R.id.actionImpbd);
        assertEquals("Restauración realizada correctamente", ultimoToast());
        String[][] sitios = bd.ConsultarBD(contexto, "Sitio", "Numero, Nombre", "");
        assertEquals(1, sitios.length);
        assertEquals("Parque", sitios[0][1]);
        assertEquals(1, filas("Muestra"));
        assertEquals(1, filas("Horizonte"));
        assertEquals(2, filas("Usuario"));
    }

    @Test
    public void restaurarSinRespaldoConservaLaBase() {
        bd.InsertarBD(contexto, "Sitio", new String[]{"Numero", "Nombre"}, new String[]{"1", "Parque"});
        UsuarioSesion sesion = Robolectric.buildActivity(UsuarioSesion.class).setup().get();

        menu(sesion, R.id.actionImpbd);
        assertEquals("Error al restaurar la base de datos", ultimoToast());
        String[][] sitios = bd.ConsultarBD(contexto, "Sitio", "Nombre", "");
        assertEquals(1, sitios.length);
        assertEquals("Parque", sitios[0][0]);
    }
}
