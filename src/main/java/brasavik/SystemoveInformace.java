package brasavik;

import java.io.File;

/**
 * Systémové informace o počítači a o spuštěné aplikaci.
 */
public class SystemoveInformace {

    //privátní konstruktor - třída obsahuje jen statické metody
    private SystemoveInformace() {};

    //cesta k jaru, ze kterého byla aplikace spuštěna (ve složce tříd cesta ke složce zakončená lomítkem)
    public static String VratCestaKAplikaciInfo() {
        try {
            File soubor = new File(SystemoveInformace.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (soubor.isDirectory()) {
                return soubor.getPath() + File.separator;
            }
            return soubor.getPath();
        } catch (Exception e) {
            return "";
        }
    }

    //domovský adresář uživatele
    public static String VratUzivatelskyAdresarInfo() {
        return System.getProperty("user.home");
    }

    //typ operačního systému
    public static String VratOperacniSystemTypInfo() {
        String os = System.getProperty("os.name").toLowerCase();
        if (os.contains("win")) {
            return "windows";
        } else if (os.contains("mac")) {
            return "mac os";
        } else if (os.contains("solaris")) {
            return "solaris";
        } else if (os.contains("sunos")) {
            return "sunos";
        } else if (os.contains("linux")) {
            return "linux";
        }
        return "unix";
    }
}
