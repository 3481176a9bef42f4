package me.ele.taobao.flash.sale.expression;

import me.ele.taobao.flash.sale.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Evaluates @data, @triple and @fun expressions inside strings, maps and lists.
 */
public class ExpressionEngine {

    private static final String LOG_TAG = "ETExpressionEngine";

    private final VariableProvider provider;

    private final FunctionProvider functions;

    /**
     * Maps each exact input string to its result. It grows without bound and is emptied only by
     * clearCache().
     */
    private final Map<String, Object> cache = new HashMap<>();

    private boolean cacheEnabled = true;

    private boolean strictMatching = false;

    public ExpressionEngine(VariableProvider provider, FunctionProvider functions) {
        this.provider = provider;
        this.functions = functions;
    }

    /**
     * Enable or disable strict expression matching.
     * Strict mode requires exact tag start/end boundaries.
     * Default mode allows flexible matching for edge cases.
     */
    public void setStrictMatching(boolean strict) {
        // Changing the mode does not clear the cache, so strings already cached keep the result
        // from the old mode.
        this.strictMatching = strict;
    }

    /**
     * Disabling keeps the stored entries; they are served again once caching is turned back on.
     */
    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    public void clearCache() {
        cache.clear();
    }

    /**
     * Evaluate the supplied value, recursively parsing maps and lists while leaving primitive values untouched.
     *
     * @param value the value to evaluate
     * @return the evaluated value
     */
    public Object evaluate(Object value) {
        if (value == null) {
            return null;
        }
        
        // Any failure returns the input unchanged rather than a partial result.
        try {
            if (value instanceof String) {
                return evaluateExpression((String) value);
            } else if (value instanceof Map) {
                return evaluateMap((Map<?, ?>) value);
            } else if (value instanceof List) {
                return evaluateList((List<?>) value);
            } else {
                // Primitive values (numbers, booleans, etc.) can be directly used
                return value;
            }
        } catch (Exception e) {
            // EXCEPTION: Failed to evaluate expression, return original value
            Logger2.error(LOG_TAG, "[ERROR] ETSchedule_ETExpressionEngine: Error parsing expression: " + value, e);
            return value;
        }
    }


    /**
     * Evaluate text or literal expressions, handling quoted constants and nested tags.
     *
     * @param value the provide string to evaluate
     * @return the evaluated value
     */
    private Object evaluateText(String value) {
        if (value == null) {
            return null;
        }
        String raw = value.trim();
        // The length check stops a lone "'" from counting as both the opening and the closing
        // quote.
        if (raw.startsWith("'") && raw.endsWith("'") && raw.length() >= 2) {
            String content = raw.substring(1, raw.length() - 1);
            Logger2.debug(LOG_TAG, "[DEBUG] ETSchedule_ETExpressionEngine: Processing literal: " + raw);
            Logger2.debug(LOG_TAG, "[DEBUG] ETSchedule_ETExpressionEngine: Literal content: " + content);
            if (containsTag(content)) {
                Logger2.debug(LOG_TAG, "[DEBUG] ETSchedule_ETExpressionEngine: Parsing literal with expressions: " + raw);
                Object parsed = evaluateExpression(content);
                Logger2.debug(LOG_TAG, "[DEBUG] ETSchedule_ETExpressionEngine: Literal parsed result: " + parsed);
                return parsed;
            }
            Logger2.debug(LOG_TAG, "[DEBUG] ETSchedule_ETExpressionEngine: Pure literal: " + raw + " -> " + content);
            return content;
        }
        return evaluate(raw);
    }

