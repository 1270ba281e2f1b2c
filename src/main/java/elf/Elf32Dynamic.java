/*
 * Reads one 32-bit dynamic entry. Entries are 8 bytes each and start at offset: a 4-byte tag
 * followed by a 4-byte value, read in the header's byte order.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32Dynamic extends DynamicStructure {

	public Elf32Dynamic(ElfReader reader, ElfHeader header, long offset,
			int i)	throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(4);
		buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN:ByteOrder.LITTLE_ENDIAN);

		// The index becomes a byte position, so entry 3 of a table at 100 is read from 124 and
		// 128.
		offset += (i*8);
		
		tag = reader.readInt(buf, offset);
		val = reader.readInt(buf, offset+4);

	}

}
