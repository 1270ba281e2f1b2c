/*
 * Decodes the 32-bit ELF header fields that the rest of the package uses, reading each one at its
 * fixed byte offset through the shared reader in the file's byte order. It also serves as a
 * factory for the 32-bit dynamic, program-header and section-header readers. Each of those
 * receives this header so it can use the byte order and the table offsets and entry sizes read
 * here.
 */
package elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32Header extends ElfHeader {

	/**
	 * Kept so every entry built by the factory methods reads through the same reader.
	 */
	public final ElfReader reader;  
	
	public Elf32Header(boolean bigEndian, ElfReader reader) throws IOException {
		this.bigEndian = bigEndian;
		this.reader = reader;
		
		// Sized for the widest field read here, the 4-byte table offsets.
		ByteBuffer buf = ByteBuffer.allocate(4);
		buf.order(bigEndian ? ByteOrder.BIG_ENDIAN:ByteOrder.LITTLE_ENDIAN);

		/** e_type = 16 */
		type = reader.readShort(buf, 16);
		
		/** e_phoff = 28 */
		phoff = reader.readInt(buf, 28);
		
		/** e_shoff = 32 */
		shoff = reader.readInt(buf, 32);
		
		/** e_phentsize = 42 */
		phentsize = reader.readShort(buf, 42);
		
		/** e_phnum = 44 */
		phnum = reader.readShort(buf, 44);
		
		/** e_shentsize = 46 */
		shentsize = reader.readShort(buf, 46);
		
		/** e_shnum = 48 */
		shnum = reader.readShort(buf, 48);
		
		/** e_shstrndx = 50 */
		shstrndx = reader.readShort(buf, 50);		
	}

	@Override
	public DynamicStructure getDynamicStructure(long offset, int i)
			throws IOException {
		return new Elf32Dynamic(reader, this, offset, i);
	}

	@Override
	public ProgramHeader getProgramHeader(long index) throws IOException {
		return new Elf32ProgramHeader(reader, this, index);
	}

	@Override
	public SectionHeader getSectionHeader(int i) throws IOException {
		return new Elf32SectionHeader(reader, this, i);
	}

}
