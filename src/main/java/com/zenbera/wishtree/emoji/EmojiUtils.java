/*
 * Turns emoji characters in a Spannable into image spans drawn from bundled drawables. One static
 * table maps code points to drawable ids, and a second table holds a single drawable for a delete
 * marker. Every public addEmojis overload fills in defaults and calls the full version. The full
 * version first strips all existing EmojiSpan objects from the text, then walks the chosen range
 * one code point at a time and attaches an EmojiSpan wherever a drawable is found.
 */
package com.zenbera.wishtree.emoji;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseIntArray;

import com.zenbera.wishtree.emoji.widget.EmojiSpan;

public final class EmojiUtils {
	
	/**
	 * Keyed by Unicode code point, valued by drawable id, filled once in the static block and only
	 * read after that; 200 is an initial capacity, not a limit.
	 */
	private static final SparseIntArray emojiResources     = new SparseIntArray(200);
	/**
	 * Holds the delete marker's drawable, which is read both by the whole-text "delete" case and
	 * by getDeleteResource.
	 */
	private static final SparseIntArray deleteResources    = new SparseIntArray();
	private static final int            DELETE_CHAR_CODE = -0xFFFFFF;
	static {
		// Each key is a code point and each value is the drawable named after the same hex digits,
		// so adding an emoji needs one more put here and a matching drawable.
		emojiResources.put(0x1F604, R.drawable.emoji_1f604);
		emojiResources.put(0x1F603, R.drawable.emoji_1f603);
		emojiResources.put(0x1F600, R.drawable.emoji_1f600);
		emojiResources.put(0x1F60A, R.drawable.emoji_1f60a);
		emojiResources.put(0x263A, R.drawable.emoji_263a);
		emojiResources.put(0x1F609, R.drawable.emoji_1f609);
		emojiResources.put(0x1F60D, R.drawable.emoji_1f60d);
		emojiResources.put(0x1F618, R.drawable.emoji_1f618);
		emojiResources.put(0x1F61A, R.drawable.emoji_1f61a);
		emojiResources.put(0x1F617, R.drawable.emoji_1f617);
		emojiResources.put(0x1F619, R.drawable.emoji_1f619);
		emojiResources.put(0x1F61C, R.drawable.emoji_1f61c);
		emojiResources.put(0x1F61D, R.drawable.emoji_1f61d);
		emojiResources.put(0x1F61B, R.drawable.emoji_1f61b);
		emojiResources.put(0x1F633, R.drawable.emoji_1f633);
		emojiResources.put(0x1F601, R.drawable.emoji_1f601);
		emojiResources.put(0x1F614, R.drawable.emoji_1f614);
		emojiResources.put(0x1F60C, R.drawable.emoji_1f60c);
		emojiResources.put(0x1F612, R.drawable.emoji_1f612);
		emojiResources.put(0x1F61E, R.drawable.emoji_1f61e);
		emojiResources.put(0x1F623, R.drawable.emoji_1f623);
		emojiResources.put(0x1F622, R.drawable.emoji_1f622);
		emojiResources.put(0x1F602, R.drawable.emoji_1f602);
		emojiResources.put(0x1F62D, R.drawable.emoji_1f62d);
		emojiResources.put(0x1F62A, R.drawable.emoji_1f62a);
		emojiResources.put(0x1F625, R.drawable.emoji_1f625);
		emojiResources.put(0x1F630, R.drawable.emoji_1f630);
		emojiResources.put(0x1F605, R.drawable.emoji_1f605);
		emojiResources.put(0x1F613, R.drawable.emoji_1f613);
		emojiResources.put(0x1F629, R.drawable.emoji_1f629);
		emojiResources.put(0x1F62B, R.drawable.emoji_1f62b);
		emojiResources.put(0x1F628, R.drawable.emoji_1f628);
		emojiResources.put(0x1F631, R.drawable.emoji_1f631);
		emojiResources.put(0x1F620, R.drawable.emoji_1f620);
		emojiResources.put(0x1F621, R.drawable.emoji_1f621);
		emojiResources.put(0x1F624, R.drawable.emoji_1f624);
		emojiResources.put(0x1F616, R.drawable.emoji_1f616);
		emojiResources.put(0x1F606, R.drawable.emoji_1f606);
		emojiResources.put(0x1F60B, R.drawable.emoji_1f60b);
		emojiResources.put(0x1F637, R.drawable.emoji_1f637);
		emojiResources.put(0x1F60E, R.drawable.emoji_1f60e);
		emojiResources.put(0x1F634, R.drawable.emoji_1f634);
		emojiResources.put(0x1F635, R.drawable.emoji_1f635);
		emojiResources.put(0x1F632, R.drawable.emoji_1f632);
		emojiResources.put(0x1F61F, R.drawable.emoji_1f61f);
		emojiResources.put(0x1F626, R.drawable.emoji_1f626);
		emojiResources.put(0x1F627, R.drawable.emoji_1f627);
		emojiResources.put(0x1F608, R.drawable.emoji_1f608);
		emojiResources.put(0x1F62E, R.drawable.emoji_1f62e);
		emojiResources.put(0x1F62C, R.drawable.emoji_1f62c);
		emojiResources.put(0x1F610, R.drawable.emoji_1f610);
		emojiResources.put(0x1F615, R.drawable.emoji_1f615);
		emojiResources.put(0x1F62F, R.drawable.emoji_1f62f);
		emojiResources.put(0x1F636, R.drawable.emoji_1f636);
		emojiResources.put(0x1F607, R.drawable.emoji_1f607);
		emojiResources.put(0x1F60F, R.drawable.emoji_1f60f);
		emojiResources.put(0x1F611, R.drawable.emoji_1f611);
		emojiResources.put(0x1F466, R.drawable.emoji_1f466);
		emojiResources.put(0x1F467, R.drawable.emoji_1f467);
		emojiResources.put(0x1F468, R.drawable.emoji_1f468);
		emojiResources.put(0x1F63A, R.drawable.emoji_1f63a);
		emojiResources.put(0x1F638, R.drawable.emoji_1f638);
		emojiResources.put(0x1F63B, R.drawable.emoji_1f63b);
		emojiResources.put(0x1F63D, R.drawable.emoji_1f63d);
		emojiResources.put(0x1F63C, R.drawable.emoji_1f63c);
		emojiResources.put(0x1F640, R.drawable.emoji_1f640);
		emojiResources.put(0x1F63F, R.drawable.emoji_1f63f);
		emojiResources.put(0x1F639, R.drawable.emoji_1f639);
		emojiResources.put(0x1F63E, R.drawable.emoji_1f63e);
		emojiResources.put(0x1F648, R.drawable.emoji_1f648);
		emojiResources.put(0x1F649, R.drawable.emoji_1f649);
		emojiResources.put(0x1F64A, R.drawable.emoji_1f64a);
		emojiResources.put(0x1F525, R.drawable.emoji_1f525);
		emojiResources.put(0x2728, R.drawable.emoji_2728);
		emojiResources.put(0x1F440, R.drawable.emoji_1f440);
		emojiResources.put(0x1F443, R.drawable.emoji_1f443);
		emojiResources.put(0x1F444, R.drawable.emoji_1f444);
		emojiResources.put(0x1F44D, R.drawable.emoji_1f44d);
		emojiResources.put(0x1F44E, R.drawable.emoji_1f44e);
		emojiResources.put(0x1F44C, R.drawable.emoji_1f44c);
		emojiResources.put(0x1F44A, R.drawable.emoji_1f44a);
		emojiResources.put(0x270A, R.drawable.emoji_270a);
		emojiResources.put(0x270C, R.drawable.emoji_270c);
		emojiResources.put(0x1F44B, R.drawable.emoji_1f44b);
		emojiResources.put(0x270B, R.drawable.emoji_270b);
		emojiResources.put(0x1F446, R.drawable.emoji_1f446);
		emojiResources.put(0x1F447, R.drawable.emoji_1f447);
		emojiResources.put(0x1F449, R.drawable.emoji_1f449);
		emojiResources.put(0x1F448, R.drawable.emoji_1f448);
		emojiResources.put(0x1F64C, R.drawable.emoji_1f64c);
		emojiResources.put(0x1F64F, R.drawable.emoji_1f64f);
		emojiResources.put(0x261D, R.drawable.emoji_261d);
		emojiResources.put(0x1F44F, R.drawable.emoji_1f44f);
		emojiResources.put(0x1F4AA, R.drawable.emoji_1f4aa);
		emojiResources.put(0x1F48F, R.drawable.emoji_1f48f);
		emojiResources.put(0x1F491, R.drawable.emoji_1f491);
		emojiResources.put(0x1F646, R.drawable.emoji_1f646);
		emojiResources.put(0x1F645, R.drawable.emoji_1f645);
		emojiResources.put(0x1F481, R.drawable.emoji_1f481);
		emojiResources.put(0x1F64B, R.drawable.emoji_1f64b);
		emojiResources.put(0x1F486, R.drawable.emoji_1f486);
		emojiResources.put(0x1F487, R.drawable.emoji_1f487);
		emojiResources.put(0x1F485, R.drawable.emoji_1f485);
		emojiResources.put(0x1F64E, R.drawable.emoji_1f64e);
		emojiResources.put(0x1F64D, R.drawable.emoji_1f64d);
		emojiResources.put(0x1F647, R.drawable.emoji_1f647);
		emojiResources.put(0x1F451, R.drawable.emoji_1f451);
		emojiResources.put(0x1F380, R.drawable.emoji_1f380);
		emojiResources.put(0x1F302, R.drawable.emoji_1f302);
		emojiResources.put(0x1F484, R.drawable.emoji_1f484);
		emojiResources.put(0x1F49B, R.drawable.emoji_1f49b);
		emojiResources.put(0x1F499, R.drawable.emoji_1f499);
		emojiResources.put(0x1F49C, R.drawable.emoji_1f49c);
		emojiResources.put(0x1F49A, R.drawable.emoji_1f49a);
		emojiResources.put(0x2764, R.drawable.emoji_2764);
		emojiResources.put(0x1F494, R.drawable.emoji_1f494);
		emojiResources.put(0x1F49E, R.drawable.emoji_1f49e);
		emojiResources.put(0x1F349, R.drawable.emoji_1f349);
		emojiResources.put(0x1F350, R.drawable.emoji_1f350);
		emojiResources.put(0x1F351, R.drawable.emoji_1f351);
		emojiResources.put(0x1F352, R.drawable.emoji_1f352);
		emojiResources.put(0x1F354, R.drawable.emoji_1f354);
		emojiResources.put(0x1F356, R.drawable.emoji_1f356);
		emojiResources.put(0x1F360, R.drawable.emoji_1f360);
		emojiResources.put(0x1F366, R.drawable.emoji_1f366);
		emojiResources.put(0x1F370, R.drawable.emoji_1f370);
		emojiResources.put(0x1F385, R.drawable.emoji_1f385);
		emojiResources.put(0x1F3B1, R.drawable.emoji_1f3b1);
		emojiResources.put(0x1F3B2, R.drawable.emoji_1f3b2);
		emojiResources.put(0x1F40D, R.drawable.emoji_1f40d);
		emojiResources.put(0x1F414, R.drawable.emoji_1f414);
		emojiResources.put(0x1F417, R.drawable.emoji_1f417);
		emojiResources.put(0x1F418, R.drawable.emoji_1f418);
		emojiResources.put(0x1F419, R.drawable.emoji_1f419);
		emojiResources.put(0x1F420, R.drawable.emoji_1f420);
		emojiResources.put(0x1F421, R.drawable.emoji_1f421);
		emojiResources.put(0x1F422, R.drawable.emoji_1f422);
		emojiResources.put(0x1F424, R.drawable.emoji_1f424);
		emojiResources.put(0x1F426, R.drawable.emoji_1f426);
		emojiResources.put(0x1F427, R.drawable.emoji_1f427);
		emojiResources.put(0x1F428, R.drawable.emoji_1f428);
		emojiResources.put(0x1F429, R.drawable.emoji_1f429);
		emojiResources.put(0x1F42C, R.drawable.emoji_1f42c);
		emojiResources.put(0x1F42D, R.drawable.emoji_1f42d);
		emojiResources.put(0x1F42E, R.drawable.emoji_1f42e);
		emojiResources.put(0x1F42F, R.drawable.emoji_1f42f);
		emojiResources.put(0x1F430, R.drawable.emoji_1f430);
		emojiResources.put(0x1F431, R.drawable.emoji_1f431);
		emojiResources.put(0x1F432, R.drawable.emoji_1f432);
		emojiResources.put(0x1F433, R.drawable.emoji_1f433);
		emojiResources.put(0x1F434, R.drawable.emoji_1f434);
		emojiResources.put(0x1F435, R.drawable.emoji_1f435);
		emojiResources.put(0x1F436, R.drawable.emoji_1f436);
		emojiResources.put(0x1F437, R.drawable.emoji_1f437);
		emojiResources.put(0x1F438, R.drawable.emoji_1f438);
		emojiResources.put(0x1F439, R.drawable.emoji_1f439);
		emojiResources.put(0x1F43A, R.drawable.emoji_1f43a);
		emojiResources.put(0x1F43B, R.drawable.emoji_1f43b);
		emojiResources.put(0x1F43C, R.drawable.emoji_1f43c);
		emojiResources.put(0x1F43D, R.drawable.emoji_1f43d);
		emojiResources.put(0x1F469, R.drawable.emoji_1f469);
		emojiResources.put(0x1F470, R.drawable.emoji_1f470);
		emojiResources.put(0x1F471, R.drawable.emoji_1f471);
		emojiResources.put(0x1F472, R.drawable.emoji_1f472);
		emojiResources.put(0x1F473, R.drawable.emoji_1f473);
		emojiResources.put(0x1F474, R.drawable.emoji_1f474);
		emojiResources.put(0x1F475, R.drawable.emoji_1f475);
		emojiResources.put(0x1F476, R.drawable.emoji_1f476);
		emojiResources.put(0x1F477, R.drawable.emoji_1f477);
		emojiResources.put(0x1F478, R.drawable.emoji_1f478);
		emojiResources.put(0x1F493, R.drawable.emoji_1f493);
		emojiResources.put(0x1F4A6, R.drawable.emoji_1f4a6);
		emojiResources.put(0x1F4A8, R.drawable.emoji_1f4a8);
		emojiResources.put(0x1F4A9, R.drawable.emoji_1f4a9);
		emojiResources.put(0x1F680, R.drawable.emoji_1f680);
		emojiResources.put(0x1F681, R.drawable.emoji_1f681);
		emojiResources.put(0x1F682, R.drawable.emoji_1f682);
		emojiResources.put(0x1F683, R.drawable.emoji_1f683);
		emojiResources.put(0x1F684, R.drawable.emoji_1f684);
		emojiResources.put(0x1F685, R.drawable.emoji_1f685);
		emojiResources.put(0x1F688, R.drawable.emoji_1f688);
		emojiResources.put(0x1F689, R.drawable.emoji_1f689);
		emojiResources.put(0x1F690, R.drawable.emoji_1f690);
		emojiResources.put(0x1F691, R.drawable.emoji_1f691);
		emojiResources.put(0x1F692, R.drawable.emoji_1f692);
		emojiResources.put(0x1F693, R.drawable.emoji_1f693);
		deleteResources.put(DELETE_CHAR_CODE, R.drawable.emoji_delete);
	}
	
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private EmojiUtils() {
	
	}
	
