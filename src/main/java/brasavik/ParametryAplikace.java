/*
 * Holds application-wide settings as static members: fixed constants read through the Vrat
 * getters, and public mutable fields that controllers write and read to share licence state, user
 * texts and paths. VratZnakovaSadaKonzole maps the operating system type reported by
 * SystemoveInformace to the charset that Pomucky uses to decode output of external processes.
 */
package brasavik;

/**
 * No instances are made: the constructor is private and every member is static.
 */
public class ParametryAplikace {
    
    private static final String NAZEVAPLIKACE = " MD5 SHA Java Verifier 0.1 release"; 
    public static final String UPDATERETEZEC = "20160116";    

    //klíč pro šifrování licence
    private static final String KLUCEK = "nUAKR+OSYvO7CWAvPFabiww=insKR+OSYvO7CWAvPFabiww==nsKR+OSYvO7CWAvPFabiww==nsKR+OSYvO7CWAvPFabiww==";
    
    //počet kroků klíče
    private static final int KLUCEKKROVI = 12;

    //licence a zpusob spusteni 
    public static boolean licence_platnost = false; //jestli máme platnou a ověřenou licenci
    /**
     * Empty until a licence is loaded. VratLicenci returns whatever is stored here at the time of
     * the call.
     */
    public static String licence = ""; //řetězec licence
    public static String uzivatel_jmeno = "Licence není aktivovaná."; //přepíše se při úspěšném ověření licence
    public static String uzivatel_email = "Aplikace je shareware. Některé funkce jsou omezeny."; 
    public static String uzivatel_funkce = "Oprávněný uživatel této licence:";
    
    
    //přenesení parametrů mezi kontrolery    
    private static String nazev_jaru_aplikace = "MD5SHAJavaVerifier.jar";
    public static String oznaceni_pc = "";//identifikátor počítače
    /**
     * Starting directory for the chooser in Pomucky.vyber_adresar.
     */
    public static String cesta_k_exportum = "";
    public static String reklamni_sdeleni_text = "";
    public static String reklamni_sdeleni_url = "";
    public static String licence_cena = "100";
    
    //konstruktor
    private ParametryAplikace() {    
            }
    
    // znaková sada konzole podle typu operačního systému
    public static String VratZnakovaSadaKonzole()
        {  
           // Only the windows branch gives CP852, a DOS console code page. Every other branch and
           // the final fallback give UTF-8, so an unrecognised system type still gets UTF-8.
           if (SystemoveInformace.VratOperacniSystemTypInfo() == "windows") {
               return "CP852";
           }       
           else if (SystemoveInformace.VratOperacniSystemTypInfo() == "mac os") {
               return "UTF-8";
           }
           else if (SystemoveInformace.VratOperacniSystemTypInfo() == "solaris") {
               return "UTF-8";
           }
           else if (SystemoveInformace.VratOperacniSystemTypInfo() == "sunos") {
               return "UTF-8";
           }
           else if (SystemoveInformace.VratOperacniSystemTypInfo() == "linux") {
               return "UTF-8";
           }
           else if (SystemoveInformace.VratOperacniSystemTypInfo() == "unix") {
               return "UTF-8";
           }
           else return "UTF-8";    
        }
    
    public static String VratNazevJaruAplikace () {return nazev_jaru_aplikace;}
    public static String VratLicenci() {return licence;}
    public static Boolean VratPlatnostLicence() {return licence_platnost;}
    public static String VratKlucek() {return KLUCEK;}
    public static int VratKlucekKrovi() {return KLUCEKKROVI;}
    public static String VratNazevAplikace() {return NAZEVAPLIKACE;}    
    
    
}
