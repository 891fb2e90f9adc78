package com.rallavia.skiu.suelosurbanos.Operaciones;

public class TransRGB {
    //Convierte un color "#RRGGBB" a sus componentes rojo, verde y azul
    public int[] ConvertirRGB(String ColorHexa){
        // Example: "#FF8000" gives {255, 128, 0}, and index 3 stays 0. The input needs one leading
        // character and six hex digits, or it throws.
        int[] rgb = new int[4];
        rgb[0] = Integer.valueOf(ColorHexa.substring(1, 3), 16);
        rgb[1] = Integer.valueOf(ColorHexa.substring(3, 5), 16);
        rgb[2] = Integer.valueOf(ColorHexa.substring(5, 7), 16);
        return rgb;
    }
}
