/*
 * Empty state that the tests expect when the menu is skipped.
 */
package app.game;

public class GameplayState extends GameState {
}
