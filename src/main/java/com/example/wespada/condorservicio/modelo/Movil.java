/*
 * Movil describes one device tied to an account, together with an action code, its description,
 * and further strings and an int. The three-argument constructor sets only Id, CodCuenta and
 * EquipoDesc; every other field is filled through setters.
 */
package com.example.wespada.condorservicio.modelo;

public class Movil {
    private static final String TAG = "Movil";

    private int Id;
    private int CodCuenta;
    private String EquipoDesc;
    private String DescAccion;
    private int Accion;
    private String RutUserActivar;
    private String CuentaDesc;
    private int CargaImagen;

    //Constructor overloading
    public Movil(int Id, int CodCuenta, String EquipoDesc) {
        this.Id = Id;
        this.CodCuenta = CodCuenta;
        this.EquipoDesc = EquipoDesc;
    }

    /**
     * The empty form is for callers that fill every field with setters; until then, all ints are 0
     * and all strings null.
     */
    public Movil() {

    }

    //Id
    public void setId(int Id) {
        this.Id = Id;
    }
    public int getId() {
        return this.Id;
    }

    //Cod Cuenta
    public void setCodCuenta(int CodCuenta) {
        this.CodCuenta = CodCuenta;
    }
    public int getCodCuenta() {
        return this.CodCuenta;
    }


    //Desc Equipo
    public String getEquipoDesc() {
        return this.EquipoDesc;
    }
    public void setEquipoDesc(String EquipoDesc) { this.EquipoDesc = EquipoDesc; }

    //Accion
    public int getAccion() {
        return this.Accion;
    }
    public void setAccion(int Accion) {this.Accion = Accion; }

    //Desc Accion
    public String getDescAccion() {
        return this.DescAccion;
    }
    public void setDescAccion(String DescAccion) { this.DescAccion = DescAccion; }

    //Cuenta Desc
    public String getCuentaDesc() {
        return this.CuentaDesc;
    }
    public void setCuentaDesc(String CuentaDesc) {this.CuentaDesc = CuentaDesc; }

    //Carga Imagen
    public int getCargaImagen() {
        return this.CargaImagen;
    }
    public void setCargaImagen(int CargaImagen) {this.CargaImagen = CargaImagen; }

    //Rut Activa User
    public String getRutUserActivar() {
        return this.RutUserActivar;
    }
    public void setRutUserActivar(String RutUserActivar) {this.RutUserActivar = RutUserActivar; }

}
