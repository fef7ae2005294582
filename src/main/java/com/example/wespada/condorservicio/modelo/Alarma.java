/*
 * Alarma holds one alarm report for a device as plain fields, with speed, time and coordinates
 * kept as text rather than numbers. The full constructor fills every field through its setter. The
 * empty constructor leaves ints at 0 and strings null, for callers that set the fields one at a
 * time. compararCon decides whether two reports are the same alarm by comparing only their alarm
 * codes.
 */
package com.example.wespada.condorservicio.modelo;

import android.util.Log;

public class Alarma {
    private static final String TAG = "Alarma";

    private int Id;
    private int CodEquipo;
    private String StrMovil;
    private String CodAlarma;
    private String FecAlerta;
    private String Velocidad;
    private String Latitud;
    private String Longitud;
  private String Activa_Sos;
    //Constructor overloading
    public Alarma(int Id, int CodEquipo, String StrMovil, String CodAlarma, String FecAlerta,String Velocidad,String Latitud,String Longitud, String Activa_Sos) {
        // FecAlerta is read as a decimal int. A null, empty or non-numeric value, or one past
        // Integer.MAX_VALUE such as "3000000000", throws NumberFormatException before any field is
        // set.
        this.setIdExterna(Integer.parseInt(FecAlerta)); //El Id será la fecha del envio del proceso.
        this.setCodEquipo(CodEquipo);
        this.setStrMovil(StrMovil);
        this.setCodAlarma(CodAlarma);
        this.setFecAlerta(FecAlerta);
        this.setVelocidad(Velocidad);
        this.setLatitud( Latitud);
        this.setLongitud(Longitud);
        this.setActiva_Sos(Activa_Sos);
    }

    public Alarma() {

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

    //Activa_Sos
    public void setActiva_Sos(String Activa_Sos) {
        this.Activa_Sos = Activa_Sos;
    }
    public String getActiva_Sos() {
        return this.Activa_Sos;
    }

    /**
     * Two alarms match when their CodAlarma strings are equal, so compareTo returns 0, even if
     * device, time or position differ; "12" and "012" do not match. this.CodAlarma, ar and
     * ar.CodAlarma must all be non-null, or a NullPointerException follows.
     */
    public boolean compararCon(Alarma ar){
        Log.d("maho", "1000.-  **** Compara Alarma="+ar);
        return  this.CodAlarma.compareTo(ar.CodAlarma)==0;
    }
}
