package com.example.wespada.condorservicio;

public final class R {
   private R() {}

   public static final class array {
      public static int entradas_prioridad = 2130903040;

      private array() {}
   }

   public static final class color {
      public static int accent = 2131099673;
      public static int background = 2131099678;
      public static int black_overlay = 2131099683;
      public static int colorAccent = 2131099698;
      public static int colorNormalMini = 2131099699;
      public static int colorPressedMini = 2131099700;
      public static int colorPrimary = 2131099701;
      public static int colorPrimaryDark = 2131099702;
      public static int colorRippleMini = 2131099703;
      public static int color_accent = 2131099704;
      public static int color_boton_login = 2131099705;
      public static int color_primary = 2131099706;
      public static int color_primary_dark = 2131099707;
      public static int espiritualColor = 2131099763;
      public static int finanzasColor = 2131099764;
      public static int materialColor = 2131100204;
      public static int primary = 2131100428;
      public static int profesionalColor = 2131100437;
      public static int ripple = 2131100438;
      public static int saludColor = 2131100441;
      public static int tertiary = 2131100452;
      public static int textColorPrimary = 2131100453;
      public static int textColorSecondary = 2131100454;
      public static int transparent_actionbar_background = 2131100457;

      private color() {}
   }

   public static final class dimen {
      public static int activity_horizontal_margin = 2131165265;
      public static int activity_vertical_margin = 2131165266;
      public static int fab_margin = 2131165331;

      private dimen() {}
   }

   public static final class drawable {
      public static int add = 2131230839;
      public static int alert = 2131230840;
      public static int boton_redondo_login = 2131230844;
      public static int bottom_shadow = 2131230845;
      public static int close = 2131230856;
      public static int header_shadow = 2131230886;
      public static int options = 2131230988;
      public static int profile = 2131230995;
      public static int search = 2131230996;

      private drawable() {}
   }

