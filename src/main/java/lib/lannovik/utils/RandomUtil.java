package lib.lannovik.utils;

import java.util.Random;

public class RandomUtil {

	private static final Random random = new Random();

	/**
	 * @return a value from 0 (inclusive) to bound (exclusive).
	 */
	public static int nextInt(int bound) {
		return random.nextInt(bound);
	}

	/**
	 * @return a random index into a list of the given size.
	 */
	public static int randomIndex(int size) {
		return nextInt(size);
	}
}
