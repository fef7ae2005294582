/*
 * Estado carries one status report for a device with the same fields as Alarma minus the SOS flag;
 * speed, time and coordinates are held as text. The constructor stores each argument through its
 * setter, so nothing is parsed and any string is accepted. compararCon matches two reports by
 * CodAlarma alone.
 */
package com.example.wespada.condorservicio.modelo;

import android.util.Log;

public class Estado {
    private static final String TAG = "Estado";

    private int Id;
    private int CodEquipo;
    private String StrMovil;
    private String CodAlarma;
    private String FecAlerta;
    private String Velocidad;
    private String Latitud;
    private String Longitud;

    //Constructor overloading
    public Estado(int Id, int CodEquipo, String StrMovil, String CodAlarma, String FecAlerta,String Velocidad,String Latitud,String Longitud) {
        // The id comes straight from the Id argument, and FecAlerta stays an unparsed string, so
        // this constructor never throws on bad text.
        this.setIdExterna(Id);
        this.setCodEquipo(CodEquipo);
        this.setStrMovil(StrMovil);
        this.setCodAlarma(CodAlarma);
        this.setFecAlerta(FecAlerta);
        this.setVelocidad(Velocidad);
        this.setLatitud(Latitud);
        this.setLongitud(Longitud);
    }

    public Estado() {

    }

    //Id
    public void setIdExterna(int Id) {
        this.Id = Id;
    }
    public int getIdExterna() {
        return this.Id;
    }

    //Cod Equipo
    public void setCodEquipo(int CodEquipo) {
        this.CodEquipo = CodEquipo;
    }
    public int getCodEquipo() {
        return this.CodEquipo;
    }

    //Str Movil
    public void setStrMovil(String StrMovil) {
        this.StrMovil = StrMovil;
    }
    public String getStrMovil() {
        return this.StrMovil;
    }

    //Cod Alarma
    public void setCodAlarma(String CodAlarma) {
        this.CodAlarma = CodAlarma;
    }
    public String getCodAlarma() {
        return this.CodAlarma;
    }

    //Fec Alerta
    public void setFecAlerta(String FecAlerta) {
        this.FecAlerta = FecAlerta;
    }
    public String getFecAlerta() {
        return this.FecAlerta;
    }

    //Velocidad
    public void setVelocidad(String Velocidad) {
        this.Velocidad = Velocidad;
    }
    public String getVelocidad() {
        return this.Velocidad;
    }

    //Latitud
    public void setLatitud(String Latitud) {
        this.Latitud = Latitud;
    }
    public String getLatitud() {
        return this.Latitud;
    }

    //Longitud
    public void setLongitud(String Longitud) {
        this.Longitud = Longitud;
    }
    public String getLongitud() {
        return this.Longitud;
    }

    /**
     * Returns true when both CodAlarma strings are equal according to compareTo. A null code on
     * either side, or a null es, throws NullPointerException. es is logged through Object's
     * toString, which shows the class name and hash, not the fields.
     */
    public boolean compararCon(Estado es){
        Log.d("maho", "1000.-  **** Compara Alarma="+es);
        return  this.CodAlarma.compareTo(es.CodAlarma)==0;
    }
}
