package regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc;

/**
 * Реализация интерфейса проверки на основе регулярных выражений
 */
public final class RegexPatternMatcher
        implements PatternMatcher {

    /**
     * Compiled patterns are shared by all calls on this instance, up to 100 of them.
     */
    private final PatternCache patternCache = new PatternCache(100);

    private RegexPatternMatcher() {
    }

    /**
     *
     * @param input   Строка
     * @param pattern регулярное выражение
     * @param z       результат, если совпадает только начало строки
     * @return true, если строка соответствует регулярному выражению
     *
     */
    private static boolean matchesFully(CharSequence input, Pattern pattern, boolean z) {
        // The match must start at the beginning of the input. If only a prefix matches, z decides
        // the result: pattern \d{3} on "1234" passes lookingAt, fails matches, and returns z.
        Matcher matcher = pattern.matcher(input);
        if (!matcher.lookingAt())
            return false;
        if (matcher.matches()) {
            return true;
        }
        return z;
    }

    /**
     * Создает новый экземпляр
     *
     * @return новый экземпляр
     *
     */
    public static PatternMatcher create() {
        return new RegexPatternMatcher();
    }

    /**
     * Проверяет соответствие последовательности символов шаблону из описания
     *
     * @param sequence            Входная строка
     * @param metadata            описание с шаблоном
     * @param allowPrefixMismatch допускать ли совпадение только начала строки
     * @return true, если строка соответствует регулярному выражению
     */
    @Override
    public boolean matches(CharSequence sequence, PhoneNumberDesc metadata, boolean allowPrefixMismatch) {
        String regex = metadata.getNationalNumberPattern();
        // An empty pattern always gives false and is never compiled or cached.
        if (regex.length() == 0) {
            return false;
        }
        Pattern pattern2 = this.patternCache.getPattern(regex);
        return RegexPatternMatcher.matchesFully(sequence, pattern2, allowPrefixMismatch);
    }
}