    /**
     * Core string evaluation method that parses expressions and handles string operations.
     *
     * @param expression the expression to evaluate
     * @return the evaluated result
     */
    private Object evaluateExpression(String expression) {
        // Blank input is returned as given, untrimmed and uncached.
        if (expression == null || expression.trim().isEmpty()) {
            return expression;
        }

        try {
            // Return the cached result when caching is enabled.
            if (cacheEnabled && cache.containsKey(expression)) {
                return cache.get(expression);
            }
            
            Object result;
            // The branch order matters. A quoted string without tags loses its quotes and its
            // content is never evaluated. A whole-string tag keeps the type of its result, such as
            // the Integer from @data{n, int}. Anything else becomes a String through template
            // expansion.
            if (isPureLiteral(expression)) {
                result = stripLiteralQuotes(expression.trim());
            } else if (isSingleExpression(expression)) {
                result = evaluateTagged(expression.trim());
            } else {
                result = expandTemplate(expression);
            }
            
            if (cacheEnabled) {
                cache.put(expression, result);
            }
            
            return result;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "[ERROR] ETSchedule_ETExpressionEngine: Error parsing string expression: " + expression, e);
            return expression;
        }
    }

    /**
     * Checks whether the entire string is a pure literal (single-quoted string without embedded tags).
     *
     * @param value the trimmed string to check
     * @return true if the string is a single-quoted literal and has no embedded tags
     */
    private boolean isPureLiteral(String value) {
        if (value == null) {
            return false;
        }
        String trimmed = value.trim();
        if (trimmed.startsWith("'") && trimmed.endsWith("'")) {
            // A lone "'" starts and ends with a quote, but it is not a literal.
            if (trimmed.length() < 2) {
                return false;
            }
            String content = trimmed.substring(1, trimmed.length() - 1);
            boolean isLiteral = !containsTag(content);
            Logger2.debug(LOG_TAG, "[DEBUG] ETSchedule_ETExpressionEngine: isPureLiteral check: " + trimmed + " -> " + isLiteral);
            return isLiteral;
        }
        return false;
    }

    private String stripLiteralQuotes(String literal) {
        if (literal == null) {
            return null;
        }
        String trimmed = literal.trim();
        if (trimmed.startsWith("'") && trimmed.endsWith("'") && trimmed.length() >= 2) {
            String content = trimmed.substring(1, trimmed.length() - 1);
            Logger2.debug(LOG_TAG, "[DEBUG] ETSchedule_ETExpressionEngine: Removing literal quotes: " + trimmed + " -> " + content);
            return content;
        }
        return trimmed;
    }

    /**
     * Checks if the string is a single expression (just one tag).
     *
     * @param value the trimmed string to check
     * @return true if the string is a single expression
     */
    private boolean isSingleExpression(String value) {
        String trimmed = value.trim();

        if (strictMatching) {
            // Strict matching: force "whole-string == single tag" semantics.
            // If the tag is not properly closed or there is trailing text, we will treat it as a template.
            int start;
            if (trimmed.startsWith("@data{")) {
                start = 6;
            } else if (trimmed.startsWith("@triple{")) {
                start = 8;
            } else if (trimmed.startsWith("@fun{")) {
                start = 5;
            } else {
                return false;
            }
            // start - 1 is the index of the opening brace. The tag counts as single only if its
            // matching brace is the last character: "@data{a}" has the brace at 5 and the close at
            // 7, which is length - 1, while "@data{a} x" fails.
            int end = findClosingBrace(trimmed, start - 1);
            return end == trimmed.length() - 1;
        }

        // Non-strict: startsWith/endsWith + single occurrence check.
        // This allows inputs like "Before @data{...} after" to be parsed as a template later.
        if (trimmed.startsWith("@data{") && trimmed.endsWith("}") && countOccurrences(trimmed, "@data{") == 1) {
            return true;
        } else if (trimmed.startsWith("@triple{") && trimmed.endsWith("}") && countOccurrences(trimmed, "@triple{") == 1) {
            return true;
        } else if (trimmed.startsWith("@fun{") && trimmed.endsWith("}") && countOccurrences(trimmed, "@fun{") == 1) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Count how many times a substring appears in the string.
     */
    private int countOccurrences(String str, String substr) {
        int count = 0;
        int index = 0;
        // substr must be non-empty or the index never advances. Matches are counted without
        // overlap.
        while ((index = str.indexOf(substr, index)) != -1) {
            count++;
            index += substr.length();
        }
        return count;
    }

    /**
     * Evaluate a single tagged expression (data, triple, or function).
     *
     * @param token the tagged expression
     * @return the evaluated result
     */
    private Object evaluateTagged(String token) {
        if (token.startsWith("@data{")) {
            return evaluateDataTag(token);
        }
        if (token.startsWith("@triple{")) {
            return evaluateTripleTag(token);
        }
        if (token.startsWith("@fun{")) {
            return evaluateFunctionTag(token);
        }
        return token;
    }

    /**
     * Expand a template string containing embedded tags, evaluating each tag incrementally.
     *
     * @param input the template string to expand
     * @return the expanded string
     */
    private String expandTemplate(String input) {
        String current = input;
        try {
            // Chained evaluation: a tag result can itself produce another tag, continue until stable/max iterations.
            // Safety: limit to avoid infinite loops for self-referential templates.
            // Expand iteratively because tags may contain other tags as arguments.
            for (int i = 0; i < 10; i++) {
                // At most 10 passes are made, stopping early once no tag remains or a pass changes
                // nothing. A tag whose result contains another tag is expanded on the next pass.
                // Text still holding tags after the tenth pass is returned as it is.
                if (!containsTag(current)) {
                    break;
                }
                String next = expandOnce(current);
                if (next.equals(current)) {
                    break;
                }
                current = next;
            }
            Logger2.debug(LOG_TAG, "[DEBUG] ETSchedule_ETExpressionEngine: String template parsed: " + input + " -> " + current);
            return current;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "[ERROR] ETSchedule_ETExpressionEngine: Error parsing string template: " + input, e);
            return current;
        }
    }

    /**
     * Single pass over the string: scans for @data/@triple/@fun tags, evaluates the outermost ones,
     * and appends plain text. Returns the partially expanded string; callers may invoke again to go deeper.
     *
     * @param input current string snapshot
     * @return expanded string (may still contain tags if nested dependencies remain)
     */
    private String expandOnce(String input) {
        StringBuilder sb = new StringBuilder();
        int cursor = 0;
        while (cursor < input.length()) {
            int start = minNonNegative(
                input.indexOf("@data{", cursor),
                input.indexOf("@triple{", cursor),
                input.indexOf("@fun{", cursor)
            );
            if (start == -1) {
                sb.append(input.substring(cursor));
                break;
            }
            sb.append(input.substring(cursor, start));
            // Tokenize and evaluate the outermost tag; nested tags will be processed in subsequent expandOnce calls
            // triggered by expandTemplate(), which loops until the string stabilizes.
            ExpressionToken token = findExpression(input, start);
            // For an unclosed tag only its '@' is copied and the scan moves one character on. Tags
            // inside the following text are still found, and the scan always advances.
            if (token == null) {
                sb.append(input.charAt(start));
                cursor = start + 1;
                continue;
            }
            try {
                Object value = evaluateByKind(token.text, token.kind);
                // A null result becomes empty text and others are inserted via toString(), so
                // typed results lose their type inside a template.
                sb.append(value != null ? value.toString() : "");
            } catch (Exception e) {
                Logger2.error(LOG_TAG, "[ERROR] ETSchedule_ETExpressionEngine: Error parsing expression: " + token.text, e);
                sb.append(token.text);
            }
            // token.end is the index just past the closing brace.
            cursor = token.end;
        }
        return sb.toString();
    }

    /**
     * Scans for a tag starting at {@code start} index and returns a token object with its text, kind, and end index.
     *
     * @param input the full input string
     * @param start the starting index of the tag
     * @return a ExpressionToken with tag information or null if invalid
     */
    private ExpressionToken findExpression(String input, int start) {
        int idContentStart;
        String kind;
        if (input.startsWith("@data{", start)) {
            idContentStart = start + 6;
            kind = "data";
        } else if (input.startsWith("@triple{", start)) {
            idContentStart = start + 8;
            kind = "triple";
        } else if (input.startsWith("@fun{", start)) {
            idContentStart = start + 5;
            kind = "fun";
        } else {
            return null;
        }
        // idContentStart - 1 is the '{' that ends the prefix.
        int end = findClosingBrace(input, idContentStart - 1);
        if (end == -1) {
            return null;
        }
        String text = input.substring(start, end + 1);
        return new ExpressionToken(text, kind, end + 1);
    }

    /**
     * Finds the matching closing brace for a given opening brace position.
     * Handles nested braces and quoted strings (braces inside quotes are ignored).
     *
     * @param input the input string
     * @param openIndex the index of the opening brace '{'
     * @return the index of the matching closing brace '}', or -1 if not found
     */
    private int findClosingBrace(String input, int openIndex) {
        // ' and " hide braces until the same quote character closes them. A backslash skips the
        // next character even outside quotes. An unterminated quote or brace gives -1. For
        // "@fun{f, '}'}" with the brace at 4, the quoted '}' is skipped and 11 is returned.
        if (openIndex >= input.length() || input.charAt(openIndex) != '{') {
            return -1;
        }

        int depth = 1;
        boolean inQuotes = false;
        char quoteChar = 0;
        boolean escape = false;

        for (int i = openIndex + 1; i < input.length(); i++) {
            char ch = input.charAt(i);

            if (escape) {
                escape = false;
                continue;
            }

            if (ch == '\\') {
                // Escape-aware scanning: the next character is skipped.
                escape = true;
                continue;
            }

            if (!inQuotes && (ch == '\'' || ch == '"')) {
                inQuotes = true;
                quoteChar = ch;
            } else if (inQuotes && ch == quoteChar) {
                inQuotes = false;
                quoteChar = 0;
            } else if (!inQuotes) {
                if (ch == '{') {
                    depth++;
                } else if (ch == '}') {
                    depth--;
                    if (depth == 0) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }


    /**
     * Evaluate a token given its type string and kind.
     *
     * @param token the expression token
     * @param kind the expression kind ("data", "triple", "fun")
     * @return the evaluated value
     */
    private Object evaluateByKind(String token, String kind) {
        switch (kind) {
            case "data":
                return evaluateDataTag(token);
            case "triple":
                return evaluateTripleTag(token);
            case "fun":
                return evaluateFunctionTag(token);
            default:
                return token;
        }
    }

    /**
     * Finds the minimum non-negative index among a list of indices.
     *
     * @param indices list of indices to compare
     * @return the smallest non-negative index, or -1 if all are -1
     */
    private int minNonNegative(int... indices) {
        int min = -1;
        for (int i : indices) {
            if (i >= 0 && (min == -1 || i < min)) {
                min = i;
            }
        }
        return min;
    }

    /**
     * Checks whether the input string contains any expression tags.
     *
     * @param value the string to check
     * @return true if the string contains any tag
     */
    private boolean containsTag(String value) {
        return value.contains("@data{") || value.contains("@triple{") || value.contains("@fun{");
    }

    /**
     * Evaluate the data tag, such as @data{userId, string}.
     *
     * @param token the data expression
     * @return the evaluated value
     */
    private Object evaluateDataTag(String token) {
        String fieldPath = "unknown";
        try {
            String content = extractTagBody(token, "@data{");
            if (content == null) {
                Logger2.warn(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Invalid @data expression format, returning empty: " + token);
                return "";
            }
            String[] parts = splitArguments(content);
            if (parts.length == 0) {
                Logger2.warn(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Empty @data expression, returning empty: " + token);
                return "";
            }
            // parts[0] is the variable path and parts[1] the optional type, "string" by default;
            // further parts are ignored.
            fieldPath = parts[0].trim();
            String castType = parts.length > 1 ? parts[1].trim() : "string";

            // Check if fieldPath is a string constant (quoted with single quotes)
            if (fieldPath.startsWith("'") && fieldPath.endsWith("'")) {
                // A quoted path is a constant and needs no lookup, so @data{'42', int} gives the
                // Integer 42.
                String constantValue = fieldPath.substring(1, fieldPath.length() - 1);
                return convertValue(constantValue, castType);
            }

            Object raw = lookupVariable(fieldPath);
            // A missing variable, or a null provider, gives empty text whatever the type, not the
            // type's default value.
            if (raw == null) {
                Logger2.warn(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Variable not found: '" + fieldPath + "', returning empty string");
                return "";
            }
            return convertValue(raw, castType);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Error parsing @data expression for path '" + fieldPath + "', returning empty: " + token, e);
            return "";
        }
    }

    /**
     * Convert raw value to the specified type, with fallback to string on failure.
     *
     * @param raw the raw value
     * @param castType the target type name
     * @return the converted value
     */
    private Object convertValue(Object raw, String castType) {
        try {
            return castToType(raw, castType);
        } catch (Exception e) {
            // Downgrade to string when conversion fails.
            Logger2.warn(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Type conversion failed for type '" + castType + "', returning string value");
            return raw != null ? raw.toString() : "";
        }
    }

    /**
     * Evaluate the triple tag, such as @triple{condition, trueValue, falseValue}.
     *
     * @param token the triple expression
     * @return the evaluated value
     */
    private Object evaluateTripleTag(String token) {
        String falseValue = null;
        try {
            String content = extractTagBody(token, "@triple{");
            if (content == null) {
                Logger2.warn(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Failed to extract content from triple expression, returning empty: " + token);
                return "";
            }

            String[] parts = splitArguments(content);
            // Exactly three parts are required. Commas inside quotes or nested braces do not
            // split, so @triple{@data{a}, 'x,y', @fun{f, 1, 2}} has three parts.
            if (parts.length != 3) {
                Logger2.warn(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Invalid triple expression format, expected 3 parts but got " 
                    + parts.length + ", returning empty: " + token);
                return "";
            }

            String condition = parts[0].trim();
            String trueToken = parts[1].trim();
            falseValue = parts[2].trim();

            // First evaluate falseValue as default/fallback
            Object result = evaluateTripleBranch(falseValue);

            // Then evaluate branches for actual use
            Object trueValue = evaluateTripleBranch(trueToken);
            Object falseVal = result; // already evaluated

            // Both branches were already evaluated above, so an @fun in the branch that is not
            // chosen still runs. A condition that cannot be evaluated counts as false and selects
            // the false branch.
            boolean outcome = evaluateCondition(condition);
            Object finalValue = outcome ? trueValue : falseVal;
            Logger2.debug(LOG_TAG, "[DEBUG] ETSchedule_ETExpressionEngine: @triple condition=" + outcome + ", result=" + finalValue + ", expr=" + token);
            return finalValue;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Error parsing triple expression, using falseValue as fallback: " + token, e);
            // RUNTIME_EXCEPTION: Evaluation failed, return falseValue (default) if available, otherwise empty string
            if (falseValue != null) {
                try {
                    return evaluateTripleBranch(falseValue);
                } catch (Exception fallbackEx) {
                    return "";
                }
            }
            return "";
        }
    }

    private Object evaluateTripleBranch(String branch) {
        try {
            // A quoted branch loses its quotes and is evaluated only if it holds a tag; an
            // unquoted branch goes through evaluate. A null result becomes empty text.
            Object evaluated = evaluateText(branch);
            return evaluated == null ? "" : evaluated;
        } catch (Exception e) {
            Logger2.warn(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Failed to parse triple parameter, returning empty: " + branch);
            return "";
        }
    }

    private boolean evaluateCondition(String condition) {
        try {
            return evaluateComparison(condition);
        } catch (Exception e) {
            Logger2.warn(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Condition evaluation failed, defaulting to false: " + condition);
            return false;
        }
    }

    /**
     * Evaluate the function tag, such as @fun{functionName, arg1, arg2}.
     *
     * @param token the function expression
     * @return the evaluated value
     */
    private Object evaluateFunctionTag(String token) {
        String functionName = "unknown";
        try {
            String content = extractTagBody(token, "@fun{");
            if (content == null) {
                Logger2.warn(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Invalid @fun expression format, returning empty: " + token);
                return "";
            }

            String[] tokens = splitArguments(content);
            if (tokens.length == 0) {
                Logger2.warn(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Invalid fun expression format, returning empty: " + token);
                return "";
            }
            functionName = tokens[0].trim();
            // Remove single quotes from function name if present
            if (functionName.startsWith("'") && functionName.endsWith("'")) {
                functionName = functionName.substring(1, functionName.length() - 1);
            }
            Object[] args = new Object[tokens.length - 1];
            for (int i = 1; i < tokens.length; i++) {
                try {
                    // Each argument goes through evaluate. 'x' arrives as x, tags are resolved and
                    // may arrive typed, and other text arrives trimmed.
                    args[i - 1] = evaluate(tokens[i].trim());
                } catch (Exception e) {
                    Logger2.warn(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Failed to parse arg[" + (i - 1) + "], using empty string");
                    args[i - 1] = "";
                }
            }

            // Check function registry first, return empty string if not found instead of throwing
            if (functions == null || !functions.isRegistered(functionName)) {
                Logger2.warn(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Function not found: '" + functionName + "', returning empty string instead of failing");
                return "";
            }

            Object result = functions.invoke(functionName, args);
            return result != null ? result : "";
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Error executing function '" + functionName + "', returning empty: " + token, e);
            return "";
        }
    }

    /**
     * Extract the body content from a tag expression, removing the prefix and closing brace.
     *
     * @param token the full tagged expression
     * @param prefix the tag prefix (e.g., "@data{", "@triple{", "@fun{")
     * @return the content inside the braces, or null if invalid format
     */
    private String extractTagBody(String token, String prefix) {
        if (!token.startsWith(prefix) || !token.endsWith("}")) {
            return null;
        }
        // "@data{}" has prefix length 6 and total length 7, so its body is empty.
        if (prefix.length() >= token.length() - 1) {
            return "";
        }
        return token.substring(prefix.length(), token.length() - 1);
    }

    /**
     * Splits the argument list respecting quotes, escapes, commas and braces.
     * This is the core tokenizer for parsing function arguments, properly handling:
     * - Single quotes and double quotes
     * - Escape sequences (\)
     * - Nested braces with comma handling
     * - Trimming whitespace around segments
     *
     * @param expression the expression containing comma-separated arguments
     * @return array of trimmed argument strings
     */
    private String[] splitArguments(String expression) {
        // "f, @data{x, int}, 'a,b'" yields "f", "@data{x, int}" and "'a,b'". Quotes and
        // backslashes stay in the tokens. Empty input yields no tokens.
        List<String> tokens = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inQuotes = false;
        char quoteChar = 0;
        boolean escape = false;
        int braceDepth = 0;
        for (int i = 0; i < expression.length(); i++) {
            char ch = expression.charAt(i);
            if (escape) {
                current.append(ch);
                escape = false;
                continue;
            }
            if (ch == '\\') {
                current.append(ch);
                escape = true;
                continue;
            }
            if (!inQuotes && (ch == '\'' || ch == '"')) {
                inQuotes = true;
                quoteChar = ch;
                current.append(ch);
                continue;
            }
            if (inQuotes && ch == quoteChar) {
                inQuotes = false;
                quoteChar = 0;
                current.append(ch);
                continue;
            }
            if (!inQuotes && ch == '{') {
                braceDepth++;
                current.append(ch);
                continue;
            }
            if (!inQuotes && ch == '}') {
                braceDepth--;
                current.append(ch);
                continue;
            }
            if (!inQuotes && ch == ',' && braceDepth == 0) {
                tokens.add(current.toString().trim());
                current = new StringBuilder();
                continue;
            }
            current.append(ch);
        }
        // The length is checked before trimming. A trailing comma adds no token, but a comma
        // followed by spaces adds an empty one, and ",a" yields "" and "a".
        if (current.length() > 0) {
            tokens.add(current.toString().trim());
        }
        return tokens.toArray(new String[0]);
    }


    /**
     * Evaluate a comparison expression.
     *
     * @param expression expression such as number > 10 or a single value
     * @return true when condition matches
     */
    private boolean evaluateComparison(String expression) {
        try {
            // The pattern splits at the first operator found from the left, trying >= and <=
            // before > and <. "@data{n, int} >= 10" gives left "@data{n, int}", operator ">=" and
            // right "10". Text with no operator is judged by isTruthy.
            Matcher matcher = CONDITION_PATTERN.matcher(expression);
            if (matcher.find()) {
                String leftTerm = matcher.group(1).trim();
                String operator = matcher.group(2).trim();
                String rightTerm = matcher.group(3).trim();
                // Each side is evaluated separately, so quoted terms lose their quotes and tags
                // are resolved, and both results are cached.
                Object left = evaluate(leftTerm);
                Object right = evaluate(rightTerm);
                return compareValues(left, operator, right);
            } else {
                Object value = evaluate(expression);
                return isTruthy(value);
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "[ERROR] ETSchedule_ETExpressionEngine: Error evaluating condition: " + expression, e);
            return false;
        }
    }

    /**
     * Compare two values with the given operator.
     * Handles null/empty values gracefully: if both are empty, == returns true; if one is empty, != returns true.
     *
     * @param left left value
     * @param operator comparison operator (==, !=, >, <, >=, <=)
     * @param right right value
     * @return comparison result, or false on error
     */
    private boolean compareValues(Object left, String operator, Object right) {
        try {
            // Handle empty value comparisons gracefully
            boolean leftEmpty = isEmptyValue(left);
            boolean rightEmpty = isEmptyValue(right);

            // Both empty: == is true, != is false
            if (leftEmpty && rightEmpty) {
                switch (operator) {
                    case "==":
                        return true;
                    case "!=":
                        return false;
                    default:
                        return false;
                }
            }

            // One empty: == is false, != is true
            if (leftEmpty || rightEmpty) {
                switch (operator) {
                    case "==":
                        return false;
                    case "!=":
                        return true;
                    default:
                        return false;
                }
            }

            // Both non-empty: normal comparison
            if (left instanceof Number || isNumeric(left)) {
                return compareNumbers(left, operator, right);
            } else if (left instanceof Boolean) {
                return compareBooleans(left, operator, right);
            } else {
                return compareStrings(left, operator, right);
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "[WARN] ETSchedule_ETExpressionEngine: Error comparing values, returning false: " + left + " " + operator + " " + right, e);
            return false;
        }
    }

    /**
     * Check if a value is empty (null or empty string).
     */
    private boolean isEmptyValue(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof String) {
            return ((String) value).isEmpty();
        }
        return false;
    }

    /**
     * Compare two numbers with the given operator.
     *
     * @param left left number (Number or numeric string)
     * @param operator comparison operator (==, !=, >, <, >=, <=)
     * @param right right number (Number or numeric string)
     * @return comparison result
     */
    private boolean compareNumbers(Object left, String operator, Object right) {
        double l = toDouble(left);
        double r = toDouble(right);
        switch (operator) {
            case "==":
                // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0,
                // unlike the relational operators below.
                return Double.compare(l, r) == 0;
            case "!=":
                return Double.compare(l, r) != 0;
            case ">":
                return l > r;
            case "<":
                return l < r;
            case ">=":
                return l >= r;
            case "<=":
                return l <= r;
            default:
                return false;
        }
    }

    /**
     * Compare two booleans with the given operator.
     *
     * @param left left boolean value
     * @param operator comparison operator (== or !=)
     * @param right right boolean value
     * @return comparison result
     */
    private boolean compareBooleans(Object left, String operator, Object right) {
        boolean l = toBoolean(left);
        boolean r = toBoolean(right);
        switch (operator) {
            case "==":
                return l == r;
            case "!=":
                return l != r;
            default:
                return false;
        }
    }

    /**
     * Compare two strings with the given operator.
     *
     * @param left left string value
     * @param operator comparison operator (==, !=, >, <, >=, <=)
     * @param right right string value
     * @return comparison result (lexicographic comparison for >, <, >=, <=)
     */
    private boolean compareStrings(Object left, String operator, Object right) {
        String l = toText(left);
        String r = toText(right);
        switch (operator) {
            case "==":
                return l.equals(r);
            case "!=":
                return !l.equals(r);
            case ">":
                // Comparison is by UTF-16 code units, so "Z" < "a" is true.
                return l.compareTo(r) > 0;
            case "<":
                return l.compareTo(r) < 0;
            case ">=":
                return l.compareTo(r) >= 0;
            case "<=":
                return l.compareTo(r) <= 0;
            default:
                return false;
        }
    }

    /**
     * Cast value to the specified type.
     */
    private Object castToType(Object value, String castType) {
        // A null value gives the type's default, for example 0 for int.
        if (value == null) {
            return defaultValueForType(castType);
        }
        try {
            switch (castType.toLowerCase()) {
                case "int":
                case "integer":
                    if (value instanceof Number) {
                        return ((Number) value).intValue();
                    }
                    // A Number is truncated by intValue, so 3.9 becomes 3. Text such as "3.5"
                    // fails parseInt and gets the default 0 from the catch below.
                    return Integer.parseInt(value.toString());
                case "long":
                    if (value instanceof Number) {
                        return ((Number) value).longValue();
                    }
                    return Long.parseLong(value.toString());
                case "float":
                case "double":
                    // "float" also yields a Double.
                    if (value instanceof Number) {
                        return ((Number) value).doubleValue();
                    }
                    return Double.parseDouble(value.toString());
                case "bool":
                case "boolean":
                    return toBoolean(value);
                case "string":
                // Unknown type names yield the string form. Names are matched ignoring letter
                // case.
                default:
                    return value.toString();
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "[ERROR] ETSchedule_ETExpressionEngine: Error converting value to type " + castType + ": " + value, e);
            return defaultValueForType(castType);
        }
    }

    /**
     * Default value for the given type name.
     * Used by @data tag parameters.
     */
    private Object defaultValueForType(String castType) {
        switch (castType.toLowerCase()) {
            case "int":
            case "integer":
                return 0;
            case "long":
                return 0L;
            case "float":
            case "double":
                return 0.0;
            case "bool":
            case "boolean":
                return false;
            case "string":
            default:
                return "";
        }
    }

    /**
     * Evaluate a map, parsing each value.
     *
     * @param input the map to evaluate
     * @return the evaluated map
     */
    private Map<String, Object> evaluateMap(Map<?, ?> input) {
        // Keys are stored by their toString() text in a new HashMap. Entry order is not kept, keys
        // with equal text collapse into one, and the input map is not changed.
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> entry : input.entrySet()) {
            try {
                result.put(entry.getKey().toString(), evaluate(entry.getValue()));
            } catch (Exception e) {
                Logger2.error(LOG_TAG, "[ERROR] ETSchedule_ETExpressionEngine: Error parsing map entry: " + entry.getKey(), e);
                result.put(entry.getKey().toString(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * Evaluate a list, parsing each item.
     *
     * @param input the list to evaluate
     * @return the evaluated list
     */
    private List<Object> evaluateList(List<?> input) {
        // The new list keeps size and order. An item whose evaluation throws is copied unchanged.
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            try {
                result.add(evaluate(input.get(i)));
            } catch (Exception e) {
                Logger2.error(LOG_TAG, "[ERROR] ETSchedule_ETExpressionEngine: Error parsing list item at index: " + i, e);
                result.add(input.get(i));
            }
        }
        return result;
    }

    /**
     * Look up a variable value by path.
     */
    private Object lookupVariable(String path) {
        return provider != null ? provider.getVariable(path) : null;
    }

    /**
     * Whether the value is considered true.
     */
    private boolean isTruthy(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // NaN counts as true, since NaN != 0.0.
            return ((Number) value).doubleValue() != 0.0;
        }
        if (value instanceof String) {
            String text = (String) value;
            // Only the exact texts "", "false" and "0" are false. "False" and "0.0" are true, as
            // is every non-null object that is not a Boolean, Number or String.
            return !(text.isEmpty() || text.equals("false") || text.equals("0"));
        }
        return true;
    }

    /**
     * Converts to double.
     */
    private double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Converts to boolean.
     */
    private boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0.0;
        }
        // Only "true", "1" and "yes", in any letter case, give true; every other text is false.
        String str = value.toString().toLowerCase();
        return "true".equals(str) || "1".equals(str) || "yes".equals(str);
    }

    /**
     * Converts to text.
     */
    private String toText(Object value) {
        return value != null ? value.toString() : "";
    }

    /**
     * Whether the value looks like a numeric string.
     */
    private boolean isNumeric(Object value) {
        if (value == null) {
            return false;
        }
        try {
            // parseDouble also accepts forms such as "1e3", "NaN", "Infinity" and text with
            // surrounding whitespace, so these take the numeric path.
            Double.parseDouble(value.toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static final Pattern CONDITION_PATTERN = Pattern.compile("(.+?)\\s*(>=|<=|==|!=|>|<)\\s*(.+)");

    /**
     * text is the whole tag from the '@' through the closing brace; end is the index just past it.
     */
    private static class ExpressionToken {
        String text;
        String kind;
        int end;
        ExpressionToken(String text, String kind, int end) {
            this.text = text;
            this.kind = kind;
            this.end = end;
        }
    }

    @FunctionalInterface
    private interface ValueLookup {
        Object resolve(String identifier);
    }
}
