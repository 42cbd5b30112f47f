/*
 * MIDlet entry point that keeps the game's shared state in static fields. The constructor fills in
 * speeds, limits, image array sizes and menu strings. startApp opens the record store and loads
 * either the saved settings and scores or the defaults. It then loads the logo and start images,
 * shows the InputState menu and starts the tone music. pauseApp halts a running GameLoop and
 * returns to the menu in its resume form. Scores and settings are kept as a single record, and
 * game images are read from packed resource files.
 */
import com.nokia.mid.sound.Sound;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class xform123 extends MIDlet
{
	/**
	 * Created once in startApp; a non-null value tells startApp the application has already been
	 * started.
	 */
	public static InputState Menu;
	public static GameLoop Game;
// Здесь хранится информация, необходимая для MIDP
	public static xform123 Instance;
// Пункты меню
	public static final int MENU_STATUS_LOGO = 0;
	public static final int MENU_STATUS_MAIN = 1;
	public static final int MENU_STATUS_HELP = 2;
	public static final int MENU_STATUS_OPTION = 3;
	public static final int MENU_STATUS_RECORDS = 4;
	public static final int MENU_STATUS_RESUME = 5;
	public static final int MENU_STATUS_ABOUT = 6;
// Ограничения по одновременно присутствующим на экране элементам  
	public static int MAX_HINT;
	/**
	 * Set to 90 in the constructor and also used as the size of ImgEnemy, so images past that
	 * count in enemy_res are dropped when loading stops.
	 */
	public static int MAX_ENEMY;
	public static int MAX_PLATFORM;
// Размеры элементов игры и спрайтов 
	public static final int SIZE_TILE = 22;
	/**
	 * Prefix for every image resource path.
	 */
	public static final String StrImageFolder = "/128/";
	public static final int SCREEN_W = 128;
	public static final int SCREEN_H = 128;
	public static final int PICT_W = 128;
	public static final int PICT_H = 128;
	public static final int TILE_X = 7;
	public static final int TILE_Y = 5;
	public static int SCREEN_SCROLL_SPEED;
	public static Image[] ImgTile;
	public static Image[] ImgBabe;
	public static Image[] ImgSpider;
	public static Image[] ImgGom;
	public static Image[] ImgGame;
	public static Image[] ImgEnemy;
// Цвет фона главного меню 
	public static int COLOR_FON;
// Изображения из png 
	public static Image ImgLogo;
	public static Image ImgStart;
// Время отображения логоэкрана 
	public static long SHOW_LOGO_TIME;
	/**
	 * Anchor combinations passed to Graphics draw calls.
	 */
	public static final int LEFTTOP = Graphics.LEFT | Graphics.TOP;
	public static final int HCENTERVCENTER = Graphics.HCENTER | Graphics.VCENTER;
	public static final int RIGHTTOP = Graphics.RIGHT | Graphics.TOP;
	public static Image ImgFont;
// Пункты главного меню 
	public static String[] MenuMain;
	public static String[] MenuMainResume;
	public static String[] MenuOption;

/**
 * Массив для экрана помощи 
 */
	public static String[] MenuHelp;

/**
 * Пункты меню экрана рекордов 
 */
	public static String[] MenuRecords;

/**
 * Строки экрана помощи 
 */
	public static String[] Help;

	public static String[] Info;

/**
 * Скорость по оси y 
 */
	public static int SPEED_JUMP;
/**
 * Скорость по оси x 
 */
	public static int SPEED_MOVE;
/**
 * Время ожидания перед уходом в игру 
 */
	public static long DELAY_BEFORE_GOING = 50;
	/**
	 * Shared random generator, created in the constructor.
	 */
	public static Random Rnd;

/**
 * Хранилище рекордов и настроек 
 */
	private static RecordStore recordStore = null;
/**
 * Рекордная таблица 
 */
	public static int[] m_Record_Score = new int[8];
	/**
	 * Graphics levels stored in m_Graphics and persisted by Save and Read.
	 */
	public static final int GRAPHICS_MAX = 1;
	public static final int GRAPHICS_MIDDLE = 2;
	public static final int GRAPHICS_MIN = 3;
// Настройки пользователя
	public static boolean m_Sound = true;
	/**
	 * Defaults here are replaced by Read or reset by setDefault during startApp.
	 */
	public static int m_Graphics = GRAPHICS_MAX;
	/**
	 * Player last created by PlayMusic; StopMusic stops it and clears it to null.
	 */
	private static Sound sound = null;
	/**
	 * Tone data handed unchanged to Sound with FORMAT_TONE in PlayMusic.
	 */
	public static byte[] musicData =
	{ 2, 74, 58, 64, 4, 1, -1, 32, -93, 72, 34, -62, -88, 52, -126, 12, 65, -94, -112, 98, -115, 48, -30, 8, 48, -102,
			8, 16, -102, 14, 32, -102, 13, 32, -117, 10, -96, -46, 8, 49, 36, 64, -93, 72, 32, -62, -56, 38, -126, 12,
			73, 48, 21, 74, 13, 37, 37, 80, 81, 40, 46, -108, -108, 66, -120, -91, 6, -110, -94, 40, 73, -92, -96, -70,
			82, 105, 10, 44, -124, -102, 98, -120, -80, -125, 11, 32, -125, 10, -95, 38, 24, 113, -124, 24, -94, -88,
			32, -62, -56, 73, -90, 40, -117, 8, 48, -78, 8, 48, -86, 18, 97, -121, 24, 65, -118, 42, -126, 12, 52,
			-126, 44, 42, -125, 72, 32, -60, 26, 41, 6, 40, -45, 14, 32, -125, 9, -96, -125, 16, 113, 4, 24, -94, 104,
			56, -126, 104, 73, 84, -96, -46, 82, 85, 5, 18, -126, -23, 73, 68, 40, -118, 80, 105, 42, 34, -124, -102,
			74, 11, -91, 38, -112, -94, -56, 73, -90, 40, -117, 8, 48, -78, 8, 48, -86, 18, 97, -121, 24, 65, -118, 42,
			-126, 12, 44, -124, -102, 98, -120, -80, -125, 11, 32, -125, 10, -95, 38, 24, 113, -124, 24, -94, -88, 32,
			-60, -100, 73, 8, 28, 33, 18, -101, 73, -126, 32, -64, 8, 49, 39, 18, 112, -124, 74, 65, -122, -112, 108,
			-88, 48, -124, -104, 41, 4, 40, -78, 18, 109, -118, 38, -62, 12, 44, -126, 12, 42, -124, -102, 98, -119, 48,
			-125, 10, -96, -125, 11, 33, 38, 24, -94, 108, 32, -62, -56, 32, -62, -88, 73, -122, 40, -109, 8, 48, -86,
			8, 49, 39, 10, 65, 4, 74, 109, 38, 8, 65, -120, 48, 4, -100, 1, 18, -102, 65, -76, 16, -127, -76, 16, 97, 8,
			32, -62, 18, 96, -92, 16, -94, -56, 73, -74, 40, -101, 8, 48, -78, 8, 48, -86, 18, 0 };

	/**
	 * Runs before startApp and assigns the static tables that the other methods read.
	 */
	public xform123()
	{
		Rnd = new Random();
		SPEED_JUMP = 3;
		SPEED_MOVE = 4;
		MAX_HINT = 15;
		// MAX_ENEMY must be assigned before ImgEnemy is sized from it below.
		MAX_ENEMY = 3 * 30;
		MAX_PLATFORM = 6;
		SCREEN_SCROLL_SPEED = 7;
		ImgTile = new Image[ 3 * 20];
		ImgBabe = new Image[ 3 * 7];
		ImgSpider = new Image[ 3 * 4];
		ImgGom = new Image[ 7];
		ImgEnemy = new Image[ MAX_ENEMY];
		ImgGame = new Image[ 5 * 5];
		COLOR_FON = 0x000000;
		SHOW_LOGO_TIME = 2500;
		MenuMain = new String[7];
		MenuMain[0] = "<ИГРАТЬ>";
		MenuMain[1] = "<ЗАКАЗАТЬ>";
		MenuMain[2] = "<ПОМОЩЬ>";
		MenuMain[3] = "<РЕКОРДЫ>";
		MenuMain[4] = "<НАСТРОЙКИ>";
		MenuMain[5] = "<ОБ АВТОРАХ>";
		MenuMain[6] = "<ВЫХОД>";
		// The same items as MenuMain with one extra at index 0, so every shared item sits one
		// index higher here.
		MenuMainResume = new String[8];
		MenuMainResume[0] = "<ПРОДОЛЖИТЬ>";
		MenuMainResume[1] = "<ИГРАТЬ>";
		MenuMainResume[2] = "<ЗАКАЗАТЬ>";
		MenuMainResume[3] = "<ПОМОЩЬ>";
		MenuMainResume[4] = "<РЕКОРДЫ>";
		MenuMainResume[5] = "<НАСТРОЙКИ>";
		MenuMainResume[6] = "<ОБ АВТОРАХ>";
		MenuMainResume[7] = "<ВЫХОД>";
		MenuOption = new String[4];
		MenuOption[0] = "<ЗВУК ВКЛЮЧЕН>";
		MenuOption[1] = "<СБРОС РЕКОРДОВ>";
		MenuOption[2] = "<МАКСИМАЛЬНАЯ>";
		MenuOption[3] = "<НАЗАД>";
		MenuHelp = new String[1];
		MenuHelp[0] = "<НАЗАД>";
		MenuRecords = new String[1];
		MenuRecords[0] = "<НАЗАД>";
		Help = new String[5];
		Help[0] = "\u0423\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435: ";  //Управление
		Help[1] = "\u043a\u0443\u0440\u0441\u043e\u0440, \u0438\u043b\u0438 2,4,6,8";  //курсор, или 2,4,6,8
		Help[2] = "\u0421\u0442\u0440\u0435\u043b\u044c\u0431\u0430: 5";  //Стрельба: 5
		Help[3] = "\u0422\u0440\u0430\u043d\u0441\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f: 0 ";  //Трансформация: 0
		Help[4] = "\u0412\u044b\u0445\u043e\u0434 \u0432 \u043c\u0435\u043d\u044e: # ";  //Выход в меню: #
		Info = new String[6];
		Info[0] = "\u041e\u0431 \u0430\u0432\u0442\u043e\u0440\u0430\u0445";  //Об авторах
		Info[1] = " ";
		Info[2] = "\u0420\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u043a\u0430:";  //Разработка:
		Info[3] = "NORTHLIGHT GAMES";
		Info[4] = "wap.northlight.example";
		Info[5] = "(c) 2006";
	}

/**
 * Метод загружает настройки из RMS, загружает изображения 
 * и показывает меню 
 */
	public void startApp()
	{
		// startApp is called again when the application resumes after pauseApp, and this guard
		// stops a resume from reopening the store and rebuilding the menu.
		if ( Menu != null) return;
		int num = 0;
		try
		{
			// If opening fails, num stays 0 and the defaults below are used.
			recordStore = RecordStore.openRecordStore( "xform123", true);
			num = recordStore.getNumRecords();
		}
		catch ( Exception e) { }
		// Save always leaves exactly one record, so any other count, including a freshly created
		// empty store, resets to the defaults.
		if ( num != 1) setDefault();
		else Read();
		// Set before any game images are loaded, because loadImageRes opens resources through
		// Instance.
		Instance = this;
		loadImage();
		Menu = new InputState();
		InputState.menuActive = true;
		Display.getDisplay( this).setCurrent( Menu);
		if ( m_Sound) PlayMusic();
	}

/**
 * Метод сбрасывает все изображения для игры 
 */
	public static void unloadImage()
	{
		for ( int i = 0; i < ImgGame.length; i++) ImgGame[ i] = null;
		for ( int i = 0; i < ImgTile.length; i++) ImgTile[ i] = null;
		for ( int i = 0; i < ImgEnemy.length; i++) ImgEnemy[ i] = null;
	}

	public void pauseApp()
	{
		// Acts only while a game is running; a pause in the menu changes nothing.
		if ( GameLoop.running)
		{
			GameLoop.running = false;
			InputState.gameStarted = true;
			// Drops game images while in the menu; loadGameImage fills them again.
			unloadImage();
			try
			{
				// A failure here keeps the previous start image.
				ImgStart = Image.createImage( StrImageFolder + "s");
			}
			catch ( Exception ex) { }
			Menu.resumeMenu();
			InputState.menuActive = true;
			Menu.refresh();
		}
	}

	public void destroyApp( boolean unconditional)
	{
	}

	public static void drawStringImage( Graphics g, String str, int x, int y, int align)
	{
		TextRenderer.drawWrapped( g, str, x, y, PICT_W, align, 0x0065);
	}

	public static void Close() throws Exception
	{
		if ( recordStore != null) recordStore.closeRecordStore();
	}

/**
 * Метод пишет в RMS текущие настройки и рекорды. 
 */
	public static void Save() throws Exception
	{
		// Every failure inside is swallowed, so the caller is not told whether anything was
		// written.
		try
		{
			// Deleting and recreating the store keeps a single record with id 1, which Read and
			// startApp depend on.
			if ( recordStore.getNumRecords() > 0)
			{
				recordStore.closeRecordStore();
				RecordStore.deleteRecordStore( "xform123");
				recordStore = RecordStore.openRecordStore( "xform123", true);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream( baos);
			// Layout: seven ints (the last score slot is not stored), a boolean for sound, then an
			// int for graphics, 33 bytes in all.
			for ( int i = 0; i < xform123.m_Record_Score.length - 1; i++)
			{
				dos.writeInt( xform123.m_Record_Score[ i]);
			}
			dos.writeBoolean( m_Sound);
			dos.writeInt( m_Graphics);
			dos.flush();
			byte[] str = baos.toByteArray();
			recordStore.addRecord( str, 0, str.length);
			dos.close();
			baos.close();
		}
		catch ( Exception e) { }
	}

/**
 * Метод добавляет в рекорды новый счет, сдвигая нижележащие. 
 */
	public static void saveRecord( int score)
	{
		// The last slot serves as scratch, and the new score bubbles up. Example: with scores
		// 50,40,30,20,10,0,0 and a new score of 35, it swaps past 0,0,10,20,30 and stops below 40,
		// giving 50,40,35,30,20,10,0. The displaced 0 is left in the unsaved last slot.
		xform123.m_Record_Score[ xform123.m_Record_Score.length - 1] = score;
		for ( int i = xform123.m_Record_Score.length - 1;
			i > 0 && xform123.m_Record_Score[ i] > xform123.m_Record_Score[ i - 1]; i--)
		{
			int tmp = xform123.m_Record_Score[ i - 1];
			xform123.m_Record_Score[ i - 1] = xform123.m_Record_Score[ i];
			xform123.m_Record_Score[ i] = tmp;
		}
		try
		{
			Save();
		}
		catch ( Exception e) { }
	}

	public static void Read()
	{
		try
		{
			// Reads only record 1, the one Save writes; an empty record leaves the current values
			// unchanged.
			int length = recordStore.getRecordSize( 1);
			if ( length > 0)
			{
				byte[] str = recordStore.getRecord( 1);
				ByteArrayInputStream bais = new ByteArrayInputStream( str);
				DataInputStream dis = new DataInputStream( bais);
				// Reads the same layout Save writes. A short record throws EOFException, and the
				// catch then resets everything, including any scores already read.
				for ( int i = 0; i < xform123.m_Record_Score.length - 1; i++)
				{
					xform123.m_Record_Score[ i] = dis.readInt();
				}
				m_Sound = dis.readBoolean();
				m_Graphics = dis.readInt();
				dis.close();
				bais.close();
			}
		}
		catch ( Exception e) { setDefault(); }
	}

/**
 * Метод устанавливает настройки по умолчанию и сохраняет их. 
 */
	public static void setDefault()
	{
		try
		{
			// Only the seven saved slots are cleared; the last slot is overwritten by saveRecord
			// before it is used.
			xform123.m_Record_Score[0] = 0;
			xform123.m_Record_Score[1] = 0;
			xform123.m_Record_Score[2] = 0;
			xform123.m_Record_Score[3] = 0;
			xform123.m_Record_Score[4] = 0;
			xform123.m_Record_Score[5] = 0;
			xform123.m_Record_Score[6] = 0;
			m_Sound = true;
			m_Graphics = GRAPHICS_MAX;
			Save();
		}
		catch ( Exception e) { }
	}

/**
 * Метод загружает картинку из файла png 
 */
	public static void loadMenuImage()
	{
		try
		{
			ImgStart = Image.createImage( StrImageFolder + "all/start.png");
		}
		catch ( Exception e) { }
	}

/**
 * Модуль числа 
 */
	public static int abs( int num)
	{
		// Integer.MIN_VALUE has no positive counterpart and comes back unchanged and negative.
		if ( num < 0) return -num;
		return num;
	}

	public static int len( int x, int y)
	{
		// Returns the squared length, so distances can be compared without a square root. Example:
		// len(3, 4) = 25, which matches a distance of 5 checked against 5 * 5.
		return x * x + y * y;
	}

	public static void loadImage()
	{
		try
		{
			// Both loads share one try, so if the first fails the second is skipped.
			ImgStart = Image.createImage( StrImageFolder + "s");
			ImgLogo = Image.createImage( StrImageFolder + "l");
		}
		catch ( Exception e) { }
	}

	private static Image readImage( DataInputStream dis, int length)
	{
		// Reads exactly length bytes. An entry of 10 bytes or fewer gives null, which leaves that
		// image slot empty. A decode failure is not caught here and ends the loop in loadImageRes.
		byte[] data = new byte[ length];
		try
		{
			dis.readFully( data);
		}
		catch ( Exception e)
		{
		}
		if ( length > 10)
		{
			return Image.createImage( data, 0, length);
		}
		return null;
	}

	public static void loadImageRes( Image[] img, String path)
	{
		// Resource format: an int count, then count int lengths, then the image bytes back to back
		// in the same order.
		DataInputStream dis = new DataInputStream( Instance.getClass().getResourceAsStream( path));
		try
		{
			int count = dis.readInt();
			int[] len = new int[ count];
			for ( int i = 0; i < count; i++)
			{
				len[ i] = dis.readInt();
			}
			// Any exception, such as a missing resource or more images than img holds, stops
			// loading and leaves the remaining slots as they were.
			for ( int i = 0; i < count; i++)
			{
				img[ i] = readImage( dis, len[ i]);
			}
			dis.close();
		}
		catch ( Exception e) { }
	}

	public static void loadGameImage()
	{
		// ImgGom is loaded here but is not cleared by unloadImage.
		loadImageRes( ImgTile, StrImageFolder + "tile_res");
		loadImageRes( ImgGom, StrImageFolder + "gom_res");
		loadImageRes( ImgGame, StrImageFolder + "game_res");
		loadImageRes( ImgEnemy, StrImageFolder + "enemy_res");
	}

	public static void PlayMusic()
	{
		if ( !m_Sound) return;
		try
		{
			// Builds a new player on each call, with a loop count of 1. An earlier player is not
			// stopped here; ReplayMusic does that first.
			sound = new Sound( musicData, Sound.FORMAT_TONE);
			sound.play( 1);
		}
		catch ( Exception e)
		{
		}
	}

	public static void StopMusic()
	{
		try
		{
			if ( sound != null)
			{
				sound.stop();
				// Cleared so that a second StopMusic call does nothing.
				sound = null;
			}
		}
		catch ( Exception e)
		{
		}
	}

	public static void ReplayMusic()
	{
		// Stopping first keeps the old player from playing alongside the new one.
		StopMusic();
		PlayMusic();
	}
}
