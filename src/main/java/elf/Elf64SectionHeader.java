/*
 * Reads only the info field of the i-th 64-bit section header, which lies 44 bytes into its entry
 * at shoff plus i times shentsize.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64SectionHeader extends SectionHeader {

	public Elf64SectionHeader(ElfReader reader,
			ElfHeader header, int i) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(8);
		buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN:ByteOrder.LITTLE_ENDIAN);

		long offset = header.shoff + (i * header.shentsize);
		
		info = reader.readInt(buf, offset + 44);
	}

}
