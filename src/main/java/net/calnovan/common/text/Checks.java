package net.calnovan.common.text;

import java.util.Objects;

public class Checks {

    /**
     * Returns the reference, or throws NullPointerException when it is null.
     */
    public static <T> T requireNonNull(T reference) {
        return Objects.requireNonNull(reference);
    }
}
