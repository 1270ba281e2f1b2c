/*
 * Reads the type, file offset, virtual address and memory size of one 64-bit program header.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64ProgramHeader extends ProgramHeader {

	public Elf64ProgramHeader(ElfReader reader, ElfHeader header, long offset)
			throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(8);
		buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN:ByteOrder.LITTLE_ENDIAN);

		// The index becomes a file position: with phoff 64 and phentsize 56, index 1 starts at
		// 120.
		offset = header.phoff + offset * header.phentsize;
		
		/** p_type = 0 */
		type = reader.readInt(buf, offset);
		
		/** p_offset = 8 */
		this.offset = reader.readLong(buf, offset + 8);
		
		/** p_vaddr = 16 */
		this.vaddr = reader.readLong(buf, offset + 16);
		
		/** p_memsz = 40 */
		this.memsz = reader.readLong(buf, offset + 40);
	}

}
