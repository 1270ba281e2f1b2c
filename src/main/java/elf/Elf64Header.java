/*
 * Decodes the 64-bit ELF header fields that the package uses. The table offsets are 8 bytes wide
 * here, so every later field sits at a larger offset than in the 32-bit layout. It also acts as a
 * factory for the 64-bit dynamic, program-header and section-header readers, passing itself to
 * each so they share its byte order and table geometry.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64Header extends ElfHeader {

	public final ElfReader reader;
	
	public Elf64Header(boolean bigEndian, ElfReader reader) throws IOException {
		this.bigEndian = bigEndian;
		this.reader = reader;
		
		// Eight bytes are needed for the 8-byte phoff and shoff reads.
		ByteBuffer buf = ByteBuffer.allocate(8);
		buf.order(bigEndian ? ByteOrder.BIG_ENDIAN:ByteOrder.LITTLE_ENDIAN);

		/** e_type = 16 */
		type = reader.readShort(buf, 16);
		
		/** e_phoff = 32 */
		phoff = reader.readLong(buf, 32);
		
		/** e_shoff = 40 */
		shoff = reader.readLong(buf, 40);
		
		/** e_phentsize = 54 */
		phentsize = reader.readShort(buf, 54);
		
		/** e_phnum = 56 */
		phnum = reader.readShort(buf, 56);
		
		/** e_shentsize = 58 */
		shentsize = reader.readShort(buf, 58);
		
		/** e_shnum = 60 */
		shnum = reader.readShort(buf, 60);
		
		/** e_shstrndx = 62 */
		shstrndx = reader.readShort(buf, 62);		
	}

	@Override
	public DynamicStructure getDynamicStructure(long offset, int i)
			throws IOException {
		return new Elf64Dynamic(reader, this, offset, i);
	}

	@Override
	public ProgramHeader getProgramHeader(long index) throws IOException {
		return new Elf64ProgramHeader(reader, this, index);
	}

	@Override
	public SectionHeader getSectionHeader(int i) throws IOException {
		return new Elf64SectionHeader(reader, this, i);
	}
	
}
