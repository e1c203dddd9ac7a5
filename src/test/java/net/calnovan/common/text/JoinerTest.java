package net.calnovan.common.text;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The separator goes only between parts; parts that are not text join through toString; a null
 * part is refused.
 */
public class JoinerTest {

    @Test
    public void joinsWithSeparatorBetweenPartsOnly() {
        assertEquals("a, 1, b", Joiner.of(", ").join(new Object[]{"a", 1, new StringBuilder("b")}));
        assertEquals("", Joiner.of(", ").join(Collections.emptyList()));
        try {
            Joiner.of(", ").join(Arrays.asList("a", null));
            throw new AssertionError("null part joined");
        } catch (NullPointerException expected) {
        }
    }
}
