package app.game;

import javax.microedition.midlet.MIDlet;

public class Settings {
    public static boolean showMenu;
    public static boolean skipMenu;
    public static boolean enforceMinHeight;
    public static int gameLevel;

    // The running MIDlet; the sounds are loaded through its class.
    public static MIDlet instance;
}
