/*
 * Joins the string forms of a sequence's elements with a fixed separator, either appending to any
 * Appendable or building a String; every entry point ends in the generic appendTo.
 */
package net.calnovan.common.text;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

public class Joiner {
    private final String separator;

    private Joiner(String separator) {
        this.separator = Checks.requireNonNull(separator);
    }

    public static Joiner of(String separator) {
        return new Joiner(separator);
    }

    /**
     * Writes the first element on its own and then a separator before each later element, so of(",
     * ") over a, b, c gives a, b, c with commas between, and an empty iterator appends nothing.
     */
    public <A extends Appendable> A appendTo(A appendable, Iterator<?> parts) throws IOException {
        Checks.requireNonNull(appendable);
        if (parts.hasNext()) {
            appendable.append(toCharSequence(parts.next()));

            while (parts.hasNext()) {
                appendable.append(separator);
                appendable.append(toCharSequence(parts.next()));
            }
        }

        return appendable;
    }

    CharSequence toCharSequence(Object object) {
        Checks.requireNonNull(object);
        return object instanceof CharSequence ? (CharSequence) object : object.toString();
    }

    public final String join(Iterable<?> parts) {
        return join(parts.iterator());
    }

    public final String join(Iterator<?> parts) {
        return appendTo(new StringBuilder(), parts).toString();
    }

    public final String join(Object[] parts) {
        return join(Arrays.asList(parts));
    }

    public final StringBuilder appendTo(StringBuilder builder, Iterator<?> parts) {
        try {
            // The cast picks the generic overload rather than this one; StringBuilder.append never
            // throws IOException, so the catch only satisfies the checked exception.
            appendTo((Appendable) builder, parts);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return builder;
    }
}