   public static final class id {
      public static int CmbToolbar = 2131296260;
      public static int CodAlarma = 2131296261;
      public static int Et_Pass1 = 2131296262;
      public static int Et_Pass2 = 2131296263;
      public static int Et_Rut = 2131296264;
      public static int FecAlerta = 2131296266;
      public static int StrActiva_Sos = 2131296274;
      public static int StrDesc_Sos = 2131296275;
      public static int StrMovil = 2131296276;
      public static int StrNom_Sos = 2131296277;
      public static int Strfrace0 = 2131296278;
      public static int Tv_Pass1 = 2131296281;
      public static int Tv_Pass2 = 2131296282;
      public static int Tv_Rut = 2131296283;
      public static int Velocidad = 2131296284;
      public static int acerca_ver = 2131296319;
      public static int action_buscar = 2131296328;
      public static int action_guardar = 2131296332;
      public static int action_llamar = 2131296334;
      public static int action_settings = 2131296340;
      public static int appbar = 2131296353;
      public static int appbarlayout = 2131296354;
      public static int appbartabs = 2131296355;
      public static int bLogin = 2131296363;
      public static int bRegister = 2131296364;
      public static int btnMostrarNotificacion = 2131296372;
      public static int btnRegistrar = 2131296373;
      public static int cabecera = 2131296380;
      public static int categoria = 2131296383;
      public static int categoria_label = 2131296384;
      public static int categoria_texto = 2131296385;
      public static int container = 2131296404;
      public static int contenedor_boton = 2131296405;
      public static int descripcion = 2131296423;
      public static int descripcion_input = 2131296424;
      public static int descripcion_label = 2131296425;
      public static int edtSearch = 2131296451;
      public static int etAge = 2131296460;
      public static int etCla = 2131296461;
      public static int etEmail = 2131296462;
      public static int etEmailE = 2131296463;
      public static int etName = 2131296464;
      public static int etNombre = 2131296465;
      public static int etNombreE = 2131296466;
      public static int etPassword = 2131296467;
      public static int etPassword1 = 2131296468;
      public static int etPassword2 = 2131296469;
      public static int etRut = 2131296470;
      public static int etTelefono = 2131296471;
      public static int etTelefonoE = 2131296472;
      public static int etUsername = 2131296473;
      public static int fab = 2131296477;
      public static int fecha = 2131296479;
      public static int fecha_ejemplo_text = 2131296480;
      public static int fecha_label = 2131296481;
      public static int fecha_text = 2131296482;
      public static int fragment_cmbomovil = 2131296496;
      public static int fragment_login = 2131296498;
      public static int fragment_main = 2131296499;
      public static int imageAccion = 2131296521;
      public static int imageAlarma = 2131296522;
      public static int imageEstado = 2131296523;
      public static int imageIcono = 2131296524;
      public static int imageView = 2131296525;
      public static int img_logo = 2131296526;
      public static int lblVelocidad = 2131296538;
      public static int linea_top = 2131296545;
      public static int listViewContactos = 2131296548;
      public static int lista1 = 2131296550;
      public static int login = 2131296551;
      public static int mi_map = 2131296579;
      public static int mnu_acerca = 2131296582;
      public static int mnu_actualizar = 2131296583;
      public static int mnu_contactos = 2131296584;
      public static int mnu_newpassInye = 2131296585;
      public static int mnu_newpassMail = 2131296586;
      public static int openmapview = 2131296648;
      public static int prioridad = 2131296667;
      public static int prioridad_label = 2131296668;
      public static int prioridad_spinner = 2131296669;
      public static int prioridad_text = 2131296670;
      public static int reciclador = 2131296675;
      public static int soscontainer = 2131296719;
      public static int strAccion = 2131296739;
      public static int strTitulo = 2131296740;
      public static int textView1 = 2131296765;
      public static int textView2 = 2131296766;
      public static int textView3 = 2131296767;
      public static int titulo = 2131296781;
      public static int titulo_input = 2131296782;
      public static int toolbar = 2131296784;
      public static int tvAccion = 2131296799;
      public static int tvEmailE = 2131296800;
      public static int tvEmailV = 2131296801;
      public static int tvMovil = 2131296802;
      public static int tvNombreE = 2131296803;
      public static int tvNombreV = 2131296804;
      public static int tvNumeroV = 2131296805;
      public static int tvPassword = 2131296806;
      public static int tvPassword2 = 2131296807;
      public static int tvRut = 2131296808;
      public static int tvTelefonoE = 2131296809;
      public static int txtMail = 2131296810;
      public static int txtNombreUser = 2131296811;
      public static int txtRut = 2131296812;
      public static int viewpager = 2131296823;
      public static int wv_main = 2131296832;

      private id() {}
   }

   public static final class layout {
      public static int activity_acerca = 2131492892;
      public static int activity_agenda = 2131492893;
      public static int activity_amain_map_openstreet = 2131492894;
      public static int activity_contacto = 2131492895;
      public static int activity_login = 2131492896;
      public static int activity_main = 2131492897;
      public static int activity_mainmenu = 2131492898;
      public static int activity_maps = 2131492899;
      public static int activity_movil = 2131492900;
      public static int activity_newmail = 2131492901;
      public static int activity_newrut = 2131492902;
      public static int activity_register = 2131492903;
      public static int activity_sonido = 2131492904;
      public static int appbar_filter_list = 2131492905;
      public static int appbar_filter_title = 2131492906;
      public static int content_contacto = 2131492908;
      public static int content_main = 2131492909;
      public static int detalle_contacto = 2131492926;
      public static int dialog = 2131492927;
      public static int dialogo_personalizado = 2131492928;
      public static int fr_alarmas = 2131492929;
      public static int fr_evento = 2131492930;
      public static int fr_mantencion = 2131492931;
      public static int fragment_cbomovil = 2131492932;
      public static int fragment_chat = 2131492933;
      public static int fragment_detail = 2131492934;
      public static int fragment_evento = 2131492935;
      public static int fragment_form = 2131492936;
      public static int fragment_login = 2131492937;
      public static int fragment_main = 2131492938;
      public static int fragment_movil = 2131492939;
      public static int fragment_sec = 2131492940;
      public static int item_list = 2131492943;
      public static int item_list_evento = 2131492944;
      public static int movil_list = 2131492964;
      public static int search_bar = 2131493012;
      public static int sos_list = 2131493016;
      public static int toolbar = 2131493018;

      private layout() {}
   }

