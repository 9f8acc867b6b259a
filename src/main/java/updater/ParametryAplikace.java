package updater;

public class ParametryAplikace {
    
    //pevné globální nastavení aplikace
            
    private static final String NAZEVAPLIKACE = " Java Updater 0.1 | Java Updater release ";
    private static final String KLUCEK = "nUAKR+OSYvO7CWAvPFabiww=insKR+OSYvO7CWAvPFabiww==nsKR+OSYvO7CWAvPFabiww==nsKR+OSYvO7CWAvPFabiww=="; // sifrovaci klic, z nehoz se pocita posun znaku
    private static final int KLUCEKKROVI = 12; // pocet cisel sifry na jeden znak
    public static boolean licence_platnost = false; //platnost licence
    public static String licence = ""; //licencni klic predany updateru
    public static String uzivatel_jmeno = "Licence není aktivovaná."; //jmeno uzivatele - pokud prijme licenci
    public static String uzivatel_email = "Aplikace je shareware. Některé funkce jsou omezeny."; //email uzivatele
    public static String uzivatel_funkce = "Oprávněný uživatel této licence:";
    
    private static String nazev_jaru_aplikace = "Updater.jar"; //název jaru updateru
    public static String oznaceni_pc = "";
    public static String cesta_k_exportum = "";
        
    private ParametryAplikace() { //soukromy konstruktor zabrani vytvareni instanci
      
    }
    
    public static String VratNazevJaruAplikace() {
        return nazev_jaru_aplikace;
    }
    
    public static String VratLicenci() {
        return licence;
    }
    
    public static Boolean VratPlatnostLicence() {
        return licence_platnost;
    }
    
    public static String VratKlucek() {
        return KLUCEK;
    }  
   
    public static int VratKlucekKrovi() {
        return KLUCEKKROVI;
    }
    
    public static String VratNazevAplikace() {
        return NAZEVAPLIKACE;
    }
    
    
}
