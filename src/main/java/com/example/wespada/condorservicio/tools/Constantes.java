/*
 * Holds server hosts, ports and web-service URLs, plus static fields that keep the signed-in
 * user's data for the life of the process. The URL constants are joined once, when the class
 * initializes. The user fields start as null or 0 and only hold values after a setter runs or the
 * public field is assigned directly. Nothing is synchronized, so every thread reads the same
 * shared values.
 */
package com.example.wespada.condorservicio.tools;

public class Constantes {

	public static final String HOST = "central.example";
	public static final int PUERTO = 8575;


	public static final int CODIGO_DETALLE = 100;
	public static final int CODIGO_ACTUALIZACION = 101;
	public static final String EXTRA_ID = "IDEXTRA";

	/**
	 * Passed as-is to MessageDigest.getInstance by Utilidades.Sha512; if no provider knows this
	 * name, Sha512 returns an empty string.
	 */
	public static final String ALGORITMO_HASH = "sha512";
	/**
	 * The session fields are public and static, so they can be written here directly or through
	 * the setters below, and they last until overwritten. Reading one before it is set gives null
	 * for the strings and 0 for the ints.
	 */
	public static String StrUser;
	public static String StrPassUser;
	public static String RutUser;
	public static String SendUser;
	public static String IdUser;
	public static String emailUser;
    public static int UserClientePago;

	public static int PermisoActivarSonora;

	public static int NivelAcceso;

	private static final int PUERTO_HOST = 80;
	/**
	 * Must stay declared above the URL constants. Static fields initialize in textual order, and
	 * this one is not final, so moving it below them would make each URL start with "null".
	 */
	private static String urlBase = "http://central.example:80";
	private static String urlAndroId = "http://movil.example";



	// API SERVICIO COMUNICACIONES  ==========================================
	public static final String HOST_COMAND = "central.example";
	public static final int PUERTO_COMAND = 9778;

	// API SERVIDOR WEBSOCKETS ==========================================
	public static final String URL_WSOCK_NOTIFICACION = "ws://notificaciones.example:8080/Websockalertas/chat/";
	public static final String URL_CHAT_ALERTAS       = "http://chat.example/alertas_chat.php/";

	// FIN  API SERVIDOR WEBSOCKETS =========================================



	public static final String GET = urlBase + "/medelys/ws/obtener_alarmas.php";
	public static final String LAST_GET = urlBase + "/medelys/ws/obtener_ultimas_alarmas.php";

	public static final String EVE = urlBase + "/medelys/ws/obtener_eventos.php";
	public static final String LAST_EVE = urlBase + "/medelys/ws/obtener_ultimos_eventos.php";


	public static final String WISEL = urlBase + "/medelys/ws/wisel.php";
	public static final String CONTAC_REG = urlBase + "/medelys/ws/contacto_reg.php";
	public static final String WIMOV = urlBase + "/medelys/ws/wimov.php";

	public static final String SEWA = urlBase + "/medelys/ws_login/sewa.php";

	public static final String REG_CONTAC_FAMILIA = urlBase + "/medelys/ws_login/reg_contacto_familia.php";

	public static final String UPDATE_CONTAC_FAMILIA = urlBase + "/medelys/ws_login/update_contacto_familia.php";

	public static final String DEL_CONTAC_FAMILIA = urlBase + "/medelys/ws_login/del_contacto_familia.php";

	public static final String caskyApli = urlBase + "/medelys/ws_login/caskyApli.php";

	public static final String simonCamb = urlBase + "/medelys/ws_login/simonCam.php";

	public static final String wiselCamb = urlBase + "/medelys/ws_sampa/wiselCam.php";

	public static final String PATA = urlBase + "/medelys/ws_sampa/pata.php";

	public static final String SAMPA = urlBase + "/medelys/ws_sampa/pacha.php";

	public static final String SAMPA_DOG = urlBase + "/medelys/ws_sampa_dog/pacha.php";

	public static final String GET_BY_ID = urlBase + "/medelys/ws/obtener_alarmas.php";

	public static final String INSERT = urlBase + "/medelys/ws/obtener_alarmas.php";

	/**
	 * These two build on urlAndroId rather than urlBase, so they point at a different host from
	 * the endpoints above.
	 */
	public static final String GET_REGISTRONUEVOTOKENUSER = urlAndroId + "/medelys/ws/nuevotoken.php";

	public static final String GET_SETEARCONTNOTIFICACIONES = urlAndroId + "/medelys/ws/setearcontnotificaciones_android.php";


	// STATIC PARA OBJ USUARIO CONECTADO ====================
	public static void setUser(String StrUser){
		Constantes.StrUser = StrUser;
	}

	public static String getStrUser(){ return Constantes.StrUser; }

	public static void setPassUser(String StrPassUser){
		Constantes.StrPassUser = StrPassUser;
	}

	public static String getStrPassUser(){ return Constantes.StrPassUser; }

	public static void setRutUser(String RutUser){
		Constantes.RutUser = RutUser;
	}

	public static String getRutUser(){ return Constantes.RutUser; }

	public static void setSendUser(String SendUser){
		Constantes.SendUser = SendUser;
	}

	public static String getSendUser(){ return Constantes.SendUser; }

	public static void setIdUser(String IdUser){
		Constantes.IdUser = IdUser;
	}

	public static String getIdUser(){ return Constantes.IdUser; }


	public static void setemailUser(String emailUser){
		Constantes.emailUser = emailUser;
	}

	public static String getemailUser(){ return Constantes.emailUser; }

	public static void setUserClientePago(int UserClientePago){
		Constantes.UserClientePago = UserClientePago;
	}

	public static int getUserClientePago(){ return Constantes.UserClientePago; }

	public static void setPermisoActivarSonora(int PermisoActivarSonora){
		Constantes.PermisoActivarSonora = PermisoActivarSonora;
	}

	public static int getPermisoActivarSonora(){ return Constantes.PermisoActivarSonora; }

	public static void setNivelAcceso(int NivelAcceso){
		Constantes.NivelAcceso = NivelAcceso;
	}

	public static int getNivelAcceso(){ return Constantes.NivelAcceso; }
	
	/**
	 * These getters return the final constants above, so callers cannot change host or port at run
	 * time through them.
	 */
	public static String getHost() {
	      return HOST;
	}

	public static String getHostCom() {
		return HOST_COMAND;
	}

	public static int getPuerto(){
		return PUERTO;
	}

	public static int getPuertoCom(){
		return PUERTO_COMAND;
	}
	
}
