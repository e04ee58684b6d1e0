// Part of the stand-in for the app's backend and forum: a tiny JSON reader (for seed.json) and
// writer (for answers), since no JSON library is on the stub server's class path.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private final String s;
    private int i;

    private Json(String s) { this.s = s; }

    /** A JSON object with typed getters; also used to build answers. */
    static final class Obj extends LinkedHashMap<String, Object> {
        static Obj of(Object... kv) {
            Obj o = new Obj();
            for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
            return o;
        }

        int i(String k) { Object v = get(k); return v instanceof Number ? ((Number) v).intValue() : 0; }

        String s(String k) { Object v = get(k); return v == null ? "" : v.toString(); }

        boolean b(String k) { return Boolean.TRUE.equals(get(k)); }

        Obj o(String k) { return (Obj) get(k); }

        @SuppressWarnings("unchecked")
        <T> List<T> l(String k) { Object v = get(k); return v == null ? new ArrayList<>() : (List<T>) v; }

        List<Integer> ints(String k) {
            List<Integer> r = new ArrayList<>();
            for (Object v : l(k)) r.add(((Number) v).intValue());
            return r;
        }
    }

    /** Objects become Obj, arrays ArrayList, integers Long, other numbers Double. */
    static Object parse(String text) {
        Json p = new Json(text);
        Object v = p.value();
        p.ws();
        if (p.i != text.length()) throw p.err();
        return v;
    }

    private Object value() {
        ws();
        if (i >= s.length()) throw err();
        char c = s.charAt(i);
        if (c == '{') {
            i++;
            Obj m = new Obj();
            if (eat('}')) return m;
            do { ws(); String k = str(); ws(); expect(':'); m.put(k, value()); ws(); } while (eat(','));
            expect('}');
            return m;
        }
        if (c == '[') {
            i++;
            List<Object> l = new ArrayList<>();
            if (eat(']')) return l;
            do { l.add(value()); ws(); } while (eat(','));
            expect(']');
            return l;
        }
        if (c == '"') return str();
        for (String w : new String[] {"true", "false", "null"}) {
            if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
        }
        int st = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String n = s.substring(st, i);
        if (n.isEmpty()) throw err();
        // Numbers are read as any run of the characters +-0123456789.eE, so forms that JSON
        // forbids still parse. A leading plus or leading zeros are accepted: "+5" gives Double 5.0
        // and "007" gives Long 7. Only a run matching -?\d+ becomes a Long, so "42" gives Long 42
        // and "4.2e1" gives Double 42.0.
        return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
    }

    private String str() {
        expect('"');
        StringBuilder b = new StringBuilder();
        for (char c; (c = s.charAt(i++)) != '"'; ) {
            if (c == '\\') {
                c = s.charAt(i++);
                switch (c) {
                    case 'n' -> c = '\n';
                    case 't' -> c = '\t';
                    case 'r' -> c = '\r';
                    case 'b' -> c = '\b';
                    case 'f' -> c = '\f';
                    case 'u' -> { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                    // An escape letter that JSON does not define keeps its own character here, so
                    // \q reads as q, whereas JSON rejects it.
                    default -> { }
                }
            }
            b.append(c);
        }
        return b.toString();
    }

    private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    private boolean eat(char c) { ws(); if (i < s.length() && s.charAt(i) == c) { i++; return true; } return false; }

    private void expect(char c) { if (!eat(c)) throw err(); }

    private IllegalArgumentException err() { return new IllegalArgumentException("bad JSON at " + i); }

    static String write(Object v) { StringBuilder b = new StringBuilder(); write(b, v); return b.toString(); }

    private static void write(StringBuilder b, Object v) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                quote(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof Collection) {
            b.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) { b.append(sep); write(b, o); sep = ","; }
            b.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else {
            quote(b, v.toString());
        }
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}
