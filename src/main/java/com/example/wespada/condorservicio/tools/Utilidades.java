/*
 * Stateless helpers that turn server data into display text and values: a JSON alarm message
 * becomes a fixed array, ':'-separated SOS texts are split, and dates are formatted. They also
 * strip a RUT, hash with SHA-512, and map alarm and state codes to labels and icon resources.
 * GetAlarmaDesc and getNombreIcono cover the same alarm codes, so a new code needs a case in both.
 * ParseaParametrosActivaSos relies on eliminarUltimaPalabra, and Sha512 reads its algorithm name
 * from Constantes.
 */
package com.example.wespada.condorservicio.tools;

import android.util.Log;

import com.example.wespada.condorservicio.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class Utilidades {

    /**
     * Slots 0–4 hold codAlarma, cabecera_txrx, mensaje, online and codGrupo in that order. A
     * missing key leaves its slot null, and text that is not valid JSON is only logged, so all
     * slots come back null. Example: {"codAlarma":"16","mensaje":"x"} gives ["16", null, "x",
     * null, null].
     */
    public static String[] ParseaCadena(String codigo) {

        String[] mRespuesta = new String[5];
        String[] mClaves = {"codAlarma", "cabecera_txrx", "mensaje", "online", "codGrupo"};
        try {
            JSONObject mJson = new JSONObject(codigo);
            for (int item = 0; item < mClaves.length; item++) {
                if (mJson.has(mClaves[item])) {
                    mRespuesta[item] = mJson.getString(mClaves[item]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mRespuesta;
    }

    /**
     * Only codes 9 and 10 have a label here; every other code returns "sin".
     */
    public static String dameDescAlarma(int codAlarma){

        String sRespuesta = "sin";

        if (codAlarma==9){
            sRespuesta="Desactivacion Inyeccion";
        }
        else if(codAlarma==10){
            sRespuesta="Activacion Inyeccion";
        }

        return sRespuesta;
    }

    /**
     * Formats the current time in the device's default time zone, including milliseconds.
     */
    public static String getFechaActual() {
        Date now = new Date();
        SimpleDateFormat formatUTC = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
        return formatUTC.format(now);
    }

    /**
     * Keeps the text before the first '-' and joins the pieces between dots, so "12.345.678-9"
     * becomes "12345678". Empty text, or text made only of '-' or '.', leaves no token, and
     * nextToken throws NoSuchElementException.
     */
    public static String DameRutSinPuntosNiGuion(String RutAlias){
        String sRespuesta = "";
        StringTokenizer st = new StringTokenizer(RutAlias, "-");
        RutAlias = st.nextToken();
        st = new StringTokenizer(RutAlias, ".");
        sRespuesta = st.nextToken();
        while (st.hasMoreTokens()) {
            sRespuesta += st.nextToken();
        }
        return sRespuesta;

    }


    /**
     * Returns the second ':'-separated field, so "SOS:ayuda" gives "ayuda". Text with no ':', or
     * nothing after it (split drops trailing empty fields), throws ArrayIndexOutOfBoundsException.
     */
    public static String DameMensajeUserActivaSos(String Texto1){
        return Texto1.split(":")[1];
    }

    /**
     * Trims first so a trailing space is not taken as a word break. "Juan Perez 12" becomes "Juan
     * Perez", and a single word or blank text becomes "".
     */
    public static String eliminarUltimaPalabra(String frase) {
        frase = frase.trim();

        int ultimoEspacio = frase.lastIndexOf(" ");

        if (ultimoEspacio != -1) {
            return frase.substring(0, ultimoEspacio);
        } else {
            return "";
        }
    }

    /**
     * Each ':'-separated field loses its last word, so "Nombre Juan:Fono 123" becomes ["Nombre",
     * "Fono"].
     */
    public static String[] ParseaParametrosActivaSos(String Texto){
        String[] sRespuesta = Texto.split(":");
        for(int i=0;i<sRespuesta.length;i++){
            sRespuesta[i] = eliminarUltimaPalabra(sRespuesta[i]);

        }

        return sRespuesta;
    }
    /**
     * Only field 0 is overwritten with a fixed label, the rest stay as split; every field is
     * logged under the mho_activa_sos tag.
     */
    public static String[] ParseaActivaControlSos(String Texto){
        String[] sRespuesta = Texto.split(":");
        for(int i=0;i<sRespuesta.length;i++){
            if(i==0){
                sRespuesta[i] = "Activación SOS";
            }

            Log.d("mho_activa_sos", i+"].- Valor: "+sRespuesta[i]);

        }

        return sRespuesta;
    }

    /**
     * compara dos cadenas y sino son iguales devuelve false
     */
    public static boolean sonIguales (String str1, String str2){
        // Throws NullPointerException when str1 is null; a null str2 just gives false.
        if(str1.equals(str2)){
            return true;
        } else {
            return false;
        }
    }


    public static String GetFechaHumana(int nTimeStamp){
        // Casting to long before multiplying keeps seconds-to-milliseconds from overflowing:
        // 2,000,000,000 × 1000 is far past the int limit of about 2.1 billion.
        Date mDate = new Date(((long)nTimeStamp)*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return sdf.format(mDate);
    }


    /**
     * Devuelve el hash SHA-512 de la cadena en hexadecimal.
     */
    public static final String Sha512(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance(Constantes.ALGORITMO_HASH);
            // The digest covers the bytes of s in the platform default charset, so the same text
            // can hash differently under another charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0–255, and the loop pads to two
                // digits, so byte -1 gives "ff" and byte 10 gives "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the algorithm name is unknown; callers get "" instead of an exception.
        return "";
    }



    public static String GetEstadoDesc(int nAcc){
        String sRespuesta = "";
        // Only 0 means stopped; any other value, negatives included, reads as moving.
        switch (nAcc){
            case 0:sRespuesta = "Vehículo detenido";break;
            default:
                sRespuesta = "Vehículo en Movimiento";
                break;
        }
        return sRespuesta;
    }
    /**
     * True only for text Integer.parseInt accepts. "3.5", " 7" or numbers past the int range give
     * false, and so does null, which parseInt reports as NumberFormatException.
     */
    public static boolean isNumeric(String cadena){
        try {
            Integer.parseInt(cadena);
            return true;
        } catch (NumberFormatException nfe){
            return false;
        }
    }

    public static String GetAlarmaDesc(int nCodigoAlarma){
        String sRespuesta = "";
        // Codes 11–15, 41–49 and anything above 50 fall through to "Indeterminada".
        switch (nCodigoAlarma){
            case 1:sRespuesta = "Encendido Motor";break;
            case 2:sRespuesta = "Apagado Motor";break;
            case 3:sRespuesta = "Posicionamiento";break;
            case 4:sRespuesta = "Inicio Movimiento";break;
            case 5:sRespuesta = "Movil detenido";break;
            case 6:sRespuesta = "Velocidad Excedida";break;
            case 7:sRespuesta = "Desplazamiento";break;
            case 8:sRespuesta = "Sin enlace Satelital";break;
            case 9:sRespuesta = "Desactiva Inyección";break;
            case 10:sRespuesta = "Activa Inyección";break;
            case 16:sRespuesta = "Solicita Ayuda";break;
            case 17:sRespuesta = "Central Armada";break;
            case 18:sRespuesta = "Reporta Estado";break;
            case 19:sRespuesta = "Activación Sirena";break;
            case 20:sRespuesta = "Desactivación Sirena";break;
            case 21:sRespuesta = "Desconexión Energía";break;
            case 22:sRespuesta = "Portonazo";break;
            case 23:sRespuesta = "Robo casa";break;
            case 24:sRespuesta = "Apoyo Médico";break;
            case 25:sRespuesta = "Incendio";break;
            case 26:sRespuesta = "Detener Sonido";break;
            case 27:sRespuesta = "Error activación";break;
            case 28:sRespuesta = "SOS Mujer";break;
            case 29:sRespuesta = "Tiroteo";break;
            case 30:sRespuesta = "Turbazo";break;
            case 31:sRespuesta = "Emergencia Natural";break;
            case 32:sRespuesta = "Extraviado";break;
            case 33:sRespuesta = "Vehículo Panne";break;
            case 34:sRespuesta = "Accidente Calzada";break;
            case 35:sRespuesta = "Panne Combustible";break;
            case 36:sRespuesta = "Ubicación Marcada";break;
            case 37:sRespuesta = "Test de alarma";break;
            case 38:sRespuesta = "Sonido desactivado";break;
            case 39:sRespuesta = "Falsa alarma";break;
            case 40:sRespuesta = "Protocolo Incendio";break;
            case 50:sRespuesta = "Mensaje Usuario";break;
            default:
                sRespuesta = "Indeterminada";
                break;
        }
        return sRespuesta;
    }

    public static String DameDescripcion(int nEstado){
        String sRespuesta = "";
        switch (nEstado){
            case 1:
                sRespuesta = "Activando";
                break;
            case 0:
                sRespuesta = "Desactivando";
                break;
            default:
                sRespuesta = "Indeterminada";
                break;
        }
        return sRespuesta;
    }

    public static int getNombreIcono(int nCodigoAlarma){
        // Returns an Android resource id; unknown codes get the app logo, so callers always have
        // an icon to show.
        switch (nCodigoAlarma){
            case 1:return R.mipmap.ic_accon;
            case 2:return R.mipmap.ic_accoff;
            case 3:return R.mipmap.ic_posicion;
            case 4:return R.mipmap.ic_inimov;
            case 5:return R.mipmap.ic_stop;
            case 6:return R.mipmap.ic_velmax;
            case 7:return R.mipmap.ic_desplaza;
            case 8:return R.mipmap.ic_sinenlace;
            case 9:return R.mipmap.ic_rojas;
            case 10:return R.mipmap.ic_verdes;

            case 16:return R.mipmap.ic_16_soscontrol;
            case 17:return R.mipmap.ic_17_ctrl_on;
            case 18:return R.mipmap.ic_18_campana_on;
            case 19:return R.mipmap.ic_19_sire_on;
            case 20:return R.mipmap.ic_20_sire_off;
            case 21:return R.mipmap.ic_21_energia_off;
            case 22:return R.mipmap.ic_22_porto;
            case 23:return R.mipmap.ic_23_rbo_casa;
            case 24:return R.mipmap.ic_24_medico;
            case 25:return R.mipmap.ic_25_incendio;
            case 26:return R.mipmap.ic_26_apoyo_lugar;
            case 27:return R.mipmap.ic_27_persecucion;
            case 28:return R.mipmap.ic_28_sos_mujer;
            case 29:return R.mipmap.ic_29_tiroteo;
            case 30:return R.mipmap.ic_30_turbazo;
            case 31:return R.mipmap.ic_31_emergencia_natural;
            case 32:return R.mipmap.ic_32_extraviado;
            case 33:return R.mipmap.ic_33_vehiculo_panne;
            case 34:return R.mipmap.ic_34_accidente_calzada;
            case 35:return R.mipmap.ic_35_pane_combustible;
            case 36:return R.mipmap.ic_36_ubicacion;
            case 37:return R.mipmap.ic_37_test;
            case 38:return R.mipmap.ic_38_desactivar_sos;
            case 39:return R.mipmap.ic_39_falsa;
            case 40:return R.mipmap.ic_102_compa_bomberos;
            case 50:return R.mipmap.ic_50_alerta_user;
            default:
                return R.mipmap.ic_logo;
        }
    }

}
