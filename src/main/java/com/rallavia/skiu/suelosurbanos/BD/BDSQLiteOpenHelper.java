/*
 * Defines the schema of four tables and passes the database name and version to SQLiteOpenHelper,
 * which runs onCreate on the first open and onUpgrade when VersionDB is higher than the stored
 * version. The tables link through foreign keys: Sitio.CveUsuario to Usuario.EMail,
 * Muestra.CveSitio to Sitio.IDSitio, and Horizonte.CveMuestra to Muestra.IDMuestra.
 */
package com.rallavia.skiu.suelosurbanos.BD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BDSQLiteOpenHelper extends SQLiteOpenHelper
{ 
    /**
     * Package-private so that BDExportar and BDImportar can find the database file, so renaming it
     * also changes the backup file name.
     */
    static String NombreDB = "BDSuelos";
    /**
     * Raising this value triggers onUpgrade, which drops every table and its data.
     */
    static int VersionDB = 1;

    static String sqlUsuario = "CREATE TABLE Usuario(Nombre text, EMail text, Contrasena text)";
    static String sqlSitio = "CREATE TABLE Sitio(IDSitio integer PRIMARY KEY AUTOINCREMENT, Numero integer, Nombre text, SPGeografica text, Precision text, HoraFecha text, CveUsuario text, FOREIGN KEY (CveUsuario) REFERENCES Usuario (EMail))";
    static String sqlMuestra = "CREATE TABLE Muestra(IDMuestra integer PRIMARY KEY AUTOINCREMENT, Clave text, Via text, TMuestra text, USuelo text, ORelevante text, Fotografia text, CveSitio integer, FOREIGN KEY(CveSitio) REFERENCES Sitio (IDSitio))";
    static String sqlHorizonte = "CREATE TABLE Horizonte(NomHorizonte text, Profundidad text, ATipo text, ATama\u00f1o text, AGrado text, MOrganica text, DAparente text, Color text, CveMuestra integer, FOREIGN KEY(CveMuestra) REFERENCES Muestra (IDMuestra))";
    
    public BDSQLiteOpenHelper(Context Contexto)
    {
        super(Contexto, NombreDB, null, VersionDB);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) 
    { 
        // Tables are created in reference order, each parent before the child that points to it.
        db.execSQL(sqlUsuario);
        db.execSQL(sqlSitio);
        db.execSQL(sqlMuestra);
        db.execSQL(sqlHorizonte);
        
        // These two seed rows are inserted on every fresh creation, including the re-creation at
        // the end of onUpgrade.
        db.execSQL("INSERT INTO Usuario VALUES ('admin', 'usuario1@ejemplo.example', 'CONTRASENA_ADMIN')");
        db.execSQL("INSERT INTO Usuario VALUES('usuario_prueba', 'usuario2@ejemplo.example', 'CONTRASENA_PRUEBA')");
    } 
 
    @Override 
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {  
        // Dropping all four tables discards every stored row. onCreate then rebuilds an empty
        // schema holding only the seed users.
        db.execSQL("DROP TABLE IF EXISTS Usuario");
        db.execSQL("DROP TABLE IF EXISTS Sitio");
        db.execSQL("DROP TABLE IF EXISTS Muestra");
        db.execSQL("DROP TABLE IF EXISTS Horizonte");
                
        onCreate(db);
    } 
}
