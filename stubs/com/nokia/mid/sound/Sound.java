package com.nokia.mid.sound;

/**
 * Заглушка Nokia UI API (stand-in): динамик телефона.
 * Это устройство, поэтому заглушка звука не издаёт: она хранит
 * тоновые данные и помнит, играет ли мелодия.
 */
public class Sound {

    /**
     * Формат тоновых данных (Smart Messaging)
     */
    public static final int FORMAT_TONE = 1;

    private final byte[] data;
    private final int format;
    private boolean playing;

    public Sound(byte[] data, int type) {
        this.data = data;
        this.format = type;
    }

    /**
     * Запуск мелодии; loop - число повторов
     */
    public void play(int loop) {
        playing = data != null && format == FORMAT_TONE;
    }

    public void stop() {
        playing = false;
    }
}
