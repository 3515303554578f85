package regex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Потокобезопасный кэш скомпилированных шаблонов типа Pattern
 *
 */
public class PatternCache {
    private LruMap cache;

    /**
     * Создает кэш заданного размера
     *
     * @param size максимальное число шаблонов в кэше
     */
    public PatternCache(int size) {
        this.cache = new LruMap(size);
    }

    /**
     * Возвращает сохраненный в кэше или вновь
     * скомпилированный объект шаблона
     *
     * @param regex регулярное выражение
     *
     * @return объект шаблона
     */
    public Pattern getPattern(String regex) {
        // get and put are locked separately. Two threads that miss on the same regex may both
        // compile it, and the later put replaces the earlier entry.
        Pattern pattern = (Pattern) this.cache.get(regex);
        if (pattern == null) {
            pattern = Pattern.compile(regex);
            this.cache.put(regex, pattern);
        }
        return pattern;
    }


    /**
     * Хранилище недавно использованных объектов ограниченного объема.
     * Давно не использованные записи вытесняются автоматически (LRU)
     *
     */
    private static class LruMap {

        private LinkedHashMap map;

        private int maxSize;

        /**
         * Создает LRU-хранилище заданного размера
         *
         * @param maxSize Размер кэша
         */
        public LruMap(int maxSize) {
            this.maxSize = maxSize;
            // Sized so that maxSize entries fit under the 0.75 load factor without rehashing. For
            // 100: 100*4/3+1 = 134, and 134*0.75 = 100.5.
            int initialCapacity = (maxSize * 4 / 3) + 1;
            // Access order is true, so get moves an entry to the end and the eldest entry is the
            // least recently used.
            this.map = new LinkedHashMap(initialCapacity, 0.75f, true) {

                @Override
                protected boolean removeEldestEntry(Map.Entry e) {
                    // Checked after each put, so the size never stays above maxSize. With maxSize
                    // 0, every entry is dropped as soon as it is added.
                    return size() > LruMap.this.maxSize;
                }
            };
        }

        /**
         * Кладет объект в кэш
         *
         * @param key   Ключ
         * @param value Значение
         */
        public synchronized void put(Object key, Object value) {
            this.map.put(key, value);
        }

        /**
         * Получает объект из кэша
         *
         * @param key ключ
         *
         * @return объект с заданным ключом или null
         */
        public synchronized Object get(Object key) {
            // Synchronized even for reads, because get in access order reorders the LinkedHashMap.
            return this.map.get(key);
        }
    }
}
