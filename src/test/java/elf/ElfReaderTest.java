/*
 * Reads the running JDK's libjava.so with ElfReader and follows the ELF chain to its soname. It
 * reads the header, then the program headers for the loadable and dynamic segments, then the
 * dynamic entries for the string table address and the soname offset. Last, it reads the name at
 * the matching file offset. The test needs a JDK whose lib directory contains libjava.so.
 */
package elf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ElfReaderTest {

    /**
     * Resolved from java.home, so the test reads the library of whatever JVM runs it.
     */
    private static final File LIB = new File(System.getProperty("java.home"), "lib/libjava.so");

    /** The JDK's libjava.so is a shared object whose dynamic table names its soname. */
    @Test
    public void readsHeaderAndDynamicTableOfARealLibrary() throws Exception {
        try (ElfReader reader = new ElfReader(LIB)) {
            ElfHeader header = reader.readHeader();
            assertEquals(3, header.type); // ET_DYN
            assertFalse(header.bigEndian);

            List<ProgramHeader> loads = new ArrayList<>();
            ProgramHeader dynamic = null;
            for (int i = 0; i < header.phnum; i++) {
                ProgramHeader ph = header.getProgramHeader(i);
                // Type 1 is PT_LOAD in the ELF standard; only these segments map file bytes to
                // virtual addresses.
                if (ph.type == 1) loads.add(ph);
                if (ph.type == ProgramHeader.PT_DYNAMIC) dynamic = ph;
            }
            assertTrue(dynamic != null);

            long strtab = -1, soname = -1;
            // There is no upper bound: the loop ends at DT_NULL, which the ELF standard puts last
            // in the dynamic table.
            for (int i = 0; ; i++) {
                DynamicStructure entry = header.getDynamicStructure(dynamic.offset, i);
                if (entry.tag == DynamicStructure.DT_NULL) break;
                // Tags 5 and 14 are DT_STRTAB, the string table's virtual address, and DT_SONAME,
                // the soname's offset within that table.
                if (entry.tag == 5) strtab = entry.val;
                if (entry.tag == 14) soname = entry.val;
            }
            assertTrue(strtab >= 0 && soname >= 0);
            // The sum is a virtual address. The loop below finds the PT_LOAD containing it and
            // maps it to the file as address - vaddr + offset. For example, address 0x1200 in a
            // segment at vaddr 0x1000 with file offset 0x800 is read at 0xA00.
            long address = strtab + soname;
            for (ProgramHeader load : loads) {
                if (address >= load.vaddr && address < load.vaddr + load.memsz) {
                    assertEquals("libjava.so", readString(address - load.vaddr + load.offset));
                    return;
                }
            }
            throw new AssertionError("soname outside every loaded segment");
        }
    }

    private static String readString(long offset) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(LIB, "r")) {
            file.seek(offset);
            StringBuilder text = new StringBuilder();
            // read gives 0 at the terminating NUL and -1 at end of file, and both end the loop.
            // Each byte is cast to char, so only ASCII names come back as written.
            for (int c = file.read(); c > 0; c = file.read()) text.append((char) c);
            return text.toString();
        }
    }
}
