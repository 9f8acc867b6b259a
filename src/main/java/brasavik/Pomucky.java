package brasavik;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.BitSet;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;

import javax.swing.JOptionPane;

/**
 * Pomůcky, kolekce statických metod, užitných během celého programu.
 */
public class Pomucky {

    //privátní konstruktor - třída obsahuje jen statické metody
    private Pomucky() {};    
    
    //chybový dialog pro důležíté chyby
    public static void DialogChyba(String text_dialogu) {
        
        Alert alert_chyba = new Alert(Alert.AlertType.ERROR);
        alert_chyba.setTitle(ParametryAplikace.VratNazevAplikace()+" - CHYBA "); 
        alert_chyba.setHeaderText(text_dialogu);
        alert_chyba.setResizable(false);
        alert_chyba.getDialogPane().setPrefSize(600, 150);//rozměr dialogu
        alert_chyba.initOwner(BrasaVik.form1);
        alert_chyba.showAndWait(); 
    }
    
    //dialog pro vstup textu
     public static String DialogInput(String text_dialogu, String nazev_dialogu) {
         Alert alert = new Alert(Alert.AlertType.INFORMATION);
            alert.setTitle(ParametryAplikace.VratNazevAplikace()+" - "+nazev_dialogu);        
            alert.setResizable(false);
            alert.getDialogPane().setPrefSize(600, 150);//rozměr dialogu
            VBox prvky = new VBox();
            TextField textField = new TextField();
            textField.setText(text_dialogu);
            Platform.runLater(() -> textField.requestFocus());//fokus na vstupní pole po zobrazení dialogu
            prvky.getChildren().addAll(textField);
            alert.initOwner(BrasaVik.form1);
            alert.getDialogPane().setContent(prvky);
            alert.showAndWait();
            return textField.getText();
     }

     //spuštění externího procesu - příkaz jako jeden řetězec
    public static ArrayList<String> SpustExterniProces(String proces, String  uvozeni_radku, String radkovaci_syntaxe)
     {
      //dynamické pole s řádky výstupu
      ArrayList<String> info = new ArrayList<>();
	String s;
        
	try {  		
		Process proc = Runtime.getRuntime().exec(proces);
		
		//získat stdout a stderr spuštěného procesu přes input a error stream instancí procesu				
		BufferedReader stdInput = new BufferedReader(new 
		     InputStreamReader(proc.getInputStream(), ParametryAplikace.VratZnakovaSadaKonzole()));
				
		BufferedReader stdError = new BufferedReader(new 
		     InputStreamReader(proc.getErrorStream(), ParametryAplikace.VratZnakovaSadaKonzole()));
		
                
		//přidání řádek vypsaných procesem
		s = null;
		while ((s = stdInput.readLine()) != null) {
			info.add(uvozeni_radku+s.trim()+ radkovaci_syntaxe);        
                }
				
                
                //přidání chybových řádek vypsaných procesem
		while ((s = stdError.readLine()) != null) {
			info.add(s.trim()+ radkovaci_syntaxe);
		}
		stdInput.close();
		stdError.close();
				
                
	}
	catch (Exception e) {                            
           info.add("chyba:" + String.valueOf(e) + radkovaci_syntaxe);
	}
     return info;
    }
     
     //převod řetězce z výchozí do cílové znakové sady, při chybě vrací původní řetězec
     public static String znakova_sada_prevod(String s, String vychoziznakovasada, String cilovaznakovasada) {
       String prevedeny_retezec = null;
       try {
       prevedeny_retezec = new String(s.getBytes(vychoziznakovasada), cilovaznakovasada);
       }
       catch (Exception e) { 
           prevedeny_retezec = s;
       }
       return prevedeny_retezec;
     }
     
     //spuštění externího procesu - příkaz jako pole
     public static ArrayList<String> SpustExterniProces_pole(String [] proces, String  uvozeni_radku, String radkovaci_syntaxe)
     {
      //dynamické pole s řádky výstupu
      ArrayList<String> info = new ArrayList<>();
	String s;
        
	try {  		
		Process proc = Runtime.getRuntime().exec(proces);
		
		//získat stdout a stderr spuštěného procesu přes input a error stream instancí procesu				
		BufferedReader stdInput = new BufferedReader(new 
		     InputStreamReader(proc.getInputStream(), ParametryAplikace.VratZnakovaSadaKonzole()));
				
		BufferedReader stdError = new BufferedReader(new 
		     InputStreamReader(proc.getErrorStream(), ParametryAplikace.VratZnakovaSadaKonzole()));
		
                
		//přidání řádek vypsaných procesem
		s = null;
		while ((s = stdInput.readLine()) != null) {
			info.add(uvozeni_radku+s.trim()+ radkovaci_syntaxe);
                }
				
                
                //přidání chybových řádek vypsaných procesem
		while ((s = stdError.readLine()) != null) {
			info.add(s.trim()+ radkovaci_syntaxe);
		}
		stdInput.close();
		stdError.close();
				
                
	}
	catch (Exception e) {                            
           info.add("chyba:" + String.valueOf(e) + radkovaci_syntaxe);
	}
     return info;
    }
     
