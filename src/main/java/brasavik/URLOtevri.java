package brasavik;

import java.awt.Desktop;
import java.net.URI;
import javafx.application.Platform;

/**
 * Otevření URL adresy v prohlížeči počítače.
 */
public class URLOtevri {

    //privátní konstruktor - třída obsahuje jen statické metody
    private URLOtevri() {};

    //otevře url v prohlížeči, při chybě vrací false
    public static boolean browse(String url) {
        if (!Platform.isFxApplicationThread()) {
            return otevri(url);
        }
        //na vlákně JavaFX otevírá jiné vlákno, smyčka událostí běží dál (na Linuxu ji prohlížeč potřebuje)
        boolean[] vysledek = new boolean[1];
        Object klic = new Object();
        new Thread(() -> {
            vysledek[0] = otevri(url);
            Platform.runLater(() -> Platform.exitNestedEventLoop(klic, null));
        }).start();
        Platform.enterNestedEventLoop(klic);
        return vysledek[0];
    }

    private static boolean otevri(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
