/*
 * Computes a seeded 32-bit hash incrementally. initState seeds four accumulators, update gathers
 * input into 16-byte stripes that processStripe folds into them, and finish mixes the
 * accumulators, the total length and the leftover bytes into the result. finish only reads state,
 * so more input may follow it, and reset returns to the seeded start for a new message.
 */
package unnamed;

/**
 * 32-bit hash function.
 */
public class XxHash32 {

	public static final int BLOCK_SIZE = 16;

	public static final int ROTATE_BITS = 13;
	public static final int PRIME1 = 0x9E3779B1;
	public static final int PRIME2 = 0x85EBCA77;
	public static final int PRIME3 = 0xC2B2AE3D;
	public static final int PRIME4 = 0x27D4EB2F;
	public static final int PRIME5 = 0x165667B1;

	public final int seed;
	public final byte[] singleByte = new byte[1];
	public final int[] accumulators = new int[4];
	public final byte[] buffer = new byte[BLOCK_SIZE];

	public int totalLength;
	public int bufferLength;

	public XxHash32() {
		this(0);
	}

	public XxHash32(int seed) {
		this.seed = seed;
		initState();
	}

	/**
	 * Reads little-endian: bytes 01 02 03 04 at pos give 0x04030201.
	 */
	public static int readIntLE(byte[] buffer, int pos) {
		long value = readLongLE(buffer, pos, 4);
		return (int) (value & 0xFFFFFFFFL);
	}

	public static long readLongLE(byte[] buffer, int pos, int length) {
		if(length > 8) {
			throw new IllegalArgumentException("can't read more than eight bytes " +
					"into a long value");
		}

		long result = 0;
		for(int i = 0; i < length; i++) {
			// Masking with 0xFF stops a negative byte from sign-extending over the higher bytes.
			result |= (buffer[pos + i] & 0xFFL) << (8*i);
		}
		return result;
	}

	public void reset() {
		initState();
		totalLength = 0;
		bufferLength = 0;
	}

	public void writeByte(int val) {
		singleByte[0] = (byte) (val & 0x0ff);
		update(singleByte, 0, 1);
	}

	public void update(byte[] buffer, int pos, int len) {
		if(len <= 0) {
			return;
		}

		totalLength += len;
		int limit = pos + len;
		// Input that still leaves the stripe short is only buffered. For example, 10 buffered
		// bytes plus 5 new ones make 15, and no stripe runs.
		if(bufferLength + len < BLOCK_SIZE) {
			System.arraycopy(buffer, pos, this.buffer, bufferLength, len);
			bufferLength += len;
			return;
		}

		// Tops up a partial stripe first. With 10 buffered and 20 new bytes, 6 complete the
		// stripe; the remaining 14 are too few for another stripe and are buffered.
		if(bufferLength > 0) {
			int remainder = BLOCK_SIZE - bufferLength;
			System.arraycopy(buffer, pos, this.buffer, bufferLength, remainder);
			processStripe(this.buffer, 0);
			pos += remainder;
		}

		int blockLimit = limit - BLOCK_SIZE;
		while(pos <= blockLimit) {
			processStripe(buffer, pos);
			pos += BLOCK_SIZE;
		}

		// When the input ends on a stripe boundary nothing is copied, and bufferLength stays 0
		// because processStripe reset it.
		if(pos < limit) {
			bufferLength = limit - pos;
			System.arraycopy(buffer, pos, this.buffer, 0, bufferLength);
		}
	}

	public long finish() {
		int result;
		if(totalLength >= BLOCK_SIZE) {
			result = Integer.rotateLeft(accumulators[0], 1)
					+ Integer.rotateLeft(accumulators[1], 7)
					+ Integer.rotateLeft(accumulators[2], 12)
					+ Integer.rotateLeft(accumulators[3], 18);
		} else {
			// With fewer than 16 bytes in total no stripe ran, so accumulators[2] still holds the
			// seed.
			result = accumulators[2] + PRIME5;
		}

		result += totalLength;

		// Leftover bytes are consumed four at a time, then one at a time.
		int limit = bufferLength - 4;
		int pos;
		for(pos = 0; pos <= limit; pos += 4) {
			int value = readIntLE(buffer, pos);
			result += value * PRIME3;
			result = Integer.rotateLeft(result, 17) * PRIME4;
		}

		while(pos < bufferLength) {
			int value = buffer[pos] & 0xFF;
			result += value * PRIME5;
			result = Integer.rotateLeft(result, 11) * PRIME1;
			pos++;
		}

		// The final shifts and multiplies spread each input bit across all output bits.
		result ^= result >>> 15;
		result *= PRIME2;
		result ^= result >>> 13;
		result *= PRIME3;
		result ^= result >>> 16;
		// Masking returns the int as an unsigned value in a long.
		return result & 0xFFFFFFFFL;
	}

	public final void processStripe(byte[] buffer, int pos) {
		int v0 = accumulators[0];
		int v1 = accumulators[1];
		int v2 = accumulators[2];
		int v3 = accumulators[3];

		v0 += readIntLE(buffer, pos) * PRIME2;
		v0 = Integer.rotateLeft(v0, ROTATE_BITS);
		v0 *= PRIME1;

		v1 += readIntLE(buffer, pos + 4) * PRIME2;
		v1 = Integer.rotateLeft(v1, ROTATE_BITS);
		v1 *= PRIME1;

		v2 += readIntLE(buffer, pos + 8) * PRIME2;
		v2 = Integer.rotateLeft(v2, ROTATE_BITS);
		v2 *= PRIME1;

		v3 += readIntLE(buffer, pos + 12) * PRIME2;
		v3 = Integer.rotateLeft(v3, ROTATE_BITS);
		v3 *= PRIME1;

		accumulators[0] = v0;
		accumulators[1] = v1;
		accumulators[2] = v2;
		accumulators[3] = v3;

		bufferLength = 0;
	}

	public final void initState() {
		// Int addition wraps around, so these sums never raise an error on overflow.
		accumulators[0] = seed + PRIME1 + PRIME2;
		accumulators[1] = seed + PRIME2;
		accumulators[2] = seed;
		accumulators[3] = seed - PRIME1;
	}
}
