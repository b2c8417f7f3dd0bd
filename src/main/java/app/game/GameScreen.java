/*
 * Base full-screen canvas that holds the game's shared static display, input and MIDI sound state.
 * The constructor records the screen size, pointer support and default font, and applies default
 * settings the first time it runs. getState then uses those settings to lazily choose the starting
 * state. All sound goes through one shared Player, which playTrack and playOnce replace when the
 * track changes and clear on failure. Pointer releases set pointerSupported, notify Input, then
 * call onTap.
 */
package app.game;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public abstract class GameScreen extends FullCanvas {
    public static GameState state;

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static Font defaultFont = null;

    static boolean soundInitialized;
    public static boolean soundEnabled = true;

    static String[] soundPaths =
    {"/u/sound/startgame.mid",
     "/u/sound/playout.mid",
     "/u/sound/otherplayout.mid",
     "/u/sound/stop.mid",
     "/u/sound/message.mid",
     "/u/sound/loss.mid",
     "/u/sound/win.mid",
     "/u/sound/wait.mid",
     "/game/xopool/sound/hitcue.mid",
     "/game/xopool/sound/pocket.mid"};

     static Player player;

     /**
      * Both values are negative (-6 and -7), so they never match a soundPaths index or the -1 that
      * currentTrack uses for no track.
      */
     public static int idleTrack = -1 - 5;
     public static int stopTrack = -2 - 5;

     public static boolean pointerSupported;
    
     /**
      * Holds -1 when no player is loaded, and is reset to -1 by stopMusic and by any playback
      * failure.
      */
     public static int currentTrack = -1;

     GameScreen() {

        // Defaults are applied only on the first screen creation
        if (defaultFont == null) {
          Settings.showMenu = false;
          Settings.skipMenu = true;
          Settings.gameLevel = 2;
          Settings.enforceMinHeight = false;
        }

       // Width and height are captured only once, so later screens keep the first screen's values.
       if (screenWidth == 0) {
          screenWidth = getWidth();
       }
       if (screenHeight == 0) {
          screenHeight = getHeight();
       }

       // The height is raised to 116 only when enforceMinHeight is set, and the first construction
       // sets it false.
       if (screenHeight < 116 && Settings.enforceMinHeight) {
          screenHeight = 116;
       }

       if (!pointerSupported) {
          pointerSupported = hasPointerEvents();
       }

       // This is assigned last, so defaultFont is non-null only after the first construction,
       // which the check above relies on.
       defaultFont = Font.getDefaultFont();
     }
    

      /**
       * Any load failure returns null, so callers must handle a missing image.
       */
      public static final Image loadImage( String path) {
          try {
            return Image.createImage(path);
          }
          catch (Exception ex) {}
          return null;
        }

        public static final GameState getState() {
          if (state == null) {
            // With the constructor's defaults (skipMenu true), this chooses GameplayState;
            // MenuState needs skipMenu false and showMenu true.
            if (!Settings.skipMenu && Settings.showMenu) {
              state = new MenuState();
            } else {
              state = new GameplayState();
            }
          }
          return state;
        }

        public static final boolean isAvailable() {
          return true;
        }

        public static final void setSoundEnabled(boolean b) {
          soundEnabled = b;
          if (!b) stopMusic();
        }

        /**
         * The player is stopped but not closed; resetting currentTrack makes the next play call
         * close it and create a new one.
         */
        public static final void stopMusic() {
          if (player != null) {
            try {
              player.stop();
            } catch (Exception exc) {}

            currentTrack = -1;
          } 
        }

        /**
         * Only the flag is set, so initialization happens once with no device setup.
         */
        public static final void initSound() {
          try {
            if (isAvailable() && !soundInitialized) {
                    soundInitialized = true;
            }
          } catch (Exception exc) {}
        }

        /**
         * track indexes soundPaths, and loopCount is passed to setLoopCount.
         */
        public static final void playTrack(int track, int loopCount) {
          if (!soundEnabled) return;
          if (!soundInitialized) initSound();

          // The requested track is already playing
          if (player != null && currentTrack == track && player.getState() == Player.STARTED) return;

          try {
            // A new player is built only when the track differs from currentTrack. Otherwise the
            // existing player, for example one whose track has ended, is reused and restarted.
            if (currentTrack != track) {
                    if (player != null) {
                      player.stop();
                      player.close();
                      player = null;
                    }
                    // Any exception here, including an out-of-range index into soundPaths, goes to
                    // the catch below.
                    player = Manager.createPlayer(Settings.instance.getClass()
                                   .getResourceAsStream(soundPaths[track]),
                                   "audio/midi");
                    currentTrack = track;
            }
            // The loop count is applied on every call, including when the player is reused.
            player.setLoopCount(loopCount);
            player.start();
          } catch (Exception exc) {
            // Clearing both the track and the player lets the next call rebuild from scratch.
            currentTrack = -1;
            try {
               if (player != null) {
                 player.stop();
                 player.close();
                 player = null;
               }
            } catch (Throwable t) {}
      }
    }

    /**
     * Works the same way as playTrack, with the loop count fixed at 1.
     */
    public static final void playOnce(int track) {
      if (!soundEnabled) return;
      if (!soundInitialized) initSound();

      // The requested track is already playing
      if (player != null && currentTrack == track && player.getState() == Player.STARTED) return;

      try {
        if (currentTrack != track) {
            if (player != null) {
                    player.stop();
                    player.close();
                    player = null;
            }
              player = Manager.createPlayer(Settings.instance.getClass()
                             .getResourceAsStream(soundPaths[track]), "audio/midi");
              currentTrack = track;
        }
        player.setLoopCount(1);
        player.start();
      }
      catch (Exception exc) {
            currentTrack = -1;
            try {
                    if (player != null) {
                      player.stop();
                      player.close();
                      player = null;
                    }
            } catch (Throwable t) {}
      }
    }

    public static final boolean isPaused() {
        return false;
    }

    public static final boolean isSameKey(String arg, String arg2) {
      return false;
    }

    public static final boolean isDisabled() {
        return false;
    }

    public static final boolean isBlocked(String arg) {
        return false;
    }

    protected void onTap( int x, int y) {
    }

    /**
     * The method is final, so subclasses react only through onTap. A release sets pointerSupported
     * even when hasPointerEvents returned false.
     */
    protected final void pointerReleased( int x, int y) {
      pointerSupported = true;
      Input.onPointer();
      onTap(x, y);
    }

}
