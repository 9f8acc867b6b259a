/*
 * Turns a licence string into a space-separated list of numbers, and can compare two such lists or
 * turn one back into text. The constructor works out one character shift from the application key
 * in ParametryAplikace. Sifruj adds that shift to each character and writes the result as the last
 * of KLUCEKKROVI numbers, placing random filler before it. Porovnej and Desifruj keep only every
 * KLUCEKKROVI-th number and divide it by KLUCEKKROVI squared, so all three need the same key and
 * step count.
 */
package updater;

import java.util.ArrayList;

public class Sifrator {
            
    /**
     * Only the value 1 selects the number scheme; any other value makes Sifruj and Desifruj return
     * a fixed message instead of a result.
     */
    int typ_sifrace;
    String sifrkluc; //sifrovaci klic
    
    /**
     * The sum of character codes that is added to every character; it does not change once the
     * constructor has run.
     */
    private int posun_ascii;
    private long posun_cyklus;
    /**
     * Sifruj only collects numbers once this is true, so any Sifruj call made while the shift is
     * still being worked out returns an empty string.
     */
    private boolean posun_ok;
    
        
    public Sifrator(int typ_sifrace, String sifrkluc) {        
        this.typ_sifrace = typ_sifrace;
        this.sifrkluc = sifrkluc;
        this.posun_cyklus = 0;
        this.posun_ascii = 0;        
        this.posun_ok = false;
        // The shift comes from the application key in ParametryAplikace, not from the sifrkluc
        // argument.
        ZiskejPosun(ParametryAplikace.VratKlucek());       
    }
        
    private void ZiskejPosun(String klucek) { //secte ASCII hodnoty znaku klice, o tento soucet se pak posouvaji znaky
                        
        for (char znak : klucek.toCharArray()) {
            posun_ascii+=(int)znak;
        }
        
        
        // posun_cyklus is a field shared by all nested calls, so the loop makes at most six passes
        // across the whole recursion, not six for each level. The inner Sifruj calls run while
        // posun_ok is still false and return an empty string, which adds zero to the sum.
        while (posun_cyklus <= 5) { //opakovane sifrovani klice sebou samym
            posun_cyklus++;
            ZiskejPosun(Sifruj(klucek));
        }  
                        
        posun_ok = true; //posun je ziskan

    }
    
    
    /**
     * Encrypts whatever licence is currently stored in ParametryAplikace, using the shift worked
     * out in the constructor.
     */
    public String GenerovatSifrLicenci() {
        String sifralicence = Sifruj(ParametryAplikace.VratLicenci());
        return sifralicence;
    }
    
