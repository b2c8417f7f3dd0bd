/*
 * Empty abstract base type shared by the menu and gameplay states.
 */
package app.game;

public abstract class GameState {
}
