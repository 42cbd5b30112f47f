package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Заглушка Nokia UI API (stand-in): холст на весь экран телефона.
 * Настоящий класс есть только в прошивке Nokia; здесь это обычный
 * Canvas MIDP 2.0, переведённый в полноэкранный режим.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