   public static final class menu {
      public static int menu_agenda = 2131623936;
      public static int menu_amain_map_openstreet = 2131623937;
      public static int menu_atimer = 2131623938;
      public static int menu_chat = 2131623939;
      public static int menu_contacto = 2131623940;
      public static int menu_form = 2131623941;
      public static int menu_main = 2131623942;
      public static int menu_movil = 2131623943;
      public static int menu_sonido = 2131623944;

      private menu() {}
   }

   public static final class mipmap {
      public static int ic_01_sos = 2131689472;
      public static int ic_100_carabineros = 2131689473;
      public static int ic_101_samu = 2131689474;
      public static int ic_102_compa_bomberos = 2131689475;
      public static int ic_103_pdi = 2131689476;
      public static int ic_104_rpm_laflorida = 2131689477;
      public static int ic_105_cenflo = 2131689478;
      public static int ic_106_hs = 2131689479;
      public static int ic_107_presi = 2131689480;
      public static int ic_108_cuadrante = 2131689481;
      public static int ic_109_seg_lampa = 2131689482;
      public static int ic_110_delegado_seg = 2131689483;
      public static int ic_111_delegado_bombero = 2131689484;
      public static int ic_11_tx_rx = 2131689485;
      public static int ic_16_soscontrol = 2131689486;
      public static int ic_17_ctrl_on = 2131689487;
      public static int ic_17_marca_pdi = 2131689488;
      public static int ic_18_campana_on = 2131689489;
      public static int ic_18_tiroteo = 2131689490;
      public static int ic_19_apoyo_lugar = 2131689491;
      public static int ic_19_sire_on = 2131689492;
      public static int ic_20_persecucion = 2131689493;
      public static int ic_20_sire_off = 2131689494;
      public static int ic_21_energia_off = 2131689495;
      public static int ic_21_portonazo = 2131689496;
      public static int ic_22_medico = 2131689497;
      public static int ic_22_porto = 2131689498;
      public static int ic_22_porto_sos = 2131689499;
      public static int ic_23_incendio = 2131689500;
      public static int ic_23_rbo_casa = 2131689501;
      public static int ic_23_rbo_casa_eli = 2131689502;
      public static int ic_24_medico = 2131689503;
      public static int ic_24_medico_eli = 2131689504;
      public static int ic_24_robo_casa = 2131689505;
      public static int ic_25_accidente_calzada = 2131689506;
      public static int ic_25_incendio = 2131689507;
      public static int ic_25_incendio_eli = 2131689508;
      public static int ic_26_apoyo_lugar = 2131689509;
      public static int ic_26_turbazo = 2131689510;
      public static int ic_27_persecucion = 2131689511;
      public static int ic_27_vehiculo_panne = 2131689512;
      public static int ic_28_emergencia_natural = 2131689513;
      public static int ic_28_sos_mujer = 2131689514;
      public static int ic_29_pane_combustible = 2131689515;
      public static int ic_29_tiroteo = 2131689516;
      public static int ic_30_desactivar_sos = 2131689517;
      public static int ic_30_turbazo = 2131689518;
      public static int ic_31_emergencia_natural = 2131689519;
      public static int ic_32_extraviado = 2131689520;
      public static int ic_33_vehiculo_panne = 2131689521;
      public static int ic_34_accidente_calzada = 2131689522;
      public static int ic_35_pane_combustible = 2131689523;
      public static int ic_36_ubicacion = 2131689524;
      public static int ic_37_test = 2131689525;
      public static int ic_38_desactivar_sos = 2131689526;
      public static int ic_38_desactivar_sos_eli = 2131689527;
      public static int ic_39_falsa = 2131689528;
      public static int ic_40_sos = 2131689529;
      public static int ic_50_alerta_user = 2131689530;
      public static int ic_accoff = 2131689531;
      public static int ic_accon = 2131689532;
      public static int ic_add = 2131689533;
      public static int ic_calendar = 2131689534;
      public static int ic_calendar_ori = 2131689535;
      public static int ic_close = 2131689536;
      public static int ic_desplaza = 2131689537;
      public static int ic_done = 2131689538;
      public static int ic_edit = 2131689539;
      public static int ic_inimov = 2131689540;
      public static int ic_interfazchile_app = 2131689541;
      public static int ic_interfazchile_app_ori_ok = 2131689542;
      public static int ic_launcher = 2131689543;
      public static int ic_logo = 2131689544;
      public static int ic_logo3x = 2131689545;
      public static int ic_mov = 2131689546;
      public static int ic_posicion = 2131689547;
      public static int ic_roja = 2131689548;
      public static int ic_rojas = 2131689549;
      public static int ic_sinenlace = 2131689550;
      public static int ic_stop = 2131689551;
      public static int ic_stop2 = 2131689552;
      public static int ic_velmax = 2131689553;
      public static int ic_verde = 2131689554;
      public static int ic_verde_ori = 2131689555;
      public static int ic_verdes = 2131689556;
      public static int profile = 2131689557;

