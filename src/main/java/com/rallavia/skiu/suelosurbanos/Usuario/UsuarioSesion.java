/*
 * Runs the login screen: it wires the user-name suggestions, the sign-in check, guest entry and an
 * exit button, and offers an options menu for database maintenance. The sign-in and guest buttons
 * both start the main menu screen through their own listener classes.
 */
package com.rallavia.skiu.suelosurbanos.Usuario;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.rallavia.skiu.suelosurbanos.BD.BDExportar;
import com.rallavia.skiu.suelosurbanos.BD.BDImportar;
import com.rallavia.skiu.suelosurbanos.BD.OperBasedeDatos;
import com.rallavia.skiu.suelosurbanos.R;

public class UsuarioSesion extends AppCompatActivity {
    private OperBasedeDatos Operaciones=new OperBasedeDatos();
    private AutoCompleteTextView EUsuario;
    private EditText EContrasena;
    private Button BIniciar;
    private Button BInvitado;
    private Button BSalir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usuario_sesion);
        EUsuario = (AutoCompleteTextView) findViewById(R.id.editUsuario);
        EContrasena = (EditText) findViewById(R.id.editContrasena);
        // The suggestion list is read from the local database once, when the screen is created, so
        // changes to the Usuario table, such as an import from the menu, do not show until
        // onCreate runs again.
        new LlenarUsuario(this, EUsuario, EContrasena);
        BIniciar = (Button) findViewById(R.id.buttonIniciar);
        BIniciar.setOnClickListener(new ValidarUsuario(this, EUsuario, EContrasena));
        BInvitado = (Button) findViewById(R.id.buttonInvitado);
        BInvitado.setOnClickListener(new ValidarInvitado(this));
        BSalir = (Button) findViewById(R.id.buttonSalir);
        BSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsuarioSesion.this.finish();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_superior, menu);
        // Returning true makes the menu appear.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean respuesta=true;

        // The three database items return true after starting their action; any other item is
        // passed to the superclass, and its result is returned.
        switch (item.getItemId()){
            case R.id.actionElimbd:
                Operaciones.LimpiarBD(this);
                break;
            case R.id.actionRespbd:
                new BDExportar(this);
                break;
            case R.id.actionImpbd:
                new BDImportar(this);
                break;
            default:
                respuesta= super.onOptionsItemSelected(item);
                break;
        }
        return respuesta;
    }
}
