/**
 * Запись с двумя строковыми параметрами
 * Заглушка службы заказа по SMS (stand-in): сообщение не отправляется, флаг всегда false
 */
public final class ConfigEntry {

    /**
     * Флаг записи
     */
    public boolean enabled;

    /**
     * Создание записи; ключ и значение не сохраняются
     *
     * @param key   ключ
     * @param value значение
     */
    public ConfigEntry(String key, String value) {
        // Every new entry starts disabled, whatever key and value are passed.
        enabled = false;
    }
}