	/**
	 * SparseIntArray.get returns 0 for an absent key, so 0 means the code point has no drawable,
	 * and callers test for 0 rather than for null.
	 */
	private static int getEmojiResource(Context context, int codePoint) {
		return emojiResources.get(codePoint);
	}
	
	/**
	 * Looks up one UTF-16 char, widened to int, in the delete table, and like getEmojiResource it
	 * yields 0 on a miss.
	 */
	private static int getDeleteResource(char codePoint) {
		return deleteResources.get(codePoint);
	}
	
	/**
	 * Processes the whole text, with fromIndex 0, textLength -1 and system emoji off.
	 */
	public static void addEmojis(Context context, Spannable text, int emojiSize, int
			emojiAlignment) {
		addEmojis(context, text, emojiSize, emojiAlignment, 0, -1, false);
	}
	
	/**
	 * Processes textLength chars starting at fromIndex, with system emoji off.
	 */
	public static void addEmojis(Context context, Spannable text, int emojiSize, int
			emojiAlignment, int fromIndex, int textLength) {
		addEmojis(context, text, emojiSize, emojiAlignment, fromIndex, textLength, false);
	}
	
	/**
	 * Processes the whole text and lets the caller choose to keep system emoji.
	 */
	public static void addEmojis(Context context, Spannable text, int emojiSize, int
			emojiAlignment, boolean useSystemDefault) {
		addEmojis(context, text, emojiSize, emojiAlignment, 0, -1, useSystemDefault);
	}
	
