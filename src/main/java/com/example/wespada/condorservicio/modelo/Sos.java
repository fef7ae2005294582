/*
 * Sos holds one SOS entry. Every value is read-only through its getter except CuentaDesc, which
 * has a setter.
 */
package com.example.wespada.condorservicio.modelo;

public class Sos {
    private static final String TAG = "Sos";

    private int Id_Sos;
    private String Nom_Sos;
    private int Cod_Cuenta;
    private String CuentaDesc;
    private String Desc_Sos;
    private String Comentarios;

    /**
     * Accion and Estado are plain ints fixed at construction; no method here changes them.
     */
    private int Accion;
    private int Estado;

    /**
     * CuentaDesc is not a parameter, so getCuentaDesc returns null until setCuentaDesc is called.
     */
    public Sos(int Id_Sos, String Nom_Sos, int Cod_Cuenta, String Desc_Sos, String Comentarios, int Accion, int Estado) {
        this.Id_Sos = Id_Sos;
        this.Nom_Sos = Nom_Sos;
        this.Cod_Cuenta = Cod_Cuenta;
        this.Desc_Sos = Desc_Sos;
        this.Comentarios = Comentarios;
        this.Accion = Accion;
        this.Estado = Estado;

    }

    public int getId_Sos () {
        return this.Id_Sos;
    }

    public String getNom_Sos () {
        return this.Nom_Sos;
    }

    public int getCod_Cuenta () {
        return this.Cod_Cuenta;
    }

    public String getCuentaDesc () {
        return this.CuentaDesc;
    }

    public void setCuentaDesc(String cuentaDesc) {
        CuentaDesc = cuentaDesc;
    }

    public String getDesc_Sos () {
        return this.Desc_Sos;
    }

    public String getComentarios () {
        return this.Comentarios;
    }

    public int getAccion () {
        return this.Accion;
    }

    public int getEstado () {
        return this.Estado;
    }
}
