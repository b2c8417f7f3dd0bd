/*
 * Starts the game under the MIDlet lifecycle: it shows a solid green GameScreen, picks the screen
 * state, starts track 0 once, and stops the music on pause and on destroy.
 */
package app.game;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
    public GameMIDlet() {
        // Set in the constructor, before startApp, so the MIDlet is in place when the first track
        // is played.
        Settings.instance = this;
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(new GameScreen() {
            protected void paint(Graphics g) {
                g.setColor(0x006000);
                g.fillRect(0, 0, screenWidth, screenHeight);
            }
        });
        GameScreen.getState();
        GameScreen.playTrack(0, 1);
    }

    protected void pauseApp() {
        GameScreen.stopMusic();
    }

    protected void destroyApp(boolean unconditional) {
        GameScreen.stopMusic();
    }
}
