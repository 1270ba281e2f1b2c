/*
 * Base for the section-header readers, holding the single field they fill.
 */
package elf;

public abstract class SectionHeader {

	public long info;
	
}
