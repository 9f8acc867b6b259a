/*
 * Runs the built Updater.jar as a separate java process in a temporary directory that already
 * holds an old MD5SHAJavaVerifier.jar, while a loopback HTTP server serves the new jar. Each test
 * gets a fresh server and old file and passes arguments built by parametry. It then either waits
 * for the process to exit and checks the replaced jar and its _old backup, or, when the updater
 * refuses and shows a Swing message, finds that window by title with xdotool and kills the
 * process.
 */
package updater;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Updater.jar jako samostatný proces (java -jar) vedle starého MD5SHAJavaVerifier.jar, nová verze ze serveru na loopbacku.
public class UpdaterIT {

    @TempDir
    Path adresar;

    private HttpServer server;
    private byte[] nova_verze;

    @BeforeEach
    public void spustServer() throws Exception {
        ByteArrayOutputStream jar = new ByteArrayOutputStream(); // malý jar bez hlavní třídy: po spuštění hned skončí
        // Closing finishes the archive, so nova_verze holds complete jar bytes.
        new JarOutputStream(jar, new Manifest()).close();
        nova_verze = jar.toByteArray();
        // Port 0 lets the system choose a free port, which parametry reads back through
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/nova_verze/MD5SHAJavaVerifier", vymena -> {
            // Sending the exact length lets the client read the whole body.
            vymena.sendResponseHeaders(200, nova_verze.length);
            vymena.getResponseBody().write(nova_verze);
            vymena.close();
        });
        server.start();
        Files.writeString(adresar.resolve("MD5SHAJavaVerifier.jar"), "stara verze");
    }

    @AfterEach
    public void zastavServer() {
        server.stop(0);
    }

    @Test
    public void aktualizaceVymeniAplikaci() throws Exception {
        // This earlier backup must be replaced by the jar that the update displaces.
        Files.writeString(adresar.resolve("MD5SHAJavaVerifier.jar_old"), "predchozi verze");
        // The real lowercase hex MD5 of nova_verze, so the download should be accepted.
        Process updater = spustUpdater(parametry(HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(nova_verze))));
        assertTrue(updater.waitFor(60, TimeUnit.SECONDS), "Updater neskončil");
        assertArrayEquals(nova_verze, Files.readAllBytes(adresar.resolve("MD5SHAJavaVerifier.jar")));
        assertEquals("stara verze", Files.readString(adresar.resolve("MD5SHAJavaVerifier.jar_old")));
    }

    @Test
    public void chybneMD5NechaPuvodniSoubor() throws Exception {
        // A digest that cannot match the download, so the updater must refuse, keep the old jar
        // and write no backup.
        cekejNaHlasku(spustUpdater(parametry("0123456789abcdef0123456789abcdef")), "Zpráva o aktualizaci");
        assertEquals("stara verze", Files.readString(adresar.resolve("MD5SHAJavaVerifier.jar")));
        assertFalse(Files.exists(adresar.resolve("MD5SHAJavaVerifier.jar_old")));
    }

    @Test
    public void chybnyPocetParametru() throws Exception {
        cekejNaHlasku(spustUpdater(List.of("http://127.0.0.1/update_razitko")), "Updater - chyba002");
        // xdotool treats the name as a regular expression, so the $ anchors the title at its end.
        cekejNaHlasku(spustUpdater(List.of()), "Updater - chyba$");
        assertEquals("stara verze", Files.readString(adresar.resolve("MD5SHAJavaVerifier.jar")));
    }

    // parametry tak, jak je předává verifier
    private List<String> parametry(String md5) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/nova_verze/";
        // Six arguments in the order the verifier passes them, with an empty last one.
        return List.of(url + "update_razitko", url + "MD5SHAJavaVerifier", "MD5SHAJavaVerifier_update.jar", "MD5SHAJavaVerifier.jar", md5, "");
    }

    private Process spustUpdater(List<String> parametry) throws Exception {
        // With the jar copied here and the directory used as the working directory, the relative
        // file names in the arguments resolve inside the temporary directory.
        Files.copy(Path.of("target/Updater.jar"), adresar.resolve("Updater.jar"), StandardCopyOption.REPLACE_EXISTING);
        List<String> prikaz = new ArrayList<>(List.of("java", "-jar", adresar.resolve("Updater.jar").toString()));
        prikaz.addAll(parametry);
        ProcessBuilder proces = new ProcessBuilder(prikaz).directory(adresar.toFile()).inheritIO();
        // The java launcher reads JDK_JAVA_OPTIONS, which puts the JavaFX modules from target/lib
        // on the module path without changing the command.
        proces.environment().put("JDK_JAVA_OPTIONS", "--module-path " + Path.of("target/lib").toAbsolutePath() + " --add-modules javafx.controls,javafx.fxml,javafx.web");
        return proces.start();
    }

    // odmítnutí ukáže hlášku Swing a čeká: najde se okno podle titulku a proces se ukončí
    private static void cekejNaHlasku(Process updater, String titulek) throws Exception {
        // --sync blocks until a matching window exists, so the 30-second limit bounds the wait,
        // and exit code 0 means the window was found.
        Process hledani = new ProcessBuilder("xdotool", "search", "--sync", "--name", titulek).start();
        boolean nalezeno = hledani.waitFor(30, TimeUnit.SECONDS) && hledani.exitValue() == 0;
        // Both processes are killed before the assertion, so neither a hung search nor a waiting
        // dialog outlives the test.
        hledani.destroyForcibly();
        updater.destroyForcibly().waitFor();
        assertTrue(nalezeno, "Hláška se neukázala: " + titulek);
    }
}
