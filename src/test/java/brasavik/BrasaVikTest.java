/*
 * Drives the real BrasaVik window on a JavaFX toolkit started once per class. Before each test the
 * application starts as the program starts it, the shareware dialog is dismissed, and the test
 * waits until BrasaVik.form1 is set. UI state is read and changed through naFX, which runs code on
 * the JavaFX thread and waits for the result. Actions that open modal dialogs are queued without
 * waiting, and helpers then poll from the test thread for the JavaFX dialogs, Swing message boxes
 * or filled text fields that follow. Native file choosers are driven with xdotool, update checks
 * go to a local HTTPS server, and a SecurityManager stops System.exit so closing the window cannot
 * end the run.
 */
package brasavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Okno verifieru pod Xvfb: aplikace se spouští přes BrasaVik.start jako v programu.
public class BrasaVikTest {

    @BeforeAll
    public static void spustFX() {
        // Platform.startup may be called only once per JVM, hence @BeforeAll. Turning off implicit
        // exit keeps the toolkit alive when each test hides the last window.
        Platform.startup(() -> {});
        Platform.setImplicitExit(false);
    }

    @BeforeEach
    public void spust() throws Exception {
        // Clearing form1 lets the wait loop below see when the new window is assigned. The method
        // is also called again mid-test by zavreniUlozNastaveni.
        BrasaVik.form1 = null;
        // start is queued rather than awaited, so the test thread stays free to find and close the
        // shareware dialog it shows.
        Platform.runLater(() -> {
            try {
                new BrasaVik().start(new Stage());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        DialogPane shareware = dialog("Základní informace");
        assertTrue(textWebu(shareware).contains("SHAREWARE"));
        zavri(shareware, ButtonType.OK);
        // Waits at most 100 × 100 ms = 10 s for form1 and does not fail on timeout. A missing
        // window then shows up as an exception in the test's first lookup.
        for (int i = 0; i < 100 && naFX(() -> BrasaVik.form1 == null); i++) {
            Thread.sleep(100);
        }
    }

    @AfterEach
    public void zavriOkno() throws Exception {
        // hide does not raise WINDOW_CLOSE_REQUEST, the event that zavreniUlozNastaveni fires on
        // purpose to trigger saving and exit.
        naFX(() -> { BrasaVik.form1.hide(); return null; });
    }

    @Test
    public void startOknaBezLicence() throws Exception {
        // Checks the state with no licence: the application title, exactly one icon, a hidden
        // Servis item and an invalid licence.
        assertTrue(naFX(() -> BrasaVik.form1.isShowing()));
        assertEquals(ParametryAplikace.VratNazevAplikace(), BrasaVik.form1.getTitle());
        assertEquals(1, BrasaVik.form1.getIcons().size());
        assertFalse(naFX(() -> polozka("Servis").isVisible()));
        assertFalse(ParametryAplikace.VratPlatnostLicence());
    }

    @Test
    public void souctyMD5aSHAVybranychSouboru(@TempDir Path adresar) throws Exception {
        // The file holds the three bytes "abc", and the expected values are its 32-hex-digit MD5
        // and 40-hex-digit SHA sums. cekejNaText polls because the field is filled only after the
        // chooser closes.
        Path soubor = Files.writeString(adresar.resolve("abc.txt"), "abc");
        vyberSoubor("#tlacitko_souboru_1", soubor);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", cekejNaText("#textfield_md5_souboru_1"));

        // Switching the radio button changes both the compare button's text and the algorithm used
        // for the next chosen file.
        naFX(() -> { ((ButtonBase) uzel("#radiobutton_sha")).fire(); return null; });
        assertEquals("Porovnat SHA součty", naFX(() -> ((Button) uzel("#tlacitko_porovnat")).getText()));
        vyberSoubor("#tlacitko_souboru_2", soubor);
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", cekejNaText("#textfield_md5_souboru_2"));

        naFX(() -> { ((ButtonBase) uzel("#radiobutton_md5")).fire(); return null; });
        assertEquals("Porovnat MD5 součty", naFX(() -> ((Button) uzel("#tlacitko_porovnat")).getText()));
    }

    @Test
    public void porovnaniSouctu() throws Exception {
        // "abc" against " abc " counts as equal, so surrounding spaces are ignored. A blank second
        // value counts as missing. Each result is checked by label text and by the colour of the
        // label's first background fill.
        assertVysledek("md5 SOUČTY JSOU SHODNÉ", porovnej("abc", " abc "), Color.GREEN);
        assertVysledek("md5 SOUČTY NEJSOU SHODNÉ", porovnej("abc", "abd"), Color.RED);
        assertVysledek("Minimálně jeden kontrolní součet md5 není doplněn, není co porovnat.", porovnej("abc", " "), Color.RED);
    }

    @Test
    public void volbaZdrojuJenVPlneVerzi() throws Exception {
        // In the shareware version this item only shows a Swing notice, and the second browse
        // button keeps its text, including the trailing space.
        menu("Volba porovnání");
        assertTrue(swingHlaska().contains("Tato funkce je dostupná v plné verzi."));
        assertEquals("Procházet... ", naFX(() -> ((Button) uzel("#tlacitko_souboru_2")).getText()));
    }

    @Test
    public void chybnaLicenceOdmitnuta() throws Exception {
        // Covers a well-formed but wrong code and an empty one. Each rejection is followed by the
        // basic information dialog reappearing, and the licence and the hidden Servis item stay
        // unchanged.
        for (String kod : new String[] {"ABCD-1234-EFGH", ""}) {
            menu("Licence");
            DialogPane zadani = dialog("Zadejte licenční kód");
            naFX(() -> { ((TextField) ((VBox) zadani.getContent()).getChildren().get(0)).setText(kod); return null; });
            zavri(zadani, ButtonType.OK);
            assertTrue(swingHlaska().startsWith("Vaše licence NEBYLA přijata."));
            zavri(dialog("Základní informace"), ButtonType.OK);
            assertFalse(ParametryAplikace.VratPlatnostLicence());
            assertFalse(naFX(() -> polozka("Servis").isVisible()));
        }
    }

    @Test
    public void licencniPodminky() throws Exception {
        menu("Licenční podmínky");
        DialogPane podminky = dialog("Licenční podmínky");
        assertTrue(textWebu(podminky).contains("LICENČNÍ PODMÍNKY"));
        zavri(podminky, ButtonType.OK);
    }

    @Test
    public void oAplikaci() throws Exception {
        menu("O aplikaci");
        DialogPane informace = dialog("Základní informace");
        String text = textWebu(informace);
        assertTrue(text.contains("Výrobce aplikace"));
        assertTrue(text.contains(ParametryAplikace.uzivatel_jmeno));
        zavri(informace, ButtonType.OK);
    }

    @Test
    public void napovedaAVerzovnikBezProhlizece() throws Exception {
        // na počítači bez prohlížeče se ukáže hláška s přímým odkazem
        menu("Nápověda");
        zavri(dialog("nelze otevřít nápovědu"), ButtonType.OK);
        menu("Verzovník");
        zavri(dialog("nelze otevřít verzovník"), ButtonType.OK);
    }

    @Test
    public void aktualizaceNaNovejsiVerzi(@TempDir Path adresar) throws Exception {
        // server md5verifier.example (jméno míří přes stubs/hosts na tento počítač) s klíčem, kterému klient důvěřuje
        Path klice = adresar.resolve("klice.p12");
        // Runs keytool from the running Java installation to create an RSA key in a PKCS12 store.
        // Its name and SAN match the server's host name, so hostname checks pass. Because the same
        // store serves as both key and trust material, the client accepts the self-signed
        // certificate.
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=md5verifier.example", "-ext", "SAN=dns:md5verifier.example", "-keystore", klice.toString(), "-storepass", "heslo123").inheritIO().start();
        assertTrue(keytool.waitFor(60, TimeUnit.SECONDS));
        KeyStore uloziste = KeyStore.getInstance(klice.toFile(), "heslo123".toCharArray());
        KeyManagerFactory klic = KeyManagerFactory.getInstance("SunX509");
        klic.init(uloziste, "heslo123".toCharArray());
        TrustManagerFactory duvera = TrustManagerFactory.getInstance("PKIX");
        duvera.init(uloziste);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(klic.getKeyManagers(), duvera.getTrustManagers(), null);
        // The previous default socket factory is kept and restored in finally, so later tests
        // return to normal certificate trust.
        SSLSocketFactory puvodni = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Binds the default HTTPS port on the loopback address.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // The stamp is held in a one-element array so the handler lambda reads whatever value the
        // test sets later. Each response is four lines: stamp, "md5", advert text and advert URL.
        String[] razitko = {"20150101"};
        server.createContext("/download/md5shajavaverifier/nova_verze/update_razitko", vymena -> {
            byte[] data = (razitko[0] + "\nmd5\nNová verze zdarma\nhttp://md5verifier.example/novinky\n").getBytes(StandardCharsets.UTF_8);
            vymena.sendResponseHeaders(200, data.length);
            vymena.getResponseBody().write(data);
            vymena.close();
        });
        server.start();
        try {
            // starší razítko: aplikace se neptá
            naFX(() -> { polozka("Aktualizovat").fire(); return null; });

            // A stamp later than the installed one makes the application ask about updating, and
            // Cancel declines.
            razitko[0] = "20991231";
            menu("Aktualizovat");
            zavri(dialog("Chcete nyní aktualizovat aplikaci?"), ButtonType.CANCEL);

            menu("O aplikaci");
            DialogPane informace = dialog("Základní informace");
            // After the check, the advert fetched from the server appears as the second child of
            // the information dialog's content and in ParametryAplikace.reklamni_sdeleni_url.
            Button reklama = naFX(() -> (Button) ((VBox) informace.getContent()).getChildren().get(1));
            assertEquals("Nová verze zdarma", naFX(reklama::getText));
            assertEquals("http://md5verifier.example/novinky", ParametryAplikace.reklamni_sdeleni_url);
            // klepnutí na odkaz: bez prohlížeče hláška s přímým odkazem, okno dál odpovídá
            Platform.runLater(() -> reklama.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, false, null)));
            zavri(dialog("Přímý odkaz: http://md5verifier.example/novinky"), ButtonType.OK);
            zavri(informace, ButtonType.OK);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(puvodni);
            server.stop(0);
        }
    }

    @Test
    public void zavreniUlozNastaveni() throws Exception {
        // config.properties sits beside the application's jar or class folder. Its bytes are saved
        // and written back in finally.
        Path config = Path.of(SystemoveInformace.VratCestaKAplikaciInfo(), "config.properties");
        byte[] puvodni = Files.readAllBytes(config);
        // Only permissions named exitVM are refused, and every other check returns normally.
        // System.exit inside the close handler therefore throws SecurityException, which naFX
        // reports as the cause of an ExecutionException.
        System.setSecurityManager(new SecurityManager() { // System.exit po zavření okna nesmí ukončit testy
            @Override
            public void checkPermission(Permission povoleni) {
                if (povoleni.getName().startsWith("exitVM")) {
                    throw new SecurityException();
                }
            }
        });
        try {
            ParametryAplikace.cesta_k_exportum = "/tmp/exporty";
            try {
                naFX(() -> { BrasaVik.form1.fireEvent(new WindowEvent(BrasaVik.form1, WindowEvent.WINDOW_CLOSE_REQUEST)); return null; });
            } catch (ExecutionException e) {
                assertTrue(e.getCause() instanceof SecurityException);
            }
            // Removed before reading the file, so the rest of the test runs without the manager.
            System.setSecurityManager(null);
            assertTrue(Files.readString(config).contains("cesta_k_exportum=/tmp/exporty"));

            // Clearing the value and starting again proves that startup reloads it from the saved
            // config.
            ParametryAplikace.cesta_k_exportum = "";
            spust();
            assertEquals("/tmp/exporty", ParametryAplikace.cesta_k_exportum);
        } finally {
            System.setSecurityManager(null);
            Files.write(config, puvodni);
        }
    }

    /**
     * Returns the label text and its first background fill, both read on the JavaFX thread right
     * after the button fires.
     */
    private static Object[] porovnej(String soucet1, String soucet2) throws Exception {
        return naFX(() -> {
            ((TextField) uzel("#textfield_md5_souboru_1")).setText(soucet1);
            ((TextField) uzel("#textfield_md5_souboru_2")).setText(soucet2);
            ((Button) uzel("#tlacitko_porovnat")).fire();
            Label informace = (Label) uzel("#label_informace");
            return new Object[] {informace.getText(), informace.getBackground().getFills().get(0).getFill()};
        });
    }

    private static void assertVysledek(String text, Object[] vysledek, Color barva) {
        assertEquals(text, vysledek[0]);
        assertEquals(barva, vysledek[1]);
    }

    /**
     * runLater executes the FutureTask on the JavaFX thread. get waits up to 20 s, throws
     * TimeoutException if that thread is blocked, and wraps exceptions from the callable in
     * ExecutionException.
     */
    private static <T> T naFX(Callable<T> akce) throws Exception {
        FutureTask<T> uloha = new FutureTask<>(akce);
        Platform.runLater(uloha);
        return uloha.get(20, TimeUnit.SECONDS);
    }

    /**
     * Uses a CSS selector, either "#id" or ".class", on the main window's scene and returns null
     * when nothing matches.
     */
    private static Node uzel(String id) {
        return BrasaVik.form1.getScene().lookup(id);
    }

    /**
     * Searches only the direct items of each top-level menu and fails the test when no text
     * matches exactly.
     */
    private static MenuItem polozka(String text) {
        for (Menu menu : ((MenuBar) uzel(".menu-bar")).getMenus()) {
            for (MenuItem polozka : menu.getItems()) {
                if (polozka.getText().equals(text)) {
                    return polozka;
                }
            }
        }
        throw new AssertionError("V menu chybí " + text);
    }

    // položka menu se spustí bez čekání, dialogy, které otevře, blokují vlákno JavaFX
    private static void menu(String text) {
        Platform.runLater(() -> polozka(text).fire());
    }

    // výběr souboru v nativním dialogu: Ctrl+L, cesta, Enter
    private static void vyberSoubor(String tlacitko, Path soubor) throws Exception {
        // The chooser is opened without waiting. xdotool blocks until a window titled "Vyberte
        // soubor" exists and focuses it. Ctrl+L opens the path field, and the pauses let the
        // chooser react between keystrokes.
        Platform.runLater(() -> ((Button) uzel(tlacitko)).fire());
        xdotool("search", "--sync", "--name", "Vyberte soubor", "windowfocus");
        Thread.sleep(500);
        xdotool("key", "ctrl+l");
        Thread.sleep(500);
        xdotool("type", "--delay", "20", soubor.toString());
        Thread.sleep(300);
        xdotool("key", "Return");
    }

    private static void xdotool(String... argumenty) throws Exception {
        // Prepends the command name to the arguments. The run must end within 20 s, and its exit
        // status is not checked.
        String[] prikaz = new String[argumenty.length + 1];
        prikaz[0] = "xdotool";
        System.arraycopy(argumenty, 0, prikaz, 1, argumenty.length);
        Process proces = new ProcessBuilder(prikaz).inheritIO().start();
        assertTrue(proces.waitFor(20, TimeUnit.SECONDS), "xdotool nedoběhl");
    }

    /**
     * Polls up to 100 × 100 ms = 10 s and returns "" on timeout, so the caller's assertEquals
     * fails and shows the empty value.
     */
    private static String cekejNaText(String id) throws Exception {
        for (int i = 0; i < 100; i++) {
            String text = naFX(() -> ((TextField) uzel(id)).getText());
            if (!text.isEmpty()) {
                return text;
            }
            Thread.sleep(100);
        }
        return "";
    }

    // dialog JavaFX, jehož titulek nebo záhlaví obsahuje daný text
    private static DialogPane dialog(String text) throws Exception {
        // Polls every showing window up to 200 × 100 ms = 20 s and matches the text in either the
        // stage title or the header. String.valueOf turns a missing header into "null".
        for (int i = 0; i < 200; i++) {
            DialogPane nalezeny = naFX(() -> {
                for (javafx.stage.Window okno : javafx.stage.Window.getWindows()) {
                    if (okno.isShowing() && okno.getScene().getRoot() instanceof DialogPane) {
                        DialogPane pane = (DialogPane) okno.getScene().getRoot();
                        if (((Stage) okno).getTitle().contains(text) || String.valueOf(pane.getHeaderText()).contains(text)) {
                            return pane;
                        }
                    }
                }
                return null;
            });
            if (nalezeny != null) {
                return nalezeny;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Dialog se neukázal: " + text);
    }

    private static void zavri(DialogPane dialog, ButtonType tlacitko) throws Exception {
        // Fires the button that the dialog pane holds for that ButtonType, the same as a user
        // click.
        naFX(() -> { ((Button) dialog.lookupButton(tlacitko)).fire(); return null; });
    }

    private static String textWebu(DialogPane dialog) throws Exception {
        // Assumes the dialog content is a VBox with a WebView first. It polls up to 10 s until the
        // loaded document has text.
        WebView web = (WebView) ((VBox) dialog.getContent()).getChildren().get(0);
        for (int i = 0; i < 100; i++) {
            String text = naFX(() -> web.getEngine().getDocument() == null ? "" : web.getEngine().getDocument().getDocumentElement().getTextContent());
            if (!text.isEmpty()) {
                return text;
            }
            Thread.sleep(100);
        }
        return "";
    }

    // modální hláška Swing (JOptionPane) blokuje vlákno JavaFX: přečte se a zavře z vlákna testu
    private static String swingHlaska() throws Exception {
        // Looks through all AWT windows for a showing JDialog holding a JOptionPane, for up to 20
        // s. A long message is wrapped in a JScrollPane around a JLabel, so the text is taken from
        // the label. Setting OK_OPTION on the Swing event thread closes the dialog and releases
        // the blocked JavaFX thread.
        for (int i = 0; i < 200; i++) {
            for (java.awt.Window okno : java.awt.Window.getWindows()) {
                if (okno instanceof JDialog && okno.isShowing() && ((JDialog) okno).getContentPane().getComponentCount() > 0
                        && ((JDialog) okno).getContentPane().getComponent(0) instanceof JOptionPane) {
                    JOptionPane pane = (JOptionPane) ((JDialog) okno).getContentPane().getComponent(0);
                    Object zprava = pane.getMessage();
                    String text = zprava instanceof JScrollPane ? ((JLabel) ((JScrollPane) zprava).getViewport().getView()).getText() : String.valueOf(zprava);
                    SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
                    return text;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Hláška Swing se neukázala");
    }
}
