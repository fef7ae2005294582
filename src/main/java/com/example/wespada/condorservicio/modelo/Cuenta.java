/*
 * Cuenta pairs an account id with its display name; both are set once by the constructor and only
 * read afterward.
 */
package com.example.wespada.condorservicio.modelo;

public class Cuenta {
    private static final String TAG = "Cuenta";

    private String Id;
    private String Nombre;

    //Constructor overloading
    public Cuenta(String Id, String Nombre) {
        this.Id = Id;
        this.Nombre = Nombre;
    }

    public String getIdMeta() {
        return this.Id;
    }

    public String getNombre() {
        return this.Nombre;
    }
}
