// Part of the stand-in for the app's web service (stubs/server), used by the tests and the start:
// the small JSON reader and writer it needs, since org.json is Android's and not on its class path.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MBPJson {

	private final String myText;
	private int myPos;

	private MBPJson(String aText) {
		myText = aText;
	}

	/** Objects become LinkedHashMaps, arrays Lists, true/false Booleans, null null, numbers and strings Strings. */
	static Object parse(String aText) {
		MBPJson aReader = new MBPJson(aText);
		// Errors come out as IllegalArgumentException, unlike org.json's JSONException. Running
		// off the end becomes "bad JSON" here, while a bad number's NumberFormatException, a
		// subclass, passes up with its own message.
		try {
			Object aValue = aReader.value();
			aReader.space();
			if (aReader.myPos == aText.length()) {
				return aValue;
			}
		} catch (IndexOutOfBoundsException e) {
			// falls through to the error below
		}
		throw new IllegalArgumentException("bad JSON");
	}

	private Object value() {
		space();
		char aChar = myText.charAt(myPos);
		if (aChar == '{') {
			Map<String, Object> aMap = new LinkedHashMap<String, Object>();
			myPos++;
			space();
			if (take('}')) {
				return aMap;
			}
			do {
				space();
				String aKey = string();
				space();
				expect(':');
				aMap.put(aKey, value());
				space();
			} while (take(','));
			expect('}');
			return aMap;
		}
		if (aChar == '[') {
			List<Object> aList = new ArrayList<Object>();
			myPos++;
			space();
			if (take(']')) {
				return aList;
			}
			do {
				aList.add(value());
				space();
			} while (take(','));
			expect(']');
			return aList;
		}
		if (aChar == '"') {
			return string();
		}
		for (String aWord : new String[] { "true", "false", "null" }) {
			if (myText.startsWith(aWord, myPos)) {
				myPos += aWord.length();
				return aWord.equals("null") ? null : Boolean.valueOf(aWord);
			}
		}
		int aStart = myPos;
		while (myPos < myText.length() && "+-.eE0123456789".indexOf(myText.charAt(myPos)) >= 0) {
			myPos++;
		}
		String aNumber = myText.substring(aStart, myPos);
		// Unlike org.json, which yields Integer, Long or Double, a number is only checked by
		// parseDouble and kept as its text, so 1.50 comes back as "1.50".
		Double.parseDouble(aNumber);
		return aNumber;
	}

	private String string() {
		expect('"');
		StringBuilder aBuilder = new StringBuilder();
		for (char aChar = myText.charAt(myPos++); aChar != '"'; aChar = myText.charAt(myPos++)) {
			if (aChar == '\\') {
				aChar = myText.charAt(myPos++);
				int aIndex = "bfnrt".indexOf(aChar);
				if (aIndex >= 0) {
					aChar = "\b\f\n\r\t".charAt(aIndex);
				} else if (aChar == 'u') {
					aChar = (char) Integer.parseInt(myText.substring(myPos, myPos + 4), 16);
					myPos += 4;
				}
			}
			aBuilder.append(aChar);
		}
		return aBuilder.toString();
	}

	private void space() {
		while (myPos < myText.length() && Character.isWhitespace(myText.charAt(myPos))) {
			myPos++;
		}
	}

	private boolean take(char aChar) {
		if (myPos < myText.length() && myText.charAt(myPos) == aChar) {
			myPos++;
			return true;
		}
		return false;
	}

	private void expect(char aChar) {
		if (!take(aChar)) {
			throw new IllegalArgumentException("expected " + aChar + " at " + myPos);
		}
	}

	/** Writes compactly: Maps as objects, Lists as arrays, Booleans and Numbers bare, anything else as a string, null as "". */
	static String write(Object aValue) {
		StringBuilder aBuilder = new StringBuilder();
		write(aValue, aBuilder);
		return aBuilder.toString();
	}

	private static void write(Object aValue, StringBuilder aBuilder) {
		String aSeparator = "";
		if (aValue instanceof Map) {
			aBuilder.append('{');
			for (Map.Entry<?, ?> aEntry : ((Map<?, ?>) aValue).entrySet()) {
				aBuilder.append(aSeparator);
				quote(String.valueOf(aEntry.getKey()), aBuilder);
				aBuilder.append(':');
				write(aEntry.getValue(), aBuilder);
				aSeparator = ",";
			}
			aBuilder.append('}');
		} else if (aValue instanceof List) {
			aBuilder.append('[');
			for (Object aItem : (List<?>) aValue) {
				aBuilder.append(aSeparator);
				write(aItem, aBuilder);
				aSeparator = ",";
			}
			aBuilder.append(']');
		} else if (aValue instanceof Boolean || aValue instanceof Number) {
			aBuilder.append(aValue);
		} else {
			quote(aValue == null ? "" : aValue.toString(), aBuilder);
		}
	}

	private static void quote(String aText, StringBuilder aBuilder) {
		aBuilder.append('"');
		for (char aChar : aText.toCharArray()) {
			if (aChar == '"' || aChar == '\\') {
				aBuilder.append('\\').append(aChar);
			} else if (aChar < 0x20) {
				aBuilder.append(String.format("\\u%04x", (int) aChar));
			} else {
				aBuilder.append(aChar);
			}
		}
		aBuilder.append('"');
	}
}
