/*
 * Reads one 64-bit dynamic entry. Entries are 16 bytes each: an 8-byte tag, then an 8-byte value,
 * in the header's byte order.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64Dynamic extends DynamicStructure {

	public Elf64Dynamic(ElfReader reader, ElfHeader header, long offset,
			int i)	throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(8);
		buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN:ByteOrder.LITTLE_ENDIAN);

		// Entry 2 of a table at 200 is read from 232 and 240.
		offset += (i*16);
		
		tag = reader.readLong(buf, offset);
		val = reader.readLong(buf, offset+8);

	}

}
