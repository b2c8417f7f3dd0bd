/*
 * Boots GameMIDlet once in a headless emulator with an in-memory record store, then checks
 * GameScreen's static state through it. All tests share the screen captured after startup and the
 * statics of GameScreen and Settings. Several tests restore the values they change so that later
 * tests see the start values. The tests cover the start defaults, the state choice, image loading,
 * player reuse and release, the sound switch, pause, and pointer taps.
 */
package app.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GameScreenTest {
    static GameScreen shown;

    @BeforeClass
    public static void start() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "app.game.GameMIDlet"});
        // The current displayable is the anonymous GameScreen set in startApp, hence the cast.
        shown = (GameScreen) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    @Test
    public void startShowsGameScreenWithDefaults() {
        assertFalse(Settings.showMenu);
        assertTrue(Settings.skipMenu);
        assertEquals(2, Settings.gameLevel);
        assertFalse(Settings.enforceMinHeight);
        assertEquals(shown.getWidth(), GameScreen.screenWidth);
        assertEquals(shown.getHeight(), GameScreen.screenHeight);
        assertNotNull(GameScreen.defaultFont);
        assertTrue(Settings.instance instanceof GameMIDlet);
        assertTrue(GameScreen.state instanceof GameplayState);
    }

    @Test
    public void laterScreenKeepsSettingsAndSize() {
        // The statics are changed before a second screen is built, which shows that construction
        // does not reset them.
        Settings.gameLevel = 5;
        GameScreen.screenWidth = 77;
        new GameScreen() {
            protected void paint(Graphics g) {}
        };
        assertEquals(5, Settings.gameLevel);
        assertEquals(77, GameScreen.screenWidth);
        // Puts back the start values asserted in the defaults test.
        Settings.gameLevel = 2;
        GameScreen.screenWidth = shown.getWidth();
    }

    @Test
    public void stateFollowsMenuSettingsOnce() {
        GameState first = GameScreen.state;
        // Clearing state makes the next getState choose again from the menu settings.
        GameScreen.state = null;
        Settings.showMenu = true;
        Settings.skipMenu = false;
        GameState menu = GameScreen.getState();
        assertTrue(menu instanceof MenuState);
        Settings.skipMenu = true;
        // Once chosen, the state stays after the settings change, until state is cleared again.
        assertSame(menu, GameScreen.getState());
        GameScreen.state = null;
        assertTrue(GameScreen.getState() instanceof GameplayState);
        Settings.showMenu = false;
        GameScreen.state = first;
    }

    @Test
    public void loadImage() {
        Image image = GameScreen.loadImage("/tile.png");
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());
        // A missing resource gives null rather than an exception.
        assertNull(GameScreen.loadImage("/missing.png"));
    }

    @Test
    public void playTrack() throws Exception {
        GameScreen.playTrack(1, 1);
        Player first = GameScreen.player;
        assertEquals(1, GameScreen.currentTrack);
        assertEquals(Player.STARTED, first.getState());
        first.stop();
        // Asking again for a stopped current track restarts the same player instead of building a
        // new one.
        GameScreen.playTrack(1, 1);
        assertSame(first, GameScreen.player);
        assertEquals(Player.STARTED, first.getState());
        GameScreen.playTrack(2, 1);
        // Switching to another track closes the old player.
        assertEquals(Player.CLOSED, first.getState());
        assertEquals(Player.STARTED, GameScreen.player.getState());
        GameScreen.playTrack(GameScreen.stopTrack, 1);
        assertEquals(-1, GameScreen.currentTrack);
        assertNull(GameScreen.player);
    }

    @Test
    public void playOncePlaysReusedPlayerOnce() throws Exception {
        GameScreen.playTrack(5, 3);
        // The loop count is read by reflection, since Player has no getter for it.
        java.lang.reflect.Field loops = GameScreen.player.getClass().getDeclaredField("iLoopCount");
        loops.setAccessible(true);
        assertEquals(3, loops.getInt(GameScreen.player));
        GameScreen.player.stop();
        // playOnce on the current track starts it again with the loop count back from 3 to 1.
        GameScreen.playOnce(5);
        assertEquals(5, GameScreen.currentTrack);
        assertEquals(Player.STARTED, GameScreen.player.getState());
        assertEquals(1, loops.getInt(GameScreen.player));
    }

    @Test
    public void soundOffAndPauseStopMusic() {
        GameScreen.playTrack(3, 1);
        // With sound off, the playing track stops, and both playTrack and playOnce leave
        // currentTrack at -1.
        GameScreen.setSoundEnabled(false);
        assertEquals(-1, GameScreen.currentTrack);
        GameScreen.playTrack(4, 1);
        GameScreen.playOnce(4);
        assertEquals(-1, GameScreen.currentTrack);
        GameScreen.setSoundEnabled(true);
        GameScreen.playOnce(4);
        assertEquals(4, GameScreen.currentTrack);
        // This runs GameMIDlet.pauseApp, whose stopMusic resets currentTrack to -1.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(-1, GameScreen.currentTrack);
    }

    @Test
    public void tapMarksPointerUse() throws Exception {
        // Cleared first, so that only the tap can set it.
        GameScreen.pointerSupported = false;
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerReleased(10, 10);
        // The release may be handled asynchronously, so this polls up to 100 times at 10 ms, about
        // one second, before asserting.
        for (int i = 0; i < 100 && !Input.pointerUsed; i++) Thread.sleep(10);
        assertTrue(GameScreen.pointerSupported);
        assertTrue(Input.pointerUsed);
    }
}
