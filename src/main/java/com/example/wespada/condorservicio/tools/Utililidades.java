/*
 * Scrambles text bit by bit. Each character becomes eight '0'/'1' characters whose positions swap
 * in four pairs chosen by a new Intercambio, and that character's eight position digits are
 * appended to a running key. Encriptame drives this and must run before getKeyAcum, which returns
 * "error" until a key exists. getKey keeps only the last character's digits.
 */
package com.example.wespada.condorservicio.tools;

public class Utililidades {
    private String Key;
    public  String getKey() {
            if(Key==null){
                return  "error";
            }else{
                return Key;
            }
    }
    /**
     * An i of 1 gives a random whole number from 7 to 16; any other i gives one from -3 to -12.
     */
    public int dameEspa(int i){

        int t=0;
        if(i==1){
            t= (int)((Math.random()*10)+7);
        }
    else{
            t= ((int)((Math.random()*10)+3))*-1;
        }
        return t;
    }

    public String damePo(String texto) {
        return texto.replace(' ', '_');

    }

    public String KeyAcum;
    public  String getKeyAcum() {
        if(KeyAcum==null){
            return  "error";
        }else{
            return  KeyAcum;}
    }
    public  void setKey(String Key){
        this.Key=Key;
    }
    public  void setKeyAcum(String Key){
        KeyAcum=Key;
    }

    /**
     * Writes the low eight bits, most significant first: 'A' (65) gives "01000001". Any value of
     * 256 or more gives "11111111", because every step still finds op at least 2^t.
     */
    protected String getBinario(int codigo) {
        String bits="";
        int op=codigo;

        for(int t=7;t>=0;t--) {
            if (op >= (Math.pow(2, t))) {
                op = (int) (op - Math.pow(2, t));
                bits = bits.concat("1");
            } else {
                bits = bits.concat("0");
            }
        }
        return bits;
    }

    /**
     * The eight indices are all different, so each position x matches exactly one of them and
     * takes its partner's bit: cambiaso1↔7, 2↔5, 3↔8 and 4↔6 swap. The key set here lists the
     * indices as digits, which records those pairs.
     */
    protected String getBinarioEncriptado(Intercambio o, char b, String bits) {
        int cambiaso1=o.getcambiaso1();
        int cambiaso2=o.getcambiaso2();
        int cambiaso3=o.getcambiaso3();
        int cambiaso4=o.getcambiaso4();
        int cambiaso5=o.getcambiaso5();
        int cambiaso6=o.getcambiaso6();
        int cambiaso7=o.getcambiaso7();
        int cambiaso8=o.getcambiaso8();

        char intercam=0;
        String resultado="";
        for(int x=0;x<8;x++) {
            intercam = bits.charAt(x);
            if (x == cambiaso1) {
                intercam = bits.charAt(cambiaso7);
            }
            if (x == cambiaso7) {
                intercam = bits.charAt(cambiaso1);
            }
            if (x == cambiaso2) {
                intercam = bits.charAt(cambiaso5);
            }
            if (x == cambiaso5) {
                intercam = bits.charAt(cambiaso2);
            }
            if (x == cambiaso3) {
                intercam = bits.charAt(cambiaso8);
            }
            if (x == cambiaso8) {
                intercam = bits.charAt(cambiaso3);
            }
            if (x == cambiaso4) {
                intercam = bits.charAt(cambiaso6);
            }
            if (x == cambiaso6) {
                intercam = bits.charAt(cambiaso4);
            }
            resultado=resultado.concat(Character.toString(intercam));
        }
        setKey(Integer.toString(cambiaso1)+Integer.toString(cambiaso2)+Integer.toString(cambiaso3)+Integer.toString(cambiaso4)+Integer.toString(cambiaso5)+Integer.toString(cambiaso6)+Integer.toString(cambiaso7)+Integer.toString(cambiaso8));
        return resultado;

    }

    /**
     * Output and key both grow by eight characters per input character, so "ab" yields 16 bits and
     * a 16-digit key; empty input gives two empty strings.
     */
    public String Encriptame(String clave) {
        String acumKey="";
        String cadenaEncriptada = "";

        for (int u = 0; u < clave.length(); u++) {

            char caracter = clave.charAt(u);
            String bits = getBinario(caracter);
            cadenaEncriptada = cadenaEncriptada.concat(getBinarioEncriptado(new Intercambio(), caracter, bits));
            acumKey=acumKey.concat(getKey());

        }
        setKeyAcum(acumKey);
        return cadenaEncriptada;

    }
/**
 * Equals (i+ii)² + iii, e.g. damI(2,3,4) = 9 + 4 + 2×8 = 29 = 5² + 4.
 */
public int damI(int i,int ii,int iii){
    return ((ii*ii)+(iii)+(i*((2*ii)+i)));
}
    public int damIi(int i,int ii,int iii) {
        return (i - ii - iii);
    }
    /**
     * Maps 1 to 10 and anything else to 9, the codes Utilidades labels as activating and
     * deactivating injection.
     */
    public  int dameCodAlarma(int i){
        if(i==1){
            return  10;
        }else{
            return  9 ;
        }
    }

}
