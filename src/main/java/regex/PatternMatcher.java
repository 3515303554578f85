package regex;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc;

/**
 * Интерфейс для проверки соответствия строки шаблону
 */
public interface PatternMatcher {

    /**
     * Проверяет соответствие последовательности символов шаблону из описания
     *
     * @param input               Входная строка
     * @param metadata            описание с шаблоном
     * @param allowPrefixMismatch допускать ли совпадение только начала строки
     *
     * @return true, если строка соответствует шаблону
     */
    boolean matches(CharSequence input, PhoneNumberDesc metadata, boolean allowPrefixMismatch);
}
