/*
 * Empty abstract base type with no members; it cannot be instantiated directly.
 */
package com.app.game;

public abstract class GameBase {
}
