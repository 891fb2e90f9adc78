/*
 * Menu screen with two buttons that open ConsultaSitio or ConsultaMuestra. It passes along the
 * "Email" extra it received, so the next screen keeps the user's identity.
 */
package com.rallavia.skiu.suelosurbanos.Consulta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.rallavia.skiu.suelosurbanos.R;

public class ConsultaInterfaz extends Activity 
{
	private ImageButton InfoS, InfoM;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.consulta_interfaz);
	    
	    // Read once and declared final so both listeners can capture it. If the caller sent no
	    // "Email" extra, null is forwarded.
	    final String Email = getIntent().getStringExtra("Email");
	    
        // The cast requires the layout's buttonCisitio view to be an ImageButton; otherwise
        // onCreate throws a ClassCastException.
        InfoS = (ImageButton) findViewById(R.id.buttonCisitio);
	    InfoS.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View v)
	      {
	        Intent i = new Intent(ConsultaInterfaz.this, ConsultaSitio.class);
	        i.putExtra("Email", Email);
		    startActivity(i);
	      }
        });
	    
	    InfoM = (ImageButton) findViewById(R.id.buttonCimuestra);
	    InfoM.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View v)
	      {
	        Intent i = new Intent(ConsultaInterfaz.this, ConsultaMuestra.class);
	        i.putExtra("Email", Email);
		    startActivity(i);
	      }
	    });
	}
}
