/*
 * Checks that Iso6709Formatter writes a Position in the signed form with a trailing slash and
 * parses that text back to an equal Position. It also checks that the decimal point stays '.'
 * under a German default locale and that each malformed input reports a set offset.
 */
package ca.syberia.geographic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class Iso6709FormatterTest
{
    @Test
    void formatAndParseBack() throws ParseException
    {
        Position withAltitude = new Position(45.5, -75.25, 100);
        assertEquals("+45.5-75.25+100/", Iso6709Formatter.format(withAltitude));
        assertEquals(withAltitude, Iso6709Formatter.parse("+45.5-75.25+100/"));

        Position without = new Position(-12.0, 100.125);
        // Without an altitude no third signed value is written, and -12.0 keeps its one decimal.
        assertEquals("-12.0+100.125/", Iso6709Formatter.format(without));
        assertEquals(without, Iso6709Formatter.parse("-12.0+100.125/"));

        Locale defaultLocale = Locale.getDefault();
        // The German locale uses a comma for decimals, so output that followed the locale would
        // fail here.
        Locale.setDefault(Locale.GERMANY);
        try
        {
            assertEquals("+45.5-75.25+100/", Iso6709Formatter.format(withAltitude));
        }
        finally
        {
            Locale.setDefault(defaultLocale);
        }
    }

    @Test
    void badTextGivesItsOffset()
    {
        // Offset 1 is the first digit after the latitude's sign, 18 is the index of the slash
        // after the six-digit altitude, and 0 is the start of text that has no leading sign.
        assertEquals(22, assertThrows(ParseException.class,
                () -> Iso6709Formatter.parse("+45.5-75.25")).getErrorOffset());
        assertEquals(1, assertThrows(ParseException.class,
                () -> Iso6709Formatter.parse("+45.12345-75.25/")).getErrorOffset());
        assertEquals(18, assertThrows(ParseException.class,
                () -> Iso6709Formatter.parse("+45.5-75.25+123456/")).getErrorOffset());
        assertEquals(8, assertThrows(ParseException.class,
                () -> Iso6709Formatter.parse("+45.5/")).getErrorOffset());
        assertEquals(0, assertThrows(ParseException.class,
                () -> Iso6709Formatter.parse("45.5-75.25/")).getErrorOffset());
    }
}
