/*
 * Subclasses fill the header fields as plain values and decode single entries of the program
 * header, section header and dynamic tables on request. Offsets and counts here locate those
 * tables in the file.
 */
package elf;

import java.io.IOException;

/**
 * The fields of the ELF header that the readers use, and the tables it leads to. The 32-bit and
 * 64-bit layouts fill it from their own offsets.
 */
public abstract class ElfHeader {

	public boolean bigEndian;
	public int type;
	public long phoff;
	public long shoff;
	public int phentsize;
	public int phnum;
	public int shentsize;
	public int shnum;
	public int shstrndx;

	/** Entry i of the dynamic table that starts at the file offset given. */
	public abstract DynamicStructure getDynamicStructure(long offset, int i) throws IOException;

	/** Program header number index. */
	public abstract ProgramHeader getProgramHeader(long index) throws IOException;

	/**
	 * Entry i of the section header table, which per ELF holds shnum entries of shentsize bytes
	 * starting at shoff.
	 */
	public abstract SectionHeader getSectionHeader(int i) throws IOException;

}
