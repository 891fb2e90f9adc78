/*
 * Backs up the app's SQLite database by copying its file to "Archivos SU/" plus the database name
 * on external storage, then shows a toast with the result. All the work runs inside the
 * constructor, so creating an instance performs the backup.
 */
package com.rallavia.skiu.suelosurbanos.BD;

import android.app.Activity;
import android.os.Environment;

import com.rallavia.skiu.suelosurbanos.Operaciones.MostrarToastP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class BDExportar {

	public BDExportar(Activity Actividad)
	{
		try
		{
			File MemoriaSD = Environment.getExternalStorageDirectory();
			// When external storage cannot be written, nothing is copied and no toast is shown.
			if (MemoriaSD.canWrite())
			{
				File Folder = new File(Environment.getExternalStorageDirectory(), "Archivos SU");
				// The folder must exist before the FileOutputStream below opens the backup file,
				// or opening it would throw.
				if(!Folder.isDirectory()){Folder.mkdirs();}
				
				String RutaRespaldo = "Archivos SU/" + BDSQLiteOpenHelper.NombreDB;				
				File BDActiva = Actividad.getDatabasePath(BDSQLiteOpenHelper.NombreDB);
				File BDRespaldo = new File(MemoriaSD, RutaRespaldo);
	
				@SuppressWarnings("resource")
				FileChannel CanalBDActiva = new FileInputStream(BDActiva).getChannel();
				@SuppressWarnings("resource")
				FileChannel CanalBDRespaldo = new FileOutputStream(BDRespaldo).getChannel();
				// Copies the whole source, from position 0 for size() bytes, into the backup file
				// that the output stream created or truncated.
				CanalBDRespaldo.transferFrom(CanalBDActiva, 0, CanalBDActiva.size());
				
				CanalBDActiva.close();
				CanalBDRespaldo.close();
				
				new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "Respaldo realizado correctamente");
			}
		}
		catch (Exception e)
		{
			// Any failure ends here, including a database file that does not exist yet.
			new MostrarToastP().MostrarMensaje(Actividad.getApplicationContext(), "Error al respaldar la base de datos");
			e.printStackTrace();
		}
	}
}
