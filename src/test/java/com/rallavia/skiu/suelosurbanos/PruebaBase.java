package com.rallavia.skiu.suelosurbanos;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rallavia.skiu.suelosurbanos.BD.Servidor;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import servidor.ServidorSuelos;

/** Lo común de las pruebas: red, servidor de reemplazo, espera de hilos, toasts y diálogos. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {
    protected final Context contexto = RuntimeEnvironment.getApplication();
    protected ServidorSuelos servidor;

    /** Ambas redes desconectadas: cada pantalla usa la base de datos local. */
    protected void sinRed() {
        ConnectivityManager cm = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo red : cm.getAllNetworkInfo()) {
            shadowOf(red).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Red móvil conectada (la de Robolectric) y Servidor apuntando al reemplazo en este equipo. */
    protected void conServidor() throws Exception {
        servidor = ServidorSuelos.iniciar(0);
        Servidor.Direccion = "http://127.0.0.1:" + servidor.puerto() + "/";
    }

    @After
    public void detenerServidor() {
        if (servidor != null) servidor.detener();
    }

    /** Corre el hilo principal hasta que se cumpla la condición (los hilos del servidor regresan por él). */
    protected void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            if (System.currentTimeMillis() > limite) fail("La condición no se cumplió a tiempo");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texto del último toast de MostrarToastP (su vista propia). */
    protected String ultimoToast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return ((TextView) t.getView().findViewById(R.id.textToastMensaje)).getText().toString();
    }

    protected AlertDialog dialogo() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Toca el renglón de la lista del último diálogo. */
    protected void elegir(int renglon) {
        shadowOf(dialogo()).clickOnItem(renglon);
        idle();
    }

    /** Toca el botón (AlertDialog.BUTTON_POSITIVE...) del último diálogo. */
    protected void boton(int cual) {
        dialogo().getButton(cual).performClick();
        idle();
    }

    /** Recurso del fondo de una vista (las marcas formatos_borde_*). */
    protected int fondo(View vista) {
        return shadowOf(vista.getBackground()).getCreatedFromResId();
    }

    protected Intent siguiente(Activity actividad) {
        return shadowOf(actividad).getNextStartedActivity();
    }

    protected String texto(Activity actividad, int id) {
        return ((TextView) actividad.findViewById(id)).getText().toString();
    }
}