    public String Sifruj(String text) {
                 
        String sifr_text = "";
        ArrayList<Integer> pole_ascii_cisel = new ArrayList<>();
        
        
        if (typ_sifrace==1) { //substitucni sifra
            int ascii_cislo;
            char ascii_znak_novy;        
            
             for (char ascii_znak : text.toCharArray()) {
                                
                ascii_cislo = (int)ascii_znak; //ziskat ascii hodnotu znaku
                ascii_cislo += posun_ascii; //posunout o hodnotu posunu
                                
                if (ascii_cislo > 255) {
                   while(ascii_cislo < 255) {
                       ascii_cislo -=255;
                   }
                }
                
                ascii_znak_novy = (char)ascii_cislo;
                                                                                
                if (posun_ok==true) {
                    // With KLUCEKKROVI 12, each character gives 12 numbers. The first eleven are
                    // filler: 1000 plus a random value times 12·i. The twelfth is the shifted code
                    // times 12·12, so a shifted code of 500 is written as 72000.
                    for (int i=1; i <= ParametryAplikace.VratKlucekKrovi(); i++) { //kazdy znak se zapise jako KLUCEKKROVI cisel, platne je jen posledni

                        if (i == ParametryAplikace.VratKlucekKrovi()) {
                            pole_ascii_cisel.add( ascii_cislo*(ParametryAplikace.VratKlucekKrovi() * i ));  //posledni cislo nese posunutou hodnotu znaku
                        
                        } else {
                            pole_ascii_cisel.add( 1000+(int)(Math.random() * 99999) * (ParametryAplikace.VratKlucekKrovi() * i ));  //nahodna vypln
                        }

                    }
                }   
                               
            }
                    
        
            //sestavit sifrovany text z cisel oddelenych mezerou
            if (posun_ok==true) {

                // Each number is followed by a space, which leaves a trailing space; split(" ")
                // later drops it.
                for (int hodnota : pole_ascii_cisel) {
                    sifr_text += hodnota + " ";
                }

            }
                                                
        } else {
            sifr_text = "neznámý typ šifrace";
        }
        
        return sifr_text;
        
    }
    
    
    /**
     * Both inputs are reduced the same way: every KLUCEKKROVI-th token is divided by KLUCEKKROVI
     * squared and the quotients are joined as decimal text. Because the random filler is ignored,
     * two encryptions of the same text with the same shift compare equal. Tokens left over after
     * the last full group are skipped, and a token that is not a number makes Integer.parseInt
     * throw NumberFormatException.
     */
    public boolean Porovnej(String sifra1, String sifra2) { //porovnava dve sifry podle kazdeho KLUCEKKROVI-teho cisla
        
        boolean ok = false;
        
        String[] sifra1_pole = sifra1.split(" ");
        String sifra1_ready = "";
        int poradi = 0;
        
        for (String zaznam : sifra1_pole) {
            poradi++;
            if (poradi == ParametryAplikace.VratKlucekKrovi()) { //platne cislo znaku
                // Continuing the example, 72000 / 144 gives back 500, the shifted character code.
                sifra1_ready += Integer.parseInt(zaznam) / (ParametryAplikace.VratKlucekKrovi() * ParametryAplikace.VratKlucekKrovi());
                poradi=0;
            }
        }
        
                
        String[] sifra2_pole = sifra2.split(" ");
        String sifra2_ready = "";
        poradi = 0;
        
        for (String zaznam : sifra2_pole) {
            poradi++;
            if (poradi == ParametryAplikace.VratKlucekKrovi()) { //platne cislo znaku
                sifra2_ready += Integer.parseInt(zaznam) / (ParametryAplikace.VratKlucekKrovi() * ParametryAplikace.VratKlucekKrovi());
                poradi=0;
            }
        }
        
        
        if (sifra1_ready.equals(sifra2_ready) == true) { //sifry se shoduji
            ok = true;
        } 
            
        return ok;        
    }
    
    /**
     * Reverses Sifruj for output made with the same shift: the quotient from each group of numbers
     * is read as a character, and then the shift is subtracted from it.
     */
    public String Desifruj(String text) {
             
        String desifr_text = "";
        
        if (typ_sifrace==1) { //substitucni sifra
                        
            String[] text_pole = text.split(" ");
            String text_ready = "";
            int poradi = 0;
                        
            for (String zaznam : text_pole) {
                poradi++;
                if (poradi == ParametryAplikace.VratKlucekKrovi()) { //platne cislo znaku
                    // A char holds codes up to 65535, so a shifted code such as 500 survives the
                    // cast, and subtracting posun_ascii below gives back the original character.
                    text_ready += (char) ( Integer.parseInt(zaznam) / (ParametryAplikace.VratKlucekKrovi() * ParametryAplikace.VratKlucekKrovi()) );
                    poradi=0;
                }
            }
                        
            int ascii_cislo;
            char ascii_znak_novy;
                                    
             for (char ascii_znak : text_ready.toCharArray()) {
                                
                ascii_cislo = (int)ascii_znak; //ziskat ascii hodnotu znaku
                ascii_cislo -= posun_ascii; //posunout zpet o hodnotu posunu
                                
                if (ascii_cislo < 0) {
                   while(ascii_cislo > 0) {
                       ascii_cislo +=255;
                   }
                }
                
                ascii_znak_novy = (char)ascii_cislo;
                desifr_text += ascii_znak_novy;                
               
           }
                                                
        } else {
            desifr_text = "neznámý typ šifrace";
        }
        
        return desifr_text;
                
    }
    
}
