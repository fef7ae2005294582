/*
 * Contacto is a mutable record for one contact: identity, login details, phone, a nivel value,
 * grouping codes and an icon name. Its fields are public and also reachable through getters and
 * setters. The four constructors each fill a different subset through the setters, and any field a
 * constructor skips keeps its default of 0 or null. toString gives nombre, so the contact shows by
 * name wherever it is turned into text.
 */
package com.example.wespada.condorservicio.modelo;

public class Contacto {
    public int id;
    public String idcuenta;
    public String rut;
    public String nombre;
    public String paterno;
    public String materno;
    public String email;
    /**
     * The password is stored exactly as given; nothing in this class transforms it.
     */
    public String pass;
    public String telefono;
    public int nivel;
    public String direccion;
    public int activacion_sonora;
    public int cod_grupo;
    public int cod_familia;
    public int cod_comunal;
    public int cod_regional;
    public int tot_contactos;
    public int reg_editable;
    public String nom_icono;

    /**
     * Returns null, not an empty string, when nombre was never set.
     */
    @Override
    public String toString () {
        return this.nombre;
    };

    public void setId(int id) {
        this.id=id;
    }
    public int getId() {
        return id;
    }

    public void setRut(String rut) {
        this.rut = rut;
    }
    public String getRut() {
        return rut;
    }

    public void setIdcuenta(String idcuenta) {
        this.idcuenta=idcuenta;
    }
    public String getIdcuenta() {
        return idcuenta;
    }

    public void setNombre(String nombre) {
        this.nombre=nombre;
    }
    public String getNombre() {
        return nombre;
    }

    public void setPaterno(String paterno) {
        this.paterno=paterno;
    }
    public String getPaterno() {
        return paterno;
    }

    public void setMaterno(String materno) {
        this.materno=materno;
    }
    public String getMaterno() {
        return materno;
    }

    public void setEmail(String email) {
        this.email=email;
    }
    public String getEmail() {
        return email;
    }

    public void setPass(String pass) {
        this.pass=pass;
    }
    public String getPass() {
        return pass;
    }

    public void setTelefono(String telefono) {
        this.telefono =telefono;
    }
    public String getTelefono() {
        return telefono;
    }

    public void setNivel(int nivel) {
        this.nivel=nivel;
    }
    public int getNivel() {
        return nivel;
    }

    public void setDireccion(String direccion) {
        this.direccion=direccion;
    }
    public String getDireccion() {
        return direccion;
    }

    public void setActivacion_sonora(int activacion_sonora) {
        this.activacion_sonora = activacion_sonora;
    }
    public int getActivacion_sonora() {
        return activacion_sonora;
    }

    public void setCod_grupo(int cod_grupo) {
        this.cod_grupo = cod_grupo;
    }
    public int getCod_grupo() {
        return cod_grupo;
    }

    public void setTot_contactos (int tot_contactos) {
        this.tot_contactos = tot_contactos;
    }
    public int getTot_contactos() {
        return tot_contactos;
    }

    public void setCod_familia (int cod_familia) {
        this.cod_familia = cod_familia;
    }
    public int getCod_familia() {
        return cod_familia;
    }

    public void setCod_comunal (int cod_comunal) {
        this.cod_comunal = cod_comunal;
    }
    public int getCod_comunal() {
        return cod_comunal;
    }

    public void setCod_regional (int cod_regional) {
        this.cod_regional = cod_regional;
    }
    public int getCod_regional() {
        return cod_regional;
    }

    public void setNom_icono(String nom_icono) {
        this.nom_icono = nom_icono;
    }
    public String getNom_icono() {
        return nom_icono;
    }

    public void setReg_editable(int reg_editable) {
        this.reg_editable = reg_editable;
    }
    public int getReg_editable() {
        return reg_editable;
    }

    /**
     * Leaves every field at 0 or null; callers then fill it through the setters or the public
     * fields.
     */
    public Contacto () {
    }

    /**
     * Sets every field except idcuenta, paterno, materno, direccion and activacion_sonora, which
     * stay null or 0. The first five Strings run rut, pass, email, telefono, nombre, unlike the
     * constructors further down, which take rut, nombre, telefono, email, pass. Since all of them
     * are Strings, mixing the orders still compiles and silently swaps values; for example, a
     * phone number passed third here is stored as email.
     */
    public Contacto(String rut, String pass, String email, String telefono, String nombre, int id, String nom_icono, int nivel, int cod_grupo, int cod_familia, int cod_comunal, int cod_regional, int tot_contactos, int reg_editable) {

        this.setId(id);
        this.setRut(rut);
        this.setNombre(nombre);
        this.setTelefono(telefono);
        this.setEmail(email);
        this.setPass(pass);
        this.setNom_icono(nom_icono);
        this.setNivel(nivel);
        this.setCod_grupo(cod_grupo);
        this.setCod_familia(cod_familia);
        this.setCod_comunal(cod_comunal);
        this.setCod_regional(cod_regional);
        this.setTot_contactos(tot_contactos);
        this.setReg_editable(reg_editable);

    }

       /**
        * Uses the same argument order as the constructor above, but sets only id, the five strings
        * and nom_icono; nivel and every cod_ field stay 0.
        */
       public Contacto(String rut, String pass, String email, String telefono, String nombre, int id, String nom_icono) {

        this.setId(id);
        this.setRut(rut);
        this.setNombre(nombre);
        this.setTelefono(telefono);
        this.setEmail(email);
        this.setPass(pass);
        this.setNom_icono(nom_icono);

    }

    /**
     * Takes no id, so id stays 0 until setId is called; otherwise it sets the same fields as the
     * 14-argument constructor.
     */
    public Contacto(String rut, String nombre, String telefono, String email, String contraseña, String nom_icono, int nivel, int cod_grupo, int cod_familia, int cod_comunal, int cod_regional, int tot_contactos, int reg_editable) {
        this.setRut(rut);
        this.setNombre(nombre);
        this.setTelefono(telefono);
        this.setEmail(email);
        this.setPass(contraseña);
        this.setNom_icono(nom_icono);
        this.setNivel(nivel);
        this.setCod_grupo(cod_grupo);
        this.setCod_familia(cod_familia);
        this.setCod_comunal(cod_comunal);
        this.setCod_regional(cod_regional);
        this.setTot_contactos(tot_contactos);
        this.setReg_editable(reg_editable);

    }

    /**
     * Only the six given strings are stored; id, nivel and all codes stay 0.
     */
    public Contacto(String rut, String nombre, String telefono, String email, String contraseña, String nom_icono) {
        this.setRut(rut);
        this.setNombre(nombre);
        this.setTelefono(telefono);
        this.setEmail(email);
        this.setPass(contraseña);
        this.setNom_icono(nom_icono);
    }
}
