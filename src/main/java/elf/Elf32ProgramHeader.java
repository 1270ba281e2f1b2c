/*
 * Reads four fields of one 32-bit program header: its type, file offset, virtual address and
 * memory size.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32ProgramHeader extends ProgramHeader {

	public Elf32ProgramHeader(ElfReader reader, ElfHeader header, long offset)
			throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(4);
		buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN:ByteOrder.LITTLE_ENDIAN);

		// The parameter arrives as an entry index and becomes a file position, so with phoff 52
		// and phentsize 32, index 2 reads from 116.
		offset = header.phoff + offset * header.phentsize;
		
		/** p_type = 0 */
		type = reader.readInt(buf, offset);
		
		/** p_offset = 4 */
		this.offset = reader.readInt(buf, offset + 4);
		
		/** p_vaddr = 8 */
		this.vaddr = reader.readInt(buf, offset + 8);
		
		/** p_memsz = 20 */
		this.memsz = reader.readInt(buf, offset + 20);
	}

}
