/*
 * Computes a 128-bit hash of a string using stateless companion functions. hash encodes the text
 * as US-ASCII bytes, and calculateHash128 reads them little-endian in 16-byte blocks into two
 * 64-bit states. It folds any 1–15 byte tail in through processRemainingBytes, then finalizeHash
 * mixes each state with the other and the length. The two resulting longs are printed as hex and
 * joined.
 */
package com.cashfree.device_intelligence_core.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * X64Hash128 computes a 128-bit hash of a string.
 *
 * The 128 bits are kept as two 64-bit long values and returned
 * joined together as a hex string.
 */
class X64Hash128 {
    companion object {
        private const val CONSTANT1 = -8663945395140668459L
        private const val CONSTANT2 = 5545529020109919103L
        private const val BYTE_MASK = 0xffL

        /**
         * Hashes the given data.
         *
         * @param data The data to hash.
         * @return The 128-bit hash as a hex string.
         */
        @JvmStatic
        fun hash(data: String): String {
            val bytes = data.toByteArray(charset = Charsets.US_ASCII)
            val hashResult: LongArray = calculateHash128(bytes, data.length, 0L)
            // toHexString omits leading zeros, so the result is at most 32 characters but can be
            // shorter; an empty input yields "00".
            return hashResult.joinToString(separator = "") { java.lang.Long.toHexString(it) }
        }


        private fun calculateHash128(
            data: ByteArray,
            length: Int,
            seed: Long
        ): LongArray {
            var hash1 = seed
            var hash2 = seed
            val buffer = ByteBuffer.wrap(data)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            // Each pass consumes two longs, or 16 bytes, stirring hash1 with the first and hash2
            // with the second, and each state also adds the other; Long overflow wraps silently.
            while (buffer.remaining() >= 16) {
                val part1 = buffer.long
                val part2 = buffer.long
                hash1 = hash1 xor mixPart1(part1)
                hash1 = hash1.rotateLeft(27)
                hash1 += hash2
                hash1 = hash1 * 5 + 0x52dce729
                hash2 = hash2 xor mixPart2(part2)
                hash2 = hash2.rotateLeft(31)
                hash2 += hash1
                hash2 = hash2 * 5 + 0x38495ab5
            }
            // Move the unprocessed tail bytes to the start of the buffer
            buffer.compact()
            // compact followed by flip leaves only the unread tail, starting at position 0; for
            // example, a 20-byte input leaves 4 bytes after one block.
            buffer.flip()

            // Skipped when the length is a multiple of 16, including empty input.
            if (buffer.remaining() > 0) {
                val finalParts = processRemainingBytes(buffer)
                hash1 = hash1 xor mixPart1(finalParts.first)
                hash2 = hash2 xor mixPart2(finalParts.second)
            }

            hash1 = finalizeHash(hash1, hash2, length.toLong())
            // Uses the already finalized hash1, so these two lines must stay in this order.
            hash2 = finalizeHash(hash2, hash1, length.toLong())

            return longArrayOf(hash1, hash2)
        }

        private fun mixPart1(input: Long): Long {
            var value = input
            value *= CONSTANT1
            value = value.rotateLeft(31)
            value *= CONSTANT2
            return value
        }

        private fun mixPart2(input: Long): Long {
            var value = input
            value *= CONSTANT2
            value = value.rotateLeft(33)
            value *= CONSTANT1
            return value
        }

        @Suppress("MagicNumber")
        private fun finalizeHash(hash1: Long, hash2: Long, length: Long): Long {
            var result = hash1 xor length
            result += hash2
            result = result xor (result ushr 33)
            result *= -49064778989728563L
            result = result xor (result ushr 33)
            result *= -0x3b314601e57a13adL
            result = result xor (result ushr 33)
            return result
        }

        private fun processRemainingBytes(buffer: ByteBuffer): Pair<Long, Long> {
            var part1 = 0L
            var part2 = 0L
            val remaining = buffer.remaining()
            // Bytes past the eighth go into part2 by absolute index, which does not move the
            // position, and are masked to avoid sign extension; buffer.long then reads the first
            // eight bytes into part1.
            if (remaining > 8) {
                for (i in 8 until remaining) {
                    part2 = part2 xor ((buffer.get(i).toLong() and BYTE_MASK) shl (8 * (i - 8)))
                }
                part1 = buffer.long
            } else {
                for (i in 0 until remaining) {
                    part1 = part1 xor ((buffer.get(i).toLong() and BYTE_MASK) shl (8 * i))
                }
            }
            return part1 to part2
        }
    }
}