	/**
	 * Adds EmojiSpan objects to the text in place. A textLength below zero, or one that reaches
	 * past the end, means everything from fromIndex to the end of the text.
	 */
	public static void addEmojis(Context context, Spannable text, int emojiSize, int
			emojiAlignment, int fromIndex, int textLength, boolean useSystemDefault) {
		// When system emoji are chosen, the method returns before touching any span, so spans from
		// an earlier call stay in the text.
		if (useSystemDefault)
			return;
		// Text that is exactly the word "delete" gets a single delete-icon span over all six
		// chars, and no other processing is done.
		if (text.toString().equals("delete")) {
			text.setSpan(new EmojiSpan(context, deleteResources.get(DELETE_CHAR_CODE),
					emojiSize,
					emojiAlignment), 0, "delete".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return;
		}
		int fullLength = text.length();
		// For example, with length 10, fromIndex 2 and textLength 3, the test 3 < 8 holds, so the
		// end is 5 and indices 2 to 4 are scanned; a textLength of 8 or of -1 keeps the end at 10.
		int textLengthToProcess = fullLength;
		// The end index is exclusive.
		if (textLength >= 0 && textLength < fullLength - fromIndex)
			textLengthToProcess = textLength + fromIndex;
		
		// remove spans throughout all text
		EmojiSpan[] oldSpans = text.getSpans(0, fullLength, EmojiSpan.class);
		// Old spans are collected over the whole text, so even a call that scans only part of the
		// text also clears the spans outside its range.
		for (int i = 0; i < oldSpans.length; i++) {
			text.removeSpan(oldSpans[i]);
		}
		// The number of chars the current step consumes; every path sets it before the loop
		// advances.
		int skip;
		for (int i = fromIndex; i < textLengthToProcess; i += skip) {
			// special char, search in the delete map first
			char c = text.charAt(i);
			int emojiResource = 0;
			// A char in the special range is looked up in the delete table first, and a hit covers
			// that one char.
			if (isSpecialChar(c)) {
				emojiResource = getDeleteResource(c);
				skip = emojiResource == 0 ? 0 : 1;
			}
			else {
				// A zero here sends the char down the code-point path below.
				skip = 0;
			}
			
			// This branch is also reached when a special char has no delete entry; skip is then
			// reset from the code point's char count, so the loop always moves forward by at least
			// one char.
			if (emojiResource == 0) {
				// A supplementary code point takes a surrogate pair, and its span covers both chars.
				int icon = Character.codePointAt(text, i);
				skip = Character.charCount(icon);
				// Code points up to 0xFF are never looked up, so plain Latin-1 letters and digits
				// pass through with skip 1.
				if (icon > 0xff) {
					// Try to find the emoji resource.
					emojiResource = getEmojiResource(context, icon);
				}
			}
			// For example, with "a" followed by the surrogate pair for U+1F604, index 0 gives 0x61
			// and no lookup; index 1 gives 0x1F604, skip 2 and a table hit, so the span covers
			// indices 1 to 3 and the loop ends at 3. The exclusive-exclusive flag keeps text
			// inserted at either edge out of the span.
			if (emojiResource > 0) {
				text.setSpan(new EmojiSpan(context, emojiResource, emojiSize, emojiAlignment),
						i, i + skip, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
	
	// Chars in the range U+E000..U+EFFF.
	private static boolean isSpecialChar(char c) {
		// Shifting a 16-bit char right by 12 leaves its top hex digit; for example, 0xE001 >> 12
		// is 0xE, while a surrogate such as 0xD83D gives 0xD and does not count.
		return (c >> 12) == 0xe;
	}
	
}