      private mipmap() {}
   }

   public static final class raw {
      public static int activado = 2131820544;
      public static int alerta = 2131820545;
      public static int alerta_whatsapp = 2131820546;
      public static int apagado = 2131820547;
      public static int bombero = 2131820548;
      public static int desactivado = 2131820549;
      public static int detenido = 2131820550;
      public static int encendido = 2131820551;
      public static int iniciomov = 2131820553;
      public static int policia = 2131820554;
      public static int protoincendio = 2131820555;
      public static int velmax = 2131820556;

      private raw() {}
   }

   public static final class string {
      public static int acerca_boton = 2131886109;
      public static int acerca_frace0 = 2131886110;
      public static int acerca_version = 2131886111;
      public static int action_acerca = 2131886112;
      public static int action_actualizar = 2131886113;
      public static int action_icono = 2131886114;
      public static int action_miscontactos = 2131886115;
      public static int action_newmail = 2131886116;
      public static int action_newpassInye = 2131886117;
      public static int action_newpassMail = 2131886118;
      public static int action_newrut = 2131886119;
      public static int action_settings = 2131886120;
      public static int app_logo = 2131886122;
      public static int app_name = 2131886123;
      public static int app_name_login = 2131886124;
      public static int default_web_client_id = 2131886166;
      public static int dialog_cancel = 2131886168;
      public static int dialog_delete_msg = 2131886169;
      public static int dialog_discard_msg = 2131886170;
      public static int dialog_ok = 2131886171;
      public static int etCla = 2131886174;
      public static int etRut = 2131886175;
      public static int firebase_database_url = 2131886181;
      public static int fm_lb_alarmas = 2131886183;
      public static int fm_lb_evento = 2131886184;
      public static int fm_lb_mantencion = 2131886185;
      public static int gcm_defaultSenderId = 2131886191;
      public static int google_api_key = 2131886192;
      public static int google_app_id = 2131886193;
      public static int google_crash_reporting_api_key = 2131886194;
      public static int google_maps_key = 2131886195;
      public static int google_storage_bucket = 2131886196;
      public static int hello_blank_fragment = 2131886197;
      public static int hello_world = 2131886198;
      public static int openlayer = 2131886319;
      public static int project_id = 2131886325;
      public static int title_activity_agenda = 2131886340;
      public static int title_activity_amain_map_openstreet = 2131886341;
      public static int title_activity_anotification_view = 2131886342;
      public static int title_activity_atimer = 2131886343;
      public static int title_activity_chat = 2131886344;
      public static int title_activity_contacto = 2131886345;
      public static int title_activity_detail = 2131886346;
      public static int title_activity_insert = 2131886347;
      public static int title_activity_maps = 2131886348;
      public static int title_activity_movil = 2131886349;
      public static int title_activity_sonido = 2131886350;
      public static int title_activity_update = 2131886351;
      public static int titulo_lalarmas = 2131886352;
      public static int titulo_progreso_sos = 2131886353;
      public static int titulo_seleccionmovil = 2131886354;

      private string() {}
   }

   public static final class style {
      public static int ActionBar_Detail = 2131951616;
      public static int AppTheme = 2131951628;
      public static int AppTheme_AppBarOverlay = 2131951629;
      public static int AppTheme_Base = 2131951630;
      public static int AppTheme_Detail = 2131951631;
      public static int AppTheme_NoActionBar = 2131951632;
      public static int AppTheme_PopupOverlay = 2131951633;
      public static int NoActionBarTheme = 2131951933;

      private style() {}
   }
}
