/*
 * Stand-in for HashUtil of the maker's shared utility library (net.common.util), which is not in
 * this repository and no registry serves: the hash of an int, for hashCode().
 */
package net.common.util.hash;

public class HashUtil {

	public static int hash(int value) {
		return Integer.hashCode(value);
	}
}
