package com.example.wespada.condorservicio.modelo;

import android.app.Application;

/**
 * State lives only in this Application instance, so it returns to 0 and null whenever the process
 * restarts.
 */
public class Flag  extends Application {

    private int IdUltimaAlarma;
    private String strCuenta;

    public Flag(){
        setIdUltimaAlarma(0);
    }

    public int getIdUltimaAlarma () {
        return IdUltimaAlarma;
    }

    public void setIdUltimaAlarma(int idAlm) {
        IdUltimaAlarma = idAlm;
    }

    public String getstrCuenta () {
        return strCuenta;
    }

    public void setstrCuenta(String strCta) {
        strCuenta = strCta;
    }
}
