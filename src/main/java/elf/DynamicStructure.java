/*
 * Holds one ELF dynamic table entry as a tag and its value, both widened to long.
 */
package elf;

public abstract class DynamicStructure {

	/** d_tag that ends the dynamic table. */
	public static final int DT_NULL = 0;

	public long tag;
	public long val;

}
