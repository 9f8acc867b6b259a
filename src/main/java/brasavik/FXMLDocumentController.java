/*
 * Computes MD5 or SHA checksums of two files, each picked on disk or downloaded over HTTP into a
 * chosen folder, and compares the two sums. It is the controller of a JavaFX window and also
 * drives licence handling, settings persistence and an online update check. initialize loads
 * config.properties, verifies the licence (showing or hiding the service menu item and possibly a
 * shareware notice), then reads a remote update stamp that can launch an external updater and
 * exit. The handlers share typ_cinnosti (source mode) and algoritmus_typ/algoritmus_nazev (hash
 * choice). Settings and licence state live in static fields of ParametryAplikace, which
 * ZapisNastaveni writes back.
 */
package brasavik;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Scanner;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceDialog;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.web.WebView;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import updater.Sifrator;

public class FXMLDocumentController implements Initializable {
    
    @FXML
    private Label label;
    @FXML
    private Label label_popis_soubor_1;
    @FXML
    private Label label_popis_soubor_2;
    @FXML
    private Label label_informace;
    @FXML
    private Button tlacitko_porovnat;
    @FXML
    private MenuItem servis;
    
    @FXML
    private Button tlacitko_souboru_1;
    @FXML
    private Button tlacitko_souboru_2;
    
    @FXML
    private TextField textfield_lokace_souboru_1;
    @FXML
    private TextField textfield_lokace_souboru_2;
    
    @FXML
    private TextField textfield_md5_souboru_1;
    @FXML
    private TextField textfield_md5_souboru_2;
    
    @FXML
    private RadioButton radiobutton_md5;
    @FXML
    private RadioButton radiobutton_sha;
    
    /**
     * Algorithm name inserted into the comparison messages. The radio handlers set it to "MD5" or
     * "SHA"; until one fires it keeps the lower-case initial value.
     */
    private String algoritmus_nazev="md5";
    /**
     * Picks the hash that the file handlers pass to Pomucky.MD5_soubor: "md5" maps to "MD5" and
     * "sha" maps to "SHA". Only string literals are ever assigned to it, so the == checks below
     * match because literals are interned. Any other value would make the handlers compute no
     * checksum at all.
     */
    private String algoritmus_typ="md5";
    /**
     * Source mode shared by both file buttons: 1 means local and local, 2 means local for file 1
     * and URL for file 2, 3 means URL and URL. Only udalost_volby_porovnani_Action changes it; it
     * starts at 1.
     */
    private int typ_cinnosti=1;
    
    @FXML
    private void udalost_volby_porovnani_Action(ActionEvent event) {
        if (ParametryAplikace.VratPlatnostLicence()==false) {
            FunkceJeOmezenaHlaska();
        } else {    
            String[] arrayData = new String[] {"LOKÁLNÍ SOUBOR X LOKÁLNÍ SOUBOR", "LOKÁLNÍ SOUBOR X SOUBOR Z INTERNETU (HTTP://)", "SOUBOR Z INTERNETU (HTTP://) X SOUBOR Z INTERNETU (HTTP://)"};
            List<String> dialogData = Arrays.asList(arrayData);
            // The first option is preselected, so pressing OK without changing anything selects
            // local against local.
            ChoiceDialog dialog = new ChoiceDialog(dialogData.get(0), dialogData);
            dialog.setTitle("Zvolte, z jakých zdrojů chcete porovnat soubory.");
            dialog.setHeaderText("");
            Optional<String> result = dialog.showAndWait();
            // Fallback used when the dialog is dismissed. It equals none of the three options, so
            // cancelling leaves the mode and the form untouched.
            String selected = "cancelled.";
            if(result.isPresent())
                selected = result.get();
        
            if(selected!=null) {

                // These literals must match the arrayData entries character for character; editing
                // an option text in one place only would make that choice do nothing.
                if (selected.equals("LOKÁLNÍ SOUBOR X LOKÁLNÍ SOUBOR")) {
                    tlacitko_souboru_1.setText("Procházet... ");
                    tlacitko_souboru_2.setText("Procházet... ");
                    label_popis_soubor_1.setText("Najít soubor v počítači ");
                    label_popis_soubor_2.setText("Najít soubor v počítači ");
                    textfield_lokace_souboru_1.setText("");
                    textfield_lokace_souboru_2.setText("");
                    textfield_md5_souboru_1.setText("");
                    textfield_md5_souboru_2.setText("");
                    typ_cinnosti=1;
                }

                if (selected.equals("LOKÁLNÍ SOUBOR X SOUBOR Z INTERNETU (HTTP://)")) {
                    tlacitko_souboru_1.setText("Procházet... ");
                    tlacitko_souboru_2.setText("Stáhnout");
                    label_popis_soubor_1.setText("Najít soubor v počítači ");
                    label_popis_soubor_2.setText("Zadat url adresu souboru 'http://...' ");
                    textfield_lokace_souboru_1.setText("");
                    textfield_lokace_souboru_2.setText("http://");
                    textfield_md5_souboru_1.setText("");
                    textfield_md5_souboru_2.setText("");
                    typ_cinnosti=2;
                }

                if (selected.equals("SOUBOR Z INTERNETU (HTTP://) X SOUBOR Z INTERNETU (HTTP://)")) {
                    tlacitko_souboru_1.setText("Stáhnout");
                    tlacitko_souboru_2.setText("Stáhnout");
                    label_popis_soubor_1.setText("Zadat url adresu souboru 'http://...' ");
                    label_popis_soubor_2.setText("Zadat url adresu souboru 'http://...' ");
                    textfield_lokace_souboru_1.setText("http://");
                    textfield_lokace_souboru_2.setText("http://");
                    textfield_md5_souboru_1.setText("");
                    textfield_md5_souboru_2.setText("");
                    typ_cinnosti=3;
                }
            }
        }    
    }

