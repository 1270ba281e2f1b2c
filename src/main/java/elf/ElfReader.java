/*
 * Opens an ELF file read-only and reads unsigned values at absolute offsets through positional
 * channel reads. Callers pass one ByteBuffer whose byte order decides how the bytes are decoded.
 * The same buffer comes back from each read, so a value must be consumed before the next call.
 * readHeader checks the identification bytes and picks the 32-bit or 64-bit header class.
 */
package elf;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads values of an ELF file at absolute offsets, in the byte order of the buffer given. The
 * identification bytes tell the class (32 or 64 bit) and byte order of the header.
 */
public class ElfReader implements Closeable {

	private final RandomAccessFile file;
	private final FileChannel channel;

	public ElfReader(File file) throws IOException {
		this.file = new RandomAccessFile(file, "r");
		this.channel = this.file.getChannel();
	}

	/**
	 * Checks the magic bytes, then reads the header for the class that EI_CLASS names, in the byte
	 * order of EI_DATA.
	 */
	public ElfHeader readHeader() throws IOException {
		byte[] ident = new byte[16];
		// Seeking matters only for this stream read; the channel reads below take their own
		// offsets and ignore the file pointer.
		file.seek(0);
		file.readFully(ident);
		if (ident[0] != 0x7f || ident[1] != 'E' || ident[2] != 'L' || ident[3] != 'F') {
			throw new IOException("not an ELF file");
		}
		// Per ELF, EI_DATA 2 means big-endian; any other value, including invalid ones, is read as
		// little-endian.
		boolean bigEndian = ident[5] == 2;
		// EI_CLASS 1 is the 32-bit layout and 2 the 64-bit layout; anything else fails.
		switch (ident[4]) {
			case 1:
				return new Elf32Header(bigEndian, this);
			case 2:
				return new Elf64Header(bigEndian, this);
			default:
				throw new IOException("unknown ELF class " + ident[4]);
		}
	}

	public int readShort(ByteBuffer buf, long offset) throws IOException {
		// Masking returns the unsigned value: bytes read as -2 become 65534.
		return read(buf, offset, 2).getShort() & 0xffff;
	}

	public long readInt(ByteBuffer buf, long offset) throws IOException {
		// Masked to long so values above Integer.MAX_VALUE stay positive.
		return read(buf, offset, 4).getInt() & 0xffffffffL;
	}

	public long readLong(ByteBuffer buf, long offset) throws IOException {
		// Not masked: a value with the top bit set comes back negative.
		return read(buf, offset, 8).getLong();
	}

	private ByteBuffer read(ByteBuffer buf, long offset, int size) throws IOException {
		// clear keeps the buffer's byte order. The buffer needs a capacity of at least size, or
		// limit throws.
		buf.clear();
		buf.limit(size);
		while (buf.hasRemaining()) {
			// A short read continues at offset plus the bytes already read; a result of -1 means
			// the file ended before size bytes.
			if (channel.read(buf, offset + buf.position()) < 0) {
				throw new IOException("unexpected end of file at " + offset);
			}
		}
		// flip leaves position 0 and limit size, ready for a single get call.
		buf.flip();
		return buf;
	}

	@Override
	public void close() throws IOException {
		// Closing the RandomAccessFile also closes the channel taken from it.
		file.close();
	}

}
