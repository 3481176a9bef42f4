/*
 * Turns an expression source string into Tokens that carry text, a type code and a source range.
 * _nextToken skips whitespace and comments, counting newlines into line. It then scans one
 * identifier (3), number (2), quoted string (1), operator (4) or unrecognized character (0).
 * nextToken hands out tokens, draining the queue that lookAhead filled before scanning fresh ones,
 * so peeked tokens come back in the same order. End of input and a lexical error both return null;
 * an error also records a message in error.
 */
package com.lorrezo.android.mist.core.expression;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Lexer {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The same text held as a String and as a char array; scanning indexes src, and substrings are
     * taken from source.
     */
    String source;
    char[] src;

    /**
     * pointer is the index of the next unread char, length is the text length, and line is the
     * number of newlines passed so far.
     */
    int pointer, length, line;
    /**
     * Tokens scanned by lookAhead but not yet consumed, oldest first.
     */
    LinkedList lookAheadStack;

    /**
     * Message of the most recent lexical failure; init does not clear it.
     */
    String error;
    Token lastToken;

    Lexer(String src) {
        init(src);
    }

    /**
     * Resets position, line count and lookahead, so one Lexer can be reused on new text.
     */
    void init(String src) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82373")) {
            ipChange$.ipc$dispatch("82373", new Object[]{this, src});
            return;
        }
        source = src;
        this.src = source.toCharArray();
        length = source.length();
        pointer = 0;
        line = 0;
        lookAheadStack = new LinkedList();
    }

    Token nextToken() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82392")) {
            return (Token)ipChange$.ipc$dispatch("82392", new Object[]{this});
        }
        // Buffered tokens must be returned first, or tokens peeked with lookAhead would be
        // skipped.
        if (lookAheadStack.size() > 0) {
            lastToken = ((Token) lookAheadStack.removeFirst());
        } else {
            lastToken = _nextToken();
        }
        return lastToken;
    }

    Token lookAhead() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82379")) {
            return (Token)ipChange$.ipc$dispatch("82379", new Object[]{this});
        }
        return lookAhead(0);
    }

    Token lookAhead(int howMuch) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82385")) {
            return (Token)ipChange$.ipc$dispatch("82385", new Object[]{this, Integer.valueOf(howMuch)});
        }
        // Scans until the queue has an entry at index howMuch, e.g. lookAhead(1) buffers two
        // tokens. If input ends or an error occurs first, it returns null and keeps what it
        // buffered.
        while (lookAheadStack.size() <= howMuch) {
            Token token = _nextToken();
            if (token == null) return null;
            lookAheadStack.add(token);
        }
        return (Token) lookAheadStack.get(howMuch);
    }

    void skipSpace() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82406")) {
            ipChange$.ipc$dispatch("82406", new Object[]{this});
            return;
        }
        // Only space, tab, CR and LF are skipped; other whitespace such as form feed reaches the
        // operator switch and becomes a type 0 token.
        while (pointer < length) {
            switch (src[pointer]) {
                case ' ':
                case '\t':
                case '\r':
                    break;
                case '\n':
                    line++;
                    break;
                default:
                    return;
            }
            pointer++;
        }
    }

    Pattern numberRegex() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82397")) {
            return (Pattern)ipChange$.ipc$dispatch("82397", new Object[]{this});
        }
        Regex rb = Regex.getInstance();
        return rb.numberRegex;
    }

    Pattern unicodeRegex() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82412")) {
            return (Pattern)ipChange$.ipc$dispatch("82412", new Object[]{this});
        }
        Regex rb = Regex.getInstance();
        return rb.unicodeRegex;
    }

    Token _nextToken() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"82348")) {
            return (Token)ipChange$.ipc$dispatch("82348", new Object[]{this});
        }
        boolean hasMore = false;
        int tokenType = 0;
        String content;
        skipSpace();
        int start = pointer;
        // EOF
        if (pointer >= length) return null;
        char ch = src[pointer];

        // Identifiers start with _, $ or a letter and continue with those or digits, e.g. "a1$b"
        // is one token.
        if (ch == '_' || Character.isLetter(ch) || ch == '$') {
            // IDENTIFIER
            pointer++;
            // The guard is needed because the do-while reads src before testing the bound.
            if (pointer < length)
                do {
                    ch = src[pointer];
                    if (!(ch == '_' || ch == '$' || Character.isLetter(ch) || Character.isDigit(ch))) {
                        break;
                    }
                    pointer++;
                } while (pointer < length);

            content = source.substring(start, pointer);
            tokenType = 3;
        } else if (Character.isDigit(ch)) {
            // The anchored regex is matched against the rest of the text and takes the number
            // prefix: "12.5e3+x" yields "12.5e3", and "0123" yields only "0". Character.isDigit
            // also accepts non-ASCII digits, which \d does not, so find can fail.
            String sub = source.substring(start);
            Matcher matcher = numberRegex().matcher(sub);
            //未能成功识别，返回null
            if (!matcher.find()) {
                error = "illegal number format";
                return null;
            }
            // Matcher offsets are relative to sub, so start is added back; with the ^ anchor
            // matcher.start() is 0.
            sub = source.substring(matcher.start() + start, matcher.end() + start);
            //pointer前移
            pointer = matcher.end() + start;
            content = sub;
            tokenType = 2;
        } else if (ch == '"' || ch == '\'') {
            // String begin
            boolean terminateFound = false;

            // Holds the decoded characters; the quotes themselves are not included.
            StringBuilder buffer = new StringBuilder();
            do {
                // The pre-increment skips the opening quote on the first pass and leaves pointer
                // on the char being examined.
                if (++pointer >= length) break;

                ch = src[pointer];

                if (ch == '\\') {
                    pointer++;
                    char c = 0;
                    boolean error = false;
                    if (pointer < length) {
                        ch = src[pointer];

                        switch (ch) {
                            case '\"':
                                c = '\"';
                                break;
                            case '\'':
                                c = '\'';
                                break;
                            case '\\':
                                c = '\\';
                                break;
                            case '/':
                                c = '/';
                                break;
                            case 'b':
                                c = '\b';
                                break;
                            case 'f':
                                c = '\f';
                                break;
                            case 'n':
                                c = '\n';
                                break;
                            case 'r':
                                c = '\r';
                                break;
                            case 't':
                                c = '\t';
                                break;
                            case 'u':
                                /* unicode char，基于正则匹配解析 */
                                if ((pointer + 4) < length) {
                                    String unicode = source.substring(pointer + 1, pointer + 5);
                                    Matcher ms = unicodeRegex().matcher(unicode);
                                    boolean res = ms.find();
                                    if (!res) {
                                        this.error = "illegal number format";
                                        return null;
                                    }
                                    // Since the substring has exactly four chars and the regex
                                    // requires four hex digits, the match covers all of it.
                                    c = (char) (int) Integer.decode("0x" + unicode.substring(ms.start(), ms.end()).toLowerCase());
                                    pointer = pointer + 4;
                                } else {
                                    // 剩余字符不足时写入空字符
                                    c = 0;
                                }
                                break;

                            default:
                                error = true;
                        }
                    } else error = true;

                    if (error) {
                        this.error = "illegal escaped character";
                        return null;
                    }

                    buffer.append(c);
                    continue;
                }

                // A raw newline inside quotes is an error, while the escape \n is accepted above.
                if (ch == 0x0A) {
                    this.error = "unclosed string literal at end of line";
                    return null;
                }
                if (ch == '\t') {
                    this.error = "tab character in string is not allowed";
                    return null;
                }
                // Only the quote char that opened the literal closes it, so 'a"b' keeps the double
                // quote as content.
                if (ch == src[start]) {
                    terminateFound = true;
                    break;
                }
                buffer.append(ch);
            } while (true);

            if (!terminateFound) {
                this.error = "unclosed string literal at end of file";
                return null;
            }

            // Steps past the closing quote, so the token range covers both quotes.
            pointer++;
            content = buffer.toString();
            tokenType = 1;
        } else {
            // 运算符类型为4；单个的'='、'&'、'|'及无法识别的字符类型为0
            tokenType = 4;
            switch (ch) {
                case '!':
                    // The three-char "!==" is tried first; pointer ends on its last char, and the
                    // shared increment below moves past it.
                    if (pointer + 2 < length && src[pointer + 1] == '=' && src[pointer + 2] == '=') {
                        pointer += 2;
                        break;
                    }
                    // 没找到三字符, 继续查找二字符 !=
                    if (++pointer >= length || src[pointer] != '=') pointer--;
                    break;

                case '<':
                case '>':
                    // Either "<=" / ">=" or the single char.
                    if (++pointer >= length || src[pointer] != '=') pointer--;
                    break;

                case '=':
                case '&':
                case '|':
                    // Any of =, & or | followed by "==" forms one three-char token, so "===" and
                    // also "&==" are accepted; otherwise the doubled forms "==", "&&" and "||" are
                    // tried.
                    if (pointer + 2 < length && src[pointer + 1] == '=' && src[pointer + 2] == '=') {
                        pointer += 2;
                        break;
                    }
                    // 没找到三字符, 继续查找重复的二字符
                    if (++pointer >= length || src[pointer] != ch) {
                        pointer--;
                        tokenType = 0;
                    }
                    break;

                case '-':
                    // Either "->" or a plain minus.
                    if (++pointer >= length || src[pointer] != '>') pointer--;
                    break;

                case '/':
                    pointer++;
                    // MLComment
                    if (pointer < length) {
                        // A // comment runs up to, but not including, the newline, which skipSpace
                        // then counts; the token after the comment is returned by recursion.
                        ch = src[pointer];
                        if (ch == '/') {
                            while (++pointer < length) {
                                ch = src[pointer];
                                if (ch == '\n') break;
                            }
                            return nextToken();

                        } else if (ch == '*') {
                            if (++pointer < length && src[pointer] == '\n') {
                                line++;
                            }
                            do {
                                if (++pointer >= length) break;

                                ch = src[pointer];
                                if (ch == '\n') {
                                    line++;
                                    continue;
                                }
                                // A block comment ends at the first "/" whose previous char is
                                // "*"; pointer moves past it before recursing.
                                if (ch == '/' && src[pointer - 1] == '*') {
                                    pointer++;
                                    hasMore = true;
                                    break;
                                }
                            } while (true);
                            if (!hasMore) {
                                this.error = "unclosed comment block at end of file";
                                return null;
                            }
                            return nextToken();
                        }
                    }
                    // A lone slash is an operator token; the step back undoes the peek.
                    pointer--;
                    break;

                case '%':
                case ':':
                case '[':
                case ']':
                case '(':
                case ')':
                case '*':
                case '+':
                case ',':
                case '.':
                case '?':
                case '{':
                case '}':
                    // Single-char operators need no extra scanning.
                    break;

                default:
                    tokenType = 0;
                    break;
            }
            // Every operator branch leaves pointer on the token's last char, so one increment
            // makes content span the whole token.
            pointer++;
            content = source.substring(start, pointer);
        }

        // The range is built from the start offset and the count of consumed chars, which for
        // strings includes the quotes and any escape text.
        return new Token(content, tokenType, new Token.Range(start, pointer - start));
    }

    /**
     * char tools
     *
     */
    public static class Regex {
        private static transient /* synthetic */ IpChange $ipChange;


        /**
         * Matches an integer part without leading zeros, an optional fraction with at least one
         * digit and an optional signed exponent.
         */
        final Pattern numberRegex = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");
        final Pattern unicodeRegex = Pattern.compile("^[a-fA-F0-9]{4}");
        /**
         * Created once on first use with double-checked locking; volatile makes the constructed
         * instance visible to other threads, and every Lexer shares its compiled patterns.
         */
        static volatile Regex sInstance;
        static final Object lock = new Object();

        static Regex getInstance() {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$,"82260")) {
                return (Regex)ipChange$.ipc$dispatch("82260", new Object[0]);
            }
            if (sInstance == null) {
                synchronized (lock) {
                    if (sInstance == null) {
                        sInstance = new Regex();
                    }
                }
            }
            return sInstance;
        }

        Regex() {
        }
    }
}
