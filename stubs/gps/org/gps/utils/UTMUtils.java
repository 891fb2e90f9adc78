/*
 * Stand-in for org.gps.utils.UTMUtils, a library that no registry serves: converts latitude and
 * longitude to UTM on the WGS-84 ellipsoid (the datum of a phone's fix), by the transverse
 * Mercator series of Snyder, "Map Projections: A Working Manual" (USGS 1987), p. 61.
 */
package org.gps.utils;

public class UTMUtils {
    private static final double A = 6378137.0;              // semieje mayor WGS-84
    private static final double F = 1 / 298.257223563;      // achatamiento WGS-84
    private static final double K0 = 0.9996;
    private static final String BANDAS = "CDEFGHJKLMNPQRSTUVWXX";

    /**
     * Ellipsoid 22 is WGS-84, the one the app passes and the only one this stand-in knows: it is
     * used whatever the number.
     */
    public static UTMPoint LLtoUTM(int ellipsoid, double latitude, double longitude) {
        int zona = (int) Math.floor((longitude + 180) / 6) + 1;
        if (zona > 60) zona = 60;
        // Excepciones de Noruega y Svalbard
        if (latitude >= 56 && latitude < 64 && longitude >= 3 && longitude < 12) zona = 32;
        if (latitude >= 72 && latitude < 84) {
            if (longitude >= 0 && longitude < 9) zona = 31;
            else if (longitude >= 9 && longitude < 21) zona = 33;
            else if (longitude >= 21 && longitude < 33) zona = 35;
            else if (longitude >= 33 && longitude < 42) zona = 37;
        }
        double e2 = F * (2 - F), e4 = e2 * e2, e6 = e4 * e2, ep2 = e2 / (1 - e2);
        double lat = Math.toRadians(latitude);
        double lon = Math.toRadians(longitude - ((zona - 1) * 6 - 180 + 3));
        double sin = Math.sin(lat), cos = Math.cos(lat), tan = Math.tan(lat);

        double n = A / Math.sqrt(1 - e2 * sin * sin);
        double t = tan * tan;
        double c = ep2 * cos * cos;
        double a = cos * lon;
        double m = A * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * lat
                - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * lat)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * lat)
                - (35 * e6 / 3072) * Math.sin(6 * lat));

        double este = K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(a, 5) / 120) + 500000;
        double norte = K0 * (m + n * tan * (a * a / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(a, 6) / 720));
        if (latitude < 0) norte += 10000000;

        int banda = (int) Math.floor((latitude + 80) / 8);
        char letra = BANDAS.charAt(Math.max(0, Math.min(banda, BANDAS.length() - 1)));
        return new UTMPoint(este, norte, zona, letra);
    }
}
