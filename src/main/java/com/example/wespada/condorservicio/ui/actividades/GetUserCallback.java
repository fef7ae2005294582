/*
 * Package-private callback whose single method receives a UserApp.
 */
package com.example.wespada.condorservicio.ui.actividades;

import com.example.wespada.condorservicio.modelo.UserApp;

interface GetUserCallback {

    public abstract void done(UserApp returnedUser);


}
