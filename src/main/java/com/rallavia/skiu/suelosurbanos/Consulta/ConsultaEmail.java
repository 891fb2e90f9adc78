/*
 * Click listener that builds an ACTION_SEND email from the recipients, subject and body given at
 * construction. It attaches the file at RImagen when that file exists, and shows a toast if no
 * installed app can handle the intent.
 */
package com.rallavia.skiu.suelosurbanos.Consulta;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;

import java.io.File;

public class ConsultaEmail implements View.OnClickListener
{ 
	private Context Contexto;
	private String[] Para;
	private String Asunto;
	private String Mensaje;
	/**
	 * Path of an optional attachment. It must not be null, because onClick passes it to new File.
	 */
	private String RImagen;
	
	public ConsultaEmail(Context Contexto, String[] Para, String Asunto, String Mensaje, String RImagen)
	{
		this.Contexto = Contexto;
		this.Para = Para;
		this.Asunto = Asunto;
		this.Mensaje = Mensaje;
		this.RImagen = RImagen;
	}
	
	public void onClick(View v)
	{
    	Intent EmailIntent = new Intent(Intent.ACTION_SEND);

        EmailIntent.putExtra(Intent.EXTRA_EMAIL, Para);
        EmailIntent.putExtra(Intent.EXTRA_SUBJECT, Asunto);
        EmailIntent.putExtra(Intent.EXTRA_TEXT, Mensaje);
        // message/rfc822 limits the handlers to email apps. When an attachment is added, this type
        // is replaced by image/png.
        EmailIntent.setType("message/rfc822");      
        
        File Archivo = new File(RImagen);
        if (Archivo.exists())
        {
        	EmailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(Archivo));
            EmailIntent.setType("image/png");
        }
        
        try
        {
        	Contexto.startActivity(EmailIntent);
        }
        catch (ActivityNotFoundException e)
        {
        	// Reached when no activity can take ACTION_SEND with the chosen MIME type.
        	new MostrarToastP().MostrarMensaje(Contexto, "No tiene aplicaciones para envío de correos instaladas en su dispositivo");
        }
	}
}
