/*
 * Converts a string into a value of a requested class. PARSER_MAP is a shared lookup keyed by
 * target class, and each value is an anonymous Parser whose parse turns the source text into that
 * type. Callers look up the target class and then call parse on the entry found; a class with no
 * entry gives null from get. Most entries treat null, the empty string and the literal text "null"
 * as no value and return null, while the text-holder, java.sql.Date, Byte.TYPE, Short.TYPE and
 * class-name entries pass the source straight to their conversion.
 */
package com.prinevo.common;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

public interface Parser {
    /**
     * Interface fields are implicitly public static final, so this is one map for all users. The
     * reference is fixed but the HashMap stays open to put, so entries can be added or replaced at
     * runtime. Keys are Class objects, so a wrapper and its primitive, such as Integer.class and
     * Integer.TYPE, are separate entries.
     */
    Map<Class, Parser> PARSER_MAP = new HashMap<Class, Parser>() {
        // Declared because the double-brace initialiser creates an anonymous subclass of HashMap,
        // which is Serializable.
        private static final long serialVersionUID = 1L;

        {
        put(Boolean.class, new Parser() {
            public Object parse(String source) {
                // StringUtils.isEmpty is true for both null and "", so with the "null" check all
                // three no-value inputs give null. Other text goes to Boolean.parseBoolean, which
                // gives true only for "true" in any letter case, so "yes" or "1" become false.
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    return Boolean.parseBoolean(source);
                } else {
                    return null;
                }
            }
        });
        put(Character.class, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    // Only a one-character source is accepted: "ab" throws with a message that
                    // names the input, while "a" returns 'a'.
                    if(source.length() > 1) {
                        throw new RuntimeException(new StringBuilder("无法将").append(source).append("转化为Character类型。").toString());
                    } else {
                        return Character.valueOf(source.charAt(0));
                    }
                } else {
                    return null;
                }
            }
        });
        put(Byte.class, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    // Non-numeric or out-of-range text makes Byte.parseByte throw
                    // NumberFormatException; for example "128" fails because a byte ends at 127.
                    // The other numeric entries behave the same within their own ranges.
                    return Byte.parseByte(source);
                } else {
                    return null;
                }
            }
        });
        put(Short.class, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    return Short.parseShort(source);
                } else {
                    return null;
                }
            }
        });
        put(Integer.class, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    return Integer.parseInt(source);
                } else {
                    return null;
                }
            }
        });
        put(Long.class, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    return Long.parseLong(source);
                } else {
                    return null;
                }
            }
        });
        put(Float.class, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    return Float.parseFloat(source);
                } else {
                    return null;
                }
            }
        });
        put(java.util.Date.class, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    // The text is read as milliseconds since the epoch, not as a formatted date.
                    // "86400000" gives one day after the epoch, and text with dashes throws
                    // NumberFormatException.
                    return new java.util.Date(Long.valueOf(source).longValue());
                } else {
                    return null;
                }
            }
        });
        put(java.sql.Date.class, new Parser() {
            public Object parse(String source) {
                // Unlike the java.util.Date entry, this one reads the text through
                // java.util.Date.parse, which interprets a written date form and returns epoch
                // milliseconds.
                return new java.sql.Date(java.util.Date.parse(source));
            }
        });
        put(String.class, new Parser() {
            public Object parse(String source) {
                // Returns the source unchanged, so null, "" and "null" come back exactly as given.
                return source;
            }
        });
        put(StringBuffer.class, new Parser() {
            public Object parse(String source) {
                // Each call builds a new mutable buffer that holds the text.
                return new StringBuffer(source);
            }
        });
        put(StringBuilder.class, new Parser() {
            public Object parse(String source) {
                return new StringBuilder(source);
            }
        });
        put(BigDecimal.class, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    // BigDecimal accepts both plain and exponent forms; for example "1.5E3"
                    // becomes 1.5E+3 with scale -2.
                    return new BigDecimal(source);
                } else {
                    return null;
                }
            }
        });
        put(BigInteger.class, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    return new BigInteger(source);
                } else {
                    return null;
                }
            }
        });
        put(AtomicBoolean.class, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    // Boolean.valueOf follows the same rule as parseBoolean, so only "true" in any
                    // letter case sets the flag.
                    return new AtomicBoolean(Boolean.valueOf(source).booleanValue());
                } else {
                    return null;
                }
            }
        });
        put(AtomicInteger.class, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    // Each call returns a fresh atomic holder, so two parsed values never share
                    // one counter.
                    return new AtomicInteger(Integer.valueOf(source).intValue());
                } else {
                    return null;
                }
            }
        });
        put(AtomicLong.class, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    return new AtomicLong(Long.valueOf(source).longValue());
                } else {
                    return null;
                }
            }
        });
        // Keyed by the primitive int class yet returns a boxed Integer, or null for no-value
        // input. The other primitive entries below likewise return wrapper objects.
        put(Integer.TYPE, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    return Integer.parseInt(source);
                } else {
                    return null;
                }
            }
        });
        put(Boolean.TYPE, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    return Boolean.valueOf(source);
                } else {
                    return null;
                }
            }
        });
        put(Character.TYPE, new Parser() {
            public Object parse(String source) {
                // Covers the same three no-value cases as the Character.class entry, written
                // without StringUtils.
                if(source != null && !"null".equals(source) && !"".equals(source)) {
                    if(source.length() > 1) {
                        throw new RuntimeException(new StringBuilder("无法将").append(source).append("转化为Character类型。").toString());
                    } else {
                        return Character.valueOf(source.charAt(0));
                    }
                } else {
                    return null;
                }
            }
        });
        put(Byte.TYPE, new Parser() {
            public Object parse(String source) {
                // This entry and the Short.TYPE entry have no no-value check and hand the source
                // straight to the parse call.
                return Byte.parseByte(source);
            }
        });
        put(Short.TYPE, new Parser() {
            public Object parse(String source) {
                return Short.valueOf(source);
            }
        });
        put(Long.TYPE, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    return Long.valueOf(source);
                } else {
                    return null;
                }
            }
        });
        put(Float.TYPE, new Parser() {
            public Object parse(String source) {
                if(!StringUtils.isEmpty(source) && !StringUtils.equals(source, "null")) {
                    return Float.valueOf(source);
                } else {
                    return null;
                }
            }
        });
        put(Class.class, new Parser() {
            public Object parse(String source) {
                try {
                    // Loads a class by its fully qualified name, for example "java.lang.String".
                    // The checked ClassNotFoundException is wrapped so parse can keep its
                    // signature without a throws clause.
                    return Class.forName(source);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }};

    /**
     * The one method that each map entry implements: it takes the raw text and returns the
     * converted object, or null when that entry treats the input as no value.
     */
    Object parse(String source);
}
