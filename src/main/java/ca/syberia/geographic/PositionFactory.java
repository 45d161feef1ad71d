/*
 * Converts positions between external forms and Position objects. Binary readers take a latitude
 * and a longitude as two big-endian ints, optionally followed by a big-endian short altitude, from
 * a ByteArray, a byte array or a DataInput. Each binary reader hands the raw wire values to a
 * PositionBuilder, which decides what comes back. Text parsing splits on hemisphere letters,
 * commas, tabs and spaces. When that fails it retries once after splitting on a '-', and then
 * reads an optional trailing altitude converted by unit.
 */
package ca.syberia.geographic;

import ca.syberia.util.BigEndian;
import ca.syberia.util.ByteArray;
import ca.syberia.util.StringHelper;

import java.io.DataInput;
import java.io.IOException;
import java.text.ParseException;
import java.util.StringTokenizer;

public class PositionFactory {

	/**
	 * Used by every overload that takes no builder argument.
	 */
	public static final PositionBuilder BUILDER = new PositionBuilderImpl();
	public static final PositionBuilder NULL_BUILDER = new NullPositionBuilder();

	/**
	 * The factory holds no state, so one shared instance serves all callers.
	 */
	private static final PositionFactory INSTANCE = new PositionFactory();

	/**
	 * Return a reference to the single PositionFactory instance.
	 * 
	 * @return the PositionFactory instance
	 */
	public static PositionFactory get() {
		return INSTANCE;
	}

	/**
	 * Prevent construction
	 */
	private PositionFactory() {
	}

	public Position readWithAltitude(ByteArray bytes, int offset) {
		return readWithAltitude(bytes, offset, BUILDER);
	}

	private Position readWithAltitude(ByteArray bytes, int offset,
			PositionBuilder builder) {

		// Reads a 10-byte record: latitude at offset, longitude at offset + 4, and a short
		// altitude at offset + 8 that Position.loadAltitude converts before building.
		int latWire = BigEndian.readInt(bytes, offset);
		int longWire = BigEndian.readInt(bytes, offset + 4);
		int altWire = Position.loadAltitude(BigEndian.readShort(bytes,
				offset + 8));

		return builder.load(latWire, longWire, altWire);
	}

	public Position readWithAltitude(byte[] bytes, int offset) {
		return readWithAltitude(bytes, offset, BUILDER);
	}

	private Position readWithAltitude(byte[] bytes, int offset,
			PositionBuilder builder) {

		int latWire = BigEndian.readInt(bytes, offset);
		int longWire = BigEndian.readInt(bytes, offset + 4);
		int altWire = Position.loadAltitude(BigEndian.readShort(bytes,
				offset + 8));

		return builder.load(latWire, longWire, altWire);
	}

	public Position readWithAltitude(DataInput stream) throws IOException {
		return readWithAltitude(stream, BUILDER);
	}

	public Position readWithAltitude(DataInput stream, PositionBuilder builder) throws IOException {

		// Same field order as the byte layout, so a stream yields 10 bytes per position; an
		// IOException from the stream propagates unchanged.
		int latWire = stream.readInt();		
		int longWire = stream.readInt();
		int altWire = Position.loadAltitude(stream.readShort());

		return builder.load(latWire, longWire, altWire);
	}	
	
	public Position readWithoutAltitude(ByteArray bytes, int offset) {
		return readWithoutAltitude(bytes, offset, BUILDER);
	}

	public Position readWithoutAltitude(ByteArray bytes, int offset,
			PositionBuilder builder) {

		// Reads an 8-byte record holding only latitude and longitude, so the two-argument builder
		// method is used.
		int latWire = BigEndian.readInt(bytes, offset);
		int longWire = BigEndian.readInt(bytes, offset + 4);

		return builder.load(latWire, longWire);
	}

	public Position readWithoutAltitude(byte[] bytes, int offset) {
		return readWithoutAltitude(bytes, offset, BUILDER);
	}

	public Position readWithoutAltitude(byte[] bytes, int offset,
			PositionBuilder builder) {

		int latWire = BigEndian.readInt(bytes, offset);
		int longWire = BigEndian.readInt(bytes, offset + 4);

		return builder.load(latWire, longWire);
	}	
	
	public Position readWithoutAltitude(DataInput stream) throws IOException {
		return readWithoutAltitude(stream, BUILDER);
	}

	public Position readWithoutAltitude(DataInput stream, PositionBuilder builder) throws IOException {

		int latWire = stream.readInt();		
		int longWire = stream.readInt();		

		return builder.load(latWire, longWire);
	}	