     //vybere adresář a vrátí jeho cestu, při nevybrání prázdný řetězec
    public static String vyber_adresar(String titulky) {
        
        String path = "";
        try {
            DirectoryChooser directoryChooser = new DirectoryChooser();
            directoryChooser.setTitle(titulky);
            String adresar = ParametryAplikace.cesta_k_exportum;
            File file = new File(adresar);

            directoryChooser.setInitialDirectory(file); //výchozí adresář
            //vyvolej dialog adresáře
            File selectedDirectory = directoryChooser.showDialog(BrasaVik.form1);

            if(selectedDirectory == null){
              JOptionPane.showMessageDialog(null, "Nebyl vybrán žádný adresář.", "Zpráva o výběru adresáře", JOptionPane.ERROR_MESSAGE);  
            }else{
              path = selectedDirectory.getAbsolutePath();

            }
        } catch (Exception e) { JOptionPane.showMessageDialog(null, "Nelze vybrat adresář. Chyba: " +String.valueOf(e), "Zpráva o problému", JOptionPane.ERROR_MESSAGE);  
        }
        return path;
    }
      
    //vrací jméno souboru z URL
     public static String VratJmenoSouboruZurl(String url) {
        try {           
            return Paths.get(new URI(url).getPath()).getFileName().toString();
        } catch (Exception e) {  
                return "";       
            }
        }
     
     //přejmenovat soubor
    public static boolean SouborPrejmenuj(String puvodni_cesta_jmeno, String nova_cesta_jmeno) {    
        File oldName = new File(puvodni_cesta_jmeno);
	File newName = new File(nova_cesta_jmeno);

	if(oldName.renameTo(newName)) {
		return true;
	} else {
		return false;
	}
    }
    
    //hexa reprezentace hashe souboru
     
    
    public static String MD5_soubor(String cestasoubor, String typ_hash) {
        try {
          MessageDigest md;          
          md = MessageDigest.getInstance(typ_hash);
          byte[] dataBytes = new byte[1024];
          int nread = 0;         
          //čtení datových byte ze souboru
          try (FileInputStream fis = new FileInputStream(cestasoubor)) { //vytvoření streamu
              while ((nread = fis.read(dataBytes)) != -1) {
               md.update(dataBytes, 0, nread);
              }
          }
          byte[] mdbytes = md.digest();
          //převod byte na hexa tvar
          StringBuffer sb = new StringBuffer("");
          for (int i = 0; i < mdbytes.length; i++) {
              sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
	    }
	    
            return String.valueOf(sb);
            
        } catch (Exception e) {
            return "";
        }
    }
    
    //hash souboru zadaného cestou a názvem souboru
    public static String MD5_soubor(String cesta, String nazev_souboru, String typ_hash) {
        try {
          String datafile = cesta + nazev_souboru;
          MessageDigest md;
          md = MessageDigest.getInstance(typ_hash);
          byte[] dataBytes = new byte[1024];
          int nread = 0;
          //čtení datových byte ze souboru
          try (FileInputStream fis = new FileInputStream(datafile)) { //vytvoření streamu
              while ((nread = fis.read(dataBytes)) != -1) {
               md.update(dataBytes, 0, nread);
              }
          }
          byte[] mdbytes = md.digest();

          //převod byte na hexa tvar
          StringBuffer sb = new StringBuffer("");
          for (int i = 0; i < mdbytes.length; i++) {
            sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
          }
            return String.valueOf(sb);
        } catch (Exception e)
        {
            //v pripade problemu vracím prazdny retezec
            return "";
        }
    } 
    
     //zkrátí parametr na maximální délku
    public static String KontrolaURLparametru(String url_parametr, int max_delka) {
        
        String parametr = url_parametr;
        //vratí pouze části parametru, kterou chceme        
        if (parametr.length() > max_delka) {
            parametr = parametr.substring(0, max_delka);
        }        
        return parametr;
    }
    
    
    
    //počet výskytů daného znaku ve stringu    
    public static int PocetVyskytuZnakuVeStringu(String s, char c) {
        int counter=0;
        for(int i=0; i < s.length(); i++)
        {
            if( s.charAt(i) == c )
            {
                counter++;
            }
        }
        return counter;
    }
    
    ///funkce bitové rotace doprava
    public static int rotateRight(int bits, int k)
    {
        return (bits >>> k) | (bits << (32 - k));
    }
    //funkce bitové rotace doleva
    public static int rotateLeft(int bits, int k)
    {
        return (bits << k) | (bits >>> (32 - k));
    }
    
    public static BitSet LongtoPoleBitu(long value) {
       BitSet bits = new BitSet();
       int index = 0;
       while (value != 0L) {
         if (value % 2L != 0) {
            bits.set(index);
         }
          ++index;
          value = value >>> 1;
       }
      return bits;
}

    public static long PoleBituToLong(BitSet bits) {
        long value = 0L;
        for (int i = 0; i < bits.length(); ++i) {
            value += bits.get(i) ? (1L << i) : 0L;
        }
        return value;
    }
    
}
