/*
 * Stand-in for org.gps.utils.UTMPoint, a library that no registry serves: a point in UTM
 * coordinates as UTMUtils.LLtoUTM gives it (Operaciones/Ubicacion reads it).
 */
package org.gps.utils;

public class UTMPoint {
    private final double easting, northing;
    private final int zoneNumber;
    private final char zoneLetter;

    public UTMPoint(double easting, double northing, int zoneNumber, char zoneLetter) {
        this.easting = easting;
        this.northing = northing;
        this.zoneNumber = zoneNumber;
        this.zoneLetter = zoneLetter;
    }

    /** Metros al este, con el falso este de 500 000 m. */
    public double getEasting() { return easting; }

    /** Metros al norte, con el falso norte de 10 000 000 m en el hemisferio sur. */
    public double getNorthing() { return northing; }

    public int getZoneNumber() { return zoneNumber; }

    /** Letra de la banda de latitud (C a X). */
    public char getZoneLetter() { return zoneLetter; }
}