	public Position parseLocationWithoutAltitude(String string)
			throws ParseException {
		// The altitude units are ignored here, because parseAltitude is false and parsing stops
		// after the longitude.
		return parseLocation(string, Position.AltitudeUnits.ALTITUDE_METERS, false);
	}

	public Position parseLocationWithAltitude(String string,
			Position.AltitudeUnits altitudeUnits) throws ParseException {
		return parseLocation(string, altitudeUnits, true);
	}

	private Position parseLocation(String string, Position.AltitudeUnits altitudeUnits,
			boolean parseAltitude) throws ParseException {

		// A degree sign before minutes becomes the '*' that parseDegrees splits on, so that
		// removeNonAscii does not join "45°30'" into 4530. Trimmed, so leading spaces do not
		// leave an empty first token.
		string = LocationFormat.removeNonAscii(string.replaceAll("(\u00B0|&deg;)(?=\\d)", "*")).trim();

		double latitude = 0;
		double longitude = 0;

		try {
			// Split string into latitude and longitude parts.

			String delimitersLatLong = "NWES,\t ";
			// Delimiters are returned as one-character tokens, which is how hemisphere letters,
			// commas and blanks become visible to the loops below.
			StringTokenizer tokenizer = new StringTokenizer(string,
					delimitersLatLong, true);

			String token = tokenizer.nextToken(delimitersLatLong).trim();

			// A leading one-character non-digit token is a prefix marker whose sign
			// Position.isNegative decides; the token after it holds the degrees.
			if ((token.length() == 1) && (!StringHelper.isAsciiNumber(token.charAt(0)))) {
				boolean isNegative = Position.isNegative(token.charAt(0));
				token = tokenizer.nextToken();
				latitude = Position.parseDegrees(token);
				if (isNegative) {
					latitude = -latitude;
				}
				// Move past the latitude and the separators after it.
				do {
					// Skips blank and comma tokens so that token lands on the longitude or on its
					// prefix marker; running out of tokens throws, which starts the retry below.
					token = tokenizer.nextToken();
				} while (token.trim().isEmpty() || token.equals(","));
			} else {
				latitude = Position.parseDegrees(token);

				// Skip single-character delimiter tokens, changing signs.

				token = tokenizer.nextToken();
				// Single-character non-digit tokens after the latitude are consumed here, so a
				// one-digit longitude is kept. A negative marker among them flips the latitude sign.
				while (((token.length() == 1)
						&& !StringHelper.isAsciiNumber(token.charAt(0)))
						|| Position.isNegative(token.charAt(0))) {

					// For "45 N, 75 W" the tokens after "45" are " ", "N", ",", " ", and each is
					// checked for a sign flip before the loop stops at "75".
					if (Position.isNegative(token.charAt(0))) {
						latitude = -latitude;
					}

					if (tokenizer.hasMoreTokens()) {
						token = tokenizer.nextToken();
					} else {
						break;
					}
				}
			}

			// The longitude accepts the same two forms as the latitude: a prefix marker followed
			// by degrees, or degrees followed by markers.
			if ((token.length() == 1)
					&& (!StringHelper.isAsciiNumber(token.charAt(0)))) {
				boolean isNegative = Position.isNegative(token.charAt(0));
				token = tokenizer.nextToken();
				longitude = Position.parseDegrees(token);
				if (isNegative) {
					longitude = -longitude;
				}
			} else {
				longitude = Position.parseDegrees(token);

				// Skip single-character delimiter tokens, changing signs.

				if (tokenizer.hasMoreTokens()) {
					token = tokenizer.nextToken();
					while (((token.length() == 1)
							&& !StringHelper.isAsciiNumber(token.charAt(0)))
							|| Position.isNegative(token.charAt(0))) {

						if (Position.isNegative(token.charAt(0))) {
							longitude = -longitude;
						}

						if (tokenizer.hasMoreTokens()) {
							token = tokenizer.nextToken();
						} else {
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Example: "45.5-75.2" has no leading '-', so negativeIndex is 4 and the string
			// becomes "45.5 -75.2" before the recursive call. After that insertion the '-' has a
			// space before it, so a second failure ends the recursion. A '-' at index 0 makes
			// charAt(-1) throw, which is swallowed and leads to the ParseException.
			try {
				// Try again by assuming the first '-' after any leading
				// sign separates the latitude and longitude values, and
				// prepend the longitude value with it.
				int negativeIndex = -1;

				if (string.trim().startsWith("-"))
					negativeIndex = string.indexOf("-", string.indexOf("-") + 1);
				else
					negativeIndex = string.indexOf("-");

				// Split once: a '-' that already has a space before it was split before.
				if (negativeIndex > -1 && string.charAt(negativeIndex - 1) != ' ') {
					string = string.substring(0, negativeIndex) + " "
							+ string.substring(negativeIndex);
					return parseLocation(string, altitudeUnits, parseAltitude);
				}
			} catch (Exception e1) {
			}

			// Reached when no '-' was left to split on, or when the retry itself failed.
			throw new ParseException(string, 0);
		}

		// Without altitude the result carries only latitude and longitude.
		if (!parseAltitude) {
			return new Position(latitude, longitude);
		}

		try {
			// The last token is the altitude part.

			StringTokenizer tokenizer = new StringTokenizer(string, ",\t ");

			// Splitting again without returned delimiters makes the last token the final word of
			// the string, which is the altitude when one is present.
			String token = null;
			while (tokenizer.hasMoreTokens()) {
				token = tokenizer.nextToken();
			}

			// A last token that ends in a hemisphere letter is the longitude: there is no altitude.
			if (token != null && "NSEWnsew".indexOf(token.charAt(token.length() - 1)) > -1) {
				// For "45N 75W" the last token is "75W", so there is no altitude and a
				// two-dimensional position is returned.
				return new Position(latitude, longitude);
			}

			float depthMeters = 0;
			if (token != null) {
				char altItem = token
						.charAt(token.length() - 1);

				altItem = Character.toLowerCase(altItem);

				// Strips up to two unit letters from the end. "1.5km" loses 'm' and then 'k',
				// leaving "1.5". "100ft" loses only 't', and Float.parseFloat accepts the
				// remaining "100f" because Java allows a trailing float suffix.
				if ((altItem == 'm') || (altItem == 't')) {
					token = token.substring(0, token.length() - 1);
				}

				altItem = token
						.charAt(token.length() - 1);

				altItem = Character.toLowerCase(altItem);

				if ((altItem == 'k') || (altItem == 'm') || (altItem == 'c')) {
					token = token.substring(0, token.length() - 1);
				}

				depthMeters = Float.parseFloat(token.trim());

				// Converts the value to depth in metres, positive downward, so the altitude units
				// are negated. For example, ALTITUDE_METERS with "120m" gives a depth of -120.
				switch (altitudeUnits) {
				case DEPTH_KILOMETERS:
					depthMeters *= Position.METRES_PER_KILOMETRE;
					break;
				case DEPTH_METERS:
					break;
				case ALTITUDE_METERS:
					depthMeters = -depthMeters;
					break;
				case ALTITUDE_FEET:
					depthMeters = -(depthMeters / Position.FEET_PER_METER);
					break;
				case DEPTH_MILES:
					depthMeters *= (float) 1609.344; // miles to meters
					break;
				default:
					depthMeters = - (depthMeters * (float) 1609.344); // miles to meters
				}
			}

			// The cast truncates toward zero, so a depth of 12.7 metres becomes an elevation of
			// -12.
			int elevation = (int) -depthMeters;

			return new Position(latitude, longitude, elevation);

		} catch (Exception e) {
			// Any failure in the altitude part, including an empty trailing token, becomes a
			// ParseException at offset 0 with the original exception kept as its cause.
			ParseException parseException = new ParseException(string, 0);
			parseException.initCause(e);
			throw parseException;
		}
	}

	/**
	 * Returns the shared NULL_POSITION only when every wire value equals its null sentinel; any
	 * other combination builds a new Position from the raw ints.
	 */
	static class PositionBuilderImpl implements PositionBuilder {

		@Override
		public Position load(int latWire, int longWire, int altWire) {
			if (latWire == Position.NULL_LATITUDE_MICRODEGREES
					&& longWire == Position.NULL_LONGITUDE_MICRODEGREES
					&& altWire == Position.NULL_ALTITUDE) {
				return Position.NULL_POSITION;
			}

			return new Position(latWire, longWire, altWire);
		}

		@Override
		public Position load(int latWire, int longWire) {
			if (latWire == Position.NULL_LATITUDE_MICRODEGREES
					&& longWire == Position.NULL_LONGITUDE_MICRODEGREES) {
				return Position.NULL_POSITION;
			}

			return new Position(latWire, longWire);
		}
	}

	/**
	 * Returns null for every input, so readers given this builder consume the bytes but produce no
	 * Position.
	 */
	static class NullPositionBuilder implements PositionBuilder {

		@Override
		public Position load(int latWire, int longWire, int altWire) {
			return null;
		}

		@Override
		public Position load(int latWire, int longWire) {
			return null;
		}

	}

	/**
	 * The readWithAltitude paths call the three-argument load and the readWithoutAltitude paths
	 * call the two-argument load.
	 */
	public interface PositionBuilder {

		Position load(int latWire, int longWire, int altWire);

		Position load(int latWire, int longWire);
	}

}
