/*
 * Holds one immutable string, built by a factory from a code point, a single char or a whole
 * string.
 */
package com.zenbera.wishtree.emoji;

/**
 * One emoji key: the text it inserts (an emoji character, or a control word such as "delete").
 */
public class EmojiBean {
    private final String emoji;

    private EmojiBean(String emoji) {
        this.emoji = emoji;
    }

    public static EmojiBean fromCodePoint(int codePoint) {
        // Code points above U+FFFF become a surrogate pair, so the string has length 2.
        return new EmojiBean(new String(Character.toChars(codePoint)));
    }

    public static EmojiBean fromChar(char ch) {
        return new EmojiBean(Character.toString(ch));
    }

    public static EmojiBean fromChars(String chars) {
        return new EmojiBean(chars);
    }

    public String getEmoji() {
        return emoji;
    }
}
