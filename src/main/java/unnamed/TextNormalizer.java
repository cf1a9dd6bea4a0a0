package unnamed;

public final class TextNormalizer {
    /** Kotlin's trim: drops leading and trailing whitespace. */
    public static CharSequence normalize(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && isSpace(text.charAt(start))) start++;
        while (end > start && isSpace(text.charAt(end - 1))) end--;
        return text.subSequence(start, end);
    }

    private static boolean isSpace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /** Case-sensitive search from startIndex; the mask only said which arguments were defaulted. */
    public static int indexOf(CharSequence text, char ch, int startIndex, int mask) {
        return text.toString().indexOf(ch, Math.max(startIndex, 0));
    }
}
