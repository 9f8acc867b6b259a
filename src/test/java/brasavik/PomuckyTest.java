/*
 * Checks Pomucky helpers against fixed values: file digests chosen by algorithm name, given either
 * a full path or a directory prefix plus a file name, and 32-bit bit rotation.
 */
package brasavik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class PomuckyTest {

    @Test
    public void soucetSouboruMD5aSHA(@TempDir Path adresar) throws Exception {
        Path soubor = Files.writeString(adresar.resolve("abc.txt"), "abc");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Pomucky.MD5_soubor(soubor.toString(), "MD5"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Pomucky.MD5_soubor(soubor.toString(), "SHA"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Pomucky.MD5_soubor(adresar + "/", "abc.txt", "MD5"));
        // A missing file yields an empty string rather than an exception, in both call forms.
        assertEquals("", Pomucky.MD5_soubor(adresar.resolve("neni.txt").toString(), "MD5"));
        assertEquals("", Pomucky.MD5_soubor(adresar + "/", "neni.txt", "MD5"));
    }

    @Test
    public void bitovaRotace() {
        // Right by one, bit 0 of 0xF0000002 (a zero) moves to the top, giving 0x78000001; left by
        // one, the top 1 wraps into bit 0, giving 0xE0000005.
        assertEquals(0x78000001, Pomucky.rotateRight(0xF0000002, 1));
        assertEquals(0xE0000005, Pomucky.rotateLeft(0xF0000002, 1));
    }
}
