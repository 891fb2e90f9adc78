package com.rallavia.skiu.suelosurbanos;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Arranca la app en su anfitrión, Robolectric: la actividad lanzadora del manifiesto (Splash).
 * No es una prueba del conjunto: mvn test -Dtest=IniciarApp (README).
 */
public class IniciarApp extends PruebaBase {
    @Test
    @SuppressWarnings("unchecked")
    public void iniciar() throws Exception {
        Intent lanzador = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
        assertNotNull("El manifiesto no declara actividad lanzadora", lanzador);
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(lanzador.getComponent().getClassName());
        Activity actividad = Robolectric.buildActivity(clase, lanzador).setup().get();
        System.out.println("Suelos Urbanos iniciada: " + actividad.getClass().getName()
                + " (servidor en " + com.rallavia.skiu.suelosurbanos.BD.Servidor.Direccion + ")");
    }
}
