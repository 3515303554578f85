/*
 * Turns a string into a list of BasicNameValuePair using HttpCore's token parser. parse wraps the
 * string in a buffer and cursor, and parseAll then calls parsePair until the cursor reaches the
 * end. All position state is kept in the ParserCursor, so the shared INSTANCE holds nothing per
 * call.
 */
package net.selladex;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.message.ParserCursor;
import org.apache.http.message.TokenParser;
import org.apache.http.util.CharArrayBuffer;

/**
 * Splits text into name/value pairs; names end at '=', ',' or '+', values at ',' or '+'.
 */
final class NameValueParser {

  public final static NameValueParser INSTANCE = new NameValueParser();

  private final static BitSet nameStops;
  private final static BitSet valueStops;

  static {
    // After a name, '=' or '+' leads into a value and ',' ends the pair; a value ends only at ','
    // or '+'.
    nameStops = TokenParser.INIT_BITSET('=', ',', '+');
    valueStops = TokenParser.INIT_BITSET(',', '+');
  }

  private final TokenParser tokenizer;

  NameValueParser() {
    super();
    tokenizer = new TokenReader();
  }

  /** Note, this is ONLY for parsing complete name-value pairs from a string.
   * To parse just a named part from a buffer use {@see #parseName} and {@see #parseValue}. */
  public List parse(String str) {
    CharArrayBuffer buf;
    // Null input gives null, not an empty list.
    if (str == null) {
      return null;
    }
    buf = new CharArrayBuffer(str.length());
    buf.append(str);
    return parseAll(buf, new ParserCursor(0, buf.length()));
  }

  NameValuePair parsePair(CharArrayBuffer buffer, ParserCursor cursor) {
    String name;
    String value = null;

    name = parseName(buffer, cursor, nameStops);
    // Input that ends inside a name, as with the b in "a=1,b", gives that name with a null value.
    if (cursor.atEnd()){
      return new BasicNameValuePair(name, null); // ending
    }
    end: {
      char current = buffer.charAt(cursor.getPos());
      cursor.updatePos(cursor.getPos() + 1);
      // The stop character is consumed first. A ',' closes the pair with a null value, while '='
      // or '+' goes on to read a value.
      switch (current) {
        case ',':
          break end; // ends here without the value
      }

      value = parseValue(buffer, cursor, valueStops);
      if (!cursor.atEnd()) {       // Skip the char after the last token (,/+).
        cursor.updatePos(cursor.getPos() + 1);
      }
    }
    return new BasicNameValuePair(name, value);
  }

  public List parseAll(CharArrayBuffer buffer, ParserCursor cursor) {
    List elements = new ArrayList();
    tokenizer.skipWhiteSpace(buffer, cursor);
    // For example, "a=1,b" yields [a=1, b=null]; a trailing comma adds no empty pair, since the
    // cursor is already at the end.
    while (!cursor.atEnd()) {
      NameValuePair nvp = parsePair(buffer, cursor);
      elements.add(nvp);
    }
    return elements;
  }

  String parseName(CharArrayBuffer buf, ParserCursor cursor, BitSet delimiterSet){
    return tokenizer.parseToken(buf, cursor, delimiterSet);
  }

  String parseValue(CharArrayBuffer buf, ParserCursor cursor, BitSet delimiterSet){
    return tokenizer.parseValue(buf, cursor, delimiterSet);
  }

  static class TokenReader extends TokenParser {

    public TokenReader() {
      super();
    }

    @Override
    public void copyUnquotedContent(CharArrayBuffer buf, ParserCursor cursor, BitSet delimiters, StringBuilder dst) {
      boolean escaped = false;
      int indexFrom = cursor.getPos();
      int pos = cursor.getPos();
      int indexTo = cursor.getUpperBound();
      for (int i = indexFrom; i < indexTo; i++) {
        char current = buf.charAt(i);
        // The character after a backslash is copied as it is, so the value x\,y reads as x,y
        // instead of ending at the comma; a lone backslash at the end adds nothing.
        if (escaped) {
          dst.append(current);
          escaped = false;
        } else {
          if (delimiters != null && delimiters.get(current)) {
            break;
          } else if (isWhitespace(current)) {
            break;
          } else if (current == '"') {
            break;
          } else if (current == '\\') {
            escaped = true;
          } else {
            dst.append(current);
          }
        }
        // pos advances only past consumed characters, so after a break the cursor rests on the
        // stop character for parsePair to read.
        pos++;
      }
      cursor.updatePos(pos);
    }

  }

}
