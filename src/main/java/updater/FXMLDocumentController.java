/*
 * Runs the updater's install step. PripravaUpgrade reads six launch arguments from
 * Updater.argumenty, stores the last one in ParametryAplikace.licence and passes the rest to
 * ProvedUpgrade. ProvedUpgrade works on its own thread: it downloads the new jar into the
 * updater's directory and compares its hash with the expected MD5. It then renames the current jar
 * to a name ending in "_old" and renames the download to the current jar's name. Only after both
 * renames succeed does it go back to the JavaFX thread to start the new jar, close Updater.form1
 * and exit, and failures along the way are shown in Swing message dialogs.
 */
package updater;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import brasavik.Pomucky;
import brasavik.SystemoveInformace;

public class FXMLDocumentController implements Initializable {
    
    
    @FXML public Label label_info_o_aktualizaci;
    @FXML public Label label_info_o_etape;

    private int pocet_etap_celkem = 10;
        
    private int kolikata_etapa = 0;
    
 
    /**
     * Returns at once, because all work runs on the new thread. Both file names are bare names
     * resolved in the updater's directory, and md5_kontrola is compared case-insensitively after
     * trimming, so " ABC " matches "abc".
     */
    public void ProvedUpgrade(final String cesta_k_nove_verzi, final String nova_verze_jmeno, String cesta_k_update_razitko, String puvodni_verze_jmeno, String md5_kontrola) {
                        
        new Thread() { // provedení upgrade procesu ve vlákně, aby stahování neblokovalo GUI
            @Override
            public void run() {
                                                
                boolean zaverecna_aktualizace=false;
                
                // VratCestaKAplikaciInfo gives the full jar path, so removing the updater's jar
                // name leaves its directory with the trailing separator; for example,
                // /opt/app/updater.jar becomes /opt/app/ and the download lands in /opt/app/ plus
                // nova_verze_jmeno.
                String absolutni_cesta = SystemoveInformace.VratCestaKAplikaciInfo().replace(ParametryAplikace.VratNazevJaruAplikace(), ""); // získám cestu bez názvu jaru updateru
                
                
                try {
                    URL website = new URL(cesta_k_nove_verzi); //celá http cesta
                    // The response body is streamed straight into the target file, and
                    // transferFrom with Long.MAX_VALUE copies until the stream ends and returns
                    // the number of bytes written, so a zero result means nothing arrived.
                    ReadableByteChannel rbc = Channels.newChannel(website.openStream());
                    FileOutputStream fos = new FileOutputStream(absolutni_cesta + nova_verze_jmeno);
                    String md5_stazeni = "";

                    if (fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE) > 0) {// se stáhly alespoň nějaké byty?

                        //kontrola MD5 nove stazeneho souboru
                        md5_stazeni = Pomucky.MD5_soubor(absolutni_cesta, nova_verze_jmeno, "MD5");

                        //porovnání s kontrolním MD5 součtem
                        if (md5_stazeni.toLowerCase().trim().equals(md5_kontrola.toLowerCase().trim())) {

                            //smazat _old soubor, pokud existuje z minula
                            File f = new File(absolutni_cesta + puvodni_verze_jmeno + "_old");

                            // A leftover "_old" file is deleted first so that its name is free for
                            // the rename of the current jar below, and the thread then pauses
                            // three seconds.
                            if (f.exists() && !f.isDirectory()) {
                                try {
                                                                        
                                    Path path = Paths.get(absolutni_cesta + puvodni_verze_jmeno + "_old");
                                    Files.delete(path);                 // If not exists --> NoSuchFileException = hodit vyjimku

                                    Thread.sleep(3000);

                                } catch (NoSuchFileException x) {
                                    // Only NoSuchFileException is handled here. Any other
                                    // IOException from delete, or an interruption of the sleep,
                                    // goes to the outer catch and ends the update with an error
                                    // dialog before any rename.
                                    JOptionPane.showMessageDialog(null, "Nelze odstranit původní soubor z poslední aktualizace, zkuste odstranit soubor ručn"
                                            + "ě: " + absolutni_cesta + puvodni_verze_jmeno + "_old", "Chyba při odstranění původního souboru aktualizace", JOptionPane.ERROR_MESSAGE);
                                }
                            }

                            // Success here is the only place that sets zaverecna_aktualizace. The
                            // second rename waits until after the streams are closed, because it
                            // acts on the downloaded file.
                            if (Pomucky.SouborPrejmenuj(absolutni_cesta + puvodni_verze_jmeno, absolutni_cesta + puvodni_verze_jmeno +"_old") == true) {
                                zaverecna_aktualizace = true;
                            } else {
                                JOptionPane.showMessageDialog(null, "Nepoda"
                                        + "řilo se přejmenovat upgradovaný (původní) soubor.", "Chyba při aktualizaci", JOptionPane.ERROR_MESSAGE);
                            }                                        

                        } else {
                            JOptionPane.showMessageDialog(null, "Aktualizace se stáhla s chybami. Nelze aplikovat. Zkuste aktualizovat příště.", "Zpráva o aktualizaci", JOptionPane.ERROR_MESSAGE);
                        }

                    } else { // nestáhl se žádný byte
                        JOptionPane.showMessageDialog(null, "Aktualizace se nestáhla. Zkuste aktualizovat příště.", "Zpráva o aktualizaci", JOptionPane.ERROR_MESSAGE);
                    }


                    // The download file is flushed and closed before the final rename below moves
                    // it under the old jar's name.
                    rbc.close();
                    rbc = null;
                    fos.flush();
                    fos.close();
                    fos = null;
                    System.gc();

                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, String.valueOf(e), "Chyba při provádění aktualizace", JOptionPane.ERROR_MESSAGE);
                }

                // Reached only after the current jar was moved aside. Giving the download the old
                // jar's name means the usual launch path now starts the new version.
                if (zaverecna_aktualizace == true) {

                    //puvodni soubor aktualizovane verze byl uspesne prejmenovan
                    //TAKŽE TEĎKA MUSÍME NAKONEC PŘEJMENOVAT NAŠ STAŽENÝ UPDATE
                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {
                    }

                    if (Pomucky.SouborPrejmenuj(absolutni_cesta + nova_verze_jmeno, absolutni_cesta + puvodni_verze_jmeno) == true) {

                        try {
                            // Starting the process, closing the window and exiting are queued to
                            // the JavaFX thread because Updater.form1 is a JavaFX window. exec
                            // runs java -jar on the renamed file, and the updater exits without
                            // waiting for the new process.
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Runtime.getRuntime().exec(new String[] {"java", "-jar", absolutni_cesta + puvodni_verze_jmeno});
                                        Updater.form1.close(); //zavřít toto okno upgradu
                                        System.exit(0); //ukončit updatovací aplikaci
                                    } catch (Exception e) {
                                        JOptionPane.showMessageDialog(null, "Během spuštění aktualizovaného programu " + absolutni_cesta + puvodni_verze_jmeno + " došlo k chybě. Zkuste spustit aplikaci ručně: " + String.valueOf(e),
                                                "Chyba spuštění aplikace " + puvodni_verze_jmeno, JOptionPane.ERROR_MESSAGE);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Catches failures of runLater itself, such as the
                            // IllegalStateException it throws when the JavaFX toolkit is not
                            // running. Errors inside the queued code are handled by its own catch.
                            JOptionPane.showMessageDialog(null, "Problém s vykonáváním instrukce zpět v hlavním vlákně. " + absolutni_cesta + puvodni_verze_jmeno + " došlo k chybě. Zkuste spustit aplikaci ručně: " + String.valueOf(e),
                                    "Chyba spuštění aplikace " + puvodni_verze_jmeno, JOptionPane.ERROR_MESSAGE);
                        }

                    } else { //problem při přejmenování
                        JOptionPane.showMessageDialog(null, "Nepoda"
                                + "řilo se přejmenovat upgradovaný (nový) soubor.", "Chyba při aktualizaci", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }.start();

    }
            
        
    /**
     * Builds a new Licence and returns the result of its own check.
     */
    private boolean OverLicenci() { //ověření licence aplikace
                
        Licence licence = new Licence();
        return licence.OverLicenci();      
    }   
        
    
    
    /**
     * Stores the check result in ParametryAplikace.licence_platnost. When za_behu_aplikace is true
     * it also reports acceptance or rejection, using an always-on-top JDialog as owner so the
     * message shows above other windows.
     */
    private void OvereniLicenceGlobal(boolean za_behu_aplikace) { //provede kontrolu licence aplikace; parametr "za_behu_aplikace" určuje, zda se má výsledek ohlásit MsgBoxem
        
        //kontrola licence         
        ParametryAplikace.licence_platnost = OverLicenci();
                
        if (ParametryAplikace.licence_platnost == false) {                    
            if (za_behu_aplikace==true) {
                JDialog dialog = new JDialog();
                dialog.setAlwaysOnTop(true);
                JOptionPane.showMessageDialog(dialog, "Vaše licence NEBYLA přijata. Není platná pro tuto verzi aplikace. Kontaktujte podporu na info@podpora-aplikace.example.", "Ověření licence", JOptionPane.INFORMATION_MESSAGE);    
            }
        } else { //licence byla přijata
            if (za_behu_aplikace==true) {
                JDialog dialog = new JDialog();
                dialog.setAlwaysOnTop(true);
                JOptionPane.showMessageDialog(dialog, "Vaše licence je přijata. Aplikace je aktivována v PLNÉ verzi.", "Ověření licence", JOptionPane.INFORMATION_MESSAGE);  
            }
        }
                                        
    }
    
    /**
     * Expects exactly six arguments in this order: stamp path, download URL, new file name,
     * current file name, expected MD5 and licence code. String.valueOf turns a null element into
     * the text "null". An empty list, any other count, a null list (NullPointerException) or any
     * other exception shows a dialog and ends the process with status 0. Only a complete set
     * reaches ProvedUpgrade, whose errors arise on its own thread and are not caught here.
     */
    public void PripravaUpgrade() { //nejdřív získat proměnné ze vstupních parametrů a pak je posílat jako parametry do další metody "ProvedUpgrade"
                
        //kontrola počtu vstupních parametrů
        
        int celkovy_pocet_parametru = 6;
        
        try {
            
            if (Updater.argumenty.isEmpty() == false) {

                if (Updater.argumenty.size() == celkovy_pocet_parametru) {

                    final String cesta_k_update_razitko = String.valueOf(Updater.argumenty.get(0));
                    final String cesta_k_nove_verzi = String.valueOf(Updater.argumenty.get(1));
                    final String nova_verze_jmeno = String.valueOf(Updater.argumenty.get(2));
                    final String puvodni_verze_jmeno = String.valueOf(Updater.argumenty.get(3));
                    final String md5_kontrola = String.valueOf(Updater.argumenty.get(4));
                    ParametryAplikace.licence = String.valueOf( Updater.argumenty.get(5));

                    ParametryAplikace.licence_platnost = true;
                    
                    if (ParametryAplikace.licence_platnost == true) {
                        this.ProvedUpgrade(cesta_k_nove_verzi, nova_verze_jmeno, cesta_k_update_razitko, puvodni_verze_jmeno, md5_kontrola);
                    } else {
                        JOptionPane.showMessageDialog(null, "Licence použí"
                                + "vání aplikace " + ParametryAplikace.VratNazevAplikace() + " není platná. Obra"
                                + "ťte se na info@podpora-aplikace.example." , "Updater - chyba001", JOptionPane.ERROR_MESSAGE);
                    }

                } else {
                    JOptionPane.showMessageDialog(null, "Licence použí"
                            + "vání aplikace " + ParametryAplikace.VratNazevAplikace() + " není platná. Obra"
                            + "ťte se na info@podpora-aplikace.example." , "Updater - chyba002", JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                }
            } else {
                JOptionPane.showMessageDialog(null, "Updater nemá žádné parametry k provedení aktualizace.", "Updater - chyba", JOptionPane.ERROR_MESSAGE);  
                System.exit(0);
            }
            
                
        } catch (NullPointerException e) {
            JOptionPane.showMessageDialog(null, "Updater nezískal instrukce k provedení aktualizace.", "Updater - chyba", JOptionPane.ERROR_MESSAGE);  
            System.exit(0);
        }catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Neznámá chyba Updateru: " + String.valueOf(e), "Updater - chyba", JOptionPane.ERROR_MESSAGE);  
            System.exit(0);
        }
        
        
    }
      
        
    @Override
    public void initialize(URL url, ResourceBundle rb) {
                
    }    
    
}
