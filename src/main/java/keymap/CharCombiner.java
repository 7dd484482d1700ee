package keymap;

import android.view.KeyCharacterMap;

/** Combines a dead key (a combining accent) with the character typed after it. */
public final class CharCombiner {
    /**
     * The dead key still waiting for a character; 0 when none is waiting.
     */
    private int pendingAccent;

    public CharCombiner(int kind) {
    }

    /** The character to report for a key's code point. */
    public Character apply(int codePoint) {
        // For a dead key, the cast keeps only the low 16 bits and drops the COMBINING_ACCENT flag,
        // so the accent itself is reported.
        char character = (char) codePoint;
        if ((codePoint & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            int accent = codePoint & KeyCharacterMap.COMBINING_ACCENT_MASK;
            // Two dead keys in a row are combined; where no combination exists, getDeadChar gives
            // 0 and no accent stays pending.
            pendingAccent = pendingAccent != 0 ? KeyCharacterMap.getDeadChar(pendingAccent, accent) : accent;
        } else if (pendingAccent != 0) {
            int combined = KeyCharacterMap.getDeadChar(pendingAccent, codePoint);
            // When the accent does not combine with the character, getDeadChar gives 0, and the
            // plain character is reported without the accent.
            if (combined > 0) {
                character = (char) combined;
            }
            // Cleared either way, so an accent applies to one character only.
            pendingAccent = 0;
        }
        return character;
    }
}
