/*
 * Holds one random ordering of the bit positions 0–7, drawn in the constructor and then only read
 * through the eight getters. Utililidades.getBinarioEncriptado uses the values to pick which bit
 * positions swap. It also turns them into the digits of its key.
 */
package com.example.wespada.condorservicio.tools;

public class Intercambio {
    private int cambiaso1;
    private int cambiaso2;
    private int cambiaso3;
    private int cambiaso4;
    private int cambiaso5;
    private int cambiaso6;
    private int cambiaso7;
    private int cambiaso8;

    public int getcambiaso1() {
        return cambiaso1;
    }
    public int getcambiaso2() {
        return cambiaso2;
    }
    public int getcambiaso3() {
        return cambiaso3;
    }
    public int getcambiaso4() {
        return cambiaso4;
    }
    public int getcambiaso5() {
        return cambiaso5;
    }
    public int getcambiaso6() {
        return cambiaso6;
    }
    public int getcambiaso7() {
        return cambiaso7;
    }
    public int getcambiaso8() {
        return cambiaso8;
    }

    /**
     * The outer loop repeats the whole draw eight times, and each pass overwrites every field, so
     * only the values from the last pass remain.
     */
    public  Intercambio() {
        int t;

        //Genera al azar 8 indices entre 0 y 7, distintos entre si
        //(una permutacion de las posiciones de un byte).
        for (t=0;t<8;t++) {
            // Math.random()*10 truncates to 0–9, and 8 or 9 are redrawn, so each value is uniform
            // over 0–7; later fields are also redrawn until they differ from the earlier ones.
            do {
                cambiaso1 = (int) (Math.random() * 10);
            } while (cambiaso1 > 7);
            do {
                cambiaso2 = (int) (Math.random() * 10);
            } while (cambiaso2 > 7 || cambiaso2 == cambiaso1);
            do {
                cambiaso3 = (int) (Math.random() * 10);
            } while (cambiaso3 > 7 || cambiaso3 == cambiaso1 || cambiaso3 == cambiaso2);
            do {
                cambiaso4 = (int) (Math.random() * 10);
            } while (cambiaso4 > 7 || cambiaso4 == cambiaso1 || cambiaso4 == cambiaso2 || cambiaso4 == cambiaso3);
            do {
                cambiaso5 = (int) (Math.random() * 10);
            } while (cambiaso5 > 7 || cambiaso5 == cambiaso1 || cambiaso5 == cambiaso2 || cambiaso5 == cambiaso3 || cambiaso5 == cambiaso4);
            do {
                cambiaso6 = (int) (Math.random() * 10);
            } while (cambiaso6 > 7 || cambiaso6 == cambiaso1 || cambiaso6 == cambiaso2 || cambiaso6 == cambiaso3 || cambiaso6 == cambiaso4 || cambiaso6 == cambiaso5);
            do {
                cambiaso7 = (int) (Math.random() * 10);
            } while (cambiaso7 > 7 || cambiaso7 == cambiaso1 || cambiaso7 == cambiaso2 || cambiaso7 == cambiaso3 || cambiaso7 == cambiaso4 || cambiaso7 == cambiaso5 || cambiaso7 == cambiaso6);
            do {
                // Only one position is still free here, so this loop accepts just one of ten
                // possible draws and needs about ten tries on average.
                cambiaso8 = (int) (Math.random() * 10);
            } while (cambiaso8 > 7 || cambiaso8 == cambiaso1 || cambiaso8 == cambiaso2 || cambiaso8 == cambiaso3 || cambiaso8 == cambiaso4 || cambiaso8 == cambiaso5 || cambiaso8 == cambiaso6 || cambiaso8 == cambiaso7);
        }
    }
}
