/*
 * Holds one ELF program header entry: the segment type, its file offset, its virtual address and
 * its size in memory.
 */
package elf;

public abstract class ProgramHeader {

	/** p_type of a segment that holds the dynamic table. */
	public static final int PT_DYNAMIC = 2;

	public long type;
	public long offset;
	public long vaddr;
	public long memsz;

}
