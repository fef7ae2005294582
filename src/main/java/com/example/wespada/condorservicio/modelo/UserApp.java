/*
 * UserApp is a mutable record for the app's user, with public fields plus getters and setters. It
 * covers identity, login details, account and grouping codes, an online flag and a composed
 * SendUser string. The long constructor fills everything and builds SendUser from the rut,
 * external id and group code; the shorter constructors leave most fields at 0 or null. toString
 * yields nombre_completo.
 */
package com.example.wespada.condorservicio.modelo;

import android.util.Log;

public class UserApp {
    /**
     * id_local and id_externa are separate values: the long constructor takes id_externa from
     * Id_user and id_local from its own parameter.
     */
    public int id_local;
    public int id_externa;
    public int cliente_pago;
    public String rut;
    public String idcuenta;
    public String nombre_completo;
    public String email;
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
    public int cod_vehiculos;

    public String nom_icono;
    public int flag_online;

    /**
     * SendUser is derived only in the 20-argument constructor. Changing rut, id_externa or
     * cod_grupo later through their setters does not rebuild it, so setSendUser must be called to
     * keep it in step.
     */
    public String SendUser;
    public int editarCampos;

    /**
     * Returns null when nombre_completo was never set.
     */
    @Override
    public String toString () {
        return this.nombre_completo;
    };

    public void setId_local(int id) {
        this.id_local=id;
    }
    public int getId_local() {
        return id_local;
    }

    public void setId_externa(int id) {
        this.id_externa=id;
    }
    public int getId_externa() {
        return id_externa;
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

    public void setnombre_completo(String nombre) {
        this.nombre_completo =nombre;
    }
    public String getnombre_completo() {
        return nombre_completo;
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

    public void setCliente_pago(int cliente_pago) {
        this.cliente_pago=cliente_pago;
    }
    public int getCliente_pago() {
        return cliente_pago;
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

    public void setCod_vehiculos(int cod_vehiculos) {
        this.cod_vehiculos = cod_vehiculos;
    }
    public int getCod_vehiculos() {
        return cod_vehiculos;
    }

    public void setCod_familia (int cod_familia) {
        this.cod_familia = cod_familia;
    }
    public int getCod_familia() {
        return cod_familia;
    }

    public void setTot_contactos (int tot_contactos) {
        this.tot_contactos = tot_contactos;
    }
    public int getTot_contactos() {
        return tot_contactos;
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

    public void setFlag_online(int flag_online) {
        this.flag_online = flag_online;
    }
    public int getFlag_online() {return flag_online;}

    public void setSendUser(String SendUser) {
        this.SendUser = SendUser;
    }
    public String getSendUser() {return SendUser;}

    /**
     * All ints are 0 and all strings null, SendUser included.
     */
    public UserApp () {
    }

    public UserApp (UserApp U) {
    }

    /**
     * Sets only the five given strings; id_externa stays 0 and SendUser stays null.
     */
    public UserApp(String rut, String nombre, String telefono, String email, String contraseña) {
        this.setRut(rut);
        this.setnombre_completo(nombre);
        this.setTelefono(telefono);
        this.setEmail(email);
        this.setPass(contraseña);
    }

    /**
     * The parameters follow their own order, not the field order: id_local comes after nivel,
     * cod_vehiculos precedes cod_familia, and tot_contactos precedes cod_comunal. Swapping two int
     * arguments compiles without error.
     */
    public UserApp(int Id_user, String rut, String cuenta, String nombre, String email, String contraseña, String telefono, int nivel, int id_local,
                   String direccion, int cliente_pago, int activacion_sonora, int cod_grupo, int cod_vehiculos, int cod_familia,
                   int tot_contactos, int cod_comunal, int cod_regional, String nom_icono, int flag_onlineid){
        // Joins the three values with '*': rut "111-1", Id_user 42 and cod_grupo 3 give
        // "111-1*42*3", and a null rut becomes the text "null". The string is built from the
        // parameters before any field is set.
        String SendUser = rut + "*" + Id_user + "*" + cod_grupo;

        this.setId_externa(Id_user);
        this.setRut(rut);
        this.setIdcuenta(cuenta);
        this.setnombre_completo(nombre);
        this.setEmail(email);
        this.setPass(contraseña);
        this.setTelefono(telefono);
        this.setNivel(nivel);
        this.setId_local(id_local);
        this.setDireccion(direccion);
        this.setCliente_pago(cliente_pago);
        this.setActivacion_sonora(activacion_sonora);
        this.setCod_grupo(cod_grupo);
        this.setCod_vehiculos(cod_vehiculos);
        this.setCod_familia(cod_familia);
        this.setTot_contactos(tot_contactos);
        this.setCod_comunal(cod_comunal);
        this.setCod_regional(cod_regional);
        this.setNom_icono(nom_icono);
        this.setFlag_online(flag_onlineid);
        this.setSendUser(SendUser);
        // Each construction writes the SendUser string, rut included, to logcat under the tag
        // "tag_login".
        Log.d("tag_login", "Registro Usuario SetSendUser: " + this.getSendUser());
    }
}