    /**
     * Second file button. In mode 1 it picks a local file and hashes it. In modes 2 and 3 the
     * second field holds a URL: the user chooses a target directory, the file is downloaded there
     * and the saved copy is hashed.
     */
    @FXML
    private void udalost_tlacitko_souboru_2_Action(ActionEvent event) {
        if (typ_cinnosti==1) {
            
                FileChooser chooser = new FileChooser();
                chooser.setTitle("Vyberte soubor");
                // The local chooser always opens in the user's home directory, independent of the
                // stored export path.
                chooser.setInitialDirectory(new File(System.getProperty("user.home")));

                try {
                    // Cancelling returns null, so file.toString() throws before any field is set.
                    // The empty catch swallows that and any hashing error, leaving both fields as
                    // they were.
                    File file = chooser.showOpenDialog(BrasaVik.form1);
                    textfield_lokace_souboru_2.setText(file.toString());
                    // Only one of the two branches can run, since algoritmus_typ holds exactly one
                    // of the two literals.
                    if (algoritmus_typ=="md5") {
                        textfield_md5_souboru_2.setText(Pomucky.MD5_soubor(textfield_lokace_souboru_2.getText(), "MD5"));
                    }
                    if (algoritmus_typ=="sha") {
                        textfield_md5_souboru_2.setText(Pomucky.MD5_soubor(textfield_lokace_souboru_2.getText(), "SHA"));
                    }    

                } catch (Exception ex) {

                }
        } else if (typ_cinnosti==2 || typ_cinnosti==3) {
                // path starts as the stored export directory. If the directory chooser is
                // cancelled, an error is shown but path keeps that stored value, so the download
                // still proceeds into it when it is non-empty.
                String path = ParametryAplikace.cesta_k_exportum;
                DirectoryChooser directoryChooser = new DirectoryChooser();

                String adresar = "";
                // An empty stored export path falls back to the user directory reported by
                // SystemoveInformace as the chooser's starting point.
                if (ParametryAplikace.cesta_k_exportum.trim().equals("")==true) {
                    adresar = SystemoveInformace.VratUzivatelskyAdresarInfo();
                } else {
                    adresar = ParametryAplikace.cesta_k_exportum;
                }
                File file = new File(adresar);
                directoryChooser.setInitialDirectory(file);

                File selectedDirectory = directoryChooser.showDialog(BrasaVik.form1);
                if (selectedDirectory == null) {
                    Pomucky.DialogChyba("Nebyl vybrán žádný adresář.");
                } else {
                    path = selectedDirectory.getAbsolutePath();
                    // Storing the choice makes it the starting directory for both download buttons
                    // next time, and ZapisNastaveni persists it when it runs.
                    ParametryAplikace.cesta_k_exportum = path;
                }
                if (!path.equals("") && !textfield_lokace_souboru_2.getText().trim().equals("")) {
                    // Try-with-resources closes both the network channel and the output file. The
                    // target name comes from Pomucky.VratJmenoSouboruZurl and is written into
                    // cesta_k_exportum, which equals path at this point. FileOutputStream
                    // overwrites an existing file of the same name.
                    try (ReadableByteChannel rbc = Channels.newChannel(new URL(textfield_lokace_souboru_2.getText()).openStream());
                        FileOutputStream fos = new FileOutputStream(ParametryAplikace.cesta_k_exportum+"/"+Pomucky.VratJmenoSouboruZurl(textfield_lokace_souboru_2.getText()))) {
                        // Long.MAX_VALUE as the count makes transferFrom copy from this blocking
                        // channel until end of stream. A result of zero bytes, such as an empty
                        // response body, counts as a failed download and no checksum is computed.
                        if (fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE)>0) {
                            if (algoritmus_typ=="md5") {
                                // This overload takes the directory and the file name separately,
                                // unlike the two-argument form used for a local path.
                                textfield_md5_souboru_2.setText(Pomucky.MD5_soubor(ParametryAplikace.cesta_k_exportum+"/", Pomucky.VratJmenoSouboruZurl(textfield_lokace_souboru_2.getText()), "MD5"));
                            }
                            if (algoritmus_typ=="sha") {
                                textfield_md5_souboru_2.setText(Pomucky.MD5_soubor(ParametryAplikace.cesta_k_exportum+"/", Pomucky.VratJmenoSouboruZurl(textfield_lokace_souboru_2.getText()), "SHA"));
                            }    
                        } else {
                            Pomucky.DialogChyba("Soubor se stáhnul, ale s chybami. Opakujte.");
                        }
                    } catch (Exception e) {
                            // Covers malformed URLs, unknown hosts, HTTP stream errors and write
                            // failures alike; only the exception's toString is shown.
                            Pomucky.DialogChyba("Chyba: "+e.toString());
                    }
                } else {
                    Pomucky.DialogChyba("Není vybrána cesta k uložení staženého souboru.");
                }
        }
    }

    /**
     * Mirrors the second button with the mode split shifted: file 1 is local in modes 1 and 2 and
     * is downloaded only in mode 3.
     */
    @FXML
    private void udalost_tlacitko_souboru_1_Action(ActionEvent event) {
        if (typ_cinnosti==1 || typ_cinnosti==2) {
            
                FileChooser chooser = new FileChooser();
                chooser.setTitle("Vyberte soubor");
                chooser.setInitialDirectory(new File(System.getProperty("user.home")));

                try {
                    File file = chooser.showOpenDialog(BrasaVik.form1);
                    textfield_lokace_souboru_1.setText(file.toString());
                    if (algoritmus_typ=="md5") {
                        textfield_md5_souboru_1.setText(Pomucky.MD5_soubor(textfield_lokace_souboru_1.getText(), "MD5"));
                    }
                    if (algoritmus_typ=="sha") {
                        textfield_md5_souboru_1.setText(Pomucky.MD5_soubor(textfield_lokace_souboru_1.getText(), "SHA"));
                    }  
                } catch (Exception ex) {

                }
        } else if (typ_cinnosti==3) {
                // Same directory selection and fallback rules as the second button: a cancelled
                // chooser keeps the previously stored export path.
                String path = ParametryAplikace.cesta_k_exportum;
                DirectoryChooser directoryChooser = new DirectoryChooser();

                String adresar = "";
                if (ParametryAplikace.cesta_k_exportum.trim().equals("")==true) {
                    adresar = SystemoveInformace.VratUzivatelskyAdresarInfo();
                } else {
                    adresar = ParametryAplikace.cesta_k_exportum;
                }
                File file = new File(adresar);
                directoryChooser.setInitialDirectory(file);

                File selectedDirectory = directoryChooser.showDialog(BrasaVik.form1);
                if (selectedDirectory == null) {
                    Pomucky.DialogChyba("Nebyl vybrán žádný adresář.");
                } else {
                    path = selectedDirectory.getAbsolutePath();
                    ParametryAplikace.cesta_k_exportum = path;
                }
                if (!path.equals("") && !textfield_lokace_souboru_1.getText().trim().equals("")) {
                    try (ReadableByteChannel rbc = Channels.newChannel(new URL(textfield_lokace_souboru_1.getText()).openStream());
                        FileOutputStream fos = new FileOutputStream(ParametryAplikace.cesta_k_exportum+"/"+Pomucky.VratJmenoSouboruZurl(textfield_lokace_souboru_1.getText()))) {
                        // A zero-byte transfer is reported as an error and leaves checksum field 1
                        // unchanged.
                        if (fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE)>0) {
                            if (algoritmus_typ=="md5") {
                                textfield_md5_souboru_1.setText(Pomucky.MD5_soubor(ParametryAplikace.cesta_k_exportum+"/", Pomucky.VratJmenoSouboruZurl(textfield_lokace_souboru_1.getText()), "MD5"));
                            }
                            if (algoritmus_typ=="sha") {
                                textfield_md5_souboru_1.setText(Pomucky.MD5_soubor(ParametryAplikace.cesta_k_exportum+"/", Pomucky.VratJmenoSouboruZurl(textfield_lokace_souboru_1.getText()), "SHA"));
                            }    
                        } else {
                            Pomucky.DialogChyba("Soubor se stáhnul, ale s chybami. Opakujte.");
                        }
                    } catch (Exception e) {
                            Pomucky.DialogChyba("Chyba: "+e.toString());
                    }
                } else {
                    Pomucky.DialogChyba("Není vybrána cesta k uložení staženého souboru.");
                }
        }
    }

    /**
     * Compares the two checksum fields as trimmed, case-sensitive strings. A pasted sum with
     * trailing spaces still matches, but upper-case and lower-case hex of the same value are
     * reported as different. Text typed by hand into either field is compared just like computed
     * sums. The result is shown in label_informace: white text on red for a blank field or a
     * mismatch, white on green for a match.
     */
    @FXML
    private void udalost_tlacitko_porovnat_md5_Action(ActionEvent event) {
        // If either field is blank after trimming, nothing is compared.
        if (textfield_md5_souboru_1.getText().trim().equals("")==true || textfield_md5_souboru_2.getText().trim().equals("")==true) {
            label_informace.setText("Minimálně jeden kontrolní součet "+algoritmus_nazev+" není doplněn, není co porovnat.");
            label_informace.setTextFill(Color.WHITE);
            label_informace.setStyle("-fx-font: 12px Verdana;");
            label_informace.setBackground(new Background(new BackgroundFill(Color.RED, CornerRadii.EMPTY, Insets.EMPTY)));
        } else {
            if (textfield_md5_souboru_1.getText().trim().equals(textfield_md5_souboru_2.getText().trim())) {
                label_informace.setText(algoritmus_nazev+" SOUČTY JSOU SHODNÉ");
                label_informace.setTextFill(Color.WHITE);
                label_informace.setStyle("-fx-font: 12px Verdana;");
                label_informace.setBackground(new Background(new BackgroundFill(Color.GREEN, CornerRadii.EMPTY, Insets.EMPTY)));
            } else {
                label_informace.setText(algoritmus_nazev+" SOUČTY NEJSOU SHODNÉ");
                label_informace.setTextFill(Color.WHITE);
                label_informace.setStyle("-fx-font: 12px Verdana;");
                label_informace.setBackground(new Background(new BackgroundFill(Color.RED, CornerRadii.EMPTY, Insets.EMPTY)));
            }
        }
    }

    /**
     * Opens the help page in the default browser from a separate thread, so the JavaFX thread
     * stays free while the browser is launched. The failure dialog is posted back with
     * Platform.runLater because JavaFX controls may only be touched on the FX thread. When Desktop
     * is unsupported, nothing happens at all.
     */
    @FXML
    private void udalost_napoveda_Action(ActionEvent event) {
        new Thread() {
            public void run() {
                if(Desktop.isDesktopSupported()) {
                    if (URLOtevri.browse("http://md5verifier.example/md5-sha-java-verifier-navod-k-pouziti-manual-201601151834.php")==false) {
                        Platform.runLater(() -> Pomucky.DialogChyba("Omlouvám se, nelze otevřít nápovědu. Odkaz na nápovědu k aplikaci je: http://md5verifier.example/md5-sha-java-verifier-navod-k-pouziti-manual-201601151834.php"));
                    }
                }
            }
        }.start();
    }

    /**
     * Service tool, visible only when ZprovozneniFunkci enables the menu item. It runs four
     * dialogs in order: plaintext input, its encryption shown in an input field so it can be
     * copied, ciphertext input, and its decryption shown the same way. The Sifrator is built with
     * 1 and the key from ParametryAplikace.VratKlucek(), the same way as in the licence and About
     * handlers.
     */
    @FXML
    private void udalost_servis_Action(ActionEvent event) {
        Sifrator sifrovani = new Sifrator(1,ParametryAplikace.VratKlucek());
        String nesifrovany_text = Pomucky.DialogInput("", "Zadejte text k šifraci");
        String sifrovany_text = Pomucky.DialogInput(sifrovani.Sifruj(nesifrovany_text), "Zašifrovaný text");

        sifrovany_text = Pomucky.DialogInput("", "Zadejte text k dešifraci");
        nesifrovany_text = Pomucky.DialogInput(sifrovani.Desifruj(sifrovany_text), "Dešifrovaný text");
    }
    
    /**
     * Licence entry. After the dialog closes, the typed text becomes ParametryAplikace.licence and
     * OvereniLicenceGlobal(true) verifies it, reports the outcome and, on success, saves the
     * settings.
     */
    @FXML
    private void udalost_licence_Action(ActionEvent event) {
        
        Sifrator sifrovani = new Sifrator(1,ParametryAplikace.VratKlucek());
        
        Alert alert = new Alert(AlertType.INFORMATION);
        alert.setTitle("Zadejte licenční kód "+ParametryAplikace.VratNazevAplikace());
        alert.setHeaderText("Zadáním správného licenčního kódu zpřístupníte další funkce aplikace "+ParametryAplikace.VratNazevAplikace());
        alert.setResizable(true);
        alert.getDialogPane().setPrefSize(600, 250);

        VBox prvky = new VBox();

                TextField textField = new TextField();
                textField.setText("");
                // Deferred with runLater so the focus request runs after the dialog is on screen
                // rather than while it is still being built.
                Platform.runLater(() -> textField.requestFocus());
                prvky.getChildren().addAll(textField);

        alert.initOwner(BrasaVik.form1);
        alert.getDialogPane().setContent(prvky);

        // The pressed button is not inspected. Closing the dialog any way stores the field text
        // and re-runs the licence check, so closing with an empty field replaces the stored
        // licence with an empty string.
        alert.showAndWait();
        
        ParametryAplikace.licence=textField.getText();
        OvereniLicenceGlobal(true);
        
    }

    /**
     * Shows the licence terms as HTML in a WebView inside a resizable Alert owned by the main
     * window. Below it goes an optional promotional button whose text and URL come from the update
     * file read by UpdateKontroler.
     */
    @FXML
    private void udalost_licencni_podminky_Action(ActionEvent event) {
        String html_obsah = ""
                + "<html><body><table border='0' style='font: 12px Verdana,Helvetica,sans-serif;'>"
                + "<tr><td></td><td style='text-align:center;font: bold 12px Verdana,Helvetica,sans-serif;'>LICENČNÍ PODMÍNKY</td></tr>"
                + "<tr><td valign='top' style='text-align:right;'>1. </td><td style='text-align:left;'>Tento software je poskytován bez jakékoliv záruky.</td></tr>"
                + "<tr><td valign='top' style='text-align:right;'>2. </td><td style='text-align:left;'>Neposkytuji žádné záruky ani prohlášení co do vhodnosti programu pro konkrétní účel, použití ani zda funkce, které obsahuje software, budou vyhovovat požadavkům nebo zda software je bezchybný a bezvadný.</td></tr>"
                + "<tr><td valign='top' style='text-align:right;'>3. </td><td style='text-align:left;'>Dále neposkytuji žádné záruky, že se software shoduje nebo zda je v souladu s požadavky určenými zákony, nařízeními, všeobecně závaznými právními předpisy anebo požadavky jakéhokoliv orgánu veřejné správy daného státu.</td></tr>"
                + "<tr><td valign='top' style='text-align:right;'>4. </td><td style='text-align:left;'>Nezodpovídám za jakýkoliv ušlý zisk, příjem nebo prodej, za ztráty dat či za jakékoliv další náklady vynaložené v souvislostí s poruchou funkčnosti nebo špatným nastavením poskytnutého software. </td></tr>"
                + "<tr><td valign='top' style='text-align:right;'>5. </td><td style='text-align:left;'>Poskytuji software \"jak stojí a leží\" a jeho vlastní další aplikování je na vlastní odpovědnost a riziko.</td></tr>"
                + "<tr><td valign='top' style='text-align:right;'>6. </td><td style='text-align:left;'>S udělením licence poskytnu uživateli (oproti přijaté úhradě) licenční údaje, které jsou nezbytné k provozování programu v plně funkční verzi. Licenční údaje nesmí uživatel přenechat třetí osobě. Se souhlasem výrobce aplikace je možné převést licenční práva na jinou osobu nebo firmu.</td></tr>"
                + "<tr><td valign='top' style='text-align:right;'>7. </td><td style='text-align:left;'>Program je distribuován v elektronické podobě. Zákazník po připsání platby na účet obdrží elektronickou poštou licenční klíč k programu a instrukce k instalaci. Daňový doklad zasílám v elektronické podobě na e-mailovou adresu uživatele.</td></tr>"
                + "<tr><td valign='top' style='text-align:right;'>8. </td><td style='text-align:left;'>Softwarový produkt může uživatel instalovat, otevírat, zobrazovat, spouštět či jinak užívat pouze na tolika počítačích, které jsou uvedeny v licenci. Standardně platí jedna licence = jeden počítač.</td></tr>"
                + "<tr><td valign='top' style='text-align:right;'>9. </td><td style='text-align:left;'>Počítačem se rozumí počítač, pracovní stanice, terminál, příruční PC, zařízení typu pager, inteligentní telefon nebo jiné elektronické digitální zařízení, na kterém je možné přistupovat k softwarovému  produktu.</td></tr>"
                + "<tr><td valign='top' style='text-align:right;'>10. </td><td style='text-align:left;'>Licence opravňuje spouštět jednu kopii softwarového produktu an jednom počítači. V případě spouštění programu po síti (ze serveru či sdíleného disku) se výsledná licence násobí počtem přistupujících počítačů + licence hostitelského<br />počítače.</td></tr>"
                + "<tr><td valign='top' style='text-align:right;'>11. </td><td style='text-align:left;'>Na softwarový produkt je standardně poskytována pouze e-mailová technická podpora na adrese podpora@md5verifier.example.</td></tr>"
                + "<tr><td valign='top' style='text-align:right;'>12. </td><td style='text-align:left;'>Obsah těchto licenčních podmínek může být změněn. Aktuální licenční podmínky naleznete v nejnovější verzi aplikace v menu Nápověda - Licenční podmínky.</td></tr>"
                + "</td></tr></table>"
                + "</body></html>";
        
        Alert alert = new Alert(AlertType.INFORMATION);
        alert.setTitle("Licenční podmínky "+ParametryAplikace.VratNazevAplikace());
        alert.setHeaderText("Licenční podmínky aplikace "+ParametryAplikace.VratNazevAplikace());
        alert.setResizable(true);
        alert.getDialogPane().setPrefSize(600, 450);

        WebView webView = new WebView();
        webView.getEngine().loadContent(html_obsah);

        VBox prvky = new VBox();
        // The promotional text is filled from the third line of the remote update file. While it
        // is blank, for example when the update check could not reach the server, only the WebView
        // is shown.
        if (!ParametryAplikace.reklamni_sdeleni_text.trim().equals("")) {
            
                Button button_reklama = new Button(ParametryAplikace.reklamni_sdeleni_text);
                button_reklama.setTextFill(Color.BLUE);
                button_reklama.setPrefSize(600, 30);
                button_reklama.setAlignment(Pos.CENTER);
                button_reklama.setCursor(Cursor.HAND);
                button_reklama.setStyle("-fx-underline: true;-fx-font: 12px Verdana;");
                button_reklama.setBackground(new Background(new BackgroundFill(Color.WHITE, CornerRadii.EMPTY, Insets.EMPTY)));
                // Any primary-button click opens the URL, whether single or double. This runs on
                // the FX thread, so a slow browser launch blocks the dialog briefly, unlike the
                // threaded help handler.
                button_reklama.setOnMouseClicked(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent mouseEvent) {
                        if(mouseEvent.getButton().equals(MouseButton.PRIMARY)){
                            if(mouseEvent.getClickCount() == 2){

                            }
                            if(Desktop.isDesktopSupported()) {
                                if (URLOtevri.browse(ParametryAplikace.reklamni_sdeleni_url)==false) {
                                    Pomucky.DialogChyba("Omlouvám se, nelze otevřít. Přímý odkaz: "+ParametryAplikace.reklamni_sdeleni_url);
                                }
                            }
                        }
                    }
                });
                
            prvky.getChildren().addAll(webView, button_reklama);
        } else {
            prvky.getChildren().addAll(webView);
        }

        alert.initOwner(BrasaVik.form1);
        alert.getDialogPane().setContent(prvky);

        alert.showAndWait();
        
    }

    /**
     * Manual update check. The same routine runs at startup, and its return value is not used.
     */
    @FXML
    private void udalost_aktualizovat_Action(ActionEvent event) {
        UpdateKontroler();
    }

    /**
     * Same pattern as the help handler, but for the version history page: browser launch off the
     * FX thread, error dialog back on it.
     */
    @FXML
    private void udalost_verzovnik_Action(ActionEvent event) {
        new Thread() {
            public void run() {
                if(Desktop.isDesktopSupported()) {
                    if (URLOtevri.browse("http://md5verifier.example/md5-sha-java-verifier-verzovnik-201601132116.php")==false) {
                        Platform.runLater(() -> Pomucky.DialogChyba("Omlouvám se, nelze otevřít verzovník. Odkaz na verzovník k aplikaci je: http://md5verifier.example/md5-sha-java-verifier-verzovnik-201601132116.php"));
                    }
                }
            }
        }.start();
    }

    @FXML
    private void udalost_o_aplikaci_Action(ActionEvent event) {
        int rok = java.time.LocalDate.now().getYear();
        Sifrator sifrovani = new Sifrator(1,ParametryAplikace.VratKlucek());
        
        String html_obsah = ""
                + "<html><body>"
                + "<table border='0' style='font: 14px Verdana,Helvetica,sans-serif;'>"
                + "<tr><td style='text-align:left;'>Výrobce aplikace: <strong>Karel Vzorový, Česká republika</strong></td></tr>"
                + "<tr><td style='text-align:left;'>Podpora produktu: info@md5verifier.example</td></tr>"
                + "<tr><td style='text-align:left;'>Produkt v plné verzi lze poptat/objednat: info@md5verifier.example</td></tr>"
                + "<tr><td style='text-align:left;'></td></tr>"
                + "<tr><td style='text-align:left;'>"+ParametryAplikace.uzivatel_funkce+" <strong>"+ParametryAplikace.uzivatel_jmeno+"</strong><br /> ("+sifrovani.Desifruj(ParametryAplikace.uzivatel_email)+")</td></tr>"
                + "<tr><td style='text-align:left;'></td></tr>"
                + "<tr><td style='text-align:left;'>Verze aplikace: <strong>"+ParametryAplikace.VratNazevAplikace()+"</strong></td></tr>"
                + "<tr><td style='text-align:left;'></td></tr>"
                    + "<tr><td style='text-align:left;'><i>Autor neručí za škody, které mohou vzniknout používáním tohoto programu.<br />Přečtěte si prosím licenční podmínky.</i></td></tr>"
                    + "<tr><td style='text-align:left;'><i>Nelegální šíření programu v plné verzi bez souhlasu autora je zakázáno. </i></td></tr>"
                + "<tr><td style='text-align:left;'></td></tr>"
                + "<tr><td style='text-align:left;'>Tento program je komerční produkt. </td></tr>"
                + "<tr><td style='text-align:left;'>Copyright "+String.valueOf(rok) +" Karel Vzorový </td></tr>"        
                + "</td></tr></table>"
                + "</body></html>";
       
        Alert alert = new Alert(AlertType.INFORMATION);
        alert.setTitle("O aplikaci "+ParametryAplikace.VratNazevAplikace());
        alert.setHeaderText("Základní informace o aplikaci "+ParametryAplikace.VratNazevAplikace());
        alert.setResizable(true);
        alert.getDialogPane().setPrefSize(600, 450);

        WebView webView = new WebView();
        webView.getEngine().loadContent(html_obsah);

        VBox prvky = new VBox();
        if (!ParametryAplikace.reklamni_sdeleni_text.trim().equals("")) {
            
                Button button_reklama = new Button(ParametryAplikace.reklamni_sdeleni_text);
                button_reklama.setTextFill(Color.BLUE);
                button_reklama.setPrefSize(600, 30);
                button_reklama.setAlignment(Pos.CENTER);
                button_reklama.setCursor(Cursor.HAND);
                button_reklama.setStyle("-fx-underline: true;-fx-font: 12px Verdana;");
                button_reklama.setBackground(new Background(new BackgroundFill(Color.WHITE, CornerRadii.EMPTY, Insets.EMPTY)));
                button_reklama.setOnMouseClicked(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent mouseEvent) {
                        if(mouseEvent.getButton().equals(MouseButton.PRIMARY)){
                            if(mouseEvent.getClickCount() == 2){

                            }
                            if(Desktop.isDesktopSupported()) {
                                if (URLOtevri.browse(ParametryAplikace.reklamni_sdeleni_url)==false) {
                                    Pomucky.DialogChyba("Problém s přístupem na internet. Nelze otevřít. Přímý odkaz: "+ParametryAplikace.reklamni_sdeleni_url);
                                }
                            }
                        }
                    }
                });
                
            prvky.getChildren().addAll(webView, button_reklama);
        } else {
            prvky.getChildren().addAll(webView);
        }

        alert.initOwner(BrasaVik.form1);
        alert.getDialogPane().setContent(prvky);

        alert.showAndWait();
        
    }

    /**
     * Shareware notice shown through OmezeniFunkci whenever the licence check fails, including on
     * every unlicensed start. It uses the same Alert, WebView and promotional-button layout as the
     * About dialog; the price is taken from ParametryAplikace.licence_cena.
     */
    private void SharewareHlaska() {
        String html_obsah = ""
                + "<html><body "
                + "><table border='0' style='font: 14px Verdana,Helvetica,sans-serif;'>"
                + "<tr><td style='text-align:center;font: bold 15px Verdana,Helvetica,sans-serif;color:purple;'>Prosím, věnujte pozornost krátké informaci.</td></tr>"
                + "<tr><td style='text-align:left;'>Aplikace je pro vás přichystána jako SHAREWARE s některými omezenými funkcemi.</strong></td></tr>"
                + "<tr><td style='text-align:left;color:blue;'>Pro plnou aktivaci této aplikace a zpřístupnění funkcí stačí uhradit<br />směšnou částku Kč "+ParametryAplikace.licence_cena+",- na kávu a tři pivka<br />(po odečtení daně a bankovních poplatků). </td></tr>"
                + "<tr><td style='text-align:left;'>Napište na e-mail info@md5verifier.example a podpořte tak českého programátora.<br />Budu pro vás tvořit s radostí.</td></tr>"
                + "<tr><td style='text-align:left;'></td></tr>"
                + "<tr><td style='text-align:left;color:blue;'>Po aktivaci vás tato zpráva nebude nikdy obtěžovat.</td></tr>"
                + "<tr><td style='text-align:left;'></td></tr>"
                + "<tr><td style='text-align:left;'>Aplikace bude mít aktivovány všechny funkce.</td></tr>"
                + "<tr><td style='text-align:left;'></td></tr>"
                + "<tr><td style='text-align:left;'>Děkuji za to, že používáte tento program, je to pro mě čest.<br /></td></tr>"
                + "<tr><td style='text-align:left;'><br /><br />Karel Vzorový<br />programátor</td></tr>"       
                + "</td></tr></table>"
                + "</body></html>";
       
        Alert alert = new Alert(AlertType.INFORMATION);
        alert.setTitle("O aplikaci "+ParametryAplikace.VratNazevAplikace());
        alert.setHeaderText("Základní informace o aplikaci "+ParametryAplikace.VratNazevAplikace());
        alert.setResizable(true);
        alert.getDialogPane().setPrefSize(600, 450);

        WebView webView = new WebView();
        webView.getEngine().loadContent(html_obsah);

        VBox prvky = new VBox();
        if (!ParametryAplikace.reklamni_sdeleni_text.trim().equals("")) {
            
                Button button_reklama = new Button(ParametryAplikace.reklamni_sdeleni_text);
                button_reklama.setTextFill(Color.BLUE);
                button_reklama.setPrefSize(600, 30);
                button_reklama.setAlignment(Pos.CENTER);
                button_reklama.setCursor(Cursor.HAND);
                button_reklama.setStyle("-fx-underline: true;-fx-font: 12px Verdana;");
                button_reklama.setBackground(new Background(new BackgroundFill(Color.WHITE, CornerRadii.EMPTY, Insets.EMPTY)));
                button_reklama.setOnMouseClicked(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent mouseEvent) {
                        if(mouseEvent.getButton().equals(MouseButton.PRIMARY)){
                            if(mouseEvent.getClickCount() == 2){

                            }
                            if(Desktop.isDesktopSupported()) {
                                if (URLOtevri.browse(ParametryAplikace.reklamni_sdeleni_url)==false) {
                                    Pomucky.DialogChyba("Omlouvám se, nelze otevřít. Přímý odkaz: "+ParametryAplikace.reklamni_sdeleni_url);
                                }
                            }
                        }
                    }
                });
                
            prvky.getChildren().addAll(webView, button_reklama);
        } else {
            prvky.getChildren().addAll(webView);
        }

        alert.initOwner(BrasaVik.form1);
        alert.getDialogPane().setContent(prvky);

        alert.showAndWait();
        
    }
    
    /**
     * Restriction notice shown when a full-version feature is requested without a valid licence.
     * It uses Swing rather than JavaFX: a JLabel renders text that starts with <html> as HTML, and
     * the label is wrapped in a 630x400 scroll pane. The modal message box gets a fresh
     * always-on-top JDialog as parent so it appears above the JavaFX window; the dialog is
     * disposed once the box is closed.
     */
    private void FunkceJeOmezenaHlaska() {
        String html_obsah = ""
                + "<html><body "
                + "><table border='0' style='font: 11px Verdana,Helvetica,sans-serif;'>"
                + "<tr><td style='text-align:center;font: bold 13px Verdana,Helvetica,sans-serif;color:purple;'>Tato funkce je dostupná v plné verzi.</td></tr>"
                + "<tr><td style='text-align:left;'>Funkce je dostupná v plné verzi aplikace.</strong></td></tr>"
                + "<tr><td style='text-align:left;color:blue;'>Pro plnou aktivaci této aplikace a zpřístupnění funkcí stačí uhradit<br />směšnou částku Kč "+ParametryAplikace.licence_cena+",- na kávu a tři pivka<br />(po odečtení daně a bankovních poplatků). </td></tr>"
                + "<tr><td style='text-align:left;'>Napište na e-mail <strong>info@md5verifier.example</strong> a podpořte tak českého programátora.<br />Budu pro vás tvořit s radostí.</td></tr>"
                + "<tr><td style='text-align:left;'></td></tr>"
                + "<tr><td style='text-align:left;color:blue;'>Po aktivaci vás tato zpráva nebude nikdy obtěžovat.</td></tr>"
                + "<tr><td style='text-align:left;'></td></tr>"
                + "<tr><td style='text-align:left;'>Aplikace bude mít aktivovány všechny funkce.</td></tr>"
                + "<tr><td style='text-align:left;'></td></tr>"
                + "<tr><td style='text-align:left;'>Děkuji za to, že používáte tento program, je to pro mě čest.<br /></td></tr>"
                + "<tr><td style='text-align:left;'>Karel Vzorový<br />programátor</td></tr>"       
                + "</td></tr></table>"
                + "</body></html>";
       
        JLabel messageLabel = new JLabel(html_obsah);
        messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
        messageLabel.setVerticalAlignment(SwingConstants.TOP);
        messageLabel.setOpaque(true);
        final JScrollPane scrollPane = new JScrollPane(messageLabel);
        scrollPane.setPreferredSize(new Dimension(630, 400));
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        JDialog dialog = new JDialog();
        dialog.setAlwaysOnTop(true);
        
        JOptionPane.showMessageDialog(dialog, scrollPane, ParametryAplikace.VratNazevAplikace(), JOptionPane.INFORMATION_MESSAGE);
        dialog.dispose();
        
    }
    
    /**
     * Restricted mode: the service menu item is hidden, then the shareware notice is shown, which
     * blocks until the user closes it.
     */
    private void OmezeniFunkci() {
        servis.setVisible(false);
        
        SharewareHlaska();
    }
    
    /**
     * Full mode: the service item appears only when the user's role in
     * ParametryAplikace.uzivatel_funkce is the author role; other licensed users get the full
     * version without it.
     */
    private void ZprovozneniFunkci() {
        if (ParametryAplikace.uzivatel_funkce=="autor programu") {
            servis.setVisible(true);
        } else {
            servis.setVisible(false);
        }
    }
    
    /**
     * Creates a fresh Licence each time, so the result reflects whatever ParametryAplikace holds
     * at the moment of the call.
     */
    private boolean OverLicenci() {
        Licence licence = new Licence();
        return licence.OverLicenci();
    }
    
    /**
     * Central licence check. Its result is stored in ParametryAplikace.licence_platnost, which the
     * source-choice handler reads. za_behu_aplikace is false at startup: no outcome dialogs and no
     * settings write. It is true after manual entry: an outcome dialog is shown, and only an
     * accepted licence is saved.
     */
    private void OvereniLicenceGlobal(boolean za_behu_aplikace) {
        
        ParametryAplikace.licence_platnost = this.OverLicenci();
        
        if (ParametryAplikace.licence_platnost==false) { // není klíč správně zadaný
            
            if (za_behu_aplikace==true) {
                JDialog dialog = new JDialog();
                dialog.setAlwaysOnTop(true);

                JOptionPane.showMessageDialog(
                        dialog,
                        "Vaše licence NEBYLA přijata. Není platná pro tuto verzi aplikace. Kontaktujte podporu na info@md5verifier.example.",
                        "Ověření licence",
                        JOptionPane.INFORMATION_MESSAGE);
            }
            
            // A rejected licence always ends in restricted mode, so the shareware notice follows
            // the rejection message.
            OmezeniFunkci();
        } else { // klíč je správně zadaný
            ZprovozneniFunkci();
            if (za_behu_aplikace==true) {
                JDialog dialog = new JDialog();
                dialog.setAlwaysOnTop(true);

                JOptionPane.showMessageDialog(
                        dialog,
                        "Vaše licence je přijata. Aplikace je aktivována v PLNÉ verzi.",
                        "Ověření licence",
                        JOptionPane.INFORMATION_MESSAGE);
                
                // Persisting here means the accepted licence is read back by NactiNastaveni on the
                // next start; a rejected entry is never written.
                this.ZapisNastaveni();
            }
        }
        
    }
    
    /**
     * Writes licence, oznaceni_pc and cesta_k_exportum to config.properties in the application
     * directory. If that fails it shows two errors and tries src/config.properties relative to the
     * working directory instead. The three values must be non-null because Properties rejects null
     * and these calls sit outside the try; NactiNastaveni guarantees this at startup.
     */
    public void ZapisNastaveni() {
        String file_name = "config.properties";
        
        // The jar name is removed from the application path, leaving its directory. file_name is
        // appended directly, so the remainder must end with a separator: "/opt/app/X.jar" with jar
        // name "X.jar" gives "/opt/app/config.properties".
        String absolutni_cesta = SystemoveInformace.VratCestaKAplikaciInfo().replace(ParametryAplikace.VratNazevJaruAplikace(),"");
        
        Properties properties = new Properties();
        
        properties.setProperty("licence", ParametryAplikace.licence);
        properties.setProperty("oznaceni_pc", ParametryAplikace.oznaceni_pc);
        properties.setProperty("cesta_k_exportum", ParametryAplikace.cesta_k_exportum);

        try {
            File f = new File(absolutni_cesta+file_name);
            OutputStream out = new FileOutputStream( f );
            // Properties.store writes the header comment and a timestamp line before the key=value
            // pairs, replacing any previous file content.
            properties.store(out, "This is an optional header comment string");
            out.close();
        }
        catch (Exception e ) {
            Pomucky.DialogChyba("Nelze uložit nastavení do externího souboru config.properties.");
            Pomucky.DialogChyba("Pravděpodobně nemám práva na uložení do externího souboru: "+absolutni_cesta+file_name);
            // náhradní zápis do výchozího souboru ve složce src
            try {
                // This relative path resolves against the process working directory, not the jar
                // location.
                File f = new File("src/config.properties");
                OutputStream out = new FileOutputStream( f );
                properties.store(out, "This is an optional header comment string");
                out.close();
            }
            catch (Exception ex ) {
                Pomucky.DialogChyba("Nelze uložit nastavení do výchozího souboru config.properties.");            
            }
        }
    }
    
    /**
     * Loads the settings in a fixed order: first the external config.properties next to the jar,
     * and only if that file was never opened, the copy on the classpath. Missing keys or files end
     * up as empty strings, so later .trim() calls and ZapisNastaveni can rely on non-null values.
     */
    private void NactiNastaveni() {
        Properties properties = new Properties();
        String file_name = "config.properties";
        
        FileInputStream filestream = null;
        InputStream stream = null;
        
        try {
            // Backslashes are turned into forward slashes before file_name is appended;
            // java.io.File accepts forward slashes on Windows as well.
            String absolutni_cesta = SystemoveInformace.VratCestaKAplikaciInfo().replace(ParametryAplikace.VratNazevJaruAplikace(),"").replace("\\", "/");
            
            File f = new File(absolutni_cesta+file_name);
            // A missing external file is not an error: filestream stays null and the classpath
            // copy is tried instead.
            if (f.exists()==true) {
                filestream = new FileInputStream(f);
                properties.load(filestream);
                filestream.close();

                // getProperty returns null for an absent key; the checks at the end turn that into
                // an empty string.
                ParametryAplikace.licence = properties.getProperty("licence");
                ParametryAplikace.oznaceni_pc = properties.getProperty("oznaceni_pc");
                ParametryAplikace.cesta_k_exportum = properties.getProperty("cesta_k_exportum");
            }
        }
        catch (Exception e ) {
            // If properties.load fails after the file was opened, filestream is already non-null,
            // so the classpath fallback is skipped and only values set before the failure remain.
            stream = null;
        }
        
        if (filestream==null) { // jestliže není externí soubor otevřen, zkus otevřít z classpath
            try {
                // The resource is looked up through this class's class loader, which finds a
                // config.properties packaged at the classpath root.
                stream = this.getClass().getClassLoader().getResourceAsStream(file_name);
                if (stream!=null) {
                    properties.load(stream);

                    ParametryAplikace.licence = properties.getProperty("licence");
                    ParametryAplikace.oznaceni_pc = properties.getProperty("oznaceni_pc");
                    ParametryAplikace.cesta_k_exportum = properties.getProperty("cesta_k_exportum");
                } else {
                    Pomucky.DialogChyba("Konfigurační soubor config.properties je prázdný nebo neexistuje.");
                }
            }
            catch (Exception e ) {
                Pomucky.DialogChyba("Konfigurační soubor config.properties nebyl nalezen.");
            }
        }
        
        // Normalising after both attempts covers every path: file found, resource used, nothing
        // found, or a read error.
        if (ParametryAplikace.licence==null) {
            ParametryAplikace.licence = "";
        }
        if (ParametryAplikace.oznaceni_pc==null) {
            ParametryAplikace.oznaceni_pc = "";
        }  
        if (ParametryAplikace.cesta_k_exportum==null) {
            ParametryAplikace.cesta_k_exportum = "";
        }  
        
    }
    
    /**
     * Compares the built-in stamp ParametryAplikace.UPDATERETEZEC (yyyyMMdd) with a remote update
     * file whose lines are, in order: date stamp, expected checksum, promotional text and
     * promotional URL. When the remote stamp is later, it asks for confirmation and, on OK, starts
     * Updater.jar and exits. On every path that returns, the result is false.
     */
    public boolean UpdateKontroler() {
        SimpleDateFormat formatData = new SimpleDateFormat("yyyyMMdd");
        
        try {
        
            Calendar casoverazitko_local = Calendar.getInstance();
            Calendar casoverazitko_net = Calendar.getInstance();

            // A built-in stamp that fails to parse is caught by the outer catch and reported as
            // "cannot check updates". Network and remote-format errors are caught by the inner
            // catches and ignored silently.
            casoverazitko_local.setTime(formatData.parse(ParametryAplikace.UPDATERETEZEC));

            try {

                URL url = new URL("https://md5verifier.example/download/md5shajavaverifier/nova_verze/update_razitko");
                // The remote file is read as UTF-8 text through Scanner, one line per value.
                Scanner s = new Scanner(url.openStream(), "UTF-8"); 

                // The line order is fixed. A file with fewer than four lines throws
                // NoSuchElementException, which is swallowed, possibly after the promotional text
                // has already been replaced.
                String netdatum = s.nextLine();
                String md5_kontrola = s.nextLine();

                ParametryAplikace.reklamni_sdeleni_text = s.nextLine();
                ParametryAplikace.reklamni_sdeleni_url = s.nextLine();
                s.close();

                casoverazitko_net.setTime(formatData.parse(netdatum));
                // Calendar.compareTo gives -1 here when the local stamp is earlier. A local stamp
                // one day older than the remote one prompts for an update; an equal or older
                // remote stamp does nothing.
                if(casoverazitko_local.compareTo(casoverazitko_net)==-1){

                        Alert alert = new Alert(AlertType.CONFIRMATION);
                        alert.setTitle("Chcete nyní aktualizovat aplikaci?");
                        alert.setHeaderText("");
                        alert.setContentText("K dispozici je nová aktualizace programu"+ParametryAplikace.VratNazevAplikace());

                        Optional<ButtonType> result = alert.showAndWait();
                        // Only the OK button starts the update; any other result returns to the
                        // application unchanged.
                        if (result.get() == ButtonType.OK){

                        // Same directory derivation as in ZapisNastaveni, so Updater.jar is
                        // expected next to the application jar.
                        String absolutni_cesta = SystemoveInformace.VratCestaKAplikaciInfo().replace(ParametryAplikace.VratNazevJaruAplikace(),"");
                        try {
                            // Arguments are positional: update stamp URL, download URL, temporary
                            // jar name, current jar name, expected checksum from the second remote
                            // line (trimmed) and the current licence. Their order must match what
                            // Updater.jar reads.
                            Runtime.getRuntime().exec(new String[] {
                                "java",
                                "-jar",
                                absolutni_cesta+"Updater.jar",
                                "https://md5verifier.example/download/md5shajavaverifier/nova_verze/update_razitko",
                                "https://md5verifier.example/download/md5shajavaverifier/nova_verze/MD5SHAJavaVerifier",
                                "MD5SHAJavaVerifier_update.jar",
                                ParametryAplikace.VratNazevJaruAplikace(),
                                md5_kontrola.trim(),
                                ParametryAplikace.licence});

                                // The application quits as soon as the updater process has been
                                // started; the updater keeps running as a separate process.
                                System.exit(0);
                        } catch(Exception e) {
                           // Reached when the process cannot be started, for example when no java
                           // executable is found on the path; the application then stays open.
                           Pomucky.DialogChyba("Během zahájení aktualizace došlo k chybě: "+String.valueOf(e));
                        }

                    }
                }
            } catch (UnknownHostException e) {
            } catch (Exception e) {
            }    
        } catch(Exception e) {
            Pomucky.DialogChyba("Nemohu zkontrolovat aktualizace (problém s internetem nebo chybí zdroj pro příjem dat aktualizace).");
        }
        
        return false;
    }
    
    /**
     * Reacts only when its button becomes selected. Switching algorithms does not recompute sums
     * already in the fields, so they keep the previous algorithm's values until files are chosen
     * again, while the comparison message already shows the new name.
     */
    @FXML
    private void udalost_radiobutton_md5_Action(ActionEvent event) {
        if (radiobutton_md5.isSelected()) {
            tlacitko_porovnat.setText("Porovnat MD5 součty");
            algoritmus_nazev="MD5";
            algoritmus_typ="md5";
        }
    }

    /**
     * Counterpart of the MD5 handler. It changes only the button text, the message name and the
     * hash selector; already displayed sums stay as they are.
     */
    @FXML
    private void udalost_radiobutton_sha_Action(ActionEvent event) {
        if (radiobutton_sha.isSelected()) {
            tlacitko_porovnat.setText("Porovnat SHA součty");
            algoritmus_nazev="SHA";
            algoritmus_typ="sha";
        }
    }
    
    /**
     * The order matters. Settings must be loaded before the licence check, which reads
     * ParametryAplikace.licence. The update check runs last, so a shareware notice shown during
     * startup has no promotional text yet unless it was set earlier; later dialogs see the text
     * fetched here.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {        
        // NAČTE DATA O LICENCI ZE SOUBORU
        NactiNastaveni();
     
        // OVĚŘENÍ PLATNOSTI LICENCE
        OvereniLicenceGlobal(false);
        
        // KONTROLA AKTUALIZACE APLIKACE NA INTERNETU
        UpdateKontroler();
        
    }  
}
