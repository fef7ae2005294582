/*
 * Evento is a display-ready event built from raw report strings and passed between Android
 * components as a Parcelable. The main constructor uses Utilidades to turn the numeric alarm code
 * and time into readable text. The Parcel path then carries these already converted values as six
 * strings, written and read in one fixed order.
 */
package com.example.wespada.condorservicio.modelo;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.wespada.condorservicio.tools.Utilidades;

public class Evento implements Parcelable {

    private String Movil;
    private String Alarma;
    private String Velocidad;
    private String Fecha;
    private double Latitud;
    private double Longitud;

    public void setMovil(String Movil) {
        this.Movil = Movil;
    }
    public String getMovil() {
        return Movil;
    }

    public void setAlarma(String Alarma) {
        this.Alarma = Alarma;
    }
    public String getAlarma() {
        return Alarma;
    }

    public void setVelocidad(String Velocidad) {
        this.Velocidad = Velocidad;
    }
    public String getVelocidad() {
        return Velocidad;
    }

    public void setFecha(String Fecha) {
        this.Fecha = Fecha;
    }
    public String getFecha() {
        return Fecha;
    }

    public void setLatitud(double Latitud) {
        this.Latitud = Latitud;
    }
    public double getLatitud() {
        return Latitud;
    }

    public void setLongitud(double Longitud) {
        this.Longitud = Longitud;
    }
    public double getLongitud() {
        return Longitud;
    }

    /**
     * StrAlarma and Fecha must be decimal int strings when non-null, or Integer.parseInt throws
     * NumberFormatException. A null argument leaves its field null. A coordinate of 0 is skipped,
     * which still leaves the default 0.0.
     */
    public Evento(String Movil, String StrAlarma, String Velocidad, String Fecha, double Latitud, double Longitud) {
        if (Movil != null) {this.setMovil(Movil);}
        if (StrAlarma != null) {this.setAlarma(Utilidades.GetAlarmaDesc(Integer.parseInt(StrAlarma)));}
        if (Velocidad != null) {this.setVelocidad(Velocidad);}
        if (Fecha != null) {this.setFecha(Utilidades.GetFechaHumana(Integer.parseInt(Fecha)));}
        if (Latitud != 0) {this.setLatitud(Latitud);}
        if (Longitud != 0) {this.setLongitud(Longitud);}
    }

    public Evento(Parcel p) {
        // The array must have exactly the six entries that writeToParcel writes, or
        // readStringArray fails on the length mismatch.
        String[] data = new String[6];
        p.readStringArray(data);
        //Siempre respetar el orden en que son escritos.
        setMovil(data[0]);
        setAlarma(data[1]);
        setVelocidad(data[2]);
        setFecha(data[3]);
        // Coordinates travel as Double text, so a value such as -33.45 is restored exactly. A null
        // here would make parseDouble throw, but writeToParcel always writes both coordinates.
        setLatitud(Double.parseDouble(data[4]));
        setLongitud(Double.parseDouble(data[5]));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeStringArray(new String[] {this.getMovil(),
                this.getAlarma(),
                this.getVelocidad(),
                this.getFecha(),
                String.valueOf(this.getLatitud()),
                String.valueOf(this.getLongitud())});
    }

    public static final Parcelable.Creator<Evento> CREATOR = new Parcelable.Creator<Evento>() {

        @Override
        public Evento createFromParcel(Parcel source) {
            return new Evento(source);
        }

        @Override
        public Evento[] newArray(int size) {
            return new Evento[size];
        }
    };
}
