package brasavik;

import java.awt.Desktop;
import java.net.URI;

/**
 * Otevření URL adresy v prohlížeči počítače.
 */
public class URLOtevri {

    //privátní konstruktor - třída obsahuje jen statické metody
    private URLOtevri() {};

    //otevře url v prohlížeči, při chybě vrací false
    public static boolean browse(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
