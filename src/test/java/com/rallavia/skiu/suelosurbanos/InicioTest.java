/*
 * Tests the entry flow without network: a tap on the splash goes to login, the login checks and
 * the choice of a listed user, guest entry and exit, and the menu's sample button. That button
 * depends on a local site existing and on how many networks the connectivity service reports. The
 * login tests rely on the Usuario rows already in the database, the second being "usuario_prueba"
 * with its password and email.
 */
package com.rallavia.skiu.suelosurbanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.Menus.MenusInicio;
import com.rallavia.skiu.suelosurbanos.Operaciones.Splash;
import com.rallavia.skiu.suelosurbanos.Usuario.UsuarioSesion;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Splash, inicio de sesión, invitado y el botón de muestras del menú, sin red. */
public class InicioTest extends PruebaBase {

    @Before
    public void preparar() {
        // Each test starts with the network turned off, so every screen falls back to SQLite.
        sinRed();
    }

    @Test
    public void tocarLaPortadaAbreElInicioDeSesion() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // A single ACTION_DOWN at (10, 10) is enough. The splash starts the login and finishes
        // itself.
        splash.findViewById(R.id.imagePortada).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(UsuarioSesion.class.getName(), siguiente(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void iniciarSesionConUsuarioElegidoAbreElMenuConSuCorreo() {
        UsuarioSesion sesion = Robolectric.buildActivity(UsuarioSesion.class).setup().get();
        AutoCompleteTextView usuario = sesion.findViewById(R.id.editUsuario);
        EditText contrasena = sesion.findViewById(R.id.editContrasena);
        // The suggestions come from the Usuario table, and index 1 is this user.
        assertEquals("usuario_prueba", usuario.getAdapter().getItem(1));

        // Checks run in order: empty user, then empty password, then a wrong password. Each shows
        // its toast and starts nothing.
        sesion.findViewById(R.id.buttonIniciar).performClick();
        assertEquals("Escriba un nombre de usuario", ultimoToast());

        usuario.setText("usuario_prueba");
        sesion.findViewById(R.id.buttonIniciar).performClick();
        assertEquals("Escriba una contraseña", ultimoToast());

        contrasena.setText("otra");
        sesion.findViewById(R.id.buttonIniciar).performClick();
        assertEquals("El usuario no esta autorizado, intente nuevamente", ultimoToast());
        assertEquals(null, siguiente(sesion));

        // La lista trae los nombres de la tabla Usuario; elegir uno llena su contraseña
        usuario.setText("usuario_prueba");
        // Calls the listener directly with position 0, as if the first suggestion were tapped.
        // That fills the stored password.
        usuario.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("CONTRASENA_PRUEBA", contrasena.getText().toString());
        sesion.findViewById(R.id.buttonIniciar).performClick();
        Intent menu = siguiente(sesion);
        assertEquals(MenusInicio.class.getName(), menu.getComponent().getClassName());
        // The menu receives the user's stored email, not the name typed.
        assertEquals("usuario2@ejemplo.example", menu.getStringExtra("Email"));
    }

    @Test
    public void invitadoEntraAlMenuYSalirCierra() {
        UsuarioSesion sesion = Robolectric.buildActivity(UsuarioSesion.class).setup().get();
        sesion.findViewById(R.id.buttonInvitado).performClick();
        Intent menu = siguiente(sesion);
        assertEquals(MenusInicio.class.getName(), menu.getComponent().getClassName());
        // The guest enters with a fixed placeholder email.
        assertEquals("guest@app.example", menu.getStringExtra("Email"));
        assertEquals("Bienvenido usuario invitado", ultimoToast());

        sesion.findViewById(R.id.buttonSalir).performClick();
        assertTrue(sesion.isFinishing());
    }

    @Test
    public void botonMuestraSoloConUnSitioLocal() {
        // With no site stored, the sample button starts disabled.
        MenusInicio menu = Robolectric.buildActivity(MenusInicio.class, new Intent().putExtra("Email", "a@b")).setup().get();
        assertFalse(menu.findViewById(R.id.buttonMimuestra).isEnabled());

        new OperBasedeDatos().InsertarBD(contexto, "Sitio", new String[]{"Numero", "Nombre"}, new String[]{"1", "Parque"});
        // The activity is rebuilt because the button state is decided when the menu is created.
        menu = Robolectric.buildActivity(MenusInicio.class, new Intent().putExtra("Email", "a@b")).setup().get();
        assertTrue(menu.findViewById(R.id.buttonMimuestra).isEnabled());
    }

    @Test
    public void conSoloUnaRedWifiSinConexionUsaLaBaseLocal() {
        // Una tableta solo Wi-Fi: el servicio reporta una sola red
        Map<Integer, NetworkInfo> redes = ReflectionHelpers.getStaticField(ShadowConnectivityManager.class, "networkTypeToNetworkInfo");
        // Removing the mobile entry from the shadow's static table leaves a single network, as on
        // a Wi-Fi-only tablet.
        redes.remove(ConnectivityManager.TYPE_MOBILE);
        MenusInicio menu = Robolectric.buildActivity(MenusInicio.class, new Intent().putExtra("Email", "a@b")).setup().get();
        // The menu still reaches the local check. With no sites it draws the inactive border.
        assertEquals(R.drawable.formatos_borde_boton_inactivo, fondo(menu.findViewById(R.id.buttonMimuestra)));
    }
}
