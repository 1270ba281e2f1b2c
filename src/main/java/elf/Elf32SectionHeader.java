/*
 * Reads only the info field of the i-th 32-bit section header, which lies 28 bytes into the entry
 * at shoff plus i times shentsize.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32SectionHeader extends SectionHeader {

	public Elf32SectionHeader(ElfReader reader,
			ElfHeader header, int i) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(4);
		buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN:ByteOrder.LITTLE_ENDIAN);

		long offset = header.shoff + (i * header.shentsize);
		
		info = reader.readInt(buf, offset + 28);
	}

}
